/*
 * Shows and edits the cellular APN settings of one device, chosen by the "devUuid" and "bssid"
 * intent extras. onCreate binds the views, merges the device's APN list with locally stored
 * entries and registers for three device messages. It then asks the device for its current APN and
 * mode in the background. In auto mode a detail panel shows the device's own APN; in manual mode a
 * swipe list lets the user pick, add, view or delete entries. Device replies arrive in msgArrival,
 * which updates the test status, the current APN and the selection on the UI thread; a countdown
 * dialog covers each connectivity test.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.devnet.model.ApnTestStatus;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.ApnDetailFragment;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.DispatchImageView;
import com.bririrex.app.ui.widget.TopBar;
import com.bririrex.app.ui.widget.adapter.AbsViewHolder;
import com.bririrex.app.ui.widget.dialog.CountdownDlg;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SimpleEditDlg;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.swipemenulstview.ISwipeAdapter;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that keeps the APN list, the selected index and the test state in fields, and the click
 * handlers, background tasks and message callbacks all read and change these fields.
 */
public class ApnManagerActivity extends AbsActionbarActivity {
    private static final String TAG = "ApnManagerActivity";
    /**
     * Entries from the device come first, followed by rows read from apnDao, so indexes below
     * remoteApnListSize are device entries and the rest are local ones.
     */
    public List<ApnConfig> apnConfigList = new ArrayList<>();
    /**
     * Index into apnConfigList of the APN the device currently uses, or -1 when none matched. The
     * adapter uses it to tick the row and to block deleting that row.
     */
    private int mPosition = -1;
    /**
     * UI
     */
    private Switch toggleApnAuto;
    private PullToRefreshAndSwipeMenu apnListView;
    private RelativeLayout apnAddLay;
    private TopBar tbLocalName;
    private TopBar tbApnCode;
    private TopBar tbApnType;
    private TopBar tbUserName;
    private TopBar tbPassword;
    private TopBar tbProxy;
    private TopBar tbPort;
    private TopBar tbProtocol;
    private TopBar tbMcc;
    private TopBar tbMnc;
    private TopBar tbAuthenticationType;
    private TextView tvNetTest;
    private TextView tvNoApnInformation;
    private View icFragmentApndetail;
    private FrameLayout mFragmentContainer;
    private TextView tvNetHint;
    private View tvNetTestHelp;
    private TextView tvPinErrorDetail;
    //dialog
    private CountdownDlg countDownDlg;
    private SimpleEditDlg simPinDlg;
    private InfoSimpleDlg infoSimpleDlg;
    /**
     * data
     */
    private DeviceService devService;
    private Device device;
    private ApnTestStatus apnTestStatus;
    private ApnConfig mApnconfig;
    private ApnAdapter apnAdapter;
    /**
     * Count of device-provided entries at the head of apnConfigList; it is the boundary between
     * read-only and deletable or editable rows.
     */
    private int remoteApnListSize=0;
    private TextView recommended;
    private TextView imeiView;
    private TextView intensityView;
    /**
     * consts
     */
    private static final int ITEM_HEIGHT = 48;
    /**
     * Passed to the countdown dialog's show, matching the "100S" text the dialog starts with.
     */
    private static final int APN_TEST_TIMEOUT = 100;

    /**
     * A test counts as running while the countdown dialog exists and still reports residue time
     * above zero; dismissAndCleanResidueTime ends that state.
     */
    private boolean isTesting() {
        if(countDownDlg == null) {
            return false;
        }
        return countDownDlg.getResidueTime() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.apn_setting));
        // Keeps the soft keyboard hidden when the page opens, even though edit dialogs and detail
        // fragments are on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_apn_config);
        String devUuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        devService = AppLib.getInstance().devMgr;
        // Every later step reads device.params, so the device lookup must succeed before the views
        // are filled in.
        device = devService.getDevByUuidAndBssid(devUuid, bssid);
        mApnconfig = device.params.apnConfig;
        VLog.d(TAG,"进入 APN 设置页面，device = "+device+"，apnConfig = "+mApnconfig);
        initView();
        // initView must run first because initData fills the views and creates the adapter that
        // refreshListView attaches.
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            backAction();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a test countdown is running, so the page can't close
        // before the test result message arrives.
        if (isTesting()) {
            return;
        }
        backAction();
    }

    // 绑定视图对象
    private void initView() {
        toggleApnAuto = (Switch) findViewById(R.id.toggle_apn_auto);
        apnListView = (PullToRefreshAndSwipeMenu) findViewById(R.id.lv_apn);
        apnAddLay = (RelativeLayout) findViewById(R.id.rl_apn_add_lay);
        tvNetTest = (TextView) findViewById(R.id.tv_net_test);
        tvNetHint = (TextView) findViewById(R.id.tv_net_hint);
        tvNoApnInformation = findViewById(R.id.tv_no_apn_information);
        tvPinErrorDetail = findViewById(R.id.tv_pin_error_detail);
        icFragmentApndetail = findViewById(R.id.ic_fragment_apn_detail);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_apn);
        tbLocalName = (TopBar) findViewById(R.id.tb_local_name);
        tbApnCode = (TopBar) findViewById(R.id.tb_apn_code);
        tbApnType = (TopBar) findViewById(R.id.tb_apn_type);
        tbUserName = (TopBar) findViewById(R.id.tb_user_name);
        tbPassword = (TopBar) findViewById(R.id.tb_password);
        tbProxy = (TopBar) findViewById(R.id.tb_proxy);
        tbPort = (TopBar) findViewById(R.id.tb_port);
        tbProtocol = (TopBar) findViewById(R.id.tb_protocol);
        tbMcc = (TopBar) findViewById(R.id.tb_mcc);
        tbMnc = (TopBar) findViewById(R.id.tb_mnc_proxy);
        tbAuthenticationType = (TopBar) findViewById(R.id.tb_authentication_type);
        tvNetTestHelp = findViewById(R.id.tv_net_test_help);
        recommended = findViewById(R.id.tv_recommended);
        imeiView = findViewById(R.id.tv_imei);
        intensityView = findViewById(R.id.tv_intensity);
        // 事件监听器
        apnAddLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditApnDetailFragmentNoBack();
            }
        });
        toggleApnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchModeAction();
            }
        });
        // With a SIM alarm and PIN retries left, the user must enter the PIN first; setSimPinCode
        // then starts the test once the device accepts it.
        tvNetTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(apnTestStatus.isSimCardAlarm()){
                    int pinRetryCount = apnTestStatus.getPinRetryCount();
                    if(pinRetryCount > 0){
                        showInputPinNumberDialog();
                        return;
                    }
                }
                beginTest();
            }
        });
        initSwipeMenuCreator();
        // Pull-to-refresh is turned off; the widget is only used for its swipe-to-delete list.
        apnListView.setMode(PullToRefreshBase.Mode.DISABLED);
        apnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to get the apnConfigList index, and asks
                // the device to switch to that entry.
                switchApnconfig(apnConfigList.get(position - 1), position - 1);
            }
        });

        // Lets a long error detail scroll inside its own TextView.
        tvPinErrorDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvNetTestHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDlg(getString(R.string.reasons_4g_faild));
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts from the cached test status; message 265734 replaces the display later, but this
        // field keeps the status read here.
        apnTestStatus = device.params.apnTestStatus;
        List<ApnConfig> apnConfigs = AppLib.getInstance().devnetMgr.getApnConfigs(device);
        remoteApnListSize = apnConfigs.size();
        VLog.d(TAG,"进行 initData，apnTestStatus = "+apnTestStatus+"，通过接口查询得到 apnConfigs = "+apnConfigs);
        // Device entries are added before local ones, which sets the ordering remoteApnListSize
        // and apnDelete depend on.
        this.apnConfigList.addAll(apnConfigs);
        this.apnConfigList.addAll(devService.apnDao.queryAll());
        VLog.d(TAG,"进行 initData，查完接口和数据库后，apnConfigList = "+apnConfigList);
        // Registers for the three messages that msgArrival handles: 265734 delivers an
        // ApnTestStatus, 265735 delivers an ApnConfig and 263426 closes the page.
        devService.register(265734, this);
        devService.register(265735, this);
        devService.register(263426, this);
        updateTestView(apnTestStatus);
        // The adapter must exist before updateModeView, because in manual mode it calls
        // refreshListView, which attaches the adapter and reads its MCC.
        apnAdapter = new ApnAdapter();
        updateModeView();
        getDeviceConfig();
        // Prompts for the PIN right away if the cached status already reports a SIM alarm with
        // retries left; otherwise nothing is shown.
        showInputPinNumberDialog();
    }

    /**
     * Shows the PIN dialog only when the SIM alarm is set and retries remain, replacing any PIN
     * dialog already open so only one is kept.
     */
    private void showInputPinNumberDialog(){
        if(!apnTestStatus.isSimCardAlarm()) return;
        int pinRetryCount = apnTestStatus.getPinRetryCount();
        if(pinRetryCount <=0){
            return;
        }
        if (simPinDlg != null) {
            simPinDlg.dismiss();
        }
        simPinDlg = new SimpleEditDlg(getContext()) {
            @Override
            public boolean onConfirm(String input) {
                // The PIN must be exactly four characters; a shorter or longer input only shows a
                // toast and sends nothing.
                if (input.length() != 4) {
                    VToast.makeShort(getString(R.string.account_phone_error));
                    return false;
                }
                // The dialog is dismissed by setSimPinCode only after the device accepts the PIN,
                // so it stays open on a network error.
                setSimPinCode(input);
                return false;
            }
            @Override
            public void onCancel(String input) {
            }
        };
        simPinDlg.setTitle(getString(R.string.apn_please_input_pin_code));
        // The subtitle shows the number of PIN attempts left, taken from the test status.
        simPinDlg.setSubtitle(String.format(getString(R.string.apn_input_pin_code_over_plus_frequency), apnTestStatus.getPinRetryCount()));
        simPinDlg.setInputAscallBound(true);
        // Sets both the minimum and maximum input length to 4 digits, matching the check in
        // onConfirm.
        simPinDlg.setInputLengthBound(4, 4, getString(R.string.account_phone_error));
        simPinDlg.setModeNumber();
        simPinDlg.setModePwd(false);
        simPinDlg.isBackCancel = true;
        simPinDlg.show();
    }

    /**
     * Shows a single-button info dialog with the given text, closing any earlier one; the confirm
     * button dismisses it and clears the field.
     */
    private void showTipDlg(String strTip){
        if(infoSimpleDlg!=null){
            infoSimpleDlg.dismiss();
        }
        infoSimpleDlg = new InfoSimpleDlg(this, strTip,2);
        infoSimpleDlg.setCancelVisible(false);
        infoSimpleDlg.setConfirmBtnText(getString(R.string.sim_first_acitvate_user_know));
        infoSimpleDlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoSimpleDlg != null) {
                    infoSimpleDlg.dismiss();
                    infoSimpleDlg = null;
                }
            }
        });
        infoSimpleDlg.show();
    }

    /**
     * Gives every row one red swipe button whose width is ITEM_HEIGHT in dp; the adapter's
     * isDisableDelete decides which rows may use it.
     */
    private void initSwipeMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ApnManagerActivity.this);
                deleteItem.setBackground(getResources().getDrawable(R.drawable.listview_item_delete_red_bg));
                deleteItem.setWidth(DisplayUtils.dip2px(ApnManagerActivity.this, ITEM_HEIGHT));
                deleteItem.setIcon(R.drawable.swipemenu_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        apnListView.setMenuCreator(creator);
        apnListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button added by the creator above.
                switch (index) {
                    case 0:
                        apnDelete(position);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only local rows at or after remoteApnListSize are removed, from the DAO and from the list; a
     * smaller position does nothing. Removing a row above the selected one shifts the selection
     * down, for example deleting index 3 while mPosition is 4 makes it 3.
     */
    private void apnDelete(int position) {
        if (remoteApnListSize <= position) {
            ApnConfig apnConfig = apnConfigList.get(position);
            devService.apnDao.deleteById(apnConfig.id);
            apnConfigList.remove(apnConfig);
            if (mPosition > position) {
                mPosition--;
            }
            refreshListView();
        }
    }

    /**
     * Flips the mode locally first so the UI updates at once, then sends it to the device. On
     * failure it flips back and shows a toast.
     */
    private void switchModeAction() {
        device.params.isApnModeAuto = !device.params.isApnModeAuto;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected void onPreExecute() {
                updateModeView();
            }

            @Override
            protected Boolean doInBackground(Object[] params) {
                return devService.setApnMode(device, device.params.isApnModeAuto);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    device.params.isApnModeAuto = !device.params.isApnModeAuto;
                    updateModeView();
                    VToast.makeShort(R.string.comm_msg_save_failed);
                } else
                    updateModeView();
            }
        });
    }

    /**
     * Switches between the auto-mode detail panel and the manual-mode list from
     * device.params.isApnModeAuto. In manual mode the test button shows only when an entry is
     * selected.
     */
    private void updateModeView() {
        boolean isApnModeAuto = device.params.isApnModeAuto;
        VLog.d(TAG,"更新 ModeView，isApnModeAuto = "+isApnModeAuto);
        toggleApnAuto.setChecked(isApnModeAuto);
        tvNetTest.setVisibility(View.VISIBLE);
        if (isApnModeAuto) {
            apnListView.setVisibility(View.GONE);
            apnAddLay.setVisibility(View.GONE);
            // In auto mode the detail panel appears only if the current APN is valid; otherwise
            // the no-APN text replaces it.
            if (mApnconfig.isValid()) {
                icFragmentApndetail.setVisibility(View.VISIBLE);
                tvNoApnInformation.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icFragmentApndetail.getLayoutParams();
                layoutParams.bottomMargin =  DisplayUtils.dip2px(ApnManagerActivity.this, 12.0f);
                // The panel gets 432dp minus the pixel height of the PIN error text, so it shrinks
                // when that text is shown and stays 432dp when its height is zero.
                layoutParams.height =  DisplayUtils.dip2px(ApnManagerActivity.this, 432.0f) - tvPinErrorDetail.getHeight();
                icFragmentApndetail.setLayoutParams(layoutParams);
            } else {
                icFragmentApndetail.setVisibility(View.GONE);
                tvNoApnInformation.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoApnInformation.setVisibility(View.GONE);
            icFragmentApndetail.setVisibility(View.GONE);
            refreshListView();
            if (mPosition != -1) {
                tvNetTest.setVisibility(View.VISIBLE);
            }else {
                tvNetTest.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refuses to start when a PIN error leaves zero retries, or when a test is already running.
     * Otherwise it opens the countdown dialog and asks the device to run the SIM APN test.
     */
    private void beginTest() {
        VLog.d(TAG,"进行 beginTest，apnTestStatus = "+apnTestStatus);
        if(apnTestStatus.isPinError()){
            int pinRetryCount = apnTestStatus.getPinRetryCount();
            if(pinRetryCount ==0){
                VToast.makeShort(getString(R.string.apn_msg_sim_pin_error_no_frequency));
                return;
            }
        }
        if (isTesting()) {
            return;
        }
        // The countdown callback rewrites the label with the seconds remaining, for example "42S".
        countDownDlg = new CountdownDlg(this, "100S") {
            @Override
            public void onCountdown(int rangeTime) {
                if (countDownDlg != null) {
                    countDownDlg.updateText(rangeTime + "S");
                }
            }
        };
        countDownDlg.show(APN_TEST_TIMEOUT);
        // A successful call only means the request was sent; the result comes back as message
        // 265734, which closes the countdown. A failed call closes it here with a toast.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                return devService.testSimApn(device);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    VToast.makeShort(R.string.apn_msg_test_failed);
                    countDownDlg.dismissAndCleanResidueTime();
                }
            }
        });
    }

    /**
     * Builds the status line from the error-type text for the code, adding a second line when code
     * is not 0. The detail text comes from the apnTestStatus field, while the IMEI and signal
     * strength come from the code argument.
     */
    private void updateTestView(ApnTestStatus code) {
        VLog.d(TAG,"更新 TestView，testCode = "+ code);
        String netStateString = ErrCodeStr.getAPNErrorType(code);
        if (code.code == 0) {
            tvNetHint.setTextColor(getResources().getColor(R.color.gray_4d4d4d));
        } else {
            netStateString += "\n"+getString(R.string.setting_device_bind_server_success);
            tvNetHint.setTextColor(getResources().getColor(R.color.color_app_tip));
        }
        tvNetHint.setText(netStateString);
        if(StringUtils.isEmpty(apnTestStatus.detail)){
            tvPinErrorDetail.setVisibility(View.GONE);
        }else{
            tvPinErrorDetail.setVisibility(View.VISIBLE);
            tvPinErrorDetail.setText(apnTestStatus.detail);
        }
        // The IMEI label is only overwritten when a non-empty IMEI arrives, so an earlier value
        // stays otherwise.
        if(code.imei != null && !code.imei.isEmpty()){
            imeiView.setText(code.imei);
        }
        if(code.intensity!=null && !code.intensity.isEmpty()){
            intensityView.setText(String.format(getString(R.string.signal_intensity_format), code.intensity));
            intensityView.setVisibility(View.VISIBLE);
        }else{
            intensityView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the adapter and sizes the list to its rows, or hides it when empty; the add row is
     * always shown and the recommended operators are recomputed.
     */
    public void refreshListView() {
        apnAddLay.setVisibility(View.VISIBLE);
        if (apnConfigList.size() > 0) {
            apnListView.setVisibility(View.VISIBLE);
            apnListView.setAdapter(apnAdapter);
            // Height is ITEM_HEIGHT dp per row, so 3 rows give 144dp. Five or more rows are capped
            // at 336dp, and any PIN error detail forces 288dp whatever the count.
            int itemHeight = DisplayUtils.dip2px(this, ITEM_HEIGHT * apnConfigList.size());
            if (apnConfigList.size() >= 5)
                itemHeight = DisplayUtils.dip2px(ApnManagerActivity.this, 336.0f);
            if(!StringUtils.isEmpty(apnTestStatus.detail)){
                itemHeight = DisplayUtils.dip2px(this, 288f);
            }
            apnListView.getLayoutParams().height = itemHeight;
            apnAdapter.notifyDataSetChanged();
        } else {
            apnListView.setVisibility(View.GONE);
        }
        updateRecommendedOperators();
    }

    /**
     * Opens an empty editable detail fragment for adding a new local APN.
     */
    private void gotoEditApnDetailFragmentNoBack() {
        ApnDetailFragment fragment = new ApnDetailFragment();
        fragment.setEditTextIsEnable(true, getString(R.string.apn_lable_add), false, true);
        startFragment(fragment);
    }

    /**
     * Opens an editable detail fragment filled with an existing local entry; the third flag
     * differs from the add case.
     */
    private void gotoEditApnDetailFragmentHasBack(ApnConfig config) {
        ApnDetailFragment fragment = new ApnDetailFragment();
        fragment.setEditTextIsEnable(true, getString(R.string.apn_lable_add), true, true);
        fragment.setParameters(config);
        startFragment(fragment);
    }

    /**
     * Opens a detail fragment filled with a device entry, without the edit setup.
     */
    private void startApnDetailFragment(ApnConfig config) {
        ApnDetailFragment fragment = new ApnDetailFragment();
        fragment.setParameters(config);
        startFragment(fragment);
    }

    /**
     * Replaces the fragment container's content and adds it to the back stack. The container
     * slides in only if it was hidden, and the options menu is rebuilt.
     */
    private void startFragment(ApnDetailFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_fragment_apn, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        if (mFragmentContainer.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, getOpenEnter());
            mFragmentContainer.setAnimation(anim);
            mFragmentContainer.setVisibility(View.VISIBLE);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * If a detail fragment is showing, plays the close animation, whose listener receives the
     * fragment manager and container. Otherwise it closes the activity.
     */
    @Override
    public void backAction() {
        if (mFragmentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fragmentManager = ApnManagerActivity.this.getSupportFragmentManager();
            Animation anim = AnimationUtils.loadAnimation(ApnManagerActivity.this, getCloseExit());
            anim.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, mFragmentContainer));
            mFragmentContainer.setAnimation(anim);
            mFragmentContainer.setVisibility(View.GONE);
        } else
            finish();

    }

    /**
     * Sends the PIN in the background. On success it closes the PIN dialog and starts a test; on
     * failure it shows a network error toast.
     */
    public void setSimPinCode(final String pin){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                return devService.setSimPinCode(device, pin);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(result){
                    simPinDlg.dismiss();
                    beginTest();
                }else {
                    VToast.makeShort(getString(R.string.svr_network_err));
                }
            }
        });
    }

    /**
     * Finds the device's current APN in the list by equals, adding it to the list and the DAO when
     * it is missing, and records its index in mPosition. An invalid config leaves mPosition at -1.
     */
    private void matchCameraApn(ApnConfig aconf) {
        mPosition = -1;
        VLog.e("devlog11 ", aconf + " list:" + apnConfigList.toString());
        if (!aconf.isValid()) {
            return;
        }
        if (!apnConfigList.contains(aconf)) {
            apnConfigList.add(aconf);
            devService.apnDao.insert(aconf);
            VLog.e("devlog", "" + aconf);
        }
        mPosition = apnConfigList.indexOf(aconf);
    }

    /**
     * Device messages can arrive on any thread, so handling is posted to the UI thread; this
     * method always returns false.
     */
    @Override
    public boolean msgArrival(final int what, final Object obj) {
        super.msgArrival(what, obj);
        runOnUi(new Runnable() {

            @Override
            public void run() {
                switch (what) {
                    case 263426:
                        finish();
                        break;
                    case 265735: {
                        // Replaces the shown APN with the device's current one, then re-selects it
                        // in the list and refreshes the detail rows.
                        mApnconfig = (ApnConfig) obj;
                        VLog.d(TAG,"接收到 DEVICE_AUTO_SIM_APN 回调，mApnconfig = "+mApnconfig);
                        matchCameraApn(mApnconfig);
                        updateApnconfgs();
                        break;
                    }
                    case 265734: {
                        // A test result ends any running countdown, refreshes the status and
                        // layout, and asks for the PIN again if the SIM still needs it.
                        ApnTestStatus code = (ApnTestStatus) obj;
                        if (null != countDownDlg)
                            countDownDlg.dismissAndCleanResidueTime();
                        updateTestView(code);
                        updateModeView();
                        showInputPinNumberDialog();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        return false;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return true;
    }

    /**
     * Copies each field of the current APN into the auto-mode detail rows; an invalid APN leaves
     * the rows unchanged.
     */
    private void updateApnconfgs() {
        if(mApnconfig.isValid()){
            tbApnCode.setRightText(mApnconfig.apnCode);
            tbProtocol.setRightText(mApnconfig.protocol);
            tbProxy.setRightText(mApnconfig.proxy);
            tbPort.setRightText(mApnconfig.port);
            tbUserName.setRightText(mApnconfig.userName);
            tbMcc.setRightText(mApnconfig.mcc);
            tbMnc.setRightText(mApnconfig.mnc);
            tbLocalName.setRightText(mApnconfig.getName());
            tbApnType.setRightText(mApnconfig.apnType);
            tbPassword.setRightText(mApnconfig.password);
            tbAuthenticationType.setRightText(mApnconfig.authType);
        }

    }

    /**
     * Asks the device to use the chosen entry. Only on success are the device params and the
     * selection updated; the detail rows refresh either way.
     */
    private void switchApnconfig(ApnConfig apnConfig, int position) {
        final ApnConfig aconfig = apnConfig;
        final int mPon = position;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                return devService.setAPN(device, aconfig);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    device.params.apnConfig = aconfig;
                    mPosition = mPon;
                    apnAdapter.notifyDataSetChanged();
                    updateModeView();
                } else {
                    VToast.makeShort(R.string.comm_msg_save_failed);
                }
                updateApnconfgs();
            }
        });
    }

    /**
     * 
     * 向设备查询当前的 APN 配置和模式
     */
    private void getDeviceConfig() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                VLog.d(TAG,"getDeviceConfig 准备向设备查询 Apn 相关");
                devService.getAPN(device);
                devService.getApnMode(device);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                matchCameraApn(mApnconfig);
                updateModeView();
                updateApnconfgs();
                // The scroll is posted with a delay of 20 so the list can lay out first; any
                // exception from the scroll is logged and ignored.
                runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPosition > -1) {
                            try {
                                apnListView.smoothScrollToPosition(mPosition);
                            } catch (Exception e) {
                                VLog.e(TAG, e);
                            }
                        }
                    }
                }, 20);
            }

        });
    }

    /**
     * List adapter over apnConfigList that also tells the swipe list which rows may be deleted.
     */
    class ApnAdapter extends BaseAdapter implements ISwipeAdapter{

        @Override
        public int getCount() {
            return apnConfigList.size();
        }

        @Override
        public Object getItem(int position) {
            return apnConfigList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the MCC of the first entry, or an empty string for an empty list, as the key for
         * operator recommendations.
         */
        public String getMcc() {
            if(apnConfigList != null && !apnConfigList.isEmpty()){
                return apnConfigList.get(0).mcc;
            }
            return "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ApnViewHolder();
                convertView = viewHolder.inflate(ApnManagerActivity.this, parent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AbsViewHolder) convertView.getTag();
            }
            if (apnConfigList != null)
                viewHolder.bindData(ApnManagerActivity.this, apnConfigList.get(position), null, position);
            return convertView;
        }

        @Override
        public boolean isDisableDelete(int position) {
            // 设备端的 APN 和当前选中的 APN 不可删除
            return  position < remoteApnListSize || mPosition == position ;
        }
    }

    /**
     * Row holder for one APN: it shows the name and APN code, ticks the selected row and opens the
     * matching detail view from its icon.
     */
    final class ApnViewHolder extends AbsViewHolder<ApnConfig> {
        @Override
        protected int getLayoutId() {
            return R.layout.item_apn;
        }

        private TextView tvItemApnName;
        private TextView tvItemApnCode;
        private CheckBox cbItemApnSelect;
        private DispatchImageView ivItemApnDetail;
        private RelativeLayout rlItemApn;
        private ApnConfig config;
        private int position;

        @Override
        protected void initViews(View view) {
            tvItemApnName = (TextView) view.findViewById(R.id.tv_item_apn_name);
            tvItemApnCode = (TextView) view.findViewById(R.id.tv_item_apn_code);
            cbItemApnSelect = (CheckBox) view.findViewById(R.id.cb_item_apn_select);
            ivItemApnDetail = (DispatchImageView) view.findViewById(R.id.iv_item_apn_detail);
            rlItemApn = (RelativeLayout) view.findViewById(R.id.rl_item_apn);
            ivItemApnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Device rows open a read-only detail view, while local rows open the editable
                    // one.
                    if (position < remoteApnListSize) {
                        startApnDetailFragment(config);
                    } else {
                        gotoEditApnDetailFragmentHasBack(config);
                    }
                }
            });
        }

        @Override
        public void bindData(Context context, ApnConfig data, ApnConfig extra, int position) {
            config = data;
            this.position = position;
            tvItemApnName.setText(config.getName());
            tvItemApnCode.setText(config.apnCode);
            // The checkbox follows mPosition, so recycled rows are re-ticked correctly on each
            // bind.
            if (mPosition == position) {
                cbItemApnSelect.setChecked(true);
            } else {
                cbItemApnSelect.setChecked(false);
            }
        }
    }


    /**
     * Looks up recommended operators for the first entry's MCC and shows them in the
     * recommended-operators text, hiding the label when the lookup is empty.
     */
    private void updateRecommendedOperators() {
        if (apnAdapter == null) {
            recommended.setVisibility(View.GONE);
        }
        String mcc = this.apnAdapter.getMcc();
        String oprs = ErrCodeStr.getRecommendedOperatorsByMCC(mcc);
        if (oprs.isEmpty()) {
            recommended.setVisibility(View.GONE);
        } else {
            String text = String.format(getString(R.string.recommended_Operators), oprs);
            recommended.setText(text);
            recommended.setVisibility(View.VISIBLE);
        }
    }
}
