/*
 * Runnable that shows the playback failure toast and puts the outer nearby view back to its idle
 * look, hiding the status text (8 is View.GONE) and showing the action button (0 is View.VISIBLE).
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15$1$1$1$4$1 implements Runnable {
    
    final OnRoadNearbyHandlerView$15$1$1$1$4 this$5;
    
    OnRoadNearbyHandlerView$15$1$1$1$4$1(OnRoadNearbyHandlerView$15$1$1$1$4 parent) {
        this$5 = parent;
    }
    
    public void run() {
        ToastUtils.show(R.string.camera_vod_failed_text);
        this$5.this$4.this$3.this$2.this$1.this$0.statusText.setVisibility(8);
        this$5.this$4.this$3.this$2.this$1.this$0.actionButton.setVisibility(0);
    }
}
