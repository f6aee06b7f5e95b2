/*
 * Runnable that shows the playback failure toast, then reaches the outer nearby view through the
 * parent chain to hide its status text (8 is View.GONE) and reveal its action button (0 is
 * View.VISIBLE).
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.vcameraclient.R;

class OnRoadNearbyHandlerView$15$1$1$1$2 implements Runnable {
    
    final OnRoadNearbyHandlerView$15$1$1$1 this$4;
    
    OnRoadNearbyHandlerView$15$1$1$1$2(OnRoadNearbyHandlerView$15$1$1$1 parent) {
        this$4 = parent;
    }
    
    public void run() {
        ToastUtils.show(R.string.camera_vod_failed_text);
        this$4.this$3.this$2.this$1.this$0.statusText.setVisibility(8);
        this$4.this$3.this$2.this$1.this$0.actionButton.setVisibility(0);
    }
}
