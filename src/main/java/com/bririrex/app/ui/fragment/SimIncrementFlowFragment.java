/*
 * Serves as the increment-plan purchase tab of the SIM flow screen: it sets the tab texts and
 * computes the purchase price. The display refresh runs on view creation, on resume while the tab
 * is shown, and when the tab appears. refreshPurchasePrice writes the price both to this tab's
 * texts and to the host activity.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.math.BigDecimal;

public class SimIncrementFlowFragment extends AbsSimFlowHandleFragment{
	private static final String TAG = "SimIncrementFlowFragment";
	
	
	private void initDisplay(){
		payAttentionText.setText(getStrings(R.string.sim_rateplan_purchase_increment_attention));
		payRulesText.setText(getStrings(R.string.sim_rateplan_purchase_increment_tip));
	}
	
	/**
	 * Reapplies the texts, then the inherited point check icon and payment style.
	 */
	private void refreshStatus(){
		initDisplay();
		updatePointCheckIcon();
		refreshPayStyle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initDisplay();
		return fragmentView;
	}
	
	public SimIncrementFlowFragment(Activity activity) {
		super(activity);
	}
	
	public SimIncrementFlowFragment() {
	}


	@Override
	public void onResume() {
		VLog.d(TAG, "-----onResume()---isShow:"+tabShown);
		super.onResume();
		if (tabShown) {
			refreshStatus();
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
	
	@Override
	public void refreshPurchasePrice(){
		calculateDideucationPri();
		refreshDeducationPoint();
		BigDecimal totalBigDecimal = new BigDecimal(0);
		if(selectSimRatePlan!= null){
			VLog.d(TAG, "refreshPurchasePrice() selectSimRatePlan:"+selectSimRatePlan.toString());
			totalBigDecimal = new BigDecimal(String.valueOf(selectSimRatePlan.getRatePlanPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
			purchaseTotalPriceText.setText("¥"+totalBigDecimal.toString());
			payTotalPriceText.setText("¥"+totalBigDecimal.toString());
			
			pointDeductionPriceText.setText("¥" + (isUsePointDeduction ? pointDeductionPri : 0.0));
			totalBigDecimal = totalBigDecimal.subtract(new BigDecimal(String.valueOf(isUsePointDeduction ? pointDeductionPri : 0.0)));
			
		}else{
			purchaseTotalPriceText.setText("¥0");
			payTotalPriceText.setText("¥0");
			pointDeductionPriceText.setText("¥0");
		}
		activity.totalPriceTv.setText(getStrings(R.string.sim_flow_deal_total_price)+ "¥" + totalBigDecimal);
		activity.toPaidPrice = totalBigDecimal;
	}
	
	@Override
	public String getTitle() {
		return getStrings(R.string.sim_flow_pruchase_btn_txt);
	}

	@Override
	public void tabFragmentAppear(boolean isShow) {
		super.tabFragmentAppear(isShow);
		if(fragmentView != null && isShow){
			VLog.d(TAG, "tabFragmentAppear view!=null:");
			refreshStatus();
			refreshPurchasePrice();
		}
	}

}
