package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.TextureView;

/** Live TCP av-data stream (TcpDirectMediaPlayer, hardware decoding) shown on a TextureView. */
public class TcpTexTrueViewMediaPlayer extends AbsTexTrueMediaPlayerLib {

	public TcpTexTrueViewMediaPlayer(TextureView textureView, Context context) {
		super(textureView, context, new TcpDirectMediaPlayer(null, context, true));
	}
}
