package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Ride watermark of a 6-axis g-sensor ride (SR style 7): the same dials, track and totals as
 * SrRideView, which already draws the g-value and bending angle that such a ride records.
 */
public class SrRideGSensor6View extends SrRideView {

    public SrRideGSensor6View(@NonNull Context context) {
        super(context);
    }

    public SrRideGSensor6View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrRideGSensor6View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
