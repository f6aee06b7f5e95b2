package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.TextureView;

/** Live RTSP stream (RtspDirectMediaPlayer) shown on a TextureView. */
public class RtspTexTrueViewMediaPlayer extends AbsTexTrueMediaPlayerLib {

	public RtspTexTrueViewMediaPlayer(TextureView textureView, Context context) {
		super(textureView, context, new RtspDirectMediaPlayer(null, context));
	}
}
