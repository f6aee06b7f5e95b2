/*
 * Sets up process-wide state when the Android app starts. attachBaseContext wraps the base context
 * with the saved app language and initializes parameters and a privacy hook. onCreate then records
 * the singleton and stops early outside the main process. In the main process it initializes state
 * stores, language, toasts, the HTTP country code, Bluetooth LE, crash handling, log formats and
 * subscription status. A debug-only watchdog task posts itself to the main thread and logs stack
 * traces when that post waits too long.
 */
package com.bririrex.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.github.symevik.BleManager;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.Toaster;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.agent.track.AgentTracker;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.utils.GPSGeocoderUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.UiMsgHandler;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.agent.AgentChatActivity;
import com.bririrex.app.ui.agent.AgentEntrySource;
import com.bririrex.app.ui.agent.AiServiceDialogHelper;
import com.bririrex.app.ui.common.ActivityLifecycleHandler;
import com.bririrex.app.ui.common.CrashHandler;
import com.bririrex.app.ui.strategy.MainAndOverseasUtils;
import com.bririrex.app.ui.strategy.MainIntentImpl;
import com.bririrex.app.ui.util.PrivacyProxyUtil;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.AppGlobalPopupHelper;
import com.bririrex.vcameraclient.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

import kotlin.Unit;

public class VApplication extends MultiDexApplication {
    private static final String TAG = "VApplication";

    /**
     * Assigned in onCreate before the main-process check, so getApplication and getContext return
     * null only until onCreate has run.
     */
    private static VApplication mApplication;
    public static VApplication getApplication() {
       return mApplication;
    }
     public static Context getContext() {
        return mApplication;
    }
    private VTimer vTimer;
    public Activity curActivity;
    /**
     * Created in initInner with the looper of the thread running onCreate, so posts run on the
     * main thread; it stays null in non-main processes, and the watchdog posts through it.
     */
    public Handler globalUiHanlder = null;//UI 全局handler
    public UiMsgHandler uiMsgHandler;
    public boolean isInited = false;
    /**
     * initDevMode starts the watchdog only when both this static flag and
     * GlobalConfig.IS_DEBUG_MODE are true.
     */
    public static boolean isInitStrictModeCheck = false;

    private void initFontScale() {
        Resources res = getResources();
        // When the system font size is not the default, app resources get a configuration reset by
        // setToDefaults, whose fontScale is 1, so system font scaling does not reach the app's
        // layouts.
        if(res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
    }

    private void initInner(){
        initFontScale();
        // A Handler built without a looper binds to the calling thread, here the main thread
        // running onCreate.
        globalUiHanlder = new Handler();
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        AppGlobalPopupHelper.init(this);

        initThreadUncaughtException();
        // The builder has no detections enabled, so any earlier VM policy is replaced with an
        // empty one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        //低功耗蓝牙初始化
        BleManager.getInstance().init(VApplication.getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(8000);
    }

    /* 开发者模式初始化*/
    public void initDevMode(){
        //打开strictMode 测试
        if (GlobalConfig.IS_DEBUG_MODE &&isInitStrictModeCheck ) {
            startUIAbilityTest();
        }
    }

    public void initMsgHandler(){
        uiMsgHandler = new UiMsgHandler(this.getContext());
    }

    /**
     * Returning when vTimer already exists keeps repeated initDevMode calls from starting a second
     * watchdog.
     */
    private void startUIAbilityTest(){
        if(vTimer != null){
            return;
        }
        vTimer = new VTimer("VApplication_Fluency_Checker");

        // The task's constructor records the current thread as the one whose stack is dumped, so
        // this must run on the main thread for traces to match the thread being timed.
        mTimerTask timerTask = new mTimerTask("VApplication_Fluency_Checker");
        /*启动UI监测看门狗 */
        vTimer.schedule(timerTask,30, 30);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // These values only feed the debug log below; isEquals compares the first system locale
        // with the saved app language.
        String localeGetDefaultStr = LanguageUtilsKt.getStr(Locale.getDefault());
        Locale configurationLocale = base.getResources().getConfiguration().getLocales().get(0);
        Locale appLanguage = MultiLanguages.getAppLanguage(base);
        boolean isEquals = configurationLocale.equals(appLanguage);
        Log.d("MultiLan","Application attachBaseContext, configurationLocale = " + configurationLocale + ", appLanguage = " + appLanguage + ", localeGetDefaultStr = " + localeGetDefaultStr + ", isEquals = " + isEquals);
        // Wrapping the base context before super makes the app's resources use the saved language;
        // VParams.init runs afterwards on the attached application.
        super.attachBaseContext(MultiLanguages.attach(base));
        VParams.init(this);

        //解决隐私政策弹框START
        PrivacyProxyUtil.initHookPrivacyMethod(base);
       //解决隐私政策弹框END
    }

    @Override
    public void onCreate() {
        // Start time for the startup duration logged at the end of onCreate.
        long sPointTime = System.currentTimeMillis();

        super.onCreate();

        mApplication = this;

        AppLib.getInstance().appContext = this;

        // 非主进程不做后续初始化
        if (!PrivacyProxyUtil.isMainProcess(this)) {
            return;
        }

        //Mode360StateStore
        Mode360StateStore.init();
        VrGyroStateStore.init();

        //初始化国际化
        MultiLanguages.init(this);

        //Toast
        Toaster.init(this);
        Toaster.setView(R.layout.comm_toast_layout);
        HttpTransport.setCountryCode(DevnetMgr.getCountryCodeStatic(this));
        String localeGetDefaultStr = LanguageUtilsKt.getStr(Locale.getDefault());
        String appLanStr = LanguageUtilsKt.getStr(MultiLanguages.getAppLanguage(this));
        Log.d("MultiLan","初始化语种切换框架，localeGetDefaultStr = " + localeGetDefaultStr + "，appLanStr = " + appLanStr);

        MainAndOverseasUtils.iMainAndOverseasIntent = new MainIntentImpl();
        initInner();
        GPSGeocoderUtils.getInstance().init(this);

        //VLog
        TimeZone tz = TimeZone.getDefault();
        // A fixed en-US locale keeps the digits ASCII whatever the app language is; both formats
        // use the device's default time zone, and the file format gives 14-digit names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss.SSS", new Locale("en","US"));
        simpleDateFormat.setTimeZone(tz);
        SimpleDateFormat simpleDateFormatFile = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en","US"));
        simpleDateFormatFile.setTimeZone(tz);
        VLog.updateFormat(simpleDateFormat,simpleDateFormatFile);
        VLog.v(TAG,"TimeZone.getDefault():"+tz);

        // 初始化全局订阅管理器
        GlobalSubscriptionManager.INSTANCE.init(this);

        // 注册 Agent 订阅状态提供者
        AgentTracker.INSTANCE.setSubStatusProvider(() ->
                (GlobalSubscriptionManager.isSubscribed() || GlobalSubscriptionManager.hasLocalActiveSubscription()) ? "paid" : "free");
        // Milliseconds spent in onCreate since sPointTime.
        VLog.v(TAG, "APP 启动耗时--- onCreate：" + (System.currentTimeMillis() - sPointTime));
    }

    @Override
    public void onTerminate() {
        // 结束进程时关闭 Agent
        try {
            // The exception is caught so that super.onTerminate still runs.
            AppLib.getInstance().agentMgr.shutdownIfNeeded();
        } catch (Exception e) {
            VLog.e(TAG, "onTerminate: shutdownIfNeeded failed", e);
        }
        super.onTerminate();
    }

    /**
     * Each tick on the timer thread either waits for the previous post to run or posts this task
     * to the main thread; when the main thread runs it, run only marks idle. The timer thread is
     * told apart by its name, which must equal threadName.
     */
    class mTimerTask extends TimerTask{
        Thread targetThread;
        String threadName;
        /**
         * Time of the latest post to the main thread; elapsedMillis is measured from it.
         */
        long tickStartMillis = System.currentTimeMillis();
        long lastReportMillis;
        long elapsedMillis;
        /*是否空闲，是否可以往ui线程的消息队列投递post*/
        boolean idle = true;
        /*判定为繁忙的阈值*/
        int busyThresholdMs = 200;
        /*  检测的频率*/
        int sampleIntervalMs = 30;
        /**
         * Waits of at least this many ms also show a toast, and reports are spaced at least this
         * far apart.
         */
        int tooBusyMs = 500;
        mTimerTask(String threadName) {
            this.threadName = threadName;
            this.targetThread =Thread.currentThread();
        }

        /*检测UI线程有否太繁忙*/
        void checkBusy(){
            // Example: if the post is still pending after 350 ms, that is at least 200 and nothing
            // was reported yet, so a trace is logged; the next report comes at 850 ms or later,
            // and since 850 is at least 500, a toast is shown too.
            elapsedMillis = System.currentTimeMillis() - tickStartMillis;
            if(elapsedMillis < busyThresholdMs)
                return;

            if (lastReportMillis != 0 &&
                    (System.currentTimeMillis() - lastReportMillis) < tooBusyMs) {
                return;
            }

            lastReportMillis = System.currentTimeMillis();
            if (elapsedMillis < tooBusyMs) {
                VLog.e(TAG, "Main_Thread too busy(ms): " + elapsedMillis + "\n" + LogcatUtils.getThreadTrace(targetThread));
            } else {
                VLog.e(TAG, "Main_Thread too busy(ms): " + elapsedMillis + "\n" + LogcatUtils.getThreadTrace(targetThread));
                VToast.makeLong("Main_Thread too busy(ms): " + elapsedMillis);
            }
        }

        @Override
        public void run() {
            // Only the timer thread samples and posts; any other caller is the main thread running
            // the posted task.
            if (Thread.currentThread().getName().equals(threadName)) {
                //之前投递的消息还未被UI线程执行，循环检测繁忙程度
                while(!idle) {
                    //调试中，一个是慢函数会导致等很长，另外是断点调试卡在某行
                    if (Debug.isDebuggerConnected())
                        return;

                    checkBusy();
                    //休眠反反复复检测，感知其他线程的繁忙程度
                    TimeUtils.sleep(sampleIntervalMs);
                }
                // While a debugger is attached, no new post is made, so breakpoints do not trigger
                // reports.
                if (Debug.isDebuggerConnected())
                    return;

                idle = false;
                // Cleared so the first report of a new post is not throttled by the previous one.
                lastReportMillis = 0;
                tickStartMillis = System.currentTimeMillis();
                globalUiHanlder.post(this);
            } else {
                // UI线程执行到投递的消息，标记为空闲
                idle = true;
            }
        }
    }

    /*错误处理*/
    public void initThreadUncaughtException(){
        // exit clears isInited, destroys AppLib and ends the process with status 0.
        // sendErrorToServer logs the message, increments the crash count and saves logcat to the
        // log folder, restoring the original network only when AppLib has finished initializing.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this, new CrashHandler.CrashHandleAble() {
            @Override
            public void exit() {
                isInited = false;
                AppLib.getInstance().destroy();
                System.exit(0);
            }
            @Override
            public void sendErrorToServer(String errMsg) {
                VLog.v(TAG, errMsg);
                //recode crash num
                AppLib.getInstance().configMgr.recordCrashNum();
                LogcatUtils.saveLogcat2File(VLog.FolderPath);
                //恢复原始网络
                if (AppLib.getInstance().isInit()) {
                    AppLib.getInstance().phoneMgr.netMgr.restoreOriginalNetwork(true);
                }
            }
        }));
        // Undeliverable Rx errors are only logged here instead of going on to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(t -> {
            VLog.e(TAG, "rx ErrorHandler ", t);
        });
    }

    public void onAppInitialized(){
        // The click is tracked before the check, so it is counted even when the check stops entry;
        // a null activity is only logged.
        AppLib.getInstance().floatingBallMgr.setOnBallClickListener((activity) -> {
            if (activity != null) {
                VLog.d(TAG,"floatingball onclick, currentActivity="+activity.getClass().getSimpleName());
                String sourcePage = AgentEntrySource.resolveTrackSourcePage(activity);
                AgentTracker.trackEntryClick(sourcePage);
                // 检查通过后再进入 Agent 会话
                AiServiceDialogHelper.INSTANCE.checkAndProceed(activity, () -> {
                    // The entry source is resolved only after the check passes; Unit.INSTANCE is
                    // returned because the callback is a Kotlin function type.
                    AgentEntrySource source = AgentEntrySource.fromActivity(activity);
                    VLog.d(TAG,"floatingball entrySource="+source.name());
                    AgentChatActivity.start(activity, source, sourcePage);
                    return Unit.INSTANCE;
                });
            } else {
                VLog.d(TAG,"floatingball onclick, but activity is null");
            }
        });
    }


    public void setCurActivity(Activity activity) {
        this.curActivity = activity;
        // The store manager's context is updated only when phoneMgr and storeMgr already exist; a
        // null activity is passed through.
        if (null != AppLib.getInstance().phoneMgr && null != AppLib.getInstance().phoneMgr.storeMgr) {
            AppLib.getInstance().phoneMgr.storeMgr.setContext(activity);
        }
    }

}
