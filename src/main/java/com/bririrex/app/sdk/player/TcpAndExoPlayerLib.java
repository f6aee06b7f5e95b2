/*
 * Presents one player API over two delegates: a TcpDirectMediaPlayer for live streams and a
 * playback player for recorded files, which starts as an ExoMediaPlayerLib and becomes an
 * IjkMediaPlayerLib after a playback error. curIsLive picks the delegate for status and size
 * queries and for pause, play and stop; layout setters go to both, and playback tuning goes only
 * to backPlayer. setMediaPath starts a request in the current mode at once and hands a mode change
 * to SetMediaTask, using mediaSeq so only the latest request takes effect. Playback paths are
 * completed with the device IP and, when isEnableProxy is set, rewritten to a local HttpMediaProxy
 * URL.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.player.proxy.HttpMediaProxy;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 组合TCP播放音视频及ExoPlayer来播放录像文件
 * 
 */
@SuppressWarnings({ "unused", "unchecked" })
public class TcpAndExoPlayerLib extends AbsMediaPlayerLib implements IDecoderListener, PlayerSpecialOprateInterface {
	// Live delegate; created once in the constructor and not replaced in this class.
	TcpDirectMediaPlayer livePlayer;
	// Playback delegate; replaced by switchPlaybackDecoder, so callers holding the result of
	// getBackPlayer() may keep an old, destroyed instance.
	AbsMediaPlayerLib backPlayer;
	// True at start, so the first init() prepares the live player; in this code only
	// SetMediaTask.onPostExecute changes it.
	public boolean curIsLive = true;
	// Read in the constructor and again in startMediaPath, which creates the proxy if it is
	// still missing.
	public boolean isEnableProxy = false;
	// Stopped and set back to null in destory(), after which startMediaPath creates a new one on
	// the next proxied playback.
	private HttpMediaProxy mediaProxy;
	// Playback paths already starting with this prefix are passed to backPlayer unchanged even
	// when the proxy is on.
	public String playbackProxyHead = "http://127.0.0.1";
	public String playbackHead = "http";

	// Last playback path after the device prefix is added but before any proxy rewrite;
	// retryWithSoftDecode and singleFilePlayEnd use it.
	private String curMediaPath;
	// Last live path; while empty, any request in the current mode is handled synchronously.
	private String lastMediaPath = "";
	private String devIp = "";
	private List devVideoFiles;

	// Raised by each setMediaPath call; SetMediaTask keeps its own copy and quits once the two
	// differ.
	int mediaSeq = 0;

	public TcpAndExoPlayerLib(SurfaceView surface, Context context, boolean isInitialized) {
		this(surface, context);
		this.isInitialized = isInitialized;
	}

	public TcpAndExoPlayerLib(SurfaceView surface, Context context) {
		super(surface, context);
		curMediaPath = "";
		livePlayer = new TcpDirectMediaPlayer(surface, context, true);
		backPlayer = new ExoMediaPlayerLib(surface, context);
		backPlayer.setPlayBack(true);
		// End of a recorded file is reported to listeners through singleFilePlayEnd.
		backPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		// A playback error swaps in the Ijk player and reopens the file; returning false leaves
		// the error unhandled for the framework.
		backPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				retryWithSoftDecode();
				return false;
			}
		});
		// mediaProxy stays null until this runs or startMediaPath creates it when isEnableProxy
		// is true.
		if (isEnableProxy) {
			mediaProxy = new HttpMediaProxy();
			mediaProxy.init();
			mediaProxy.start();
		}
	}

	// Sets the global soft-decode flag, replaces backPlayer, then reopens curMediaPath in playback
	// mode without auto-play; this goes through setMediaPath, so it also raises mediaSeq.
	private void retryWithSoftDecode() {
		VPlayerConfig.isPlaybackSoftDecode = true;
		switchPlaybackDecoder(true);
		try {
			setMediaPath(curMediaPath, play_type_playback, false);
		} catch (UnsupportPlayerException e) {
			VLog.e("TcpAndExoPlayerLib", e);
		}
	}
	
	// Layout values are pushed to both delegates so whichever one becomes active already has them.
	@Override
	public void setShowSurfaceViewBottom(boolean showSurfaceViewBottom) {
		super.setShowSurfaceViewBottom(showSurfaceViewBottom);
		if (livePlayer != null) {
			livePlayer.setShowSurfaceViewBottom(showSurfaceViewBottom);
		}
		if (backPlayer != null) {
			backPlayer.setShowSurfaceViewBottom(showSurfaceViewBottom);
		}
	}

	@Override
	public void setSurfaceParentWidth(int parentWidth) {
		super.setSurfaceParentWidth(parentWidth);
		if (livePlayer != null) {
			livePlayer.setSurfaceParentWidth(parentWidth);
		}
		if (backPlayer != null) {
			backPlayer.setSurfaceParentWidth(parentWidth);
		}
	}

	@Override
	public void setSurfaceParentHeight(int parentHeight) {
		super.setSurfaceParentHeight(parentHeight);
		if (livePlayer != null) {
			livePlayer.setSurfaceParentHeight(parentHeight);
		}
		if (backPlayer != null) {
			backPlayer.setSurfaceParentHeight(parentHeight);
		}
	}

	@Override
	public void updateSurfaceView(SurfaceView mSurface) {
		super.updateSurfaceView(mSurface);
		if (livePlayer != null) {
			livePlayer.updateSurfaceView(mSurface);
		}
		if (backPlayer != null) {
			backPlayer.updateSurfaceView(mSurface);
		}
	}

	@Override
	public void setCurAspectRatio(int curAspectRatio) {
		super.setCurAspectRatio(curAspectRatio);
		if (livePlayer != null) {
			livePlayer.setCurAspectRatio(curAspectRatio);
		}
		if (backPlayer != null) {
			backPlayer.setCurAspectRatio(curAspectRatio);
		}
	}

	@Override
	public boolean isPause() {
		if (curIsLive) {
			return livePlayer.isPause();
		} else {
			return backPlayer.isPause();
		}
	}

	@Override
	public boolean isPlaying() {
		if (curIsLive) {
			return livePlayer.isPlaying();
		} else {
			return backPlayer.isPlaying();
		}
	}

	@Override
	public void setCurDevIp(String ip) {
		devIp = ip;
	}

	@Override
	public void setDevVideoFiles(List<? extends VPlayerFile> devMediaFiles) {
		devVideoFiles = devMediaFiles;
	}

	private void switchPlaybackDecoder(boolean isPlaybackSoftDecode) {
		VLog.v("TcpAndExoPlayerLib", "playback switch to softdecode?" + isPlaybackSoftDecode);
		// The old player is discarded; its replacement gets the same playback flag and the
		// completion listener. It gets no error listener, so its errors are reported as event
		// 4097 instead of retrying the same file without end.
		backPlayer.destory();
		backPlayer = new IjkMediaPlayerLib(mSurfaceView, context);
		backPlayer.setPlayBack(true);
		backPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		// The same hide, init, show order as SetMediaTask.onPostExecute; init() only prepares the
		// new backPlayer when curIsLive is false.
		mSurfaceView.setVisibility(View.GONE);
		init();
		mSurfaceView.setVisibility(View.VISIBLE);
	}

	// Only the Ijk delegate reports this; 0 is returned while backPlayer is still the Exo player.
	@Override
	public int getDecodeRType() {
		if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) backPlayer).getDecodeRType();
		}
		return 0;
	}

	@Override
	public void setAvDataPort(int port) {
		avDataPort = port;
		if (livePlayer != null) {
			livePlayer.setAvDataPort(port);
		}
		if (backPlayer != null) {
			backPlayer.setAvDataPort(port);
		}
	}

	@Override
	public void setHwDecodeMode(boolean isHwDecode) {
		if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
			((IjkMediaPlayerLib) backPlayer).setHwDecodeMode(isHwDecode);
		}
	}

	@Override
	public float getVideoDecodeFramesPerSecond() {
		if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) backPlayer).getVideoDecodeFramesPerSecond();
		}
		return 0;
	}

	@Override
	public float getVideoOutputFramesPerSecond() {
		if (backPlayer != null && backPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) backPlayer).getVideoOutputFramesPerSecond();
		}
		return 0;
	}

	@Override
	public long getTotalTime() {
		return 0;
	}

	// The live player gets the stream encoding, decoding, colour conversion and frame-drop
	// settings held by the base class before its own init().
	@Override
	public void init() {
		if (curIsLive) {
			livePlayer.setStreamEncType(streamEncType);
			livePlayer.setStreamdecodeType(streamDecodeType);
			livePlayer.setStreamrgbToType(streamRgbToType);
			livePlayer.setDropFrameType(dropFrameType);
			livePlayer.init();
		} else {
			backPlayer.init();
		}
	}

	// Playback-only tuning; applied to the backPlayer instance present at the time of the call.
	@Override
	public void setSpeedinessPlay(float speed, float pitch) {
		if (backPlayer != null) {
			backPlayer.setSpeedinessPlay(speed, pitch);
		}
	}

	@Override
	public void setBufferDuration(int seconds) {
		if (backPlayer != null) {
			backPlayer.setBufferDuration(seconds);
		}
	}

	@Override
	public void setPercent2Start(int percent) {
		if (backPlayer != null) {
			backPlayer.setPercent2Start(percent);
		}
	}

	@Override
	public int getPercent2Start() {
		if (backPlayer != null) {
			return backPlayer.getPercent2Start();
		}
		return 0;
	}

	@Override
	public void setCachaBtimapFrame(int max, int min) {
		if (livePlayer != null) {
			livePlayer.setCachaBtimapFrame(max, min);
		}
	}

	@Override
	public void setNeedLowCoderate(boolean isNeedLowCoderate) {
		if (livePlayer != null) {
			livePlayer.setNeedLowCoderate(isNeedLowCoderate);
		}
	}

	// Width and height are read straight from the active delegate's fields.
	@Override
	public int getVideoWidth() {
		if (curIsLive)
			return livePlayer.videoWidth;
		return backPlayer.videoWidth;
	}

	@Override
	public int getVideoHeight() {
		if (curIsLive)
			return livePlayer.videoHeight;
		return backPlayer.videoHeight;
	}

	@Override
	public int getVideoVisibleWidth() {
		if (curIsLive)
			return livePlayer.videoVisibleWidth;
		else
			return backPlayer.videoVisibleWidth;
	}

	@Override
	public int getVideoVisibleHeight() {
		if (curIsLive)
			return livePlayer.videoVisibleHeight;
		else
			return backPlayer.videoVisibleHeight;
	}

	@Override
	public PLAYER_STATUS getStatus() {
		if (curIsLive) {
			return livePlayer.getStatus();
		} else {
			return backPlayer.getStatus();
		}
	}

	// Sends event 4098 with the file name FileUtils takes from curMediaPath under the key "url".
	@Override
	public void singleFilePlayEnd() {
		Bundle bundle = getCallPlayerBundle();
		String fileName = FileUtils.getFileName(curMediaPath);
		bundle.putString("url", fileName);
		VLog.v("TcpAndExoPlayerLib", "the url is end ,switch next,cur is:" + fileName);
		EventHandler.getInstance().callback(4098, bundle);
	}

	@Override
	public void seekTo(long pos) {
		if (!curIsLive) {
			backPlayer.seekTo(pos);
		} else {
			backPlayer.seekTo(pos);
		}
	}

	@Override
	public long getCurTime() {
		if (curIsLive) {
			return livePlayer.getCurTime();
		} else {
			return backPlayer.getCurTime();
		}
	}

	// playerStatus is this wrapper's own field; getStatus() reports the active delegate's status
	// instead.
	@Override
	public void pause() {
		VLog.v("TcpAndExoPlayerLib", "lib pause");
		if (!curIsLive) {
			backPlayer.pause();
		} else {
			livePlayer.pause();
		}
		playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
	}

	@Override
	public void play() {
		VLog.v("TcpAndExoPlayerLib", "lib play");
		if (!curIsLive) {
			backPlayer.play();
		} else {
			livePlayer.play();
		}
		VLog.v("TcpAndExoPlayerLib", "curStatus4" + playerStatus);
		playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
	}

	@Override
	public void stop() {
		if (!curIsLive) {
			backPlayer.stop();
		} else {
			livePlayer.stop();
		}
		playerStatus = PLAYER_STATUS.PLAYER_STOP;
	}

	@Override
	public void restart(Context context) {
		if (!curIsLive) {
			backPlayer.restart(context);
		} else {
			livePlayer.restart(context);
		}
	}

	// Both delegates are torn down whatever the mode, and the proxy is stopped and dropped.
	@Override
	public void destory() {
		livePlayer.destory();
		backPlayer.destory();
		if (mediaProxy != null) {
			mediaProxy.stop();
			mediaProxy = null;
		}
		playerStatus = PLAYER_STATUS.PLAYER_END;
	}

	@Override
	public boolean snapshot(String pictureSavePath) {
		if (curIsLive) {
			return livePlayer.snapshot(pictureSavePath);
		} else {
			return backPlayer.snapshot(pictureSavePath);
		}
	}

	// In live mode the time argument is ignored and a plain snapshot is taken.
	@Override
	public boolean snapshot(String pictureSavePath, long time) {
		if (curIsLive) {
			return livePlayer.snapshot(pictureSavePath);
		} else {
			return backPlayer.snapshot(pictureSavePath, time);
		}
	}

	@Override
	public void refresh(String media, int type) {
		if (curIsLive) {
			livePlayer.refresh(media, type);
		} else {
			backPlayer.refresh(media, type);
		}
	}

	// Same as the three-argument form with auto-play on.
	@Override
	public int setMediaPath(String path, int type) throws UnsupportPlayerException {
		return setMediaPath(path, type, true);
	}

	@Override
	public synchronized int setMediaPath(String path, int type, boolean autoPlay) throws UnsupportPlayerException {
		// The new value makes any SetMediaTask still pending from an earlier call stale.
		int seq = ++mediaSeq;
		VLog.v("TcpAndExoPlayerLib", "set media:" + path + ",is live:" + curIsLive + ",playType:" + type);
		boolean toLive = false;
		if (type == play_type_live) {
			toLive = true;
		}
		// A playback request first puts the current backPlayer into the idle state, in either
		// branch below.
		if (type == play_type_playback) {
			if (backPlayer != null) {
				backPlayer.playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			}
		}
		// Same mode as before: handled synchronously. lastMediaPath is only set in live mode, and
		// is compared by content, so a mode switch or a new live path goes through SetMediaTask
		// instead.
		if (curIsLive == toLive && (TextUtils.isEmpty(lastMediaPath.trim()) || lastMediaPath.equals(path))) {
			// Playback to playback: the proxy cache manager gets the device file list and is
			// emptied, the old playback is destroyed, and a 100 ms pause comes before the restart.
			if (!curIsLive) {
				if (isEnableProxy) {
					HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
					HttpMediaFileCacheMgr.getInstance().clearCache();
				}
				backPlayer.destory();
				VThreadUtil.sleep(100);
			}
			startMediaPath(path, type, autoPlay);
		} else {
			// switching between live and playback is done asynchronously
			new SetMediaTask(this, seq, toLive, path, type, autoPlay).start();
		}
		// 0 is returned in both branches, even when the new media is only started later by
		// SetMediaTask.
		return 0;
	}

	// Branches on curIsLive, not on type, so it must run after curIsLive matches the request;
	// setMediaPath and SetMediaTask call it only then.
	final void startMediaPath(String path, int type, Boolean autoPlay) throws UnsupportPlayerException {
		if (curIsLive) {
			this.lastMediaPath = path;
			livePlayer.setMediaPath(path, type);
		} else {
			curMediaPath = path;
			if (!path.startsWith(playbackHead)) {
				path = "http://" + devIp + "/" + path;
				curMediaPath = path;
			}
			// 如果启用代理
			if (isEnableProxy&&!path.startsWith(playbackProxyHead)) {
				String fileName = FileUtils.getFileName(path);
				if (mediaProxy == null) {
					mediaProxy = new HttpMediaProxy();
					mediaProxy.init();
					mediaProxy.start();
				}
				mediaProxy.setCurrentDevIpAdress(devIp);
				path = String.format("http://127.0.0.1:%s/%s", mediaProxy.getServerPort(), "---" + fileName);
			}
			backPlayer.setMediaPath(path, type, autoPlay);
		}
	}

	public AbsMediaPlayerLib getBackPlayer() {
		return backPlayer;
	}

	@Override
	public void setPreViewFrameRate(int fratdeRate) {
		if (livePlayer != null) {
			livePlayer.setPreViewFrameRate(fratdeRate);
		}
	}

	public TcpDirectMediaPlayer getLivePlayer() {
		return livePlayer;
	}

	// -----------------------------------------------解码相关----------------------------------------------------------

	@Override
	public void onDecodeFristFrame(CacheBitmap b) {
		if (curIsLive) {
			livePlayer.onDecodeFristFrame(b);
		}
	}

	@Override
	public void formatChanged(VMediaVideoFormater format) {
		if (curIsLive) {
			livePlayer.formatChanged(format);
		}
	}

	@Override
	public void decodeEnd(int albumid) {
		if (curIsLive) {
			livePlayer.decodeEnd(albumid);
		}
	}
}
