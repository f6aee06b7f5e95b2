/*
 * Click handler for a device's play button on the nearby view. A logged-out user is sent to
 * LogonActivity, while a logged-on user sees the button swapped for a waiting status and the
 * share-info task starts with that user. That task and its follow-up tasks put the button back on
 * failure.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15 implements View.OnClickListener {
        
        final OnRoadNearbyHandlerView this$0;
        final VodDevice val$vodDevice;
        
        OnRoadNearbyHandlerView$15(OnRoadNearbyHandlerView handlerView, VodDevice vodDevice) {
            this$0 = handlerView;
            val$vodDevice = vodDevice;
        }   

        @Override
        public void onClick(View v) {
            Logger.info("OnRoadNearbyHandlerView", "livebroadcastBtn onClick");
            User currentUser = SdkManager.getInstance().userManager.getCurrentUser();
            // A null current user and a user whose isLogon is false are handled alike.
            if(currentUser == null || !currentUser.isLogon) {
                ToastUtils.showLong(R.string.user_need_logon);
                Intent intent = new Intent(this$0.activity, LogonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this$0.activity.startActivity(intent);
            }
            else {
                // Hiding the button before the task starts means it cannot be tapped again while
                // the query runs; later steps show it again on failure.
                this$0.actionButton.setVisibility(View.GONE);
                this$0.statusText.setVisibility(View.VISIBLE);
                this$0.setWaitText(true);
                TaskUtils.execute(new OnRoadNearbyHandlerView$15$1(this, currentUser));
            }
        }
    }
