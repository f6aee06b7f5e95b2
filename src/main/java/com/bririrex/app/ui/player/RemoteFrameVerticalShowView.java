/*
 * Shows the portrait control bar for remote VOD playback, with microphone, share, snapshot and
 * resolution buttons that all forward clicks to the controller set by setVyRemoteMediaCtrller. It
 * is the counterpart of the landscape overlay: visible in portrait and hidden in landscape,
 * checked at construction and on each configuration change. setDevice must be called before
 * updateShareIcon, which reads the device's VOD state. The mic icon is driven from outside through
 * setMicMuted.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.vcameraclient.R;

/**
 * VOD使用的竖屏界面
 */
public class RemoteFrameVerticalShowView extends RelativeLayout implements View.OnClickListener {
    
    private String logTag = "RemoteFrameVerticalShowView";
    
    private ImageView micBtn, snapshotBtn, shareBtn, devResBtn;
    private VodDevice vodDevice;
    private CameraDevice device;
    private boolean micMuted = false;
    private VyRemoteMediaController mediaCtrller;
    
    public RemoteFrameVerticalShowView(Context contex, AttributeSet attrs) {
        super(contex, attrs);
        inflate(contex, R.layout.remote_frame_vertical_show_view_lay, this);
        initViews(contex);
    }
    
    public void setVyRemoteMediaCtrller(VyRemoteMediaController mediaCtrller) {
        this.mediaCtrller = mediaCtrller;
    }

    private void initViews(Context context) {
        micBtn = (ImageView) findViewById(R.id.menu_player_mic);
        shareBtn = (ImageView) findViewById(R.id.menu_share);
        snapshotBtn = (ImageView) findViewById(R.id.menu_snapshot);
        devResBtn = (ImageView) findViewById(R.id.menu_dev_res);
        
        micBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        snapshotBtn.setOnClickListener(this);
        devResBtn.setOnClickListener(this);
        
        // This is true in landscape, where this bar is hidden.
        boolean currentOrientation = context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
        setVisibility(currentOrientation ? GONE : VISIBLE);
    }
    
    public void setDevice(CameraDevice newDevice){
        device = newDevice;
        vodDevice = newDevice.vodDevice;
    }
    
    public void updateShareIcon() {
        // The share query runs on a background thread through TaskUtils, and the icon is set in
        // onPostExecute on the UI thread.
        TaskUtils.execute(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                boolean isDevShared = false;
                isDevShared = SdkManager.getInstance().vodSdkManager.isDeviceShared(vodDevice) == 0;
                return isDevShared;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                // Public takes precedence over shared: a device with both flags set gets the
                // stranger icon, and one with neither flag gets the normal icon.
                if(vodDevice.isPublic) {
                    shareBtn.setImageResource(R.drawable.player_sel_share_stranger);
                } else if(vodDevice.isShared) {
                    shareBtn.setImageResource(R.drawable.player_sel_share_friends);
                } else {
                    shareBtn.setImageResource(R.drawable.player_sel_share_nor);
                }
            }
        });
    }
    
    public void setMicMuted(boolean isMicMute) {
        Logger.verbose(logTag, "isMute = "+micMuted+", isMicMute = "+isMicMute);
        // Only a real change swaps the icon. With micMuted false, setMicMuted(true) shows the
        // mic-off image and sets the flag, a repeated setMicMuted(true) does nothing, and a first
        // setMicMuted(false) leaves the layout's own image in place.
        if(micMuted != isMicMute) {
            micMuted = isMicMute;
            if (isMicMute) {
                micBtn.setImageResource(R.drawable.player_sel_mic_off);
            } else {
                micBtn.setImageResource(R.drawable.player_sel_mic_on);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Logger.debug(logTag, "onClick");
        mediaCtrller.handleClick(view, null);
    }
    
    /**
     * This is the inverse of setViewVisible on the landscape view, and the next configuration
     * change sets visibility from orientation again.
     */
    public void setHidden(boolean isHidden) {
        setVisibility(isHidden ? GONE : VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean currentOrientation = newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE;
        setVisibility(currentOrientation ? GONE : VISIBLE);
    }
}
