/*
 * Runs app startup behind a launch screen, picks a startup ad, then sends the user to the right
 * first screen. onCreate turns away duplicate or already-initialized launcher starts and waits for
 * the privacy check. It then runs initInner and initDelay on a worker thread while a VRunnable
 * polls every MAIN_LOOPER_TIME ms. The poll waits until the app is initialized, the main-thread
 * InitStatus entries are done, ad data has loaded and, for the image ad, both timers have ended.
 * The jump also needs a resumed activity, which next() coordinates through canJumpMain, and
 * isCallFinish keeps stepSplashActivity from routing twice. The static isInitialize flag lets only
 * one splash instance run startup at a time.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.language.MultiLanguages;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.bz.advertising.service.BelteTixADListener;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.map.util.BaiduMapUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemKtUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.VariableHWVideoView;
import com.bririrex.app.ui.hicar.HicarCardMgr;
import com.bririrex.app.ui.hicar.HicarUtils;
import com.bririrex.app.ui.hicar.activity.HicarMainActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.router.CommonKtIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PrivacyUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.ThirdADFactoryProxy;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.utils.InitUtils;
import com.bririrex.app.ui.widget.CircleProgressView;
import com.bririrex.vcameraclient.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 闪屏页面：主要处理业务操作
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends AbsDftActivity{
    /**
     * Sleep in milliseconds between polls of initOk() in the waiting VRunnable.
     */
    private static final int MAIN_LOOPER_TIME = 40;

    /**
     * Component class names passed to resMgr.resetComponentName in stepSplashActivity.
     */
    public final static String SPLASH_ACTIVITY = "com.bririrex.app.ui.activity.SplashActivity";
    public final static String SPLASH_ACTIVITY_DEFAULT = "com.bririrex.app.ui.activity.SplashDefaultActivity";
    public final static String SPLASH_ACTIVITY_UPDATE_ICON = "com.bririrex.app.ui.activity.SplashUpdateIconActivity";

    public static final String TAG = "SplashActivity";
    /** 启动方式---默认      */
    public final static int START_FROM_FLAG_LAUCHER = 0;
    /** 启动方式---PUSH消息启动      */
    public final static int START_FROM_FLAG_PUSH_MSG = 1;
    /** 启动方式---Scheme启动      */
    public final static int START_FROM_FLAG_SCHEME = 2;
    /** 标识字段      */
    public final static String EXTRA_START_FROM_FLAG = "extra_start_from_flag";
    /** 标识字段      */
    public final static String EXTRA_PUSH_MSG = "extra_push_msg";
    /** 防止重复调用SplashActivity   */
    private static boolean isInitialize = false;
    /** 当前实例是否设置了 isInitialize */
    private boolean isInitializeOwner = false;
    /**
     * Shared UI handler. Worker threads post view work and the final jump check through it, and
     * initThirdSDK uses it to run code on the main thread.
     */
    private final Handler uiHandler = VApplication.getApplication().globalUiHanlder;

    /**
     * Used only when isFanttikVersion() is true. It is set when the splash GIF ends, when its
     * summed frame time has elapsed, or when loading fails. initOk() waits for it in that case.
     */
    boolean isGifFinish = false;

    private ADHandler adHandler;
    /**
     * -1 means no ad, 0 the image ad from adService with skip button and timers, and 1 the
     * third-party splash from ThirdADFactoryProxy. It is volatile because initAdShow writes it on
     * the UI thread while the waiting worker reads it.
     */
    private volatile int adType = -1;
    private ViewGroup bgLayout;
    private ImageView ivSplash;
    private ImageView ivLogo; // logo
    private RelativeLayout adLayout;
    private VariableHWVideoView videoView;
    private ImageView adImage;
    private RelativeLayout adSkipBtn;// 广告跳过按钮
    private TextView tvSkip;
    private CircleProgressView adStepProgress; // 广告步伐
    private VTimer adShowTimer;// 广告显示
    /**
     * Seconds the image ad stays up. initAdShow replaces the default 3 with getBeltetixAdShow()
     * for adType 0, and both timers take their length from it.
     */
    private long AD_SHOW_TIME = 3;// 广告显示时间（秒）
    private final long SPLASH_PIC_SHOW_TIME = 5;// 闪屏图片显示时间
    private AdShowTimerTask adShowTimerTask;
    /**
     * Multiplier from tick count to ring progress. startStepProTimer sets it to 1, so 100 ticks
     * fill a 0–100 ring.
     */
    private float stepPro = 0; // 步伐选项  100 份
    private int stepProCount = 0;// 计数器
    private boolean isShowStep = false;
    private VTimer stepProTimer;// 步伐计时器
    private StepProTimerTask stepProTimerTask;
    private AccountService accountService;
    /**
     * Written by the waiting worker on every poll and read on the UI thread by next() and the ad
     * listeners, which only route onward once it is true.
     */
    private boolean isInitOk = false;// 是否初始化完成
    private boolean isCallFinish = false;//是否调用关闭广告界面操作，防止多次调用
    private boolean isLoadFinishRemoteAdData =false;// 是否加载完成远程数据
    private boolean isProgressShowEnd = false;// 进度条显示结束
    private boolean isAdShowTimeEnough = false;// 广告显示时间足够
    /**
     * Handshake between onResume and next(): whichever arrives second performs the jump. onPause
     * clears it so no jump starts while the screen is not in front.
     */
    private boolean canJumpMain = false;//是否可以跳转到主界面
    private long startTime;
    /**
     * Main-thread init tasks that initOk() requires to be done. It is null until
     * initMainThreadTask builds it, and initOk() treats null as not ready.
     */
    private List<InitStatus> statusList;
    private Uri adUri;
    /** 启动方式         */
    private int startFrom = 0;
    /**
     * Built by parsePushMsg or read back from the extras in initBundleData. stepSplashActivity
     * reads its type only when startFrom is START_FROM_FLAG_PUSH_MSG.
     */
    private UserMsg pushMsg;//Push消息
    /**
     * Read from EXTRA_PUSH_MSG when startFrom is START_FROM_FLAG_SCHEME, and forwarded to the main
     * screen as extra_dispatch_url.
     */
    private Uri schemeUri;//Scheme消息

    /**
     * Completion flag for one main-thread init task. initThirdSDK returns one whose initDone flips
     * when its posted runnable has run.
     */
    static class InitStatus{
        boolean initDone;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Baseline for every startup timing log in this class.
        startTime = System.currentTimeMillis();

        // Runs before super.onCreate. With the app already initialized it may handle the message
        // and finish at once; otherwise it stores the message in the intent extras for
        // initBundleData.
        parsePushMsg();
        if(Build.VERSION.SDK_INT >= 31){
            try {
                // The androidx splash screen is installed before super.onCreate. A failure is only
                // logged and startup continues.
                SplashScreen.installSplashScreen(this);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        super.onCreate(savedInstanceState);
        logLauncherStartState("onCreate");

        // parsePushMsg may already have handled the message and finished this instance.
        if (isFinishing())
        {
            return;
        }

        // True means this instance already finished or redirected to the main screen, so nothing
        // below may run.
        if (handleInitializedLauncherStart("onCreate"))
        {
            return;
        }

        //防重复启动SplashActivity
        if (isInitialize){
            VLog.i(TAG, "finish duplicate SplashActivity initialize");
            finish();
            return;
        }

        // Claims the static guard and records ownership, so only this instance clears it in
        // onDestroy. A duplicate that finished above leaves the flag set.
        isInitialize = true;
        isInitializeOwner = true;
        Log.v(TAG, "APP 启动耗时---onCreate super：" + (System.currentTimeMillis() - startTime));
        VApplication.getApplication().setCurActivity(this);
        HicarUtils.initHicar(this);
        setContentView(R.layout.splash_activity_layout);
        Log.v(TAG, "APP 启动耗时---onCreate setContentView：" + (System.currentTimeMillis()-startTime));
        // initView needs the layout set just above. doHasPermissionThing later loads the GIF into
        // the ivSplash it looks up.
        initView();
        //先判断是否需要展示隐私协议
        PrivacyUtils.judgeShowPrivacy(this, ()->{
            //用户同意后才能初始
            doHasPermissionThing();
            VLog.v(TAG, "APP 启动耗时---onCreate end：" + (System.currentTimeMillis()-startTime));
            return null;
        }, ()->{
            //退出APP
            SystemKtUtils.exit(this);
            return null;
        });
    }

    /**
     * Handles launcher intents (ACTION_MAIN plus CATEGORY_LAUNCHER); any other intent returns
     * false. If this activity is not the task root, the task already exists, so this instance just
     * finishes. If the app is not initialized yet, false lets the normal splash run. Otherwise
     * startup is skipped and the main screen is brought forward. A true result tells the caller to
     * stop.
     */
    private boolean handleInitializedLauncherStart(String phase)
    {
        if (!isLauncherStart(getIntent()))
        {
            return false;
        }

        if (!isTaskRoot())
        {
            VLog.i(TAG, phase + " finish duplicate launcher start, reuse existing task");
            finish();
            return true;
        }

        if (!VApplication.getApplication().isInited)
        {
            return false;
        }

        VLog.i(TAG, phase + " recover initialized launcher start, route to main");
        startMainHomeForLauncherStart();
        return true;
    }

    /**
     * Matches only ACTION_MAIN intents that also carry CATEGORY_LAUNCHER; a null intent is not a
     * launcher start.
     */
    private boolean isLauncherStart(Intent intent)
    {
        return intent != null
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Logs the launch intent together with the shared startup flags, to help trace duplicate
     * launches. A null intent logs only that fact.
     */
    private void logLauncherStartState(String phase)
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            VLog.i(TAG, phase + " intent is null");
            return;
        }

        VLog.i(TAG, phase + " intent action:" + intent.getAction()
                + " categories:" + intent.getCategories()
                + " flags:0x" + Integer.toHexString(intent.getFlags())
                + " taskRoot:" + isTaskRoot()
                + " appInited:" + VApplication.getApplication().isInited
                + " splashInitializing:" + isInitialize
                + " mainCreated:" + MainActivity.isOnCreate);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a main screen already in the task instead of creating a
     * second one. isCallFinish blocks any pending splash jump from opening it again.
     */
    private void startMainHomeForLauncherStart()
    {
        Intent intent = createMainHomeIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        isCallFinish = true;
    }

    /**
     * Runs after the privacy check passes, and returns at once if the static guard was cleared in
     * the meantime. It starts the GIF load and sets the app version and thread pool. It then
     * builds the main-thread status list and starts the worker init thread. Last it starts the
     * waiting VRunnable, whose onFinished posts the jump check to the UI thread.
     */
    private void doHasPermissionThing() {
        if (!isInitialize) {
            Log.v(TAG, "APP 启动isInitialize：" + isInitialize);
            return;
        }
        Log.v(TAG, "APP 启动耗时---doHasPermissionThing start：" + (System.currentTimeMillis() - startTime));
        // In the Fanttik build the splash is a GIF, and the jump to main also waits for
        // isGifFinish. If the GIF fails to load, that flag is set at once.
        if (GlobalConfig.isFanttikVersion())
        {
            // The GIF goes into ivSplash. Both listener methods return false, so Glide still
            // applies the result itself.
            Glide.with(this)
            .asGif()
            .load(R.drawable.splash_fanttik)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(new RequestListener<GifDrawable>()
            {
                private int duration;

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target,
                                            boolean b)
                {
                    VLog.e(TAG, "onLoadFailed");
                    // Marking the GIF finished on failure keeps initOk() from waiting for an
                    // animation that will never play.
                    isGifFinish = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable drawable, Object o, Target<GifDrawable> target,
                                               DataSource dataSource, boolean b)
                {
                    // Playing once lets onAnimationEnd fire.
                    drawable.setLoopCount(1);
                    drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback()
                    {
                        @Override
                        public void onAnimationEnd(Drawable drawable)
                        {
                            super.onAnimationEnd(drawable);
                            isGifFinish = true;
                            VLog.v(TAG, "isGifFinish");
                        }
                    });

                    // Reads Glide's private GifState.frameLoader and GifFrameLoader.gifDecoder to
                    // add up each frame's delay. isGifFinish is then set after that many ms, a
                    // second trigger beside the animation callback. For 30 frames of 40 ms each,
                    // duration is 1200. If those fields are missing, the exception is logged and
                    // only the animation callback remains.
                    try
                    {
                        // 通过反射取出gif解码器，累加每帧时长
                        Class<?> stateClazz = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                        Field f1;
                        f1 = stateClazz.getDeclaredField("frameLoader");
                        f1.setAccessible(true);
                        Object object = f1.get(drawable.getConstantState());

                        Class<?> c2 = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                        Field f2 = c2.getDeclaredField("gifDecoder");
                        f2.setAccessible(true);
                        GifDecoder gifDecoder = (GifDecoder)f2.get(object);

                        for (int i = 0; i < drawable.getFrameCount(); i++)
                        {
                            if (gifDecoder != null)
                            {
                                duration += gifDecoder.getDelay(i);
                            }
                        }

                        VLog.v(TAG, "gifDecoder duration:" + duration);
                        // Handler() with no argument binds to the looper of the thread running
                        // onResourceReady.
                        new Handler().postDelayed(()->{
                            isGifFinish = true;
                            VLog.v(TAG, "isGifFinish");
                        }, duration);
                    }
                    catch (Exception e)
                    {
                        VLog.e(TAG, "onResourceReady：" + e);
                    }
                    return false;
                }

            })
            .into(ivSplash);
        }

        //初始化AppVer
        initAppVer();
        // 初始化线程池
        initThreadPool();

        // Must run before the waiting VRunnable starts, since initOk() reports not ready until
        // statusList exists. It also reads the launch extras that parsePushMsg may have stored.
        initMainThreadTask();
        //调用InitInner和InitDelay
        initInnerAndDelayTask();
        Log.v(TAG, "APP 启动耗时---doInit wait：" + (System.currentTimeMillis() - startTime));
        // Polls on its own thread until startup may proceed. Any view change it needs goes through
        // setStepVisible's post.
        new VRunnable("splash_initInner"){
            // Ready means four things hold. statusList exists, and VApplication.isInited is true
            // (set near the end of initInner). The GIF is done where isFanttikVersion() applies,
            // and every InitStatus is done. initDelay may still be running when this turns true.
            private boolean initOk() {
                boolean initOk = true;
                if (statusList == null) {
                    initOk = false;
                }else if (VApplication.getApplication().isInited && (!GlobalConfig.isFanttikVersion() || isGifFinish)) {
                    for (int i = 0,size = statusList.size(); i < size; i++) {
                        if(!statusList.get(i).initDone){
                            initOk = false;
                            break;
                        }
                    }
                }else{
                    initOk = false;
                }
                return initOk;
            }
            // After initOk() passes, it also waits for initAdShow to finish. For adType 0 it shows
            // the skip button and progress ring once, then waits for both isAdShowTimeEnough and
            // isProgressShowEnd. For other types those two checks pass at once. Example: adType 0
            // with AD_SHOW_TIME 3 holds the loop about 3 s after the ring appears.
            private void waitInitOk() {
                while (true){
                    boolean retInitOk = initOk();
                    // Published on every round so UI-side code, such as the ad listeners, sees the
                    // current state.
                    isInitOk = retInitOk;
                    if (!retInitOk) {
                        TimeUtils.sleep(MAIN_LOOPER_TIME);
                        continue;
                    }
                    if(retInitOk) {
                        retInitOk = isLoadFinishRemoteAdData;
                    }
                    //广告
                    boolean adSkipBtnIsGone = adType == 0;
                    if(retInitOk && adSkipBtnIsGone) {
                        // The GONE check plus the isShowStep guard in setStepVisible keep repeated
                        // polls from restarting the progress timer.
                        if(adSkipBtn.getVisibility() == View.GONE) {
                            setStepVisible();
                        }
                    }
                    if(retInitOk && (!adSkipBtnIsGone || isAdShowTimeEnough)) {
                        retInitOk = true;
                    }else{
                        retInitOk = false;
                    }
                    if(retInitOk && (!adSkipBtnIsGone || isProgressShowEnd)) {
                        retInitOk = true;
                    }else{
                        retInitOk = false;
                    }

                    if (retInitOk){
                        break;
                    }
                }
            }
            @Override
            public void vrun() {
                VLog.v(TAG, "APP 启动耗时---waitInitOk start：" + (System.currentTimeMillis() - startTime));
                waitInitOk();
                VLog.v(TAG, "APP 启动耗时---waitInitOk end：" + (System.currentTimeMillis() - startTime));
            }
            @Override
            protected void onFinished() {
                super.onFinished();
                // The jump check is posted because it touches the activity and views, which belong
                // to the UI thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkInitOkAndJump();
                    }
                });
            }
            // Runs on the UI thread. It stops if the activity is finishing, the guard was cleared,
            // or a jump already happened. Only adType -1 and 0 go to next() here; for adType 1 the
            // third-party listener's onClose or onLoadFail drives the jump.
            protected void checkInitOkAndJump() {
                if (SplashActivity.this.isFinishing()||!isInitialize||isCallFinish){
                    return;
                }
                reportAdShow();
                VLog.d(TAG, "onInitOk adType"+adType);
                if(adType == -1 || adType == 0){
                    next();
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        VLog.v(TAG, "APP 启动耗时---onResume：" + (System.currentTimeMillis()-startTime));
        super.onResume();
        // Below API 31 the splash video plays. It is posted, so it runs after the current resume
        // work has finished.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        {
            uiHandler.post(()-> playVideo());
        }

        // The first onResume finds canJumpMain false and only sets it. A later resume performs the
        // jump, including one after next() set the flag while the activity was paused.
        if (canJumpMain) {
            next();
        }
        canJumpMain = true;
    }
    //播放视频
    private void playVideo() {
        // Skipped when isFanttikVersion() is true, and on one manufacturer at API 28 or lower.
        if (GlobalConfig.isFanttikVersion() || (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= 28))
        {
            return;
        }

        try
        {
            videoView.setVideoSize(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
            // Plays the raw video resource through an android.resource URI built from the package
            // name.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_splash));
            //监听视频播放错误情况
            videoView.setOnErrorListener((mp, what, extra) -> {
                VLog.e(TAG, "闪屏页视频播放出错");
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the static splash image stays.
                return true;
            });
            //视频准备播放事件监听，视频加载完毕后会立即回调这个方法
            videoView.setOnPreparedListener(mp -> {
                // Scales the view so the video fills the screen without bars. Example: a 1080x1920
                // video (0.5625) in a 1080x2340 view (about 0.4615) gives f of about 1.219, so the
                // view is stretched 1.219 times horizontally. When f is below 1, the height is
                // scaled by 1/f instead, and a NaN scale is replaced by 1.
                float videoRatio = (float)mp.getVideoWidth() / mp.getVideoHeight();
                float screenRatio = (float)videoView.getWidth() / (float)videoView.getHeight();
                float f = videoRatio / screenRatio;
                if (f >= 1f) {
                    videoView.setScaleX(f);
                } else {
                    float scale = 1f / f;
                    if (Float.isNaN(scale)){
                        scale = 1f;
                    }
                    videoView.setScaleY(scale);
                }

                //延迟隐藏首帧图片
                uiHandler.postDelayed(()-> ViewUtils.fillVisibleOrInvisible(false, ivSplash), 200);
            });

            // Restarting on completion loops the video for as long as the splash stays up.
            videoView.setOnCompletionListener(mediaPlayer -> {
                videoView.start();
            });
            videoView.start();
        }
        catch (Exception e)
        {
            VLog.e(TAG, "播放视频出错", e);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops next() from jumping while the activity is not in front; the following onResume
        // performs the pending jump.
        canJumpMain = false;
    }
    /**
     * 初始化 AppVer
     */
    private void initAppVer(){
        // The resource string is the fallback if the package info lookup throws
        // NameNotFoundException.
        String version = getResources().getString(R.string.app_ver);

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stored before initInner starts on the worker thread.
        AppLib.getInstance().appVer = version;
    }

    /**
     * 主线程组件初始化，统一放到初始化列表中(能在主线程初始化的组件，全部放入该初始化方法)
     */
    private void initMainThreadTask(){
        //初始化数据
        this.initBundleData();

        // The list currently holds one entry, from initThirdSDK. Any task added here must
        // eventually set initDone, or initOk() never passes.
        statusList = new ArrayList<>();
        InitStatus third_sdk_initstatus = initThirdSDK();
        statusList.add(third_sdk_initstatus);
    }

    /**
     * 初始化百度SDK
     */
    @SuppressLint("WrongConstant")
    private void initBaiduSDK() {
        // Runs on the init worker thread via initInner and initVSDK. Location and map privacy
        // consent are set before SDKInitializer.initialize. Any exception is logged and startup
        // goes on.
        try {
            // 同意授权位置
            LocationClient.setAgreePrivacy(true);
            // 同意授权地图
            SDKInitializer.setAgreePrivacy(VApplication.getContext(), true);
            SDKInitializer.initialize(VApplication.getContext());
            // In dev mode a receiver logs key-check and network errors for the two given actions.
            // mReceiver keeps it so onDestroy can unregister it.
            if (GlobalConfig.IS_DEV_MODE) {
                //监测key验证错误广播
                mReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        VLog.e(TAG,"action: " + action);
                        if (action.equals("permission check error")) {
                            VLog.e(TAG,"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
                        } else if (action.equals("network error")) {
                            VLog.e(TAG,"key 验证网络出错!");
                        }
                    }
                };
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("permission check error");
                iFilter.addAction("network error");
                AndroidCompatUtils.registerReceiver(this, mReceiver, iFilter);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 监测网络错误广播
     */
    private BroadcastReceiver mReceiver;

    /**
     * INIT推送SDK
     */
    private void initPushSDK() {
        // Skipped in the Custom_roadeyes app mode or when message push is not supported.
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_roadeyes || !GlobalConfig.isSupportMsgPush()){
            return;
        }
        AppLib.getInstance().pushMgr.initSdk(getApplicationContext());
    }

    /**
     * 资源初始化
     */
    private synchronized void initInner(){
        // Runs on the worker thread started by initInnerAndDelayTask. The order runs from config
        // and pre-UI init to resources, the ad query and VSDK, then AppLib.firstInit and
        // onAppInitialized. isInited becomes true only at the end, which releases initOk() in the
        // waiting VRunnable.
        GlobalConfig.init(this);

        AppLib.getInstance().preUiInit();

        // 升级资源
        AppLib.getInstance().resMgr.updateResource();

        //请求开屏广告数据
        fetchRemoteAdData();

        InitUtils.initADSDK(this);

        //VSDK
        initVSDK();

        // Hands the app's UI handler to AppLib before firstInit; verifyPhone later posts through
        // it.
        AppLib.getInstance().globalHandler = VApplication.getApplication().globalUiHanlder;

        // 初始化AppLib
        AppLib.getInstance().firstInit();

        VApplication.getApplication().onAppInitialized();

        setMultiLanguage();

        VideoOperateMgr.init();
        VCacheUtil.init(VApplication.getContext());
        //读取缓存
        try {
            // A failed cache read is only logged, so initialization still reaches isInited.
            AppLib.getInstance().storyMgr.readStoryCache();
        } catch (Exception e) {
            VLog.d(TAG, "readStoryCache 出错，message = " + e.getMessage());
        }
        HicarCardMgr.getInstance().updateCarIntent();
        // From here initOk() may pass, while initDelay still runs afterwards on this thread.
        VApplication.getApplication().isInited = true;
        accountService = AppLib.getInstance().userMgr;
        // Registers for message 655620, which phoneBindListener treats as a forced phone bind,
        // unless IS_ABROAD_PHONE is set. onDestroy unregisters it.
        if(accountService != null && !GlobalConfig.IS_ABROAD_PHONE){
            VLog.v(TAG, "Register SVR_USER_FORCE_BIND_PHONE");
            accountService.register(655620, phoneBindListener);
        }
    }

    /**
     * 初始化内部和延迟任务
     */
    private void initInnerAndDelayTask(){
        // One worker thread runs initInner and then initDelay in that order, off the UI thread.
        new Thread(){
            @Override
            public void run(){

                // 资源初始化
                VLog.v(TAG, "APP 启动耗时---initInner start  ：" + (System.currentTimeMillis() - startTime));
                initInner();
                VLog.v(TAG, "APP 启动耗时---initInner end  ：" + (System.currentTimeMillis() - startTime));
                initDelay();
            }
        }.start();
    }

    /**
     * 初始化第三方的所有SDK
     */
    private void initVSDK(){

        //百度地图
        VSDK.initBaiduAK(getString(R.string.vyou_baidu_map_key),
                getString(R.string.vyou_baidu_trans_app_id),
                getString(R.string.vyou_baidu_trans_secret));

        /**
         * 在支持第三方SDK的情况下
         */
        if (VerConstant.isSupportThirdSdk()) {
            // The map and share SDKs start only when third-party SDKs are supported, and each
            // start is timed for the log.
            long n = System.currentTimeMillis();
            initBaiduSDK();
            VLog.v(TAG, "initBaiduSDK cost = " + (System.currentTimeMillis() - n));
            n = System.currentTimeMillis();
            initShareSDK();
            VLog.v(TAG, "initShareSDK cost = " + (System.currentTimeMillis() - n));
        }

        VSDK.initS3(getString(R.string.vyou_amazon_s3_cognito_pool_id),
                getString(R.string.vyou_amazon_s3_upload_pre_path),
                getString(R.string.vyou_amazon_s3_bucket_names),
                getString(R.string.vyou_amazon_s3_region));

        VSDK.initQQ(getString(R.string.vyou_qq_cloud_app_id));

        VSDK.initQiniu(getString(R.string.vyou_qiniu_cloud_down_pre_video),
                getString(R.string.vyou_qiniu_cloud_down_pre_other));
        VSDK.initServerUpdate(getString(R.string.vyou_server_update_pre_release),
                getString(R.string.vyou_server_update_pre_beta));

        String pre_http = getString(R.string.vyou_server_api_pre_release_http);
        String pre_https = getString(R.string.vyou_server_api_pre_release_https);
        String pre_https2 = getString(R.string.server_micor_api_pre_release_http);
        String pre_https3 = getString(R.string.server_micor_api_pre_release_https);

        // The abroad flag comes from a resource string and is true only when that string equals
        // "true" exactly.
        VSDK.initServerApi(pre_http, pre_https,
                getString(R.string.vyou_server_api_share_release_https),
                getString(R.string.vyou_server_api_shopping_release_http), "true".equals(getString(R.string.vyou_server_api_pre_release_abroad)),
                pre_https2, pre_https3);

        InitUtils.initUmeng(VApplication.getApplication());

    }

    /**
     * Reads the "type", "msgId" and "detail" string extras; without a type, no message is built.
     * Type 100000 and other positive types become a UserMsg. If the app is not initialized yet, it
     * goes back into the intent as EXTRA_PUSH_MSG with START_FROM_FLAG_PUSH_MSG for
     * initBundleData. Otherwise it is handled now and the activity finishes. A type of zero or
     * less finishes only when the app is already initialized.
     */
    private void parsePushMsg() {
        int type = -1;
        String msgIdStr = getIntent().getStringExtra("msgId");
        String detail = getIntent().getStringExtra("detail");
        if (!StringUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = Integer.parseInt(getIntent().getStringExtra("type"));
            pushMsg = new UserMsg();
            pushMsg.setType(type);
            if (!StringUtils.isEmpty(msgIdStr)) {
                pushMsg.setMsgId(Long.parseLong(msgIdStr));
            }
            if (type == 100000) {
                // 云音消息
                pushMsg.setDetail(detail);
                if (!VApplication.getApplication().isInited) {
                    getIntent().putExtra(EXTRA_START_FROM_FLAG, START_FROM_FLAG_PUSH_MSG);
                    getIntent().putExtra(EXTRA_PUSH_MSG, (Parcelable) pushMsg);
                } else {
                    this.saveYunYinPushMsg();
                }
            } else if (type > 0) {
                if (!VApplication.getApplication().isInited) {
                    getIntent().putExtra(EXTRA_START_FROM_FLAG, START_FROM_FLAG_PUSH_MSG);
                    getIntent().putExtra(EXTRA_PUSH_MSG, (Parcelable) pushMsg);
                } else {
                    this.getRemotePushData();
                    // The detail request is asynchronous; the activity finishes without waiting
                    // for it.
                    this.finish();
                }
            } else {
                if (VApplication.getApplication().isInited) {
                    //异常则直接关闭
                    this.finish();
                }
            }
        }
        VLog.i(TAG, "msgId " + msgIdStr + " type " + type + " detail " + detail);
    }

    /**
     * 云音的消息数据保存
     */
    @SuppressLint("TimberArgCount")
    private void saveYunYinPushMsg() {
        // Stamps the arrival time, passes the message to UserMsgService, stores its detail as a
        // recent private message, and finishes.
        pushMsg.setTime(System.currentTimeMillis());
        // 进入到UserMsgService
        UserMsgService.getInstance().onPushMsgArrive(pushMsg,true);
        // 数据落盘
        AppLib.getInstance().userMgr.storageMgr.msgNao.saveRecentPrivateMsg(pushMsg.getDetailContent(),pushMsg.getTime());
        this.finish();
    }

    /**
     * 拉取推送消息详情
     */
    private void getRemotePushData() {
        // Fetches the message detail by msgId. On success the parsed UserMsg goes to
        // UserMsgService and message 143400 is notified; otherwise only a log line is written.
        String url = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, pushMsg.getMsgId());
        HttpHelper.getInstance().get(TAG, url, NetRequestUtils.getGetParams(), new RawStringCallback() {
            @Override
            public void onSuccess(String response) {
                ServerRst rst = ServerRst.makeObj(200, response, UserMsg.class);
                if (rst.isSuccess() && rst.result != null) {
                    UserMsgService.getInstance().onPushMsgArrive((UserMsg) rst.result,true);
                    UserMsgService.getInstance().notifyMessage(143400,null);
                } else {
                    VLog.i(TAG, "queryUerMsgDetail error:" + pushMsg);
                }
            }
        });
    }

    /**
     * 初始化延迟任务
     */
    private void initDelay(){
        // Runs after initInner on the same worker thread, so initOk() does not wait for any of
        // this.
        initScreen();
        // 初始化MsgHandler
        VApplication.getApplication().initMsgHandler();
        ErrCodeStr.loadErrorInfo(this);
        ErrCodeStr.loadRecommendedOperatorsInfo(this);
        /**
         * Baidu基础SDK服务
         */
        BaiduMapUtils.init(AppLib.getInstance().appContext);
        AppLib.getInstance().initDelay();

        if (VerConstant.isSupportThirdSdk()) {
            // 初始化推送服务
            initPushSDK();
        }
    }

    /**
     * 初始化需要在主线程执行的组件
     */
    private InitStatus initThirdSDK() {
        // Posts initDevMode to the UI thread and returns its InitStatus at once. initDone turns
        // true only once that runnable has run, and initOk() keeps polling until then.
        long n = System.currentTimeMillis();
        VLog.v(TAG, "initThirdSDK start = "+n);
        final InitStatus status = new InitStatus();
        //需要在主线程初始化
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                VApplication.getApplication().initDevMode();
                status.initDone = true;
                VLog.v(TAG, "initThirdSDK cost = " + (System.currentTimeMillis() - n));
            }
        });
        return status;
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        // 根据手机CPU核心数，决定初始化不同大小的线程池。
        int cpuNum = PhoneMgr.getCpuNum();
        // Pool sizes come from the CPU count. With 8 cores, waitSize is round(8/3f) = round(2.67)
        // = 3, and the raw core and max sizes are 24 and 64. Each is then passed through
        // NumUtil.hadleValueRange with the bounds 15–30, 45–60 and 1–5.
        int waitSize = Math.round(cpuNum / 3f);
        int coreSize = NumUtil.hadleValueRange(cpuNum * 3, 15, 30);
        int maxSize = NumUtil.hadleValueRange(cpuNum * 8, 45, 60);
        waitSize = NumUtil.hadleValueRange(waitSize, 1, 5);
        VThreadPool.init(coreSize, maxSize, waitSize);
        // VLog switches to the new pool, set up before the init threads start.
        VLog.setExecutor(VThreadPool.getInstance().getThreadPool());
        VLog.v(TAG, "cpuNum:" + cpuNum + " coreSize:" + coreSize + " maxSize:" + maxSize + " waitSize:" + waitSize);
    }

    /**
     * 判断是否为全面屏
     */
    private void initScreen() {
        // The shorter side counts as width and the longer as height, so orientation does not
        // matter. Example: 1080x2340 gives about 2.17, at least 1.8888888, so IS_FULL_SCREEN is
        // set. 1080x1920 gives about 1.78 and leaves the flag unchanged. This method only ever
        // sets it to true.
        DisplayMetrics dm = DisplayUtils.getDisplaySize(AppLib.getInstance().appContext);
        float width = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        float height = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        float ratio = height / width;
        if (ratio >= 1.8888888f) {
            PhoneMgr.IS_FULL_SCREEN = true;
        }
    }

    /**
     * 初始化ShareSDK
     */
    private void initShareSDK() {
        long n = System.currentTimeMillis();
        ShareUtils.getInstance().init(VApplication.getContext());
        VLog.v(TAG, "ShareUtils.init cost = " + (System.currentTimeMillis() - n));
    }

    private boolean isAndroid5System() {
        VLog.v(TAG, "isAndroid5System android.os.Build.BRAND = " + android.os.Build.BRAND
                + ", android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
        return false;
    }


    /**
     * Jumps only when both canJumpMain and isInitOk hold. When called while paused, it sets
     * canJumpMain so the next onResume calls back here. Example: init finishes while another
     * window covers the splash. onPause has cleared the flag, next() sets it, and onResume then
     * sees it and jumps.
     */
    private void next() {
        if (canJumpMain) {
            if (isInitOk) {
                stepSplashActivity();
            }
        }else{
            canJumpMain = true;
        }
    }

    //向下一跳转
    private void stepSplashActivity() {
        VLog.v(TAG, "splash onresume init done..."+"isCallFinish:"+isCallFinish+" startFrom "+startFrom);
        // The jump paths below set isCallFinish, so a later caller (skip button, ad listener,
        // resume) returns here.
        if (isCallFinish)
        {
            return;
        }

        if(GlobalConfig.isBeltetixCustom()){
            if(isAndroid5System()){
                AppLib.getInstance().resMgr.resetComponentName(getPackageManager(),
                        SPLASH_ACTIVITY,
                        SPLASH_ACTIVITY_DEFAULT,
                        SPLASH_ACTIVITY_UPDATE_ICON);
            }
        }
        // Push launches that were stored before init: type 100000 is saved and the splash closes;
        // other positive types open the main screen and then fetch the message detail.
        if (startFrom == START_FROM_FLAG_PUSH_MSG) { //推送消息处理
            if (pushMsg.getType() == 100000) {//云音事件
                this.saveYunYinPushMsg();
                isCallFinish = true;
            } else if (pushMsg.getType() > 0) {
                jumpIntoMainHome();
                getRemotePushData();//拉取详情
            }
        } else {
            // For other launches: when isRoadEyesVersion() holds and there is no user or a manual
            // logout, the intro opens. If the guide is due and supported, the intro with guide
            // opens and the guide flag is cleared. Otherwise the main screen opens.
            User user = AppLib.getInstance().userMgr.getUser();
            if (GlobalConfig.isRoadEyesVersion() && (user == null || user.isManualLogout)) {
                CommonKtIntents.toIntro(this,true);

                finish();
                isCallFinish = true;
            } else if (VParams.needShowSplashGuide() && GlobalConfig.isSupportNewGuide()) {
                CommonKtIntents.toIntro(this,true, true);
                finish();
                isCallFinish = true;
                VParams.closeShowSplashGuide();
            } else {
                jumpIntoMainHome();
            }
        }
    }

    /**
     * 跳转到HOME页面
     */
    private void jumpIntoMainHome(){

        // Reports an ad event for the shown ad type on a background VRunnable; adType -1 reports
        // nothing.
        VRunnable vRunnable = new VRunnable("addEventAdvert") {
            @Override
            public void vrun() {
                if(adType == 0){
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createAdvertEvent(2, AppLib.getInstance().adService.getBeltetixAdId(), 0, 1, 2));
                }else if(adType == 1){
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createAdvertEvent(1 ,Long.parseLong("104356") ,0 ,1 , 2));
                }
            }
        };
        vRunnable.start();
        Intent startIntent = createMainHomeIntent();
        // CLEAR_TOP removes activities above an existing main screen. is_need_query_ad and any
        // scheme URL go along as extras.
        startIntent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
        startIntent.putExtra("is_need_query_ad",true);
        if (schemeUri != null)
            startIntent.putExtra("extra_dispatch_url",schemeUri.toString());
        // FLAG_FORCE_NOT_FULLSCREEN is set on this window before the switch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        startActivity(startIntent);
        finish();
        isCallFinish = true;
        VLog.v(TAG, "APP 启动耗时---jumpIntoMainHome ：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * isHiCarMode takes priority, then the isYoumeraCustom() variant, else MainActivity.
     */
    private Intent createMainHomeIntent() {
        if (HicarServiceMgr.isHiCarMode) {
            return new Intent(this, HicarMainActivity.class);
        }

        if (GlobalConfig.isYoumeraCustom())
        {
            return new Intent(this, MainYoumeraActivity.class);
        }

        return new Intent(this, MainActivity.class);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent for the launcher checks. The true or
        // false result is not needed, since nothing else runs after it here.
        setIntent(intent);
        VLog.i(TAG, "onNewIntent");
        logLauncherStartState("onNewIntent");
        handleInitializedLauncherStart("onNewIntent");
    }

    /**
     * The timer is nulled after cancelling, so repeated calls do nothing.
     */
    private void stopAdShowTimer() {
        if (null != adShowTimer) {
            adShowTimer.cancel();
            adShowTimer.purge();
            adShowTimer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.v(TAG, "onStop");
    }
    @Override
    protected void onDestroy() {
        VLog.v(TAG, "onDestroy");
        // The receiver exists only if initBaiduSDK registered it in dev mode.
        if(mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }

        //释放AD组件
        if(adHandler != null){
            adHandler.onDestroy();
        }
        stopAdShowTimer();
        stopStepProTimer();
        if(accountService != null) {
            accountService.unRegister(phoneBindListener);
        }
        super.onDestroy();
        // Only the instance that claimed isInitialize releases it, so a finished duplicate cannot
        // reopen startup while another splash is still running.
        if (isInitializeOwner) {
            isInitialize = false;
        }
    }

    /**
     * Counts down whole seconds from AD_SHOW_TIME on a 1 s period, starting at once. With 3, the
     * ticks at 0, 1 and 2 s bring time to 0. The tick at 3 s stops the timer and sets
     * isAdShowTimeEnough.
     */
    private static class AdShowTimerTask extends WeakTimerTask<SplashActivity> {
        private long time = 0;
        public AdShowTimerTask(SplashActivity r, long timeout) {
            super(r);
            this.time = timeout;
        }
        @Override
        protected void onTick(SplashActivity r) {
            if(time <= 0){
                r.stopAdShowTimer();
                r.isAdShowTimeEnough = true;
            }else{
                time--;
            }
        }
    }
    /**
     * 步伐进度计时任务
     */
    private static class StepProTimerTask extends WeakTimerTask<SplashActivity> {
        public StepProTimerTask(SplashActivity r) {
            super(r);
        }

        @Override
        protected void onTick(SplashActivity r) {
            // Each tick advances the ring by stepPro. 100 ticks fill it, and the 101st sets
            // isProgressShowEnd and stops the timer.
            if (r.stepProCount < 100) {
                r.stepProCount++;
                r.adStepProgress.setProgressNotInUiThread((int) (r.stepProCount * r.stepPro));
            } else {
                r.isProgressShowEnd = true;
                r.stopStepProTimer();
            }
        }
    }
    /**
     * 停止步伐计时器
     */
    private void stopStepProTimer() {
        if (null != stepProTimer) {
            stepProTimer.cancel();
            stepProTimer.purge();
            stepProTimer = null;
        }
    }

    /**
     * A helper thread starts the boot-screen ad query and waits at most 600 ms for it. It then
     * posts initAdShow to the UI thread whether or not the query finished, so a slow response
     * cannot hold the splash for the ad.
     */
    private void fetchRemoteAdData(){
        new Thread(() -> {
            try{
                Thread thread_request_ad_data = new Thread(() ->
                        AppLib.getInstance().adService.queryBootScreenServer()
                );
                thread_request_ad_data.start();
                thread_request_ad_data.join(600);
                uiHandler.post(() -> initAdShow());
            }catch(Exception e){
                VLog.e(TAG, "fetchRemoteAdData :" + e.toString());
            }
        }).start();
    }

    private void initView(){
        bgLayout = (ViewGroup)this.findViewById(R.id.bg_layout);
        adLayout = (RelativeLayout) findViewById(R.id.ad_parent);
        ivSplash = (ImageView)this.findViewById(R.id.iv_splash);
        adImage = (ImageView) findViewById(R.id.ad_big_bg);
        ivLogo = (ImageView)this.findViewById(R.id.iv_logo);
        adSkipBtn = (RelativeLayout) findViewById(R.id.ad_skip_btn); // 广告跳过按钮
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        adStepProgress = (CircleProgressView) findViewById(R.id.ad_step_pro); // 广告进度

        videoView = (VariableHWVideoView) findViewById(R.id.video_view);

        // The video and logo are shown only when isFanttikVersion() is false.
        ViewUtils.fillVisibleOrGone(!GlobalConfig.isFanttikVersion(), videoView, ivLogo);
        int splashRes = R.drawable.splash;
        // API 31 and later keep the splash drawable. Older versions show the video's first-frame
        // picture until playVideo hides it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            //SDK31开始使用新的splash样式
            splashRes = R.drawable.splash;
        }
        else
        {
            splashRes = R.drawable.pic_launcher_first_frame;
        }
        ivSplash.setImageResource(splashRes);
	}

    /**
     * Decides the ad on the UI thread after fetchRemoteAdData. In isHiCarMode no ad is shown.
     * adType 0 shows the image ad, reads its show time and starts the show timer. adType 1 hands
     * bgLayout to a third-party splash, and any other value becomes -1 with the logo hidden. Every
     * path sets isLoadFinishRemoteAdData, which waitInitOk requires.
     */
    private void initAdShow() {
        if (HicarServiceMgr.isHiCarMode) {
            // 在车机模式下，不展示广告
            // 设置广告已加载完成
            isLoadFinishRemoteAdData = true;
            return;
        }
        // Values other than 0 and 1 from getAdShowByPosition are treated as no ad below.
        adType = AppLib.getInstance().adService.getAdShowByPosition(1);
        VLog.d(TAG, "adType:" + adType);
        if(adType == 0){
            //初始化搭拍广告位置
            ViewUtils.fillVisibleOrGone(false, ivLogo);
            ViewUtils.fillVisibleOrGone(true, adLayout, adImage);
            GlideUtils.loadSplashAdvertisingImage(this, AppLib.getInstance().adService.getBeltetixAdFileUrl(), adImage);
            AD_SHOW_TIME = AppLib.getInstance().adService.getBeltetixAdShow();
            initAdStepSkipListener();
            startAdShowTimer();
            AppLib.getInstance().adService.setTotalNumbers();
            VLog.v(TAG,"show DDP Ad");
        }else if(adType == 1){
            //使用广点通广告
            //初始化广点通广告位置
            ViewUtils.fillVisibleOrGone(false, adLayout);
            adHandler = ThirdADFactoryProxy.getInstance().createSplash(0, this, bgLayout);

            adHandler.setAdListener(new BelteTixADListener() {
                @Override
                public void onAdLoaded() {
                    ViewUtils.fillVisibleOrGone(false, ivLogo);
                }

                //广告关闭
                @Override
                public void onClose() {
                    // When the ad closes, next() jumps if init is done and the screen is resumed.
                    next();
                }
                @Override
                public void onLoadFail() {
                    // On failure, jump now if init is done; otherwise adType -1 lets
                    // checkInitOkAndJump call next() later.
                    if (isInitOk) {
                        stepSplashActivity();
                    } else {
                        //加载失败，禁用广告
                        adType = -1;
                    }
                }
            });
            VLog.v(TAG,"show tx Ad");
        }else{
            //没有广告，显示默认的logo
            ViewUtils.fillVisibleOrGone(false, ivLogo);
            adType = -1;
        }
        isLoadFinishRemoteAdData = true;
    }

    /**
     * 初始化广告步伐跳过侦听器
     */
    private void initAdStepSkipListener() {
        // The skip button only becomes visible through setStepVisible, which waitInitOk calls
        // after init and ad data are done. A click reports a skip event and jumps.
        adSkipBtn.setOnClickListener(v -> {
            VRunnable vRunnable = new VRunnable("adSkipBtn createAdvertEvent") {
                @Override
                public void vrun() {
                    AppLib.getInstance().reportService.addEvent(
                            CollectionFactory.createAdvertEvent(2,
                                    AppLib.getInstance().adService.getBeltetixAdId(), 0, 1, 1));
                }
            };
            vRunnable.start();
            stepSplashActivity();
        });
        // A tap ends the progress wait so waitInitOk can finish. If init is done and the ad has a
        // link, it opens WebActivity instead and sets isCallFinish to block the normal jump. The
        // push or scheme launch data is carried along so it is not lost.
        adImage.setOnClickListener(v -> {
            isProgressShowEnd = true;
            VLog.d(TAG, "adImageIv.setOnClickListener isInitOk:" + isInitOk);
            VRunnable vRunnable = new VRunnable("adImage createAdvertEvent") {
                @Override
                public void vrun() {
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createAdvertEvent(2, AppLib.getInstance().adService.getBeltetixAdId(), 0, 1, 3));
                }
            };
            vRunnable.start();
            if (isInitOk && !StringUtils.isEmpty(AppLib.getInstance().adService.getBeltetixAdLink())) {
                isCallFinish = true;
                Intent inst = new Intent(this, WebActivity.class);
                inst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inst.putExtra("web_url", AppLib.getInstance().adService.getBeltetixAdLink());
                inst.putExtra("title", AppLib.getInstance().adService.getBeltetixAdRemark());
                // 传递启动方式，不影响PUSH消息、URI消息
                inst.putExtra("is_from_splashactivity_ad",true);
                inst.putExtra("is_need_query_ad",true);
                if (startFrom == START_FROM_FLAG_PUSH_MSG) {
                    inst.putExtra(EXTRA_START_FROM_FLAG, START_FROM_FLAG_PUSH_MSG);
                    inst.putExtra(EXTRA_PUSH_MSG, (Parcelable) pushMsg);
                }else if (startFrom == START_FROM_FLAG_SCHEME) {
                    inst.putExtra(EXTRA_START_FROM_FLAG, START_FROM_FLAG_SCHEME);
                    inst.putExtra(EXTRA_PUSH_MSG, schemeUri);
                }
                startActivity(inst);
                finish();
            }
        });
    }

    /**
     * Counts one screen-ad impression when an ad type was chosen; skipped if the statistics
     * manager is not set.
     */
    private void reportAdShow() {
        if (adType != -1) {
            if (AppLib.getInstance().statisticMgr == null) {
                return;
            }
            AppLib.getInstance().statisticMgr.addStatisticEvent(
                    new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.APP_SCREEN_AD_SHOW));
            VLog.v(TAG, "report screen ad show");
        }
    }

    /**
     * Called from the waiting worker, so the view work is posted. isShowStep makes sure the
     * progress timer starts only once.
     */
    private void setStepVisible() {
        uiHandler.post(() -> {
            if (!isShowStep) {
                isShowStep = true;
                tvSkip.setText(getString(R.string.splash_ad_step_skip));
                adSkipBtn.setVisibility(View.VISIBLE);
                adStepProgress.setMaxProgress(100);
                startStepProTimer();
            }
        });
    }


    /**
     * 启动步伐计时
     */
    private void startStepProTimer() {
        // The ring period is AD_SHOW_TIME*1000/100 ms. With 3 s that is 30 ms per tick, about 3 s
        // for 100 ticks. A value of 0 uses 1000 ms instead, so 10 ms per tick.
        stopStepProTimer();
        stepProTimer = new VTimer("step_pro_time");
        long timeout = AD_SHOW_TIME * 1000;
        if (timeout == 0) {
            timeout = 1000;
        }
        stepPro = 1f;
        stepProTimerTask = new StepProTimerTask(this);
        stepProTimer.schedule(stepProTimerTask, 0, (timeout / 100));
    }

    /**
     * 启动广告显示计时
     */
    private void startAdShowTimer() {
        // Any previous show timer is cancelled first, so only one counts down.
        stopAdShowTimer();
        adShowTimer = new VTimer("ad_show_time");
        adShowTimerTask = new AdShowTimerTask(this,AD_SHOW_TIME);
        adShowTimer.schedule(adShowTimerTask, 0, 1000);
    }

    /**
     * Reads the launch source from extras, defaulting to START_FROM_FLAG_LAUCHER; parsePushMsg may
     * have stored these. Read errors are ignored and leave the defaults.
     */
    private void initBundleData(){
        try {
            startFrom = getIntent().getIntExtra(EXTRA_START_FROM_FLAG, START_FROM_FLAG_LAUCHER);
            if (startFrom == START_FROM_FLAG_PUSH_MSG) {
                pushMsg = (UserMsg) getIntent().getParcelableExtra(EXTRA_PUSH_MSG);
            }
            else if (startFrom == START_FROM_FLAG_SCHEME) {
                schemeUri = (Uri) getIntent().getParcelableExtra(EXTRA_PUSH_MSG);
            }
        } catch (Exception e) {
        }
        VToast.init();
    }

    private void setMultiLanguage() {
        // appUseTimes 1 marks first use. The system language is matched against the supported
        // locales by old ISO code, and the first supported locale is used when nothing matches.
        // Later runs re-apply the saved locale if one exists. If reading the config fails,
        // appUseTimes stays 0 and the saved-locale branch runs.
        int appUseTimes = 0;
        try {
            appUseTimes = AppLib.getInstance().configMgr.config.appUseTimes;
        }catch (Exception e) {
            VLog.d(TAG, "setMultiLanguage 出错，message = " + e.getMessage());
        }
        if (appUseTimes == 1) {
            String curLanguageCode = LanguageUtilsKt.getLanguageOldISOCode(MultiLanguages.getSystemLanguage(this));
            List<Locale> supportLocale = LanguageUtils.getSupportLocale();
            List<String> supportLanguageCode = CollectionUtils.map(supportLocale, LanguageUtilsKt::getLanguageOldISOCode);
            if (supportLanguageCode != null && supportLanguageCode.contains(curLanguageCode)) {
                int index = supportLanguageCode.indexOf(curLanguageCode);
                Locale curLocale = supportLocale.get(index);
                AppLib.getInstance().configMgr.setCurLocal(curLocale);
                VLog.d("MultiLan", "初次设置语言，系统语言中包含 App 支持语言");
            }
            else {
                Locale curLocale = supportLocale.get(0);
                AppLib.getInstance().configMgr.setCurLocal(curLocale);
                VLog.d("MultiLan", "初次设置语言，系统语言中不包含 App 支持语言，直接选用第一个，locale = " + curLocale);
            }
        }
        else {
            Locale locale = AppLib.getInstance().configMgr.getCurLocale();
            if (locale != null) {
                AppLib.getInstance().configMgr.setCurLocal(locale);
            }
        }
    }

    /**
     * Reacts only to 655620. When the user has no temporary contact, it opens phone verification
     * and stops both ad timers. It always returns false.
     */
    private IMsgObserver phoneBindListener = new IMsgObserver() {
        @Override
        public boolean msgArrival(int msgCode, Object msgData) {
            // 服务器要求强制绑定手机号
            if(msgCode == 655620){
                VLog.v(TAG, "msgArrival SVR_USER_FORCE_BIND_PHONE");
                if(accountService != null && !GlobalConfig.IS_ABROAD_PHONE) {
                    User user = accountService.getUser();
                    if(user != null && StringUtils.isEmpty(user.getTemporaryContact())) {
                        VLog.v(TAG, "verifyPhone");
                        SplashActivity.this.verifyPhone();
                        stopAdShowTimer();
                        stopStepProTimer();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Posted through AppLib's globalHandler. VerfyPhoneActivity.activityVisible is set before
     * starting, so repeated messages open only one screen. The splash finishes after starting it.
     */
    private void verifyPhone() {
        AppLib.getInstance().globalHandler.post(new VRunnable("") {
            @Override
            public void vrun() {
                VLog.v(TAG, "isShowing  "+ VerfyPhoneActivity.activityVisible);
                if (VerfyPhoneActivity.activityVisible) {
                    return;
                }
                VerfyPhoneActivity.activityVisible = true;
                Intent intent = new Intent(SplashActivity.this, VerfyPhoneActivity.class);
                intent.putExtra("extra_number", "");
                intent.putExtra("extra_area_code", "");
                intent.putExtra("extra_bind_phone_type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Fade animations on open. On close there is no enter animation, and window_donot_move is used
     * for exit.
     */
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
        return 0;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_donot_move;
    }

    /**
     * Back and Home are consumed so the splash cannot be dismissed during startup; other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, matching onKeyDown.
        return;
    }

}
