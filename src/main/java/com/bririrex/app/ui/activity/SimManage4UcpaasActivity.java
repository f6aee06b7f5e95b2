/*
 * Shows the SIM card and data-flow state of one device and lets the user activate the card, view
 * usage history, recharge or buy a card, with navigation to follow-on screens. onCreate looks up
 * the device from the "devUuid" and "bssid" extras and finishes if none matches. Each onResume
 * starts a background query through simflowDao, and a successful result goes to refreshData, which
 * reloads the stored SimBaseinfo and hands off to refreshSimStatus and refreshSimData to set
 * panels, the wave ball and the purchase button. Activation first runs netMgr's internet
 * connection task, then a background first-activation call whose SimFlowGift decides which panels
 * refreshSimStatus shows. isCreate is true from onCreate until onPause, so a loading dialog is
 * shown and dismissed only around the query of the first resume.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowGift;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.WaveBallView;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * Implements View.OnClickListener so that initListener can register this activity on each
 * clickable view and onClick can dispatch on the view id.
 */
public class SimManage4UcpaasActivity extends AbsActionbarActivity implements View.OnClickListener {

    public static final String tag = "SimManage4UcpaasActivity";

    /**
     * Set to this in onCreate after the device lookup succeeds; it is cast to Activity for the
     * ServerUiUtils logon checks in onClick.
     */
    private Context context;

    /**
     * 是否可见
     */
    public static final int NOT_SHOW = 0;
    /**
     * 激活sim卡
     */
    public static final int ACIVATE_SIM = 1;
    /**
     * 充值流量
     */
    public static final int CHARGE_FLOW = 2;
    /**
     * 购买流量卡
     */
    public static final int PURCHASE_SIM = 3;

    /**
     * Resolved once in onCreate; the activity finishes there when it is null, so the other methods
     * read it without a null check.
     */
    private Device dev;
    /**
     * Set only by the activation task, and stays null if activation returns null; refreshSimStatus
     * uses its presence to show the gift panel instead of the normal flow panel.
     */
    private SimFlowGift simFlowGift;
    /**
     * Null until a query or activation has stored card info; refreshData replaces it with the
     * stored copy each time it runs.
     */
    private SimBaseinfo simBaseinfo;
    /**
     * 流量信息获取dao层
     */
    private SimflowDao simflowDao;

    /**
     * Used only during activation, to read the last network status of the device.
     */
    private DevnetDao devnetDao;
    private WaveBallView waveBallView;
    private View simEnableBtn;
    /**
     * 已用流量
     */
    private TextView usedFlowTv;
    /**
     * tvFlowAlarm is hidden only on the normal-colour branch of refreshSimData; the alarm branch
     * leaves its visibility as it was.
     */
    private TextView tvFlowAlarm,tvPackageDetails;
    private TextView tvFlowExpiryDate, tvFlowActivateGift;
    private RelativeLayout networkTip;
    /**
     * Holds the traffic-management menu item; onCreateOptionsMenu sets its visibility each time
     * the menu is rebuilt.
     */
    private MenuItem item;
    /**
     * refreshData shows exactly one of these two views, chosen by the card category.
     */
    private View viewSupprotSimCard, viewNotSupportSimCard;
    private TextView tvSimCardNumber,tvFuelPackForThisMonth;

    /**
     * 线下卡窗口
     */
    private LinearLayout llInsertSimCardAlarm;
    private TextView rechargeBtn;
    /**淘宝流量包充值Fllayout**/
    private FrameLayout rechargeFllayout;
    
    /**
     * Passed to show() of the loading dialog in queryFlowfromSerOrDev.
     */
    private static final int DLG_SHOW_TIME = 30;
    private RelativeLayout flowTipsRllayout;
    private TextView flowTipsTv;

    private LinearLayout aLiPackageDescLlayout;
    private ImageView switchPackageIv;
    private TextView packageOneTv;
    private TextView packageTwoTv;
    private LinearLayout aliPackageRemainLayout;
    private RelativeLayout noStartPackageLayout;
    private TextView remainFlowTv;
    private TextView remainDayTv;

    private DeviceService devMgr;
    private TextView tvPurchase;

    /**
     * Toggle state for the not-started package list; it starts false, so the first tap on the
     * package row reveals the package lines.
     */
    private boolean notStartPackageVisible = false;

    // 是否界面初始化
    private boolean isCreate = false;

    /**
     * Activates the SIM only once internet is reachable: netMgr's connection task reports whether
     * the destination is reachable, and activation starts either from the pre-check or from the
     * final connect result.
     */
    private void activateSimcard() {
        netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public boolean onPreConn(boolean dst, boolean isSuccess) {
                // When dst is already true, activation starts at once; otherwise the open dialogs
                // are replaced by a waiting dialog that stays until onConnectResult dismisses it.
                if (dst) {
                    activateSimcardWhenNetOk();
                } else {

                    VDialog.dismissAll();

                    WaitingDialog.createGeneralDialog(context, getString(R.string.comm_con_wait_internet_switch))
                            .show(50);
                }
                return dst;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean dst, boolean isSuccess) {
                // Updates the no-network banner and closes the waiting dialog before deciding, so
                // the dialog is gone whether or not activation follows.
                refreshNetworkTip();
                VDialog.dismissAll();
                if (dst) {
                    activateSimcardWhenNetOk();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }

            @Override
            public void onException(int resultCode) {
            }
        });
    }

    /**
     * 启用Simcard触碰
     */
    private void activateSimcardWhenNetOk() {
        // Runs the activation calls on a worker thread and applies the result on the UI thread; a
        // null result counts as failure.
        AsyncTask<Object, Void, SimFlowGift> task = new AsyncTask<Object, Void, SimFlowGift>() {
            @Override
            protected SimFlowGift doInBackground(Object... params) {

                // The device manager is told the device is disconnected before the activation
                // request is sent.
                devMgr.deviceDisconnected(dev);

                // 触碰首卡激活
                simFlowGift = simflowDao.firstActivation(dev);

                // If the last stored network status says the device is bound to nobody, binding
                // authority is requested for its UUID; a null status skips this.
                DevnetStatus status = devnetDao.getLastStatus(dev.devUuid);
                if (status != null && status.isBindedNone()) {
                    AppLib.getInstance().devnetMgr.bindAuthority(dev.devUuid);
                }

                return simFlowGift;
            }

            @Override
            protected void onPostExecute(SimFlowGift result) {
                // refreshNetworkTip is called on the main thread here, so it updates the banner
                // directly.
                refreshNetworkTip();
                // On failure the button is made clickable again so the user can retry; on success
                // it stays unclickable because the card is no longer new.
                if (result == null) {
                    simEnableBtn.setClickable(true);
                    VToast.makeShort(R.string.sim_activated_failed);
                    return;
                } else {
                    simBaseinfo = simflowDao.getLastSimBaseinfo(dev);
                }
                // refreshData reloads the card info and, through refreshSimStatus, shows the gift
                // panel built from the simFlowGift set in doInBackground.
                refreshData();
            }

            @Override
            protected void onPreExecute() {
                // Blocks repeat taps while the activation request is in flight.
                simEnableBtn.setClickable(false);
            }
        };
        SystemUtils.asyncTaskExec(task);
    }

    /**
     * Relies on initView having set simEnableBtn, rechargeBtn, noStartPackageLayout and
     * tvPurchase, so it must run after it.
     */
    private void initListener() {
        simEnableBtn.setOnClickListener(this);
        findViewById(R.id.back_to_device).setOnClickListener(this);
        findViewById(R.id.sim_flow_use_detail_ly).setOnClickListener(this);
        findViewById(R.id.sim_flow_handle_ly).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        noStartPackageLayout.setOnClickListener(this);
        tvPurchase.setOnClickListener(this);

    }

    /**
     * 设置设备界面
     */
    private void initView() {
        // Only looks up views and stores them in fields; it sets no content and reads no data.
        networkTip = (RelativeLayout) findViewById(R.id.no_network_tip);
        waveBallView = (WaveBallView) findViewById(R.id.flow_statistic_wavaball_view);
        tvFlowExpiryDate = (TextView) findViewById(R.id.tv_flow_expiry_date);
        tvFlowActivateGift = (TextView) findViewById(R.id.tv_flow_activate_give);
        usedFlowTv = (TextView) findViewById(R.id.sim_used_dataflow);
        simEnableBtn = findViewById(R.id.sim_enable_btn);
        tvFlowAlarm = (TextView) findViewById(R.id.tv_flow_alarm);
        tvSimCardNumber = (TextView) findViewById(R.id.tv_sim_card_number);
        tvPackageDetails = (TextView) findViewById(R.id.tv_package_details);
        tvFuelPackForThisMonth = (TextView) findViewById(R.id.tv_fuel_pack_for_this_month);
        viewSupprotSimCard = findViewById(R.id.view_support_sim_card);
        viewNotSupportSimCard = findViewById(R.id.view_not_support_sim_card);
        llInsertSimCardAlarm = (LinearLayout) findViewById(R.id.ll_insert_sim_card_alarm);

        rechargeBtn = (TextView) findViewById(R.id.btn_prepaid_phone_immediately);
        flowTipsRllayout = (RelativeLayout) findViewById(R.id.rl_flow_tips);
        flowTipsTv = (TextView) findViewById(R.id.tv_flow_tips);

        aLiPackageDescLlayout = (LinearLayout) findViewById(R.id.ll_package_desc);
        switchPackageIv = (ImageView) findViewById(R.id.iv_switch_package);
        packageOneTv = (TextView) findViewById(R.id.tv_package_one);
        packageTwoTv = (TextView) findViewById(R.id.tv_package_two);

        aliPackageRemainLayout = (LinearLayout) findViewById(R.id.ll_ali_flow);
        noStartPackageLayout = (RelativeLayout) findViewById(R.id.rl_nostart_package);
        remainFlowTv = (TextView) findViewById(R.id.tv_remain_flow_value);
        remainDayTv = (TextView) findViewById(R.id.tv_remain_day_value);
        rechargeFllayout = (FrameLayout) findViewById(R.id.fl_recharge_btn);

        tvPurchase = (TextView) findViewById(R.id.tv_purchase);
    }

    /**
     * 查询从服务器或者设备
     */
    @SuppressLint("StaticFieldLeak")
    private void queryFlowfromSerOrDev() {

        // Asks simflowDao for card info; a null result is shown as a network error and leaves the
        // current simBaseinfo untouched.
        AsyncTask<Object, Void, SimBaseinfo> task = new AsyncTask<Object, Void, SimBaseinfo>() {
            @Override
            protected SimBaseinfo doInBackground(Object... params) {
                return simflowDao.checkSimBaseinfo(dev);
            }

            @Override
            protected void onPostExecute(SimBaseinfo result) {
                // Dismisses the dialog only when onPreExecute would have opened it; isCreate can
                // turn false in between if the activity pauses, and then the dialog stays until
                // its own display time runs out.
                if (isCreate) {
                    WaitingDialog.dismissGeneralDialog();
                }
                if (result != null) {
                    simBaseinfo = result;
                    refreshData();
                } else {
                    VLog.v(tag, "result == null");
                    VToast.makeLong(R.string.svr_network_err);
                }
                // Rebuilds the options menu on both success and failure, because the
                // traffic-management item depends on simBaseinfo.
                supportInvalidateOptionsMenu();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Closes any dialog still open, such as the activation waiting dialog, before a
                // new query starts.
                VDialog.dismissAll();
                if (isCreate) {
                    WaitingDialog.createGeneralDialog(context,
                            context.getResources().getString(R.string.hard_loading)).show(DLG_SHOW_TIME);
                }
            }
        };
        SystemUtils.asyncTaskExec(task);

    }

    /**
     * Redraws the whole screen from the last stored card info; nothing changes when none is
     * stored. Category 2 shows the not-supported view; any other category, for example 4, shows
     * the supported view and fills it.
     */
    private void refreshData() {
        simBaseinfo = simflowDao.getLastSimBaseinfo(dev);
        if (simBaseinfo == null) {
            return;
        }

        VLog.v(tag, "simBaseinfo.category" + simBaseinfo.category + "simBaseinfo.iccid" + simBaseinfo.iccid);
        long now = System.currentTimeMillis();
        VLog.d(tag, "----initData():" + now + "dev.isConnected:" + dev.isConnected + "  ");
        if (simBaseinfo != null && simBaseinfo.category != 2) {
            viewSupprotSimCard.setVisibility(View.VISIBLE);
            viewNotSupportSimCard.setVisibility(View.GONE);
            refreshSimStatus();
            refreshSimData();
            // Forces the wave ball to redraw with the colours and percent just set.
            waveBallView.invalidate();
        } else {
            viewSupprotSimCard.setVisibility(View.GONE);
            viewNotSupportSimCard.setVisibility(View.VISIBLE);
            VLog.v(tag, "not support sim card.");
        }
    }

    /**
     * Builds an alarm message by checking, in order, lack of flow, upcoming expiry and past
     * expiry; the first match wins and no match gives an empty string. Each message except the
     * 90-day one is formatted with the discount.
     */
    private String getFLowAlarmTips(int category) {

        // Formats the discount with Double.toString, so a discount of 8.5 becomes "8.5".
        String discount = Double.toString(simBaseinfo.discount);

        if (simBaseinfo.isFlowLack()) {
            if (simBaseinfo.remainFlow == 0) {
                return String.format(getString(R.string.title_flow_useup_tips), discount);
            }
            return String.format(getString(R.string.title_flow_lack_tips), discount);
        }
        if (simBaseinfo.isFlowExpiredAlarm()) {

            return String.format(getString(R.string.title_flow_expire_alarm), discount);

        }
        if (simBaseinfo.isFlowSimHasExpired()) {
            // 套餐过期
            if (simBaseinfo.isALI_JD()) {
                long l1 = System.currentTimeMillis() - simBaseinfo.expiryDate;
                // 90L forces long arithmetic: 90 days is 7,776,000,000 ms, which would overflow an
                // int. A card that expired 100 days ago gets the 90-day message; one that expired
                // 10 days ago gets the message with its expiry date.
                if (l1 >= 90L * 24 * 60 * 60 * 1000) {
                    return getString(R.string.title_ali_flow_has_expire_90);
                }
                return String.format(getString(R.string.title_ali_flow_has_expire),
                        TimeUtils.formatYYMMddData(simBaseinfo.expiryDate), discount);
            } else {
                return String.format(getString(R.string.title_flow_has_expire), discount);
            }
        }
        return "";
    }

    /**
     * Sets only the recharge button text for CHARGE_FLOW and PURCHASE_SIM; visibility of the frame
     * was already set in refreshSimStatus, and NOT_SHOW hides it. ACIVATE_SIM and any other value
     * leave the button as it is.
     */
    private void refreshPurchaseBtn(int type) {
        switch (type) {
        case NOT_SHOW:
            rechargeFllayout.setVisibility(View.GONE);
            break;
        case CHARGE_FLOW:
            rechargeBtn.setText(getString(R.string.title_sim_recharge));
            break;
        case PURCHASE_SIM:
            rechargeBtn.setText(getString(R.string.title_sim_buy));
            break;
        default:
            break;
        }
    }

    /**
     * A new card gets a grey ball showing 0 and the method returns early, so the used flow, tips,
     * expiry text and purchase button are not updated for it.
     */
    private void refreshSimData() {
        waveBallView.setCriclebackColor(getResources().getColor(R.color.white_alpha0));
        if (simBaseinfo.isNewCard()) {
            waveBallView.setTextColor(getResources().getColor(R.color.color_afafaf));
            waveBallView.setTitleColor(getResources().getColor(R.color.color_afafaf));
            waveBallView.setWaterColor(getResources().getColor(R.color.color_afafaf));
            waveBallView.setInnerCicleColor(getResources().getColor(R.color.color_dcdcdc));
            waveBallView.setFlowDataStr(SimCardParamInfo.getFlowShowStr(0));
            waveBallView.setPercent(0);

            return;
        }
        // 显示已用流量
        usedFlowTv.setText(SimCardParamInfo.getFlowShowStr(simBaseinfo.usedMonth) + SimCardParamInfo.getFlowShowUnit(simBaseinfo.usedMonth));

        String str = SimCardParamInfo.getFlowShowStr(simBaseinfo.remainFlow);
        waveBallView.setFlowDataStr(str);
        waveBallView.setFlowUnit(SimCardParamInfo.getFlowShowUnit(simBaseinfo.remainFlow));
        // 百分比显示
        if (simBaseinfo.totalFlow > 0) {
            waveBallView.setPercent(simBaseinfo.remainFlow / simBaseinfo.totalFlow);
        }else {
            waveBallView.setPercent(0);
        }

        // Red text and water mark a card that is in alarm or overdue; otherwise the default blue
        // water is used.
        if (simBaseinfo.isFlowAlarm() || simBaseinfo.isFlowOverdue()) {
            // 如果欠费或过期，水球显示颜色、字体变色
            waveBallView.setTextColor(getResources().getColor(R.color.color_e60a14));
            waveBallView.setTitleColor(getResources().getColor(R.color.color_3e3e3e));
            waveBallView.setWaterColor(getResources().getColor(R.color.color_87e60a14));
            waveBallView.setInnerCicleColor(getResources().getColor(R.color.color_dcdcdc));
        } else {
            // 如果未欠费、过期，则使用默认颜色
            waveBallView.setTextColor(getResources().getColor(R.color.comm_text_color_black));
            waveBallView.setTitleColor(getResources().getColor(R.color.color_3e3e3e));
            waveBallView.setWaterColor(getResources().getColor(R.color.color_871E7DFF));
            waveBallView.setInnerCicleColor(getResources().getColor(R.color.color_dcdcdc));
            tvFlowAlarm.setVisibility(View.GONE);
        }

        // An overdue card shows a fixed overdue tip in place of the expiry date, which is
        // formatted by formatTime.
        if (simBaseinfo.isFlowOverdue()) {
            tvFlowExpiryDate.setText(R.string.sim_card_flow_overdue_tip);
        } else {
            tvFlowExpiryDate.setText(MessageFormat.format(getString(R.string.sim_card_flow_expiry_date), formatTime(simBaseinfo.expiryDate)));
        }
        // An empty desc shows the insert-card alarm instead of the tips bar.
        showFlowTips(simBaseinfo.desc);

        // btnDesc uses the same values as the NOT_SHOW, CHARGE_FLOW and PURCHASE_SIM constants.
        refreshPurchaseBtn(simBaseinfo.btnDesc);

        // ALI_JD cards swap the normal flow panel for the remaining-flow and remaining-days panel
        // plus the package list.
        if (simBaseinfo.isALI_JD()) {
            aLiPackageDescLlayout.setVisibility(View.VISIBLE);
            aliPackageRemainLayout.setVisibility(View.VISIBLE);
            // The value shown in the remaining-flow field is built from remainFlow.
            String remainFlow = SimCardParamInfo.getFlowShowStr(simBaseinfo.remainFlow) + SimCardParamInfo.getFlowShowUnit(simBaseinfo.remainFlow);
            remainFlowTv.setText(remainFlow);
            // A daySpace of 12 gives "12" followed by the day string.
            String remainDay = simBaseinfo.daySpace + getString(R.string.title_day);
            remainDayTv.setText(remainDay);

            findViewById(R.id.ll_flow_normal).setVisibility(View.GONE);

            //流量包详情
            if (simBaseinfo.extend != null && simBaseinfo.extend.size() > 0) {
                noStartPackageLayout.setVisibility(View.VISIBLE);
                // One package fills only the first line, without its order; two packages fill both
                // lines with their order. Three or more leave the lines unset and hide the
                // recharge frame.
                if (simBaseinfo.extend.size() == 1) {
                    SimBaseinfo.Package packageOne = simBaseinfo.extend.get(0);
                    packageOneTv.setText(String.format("%s | %s", packageOne.packageName, packageOne.desc));
                } else if (simBaseinfo.extend.size() == 2) {
                    SimBaseinfo.Package packageOne = simBaseinfo.extend.get(0);
                    SimBaseinfo.Package packageTwo = simBaseinfo.extend.get(1);
                    packageOneTv.setText(String.format("%s | %s | %s", packageOne.order, packageOne.packageName, packageOne.desc));
                    packageTwoTv.setText(String.format("%s | %s | %s", packageTwo.order, packageTwo.packageName, packageTwo.desc));
                } else {
                    rechargeFllayout.setVisibility(View.GONE);
                }
            } else {
                noStartPackageLayout.setVisibility(View.GONE);
            }
        } else {
            aLiPackageDescLlayout.setVisibility(View.INVISIBLE);
            aliPackageRemainLayout.setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_flow_normal).setVisibility(View.VISIBLE);
        }
        // Checked last so it overrides the visibility set above: a value of 90 or more hides the
        // expiry date and package details. A value of exactly 90 also passes the menu check in
        // onCreateOptionsMenu.
        if (simBaseinfo.expiryProtectDate >= 90) {
           tvFlowExpiryDate.setVisibility(View.GONE);
           tvPackageDetails.setVisibility(View.GONE);
        }

    }

    /**
     * Uses TimeUtils.formatCommonData when the app language string is "zh_CN", and
     * TimeUtils.formatDate with true for every other language.
     */
    private String formatTime(long time) {
        String en = "zh_CN";
        if (en.equals(LanguageUtils.getAppLanStr())) {
            return TimeUtils.formatCommonData(time);
        }
        return TimeUtils.formatDate(time, true);
    }

    /**
     * Maps 1 to 9 to the matching Chinese numeral; any other value gives an empty string.
     */
    private String getNumString(int i) {
        switch (i) {
        case 1:
            return "一";
        case 2:
            return "二";
        case 3:
            return "三";
        case 4:
            return "四";
        case 5:
            return "五";
        case 6:
            return "六";
        case 7:
            return "七";
        case 8:
            return "八";
        case 9:
            return "九";
        default:
            break;
        }
        return "";
    }

    /**
     * Chooses one of three layouts: a new card shows only the new-card panel; an active card with
     * no gift from this screen shows the normal panel; an active card just activated here shows
     * the gift panel. The iccid line is filled in every case.
     */
    private void refreshSimStatus() {

        tvSimCardNumber.setText(String.format(getString(R.string.sim_card_number), simBaseinfo.iccid));

        if (simBaseinfo.isNewCard()) {
            // 首卡，尚未激活
            tvFlowExpiryDate.setVisibility(View.GONE);
            tvFlowActivateGift.setVisibility(View.GONE);
            findViewById(R.id.ll_flow_normal).setVisibility(View.GONE);
            findViewById(R.id.ll_flow_new_card).setVisibility(View.VISIBLE);
            // The same view as rechargeBtn, looked up again by id.
            findViewById(R.id.btn_prepaid_phone_immediately).setVisibility(View.GONE);
            findViewById(R.id.ll_flow_activate_ok).setVisibility(View.GONE);
            rechargeFllayout.setVisibility(View.GONE);

        } else {

            if (simFlowGift == null) {
                tvFlowExpiryDate.setVisibility(View.VISIBLE);
                tvFlowActivateGift.setVisibility(View.GONE);
                findViewById(R.id.ll_flow_normal).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_flow_new_card).setVisibility(View.GONE);
                findViewById(R.id.btn_prepaid_phone_immediately).setVisibility(View.VISIBLE);
                WareActivityRule activityRule = dev.getWareActivityRule();
                // The promotion icon beside the recharge button is shown only when the device has
                // a ware activity rule whose real type is 3.
                findViewById(R.id.iv_prepaid_phone_immediately).setVisibility((activityRule != null && activityRule.getRealWareRuleType() == 3) ? View.VISIBLE : View.GONE);
                findViewById(R.id.ll_flow_activate_ok).setVisibility(View.GONE);
                rechargeFllayout.setVisibility(View.VISIBLE);

            } else {

                tvFlowActivateGift.setVisibility(View.VISIBLE);
                tvFlowExpiryDate.setVisibility(View.VISIBLE);
                // The default text uses the per-day gift string with flow then days; when
                // ratePlanType is RATE_PLAN_TYPE_MONTHS it is replaced by the monthly string with
                // months then flow, so the argument order must match each string resource.
                String monthTime = String.valueOf(simFlowGift.freeDays);
                String monthTime2 = String.valueOf(simFlowGift.freeMonths);
                String freeFlow = SimCardParamInfo.getFlowShowStr(simFlowGift.freeRatePlan);
                String time = String.format(getString(R.string.sim_first_activate_give_flow_tip_days), freeFlow, monthTime);
                          
                if (simFlowGift.ratePlanType == SimFlowGift.RATE_PLAN_TYPE_MONTHS) {
                    time = String.format(getString(R.string.sim_first_activate_give_flow_tip), monthTime2, freeFlow);
                } 
                tvFlowActivateGift.setText(time);
                findViewById(R.id.ll_flow_normal).setVisibility(View.GONE);
                findViewById(R.id.ll_flow_new_card).setVisibility(View.GONE);
                findViewById(R.id.btn_prepaid_phone_immediately).setVisibility(View.VISIBLE);
                WareActivityRule activityRule = dev.getWareActivityRule();
                findViewById(R.id.iv_prepaid_phone_immediately).setVisibility((activityRule != null && activityRule.getRealWareRuleType() == 3) ? View.VISIBLE : View.GONE);

                findViewById(R.id.ll_flow_activate_ok).setVisibility(View.VISIBLE);
                rechargeFllayout.setVisibility(View.VISIBLE);
            }
            // Only ALI_JD cards show the package-details line with the package name; other cards
            // hide it and the monthly fuel-pack row.
            if (!simBaseinfo.isALI_JD()) {
                findViewById(R.id.ll_fuel_pack_for_this_month).setVisibility(View.GONE);
                findViewById(R.id.tv_package_details).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_package_details).setVisibility(View.VISIBLE);
                tvPackageDetails.setText(String.format(getString(R.string.package_detail),simBaseinfo.packageName));
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showFlowTips(String str) {

        // Exactly one of the tips bar and the insert-card alarm is visible afterwards.
        if (TextUtils.isEmpty(str)) {
            flowTipsRllayout.setVisibility(View.GONE);
            llInsertSimCardAlarm.setVisibility(View.VISIBLE);
        } else {
            llInsertSimCardAlarm.setVisibility(View.GONE);
            flowTipsRllayout.setVisibility(View.VISIBLE);
            flowTipsTv.setText(str);
        }
    }

    /**
     * 套餐信息开关
     */
    private void switchPackage() {
        // Flips notStartPackageVisible and the arrow icon together; the lines are made INVISIBLE
        // rather than GONE, so they keep their space when hidden.
        if (notStartPackageVisible) {
            notStartPackageVisible = false;
            switchPackageIv.setImageResource(R.drawable.ic_arrow_bottom);
            packageOneTv.setVisibility(View.INVISIBLE);
            packageTwoTv.setVisibility(View.INVISIBLE);
        } else {
            notStartPackageVisible = true;
            switchPackageIv.setImageResource(R.drawable.ic_arrow_up);
            packageOneTv.setVisibility(View.VISIBLE);
            packageTwoTv.setVisibility(View.VISIBLE);
        }
    }

    private void refreshNetworkTip() {
        // Called from background callbacks as well, so off the main thread it re-posts itself
        // through runOnUi and returns; the view is changed only on the main thread.
        if (!SystemUtils.isInMainThread()) {
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    refreshNetworkTip();
                }
            });
            return;
        }
        VLog.d(tag, "refreshNetworkTip() NetworkUtils.isInternetConnected()" + NetworkUtils.isInternetConnected());
        if (NetworkUtils.isInternetConnected()) {
            networkTip.setVisibility(View.GONE);
        } else {
            networkTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Every action that leads to a server screen, except opening the usage history, first checks
     * internet, and most refuse a new card with a toast; the screen opens from the logon callback
     * whatever isSuccess reports.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sim_enable_btn) {
            activateSimcard();
        } else if (id == R.id.back_to_device) {
            // Marks the device disconnected, then reconnects through DeviceConnectUtils and
            // finishes when the callback fires, whatever object it receives.
            devMgr.deviceDisconnected(dev);
            DeviceConnectUtils.connAndCallback(dev, new VCallBack() {

                @Override
                public Object callBack(Object object) {
                    finish();
                    return null;
                }
            });
        } else if (id == R.id.sim_flow_use_detail_ly) {
            // Nothing happens here until a query has filled in simBaseinfo.
            if (simBaseinfo == null) {
                return;
            }
            if (simBaseinfo.isNewCard()) {
                VToast.makeLong(R.string.sim_first_enable_tip);
                return;
            }
            // The history screen gets the iccid and category read when the callback runs.
            ServerUiUtils.checkLogonAndDoSomething((Activity) context, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean isSuccess) {
                    Intent intent = new Intent(context, SimFlowHisRecordUsedActivity.class);
                    intent.putExtra("bundle_iccid", simBaseinfo.iccid);
                    intent.putExtra("bundle_sim_card_type", simBaseinfo.category);
                    startActivity(intent);
                }
            });

        } else if (id == R.id.sim_flow_handle_ly) {
            // 无网络则不执行
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeLong(R.string.sim_no_network_tip);
                return;
            }
            // simBaseinfo is read without a null check here, so this handler relies on a query
            // having stored card info first.
            if (simBaseinfo.isNewCard()) {
                VToast.makeLong(R.string.sim_first_enable_tip);
                return;
            }

            ServerUiUtils.checkLogonAndDoSomething((Activity) context, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean isSuccess) {

                    Intent intent = new Intent(context, SimFlowBusinessUcpaasActivity.class);
                    intent.putExtra("devUuid", dev.devUuid);
                    intent.putExtra("bssid", dev.bssid);
                    startActivity(intent);
                }
            });

        } else if (id == R.id.btn_prepaid_phone_immediately) {
            // 无网络则不执行
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeLong(R.string.sim_no_network_tip);
                return;
            }

            if (simBaseinfo.isNewCard()) {
                VToast.makeLong(R.string.sim_first_enable_tip);
                return;
            }
            ServerUiUtils.checkLogonAndDoSomething((Activity) context, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean isSuccess) {
                    Intent intent ;
                   // Category 4 opens the SIM box purchase screen; every other category opens the
                   // Ucpaas screen.
                   if (simBaseinfo.category == 4) {
                        intent = new Intent(context, SimFlowBusinessSimBoxActivity.class);
                    } else {
                       intent = new Intent(context, SimFlowBusinessUcpaasActivity.class);
                   }
                    intent.putExtra("devUuid", dev.devUuid);
                    intent.putExtra("bssid", dev.bssid);
                    // Marks the request as a new-card purchase only when btnDesc equals
                    // PURCHASE_SIM, that is 3; the current alarm text is passed along as well.
                    intent.putExtra("is_buy_new_sim", simBaseinfo.btnDesc == PURCHASE_SIM);
                    intent.putExtra("flow_alarm_tips", simBaseinfo.desc);
                    startActivity(intent);
                }
            });

        } else if (id == R.id.setting_btn) {
            // Opens the system settings screen by its action string.
            startActivity(new Intent("android.settings.SETTINGS"));
        } else if (id == R.id.rl_nostart_package) {
            switchPackage();
        } else if (id == R.id.tv_purchase) {
            // 无网络则不执行
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeLong(R.string.sim_no_network_tip);
                return;
            }

            // Always starts a new-card purchase, and unlike the recharge button it does not refuse
            // a new card.
            ServerUiUtils.checkLogonAndDoSomething((Activity) context, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean isSuccess) {
                    Intent intent = new Intent(context, SimFlowBusinessUcpaasActivity.class);
                    intent.putExtra("devUuid", dev.devUuid);
                    intent.putExtra("bssid", dev.bssid);
                    intent.putExtra("is_buy_new_sim", true);
                    intent.putExtra("flow_alarm_tips", simBaseinfo.desc);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * setContentView must run before initView, since the views are looked up from that layout. The
     * device lookup comes before any field setup, so a missing device finishes the activity
     * without touching the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.sim_manage);
        setContentView(R.layout.simcard_manage_4ucpaas_activity_layout);
        String devUuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        // Yields null when no known device matches both extras, including when an extra is
        // missing.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        if (dev == null) {
            finish();
            return;
        }
        this.context = this;
        isCreate = true;
        simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
        devnetDao = AppLib.getInstance().devnetMgr.devnetDao;
        devMgr = AppLib.getInstance().devMgr;
        initView();
        initListener();
    }

    /**
     * The item is visible only when card info is loaded, the card is ALI_JD and expiryProtectDate
     * is at most 90. Before the first query finishes simBaseinfo is null, so the item starts
     * hidden until the query invalidates the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_traffic_management, menu);
        item = menu.findItem(R.id.action_traffic_management);
        if (simBaseinfo != null && simBaseinfo.isALI_JD() && simBaseinfo.expiryProtectDate <= 90) {
                item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item) {
        int id = menu_item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_traffic_management) {
            // Reads the ids from the launching intent again instead of from dev, and routes only
            // when both are present.
            String devUuid = getIntent().getStringExtra("devUuid");
            String bssid = getIntent().getStringExtra("bssid");
            //流量管理
            if (devUuid != null && bssid != null) {
                DeviceKtIntents.routeToSimFlow(SimManage4UcpaasActivity.this, devUuid, bssid);
            }
            return true;
        }
        return super.onOptionsItemSelected(menu_item);
    }

    /**
     * Clearing isCreate means later resumes query silently, without the loading dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isCreate = false;
    }

    /**
     * Queries on every resume so returning from a recharge or purchase screen shows fresh data;
     * the dev check repeats the guard from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dev == null) {
            finish();
            return;
        }
        refreshNetworkTip();
        queryFlowfromSerOrDev();
        supportInvalidateOptionsMenu();
    }

    private void handleData(SimBaseinfo simBaseinfo) {
    }
}
