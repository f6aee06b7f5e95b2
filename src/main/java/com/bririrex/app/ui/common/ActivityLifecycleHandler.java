/*
 * Tracks whether the whole app is in the foreground or background by counting started activities
 * across all activities. Whenever the count leaves zero, it may open a full-screen ad through
 * checkShowAd. Whenever the count returns to zero, it records when the app left the foreground.
 * Both changes update the static state and are reported to PreviewStatisticsMgr. The recorded exit
 * time is shared with checkShowAd, which uses it to space ads out.
 */
package com.bririrex.app.ui.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.advertising.model.ThirdAdvertising;
import com.bririrex.app.sdk.bz.advertising.service.IIgnoreAdShowComponent;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.OpenScreenADActivity;
import com.bririrex.app.ui.activity.SplashActivity;

import java.util.List;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks{
    private final static String TAG = "ActivityLifecycleHandle";
    public  static final int STATE_BACK_TO_FRONT = 0;
    public  static final int STATE_FRONT_TO_BACK = 1;
    /**
     * Public and static, so other code can read the latest foreground or background change without
     * holding this handler.
     */
    public static int state = STATE_BACK_TO_FRONT;
    /** 启动个数 */
    private int activityCount = 0;
    /**
     * Wall-clock millis when the count last reached zero; it stays 0 until the first trip to the
     * background, so the frequency check cannot block an ad before then.
     */
    private long lastExitFrontTime;
    @Override
    public void onActivityStopped(Activity activity) {
        // A stop can follow another activity's start, so zero here means no activity of the app is
        // still started.
        activityCount--;
        if (activityCount == 0) {
            // 应用进入后台
            lastExitFrontTime = System.currentTimeMillis();
            state = STATE_FRONT_TO_BACK;
            VLog.d(TAG, "应用进入后台");
            PreviewStatisticsMgr.getInstance().intoBackground();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // Only the change from zero to one counts as coming to the foreground; moving between the
        // app's own activities keeps the count above zero.
        if (activityCount == 1) {
            // 应用进入前台
            state = STATE_BACK_TO_FRONT;
            // Runs before intoForeground, using the exit time saved by the previous trip to the
            // background.
            checkShowAd(activity);
            VLog.d(TAG, "应用进入前台");
            PreviewStatisticsMgr.getInstance().intoForeground();
        }
    }
    private void checkShowAd(Activity activity){
        // A splash screen is already showing at start-up, so no ad is launched on top of it.
        if(activity instanceof SplashActivity){
            return;
        }
        if(HicarServiceMgr.isHiCarMode ||!VApplication.getApplication().isInited){
            return;
        }
        //从其他应用进入，且手机有网络
        if(ignoreAdShowComponent()){
            return;
        }
        // An ad needs network access, so the check stops when the phone is offline.
        if(!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()){
            return;
        }
        ThirdAdvertising advertising = AppLib.getInstance().adService.getShowThirdAdByPosition(4);
        int platform = AppLib.getInstance().adService.getThirdType(advertising);
        // Only platform type 1 goes on to the ad screen; any other type returned for this position
        // stops here.
        if(platform != 1){
            return;
        }
        // frequency is a gap in minutes; for example, with 5 the gap is 300000 ms, so coming back
        // after 2 minutes (120000 ms) shows no ad. A frequency below 1 turns the throttle off.
        if(advertising.frequency >= 1){
            long interval = System.currentTimeMillis() - lastExitFrontTime;
            if(interval < advertising.frequency *60*1000L){
                return;
            }
        }
        VLog.d(TAG,"navigationAdSplash "+platform);
        OpenScreenADActivity.navigationAdSplash(activity,platform);
    }
    private boolean ignoreAdShowComponent(){
        List<AppCompatActivity> mActivities = AbsActionbarActivity.mActivities;
        // Walks from the newest activity down, skipping any that is null, finishing or destroyed.
        for (int index = mActivities.size() - 1; index >= 0; index--) {
            AppCompatActivity abs = mActivities.get(index);
            if(abs == null || abs.isFinishing() || abs.isDestroyed()){
                continue;
            }
            // One activity that opts out is enough to suppress the ad.
            if(abs instanceof IIgnoreAdShowComponent){
                VLog.d(TAG,"ignoreComponent"+abs.getClass());
                return true;
            }
            List<Fragment> fragmentList = abs.getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragmentList){
                // A fragment opts out only if it implements the interface and also reports itself
                // visible, so hidden pages in the same activity do not block the ad.
                if(fragment instanceof  IIgnoreAdShowComponent && fragment.getUserVisibleHint()){
                    VLog.d(TAG,"ignoreComponent"+fragment.getClass());
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
