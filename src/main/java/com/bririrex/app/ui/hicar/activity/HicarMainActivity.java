/*
 * Shows a camera device's live video on a car display and lets the user connect, take a snapshot,
 * open the album or settings, and pan a full-screen preview with two fingers. onCreate sets up
 * views, listeners and the first normal device through init. initScreen then sizes the layout for
 * whichever of four screen ratios AdaptiveMgr reports. onResume connects, automatically on the
 * first resume if configured, and toPlaylive starts the stream on a background VRunnable whose
 * onFinished refreshes the connection UI on the main thread. uiHandler carries player events 0 and
 * 266 from EventHandler, the self-repeating record blink, re-applying the pan margin and hiding
 * the pan hint; curConnectDev, mLib, isFullScrren, curMargin and moveDistance are shared between
 * gestures, handler messages and background tasks.
 */
package com.bririrex.app.ui.hicar.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.hicar.HicarBgService;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.HicarWifiMgr;
import com.bririrex.app.sdk.bz.hicar.model.HicarCardInfo;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsTexTrueMediaPlayerLib;
import com.bririrex.app.sdk.player.RtspTexTrueViewMediaPlayer;
import com.bririrex.app.sdk.player.TcpTexTrueViewMediaPlayer;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.hicar.HicarCardMgr;
import com.bririrex.app.ui.hicar.HicarConnectService;
import com.bririrex.app.ui.hicar.HicarToast;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.videolan.libvlc.EventHandler;

public class HicarMainActivity extends HicarAbsActivity implements View.OnClickListener, IDeviceStateListener, NetworkSwitchListener, IMsgObserver {
    private static final String TAG = HicarMainActivity.class.getSimpleName();

    /**
     * Redraws the record indicator. Each handling reschedules itself 500 ms later, so senders call
     * removeMessages first to keep a single pending chain instead of stacking several blinks.
     */
    private static final int MSG_SHOW_RECORD = 0x11002;
    private ImageView recordView;
    private TextView recordTv;
    private ImageView snapshotView;
    private View recordLayout;
    private TextureView mSurfaceView;
    private RelativeLayout previewLayout;
    private View connectLayout;
    private View gaideAllLayout;
    private LinearLayout menuLayout;
    private ImageView osdCover;
    private RelativeLayout moveViewLayout;
    private TextView moveViewTv;
    private RelativeLayout moveViewArea;
    private ImageView moveViewImg;
    private ImageView albumImg;
    private ImageView settingImg;
    private ImageView previewBgimg;
    private Button connectBtn;
    private LinearLayout gaideLayout;
    private LinearLayout gaideOneLayout;
    private LinearLayout gaideTwoLayout;
    private LinearLayout gaideMoveLayout;
    private TextView gaideOneTv;
    private ImageView gaideOneImg;
    private TextView gaideTwoTv;
    private ImageView gaideTwoImg;
    private TextView gaideMoveTv;
    private ImageView gaideMoveImg;
    private TextView gaideBtn;

    /**
     * The surface's own LayoutParams object, captured once in init. Sizing and panning write its
     * width, height and margins and then hand it back through setLayoutParams; moveViewImgParams
     * plays the same role for the pan-position indicator.
     */
    private LinearLayout.LayoutParams surfaceViewParams;
    private RelativeLayout.LayoutParams moveViewImgParams;

    /**
     * Created by initPlayer on the first successful toPlaylive and afterwards only stopped, never
     * replaced, so the player type chosen for the first device stays in use.
     */
    private AbsTexTrueMediaPlayerLib mLib = null;
    private EventHandler mEventHandler;
    /**
     * Set just before the background start in toPlaylive and cleared in its onFinished, so a
     * second start cannot overlap a pending one.
     */
    private boolean isPreparePlaying = false;
    /**
     * Flips on each blink tick to alternate between the two record images.
     */
    private boolean isShowRecord = false;
    /**
     * Blocks a second snapshot while one is still downloading; it is cleared in the snapshot
     * task's onFinished.
     */
    private boolean onActionSnapshotClick;
    /**
     * Lets onResume try the automatic connection only once per activity instance.
     */
    private boolean isFistInit = true;
    /**
     * Persisted under "screen_full_tagboolean" on each double tap and read back in onCreate, so
     * the mode survives restarts.
     */
    private boolean isFullScrren = false;

    /**
     * Preview size computed by the adapt methods for the current ratio and mode; used for the
     * preview layout, the surface and the player's parent size.
     */
    private int previewParamHeight;
    private int previewParamWidth;
    public Device curConnectDev;

    /**
     * Half of the amount by which the full-screen preview overflows the screen along the pan axis.
     * initScreen raises it to at least 1 because it is a divisor in the indicator formulas.
     */
    private int moveDistance;//移动参照距离
    private static final int MSG_UPDATE_VIEW = 100;
    private static final int MSG_MOVE_VIEW = 101;
    private static final int MMOVE_VIEW_TIME = 3000;
    /**
     * Current pan offset: the surface's left margin for 3:4, 4:3 and 16:9, its top margin for
     * 24:9. It is restored from VParams in initScreen and written back on each scroll.
     */
    private int curMargin;//布局中心距离
    private GestureDetector gestureDetector;
    /**
     * True while a second finger is down; onScroll pans only in that state.
     */
    private boolean isDoublePoint = false;
    /**
     * How far the pan indicator may travel from its centre, in pixels scaled for the current
     * ratio.
     */
    private int moveViewMargin;

    /**
     * Every case runs on this handler's looper. Codes 0 and 266 arrive from the EventHandler
     * singleton that init registers this handler with; the others are posted by this class.
     */
    protected WeakHandler uiHandler = new WeakHandler<HicarMainActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Removing before sending keeps exactly one blink chain alive when event 0
                    // arrives repeatedly.
                    uiHandler.removeMessages(MSG_SHOW_RECORD);
                    if (HicarMainActivity.this.curConnectDev != null)
                        uiHandler.sendEmptyMessage(MSG_SHOW_RECORD);
                    // In full-screen mode the stored pan offset is applied again 50 ms later
                    // through MSG_UPDATE_VIEW.
                    if (isFullScrren){
                        uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, 50);
                    }
                    break;
                case 266: // 播放器出错事件
                    VLog.v(TAG, "MediaPlayerEncounteredError ");
                    // The device is looked up again in the device manager by uuid and bssid, and
                    // marked disconnected on a background thread, so the manager acts on its own
                    // instance rather than on curConnectDev.
                    if (curConnectDev != null){
                        new VRunnable("deviceDisconnected") {
                            @Override
                            public void vrun() {
                                Device dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(curConnectDev.devUuid, curConnectDev.bssid);
                                AppLib.getInstance().devMgr.deviceDisconnected(dev);
                            }
                        }.start();
                    }
                    break;
                case MSG_SHOW_RECORD:
                    updateRecordImgState();
                    break;
                case MSG_UPDATE_VIEW:
                    // Maps curMargin onto the indicator. Horizontal ratios: with moveDistance 200
                    // and moveViewMargin 76, curMargin -200 (centred) gives 0, curMargin 0 gives
                    // -76 and curMargin -400 gives 76. For 24:9 the top margin runs from
                    // -moveDistance to moveDistance and the indicator gets -top*76/200, so top 0
                    // gives 0.
                    if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3()||AdaptiveMgr.getInstance().isScreen16_9()) {
                        surfaceViewParams.leftMargin = curMargin;
                        moveViewImgParams.leftMargin = -(curMargin + moveDistance) * moveViewMargin / moveDistance;
                    }else if(AdaptiveMgr.getInstance().isScreen24_9()){
                        surfaceViewParams.topMargin = curMargin;
                        moveViewImgParams.topMargin = -surfaceViewParams.topMargin * moveViewMargin/ moveDistance;
                    }
                    moveViewImg.setLayoutParams(moveViewImgParams);
                    mSurfaceView.setLayoutParams(surfaceViewParams);
                    mSurfaceView.postInvalidateDelayed(10);
                    break;
                case MSG_MOVE_VIEW:
                    // Hides the pan hint after MMOVE_VIEW_TIME without a new pan; onScrollMoveView
                    // restarts that timer.
                    moveViewLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    /**
     * Every gesture is ignored (returns false) unless a player exists and the current device is
     * connected.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mLib == null || curConnectDev == null || !curConnectDev.isConnected){
                return false;
            }
            VLog.v(TAG, "onSingleTapConfirmed");
            // A single tap toggles the menu overlay between visible and invisible.
            menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE: View.VISIBLE);
            return true;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mLib == null || curConnectDev == null || !curConnectDev.isConnected){
                return false;
            }
            // Toggling the mode means recomputing sizes: initScreen must come before
            // applyPreviewSize because it produces previewParamWidth, previewParamHeight,
            // moveDistance and curMargin.
            isFullScrren = !isFullScrren;
            VLog.v(TAG, "onDoubleTap isFullScrren:" + isFullScrren);
            initScreen();
            applyPreviewSize();
            mSurfaceView.postInvalidateDelayed(10);
            VParams.putParam("screen_full_tagboolean", isFullScrren);
            // Entering full screen shows the pan hint for 3 s and applies the stored offset after
            // 50 ms; leaving it hides the hint at once.
            if (isFullScrren){
                moveViewLayout.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(MSG_MOVE_VIEW, MMOVE_VIEW_TIME);
                uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, 50);
            }else {
                uiHandler.sendEmptyMessage(MSG_MOVE_VIEW);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Single-finger scrolls in full screen are still consumed (true) but move nothing;
            // only a two-finger drag pans.
            if (!isFullScrren || mLib == null || curConnectDev == null || !curConnectDev.isConnected){return false;}
            if (isDoublePoint) {
                onScrollMoveView(distanceX, distanceY);
            }
            return true;
        }

    };

    /**
     * 滑动移动视频
     * @param distanceX
     * @param distanceY
     */
    private void onScrollMoveView(float distanceX, float distanceY) {
        // For horizontal ratios the left margin is kept in [-2*moveDistance, 0]; -moveDistance is
        // centred. GestureDetector reports distanceX as previous minus current position, so
        // subtracting it makes the video follow the finger. Example with moveDistance 200: margin
        // -200 and distanceX 50 give -250; distanceX -250 gives a raw 50, clamped to 0.
        if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3() || AdaptiveMgr.getInstance().isScreen16_9()) {
            float mTemp = surfaceViewParams.leftMargin - distanceX;
            if (mTemp < 0 && mTemp < -moveDistance * 2) {
                surfaceViewParams.leftMargin = -moveDistance * 2;
            } else if (mTemp > 0) {
                surfaceViewParams.leftMargin = 0;
            } else {
                surfaceViewParams.leftMargin = (int) (surfaceViewParams.leftMargin - distanceX);
            }
            curMargin = surfaceViewParams.leftMargin;
            moveViewImgParams.leftMargin = -(curMargin + moveDistance) * moveViewMargin / moveDistance;
        }else if (AdaptiveMgr.getInstance().isScreen24_9()){
            // For 24:9 the top margin is kept in [-moveDistance, moveDistance], with 0 centred;
            // with moveDistance 225 a raw -300 becomes -225.
            float mTemp = surfaceViewParams.topMargin - distanceY;
            if (mTemp < 0 && mTemp < -moveDistance) {
                surfaceViewParams.topMargin = -moveDistance;
            }else if(mTemp > 0 && mTemp >moveDistance){
                surfaceViewParams.topMargin = moveDistance;
            } else {
                surfaceViewParams.topMargin = (int) (surfaceViewParams.topMargin - distanceY);
            }
            curMargin = surfaceViewParams.topMargin;
            moveViewImgParams.topMargin = -surfaceViewParams.topMargin * moveViewMargin / moveDistance;
        }

        // The offset is stored per ratio, so each screen shape remembers its own pan position.
        saveDataScreenMagin(curMargin);

        mSurfaceView.setLayoutParams(surfaceViewParams);
        mSurfaceView.postInvalidateDelayed(10);
        moveViewLayout.setVisibility(View.VISIBLE);
        moveViewImg.setLayoutParams(moveViewImgParams);
        // Re-arming the hide message keeps the hint visible until 3 s after the last movement.
        uiHandler.removeMessages(MSG_MOVE_VIEW);
        uiHandler.sendEmptyMessageDelayed(MSG_MOVE_VIEW, MMOVE_VIEW_TIME);
    }

    /**
     * Each of the four ratios has its own key; on any other ratio nothing is stored.
     */
    private void saveDataScreenMagin(int margin) {
        VLog.v(TAG, "saveDataScreenMagin:" + margin);
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            VParams.putParam("screen_full_magin3_4_tagint", margin);
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            VParams.putParam("screen_full_magin4_3_tagint", margin );
        }else if(AdaptiveMgr.getInstance().isScreen16_9()){
            VParams.putParam("screen_full_magin16_9_tagint", margin );
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            VParams.putParam("screen_full_magin24_9_tagint", margin );
        }
    }

    /**
     * Returns the centred margin of the ratio when nothing is stored, and 0 when the ratio is not
     * one of the four known ones.
     */
    private int getDataScreenMagin() {
        // The defaults depend on moveDistance at call time, so this must run after the adapt
        // method has computed it, as initScreen does. The stored value is unboxed with an Integer
        // cast.
        int margin = 0;
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            margin = (Integer) VParams.getParam("screen_full_magin3_4_tagint", -moveDistance);
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            margin = (Integer) VParams.getParam("screen_full_magin4_3_tagint", -moveDistance);
        }else if(AdaptiveMgr.getInstance().isScreen16_9()){
            margin = (Integer) VParams.getParam("screen_full_magin16_9_tagint", -moveDistance);
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            margin = (Integer) VParams.getParam("screen_full_magin24_9_tagint", 0);

        }
        VLog.v(TAG, "getDataScreenMagin:"+margin);
        return margin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: it finds the views and captures the layout params that initScreen
        // edits.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hicar_mainactivity_layout);
        init();
        // The saved mode is read before initScreen so sizes are computed for it.
        isFullScrren = (Boolean) VParams.getParam("screen_full_tagboolean", false);
        initScreen();
        if (isFullScrren){
            // The restored offset reaches the surface and indicator through MSG_UPDATE_VIEW 50 ms
            // later.
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, 50);
        }
    }

    /**
     * Finds every view, attaches click and gesture handling, and registers with the device
     * manager, network manager, alarm manager and EventHandler; onDestroy undoes each
     * registration. It also picks the first normal device from HicarServiceMgr as the initial
     * device and refreshes the connection UI.
     */
    private void init() {
        connectLayout = findViewById(R.id.connect_layout);
        connectBtn = (Button) findViewById(R.id.try_connect);
        recordView = (ImageView) findViewById(R.id.video_record_img);
        snapshotView = (ImageView) findViewById(R.id.snapshot_btn);
        mSurfaceView = (TextureView) findViewById(R.id.surface_view);
        recordLayout = findViewById(R.id.video_recourd_layout);
        recordTv = (TextView) findViewById(R.id.video_record_text);
        menuLayout = (LinearLayout) findViewById(R.id.menun_layout);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);

        moveViewLayout = (RelativeLayout) findViewById(R.id.move_view_layout);
        moveViewTv = (TextView) findViewById(R.id.move_view_text);
        moveViewArea = (RelativeLayout) findViewById(R.id.move_view_area);
        moveViewImg = (ImageView) findViewById(R.id.move_view_img);

        albumImg = (ImageView) findViewById(R.id.album_img);
        settingImg = (ImageView) findViewById(R.id.setting_img);
        previewBgimg = (ImageView) findViewById(R.id.preview_unconnect_img);

        gaideAllLayout = findViewById(R.id.gaide_all_layout);
        gaideLayout = (LinearLayout) findViewById(R.id.gaide_layout);
        gaideOneLayout = (LinearLayout) findViewById(R.id.gaide_one_layout);
        gaideTwoLayout = (LinearLayout) findViewById(R.id.gaide_two_layout);
        gaideMoveLayout = (LinearLayout) findViewById(R.id.gaide_move_layout);
        gaideOneImg = (ImageView) findViewById(R.id.gaide_one_img);
        gaideTwoImg = (ImageView) findViewById(R.id.gaide_two_img);
        gaideMoveImg = (ImageView) findViewById(R.id.gaide_move_img);
        gaideOneTv = (TextView) findViewById(R.id.gaide_one_text);
        gaideTwoTv = (TextView) findViewById(R.id.gaide_two_text);
        gaideMoveTv = (TextView) findViewById(R.id.gaide_move_text);
        gaideBtn = (TextView) findViewById(R.id.gaide_button);

        osdCover = (ImageView) findViewById(R.id.osd_cover);


        // The casts require the surface's parent to be a LinearLayout and the indicator's parent
        // to be a RelativeLayout in the layout file.
        surfaceViewParams = (LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();
        moveViewImgParams = (RelativeLayout.LayoutParams)moveViewImg.getLayoutParams();

        albumImg.setOnClickListener(this);
        settingImg.setOnClickListener(this);
        connectBtn.setOnClickListener(this);
        snapshotView.setOnClickListener(this);
        gaideBtn.setOnClickListener(this);

        gestureDetector = new GestureDetector(HicarMainActivity.this, gestureListener);

        // Player events reach uiHandler as messages 0 and 266 through this registration.
        mEventHandler = EventHandler.getInstance();
        mEventHandler.addHandler(uiHandler);
        curConnectDev = HicarServiceMgr.getInstance().getFirstNormalDevice();
        DeviceConnectUtils.resetFirstListener();
        AppLib.getInstance().devMgr.registerDeviceStateListener(HicarWifiMgr.getInstance());
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        // These three codes are the ones msgArrival handles.
        AppLib.getInstance().alarmMgr.register(327936, this);
        AppLib.getInstance().alarmMgr.register(327937, this);
        AppLib.getInstance().devMgr.register(264193, this);
        updateOnlineState();

        // The ADAS card callback shows a toast only when isAlbeShowAdas is set, a device is
        // connected and HicarConnectService.isHicarConnectService is true. The card's mainText
        // becomes the text and getMsgShowAdas picks the image.
        HicarCardMgr.getInstance().vAdasCallBack = new VCallBack() {
            @Override
            public Object callBack(Object object) {
                if (!isAlbeShowAdas || curConnectDev == null || !curConnectDev.isConnected || !HicarConnectService.isHicarConnectService)return null;
                HicarCardInfo data = (HicarCardInfo) object;
                HicarToast.makeShortResource(getString(data.mainText), getMsgShowAdas(data));
                return null;
            }
        };
    }

    // cardStatus: 0 绿灯亮起, 1 行人靠近, 2 车辆靠近, 3 压线, 4 前车启动
    private int getMsgShowAdas(HicarCardInfo data) {
        // Falls back to the connected-status icon when cardStatus is outside 0 to 4 or the screen
        // ratio is none of the four known ones.
        int icon = R.drawable.adas_status_connected;
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            if (data.cardStatus == 0) {
                icon = R.drawable.adas_status_green_lighton_toast_3_4;
            } else if (data.cardStatus == 1) {
                icon = R.drawable.adas_status_pepole_near_toast_3_4;
            } else if (data.cardStatus == 2) {
                icon = R.drawable.adas_status_car_near_toast_3_4;
            } else if (data.cardStatus == 3) {
                icon = R.drawable.adas_status_line_ball_toast_3_4;
            } else if (data.cardStatus == 4) {
                icon = R.drawable.adas_status_car_start_toast_3_4;
            }
        }else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            if (data.cardStatus == 0) {
                icon = R.drawable.adas_status_green_lighton_toast_4_3;
            } else if (data.cardStatus == 1) {
                icon = R.drawable.adas_status_pepole_near_toast_4_3;
            } else if (data.cardStatus == 2) {
                icon = R.drawable.adas_status_car_near_toast_4_3;
            } else if (data.cardStatus == 3) {
                icon = R.drawable.adas_status_line_ball_toast_4_3;
            } else if (data.cardStatus == 4) {
                icon = R.drawable.adas_status_car_start_toast_4_3;
            }
        }else if (AdaptiveMgr.getInstance().isScreen16_9()) {
            if (data.cardStatus == 0) {
                icon = R.drawable.adas_status_green_lighton_toast_16_9;
            } else if (data.cardStatus == 1) {
                icon = R.drawable.adas_status_pepole_near_toast_16_9;
            } else if (data.cardStatus == 2) {
                icon = R.drawable.adas_status_car_near_toast_16_9;
            } else if (data.cardStatus == 3) {
                icon = R.drawable.adas_status_line_ball_toast_16_9;
            } else if (data.cardStatus == 4) {
                icon = R.drawable.adas_status_car_start_toast_16_9;
            }
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            if (data.cardStatus == 0) {
                icon = R.drawable.adas_status_green_lighton_toast_24_9;
            } else if (data.cardStatus == 1) {
                icon = R.drawable.adas_status_pepole_near_toast_24_9;
            } else if (data.cardStatus == 2) {
                icon = R.drawable.adas_status_car_near_toast_24_9;
            } else if (data.cardStatus == 3) {
                icon = R.drawable.adas_status_line_ball_toast_24_9;
            } else if (data.cardStatus == 4) {
                icon = R.drawable.adas_status_car_start_toast_24_9;
            }
        }
        return icon;
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Both SD-card codes restart the blink, so updateRecordImgState rechecks the card state at
        // once. Without a device the blink is stopped and the record area hidden. Every path
        // returns false.
        switch (what) {
            case 327936: // SD卡状态变化
            case 327937:
                if (curConnectDev == null){
                    uiHandler.removeMessages(MSG_SHOW_RECORD);
                    recordLayout.setVisibility(View.INVISIBLE);
                    return false;
                }
                uiHandler.removeMessages(MSG_SHOW_RECORD);
                uiHandler.sendEmptyMessage(MSG_SHOW_RECORD);
                break;
            case 264193: // 其他用户登录
                VToast.makeLong(R.string.other_user_login_this_exit);
                break;
        }
        return false;
    }

    /**
     * Builds the player only once. An RTSP player is used when devApiType is 2 or VerConstant
     * allows live RTSP for the device; otherwise a TCP player is told the device's preview
     * encoding type.
     */
    private void initPlayer(Device dev) {
        if (mLib != null)return;
        if (dev.devApiType == 2 || VerConstant.supportLiveRtsp(dev)){
            mLib = new RtspTexTrueViewMediaPlayer(mSurfaceView, this);
            mLib.setCachaBtimapFrame(3, 2);
        }else {
            mLib = new TcpTexTrueViewMediaPlayer(mSurfaceView, this);
            ((TcpTexTrueViewMediaPlayer)mLib).setStreamEncType(dev.params.previewEncType);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one before any connection work.
        VApplication.getApplication().setCurActivity(this);
        moveViewLayout.setVisibility(View.INVISIBLE);

        updateOnlineState();

        // The automatic connection is tried only on the first resume and only if the HiCar config
        // enables it. Its callback adopts the returned device when it differs (by equals) from a
        // non-null curConnectDev, then starts the live stream.
        if (HicarServiceMgr.getInstance().hicarConfig.isAutoConnect && isFistInit) {
            isFistInit = false;
            DeviceConnectUtils.connAndCallback(curConnectDev, new com.bririrex.app.sdk.common.VCallBack() {
                @Override
                public Object callBack(Object object) {
                    if(curConnectDev!=null&&!curConnectDev.equals(object)){
                        curConnectDev = (Device)object;
                    }
                    toPlaylive();
                    return null;
                }
            });
        }else{
            // On other resumes the network manager runs connTask for the current device, and
            // connTask starts the stream when that succeeds.
            AppLib.getInstance().phoneMgr.netMgr.startNetworkConnectTask(curConnectDev, connTask);
       }
        // Cleared on both branches, so later resumes take the network-task path.
        isFistInit = false;
    }

    /**
     * Connection listener for the network task. onConnecting returns whether the activity is
     * finishing, and onConnectResult starts the live stream only after a successful result while
     * the activity is still alive; the cancel flag is not consulted.
     */
    private AbsNetworkConnectListener connTask = new AbsNetworkConnectListener() {
        @Override
        public boolean onConnecting() {
            if(isFinishing()) {
                return true;
            }
            return false;
        }

        @Override
        public void onConnectResult(boolean result, boolean isCanceld) {
            if (!result) {
                return;
            }
            //连接成功，去取实时预览的实时流
            if(!isFinishing())
                toPlaylive();
        }
    };

    @Override
    public void connected(Device snapshot) {

    }

    /**
     * A device disconnect only triggers the shared cleanup in updateDisConnect.
     */
    @Override
    public void disconnected(Device snapshot) {
        VLog.v(TAG, "disconnected");
        updateDisConnect();
    }

    /**
     * Posted to AppLib's globalHandler: stops the blink, hides the record area, stops the player
     * if there is one, and redraws the connect overlay.
     */
    private void updateDisConnect() {
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                uiHandler.removeMessages(MSG_SHOW_RECORD);
                recordLayout.setVisibility(View.INVISIBLE);
                if (mLib != null)
                    mLib.stop();
                updateOnlineState();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The player is stopped whenever the activity leaves the screen; playback resumes only through
     * onResume's connection paths, which end in toPlaylive.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLib != null)
            mLib.stop();
    }

    /**
     * Clears every pending message, which ends the blink chain and pending pan updates, and
     * detaches from EventHandler and all managers registered in init. It also shuts down
     * HicarCardMgr and the HicarBgService timer.
     */
    @Override
    protected void onDestroy() {
        VLog.v(TAG, "onDestroy");
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (mEventHandler != null) {
            mEventHandler.removeHandler(uiHandler);
        }
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(HicarWifiMgr.getInstance());
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
        AppLib.getInstance().alarmMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegister(this);
        HicarCardMgr.getInstance().onDestroy();
        HicarBgService.stopTimer();
    }

    /**
     * Synchronized so concurrent callers (connection callbacks, button taps) test and set
     * isPreparePlaying one at a time. A call made while a start is pending starts nothing more; it
     * clears the flag and returns. Without a device, or with a disconnected one, it also returns
     * without starting.
     */
    public synchronized void toPlaylive() {
        if (isFinishing())
            return;
        if (isPreparePlaying || curConnectDev == null) {
            VLog.v(TAG, "isResumePlaying:" + isPreparePlaying);
            isPreparePlaying = false;
            return;
        }

        if(!curConnectDev.isConnected) {
            isPreparePlaying = false;
            return;
        }
        //初始化
        initPlayer(curConnectDev);
        // The surface is made visible before the player starts rendering into it.
        if (mSurfaceView.getVisibility() != View.VISIBLE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        // Set before the background task starts so a second call sees the pending start.
        isPreparePlaying = true;
        new VRunnable(TAG + "_toLive") {
            private boolean started;
            // Asks the device to switch to live mode, turns the OSD off, then configures the
            // player: encoding type, play mode, init, data port, parent size, zoom, and the media
            // path last. started takes the switch result only if every player step completed; an
            // exception leaves it false.
            private void playLive(AbsTexTrueMediaPlayerLib lib, Device dev) {
                if (isFinishing()) {
                    return;
                }
                boolean ret = AppLib.getInstance().liveMgr.playbaclLiveSwitch(dev, 1, "");
                closeOsdSwitch();
                VLog.v(TAG, "[toLive] " + dev.deviceName + "  playbaclLiveSwitch.api.cmd:" + ret);
                // Checked again after the device call, so no player setup happens once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                try {
                    mLib.setStreamEncType(dev.params.previewEncType);
                    AppLib.getInstance().liveMgr.setPlayMode(1);
                    lib.init();
                    lib.setAvDataPort(dev.avDataPort);
                    lib.setSurfaceParentWidth(previewParamWidth);
                    lib.setSurfaceParentHeight(previewParamHeight);
                    lib.updateZoomMode();
                    lib.setMediaPath(dev.getLiveUrl());
                    started = ret;
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
            // Always clears the prepare flag and picks up the device manager's current device. It
            // marks that device connected only when the live start went through, and refreshes
            // the UI on the main thread.
            @Override
            protected void onFinished() {
                isPreparePlaying = false;
                if(AppLib.getInstance().devMgr.getCurConnectDev() != null && !AppLib.getInstance().devMgr.getCurConnectDev().equals(curConnectDev)) {
                    curConnectDev= AppLib.getInstance().devMgr.getCurConnectDev();
                }
                if (curConnectDev != null && started)
                    curConnectDev.isConnected = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOnlineState();
                        showAddDeviceGuideCase();
                    }
                });
            }

            @Override
            public void vrun() {
                // mLib and curConnectDev are read when the background task runs, not when it was
                // created.
                playLive(mLib, curConnectDev);
            }

        }.start();
    }

    /**
     * Skipped when the "userATTENTION_LATEST_MSG_handle_osd_tagboolean" flag is set. Otherwise the
     * device's osd_switch parameter is set to off on a background thread, using curConnectDev as
     * it is when that thread runs.
     */
    private void closeOsdSwitch() {
        if ((boolean) VParams.getParam("userATTENTION_LATEST_MSG_handle_osd_tagboolean", false)) {
            return;
        }
        new VRunnable("closeOsdSwitch") {

            @Override
            public void vrun() {
                GeneralParam param = new GeneralParam.Builder().param("osd_switch", "off").build();
                AppLib.getInstance().devMgr.generalSaveParams(curConnectDev,param);
            }

        }.start();
    }

    /**
     * 记录的状态
     */
    public void updateRecordImgState() {
        // The record area is forced visible on every tick, which is why disconnect paths must
        // remove MSG_SHOW_RECORD before hiding it.
        if (recordLayout.getVisibility() != View.VISIBLE) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        // With a bad SD card the icon is replaced by the text. Once the card is fine again, the
        // icon comes back the first time the tick sees it hidden.
        if (curConnectDev!=null&&!curConnectDev.isSdcardStatsOK()){
            recordView.setVisibility(View.INVISIBLE);
            recordTv.setVisibility(View.VISIBLE);
        }else if (recordView.getVisibility() == View.INVISIBLE){
            recordView.setVisibility(View.VISIBLE);
            recordTv.setVisibility(View.INVISIBLE);
        }
        // Reschedules itself every 500 ms. The chain ends only through removeMessages in the
        // disconnect paths, msgArrival, the handler's event 0 restart or onDestroy.
        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_RECORD, 500);
        isShowRecord = !isShowRecord;
        recordView.setImageResource(isShowRecord ? R.drawable.hicar_device_record_status_2 : R.drawable.hicar_device_record_status_1);
    }

    @Override
    public void onCameraWifiConnected(Device snapshot) {
    }

    /**
     * The device is marked disconnected even when the activity is finishing; only the UI cleanup
     * is skipped then.
     */
    @Override
    public void onCameraWifiDisconnected(boolean byUser) {
        if (curConnectDev != null)
            curConnectDev.isConnected = false;
        if (isFinishing())
            return;
        updateDisConnect();
    }

    @Override
    public void onInternetConnected(final WifiHandler handler) {
    }

    /**
     * 同步当前连接的设备并刷新连接状态界面
     */
    public void updateOnlineState() {
        // The button offers adding a camera when the device manager's filtered list is empty,
        // otherwise connecting.
        connectBtn.setText(AppLib.getInstance().devMgr.getFilterPostDeviceList().isEmpty()?R.string.car_add_camera_tip_txt:R.string.hicar_device_to_connect);
        // The device manager's current device takes priority whenever it exists and differs by
        // equals.
        if(AppLib.getInstance().devMgr.getCurConnectDev() != null && !AppLib.getInstance().devMgr.getCurConnectDev().equals(curConnectDev)) {
            curConnectDev= AppLib.getInstance().devMgr.getCurConnectDev();
        }
        // Connected: hides the connect overlay and the idle background and enables the snapshot
        // image. Otherwise it shows them, hides the record area and any guide, and forces the menu
        // visible because its toggle is disabled while disconnected.
        if (curConnectDev != null && curConnectDev.isConnected) {
            connectLayout.setVisibility(View.INVISIBLE);
            snapshotView.setImageResource(R.drawable.hicar_picture_btn);
            previewBgimg.setVisibility(View.INVISIBLE);
        } else {
            connectLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.INVISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            snapshotView.setImageResource(R.drawable.hicar_pictrue_unable);
            previewBgimg.setVisibility(View.VISIBLE);
            if(gaideAllLayout.getVisibility() == View.VISIBLE){
                gaideAllLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The album and settings screens receive the uuid and bssid of
     * curConnectDev.getCurConnectDev() when a device exists. The connect button opens device
     * search without a device, otherwise connects and starts playback. The guide button stores a
     * per-device flag so showAddDeviceGuideCase does not show the guide again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_img:
                Intent aIntent = new Intent(this, HicarAlbumIntoActivity.class);
                if (curConnectDev != null){
                    aIntent.putExtra("devUuid", curConnectDev.getCurConnectDev().devUuid);
                    aIntent.putExtra("bssid", curConnectDev.getCurConnectDev().bssid);
                }
                startActivity(aIntent);
                break;
            case R.id.setting_img:
                Intent sIntent = new Intent(this, HicarSettingDeviceActivity.class);
                if (curConnectDev != null){
                    sIntent.putExtra("devUuid", curConnectDev.getCurConnectDev().devUuid);
                    sIntent.putExtra("bssid", curConnectDev.getCurConnectDev().bssid);
                }
                startActivity(sIntent);
                break;
            case R.id.try_connect:
                if(curConnectDev==null){
                    startActivity(new Intent(this,HicarSearchDeviceActivity.class));
                    return;
                }
                DeviceConnectUtils.connAndCallback(curConnectDev, new com.bririrex.app.sdk.common.VCallBack() {
                    @Override
                    public Object callBack(Object object) {
                        // Unlike the onResume callback, this compares by reference, so an equal
                        // but distinct returned device still replaces curConnectDev.
                        if(curConnectDev!=object){
                            curConnectDev=(Device)object;
                        }
                        toPlaylive();
                        return null;
                    }
                });
                break;
            case R.id.snapshot_btn:
                snapshoot();
                break;
            case R.id.gaide_button:
                gaideAllLayout.setVisibility(View.INVISIBLE);
                if (curConnectDev != null)
                    VParams.putParam(String.format("hicar_add_device_guide%s_tagboolean", curConnectDev.devUuid), true);
                break;
        }
    }


    /**
     * Requests a capture from the device and downloads the image to local storage on a background
     * thread; the toast reports success only if a saved image was produced.
     */
    public void snapshoot() {
        if (onActionSnapshotClick || curConnectDev == null || !curConnectDev.isConnected) {
            VLog.v(TAG, "snapshoot fail:" + curConnectDev);
            return;
        }

        // Set before the background task starts and cleared in its onFinished whatever the
        // outcome.
        onActionSnapshotClick = true;
        new VRunnable(TAG + "_snapshoot") {

            VImage savedImage = null;
            // These initializers run on the calling thread when the task is built. A post-camera
            // operating device files the image under curConnectDev with prefix "B_"; otherwise the
            // operating device is used with prefix "A_". The name is the prefix, 14 digits of
            // local time from the pattern and ".jpg".
            Device dev = curConnectDev.getCurOprDev().isPostCamDev() ? curConnectDev : curConnectDev.getCurOprDev();
            String pre = (curConnectDev.getCurOprDev().isPostCamDev()) ? "B_" : "A_";
            String imgNewPath = StorageMgr.getTrunkPath(dev, 0) + pre + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";

            @Override
            protected void onFinished() {
                VLog.v("snapshot_failed","imageFile maybe null");
                VToast.makeLong(savedImage == null ? R.string.snapshot_failed : R.string.snapshot_success);
                onActionSnapshotClick = false;
                VLog.v(TAG, "snapshoot;onEnd，imageFile=" + (savedImage == null ? null : savedImage.localUrl));
            }

            @Override
            public void vrun() {
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE));
                // The capture reply's dataStr is used as the download source; when it is empty
                // nothing is downloaded and the snapshot counts as failed.
                RspMsg msg = AppLib.getInstance().liveMgr.captureImg(curConnectDev.getCurOprDev(), null);
                VLog.v(TAG, "snapshoot;onStart;rsp datastr=" + msg.dataStr);
                if (!StringUtils.isEmpty(msg.dataStr)) {
                    HttpDownloader mHttpDownloader = new HttpDownloader(true, 25);
                    mHttpDownloader.bandwidthMode = 1;
                    DownloadProgressListener listener = new DownloadProgressListener() {

                        @Override
                        public void onStart(long totalSize) {
                            VLog.v(TAG, "snapshoot;download capture img onStart");
                        }

                        @Override
                        public void onDownloadSize(long downSize) {
                            VLog.v(TAG, "snapshoot;download capture img size=" + downSize);
                        }

                        @Override
                        public void onFinish(String filePath) {
                            VLog.v(TAG, "snapshoot;download capture img onFinish");
                        }

                        @Override
                        public boolean isInterrupt() {
                            return false;
                        }

                        @Override
                        public void onDownError(TransportException e) {
                            // A failed download deletes the partial file, so the existence check
                            // below fails and no image is saved.
                            FileUtils.deleteFile(imgNewPath);
                        }

                        @Override
                        public void onStopped(String stopDownloadmsg) {
                        }
                    };
                    try {
                        mHttpDownloader.downloadFile(msg.dataStr, new File(imgNewPath), listener, true);
                        File imageFile = new File(imgNewPath);
                        // The image is registered with the local resource manager, and the success
                        // statistic recorded, only if the file exists after the download.
                        if (imageFile.exists()) {
                            savedImage = (VImage) AppLib.getInstance().localResMgr.saveDownFile(imageFile, false, dev);
                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS));
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
        }.start();
    }

    /**
     * A configuration change recomputes the layout for the ratio and mode, passes the new sizes to
     * player and surface, and makes the player refresh its zoom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initScreen();
        applyPreviewSize();
        if (mLib != null){
            mLib.updateZoomMode();
        }
    }

    /**
     * Gives the preview size computed by initScreen to the player, when there is one, and to the
     * surface.
     */
    private void applyPreviewSize() {
        if (mLib != null){
            mLib.setSurfaceParentWidth(previewParamWidth);
            mLib.setSurfaceParentHeight(previewParamHeight);
        }
        surfaceViewParams.width = previewParamWidth;
        surfaceViewParams.height = previewParamHeight;
        mSurfaceView.setLayoutParams(surfaceViewParams);
    }

    /**
     * Picks the adapt method for the current ratio; on any other ratio no sizes are recomputed.
     */
    private void initScreen() {
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4();
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3();
        }else if(AdaptiveMgr.getInstance().isScreen16_9()){
            adapt16_9();
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            adapt24_9();
        }

        // Keeps moveDistance usable as a divisor. On a 16:9 screen of 1920x1080 full screen gives
        // width 1920 and moveDistance 0, which becomes 1. Outside full screen the value from the
        // previous computation is kept.
        if (moveDistance <=0)
            moveDistance = 1;
        // The stored offset can only be read now, since its default depends on moveDistance.
        curMargin = getDataScreenMagin();
    }

    /**
     * Tracks whether a second finger is down (getAction() equals ACTION_POINTER_2_DOWN) for
     * two-finger panning, then passes every event to the gesture detector. The superclass is
     * reached only if init has not yet built the detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VLog.v(TAG, "onTouchEvent event:"+event.getAction());
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN ){
            isDoublePoint = true;
        }else if(event.getAction() == MotionEvent.ACTION_POINTER_2_UP || event.getAction() == MotionEvent.ACTION_UP){
            isDoublePoint = false;
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);

        }
        return super.onTouchEvent(event);
    }

    /**
     * Vertical menu at the side. Full screen fills the height with a 16:9 picture and centres it
     * horizontally: a 1080x1440 screen gives 2560 wide, moveDistance 740 and a left margin of
     * -740, allowed to range from -1480 to 0. Otherwise the picture fills the width: 1080 wide
     * gives 607 high.
     */
    private void adapt3_4() {
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        //submenu
        AdaptiveMgr.setRelativeParamsSite(menuLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.MATCH_PARENT).leftMargin = AdaptiveMgr.getInstance().getScaleWight(26);
        osdCover.setBackgroundResource(R.drawable.hicar_menu_4_3_bg);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(42);
        recordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setText(R.string.hicar_move_view_left_info);
        int tvPadding = AdaptiveMgr.getInstance().getScaleheigth(20);
        moveViewTv.setPadding(tvPadding*2,tvPadding,tvPadding*2,tvPadding);

        AdaptiveMgr.setOldRelativeParamsSite(moveViewImg, 94, 96);
        AdaptiveMgr.setOldRelativeParamsSite(moveViewArea, 176, 100);
        moveViewImg.setBackgroundResource(R.drawable.hicar_gaide_kuang3_4);
        moveViewMargin = AdaptiveMgr.getInstance().getScaleheigth(76);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The margin set here is the centred one; the stored pan offset is applied afterwards
        // through MSG_UPDATE_VIEW.
        if (isFullScrren) {
            previewParamHeight = AdaptiveMgr.getInstance().screen_h;
            previewParamWidth = previewParamHeight * 16 / 9;
            moveDistance = (previewParamWidth - AdaptiveMgr.getInstance().screen_w) / 2;
            surfaceViewParams.leftMargin = -moveDistance;
        }else{
            previewParamWidth = AdaptiveMgr.getInstance().screen_w;
            previewParamHeight = previewParamWidth * 9 / 16;
            surfaceViewParams.topMargin = 0;
            surfaceViewParams.leftMargin = 0;
        }
        layoutParams.height = previewParamHeight;
        layoutParams.width = previewParamWidth;
        previewLayout.setLayoutParams(layoutParams);

        AdaptiveMgr.setLinearParamsSite(albumImg,110,110);
        AdaptiveMgr.setLinearParamsSite(settingImg,110,110);
        LinearLayout.LayoutParams params2 = AdaptiveMgr.setLinearParamsSite(snapshotView,100,100);
        params2.topMargin = params2.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(38);

        RelativeLayout.LayoutParams relativeParams = AdaptiveMgr.setRelativeParamsSite(recordView,130,40);
        relativeParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(20);
        relativeParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(24);

        connectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(38));

        //引导图
        gaideLayout.setOrientation(LinearLayout.VERTICAL);
        gaideLayout.setGravity(Gravity.CENTER_VERTICAL);
        AdaptiveMgr.setOldRelativeParamsSite(gaideLayout,AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.WRAP_CONTENT).leftMargin = AdaptiveMgr.getInstance().getScaleWight(180);
        AdaptiveMgr.setOldRelativeParamsSite(gaideLayout,AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.WRAP_CONTENT).bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(90);

        AdaptiveMgr.setLinearParamsSite(gaideOneImg,232,202);
        AdaptiveMgr.setLinearParamsSite(gaideTwoImg,232,202);
        AdaptiveMgr.setLinearParamsSite(gaideMoveImg,232,202);
        gaideOneLayout.setOrientation(LinearLayout.HORIZONTAL);
        gaideTwoLayout.setOrientation(LinearLayout.HORIZONTAL);
        gaideMoveLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams = AdaptiveMgr.setOldLinearParamsSite(gaideTwoLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        linearParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(48);
        linearParams.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(48);
        linearParams.leftMargin = linearParams.rightMargin = 0;
        int fontSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        gaideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(16);
        connectBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideOneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideTwoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideMoveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

        previewBgimg.setBackgroundResource(R.drawable.hicar_home_bg3_4);
        gaideOneImg.setImageResource(R.drawable.hicar_home_gaide_one3_4);
        gaideTwoImg.setImageResource(R.drawable.hicar_home_gaide_two3_4);
        gaideMoveImg.setImageResource(R.drawable.hicar_home_gaide_move3_4);

        LinearLayout.LayoutParams wrapParams = AdaptiveMgr.setOldLinearParamsSite(gaideOneTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        wrapParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        wrapParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(-30);
        wrapParams = AdaptiveMgr.setOldLinearParamsSite(gaideTwoTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        wrapParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        wrapParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(-30);
        wrapParams = AdaptiveMgr.setOldLinearParamsSite(gaideMoveTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        wrapParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        wrapParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(-30);

        connectBtn.setMinWidth(AdaptiveMgr.getInstance().getScaleWight(400));
    }

    /**
     * Horizontal menu along the bottom, same sizing rules as 3:4. A 1440x1080 screen in full
     * screen gives 1920 wide and moveDistance 240; otherwise 1440x810.
     */
    private void adapt4_3() {
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        menuLayout.setPadding(0, 0, 0, AdaptiveMgr.getInstance().getScaleheigth(60));
        AdaptiveMgr.setOldRelativeParamsSite(menuLayout, AdaptiveMgr.MATCH_PARENT, 203);
        osdCover.setBackgroundResource(R.drawable.hicar_menu_4_3_bg);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(46);
        recordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setText(R.string.hicar_move_view_left_info);
        int tvPadding = AdaptiveMgr.getInstance().getScaleheigth(20);
        moveViewTv.setPadding(tvPadding*2,tvPadding,tvPadding*2,tvPadding);

        AdaptiveMgr.setOldRelativeParamsSite(moveViewImg, 102, 94);
        AdaptiveMgr.setOldRelativeParamsSite(moveViewArea, 171, 96);
        moveViewImg.setBackgroundResource(R.drawable.hicar_gaide_kuang4_3);
        moveViewMargin = AdaptiveMgr.getInstance().getScaleheigth(78);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (isFullScrren) {
            previewParamHeight = AdaptiveMgr.getInstance().screen_h;
            previewParamWidth = previewParamHeight * 16 / 9;
            moveDistance = (previewParamWidth - AdaptiveMgr.getInstance().screen_w) / 2;
            surfaceViewParams.leftMargin = -moveDistance;
        }else{
            previewParamWidth = AdaptiveMgr.getInstance().screen_w;
            previewParamHeight = previewParamWidth * 9 / 16;
            surfaceViewParams.topMargin = 0;
            surfaceViewParams.leftMargin = 0;
        }
        layoutParams.height = previewParamHeight;
        layoutParams.width = previewParamWidth;
        previewLayout.setLayoutParams(layoutParams);

        AdaptiveMgr.setLinearParamsSite(albumImg,118,118);
        AdaptiveMgr.setLinearParamsSite(settingImg,118,118);
        LinearLayout.LayoutParams params2 = AdaptiveMgr.setLinearParamsSite(snapshotView,118,118);
        params2.leftMargin = params2.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(55);

        RelativeLayout.LayoutParams relativeParams = AdaptiveMgr.setRelativeParamsSite(recordView,128,36);
        relativeParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(20);
        relativeParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(24);

        connectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(42));

        AdaptiveMgr.setOldRelativeParamsSite(gaideLayout,AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.WRAP_CONTENT).bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        AdaptiveMgr.setLinearParamsSite(gaideOneImg,170,170);
        AdaptiveMgr.setLinearParamsSite(gaideTwoImg,170,170);
        AdaptiveMgr.setLinearParamsSite(gaideMoveImg,170,170);
        LinearLayout.LayoutParams linearParams = AdaptiveMgr.setOldLinearParamsSite(gaideTwoLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        linearParams.leftMargin = AdaptiveMgr.getInstance().getScaleWight(80);
        linearParams.rightMargin = AdaptiveMgr.getInstance().getScaleWight(80);
        int fontSize = AdaptiveMgr.getInstance().getScaleheigth(38);
        gaideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(16);
        connectBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideOneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideTwoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideMoveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

        previewBgimg.setBackgroundResource(R.drawable.hicar_home_bg4_3);
        gaideOneImg.setImageResource(R.drawable.hicar_home_gaide_one4_3);
        gaideTwoImg.setImageResource(R.drawable.hicar_home_gaide_two4_3);
        gaideMoveImg.setImageResource(R.drawable.hicar_home_gaide_move4_3);


        connectBtn.setMinWidth(AdaptiveMgr.getInstance().getScaleWight(360));
    }

    /**
     * Horizontal bottom menu with larger controls. Full screen on an exact 16:9 screen gives no
     * overflow, so moveDistance is 0 before initScreen raises it to 1 and panning has no range.
     */
    private void adapt16_9() {
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        menuLayout.setPadding(0, 0, 0, AdaptiveMgr.getInstance().getScaleheigth(100));
        AdaptiveMgr.setOldRelativeParamsSite(menuLayout, AdaptiveMgr.MATCH_PARENT, 363);
        osdCover.setBackgroundResource(R.drawable.hicar_menu_16_9_bg);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(44);
        recordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(50));
        moveViewTv.setText(R.string.hicar_move_view_left_info);
        int tvPadding = AdaptiveMgr.getInstance().getScaleheigth(20);
        moveViewTv.setPadding(tvPadding*2,tvPadding,tvPadding*2,tvPadding);

        AdaptiveMgr.setOldRelativeParamsSite(moveViewImg, 248, 160);
        AdaptiveMgr.setOldRelativeParamsSite(moveViewArea, 292, 164);
        moveViewImg.setBackgroundResource(R.drawable.hicar_gaide_kuang16_9);
        moveViewMargin = AdaptiveMgr.getInstance().getScaleheigth(42);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (isFullScrren) {
            previewParamHeight = AdaptiveMgr.getInstance().screen_h;
            previewParamWidth = previewParamHeight * 16 / 9;
            moveDistance = (previewParamWidth - AdaptiveMgr.getInstance().screen_w) / 2;
            surfaceViewParams.leftMargin = -moveDistance;
        }else{
            previewParamWidth = AdaptiveMgr.getInstance().screen_w;
            previewParamHeight = previewParamWidth * 9 / 16;
            surfaceViewParams.topMargin = 0;
            surfaceViewParams.leftMargin = 0;
        }
        layoutParams.height = previewParamHeight;
        layoutParams.width = previewParamWidth;
        previewLayout.setLayoutParams(layoutParams);

        AdaptiveMgr.setLinearParamsSite(albumImg,192,192);
        AdaptiveMgr.setLinearParamsSite(settingImg,192,192);
        LinearLayout.LayoutParams params2 = AdaptiveMgr.setLinearParamsSite(snapshotView,176,176);
        params2.leftMargin = params2.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(100);

        RelativeLayout.LayoutParams relativeParams = AdaptiveMgr.setRelativeParamsSite(recordView,152,52);
        relativeParams.leftMargin = AdaptiveMgr.getInstance().getScaleWight(30);
        relativeParams.topMargin = AdaptiveMgr.getInstance().getScaleWight(30);

        connectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(44));

        AdaptiveMgr.setOldRelativeParamsSite(gaideLayout,AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.WRAP_CONTENT).bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(180);
        AdaptiveMgr.setLinearParamsSite(gaideOneImg,338,274);
        AdaptiveMgr.setLinearParamsSite(gaideTwoImg,338,274);
        AdaptiveMgr.setLinearParamsSite(gaideMoveImg,338,274);
        LinearLayout.LayoutParams linearParams = AdaptiveMgr.setOldLinearParamsSite(gaideTwoLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        linearParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(220);
        linearParams.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(220);
        int fontSize = AdaptiveMgr.getInstance().getScaleheigth(52);
        gaideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(18);
        connectBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideOneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideTwoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideMoveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

        previewBgimg.setBackgroundResource(R.drawable.hicar_home_bg16_9);
        gaideOneImg.setImageResource(R.drawable.hicar_home_gaide_one16_9);
        gaideTwoImg.setImageResource(R.drawable.hicar_home_gaide_two16_9);
        gaideMoveImg.setImageResource(R.drawable.hicar_home_gaide_move16_9);

        connectBtn.setMinWidth(AdaptiveMgr.getInstance().getScaleWight(600));
    }

    /**
     * The 24:9 case pans vertically. Full screen fills the width: a 2400x900 screen gives
     * 2400x1350 and moveDistance (1350-900)/2 = 225. The top margin is left for MSG_UPDATE_VIEW to
     * set from the stored offset. Otherwise the picture fills the height: 900 high gives 1600
     * wide.
     */
    private void adapt24_9() {
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        menuLayout.setPadding(0, 0, 0, AdaptiveMgr.getInstance().getScaleheigth(23));
        AdaptiveMgr.setOldRelativeParamsSite(menuLayout, AdaptiveMgr.MATCH_PARENT, 213);
        osdCover.setBackgroundResource(R.drawable.hicar_menu_24_9_bg);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(38);
        recordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        moveViewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(42));
        moveViewTv.setText(R.string.hicar_move_view_up_info);
        int tvPadding = AdaptiveMgr.getInstance().getScaleheigth(20);
        moveViewTv.setPadding(tvPadding*2,tvPadding,tvPadding*2,tvPadding);

        AdaptiveMgr.setOldRelativeParamsSite(moveViewImg, 230, 98);
        AdaptiveMgr.setOldRelativeParamsSite(moveViewArea, 235, 132);
        moveViewImg.setBackgroundResource(R.drawable.hicar_gaide_kuang24_9);
        moveViewMargin = AdaptiveMgr.getInstance().getScaleheigth(35);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (isFullScrren) {
            previewParamWidth = AdaptiveMgr.getInstance().screen_w;
            previewParamHeight = previewParamWidth * 9 / 16;
            moveDistance = (previewParamHeight - AdaptiveMgr.getInstance().screen_h) / 2;
        }else{
            previewParamHeight = AdaptiveMgr.getInstance().screen_h;
            previewParamWidth = previewParamHeight * 16 / 9;
            surfaceViewParams.topMargin = 0;
            surfaceViewParams.leftMargin = 0;
        }
        layoutParams.height = previewParamHeight;
        layoutParams.width = previewParamWidth;
        previewLayout.setLayoutParams(layoutParams);

        AdaptiveMgr.setLinearParamsSite(albumImg,146,146);
        AdaptiveMgr.setLinearParamsSite(settingImg,146,146);
        LinearLayout.LayoutParams params2 = AdaptiveMgr.setLinearParamsSite(snapshotView,136,136);
        params2.leftMargin = params2.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(85);

        RelativeLayout.LayoutParams relativeParams = AdaptiveMgr.setRelativeParamsSite(recordView,128,36);
        relativeParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
        relativeParams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);

        connectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveMgr.getInstance().getScaleheigth(46));

        AdaptiveMgr.setOldRelativeParamsSite(gaideLayout,AdaptiveMgr.MATCH_PARENT,AdaptiveMgr.WRAP_CONTENT).bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(100);
        AdaptiveMgr.setLinearParamsSite(gaideOneImg,266,234);
        AdaptiveMgr.setLinearParamsSite(gaideTwoImg,266,234);
        AdaptiveMgr.setLinearParamsSite(gaideMoveImg,266,234);
        LinearLayout.LayoutParams linearParams = AdaptiveMgr.setOldLinearParamsSite(gaideTwoLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT);
        linearParams.leftMargin = AdaptiveMgr.getInstance().getScaleWight(190);
        linearParams.rightMargin = AdaptiveMgr.getInstance().getScaleWight(190);
        int fontSize = AdaptiveMgr.getInstance().getScaleheigth(42);
        gaideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(20);
        connectBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideBtn.setPadding(padding*4,padding,padding*4,padding);
        gaideOneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideTwoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        gaideMoveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

        previewBgimg.setBackgroundResource(R.drawable.hicar_home_bg24_9);
        gaideOneImg.setImageResource(R.drawable.hicar_home_gaide_one24_9);
        gaideTwoImg.setImageResource(R.drawable.hicar_home_gaide_two24_9);
        gaideMoveImg.setImageResource(R.drawable.hicar_home_gaide_move24_9);

        connectBtn.setMinWidth(AdaptiveMgr.getInstance().getScaleWight(500));
    }

    /**
     * Shows the guide overlay once per device uuid, until the guide button stores that device's
     * seen flag; without a device nothing is shown.
     */
    private void showAddDeviceGuideCase() {
        if (curConnectDev == null)
            return;
        boolean seen = (boolean) VParams.getParam(String.format("hicar_add_device_guide%s_tagboolean", curConnectDev.devUuid), false);
        if (seen)
            return;
        gaideAllLayout.setVisibility(View.VISIBLE);
        VLog.v(TAG,"showAddDeviceGuideCase");
    }

}
