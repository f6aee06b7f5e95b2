/*
 * Base screen for the app's main activity: it inflates a subclass layout into a shared container,
 * wires device, Bluetooth and event-bus listeners, and reacts to device connections by routing to
 * a live view, a GPS speed test or a device settings screen. A single WeakHandler drives a one-off
 * hardware-decode probe. STATISTICS_START starts an H.265 clip on a 1x1 surface, libVLC player
 * events switch on sampling, and repeated STATISTICS_FPS polls collect frame rates until
 * PhoneMgr.supportHardDecode is settled and uploaded. onStop ends the probe, and the
 * isPlayH265Finish flag then makes the handler ignore every later message. Dialog and handler
 * setup waits two seconds after each resume, and the two alarm dialogs show at most once per
 * process because their flags are static.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.github.symevik.BluetoothBleMgr;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.resmgr.model.ResourceModel;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.HttpDownloadHelper;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.TrackThumbGenerateView;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.EmotionRatingManager;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.dialog.CameraAlarmDlg;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoListSimpleDlg;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.EventHandler;

/**
 * Subclasses supply the inner layout and view setup; this class also receives device-manager
 * messages through msgArrival for the two ids registered in initListener.
 */
public abstract class BaseMainActivity extends AbsActionbarActivity implements IMsgObserver {

    public static final String TAG = "BaseMainActivity";
    public static final String PUSH_EXTRAS = "push_extras";
    public static final String IS_NEED_QUERY_AD = "is_need_query_ad";
    public static final String IS_NEED_CHECK_UPDATE = "is_need_check_update";
    /**
     * Message ids used only inside this activity's handler. STATISTICS_START launches the probe
     * and STATISTICS_FPS takes one frame-rate sample.
     */
    private static final int STATISTICS_FPS = 69905;
    private static final int STATISTICS_START = 69904;
    /**
     * Caps both the number of invalid samples tolerated and the number of valid samples collected
     * before the probe gives up and records no hardware decode.
     */
    private static final int uncheckNum = 60;
    /**
     * Minimum average output and decode fps for a pass. Samples above max_fps_unvalue are skipped
     * without being recorded.
     */
    private static float avg_fps_unvalue = 25.0f;
    private static float max_fps_unvalue = 32.0f;
    /**
     * Static, so once either alarm dialog has been shown it is not shown again by any later
     * instance of this activity in the same process.
     */
    private static boolean isAlreadyShowAlarmInfos;
    private static boolean isAlreadyShowCameraAlarm;
    public static final String EXTRA_DISPATCH_URL = "extra_dispatch_url";
    protected WeakHandler handler;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the very first
     * press always show the hint.
     */
    private long exitTime = 0;
    /**
     * Counts consecutive-or-not invalid fps readings. It is reset when the probe stops or gives
     * up.
     */
    private int errorNum = 0;
    /**
     * Set on the first playing or buffering player event, so that sampling is kicked off only
     * once. isPlayH265Finish, once true, silences the whole handler.
     */
    private boolean isPlayH265;
    private boolean isPlayH265Finish;
    private AbsMediaPlayerLib mLib;
    public UpdateCheckHandler updatehandler;
    public TrackThumbGenerateView trackThumbHandler;
    /**
     * Valid fps samples from one probe run, kept in parallel; both are cleared when a new clip
     * starts and after the result is uploaded.
     */
    private final List<Float> fpsOutDatas = new ArrayList<>();
    private final List<Float> fpsIntDatas = new ArrayList<>();
    /**
     * Set when the user is sent to system Wi-Fi settings from the no-network dialog, so a subclass
     * can react on return.
     */
    protected boolean wifiSettingRequested;
    protected ResourceService resourceService;
    /**
     * Enabled from the start, so it takes every back press for this activity and routes it to the
     * double-press exit logic. It is removed in onDestroy.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backPressed();
        }
    };

    private InfoSimpleDlg gpsTipsDialog;
    private InfoSimpleDlg gpsDamageTipsDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language chosen through
        // MultiLanguages rather than only the system one.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The superclass may have sent the user to the splash screen instead; then nothing here is
        // set up, and onDestroy returns early for the same flag.
        if (isRedirectedToSplash) return;
        VLog.v(TAG, "APP 启动耗时---onCreate super：" + (System.currentTimeMillis() - startTime));
        getOnBackPressedDispatcher().addCallback(backCallback);
        setContentView( R.layout.activity_main);
        ViewGroup contentView = findViewById(R.id.rl_activity_main_content);
        // The subclass layout from getLayoutId is inflated without a parent and then added to the
        // shared content container from activity_main.
        View v = View.inflate(this, getLayoutId(), null);
        contentView.addView(v);
        VLog.v(TAG, "APP 启动耗时---onCreate setContentView：" + (System.currentTimeMillis() - startTime));
        // Set before initContentView so subclass view setup can already use the resource service.
        resourceService = AppLib.getInstance().resMgr;
        initContentView(contentView);

        initListener();
        initData();
        dispatchBootUrl();

        VLog.v(TAG, "APP 启动耗时---onCreate end：" + (System.currentTimeMillis() - startTime));
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initContentView(ViewGroup contentView);

    @Override
    public int getOpenEnter() {
        return R.anim.window_fade_open_enter;
    }

    @Override
    public int getOpenExit() {
        return R.anim.window_fade_open_exit;
    }

    @Override
    public int getCloseEnter() {
        return R.anim.window_fade_close_enter;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_fade_close_exit;
    }

    /**
     * Creates the handler only once, then starts background loads and schedules the decode probe
     * 500 ms later, giving the first frame time to settle before a player is built.
     */
    protected void initData() {
        if (null == handler) {
            handler = initHandler();
        }
        //初始化产品渲染的图片
        DisplayUtils.loadDeviceImage(this);
        queryNullDeviceUrl();
        EmotionRatingManager.getInstance().queryRatingPopup();
        checkTrackDelete();
        handler.sendEmptyMessageDelayed(STATISTICS_START, 500);
    }

    @NonNull
    @SuppressLint("HandlerLeak")
    private WeakHandler<BaseMainActivity> initHandler() {
        return new WeakHandler<BaseMainActivity>(this) {

            @Override
            public void handleMessage(Message msg) {
                //H265测试已结束，忽略剩余消息
                if (isH265PlayFinished(BaseMainActivity.this)) {
                    VLog.v(TAG, "handleMessage null == handler return.");
                    return;
                }
                switch (msg.what) {
                    // The first of these player events flips isPlayH265 and starts sampling;
                    // repeats are ignored so only one sampling chain is ever running.
                    case 259:
                    case 260:
                        if (!isH265Playing(BaseMainActivity.this)) {
                            VLog.v(TAG, "MediaPlayerPlaying||MediaPlayerBuffering");
                            setH265Playing(BaseMainActivity.this, true);
                            BaseMainActivity.this.handler.sendEmptyMessage(STATISTICS_FPS);
                        }
                        break;
                    case STATISTICS_START:
                        triggerH265Test(BaseMainActivity.this);
                        break;
                    case STATISTICS_FPS:
                        runHardDecodeCheck(BaseMainActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Static nested class, so the background job holds no reference to the activity.
     */
    private static final class ClearTrackRunnable extends VRunnable {

        ClearTrackRunnable(String name) {
            super(name);
        }

        @Override
        public void vrun() {
            // Hands the full device list and every video record marked as existing to
            // trackDeleteMgr, which decides what track data to drop.
            List<Device> onDeleteDeviceList = AppLib.getInstance().devMgr.getDevs();
            List<VVideo> existVideoList = AppLib.getInstance().localResMgr.videoDao.queryAllExist();
            AppLib.getInstance().trackDeleteMgr.handleDeleteTrack(onDeleteDeviceList, existVideoList);
        }
    }

    private void checkTrackDelete() {
        VThreadPool.start(new ClearTrackRunnable("cache_track_delete"));
    }

    /**
     * The two device-manager ids registered here are the only cases msgArrival handles. unRegister
     * in onDestroy removes this activity again.
     */
    protected void initListener() {
        AppLib.getInstance().devMgr.register(265477, this);
        AppLib.getInstance().devMgr.register(143409, this);
        BluetoothBleMgr.getInstance().registerBluetoothMonitorReceiver(this);
        // Both bus observers are bound to this activity as owner. The thumbnail request is ignored
        // while trackThumbHandler is still null, which is the case until initViewHandler has run
        // after resume and found a GPS-capable device.
        LiveEventBusUtils.observe(this, "pi_ride_create_map_thumb", o -> {
            if (trackThumbHandler != null) {
                LogcatUtils.printStack(TAG, "trackThumbHandler");
                trackThumbHandler.doCreateThumb();
            }
        });
        LiveEventBusUtils.observe(this, "oppo_vivo_connect_wifi_android10", o -> {
            // Skips the launch when the helper screen is already in front, so repeated events
            // don't stack copies. The payload must be a Device; its ssid, password and bssid are
            // passed as extras.
            if (!(VApplication.getApplication().curActivity instanceof ConnectWifiHelpOppoAndVivoActivity)) {
                Intent intent = new Intent(this, ConnectWifiHelpOppoAndVivoActivity.class);
                Device connectAp = (Device) o;
                intent.putExtra("ssid", connectAp.ssid);
                intent.putExtra("pwd", connectAp.wifiPwd);
                intent.putExtra("bssid", connectAp.bssid);
                startActivity(intent);
            }
        });
    }

    /**
     * Hook for subclasses. The base version does nothing, so the repair flow in connectC100Success
     * goes on only if an override calls one of the callback's two methods.
     */
    protected void onRepairCheckCallback(MainActivity.CheckRepairCallback callback, List<Device> unknownList) {
    }

    /**
     * Always returns false whichever id arrives.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 265477:
                creM6PSetRebootDlg();
                break;
            case 143409:
                // The connected-device handling is delayed one second on the UI thread, and obj is
                // cast to Device when it runs.
                runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectDeviceSuccess(BaseMainActivity.this, (Device) obj);
                    }
                }, 1000);
                break;
        }
        return false;
    }

    /**
     * A non-empty EXTRA_DISPATCH_URL in the launch intent is opened through the router once, right
     * after the first setup in onCreate.
     */
    private void dispatchBootUrl() {
        String url = getIntent().getStringExtra(EXTRA_DISPATCH_URL);
        if (!TextUtils.isEmpty(url)) {
            RouterHelper.openUrl(this, url);
        }
    }

    /**
     * Double-press exit: a press more than 2000 ms after the last hint shows the hint again.
     * Example: a hint at t=10000 ms and a second press at 11500 ms (gap 1500) sends the task to
     * the background, while a press at 12500 ms (gap 2500) only shows the hint again.
     */
    private void backPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            VToast.makeShort(R.string.main_msg_exit_back_again);
            exitTime = System.currentTimeMillis();
        } else {
            // Before leaving, a connected device of one of the two models in outLoginDevice, still
            // reached over its camera Wi-Fi, is passed to deviceDisconnected in the VTask's
            // doBackground step.
            Device device = AppLib.getInstance().devMgr.getCurConnectDev();
            if (device != null && device.isConnected) {
                if (outLoginDevice(device) && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device)) {
                    VLog.v(TAG, "before moveTaskToBack deviceDisconnected dx3");
                    new VTask<Object, Integer>() {
                        @Override
                        protected Integer doBackground(Object arg) {
                            AppLib.getInstance().devMgr.deviceDisconnected(device);
                            return null;
                        }

                        @Override
                        protected void doPost(Integer result) {
                        }
                    };
                }
            }
            // The task is moved to the background rather than finished, so this activity and its
            // state stay alive.
            moveTaskToBack(true);
            VLog.v(TAG, "switched app to background.");
        }
    }

    /**
     * Matches the device's model string, as resolved by VerConstant.modeMatchMethod, against two
     * fixed model names.
     */
    private boolean outLoginDevice(Device device) {
        return "BelteTix mix3".equals(VerConstant.modeMatchMethod(device)) ||
                "BelteTix_mola Z5".equals(VerConstant.modeMatchMethod(device));
    }

    /**
     * Reconciles the product render resource (type 3) with the server. Invalid, disabled or
     * out-of-window entries delete the local tar and its unpacked folder; a missing tar is
     * downloaded; a stale tar is replaced and reloaded; otherwise a stored unpack-failure flag
     * triggers a fresh unpack.
     */
    private void checkProductUpdate() {
        if (!netMgr.isInternetConnected()) return;
        new VTask<Void, ResourceModel>() {

            @Override
            protected ResourceModel doBackground(Void arg) {
                return resourceService.queryResource(3);
            }

            @Override
            protected void doPost(ResourceModel result) {
                if (result != null) {
                    //时间上是否在允许播放的时间范围内
                    long curTime = TimeUtils.getTimeFromTimeStr(TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm", true));
                    long startTime = TimeUtils.getTimeFromTimeStr(TimeUtils.format(result.startTime, "yyyy-MM-dd HH:mm", true));
                    long endTime = TimeUtils.getTimeFromTimeStr(TimeUtils.format(result.endTime, "yyyy-MM-dd HH:mm", true));
                    if (result.errorCode != 0 || result.resourceStatus != 1
                            || curTime < startTime || curTime > endTime) {
                        // The tar lives in the type's parent dir under the URL's file name, and
                        // its unpacked copy in the untar dir; both are removed together so no half
                        // set remains.
                        FileUtils.deleteFile(resourceService.getResParentDir(result.resourceType) + FileUtils.getFileName(result.url));
                        FileUtils.DeleteFolder(resourceService.getUnTarDir(result.resourceType), null);
                    } else if (!resourceService.isResTarExist(result.resourceType, result.url)) {
                        //下载渲染资源包
                        resourceService.downloadResTar(result, false, new VCallBack() {

                            @Override
                            public Object callBack(Object param) {
                                if (param instanceof Integer) {
                                    int downloadResult = (Integer) param;
                                }
                                return null;
                            }
                        });
                    } else if (resourceService.isTarFileShouldUpdate(result.uploadTime, result.resourceType)) {
                        FileUtils.deleteFile(resourceService.getResParentDir(result.resourceType) + FileUtils.getFileName(result.url));
                        FileUtils.DeleteFolder(resourceService.getUnTarDir(result.resourceType), null);
                        //下载渲染资源包
                        resourceService.downloadResTar(result, true, (VCallBack) param -> {
                            if (param instanceof Integer) {
                                int downloadResult = (Integer) param;
                                if (downloadResult == 0) {
                                    //下载成功,解压完成后需要重载资源
                                    resourceService.reloadRes(3, StorageMgr.CACHE_TEMP_PRODUCT);
                                }
                            }
                            return null;
                        });
                    } else if ((Boolean) VParams.getParam("product_untar_fail_tagboolean", true)) {
                        //解压失败，重新解压
                        loadProductResource(result);
                    }
                }
            }
        };
    }

    /**
     * Clears both the resource dir and the parent-dir copy named by getResDirName before unpacking
     * again, so no files from an earlier unpack stay mixed in.
     */
    private void loadProductResource(ResourceModel result) {
        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void arg) {
                FileUtils.DeleteFolder(resourceService.getResDir(result.resourceType), null);
                FileUtils.DeleteFolder(resourceService.getResParentDir(result.resourceType)
                        + resourceService.getResDirName(result.resourceType), null);
                return resourceService.unTarResource(result, false);
            }

            @Override
            protected void doPost(Integer result) {
                // Only -1 sets the failure flag that checkProductUpdate reads. Any other code
                // clears it, even when it is not 0.
                if (result == -1) {
                    VParams.putParam("product_untar_fail_tagboolean", true);
                } else {
                    VParams.putParam("product_untar_fail_tagboolean", false);
                }

                // Only a result of 0 broadcasts the reload message, so other listeners pick up the
                // freshly unpacked files.
                if (result == 0) {
                    //解压完成后需要重载资源
                    AppLib.getInstance().devMgr.notifyMessage(264705, null);
                }
            }
        };
    }

    /**
     * Runs once per device state: a supportHardDecode other than -1 means a result is already
     * known, so no player is built.
     */
    private void testSupportH265() {
        VLog.v(TAG, "supportHardDecode:" + PhoneMgr.supportHardDecode);
        if (PhoneMgr.supportHardDecode != -1) {
            return;
        }

        // Registering the handler with the libVLC EventHandler must come before playback so the
        // first playing or buffering event is not missed.
        EventHandler.getInstance().addHandler(handler);

        String strVideoPath = StorageMgr.CACHE_PATH_VIDEO + "h265.mp4";
        // The player is created even when the test clip is missing. In that case the method
        // returns with the handler still registered and no clip set, so no samples follow.
        mLib = MediaPlayerFactory.getMediaPlayerLib(findViewById(R.id.surface_view), this, 4, false);
        if (!FileUtils.isFileExist(strVideoPath)) {
            VLog.v(TAG, "strVideoPath not exist");
            return;
        }

        // A 1x1 surface parent keeps the muted test playback out of sight while still forcing real
        // decoding.
        mLib.setSurfaceParentWidth(1);
        mLib.setSurfaceParentHeight(1);
        mLib.init();
        mLib.setHwDecodeMode(true);
        mLib.setMute(true);
        try {
            mLib.setMediaPath(strVideoPath, 2);
            // Samples from any earlier run are cleared only after the clip has been accepted by
            // setMediaPath.
            fpsOutDatas.clear();
            fpsIntDatas.clear();
        } catch (UnsupportPlayerException e) {
            e.printStackTrace();
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * Shared stop path for onStop and uploadPhoneAbility. The player stop is put in a VTask's
     * doBackground step, then the handler is cut off from player events and pending samples.
     */
    private void stopTestSupportH265() {
        if (mLib != null) {
            new VTask<Object, Integer>() {
                @Override
                protected Integer doBackground(Object arg) {
                    VLog.i("VTask", "stopTestSupportH265 mLib.stop start.");
                    mLib.stop();
                    VLog.i("VTask", "stopTestSupportH265 mLib.stop end.");
                    return null;
                }

                @Override
                protected void doPost(Integer result) {
                }
            };
        }

        if (handler != null) {
            // Setting the finish flag here is what makes later handler messages return at once;
            // without it an already scheduled STATISTICS_FPS could restart sampling.
            isPlayH265Finish = true;
            EventHandler.getInstance().removeHandler(handler);
            handler.removeMessages(STATISTICS_FPS);
        }
        errorNum = 0;
    }

    /**
     * Takes one sample and reschedules itself. Invalid readings retry every 200 ms; too-high or
     * collected readings retry every 500 ms; the test ends by writing supportHardDecode and
     * calling uploadPhoneAbility.
     */
    private void checkSupportHardDecode() {
        float fpsOutput = mLib.getVideoOutputFramesPerSecond();
        float fpsDecode = mLib.getVideoDecodeFramesPerSecond();
        VLog.i(TAG, "statistics: fpsDecode=" + fpsDecode + " fpsOutput=" + fpsOutput);
        // A reading is invalid when both rates are 0 or either is infinite. More than uncheckNum
        // invalid readings, 61 or about 12 seconds of 200 ms retries, count as no hardware decode.
        if (!isCheckDataValid(fpsOutput, fpsDecode)) {
            errorNum++;
            if (errorNum > uncheckNum) {
                PhoneMgr.supportHardDecode = 0;
                errorNum = 0;
                new VTask<Object, Integer>() {
                    @Override
                    protected Integer doBackground(Object arg) {
                        VLog.i("VTask", "stopTestSupportH265 mLib.stop start.");
                        mLib.stop();
                        VLog.i("VTask", "stopTestSupportH265 mLib.stop end.");
                        return null;
                    }

                    @Override
                    protected void doPost(Integer result) {
                    }
                };
                uploadPhoneAbility();
                return;
            }
            handler.sendEmptyMessageDelayed(STATISTICS_FPS, 200);
            return;
        } else if (fpsDecode > max_fps_unvalue || fpsOutput > max_fps_unvalue) {
            handler.sendEmptyMessageDelayed(STATISTICS_FPS, 500);
            return;
        }

        fpsOutDatas.add(fpsOutput);
        fpsIntDatas.add(fpsDecode);
        // With 60 or fewer stored samples sampling goes on, and the verdict waits for more than 6
        // samples and for the clip to have stopped playing. The 61st stored sample ends the test
        // as a failure.
        if (fpsOutDatas.size() <= uncheckNum) {
            handler.sendEmptyMessageDelayed(STATISTICS_FPS, 500);
            if (fpsOutDatas.size() > 6 && fpsIntDatas.size() > 6) {
                if (!mLib.isPlaying()) {
                    //按照由小到大排序,去掉最小的两个值
                    Collections.sort(fpsOutDatas);
                    fpsOutDatas.remove(0);
                    fpsOutDatas.remove(0);
                    Collections.sort(fpsIntDatas);
                    fpsIntDatas.remove(0);
                    fpsIntDatas.remove(0);

                    float totalFpsOut = 0;
                    for (Float value : fpsOutDatas) {
                        totalFpsOut += value;
                    }
                    float averFpsOut = totalFpsOut / fpsOutDatas.size();

                    float totalFpsInt = 0;
                    for (Float value : fpsIntDatas) {
                        totalFpsInt += value;
                    }
                    float averFpsInt = totalFpsInt / fpsIntDatas.size();

                    // Passing requires both averages at or above avg_fps_unvalue and the player
                    // reporting decode type 2; any one miss gives 0.
                    if (averFpsOut < avg_fps_unvalue || averFpsInt < avg_fps_unvalue || mLib.getDecodeRType() != 2) {
                        PhoneMgr.supportHardDecode = 0;
                    } else {
                        PhoneMgr.supportHardDecode = PhoneMgr.HD_DECODE;
                    }
                    VLog.i(TAG, "statistics: test result:" + PhoneMgr.supportHardDecode + " avgOutFps=" + averFpsOut + " avgIntFps=" + averFpsInt
                            + "mLib.getDecodeRType()" + mLib.getDecodeRType());

                    // The STATISTICS_FPS posted just above is cleared again inside
                    // uploadPhoneAbility through stopTestSupportH265, and the finish flag blocks
                    // it as well.
                    uploadPhoneAbility();
                }
            }
        } else {
            // Reached on the 61st stored sample while the clip is still playing: the player is
            // stopped and the phone is recorded as lacking hardware decode.
            new VTask<Object, Integer>() {
                @Override
                protected Integer doBackground(Object arg) {
                    VLog.i("VTask", "stopTestSupportH265 mLib.stop start.");
                    mLib.stop();
                    VLog.i("VTask", "stopTestSupportH265 mLib.stop end.");
                    return null;
                }

                @Override
                protected void doPost(Integer result) {
                }
            };
            PhoneMgr.supportHardDecode = 0;
            uploadPhoneAbility();
            return;
        }
        // Once playback has ended, the handler no longer needs player events, though
        // STATISTICS_FPS polling continues until a verdict is made.
        if (!mLib.isPlaying()) {
            EventHandler.getInstance().removeHandler(handler);
        }
    }

    /**
     * True unless both rates are exactly 0 or either is infinite.
     */
    private boolean isCheckDataValid(float fpsOutput, float fpsDecode) {
        return !(fpsDecode == 0 && fpsOutput == 0) && !(Math.abs(fpsDecode) > Float.MAX_VALUE || Math.abs(fpsOutput) > Float.MAX_VALUE);
    }

    /**
     * Stops the probe first, so no further samples arrive, clears both sample lists, and then
     * uploads the phone ability on a separate VRunnable.
     */
    private void uploadPhoneAbility() {
        stopTestSupportH265();
        fpsOutDatas.clear();
        fpsIntDatas.clear();
        new VRunnable("") {
            @Override
            public void vrun() {
                AppLib.getInstance().phoneMgr.uploadPhoneAbility();
            }
        }.start();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != trackThumbHandler) {
            trackThumbHandler.onLowMemory();
        }
    }

    /**
     * super.onDestroy runs first. Teardown is skipped for splash redirects, and any exception
     * during cleanup is only logged so destruction still finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRedirectedToSplash) return;
        try {
            backCallback.remove();
            if (gpsTipsDialog != null && gpsTipsDialog.isShowing()) {
                gpsTipsDialog.dismiss();
                gpsTipsDialog = null;
            }
            if (gpsDamageTipsDialog != null && gpsDamageTipsDialog.isShowing()) {
                gpsDamageTipsDialog.dismiss();
                gpsDamageTipsDialog = null;
            }
            EventHandler.getInstance().removeHandler(handler);
            AppLib.getInstance().devMgr.unRegister(this);
            if (null != this.updatehandler) this.updatehandler.onDestroy();
            if(null != this.trackThumbHandler) this.trackThumbHandler.onDestroy();
            // A nonzero offline-map flag is reset to 0, so it holds only for this activity's
            // lifetime.
            if((int) VParams.getParam("not_download_offline_map_tagint", 0) != 0){
                VParams.putParam("not_download_offline_map_tagint", 0);
            }
        } catch (Exception exception) {
            VLog.e(TAG, TAG);
        }
    }

    /**
     * Platform id constants serve as message codes here. edit asks for the GPS state before a
     * speed test; checkbox opens the camera live view or, for car devices, the car connection
     * flow.
     */
    @Override
    public void onMsg(int what, Object obj) {
        super.onMsg(what, obj);
        switch (what) {
            case android.R.id.edit:
                if (obj != null) {
                    Device device = (Device) obj;
                    if (isAllowNavigationPlay(device)) {
                        queryGpsState(device);
                    }
                }
                break;
            case android.R.id.checkbox:
                if (obj != null) {
                    Device device = (Device) obj;
                    // Car devices skip the navigation checks and go straight to the connection and
                    // validation flow.
                    if (DeviceUtils.isCarDevice(device)) {
                        connectC100Success(device);
                        return;
                    }
                    if (!isAllowNavigationPlay(device)) {
                        return;
                    }
                    if ((VApplication.getApplication().curActivity instanceof UpdateActivity)) {
                        return;
                    }
                    DeviceIntents.routeToCameraLive(getContext(), device);
                }
            default:
                break;
        }
    }

    /**
     * Returns false when the device can't be reached, an update dialog or stop-recording popup is
     * showing, an update is running, the device is in AR mode (with a toast), or it supports
     * PiRide.
     */
    private boolean isAllowNavigationPlay(Device device) {
        // Reachable means either a direct path (the device or its slave connected, and camera
        // Wi-Fi connected) or a networked path (a networking main device that is connected). Only
        // when both paths fail does this return false.
        if ((!device.isConnected && (device.getSlaveDev() == null || !device.getSlaveDev().isConnected)
                || !netMgr.isCameraWifiConnected(device))
                && (!device.isNetworking() || !device.networkingMainDevice().isConnected)) {
            return false;
        }
        if (null != this.updatehandler && this.updatehandler.isShowUpdateDlg()) {
            VLog.v(TAG, "show update dlg");
            return false;
        }

        if (XPopupUtils.isLocalNetStopRecPopupShowing()) {
            VLog.v(TAG, "show local net stop rec popup");
            return false;
        }

        if (AppLib.getInstance().updateMgr.isOnUpdateActivity) {
            VLog.v(TAG, "is updating now");
            return false;
        }

        VLog.v(TAG, "intoPlayView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
        if (device.isOnArState) {
            VToast.makeLong(getString(R.string.ar_navigationing));
            return false;
        }

        if (device.isSupportPiRide()) {
            VLog.v(TAG, "isSupportPiRide");
            return false;
        }
        return true;
    }

    private void queryGpsState(final Device device) {
        // Taps within 1500 ms of the last accepted one are dropped, so only one GPS query is in
        // flight.
        if (TouchUtils.debounce(1500L)) {
            return;
        }
        // 查询Gps状态
        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void arg) {
                // A failed query maps to -1; otherwise the reported state is passed on to doPost.
                return AppLib.getInstance().trackMgr.queryGpsState(device) ?
                        AppLib.getInstance().trackMgr.gpsStateInfo.state : -1;
            }

            @Override
            protected void doPost(Integer result) {
                VLog.v("VTask", "当前Gps状态:" + result);
                // State mapping: -1 toast, 0 damaged-module dialog, 1 weak-signal dialog, 2 opens
                // the speed measurement screen; any other value does nothing.
                if (result == -1) {
                    VToast.makeShort(R.string.sim_rateplan_bug_exception);
                    return;
                }

                if (result == 0) {
                    //提示GPS模块损坏
                    showGpsDamageTipsDialog(getString(R.string.title_gps_damage),
                            getString(R.string.tips_gps_damage_desc));
                    return;
                }

                if (result == 1) {
                    //GPS信号弱
                    showGpsWeakSignalTipsDialog(getString(R.string.title_gps_weak_signal),
                            getString(R.string.tips_gps_weak_signal_desc));
                } else if (result == 2) {
                    //开始测量流程
                    MeasureSpeedActivity.navigationMeasureSpeed(BaseMainActivity.this, device);
                }
            }
        };
    }

    //连接设备成功
    private void connectC100Success(Device item) {
        // A null SN status or one needing a match requires an internet check before the device is
        // treated as valid; otherwise the activation result is sent at once and the device
        // settings screen opens.
        if (item.getSnStatus() == null || item.getSnStatus().isNeedMatch()) {
            // onPreConn clears all dialogs and shows a waiting dialog; the result handler or
            // onException clears it again through VDialog.dismissAll.
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                @Override
                public boolean onPreConn(boolean isStartConn, boolean isHandleFaildDesc) {
                    String content = BaseMainActivity.this.getString(R.string.comm_con_wait_internet_switch);
                    VDialog.dismissAll();
                    WaitingDialog.createGeneralDialog(BaseMainActivity.this, content).show(60);
                    return false;
                }

                @Override
                public boolean onConnecting() {
                    return false;
                }

                @Override
                public void onConnectResult(boolean result, boolean isHandleFaildDesc) {
                    VLog.v(TAG, "isConnResultOk:" + result + "  isWifi:" + isHandleFaildDesc);
                    if (result) {
                        final List<Device> arrayList = new ArrayList<>();
                        arrayList.add(item);
                        // The check is handed to the subclass with a one-item list holding just
                        // this device. A passing check connects and enters the player; an illegal
                        // one connects and then sends the activation result.
                        onRepairCheckCallback(new MainActivity.CheckRepairCallback() {
                            @Override
                            public void onCheckRepairSuccessCallback() {
                                VDialog.dismissAll();
                                //检测通过
                                DeviceConnectUtils.connAndIntoPlayer(item, BaseMainActivity.this);
                            }

                            @Override
                            public void onCheckRepairIllegalCallback() {
                                // The activation command is sent from its own VRunnable, named
                                // after the command, once the connection callback fires.
                                DeviceConnectUtils.connAndCallback(item, new com.bririrex.app.sdk.common.VCallBack() {
                                    @Override
                                    public Object callBack(Object result) {
                                        new VRunnable("SetActivateResult") {
                                            @Override
                                            public void vrun() {
                                                RemoteOptor.synSendCtrlCmd(item, AbsApi.DEV_SEND_SET_ACTIVATE_RESULT, null);
                                            }
                                        }.start();
                                        return null;
                                    }
                                });
                            }
                        }, arrayList);
                    } else {
                        // Without internet, a dialog offers Wi-Fi settings; confirming records
                        // wifiSettingRequested before opening the system Wi-Fi view.
                        VDialog.dismissAll();
                        SimpleDialog simpleDialog = new SimpleDialog(BaseMainActivity.this);
                        simpleDialog.isBackCancel = true;
                        simpleDialog.setSimpleDes(R.string.network_unavailable_content);
                        simpleDialog.setSimpleConfirmTxt(com.bririrex.beltetix.app.sdk.R.string.common_go_setting);
                        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                            @Override
                            public void onConfirm(SimpleDialog dialog) {
                                super.onConfirm(dialog);
                                wifiSettingRequested = true;
                                DeviceConnectUtils.tryOpenSystemWifiView(false);
                            }
                        });
                        simpleDialog.show();
                    }
                }

                @Override
                public void onException(int type) {
                    VDialog.dismissAll();
                }
            });

            return;
        }
        // Validated path: the activation result is sent in the background while the settings
        // screen opens with the device's uuid and bssid and the about section flag set.
        VLog.v(TAG, "device.getSnStatus():" + item.getSnStatus());
        //设备合法性校验通过
        new VRunnable("SetActivateResult") {
            @Override
            public void vrun() {
                RemoteOptor.synSendCtrlCmd(item, AbsApi.DEV_SEND_SET_ACTIVATE_RESULT, null);
            }
        }.start();

        Intent intent = new Intent(this, DeviceSettingNewActivity.class);
        intent.putExtra("devUuid", item.devUuid);
        intent.putExtra("bssid", item.bssid);
        intent.putExtra("key_device_about", true);
        startActivity(intent);
    }

    /**
     * On confirm, the relation and reboot request runs in an AsyncTask and a toast reports the
     * boolean outcome.
     */
    private void creM6PSetRebootDlg() {
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(this,
                getResources().getString(R.string.setting_double_M6P_set_mian_tip));
        dlg.isBackCancel = true;
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        return AppLib.getInstance().devMgr.setM6PRelationAndLocationReboot();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            VToast.makeShort(R.string.setting_set_successed);
                        } else {
                            VToast.makeShort(R.string.setting_set_failed);
                        }
                    }
                });
                // The dialog closes right after the task is started, so the result toast appears
                // after the dialog is gone.
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * The shown flag is set only when offline camera alarms exist, so an empty list leaves the
     * dialog eligible on the next resume.
     */
    private void doShowCameraAlarm() {
        List<UserMsg> alarmMsgList = UserMsgService.getInstance().getOfflineCamAlarmMsg();
        if (alarmMsgList != null && !alarmMsgList.isEmpty()) {
            isAlreadyShowCameraAlarm = true;
            new CameraAlarmDlg(this, alarmMsgList).show();
        }
    }

    /**
     * Builds one line per alarm message for every device uuid. Known devices get the camera label
     * and device name formatted in; unknown uuids show the raw alarm text.
     */
    private void doShowDevAlarmInfosDlg() {
        if (!AppLib.getInstance().userMgr.devModuleAlarmInfos.isEmpty()) {
            isAlreadyShowAlarmInfos = true;
            List<String> alarmInfoList = new ArrayList<>();
            for (String devUuid : AppLib.getInstance().userMgr.devModuleAlarmInfos.keySet()) {
                Device device = AppLib.getInstance().devMgr.getDevByUuid(devUuid);
                List<String> moduleAlarmInfos = AppLib.getInstance().userMgr.devModuleAlarmInfos.get(devUuid);
                String format = getString(R.string.dev_alarm_info_show_format);
                for (String alarmInfo : moduleAlarmInfos) {
                    if (device != null) {
                        alarmInfoList.add(MessageFormat.format(format, getString(R.string.main_fragment_cameras),
                                device.getName(), alarmInfo));
                    } else {
                        alarmInfoList.add(alarmInfo);
                    }
                }
            }
            new InfoListSimpleDlg(this, alarmInfoList, getString(R.string.comm_btn_confirm)).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != this.updatehandler) {
            this.updatehandler.onPause();
        }
        if (null != this.trackThumbHandler) {
            this.trackThumbHandler.onPause();
        }
    }

    /**
     * Package-level static bridges let the handler, runnables and other classes reach this
     * instance's private state and methods.
     */
    static boolean isH265Playing(BaseMainActivity activity) {
        return activity.isPlayH265;
    }

    static void setH265Playing(BaseMainActivity activity, boolean flag) {
        activity.isPlayH265 = flag;
    }

    static boolean isH265PlayFinished(BaseMainActivity activity) {
        return activity.isPlayH265Finish;
    }

    static AbsMediaPlayerLib getMediaLib(BaseMainActivity activity) {
        return activity.mLib;
    }

    static void runHardDecodeCheck(BaseMainActivity activity) {
        activity.checkSupportHardDecode();
    }

    static void connectDeviceSuccess(BaseMainActivity activity, Device aepDevInfo) {
        activity.connectC100Success(aepDevInfo);
    }

    static void handleBackPressed(BaseMainActivity activity) {
        activity.backPressed();
    }

    static boolean isAlarmInfosShown() {
        return isAlreadyShowAlarmInfos;
    }

    static boolean isCameraAlarmShown() {
        return isAlreadyShowCameraAlarm;
    }

    static void triggerProductResourceLoad(BaseMainActivity activity, ResourceModel result) {
        activity.loadProductResource(result);
    }

    static void triggerViewHandlerInit(BaseMainActivity activity) {
        activity.initViewHandler();
    }

    /**
     * The update handler is created once. The track thumbnail handler is created only when some
     * known device supports GPS; otherwise this returns and tries again on the next resume.
     */
    private void initViewHandler() {
        if (null == updatehandler) {
            updatehandler = new UpdateCheckHandler(this, null);
        }
        if (null == trackThumbHandler) {
            List<Device> deviceList = new ArrayList<>();
            deviceList.addAll(AppLib.getInstance().devMgr.getDevs());
            boolean supportGps = false;
            for (Device device : deviceList) {
                if (device.isSupportGps) {
                    supportGps = true;
                }
            }
            if(!supportGps){
                return;
            }
            // If construction throws, the error is logged and the handler stays null, so every
            // later use checks it for null.
            try {
                trackThumbHandler = new TrackThumbGenerateView(this);
            } catch (Exception e) {
                VLog.v(TAG, "trackThumbHandler creat faild!");
                VLog.e(TAG, e);
            }
        }
    }

    static void triggerCameraAlarm(BaseMainActivity activity) {
        activity.doShowCameraAlarm();
    }

    static void triggerDevAlarmInfos(BaseMainActivity activity) {
        activity.doShowDevAlarmInfosDlg();
    }

    static void triggerH265Test(BaseMainActivity activity) {
        activity.testSupportH265();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All resume work waits 2000 ms and is skipped if the activity is no longer shown by then.
        runOnUiDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isActivityShow()) return;
                triggerViewHandlerInit(BaseMainActivity.this);
                // Safe to call without a null check because triggerViewHandlerInit always creates
                // updatehandler before any early return.
                updatehandler.onResume();
                if (null != trackThumbHandler) {
                    trackThumbHandler.onResume();
                }
                if (!BaseMainActivity.isAlarmInfosShown()) {
                    triggerDevAlarmInfos(BaseMainActivity.this);
                }
                VLog.d(TAG, "isAlreadyShowCameraAlarm:" + BaseMainActivity.isCameraAlarmShown());
                if (!isCameraAlarmShown()) {
                    triggerCameraAlarm(BaseMainActivity.this);
                }
                // The ad flag is removed only when internet is connected; without it the flag
                // stays and is checked again on the next resume.
                if (getIntent().getBooleanExtra(IS_NEED_QUERY_AD, false) && netMgr.isInternetConnected()) {
                    getIntent().removeExtra(IS_NEED_QUERY_AD);
                }
                // Removing the extra after the check means the version check runs once per launch
                // intent, not on every resume.
                if (getIntent().getBooleanExtra(IS_NEED_CHECK_UPDATE, false)) {
                    VLog.v(TAG, "updatehandler.doVersionCheck();");
                    updatehandler.doVersionCheck(false, null);
                    getIntent().removeExtra(IS_NEED_CHECK_UPDATE);
                }
            }
        }, 2000);
    }

    /**
     * Leaving the screen ends the probe for good, since the finish flag stays set for this
     * instance.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopTestSupportH265();
    }

    /**
     * Fetches the empty-device video URL from the server's file list, stores the original URL on
     * devMgr, and downloads the CDN copy only when no first-frame file exists yet.
     */
    public void queryNullDeviceUrl() {
        if (!netMgr.isInternetConnected()) return;
        new VRunnable("queryNullDeviceUrl") {

            @Override
            public void vrun() {
                // Posts type 1 to the match-one resource endpoint over the cellular variant of the
                // HTTP helper.
                PostRequestParams postParams = NetRequestUtils.getPostParams(true).setParams("type", 1);
                HttpHelper.getInstance().postCellular(TAG, ServerApiV1.APP_RES_GET_MATCH_ONE, postParams, new JsonCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject jsonObject = result.optJSONObject("error_info");
                        if (jsonObject != null) {
                            JSONArray array = jsonObject.optJSONArray("file");
                            if (array != null) {
                                // The first entry of error_info.file is taken as the video URL,
                                // and replaceCdnPath derives the download URL from it.
                                String videoOriUrl = (String) array.opt(0);
                                String videoCDNUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(videoOriUrl);
                                VLog.d(TAG, "videoOriUrl = " + videoOriUrl + "，videoCDNUrl =" + videoCDNUrl);
                                String tempVideoPath = FilePathUtils.getEmptyDeviceVideoFirstFramePath();
                                AppLib.getInstance().devMgr.nullDeviceVideoUrl = videoOriUrl;
                                // The existence check looks at the first-frame path, while the
                                // download goes to a temp video file that is copied to the local
                                // video path when finished.
                                if (!FileUtils.isFileExist(tempVideoPath)) {
                                    String tempVideoPath1 = FilePathUtils.getTempDir() + "temp_empty_device_video.mp4";
                                    HttpDownloadHelper.download(videoCDNUrl, tempVideoPath1, new DownloadProgressListener() {
                                        long startSize = 0;

                                        @Override
                                        public void onStart(long startSize) {
                                            this.startSize = startSize;
                                        }

                                        @Override
                                        public void onDownloadSize(long downloadedSize) {
                                        }

                                        @Override
                                        public void onDownError(TransportException e) {
                                            VLog.e(TAG, "onDownError", e);
                                        }

                                        @Override
                                        public void onStopped(String url) {
                                            VLog.d(TAG, url + "，onStopped");
                                        }

                                        @Override
                                        public boolean isInterrupt() {
                                            return false;
                                        }

                                        @Override
                                        public void onFinish(String path) {
                                            VLog.d(TAG, "空设备页面视频下载完成");
                                            // The copy runs on a separate VRunnable. The
                                            // show_device_empty_video event is posted with false
                                            // only after the copy call returns.
                                            new VRunnable("tempVideoPathOnFinish") {
                                                @Override
                                                public void vrun() {
                                                    String emptyDeviceVideoLocalPath = FilePathUtils.getEmptyDeviceVideoLocalPath();
                                                    FileUtils.copyFile(tempVideoPath1, emptyDeviceVideoLocalPath);
                                                    LiveEventBusUtils.postBoolean("show_device_empty_video", false);
                                                }
                                            }.start();
                                        }
                                    }, false);
                                }

                            }
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * gps dailog
     */
    public void showGpsWeakSignalTipsDialog(String title, String message) {
        // Built once and reused: title and message come from the first call, and later calls only
        // show the same dialog again if it is hidden.
        if (gpsTipsDialog == null) {
            gpsTipsDialog = DialogUitls.createConfirmDlg(this, message);
            gpsTipsDialog.isBackCancel = false;
            gpsTipsDialog.setCancelVisible(false);
            gpsTipsDialog.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
            gpsTipsDialog.setTileText(title);
            // Back can't close it, and there is no cancel button, so the single confirm button is
            // the only way out.
            gpsTipsDialog.setConfirmListener(view -> gpsTipsDialog.dismiss());
        }

        if (!gpsTipsDialog.isShowing()) {
            gpsTipsDialog.show();
        }
    }


    /**
     * gps damage dailog
     */
    public void showGpsDamageTipsDialog(String title, String message) {
        // Also built once with the first title and message. Here the cancel button carries the
        // confirm label, and the confirm button starts a phone call to the service number.
        if (gpsDamageTipsDialog == null) {
            gpsDamageTipsDialog = DialogUitls.createConfirmDlg(this, message);
            gpsDamageTipsDialog.isBackCancel = false;
            gpsDamageTipsDialog.setCancelVisible(true);
            gpsDamageTipsDialog.setCancelBtnText(getString(R.string.comm_btn_confirm1));
            gpsDamageTipsDialog.setConfirmBtnText(getString(R.string.label_contact_customer_service));
            gpsDamageTipsDialog.setTileText(title);
            gpsDamageTipsDialog.setConfirmListener(view -> CommonUtil.navigationSystemCallPhone(this, getString(R.string.app_server_call)));
        }

        if (!gpsDamageTipsDialog.isShowing()) {
            gpsDamageTipsDialog.show();
        }
    }
}
