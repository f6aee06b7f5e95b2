/*
 * Animated speedometer needle: setSpeed picks a target angle and a per-tick step, and a pooled
 * worker thread posts a message to uiHandler every 40 ms until the current angle reaches the
 * target. Each message advances curDegrees by one step, clamps it at the target and redraws the
 * needle and label. One degree of rotation equals one speed unit, capped at 260. The worker stays
 * alive for up to 10 seconds without movement and restarts itself if a new target arrives just as
 * it exits. The isUpdating flag, guarded by the view's monitor, keeps at most one worker running
 * per view.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

import java.lang.ref.WeakReference;

/**
 * 描述：速度表控件，内部存在耗时操作，运用时尽量减少控件数量
 *
 */
public class VSpeedDialView extends LinearLayout{
    /**
     * What of the Message the worker posts each tick; handleMessage ignores every other value.
     */
    private static final int HANDLER_ID = 6688;
    /**
     * Used both as the sleep in milliseconds between ticks and as the number of steps a move is
     * split into, so each move takes about 40 × 40 ms = 1.6 s.
     */
    private static final int UPDATE_RATE = 40;
    /**
     * Highest angle the needle turns to; a larger speed still shows in the text but the needle
     * stops here.
     */
    private static final float MAX_SPEED = 260;

    private ImageView pointer, dial;
    private TextView text;
    private Context mContext;
    /** 速度表上的实际速度 */
    private float aimSpeed = 0;
    /** 单次转动角度 */
    private float updateDegress = 0;
    /** 要转动到的角度 */
    private float aimDegress = 0;
    /** 当前角度 */
    private float curDegrees = 0;
    /** 指针是否处于刷新状态 */
    private boolean isUpdating = false;
    /** 当前使用单位 */
    private int lengthUnit = 0;

    public WeakHandler<VSpeedDialView> uiHandler = new WeakHandler<VSpeedDialView>(this){
        @Override
        public void handleMessage(Message msg) {
            // Each message moves the needle one step; the clamps below make the final tick land
            // exactly on aimDegress even when the step does not divide the distance evenly.
            if(msg.what == HANDLER_ID){
                curDegrees += updateDegress;
                //最后一次执行校正指针
                if(updateDegress == 0){
                    // A zero step means no movement was requested, so the needle snaps straight to
                    // the target.
                    curDegrees = aimDegress;
                }
                //防止走过头
                if(updateDegress > 0){
                    // Moving up, e.g. step 2.5 from 99 toward 100: 101.5 is clamped back to 100.
                    if(curDegrees > aimDegress){
                        curDegrees = aimDegress;
                    }
                }else {
                    // Moving down or with a zero step, any value below the target is raised to it.
                    if(curDegrees < aimDegress){
                        curDegrees = aimDegress;
                    }
                }
                updateDial();
            }
        }
    };

    /**
     * Synchronized with onFinished's block on the same view, so the flag check and the flag set
     * cannot interleave with the worker clearing it.
     */
    private synchronized void startUpdateThread(){
        //防止重复启动
        if(isUpdating){
            return;
        }
        isUpdating = true;
        VThreadPool.start(new SpeedRunnable("speed_thread", this));
    }

    /**
     * 描述：指针和速度更新进程
     *
     */
    private static final class SpeedRunnable extends VRunnable {
        private WeakReference<VSpeedDialView> weakReference;
        /**
         * Milliseconds the worker may sit idle before exiting; elapsed is reset to zero whenever
         * the needle moves.
         */
        int limit = 10*1000;
        int elapsed = 0;
        public SpeedRunnable(String threadName, VSpeedDialView aimView) {
            super(threadName);
            this.weakReference = new WeakReference<VSpeedDialView>(aimView);
        }

        @Override
        public void vrun() {
            if(weakReference.get() == null){
                return;
            }
            // The outer loop polls every 200 ms for a new target; the inner loop ticks every 40 ms
            // while the needle is away from it.
            while (elapsed< limit) {
                VSpeedDialView view = weakReference.get();
                if(view == null){
                    return;
                }
                // Reads the view's fields from this worker thread and only sends messages; all
                // field updates and drawing happen in uiHandler on the UI side.
                while(view.curDegrees != view.aimDegress){
                    view.uiHandler.sendEmptyMessage(HANDLER_ID);
                    TimeUtils.sleep(UPDATE_RATE);
                    elapsed = 0;
                }
                //若超过10秒无刷新，则跳出
                elapsed += 200;
                TimeUtils.sleep(200);
            }
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            VSpeedDialView view = weakReference.get();
            if(view == null){
                return;
            }
            synchronized (view) {
                view.isUpdating = false;
            }
            // If setSpeed ran after the loop exited but before isUpdating was cleared, its
            // startUpdateThread returned early; this restarts the worker so that target is still
            // reached.
            if(view.curDegrees != view.aimDegress){
                view.startUpdateThread();
            }
        }
    }

    public VSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates the dial layout into this LinearLayout, so the three child views below exist
        // before they are looked up.
        View.inflate(mContext, R.layout.widget_speed_dial_layout, this);
        pointer = (ImageView) findViewById(R.id.pointer_img);
        dial = (ImageView) findViewById(R.id.dial_img);
        text = (TextView) findViewById(R.id.desc_text);
        // Draws the needle at 0 degrees and the label for speed 0 before any setSpeed call.
        updateDial();
        //设置表盘背景图，避免重复设置
        if(lengthUnit != GlobalConfig.getLengthMetric()){
            lengthUnit = GlobalConfig.getLengthMetric();
            updateDialBg();
        }
    }

    /**
     * 描述：更新当前指针角度
     *
     */
    private void updateDial() {
        if (pointer != null) {
            pointer.setRotation(curDegrees);

            // While the needle is moving, the label follows the needle angle; once it arrives it
            // shows the real speed, which may be above the 260 cap.
            float finalSpeed = aimSpeed;
            if(curDegrees != aimDegress){
                finalSpeed = curDegrees;
            }

            // The speed is multiplied by 1000 and truncated to an int before MapUtils formats it.
            text.setText(MapUtils.formatSpeed((int)(finalSpeed*1000), true));
        }
    }

    /**
     * 描述：更新表盘
     *
     */
    private void updateDialBg() {
        // If neither unit check passes, the dial image is left unchanged.
        if(GlobalConfig.isUseMetricUnit()){
            this.dial.setImageResource(R.drawable.widget_speed_dial);
        }else if(GlobalConfig.isUseEnglishUnit()){
            this.dial.setImageResource(R.drawable.widget_speed_dial_english);
        }
    }

    public void setSpeed(float speed) {
        // The input is passed through LengthUtils.getKmOrMile before use, so the target is in the
        // configured length unit.
        aimSpeed = (float) LengthUtils.getKmOrMile(speed);
        aimDegress = Math.min(aimSpeed, MAX_SPEED);
        // Splits the remaining distance into 40 steps, e.g. from 0 to 100 each tick adds 2.5; a
        // later call recomputes the step from wherever the needle is.
        updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
        startUpdateThread();

        // Compared against the unit recorded in init, so the background image is set again on each
        // call while the configured unit differs from it.
        if(lengthUnit != GlobalConfig.getLengthMetric()){
            updateDialBg();
        }
    }
}
