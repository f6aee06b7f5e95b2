package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed dial of the landscape sport panel: its text grows with the panel's scale.
 */
public class LandscapeDriveSpeedDialView extends DriveSpeedDialView {
    public LandscapeDriveSpeedDialView(Context context) {
        super(context);
    }

    public LandscapeDriveSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxWScale(float wScale) {
        setTextScale(wScale);
        invalidate();
    }
}
