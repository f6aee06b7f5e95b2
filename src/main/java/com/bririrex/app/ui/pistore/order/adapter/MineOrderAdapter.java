/*
 * Binds a list of store orders to a RecyclerView, with a single placeholder row when the list has
 * no data. Each order row is filled by OrderItemViewHolder.updateView, which runs five steps in a
 * fixed order: goods header, order details, logistics, amounts and collapse state. The
 * expanded/collapsed flag lives on the order bean rather than the holder, so it survives view
 * recycling and a row keeps its state when scrolled back into view. Click listeners are set on
 * every bind and capture the bean and address of that bind, so they always act on the order
 * currently shown.
 */
package com.bririrex.app.ui.pistore.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

/**
 * An empty data list still reports one item, typed TYPE_EMPTY, so that onCreateViewHolder inflates
 * the shared empty layout instead of an order row.
 */
public class MineOrderAdapter extends BaseRecyclerAdapter<WareOrderDetailBean> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;

    public MineOrderAdapter(Context context) {
        // The second argument is 0 because onCreateViewHolder is overridden and picks its own
        // layout from the view type.
        super(context, 0);
    }

    @Override
    public int getItemCount() {
        // Example: with 0 orders the count is 1 (the placeholder); with 3 orders it is 3 and every
        // row is TYPE_NORMAL.
        return mData.size() > 0 ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so all rows share
        // one type at any moment.
        if (mData.size() > 0) {
            return TYPE_NORMAL;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, WareOrderDetailBean wareOrderDetailBean) {
        // The instanceof check skips the placeholder row, which has no order to bind.
        if (holder instanceof OrderItemViewHolder) {
            ((OrderItemViewHolder) holder).updateView(wareOrderDetailBean);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View itemView = mInflater.inflate(R.layout.comm_empty_layout, parent, false);
            return new EmptyViewHolder(itemView);
        }
        View itemView = mInflater.inflate(R.layout.item_order_info, parent, false);
        return new OrderItemViewHolder(itemView);
    }

    /**
     * Holds every view of one order row, looked up once in the constructor; the section comments
     * mirror the blocks of item_order_info.
     */
    private static class OrderItemViewHolder extends BaseRecyclerViewHolder {

        // 顶部信息
        private final TextView tvOrderTimeTop;
        private final TextView tvWareStatus;
        // 中间商品部分
        private final ImageView ivWareCover;
        private final TextView tvWareTitle;
        // 参数
        private final FlowLayout flowParameter;
        private final TextView tvWareCount;
        // 支付金额
        private final TextView tvBuyPrice;
        private final TextView tvApplyRepair;
        // 联系客服
        private final View tvCustomerService;
        // - 订单信息
        private final TextView tvOrderNumber;
        private final TextView tvOrderTime;
        private final TextView tvOrderPayType;
        private final TextView tvOrderPayTime;
        // - 物流信息
        private final TextView tvDeliveryTimeTitle;
        private final TextView tvDeliveryMessage;
        private final TextView tvDeliveryTime;
        private final TextView tvLogisticsNumberTitle;
        private final TextView tvLogisticsNumber;
        private final TextView tvCopyLogisticsNumber;
        private final TextView tvLogisticsInfoTitle;
        private final TextView tvLogisticsInfo;
        private final TextView tvCheckLogisticsInfo;
        // - 金额信息
        private final TextView tvOrderOriginPrice;
        private final TextView tvOrderWareCount;
        private final TextView tvOrderWareCountTitle;
        private final TextView tvOrderPointDeductTitle;
        private final TextView tvOrderPointDeduct;
        private final TextView tvOrderCouponTitle;
        private final TextView tvOrderCoupon;
        private final TextView tvOrderFreight;
        private final TextView tvOrderFreightTitle;
        private final TextView tvOrderActualAmount;
        private final TextView tvOrderGivePoint;

        // 折叠相关
        private final ImageView ivDownArrow;
        private final View vLine1;
        private final View vLine2;
        private final View vLine3;
        /**
         * The three included blocks and the dividers vLine1 to vLine3 are the collapsible part of
         * the row; expandOrder decides their visibility, with vLine2 paired to the logistics
         * block.
         */
        private final ViewGroup includeMineOrderDetailInfo;
        private final ViewGroup includeMineOrderLogisticsInfo;
        private final ViewGroup includeMineOrderAmountInfo;


        public OrderItemViewHolder(View itemView) {
            super(itemView);

            // 顶部信息
            tvOrderTimeTop = itemView.findViewById(R.id.tv_order_time_top);
            tvWareStatus = itemView.findViewById(R.id.tv_ware_status);

            // 中间商品部分
            ivWareCover = itemView.findViewById(R.id.iv_ware_cover);
            tvWareTitle = itemView.findViewById(R.id.tv_ware_title);
            // 参数
            flowParameter = itemView.findViewById(R.id.flow_parameter);
            tvWareCount = itemView.findViewById(R.id.tv_ware_count);
            // 支付金额
            tvBuyPrice = itemView.findViewById(R.id.tv_buy_price);
            tvApplyRepair = itemView.findViewById(R.id.tv_apply_repair);
            // 联系客服
            tvCustomerService = itemView.findViewById(R.id.tv_contact_customer_service);

            // - 订单信息
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
            tvOrderPayType = itemView.findViewById(R.id.tv_order_pay_type);
            tvOrderPayTime = itemView.findViewById(R.id.tv_order_pay_time);
            // - 物流信息
            tvDeliveryTimeTitle = itemView.findViewById(R.id.tv_delivery_time_title);
            tvDeliveryMessage = itemView.findViewById(R.id.tv_delivery_message);
            tvDeliveryTime = itemView.findViewById(R.id.tv_delivery_time);
            tvLogisticsNumberTitle = itemView.findViewById(R.id.tv_logistics_number_title);
            tvLogisticsNumber = itemView.findViewById(R.id.tv_logistics_number);
            tvCopyLogisticsNumber = itemView.findViewById(R.id.tv_copy_logistics_number);
            tvLogisticsInfoTitle = itemView.findViewById(R.id.tv_logistics_info_title);
            tvLogisticsInfo = itemView.findViewById(R.id.tv_logistics_info);
            tvCheckLogisticsInfo = itemView.findViewById(R.id.tv_check_logistics_info);
            // - 金额信息
            tvOrderOriginPrice = itemView.findViewById(R.id.tv_order_origin_price);
            tvOrderWareCount = itemView.findViewById(R.id.tv_order_ware_count);
            tvOrderWareCountTitle = itemView.findViewById(R.id.tv_order_ware_count_title);
            tvOrderPointDeductTitle = itemView.findViewById(R.id.tv_order_point_deduct_title);
            tvOrderPointDeduct = itemView.findViewById(R.id.tv_order_point_deduct);
            tvOrderCouponTitle = itemView.findViewById(R.id.tv_order_coupon_title);
            tvOrderCoupon = itemView.findViewById(R.id.tv_order_coupon);
            tvOrderFreight = itemView.findViewById(R.id.tv_order_freight);
            tvOrderFreightTitle = itemView.findViewById(R.id.tv_order_freight_title);
            tvOrderActualAmount = itemView.findViewById(R.id.tv_order_actual_amount);
            tvOrderGivePoint = itemView.findViewById(R.id.tv_order_give_point);

            // 折叠相关
            ivDownArrow = itemView.findViewById(R.id.iv_down_arrow);
            vLine1 = itemView.findViewById(R.id.v_line1);
            vLine2 = itemView.findViewById(R.id.v_line2);
            vLine3 = itemView.findViewById(R.id.v_line3);
            includeMineOrderDetailInfo = itemView.findViewById(R.id.include_mine_order_detail_info);
            includeMineOrderLogisticsInfo = itemView.findViewById(R.id.include_mine_order_logistics_info);
            includeMineOrderAmountInfo = itemView.findViewById(R.id.include_mine_order_amount_info);
        }

        /**
         * 构建flow标签
         */
        private void buildFlowTextView(FlowLayout flowLayout, String text) {
            // Each tag is inflated without a parent and then attached with addView, one view per
            // text.
            TextView tvFlow = (TextView) View.inflate(flowLayout.getContext(), R.layout.item_ware_parameter_text, null);
            tvFlow.setText(text);
            flowLayout.addView(tvFlow);
        }

        /**
         * Fills the header and goods part; the header is set before the null check so it still
         * updates when detail info is missing, and the goods part is then reset to an empty state.
         */
        private void updateWareInfoView(WareOrderDetailBean item) {
            // The header time and status are set before the null check on detail info so they are
            // filled for every order.
            tvOrderTimeTop.setText(TimeUtils.formatDateDesc(item.getCreateTime()));
            tvWareStatus.setText(PiStoreUtils.getWareStatusDesc(itemView.getContext(), item.getWareStatus()));

            WareDetailInfoBean wareDetailInfo = item.getWareDetailInfo();
            WareInfoBean wareInfo = item.getWareInfo();
            if (wareDetailInfo == null) {
                // The count, after-sale and freight views are passed with false here, the same set
                // that isActualWare() controls further down.
                ViewUtils.fillVisibleOrGone(false,
                    tvWareCount, tvOrderWareCount, tvOrderWareCountTitle, tvApplyRepair,
                    tvOrderFreight, tvOrderFreightTitle);
                // The listener is cleared because a recycled holder could still carry a listener
                // bound to an earlier order.
                tvApplyRepair.setOnClickListener(null);
                ivWareCover.setBackgroundColor(Color.TRANSPARENT);
                // Glide's clear cancels any pending load and empties the view, so a recycled row
                // does not keep the previous order's cover.
                Glide.with(ivWareCover.getContext()).clear(ivWareCover);
                tvWareTitle.setText(wareInfo != null ? wareInfo.getName() : "");
                tvBuyPrice.setText(StringUtils.getPriceWithSymbol(item.getPayFee()));
                flowParameter.removeAllViews();
                return;
            }
            // Whether the count, after-sale button and freight rows are shown follows
            // isActualWare() of the detail info.
            ViewUtils.fillVisibleOrGone(wareDetailInfo.isActualWare(),
                tvWareCount, tvOrderWareCount, tvOrderWareCountTitle, tvApplyRepair,
                tvOrderFreight, tvOrderFreightTitle);

            // Only a group code equal to "watermark" gets the grey backdrop; every other code,
            // including null, resets it to transparent, which matters for recycled rows.
            ivWareCover.setBackgroundColor(Objects.equals(wareDetailInfo.getGroupCode(), "watermark") ?
                Color.parseColor("#EBEBEB") : Color.TRANSPARENT);
            GlideUtils.loadImage(ivWareCover.getContext(), wareDetailInfo.getCoverPath(), 0, ivWareCover);
            // The title prefers the ware info name and falls back to the detail info name when
            // ware info is null.
            tvWareTitle.setText(wareInfo != null ? wareInfo.getName() : wareDetailInfo.getName());
            // Example: a ware number of 3 shows as "x3".
            tvWareCount.setText("x" + item.getWareNum());
            tvBuyPrice.setText(StringUtils.getPriceWithSymbol(item.getPayFee()));

            // 申请售后和售后详情
            if (!TextUtils.isEmpty(item.getAfterSalesCode())) {
                tvApplyRepair.setText(R.string.label_after_sale_detail);
                tvApplyRepair.setOnClickListener(v -> PiStoreIntents.routeToServiceDetail(v.getContext(), item.getAfterSalesCode()));
            } else {
                tvApplyRepair.setText(R.string.apply_repair);
                tvApplyRepair.setOnClickListener(v -> PiStoreIntents.routeToServiceApply(v.getContext(), item));
            }
            // The customer service listener is only set in this branch, after the null check on
            // detail info.
            tvCustomerService.setOnClickListener(v -> RouterHelper.contactCustomerService(v.getContext()));

            // Old tags are removed first, otherwise a recycled row would add this order's tags
            // after the previous order's.
            flowParameter.removeAllViews();
            List<WareDetailTypeBean> wareDetailTypes = wareDetailInfo.getWareDetailTypes();
            if (!CollectionUtils.isNullOrEmpty(wareDetailTypes)) {
                for (WareDetailTypeBean param : wareDetailTypes) {
                    buildFlowTextView(flowParameter, param.getDetailName());
                }
            } else {
                // With no detail types, the detail info name becomes the single tag.
                buildFlowTextView(flowParameter, wareDetailInfo.getName());
            }
        }

        /**
         * 初始化订单详情
         */
        private void updateOrderDetailView(WareOrderDetailBean item) {
            tvOrderNumber.setText(item.getOrderId());
            tvOrderTime.setText(TimeUtils.formatDateDesc(item.getCreateTime()));
            tvOrderPayType.setText(PiStoreUtils.getPayChannelDesc(item.getChannel()));
            tvOrderPayTime.setText(TimeUtils.formatDateDesc(item.getPayTime()));
        }

        /**
         * 初始化物流信息
         */
        private void updateAddressView(WareOrderDetailBean bean) {
            // The underline flag is applied on every bind before the address check. Paint.setFlags
            // replaces the paint's whole flag set rather than adding to it.
            tvCheckLogisticsInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            ReceiptAddress address = bean.getAddress();
            // A null address hides the logistics block and its divider, then returns before any
            // text or listener is set.
            if (address == null) {
                ViewUtils.fillVisibleOrGone(false,
                    includeMineOrderLogisticsInfo, vLine2);
                return;
            }

            ViewUtils.fillVisibleOrGone(true,
                includeMineOrderLogisticsInfo, vLine2);
            // A delivery time of 0 or less counts as unset and hides the time row; the text is
            // still formatted below even when the row is hidden.
            ViewUtils.fillVisibleOrGone(address.getDeliveryTime() > 0,
                tvDeliveryTimeTitle, tvDeliveryTime);
            tvDeliveryTime.setText(TimeUtils.formatDateDesc(address.getDeliveryTime()));
            // The number row and its copy button are shown only for a non-empty delivery number.
            ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(address.getDeliveryNo()),
                tvLogisticsNumberTitle, tvLogisticsNumber, tvCopyLogisticsNumber);
            // The check link needs both a non-empty delivery status and a delivery number, because
            // the delivery status is the value handed to CommonIntents.toWeb on click.
            ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(address.getDeliveryStatus()) &&
                    !TextUtils.isEmpty(address.getDeliveryNo()),
                tvCheckLogisticsInfo);
            tvLogisticsNumber.setText(address.getDeliveryNo());
            int wareStatus = bean.getWareStatus();
            // ware statuses 13 and 14 hide the logistics status line
            ViewUtils.fillVisibleOrGone(wareStatus != 13 &&
                    wareStatus != 14,
                tvLogisticsInfoTitle, tvLogisticsInfo);
            // The logistics line reuses the same status description as the header.
            tvLogisticsInfo.setText(PiStoreUtils.getWareStatusDesc(itemView.getContext(), wareStatus));

            // District and detail are joined with no separator; name and phone are each preceded
            // by one space.
            tvDeliveryMessage.setText(address.getDistrict() + address.getDetail() + " "
                + address.getRealname() + " " + address.getPhoneNo());
            // The lambda captures this bind's address and reads the delivery number when clicked.
            tvCopyLogisticsNumber.setOnClickListener(v -> {
                String number = address.getDeliveryNo();
                ClipboardUtils.copyText(itemView.getContext(), number);
            });
            tvCheckLogisticsInfo.setOnClickListener(v -> CommonIntents.toWeb(tvCheckLogisticsInfo.getContext(), address.getDeliveryStatus()));
        }

        /**
         * 初始化订单金额信息
         */
        private void updateOrderAmountView(WareOrderDetailBean item) {
            tvOrderOriginPrice.setText(StringUtils.getPriceWithSymbol(item.getWareOriPrice()));
            tvOrderWareCount.setText("x" + item.getWareNum());
            // The used points count is prefixed to the label; for example 200 points gives "200"
            // followed by the label_point_deduct text.
            tvOrderPointDeductTitle.setText(item.getUsePoints() + tvOrderPointDeductTitle.getContext().getString(R.string.label_point_deduct));
            tvOrderPointDeduct.setText("-" + StringUtils.getPriceWithSymbol(item.getPointDisCountFee()));
            // The coupon title and amount rows are shown together only when the order has a
            // coupon, and hidden together otherwise.
            if (item.getWareCoupon() != null) {
                tvOrderCouponTitle.setVisibility(View.VISIBLE);
                tvOrderCoupon.setVisibility(View.VISIBLE);
                tvOrderCoupon.setText("-" + StringUtils.getPriceWithSymbol(item.getWareCoupon().getAmount()));
            } else {
                tvOrderCouponTitle.setVisibility(View.GONE);
                tvOrderCoupon.setVisibility(View.GONE);
            }
            // Freight text is always set; whether the row is visible was decided earlier by
            // isActualWare().
            tvOrderFreight.setText(StringUtils.getPriceWithSymbol(item.getTransCost()));
            tvOrderActualAmount.setText(StringUtils.getPriceWithSymbol(item.getPayableFee()));
            // The given points count is prefixed to the mine_lable_gold text in the same way as
            // the deduction title.
            tvOrderGivePoint.setText(item.getGivePoints() + tvOrderGivePoint.getContext().getString(R.string.mine_lable_gold));
        }

        /**
         * Applies the bean's expand flag: arrow icon, the detail and amount blocks, and the
         * dividers. The logistics block additionally needs a non-null address, the same rule
         * updateAddressView uses.
         */
        private void expandOrder(WareOrderDetailBean item) {
            ivDownArrow.setImageResource(item.isExpand() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
            ViewUtils.fillVisibleOrGone(item.isExpand(),
                vLine1, vLine3, includeMineOrderDetailInfo, includeMineOrderAmountInfo);
            ViewUtils.fillVisibleOrGone(item.isExpand() && item.getAddress() != null,
                includeMineOrderLogisticsInfo, vLine2);
        }

        /**
         * 更新数据
         */
        public void updateView(WareOrderDetailBean item) {
            // expandOrder must run last, because it overrides the logistics visibility set by
            // updateAddressView; a collapsed order hides logistics even when an address exists.
            updateWareInfoView(item);
            updateOrderDetailView(item);
            updateAddressView(item);
            updateOrderAmountView(item);
            expandOrder(item);

            // A click flips the flag on the bean and reapplies only the collapse views, without
            // rebinding the rest of the row.
            ivDownArrow.setOnClickListener(v -> {
                item.setExpand(!item.isExpand());
                expandOrder(item);
            });
        }
    }

    /**
     * The placeholder row for an empty list; its image and text are fixed when it is created, and
     * convert never binds it.
     */
    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView ivEmpty = itemView.findViewById(R.id.iv_empty);
            TextView tvEmpty = itemView.findViewById(R.id.empty_view);

            ivEmpty.setImageResource(R.drawable.pic_story_list_empty);
            tvEmpty.setText(tvEmpty.getContext().getString(R.string.title_ips_no_data));
        }
    }
}
