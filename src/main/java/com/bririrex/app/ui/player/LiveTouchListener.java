/*
 * On finger lift, when the time crop bar is enabled, it shows that bar in place of the normal one
 * and closes the seek popups, returning false so the touch still reaches the view.
 */
package com.bririrex.app.ui.player;

import android.view.MotionEvent;
import android.view.View;

class LiveTouchListener implements View.OnTouchListener {

    LiveMediaCtrller controller;
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (controller.isShowTimeCropBar&&controller.timeCropSeekBar!=null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            controller.timeCropSeekBar.setVisibility(View.VISIBLE);
            controller.normalBar.setVisibility(View.INVISIBLE);
            controller.dismissPopView();
        }
        return false;
    }
}
