/*
 * Shows a settings screen for a single device, found from the "bssid" and "devUuid" intent extras.
 * onCreate looks up the views, loads and renders the device, then registers with the device
 * manager and the network-switch listener, and onDestroy unregisters both. updateViews sets the
 * connection text, the delete button label, the account and message-reminder section (through
 * update4GStatus) and the update badge. It runs on resume, on a matching device message and on
 * camera Wi-Fi loss. The about entry slides a fragment over the scroll view, and doBack lets that
 * fragment handle back, pops the back stack or slides the scroll view back in, finishing the
 * activity when no fragment is shown.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.fragment.AboutDeviceFragment;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * 车机对应的设置页面
 */
public class DeviceSetting4gActivity extends AbsActionbarActivity implements View.OnClickListener,
    NetworkSwitchListener {

    private static final String TAG = "DeviceSetting4gActivity";

    private ActionBar mActionBar;

    private DeviceService mDevMgr;
    private Device mDevice;
    private FrameLayout mFragmentContainer;
    private AbsFragment mCurFragment;
    private ScrollView mScrollView;

    private ViewGroup mCameraSettingLayout;

    private TextView mTvCameraConnectStatus;
    private TextView mTvMsgRemindTitle;
    /** 状态变化推送 */
    private ViewGroup mStatusChangedPushLayout;
    private SwitchButton mSwitchStatusChangedPush;
    /** 打开微信推送服务 */
    private ViewGroup mOpenWxPushLayout;

    private View mMsgRemindLine;

    private ViewGroup mCurrentAccountLayout;
    private EmojiconTextView mTvCurrentAccount;

    private ViewGroup mDeviceAboutLayout;
    private ImageView mIvHasNewVersion;

    private TextView mBtnDeleteDevice;

    /**
     * Handles only the status-change push switch. Comparing isChecked with the stored
     * user.pushSwitch (1 read as on) makes a setChecked that matches the stored value a no-op, so
     * refreshing the view does not trigger a save.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (buttonView.getId() == R.id.switch_status_changed_push) {
                User user = AppLib.getInstance().userMgr.getUser();
                if (user == null)
                    return;
                // Example: stored pushSwitch 1 and isChecked true gives true == true, so it
                // returns with no save call.
                if (isChecked == (user.pushSwitch == 1))
                    return;
                // The save goes through a VTask, and doPost receives the Boolean that
                // savePushSwitch returned.
                new VTask<Object, Boolean>() {
                    @Override
                    protected Boolean doBackground(final Object param) {
                        return AppLib.getInstance().userMgr.savePushSwitch(isChecked);
                    }

                    @Override
                    protected void doPost(final Boolean result) {
                        // On failure the toast depends on whether the internet is reachable, and
                        // then the switch is flipped back. If the stored value was left unchanged,
                        // that flip re-enters this listener and stops at the equality check.
                        // Example: stored 0, the user turns it on, the save fails, and
                        // setChecked(false) sees false == false.
                        if (result)
                            return;
                        if (AppLib.getInstance().phoneMgr.netMgr.isInternetConnected())
                            VToast.makeShort(R.string.comm_msg_save_failed);
                        else
                            VToast.makeLong(R.string.svr_network_err);
                        buttonView.setChecked(!isChecked);
                    }
                };
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById.
        this.setContentView(R.layout.activity_device_setting_4g);
        mDevMgr = AppLib.getInstance().devMgr;

        // Order matters: views exist before initData renders them, and the switch listener is
        // attached only after the first render, so the first setChecked in update4GStatus saves
        // nothing.
        initViews();
        initData();
        this.initListener();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses the two registrations made in initListener.
        mDevMgr.unRegister(263426, this);
        netMgr.unRegisterNetworkSwitchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When DeviceConnectUtils.isTryOpenSystemWifiView is set and the activity is not
        // finishing, DeviceConnectUtils gets its resume call before the views are refreshed.
        if(!isFinishing() && DeviceConnectUtils.isTryOpenSystemWifiView) {
            DeviceConnectUtils.onResumeSystemConnect();
        }
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Home goes through backAction, so an open fragment closes first; the super call still
        // runs afterwards.
        if (id == android.R.id.home) {
            backAction();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean msgArrival(final int what, final Object obj) {
        // Only code 263426 with a payload equal to this screen's device causes a refresh, posted
        // to the UI thread. Every message still reaches the super implementation.
        if (what == 263426 && obj != null && obj.equals(mDevice))
            AsyncUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateViews();
                }
            });
        return super.msgArrival(what, obj);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the back key never skips past an open fragment.
        backAction();
    }

    @Override
    public void onCameraWifiConnected(Device device) {

    }

    @Override
    public void onCameraWifiDisconnected(boolean isLastDevice) {
        // The refresh is posted to the UI thread so the connection text can change to a
        // disconnected label.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    @Override
    public void onInternetConnected(WifiHandler wifiHandler) {

    }

    /** 初始化控件 */
    private void initViews() {
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.device_setting));

        // switchFragment and doBack swap these two views, showing one and hiding the other.
        mFragmentContainer = findViewById(R.id.fl_device_setting_4g_fragment_container);
        mScrollView = findViewById(R.id.device_setting_4g_scroll_view);

        mCameraSettingLayout = findViewById(R.id.camera_setting_layout);
        mTvCameraConnectStatus = findViewById(R.id.tv_camera_connect_status);

        mTvMsgRemindTitle = findViewById(R.id.msg_remind_title);
        mStatusChangedPushLayout = findViewById(R.id.status_changed_push_layout);
        mSwitchStatusChangedPush = findViewById(R.id.switch_status_changed_push);
        mOpenWxPushLayout = findViewById(R.id.open_wx_push_layout);

        mMsgRemindLine = findViewById(R.id.msg_remind_line);

        mCurrentAccountLayout = findViewById(R.id.current_account_layout);
        mTvCurrentAccount = findViewById(R.id.tv_current_account);

        mDeviceAboutLayout = findViewById(R.id.device_about_layout);
        mIvHasNewVersion = findViewById(R.id.iv_has_new_version);

        mBtnDeleteDevice = findViewById(R.id.btn_delete_device);
    }

    private void initListener() {
        // Paired with the unregistrations in onDestroy.
        mDevMgr.register(263426, this);
        netMgr.registerNetworkSwitchListener(this);

        mCameraSettingLayout.setOnClickListener(this);

        mSwitchStatusChangedPush.setOnCheckedChangeListener(mOnCheckChangeListener);
        mOpenWxPushLayout.setOnClickListener(this);

        mCurrentAccountLayout.setOnClickListener(this);
        mDeviceAboutLayout.setOnClickListener(this);
        mBtnDeleteDevice.setOnClickListener(this);
    }

    private void initData() {
        String bssid = getIntent().getStringExtra("bssid");
        String devUuid = getIntent().getStringExtra("devUuid");
        // Both extras are used together to find the device; a missing extra is passed on as null.
        mDevice = mDevMgr.getDevByUuidAndBssid(devUuid, bssid);

        // With no matching device the activity finishes and skips the first render.
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        updateViews();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.camera_setting_layout) {
            intoCameraSetting();

        } else if (id == R.id.open_wx_push_layout) {
            startActivity(new Intent(this, WechatServiceBindActivity.class));

        } else if (id == R.id.current_account_layout) {
            // replaceAccount runs only from the callback that
            // ServerUiUtils.checkLogonAndDoSomething invokes.
            ServerUiUtils.checkLogonAndDoSomething(this, onLogon -> replaceAccount());

        } else if (id == R.id.device_about_layout) {
            // The device is passed in, and the fragment is kept in mCurFragment so doBack can
            // offer it the back press first.
            AboutDeviceFragment aboutDevFrame = new AboutDeviceFragment();
            aboutDevFrame.setParameter(mDevice);
            mCurFragment = aboutDevFrame;
            switchFragment(aboutDevFrame);

        } else if (id == R.id.btn_delete_device) {
            deleteDevice();
        }
    }

    /**
     * 解绑设备
     */
    private void deleteDevice() {
        // Uses the same isNetworking test as the button label in updateViews, so the label and the
        // action agree. A networked device is unbound and message 265490 is posted; otherwise only
        // message 265480 is posted with the device. Both paths finish the activity after
        // confirmation.
        if (mDevice.isNetworking()) {
            // 解绑
            XPopupCommonUtils.showConfirm(DeviceSetting4gActivity.this, "",
                    getString(R.string.device_un_internet_confirm),
                    getString(R.string.label_un_internet), getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                    () -> {
                        AppLib.getInstance().devMgr.unbindPiLinkS(mDevice);
                        AppLib.getInstance().devMgr.notifyMessage(265490, mDevice);
                        finish();
                        return null;
                    });
        } else {
            // 删除
            XPopupCommonUtils.showConfirm(DeviceSetting4gActivity.this,
                    "", getString(R.string.setting_con_confirm_delete_device),
                    getString(R.string.comm_confirm), getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                    ()-> {
                        // Only posts a notification; the device manager is not asked to delete
                        // anything here.
                        mDevMgr.notifyMessage(265480, mDevice);
                        finish();
                        return null;
                    });
        }

    }

    private void intoCameraSetting() {
        DeviceIntents.routeToCameraSetting(getContext(), mDevice, false);
    }

    /** 切换fragment */
    private void switchFragment(final @NonNull AbsFragment frame) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each fragment is added as its own back-stack entry, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        fragmentTransaction.replace(R.id.fl_device_setting_4g_fragment_container, frame);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        // The animated swap runs only when the container is hidden. If it is already visible, the
        // new fragment simply replaces the old one inside it.
        if (mFragmentContainer.getVisibility() != View.VISIBLE) {
            Animation open_enter = AnimationUtils.loadAnimation(this, getOpenEnter());
            mFragmentContainer.setAnimation(open_enter);
            mFragmentContainer.setVisibility(View.VISIBLE);
            Animation open_exit = AnimationUtils.loadAnimation(this, getOpenExit());
            mScrollView.setAnimation(open_exit);
            mScrollView.setVisibility(View.GONE);
        }
    }

    /** 替换车机绑定账号 */
    private void replaceAccount() {
        // The tip names the bound account only when a status exists and someone is bound;
        // otherwise it stays empty.
        DevnetStatus devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(mDevice.devUuid);
        String warmTip = "";
        if (null != devnetStatus && !devnetStatus.isBindedNone()) {
            warmTip = getString(R.string.current_authorization_account) + ": " + devnetStatus.bindNickname;
        }

        XPopupCommonUtils.showSingleConfirm(this,
                getString(R.string.dialog_authorization_content),
                warmTip,
                getString(R.string.dialog_confirm_authorization),
                () -> {
                    // If the current user already holds the binding, only a toast is shown;
                    // otherwise the device is connected first and bound in the callback.
                    if (null != devnetStatus && devnetStatus.isBindedMyself()) {
                        VToast.makeLong(R.string.account_has_been_authorized);
                    } else {
                        DeviceConnectUtils.connAndCallback(mDevice, isSuccess -> {
                            AppLib.getInstance().devnetMgr.bindAuthority(mDevice.devUuid);
                            VToast.makeLong(R.string.account_authorization_success);
                            AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(mDevice.devUuid);
                            // The account and reminder section is redrawn one second (1000 ms)
                            // later rather than immediately.
                            this.postDelayed(() -> update4GStatus(), 1000);
                            return null;
                        });
                    }
                    return null;
                },
                true);
    }

    private void updateActionBarTitle(final String title) {
        mActionBar.setTitle(title);
    }

    private void updateViews() {
        String connStatus;
        // The device counts as connected only if isConnected is true and camera Wi-Fi is connected
        // to it or to its networkingMainDevice. Example: isConnected true and Wi-Fi on the main
        // device only gives "device connected". Otherwise the text depends on isSupportPreview.
        if (!mDevice.isConnected || (!netMgr.isCameraWifiConnected(mDevice)
                && !netMgr.isCameraWifiConnected(mDevice.networkingMainDevice()))) {
            connStatus = getString(VerConstant.isSupportPreview(mDevice)
                ? R.string.device_disconnected
                : R.string.please_connect_device);
        } else {
            connStatus = getString(R.string.device_connected);
        }
        mTvCameraConnectStatus.setText(connStatus);

        // The label follows isNetworking, matching the two branches of deleteDevice.
        mBtnDeleteDevice.setText(mDevice.isNetworking() ? R.string.device_un_internet : R.string.device_delete);

        update4GStatus();

        // The badge is only ever made visible here, never hidden, so once shown it stays for the
        // life of the activity.
        if (AppLib.getInstance().updateMgr.findDeviceUpdateInfo(mDevice) != null) {
            mIvHasNewVersion.setVisibility(View.VISIBLE);
        }
    }

    /** 更新当前绑定账号及消息提醒的显示 */
    private void update4GStatus() {
        // The account name is shown whenever a status exists and the user is logged in, even if
        // someone else holds the binding. The reminder section below needs the binding to belong
        // to the current user.
        DevnetStatus lastStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(mDevice.devUuid);
        if (null != lastStatus && AppLib.getInstance().userMgr.isLogon()) {
            // 当前账号
            mTvCurrentAccount.setString(lastStatus.bindNickname);
        } else {
            // 当前账号
            mTvCurrentAccount.setString("");
        }

        // 消息提醒
        if (AppLib.getInstance().userMgr.isLogon()
            && null != lastStatus
            && lastStatus.isBindedMyself()) { // 只有用户自己绑定的账号才可以设置微信提醒

            mTvMsgRemindTitle.setVisibility(View.VISIBLE);

            // 状态变化推送, 设备版本支持预览时才显示
            mStatusChangedPushLayout.setVisibility(
                    VerConstant.isSupportPreview(mDevice)
                    ? View.VISIBLE
                    : View.GONE);

            // 打开微信推送服务
            ViewUtils.fillVisibleOrGone(true, mOpenWxPushLayout);

            // 分隔线
            mMsgRemindLine.setVisibility(View.VISIBLE);

            // Relies on getUser being non-null whenever isLogon is true. After initListener, this
            // setChecked reaches the switch listener, whose equality check stops it from saving.
            User user = AppLib.getInstance().userMgr.getUser();
            mSwitchStatusChangedPush.setChecked(user.pushSwitch == 1);

        } else {
            // 消息提醒标题
            mTvMsgRemindTitle.setVisibility(View.GONE);

            // 状态变化推送
            mStatusChangedPushLayout.setVisibility(View.GONE);

            // 打开微信推送服务
            mOpenWxPushLayout.setVisibility(View.GONE);

            // 分隔线
            mMsgRemindLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void backAction() {
        // Passes isDone false so the open fragment is asked to handle back first.
        doBack(false);
    }

    private void doBack(boolean isDone) {
        try {
            // Three outcomes while a fragment is shown: the fragment's onBack consumes the press,
            // a stack of more than one entry is popped, or a single entry is closed with
            // animations. Example: count 2 pops one entry, count 1 slides the scroll view back.
            if (mFragmentContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                if (null != mCurFragment && !isDone) {
                    if (mCurFragment.onBack())
                        return;
                }
                if (count > 1) {
                    fragmentManager.popBackStack();
                } else {
                    // Clearing mCurFragment stops a later back press from reaching a fragment that
                    // is closing.
                    mCurFragment = null;
                    Animation animEnter = AnimationUtils.loadAnimation(this, getCloseEnter());
                    mScrollView.setAnimation(animEnter);
                    mScrollView.setVisibility(View.VISIBLE);

                    Animation animExit = AnimationUtils.loadAnimation(this, getCloseExit());
                    // The container and fragment manager go to FragmentCloseExitAnimListener,
                    // which runs when the exit animation ends.
                    animExit.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, mFragmentContainer));
                    mFragmentContainer.setAnimation(animExit);
                    // Puts back the screen's own title, which an opened fragment may have
                    // replaced.
                    updateActionBarTitle(getString(R.string.device_setting));

                }
            } else {
                finish();
            }
        } catch (Exception e) {
            // Any exception during back navigation ends in finishing the activity.
            e.printStackTrace();
            finish();
        }
    }

}
