/*
 * Shows one device's SIM card: remaining, used and total data in a wave ball and text fields, this
 * month's bought rate plans summed by type, the billing-cycle expiry date and days left, and an
 * activation button when the card needs enabling. The device is found in onCreate from the
 * "devUuid" and "bssid" extras, and every render method reads its dev.simCardParamInfo. Each
 * onResume draws the cached values and starts netMgr's internet connection task. Once online,
 * background AsyncTasks run queries, and their onPostExecute steps redraw on the main thread. The
 * no-network banner is refreshed through uiHandler after each connection attempt.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowGift;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.WaveBallView;
import com.bririrex.app.ui.widget.dialog.SimFirstActivateSucDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.Calendar;

/**
 * sim卡 管理
 * @ClassName: SimManageActivity
 */
public class SimManageActivity extends AbsActionbarActivity implements View.OnClickListener {
	public static final String		tag						= "SimManageActivity";
	/**
	 * Device resolved in onCreate. Every render method reads its simCardParamInfo afresh, so
	 * changes to it reach the screen only when one of those methods runs again.
	 */
	private Device					dev;
	/**
	 * The activity itself, kept so anonymous callbacks can build intents and dialogs and cast it
	 * to Activity for the logon check.
	 */
	private Context					context;
	private DeviceService			devMgr;
	private VodService				vodMgr;

	private static final int		DLG_SHOW_TIME			= 30;			//规定时间内没连接上WIFI,自动取消弹出对话框DLG_SHOW_TIME

	/**
	 * Message code that uiHandler maps to refreshNetworkTip. Both connection flows send it after
	 * their result, so the banner follows the final connection state.
	 */
	private static final int		REFRESH_NETWORK_TIP			= 1;
	/**
	 * Handler bound to this activity that runs the banner refresh; onDestroy destroys it after
	 * super.onDestroy.
	 */
	public WeakHandler<SimManageActivity> uiHandler = new WeakHandler<SimManageActivity>(this) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_NETWORK_TIP:
				refreshNetworkTip();
				break;
			}
		}
	};

	//控件相关
	private Button							simEnableBtn;					//手动激活SIMButton   
	private TextView						enbleTip;						//激活提示       
	private WaveBallView					waveBallView;
	private RelativeLayout					networkTip;						//网络不可使用提示    
	
	private TextView						totalFlowTv;						//SIM卡总流量
	private TextView						usedFlowTv;						//SIM卡以使用流量
	private TextView						todayUseFlowTv;						//今日使用流量    
	
	private LinearLayout					flowUseDetailLy;				//使用详情 
	private LinearLayout					flowHandleLy;					//流量办理   
	
	private LinearLayout					ratePlanDetailLy;				//资费详情
	private LinearLayout					ratePlanMore;					//更多
	private TextView						firstRatePlanTv;				//第一行数据            
	private TextView						secondRatePlanTv;
	private TextView						thirdRatePlanTv;
	
	private TextView                        rateExpirdTv;                   //过期时间
	private TextView                        rateSpareTv;                	//剩余天数
	
	private TextView                        noAvailableRateTv;              //无可用资费套餐              
	private RelativeLayout                  thirdRateRl;
	
	private LinearLayout					setNetworkLy;					//设置网络
	


	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	};

	/**
	 * Routes taps by view id. The detail, flow-handling and more-plans paths each pass through
	 * ServerUiUtils.checkLogonAndDoSomething before starting their activity.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sim_enable_btn) {
			activateSimcard();
		}else if (v.getId() == R.id.sim_flow_use_detail_ly) {

			ServerUiUtils.checkLogonAndDoSomething((Activity)context, new ServerUiUtils.OnLogonCallback() {
				
				@Override
				public void onLogon(boolean succ) {
					// Unlike the other two paths, this one passes the card's simCcid and
					// simCardType instead of devUuid and bssid.
					Intent intent = new Intent(context, SimFlowHisRecordUsedActivity.class);							
					intent.putExtra("bundle_iccid", dev.simCardParamInfo.simCcid);
					intent.putExtra("bundle_sim_card_type",dev.simCardParamInfo.simCardType);
					startActivity(intent);
				}
			});
		}else if (v.getId() == R.id.sim_flow_handle_ly) {
			// Flow handling is gated twice. With no internet, a no-network toast is shown; a card
			// that still needs enabling gets the first-enable toast. Only otherwise are the logon
			// check and the business screen reached.
			if (!NetworkUtils.isInternetConnected()) {
				VToast.makeLong(R.string.sim_no_network_tip);
			}else if (dev.simCardParamInfo.isNeedSimEnableTip()) {
				VToast.makeLong(R.string.sim_first_enable_tip);
			}else {
				
				ServerUiUtils.checkLogonAndDoSomething((Activity)context, new ServerUiUtils.OnLogonCallback() {
					
					@Override
					public void onLogon(boolean succ) {
						Intent intent = new Intent(context, SimFlowBusinessActivity.class);							
						intent.putExtra("devUuid", dev.devUuid);
						intent.putExtra("bssid", dev.bssid);
						startActivity(intent);
					}
				});
			}
		}
		else if (v.getId() == R.id.ratePlan_more_layout) {
			ServerUiUtils.checkLogonAndDoSomething((Activity)context, new ServerUiUtils.OnLogonCallback() {
				
				@Override
				public void onLogon(boolean succ) {
					Intent intent = new Intent(context, SimRatePlanDetailActivity.class);							
					intent.putExtra("devUuid", dev.devUuid);
					intent.putExtra("bssid", dev.bssid);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Order matters here. dev and the services must be set before initView, because
	 * initFlowWaveBallView inside it reads dev.simCardParamInfo. initView must also run before
	 * initDisplay and initListener, which use the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.sim_manage);
		setContentView(R.layout.simcard_manage_activity_layout);
		String uuid = getIntent().getStringExtra("devUuid");
		String bssid = getIntent().getStringExtra("bssid");
		dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
		context = this;
		vodMgr = AppLib.getInstance().vodService;
		devMgr = AppLib.getInstance().devMgr;
		devMgr.deviceDisconnected(dev);
		initView();
		initDisplay();
		initListener();

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aciton_sim_setting, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHandler.destroy();
	}

	/**
	 * Home closes the screen and returns true. The settings item is blocked with a toast while the
	 * card needs enabling; otherwise it opens the settings screen with the device keys and then
	 * falls through to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			return true;
		} else if (itemId == R.id.action_sim_setting) { 
			if (dev.simCardParamInfo.isNeedSimEnableTip()) {
				VToast.makeLong(R.string.sim_first_enable_tip);
			}else {
				Intent intent = new Intent(this, SimFlowSettingActivity.class);
				intent.putExtra("devUuid", dev.devUuid);
				intent.putExtra("bssid", dev.bssid);
				startActivity(intent);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rendering and querying happen here rather than in onCreate, so coming back from the
	 * business, setting or detail screens reloads the data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		simEnableBtn = (Button) findViewById(R.id.sim_enable_btn);
		enbleTip = (TextView) findViewById(R.id.sim_enable_tip);
		
		waveBallView = (WaveBallView) findViewById(R.id.flow_statistic_wavaball_view);
		networkTip = (RelativeLayout) findViewById(R.id.no_network_tip);
		totalFlowTv = (TextView) findViewById(R.id.sim_total_dataflow);
		usedFlowTv = (TextView) findViewById(R.id.sim_used_dataflow);
		todayUseFlowTv = (TextView) findViewById(R.id.today_use_flow);
		
		
		flowUseDetailLy = (LinearLayout) findViewById(R.id.sim_flow_use_detail_ly);
		flowHandleLy = (LinearLayout) findViewById(R.id.sim_flow_handle_ly);
		
		
		ratePlanDetailLy = (LinearLayout) findViewById(R.id.three_rateplan_month);
		ratePlanMore = (LinearLayout) findViewById(R.id.ratePlan_more_layout);
		firstRatePlanTv = (TextView) findViewById(R.id.first_rateplan_detail);
		secondRatePlanTv = (TextView) findViewById(R.id.second_rateplan_detail);
		thirdRatePlanTv = (TextView) findViewById(R.id.third_rateplan_detail);
		rateExpirdTv = (TextView) findViewById(R.id.rateplan_expirydate);
		rateSpareTv = (TextView) findViewById(R.id.rateplan_spare_days);
		noAvailableRateTv = (TextView) findViewById(R.id.no_available_rateplan_tip);
		thirdRateRl = (RelativeLayout) findViewById(R.id.third_rateplan_layout);
		
		setNetworkLy = (LinearLayout) findViewById(R.id.setting_btn);
		
		// The ball is filled from cached values as soon as it is found, before any query runs.
		initFlowWaveBallView();
	}

	/**
	 * Registers this activity for the five clickable views; onClick dispatches on their ids.
	 */
	private void initListener() {
		simEnableBtn.setOnClickListener(this);
		flowUseDetailLy.setOnClickListener(this);
		flowHandleLy.setOnClickListener(this);
		ratePlanMore.setOnClickListener(this);
		setNetworkLy.setOnClickListener(this);
	}

	private void initDisplay() {
		refreshNetworkTip();
	}

	/**
	 * doInternetToGetFlow only starts an asynchronous task. The three render calls after it
	 * therefore draw the cached values at once, and the query callbacks redraw them later.
	 */
	private void initData() {
		VLog.d(tag, "----initData():" + System.currentTimeMillis()+"dev.isConnected:"+dev.isConnected);
		doInternetToGetFlow();
		
		initFlowTip();
		initRatePlanLayout();
		initRatePlanLy();
	}
	
	
	/**
	 * Brings the phone onto the internet, then starts the flow, rate-plan and SIM-state queries.
	 */
	private void doInternetToGetFlow() {
		netMgr.startInternetConnectTask(new NetworkConnectListener() {
			
			@Override
			public void onException(int NwErrCode) {
			}

			@Override
			public void onConnectResult(boolean succ, boolean isInternetElseDev) {
				// On failure, the waiting dialog is dismissed, a network-error toast is shown and
				// the ball is redrawn from cached values.
				if (!succ) {
					WaitingDialog.dismissGeneralDialog();
					VToast.makeShort(R.string.svr_network_err);
					initFlowWaveBallView();
				}else {
					// The same three queries also start from onPreConn when the connection is
					// already on the internet.
					VDialog.dismissAll();
					queryFlowfromSerOrDev(true);
					querySimRatePlan();
					checkSimState();
				}
				uiHandler.sendEmptyMessage(REFRESH_NETWORK_TIP);
			}

			@Override
			public boolean onPreConn(boolean isInternetElseDev, boolean needPromptUser) {
				String title = getString(R.string.comm_con_wait_internet_switch);
				// When already on the internet, the queries start right away. Otherwise any open
				// dialogs are dismissed and a waiting dialog is shown for DLG_SHOW_TIME. In both
				// cases isInternetElseDev is returned unchanged.
				if(isInternetElseDev){
					queryFlowfromSerOrDev(true);
					querySimRatePlan();
					checkSimState();
				}else{
					title = getString(R.string.comm_con_wait_internet_switch);
					VDialog.dismissAll();
					WaitingDialog.createGeneralDialog(context, title).show(DLG_SHOW_TIME);
				}
				return isInternetElseDev;
			}

			@Override
			public boolean onConnecting() {
				return false;
			}
		});
	}

	/**
	 * Formats the total and used traffic with SimCardParamInfo.getFlowShowStr.
	 */
	private void initFlowTip() {
		String simTotalFlow = SimCardParamInfo.getFlowShowStr(dev.simCardParamInfo.dataTotalTraffic);
		totalFlowTv.setText(simTotalFlow);
		String simUsedFlow = SimCardParamInfo.getFlowShowStr(dev.simCardParamInfo.dataUsedTraffic);
		usedFlowTv.setText(simUsedFlow);
		todayUseFlowTv.setText("0");
	}

	/**
	 * Draws the remaining traffic both as text and as a fill fraction of the total.
	 */
	private void initFlowWaveBallView() {
		VLog.d(tag, "----initFlowWaveBallView:" + System.currentTimeMillis());
		String strData = SimCardParamInfo.getFlowShowStr(dev.simCardParamInfo.dataRemainTraffic);
		waveBallView.setFlowDataStr(strData);
		// A zero total would divide by zero, so the fill is set to 0 instead. Otherwise the float
		// cast keeps the fraction; for example, 300 remaining of 1000 total gives 0.3.
		if (dev.simCardParamInfo.dataTotalTraffic != 0) {
			VLog.d(tag, "initFlowWaveBallView() :" + (float) dev.simCardParamInfo.dataRemainTraffic
					/ dev.simCardParamInfo.dataTotalTraffic);
			waveBallView.setPercent((float) dev.simCardParamInfo.dataRemainTraffic / dev.simCardParamInfo.dataTotalTraffic);
		} else {
			waveBallView.setPercent(0);
		}
	}

	/**
	 * checkLocal chooses the query. True runs the local base-info check; false calls
	 * devMgr.getSimCardFlow and treats faultNo 0 as success. Every call in this activity passes
	 * true.
	 */
	private void queryFlowfromSerOrDev(final boolean checkLocal) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				boolean result = false;
				if (checkLocal) {
					result = (AppLib.getInstance().devnetMgr.simflowDao.checkSimBaseinfo(dev) != null);
				}else {
					result = (devMgr.getSimCardFlow(dev).faultNo == 0);
				}
				return result;
			}

			// Redraws both flow views from dev.simCardParamInfo whether or not the query
			// succeeded.
			@Override
			protected void onPostExecute(Boolean result) {
				initFlowWaveBallView();
				initFlowTip();
			}
		});
	}
	
	/**
	 * Asks vodMgr for the device's rate plans, treating a return of 0 as success, then redraws the
	 * plan summary whatever the outcome.
	 */
	private void querySimRatePlan() {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				boolean result = (vodMgr.queryRatePlanFromSer(dev) == 0);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				initRatePlanLayout();
			}
		});
	}
	
	/**
	 * Called on the main thread from initData and from querySimRatePlan's onPostExecute. It resets
	 * the no-plan tip and the third row before deciding what to show.
	 */
	private synchronized void initRatePlanLayout() {
		noAvailableRateTv.setVisibility(View.GONE);
		thirdRateRl.setVisibility(View.VISIBLE);
		// An empty curMonthPlans list goes to the else branch, which shows the no-plan tip and
		// hides all three rows.
		int count = dev.simCardParamInfo.curMonthPlans.size();
		if (count > 0) {
			double mainRateFlowSize = 0;
			double incrementFlowSize = 0;
			double giveRateFlowSize = 0;
			double initialPrice = 0;
			// Sums plan flow by getRatePlanType: type 1 into main, 2 into increment, 0 into give.
			// The price is summed only for type 1, and any other type code is skipped.
			for (int i = 0; i < count; i++) {
				BoughtRatePlan ratePlan = dev.simCardParamInfo.curMonthPlans.get(i);
				if (ratePlan.getSimRatePlan().getRatePlanType() == 1) {
					mainRateFlowSize = mainRateFlowSize+ratePlan.getSimRatePlan().getRatePlanFlow();
					initialPrice = initialPrice+ratePlan.getSimRatePlan().getRatePlanPrice();
				}else if (ratePlan.getSimRatePlan().getRatePlanType() == 2) {
					incrementFlowSize = incrementFlowSize+ratePlan.getSimRatePlan().getRatePlanFlow();
				}else if (ratePlan.getSimRatePlan().getRatePlanType() == 0) {
					giveRateFlowSize = giveRateFlowSize+ratePlan.getSimRatePlan().getRatePlanFlow();
				}
			}
			// Which sums are nonzero decides the layout, and rows fill from the bottom. The third
			// row shows the last present category in the order main, increment, give; the second
			// row shows the one before it; the first row appears only when all three exist.
			// Example: a type 1 plan of 1024 at price 30 plus a type 0 plan of 500 gives main
			// 1024, give 500 and increment 0. The two-row background is used, the second row shows
			// main with "30.0", and the third row shows give.
			if (mainRateFlowSize != 0 && incrementFlowSize != 0 && giveRateFlowSize != 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_three_type_month_back);
				firstRatePlanTv.setVisibility(View.VISIBLE);
				secondRatePlanTv.setVisibility(View.VISIBLE);
				firstRatePlanTv.setText(String.format(getString(R.string.sim_main_rateplan_detail), String.valueOf(initialPrice),StringUtils.getFlowShowStr(mainRateFlowSize)));
				secondRatePlanTv.setText(String.format(getString(R.string.sim_increment_rateplan_detail), StringUtils.getFlowShowStr(incrementFlowSize)));
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_give_rateplan_detail), StringUtils.getFlowShowStr(giveRateFlowSize)));
			}else if (mainRateFlowSize != 0 && incrementFlowSize != 0 && giveRateFlowSize == 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_two_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.VISIBLE);
				secondRatePlanTv.setText(String.format(getString(R.string.sim_main_rateplan_detail), String.valueOf(initialPrice),StringUtils.getFlowShowStr(mainRateFlowSize)));
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_increment_rateplan_detail), StringUtils.getFlowShowStr(incrementFlowSize)));
			}else if (mainRateFlowSize != 0 && incrementFlowSize == 0 && giveRateFlowSize != 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_two_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.VISIBLE);
				secondRatePlanTv.setText(String.format(getString(R.string.sim_main_rateplan_detail), String.valueOf(initialPrice),StringUtils.getFlowShowStr(mainRateFlowSize)));
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_give_rateplan_detail), StringUtils.getFlowShowStr(giveRateFlowSize)));
			}else if (mainRateFlowSize == 0 && incrementFlowSize != 0 && giveRateFlowSize != 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_two_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.VISIBLE);
				secondRatePlanTv.setText(String.format(getString(R.string.sim_increment_rateplan_detail), StringUtils.getFlowShowStr(incrementFlowSize)));
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_give_rateplan_detail), StringUtils.getFlowShowStr(giveRateFlowSize)));
			}else if (mainRateFlowSize != 0 && incrementFlowSize == 0 && giveRateFlowSize == 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_one_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.GONE);
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_main_rateplan_detail), String.valueOf(initialPrice),StringUtils.getFlowShowStr(mainRateFlowSize)));
			}else if (mainRateFlowSize == 0 && incrementFlowSize == 0 && giveRateFlowSize != 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_one_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.GONE);
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_give_rateplan_detail), StringUtils.getFlowShowStr(giveRateFlowSize)));
			}else if (mainRateFlowSize == 0 && incrementFlowSize != 0 && giveRateFlowSize == 0) {
				ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_one_type_month_back);
				firstRatePlanTv.setVisibility(View.GONE);
				secondRatePlanTv.setVisibility(View.GONE);
				thirdRatePlanTv.setText(String.format(getString(R.string.sim_increment_rateplan_detail), StringUtils.getFlowShowStr(incrementFlowSize)));
			}
			// The billing cycle closes on the 26th at 23:59:59. rollCale holds the current time,
			// and curMonthRoll is moved to the cycle end.
			Calendar rollCale = Calendar.getInstance();
			int curYear = rollCale.get(Calendar.YEAR);
			int curMonth = rollCale.get(Calendar.MONTH);
			int curDay = rollCale.get(Calendar.DAY_OF_MONTH);
			String expiryDate = "";
			long spareDay = 0;
			Calendar curMonthRoll = Calendar.getInstance();
			// Up to and including the 26th, the days left count today through the 26th. For
			// example, day 20 gives 27 - 20 = 7 and day 26 gives 1.
			if (curDay<=26) {	        //当前日期小于月结日26号
				curMonthRoll.set(curYear, curMonth, 26,23,59,59);
				expiryDate = TimeUtils.formatDate(curMonthRoll.getTimeInMillis(), true);
				spareDay = 27-curDay;
			}else {           	// 大于26号  过滤下个月26号减当前日期得到剩余天数
				// After the 26th, the end moves to the 26th of next month; Calendar.add rolls
				// December into January of the next year. The days left come from
				// TimeUtils.getTimeDay applied to the millisecond gap from now.
				curMonthRoll.set(curYear, curMonth, 26,23,59,59);
				curMonthRoll.add(Calendar.MONTH, 1);
				expiryDate = TimeUtils.formatDate(curMonthRoll.getTimeInMillis(), true);
				spareDay = TimeUtils.getTimeDay((curMonthRoll.getTimeInMillis()-rollCale.getTimeInMillis()));
				
			}
			rateSpareTv.setText(String.format(getString(R.string.sim_rateplan_spare_days), String.valueOf(spareDay)));
			rateExpirdTv.setText(String.format(getString(R.string.sim_rateplan_expiryDate), expiryDate));
			VLog.d(tag, "spareDay:" + spareDay + " expiryDate:"+expiryDate);
		}else {         ///如果为空  不显示详情
			noAvailableRateTv.setVisibility(View.VISIBLE);
			ratePlanDetailLy.setBackgroundResource(R.drawable.sim_rateplan_one_type_month_back);
			firstRatePlanTv.setVisibility(View.GONE);
			secondRatePlanTv.setVisibility(View.GONE);
			thirdRateRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the same connect flow as doInternetToGetFlow. Once online, though, it calls
	 * devMgr.deviceDisconnected(dev) and starts the activation task instead of the queries, and
	 * its waiting dialog is shown for 50.
	 */
	private void activateSimcard() {
		netMgr.startInternetConnectTask(new NetworkConnectListener() {
			
			@Override
			public void onException(int NwErrCode) {
			}

			@Override
			public void onConnectResult(boolean succ, boolean isInternetElseDev) {
				if (!succ) {
					VDialog.dismissAll();
					VToast.makeShort(R.string.svr_network_err);	
				}else {
					devMgr.deviceDisconnected(dev);
					activateSimcardWhenNetOk(isInternetElseDev);
				}
				VDialog.dismissAll();
				uiHandler.sendEmptyMessage(REFRESH_NETWORK_TIP);
			}

			@Override
			public boolean onPreConn(boolean isInternetElseDev, boolean needPromptUser) {
				String title = getString(R.string.comm_con_wait_internet_switch);
				if(isInternetElseDev){
					devMgr.deviceDisconnected(dev);
					activateSimcardWhenNetOk(needPromptUser);
				}else{
					VDialog.dismissAll();
					title = getString(R.string.comm_con_wait_internet_switch);
					WaitingDialog.createGeneralDialog(context, title).show(50);
				}
				return isInternetElseDev;
			}

			@Override
			public boolean onConnecting() {
				return false;
			}
		});
	}

	/**
	 * onPreExecute disables the button so repeated taps cannot start a second activation. It
	 * becomes clickable again on failure, or through initRatePlanLy when the card still needs
	 * enabling.
	 */
	private void activateSimcardWhenNetOk(boolean isInternetElseDev) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
			// Set in doInBackground and read in onPostExecute; AsyncTask runs the latter after the
			// former. A non-null value marks a first activation.
			SimFlowGift flowGift;
			
			@Override
			protected Boolean doInBackground(Object... params) {
				// No stored base info counts as failure. A new card goes through firstActivation
				// and succeeds when a flow gift comes back. An existing card is reactivated only
				// when its status is "DEACTIVATED_NAME" and setStatusFlagActivation returns 0; any
				// other status fails.
				SimBaseinfo lastSimBaseinfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(dev);
				if (lastSimBaseinfo == null) {
					return false;
				}
				if (lastSimBaseinfo.isNewCard()) {
					flowGift = AppLib.getInstance().devnetMgr.simflowDao.firstActivation(dev);
					return flowGift!=null;
				}else {
					if ("DEACTIVATED_NAME".equals(lastSimBaseinfo.status)) {
						int result = AppLib.getInstance().devnetMgr.simflowDao.setStatusFlagActivation(dev);
						return result == 0;
					}
					return false;
				}

			}

			@Override
			protected void onPostExecute(Boolean result) {

				if (result) {
					SimBaseinfo lastSimBaseinfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(dev);
					// With a gift, a dialog reports it, and the refresh of plans and flow waits
					// until the user confirms through userKnowDone. Without a gift, a success
					// toast is shown and the refresh starts at once.
					if (flowGift != null) {
						//激活成功 赠送流量弹框
						SimFirstActivateSucDialog simFirstActivateSucDialog = new SimFirstActivateSucDialog(
								context);
						// The base info is read again after activation. An "ACTIVATED_NAME" status
						// shows the gift's free months and formatted free flow; any other status
						// shows the no-flow tip.
						if ("ACTIVATED_NAME".equals(lastSimBaseinfo.status)) {

							simFirstActivateSucDialog.setFlowGiveTipTvText(String.format(
									getString(R.string.sim_first_activate_give_flow_tip),
									String.valueOf(flowGift.freeMonths), SimCardParamInfo.getFlowShowStr(flowGift.freeRatePlan)));

						} else {

							simFirstActivateSucDialog
									.setFlowGiveTipTvText(getString(R.string.sim_first_activate_no_flow_tip));

						}
						simFirstActivateSucDialog.setUserKnowCallback(new SimFirstActivateSucDialog.UserKnowCallback() {

							@Override
							public void userKnowDone() {
								initRatePlanLy();
								queryFlowfromSerOrDev(true);
								querySimRatePlan();
							}
						});
						simFirstActivateSucDialog.show();
					} else {
						VToast.makeShort(R.string.sim_activated_successed);
						initRatePlanLy();
						queryFlowfromSerOrDev(true);
						querySimRatePlan();
					}
				}else {
					// Re-enables the button only on failure, so the user can retry.
					simEnableBtn.setClickable(true);
					VToast.makeShort(R.string.sim_activated_failed);
				}
			}

			@Override
			protected void onPreExecute() {
				simEnableBtn.setClickable(false);
			}
			
		});
	}
	
	/**
	 * After the local base-info check finishes, initRatePlanLy decides again from
	 * dev.simCardParamInfo whether the plan details or the activation controls show.
	 */
	private void checkSimState() {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				boolean result = false;
				result = (AppLib.getInstance().devnetMgr.simflowDao.checkSimBaseinfo(dev) != null);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				initRatePlanLy();
			}
		});
	}
	
	/**
	 * Chooses between plan details and activation controls. The normal state is tested first; if
	 * neither state holds, no visibility changes.
	 */
	private void initRatePlanLy() {
		VLog.d(tag, "initRatePlanLy dev.simCardParamInfo:"+dev.simCardParamInfo.toString());
		if (dev.simCardParamInfo.isSimFLowShowNormalState()) {
			ratePlanDetailLy.setVisibility(View.VISIBLE);

			simEnableBtn.setVisibility(View.GONE);
			enbleTip.setVisibility(View.GONE);
		}else if (dev.simCardParamInfo.isNeedSimEnableTip()) {
			// Restores clickability here as well, because the activation task leaves the button
			// disabled after a success.
			simEnableBtn.setClickable(true);
			ratePlanDetailLy.setVisibility(View.GONE);

			simEnableBtn.setVisibility(View.VISIBLE);
			enbleTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the no-network banner whenever NetworkUtils reports no internet at the moment of the
	 * call, and hides it otherwise.
	 */
	private void refreshNetworkTip() {
		VLog.d(tag, "refreshNetworkTip() NetworkUtils.isInternetConnected()"+NetworkUtils.isInternetConnected());
		if (NetworkUtils.isInternetConnected()) {
			networkTip.setVisibility(View.GONE);
		} else {
			networkTip.setVisibility(View.VISIBLE);
		}
	}
}
