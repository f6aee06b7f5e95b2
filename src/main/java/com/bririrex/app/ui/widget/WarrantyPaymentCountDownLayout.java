/*
 * Shows one reminder banner for a device: a pending order with a minute-and-second countdown,
 * warranty days remaining, a discount end date, or big-promotion days left. The device's
 * WareActivityRule type chooses which one. updateView is the entry point; it keeps the device and
 * the read-state beans in fields so the close button and the countdown's finish callback can rerun
 * or record against them later. Each branch sets the title, its colour, the arrow icon, countdown
 * visibility and close-button visibility, and ends with updateCommonView. updateCommonView must
 * run last because it reads the close button's visibility to place the arrow.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityHaveReadBean;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description： 首页 质保相关 提醒内容
 */
public class WarrantyPaymentCountDownLayout extends FrameLayout {
    /**
     * Shared span options that turn the highlighted number red, used by both the warranty and
     * big-promotion titles.
     */
    private final SpanOptions options = new SpanOptions.Builder().setForegroundSpanColor(Color.RED).build();
    private TextView tvActivityTitle;
    private CountDownTextView tvCountDown;
    private ImageView ivArrowRight;
    private ImageView ivClose;
    private ConstraintLayout constraintLayout;
    /**
     * Only the minute and second parts of TimeUtils.getTimeHMS fill this, at indexes 1 and 2, so
     * any hour part is not shown.
     */
    private static final String timeFormat = "%s分 %s秒";
    /**
     * Null until updateView first runs; the close listener and the countdown callback both read
     * this and showBeans.
     */
    private Device device;
    private List<WareActivityHaveReadBean> showBeans;

    public WarrantyPaymentCountDownLayout(@NonNull Context context) {
        this(context, null);
    }

    public WarrantyPaymentCountDownLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarrantyPaymentCountDownLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Inflated without a parent, so the root's XML layout_ attributes are ignored and addView
        // gives it this FrameLayout's default parameters.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_warranty_payment_count_down, null);
        addView(contentView);
        // These lookups search this view's children, so they work only after addView has attached
        // the inflated content.
        constraintLayout = findViewById(R.id.cl_slogan_contain);
        tvActivityTitle = findViewById(R.id.tv_activity_title);
        tvCountDown = findViewById(R.id.tv_count_down);
        ivArrowRight = findViewById(R.id.tv_arrow_right);
        ivClose = findViewById(R.id.iv_close);
        // Dismissing hides the whole banner, which also stops showing the countdown, and records
        // the dismissal for this device with the same value 2 that updateView passes to
        // isShowWareActivity.
        ivClose.setOnClickListener(v -> {
            setVisibility(View.GONE);
            WareUtil.updateLocalCacheShowBean(Collections.singletonList(device), showBeans, 2);
        });

        // Runs for each tick with the remaining time. When it reaches zero, the banner is rebuilt
        // from the device's current rule with the stored device and beans instead of leaving a
        // frozen "0分 0秒".
        tvCountDown.setCountDownListener((time, view) -> {
            String[] timeHMS = TimeUtils.getTimeHMS(time);
            view.setText(String.format(Locale.getDefault(), timeFormat, timeHMS[1], timeHMS[2]));
            // 倒计时结束后刷新显示
            if (time <= 0) {
                updateView(device, showBeans);
            }
        });
    }

    /**
     * 订单相关
     */
    private void updateOrderView(WareActivityRule wareActivityRule) {
        // updateView has already made the banner visible before calling here, so on this early
        // return it stays visible with whatever content it showed before.
        if (wareActivityRule.orderDetailBean == null) {
            return;
        }

        tvActivityTitle.setText("等待付款");
        tvActivityTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4340));
        ivArrowRight.setImageResource(R.drawable.ic_solid_arrow_right_red);
        tvCountDown.setVisibility(VISIBLE);
        tvCountDown.setAndStartCountDownTime(wareActivityRule.orderDetailBean.getRemainingTimeOfOrder());
        // 订单未支付。隐藏关闭按钮
        ViewUtils.fillVisibleOrGone(false, ivClose);
        updateCommonView(R.color.color_1AFF4340);
    }

    /**
     * 大促相关
     */
    private void updateBigPromotionView(WareActivityRule wareActivityRule) {
        if (wareActivityRule.activityDataBean == null || wareActivityRule.activityDataBean.getProperActivityInfo() == null) {
            return;
        }

        // Whole days left in the promotion; this exact text is what gets coloured red below.
        String fillStr = String.valueOf(TimeUtils.getTimeDay(wareActivityRule.getBigPromotionRemainDay()));
        String content = wareActivityRule.findSupportActivity().getPrefixDes() + fillStr + wareActivityRule.findSupportActivity().getSuffixDes();
        SpannableString spannableString = new SpannableString(content);
        // The search starts right after the prefix so that a matching digit inside the prefix is
        // not picked up. For example, prefix "还剩" and days "3" give index 2 and endIndex 3, so
        // only "3" turns red.
        int index = content.indexOf(fillStr, wareActivityRule.findSupportActivity().getPrefixDes().length());
        int endIndex = index + fillStr.length();
        SpanUtils.handleNativeSpan(spannableString, options, index, endIndex);

        tvActivityTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF9C40));
        ivArrowRight.setImageResource(R.drawable.ic_solid_arrow_right_yellow);
        tvActivityTitle.setText(spannableString);
        tvCountDown.setVisibility(GONE);
        // Close visibility comes from the activity's own rules and must be set before
        // updateCommonView reads it.
        updateCloseView(wareActivityRule);
        updateCommonView(R.color.color_1aff9c40);
    }

    /**
     * 质保相关
     */
    private void updateRepairCountDowView(WareActivityRule wareActivityRule) {
        // The day count is inserted as is, and getSpanStr colours it. For example, 30 gives
        // "质保期还剩下:30 天，快来延续保障吧!" with "30" in red.
        String remainDays = String.valueOf(wareActivityRule.getRepairRemainDay());
        String content = "质保期还剩下:" + remainDays + " 天，快来延续保障吧!";

        tvActivityTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF9C40));
        ivArrowRight.setImageResource(R.drawable.ic_solid_arrow_right_yellow);
        tvActivityTitle.setText(SpanUtils.getSpanStr(content, options, remainDays));
        tvCountDown.setVisibility(GONE);
        // The warranty reminder can always be dismissed.
        ViewUtils.fillVisibleOrGone(true, ivClose);
        updateCommonView(R.color.color_1aff9c40);
    }

    /**
     * 折扣相关
     */
    private void updateDiscountView(WareActivityRule wareActivityRule) {
        // A new formatter is built on each call; the end time is read as epoch milliseconds, as
        // Date(long) expects. No span is applied here, so nothing is shown in red.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        String disCountEndTime = simpleDateFormat.format(new Date(wareActivityRule.getDiscountEndTime()));
        String content = wareActivityRule.findSupportActivity().getPrefixDes() + disCountEndTime + wareActivityRule.findSupportActivity().getSuffixDes();

        tvActivityTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF9C40));
        ivArrowRight.setImageResource(R.drawable.ic_solid_arrow_right_yellow);
        tvActivityTitle.setText(content);
        tvCountDown.setVisibility(GONE);
        updateCloseView(wareActivityRule);
        updateCommonView(R.color.color_1aff9c40);
    }

    /**
     * 是否显示关闭按钮
     */
    private void updateCloseView(WareActivityRule wareActivityRule) {
        // 关闭按钮显示逻辑
        // 1. 可关闭 且 未设置关闭时间 显示关闭按钮
        // 2. 可关闭 且 超过关闭时间 显示关闭按钮
        // 3. 其他情况 隐藏关闭按钮
        if (wareActivityRule.activityDataBean != null) {
            // The button shows only when close is 1 and either closeTime is 0 or
            // repair.getMatchDay() exceeds it. For example, closeTime 7 with matchDay 8 shows it,
            // and matchDay 7 hides it.
            WareActivityInfo properActivityInfo = wareActivityRule.activityDataBean.getProperActivityInfo();
            ViewUtils.fillVisibleOrGone(properActivityInfo != null &&
                    properActivityInfo.getClose() == 1 &&
                    (properActivityInfo.getCloseTime() == 0 || wareActivityRule.repair.getMatchDay() > properActivityInfo.getCloseTime()), ivClose);
        } else {
            // With no activity data there is nothing that allows closing, so the button is hidden.
            ViewUtils.fillVisibleOrGone(false, ivClose);
        }
    }

    /**
     * 公共设置样式
     */
    private void updateCommonView(@ColorRes int resId) {
        Drawable background = constraintLayout.getBackground();
        // Only a GradientDrawable background is tinted; any other background keeps its colour.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(ContextCompat.getColor(getContext(), resId));
            constraintLayout.setBackground(background);
        }

        //关闭按钮显示时箭头放在标题右侧，否则箭头靠右对齐
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivArrowRight.getLayoutParams();
        if (ivClose.getVisibility() == View.VISIBLE) {
            // -1 clears a constraint. For example, with the close button visible, the arrow stops
            // being tied to the container's right edge and sits just right of the title.
            layoutParams.rightToRight = -1;
            layoutParams.leftToRight = R.id.tv_activity_title;
        } else {
            layoutParams.rightToRight = R.id.cl_slogan_contain;
            layoutParams.leftToRight = -1;
        }
        // Setting the params back makes the changed constraints take effect on the next layout.
        ivArrowRight.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the banner also hides the countdown text; only updateOrderView makes it visible
        // again.
        if (visibility == GONE) {
            tvCountDown.setVisibility(GONE);

        }
        super.setVisibility(visibility);
    }

    /**
     * Entry point for each refresh. It saves the device and beans before deciding anything, so
     * later callbacks always use the latest pair.
     */
    public void updateView(Device device, List<WareActivityHaveReadBean> showBeans) {
        this.device = device;
        this.showBeans = showBeans;

        WareActivityRule wareActivityRule = device.getWareActivityRule();
        // The banner is hidden when the device has no rule or isSupportPiRide is true.
        if (wareActivityRule == null || device.isSupportPiRide()) {
            setVisibility(GONE);
            return;
        }

        // 1、首先是订单相关，需要显示倒计时和等待付款文案
        if (wareActivityRule.getActivityRuleType() == -1) {
            setVisibility(VISIBLE);
            updateOrderView(wareActivityRule);
        } else if (WareUtil.isShowWareActivity(device, showBeans, 2)) {
            // 2、其他活动需满足显示条件
            setVisibility(VISIBLE);
            switch (wareActivityRule.getActivityRuleType()) {
                case -2:
                    updateRepairCountDowView(wareActivityRule);
                    break;
                case 2:
                    updateDiscountView(wareActivityRule);
                    break;
                case 3:
                    updateBigPromotionView(wareActivityRule);
                    break;
                // Any other rule type hides the banner even though it was just made visible.
                default:
                    setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }


}
