/*
 * Tracks battery level and screen-on/lock state through two broadcast receivers registered in
 * init, and reports changes via PhoneMgr.notifyMessage with fixed message codes. Battery changes
 * are forwarded at once when they differ from the cached copy. Screen and run-state changes go
 * through one-second delayed pool tasks that report the state seen when the delay ends. init must
 * run before any getter, receiver or destroy, because it creates the service handles and cached
 * models the rest read. Getters hand out fresh model objects rather than the cached ones.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.model.VPatteryInfo;
import com.bririrex.app.sdk.bz.phone.model.VScreenLockInfo;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class StatusMgr extends AbsMgr {

    private static final String TAG                   = "StatusMgr";
    private VPatteryInfo        patteryInfo;
    private VScreenLockInfo        screenLockInfo;
    private PhoneMgr            phoneMgr;
    private KeyguardManager     keyguardMgr;
    private ActivityManager     activityMgr;
    /**
     * Starts true and is rewritten only by the delayed task in updateRunSceneStatus, so it reads
     * true until that task has run once.
     */
    private boolean isLastBgRun  = true; 
    /**
     * 锁屏定时执行监听标记
     */
    private static boolean tagLockScene               = true;
    /**
     * Set while a lock-scene task is pending and cleared by that task on a pool thread; volatile
     * so the receiver thread sees the reset.
     */
    private volatile boolean    isUpdateLockScreenStatus;

    /**
     * 后台运行定时执行监听标记
     */
    private static boolean tagRunScene                = true;
    private Context context;
    
    /**
     * Receives battery broadcasts and notifies only when the reading differs from the cached
     * patteryInfo according to VPatteryInfo.equals.
     */
    private BroadcastReceiver patteryRec =  new BroadcastReceiver() {
        
        // Reused scratch object: it is compared first, then copied field by field into the cached
        // info, so the cached object itself is never replaced.
        private VPatteryInfo newInfo = new VPatteryInfo();
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                // Missing extras fall back to level 0, scale 100 and unknown status.
                this.newInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                this.newInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                this.newInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                if(!this.newInfo.equals(patteryInfo)){
                    StatusMgr.this.patteryInfo.level = this.newInfo.level;
                    StatusMgr.this.patteryInfo.scale = this.newInfo.scale;
                    StatusMgr.this.patteryInfo.status = this.newInfo.status;
                    
                    // Sends a copy from getPatteryInfo, so listeners cannot change the cached
                    // values.
                    StatusMgr.this.phoneMgr.notifyMessage(131073, getPatteryInfo());
                }
            }
        }
    };
    
    /**
     * Handles screen off, screen on and user-present broadcasts; user-present leaves isScrrenOn
     * unchanged but still refreshes the lock flag and schedules a report.
     */
    private BroadcastReceiver lockStateRecv =  new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                screenLockInfo.isScrrenOn = false;
                
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                screenLockInfo.isScrrenOn = true;
            }
            
            // The lock flag is read from KeyguardManager on every action rather than inferred from
            // the action itself.
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            
            if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            }
            
            updateLockScreenStatus();
        }
    };

    public StatusMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }

    /**
     * Seeds the cached screen state once at init; any failure is swallowed and leaves the
     * VScreenLockInfo defaults in place.
     */
    private void initLockScreenStatus() {
        try {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE); 
            // PowerManager.isScreenOn is invoked by reflection; if it throws, the lock-flag read
            // and the first report are skipped too.
            Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
            screenLockInfo.isScrrenOn = (Boolean)isScreenOn.invoke(pm);
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            updateLockScreenStatus();
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns true when the current process is not at foreground importance or the keyguard is
     * restricting input. Example: a foreground process with the screen locked still returns true
     * because the keyguard term is ORed in.
     */
    private boolean isBgRun(boolean isProcess, String packages) {
        if(StringUtils.isEmpty(packages))
            packages = context.getPackageName();

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills importance for the calling process.
        ActivityManager.getMyMemoryState(process);
        boolean isBgRun = (isProcess ? process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        boolean isKeyguardRestrictedInput = keyguardMgr.inKeyguardRestrictedInputMode();
        VLog.i(TAG, "process.importance: " + process.importance + "  RestrictedInputMode: " + isKeyguardRestrictedInput);
        isBgRun = isBgRun || isKeyguardRestrictedInput;
        return isBgRun;
    }
    
    /**
     * Must follow init, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    public void destroy() {
        this.context.unregisterReceiver(this.patteryRec);
        this.context.unregisterReceiver(this.lockStateRecv);
    }


    public VPatteryInfo getPatteryInfo() {
        return new VPatteryInfo(patteryInfo.level, patteryInfo.scale, patteryInfo.status);
    }
    
    /**
     * Finds this app's entry by comparing each running process name with the package name; returns
     * null when the list is null or empty or when no name matches exactly.
     */
    public ActivityManager.RunningAppProcessInfo getProcessInfo() {
        String pkg = context.getPackageName();
        ActivityManager.RunningAppProcessInfo process = null;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityMgr.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty())
            return null;
        Iterator<ActivityManager.RunningAppProcessInfo> appIterator = appProcesses.iterator();
        while (appIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = appIterator.next();
            if (info.processName.equals(pkg)) {
                process = info;
                break;
            }
        }
        return process;
    }
    
    /**
     * Screen-on comes from the cached state, but the lock flag is read live at call time.
     */
    public VScreenLockInfo getScreenLockInfo() {
        boolean isLocking = keyguardMgr.inKeyguardRestrictedInputMode();
        return new VScreenLockInfo(screenLockInfo.isScrrenOn, isLocking);
    }
    
    /**
     * Service handles and cached models are created before the receivers are registered because
     * the receivers and initLockScreenStatus dereference them.
     */
    @Override
    public void init() {
        this.keyguardMgr = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
        this.activityMgr = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        
        this.patteryInfo = new VPatteryInfo();
        this.screenLockInfo = new VScreenLockInfo();
        
        IntentFilter patteryIF = new IntentFilter();
        patteryIF.addAction(Intent.ACTION_BATTERY_CHANGED);

        IntentFilter lockStateIF = new IntentFilter();
        lockStateIF.addAction(Intent.ACTION_SCREEN_OFF);
        lockStateIF.addAction(Intent.ACTION_SCREEN_ON);
        lockStateIF.addAction(Intent.ACTION_USER_PRESENT);
        lockStateIF.setPriority(800);
        
        AndroidCompatUtils.registerReceiver(this.context, patteryRec, patteryIF);
        AndroidCompatUtils.registerReceiver(this.context, lockStateRecv, lockStateIF);

        // Runs last so keyguardMgr and screenLockInfo already exist; it schedules the first lock
        // report.
        initLockScreenStatus();
    }

    public boolean isBgRunning() {
        return isBgRun(false, null);
    }
    
    public boolean isLastBgRun() {
        return isLastBgRun;
    }
    
    public boolean isProcessBgRunning() {
        return isBgRun(true, null);
    }

    /**
     * Coalesces lock events: while one task is pending further calls return at once, and the task
     * reads the state after its one-second sleep, so events arriving during the wait show up in
     * that single report.
     */
    private void updateLockScreenStatus() {
        if (isUpdateLockScreenStatus) {
            return;
        }
        isUpdateLockScreenStatus = true;
        // Flipping the static tag and capturing it lets the task skip its report if the tag
        // changed while it slept.
        tagLockScene = !tagLockScene;
        VThreadPool.start(new VRunnable("update_lock_scene_status") {
            boolean lastScene = tagLockScene;
            @Override
            public void vrun() {
                TimeUtils.sleep(1000);
                if (tagLockScene == lastScene) {
                    phoneMgr.notifyMessage(131074, getScreenLockInfo());
                }
                // Cleared whether or not the report was sent, so the next event can schedule a new
                // task.
                isUpdateLockScreenStatus = false;
            }
        });
    }
    
    /**
     * Each call flips tagRunScene and starts a task capturing the new value; after one second a
     * task reports only if the tag still matches. Example: two calls 300 ms apart flip the tag to
     * false then true; the first task wakes, sees true against its false and stays silent, and
     * only the second reports.
     */
    public void updateRunSceneStatus() {
        tagRunScene = !tagRunScene;
        try {
            VThreadPool.start(new VRunnable("update_run_scene_status") {
                boolean lastScene = tagRunScene;
                @Override
                public void vrun() {
                    TimeUtils.sleep(1000);
                    if (tagRunScene == lastScene) {
                        // 当前后台运行状态
                        boolean isBgRun = isBgRunning();
                        isLastBgRun = isBgRun;
                        // The payload is negated, so true means the app is in the foreground.
                        phoneMgr.notifyMessage(131075, !isLastBgRun(),false);
                    }
                }
            });
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

}
