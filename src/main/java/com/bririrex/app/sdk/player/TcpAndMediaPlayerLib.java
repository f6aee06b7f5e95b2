package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;

/** Live over the camera's TCP stream, playback of its files through the system MediaPlayer. */
public class TcpAndMediaPlayerLib extends TcpAndExoPlayerLib {

	public TcpAndMediaPlayerLib(SurfaceView surface, Context context, boolean hwDecode) {
		super(surface, context);
		livePlayer.setHwDecodeMode(hwDecode);
		backPlayer.destory();
		NativeMediaPlayerLib player = new NativeMediaPlayerLib(surface, context);
		player.setHwDecodeMode(hwDecode);
		player.setPlayBack(true);
		player.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				VLog.e("TcpAndMediaPlayerLib", "playback error what:" + what + " extra:" + extra);
				return false;
			}
		});
		backPlayer = player;
	}
}
