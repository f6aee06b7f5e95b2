/*
 * Shows the details of one violation-payment order and lets the user delete it or apply for a
 * refund. Startup reads the order, a violation id and an order id from the launching intent, binds
 * the views, and renders the passed order through updateData. Each onResume then fetches fresh
 * details through the traffic service in a VTask and renders them again. The single action button
 * becomes delete or apply refund depending on status and canRefund. Each action runs after a
 * confirmation dialog, and its outcome goes back to the caller through setResult with the current
 * order and a delete flag.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.Refund;
import com.bririrex.app.sdk.bz.paiyouq.model.ViolationOrderInfo;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;
import com.bririrex.app.sdk.bz.report.service.TrafficService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.List;

public class ViolationOrderActiviyt extends AbsActionbarActivity {
	private TrafficService trafficService;
	private static final boolean isSupRefund=true;

	/**
	 * Key under which the result intent carries the latest order held by this screen.
	 */
	public static final String BUNDLE_DATA_INFO = "bundle_data_info";
	private static final String TAG = "ViolationOrderActiviyt";
	/**
	 * Key of the boolean result extra; it is true only after a successful delete.
	 */
	public static final String IS_DEL_ORDER = "is_del_order";
	/**
	 * Int extra; -1 means absent, so updateRemoteOrderDetail falls back to lookups by order id.
	 */
	public static final String VIOLATION_ID = "violation_id";
	public static final String ORDER_ID = "order_id";

	/**
	 * Parcelable extra holding the order shown before the remote refresh finishes.
	 */
	public static final String VIOLATION_ORDER = "violation_order";
	private TextView tvOrderStatus;
	private TextView tvOrderStatusTip;
	private ImageView ivOrderStatus;
	private TextView tvOrderId;
	private TextView tvOrderTime;
	private TextView tvOrderPlate;
	private TextView tvOrderReason, tvOrderLocation, tvViolationTime, tvDeductPoint, tvFine,
			tvCharge, tvOverDueFine, tvPayAccount, tvPayType;
	private View llRefund;
	private ImageView ivRefund;
	private TextView tvRefund, tvDelOrderOrApplyRefund;
	private TextView refund1Time, refund2Time, refund1Title, refund2Title, refund2Des, favorableTv;

	/**
	 * Current order, replaced by refresh and refund results; if the extra was missing it stays
	 * null until a refresh succeeds, and updateData and the refund button do nothing meanwhile.
	 */
	private ViolationOrderInfo orderInfo;
	private int violationId = -1;
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initP must run before initData so orderInfo is loaded, and initView before initData
		// because updateData writes into the bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_order);
		getSupportActionBar().setTitle(getString(R.string.order_detail_txt));
		initP();
		initView();
		initData();
	}

	private void initData() {
		updateData(orderInfo);
	}

	private void initP() {
		orderInfo = getIntent().getParcelableExtra(VIOLATION_ORDER);
		violationId = getIntent().getIntExtra(VIOLATION_ID, -1);
		orderId=getIntent().getStringExtra(ORDER_ID);
		// Service used for every remote call on this screen: refund, delete and detail queries.
		trafficService = AppLib.getInstance().reportMgr;
	}

	private void initView() {
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		tvOrderStatusTip = (TextView) findViewById(R.id.tv_order_status_tip);
		ivOrderStatus = (ImageView)findViewById(R.id.iv_order_status);
		tvOrderId = (TextView) findViewById(R.id.tv_order_id);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		tvOrderPlate = (TextView) findViewById(R.id.tv_order_plate);
		tvOrderReason = (TextView) findViewById(R.id.tv_violation_reason);
		tvOrderLocation = (TextView) findViewById(R.id.tv_violation_location);
		tvViolationTime = (TextView) findViewById(R.id.tv_violation_time);
		tvDeductPoint = (TextView) findViewById(R.id.tv_deduct_point);
		tvFine = (TextView) findViewById(R.id.tv_fine);
		tvCharge = (TextView) findViewById(R.id.tv_charge);
		tvOverDueFine = (TextView) findViewById(R.id.tv_overdue_fine);
		tvPayAccount = (TextView) findViewById(R.id.tv_pay_account);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		llRefund = findViewById(R.id.ll_refund);
		ivRefund = (ImageView) findViewById(R.id.iv_refund);
		tvRefund = (TextView) findViewById(R.id.tv_refund);
		tvDelOrderOrApplyRefund = (TextView) findViewById(R.id.tv_del_or_apply_refund);
		refund1Time = (TextView) findViewById(R.id.refund_state_1_time);
		refund2Time = (TextView) findViewById(R.id.refund_state_2_time);
		refund1Title = (TextView) findViewById(R.id.refund_state_1_title);
		refund2Title = (TextView) findViewById(R.id.refund_state_2_title);
		refund2Des = (TextView) findViewById(R.id.refund_state_2_tip);
		favorableTv = (TextView) findViewById(R.id.vio_favorable_text);
	}

	private String getOrderStatusDes(int status) {
		// The handling text is the default, so status 1, status 5 and any unknown value all show
		// it; 3 means refund in progress.
		String orderStatusDes = getString(R.string.violation_order_status_handling);

		if (status == 1) {// 待处理
			orderStatusDes = getString(R.string.violation_order_status_handling);
		} else if (status == 2) {// 处理完成
			orderStatusDes = getString(R.string.violation_order_status_handle_completed);
		} else if (status == 3) {// 退款中
			orderStatusDes = getString(R.string.violation_order_status_handling_refund);
		} else if (status == 4) {// 退款完成
			orderStatusDes = getString(R.string.violation_order_status_refund_completed);
		} else if (status == 5) {
			orderStatusDes = getString(R.string.violation_order_status_handling);
		}
		return orderStatusDes;
	}

	private int getOrderStatusIcon(int status) {
		// Only statuses 2 and 4 get their own icons; 3, 5 and unknown values keep the processing
		// icon.
		int icon= R.drawable.order_fprocess_icon;

		if (status == 1) {// 待处理
			icon= R.drawable.order_fprocess_icon;
		} else if (status == 2) {// 处理完成
			icon= R.drawable.order_fsuccess_icon;
		} else if (status == 4) {// 退款完成
			icon= R.drawable.order_frefund_icon;
		}
		return icon;
	}

	/**
	 * 11微信
	 * 21支付宝
	 */
	private String getPayTypeDes(int payType) {
		// Unknown codes yield an empty string, so the pay-type view is blank for them.
		String des = "";
		switch (payType) {
		case 21:
			des = getString(R.string.order_pay_type_alipay);
			break;
		case 11:
			des = getString(R.string.order_pay_type_wechat);
			break;
		}
		return des;
	}
	/**
	 * Same codes as getPayTypeDes, but returns the names used inside the refund confirmation
	 * dialog.
	 */
	private String getPayTypeDesDlg(int payType) {
		String des = "";
		switch (payType) {
		case 21:
			des = getString(R.string.sim_rateplan_alipay_name);
			break;
		case 11:
			des = getString(R.string.sim_rateplan_wxpay_name);
			break;
		}
		return des;
	}

	private void setResult(boolean isDelOrder,boolean isCancel) {
		// Reuses the launching intent as the result, so the original extras travel back together
		// with the updated order and delete flag.
		Intent intent=getIntent();
		intent.putExtra(BUNDLE_DATA_INFO, orderInfo);
		intent.putExtra(IS_DEL_ORDER, isDelOrder);
		// The home button passes isCancel true; the refund and delete paths pass false, giving
		// RESULT_OK.
		if(isCancel){
			setResult(Activity.RESULT_CANCELED, intent);
		}else{
			setResult(Activity.RESULT_OK, intent);
		}

	}

	private void updateData(ViolationOrderInfo orderInfo) {
		if (orderInfo == null)
			return;
		VLog.v(TAG, "updateData orderInfo = " + orderInfo);
		tvOrderStatus.setText(getOrderStatusDes(orderInfo.status));
		// Concatenating with an empty string yields a String for setText; a null field shows as
		// the text "null".
		tvOrderStatusTip.setText(orderInfo.reason+"");
		ivOrderStatus.setImageResource(getOrderStatusIcon(orderInfo.status));
		tvOrderId.setText(orderInfo.orderId+"");
		tvOrderTime.setText(TimeUtils.formatFull(orderInfo.createTime,true)+"");
		tvOrderPlate.setText(orderInfo.plate+"");
		ViolationInfo orderDetails = orderInfo.orderDetails;
		// Without orderDetails, the violation views keep whatever an earlier render put there.
		if (orderDetails != null) {
			tvOrderReason.setText(orderDetails.violationBehavior+"");
			tvOrderLocation.setText(orderDetails.violationLocation+"");
			tvViolationTime.setText(orderDetails.violationTime+"");
			tvDeductPoint.setText(MessageFormat.format(
					getString(R.string.violation_deduct_point), orderDetails.violationPoints));
			tvFine.setText(MessageFormat.format(getString(R.string.violation_fine_txt),
					orderDetails.fine));
			tvCharge.setText(MessageFormat.format(getString(R.string.pay_unit_text), orderDetails.dbf));
			tvOverDueFine.setText(MessageFormat.format(
					getString(R.string.violation_fine_txt), orderDetails.znj));
			tvPayAccount.setText(MessageFormat.format(
					getString(R.string.violation_fine_txt), orderInfo.userPayNum));
			// setFlags replaces all paint flags with strike-through, so the service charge is
			// drawn crossed out as the pre-discount price.
			tvCharge.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			// favourable is divided by 100, so it is in hundredths of the dbf unit; e.g. dbf 20
			// with favourable 500 shows 20 - 5.0 = 15.0, and the struck-through original stays
			// visible.
			if (orderInfo.favourable > 0) {
				tvCharge.setVisibility(View.VISIBLE);
				favorableTv.setText(MessageFormat.format(getString(R.string.violation_fine_txt), ((orderDetails.dbf)
						-orderInfo.favourable/100.f)));
			} else {
				tvCharge.setVisibility(View.GONE);
				favorableTv.setText(MessageFormat.format(getString(R.string.violation_fine_txt), orderDetails.dbf));
			}
		}

		tvPayType.setText(getPayTypeDes(orderInfo.payType));
		// The refund progress block appears only when refundPath has at least one entry.
		if (isShowRefundLayout(orderInfo.refundPath)) {
			llRefund.setVisibility(View.VISIBLE);
			updteRefundState(orderInfo.refundPath);
		} else {
			llRefund.setVisibility(View.GONE);
		}
		// Delete takes priority: statuses 2 and 4 show delete even when canRefund is 1. The
		// listener is swapped together with the text.
		if (isShowDelOrderButton(orderInfo.status)) {
			tvDelOrderOrApplyRefund.setVisibility(View.VISIBLE);
			tvDelOrderOrApplyRefund.setText(R.string.order_del);
			tvDelOrderOrApplyRefund.setOnClickListener(delOrderLsn);
		} else if (isShowApplyRefundButton(orderInfo.canRefund)) {
			tvDelOrderOrApplyRefund.setVisibility(View.VISIBLE);
			tvDelOrderOrApplyRefund.setText(R.string.order_apply_refund);
			tvDelOrderOrApplyRefund.setOnClickListener(applyRefundLsn);
		} else {
			tvDelOrderOrApplyRefund.setVisibility(View.GONE);
		}
	}

	/** 是否显示退款按钮 */
	public boolean isShowApplyRefundButton(int canRefund) {// 是否可以退款（1可退款0不可退款）
		// Only the value 1 allows a refund; any other value, including unknown ones, hides the
		// button.
		boolean show = false;
		if (canRefund==1)
			show = true;
		else
			show = false;
		return show;
	}


	/** 是否显示刪除订单 */
	public boolean isShowDelOrderButton(int status) {
		// True only for status 2 or status 4.
		boolean show = false;
		if (status == 2)
			show = true;
		else if (status == 4)
			show = true;
		else
			show = false;
		return show;
	}

	/** 是否显示退款状态布局 */
	public boolean isShowRefundLayout(List<Refund> refunds) {
		// A null list is treated the same as an empty one.
		if (refunds == null || refunds.isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * Shows a confirmation dialog with the order id, creation time, payment method and amount paid
	 * before requesting a refund.
	 */
	private OnClickListener applyRefundLsn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Guards against a missing order, since every field below reads from it.
			if (orderInfo == null) {
				VLog.e(TAG, "orderInfo == null");
				return;
			}
			final VDialog refundDlg = new VDialog(ViolationOrderActiviyt.this,
					"general_waiting_dlg");
			View dialogview = View.inflate(ViolationOrderActiviyt.this,
					R.layout.info_pay_refund_dlg_layout, null);
			TextView tvId = (TextView) dialogview.findViewById(R.id.info_order_id_text);
			TextView tvTime = (TextView) dialogview.findViewById(R.id.info_order_nub_text);
			TextView tvPayMode = (TextView) dialogview.findViewById(R.id.info_order_back_text);
			TextView tvPayAmount = (TextView) dialogview
					.findViewById(R.id.info_order_back_money_text);

			tvId.setText(orderInfo.orderId);
			tvTime.setText(TimeUtils.formatFull(orderInfo.createTime,true));
			tvPayMode.setText(getPayTypeDesDlg(orderInfo.payType));
			tvPayAmount.setText(MessageFormat.format(getString(R.string.violation_fine_txt),orderInfo.userPayNum));

			dialogview.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					refundDlg.dismiss();
				}
			});

			dialogview.findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes before the request starts; any outcome is reported through
					// the view update or a toast.
					refundDlg.dismiss();
					new VTask<Object, ViolationOrderInfo>() {
						@Override
						protected ViolationOrderInfo doBackground(Object param) {
							// A result of 0 counts as accepted. The order is then fetched again so
							// the new status and refundPath come from the server. Any other
							// result, or an empty or null detail list, returns null and leads to
							// the failure toast.
							int result = trafficService.applyRefund(orderInfo.orderId);
							if (result == 0) {
								List<ViolationOrderInfo> infos = trafficService.queryOrderDetail(new String[]{orderInfo.orderId});
								VLog.v("VTask", "infos = " + infos);
								if (infos != null && infos.size() > 0) {
									// This local shadows the field; the field is only replaced in
									// doPost.
									ViolationOrderInfo orderInfo = infos.get(0);
									return orderInfo;
								}
							}
							return null;
						}

						@Override
						protected void doPost(ViolationOrderInfo orderInfo) {
							if (orderInfo != null) {
								ViolationOrderActiviyt.this.orderInfo = orderInfo;
								updateData(ViolationOrderActiviyt.this.orderInfo);
								// RESULT_OK with the delete flag false tells the caller the order
								// changed; the screen stays open.
								setResult(false,false);
							} else {
								VToast.makeLong(R.string.order_apply_refund_failed);
							}
						}
					};
				}
			});

			// The dialog is 80% of the shorter screen side wide and 40% of the longer side high.
			DisplayMetrics metrics = ViolationOrderActiviyt.this.getResources().getDisplayMetrics();
			int dialogWidth = metrics.widthPixels;
			int dialogHeight = metrics.heightPixels;
			dialogWidth = (int)(dialogWidth * 0.8);
			dialogHeight = (int)(dialogHeight * 0.4);
			// In landscape the sides are swapped so the size matches portrait. E.g. 1080x1920
			// gives 864x768, and 1920x1080 also gives 864x768.
			if(metrics.widthPixels>metrics.heightPixels){
				dialogWidth = (int)(metrics.heightPixels * 0.8);
				dialogHeight = (int)(metrics.widthPixels * 0.4);
			}

			refundDlg.setContentView(dialogview, new ViewGroup.LayoutParams(dialogWidth,
					dialogHeight));

			refundDlg.isBackCancel = true;
			refundDlg.show();
		}
	};

	/**
	 * Asks for confirmation and then deletes the order remotely.
	 */
	private OnClickListener delOrderLsn = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String message = getString(R.string.violation_delete_order_tip);
			final InfoSimpleDlg delDlg = DialogUitls.createConfirmDlg(ViolationOrderActiviyt.this, message);
			delDlg.setContentTextCenter(true);
			
			delDlg.setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					delDlg.dismiss();
					new VTask<Object, Integer>() {

						@Override
						protected Integer doBackground(Object param) {
							// The order id is read when the task runs, from the order held at that
							// moment.
							int result = trafficService.delectOrder(orderInfo.orderId);
							return result;
						}

						@Override
						protected void doPost(Integer result) {
							// Zero means deleted: the result carries IS_DEL_ORDER true and the
							// screen closes. Any other code leaves the screen open with a toast.
							if (result == 0) {
								setResult(true,false);
								finish();
							} else {
								VToast.makeLong(R.string.order_del_failed);
							}
						}
					};
				}
			});

			delDlg.isBackCancel = true;
			delDlg.show();
		}
	};
	
	public int getRefundIcon() {
		return R.drawable.icon_order_completed;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Leaving by the home arrow still returns the latest order, but marked as cancelled.
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(false,true);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including right after onCreate, so the passed order
		// is shown first and then overwritten by the fetched one.
		super.onResume();
		updateRemoteOrderDetail();
	}

	/**
	 * Lookup order: a violation id if one was passed, otherwise the order-id extra, otherwise the
	 * id of the currently held order. If none applies or nothing is found, the result is null.
	 */
	public void updateRemoteOrderDetail() {
		new VTask<Object, ViolationOrderInfo>() {
			@Override
			protected ViolationOrderInfo doBackground(Object param) {
				if(violationId!=-1){
					return trafficService.queryOrderDetailByVioId(violationId);
				}else if(!StringUtils.isEmpty(orderId)){
					List<ViolationOrderInfo> infos = trafficService.queryOrderDetail(new String[]{orderId});
					VLog.v("VTask", "infos = " + infos);
					if (infos != null && infos.size() > 0) {
						ViolationOrderInfo orderInfo = infos.get(0);
						return orderInfo;
					}
				} else if(orderInfo!=null&&!StringUtils.isEmpty(orderInfo.orderId)) {
					List<ViolationOrderInfo> infos = trafficService.queryOrderDetail(new String[]{orderInfo.orderId});
					VLog.v("VTask", "infos = " + infos);
					if (infos != null && infos.size() > 0) {
						ViolationOrderInfo orderInfo = infos.get(0);
						return orderInfo;
					}
				}
				return null;
			}

			@Override
			protected void doPost(
					ViolationOrderInfo retInfo) {
				// On failure the current display is kept and only a toast is shown.
				if (retInfo != null) {
					orderInfo=retInfo;
					updateData(orderInfo);
				}else {
					VToast.makeLong(R.string.violation_query_faild);
				}

			}
		};
	}

	/**
	 * Fills the two-step refund timeline; callers pass a non-empty list checked by
	 * isShowRefundLayout.
	 */
	private void updteRefundState(List<Refund> orderRefunds) {
		// A single entry hides the second step and its divider and fills only the first row.
		if (orderRefunds.size() == 1) {
			findViewById(R.id.refund_state_2_layout).setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
			Refund refund = orderRefunds.get(0);
			refund1Time.setText(TimeUtils.formatFull(refund.time,true));
			refund1Title.setText(refund.title);
		} else if (orderRefunds.size() > 1) {
			// With two or more entries only the first two are used; any further entries are
			// ignored.
			findViewById(R.id.refund_state_2_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			Refund refund1;
			Refund refund2;
			refund1 = orderRefunds.get(0);
			refund2 = orderRefunds.get(1);

			// Entries are swapped so the lower place comes first, e.g. places [2, 1] become [1,
			// 2].
			if (refund1.place > refund2.place) {// 乱序
				refund1 = orderRefunds.get(1);
				refund2 = orderRefunds.get(0);
			}

			// Rows are filled only when the first entry has place 1; otherwise both rows keep
			// their previous content.
			if (refund1.place == 1) {
				refund1Time.setText(TimeUtils.formatFull(refund1.time,true));
				refund1Title.setText(refund1.title);
				// A time of 0 means the second step has no timestamp yet, so its time view is
				// hidden.
				if (refund2.time == 0) {
					refund2Time.setVisibility(View.GONE);
				} else {
					refund2Time.setVisibility(View.VISIBLE);
					refund2Time.setText(TimeUtils.formatFull(refund2.time,true));
				}
				refund2Title.setText(refund2.title);
				// The description row appears only when the second step has non-empty text.
				if (StringUtils.isEmpty(refund2.des)) {
					refund2Des.setVisibility(View.GONE);
				} else {
					refund2Des.setVisibility(View.VISIBLE);
					refund2Des.setText(refund2.des);
				}
			}
		}
	}
}
