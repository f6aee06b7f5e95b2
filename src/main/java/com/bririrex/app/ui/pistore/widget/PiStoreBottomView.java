/*
 * Builds the bottom action bar for a store item, which shows either an unlock button (llSingle
 * with value, tag and unit) or a single status button (tvActive), plus an optional deduction line.
 * updateView(int, double, double) shows the unlock button and hides the status button. setOnStatus
 * does the reverse, and updateView(WareDetailInfoBean, ...) and setInventoryEmptyStatus both go
 * through it. The version flag, read once in initView, decides what status 2 does: show an upgrade
 * button, or return true so the caller shows packages.
 */
package com.bririrex.app.ui.pistore.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class PiStoreBottomView extends BaseCustomView {
    private TextView tvOriginPrice;
    private TextView tvValueTag;
    private TextView tvSingleValue;
    private TextView tvValueUnit;
    private ViewGroup llSingle;
    private TextView tvActive;
    private TextView tvBuyDeductDesc;
    /**
     * Stays false unless the stored version string is non-empty and UpdateMgr.isLower, given the
     * base version and the stored one, returns true. Only status 2 reads it.
     */
    private boolean piStoreVersionLow;

    public PiStoreBottomView(@NonNull Context context) {
        super(context);
    }

    public PiStoreBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PiStoreBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_pi_store_bottom_view;
    }

    @Override
    protected void initView() {
        llSingle = findViewById(R.id.ll_single_btn);
        tvValueTag = findViewById(R.id.tv_value_tag);
        tvSingleValue = findViewById(R.id.tv_single_value);
        tvValueUnit = findViewById(R.id.tv_value_unit);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        tvBuyDeductDesc = findViewById(R.id.tv_buy_deduct_desc);
        tvActive = findViewById(R.id.tv_active_btn);
        findViewById(R.id.container_customer_service).setOnClickListener(v -> RouterHelper.contactCustomerService(v.getContext()));

        // setFlags replaces every paint flag, so anti-aliasing has to be set again after the
        // strike-through.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginPrice.getPaint().setAntiAlias(true);
        TypefaceMgr.getInstance(getContext(), TypefaceMgr.ANTON_REGULAR).initView(tvSingleValue);

        // An empty default means no stored version. The flag then stays false, and status 2 always
        // returns true to show packages.
        String version = (String) VParams.getParam("service_pi_store_version_tagstring", "");
        if (!TextUtils.isEmpty(version)) {
            final String PI_STORE_BASE_VERSION_STRING = "v0.0.0.2";
            piStoreVersionLow = UpdateMgr.isLower(PI_STORE_BASE_VERSION_STRING, version);
        }
    }

    public void updateView(int points, double price, double originPrice) {
        ViewUtils.fillVisibleOrGone(false, tvActive);
        ViewUtils.fillVisibleOrGone(true, llSingle);
        // Examples: points 100 with price 0 shows 100 with the 盯豆解锁 unit and no tag. Points 0 with
        // price 9.9 shows 9.9 with the tag. Any other mix, including both zero or both set, falls
        // to the price form, so both zero shows 0.0.
        boolean onlyPoint = points != 0 && price == 0.0;
        boolean onlyPrice = points == 0 && price != 0;

        // Concatenating a double always keeps a decimal, so 20 is shown as ¥20.0.
        tvOriginPrice.setText("¥" + originPrice);
        if (onlyPoint || onlyPrice) {
            if (onlyPoint) {
                ViewUtils.fillVisibleOrGone(false, tvValueTag);
                tvSingleValue.setText(String.valueOf(points));
                tvValueUnit.setText("盯豆解锁");
            } else {
                ViewUtils.fillVisibleOrGone(true, tvValueTag);
                tvSingleValue.setText(String.valueOf(price));
                tvValueUnit.setText("解锁");
            }
        } else {
            ViewUtils.fillVisibleOrGone(true, tvValueTag);
            tvSingleValue.setText(String.valueOf(price));
            tvValueUnit.setText("解锁");
        }
    }

    public void setUnlockClickListener(View.OnClickListener listener) {
        llSingle.setOnClickListener(listener);
    }

    /**
     *
     * @return 是否展示套餐
     */
    public boolean updateView(WareDetailInfoBean bean, VoidAction enableClickListener) {
        // Statuses other than 0, 1 and 2 leave the bar unchanged and return false. Status 2 with a
        // version that is not low also leaves the views untouched, but returns true so the caller
        // can show its package choices.
        boolean showPackage = false;
        switch (bean.getCurrentStatus()) {
            // 启用
            case 0:
                setOnStatus(R.drawable.ic_pi_store_enable, "启用", Color.WHITE, enableClickListener);
                break;
            // 已启用
            case 1:
                setOnStatus(R.drawable.ic_pi_store_activated, "已启用", Color.WHITE, null);
                break;
            // 需要升级
            case 2:
                if (piStoreVersionLow) {
                    ViewUtils.fillVisibleOrGone(true, tvActive);
                    ViewUtils.fillVisibleOrGone(false, llSingle, tvBuyDeductDesc);
                    tvActive.setBackgroundResource(R.drawable.ic_pi_store_enable);
                    tvActive.setText("去升级");
                    tvActive.setTextColor(Color.WHITE);
                    tvActive.setOnClickListener(v -> CommonIntents.toAppAbout(getContext()));
                } else {
                    showPackage = true;
                }
                break;
        }
        return showPackage;
    }

    /**
     * iconType is a drawable resource used as the button background. A null listener clears the
     * old one, so a button reused for a non-clickable status does not keep firing an earlier
     * action.
     */
    private void setOnStatus(int iconType, String text, int textColor, VoidAction clickListener) {
        ViewUtils.fillVisibleOrGone(true, tvActive);
        ViewUtils.fillVisibleOrGone(false, llSingle, tvBuyDeductDesc);
        tvActive.setText(text);
        tvActive.setBackgroundResource(iconType);
        tvActive.setTextColor(textColor);
        if (clickListener != null) {
            tvActive.setOnClickListener(v -> clickListener.invoke());
        } else {
            tvActive.setOnClickListener(null);
        }
    }

    public void hideBottomDesc() {
        ViewUtils.fillVisibleOrGone(false, tvBuyDeductDesc);
    }

    public void updateBottomDesc(double totalFee, double selectedFee) {
        ViewUtils.fillVisibleOrGone(true, tvBuyDeductDesc);
        // The format string receives the total prefixed with the escaped currency sign, and the
        // selected fee as plain double text, so 5 appears as 5.0.
        String format = tvBuyDeductDesc.getContext().getString(R.string.tips_dis_count_fee_desc);
        tvBuyDeductDesc.setText(String.format(format,
                "\uFFE5" + totalFee,
                selectedFee + ""));
    }

    public void setInventoryEmptyStatus() {
        // Reuses the status button with grey text and no click action, hiding the unlock button
        // and the deduction line.
        setOnStatus(R.drawable.bg_inventory_empty_round_btn, "暂无库存", ContextCompat.getColor(getContext(), R.color.color_777777), null);
    }
}
