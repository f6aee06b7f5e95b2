/*
 * Shows a camera device's current work mode as one of five status rows, and lets the user open the
 * device's remote event details or ask it to switch between standby and parking mode.
 * setDeviceAndActivity stores the device and host activity and draws the status. Each click goes
 * through CarCheckHelper, then an internet check, then a background cloud login and user-auth
 * check, and only then reaches the chosen action. The standby and parking paths run on AsyncTasks
 * and share one waitingDialog. They report back through onSwitchSuccess or onSwitchFailed, which
 * post to the application's UI handler, while msgArrival redraws the status when a matching
 * device-change message arrives.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.devmgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.network.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.service.RemoteResponseCallback;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskDispatcher;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.DevRemoteEventDetailShowActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.vcameraclient.R;

import org.json.JSONException;
import org.json.JSONObject;

public class G4DevListMoreInfoView extends LinearLayout implements View.OnClickListener, IMsgObserver {
    private Context                     context;
    private View                        rootView;
    /**
     * Shared by the standby and parking flows. Their onPreExecute creates it only when it is null,
     * and a success or failure that dismisses it sets it back to null, so the next flow builds a
     * new one.
     */
    private LoadingDialog               waitingDialog;
    private CameraDevice                device;
    private LinearLayout                devAllStateLayout;
    private TextView                    switchToStandbyModeText;
    private TextView                    switchToParkingModeText;
    
    private ImageView                   normalStatusIcon;
    private ImageView                   standbyStatusIcon;
    private ImageView                   parkingStatusIcon;
    private ImageView                   offlineStatusIcon;
    private ImageView                   powerOffStatusIcon;
    
    private RelativeLayout                   normalStatusLayout;
    private RelativeLayout                   standbyStatusLayout;
    private RelativeLayout                   parkingStatusLayout;
    private RelativeLayout                   offlineStatusLayout;
    private RelativeLayout                   powerOffStatusLayout;
    
    private Activity                    activity;
    private VodService                  vodManager;
    /**
     * Set while an auth check is running; any checkAuthThenSwitch call in that time is dropped, so
     * only one check and one switch run at a time.
     */
    private boolean                     checkingUserAuth = false;


    /**
     * Each constructor ends in initView, so the layout, view lookups and click listeners are ready
     * whether the view is built from code or from XML.
     */
    public G4DevListMoreInfoView(Context context) {
        super(context);
        initView(context);
    }

    public G4DevListMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public G4DevListMoreInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById lookups below search inside it.
        rootView = View.inflate(context, R.layout.g4_devlist_more_info_layout, this);
        devAllStateLayout = (LinearLayout) rootView.findViewById(R.id.dev_all_state_layout);
        switchToStandbyModeText = (TextView) rootView.findViewById(R.id.switch_to_standby_mode);
        switchToParkingModeText = (TextView) rootView.findViewById(R.id.switch_to_parking_mode);
        
        normalStatusIcon = (ImageView) rootView.findViewById(R.id.g4_dev_normal_status_icon);
        standbyStatusIcon = (ImageView) rootView.findViewById(R.id.g4_dev_standby_status_icon);
        parkingStatusIcon = (ImageView) rootView.findViewById(R.id.g4_dev_parking_status_icon);
        offlineStatusIcon = (ImageView) rootView.findViewById(R.id.g4_dev_offline_status_icon);
        powerOffStatusIcon = (ImageView) rootView.findViewById(R.id.g4_dev_poweroff_status_icon);
        
        normalStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_normal_status_layout);
        standbyStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_standby_status_layout);
        parkingStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_parking_status_layout);
        offlineStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_offline_status_layout);
        powerOffStatusLayout = (RelativeLayout) rootView.findViewById(R.id.g4_dev_poweroff_status_layout);
        vodManager = SdkManager.getInstance().vodService;
        bindClickListeners();
    }

    /**
     * Must be called before any click is handled: the click paths read device and activity, and
     * checkAuthThenSwitch casts activity to MainActivity on one result code.
     */
    public void setDeviceAndActivity(CameraDevice dev, Activity activity) {
        device = dev;
        this.activity = activity;
        refreshDevStatus2();
    }

    /**
     * Shows exactly one of the five status rows for device.workMode: 1, 2, 3 and 4 each have their
     * own row, and any other value, for example 0 or 5, falls to the offline row. The normal and
     * parking rows also swap their icon on cloudInfo.isMqttOnline(). The two switch buttons show
     * only when DeviceNameUtils.isSupportModeSwitch accepts the device. Does nothing while no
     * device is set.
     */
    public void refreshDevStatus2() {
        Logger.debug("G4DevListMoreInfoView", "refreshDevStatus()");

        if (device == null) {
            return;
        } else {
            Logger.debug("G4DevListMoreInfoView", "refreshDevStatus() dev != null");

            switch (device.workMode) {
                case 1: // 正常模式
                    offlineStatusLayout.setVisibility(View.GONE);
                    normalStatusLayout.setVisibility(View.VISIBLE);
                    if(device.cloudInfo.isMqttOnline()){
                        normalStatusIcon.setImageResource(R.drawable.device_normal_status_icon);
                    }else{
                        normalStatusIcon.setImageResource(R.drawable.device_normal_no_online_status_icon);
                    }
                    normalStatusLayout.requestLayout();
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStatusLayout.setVisibility(View.GONE);
                    powerOffStatusLayout.setVisibility(View.GONE);
                    break;
                case 2: // 待机模式
                    offlineStatusLayout.setVisibility(View.GONE);
                    normalStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.VISIBLE);
                    standbyStatusLayout.requestLayout();
                    parkingStatusLayout.setVisibility(View.GONE);
                    powerOffStatusLayout.setVisibility(View.GONE);
                    break;
                case 3: // 停车监控模式
                    offlineStatusLayout.setVisibility(View.GONE);
                    normalStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStatusLayout.setVisibility(View.VISIBLE);
                    if(device.cloudInfo.isMqttOnline()){
                        parkingStatusIcon.setImageResource(R.drawable.device_parking_mode_status_icon);
                    }else{
                        parkingStatusIcon.setImageResource(R.drawable.device_parking_mode_not_online_status_icon);
                    }
                    parkingStatusLayout.requestLayout();
                    powerOffStatusLayout.setVisibility(View.GONE);
                    break;
                case 4: // 关机
                    offlineStatusLayout.setVisibility(View.GONE);
                    normalStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStatusLayout.setVisibility(View.GONE);
                    powerOffStatusLayout.setVisibility(View.VISIBLE);
                    powerOffStatusLayout.requestLayout();
                    break;
                default: // 离线
                    offlineStatusLayout.setVisibility(View.VISIBLE);
                    offlineStatusLayout.requestLayout();
                    normalStatusLayout.setVisibility(View.GONE);
                    standbyStatusLayout.setVisibility(View.GONE);
                    parkingStatusLayout.setVisibility(View.GONE);
                    powerOffStatusLayout.setVisibility(View.GONE);
                    break;
            }
            if(DeviceNameUtils.isSupportModeSwitch(device)){
                switchToStandbyModeText.setVisibility(View.VISIBLE);
                switchToParkingModeText.setVisibility(View.VISIBLE);
            }else{
                switchToStandbyModeText.setVisibility(View.GONE);
                switchToParkingModeText.setVisibility(View.GONE);
            }
        }
    }

    private void bindClickListeners() {
        devAllStateLayout.setOnClickListener(this);
        switchToStandbyModeText.setOnClickListener(this);
        switchToParkingModeText.setOnClickListener(this);
    }

    /**
     * Opens the remote event detail screen with the device's uuid and bssid as extras;
     * FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an existing instance of
     * that screen instead of stacking another one.
     */
    private void startEventDetailActivity(){
        Intent i = new Intent(activity, DevRemoteEventDetailShowActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("extra_uuid", device.uuid);
        i.putExtra("extra_bssid", device.bssid);
        activity.startActivity(i);
    }

    /**
     * Every click first runs CarCheckHelper.check and, inside its callback, whatever result it
     * receives, calls checkNetworkThenSwitch with a mode code: 3 for the state row, 0 for the
     * standby button, 1 for the parking button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dev_all_state_layout:
                CarCheckHelper.check(activity, new CarCheckHelper.CarCheckCallback() {
                    @Override
                    public void onResult(boolean result) {
                        checkNetworkThenSwitch(3);
                    }
                });
                break;
            case R.id.switch_to_standby_mode:
                CarCheckHelper.check(activity, new CarCheckHelper.CarCheckCallback() {
                    @Override
                    public void onResult(boolean result) {
                        checkNetworkThenSwitch(0);
                    }
                });
                break;
            case R.id.switch_to_parking_mode:
                CarCheckHelper.check(activity, new CarCheckHelper.CarCheckCallback() {
                    @Override
                    public void onResult(boolean result) {
                        checkNetworkThenSwitch(1);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 切换到待机模式
     */
    private void checkCloudAndSwitchToStandby(){
        // Requests the switch only when the cloud is already logged in. Otherwise
        // ensureCloudServiceOnline has started a re-login and shown the failure toast, and nothing
        // retries, so the user has to tap again.
        if(ensureCloudServiceOnline()){
            requestSwitchMode(0);
        }
    }

    /**
     * Returns true if the VOD service reports a cloud login. If not, it submits a background task
     * that resets the cloud and logs in with the current user's cloud name and password. It
     * reports a failure at once without waiting for that task and returns false. The
     * do-while(false) only gives the break a block to leave.
     */
    private boolean ensureCloudServiceOnline(){
        boolean cloudAlreadyLogin = true;
        do {
            if (!vodManager.isCloudLogon()) {
                cloudAlreadyLogin = false;
                BackgroundTask task = new BackgroundTask("start_cloud_service") {
                    @Override
                    public void runTask() {
                        SdkManager.getInstance().vodService.resetCloud();
                        User user = SdkManager.getInstance().userManager.getUser();
                        SdkManager.getInstance().vodService.loginCloud(user.cloudName, user.cloudPassword);
                    }
                };
                TaskDispatcher.submit(task);
                onSwitchFailed();
                break;
            }
        } while (false);
        return cloudAlreadyLogin;
    }

    /**
     * 切换至待机,可以不用等待车机上报结果, 只需要正常请求返回即定义为成功;
     *          切换至停车，需要车机上报结果才为成功：本地需等待；
     */
    private void requestSwitchMode(final int mode){
        // Queries the device's work mode through the cloud on a background thread, and a result of
        // -1 counts as failure. For mode 0 the switch goes ahead only when the cached
        // device.workMode is 3; otherwise a not-supported toast is shown. That decision reads the
        // cached field, not the queried value, and any other mode with a non-failure result does
        // nothing here.
        TaskUtils.execute(new AsyncTask<Object, Integer, Integer>(){
            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            protected Integer runInBackground(Object... params) {
                Integer cloudRet = vodManager.queryWorkMode(device.cloudInfo, device.uuid);
                return cloudRet;
            }

            protected void handleResult(Integer cloudRet) {
                if (-1 == cloudRet) {
                    onSwitchFailed();
                } else if (mode == 0) {
                    if(device.workMode != 3){
                        ToastUtils.showShort(R.string.g4_dev_status_changed_not_support_switch);
                        return;
                    }
                    switchToStandbyMode();
                }
            }
        });
    }
    /**
     * 切换到待机模式
     */
    private void switchToStandbyMode() {
        TaskUtils.execute(new AsyncTask<Object, Integer, Integer>(){

            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            protected Integer runInBackground(Object... params) {
                // The returned code only says whether the request went out, and anything but 0 is
                // a failure. Success is decided later in onResponse: a reply whose result is "ok"
                // calls onSwitchSuccess(0), which sets workMode to 2. 10000L is the timeout value
                // given to remoteStandby, and onTimeOut reports a failure.
                Integer carRet = SdkManager.getInstance().vodService.remoteStandby(device.cloudInfo, new RemoteResponseCallback() {

                    @Override
                    public void onError() {
                        Logger.debug("G4DevListMoreInfoView", "----switchToStandbyMode onError()-----");
                        onSwitchFailed();
                    }

                    @Override
                    public void onResponse(String msg) {
                        Logger.info("G4DevListMoreInfoView", "startRemoteStandby onResponse msg = " + msg);
                        try {
                            JSONObject obj = new JSONObject(msg);
                            // A reply with no "result" key, or one that is not valid JSON, is
                            // reported as a failure.
                            if ("ok".equals(obj.optString("result"))) {
                                onSwitchSuccess(0);
                            }else{
                                onSwitchFailed();
                            }
                        } catch (JSONException e) {
                            Logger.error("G4DevListMoreInfoView",e.toString());
                            onSwitchFailed();
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Logger.debug("G4DevListMoreInfoView", "----switchToStandbyMode onTimeOut()-----");
                        onSwitchFailed();
                    }
                } , 10000L);
                return carRet;
            }

            @Override
            protected void onPreExecute() {
                // The dialog is built on the application's current activity. Dismissing before
                // show resets a dialog still open from an earlier run before it is shown again
                // with the value 10.
                if (waitingDialog == null) {
                    waitingDialog = LoadingDialog.create(VApplication.getApp().curActivity, context.getString(R.string.g4_dev_switching_waiting_tip));
                }
                waitingDialog.dismiss();
                waitingDialog.show(10);
            }

            protected void handleResult(Integer carRet) {
                if (0 != carRet) {
                    onSwitchFailed();
                }
            }
        });
    }

    /**
     * Posts to the application's UI handler, so the background callbacks above can call it. It
     * maps the requested mode to the stored work mode (0 becomes 2, 1 becomes 3), leaves any other
     * mode unchanged, then redraws the rows.
     */
    private void onSwitchSuccess(final int mode){
        Logger.debug("G4DevListMoreInfoView", "----swtichToSuc()-----");
        VApplication.getApp().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                if(mode == 0){
                    device.workMode = 2;
                } else if (mode == 1) {
                    device.workMode = 3;
                }
                refreshDevStatus2();
            }
        });

    }

    /**
     * Also posts to the UI handler. It closes and drops the shared dialog and shows the same
     * standby-failed toast whichever switch was attempted.
     */
    private void onSwitchFailed() {
        VApplication.getApp().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                ToastUtils.showShort(R.string.g4_dev_switch_to_standby_failed);
            }
        });
    }

    /*
     * 检测网络切需要切换
     */
    private  void checkNetworkThenSwitch(final int switchToMode){
        // Asks the SDK's connectivity checker whether the internet is reachable and, when it is,
        // passes the mode to checkAuthThenSwitch. Both onSwitchResult and onNetworkChecked can
        // start that step; the checkingUserAuth flag drops a second start while the first is
        // running. onSwitchResult closes the current BaseDialog on every outcome. When not
        // connected, onNetworkChecked shows a waiting dialog and returns false.
        SdkManager.getInstance().networkMgr.connectChecker.checkInternet(new NetworkSwitchListener() {
            @Override
            public void onSwitchResult(boolean sucess, boolean enterH5plus) {
                if (sucess) {
                    checkAuthThenSwitch(switchToMode);
                } else {
                    BaseDialog.dismissCurrent();
                    ToastUtils.showLong(R.string.comm_msg_net_connected_fail);
                }
                BaseDialog.dismissCurrent();
            }

            @Override
            public boolean onNetworkChecked(boolean isConnected, boolean isChangToMobile) {
                if (isConnected) {
                    checkAuthThenSwitch(switchToMode);
                } else {
                    BaseDialog.dismissCurrent();
                    LoadingDialog.create(activity, activity.getString(R.string.comm_con_wait_internet_switch)).show(5);
                }
                return isConnected;
            }

            @Override
            public boolean isInterrupt() {
                return false;
            }

            @Override
            public void onViewChanged(int changViewId) {
            }
        });

    }

    /**
     * 必要时重新登录云服务，鉴权成功后执行对应操作
     * switchToMode: 3 查看事件详情, 0 切换到待机, 1 切换到停车
     */
    private void checkAuthThenSwitch(final int switchToMode) {
        // The flag set here is cleared only at the end of handleResult. In the background the task
        // logs in to the cloud again if needed, calls setCloudState(false), waits through
        // TimeUtils.sleep(10L) and checks the user's access to the device. A result of 0
        // dispatches by mode, 629143 goes to MainActivity.handleUserAuthError, and any other code
        // closes the waiting dialog and shows a network-error toast.
        if (checkingUserAuth) {
            Logger.info("G4DevListMoreInfoView", "isCheckingUserAuthAndDoSomething return.");
            return;
        }
        checkingUserAuth = true;
        TaskUtils.execute(new AsyncTask<Object, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            protected Integer runInBackground(Object... params) {
                User user;
                int checkAuthResult;
                if (!vodManager.isCloudLogon()) {
                    SdkManager.getInstance().vodService.resetCloud();
                    user = SdkManager.getInstance().userManager.getUser();
                    SdkManager.getInstance().vodService.loginCloud(user.cloudName, user.cloudPassword);
                }
                user = SdkManager.getInstance().userManager.getUser();
                SdkManager.getInstance().vodService.setCloudState(false);
                TimeUtils.sleep(10L);
                checkAuthResult = SdkManager.getInstance().vodService.checkUserAuth(user, device.uuid);
                return checkAuthResult;
            }

            protected void handleResult(Integer checkResult) {
                if (checkResult == 0) {
                    if (3 == switchToMode) {
                        startEventDetailActivity();
                    } else {
                        // Mode 0 goes through checkCloudAndSwitchToStandby, which checks the cloud
                        // login a second time. Mode 1 polls for parking in waitForSwitchResult.
                        if (switchToMode == 0) {
                            checkCloudAndSwitchToStandby();
                        }else if(switchToMode == 1){
                            waitForSwitchResult();
                        }
                    }
                } else if(checkResult == 629143){
                    // 用户鉴权失败
                    ((MainActivity)activity).handleUserAuthError();
                }else {
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                    ToastUtils.showShort(R.string.svr_network_err);
                }
                checkingUserAuth = false;
            }
        });
    }

    /**
     * 切换到停车模式
     */
    private void waitForSwitchResult(){
        // Switches to parking by waiting for the device itself to report mode 3. The background
        // step returns 0 on success and -1 on failure. It returns -2 when the cached workMode is
        // not standby (2), a case that has already shown a not-supported toast.
        TaskUtils.execute(new AsyncTask<Object, Integer, Integer>(){

            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                handleResult(result);
            }
            @Override
            protected void onPreExecute() {
                // Same lazy dialog as switchToStandbyMode, but built on this view's context and
                // shown with 80 instead of 10.
                if (waitingDialog == null) {
                    waitingDialog = LoadingDialog.create(context, context.getString(R.string.g4_dev_switching_waiting_tip));
                }
                waitingDialog.dismiss();
                waitingDialog.show(80);
            }

            protected Integer runInBackground(Object... params) {
                Integer ret = 0;
                Integer cloudRet = vodManager.queryWorkMode(device.cloudInfo, device.uuid);
                if (-1 != cloudRet) {
                    if (device.workMode == 2) {
                        // 车机状态等待循环
                        int MAX_DEV_CONNECT_TRY_TIMES = 20, DEV_CONNECT_INTERVAL = 3000;
                        int carWorkingMode;
                        int tryTimes = 0;
                        // Polls up to 20 times, 3000 ms apart, which is at most 57 s of sleep
                        // since the loop ends before a sleep follows the 20th pass. Each pass
                        // returns 0 at once if the shared device object already holds 3; otherwise
                        // it queries the mode. A queried 3 ends with 0. A queried 2 on the first
                        // pass only sends one wake-up command with 101, and a non-zero answer ends
                        // with -1.
                        do {
                            if(3 == device.workMode){
                                return 0;
                            }
                            carWorkingMode = SdkManager.getInstance().vodService.queryWorkMode(device.cloudInfo, device.uuid);
                            if (carWorkingMode == 3) {
                                ret = 0;
                                break;
                            } else if ((carWorkingMode == 2) && (0 == tryTimes)) {
                                cloudRet = SdkManager.getInstance().vodService.sendWakeupCommand(device.simInfo.simCcid, device.uuid, 101);
                                if (0 != cloudRet) {
                                    ret = -1;
                                    break;
                                }
                            }

                            try {
                                Thread.sleep(DEV_CONNECT_INTERVAL);
                            } catch (Exception e) {
                                Logger.debug("G4DevListMoreInfoView",e);
                            }
                        } while (++tryTimes < MAX_DEV_CONNECT_TRY_TIMES);
                        // tryTimes reaches 20 only when all 20 passes ran. A break leaves it below
                        // 20 and keeps the ret it set; for example, a failed wake-up on pass 0
                        // keeps -1.
                        if (tryTimes >= MAX_DEV_CONNECT_TRY_TIMES) {
                            ret = -1;
                        }
                    } else {
                        ToastUtils.showShort(R.string.g4_dev_status_changed_not_support_switch);
                        ret = -2;
                    }
                } else {
                    ret = -1;
                }
                return ret;
            }

            // -1 goes to onSwitchFailed; 0 and -2 only close the dialog. A 0 here does not change
            // device.workMode, so the parking row appears only on a later refreshDevStatus2 with
            // updated device data, such as the redraw msgArrival posts.
            protected void handleResult(Integer ret) {
                if (0 != ret && -2 != ret) {
                    onSwitchFailed();
                } else {
                    if ((-2 == ret || 0 == ret) && (waitingDialog != null && waitingDialog.isShowing())) {
                        waitingDialog.dismiss();
                        waitingDialog = null;
                    }
                }
            }
        });
    }

    /**
     * Acts only on message code 17825812 carrying a CameraDevice equal to the one shown, and
     * redraws through the UI handler. Every message returns false.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 17825812: // 设备信息变化
                CameraDevice modifyDev = (CameraDevice)obj;
                if(device.equals(modifyDev)){
                    VApplication.getApp().uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDevStatus2();
                        }
                    });
                }
                break;
            default:
                break;
        }
        return false;
    }

}
