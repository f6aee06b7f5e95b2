package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

/** Live over the camera's TCP stream, playback of its files through the ijk player (system MediaPlayer underneath). */
public class TcpAndIjkPlayerLib extends TcpAndMediaPlayerLib {

	public TcpAndIjkPlayerLib(SurfaceView surface, Context context, boolean hwDecode) {
		super(surface, context, hwDecode, true);
	}
}
