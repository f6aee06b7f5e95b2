package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The compass of the landscape sport panel: its letters grow with the panel's scale.
 */
public class LandscapeCompassDialView extends CompassDialView {
    public LandscapeCompassDialView(Context context) {
        super(context);
    }

    public LandscapeCompassDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxWScale(float wScale) {
        setTextScale(wScale);
        invalidate();
    }
}
