/*
 * Abstract wrapper around a WaitingDialog without a progress bar that counts down once a second
 * and hands each remaining value to a subclass. show(n) stores n and starts a VTimer. The timer
 * task posts n, n-1, …, 0 through a WeakHandler, then cancels itself once the count goes below
 * zero. The dismiss methods cancel the timer and hide the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Message;

import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;

import java.util.TimerTask;

public abstract class CountdownDlg {
    public static final int UPDATE_REBOOT_WAIT_DLG_SHOW = 6688;
	private WaitingDialog waitDlg;
    
    private VTimer timer;
    private int residueTime ;
    
    private WeakHandler<CountdownDlg> uiHandler = new WeakHandler<CountdownDlg>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_REBOOT_WAIT_DLG_SHOW:
                    // The value is carried in the message, as it was when the message was sent.
                    if(msg.arg1 >= 0)
                        onCountdown(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };
    
    public abstract void onCountdown(int remaining);
    
    public CountdownDlg(Context context, String promptText){
        waitDlg = new WaitingDialog(context, "delay_operate_dlg", promptText);
        waitDlg.setProgressBarVisible(false);
    }
    
    private void initTimer(){
        timer = new VTimer("delay_operate_wait_timer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Local copy, so a dismiss() on another thread that nulls the field cannot leave t
                // null between the check and cancel().
                VTimer t = timer;
                if (t == null)
                    return;

                // After show(3), the ticks at 1 s, 2 s, 3 s and 4 s post 3, 2, 1 and 0. At 5 s the
                // count is -1, so the timer is cancelled.
                if (residueTime < 0) {
                    t.cancel();
                } else {
                    uiHandler.sendMessage(uiHandler.obtainMessage(UPDATE_REBOOT_WAIT_DLG_SHOW, residueTime, 0));
                }
                residueTime--;
            }
        }, 1000, 1000);
    }

    public void dismiss(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        waitDlg.dismiss();
    }

    public void dismissAndCleanResidueTime(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        waitDlg.dismiss();
        // Unlike dismiss(), which keeps the last count (possibly -1), this makes getResidueTime()
        // return 0 afterwards.
        residueTime = 0;
    }

    public int getResidueTime(){
        return residueTime;
    }
    
    public void show(int recognitionExceed){
        residueTime = recognitionExceed;
        initTimer();
        waitDlg.show(recognitionExceed);
    }
    
    public void updateText(String text) {
        waitDlg.updateText(text);
    }
}
