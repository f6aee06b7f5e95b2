/*
 * Drives a screen for buying SIM data rate plans: a grid of plans, a point-deduction toggle, a
 * choice between Alipay and WeChat Pay, and a link to the purchase rules. Plans arrive through
 * setRatePlanAdapterData, which selects the first plan. A grid tap changes selectSimRatePlan and
 * asks the subclass to refreshPurchasePrice. The deduction in points and money comes from the host
 * activity's rateplanDiscount, the selected plan and buyMonthNum, and is shown on resume only
 * while tabFragmentAppear has flagged the tab visible. Views are looked up in onCreateView, so
 * data and refresh calls depend on it having run.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.SimRatePlan;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.SimFlowBusinessActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * sim卡流量处理界面
 *
 */
public abstract class AbsSimFlowHandleFragment extends AbsTabFragment{
	
	private final static String TAG = "AbsSimFlowHandleFragment";
	
	protected SimFlowBusinessActivity activity;
	protected View fragmentView;
	/**购买的月份*/
	public int buyMonthNum = 1;
	protected NoScrollGridView rateGrid;
	protected TextView purchaseTotalPriceText;
	protected TextView payTotalPriceText;
	protected TextView pointDeductionPriceText;
	protected RelativeLayout usePointCheckLayout;
	protected ImageView usePointCheckIcon;
    protected TextView pointDeductionTipText;
	protected RelativeLayout alipayCheckLayout;
	protected ImageView alipayCheckIcon;
	protected RelativeLayout wxpayCheckLayout;
	protected ImageView wxpayCheckIcon;
	protected RelativeLayout purchaseRulesLayout;
    protected TextView payAttentionText;
    protected TextView payRulesText;
	/**
	 * Toggled by the point-check row; initView resets it to false each time the view is created.
	 */
	public boolean isUsePointDeduction;
	/**
	 * Payment choice flags; initView starts with Alipay on and WeChat Pay off.
	 */
	public boolean isUseAlipay;
	public boolean isUseWxPay;
	/**当前选取的流量计划*/
	public SimRatePlan selectSimRatePlan;
	/**
	 * Created in initView, so it is null until onCreateView has run.
	 */
	public RatePlanAdapter rateAdapter;
	private List<SimRatePlan> showPlans = new ArrayList<SimRatePlan>();

	/**积分抵扣金额**/
	public double pointDeductionPri;
	/**抵扣积分总额**/
	public int deducationPoint;
	/**界面是否显示*/
	protected boolean tabShown;

	/**
	 * Feeds the plan grid; a null list becomes an empty one so getCount never sees null, and each
	 * cell's root layout carries its ViewHolder as tag so itemOnclickListener can read the tapped
	 * plan.
	 */
	private class RatePlanAdapter extends BaseAdapter {
		
		private List<SimRatePlan> plans;
		public RatePlanAdapter(List<SimRatePlan> plans) {
			if(plans == null) {
				this.plans = new ArrayList<SimRatePlan>();
				return;
			}
			this.plans = plans;
		}
		
		@Override
		public int getCount() {
			return plans.size();
		}

		@Override
		public Object getItem(int position) {
			return plans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return plans.get(position).getId();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Cells are recycled: a new view is inflated and its holder stored as the tag only
			// when convertView is null, otherwise the stored holder is reused.
			if(convertView == null) {
				convertView = View.inflate(AbsSimFlowHandleFragment.this.getContext(), R.layout.sim_rateplan_item_for_buy, null);
				viewHolder = new ViewHolder();
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.rateplan_name);
				viewHolder.priceText = (TextView)convertView.findViewById(R.id.rateplan_price);
				viewHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.root);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			SimRatePlan plan = plans.get(position);
			viewHolder.nameText.setText(getShowFlow(plan.getRatePlanFlow().doubleValue()));
			viewHolder.priceText.setText(plan.getRatePlanPrice() + getStrings(R.string.sim_ratePlan_purchase_price_unit));
			// The selected plan gets the highlighted background and theme-colored text, and every
			// other cell is reset to gray, which matters because a recycled view may still carry
			// the highlight.
			if(plan.equals(selectSimRatePlan)) {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.sim_rateplan_pre_back);
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.comm_theme_color));
                viewHolder.priceText.setTextColor(getResources().getColor(R.color.comm_theme_color));
			}
			else {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.sim_rateplan_nor_back);
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_c4c4c4));
                viewHolder.priceText.setTextColor(getResources().getColor(R.color.gray_c4c4c4));
			}
			// Tag and plan are set on every bind, since a recycled holder may still point at the
			// plan of its previous position.
			viewHolder.rootLayout.setOnClickListener(itemOnclickListener);
			viewHolder.rootLayout.setTag(viewHolder);
			viewHolder.plan = plan;
			return convertView;
		}
		
		public void setData(List<SimRatePlan> datas) {
			// A null or empty list is ignored, leaving the current plans and selection as they
			// were; otherwise the first plan becomes the selection and any earlier choice is
			// dropped.
			if(datas == null || datas.size() == 0) {
				return;
			}
			selectSimRatePlan = datas.get(0);
			plans = datas;
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Formats a flow given in MB: below 1024 it truncates to whole MB (512.7 gives 512MB), below
	 * 1024*1024 it divides by 1024 and truncates (1536 gives 1GB), and anything larger is printed
	 * as the raw double followed by MB.
	 */
	private String getShowFlow(double flow) {
		if (flow < 1024) {
			return String.valueOf(Double.valueOf(flow).intValue() + "MB");
		}
		else if (flow < 1024*1024) {
			return String.valueOf(Double.valueOf(flow / 1024).intValue() + "GB");
		}
		return flow + "MB";
	}
	
	static class ViewHolder {
		TextView nameText;
		TextView priceText;
		RelativeLayout rootLayout;
		SimRatePlan plan;
	}

	/**
	 * Handles the four option rows wired in initListener, dispatching on the clicked view's id;
	 * the point toggle also has the subclass recompute the price.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.use_point_check) {
				isUsePointDeduction = !isUsePointDeduction;
				updatePointCheckIcon();
				refreshPurchasePrice();
			} else if (id == R.id.alipay_check_layout) {
				// Selecting one payment method clears the other, while tapping the active one
				// again turns it off and leaves neither selected.
				isUseAlipay = !isUseAlipay;
				isUseWxPay = false;
				refreshPayStyle();
			} else if (id == R.id.wxpay_check_layout) {
				isUseAlipay = false;
				isUseWxPay = !isUseWxPay;
				refreshPayStyle();
			} else if (id == R.id.purchase_rules_layout) {
				Intent backIntent = new Intent(getActivity() , WebActivity.class);
				// CLEAR_TOP brings back a WebActivity already in the task, closing what sits above
				// it, instead of stacking another.
				backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				backIntent.putExtra("web_url",getStrings(R.string.app_sim_rateplan_purchase_rules_url));
				backIntent.putExtra("title",getStrings(R.string.sim_rateplan_purchase_and_use_rule));
				startActivity(backIntent);
			}
		}
	};
	
	private View.OnClickListener itemOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only cell root layouts use this listener; the plan comes from the ViewHolder tag set
			// in getView, not from the grid position.
			if(id==R.id.root) {
				ViewHolder viewHolder = (ViewHolder)v.getTag();
				selectSimRatePlan = viewHolder.plan;
				// The grid is redrawn so the highlight moves before the subclass recomputes the
				// price.
				rateAdapter.notifyDataSetChanged();
				refreshPurchasePrice();
			}
		}
	};
	
	/**
	 * The activity must be a SimFlowBusinessActivity or this cast throws. With the no-argument
	 * constructor, activity is taken from the host activity when the deduction is calculated.
	 */
	public AbsSimFlowHandleFragment(Activity ownActivity) {
		activity = (SimFlowBusinessActivity)ownActivity;
	}

	public AbsSimFlowHandleFragment() {
	}
	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	/**
	 * Subclasses update the price views from the current selection and deduction state; it is
	 * called on grid taps, point toggles, new plan data and resume.
	 */
	protected abstract void refreshPurchasePrice();

	protected void updatePointCheckIcon() {
		if (isUsePointDeduction) {
			usePointCheckIcon.setImageResource(R.drawable.flow_selected);
		}
		else {
			usePointCheckIcon.setImageResource(R.drawable.no_select_state);
		}
	}
	
	protected void updateAlipayIcon() {
		if (isUseAlipay) {
			alipayCheckIcon.setImageResource(R.drawable.flow_selected);
		}
		else {
			alipayCheckIcon.setImageResource(R.drawable.no_select_state);
		}
	}
	
	protected void updateWxPayIcon() {
		if (isUseWxPay) {
			wxpayCheckIcon.setImageResource(R.drawable.flow_selected);
		}
		else {
			wxpayCheckIcon.setImageResource(R.drawable.no_select_state);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The super call marks the tab as initialized, but its returned view is discarded in favor
		// of this layout.
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_sim_main_flow_handle, null);
		// initView must come first because initListener attaches to the views it looks up.
		initView();
		initListener();
		return fragmentView;
	}
	
	@Override
	public void onResume() {
		VLog.d(TAG, "onResume() isShow:"+tabShown);
		super.onResume();
		// Nothing is refreshed on resume unless tabFragmentAppear(true) was called before.
		if(tabShown) {
			initDipaly();
		}
	}
	
	/**
	 * The deduction is calculated before refreshDeducationPoint so the tip shows values for the
	 * current selection rather than earlier ones.
	 */
	private void initDipaly() {
		calculateDideucationPri();
		updatePointCheckIcon();
		refreshDeducationPoint();
		refreshPurchasePrice();
		refreshPayStyle();
	}

	private void initListener() {
		usePointCheckLayout.setOnClickListener(itemListener);
		alipayCheckLayout.setOnClickListener(itemListener);
		wxpayCheckLayout.setOnClickListener(itemListener);
		purchaseRulesLayout.setOnClickListener(itemListener);
	}

	private void initView() {
		rateGrid = (NoScrollGridView)fragmentView.findViewById(R.id.rateplan_grid);
		// Starts with an empty list; plans and the initial selection arrive later through
		// setRatePlanAdapterData.
		rateAdapter = new RatePlanAdapter(null);
		rateGrid.setAdapter(rateAdapter);
		purchaseTotalPriceText = (TextView)fragmentView.findViewById(R.id.purchase_total_price);
		payTotalPriceText = (TextView)fragmentView.findViewById(R.id.pay_total_price);
		pointDeductionPriceText = (TextView)fragmentView.findViewById(R.id.point_deduction_price);
		usePointCheckLayout = (RelativeLayout)fragmentView.findViewById(R.id.use_point_check);
		usePointCheckIcon = (ImageView)fragmentView.findViewById(R.id.use_point_check_iv);
        pointDeductionTipText = (TextView)fragmentView.findViewById(R.id.point_deduction_tip);
        // These defaults are reset each time the view is created, discarding choices made in an
        // earlier view.
        isUsePointDeduction = false;
		alipayCheckLayout = (RelativeLayout)fragmentView.findViewById(R.id.alipay_check_layout);
		alipayCheckIcon = (ImageView)fragmentView.findViewById(R.id.alipay_check_icon);
		isUseAlipay = true;
		wxpayCheckLayout = (RelativeLayout)fragmentView.findViewById(R.id.wxpay_check_layout);
		wxpayCheckIcon = (ImageView)fragmentView.findViewById(R.id.wxpay_check_icon);
		isUseWxPay = false;
		purchaseRulesLayout = (RelativeLayout)fragmentView.findViewById(R.id.purchase_rules_layout);
		payAttentionText = (TextView)fragmentView.findViewById(R.id.pay_attention);
        payRulesText = (TextView)fragmentView.findViewById(R.id.pay_rules);
	}

	public void refreshDeducationPoint(){
		int totalPoint = AppLib.getInstance().userMgr.getUser().point.totalPoints;
		// The format gets total points, points to deduct and the deducted amount prefixed with ¥;
		// the last two stay at earlier values if calculateDideucationPri returned early.
		pointDeductionTipText.setText(String.format(getStrings(R.string.sim_rateplan_point_deducation_tip), totalPoint, deducationPoint, "¥" + pointDeductionPri));
	}

	/**
	 * 计算积分抵扣金额
	 */
	public void calculateDideucationPri(){
		// If the host is not a SimFlowBusinessActivity, activity stays null and the method returns
		// without touching the deduction fields.
		if(activity == null && getActivity() instanceof SimFlowBusinessActivity){
			activity = (SimFlowBusinessActivity)getActivity();
		}
		if(activity == null){
			return;
		}

		double discount = activity.rateplanDiscount;
		// A positive discount is the money value of one point; zero clears both results and a
		// negative value leaves them unchanged.
		if(discount > 0){
			if(selectSimRatePlan == null){
				return;
			}
			User user = AppLib.getInstance().userMgr.getUser();
			// The plan's ratePlanDiscount times buyMonthNum is the most points can cover, e.g. 20
			// for one month at 20.
			double totalPurchasePrices = selectSimRatePlan.ratePlanDiscount * buyMonthNum;
			int maxPoint = user.point.totalPoints;

			// Example with discount 0.01 and a total of 20: 500 points are worth 5, which fits, so
			// all 500 give 5 off; 5000 points would be worth 50, so the deduction is capped at 20
			// and needs 2000 points.
			if(maxPoint * discount <= totalPurchasePrices){
				/**直接抵扣**/
				deducationPoint = maxPoint;
				pointDeductionPri = maxPoint * discount;
			}else {
				/**抵扣总价**/
				pointDeductionPri = totalPurchasePrices;
				/**计算需要的积分**/
                BigDecimal bigDecimalDeducationPoint = new BigDecimal(String.valueOf(totalPurchasePrices));
                // BigDecimals built from the doubles' string forms divide the decimal values as
                // written, and divideToIntegralValue drops the fraction, so the points needed
                // times the discount never exceed the total.
                BigDecimal bigDecimalDiscount = new BigDecimal(String.valueOf(discount));
                BigDecimal result = bigDecimalDeducationPoint.divideToIntegralValue(bigDecimalDiscount);  //相除后取整。
				deducationPoint = result.intValue();
			}
		}else if(discount == 0){
			pointDeductionPri = 0;
			deducationPoint = 0;
		}
	}

	public void refreshPayStyle(){
		updateAlipayIcon();
		updateWxPayIcon();
	}

	/**
	 * Requires onCreateView to have run, since rateAdapter is created there; the price is
	 * refreshed right away only while the tab is shown.
	 */
	public void setRatePlanAdapterData(List<SimRatePlan> plans){
		rateAdapter.setData(plans);
		showPlans = plans;
		if(tabShown){
			refreshPurchasePrice();
		}
	}

	@Override
	public void tabFragmentAppear(boolean isShow) {
		tabShown = isShow;
	}
	
}
