package com.bririrex.app.ui.widget.github.smartrefreshlayout.api;

import android.view.View;

/** A header or footer of a RefreshLayout: follows the pull and shows the running state. */
public interface RefreshComponent {
    View getView();

    /** percent: pulled distance over the trigger distance (1 = release starts the job). */
    void onMoving(float percent);

    void onStarted();

    void onFinished(boolean success);
}
