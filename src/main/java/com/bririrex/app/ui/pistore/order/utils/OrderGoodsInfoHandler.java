/*
 * Fills one goods row, made of a cover, name, count, price and type label, from either an order
 * detail or a service apply entry. The constructor looks up the five views once, and each showInfo
 * call then overwrites them, so one handler can be bound many times to the same container.
 */
package com.bririrex.app.ui.pistore.order.utils;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

public class OrderGoodsInfoHandler {

    private final ImageView goodsCover;
    private final TextView goodsName;
    private final TextView goodsCount;
    private final TextView goodsPrice;
    private final TextView goodsType;

    /**
     * Each id must exist under containerView; findViewById returns null otherwise, and showInfo
     * would then fail on that field.
     */
    public OrderGoodsInfoHandler(ViewGroup containerView) {
        goodsCover = containerView.findViewById(R.id.goods_cover);
        goodsName = containerView.findViewById(R.id.goods_name);
        goodsCount = containerView.findViewById(R.id.goods_count);
        goodsPrice = containerView.findViewById(R.id.goods_price);
        goodsType = containerView.findViewById(R.id.goods_detailName);
    }

    public void showInfo(WareOrderDetailBean orderDetailBean) {
        WareInfoBean wareInfoBean = orderDetailBean.getWareInfo();
        WareDetailInfoBean wareDetailInfoBean = orderDetailBean.getWareDetailInfo();
        // Returns before any view is touched, so a row bound earlier keeps its old content.
        if (wareDetailInfoBean == null) {
            return;
        }

        // A watermark group code puts a light gray backdrop behind the cover, and any other code
        // sets 0, which is fully transparent and removes a gray backdrop left from an earlier
        // bind.
        if (Objects.equals(wareDetailInfoBean.getGroupCode(), "watermark")) {
            goodsCover.setBackgroundColor(Color.parseColor("#EBEBEB"));
        } else {
            goodsCover.setBackgroundColor(0);
        }
        GlideUtils.loadImage(goodsCover.getContext(), wareDetailInfoBean.getCoverPath(), 0, goodsCover);

        // Prefers the ware info name and falls back to the detail's own name when the ware info is
        // null.
        goodsName.setText(wareInfoBean != null ? wareInfoBean.getName() : wareDetailInfoBean.getName());
        // A count of 3 shows as x3.
        goodsCount.setText("x" + orderDetailBean.getWareNum());
        goodsPrice.setText(StringUtils.getPriceWithSymbol(orderDetailBean.getPayFee()));
        List<WareDetailTypeBean> wareDetailTypes = wareDetailInfoBean.getWareDetailTypes();
        if (!CollectionUtils.isNullOrEmpty(wareDetailTypes)) {
            // The label is cleared first because append adds to the existing text; the types Red
            // and L give "Red L " with a trailing space.
            goodsType.setText("");
            for (WareDetailTypeBean wareDetailType : wareDetailTypes) {
                goodsType.append(wareDetailType.getDetailName());
                goodsType.append(" ");
            }
        } else {
            // With no detail types, the label falls back to the detail's name.
            goodsType.setText(wareDetailInfoBean.getName());
        }
    }

    public void showInfo(ServiceApplyEntity serviceApplyEntity) {
        GlideUtils.loadImage(goodsCover.getContext(), serviceApplyEntity.getCoverPath(), 0, goodsCover);
        goodsName.setText(serviceApplyEntity.getWareName());
        goodsCount.setText("x" + serviceApplyEntity.getWareNum());
        goodsPrice.setText(StringUtils.getPriceWithSymbol(serviceApplyEntity.getPayFee()));
        // Cleared up front, so with no detail types the label stays empty instead of falling back
        // to a name.
        goodsType.setText("");
        List<WareDetailTypeBean> wareDetailTypes = serviceApplyEntity.getWareDetailTypes();
        if (!CollectionUtils.isNullOrEmpty(wareDetailTypes)) {
            for (WareDetailTypeBean wareDetailType : wareDetailTypes) {
                goodsType.append(wareDetailType.getDetailName());
                goodsType.append(" ");
            }
        }
    }
}
