// Stand-in for the Kalay SDK's ViewTouchListener (not served): the touch handler a VideoMonitor uses (MonitorTouchListener).
package com.tutk.IOTC;

import android.graphics.Matrix;
import android.view.View;

public abstract class ViewTouchListener implements View.OnTouchListener {
    public abstract void setCamera(Camera camera, int channel);

    public abstract void resetScaleReference();

    public abstract Matrix getScaleMatrix();
}
