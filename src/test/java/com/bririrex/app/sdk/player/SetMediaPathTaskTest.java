package com.bririrex.app.sdk.player;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Switching from a camera file's playback to live releases the playback player. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SetMediaPathTaskTest {

    @Test
    public void playbackToLiveReleasesThePlaybackPlayer() {
        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        RtspAndIjkPlayerLib lib = new RtspAndIjkPlayerLib(surface, surface.getContext());
        lib.curIsLive = false;
        // The host's SurfaceView has no Surface, so the file's MediaPlayer is handed in as setMediaPath makes it.
        ReflectionHelpers.setField(lib.playbackLib, "nativePlayer", new MediaPlayer());
        new SetMediaPathTask(lib, lib.mediaRequestSeq, true, "rtsp://127.0.0.1/live",
                AbsMediaPlayerLib.play_type_live, false).doInBackground();
        assertNull(ReflectionHelpers.getField(lib.playbackLib, "nativePlayer"));
    }
}
