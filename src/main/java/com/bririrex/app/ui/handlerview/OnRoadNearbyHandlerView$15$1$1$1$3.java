/*
 * Runnable that reports a failed playback start: after the failure toast, the outer view's status
 * text is set to 8 (View.GONE) and its action button to 0 (View.VISIBLE).
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15$1$1$1$3 implements Runnable {
    
    final OnRoadNearbyHandlerView$15$1$1$1 this$4;
    
    OnRoadNearbyHandlerView$15$1$1$1$3(OnRoadNearbyHandlerView$15$1$1$1 parent) {
        this$4 = parent;
    }
    
    public void run() {
        ToastUtils.show(R.string.camera_vod_failed_text);
        this$4.this$3.this$2.this$1.this$0.statusText.setVisibility(8);
        this$4.this$3.this$2.this$1.this$0.actionButton.setVisibility(0);
    }
}
