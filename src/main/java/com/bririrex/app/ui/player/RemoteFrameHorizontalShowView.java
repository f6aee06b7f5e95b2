/*
 * Shows the landscape overlay for remote VOD playback: a stop-share button, a GPS status icon, the
 * elapsed share time and the network flow used. It is visible only in landscape, which is checked
 * when the view is built and again on each configuration change, and callers can override that
 * with setViewVisible. setDevice must be called before updateGpsStatus, startShareTimer or
 * updateFlowUsed, since they read the device's VOD state. setVyRemoteMediaCtrller must be called
 * before the button is clicked, because clicks go straight to that controller.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.vcameraclient.R;

import java.util.TimerTask;

/**
 * VOD使用的横屏界面
 */
public class RemoteFrameHorizontalShowView extends RelativeLayout implements View.OnClickListener {
    
    private String logTag = "RemoteFrameHorizontalShowView";
    
    private ImageView stopShareBtn, gpsStatusView;
    private TextView vodTimeView, vodFlowView;
    private VodDevice vodDevice;
    private CameraDevice device;
    private VyRemoteMediaController mediaCtrller;
    private CountdownTimer shareTimer;
    private boolean landscape = true;
    private AnimationDrawable gpsAnimation;

    private void initViews(Context context) {
        inflate(context, R.layout.remote_frame_horizontal_show_view, this);
        stopShareBtn = (ImageView) findViewById(R.id.stop_share_btn);
        gpsStatusView = (ImageView) findViewById(R.id.gps_status_iv);
        vodTimeView = (TextView) findViewById(R.id.vod_time);
        vodFlowView = (TextView) findViewById(R.id.vod_networkflow);
        
        stopShareBtn.setOnClickListener(this);
        
        // The orientation is read once here at inflation, and onConfigurationChanged keeps it in
        // step afterwards.
        landscape = context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
        Logger.debug(logTag, "init isLandscape"+landscape);
        setVisibility(landscape ? VISIBLE : GONE);
    }

    public void setDevice(CameraDevice newDevice){
        device = newDevice;
        vodDevice = newDevice.vodDevice;
    }

    @Override
    public void onClick(View view) {
        // The controller receives the clicked view, so it decides what the stop-share button does.
        mediaCtrller.handleClick(view, null);
    }
    
    public void setVyRemoteMediaCtrller(VyRemoteMediaController mediaCtrller) {
        this.mediaCtrller = mediaCtrller;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(logTag, "onConfigurationChanged newConfig.orientation:"+newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setVisibility(landscape ? VISIBLE : GONE);
    }
    
    /**
     * This overrides the orientation rule only until the next configuration change, which sets
     * visibility from orientation again.
     */
    public void setViewVisible(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }
    
    public void updateGpsStatus() {
        // States 0 and 3 hide the icon, 1 shows a static icon and 2 shows a blinking one. Any
        // other value leaves the icon as it was.
        if(vodDevice.gpsState == 0 ||vodDevice.gpsState == 3) {
            gpsStatusView.setVisibility(GONE);
        } else if(vodDevice.gpsState == 1){
            gpsStatusView.setVisibility(VISIBLE);
            // Stops an animation left running from an earlier state 2 report before the static
            // image replaces it.
            if(gpsAnimation != null&& gpsAnimation.isRunning()){
                gpsAnimation.stop();
            }
            // GPS不正常，显示静态图标
            gpsStatusView.setImageResource(R.drawable.gps_status_unnor);
        } else if(vodDevice.gpsState == 2) {          
            // GPS数据异常，显示闪烁动画
            gpsStatusView.setVisibility(VISIBLE);
            // Each state 2 report reloads the drawable and restarts it, and setOneShot(false)
            // keeps it looping until a state 1 report stops it.
            gpsAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.gps_status_animation);
            gpsAnimation.setOneShot(false);
            gpsStatusView.setImageDrawable(gpsAnimation);          
            gpsAnimation.start();
        }
    }

    public void startShareTimer(){
        // Cancelling any previous timer first keeps only one ticking, so repeated starts do not
        // stack updates.
        stopShareTimer();
        shareTimer = new CountdownTimer("share_time_counter");
        shareTimer.schedule(new TimerTask() {
            public void run() {
                // The task runs on the timer's thread, so the text change is posted to the
                // application's handler instead of touching the TextView directly.
                VApplication.getApp().handler.post(new Runnable() {
                    public void run() {
                        vodTimeView.setText(vodDevice.shareInfo.getLocalScanTimeDura());              
                    }
                });
            }
        }, 0, 1000);
    }

    public void stopShareTimer(){
        if(null != shareTimer){
            shareTimer.cancel();
            shareTimer = null;
        }
      }
    
    public void updateFlowUsed() {
        // Refreshes the text once per call, and nothing in this view repeats it the way the share
        // timer repeats the time.
        vodFlowView.setText(vodDevice.shareInfo.getFlowUsedStr());
    }
    
    /**
     * Inflation and the orientation check happen here, so the child views exist as soon as the
     * constructor returns.
     */
    public RemoteFrameHorizontalShowView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews(paramContext);
    }


}
