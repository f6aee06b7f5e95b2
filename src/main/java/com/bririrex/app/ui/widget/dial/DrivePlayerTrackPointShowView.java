/*
 * Shows a row of animated icons for driving track events and removes each one after a countdown.
 * Events arrive through msgArrival and are posted to messageHandler. refreshPointLayout then
 * either adds a new icon for the event type to trackPointll and starts that type's timer, or
 * extends the countdown already running by 6 ticks. Each timer task decrements its type's counter
 * under the view's monitor and, once the counter is at or below zero, sends a cancel message; the
 * handler then stops the timer, removes the icon and clears its field. The five types keep
 * separate icon, timer and counter fields, so their lifetimes are independent.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.vcameraclient.R;

public class DrivePlayerTrackPointShowView extends LinearLayout implements IMsgObserver {

    /**
     * Message codes for messageHandler, one per event type. Each one tells the handler which icon
     * to remove and which timer to stop.
     */
    private static final int ACC_IV_CANCEL = 0;
    private static final int BRAKE_IV_CANCEL = 1;
    private static final int TURN_IV_CANCEL = 2;
    private static final int CAPTURE_IV_CANCEL = 3;
    private static final int PROPERTY_IV_CANCEL = 4;
    private LinearLayout trackPointll;
    private ImageView pointAccIv,pointBrakeIv,pointTurnIv,pointCaptureIv,pointPropertyIv;
    /**
     * One timer per event type. A timer is non-null only between its start method and its stop
     * method, which resets the field to null.
     */
    private VTimer accPointTvTimer,brakeTimer,turnTimer,captureTimer,propertyTimer;
    private Context context;
    /**
     * Remaining ticks for each icon. refreshPointLayout and the timer tasks read and write these
     * counters only while holding this view's monitor.
     */
    private long accIvTime,brakeIvTime,turnIvTime,captureIvTime,propertyIvTime;

    public DrivePlayerTrackPointShowView(Context context) {
        super(context);
        initView(context);
    }

    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        // Inflates the layout with this view as its parent. trackPointll is the container that
        // every icon is added to and removed from.
        View.inflate(context, R.layout.widget_player_track_point_layout, this);
        trackPointll = (LinearLayout) findViewById(R.id.track_ponint_ll);
    }

    /**
     * Synchronized on this, which is the same monitor the timer tasks lock, so adding 6 to a
     * counter cannot interleave with a decrement. Each type has at most one icon, and the null
     * check on its field decides between creating the icon and extending its countdown. Types
     * other than 5, 6, 4, 3 and 2 match no case and change nothing.
     */
    private synchronized void refreshPointLayout(TrackPointData trackPointData){
        int sportType = trackPointData.type;
        // 5: accelerate, 6: brake, 4: turn, 3: capture, 2: property
        switch(sportType){
            // First acceleration event: the counter starts at 6 and the icon is added. Example:
            // each tick decrements the counter, so it goes 6, 5 … 0 over six ticks, and the
            // seventh tick sees 0 and sends ACC_IV_CANCEL.
            case 5:
                if(pointAccIv == null){
                    accIvTime = 6;
                    pointAccIv = new ImageView(getContext());
                    // The drawable is cast to AnimationDrawable and start() is called, because an
                    // AnimationDrawable set on an ImageView does not play on its own.
                    pointAccIv.setImageResource(R.drawable.sport_player_accelerate_anim);
                    ((AnimationDrawable)pointAccIv.getDrawable()).start();
                    trackPointll.addView(pointAccIv);
                    startAccTimerCounter();
                }else{
                    // A repeat event while the icon is showing only extends the countdown.
                    // Example: if the counter is 3 when a second event arrives, it becomes 9, so
                    // the icon stays for ten more ticks, counting the tick that sends the cancel.
                    accIvTime += 6;
                }
                break;
            case 6:
                // The brake, turn, capture and property cases below follow the same
                // create-or-extend pattern, each with its own fields and timer.
                if(pointBrakeIv == null){
                    brakeIvTime = 6;
                    pointBrakeIv = new ImageView(getContext());
                    pointBrakeIv.setImageResource(R.drawable.sport_player_brake_anim);
                    ((AnimationDrawable)pointBrakeIv.getDrawable()).start();
                    trackPointll.addView(pointBrakeIv);
                    startBrakeTimerCounter();
                }else{
                    brakeIvTime += 6;
                }
                break;
            case 4:
                if(pointTurnIv == null){
                    turnIvTime = 6;
                    pointTurnIv = new ImageView(getContext());
                    pointTurnIv.setImageResource(R.drawable.sport_player_turn_anim);
                    ((AnimationDrawable)pointTurnIv.getDrawable()).start();
                    trackPointll.addView(pointTurnIv);
                    startTurnTimerCounter();
                }else{
                    turnIvTime += 6;
                }
                break;
            case 3:
                if(pointCaptureIv == null){
                    captureIvTime = 6;
                    pointCaptureIv = new ImageView(getContext());
                    pointCaptureIv.setImageResource(R.drawable.sport_player_capture_anim);
                    ((AnimationDrawable)pointCaptureIv.getDrawable()).start();
                    trackPointll.addView(pointCaptureIv);
                    startCaptureTimerCounter();
                }else{
                    captureIvTime += 6;
                }
                break;
            case 2:
                if(pointPropertyIv == null){
                    propertyIvTime = 6;
                    pointPropertyIv = new ImageView(getContext());
                    pointPropertyIv.setImageResource(R.drawable.sport_player_property_anim);
                    ((AnimationDrawable)pointPropertyIv.getDrawable()).start();
                    trackPointll.addView(pointPropertyIv);
                    startPropertyTimerCounter();
                }else{
                    propertyIvTime += 6;
                }
                break;
        }

    }

    /**
     * Stops any earlier acceleration timer first, so only one task at a time counts down
     * accIvTime. It then schedules SportAccTimerTask on a fresh VTimer, with 0 and 1000 as the
     * start and repeat intervals.
     */
    private void startAccTimerCounter(){
        stopAccTimerCounter();
        accPointTvTimer = new VTimer("sport_acc_");
        accPointTvTimer.schedule(new SportAccTimerTask(this), 0, 1000);
    }

    /**
     * Cancels and purges the timer, then nulls the field. The start methods and the handler can
     * therefore call this repeatedly, and it does nothing when no timer is running.
     */
    private void stopAccTimerCounter(){
        if (accPointTvTimer != null){
            accPointTvTimer.cancel();
            accPointTvTimer.purge();
            accPointTvTimer = null;
        }
    }

    private void startBrakeTimerCounter(){
        stopBrakeTimerCounter();
        brakeTimer = new VTimer("sport_brake_");
        brakeTimer.schedule(new SportBrakeTimerTask(this), 0, 1000);
    }

    private void stopBrakeTimerCounter(){
        if (brakeTimer != null){
            brakeTimer.cancel();
            brakeTimer.purge();
            brakeTimer = null;
        }
    }

    private void startTurnTimerCounter(){
        stopTurnTimerCounter();
        turnTimer = new VTimer("sport_turn_");
        turnTimer.schedule(new SportTurnTimerTask(this), 0, 1000);
    }

    private void stopTurnTimerCounter(){
        if (turnTimer != null){
            turnTimer.cancel();
            turnTimer.purge();
            turnTimer = null;
        }
    }

    private void startCaptureTimerCounter(){
        stopCaptureTimerCounter();
        captureTimer = new VTimer("sport_capture_");
        captureTimer.schedule(new SportCaptureTimerTask(this), 0, 1000);
    }

    private void stopCaptureTimerCounter(){
        if (captureTimer != null){
            captureTimer.cancel();
            captureTimer.purge();
            captureTimer = null;
        }
    }

    private void startPropertyTimerCounter(){
        stopPropertyTimerCounter();
        propertyTimer = new VTimer("sport_property_");
        propertyTimer.schedule(new SportPropertyTimerTask(this), 0, 1000);
    }

    private void stopPropertyTimerCounter(){
        if (propertyTimer != null){
            propertyTimer.cancel();
            propertyTimer.purge();
            propertyTimer = null;
        }
    }

    /**
     * Locks the view so that reading and decrementing accIvTime cannot race with
     * refreshPointLayout adding 6. The task only sends a message and never touches views; removing
     * the icon is left to messageHandler.
     */
    private static final class SportAccTimerTask extends WeakTimerTask<DrivePlayerTrackPointShowView> {

        SportAccTimerTask(DrivePlayerTrackPointShowView obj) {
            super(obj);
        }

        @Override
        protected void runTask(DrivePlayerTrackPointShowView obj) {
            synchronized (obj) {
                // The counter never drops below zero here. Once it reaches zero, every tick until
                // the handler stops the timer sends another ACC_IV_CANCEL.
                if(obj.accIvTime <= 0){
                    obj.messageHandler.sendEmptyMessage(ACC_IV_CANCEL);
                }else{
                    --obj.accIvTime;
                }
            }
        }

    }

    /**
     * The brake, turn, capture and property tasks mirror the acceleration task, each with its own
     * counter and message code.
     */
    private static final class SportBrakeTimerTask extends WeakTimerTask<DrivePlayerTrackPointShowView> {

        SportBrakeTimerTask(DrivePlayerTrackPointShowView obj) {
            super(obj);
        }

        @Override
        protected void runTask(DrivePlayerTrackPointShowView obj) {
            synchronized (obj) {
                if(obj.brakeIvTime <= 0){
                    obj.messageHandler.sendEmptyMessage(BRAKE_IV_CANCEL);
                }else{
                    --obj.brakeIvTime;
                }
            }
        }

    }

    private static final class SportTurnTimerTask extends WeakTimerTask<DrivePlayerTrackPointShowView> {

        SportTurnTimerTask(DrivePlayerTrackPointShowView obj) {
            super(obj);
        }

        @Override
        protected void runTask(DrivePlayerTrackPointShowView obj) {
            synchronized (obj) {
                if(obj.turnIvTime <= 0){
                    obj.messageHandler.sendEmptyMessage(TURN_IV_CANCEL);
                }else{
                    --obj.turnIvTime;
                }
            }
        }

    }

    private static final class SportCaptureTimerTask extends WeakTimerTask<DrivePlayerTrackPointShowView> {

        SportCaptureTimerTask(DrivePlayerTrackPointShowView obj) {
            super(obj);
        }

        @Override
        protected void runTask(DrivePlayerTrackPointShowView obj) {
            synchronized (obj) {
                if(obj.captureIvTime <= 0){
                    obj.messageHandler.sendEmptyMessage(CAPTURE_IV_CANCEL);
                }else{
                    --obj.captureIvTime;
                }
            }
        }

    }

    private static final class SportPropertyTimerTask extends WeakTimerTask<DrivePlayerTrackPointShowView> {

        SportPropertyTimerTask(DrivePlayerTrackPointShowView obj) {
            super(obj);
        }

        @Override
        protected void runTask(DrivePlayerTrackPointShowView obj) {
            synchronized (obj) {
                if(obj.propertyIvTime <= 0){
                    obj.messageHandler.sendEmptyMessage(PROPERTY_IV_CANCEL);
                }else{
                    --obj.propertyIvTime;
                }
            }
        }

    }

    /**
     * As a field initializer, the handler is created before the constructor body calls initView,
     * so it exists before any timer can send to it. Each cancel case stops the timer before
     * removing the icon, so that timer stops producing cancel messages. It then nulls the icon
     * field, so the next event of that type creates a fresh icon and timer.
     */
    WeakHandler messageHandler = new WeakHandler<DrivePlayerTrackPointShowView>(this){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case ACC_IV_CANCEL:
                    stopAccTimerCounter();
                    trackPointll.removeView(pointAccIv);
                    pointAccIv = null;
                    break;
                case BRAKE_IV_CANCEL:
                    stopBrakeTimerCounter();
                    trackPointll.removeView(pointBrakeIv);
                    pointBrakeIv = null;
                    break;
                case TURN_IV_CANCEL:
                    stopTurnTimerCounter();
                    trackPointll.removeView(pointTurnIv);
                    pointTurnIv = null;
                    break;
                case CAPTURE_IV_CANCEL:
                    stopCaptureTimerCounter();
                    trackPointll.removeView(pointCaptureIv);
                    pointCaptureIv = null;
                    break;
                case PROPERTY_IV_CANCEL:
                    stopPropertyTimerCounter();
                    trackPointll.removeView(pointPropertyIv);
                    pointPropertyIv = null;
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to event code 721157 while attached; onDetachedFromWindow unregisters the
        // same observer.
        AppLib.getInstance().trackMgr.register(721157,this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLib.getInstance().trackMgr.unRegister(this);
    }

    /**
     * Only code 721157 is acted on. The refresh is posted to messageHandler, so adds and the
     * handler's removals go through one queue in order. Any exception is logged and dropped rather
     * than propagated, including one caused by a null obj or by an obj that is not a
     * TrackPointData.
     */
    @Override
    public boolean msgArrival(int what, final Object obj) {
        if(what == 721157){
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        refreshPointLayout((TrackPointData)obj);
                    }catch(Exception e){
                        VLog.e("DrivePlayerTrackPointShowView", e);
                    }
                }
            });
        }
        return false;
    }

}
