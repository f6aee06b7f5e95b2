/*
 * Background task that fetches a device's RTMP address. doInBackground asks the outer view's
 * vodService for it off the main thread, and onPostExecute, on the main thread, either starts
 * playback or restores the button with a failure toast.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15$1$2 extends AsyncTask<Object, Integer, Object> {
    
    final OnRoadNearbyHandlerView$15$1 this$2;
    
    OnRoadNearbyHandlerView$15$1$2(OnRoadNearbyHandlerView$15$1 parent) {
        this$2 = parent;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return queryRtmpUrl(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRtmpUrlLoaded((String)result);
    }
    
    protected String queryRtmpUrl(Object... params) {
        return this$2.this$1.this$0.vodService.getRtmpUrl(this$2.this$1.val$vodDevice);
    }
    
    protected void onRtmpUrlLoaded(String rtmpUrl) {
        // Null and empty results both count as failure and leave the view as it was before the
        // click: status text gone, action button visible.
        if(rtmpUrl == null || StringUtils.isEmpty(rtmpUrl)) {
            ToastUtils.show(R.string.camera_vod_failed_text);
            this$2.this$1.this$0.statusText.setVisibility(android.view.View.GONE);
            this$2.this$1.this$0.actionButton.setVisibility(android.view.View.VISIBLE);
        }
        else {
            // The address is stored on the device object first, so a later click that finds a
            // non-empty rtmpUrl skips this fetch and starts the player directly.
            this$2.this$1.val$vodDevice.rtmpUrl = rtmpUrl;
            this$2.this$1.this$0.startVodPlayer(this$2.this$1.val$vodDevice);
        }
    }
}
