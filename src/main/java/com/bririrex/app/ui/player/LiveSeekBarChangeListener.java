/*
 * Passes seek bar events of the live player to its controller. During a user drag on a shown
 * controller, each change posts message 2 with the target date and UPDATE_TIME_FROM_BAR. Drag
 * start and end go to the controller's touch handlers.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.widget.SeekBar;

import com.bririrex.app.ui.widget.TimeSeekbar;

class LiveSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    LiveMediaCtrller controller;
    
    @Override
	public void onProgressChanged(SeekBar slideBar, int progress, boolean fromUser) {
		if (!fromUser || !controller.isShowing()) {
			// We're not interested in programmatically generated changes to
			// the progress bar's position.
			return;
		}
        controller.seekTick = 0;
        Message newMsg = controller.handler.obtainMessage();
        newMsg.what = 2;
        // At or past the maximum the bar means live, so Integer.MAX_VALUE is sent instead of a
        // date.
        if(progress >= controller.seekBar.getMax()){
            newMsg.arg1 = Integer.MAX_VALUE;
        }else {
            newMsg.arg1 = (int) ((TimeSeekbar) controller.seekBar).getCurDateByProgress(progress);
            if(newMsg.arg1 == 0)newMsg.arg1=(int) (System.currentTimeMillis() / 1000);
        }
        newMsg.arg2 = LiveMediaCtrller.UPDATE_TIME_FROM_BAR;
        controller.handler.sendMessage(newMsg);
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.onStartTrackingTouchExt(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.onStopTrackingTouchExt(seekBar);

    }
}
