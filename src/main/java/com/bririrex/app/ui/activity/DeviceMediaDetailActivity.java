/*
 * Shows one device media alarm message: its snapshots, up to three clips (front, rear, indoor),
 * capture time, address and a map marker. Loading starts in the map adapter's ready callback.
 * There initData reads the UserMsg from the intent, parseMediaDetail turns its JSON detail into
 * crashMsgDetail, and updateData redraws every section from those two fields. getData fetches a
 * fresh copy of the message from the server and runs the same parse-and-redraw path; while a
 * pre-push upload is unfinished, a 10-second Handler poll keeps calling it until six minutes after
 * the crash time. Each redraw also probes every media URL with HEAD requests on worker threads and
 * records dead ones in expiredUrls, which the click and play handlers consult. Fisheye media,
 * flagged by the message or detected from a snapshot's size, sends taps to an external preview
 * screen instead of the built-in pager.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.FisheyeImgChecker;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceCameraCrashMsgDetail;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.CloudAlbumutils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * userMsg and crashMsgDetail are replaced after every successful server fetch, and every
 * rendering, click and preview method reads them fresh, so they must be updated before updateData
 * runs.
 */
public class DeviceMediaDetailActivity extends InternetNeedActivity  implements View.OnClickListener {
    private final static String TAG = "DeviceMediaDetailActivity";
    /**
     * Intent key under which toImagePreViewActivity passes the message's bssid to the image pager.
     */
    public static final String EXTRA_DEVICE_MEDIA_BSSID = "extra_device_media_bssid";
    public static final String EXTRA_IS_FROM_DEVICE_MEDIA_ACTIVITY = "is_from_device_media_activity";
    private Device device;
    /**
     * Set to the screen width in initVideoData and passed to the pager as the image cache width.
     */
    private int IMAGE_WIDTH = 0;
    /**
     * Set to half the front image layout's height in initVideoData and passed to the pager as the
     * image cache height.
     */
    private int IMAGE_HRIGHT = 0;
    private VMapView mapViewWrap;
    private LinearLayout frontContentVideoView;//前置视频布局
    private CardView frontVideoMainView;//前置视频主布局
    private LinearLayout rearContentVideoView;
    private CardView rearVideoMainView;
    private LinearLayout indoorContentVideoView;
    private CardView indoorVideoMainView;
    private VVideoView frontvVideoView;//前置视频view
    private VVideoView rearVideoView;
    private VVideoView indoorVideoView;
    private FrameLayout frontImgLayout;
    private FrameLayout rearImgLayout;
    private FrameLayout indoorImgLayout;
    /**
     * Parsed from userMsg's detail JSON by parseMediaDetail; null when parsing fails, which
     * updateData shows as the expired state.
     */
    private DeviceCameraCrashMsgDetail crashMsgDetail;
    private TextView locTextView;
    private View locLayout;
    private TextView timeTextview;
    private DisplayMetrics dm;
    private VNetworkImageView frontImg;
    private VNetworkImageView rearImg;
    private NestedScrollView mainLayout;
    private AbsMapAdapter absMapAdapter;
    /**
     * Preview list for the image pager, rebuilt by initImageData in the fixed order front, rear,
     * indoor with empty URLs left out; the positions computed in onClick depend on this order.
     */
    private final ArrayList<ResObj> list = new ArrayList<>();

    private TextView frontRefreshTv;//前视重新请求
    private TextView rearRefreshTv;//后视重新请求
    private RelativeLayout frontLoadErroLayout;//前视重新请求布局
    private RelativeLayout rearLoadErroLayout;//后视重新请求布局

    private UserMsg userMsg;
    private Handler pollingHandler;
    private Runnable pollingRunnable;
    /**
     * Guards startPolling against scheduling a second runnable and lets an already queued run stop
     * itself after stopPolling.
     */
    private boolean isPollingActive = false;
    private static final long POLLING_INTERVAL_MS = 10_000L;   // 轮询间隔：10 秒
    /**
     * Measured from crashMsgDetail.crashTime, not from when polling began, so a message opened
     * late may already be past it.
     */
    private static final long UPLOAD_TIMEOUT_MS = 360_000L;    // 总超时：6 分钟
    /**
     * Upload states returned by determineUploadStatus and rendered by applyUploadStatusUI.
     */
    private static final int STATUS_NOT_AUTO_UPLOAD = 1;
    private static final int STATUS_UPLOADING = 2;
    private static final int STATUS_PARTIAL_UPLOADING = 3;
    private static final int STATUS_ALL_SUCCESS = 4;
    private static final int STATUS_ALL_FAILED = 5;//全部失败
    private static final int STATUS_PARTIAL_SUCCESS = 6;//部分失败
    private TextView tvStatusHint;
    private TextView tvAutoRefreshHint;
    /**
     * Set to 196 dp in initData; it stays 0 until then, and applyMediaHeight ignores a height of
     * 0.
     */
    private int SINGLE_ITEM_HEIGHT = 0;//播放布局的高度
    private boolean isSplash;
    private TextView video1loadTitle;
    private TextView video1refreshTitle;
    private TextView video2loadTitle;
    private TextView video2refreshTitle;
    private TextView video3loadTitle;
    private TextView video3refreshTitle;
    private View mapView;
    /**
     * Set after a successful getData; finish returns the refreshed message to the caller only when
     * this is true.
     */
    private boolean isDataUpdated = false;//标记数据是否有更新


    private TextView tvExpiredState;
    private TextView videoTitle;
    private TextView imgTitle;
    private LinearLayout imgLayout;
    /**
     * Blocks a second external preview launch from repeated taps; set when a preview starts and
     * cleared in onResume.
     */
    private boolean isOpeningExternalMediaPreview;
    /**
     * True for any message type other than 10101; such messages get their media keys resolved from
     * alias fields and their own title.
     */
    private boolean isGenericDeviceMessage;
    /**
     * Set once a loaded snapshot fails the plain-size check; nothing resets it, so fisheye
     * handling stays on for the rest of the screen's life.
     */
    private boolean isPixelFishEye;


    private TextView indoorRefreshTv; //车内refresh
    private RelativeLayout indoorLoadErroLayout;
    private VNetworkImageView indoorImg;
    private View indoorImgSuperLayout;//包含了外部的标题
    private TextView frontImgTag;
    private TextView frontVideoTag;

    /**
     * Written from the probe worker threads and read on the main thread, so every access
     * synchronizes on the set itself.
     */
    private final Set<String> expiredUrls = new HashSet<>();

    /**
     * Index into list of the snapshot the pager should open at; set by onClick before
     * toImagePreViewActivity runs.
     */
    private int pos = 0;
    private final int FRONT_IMG_INDEX = 0;
    private final int REAR_IMG_INDEX = 1;

    // ==================== 生命周期回调 ====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView looks up views, and initMapAdapter comes
        // last because its callback starts initData, which needs the views and listeners to be
        // ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_media_detail);
        getSupportActionBar().setTitle(getString(R.string.collision_alarm_title));
        showNetworkWaitDlg(true);
        initView();
        initListener();
        initMapAdapter();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onInternetResult(boolean isConnected) {
        // Only a lost connection is reported; a restored connection does nothing here.
        if (!isConnected) {
            VToast.makeShort(R.string.svr_network_err);
        }
    }

    /**
     * Called on every update; the video views are created and added once and reused on refresh.
     */
    private void initVideoData() {
        // With no clip URL at all, the three video cards and the video title are hidden and no
        // video view is created or updated.
        if (TextUtils.isEmpty(crashMsgDetail.frontVideoUrl) && TextUtils.isEmpty(crashMsgDetail.rearVideoUrl) && TextUtils.isEmpty(crashMsgDetail.indoorVideoUrl)) {
            frontVideoMainView.setVisibility(View.GONE);
            rearVideoMainView.setVisibility(View.GONE);
            indoorVideoMainView.setVisibility(View.GONE);
            videoTitle.setVisibility(View.GONE);
            return;
        }
        // All cards are shown first and then hidden one by one for missing URLs; hiding the error
        // layout for present URLs clears a failed-load state when a refresh brings the URL back.
        frontVideoMainView.setVisibility(View.VISIBLE);
        rearVideoMainView.setVisibility(View.VISIBLE);
        indoorVideoMainView.setVisibility(View.VISIBLE);
        videoTitle.setVisibility(View.VISIBLE);


        if (TextUtils.isEmpty(crashMsgDetail.frontVideoUrl)) {
            frontVideoMainView.setVisibility(View.GONE);
        } else {
            frontVideoMainView.setVisibility(View.VISIBLE);
            frontLoadErroLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
            rearVideoMainView.setVisibility(View.GONE);
        } else {
            rearVideoMainView.setVisibility(View.VISIBLE);
            rearLoadErroLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(crashMsgDetail.indoorVideoUrl)) {
            indoorVideoMainView.setVisibility(View.GONE);
        } else {
            indoorVideoMainView.setVisibility(View.VISIBLE);
            indoorLoadErroLayout.setVisibility(View.GONE);
        }

        // A null front view marks the first call; the three views are created together and sized
        // to SINGLE_ITEM_HEIGHT, so initData must set that height before the first updateData.
        boolean isFirstInit = frontvVideoView == null;
        if (isFirstInit) {
            frontvVideoView = new VVideoView(this);
            rearVideoView = new VVideoView(this);
            indoorVideoView = new VVideoView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SINGLE_ITEM_HEIGHT);
            frontvVideoView.setLayoutParams(params);
            rearVideoView.setLayoutParams(params);
            indoorVideoView.setLayoutParams(params);
            frontContentVideoView.addView(frontvVideoView);
            rearContentVideoView.addView(rearVideoView);
            indoorContentVideoView.addView(indoorVideoView);
        }
        // Recomputed on every update so the pager's cache size follows the current screen and
        // layout.
        dm = DisplayUtils.getDisplaySize(this);
        IMAGE_WIDTH = dm.widthPixels;
        // For example, a 588 px front image layout gives a cache height of 294 px.
        IMAGE_HRIGHT = frontImgLayout.getLayoutParams().height / 2;
        // Registration happens together with view creation, once per view, while reInitVideoView
        // below runs on every update.
        if (isFirstInit) {
            VideoOperateMgr.getInstance().registerVideoView(this, frontvVideoView);
            VideoOperateMgr.getInstance().registerVideoView(this, rearVideoView);
            VideoOperateMgr.getInstance().registerVideoView(this, indoorVideoView);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.frontVideoUrl)) {
            // The HD snapshot serves as the poster when the message has no thumbnail for this
            // camera.
            String frontThumbUrl = TextUtils.isEmpty(crashMsgDetail.frontThumbUrl) ? crashMsgDetail.frontHdUrl : crashMsgDetail.frontThumbUrl;
            // Re-initialized on each update with the current URL, so a URL that arrives through
            // polling replaces the old source; the duration is taken from the URL by
            // RemoteUtils.getVideoTs.
            VideoOperateMgr.getInstance().reInitVideoView(frontvVideoView, crashMsgDetail.frontVideoUrl,
                    2, false, RemoteUtils.getVideoTs(crashMsgDetail.frontVideoUrl),
                    frontThumbUrl, null, 1010, SINGLE_ITEM_HEIGHT, false);
            frontvVideoView.setCloudAlbumAssociate(true, crashMsgDetail.bssid);
            // Binding takes effect only if fisheye is already known; onPixelFishEyeDetected binds
            // again when a snapshot reveals it later.
            bindFishEyeVideoClick(frontvVideoView, crashMsgDetail.frontVideoUrl);
        }

        if (!TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
            String rearThumbUrl = TextUtils.isEmpty(crashMsgDetail.rearThumbUrl) ? crashMsgDetail.rearHdUrl : crashMsgDetail.rearThumbUrl;
            VideoOperateMgr.getInstance().reInitVideoView(rearVideoView, crashMsgDetail.rearVideoUrl,
                    2, false, RemoteUtils.getVideoTs(crashMsgDetail.rearVideoUrl),
                    rearThumbUrl, null, 1010, SINGLE_ITEM_HEIGHT, false);
            rearVideoView.setCloudAlbumAssociate(true, crashMsgDetail.bssid);
            bindFishEyeVideoClick(rearVideoView, crashMsgDetail.rearVideoUrl);
        }

        if (!TextUtils.isEmpty(crashMsgDetail.indoorVideoUrl)) {
            String indoorThumbUrl = TextUtils.isEmpty(crashMsgDetail.indoorThumbUrl) ? crashMsgDetail.indoorHdUrl : crashMsgDetail.indoorThumbUrl;
            VideoOperateMgr.getInstance().reInitVideoView(indoorVideoView, crashMsgDetail.indoorVideoUrl,
                    2, false, RemoteUtils.getVideoTs(crashMsgDetail.indoorVideoUrl),
                    indoorThumbUrl, null, 1010, SINGLE_ITEM_HEIGHT, false);
            indoorVideoView.setCloudAlbumAssociate(true, crashMsgDetail.bssid);
            bindFishEyeVideoClick(indoorVideoView, crashMsgDetail.indoorVideoUrl);
        }

    }

    @Override
    public void onClick(View v) {
        // The pager positions set below must match the order of list, which leaves out empty URLs.
        int i1 = v.getId();
        if (i1 == R.id.front_layout) {//前置图像点击
            pos = FRONT_IMG_INDEX;
            // An expired snapshot shows a toast inside isUrlExpired and the preview is not opened.
            if (isUrlExpired(crashMsgDetail.frontHdUrl)) return;
            toImagePreViewActivity();

        } else if (i1 == R.id.rear_layout) {//后置图像点击
            // The rear snapshot sits at index 1 only when a front snapshot precedes it in list;
            // otherwise it is first.
            if (!TextUtils.isEmpty(crashMsgDetail.frontHdUrl)) {
                pos = 1;
            } else {
                pos = 0;
            }
            if (isUrlExpired(crashMsgDetail.rearHdUrl)) return;
            toImagePreViewActivity();

        } else if (i1 == R.id.indoor_layout) {
            // Counts the non-empty snapshots ahead of indoor: with front and rear present the
            // index is 2, with only rear it is 1.
            int indoorIndexStart = 0;
            if (!TextUtils.isEmpty(crashMsgDetail.frontHdUrl)) {
                indoorIndexStart++;
            }
            if (!TextUtils.isEmpty(crashMsgDetail.rearHdUrl)) {
                indoorIndexStart++;
            }
            pos = indoorIndexStart;
            if (isUrlExpired(crashMsgDetail.indoorHdUrl)) return;
            toImagePreViewActivity();

        } else if (i1 == R.id.tv_refresh) {
            // Each refresh link starts a new fetch, shows the loading text and hides the link; the
            // result is drawn by updateData when the response arrives.
            getData();//获取数据
            video1loadTitle.setText(getString(R.string.title_cloud_album_loading));
            video1refreshTitle.setVisibility(View.GONE);

        } else if (i1 == R.id.tv_refresh2) {
            video2loadTitle.setText(getString(R.string.title_cloud_album_loading));
            video2refreshTitle.setVisibility(View.GONE);
            getData();//获取数据

        } else if (i1 == R.id.tv_refresh_indoor) {
            video3loadTitle.setText(getString(R.string.title_cloud_album_loading));
            video3refreshTitle.setVisibility(View.GONE);
            getData();//获取数据
        }
    }

    @Override
    protected void onResume() {
        absMapAdapter.onResume();
        super.onResume();
        // Returning to this screen clears the launch guard so an external preview can be opened
        // again.
        isOpeningExternalMediaPreview = false;
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoOperateMgr.getInstance().onPause(this);
        absMapAdapter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so the Handler does not keep calling getData after the screen
        // is gone.
        stopPolling();
        absMapAdapter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ==================== 初始化 ====================
    private void initView() {
        mapViewWrap = findViewById(R.id.mapview_collision);
        frontContentVideoView = findViewById(R.id.video_content_view);
        rearContentVideoView = findViewById(R.id.video_content_view2);
        frontImgLayout = findViewById(R.id.front_layout);
        frontImg = findViewById(R.id.front_img);
        rearImgLayout = findViewById(R.id.rear_layout);
        rearImg = findViewById(R.id.rear_img);
        locTextView = findViewById(R.id.tv_loc);
        locLayout = findViewById(R.id.ll_loc);
        timeTextview = findViewById(R.id.tv_time);
        frontRefreshTv = findViewById(R.id.tv_refresh);
        rearRefreshTv = findViewById(R.id.tv_refresh2);
        frontLoadErroLayout = findViewById(R.id.rl_load_erro);
        rearLoadErroLayout = findViewById(R.id.rl_load_erro2);
        absMapAdapter = mapViewWrap.getAdapter();
        mapView = absMapAdapter.getMapView();
        frontVideoMainView = findViewById(R.id.front_main_view);
        rearVideoMainView = findViewById(R.id.rear_main_view);
        videoTitle = findViewById(R.id.tv_video_title);
        imgTitle = findViewById(R.id.tv_img_title);
        imgLayout = findViewById(R.id.img_layout);
        mainLayout = findViewById(R.id.main_layout);
        tvExpiredState = findViewById(R.id.tv_expired_state);
        video1loadTitle = findViewById(R.id.tv_load_title);
        // Refers to the same view as frontRefreshTv; both fields hold the tv_refresh link. The
        // next two pairs do the same for the rear and indoor links.
        video1refreshTitle = findViewById(R.id.tv_refresh);
        video2loadTitle = findViewById(R.id.tv_load_title2);
        video2refreshTitle = findViewById(R.id.tv_refresh2);
        video3loadTitle = findViewById(R.id.tv_load_title_indoor);
        video3refreshTitle = findViewById(R.id.tv_refresh_indoor);

        //车内
        indoorContentVideoView = findViewById(R.id.video_content_view_indoor);//车内视频布局
        indoorImgLayout = findViewById(R.id.indoor_layout);
        indoorImg = findViewById(R.id.indoor_img);
        indoorRefreshTv = findViewById(R.id.tv_refresh_indoor);
        indoorLoadErroLayout = findViewById(R.id.rl_load_erro_indoor);
        indoorVideoMainView = findViewById(R.id.indoor_main_view);
        indoorImgSuperLayout = findViewById(R.id.indoor_img_super_layout);
        frontImgTag = findViewById(R.id.tv_front_img_tag);
        frontVideoTag = findViewById(R.id.tv_front_video_tag);

        tvStatusHint = findViewById(R.id.tv_status_hint);
        tvAutoRefreshHint = findViewById(R.id.tv_auto_refresh_hint);
        mapView.setVisibility(View.VISIBLE);
        mapViewWrap.setParentView(mainLayout);
    }

    private void initListener() {
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener() {
            @Override
            public boolean onPlay(Activity activity, VVideoView vVideoView, String filePath, boolean isDown) {
                // Reports true only for a download request of a path already in expiredUrls; in
                // that case isUrlExpired also shows the expired toast.
                return isDown && isUrlExpired(filePath);
            }

            @Override
            public void onIntoFullPlay(Activity activity, VVideoView vVideoView, String filePath) {

            }

            @Override
            public void onPause(Activity activity, VVideoView vVideoView, String filePath) {

            }

            @Override
            public void onStop(Activity activity, VVideoView vVideoView, String filePath) {

            }
        });
        frontImgLayout.setOnClickListener(this);
        rearImgLayout.setOnClickListener(this);
        indoorImgLayout.setOnClickListener(this);
        frontRefreshTv.setOnClickListener(this);
        rearRefreshTv.setOnClickListener(this);
        indoorRefreshTv.setOnClickListener(this);
    }

    private void initMapAdapter() {
        // The map options and all data loading run in the adapter's ready callback, so nothing is
        // shown until the map has initialized.
        absMapAdapter.initData(() -> {
            absMapAdapter.showScaleControl(false);
            absMapAdapter.showZoomControls(false);
            absMapAdapter.setCompassEnabled(false);
            absMapAdapter.setOverlookingGesturesEnabled(false);
            absMapAdapter.setRotateGesturesEnabled(false);

            initData();
        });
    }

    private void initData() {
        // Computed before the first updateData, because the video views and image heights are
        // sized from it.
        SINGLE_ITEM_HEIGHT = DisplayUtils.dip2px(this, 196);//图片播放高度
        // Expects the launching intent to carry extras; the message itself may be absent and is
        // handled below.
        userMsg = (UserMsg) getIntent().getExtras().getSerializable("extra_UserMsg");
        isSplash = getIntent().getExtras().getBoolean("extra_Splash", false);
        // When opened from the splash flow, the message is marked read locally and a fresh copy is
        // requested; the local copy is still drawn below while the request is in flight.
        if (isSplash && userMsg != null) {
            //设置消息为已读
            UserMsgService.getInstance().userMsgDao.updateMsgRead(userMsg.getMsgId());
            getData();//请求最新数据
        }
        // Without a message there is nothing to parse, so the page shows only the expired state.
        if (userMsg == null) {
            //消息为空时显示过期状态
            mainLayout.setVisibility(View.GONE);
            tvExpiredState.setVisibility(View.VISIBLE);
            return;
        }
        parseMediaDetail();
        updateActionBarTitle();
        updateData();//页面展示数据

    }

    private void parseMediaDetail() {
        // GsonUtils may yield null here, which updateData later shows as expired.
        crashMsgDetail = GsonUtils.fromJson(userMsg.getDetail(), DeviceCameraCrashMsgDetail.class);
        isGenericDeviceMessage = userMsg.getType() != 10101;
        // Type 10101 messages use the Gson result as is; every other type also has its fields
        // filled from alias keys in the raw JSON.
        if (crashMsgDetail == null || !isGenericDeviceMessage) {
            return;
        }
        try {
            JSONObject detailJson = new JSONObject(userMsg.getDetail());
            // firstNonEmpty keeps the parsed value if usable, then tries each alias in order: if
            // frontHdUrl is empty and the JSON has "imageUrl" but no "image", the imageUrl value
            // is used. Thumbnail keys are also accepted as a last resort for the HD snapshot.
            crashMsgDetail.frontHdUrl = firstNonEmpty(crashMsgDetail.frontHdUrl, detailJson.optString("image"), detailJson.optString("imageUrl"), detailJson.optString("img"), detailJson.optString("frontImageUrl"), detailJson.optString("thumbUrl"), detailJson.optString("thumbnail"), detailJson.optString("frameImageUrl"));
            // Falls back to the front HD URL resolved just above, so a generic message with one
            // image still gets a poster.
            crashMsgDetail.frontThumbUrl = firstNonEmpty(crashMsgDetail.frontThumbUrl, detailJson.optString("thumbUrl"), detailJson.optString("thumbnail"), crashMsgDetail.frontHdUrl);
            crashMsgDetail.frontVideoUrl = firstNonEmpty(crashMsgDetail.frontVideoUrl, detailJson.optString("video"), detailJson.optString("videoUrl"), detailJson.optString("videoPath"), detailJson.optString("finalVideoUrl"));
            crashMsgDetail.rearHdUrl = firstNonEmpty(crashMsgDetail.rearHdUrl, detailJson.optString("rearImage"), detailJson.optString("rearImageUrl"));
            crashMsgDetail.rearVideoUrl = firstNonEmpty(crashMsgDetail.rearVideoUrl, detailJson.optString("rearVideo"), detailJson.optString("rearVideoUrl"));
            crashMsgDetail.indoorHdUrl = firstNonEmpty(crashMsgDetail.indoorHdUrl, detailJson.optString("indoorImage"), detailJson.optString("indoorImageUrl"));
            crashMsgDetail.indoorVideoUrl = firstNonEmpty(crashMsgDetail.indoorVideoUrl, detailJson.optString("indoorVideo"), detailJson.optString("indoorVideoUrl"));
            // A missing crash time falls back to the JSON "time" field, then to the message's own
            // time.
            if (crashMsgDetail.crashTime <= 0) {
                crashMsgDetail.crashTime = detailJson.optLong("time", userMsg.getTime());
            }
            crashMsgDetail.bssid = firstNonEmpty(crashMsgDetail.bssid, detailJson.optString("uuid"), userMsg.getUuid());
            crashMsgDetail.deviceName = firstNonEmpty(crashMsgDetail.deviceName, detailJson.optString("devicename"), detailJson.optString("deviceName"), userMsg.getDevicename());
            // Generic messages are forced to finished and not pre-push, so updateData never starts
            // polling for them.
            crashMsgDetail.autoupload = 1;
            crashMsgDetail.isFinish = true;
            crashMsgDetail.isPrePush = false;
        } catch (Exception e) {
            VLog.e(TAG, "\u89e3\u6790\u901a\u7528\u8bbe\u5907\u5a92\u4f53\u6d88\u606f\u5931\u8d25", e);
        }
    }

    /**
     * Returns the first value that is neither empty nor the literal "null" in any case, which
     * org.json's optString gives for JSON null; for example (null, "NULL", "a") yields "a". It
     * never returns null, only "" when nothing qualifies.
     */
    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }
        return "";
    }

    private boolean hasLocationData() {
        VLatLng latLng = getCollisionLatLng();
        return latLng != null && latLng.isValid();
    }

    @Nullable
    private VLatLng getCollisionLatLng() {
        // Latitude and longitude are turned to strings and normalized by PositionUtil.format into
        // a two-element array; whether the point is usable is left to VLatLng.isValid, which
        // callers check.
        if (crashMsgDetail == null) {
            return null;
        }
        double[] latLonStrs = PositionUtil.format(new String[]{String.valueOf(crashMsgDetail.latitude),
                String.valueOf(crashMsgDetail.longitude)}, new double[2]);
        return new VLatLng(latLonStrs[0], latLonStrs[1], 0);
    }

    private void updateActionBarTitle() {
        // Only generic messages with a title replace the default title set in onCreate.
        if (isGenericDeviceMessage && !TextUtils.isEmpty(userMsg.getTitle())) {
            getSupportActionBar().setTitle(userMsg.getTitle());
        }
    }

    /**
     * Central redraw, run from initData and after every getData response, successful or not.
     */
    private void updateData() {
        // A missing detail shows the expired state and stops polling, since there is nothing left
        // to wait for.
        if (crashMsgDetail == null) {
            mainLayout.setVisibility(View.GONE);
            tvExpiredState.setVisibility(View.VISIBLE);
            stopPolling();
            return;
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            tvExpiredState.setVisibility(View.GONE);
        }
        // Only pre-push details are tracked for upload progress; the status both drives the hint
        // texts and decides whether polling continues.
        if (crashMsgDetail.isPrePush) {
            int status = determineUploadStatus();
            applyUploadStatusUI(status);
            // 文件未准备好：启动轮询，持续获取资源
            if (status == STATUS_UPLOADING || status == STATUS_PARTIAL_UPLOADING) {
                startPolling();
            } else {
                stopPolling();
            }
        } else {
            // 文件已准备好：显示正常状态，不启动轮询
            tvStatusHint.setVisibility(View.GONE);
            tvAutoRefreshHint.setVisibility(View.GONE);
            stopPolling();
        }
        initVideoData();
        initImageData();
        initLocationInfo();
        // Generic messages without valid coordinates hide the map; type 10101 messages always show
        // it, and loadMapView just skips the marker when the point is invalid.
        if (isGenericDeviceMessage && !hasLocationData()) {
            mapViewWrap.setVisibility(View.GONE);
        } else {
            mapViewWrap.setVisibility(View.VISIBLE);
            loadMapView();
        }
        // Runs on every redraw, so URLs delivered by polling are probed as soon as they appear.
        checkFileValidity();
    }

    private void initImageData() {
        // The preview list is rebuilt from the current detail on every update.
        if (list.size() > 0) {
            list.clear();
        }
        // The display mode is applied before the new URLs load, and the load listeners can switch
        // to the fisheye layout once a decoded snapshot proves to be fisheye.
        applyMediaDisplayMode();
        frontImg.setOnLoadedListener(this::onMessageImageLoaded);
        rearImg.setOnLoadedListener(this::onMessageImageLoaded);
        indoorImg.setOnLoadedListener(this::onMessageImageLoaded);

        //如果图片都是空的，直接隐藏图片标题
        if (TextUtils.isEmpty(crashMsgDetail.frontHdUrl) && TextUtils.isEmpty(crashMsgDetail.rearHdUrl) && TextUtils.isEmpty(crashMsgDetail.indoorHdUrl)) {
            imgTitle.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            indoorImgSuperLayout.setVisibility(View.GONE);

        } else {//不为空的才有
            imgTitle.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.VISIBLE);
            // The indoor block is hidden in both branches here and shown below only when an indoor
            // URL exists.
            indoorImgSuperLayout.setVisibility(View.GONE);

        }
        frontImgLayout.setVisibility(TextUtils.isEmpty(crashMsgDetail.frontHdUrl) ? View.GONE : View.VISIBLE);
        rearImgLayout.setVisibility(TextUtils.isEmpty(crashMsgDetail.rearHdUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(crashMsgDetail.indoorHdUrl)) {
            indoorImgSuperLayout.setVisibility(View.VISIBLE);//如果不为空的才显示
            indoorImgLayout.setVisibility(View.VISIBLE);//如果不为空的才显示
            indoorImg.setImageUrl(crashMsgDetail.indoorHdUrl);
        } else {
            indoorImgLayout.setVisibility(View.GONE);
            indoorImgSuperLayout.setVisibility(View.GONE);
        }

        frontImg.setImageUrl(crashMsgDetail.frontHdUrl);
        rearImg.setImageUrl(crashMsgDetail.rearHdUrl);
        frontImg.requestLayout();
        rearImg.requestLayout();
        ResObj front = new ResObj();
        front.remotePath = crashMsgDetail.frontHdUrl;
        ResObj rear = new ResObj();
        rear.remotePath = crashMsgDetail.rearHdUrl;
        front.location = userMsg.getAddress();
        rear.location = userMsg.getAddress();

        ResObj indoor = new ResObj();
        indoor.remotePath = crashMsgDetail.indoorHdUrl;
        indoor.location = userMsg.getAddress();

        // Entries are added in front, rear, indoor order, skipping empty URLs; onClick's position
        // arithmetic depends on this.
        if (!TextUtils.isEmpty(front.remotePath)) {
            list.add(front);
        }
        if (!TextUtils.isEmpty(rear.remotePath)) {
            list.add(rear);
        }

        if (!TextUtils.isEmpty(indoor.remotePath)) {
            list.add(indoor);
        }
        // The front image and video tags are hidden for one particular device model string.
        device = userMsg.getMediaDevice();
        if (device != null) {
            if (device != null &&
                    device.model != null &&
                    device.model.equals("BelteTix Mini5")) {
                frontImgTag.setVisibility(View.GONE);
                frontVideoTag.setVisibility(View.GONE);
            }
        }
    }

    private void applyMediaDisplayMode() {
        // Fisheye media keeps the whole frame with FIT_CENTER in a square card; other media is
        // cropped to fill a 196 dp card.
        boolean isFishEyeLayout = isFishEyeCollision();
        ImageView.ScaleType scaleType = isFishEyeLayout ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        frontImg.setScaleType(scaleType);
        rearImg.setScaleType(scaleType);
        indoorImg.setScaleType(scaleType);
        int mediaHeight = isFishEyeLayout ? resolveFishEyeCardSide() : SINGLE_ITEM_HEIGHT;
        applyMediaHeight(frontImgLayout, frontImg, mediaHeight);
        applyMediaHeight(rearImgLayout, rearImg, mediaHeight);
        applyMediaHeight(indoorImgLayout, indoorImg, mediaHeight);
    }

    // 鱼眼图卡片边长：优先取布局宽度，否则按屏幕宽度减去边距
    private int resolveFishEyeCardSide() {
        // Before the first layout pass, view widths read 0, so the card side falls back to the
        // list layout's width and then to the screen width.
        int width = frontImgLayout == null ? 0 : frontImgLayout.getWidth();
        if (width <= 0 && imgLayout != null) {
            width = imgLayout.getWidth();
        }
        if (width <= 0) {
            ViewGroup.LayoutParams layoutParams = imgLayout == null ? null : imgLayout.getLayoutParams();
            int margin = 0;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                margin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
            // For example, a 1080 px wide screen with 16 px left and right margins gives a 1048 px
            // square card.
            width = DisplayUtils.getDisplaySize(this).widthPixels - margin;
        }
        return width;
    }

    private void applyMediaHeight(View layout, ImageView image, int height) {
        // A non-positive height is ignored, such as SINGLE_ITEM_HEIGHT read before initData sets
        // it.
        if (height <= 0) {
            return;
        }
        // A layout pass is requested only when the height actually changes, so repeated updates
        // with the same mode do not relayout.
        if (layout != null && layout.getLayoutParams() != null && layout.getLayoutParams().height != height) {
            layout.getLayoutParams().height = height;
            layout.requestLayout();
        }
        if (image != null && image.getLayoutParams() != null && image.getLayoutParams().height != height) {
            image.getLayoutParams().height = height;
            image.requestLayout();
        }
    }

    private void onMessageImageLoaded(ImageView imageView) {
        if (detectPixelFishEye(imageView)) {
            onPixelFishEyeDetected();
        }
    }

    private boolean detectPixelFishEye(ImageView imageView) {
        // Once fisheye is known, whether by flag or by an earlier detection, this returns false,
        // so the fisheye relayout in onPixelFishEyeDetected happens once.
        if (imageView == null || isFishEyeCollision()) {
            return false;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 and are rejected; the rule for which sizes
        // count as plain belongs to FisheyeImgChecker.isPlainSized.
        if (dw <= 0 || dh <= 0 || FisheyeImgChecker.isPlainSized(dw, dh)) {
            return false;
        }
        VLog.i("DeviceMediaDetailActivity", "消息抓拍是方图，按全景鱼眼原图适配，size = " + dw + "x" + dh);
        isPixelFishEye = true;
        return true;
    }

    private void refreshPixelFishEye() {
        // The checks short-circuit at the first snapshot found to be fisheye.
        if (detectPixelFishEye(frontImg) || detectPixelFishEye(rearImg) || detectPixelFishEye(indoorImg)) {
            onPixelFishEyeDetected();
        }
    }

    private void onPixelFishEyeDetected() {
        // Resizes the image cards to the fisheye square and rebinds the video taps that were
        // skipped while fisheye was unknown.
        applyMediaDisplayMode();
        bindFishEyeVideoClicks();
    }

    private void initLocationInfo() {
        String address = userMsg.getAddress();
        // For type 10101 messages without valid coordinates the stored address is dropped, so the
        // row shows the no-location text.
        if (!isGenericDeviceMessage && !hasLocationData()) {
            address = null;
        }
        // Generic messages hide the location row only when they have neither an address nor valid
        // coordinates.
        if (isGenericDeviceMessage && TextUtils.isEmpty(address) && !hasLocationData()) {
            locLayout.setVisibility(View.GONE);
        } else {
            locLayout.setVisibility(View.VISIBLE);
            locTextView.setText(TextUtils.isEmpty(address) ? getString(R.string.title_no_loc_data) : address);
        }
        timeTextview.setText(TimeUtils.formatDateDesc(crashMsgDetail.crashTime));
    }

    private void loadMapView() {
        VLatLng mapToLatLng = getCollisionLatLng();
        if (mapToLatLng == null || !mapToLatLng.isValid()) {
            return;
        }
        // Clears earlier overlays so repeated updates do not stack car markers.
        absMapAdapter.clearOverlay();
        absMapAdapter.addOption(new OptionMarker()
                .iconDrawable(R.drawable.map_icon_mycar)
                .position(mapToLatLng));
        // Centers on the crash point at zoom level 16.
        absMapAdapter.animateMapStatus(mapToLatLng, 16f, 1, false);
    }

    /**
     * 请求服务器获取消息详情信息
     */
    private void getData() {
        // The message id is formatted into the detail query URL; userMsg must be non-null when
        // this runs.
        String apiUrl = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, userMsg.getMsgId());
        HttpHelper.getInstance().get(TAG, apiUrl, NetRequestUtils.getGetParams(), new RawStringCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is parsed into a UserMsg with a status of 200 passed in, so
                // success depends on the body alone.
                ServerRst rst = ServerRst.makeObj(200, response, UserMsg.class);
                if (rst.isSuccess() && rst.result != null) {
                    // A non-empty local address is copied onto the fetched message, replacing the
                    // address in the server's copy.
                    if (!TextUtils.isEmpty(userMsg.getAddress())) {
                        ((UserMsg) rst.result).setAddress(userMsg.getAddress());
                    }
                    userMsg = (UserMsg) rst.result;
                    parseMediaDetail();
                    updateActionBarTitle();
                    isDataUpdated = true;       //标记数据已更新
                    // In the splash flow, the fetched message is stored as read and a notification
                    // is sent so other screens refresh.
                    if (isSplash) {
                        //标记为已读并通知刷新
                        userMsg.setStatus(1);
                        UserMsgService.getInstance().onPushMsgArrive(userMsg, true);
                        UserMsgService.getInstance().notifyMessage(143400, null);
                    }
                } else {
                    VLog.i(TAG, "获取数据详情失败:" + userMsg);
                }
                // Runs for failed fetches too, so the page is redrawn from the current message and
                // polling is re-evaluated either way.
                updateData();
            }
        });
    }

    /**
     * 确定上传状态
     *
     * @return 上传状态标识
     */
    private int determineUploadStatus() {
        // Any single clip or snapshot counts as "album finished". Finished captures give
        // ALL_SUCCESS, or NOT_AUTO_UPLOAD when empty. Unfinished ones past six minutes give
        // PARTIAL_SUCCESS or ALL_FAILED, and otherwise PARTIAL_UPLOADING or UPLOADING. Example:
        // not finished, crash 400 000 ms ago, one rear image: 400 000 exceeds 360 000 and media
        // exists, so PARTIAL_SUCCESS.
        boolean isFrontVideoEmpty = TextUtils.isEmpty(crashMsgDetail.frontVideoUrl);
        boolean isRearVideoEmpty = TextUtils.isEmpty(crashMsgDetail.rearVideoUrl);
        boolean isIndoorVideoEmpty = TextUtils.isEmpty(crashMsgDetail.indoorVideoUrl);
        boolean isFrontImageExist = !(TextUtils.isEmpty(crashMsgDetail.frontHdUrl) && TextUtils.isEmpty(crashMsgDetail.frontThumbUrl));
        boolean isRearImageExist = !(TextUtils.isEmpty(crashMsgDetail.rearHdUrl) && TextUtils.isEmpty(crashMsgDetail.rearThumbUrl));
        // The indoor image counts only through its HD URL; the front and rear images also count
        // through a thumbnail.
        boolean isIndoorImageExist = !(TextUtils.isEmpty(crashMsgDetail.indoorHdUrl));
        boolean isAlbumFinished = !isFrontVideoEmpty || !isRearVideoEmpty || !isIndoorVideoEmpty ||
                isFrontImageExist || isRearImageExist || isIndoorImageExist;
        if (crashMsgDetail.isFinish) {//完成抓拍，也就是服务器标识完成已经处理
            if (isAlbumFinished) {
                return STATUS_ALL_SUCCESS;
            } else {
                return STATUS_NOT_AUTO_UPLOAD;
            }
        } else {//尚未完成抓拍
            long elapsed = System.currentTimeMillis() - crashMsgDetail.crashTime;
            if (elapsed > UPLOAD_TIMEOUT_MS) {
                if (isAlbumFinished) {
                    return STATUS_PARTIAL_SUCCESS;
                } else {
                    return STATUS_ALL_FAILED;
                }

            } else {
                if (isAlbumFinished) {
                    return STATUS_PARTIAL_UPLOADING;
                } else {
                    return STATUS_UPLOADING;
                }
            }
        }
    }

    private void applyUploadStatusUI(int status) {
        // The two uploading states share one UI, the only ones showing the auto-refresh hint.
        switch (status) {
            case STATUS_NOT_AUTO_UPLOAD:
                tvStatusHint.setVisibility(View.VISIBLE);
                tvStatusHint.setText(R.string.collision_status_not_auto_upload);
                tvAutoRefreshHint.setVisibility(View.GONE);
                break;
            case STATUS_UPLOADING:
            case STATUS_PARTIAL_UPLOADING:
                //正在上传
                tvStatusHint.setVisibility(View.VISIBLE);
                tvStatusHint.setText(R.string.collision_status_uploading);
                tvAutoRefreshHint.setVisibility(View.VISIBLE);
                tvAutoRefreshHint.setText(R.string.collision_status_auto_refresh_hint);
                break;
            case STATUS_ALL_SUCCESS:
                //全部上传成功
                tvStatusHint.setVisibility(View.GONE);
                tvAutoRefreshHint.setVisibility(View.VISIBLE);
                tvAutoRefreshHint.setText(R.string.collision_status_finish_hint);
                break;
            case STATUS_ALL_FAILED:
                //全部上传失败(完全失败)
                tvStatusHint.setVisibility(View.VISIBLE);
                tvStatusHint.setText(R.string.collision_status_upload_failed);
                tvAutoRefreshHint.setVisibility(View.GONE);
                break;
            case STATUS_PARTIAL_SUCCESS:
                //部分失败
                tvStatusHint.setVisibility(View.VISIBLE);
                tvStatusHint.setText(R.string.collision_status_partial_upload_failed);
                tvAutoRefreshHint.setVisibility(View.GONE);
                break;
            default:
                tvStatusHint.setVisibility(View.GONE);
                tvAutoRefreshHint.setVisibility(View.GONE);
                break;
        }
    }

    private void startPolling() {
        if (isPollingActive) return;
        isPollingActive = true;
        // The Handler is created lazily on the calling thread's looper, which here is the main
        // thread, so getData and the UI updates run there.
        if (pollingHandler == null) {
            pollingHandler = new Handler();
        }
        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isPollingActive) return;
                // Elapsed time runs from the crash time; with no detail it runs from the epoch and
                // is far past the timeout, so polling stops at once.
                long elapsed = System.currentTimeMillis() - (crashMsgDetail != null ? crashMsgDetail.crashTime : 0);
                if (elapsed > UPLOAD_TIMEOUT_MS) {
                    // At the timeout, polling stops and the final status is drawn from the data
                    // already held, without another fetch.
                    stopPolling();
                    int status = determineUploadStatus();
                    applyUploadStatusUI(status);
                    return;
                }
                VLog.i("DeviceMediaDetailActivity","正在轮询碰撞报警资源更新...");
                // Each run fetches, then reschedules itself; the first run comes 10 s after start.
                // With a crash 30 s ago, fetches occur at about 40 s, 50 s and so on until elapsed
                // exceeds 360 s.
                getData();
                pollingHandler.postDelayed(this, POLLING_INTERVAL_MS);
            }
        };
        pollingHandler.postDelayed(pollingRunnable, POLLING_INTERVAL_MS);
    }

    /**
     * 停止轮询
     */
    private void stopPolling() {
        // The flag is cleared first, so a run that already started returns at its own check.
        isPollingActive = false;
        if (pollingHandler != null && pollingRunnable != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
        }
    }

    private void checkFileValidity() {
        if (crashMsgDetail == null) return;

        // A set keeps one probe per distinct URL even when a field repeats another, for example a
        // thumbnail resolved to the HD URL.
        Set<String> urls = new HashSet<>();
        if (!TextUtils.isEmpty(crashMsgDetail.frontVideoUrl)) {
            urls.add(crashMsgDetail.frontVideoUrl);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
            urls.add(crashMsgDetail.rearVideoUrl);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.indoorVideoUrl)) {
            urls.add(crashMsgDetail.indoorVideoUrl);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.frontHdUrl)) {
            urls.add(crashMsgDetail.frontHdUrl);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.rearHdUrl)) {
            urls.add(crashMsgDetail.rearHdUrl);
        }
        if (!TextUtils.isEmpty(crashMsgDetail.indoorHdUrl)) {
            urls.add(crashMsgDetail.indoorHdUrl);
        }

        if (urls.isEmpty()) return;

        // One thread per URL up to six, so three URLs get three threads.
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(urls.size(), 6));
        for (final String url : urls) {
            executor.submit(() -> {
                HttpURLConnection conn = null;
                try {
                    // A timestamp parameter, joined with "&" or "?" depending on an existing
                    // query, keeps caches from answering the probe.
                    String checkUrl = url + (url.contains("?") ? "&" : "?") + "_t=" + System.currentTimeMillis();
                    conn = (HttpURLConnection) new URL(checkUrl).openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Cache-Control", "no-cache");
                    conn.setRequestProperty("Pragma", "no-cache");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setInstanceFollowRedirects(true);
                    int code = conn.getResponseCode();
                    // A 200 reply with a content type that is not video, octet or image, such as
                    // text/html, is treated as 404.
                    if (code == 200) {
                        String contentType = conn.getContentType();
                        if (contentType != null && !contentType.contains("video")
                                && !contentType.contains("octet")
                                && !contentType.contains("image")) {
                            VLog.i(TAG, "checkFileValidity url=" + url + " content-type=" + contentType + " treat as expired");
                            code = 404;
                        }
                    }
                    conn.disconnect();
                    VLog.i(TAG, "checkFileValidity url=" + url + " code=" + code + " checkUrl=" + checkUrl);
                    // Only 403, 404 and 410 mark a URL expired and remove its cached video file;
                    // other codes and I/O errors leave it usable.
                    if (code == 403 || code == 404 || code == 410) {
                        synchronized (expiredUrls) {
                            expiredUrls.add(url);
                        }
                        deleteVideoCache(url);
                    }
                } catch (IOException e) {
                    VLog.e(TAG, "checkFileValidity error url=" + url + " " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            });
        }
        // shutdown lets the submitted probes finish and then lets the pool's threads end.
        executor.shutdown();
    }

    private void deleteVideoCache(String url) {
        try {
            // The cached file name is the MD5 of the URL under the video cache directory.
            File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(url));
            if (cacheFile.exists()) {
                boolean deleted = cacheFile.delete();
                VLog.i(TAG, "deleteVideoCache url=" + url + " deleted=" + deleted);
            }
        } catch (Exception e) {
            VLog.e(TAG, "deleteVideoCache error url=" + url + " " + e.getMessage());
        }
    }

    private boolean isUrlExpired(String url) {
        // An empty URL never counts as expired. A match also shows the expired toast, so callers
        // only need to return.
        if (TextUtils.isEmpty(url)) return false;
        synchronized (expiredUrls) {
            if (expiredUrls.contains(url)) {
                VToast.makeShort(R.string.collision_file_expired);
                return true;
            }
        }
        return false;
    }

    private boolean isFishEyeCollision() {
        return isPixelFishEye || (userMsg != null && userMsg.isFishEyeMedia());
    }

    private void bindFishEyeVideoClicks() {
        if (crashMsgDetail == null) {
            return;
        }
        bindFishEyeVideoClick(frontvVideoView, crashMsgDetail.frontVideoUrl);
        bindFishEyeVideoClick(rearVideoView, crashMsgDetail.rearVideoUrl);
        bindFishEyeVideoClick(indoorVideoView, crashMsgDetail.indoorVideoUrl);
    }

    private void bindFishEyeVideoClick(VVideoView videoView, String videoUrl) {
        // Does nothing unless fisheye is known; bindFishEyeVideoClicks repeats the binding after a
        // later detection.
        if (videoView == null || TextUtils.isEmpty(videoUrl) || !isFishEyeCollision()) {
            return;
        }
        videoView.setMediaClickInterceptor((view, clickedView) -> {
            int id = clickedView.getId();
            // Taps on the surface, full-screen, loading, cache-center and pause controls open the
            // external preview as video and return true; any other control returns false.
            if (id == R.id.surface_parent_layout
                    || id == R.id.full_btn
                    || id == R.id.paly_load_view
                    || id == R.id.play_cache_center_layout
                    || id == R.id.pause) {
                openExternalMediaPreview(videoUrl, true);
                return true;
            }
            return false;
        });
    }

    private void toImagePreViewActivity() {
        // Re-checks the snapshots first, since one may have finished loading after the last
        // layout.
        refreshPixelFishEye();
        // Fisheye snapshots at a valid list position open the external preview; all others go to
        // the pager.
        if (isFishEyeCollision() && pos >= 0 && pos < list.size()) {
            openExternalMediaPreview(list.get(pos).remotePath, false);
            return;
        }
        Intent intent = new Intent(this, OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("imgs_extr", list);
        intent.putExtra("extra_image_cache_width", IMAGE_WIDTH);
        intent.putExtra("extra_image_cache_height", IMAGE_HRIGHT);
        intent.putExtra("img_pos", pos);
        intent.putExtra(EXTRA_IS_FROM_DEVICE_MEDIA_ACTIVITY, true);
        intent.putExtra(EXTRA_DEVICE_MEDIA_BSSID, crashMsgDetail.bssid);
        // The pager receives the full list with the start position, cache size, and bssid, using
        // request code 14.
        startActivityForResult(intent, 14);
    }

    private void openExternalMediaPreview(String remoteUrl, boolean isVideo) {
        // A launch already in progress blocks another until onResume clears the flag.
        if (isOpeningExternalMediaPreview) {
            return;
        }
        ArrayList<VBaseFile> files = buildExternalMediaFiles();
        if (files.isEmpty()) {
            return;
        }
        // Finds the entry with the same URL and kind, defaulting to 0 when none matches. With
        // files [front image, front video, rear image], a tap on the front video URL with isVideo
        // true gives index 1.
        int index = 0;
        for (int i = 0; i < files.size(); i++) {
            VBaseFile file = files.get(i);
            if (TextUtils.equals(file.remoteUrl, remoteUrl) && file instanceof VVideo == isVideo) {
                index = i;
                break;
            }
        }
        isOpeningExternalMediaPreview = true;
        // The file list goes through the AlbumPathHolder singleton rather than the intent.
        AlbumPathHolder.getInstance().setExternalMediaFiles(files);
        Intent intent = new Intent(this, ImageAndVideoActivity.class);
        intent.putExtra("key_external_media_preview", true);
        intent.putExtra("key_download_image_position", index);
        intent.putExtra("key_is_from_alarm", true);
        intent.putExtra("bssid", crashMsgDetail.bssid);
        intent.putExtra("devUuid", userMsg == null ? "" : userMsg.getUuid());
        startActivity(intent);
    }

    private ArrayList<VBaseFile> buildExternalMediaFiles() {
        // Built in order front image, front video, rear image, rear video, indoor image, indoor
        // video, skipping empty URLs; only the rear entries pass rear as true.
        ArrayList<VBaseFile> files = new ArrayList<>();
        addRemoteImage(files, crashMsgDetail.frontHdUrl, crashMsgDetail.frontThumbUrl, false);
        addRemoteVideo(files, crashMsgDetail.frontVideoUrl, crashMsgDetail.frontThumbUrl, crashMsgDetail.frontHdUrl, false);
        addRemoteImage(files, crashMsgDetail.rearHdUrl, crashMsgDetail.rearThumbUrl, true);
        addRemoteVideo(files, crashMsgDetail.rearVideoUrl, crashMsgDetail.rearThumbUrl, crashMsgDetail.rearHdUrl, true);
        addRemoteImage(files, crashMsgDetail.indoorHdUrl, crashMsgDetail.indoorThumbUrl, false);
        addRemoteVideo(files, crashMsgDetail.indoorVideoUrl, crashMsgDetail.indoorThumbUrl, crashMsgDetail.indoorHdUrl, false);
        return files;
    }

    private void addRemoteImage(ArrayList<VBaseFile> files, String remoteUrl, String thumbUrl, boolean rear) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return;
        }
        VImage image = new VImage();
        // The HD URL doubles as the thumbnail when none is set; the local path then replaces the
        // remote URL that fillExternalMedia put in localUrl.
        fillExternalMedia(image, remoteUrl, TextUtils.isEmpty(thumbUrl) ? remoteUrl : thumbUrl);
        image.localUrl = CloudAlbumutils.getImagePath(crashMsgDetail.bssid, remoteUrl, rear);
        image.albumsId = VAlbum.getIdByPath(image.localUrl);
        // The type ends as 7, replacing the one fillExternalMedia derived from the file name.
        image.type = 7;
        image.isUrgentFile = true;
        files.add(image);
    }

    private void addRemoteVideo(ArrayList<VBaseFile> files, String remoteUrl, String thumbUrl, String fallbackThumbUrl, boolean rear) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return;
        }
        VVideo video = new VVideo();
        // Without a video thumbnail, the camera's HD snapshot is used as the poster.
        fillExternalMedia(video, remoteUrl, TextUtils.isEmpty(thumbUrl) ? fallbackThumbUrl : thumbUrl);
        video.localUrl = CloudAlbumutils.getVideoSavePath(crashMsgDetail.bssid, remoteUrl, rear);
        video.albumsId = VAlbum.getIdByPath(video.localUrl);
        video.type = 7;
        video.isUrgentFile = true;
        // Duration is derived from the video URL, as in initVideoData.
        video.duration = RemoteUtils.getVideoTs(remoteUrl);
        files.add(video);
    }

    private void fillExternalMedia(VBaseFile file, String remoteUrl, String thumbUrl) {
        // localUrl starts as the remote URL; addRemoteImage and addRemoteVideo overwrite it with
        // the local save path.
        file.localUrl = remoteUrl;
        file.remoteUrl = remoteUrl;
        file.thumUrl = thumbUrl;
        file.name = FileUtils.getFileName(remoteUrl);
        if (file instanceof VImage) {
            file.type = ((VImage) file).findTypeByName(file.name);
        } else if (file instanceof VVideo) {
            file.type = ((VVideo) file).findTypeByName(file.name);
        }
        file.createTime = crashMsgDetail.crashTime;
        Device mediaDevice = resolveMediaOwnerDevice();
        // Prefers the bssid of the device that owns the media, and falls back to the message's
        // bssid when that device or its bssid is missing.
        file.deviceBssid = mediaDevice == null || TextUtils.isEmpty(mediaDevice.bssid) ? crashMsgDetail.bssid : mediaDevice.bssid;
        file.model = crashMsgDetail.deviceName;
        file.sensorType = resolveMediaSensorType();
        // Sensor type 3 marks the file as fisheye, which resolveMediaSensorType forces after a
        // pixel detection.
        file.isFishEye = file.sensorType == 3;
        file.isDownFinish = false;
        file.isDeleted = false;
    }

    @Nullable
    private Device resolveMediaOwnerDevice() {
        if (userMsg == null) {
            return null;
        }
        // For fisheye media, the message's fisheye device is preferred when present; otherwise its
        // regular media device is used.
        if (isFishEyeCollision()) {
            Device fishEyeDevice = userMsg.getMediaFishEyeDevice();
            if (fishEyeDevice != null) {
                return fishEyeDevice;
            }
        }
        return userMsg.getMediaDevice();
    }

    private int resolveMediaSensorType() {
        // A size-based detection overrides the sensor type the message reports.
        if (isPixelFishEye) {
            return 3;
        }
        return userMsg == null ? 0 : userMsg.getMediaSensorType();
    }

    @Override
    public void finish() {
        // The refreshed message is returned as the result only after a successful server fetch;
        // otherwise no result is set.
        if (isDataUpdated && userMsg != null) {
            Intent result = new Intent();
            result.putExtra("extra_updated_user_msg", (Serializable) userMsg);
            setResult(Activity.RESULT_OK, result);
        }
        super.finish();
    }
}
