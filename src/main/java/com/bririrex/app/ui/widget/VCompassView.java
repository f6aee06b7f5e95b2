/*
 * Shows a compass dial that turns smoothly toward a target bearing, with a text giving the sector
 * name and the rounded degrees. setDirection stores the target and a step of one fortieth of the
 * remaining angle, then starts the background runnable unless one is already flagged as running.
 * That runnable posts a message every 40 ms while the current angle differs from the target. The
 * handler adds the step, clamps at the target and redraws. After about ten seconds without
 * movement the runnable ends, and onFinished restarts it if the angle still differs.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

import java.lang.ref.WeakReference;

/**
 * 罗盘控件
 */
public class VCompassView extends LinearLayout {
    /**
     * Serves both as the number of steps per turn and as the tick delay in ms, so a turn takes
     * about 40 × 40 ms = 1.6 s.
     */
    private static final int UPDATE_RATE = 40; // 角度更新频率
    private static final int HANDLER_ID = 6688;
    private ImageView pointer; // 指针样式
    private ImageView dial; // 表盘
    private TextView text; // 描述
    private Context mContext;
    private String[] directions;


    private volatile float curDegrees; // 当前度数
    private float updateDegress; // 每次更新度数
    private volatile float aimDegress; // 目标度数

    private volatile boolean isUpdating = false; // 是否正在更新

    public VCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curDegrees = 0;
        aimDegress = 0;
        init(context);
    }
    /**
     *  设置目标方位
     * @param angle 目标方位角度
     */
    public void setDirection(float angle)
    {
        aimDegress = angle;
        // Example: turning from 0 to 80 gives a step of 2 per tick. A new target recomputes the
        // step from the current angle.
        updateDegress = (aimDegress - curDegrees)/UPDATE_RATE;
        startUpdateThread();
    }

    private void init(Context context){
        mContext = context;
        View.inflate(mContext, R.layout.widget_compass_layout, this);
        pointer= (ImageView) findViewById(R.id.pointer_img);
        dial= (ImageView) findViewById(R.id.dial_img);
        text= (TextView) findViewById(R.id.desc_text);
        directions= mContext.getResources().getStringArray(R.array.compass_direction_desc);
        updateDial();
    }


    public WeakHandler<VCompassView> uiHandler = new WeakHandler<VCompassView>(this){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ID)
            {
                // The step is added before clamping. Once the sign of the step shows the target
                // was passed, curDegrees snaps to aimDegress, which ends the worker's inner loop.
                curDegrees+= updateDegress;
                if (updateDegress == 0)
                {
                    curDegrees = aimDegress;
                }
                //增加过程
                if(updateDegress > 0 )
                {
                    if (curDegrees > aimDegress)
                    {
                        curDegrees = aimDegress;
                    }
                }
                //减小过程
                else {
                    if (curDegrees < aimDegress)
                    {
                        curDegrees = aimDegress;
                    }
                }
                updateDial();
            }
        }
    };

    private synchronized void startUpdateThread()
    {
        // Under synchronized, the flag stops a second runnable from starting while one is flagged
        // as running.
        if (isUpdating)
        {
            return;
        }
        isUpdating = true;
        CompassViewProgressRunnable runnable =new CompassViewProgressRunnable(this,"view_progress");
        VThreadPool.start(runnable);
    }

    private static final class CompassViewProgressRunnable extends VRunnable
    {
        int maxCount = 10000;
        int elapsed = 0;
        /**
         * A weak reference, so the pooled runnable does not keep the view reachable by itself.
         */
        WeakReference viewRef;
        public CompassViewProgressRunnable(VCompassView view,String name)
        {
            super(name);
            viewRef = new WeakReference(view);
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            VCompassView view = (VCompassView)viewRef.get();
            if (view != null )
            {
                view.isUpdating = false;
                // Rechecks after clearing the flag, in case a new target arrived after the loop's
                // last check.
                if (view.curDegrees != view.aimDegress)
                {
                    view.startUpdateThread();
                }
            }
        }

        @Override
        public void vrun() {
            if (viewRef.get() != null )
            {
                while (elapsed < maxCount)
                {
                    while ((((VCompassView)viewRef.get()).curDegrees)!=(((VCompassView)viewRef.get()).aimDegress))
                    {
                        elapsed = 0;
                        ((VCompassView)viewRef.get()).uiHandler.sendEmptyMessage(HANDLER_ID);
                        TimeUtils.sleep(UPDATE_RATE);
                    }
                    // Idle time grows by 200 ms per pass and resets on any movement, so reaching
                    // 10000 ends the loop after about 10 s without change.
                    elapsed+=200;
                    TimeUtils.sleep(200);
                }
            }
        }
    }

    private void updateDial()
    {
        if(null != dial)
        {
            dial.setRotation(-curDegrees);
            // Rounding, then mod 360, picks the directions entry. Exact 0, 90, 180 and 270 take
            // indices 0, 2, 4 and 6, and each range between them takes the next odd index, so 45
            // gives 1 and 300 gives 7.
            int degrees = Math.round(curDegrees);
            degrees = degrees % 360;
            int index = 0;
            if (degrees == 0)
            {
                index = 0;
            }else if(degrees < 90)
            {
                index = 1;
            }else if(degrees == 90)
            {
                index = 2;
            }else if(degrees < 180)
            {
                index = 3;
            }else if(degrees == 180)
            {
                index = 4;
            }else if(degrees < 270)
            {
                index = 5;
            }else if(degrees == 270)
            {
                index = 6;
            }else if(degrees < 360)
            {
                index = 7;
            }
            text.setText(directions[index]+degrees+"°");

        }
    }


}
