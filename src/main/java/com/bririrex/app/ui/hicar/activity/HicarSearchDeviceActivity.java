/*
 * Lists nearby device Wi-Fi networks, lets the user type a password for one, joins it and hands
 * the device to the app's device manager. Once location permission is granted,
 * SearchDeviceAsyncTask polls the phone's scan results on a worker thread. Its progress callbacks
 * filter them through removeRepeatWifi into mDeviceWifiList, which DeviceWifiAdapter shows as
 * expandable rows. A row's connect button calls connectDevice, which runs ConnectDeviceAsyncTask
 * to join, wait for the device, log in and return an integer code; onPostExecute turns that code
 * into a dialog, the help page or closing the screen. The activity and the connect task share
 * mIsConnecting and mWaitingDialog, and the dialog's cancel flag is how the worker is told to
 * stop.
 */
package com.bririrex.app.ui.hicar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler.VWifi;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.input_filter.InputFilterUtils;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.DrawableClickEditText;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HicarSearchDeviceActivity extends HicarAbsActivity implements View.OnClickListener, IMsgObserver {
    private final static String TAG = HicarSearchDeviceActivity.class.getSimpleName();
    /**
     * Milliseconds tryConnectWifi waits after asking the system to join a network; tryConnectWifi
     * also derives weakTime from it.
     */
    private static final int    CONNECT_TIME_OUT = 10000;

    /**
     * Boolean intent extra: when true, a successful connection finishes the activity and passes
     * the device to DeviceConnectUtils.searchDeviceCallback instead of showing the add-success
     * toast.
     */
    public static final String MODE_FROM_CONN_HANDLE = "mode_from_conn_handle";
    /**
     * Boolean intent extra for connecting one known device, found through the "bssid" extra: the
     * list is narrowed to that device's networks, the help page is started for a result, and login
     * goes through devMgr.connectToDev.
     */
    public static final String MODE_SPECIAL_ONE_CONNECT = "mode_special_one_connect";
    // 搜索结果列表
    private List<VWifi> mDeviceWifiList = new ArrayList<VWifi>();
    private ListView mLvDeviceWifi;
    private DeviceWifiAdapter mDeviceWifiAdapter;

    private TextView mTvAlbumTitle;
    /**
     * Progress dialog of the running connect task, created in ConnectDeviceAsyncTask.onPreExecute;
     * the worker thread polls its cancel flag to stop early.
     */
    private WaittingCancelDlg mWaitingDialog;

    /**
     * True from connectDevice until the connect dialog is dismissed or the task posts its result;
     * it keeps a second tap from starting a parallel connect and gates the cancel message in
     * msgArrival.
     */
    private boolean mIsConnecting;
    private boolean mIsFromConnHandle;
    private boolean mIsSpecialOneConnect;
    private boolean mIsSupportWLANPLus;

    /**
     * Password box of the row treated as current; hideKeyboard uses its window token. It is null
     * after a refresh until a row is bound or tapped.
     */
    private EditText mCurEditText;
    private InputMethodManager mInputMethodManager;

    /**
     * BSSID-to-network map that onResume compares against mTrySystemWifiConnectBssid to start a
     * connect when the user comes back to this screen.
     */
    private ArrayMap<String, VWifi> mTrySystemWifiConnectMap = new ArrayMap<>();
    private String mTrySystemWifiConnectBssid;

    /**
     * Device record matched by the "bssid" extra; it stays null when that extra is empty or no
     * device has that BSSID, which turns off single-device filtering in removeRepeatWifi.
     */
    private Device mSpecialDev;

    /**
     * Reads the launch mode from the intent, builds the views and ends by asking for location
     * permission, whose grant starts the first scan. initViews must run before initListener and
     * initScreen, because both use refreshBtn and the empty-view text fields that initViews
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, until a password field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.hicar_activity_search_device);
        mInputMethodManager = (InputMethodManager) getApplicationContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        mIsFromConnHandle = getIntent().getBooleanExtra(MODE_FROM_CONN_HANDLE, false);
        mIsSpecialOneConnect = getIntent().getBooleanExtra(MODE_SPECIAL_ONE_CONNECT, false);
        getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        // A non-empty "bssid" extra selects the device used for single-device filtering, the help
        // page extras and login.
        if (!StringUtils.isEmpty(bssid)) {
            mSpecialDev = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
            VLog.v(TAG, "spacial dev = " + mSpecialDev);
        }

        // Read once; ConnectDeviceAsyncTask.onPostExecute uses it to decide whether the first
        // failure shows the WLAN+ notice instead of the usual error handling.
        mIsSupportWLANPLus = OSUtils.isSupportWLANPlus();

        initViews();
        // 事件监听
        initListener();
        initScreen();
        // 获取权限
        onCallPermission();

    }

    /**
     * Request code 1 comes from intoConnectHelp in single-device mode. When the help page returns
     * RESULT_OK, the network last passed to connectDevice is tried again; connectDevice ignores
     * the retry if a connect is still running.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // 连接错误帮助页面返回
            if (specialWifi != null) {
                connectDevice(specialWifi);
            }
        }

    }

    /**
     * The back area closes the screen, the help link opens the help page, and the refresh button
     * starts a new scan.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_connect_help) {
            intoConnectHelp();
        } else if (vId == R.id.title_back_layout) {
            finish();
        } else if (vId == R.id.btn_img) {
            // Expansion, typed passwords, input types and the failure position are keyed by list
            // position, so they are reset before rescanning; the new results may come in a
            // different order.
            mDeviceWifiAdapter.clearState();
            mCurEditText = null;
            onCallPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Undoes the registration for message 132353 made in initListener, so msgArrival is not
        // called on this destroyed activity.
        AppLib.getInstance().phoneMgr.unRegister(this);
        // Dismisses a connect dialog that is still showing so its window does not outlive the
        // activity.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        if (mDeviceWifiList != null) {
            mDeviceWifiList.clear();
        }

    }

    /**
     * Marks this as the current activity, then looks for the entry in mTrySystemWifiConnectMap
     * whose key equals mTrySystemWifiConnectBssid and starts a connect task for it. Unlike
     * connectDevice, this path does not check or set mIsConnecting and does not update
     * specialWifi.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VApplication.getApplication().setCurActivity(this);
        for (String curBssid : mTrySystemWifiConnectMap.keySet()) {
            if (!StringUtils.isEmpty(mTrySystemWifiConnectBssid) && !StringUtils.isEmpty(curBssid)) {
                if (StringUtils.isEqual(mTrySystemWifiConnectBssid, curBssid)) {
                    VWifi wifi = mTrySystemWifiConnectMap.get(curBssid);
                    VLog.v(TAG, "system connect back, try connect bssid = " + curBssid + ", wifi = " + wifi);
                    SystemUtils.asyncTaskExec(new ConnectDeviceAsyncTask(this, wifi));
                    break;
                }
            }
        }

    }

    /**
     * Returns false for every message, including 132353.
     */
    @Override
    public boolean msgArrival(int msgId, Object msg) {
        switch (msgId) {
            // While a connect is running, message 132353 cancels the waiting dialog. The
            // background task then reads the cancel state through the activity.
            case 132353:
                if (mIsConnecting) {
                    if (mWaitingDialog != null) {
                        mWaitingDialog.setManualCancel();
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mTvAlbumTitle = findViewById(R.id.tv_title);
        mTvAlbumTitle.setText(R.string.device_msg_noselect);
        // btn
        refreshBtn = (ImageView) findViewById(R.id.btn_img);
        mLvDeviceWifi = (ListView) findViewById(R.id.lv_device_wifi);
        // The ListView shows the empty layout while the adapter count is zero, for example before
        // the first scan results arrive.
        mLvDeviceWifi.setEmptyView(findViewById(R.id.layout_empty));
        mDeviceWifiAdapter = new DeviceWifiAdapter(this);
        mLvDeviceWifi.setAdapter(mDeviceWifiAdapter);

        emptyTv = (TextView) findViewById(R.id.tv_empty);
        emptyTv2 = (TextView) findViewById(R.id.tv_empty2);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        // Rows react through the click listeners set in getView, so no list-level item listener is
        // used.
        mLvDeviceWifi.setOnItemClickListener(null);
        // Subscribes to message 132353, which msgArrival uses to cancel a running connect;
        // onDestroy unregisters.
        AppLib.getInstance().phoneMgr.register(132353, this);

        findViewById(R.id.title_back_layout).setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        DeviceConnectUtils.resetFirstListener();
    }

    private ImageView refreshBtn;
    private TextView emptyTv;
    private TextView emptyTv2;

    /**
     * 内容布局自适应
     */
    private void initScreen() {
        // 标题布局
        ViewGroup rootView = (ViewGroup) findViewById(R.id.title_back_layout);
        AdaptiveMgr.getInstance().initTitleScreen(rootView);
        // 主体布局
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4(null);
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3(null);
        } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
            adapt16_9(null);
        } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
            adapt24_9(null);
        }
    }

    /**
     * With a null holder, sizes the refresh button, the list's side margins and the empty-view
     * text; with a row holder, scales that row's button, texts, icon and height. Example: if
     * screen_w is 1080, the password box and its underline are both set to 1080 / 3 = 360 pixels
     * wide.
     */
    private void adapt3_4(DeviceWifiAdapter.DeviceWifiViewHolder holder) {
        if (holder == null) {
            int margin = AdaptiveMgr.getInstance().getScaleWight(40f);
            AdaptiveMgr.setOldRelativeParamsSite(refreshBtn, 110f, 110f).rightMargin = margin;
            LinearLayout.LayoutParams params = AdaptiveMgr.setOldLinearParamsSite(mLvDeviceWifi, AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.MATCH_PARENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(40f));
            emptyTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(34f));
        } else {
            int padding = AdaptiveMgr.getInstance().getScaleheigth(20f);
            int textSize = AdaptiveMgr.getInstance().getScaleheigth(40f);
            // Unlike the other ratios, the bottom padding is half the unit: with a scaled unit of
            // 20 pixels the button gets 80, 20, 80, 10.
            holder.connectButton.setPadding(padding * 4, padding, padding * 4, padding / 2);
            holder.connectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(40f);
            holder.deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(36f);
            holder.pwdEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.pwdLine.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            holder.pwdEditText.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            // textSize still holds the password size scaled from 36, so the Wi-Fi icon's left
            // margin equals that text size.
            AdaptiveMgr.setOldRelativeParamsSite(holder.wifiFlagView, 66f, 72f).leftMargin = textSize;
            AdaptiveMgr.setOldRelativeParamsSite(holder.connectLayout, AdaptiveMgr.MATCH_PARENT, 165f);
            // The lock icon's bounds are plain pixels, not scaled like the rest;
            // setCompoundDrawables draws nothing without explicit bounds.
            Drawable mipmap = getResources().getDrawable(R.drawable.hicar_pwd);
            mipmap.setBounds(0, 0, 28, 34);
            holder.pwdEditText.setCompoundDrawables(mipmap,null,null,null);
        }
    }

    /**
     * Same structure as adapt3_4, but with even top and bottom button padding, a 60 by 68 icon, a
     * 175 row height and a 24 by 28 lock icon.
     */
    private void adapt4_3(DeviceWifiAdapter.DeviceWifiViewHolder holder) {
        if (holder == null) {
            int margin = AdaptiveMgr.getInstance().getScaleWight(40f);
            AdaptiveMgr.setOldRelativeParamsSite(refreshBtn, 110f, 110f).rightMargin = margin;
            LinearLayout.LayoutParams params = AdaptiveMgr.setOldLinearParamsSite(mLvDeviceWifi, AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.MATCH_PARENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(40f));
            emptyTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(34f));
        } else {
            int padding = AdaptiveMgr.getInstance().getScaleheigth(20f);
            int textSize = AdaptiveMgr.getInstance().getScaleheigth(40f);
            holder.connectButton.setPadding(padding * 4,padding,padding * 4,padding);
            holder.connectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(40f);
            holder.deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(36f);
            holder.pwdEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.pwdLine.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            holder.pwdEditText.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            AdaptiveMgr.setOldRelativeParamsSite(holder.wifiFlagView, 60f, 68f).leftMargin = textSize;
            AdaptiveMgr.setOldRelativeParamsSite(holder.connectLayout, AdaptiveMgr.MATCH_PARENT, 175f);
            Drawable mipmap = getResources().getDrawable(R.drawable.hicar_pwd);
            mipmap.setBounds(0, 0, 24, 28);
            holder.pwdEditText.setCompoundDrawables(mipmap,null,null,null);
        }
    }

    /**
     * For 16:9 screens: larger margins and text sizes. Neither branch sets the empty-view text
     * sizes or the lock icon, so those keep their XML values.
     */
    private void adapt16_9(DeviceWifiAdapter.DeviceWifiViewHolder holder) {
        if (holder == null) {
            int margin = AdaptiveMgr.getInstance().getScaleWight(86f);
            AdaptiveMgr.setOldRelativeParamsSite(refreshBtn, 200f, 200f).rightMargin = margin;
            LinearLayout.LayoutParams params = AdaptiveMgr.setOldLinearParamsSite(mLvDeviceWifi, AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.MATCH_PARENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
        } else {
            int padding = AdaptiveMgr.getInstance().getScaleheigth(20f);
            int textSize = AdaptiveMgr.getInstance().getScaleheigth(62f);
            holder.connectButton.setPadding(padding * 4,padding,padding * 4,padding);
            holder.connectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(60f);
            holder.deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(50f);
            holder.pwdEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.pwdLine.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            holder.pwdEditText.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            AdaptiveMgr.setOldRelativeParamsSite(holder.wifiFlagView, 123f, 123f).leftMargin = textSize;
            AdaptiveMgr.setOldRelativeParamsSite(holder.connectLayout, AdaptiveMgr.MATCH_PARENT, 300f);
        }
    }

    /**
     * For 24:9 screens: sizes between the 4:3 and 16:9 values. As in adapt16_9, the empty-view
     * text and the lock icon keep their XML values.
     */
    private void adapt24_9(DeviceWifiAdapter.DeviceWifiViewHolder holder) {
        if (holder == null) {
            int margin = AdaptiveMgr.getInstance().getScaleWight(62f);
            AdaptiveMgr.setOldRelativeParamsSite(refreshBtn, 140f, 140f).rightMargin = margin;
            LinearLayout.LayoutParams params = AdaptiveMgr.setOldLinearParamsSite(mLvDeviceWifi, AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.MATCH_PARENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
        } else {
            int padding = AdaptiveMgr.getInstance().getScaleheigth(20f);
            int textSize = AdaptiveMgr.getInstance().getScaleheigth(50f);
            holder.connectButton.setPadding(padding * 4,padding,padding * 4,padding);
            holder.connectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(44f);
            holder.deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSize = AdaptiveMgr.getInstance().getScaleheigth(40f);
            holder.pwdEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.pwdLine.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            holder.pwdEditText.getLayoutParams().width = AdaptiveMgr.getInstance().screen_w / 3;
            AdaptiveMgr.setOldRelativeParamsSite(holder.wifiFlagView, 86f, 86f).leftMargin = textSize;
            AdaptiveMgr.setOldRelativeParamsSite(holder.connectLayout, AdaptiveMgr.MATCH_PARENT, 198f);
        }
    }

    /**
     * searchDevices runs from the callback passed to requestLocationPermission, because Android
     * returns Wi-Fi scan results only with location permission. The lambda returns null because
     * the callback type expects a return value.
     */
    private void onCallPermission() {
        PermissionUtils.requestLocationPermission(this, () -> {
            searchDevices();
            return null;
        });
    }

    /**
     * The task reaches the activity through getT().
     */
    private void searchDevices() {
        SystemUtils.asyncTaskExec(new SearchDeviceAsyncTask(HicarSearchDeviceActivity.this));
    }

    /**
     * In single-device mode with a known device, the help page gets the device's uuid and BSSID
     * and is started for request code 1, which onActivityResult uses to retry. Otherwise it is
     * started with no result expected.
     */
    private void intoConnectHelp() {
        Intent intent = new Intent(this, HicarHelpActivity.class);
        if (mIsSpecialOneConnect && mSpecialDev != null) {
            intent.putExtra(MODE_SPECIAL_ONE_CONNECT, true);
            intent.putExtra("devUuid", mSpecialDev.devUuid);
            intent.putExtra("bssid", mSpecialDev.bssid);
            startActivityForResult(intent, 1);
            return;
        }
        startActivity(intent);
    }

    /**
     * Only confirm is overridden, and it opens the help page; cancel keeps the adapter's default
     * behaviour, so the user stays on the list.
     */
    private void showConnectErrorDialog(int position) {
        SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.setSimpleDes(getString(R.string.dialog_content_connect_help));
        simpleDialog.setSimpleCancelTxt(getString(R.string.dialog_cancel_try_again));
        simpleDialog.setSimpleConfirmTxt(getString(R.string.device_search_connected_help_text));
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                intoConnectHelp();
            }

        });
        simpleDialog.show();
    }

    /**
     * Single-button notice whose confirm adds nothing beyond the default; onPostExecute sets a
     * VParams flag before showing it so it is not shown again.
     */
    private void showCloseWLANPlusDialog() {
        SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.setSimpleDes(getString(R.string.close_wlan_plus_dialog_conent));
        simpleDialog.setSimpleConfirmTxt(getString(R.string.comm_btn_confirm1));
        simpleDialog.setSimpleCancelVisible(false);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
            }
        });
        simpleDialog.show();
    }

    /**
     * Network from the latest connectDevice call, kept so onActivityResult can retry it after the
     * help page.
     */
    private VWifi specialWifi;

    /**
     * Returns at once while mIsConnecting is true, so repeated taps start one task. The flag is
     * cleared when the connect dialog is dismissed or when the task posts its result.
     */
    private void connectDevice(VWifi deviceWifi) {
        if (mIsConnecting) {
            return;
        }
        specialWifi = deviceWifi;
        mIsConnecting = true;
        SystemUtils.asyncTaskExec(new ConnectDeviceAsyncTask(this, deviceWifi));
    }

    /**
     * Also clears any password-length error on the current field. Does nothing while no field is
     * recorded, for example right after a refresh.
     */
    private void hideKeyboard() {
        if (mCurEditText != null) {
            mCurEditText.setError(null);
            mInputMethodManager.hideSoftInputFromWindow(mCurEditText.getWindowToken(), 0);
        }
    }

    /**
     * Renders mDeviceWifiList as rows that expand to show a password box. Expansion, typed
     * passwords and input types are stored by list position, while view holders are stored by
     * BSSID so the connect task can find a network's failure count.
     */
    private final class DeviceWifiAdapter extends BaseAdapter {
        /** item最后打开的position */
        private int lastItemExpandPosition;
        /** item展开情况 */
        private SparseBooleanArray itemExpandMap = new SparseBooleanArray();

        /** 每个item的holder哈希表*/
        private Map<String, DeviceWifiViewHolder> holderMap = new HashMap<String, DeviceWifiViewHolder>();

        /**
         * Per-position EditText input type: 0x01 is plain text that stays readable, 0x81 adds the
         * password variation and masks it. Positions not yet stored read as 0 from
         * SparseIntArray.get.
         */
        private SparseIntArray inputTypeMap = new SparseIntArray();

        private Context context;

        private LayoutInflater inflater;

        /**
         * False until the user expands a row other than 0; while false, binding position 0 forces
         * it open and makes its box the current field.
         */
        private boolean isClickOtherPosition;

        /**
         * Text typed into each position's password box, kept so it survives view recycling; a
         * missing or empty entry falls back to the network's wifiPwd.
         */
        private SparseArray<String> editPwdMap = new SparseArray<>();

        private int dp14 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, getResources().getDisplayMetrics());

        /**
         * 连接失败的wifi position<br>
         * 条件：连接失败且忽略异常，进行下次连接的position不同时值为连接失败position，否则为-1<br/>
         * 作用：处理紧接着的连接，没有连上这个连另一个的情况，同时忽略异常，值是正常positon，为-1时相当于没有这个变量
         */
        private int lastConnectFailurePosition = -1;

        DeviceWifiAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the shared list directly, so a change to mDeviceWifiList must be followed by
            // notifyDataSetChanged on the UI thread.
            return mDeviceWifiList.size();
        }

        @Override
        public VWifi getItem(int position) {
            return mDeviceWifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * connectFailCount counts failures for the network last bound to this holder; pwdWatcher
         * is kept so the next bind can remove it.
         */
        private final class DeviceWifiViewHolder {
            TextView deviceNameView;
            ImageView wifiFlagView;
            TextView connectButton;
            DrawableClickEditText pwdEditText;
            View connectLayout;
            View pwdLine;
            int connectFailCount;
            TextWatcher pwdWatcher;
        }

        /**
         * Binds one network row. New views get input filters and ratio-specific sizes once, and
         * recycled views take their holder from the tag. The listeners are made again on every
         * bind because they capture this position, wifi and holder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DeviceWifiViewHolder holder;
            final VWifi wifi = getItem(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hicar_device_wifi_list_item, parent,false);
                holder = new DeviceWifiViewHolder();
                holder.deviceNameView = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.wifiFlagView = (ImageView) convertView.findViewById(R.id.wifi_flg);
                holder.connectButton = (TextView) convertView.findViewById(R.id.btn_connect_device);
                holder.pwdEditText = (DrawableClickEditText) convertView.findViewById(R.id.et_device_pwd);
                holder.connectLayout = convertView.findViewById(R.id.connect_layout);
                holder.pwdLine = convertView.findViewById(R.id.device_wifi_pwd_line);
                // Spaces, emoji and Chinese characters are rejected in passwords through the
                // shared filter helper.
                InputFilter[] filters = InputFilterUtils.getFilters(new String[]{"space", "emoji", "chinese"});
                holder.pwdEditText.setFilters(filters);
                initScreen(holder);
                convertView.setTag(holder);
            } else {
                holder = (DeviceWifiViewHolder) convertView.getTag();
            }
            // 第0个可见，默认展开
            if (position == 0 && !isClickOtherPosition) {
                // Row 0's box also becomes the field that hideKeyboard acts on.
                mCurEditText = holder.pwdEditText;
                itemExpandMap.put(0, true);
                lastItemExpandPosition = position;
            }
            // Maps this BSSID to the holder just bound; because views are recycled, an older BSSID
            // can still point to a holder that now shows another row.
            holderMap.put(wifi.BSSID, holder);
            holder.deviceNameView.setText(wifi.SSID);
            String pwd = editPwdMap.get(position);
            isPwdVisible(inputTypeMap.get(position));
            // The old watcher is removed before setText; otherwise setText would fire it and store
            // this row's text under the position the view showed before.
            holder.pwdEditText.removeTextChangedListener(holder.pwdWatcher);
            // Text typed for this position wins; when none is stored, the network's saved password
            // is shown.
            holder.pwdEditText.setText(pwd == null || pwd.isEmpty() ? wifi.wifiPwd : pwd);
            holder.pwdEditText.setInputType(inputTypeMap.get(position));

            // Positions not in the map read as false, so rows start collapsed unless row 0's
            // default or the row click handler expanded them.
            if (itemExpandMap.get(position)) {
                holder.pwdLine.setVisibility(View.VISIBLE);
                holder.pwdEditText.setVisibility(View.VISIBLE);
                holder.connectLayout.setSelected(true);
            } else {
                holder.pwdLine.setVisibility(View.GONE);
                holder.pwdEditText.setVisibility(View.GONE);
                holder.connectLayout.setSelected(false);
            }
            holder.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping connect on a collapsed row first expands it through the row click
                    // handler, which also refreshes the list.
                    if (!itemExpandMap.get(position)) {
                        holder.connectLayout.performClick();
                    }
                    hideKeyboard();
                    // The trimmed entry is written back onto the VWifi, so the connect task and
                    // later binds use it.
                    wifi.wifiPwd = holder.pwdEditText.getText().toString().trim();
                    // Passwords shorter than 8 characters are refused before any connect starts,
                    // and MessageFormat fills the error text with 8.
                    if (StringUtils.isEmpty(wifi.wifiPwd) || wifi.wifiPwd.length() < 8) {
                        holder.pwdEditText.setError(MessageFormat.format(getString(R.string.wifi_pwd_noblank),
                                8));
                        holder.pwdEditText.requestFocus();
                    } else {
                        // 将上次失败的按钮恢复成正常状态，除开本次点击的，这里是处理紧接着的连接，没有连上这个连另一个的情况
                        if (lastConnectFailurePosition != -1 && lastConnectFailurePosition != position) {
                            updateConnectState(getItem(lastConnectFailurePosition).BSSID, true);
                        }
                        connectDevice(wifi);
                    }
                }
            });
            holder.pwdEditText.setOnDrawableClickListener(new DrawableClickEditText.OnDrawableListener() {
                @Override
                public void onDrawableLeftClick(View v) {
                    // The left icon toggles the box between masked and plain text for this
                    // position.
                    updatePwdVisibility(holder, position);
                }

                @Override
                public void onDrawableRightClick(View v) {
                    // Clearing fires the watcher, which stores an empty entry; on the next bind
                    // that empty entry makes the network's saved wifiPwd reappear.
                    holder.pwdEditText.setText("");
                }
            });
            // The previous watcher is removed on every bind, so typed text is stored only for the
            // position the view currently shows.
            holder.pwdWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    editPwdMap.put(position, editable.toString());
                    isPwdVisible(inputTypeMap.get(position));
                }
            };
            holder.pwdEditText.addTextChangedListener(holder.pwdWatcher);
            holder.connectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 更新小台展开情况，同时关闭上一个打开的
                    itemExpandMap.put(lastItemExpandPosition, false);
                    itemExpandMap.put(position, true);
                    // 上次点击的wifi的按钮恢复初始状态
                    DeviceWifiViewHolder lastHolder = lastItemExpandPosition < getCount()
                            ? holderMap.get(getItem(lastItemExpandPosition).BSSID) : null;
                    // lastItemExpandPosition can point past the end after a rescan shrinks the
                    // list, hence the bounds check before getItem. A previously expanded row that
                    // had failures gets its count reset.
                    if (lastHolder != null && lastHolder.connectFailCount != 0) {
                        updateConnectState(getItem(lastItemExpandPosition).BSSID, true);
                    }
                    lastItemExpandPosition = position;
                    // Tapping row 0 sets this back to false, which restores row 0's default
                    // expansion on later binds.
                    isClickOtherPosition = position != 0;
                    mCurEditText = holder.pwdEditText;
                    // Rebinding the visible rows applies the new expansion state.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Input type 1, plain text without the password variation, counts as visible; 0x81 and the
         * unset value 0 count as hidden.
         */
        private boolean isPwdVisible(int inputType) {
            return inputType == 1;
        }

        /**
         * Row-level counterpart of the activity's initScreen; it runs once per inflated view, so
         * recycled rows keep the sizes set when they were inflated.
         */
        private void initScreen(DeviceWifiAdapter.DeviceWifiViewHolder holder) {
            // 主体布局
            if (AdaptiveMgr.getInstance().isScreen3_4()) {
                adapt3_4(holder);
            } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
                adapt4_3(holder);
            } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
                adapt16_9(holder);
            } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
                adapt24_9(holder);
            }
        }

        /**
         * Flips the stored type for the position and applies it: visible (1) becomes 0x81, and
         * anything else, including an unset 0, becomes 0x01. Storing it by position keeps the
         * choice when the row is rebound.
         */
        private void updatePwdVisibility(DeviceWifiAdapter.DeviceWifiViewHolder holder, int position) {
            holder.pwdEditText.getText().length();
            int inputType;
            if(isPwdVisible(inputTypeMap.get(position))) {
                inputType = 0x81;
            } else {
                inputType = 0x01;
            }
            inputTypeMap.put(position, inputType);
            holder.pwdEditText.setInputType(inputType);
        }

        /**
         * Sets start and end compound drawables at their minimum sizes; a resource id of 0 leaves
         * that side empty.
         */
        private void updateDrawable(Context context, TextView pwdText, int startRes, int endRes) {
            Drawable startDrawable = null;
            Drawable endDrawable = null;
            if (startRes != 0) {
                startDrawable = ContextCompat.getDrawable(context, startRes);
                startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            }
            if (endRes != 0) {
                endDrawable = ContextCompat.getDrawable(context, endRes);
                endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            }
            pwdText.setCompoundDrawables(startDrawable, null, endDrawable, null);
        }

        /**
         * 找到当前wifi在搜索到的无线列表中的位置，找不到返回-1
         */
        int findPositionByWifi(VWifi wifi) {
            // Matches on BSSID, and the first match wins.
            for (int i = 0; i < mDeviceWifiList.size(); i++) {
                if (mDeviceWifiList.get(i).BSSID.equals(wifi.BSSID)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 清除存储的状态
         * <li>wifi密码框输入可见</li>
         * <li>默认展开第0项的布局</li>
         *
         */
        void clearState() {
            itemExpandMap.clear();
            inputTypeMap.clear();
            editPwdMap.clear();
            isClickOtherPosition = false;
            // Row 0 becomes the remembered expanded row again, matching the default expansion
            // restored by resetting isClickOtherPosition.
            lastItemExpandPosition = 0;
            lastConnectFailurePosition = -1;
        }

        /**
         * 更新连接状态，True为正常，False为失败
         *
         * @param state
         */
        void updateConnectState(String bssid, boolean state) {
            // -1 means no failure position is recorded; with state true, the count and
            // lastConnectFailurePosition are reset anyway.
            recordConnectFailure(bssid, state, -1);
        }

        /**
         * Finds the first network with this BSSID that has a bound holder. Success resets its
         * count and the remembered failure position. Failure adds one to the count, and from the
         * second failure on a valid position is remembered, so a connect on another row can reset
         * it. Example: two failures in a row at position 3 give count 2 and
         * lastConnectFailurePosition 3.
         */
        void recordConnectFailure(String bssid, boolean state, int position) {
            for (VWifi wifi : mDeviceWifiList) {
                if (!wifi.BSSID.equals(bssid)) {
                    continue;
                }
                DeviceWifiViewHolder holder = holderMap.get(bssid);
                // A BSSID with no bound view has no counter, so the search moves on to the next
                // network.
                if (holder == null) {
                    continue;
                }
                VLog.v(TAG, "holder not null, record error ssid = " + wifi.SSID);
                if (state) {
                    holder.connectFailCount = 0;
                    lastConnectFailurePosition = -1;
                } else {
                    holder.connectFailCount++;
                    // 连接错误提示，取position，去掉第一次失败时
                    if (holder.connectFailCount >= 2 && position != -1) {
                        lastConnectFailurePosition = position;
                        VLog.v(TAG, "last connect failure position = " + lastConnectFailurePosition);
                    }
                }
                break;
            }
        }
    }

    /**
     * Scans for device networks on a background thread and pushes snapshots to the UI through
     * publishProgress. foundWifiList is shared by the worker and onProgressUpdate, so both use it
     * under its own lock.
     */
    private static class SearchDeviceAsyncTask extends WAysnTask<HicarSearchDeviceActivity> {
        WifiHandler wifiHandler;
        /**
         * Networks are added only when contains() reports them absent, so repeats across polls are
         * skipped.
         */
        List foundWifiList = new ArrayList<>();

        private WaittingCancelDlg waitingDialog;

        SearchDeviceAsyncTask(HicarSearchDeviceActivity t) {
            super(t);
        }

        @Override
        protected void onPreExecute() {
            HicarSearchDeviceActivity t = getT();
            if (t != null) {
                t.hideKeyboard();
                // The handler is fetched only when the activity is present; doInBackground returns
                // null without scanning if it was gone.
                wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
                waitingDialog = new WaittingCancelDlg(t,
                        t.getString(R.string.device_con_devcice_searching));
                waitingDialog.show(35);
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            HicarSearchDeviceActivity t = getT();
            if (t == null) {
                return;
            }
            synchronized (foundWifiList) {
                // Sorting needs VWifi to be Comparable, and it runs under the lock because the
                // worker may be adding entries at the same time.
                Collections.sort(foundWifiList);
                // An empty snapshot leaves the shown list as it is.
                if (!foundWifiList.isEmpty()) {
                    if (foundWifiList.size() == 1 && ((VWifi)foundWifiList.get(0)).BSSID.equals("00:00:00:00:00:00")) {
                        if (LanguageUtils.isAppLanSimplifiedChinese()) {
                            foundWifiList.clear();
                        }
                    }
                    t.mDeviceWifiList.clear();
                    t.mDeviceWifiList.addAll(t.removeRepeatWifi(foundWifiList));
                    for (int i = 0; i < t.mDeviceWifiList.size(); i++) {
                        // Every position is set to 0x01 on each update, so a masked password
                        // becomes readable again when a new snapshot arrives.
                        t.mDeviceWifiAdapter.inputTypeMap.put(i, 0x01);
                    }
                    t.mDeviceWifiAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Polls every 500 ms for up to 15 s and stops early on cancel or after 5 polls in a row
         * add nothing new. Example: if the last new network appears at 3 s, the polls near 3.5, 4,
         * 4.5, 5 and 5.5 s find nothing and the scan ends near 5.5 s.
         */
        @Override
        protected List doInBackground(Object[] params) {
            if (wifiHandler == null)
                return null;
            // 先扫描一次
            wifiHandler.startScan();
            AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(3);
            List<VWifi> systemWifiList = wifiHandler.getCameraWifiList(false);
            List<VWifi> removeBelteTixList = new ArrayList<>();
            for (VWifi wifi : systemWifiList) {
                // SSIDs starting with this prefix, in any letter case, are left out here and in
                // the polling loop below.
                if (wifi.SSID.toLowerCase().startsWith("hc_beltetix_")) {
                    continue;
                }
                removeBelteTixList.add(wifi);
            }
            // This first add happens before any publishProgress, so nothing else reads the list
            // yet and no lock is taken.
            foundWifiList.addAll(removeBelteTixList);
            long beginTime = System.currentTimeMillis();
            int cnt = 0;
            while (System.currentTimeMillis() - beginTime < 15000) {
                // Each poll first publishes the current snapshot, so the list fills in while
                // scanning goes on.
                publishProgress(0);
                TimeUtils.sleep(500);
                // The dialog's cancel button ends the scan after at most one 500 ms sleep.
                if(waitingDialog.isCancel()){
                    break;
                }

                systemWifiList = wifiHandler.getCameraWifiList(false);
                boolean isAdd = false;
                synchronized (foundWifiList) {
                    for (VWifi wifi : systemWifiList) {
                        if (!foundWifiList.contains(wifi)) {
                            if (wifi.SSID.toLowerCase().startsWith("hc_beltetix_")) {
                                continue;
                            }
                            foundWifiList.add(wifi);
                            isAdd = true;
                        }
                    }
                }
                VLog.v(TAG, "Scanning network wifi, wait time:" + (System.currentTimeMillis() - beginTime) + " found size:" + foundWifiList.size());
                if (isAdd) {
                    // 有新的wifi，重新计数
                    cnt = 0;
                    continue;
                }
                cnt++;
                if (cnt >= 5) {
                    // 5次没有变化，停止搜索
                    break;
                }
            }

            return foundWifiList;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cancel flag is read before the dialog is dismissed, so a user stop can be told
            // apart from a natural end.
            boolean isHandleStop = waitingDialog.isCancel();
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            // asyncTask 最后调一下preProgerss，部分需要处理ui的需求
            onProgressUpdate(null);
            HicarSearchDeviceActivity t = getT();
            if (t == null || t.isFinishing()) {
                return;
            }
            // With nothing found, no user stop and location services off, it returns without the
            // toast below.
            if(foundWifiList.isEmpty() && !isHandleStop && !PermissionUtils.checkLocServiceEnable(t)) {
                return;
            }
            if (t.mDeviceWifiList.isEmpty()) {
                // In single-device mode an empty filtered list means the chosen device was not
                // among the results, so the vod_device_not_online_text toast is shown.
                if (t.mIsSpecialOneConnect) {
                    VToast.makeShort(t.getString(R.string.vod_device_not_online_text));
                }
            }
        }
    }

    /**
     * Joins the chosen network, waits for the device to be discovered, logs in and returns an
     * integer code. onPostExecute treats 0 as success and other values as kinds of failure; the
     * worker reads mWaitingDialog's cancel flag to stop early.
     */
    private static class ConnectDeviceAsyncTask extends WAysnTask<HicarSearchDeviceActivity> {
        private VWifi wifi;

        ConnectDeviceAsyncTask(HicarSearchDeviceActivity t, VWifi wifi) {
            super(t);
            this.wifi = wifi;
        }

        @Override
        protected void onPreExecute() {
            HicarSearchDeviceActivity t = getT();
            if (t != null) {
                t.mWaitingDialog = new WaittingCancelDlg(t, t.getString(R.string.device_con_network_init));
                t.mWaitingDialog.show(60);
                // However the dialog closes, mIsConnecting is cleared so another connect can
                // start.
                t.mWaitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        t.mIsConnecting = false;
                    }

                });
            }

        }

        @Override
        protected Integer doInBackground(Object[] params) {
            try {
                HicarSearchDeviceActivity activity = getT();
                boolean connFlag = tryConnectWifi(wifi, CONNECT_TIME_OUT);
                // 65801 is returned when the user cancelled; onPostExecute then returns before
                // showing anything, since the dialog still reports the cancel.
                if (activity.mWaitingDialog.isCancel()) {
                    return 65801;
                }
                if (connFlag) {
                    // After a short pause the cancel flag is checked once more; past this point
                    // the dialog text changes and setCancelButtonEnable(false) is called before
                    // tryLogin.
                    TimeUtils.sleep(300);
                    if (activity.mWaitingDialog.isCancel()) {
                        return 65801;
                    }
                    activity.mWaitingDialog.updateContentText(activity.getString(R.string.device_con_connect_device));
                    activity.mWaitingDialog.setCancelButtonEnable(false);
                    return tryLogin();
                } else {
                    NetworkInfo.DetailedState wifiState = AppLib.getInstance().phoneMgr.netMgr
                            .getCurrentWifiState();
                    // device here is the field filled by searchAndCheckDevice during the join
                    // wait.
                    if (IOVWifiUtils.isSsidStartsWithIOV(device) && !IOVWifiUtils.getBroadcastIpAddress().equals("0.0.0.255")) {
                        return 1996488790;
                    } else if (wifiState == NetworkInfo.DetailedState.AUTHENTICATING) {
                        return 65793;
                    } else if (wifiState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        return 65795;
                    } else {
                        int lastDetailedState = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getWifiLastConnDetailsBySsid(wifi.SSID);
                        if (lastDetailedState == 3) {
                            return 65794;
                        }
                        if (!AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isNearby(wifi.SSID,wifi.BSSID,wifi.BSSID, null)) {
                            return 65797;
                        }
                        return 65796;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e.toString());
            }
            // An exception in the steps above ends here with 131585, which onPostExecute treats as
            // a failure.
            return 131585;
        }

        /**
         * Set by searchAndCheckDevice; the weak connect in tryConnectWifi, tryLogin and
         * onPostExecute read it afterwards.
         */
        private Device device;
        /**
         * Copies the scanned network into a Device and asks DeviceRouterService to discover it;
         * true ends the join wait as a success. In single-device mode the stored device object
         * itself is changed, including its wifiPwd.
         */
        private boolean searchAndCheckDevice() {
            HicarSearchDeviceActivity activity = getT();
            if(activity == null) {
                return false;
            }
            if (activity.mIsSpecialOneConnect && activity.mSpecialDev != null) {
                device = activity.mSpecialDev;
            } else {
                device = new Device();
            }
            // macAddr and bssid both take the scanned BSSID.
            device.macAddr = device.bssid = wifi.BSSID;
            device.wifiPwd = wifi.wifiPwd;
            device.ssid = wifi.SSID;
            boolean isAdd = DeviceRouterService.getInstance().deviceDiscovery(device);

            return isAdd;
        }

        /**
         * Asks the system to join, then waits up to connectTimeOut ms. For the first 3.5 s it
         * sleeps in 50 ms steps; after that it probes for the device every 1.5 s. The first failed
         * probe triggers one weakConnToWifi, and while HicarServiceMgr.isHicarRunning is true a
         * second one is made once the elapsed time passes weakTime. Example with 10000: 10000 / 3
         * = 3333, times 2 is 6666, so weakTime is 3334 ms.
         */
        private boolean tryConnectWifi(VWifi wifi, int connectTimeOut) {
            int weakFlag = 1;
            int hicarFlag = 1;
            HicarSearchDeviceActivity activity = getT();
            AppLib.getInstance().phoneMgr.setTempDeviceWifiInfo(wifi.BSSID, wifi.SSID);
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.connectToWifi(wifi.SSID, wifi.wifiPwd, wifi.BSSID);
            long firstConnectTime = System.currentTimeMillis();
            long checkTimeOut = firstConnectTime;
            long weakTime = connectTimeOut - ((connectTimeOut / 3) * 2);
            while (System.currentTimeMillis() - firstConnectTime < connectTimeOut) {
                // Checked on each pass, so a cancel ends the wait within about one 50 ms step.
                if(activity.mWaitingDialog.isCancel()) {
                    return false;
                }
                if (System.currentTimeMillis() - firstConnectTime < 3500) {
                    TimeUtils.sleep(50);
                } else {
                    if (System.currentTimeMillis() - checkTimeOut >= 1500) {
                        checkTimeOut = System.currentTimeMillis();
                        if(searchAndCheckDevice()) {
                            VLog.v(TAG, "connect to ap " + wifi.SSID + " success.");
                            return true;
                        }

                        if (weakFlag != 0) {
                            // device was set by the searchAndCheckDevice call just above;
                            // weakConnToWifi is skipped when isSystemOptSsid returns true for its
                            // SSID.
                            if (!AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isSystemOptSsid(device.ssid))
                                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.weakConnToWifi(device);
                            weakFlag = 0;
                        }
                        else if (HicarServiceMgr.isHicarRunning) {
                            if (hicarFlag != 0 && System.currentTimeMillis() - firstConnectTime > weakTime) {
                                if (!AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isSystemOptSsid(device.ssid))
                                    AppLib.getInstance().phoneMgr.netMgr.wifiHandler.weakConnToWifi(device);
                                hicarFlag = 0;
                            }
                        }
                    } else {
                        TimeUtils.sleep(50);
                    }
                }
            }
            return false;
        }

        /**
         * Resolves the router for the device, marks the current device disconnected, then
         * connects: single-device mode uses devMgr.connectToDev with loginLevel 0, otherwise
         * connectToDevWhenAdd is used. The result is device.uCode as read after those calls
         * return.
         */
        private int tryLogin() {
            HicarSearchDeviceActivity activity = getT();

            DeviceRouterService.getInstance().getDeviceRouter(device);
            AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
            if (activity.mIsSpecialOneConnect && activity.mSpecialDev != null) {
                device.loginLevel = 0;
                AppLib.getInstance().devMgr.connectToDev(device, 0, false);
            } else
            DeviceRouterService.getInstance().connectToDevWhenAdd(device);

            return device.uCode;
        }

        /**
         * A null result returns before anything else. mIsConnecting is cleared before the cancel
         * check, so a cancelled attempt can be retried at once.
         */
        @Override
        protected void onPostExecute(Object rst) {
            if (rst == null)
                return;
            int result = (Integer) rst;
            HicarSearchDeviceActivity activity = getT();
            VLog.v(TAG, "rstCode: " + result + "   isCancel: "
                    + (activity.mWaitingDialog != null && activity.mWaitingDialog.isCancel()));
            activity.mIsConnecting = false;
            if (activity.mWaitingDialog != null && activity.mWaitingDialog.isCancel()) {
                return;
            }

            if (activity.mWaitingDialog != null && activity.mWaitingDialog.isShowing()) {
                activity.mWaitingDialog.dismiss();
            }

            // 1996488790 opens the pairing dialog for the device and 131841 shows a toast; other
            // non-zero codes go through the failure handling below.
            if (result == 1996488790) {
                NetworkUtils.showRelievePairingDialog(getT(), device);
            } else if (result == 131841) {
                VToast.makeShort(R.string.repair_illegal_device);
            } else if (result != 0){
                // On a phone that reports WLAN+ support, the first failure while the VParams flag
                // is unset shows the notice and stops there, without counting the failure.
                boolean hasShownDialog = (boolean) VParams.getParam("wlan_plus_close_dialog_tagboolean", false);
                if (activity.mIsSupportWLANPLus && !hasShownDialog) {
                    VParams.putParam("wlan_plus_close_dialog_tagboolean", true);
                    activity.showCloseWLANPlusDialog();
                    return;
                }
                // The failure is counted on the network's holder; when the network has no bound
                // holder, handling ends here.
                int position = activity.mDeviceWifiAdapter.findPositionByWifi(wifi);
                activity.mDeviceWifiAdapter.recordConnectFailure(wifi.BSSID, false, position);
                DeviceWifiAdapter.DeviceWifiViewHolder holder = activity.mDeviceWifiAdapter.holderMap
                        .get(wifi.BSSID);
                if (holder == null)
                    return;
                // In single-device mode the error dialog is shown for any count from 1 up;
                // otherwise the first failure shows the dialog and later ones open the help page
                // directly.
                if (activity.mIsSpecialOneConnect) {
                    if (holder.connectFailCount == 1) {
                        activity.showConnectErrorDialog(position);
                    } else if (holder.connectFailCount == 2) {
                        activity.showConnectErrorDialog(position);
                    } else if (holder.connectFailCount >= 3) {
                        activity.showConnectErrorDialog(position);
                    }
                } else {
                    if (holder.connectFailCount == 1) {
                        activity.showConnectErrorDialog(position);
                    }  else {
                        activity.intoConnectHelp();
                    }
                }


            } else {
                // When launched from the connect flow, the device and code 0 go back through
                // DeviceConnectUtils.searchDeviceCallback.
                if (activity.mIsFromConnHandle) {
                    activity.finish();
                    DeviceConnectUtils.searchDeviceCallback(device, result);
                } else {
                    // Otherwise the row's failure count is reset, the add-success toast appears
                    // except in single-device mode, and a VParams flag is set before the screen
                    // closes.
                    activity.mDeviceWifiAdapter.updateConnectState(wifi.BSSID, true);
                    if (!activity.mIsSpecialOneConnect) {
                        VToast.makeLong(R.string.device_add_success);
                    }
                    VLog.v(TAG,
                            "intoPlayView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
                    VParams.putParam("is_hicarmode_tagboolean", true);
                    activity.finish();
                }
            }
        }

    }

    /**
     * 只保留设备的wifi；指定设备连接时只保留该设备的wifi
     */
    private List<VWifi> removeRepeatWifi(List<VWifi> wifiList) {
        // Keeps scanned networks whose SSID VerConstant.getVyouWifi recognises, meaning it returns
        // non-null. In single-device mode, only networks whose BSSID equals the device's bssid or
        // thirdDeviceBssid are kept.
        List<VWifi> realList = new ArrayList<>();
        VLog.v(TAG, "wifiList = " + wifiList);
        for (VWifi wifi : wifiList) {
            if (VerConstant.getVyouWifi(wifi.SSID, null) == null) {
                continue;
            }
            if (mIsSpecialOneConnect && mSpecialDev != null) {
                VLog.v(TAG, "isSpecialOneConnect, specialDev = " + mSpecialDev);
                if (wifi.BSSID != null && !StringUtils.isEmpty(wifi.BSSID) && (wifi.BSSID.equals(mSpecialDev.bssid) || wifi.BSSID.equals(mSpecialDev.thirdDeviceBssid))) {
                    // For an IOV device, a VWifi rebuilt from the stored SSID, password and BSSID,
                    // then one from the third-device values, is used instead when the scan holds
                    // an equal entry, and that match ends the loop.
                    if (IOVWifiUtils.isIOV(mSpecialDev)) {
                        VWifi dev = new VWifi();
                        dev.SSID = mSpecialDev.ssid;
                        dev.wifiPwd = mSpecialDev.wifiPwd;
                        dev.BSSID = mSpecialDev.bssid;
                        if (wifiList.contains(dev)) {
                            realList.add(dev);
                            break;
                        }
                        dev = new VWifi();
                        dev.SSID = mSpecialDev.thirdDeviceSsid;
                        dev.wifiPwd = mSpecialDev.thirdDevicePwd;
                        dev.BSSID = mSpecialDev.thirdDeviceBssid;
                        if (wifiList.contains(dev)) {
                            realList.add(dev);
                            break;
                        }
                    }
                    VLog.v(TAG, "search special dev, wifi = " + wifi);
                    realList.add(wifi);
                    if (IOVWifiUtils.isIOV(mSpecialDev)) {
                        // 车机的可能有两个一样的wifi，需要继续遍历
                        continue;
                    }
                    // A non-IOV device stops at its first matching network.
                    break;
                }
                // Networks that do not belong to the chosen device are dropped.
                continue;
            }
            realList.add(wifi);
        }
        if (mIsSpecialOneConnect) {
            // When exactly two networks remain in single-device mode, those that
            // IOVWifiUtils.isSupportHotsport accepts are removed; with one, or three or more,
            // nothing is removed.
            if (realList.size() == 2) {
                Iterator<VWifi> iterator = realList.iterator();
                while (iterator.hasNext()) {
                    VWifi wifi = iterator.next();
                    boolean isRemoveHotsport = IOVWifiUtils.isSupportHotsport(wifi.SSID);
                    if (isRemoveHotsport) {
                        iterator.remove();
                    }
                }
            }
        }

        return realList;
    }

}
