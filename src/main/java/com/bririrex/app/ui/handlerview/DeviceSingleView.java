/*
 * Renders the panel for one selected device and routes the user from it to connecting, preview,
 * remote live view and the device's feature pages. updateDevice stores the device and calls
 * refreshUI. refreshUI runs a fixed chain of update methods that set labels, layout rules, the
 * feature grid, the quick-setting row and the optional recommended product, mostly from cached
 * devnet status and SIM info read through devnetDao and simflowDao. A grid tap goes through
 * gridListener, which checks login and then the cached binding and SIM activation state; it either
 * prompts through showDevnetConfirmDlg, refreshes the cache and replays the tap, or opens the
 * target page. Remote viewing runs doRemotePreview, then onMonitoring, then remotePreview, guarded
 * by isRemoteConnecting. Message ids registered in init arrive at msgArrival, and their managers
 * are unregistered in onDestroy.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.symevik.BleManager;
import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityHaveReadBean;
import com.bririrex.app.sdk.bz.shopping.service.ShoppingService;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.activity.CarHotspotActivity;
import com.bririrex.app.ui.activity.CloudAlbumActivity;
import com.bririrex.app.ui.activity.DeviceSetting4gActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.FenceMainActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.MeasureSpeedActivity;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.activity.RemoteLiveActivity;
import com.bririrex.app.ui.activity.SearchCarActivity;
import com.bririrex.app.ui.activity.SimHintActivateActivity;
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity;
import com.bririrex.app.ui.activity.SimManageActivity;
import com.bririrex.app.ui.adapter.RecommendProductExtendAdapter;
import com.bririrex.app.ui.adapter.SingleDeviceSettingAdapter;
import com.bririrex.app.ui.bean.SingleDeviceSettingBean;
import com.bririrex.app.ui.fragment.FMSettingActivity;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.WarrantyPaymentCountDownLayout;
import com.bririrex.app.ui.widget.dialog.DeviceWakeUpDialog;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.SimplePopupDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单个设备选择父界面
 */
public class DeviceSingleView extends AbsHandlerView implements IMsgObserver, View.OnClickListener {

    private final static String TAG = "SingleDeviceView";
    /**
     * Items the grid currently shows, kept sorted by MyGridHolder.order. updateGrid adds and
     * removes the optional holders and re-sorts, and the adapter reads straight from this list.
     */
    private final ArrayList<MyGridHolder> gridDatas = new ArrayList<>();
    private ViewGroup deviceContainer;
    private ViewStub recommendProductStub;
    /**
     * Inflated lazily from recommendProductStub, so it stays null until the first recommended
     * product is shown; the null checks below depend on that.
     */
    private ViewGroup recommendProductContainer;
    private ViewGroup deviceImageLayout;
    private ImageView ivDeviceImage;
    private TextView tvDeviceName;
    private TextView tvDeviceAssociate;
    private TextView tvConnectStatus;
    private TextView tvErrorSDCard;
    private TextView tvError4G;
    private TextView tvErrorIllegal;
    private TextView tvAmapCarBoxTips;
    /**
     * Slogan banner that is also the click target for the device's ware activity rule in onClick.
     * updateViewParam feeds it the device and showBeans.
     */
    private WarrantyPaymentCountDownLayout tvSlogan;
    private RecyclerView rvDeviceSetting;
    private ImageView ivArrow;
    private View llContainer;
    private View clDeviceBottom;
    /**
     * Connect button; the grid's preview item triggers it with performClick as well.
     */
    TextView tvConnectBtn;
    private NoScrollGridView gridView;
    /**
     * Device shown by this panel. It is null until updateDevice is called, and most methods return
     * early or skip work while it is null.
     */
    Device device;
    /**
     * Sources of the cached devnet status and SIM base info, read synchronously from UI paths such
     * as the grid, the status label and the click handlers.
     */
    DevnetDao devnetDao;
    SimflowDao simflowDao;
    private DeviceService mDevMgr;
    MyGridAdapter adapter;
    /**
     * Created on the first non-null device in updateDevice and afterwards only re-pointed with
     * setDevice. updateConnectStatus uses it for the forced password dialog.
     */
    private PlaybackPasswordHandler passwordHandler;
    /**
     * Dialog shown while a remote live session is being set up; dismissDlg closes it.
     */
    private VDialog waitDlg;
    /**
     * Keeps onMonitoring from starting a second remote preview. It is set there and cleared by
     * dismissDlg or by dismissing the wake-up dialog, and remotePreview's onStep reports its
     * negation.
     */
    private boolean isRemoteConnecting = false;
    /**
     * Read-state beans passed in with the device and only forwarded to the slogan view.
     */
    private List<WareActivityHaveReadBean> showBeans;
    /**
     * Adapter for the quick-setting row, filled by updatePiStoreView.
     */
    private SingleDeviceSettingAdapter deviceSettingAdapter;
    /**
     * Optional grid items kept as fields so updateGrid can add or remove the same instances.
     * equals compares only the target activity, so contains and remove find them by that.
     * measureSpeedHolder stays null unless measure speed support is on.
     */
    private MyGridHolder fenceHolder;
    private MyGridHolder albumHolder;
    private MyGridHolder measureSpeedHolder;
    private MyGridHolder hotspotHolder;
    /**
     * Dispatches a grid tap. The preview item, with a null activity, replays a click on the
     * connect button; measure speed connects and opens the player; items without needLogon open
     * directly. The rest pass a login check and, when needDevnetCheck is set, the cached devnet
     * and SIM state choose between a binding or activation prompt and the target page.
     */
    AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            if (device == null) {
                VLog.v(TAG, "device is null");
                return;
            }
            final MyGridHolder item = adapter.getItem(position);
            if (item.activity == DeviceSingleView.class) {
                return;
            }
            if (item.activity == null) {// 去预览
                tvConnectBtn.performClick();
                return;
            }
            if (item.activity == MeasureSpeedActivity.class) {
                // Passes android.R.id.edit as an extra argument to connAndIntoPlayer, unlike the
                // plain two-argument call in onClick.
                DeviceConnectUtils.connAndIntoPlayer(device, a, android.R.id.edit);
                return;
            }
            // Items without needLogon open at once with the uuid and bssid of the device's current
            // connection. FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already at the top
            // of the task.
            if (!item.needLogon) {// 不需登陆
                Intent login_intent = new Intent(a, item.activity);
                login_intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                login_intent.putExtra("bssid", device.getCurConnectDev().bssid);
                login_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                a.startActivity(login_intent);
            } else {
                ServerUiUtils.checkLogonAndDoSomething((Activity) a, new ServerUiUtils.OnLogonCallback() {

                    @Override
                    public void onLogon(boolean logined) {
                        // Logged-in items that skip the devnet check open the same way as the
                        // no-login case.
                        if (!item.needDevnetCheck) {
                            Intent login_intent = new Intent(a, item.activity);
                            login_intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                            login_intent.putExtra("bssid", device.getCurConnectDev().bssid);
                            login_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            a.startActivity(login_intent);
                            return;
                        }

                        // Both values come from the last cached status. If either is missing,
                        // doRereshDevnetStatus refreshes the cache over the network and replays
                        // this same tap.
                        final DevnetStatus info = devnetDao.getLastStatus(device.devUuid);
                        SimBaseinfo simBaseinfo = simflowDao.getLastSimBaseinfo(device);
                        VLog.v(TAG, "DevnetStatus info" + info
                                + "SimBaseinfo" + simBaseinfo);
                        if (info == null ||simBaseinfo == null) {
                            doRereshDevnetStatus(parent, view, position, id);
                            return;
                        }
                        // Not bound to anyone and the SIM still needs activation: connect to the
                        // device first, then open the activation hint page.
                        if(info.isBindedNone() && simBaseinfo.isNeedActivate()){
                            DeviceConnectUtils.connAndCallback(device, new VCallBack() {
                                @Override
                                public Object callBack(Object obj) {
                                    Intent login_intent = new Intent(a, SimHintActivateActivity.class);
                                    login_intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                                    login_intent.putExtra("bssid", device.getCurConnectDev().bssid);
                                    login_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    a.startActivity(login_intent);
                                    return null;
                                }
                            });
                        }else {
                            // The SIM needs activation but the device is bound. On confirm,
                            // showDevnetConfirmDlg opens SIM management, and that path never runs
                            // a callback, so none is passed.
                            if (simBaseinfo.isNeedActivate()) {
                                showDevnetConfirmDlg(null);
                            } else {
                                // Bound to another account: the confirm dialog binds this user and
                                // only then runs the callback, which continues to the item's page.
                                if (!info.isBindedMyself()) {
                                    showDevnetConfirmDlg(new VCallBack() {
                                        @Override
                                        public Object callBack(Object obj) {
                                            // A device without GPS shows the search-car item as
                                            // remote control (see updateGrid), so the tap goes to
                                            // remote preview instead of the search page.
                                            if (device != null && !device.isSupportGps &&
                                                    (item.activity.equals(SearchCarActivity.class))) {
                                                doRemotePreview(info);
                                                return null;
                                            }
                                            routeToCloudActivity(item);
                                            return null;
                                        }
                                    });
                                } else {
                                    if (device != null && !device.isSupportGps &&
                                            (item.activity.equals(SearchCarActivity.class))) {
                                        doRemotePreview(info);
                                        return;
                                    }
                                    // The cloud album needs storage permission and its directory
                                    // before it opens, so routing waits for that callback.
                                    if (item.activity.equals(CloudAlbumActivity.class)) {
                                        AppLib.getInstance().phoneMgr.storeMgr.
                                                requestPermissionAndCreateDir(MainActivity.getMainActivity(), () -> {
                                                            routeToCloudActivity(item);
                                                        }
                                                );
                                    } else {
                                        routeToCloudActivity(item);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Makes sure the internet is up, refreshes devnet status in the background, then replays the
     * original tap through gridListener with the same arguments. The replay happens only when both
     * cached values now exist, so the tap cannot loop. Otherwise, or when connecting fails, a
     * network error toast is shown.
     */
    final void doRereshDevnetStatus(final AdapterView<?> parent, final View view, final int position, final long id) {
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public boolean onPreConn(boolean connStart, boolean isBlockInUi) {
                // Only onConnectResult acts here; the pre-connect and connecting hooks just return
                // false.
                return false;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean success, boolean isBlockInUi) {
                if (success) {
                    new VTask() {

                        @Override
                        protected void doPost(Object result) {
                            // Re-reads the cache after the background refresh below, so the
                            // replayed tap sees fresh values.
                            DevnetStatus info = devnetDao.getLastStatus(device.devUuid);
                            SimBaseinfo baseinfo = simflowDao.getLastSimBaseinfo(device);
                            if (info != null && baseinfo != null) {
                                gridListener.onItemClick(parent, view, position, id);
                            } else {
                                VToast.makeShort(R.string.svr_network_err);
                            }
                        }

                        @Override
                        protected Object doBackground(Object param) {
                            AppLib.getInstance().devnetMgr.refreshDevnetStatus(false);
                            return null;
                        }

                    };
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }

            @Override
            public void onException(int result) {
            }
        });
    }

    /**
     * Clears the cloud album marks, then opens the item's page. The first cloud album tap ever
     * stores the persistent click flag, which turns off its red dot. Later taps clear marks only
     * when the item carries the new-message mark. clearRedPoint resets redPoint on every holder,
     * not just this one.
     */
    final void routeToCloudActivity(MyGridHolder item) {
        if (item.title.equals(getString(R.string.cloudalbum_exp_hint)) && !(Boolean) VParams.getParam("cloud_album_click_flag_tagboolean", false)) {
            VParams.putParam("cloud_album_click_flag_tagboolean", true);
            clearRedPoint();
        } else if (item.title.equals(getString(R.string.cloudalbum_exp_hint)) && item.redPoint) {
            clearRedPoint();
        }
        Intent lastLogon_Intent = new Intent(a, item.activity);
        lastLogon_Intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
        lastLogon_Intent.putExtra("bssid", device.getCurConnectDev().bssid);
        lastLogon_Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        a.startActivity(lastLogon_Intent);
    }

    /**
     * Ensures the internet is up, then starts remote monitoring for the given status. If already
     * connected, onPreConn starts monitoring at once; otherwise it shows a waiting dialog.
     * onConnectResult dismisses all dialogs, then starts monitoring on success or shows a failure
     * toast. If both callbacks fire, the isRemoteConnecting guard in onMonitoring stops a second
     * session.
     */
    final void doRemotePreview(final DevnetStatus info) {
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public boolean onPreConn(boolean connStart, boolean isBlockInUi) {
                boolean connected = connStart;
                if (connected) {// 已经连接了直接开始连接远程服务
                    onMonitoring(info);
                } else {// 没有连接，提示切换到移动数据
                    VDialog.dismissAll();
                    WaitingDialog.createGeneralDialog(a, getString(R.string.comm_con_wait_internet_switch)).show(50);
                }
                return connected;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean success, boolean isBlockInUi) {
                VDialog.dismissAll();
                if (!success) {// 切换移动数据失败
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                } else {
                    onMonitoring(info);
                }
            }

            @Override
            public void onException(int result) {
            }
        });
    }

    /**
     * One grid entry: display order, icon, title, optional explain line, login and devnet-check
     * requirements, the new-message mark and the activity to open, where null means preview.
     * Sorting uses order; equality uses only activity.
     */
    static final class MyGridHolder implements Comparable {
        int order;
        int iconRes;
        String title;
        String explain;
        boolean needLogon;
        boolean needDevnetCheck;
        boolean redPoint;
        Class activity;

        public MyGridHolder(int order) {
            this.order = order;
        }

        /**
         * Orders by the order field. Example: order 2 against 5 gives -1. initData gives each
         * holder a distinct order from 0 to 7. A null argument compares as 0.
         */
        @Override
        public int compareTo(Object another) {
            if (another == null)
                return 0;
            MyGridHolder other = (MyGridHolder) another;
            return order > other.order ? 1 : -1;
        }

        /**
         * Equal when both have the same activity class or both have none; title, order and flags
         * are ignored. updateGrid can switch the SIM item between two activity classes, and its
         * equality changes with it.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (MyGridHolder.class != obj.getClass()) {
                return false;
            }
            MyGridHolder other = (MyGridHolder) obj;
            if (activity == null) {
                if (other.activity != null) {
                    return false;
                }
            } else if (!activity.equals(other.activity)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Adapter over gridDatas. Anyone changing the list must call notifyDataSetChanged afterwards,
     * as updateGrid, clearRedPoint and getNewMsgData do.
     */
    class MyGridAdapter extends BaseAdapter {

        private MyGridAdapter() {
        }

        @Override
        public int getCount() {
            return gridDatas.size();
        }

        /**
         * 刷新测速、云相册的红点/新消息标识，以及SIM卡管理的活动角标
         */
        private void refreshRedPointView(View rootView, MyGridHolder holder, ImageView redPointView, ImageView imageViewNew) {
            // Measure speed shows a red dot until the persistent success flag is set; the new icon
            // never shows for it.
            if (holder.title.equals(getString(R.string.label_measure_mode))){
                boolean measureSpeedClickFlag=(Boolean)VParams.getParam("measure_speed_success_flag_tagboolean",false);
                redPointView.setVisibility(measureSpeedClickFlag ? View.GONE : View.VISIBLE);
                imageViewNew.setVisibility(View.GONE);
                return;
            }
            // The cloud album shows a red dot until the first tap stores the click flag. After
            // that, the new icon shows only while getNewMsgData has set redPoint. Example: flag
            // true and redPoint false hides both marks.
            if (holder.title.equals(getString(R.string.cloudalbum_exp_hint))) {
                // Forces this cell visible; no other branch here touches the cell's own
                // visibility.
                rootView.setVisibility(View.VISIBLE);
                boolean cloudAlbumClickFlag = (Boolean) VParams.getParam("cloud_album_click_flag_tagboolean", false);
                if (!cloudAlbumClickFlag) {
                    redPointView.setVisibility(View.VISIBLE);
                    imageViewNew.setVisibility(View.GONE);
                } else if (holder.redPoint) {
                    redPointView.setVisibility(View.GONE);
                    imageViewNew.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.GONE);
                    imageViewNew.setVisibility(View.GONE);
                }
            } else {
                // All other items hide both marks. The annual badge shows only on the SIM item,
                // when the device's ware rule has real type 3 and the cached SIM info exists and
                // is not a new card. simflowDao is read for each such cell bound.
                redPointView.setVisibility(View.GONE);
                imageViewNew.setVisibility(View.GONE);

                SimBaseinfo simBaseinfo = simflowDao.getLastSimBaseinfo(device);
                View ivAnnualMinimumDeviceSingle = rootView.findViewById(R.id.iv_annual_minimum_device_single);
                ivAnnualMinimumDeviceSingle.setVisibility(holder.title.equals(getString(R.string.sim_manage))
                        && device.getWareActivityRule() != null
                        && device.getWareActivityRule().getRealWareRuleType() == 3
                        && simBaseinfo != null
                        && !simBaseinfo.isNewCard() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public MyGridHolder getItem(int position) {
            return gridDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, so every field of the cell is reset on each bind;
         * otherwise values from a previously bound item would stay.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(a, R.layout.device_griditem_options, null);
            MyGridHolder holder = this.getItem(position);
            convertView.setTag(holder);
            ImageView iconImage = convertView.findViewById(R.id.iv_options_icon);
            TextView lableText = convertView.findViewById(R.id.iv_options_lable);
            TextView explainLabel = convertView.findViewById(R.id.iv_options_explain);
            ImageView imageViewNew = convertView.findViewById(R.id.iv_new);
            ImageView redPointView = convertView.findViewById(R.id.iv_red_point);
            // Resource 0 clears the icon rather than leaving the image of a reused cell.
            if (holder.iconRes != 0) {
                iconImage.setImageResource(holder.iconRes);
            } else {
                iconImage.setImageResource(0);
            }
            if (!StringUtils.isEmpty(holder.title))
                lableText.setText(holder.title);
            else
                lableText.setText("");
            // INVISIBLE rather than GONE keeps the explain line's space in the layout.
            if (StringUtils.isEmpty(holder.explain)) {
                explainLabel.setVisibility(View.INVISIBLE);
            } else {
                explainLabel.setText(holder.explain);
                explainLabel.setVisibility(View.VISIBLE);
            }
            refreshRedPointView(convertView, holder, redPointView, imageViewNew);
            return convertView;
        }
    }

    public DeviceSingleView(Context context) {
        super(context);
        init();
    }

    public DeviceSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the view, fills the grid, wires the click handlers and registers for four message
     * ids. initView must run before initData, because initData notifies the adapter created there.
     * Each manager registered here is unregistered in onDestroy.
     */
    private void init() {
        inflate(a, R.layout.view_single_device_wrap, this);
        initView();
        initData();

        tvConnectBtn.setOnClickListener(this);
        tvConnectStatus.setOnClickListener(this);
        tvErrorSDCard.setOnClickListener(this);
        tvError4G.setOnClickListener(this);
        tvErrorIllegal.setOnClickListener(this);
        tvSlogan.setOnClickListener(this);
        gridView.setOnItemClickListener(gridListener);
        AppLib.getInstance().trackMgr.register(720897, this);
        AppLib.getInstance().devMgr.register(143366, this);
        AppLib.getInstance().devMgr.register(143397, this);
        AppLib.getInstance().shoppingService.register(143416, this);

        //监听view树的全局变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getVisibility() != VISIBLE || !isAttachedToWindow()) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = deviceContainer.getLayoutParams();
                adjustRecommendProductViewParam(layoutParams);
            }
        });
    }

    /**
     * Looks up the child views of the inflated layout and attaches the grid adapter, the
     * quick-setting list and the MotionLayout listener.
     */
    private void initView() {
        deviceContainer = findViewById(R.id.container_single_device);
        recommendProductStub = findViewById(R.id.stub_recommend_product);

        deviceImageLayout = findViewById(R.id.device_image_layout);
        ivDeviceImage = findViewById(R.id.iv_device_image);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvDeviceAssociate = findViewById(R.id.tv_device_associate);
        tvConnectStatus = findViewById(R.id.tv_connect_status);
        tvErrorSDCard = findViewById(R.id.tv_error_sdcard);
        tvError4G = findViewById(R.id.tv_error_4g);
        tvErrorIllegal = findViewById(R.id.tv_illegal_device);
        tvAmapCarBoxTips = findViewById(R.id.tv_connect_tips);
        tvSlogan = findViewById(R.id.tv_single_device_slogan);
        MotionLayout mlContainer = findViewById(R.id.ml_container);
        rvDeviceSetting = findViewById(R.id.rv_single_device_setting);
        ivArrow = findViewById(R.id.iv_single_device_arrow);
        llContainer = findViewById(R.id.ll_bottom_container);
        clDeviceBottom = findViewById(R.id.cl_device_bottom);
        tvConnectBtn = findViewById(R.id.btn_connect_device);
        gridView = findViewById(R.id.gridview);
        adapter = new MyGridAdapter();
        gridView.setAdapter(adapter);

        deviceSettingAdapter = new SingleDeviceSettingAdapter(a);
        // Four-column grid for the rows built by assemblePiStoreSettingData.
        rvDeviceSetting.setLayoutManager(new GridLayoutManager(a, 4));
        rvDeviceSetting.setAdapter(deviceSettingAdapter);

        mlContainer.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            // When a transition completes at the start or end constraint set, the arrow animation
            // is started with false or true, with 200 passed as the last argument. Other states
            // leave it unchanged.
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                VLog.d("MotionLayout", "onTransitionCompleted, currentId = " + currentId);
                if (currentId == R.id.view_single_device_new_start) {
                    ViewUtils.startUpDownAnim(ivArrow, false, 200);
                } else if (currentId == R.id.view_single_device_new_end) {
                    ViewUtils.startUpDownAnim(ivArrow, true, 200);
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
    }

    /**
     * Caches the managers and DAOs, then builds the grid holders with orders 0 to 7. Each holder
     * is appended before its fields are set, which works because the list holds references. The
     * order 5 holder exists only when MeasureSpeedUtils.isSupportMeasureSpeed is true.
     */
    private void initData() {
        mDevMgr = AppLib.getInstance().devMgr;
        devnetDao = AppLib.getInstance().devnetMgr.devnetDao;
        simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
        adapter.notifyDataSetInvalidated();

        // Preview item: its activity stays null, which gridListener and updateGrid treat as the
        // preview entry. updateGrid switches its title to the album text when preview is
        // unsupported.
        MyGridHolder holder = new MyGridHolder(0);
        gridDatas.add(holder);
        holder.activity = null;
        holder.iconRes = R.drawable.dev_options_preview;
        holder.title = getString(R.string.into_device_prview);
        holder.explain = getString(R.string.into_device_explain);
        holder.needLogon = false;
        holder.needDevnetCheck = false;

        holder = new MyGridHolder(1);
        gridDatas.add(holder);
        holder.activity = SearchCarActivity.class;
        holder.iconRes = R.drawable.dev_options_search_car;
        holder.title = getString(R.string.car_title_search);
        holder.explain = null;
        holder.needLogon = true;
        holder.needDevnetCheck = true;

        holder = fenceHolder = new MyGridHolder(2);
        gridDatas.add(holder);
        holder.activity = FenceMainActivity.class;
        holder.iconRes = R.drawable.dev_options_fence;
        holder.title = getString(R.string.fence_title_main);
        holder.explain = null;
        holder.needLogon = true;
        holder.needDevnetCheck = true;

        holder = albumHolder = new MyGridHolder(3);
        gridDatas.add(holder);
        holder.activity = CloudAlbumActivity.class;
        holder.iconRes = R.drawable.ic_cloud_album;
        holder.title = getString(R.string.cloudalbum_exp_hint);
        holder.explain = getString(R.string.title_cloud_album_explain);
        holder.needLogon = true;
        holder.needDevnetCheck = true;

        holder = new MyGridHolder(4);
        gridDatas.add(holder);
        // SIM management starts on SimManage4UcpaasActivity; updateGrid switches it by the cached
        // isCaustomUnicom value.
        holder.activity = SimManage4UcpaasActivity.class;
        holder.iconRes = R.drawable.dev_options_flow_mgr;
        holder.title = getString(R.string.sim_manage);
        holder.explain = null;
        holder.needLogon = true;
        holder.needDevnetCheck = true;

        if (MeasureSpeedUtils.isSupportMeasureSpeed) {
            holder = measureSpeedHolder = new MyGridHolder(5);
            gridDatas.add(holder);
            holder.activity = MeasureSpeedActivity.class;
            holder.iconRes = R.drawable.ic_measure_speed_mode;
            holder.title = getString(R.string.label_measure_mode);
            holder.explain = getString(R.string.into_device_explain);
            holder.needLogon = false;
            holder.needDevnetCheck = false;
        }

        holder = hotspotHolder = new MyGridHolder(6);
        gridDatas.add(holder);
        holder.activity = CarHotspotActivity.class;
        holder.iconRes = R.drawable.dev_options_hotspot;
        holder.title = getString(R.string.label_car_hotspot);
        holder.explain = null;
        holder.needLogon = true;
        holder.needDevnetCheck = true;

        // Device setting opens without login or devnet check.
        holder = new MyGridHolder(7);
        gridDatas.add(holder);
        holder.activity = DeviceSetting4gActivity.class;
        holder.iconRes = R.drawable.dev_options_setting;
        holder.title = getString(R.string.device_setting);
        holder.explain = null;
        holder.needLogon = false;
        holder.needDevnetCheck = false;

        // One redraw after all holders are added; updateGrid later removes the ones the device
        // does not support.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Releases the password handler and unregisters from the three managers used in init. The
     * other lifecycle hooks here do nothing.
     */
    @Override
    public void onDestroy() {
        if (passwordHandler != null) {
            passwordHandler.destroy();
        }
        mDevMgr.unRegister(this);
        AppLib.getInstance().trackMgr.unRegister(this);
        AppLib.getInstance().shoppingService.unRegister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Refreshes at once from cached state. Then, if a device is set and the phone has internet, it
     * re-checks the devnet status in the background and refreshes again only when a status came
     * back.
     */
    @Override
    public void onResume() {
        refreshUI();
        new VTask<Object, Boolean>() {

            @Override
            protected Boolean doBackground(Object param) {
                if (device != null && AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    DevnetStatus info = devnetDao.checkStatus(device);
                    return info != null;
                }
                return false;
            }

            @Override
            protected void doPost(Boolean result) {
                if (result) {
                    refreshUI();
                }
            }
        };
    }

    /**
     * Redraws everything from device and does nothing while device is null. The update calls run
     * in this order on each refresh, and the SIM activity chosen by updateGrid reflects the cache
     * at that moment.
     */
    @Override
    public void refreshUI() {
        if (device == null) {
            return;
        }
        // devType 3 shows a fixed BLE title instead of the device name.
        tvDeviceName.setText(device.devType == 3 ? getString(R.string.title_bledevice)
                : device.getName());
        tvDeviceAssociate.setVisibility(View.GONE);
        // The associated-device label shows only for association types other than none and hard,
        // and only when the slave device has a name.
        if (device.isAssociated()
                && device.associationType != Device.ASSOCIATION_TYPE_NULL
                && device.associationType != Device.ASSOCIATION_TYPE_HARD) {
            Device slaveDevice = device.getSlaveDev();
            if (slaveDevice != null && !StringUtils.isEmpty(slaveDevice.deviceName)) {
                tvDeviceAssociate.setVisibility(View.VISIBLE);
                tvDeviceAssociate.setText(Device.getName(slaveDevice));
            }
        }
        if (device.isBleDevice()) {
            ivDeviceImage.setImageResource(R.drawable.ic_ble_device);
        } else {
            DisplayUtils.setDeviceImage(ivDeviceImage, device.model, false);
        }
        updateConnectStatus();
        updateIllegalStatus();
        updateModel();
        updateGrid();
        updateViewParam();
        updatePiStoreView();
        queryRecommendProduct();
    }

    /**
     * BLE devices (devType 3) take their state from BleManager's connection by MAC and never show
     * SD card or 4G errors. Other devices go through the boolean overload using isNativeConnected.
     */
    private void updateConnectStatus() {
        // 3: 蓝牙设备
        if (device.devType == 3) {
            tvError4G.setVisibility(View.GONE);
            tvErrorSDCard.setVisibility(View.GONE);
            if (BleManager.getInstance().isConnected(device.macAddr)) {
                tvConnectBtn.setText(getString(R.string.title_enter_bledevice));
                tvConnectStatus.setVisibility(View.VISIBLE);
                tvConnectStatus.setText(R.string.device_connected);
                tvConnectStatus.setTextColor(getResources().getColor(R.color.green_19e8a1));
            } else {
                tvConnectBtn.setText(getString(R.string.title_connect_ble));
                tvConnectStatus.setVisibility(View.GONE);
            }
        } else {
            updateConnectStatus(device.isNativeConnected());
        }
    }

    /**
     * Adds or removes optional items to match the device, re-sorts by order, then sets titles and
     * the SIM activity. A holder that returns is appended at the end, which is why the list is
     * sorted afterwards. Example: a device without GPS that fails isX2ProModel loses the fence
     * item, and its search item is retitled remote control.
     */
    private void updateGrid() {
        if (device == null || device.isSupportGps || isX2ProModel(device)) {
            if (!gridDatas.contains(fenceHolder)) {
                gridDatas.add(fenceHolder);
            }
        } else {
            gridDatas.remove(fenceHolder);
        }
        // supportCloudAlbum 1 adds the album and 2 removes it; any other value leaves the list as
        // it was.
        if (device != null && device.supportCloudAlbum == 1) {
            if (!gridDatas.contains(albumHolder)) {
                gridDatas.add(albumHolder);
            }
        } else if (device != null && device.supportCloudAlbum == 2) {
            gridDatas.remove(albumHolder);
        }
        // Guarded by the same flag that created measureSpeedHolder, so a null holder is never
        // added.
        if (MeasureSpeedUtils.isSupportMeasureSpeed) {
            if (VerConstant.supportMeasureSpeed(device)) {
                if (!gridDatas.contains(measureSpeedHolder)) {
                    gridDatas.add(measureSpeedHolder);
                }
            } else {
                gridDatas.remove(measureSpeedHolder);
            }
        }
        // A null device keeps both the fence and hotspot items, the same as full support.
        if (device == null || device.isSupportHotspot()) {
            if (!gridDatas.contains(hotspotHolder)) {
                gridDatas.add(hotspotHolder);
            }
        } else {
            gridDatas.remove(hotspotHolder);
        }

        Collections.sort(gridDatas);
        for (MyGridHolder holder : gridDatas) {
            if (holder.activity == null) {// 预览
                if (VerConstant.isSupportPreview(device))
                    holder.title = getString(R.string.into_device_prview);
                else {
                    holder.title = getString(R.string.into_device_album);
                }
                continue;
            }
            // SIM卡入口根据联通卡和非联通卡来区分
            if (device != null && device.isSupport4G()) {
                SimBaseinfo simBaseinfo = simflowDao.getLastSimBaseinfo(device);
                if (simBaseinfo != null
                        && (holder.activity.equals(SimManageActivity.class) || holder.activity.equals(SimManage4UcpaasActivity.class))) {
                    boolean isCaustomUnicom = simBaseinfo.isCaustomUnicom();
                    holder.activity = isCaustomUnicom ? SimManageActivity.class : SimManage4UcpaasActivity.class;
                }
            }
            if (holder.activity.equals(SearchCarActivity.class)) {
                // 不支持GPS的设备显示为远程控制
                if (device != null && !device.isSupportGps) {
                    holder.title = getString(R.string.car_remote_ctl);
                } else {
                    holder.title = getString(R.string.car_title_search);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Check status 4 shows the illegal label; a null SnStatus hides it.
     */
    private void updateIllegalStatus() {
        SnStatus snStatus = device.getSnStatus();
        // 4: 非法设备
        if (snStatus == null || snStatus.getCheckStatus() != 4) {
            tvErrorIllegal.setVisibility(View.GONE);
        } else {
            tvErrorIllegal.setVisibility(View.VISIBLE);
            tvErrorIllegal.setText(R.string.repair_illegal_device);
        }
    }

    /**
     * Only 4G devices that are not BLE show the feature grid; all others show the single connect
     * button instead.
     */
    private void updateModel() {
        if (device.isSupport4G() && !device.isBleDevice()) {
            gridView.setVisibility(View.VISIBLE);
            tvConnectBtn.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            tvConnectBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For 4G devices the image sits below the slogan and the name below the image, with a question
     * icon on the status label. Otherwise both are placed around center_line and the icon is
     * removed. Passing 0 as the anchor clears a rule set by the other branch, so the layout
     * switches when a different device is shown.
     */
    private void updateViewParam() {
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) deviceImageLayout.getLayoutParams();
        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) tvDeviceName.getLayoutParams();
        if (device.isSupport4G()) {
            imageLayoutParams.addRule(RelativeLayout.ABOVE, 0);
            imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_single_device_slogan);
            deviceImageLayout.setLayoutParams(imageLayoutParams);
            nameLayoutParams.addRule(RelativeLayout.BELOW, R.id.device_image_layout);
            tvDeviceName.setLayoutParams(nameLayoutParams);

            DrawableUtils.updateRightDrawable(a, tvConnectStatus, R.drawable.ic_device_question);
        } else {
            imageLayoutParams.addRule(RelativeLayout.ABOVE, R.id.center_line);
            imageLayoutParams.addRule(RelativeLayout.BELOW, 0);
            deviceImageLayout.setLayoutParams(imageLayoutParams);
            nameLayoutParams.addRule(RelativeLayout.BELOW, R.id.center_line);
            tvDeviceName.setLayoutParams(nameLayoutParams);

            DrawableUtils.updateNonDrawable(a, tvConnectStatus);
        }
        tvSlogan.updateView(device, showBeans);
    }

    /**
     * Shows the quick-setting row only when the device supports the store. The rows are rebuilt on
     * each refresh from the device's current lists.
     */
    private void updatePiStoreView() {
        if (VerConstant.isSupportPiStore(device)) {
            deviceSettingAdapter.setData(assemblePiStoreSettingData((Activity) a, device));
            rvDeviceSetting.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            clDeviceBottom.setVisibility(View.VISIBLE);
            llContainer.setOnClickListener((v) -> {//拦截点击事件，防止点击穿透
            });
        } else {
            rvDeviceSetting.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            clDeviceBottom.setVisibility(View.GONE);
            llContainer.setOnClickListener(null);
        }
    }

    /**
     * 4G devices wrap content. Other devices fill this view's measured height, less 100dp when the
     * recommend card is visible. Example: a measured height of 1800px at density 3 gives 1800 -
     * 300 = 1500px. The params are changed in place, and the caller decides whether to set them
     * back.
     */
    private void adjustRecommendProductViewParam(ViewGroup.LayoutParams layoutParams) {
        //如果支持4g设备，高度包裹内容
        if (device != null && device.isSupport4G()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 获取单个设备view的高度
            int height = getMeasuredHeight();
            // 如果显示推荐商品，减去推荐区域的高度
            if (recommendProductContainer != null && recommendProductContainer.getVisibility() == View.VISIBLE) {
                height -= DisplayUtils.dip2px(a, 100);
            }
            // 设置高度
            if (layoutParams.height != height) {
                layoutParams.height = height;
            }
        }
    }

    /**
     * Builds the quick-setting rows. Boot tone and watermark rows appear only when their lists are
     * non-empty, each showing the name of the entry with currentStatus 1 or an empty string.
     * Device setting and delete rows always follow, so there are two to four rows. Store pages
     * require login.
     */
    private List<SingleDeviceSettingBean> assemblePiStoreSettingData(Activity activity, Device device) {
        WareDetailInfoBean bootTone = CollectionUtils.findOrNull(device.bootToneList, bean -> bean.getCurrentStatus() == 1);
        WareDetailInfoBean watermark = CollectionUtils.findOrNull(device.watermarkList, bean -> bean.getCurrentStatus() == 1);
        String bootToneString = (bootTone != null) ? bootTone.getName() : "";
        String watermarkString = (watermark != null) ? watermark.getName() : "";

        List<SingleDeviceSettingBean> data = new ArrayList<>();
        if (CollectionUtils.size(device.bootToneList) > 0) {
            data.add(new SingleDeviceSettingBean(getResources().getString(R.string.boot_tone), bootToneString, R.drawable.ic_quick_setting_boot_tone, () -> {
                ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean logined) {
                        PiStoreIntents.routeToPiStoreList(activity, "bootTone", device.devUuid);
                    }
                });
            }));
        }
        if (CollectionUtils.size(device.watermarkList) > 0) {
            data.add(new SingleDeviceSettingBean(getResources().getString(R.string.watermark_setting), watermarkString, R.drawable.ic_quick_setting_watermark, () -> {
                ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean logined) {
                        PiStoreIntents.routeToPiStoreDetail(activity, "watermark", "", device.devUuid);
                    }
                });
            }));
        }
        // The settings row routes to the 4G setting page or the regular camera setting page,
        // depending on isSupport4G.
        data.add(new SingleDeviceSettingBean(getResources().getString(R.string.device_setting), R.drawable.ic_quick_setting_setting, () -> {
            if (device.isSupport4G()) {
                DeviceIntents.routeToCamera4GSetting(activity, device.devUuid, device.bssid);
            } else {
                DeviceIntents.routeToCameraSetting(activity, device);
            }
        }));
        // Delete shows a confirmation that the back key cancels. Confirming sends message 265480
        // with the device through devMgr; this view does not remove the device itself.
        data.add(new SingleDeviceSettingBean(getResources().getString(R.string.comm_btn_delete), R.drawable.ic_quick_setting_delete, new VoidAction() {
            @Override
            public void invoke() {
                SimpleDialog simpleDialog = new SimpleDialog(activity);
                simpleDialog.isBackCancel = true;
                simpleDialog.setSimpleDes(R.string.setting_con_confirm_delete_device);
                simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                    @Override
                    public void onConfirm(SimpleDialog dialog) {
                        super.onConfirm(dialog);
                        // 通知删除设备
                        AppLib.getInstance().devMgr.notifyMessage(265480, device);
                    }
                });
                simpleDialog.show();
            }
        }));
        return data;
    }

    /**
     * Shows the recommend card when the shopping service has a product with a ware for this
     * device's model and uuid, and hides it otherwise. It also runs on message 143416.
     */
    private void queryRecommendProduct() {
        if (device == null) {
            hideProductRecommend();
            return;
        }

        ShoppingService shoppingService = AppLib.getInstance().shoppingService;
        RecommendProductEntity recommendProduct = shoppingService.hasRecommendProduct(device.model, device.devUuid);
        if (recommendProduct == null || recommendProduct.getWare() == null) {
            hideProductRecommend();
            return;
        }
        showProductRecommend(recommendProduct);
    }

    /**
     * Two-column grid of extend items; a new layout manager and adapter are set each time the card
     * is shown.
     */
    private void fillRecommendProductExtend(RecyclerView recyclerView, List<RecommendProductEntity.Extend> deviceExpandList) {
        int rowNum = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(a, rowNum);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new RecommendProductExtendAdapter(a, R.layout.item_recommedn_product_extend, deviceExpandList));
    }

    /**
     * A ViewStub can inflate only once and is then replaced in the hierarchy, so the inflated
     * container is kept and later calls just make it visible again. Content, the click target and
     * the container height are reapplied every time.
     */
    private void showProductRecommend(RecommendProductEntity recommendProduct) {
        if (recommendProductContainer == null) {
            // 首次inflate
            recommendProductContainer = (ViewGroup) recommendProductStub.inflate();
        } else {
            recommendProductContainer.setVisibility(View.VISIBLE);
        }
        // 填充数据
        ((TextView) recommendProductContainer.findViewById(R.id.product_name)).setText(recommendProduct.getWare().getName());
        ImageView productCover = recommendProductContainer.findViewById(R.id.product_cover);
        GlideUtils.loadImage(a, recommendProduct.getWare().getBackgroundPath(), productCover);
        TextView productActivityTip = recommendProductContainer.findViewById(R.id.product_activity_tip);
        if (!TextUtils.isEmpty(recommendProduct.getWare().getRecommendLabel())) {
            productActivityTip.setVisibility(View.VISIBLE);
            productActivityTip.setText(recommendProduct.getWare().getRecommendLabel());
        } else {
            productActivityTip.setVisibility(View.GONE);
        }
        Group groupExtend = recommendProductContainer.findViewById(R.id.group_extend);
        if (recommendProduct.getDeviceExpandList() != null && !recommendProduct.getDeviceExpandList().isEmpty()) {
            groupExtend.setVisibility(View.VISIBLE);
            fillRecommendProductExtend(recommendProductContainer.findViewById(R.id.rv_product_extend), recommendProduct.getDeviceExpandList());
        } else {
            groupExtend.setVisibility(View.GONE);
        }
        recommendProductContainer.findViewById(R.id.click_view).setOnClickListener((view) -> {
            PiStoreIntents.routeToPiStoreWareDetail(a, recommendProduct.getWare());
        });
        // The height depends on the card being visible, so it is recomputed after showing the card
        // and set back on the container.
        ViewGroup.LayoutParams layoutParams = deviceContainer.getLayoutParams();
        adjustRecommendProductViewParam(layoutParams);
        deviceContainer.setLayoutParams(layoutParams);
    }

    /**
     * Hides the card if it was ever inflated and gives the container this view's full measured
     * height.
     */
    private void hideProductRecommend() {
        if (recommendProductContainer != null) {
            recommendProductContainer.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = deviceContainer.getLayoutParams();
        // 不显示的时候需要恢复原来的高度
        layoutParams.height = getMeasuredHeight();
        deviceContainer.setLayoutParams(layoutParams);
    }

    // 是否为 BelteTix X2Pro 机型
    private boolean isX2ProModel(Device device) {
        // Returns the model-match result; updateGrid uses it to keep the fence item for this model
        // even without GPS.
        if (VerConstant.isModelMatch("BelteTix X2Pro", device)) {
            return true;
        }
        return false;
    }

    /**
     * 清除红点
     */
    private void clearRedPoint() {
        // Clears the new-message mark on every item and redraws; only the cloud album cell reads
        // the mark.
        for (int i = 0; i < gridDatas.size(); i++) {
            MyGridHolder data = gridDatas.get(i);
            data.redPoint = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求新消息事件
     */
    private void getNewMsgData(Device device) {
        // Asks CloudAlbumDao in the background whether the device has new cloud album messages. On
        // true it marks the first item titled as the cloud album, and it redraws either way. If
        // the album item is not in the list, nothing is marked.
        if (device == null) {
            return;
        }
        new VTask<Object, Boolean>() {

            @Override
            protected Boolean doBackground(Object param) {
                return new CloudAlbumDao().hasNewCloudAlbumMsg(device.devUuid);
            }

            @Override
            protected void doPost(Boolean result) {
                for (int i = 0; i < gridDatas.size(); i++) {
                    MyGridHolder data = gridDatas.get(i);
                    if (data.title.equals(getString(R.string.cloudalbum_exp_hint)) && result) {
                        data.redPoint = true;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Sets the status label, the connect button text and the error labels. A connected device
     * shows the connected text, or the AR text when isOnArState. A 4G device that is not connected
     * takes its label from the cached devnet status: online, standby when wakeable by box, else
     * offline. With no cached status the label stays hidden.
     */
    private void updateConnectStatus(boolean isConnected) {
        Resources res = getResources();
        if (isConnected) {
            tvConnectStatus.setVisibility(View.VISIBLE);
            tvConnectStatus.setText(R.string.device_connected);
            tvConnectStatus.setTextColor(getResources().getColor(R.color.green_19e8a1));

            // The forced password prompt is checked only once connected; passwordHandler is set by
            // updateDevice.
            if (VerConstant.isNeedForceModifyPwd(device)) {
                passwordHandler.showForceModifyDialog();
            }
        } else {
            tvConnectStatus.setVisibility(View.GONE);
        }
        // A device whose SSID or third SSID passes the car-box check gets the car-box button text
        // and tips. Other devices show the preview or connect text, depending on connection state.
        boolean isCarBox = IOVWifiUtils.isSsidStartsWithAmap(device) || IOVWifiUtils.isThirdSsidStartsWithAmap(device);
        if (!isCarBox) {
            VLog.v(TAG, "device not binded amap car box");
            tvConnectBtn.setText(res.getString(isConnected ? R.string.into_device_prview : R.string.connect_device));
            tvAmapCarBoxTips.setVisibility(View.GONE);
        } else {
            tvConnectBtn.setText(getString(R.string.title_connect_carbox_text));
            tvAmapCarBoxTips.setVisibility(View.VISIBLE);
        }
        // The SD card error shows only while connected and the card status is not OK. The 4G label
        // is reset to INVISIBLE before the checks below may show it.
        tvErrorSDCard.setVisibility(device.isConnected && !device.isSdcardStatsOK() ? View.VISIBLE : View.GONE);
        tvError4G.setVisibility(View.INVISIBLE);
        if (device.isOnArState) {
            tvConnectStatus.setText(R.string.ar_navigation);
        }
        // 4G messages need a logged-in user, and an inactive SIM takes priority over the not-bound
        // message.
        if (device.isSupport4G() && AppLib.getInstance().userMgr.isLogon()) {
            SimBaseinfo simBaseinfo = simflowDao.getLastSimBaseinfo(device);
            if (simBaseinfo != null && simBaseinfo.isNeedActivate()) {
                tvError4G.setVisibility(View.VISIBLE);
                tvError4G.setText(R.string.onekey_report_4g_simcard_not_activate);
            } else {
                // Reached only when the SIM is active or its info is missing.
                DevnetStatus s = devnetDao.getLastStatus(device.devUuid);
                if(s != null && s.isBindedNone()){
                    tvError4G.setVisibility(View.VISIBLE);
                    tvError4G.setText(R.string.devnet_exp_not_bind);
                }
            }
            // A connected device keeps its connected label; the devnet label below is only for the
            // not-connected case.
            if (isConnected) {
                return;
            }
            DevnetStatus status = devnetDao.getLastStatus(device.devUuid);
            if (status != null) {
                if (status.isOnline()) {
                    tvConnectStatus.setText(R.string.g4_dev_status_online);
                    tvConnectStatus.setVisibility(View.VISIBLE);
                    tvConnectStatus.setTextColor(res.getColor(R.color.color_FF9C00));
                } else if (status.isSupportWakenByBox()) {
                    tvConnectStatus.setText(R.string.g4_dev_status_standby);
                    tvConnectStatus.setVisibility(View.VISIBLE);
                    tvConnectStatus.setTextColor(res.getColor(R.color.color_2589CF));
                } else {
                    tvConnectStatus.setText(R.string.g4_dev_status_onffline);
                    tvConnectStatus.setVisibility(View.VISIBLE);
                    tvConnectStatus.setTextColor(res.getColor(R.color.color_afafaf));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An illegal device gets the illegal dialog instead of connecting. Otherwise a BLE
            // device is connected by MAC if needed and then opens FM settings, where a null
            // callback result means the connection failed. Any other device connects and opens the
            // player.
            case R.id.btn_connect_device://去连接
                if (device != null) {
                    SnStatus snStatus = device.getSnStatus();
                    if (snStatus != null && snStatus.getCheckStatus() == 4) {
                        showIllegalDeviceDialog(device);
                    } else {
                        // 防止重复点击
                        if (TouchUtils.debounce(1000)) {
                            return;
                        }
                        if (device.isBleDevice()) {
                            if (!BleManager.getInstance().isConnected(device.macAddr)) {
                                VLog.v(TAG, "ble Device is not connect");
                                BluetoothBleMgr.getInstance().connectBleByAddr(a, device, device.macAddr, false, new VCallBack() {
                                    @Override
                                    public Object callBack(Object obj) {
                                        if (obj == null) {
                                            VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.connect_ble_fail));
                                            return null;
                                        }
                                        toFMSettingActivity();
                                        return null;
                                    }
                                });
                            } else {
                                VLog.v(TAG, "ble Device has  connected");
                                toFMSettingActivity();
                            }
                        } else {
                            VLog.v(TAG, "connAndIntoPlayer");
                            DeviceConnectUtils.connAndIntoPlayer(device, a);
                        }
                    }
                }
                break;
            // Explains the current status: connected, or for 4G devices the cached devnet status,
            // where status 2 selects the sleep text. With no cached status nothing is shown.
            case R.id.tv_connect_status:// 弹出提示
                if (device != null) {
                    if (device.isNativeConnected()) {
                        showExplainDlg(getResources().getString(R.string.device_connected_content));
                    } else if (device.isSupport4G()) {
                        DevnetStatus status = devnetDao.getLastStatus(device.devUuid);
                        if (status != null) {
                            if (status.isOnline()) {
                                showExplainDlg(getResources().getString(R.string.device_remote_content));
                            } else if (status.status == 2) {
                                showExplainDlg(getResources().getString(R.string.device_sleep_content));
                            } else {
                                showExplainDlg(getResources().getString(R.string.device_connect_offline_content));
                            }
                        }
                    }
                }
                break;
            // The 4G error label reopens the binding or activation prompt after a login check.
            case R.id.tv_error_4g:
                ServerUiUtils.checkLogonAndDoSomething((Activity) a, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean logined) {
                        showDevnetConfirmDlg(null);
                    }
                });
                break;
            case R.id.tv_error_sdcard:
                showSdcardErrorDialog();
                break;
            case R.id.tv_illegal_device:
                showIllegalDeviceDialog(device);
                break;
            // Activity rule type -1 goes to the place-order page with its order detail; any other
            // type opens the order detail activity with the activity data.
            case R.id.tv_single_device_slogan:
                // 无活动规则时不处理点击
                if (device.getWareActivityRule() == null){
                    break;
                }
                if (device.getWareActivityRule().getActivityRuleType() == -1){
                    PiStoreIntents.routeToPiStorePlaceOrder(getContext(), device.getWareActivityRule().orderDetailBean);
                    break;
                }
                OrderDetailActivity.startOrderDetailActivity((Activity) getContext() ,device.getWareActivityRule().activityDataBean);
                break;
        }
    }

    /**
     * Opens FM settings for a BLE device, with is_from_ble set and the device's uuid and bssid.
     */
    private void toFMSettingActivity() {
        Intent intent = new Intent(a, FMSettingActivity.class);
        intent.putExtra("is_from_ble", true);
        intent.putExtra("uuid", device.devUuid);
        intent.putExtra("bssid", device.bssid);
        a.startActivity(intent);
    }

    /**
     * Shows the explanation as a full-width popup anchored below the status label.
     */
    private void showExplainDlg(String content) {
        View explainView = inflate(a, R.layout.view_connect_status_pop_layout, null);
        TextView tvExplain = explainView.findViewById(R.id.tv_connect_status_content);
        tvExplain.setText(content);
        SimplePopupDlg explainPop = new SimplePopupDlg((Activity) a, explainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        explainPop.showAsDropDown(tvConnectStatus);
    }

    // sdcard异常时弹出提示，确认后进入设备存储设置
    public void showSdcardErrorDialog() {
        // Captures the device and does nothing unless it is connected. On confirm it connects and
        // opens device settings with key_device_storage set.
        final Device exceptionDev = device;
        if (exceptionDev == null || !exceptionDev.isConnected) {
            return;
        }
        SimpleDialog simpleDialog = DialogUitls.createExceptionDialog(a, exceptionDev);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                DeviceConnectUtils.connAndCallback(device, new VCallBack() {

                    @Override
                    public Object callBack(Object obj) {
                        Intent intent = new Intent(a, DeviceSettingNewActivity.class);
                        intent.putExtra("devUuid", device.devUuid);
                        intent.putExtra("bssid", device.bssid);
                        intent.putExtra("key_device_storage", true);
                        a.startActivity(intent);
                        return null;
                    }
                });
            }
        });
        simpleDialog.show();
    }

    public void showIllegalDeviceDialog(Device device) {
        VDialog dialog = DialogUitls.createRepairIllegalDialog(getContext(), device.getName());
        dialog.show();
    }

    /**
     * Prompts when a 4G device's SIM needs activation or the device is not bound to this user. It
     * returns silently for other devices, when either cached value is missing, or when the SIM is
     * active and the device is bound to this user. On confirm, activation wins and opens SIM
     * management without running callBack; otherwise it connects, binds, refreshes and then runs
     * callBack if one was given.
     */
    public void showDevnetConfirmDlg(final VCallBack callBack) {
        if (device == null || !device.isSupport4G()) {
            return;
        }
        final DevnetStatus info = devnetDao.getLastStatus(device.devUuid);
        final SimBaseinfo simBaseinfo = simflowDao.getLastSimBaseinfo(device);
        if (info == null || simBaseinfo == null) {
            VLog.e(TAG, "DevnetStatus SimBaseinfo last info is null");
            return;
        }
        if (!simBaseinfo.isNeedActivate() && info.isBindedMyself()) {
            return;
        }
        VLog.v(TAG, "authorization dialog show "
                + "DevbindUseName" + info.bindNickname
                + "loginUserName" + AppLib.getInstance().userMgr.getUser().loginName);
        SimpleDialog simpleDialog = DialogUitls.createDevnetDialog(a, info, simBaseinfo);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                if (simBaseinfo.isNeedActivate()) {
                    // Picks the SIM management page by isCaustomUnicom, the same choice updateGrid
                    // makes.
                    Intent intent = new Intent(a, simBaseinfo.isCaustomUnicom() ? SimManageActivity.class : SimManage4UcpaasActivity.class);
                    intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                    intent.putExtra("bssid", device.getCurConnectDev().bssid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    a.startActivity(intent);
                } else if (!info.isBindedMyself()) {
                    DeviceConnectUtils.connAndCallback(device, new VCallBack() {
                        @Override
                        public Object callBack(Object data) {
                            AppLib.getInstance().devnetMgr.bindAuthority(device.devUuid);
                            VToast.makeLong(R.string.account_authorization_success);
                            refreshUI();
                            if (callBack != null) {
                                callBack.callBack(data);
                            }
                            return null;
                        }
                    });
                }
            }
        });
        simpleDialog.show();
    }

    /**
     * 对handler传过来的设备，进行刷新界面
     */
    public void updateDevice(Device dev, List<WareActivityHaveReadBean> beans) {
        // Stores the device and read-state beans and redraws. The password handler is created for
        // the first non-null device and reused after that. New cloud album messages are queried
        // only when supportCloudAlbum is 1. refreshUI runs even for a null device, where it
        // returns at once.
        device = dev;
        showBeans = beans;
        if (device != null) {
            if(passwordHandler == null){
                passwordHandler = new PlaybackPasswordHandler((Activity) a, device, null);
            }
            passwordHandler.setDevice(device);
            //支持云相册时查询新消息
            if (device.supportCloudAlbum == 1) {
                getNewMsgData(device);
            }
        }
        refreshUI();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding this view also hides the slogan; making it visible again leaves the slogan as it
        // is.
        if (visibility == GONE) {
            tvSlogan.setVisibility(GONE);
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean msgArrival(int msgid, Object msgValue) {
        // Handles the registered message ids. 143366 and 720897 post their UI work through a
        // handler before touching views, 143397 redraws directly on the calling thread, and 143416
        // re-queries the recommend card. It always returns false.
        switch (msgid) {
            case 143366:// 绑定高德车盒
                post(new Runnable() {
                    @Override
                    public void run() {
                        tvConnectBtn.setText(getString(R.string.title_connect_carbox_text));
                        tvAmapCarBoxTips.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 143397:
                refreshUI();
                break;
            case 720897:
                AppLib.getInstance().globalHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        updateGrid();
                    }
                });
                break;
            case 143416:// 刷新推荐商品
                queryRecommendProduct();
                break;
        }
        return false;
    }

    /**
     * Starts a remote live session once; a call made while isRemoteConnecting is set returns.
     * Devices that can be woken by box get the wake-up dialog, whose dismissal clears the flag;
     * other devices get a waiting dialog at the bottom. The session itself runs in remotePreview
     * on a VRunnable.
     */
    public void onMonitoring(DevnetStatus info) {
        if (this.isRemoteConnecting) {
            return;
        }
        this.isRemoteConnecting = true;
        if (info != null && info.isSupportWakenByBox()) {
            this.waitDlg = new DeviceWakeUpDialog(a);
            this.waitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isRemoteConnecting = false;
                }
            });
            this.waitDlg.show();
        } else {
            this.waitDlg = WaitingDialog.createGeneralDialog(a, getString(R.string.remote_camera_link_tip));
            this.waitDlg.dismiss();
            this.waitDlg.show(Gravity.BOTTOM);
        }
        new VRunnable("onMonitoring") {
            @Override
            public void vrun() {
                remotePreview();
            }

        }.start();
    }

    /**
     * Records a statistic event for a non-null device, then asks devnetMgr to start live view.
     * Every outcome calls dismissDlg, and a result opens RemoteLiveActivity with the uuid, bssid
     * and live url.
     */
    private void remotePreview() {
        if (device != null) {
            StatisticCountInfo countInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_SPECIAL_MONITORING);
            countInfo.uuid = device.devUuid;
            countInfo.model = device.model;
            AppLib.getInstance().statisticMgr.addStatisticEvent(countInfo);
        }
        AppLib.getInstance().devnetMgr.liveStart(device, new OnDevnetConnectListener() {
            @Override
            public void onCancel(int type) {
                VLog.v(TAG, "onCancel remote preview: " + type);
                dismissDlg();
            }

            @Override
            public void onException(int type, int error) {
                VLog.e(TAG, "onException remote preview: " + type + "  error: " + error);
                dismissDlg();
                int msgId = R.string.svr_network_err;
                // Error -3 always gives the network toast. Otherwise the type picks the text: type
                // 1 maps errors 101, 102 and 103 to SIM messages; type 2 defaults to the bind
                // hint, with 203 selecting the not-online text; type 3 is not online; any other
                // type keeps the network error. Example: type 2 with error 203 shows
                // vod_device_not_online_text.
                if (error == -3) {
                    VToast.makeLong(R.string.svr_network_err);
                    return;
                }
                switch (type) {
                    case 1:
                        if (error == 101) {
                            msgId = R.string.vod_connect_SIMcard_disable;
                        } else if (error == 102) {
                            msgId = R.string.sim_first_activate_no_flow_tip;
                        } else if (error == 103) {
                            msgId = R.string.sim_need_user_enable_tip;
                        }
                        break;
                    case 2:
                        msgId = R.string.devnet_title_authbind_hint;
                        if (error == 203) {
                            msgId = R.string.vod_device_not_online_text;
                        }
                        break;
                    case 3:
                        msgId = R.string.vod_device_not_online_text;
                        break;
                    default:
                        break;
                }
                VToast.makeLong(msgId);
            }

            @Override
            public void onResult(String url) {
                VLog.v(TAG, "onResult remote preview: "  + url);
                dismissDlg();
                Intent intent = new Intent(a, RemoteLiveActivity.class);
                intent.putExtra("devUuid", device.devUuid);
                intent.putExtra("bssid", device.bssid);
                intent.putExtra("live_url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                a.startActivity(intent);
            }

            @Override
            public boolean onStep(int step) {
                VLog.v(TAG, "onStep remote preview on doing: " + step);
                // Returns true once isRemoteConnecting has been cleared, for example after the
                // wake-up dialog is dismissed.
                return !isRemoteConnecting;
            }
        });
    }

    /**
     * Clears the flag at once on the calling thread and dismisses the dialog on the UI thread, so
     * it can be called from the devnet listener callbacks.
     */
    private void dismissDlg() {
        isRemoteConnecting = false;
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (waitDlg != null) {
                    waitDlg.dismiss();
                }
            }
        });
    }
}
