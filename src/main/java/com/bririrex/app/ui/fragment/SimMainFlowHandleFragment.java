/*
 * Shows the purchase step for a SIM plan bought by the month. The user picks a month count with
 * plus and minus buttons, bounded below by 1 and above by activity.mainBuyMonLimit. From that
 * count the fragment shows the list price, the point deduction, the amount to pay and the calendar
 * months covered. It works on state inherited from AbsSimFlowHandleFragment (fragmentView,
 * buyMonthNum, selectSimRatePlan and the price labels). Each change to buyMonthNum refreshes every
 * view that depends on it, and the amount to pay is written back to the host activity.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SimMainFlowHandleFragment extends AbsSimFlowHandleFragment implements View.OnClickListener {
    private static final String TAG             = "SimMainFlowHandleFragment";
    private LinearLayout        monthLayout;
    private ImageView           buyMonthAddIv;
    private ImageView           buyMonthSubIv;
    private TextView            buyMonthTv;
    private TextView            buyMonthTip;
    /**
     * When this is set, the month tip counts the covered months from this calendar instead of from
     * the current date with its 26th cut-off.
     */
    public Calendar              startCal;

    public SimMainFlowHandleFragment(Activity activity){
        super(activity);
    }

    public SimMainFlowHandleFragment(){
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.sim_flow_pruchase_btn_txt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Base view creation must run first, because initView looks up widgets inside fragmentView
        // and initListener needs those widgets.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initListener();
        return fragmentView;
    }

    @Override
    public void onResume() {
        VLog.d(TAG, "-----onResume()---isShow:" + tabShown);
        super.onResume();
        // The full refresh runs only while this tab is showing. tabFragmentAppear covers later tab
        // switches, but it refreshes only the price.
        if (tabShown) {
            initDipaly();
        }
    }

    private void initListener() {
        buyMonthAddIv.setOnClickListener(this);
        buyMonthSubIv.setOnClickListener(this);
    }

    private void initView() {
       monthLayout = (LinearLayout) fragmentView.findViewById(R.id.purchase_month_layout);
        monthLayout.setVisibility(View.VISIBLE);
        buyMonthAddIv = (ImageView) fragmentView.findViewById(R.id.buy_month_add);
        buyMonthSubIv = (ImageView) fragmentView.findViewById(R.id.buy_month_sub);
        buyMonthTv = (TextView) fragmentView.findViewById(R.id.purchase_month);
        buyMonthTip = (TextView) fragmentView.findViewById(R.id.purchase_month_tip);
    }

    /**
     * Refreshes the price, month counter, pay style and month tip in one pass, and each of these
     * reads the current buyMonthNum.
     */
    private void initDipaly() {
        refreshPurchasePrice();
        refresPurchaseLimit();
        refreshPayStyle();
        setBuyMonthTipTv();
    }

    private void refresPurchaseLimit() {
        buyMonthTv.setText(String.valueOf(buyMonthNum));
    }

    /**
     * Builds a tip listing the 1-based months the purchase covers, starting from a base month. For
     * example, with no startCal, a date of the 10th and buyMonthNum 2, the base is last month, so
     * the tip lists this month and next month, joined by 、.
     */
    private void setBuyMonthTipTv(){
        //月提示
        List<Integer> buyMonthTips = new ArrayList<Integer>();
        Calendar c = Calendar.getInstance();
        if(startCal == null){
            Calendar firstMonEndTime = Calendar.getInstance();
            // The cut-off is 23:59:59 on the 26th of the current month. Only whole seconds are
            // compared, so the millisecond field left from getInstance has no effect.
            firstMonEndTime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 26, 23, 59, 59);//每月首月26日23:59:59时间点
            long curTimeS = c.getTimeInMillis() / 1000;
            long firstMonEndTimeS = firstMonEndTime.getTimeInMillis() / 1000;
            // Before the cut-off the base steps back one month. On the 27th or later the base
            // stays the current month, so the first listed month is next month.
            if (curTimeS < firstMonEndTimeS){//首月26日23:59:59分钱算上个月流量
                c.add(Calendar.MONTH, -1);
            }
        }else{
            c.setTimeInMillis(startCal.getTimeInMillis());
        }
        // Each bought month first advances the calendar by one, so the listed months start after
        // the base. Calendar.MONTH is zero-based, hence the +1.
        for (int i = 0; i < buyMonthNum; i++) {
            c.add(Calendar.MONTH, 1);
            buyMonthTips.add(c.get(Calendar.MONTH)+1);
        }
        String tipStr = getStrings(R.string.sim_rateplan_purchase_month_tip);
        for(Integer imonth : buyMonthTips){
            tipStr += imonth + getStrings(R.string.comm_month) + "、";
        }
        // Drops the trailing 、 by keeping only the text before its last occurrence.
        buyMonthTip.setText(tipStr.substring(0, tipStr.lastIndexOf("、")));
    }

    @Override
    public void tabFragmentAppear(boolean show) {
        super.tabFragmentAppear(show);
        if (fragmentView != null && show) {
            VLog.d(TAG, "tabFragmentAppear view!=null:");
            // 刷新界面
            refreshPurchasePrice();
        }
    }

    /**
     * Computes the deduction first, then total = unit price × buyMonthNum and pay = total −
     * deduction. With no plan selected, every label shows 0 and the amount to pay is zero.
     */
    @Override
    public void refreshPurchasePrice() {
        calculateDideucationPri();
        refreshDeducationPoint();
        BigDecimal payTotalPrice = null;
        if (selectSimRatePlan != null) {
            VLog.d(TAG, "refreshPurchasePrice() selectSimRatePlan:" + selectSimRatePlan.toString());
            // Going through String.valueOf keeps the double's decimal text, so a price of 9.9
            // becomes exactly 9.9 rather than its binary expansion.
            BigDecimal unitPrice = new BigDecimal(String.valueOf(selectSimRatePlan.getRatePlanPrice()));
            BigDecimal totalPrice = unitPrice.multiply(new BigDecimal(buyMonthNum));
            // Example: 9.9 × 3 months = 29.7, which half-up scaling to two places shows as 29.70.
            totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
            purchaseTotalPriceText.setText("¥" + totalPrice.toString());
            payTotalPriceText.setText("¥" + totalPrice.toString());
            pointDeductionPriceText.setText("¥" + (isUsePointDeduction ? pointDeductionPri : 0.0));
            // The deduction counts only when isUsePointDeduction is true. The difference keeps the
            // total's scale, so 29.70 − 5.0 gives 24.70.
            BigDecimal deductionPri = new BigDecimal(String.valueOf(isUsePointDeduction ? pointDeductionPri : 0.0));
            payTotalPrice = totalPrice.subtract(deductionPri);
        } else {
            purchaseTotalPriceText.setText("¥" + 0);
            payTotalPriceText.setText("¥" + 0);
            pointDeductionPriceText.setText("¥" + 0);
            payTotalPrice = new BigDecimal(0);
        }
        // The host activity's label and toPaidPrice both receive the amount after deduction, so
        // they match this fragment's pay label.
        activity.totalPriceTv.setText(getStrings(R.string.sim_flow_deal_total_price) + "¥" + payTotalPrice);
        activity.toPaidPrice = payTotalPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.buy_month_sub:
            // The count never drops below 1. At 1, a tap on minus keeps the value but still
            // refreshes the views.
            if (buyMonthNum == 1) {
                buyMonthNum = 1;
            } else {
                buyMonthNum--;
            }
            refresPurchaseLimit();
            refreshPurchasePrice();
            setBuyMonthTipTv();
            break;
        case R.id.buy_month_add:
            // Plus leaves the count unchanged once it equals activity.mainBuyMonLimit.
            if (buyMonthNum == activity.mainBuyMonLimit) {
                buyMonthNum = activity.mainBuyMonLimit;
            } else {
                buyMonthNum++;
            }
            // The counter, price and month tip all derive from buyMonthNum, so all three are
            // refreshed after every tap.
            refresPurchaseLimit();
            refreshPurchasePrice();
            setBuyMonthTipTv();
            break;
        default:
            break;
        }
    }
}
