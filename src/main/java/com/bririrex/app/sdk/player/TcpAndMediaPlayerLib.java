package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;

/** Live over the camera's TCP stream, playback of its files through the system MediaPlayer. */
public class TcpAndMediaPlayerLib extends TcpAndExoPlayerLib {

	public TcpAndMediaPlayerLib(SurfaceView surface, Context context, boolean hwDecode) {
		this(surface, context, hwDecode, false);
	}

	/** ijk: playback through the ijk player instead of the plain system one. */
	protected TcpAndMediaPlayerLib(SurfaceView surface, Context context, boolean hwDecode, boolean ijk) {
		super(surface, context);
		livePlayer.setHwDecodeMode(hwDecode);
		backPlayer.destory();
		NativeMediaPlayerLib player = ijk ? new IjkMediaPlayerLib(surface, context) : new NativeMediaPlayerLib(surface, context);
		player.setHwDecodeMode(hwDecode);
		player.setPlayBack(true);
		player.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		final String tag = getClass().getSimpleName();
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				VLog.e(tag, "playback error what:" + what + " extra:" + extra);
				return false;
			}
		});
		backPlayer = player;
	}
}
