package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

/** Live over RTSP decoded to YUV frames for the fisheye view, playback of files through ExoPlayer. */
public class RtspYuvAndExoPlayerLib extends RtspDecodAndExoPlayerLib {

	public RtspYuvAndExoPlayerLib(SurfaceView surfaceView, Context context) {
		super(surfaceView, context, new RtspYuvDirectMediaPlayer(surfaceView, context));
	}
}
