/*
 * Floating badge showing a coupon total and its expiry. updateInfo hides it when the sum is not
 * positive. Otherwise it shows the amount as an integer and either an expiry date, when a day or
 * more remains, or a live HH:mm:ss countdown. The countdown runs on a WeakHandler that, once a
 * second, works out the time left from deadlineTimestamp and sends itself another message while
 * the view is visible, hiding the view when time runs out. Any setVisibility other than VISIBLE,
 * detachment, pause and destroy all call uiHandler.destroy(). resume restarts ticking only when a
 * countdown is active. A click opens MineCouponActivity only after setTotal(true) and only from an
 * Activity context.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.pistore.coupon.activity.MineCouponActivity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class PiStoreCouponFloatView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "PiStoreCouponFloatView";
    private final TextView timeTv;
    private final TextView valueTv;

    /**
     * Used to print a millisecond duration as a time of day; with the GMT+0 zone set in the
     * constructor, 3,661,000 ms reads 01:01:01. Durations of 24 hours or more would wrap, which is
     * why the countdown is used only for less than a day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private boolean isTotal;
    private boolean isCountDown;
    private long deadlineTimestamp;

    private final WeakHandler<PiStoreCouponFloatView> uiHandler = new WeakHandler<PiStoreCouponFloatView>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // At or past the deadline the view is hidden; the setVisibility override then also
            // destroys the handler.
            long duration = deadlineTimestamp - System.currentTimeMillis();
            if (duration <= 0) {
                setVisibility(View.GONE);
                return;
            }

            timeTv.setText(dateFormat.format(duration));
            // A new tick is sent only while visible, so hiding the view ends the loop even if a
            // message was already queued.
            if (getVisibility() == VISIBLE) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public PiStoreCouponFloatView(Context context) {
        this(context, null);
    }

    public PiStoreCouponFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PiStoreCouponFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_pi_store_float_coupon, this);
        timeTv = findViewById(R.id.float_coupon_time);
        valueTv = findViewById(R.id.float_coupon_value);

        // Without a zero-offset zone, the device's time zone offset would be added to every
        // formatted duration.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        setOnClickListener(this);
    }

    public void destroy() {
        uiHandler.destroy();
    }

    @Override
    public void onClick(View v) {
        if (isTotal) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                Activity pActivity = (Activity) context;
                Intent intent = new Intent(v.getContext(), MineCouponActivity.class);
                pActivity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending ticks so the handler does not keep updating a view that is no longer on
        // screen.
        destroy();
    }

    public void pause() {
        uiHandler.destroy();
    }

    public void resume() {
        // Only a countdown needs restarting; a date label is static. sendEmptyMessage runs the
        // first tick at once.
        if (isCountDown && getVisibility() == VISIBLE) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every non-visible state, GONE or INVISIBLE, stops the countdown; resume or updateInfo
        // start it again.
        if (visibility != VISIBLE) {
            destroy();
        }
    }

    public void updateInfo(CouponShowEntity entity) {
        if (entity.getSumAmount() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        valueTv.setText(String.valueOf((int) entity.getSumAmount()));

        // One day, 86,400,000 ms.
        long durDayMs = 60 * 60 * 24 * 1000L;
        // For example, expiry 30 hours away shows the "MM-dd" date and no countdown, while 5 hours
        // away starts the countdown.
        if (entity.getMinExpireTime() - System.currentTimeMillis() >= durDayMs){
            isCountDown = false;
            String endTimeSt = getContext().getString(R.string.label_coupon_show_count_down_tip,
                    TimeUtils.format(entity.getMinExpireTime(), "MM-dd"));
            timeTv.setText(endTimeSt);
        } else {
            isCountDown = true;
            deadlineTimestamp = entity.getMinExpireTime();
            VLog.v(TAG, "start count down, deadlineTimestamp = " + deadlineTimestamp);
            long durationMs = deadlineTimestamp - System.currentTimeMillis();
            VLog.v(TAG, "start count down, duration = " + durationMs);

            String durationSt = dateFormat.format(durationMs);
            VLog.v(TAG, "start count down, duration text = " + durationSt);
            timeTv.setText(durationSt);

            // The current text is already set above, so the first handler tick comes one second
            // later.
            uiHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
