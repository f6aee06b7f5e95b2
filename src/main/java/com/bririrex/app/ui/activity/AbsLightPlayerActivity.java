package com.bririrex.app.ui.activity;

/**
 * Base of the screens that host a light player controller (LightLivePlayerController): the
 * controller tells the screen which recording it now plays, null when it went back to live.
 */
public abstract class AbsLightPlayerActivity extends AbsActionbarActivity {

    /** The recording now playing (the controller's playback info), or null for live view. */
    public abstract void onPlayFile(Object playData);
}
