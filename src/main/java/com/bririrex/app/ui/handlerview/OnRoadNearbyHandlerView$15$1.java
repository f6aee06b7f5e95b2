/*
 * Background task that loads a device's share info after a play tap and then picks how playback
 * goes on. doInBackground may log the user into the cloud service before querying vodService;
 * onPostExecute stores the result on the device object and branches: a device that is not sharing
 * gets a connection check and a further task, a share list of 10 or more users offers a retry, a
 * missing RTMP address is fetched by a second task, and otherwise the player starts. Each failure
 * branch hides the status text and shows the action button again.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.VodDevShareInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15$1 extends AsyncTask<Object, Integer, Object> {
    
    final OnRoadNearbyHandlerView$15 this$1;
    final User val$user;
    
    OnRoadNearbyHandlerView$15$1(OnRoadNearbyHandlerView$15 parent, User user) {
        this$1 = parent;
        val$user = user;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return queryShareInfo(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onShareInfoLoaded((VodDevShareInfo) result);
    }
    
    protected VodDevShareInfo queryShareInfo(Object... params) {
        Logger.info("OnRoadNearbyHandlerView", "querySharedInfoByCid");
        // Login runs only when the user is not registered with topvdn and getLoginStatus() returns
        // 0, and it happens here off the main thread, before the share query.
        if (!val$user.isRegisterTopvdn() && SdkManager.getInstance().cloudManager.getLoginStatus() == 0) {
            SdkManager.getInstance().cloudManager.login(val$user.cloudName,val$user.cloudPassword);
        }
        return this$1.this$0.vodService.getShareInfo(this$1.val$vodDevice);
    }
    
    protected void onShareInfoLoaded(VodDevShareInfo vodDevShareInfo) {
        // A null result keeps whatever shareInfo the device already had and only logs an error, so
        // the checks below read that earlier value.
        if (vodDevShareInfo != null)
            this$1.val$vodDevice.shareInfo = vodDevShareInfo;
        else 
            Logger.error("OnRoadNearbyHandlerView", "querySharedInfoByCid return null");
        this$1.this$0.setWaitText(this$1.val$vodDevice.isSharing());
        Logger.debug("OnRoadNearbyHandlerView", "vodDevice.isSharing():" + this$1.val$vodDevice.isSharing());
        if (!this$1.val$vodDevice.isSharing()) {
            if (!SdkManager.getInstance().cloudManager.isConnected()) {
                ToastUtils.show(R.string.camera_vod_failed_text);
                this$1.this$0.statusText.setVisibility(View.GONE);
                this$1.this$0.actionButton.setVisibility(View.VISIBLE);
            }
            else {
                TaskUtils.execute(new OnRoadNearbyHandlerView$15$1$1(this));
            }
        } else {
            Logger.debug("OnRoadNearbyHandlerView", "vodDevice.shareInfo.getShareUserList().size():" + this$1.val$vodDevice.shareInfo.getShareUserList().size());
            // Ten or more share users block playback: with 10 users the retry toast appears and
            // the action button is relabeled with the retry text instead of starting the player.
            if (this$1.val$vodDevice.shareInfo.getShareUserList().size() >= 10) {
                ToastUtils.show(R.string.onroad_nearby_click_retry_text);
                this$1.this$0.statusText.setVisibility(View.GONE);
                this$1.this$0.actionButton.setText(R.string.camera_vod_retry_text);
                this$1.this$0.actionButton.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("OnRoadNearbyHandlerView", "vodDevice.rtmpUrl:" + this$1.val$vodDevice.rtmpUrl);
                if(StringUtils.isEmpty(this$1.val$vodDevice.rtmpUrl)) {
                    TaskUtils.execute(new OnRoadNearbyHandlerView$15$1$2(this));
                } else {
                    Logger.info("OnRoadNearbyHandlerView", "---1-----startVodPlayerActivity(vodDevice)---");
                    this$1.this$0.startVodPlayer(this$1.val$vodDevice);
                }
            }
        }
    }
}
