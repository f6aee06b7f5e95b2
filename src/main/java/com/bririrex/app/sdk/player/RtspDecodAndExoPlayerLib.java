/*
 * Wraps two playback back-ends behind one AbsMediaPlayerLib: an RtspDirectMediaPlayer for live
 * streams, and a playback player for recorded files. The playback player starts as an
 * ExoMediaPlayerLib and is replaced by an IjkMediaPlayerLib after a playback error. The curIsLive
 * flag decides which back-end receives each control, query and snapshot call, while surface and
 * layout settings go to both. setMediaPath either starts the new source at once or defers the
 * switch to a VTask, which detaches surface callbacks, flips curIsLive, re-runs init and then
 * calls startPlay. For playback, relative paths become URLs on curDevIp, and with isEnableProxy
 * they are rewritten to a local HttpMediaProxy port.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.player.proxy.HttpMediaProxy;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.async.VTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * Also acts as the decoder listener, but decoder callbacks are relayed to livePlayer only while in
 * live mode.
 */
public class RtspDecodAndExoPlayerLib extends AbsMediaPlayerLib implements IDecoderListener, PlayerSpecialOprateInterface {

	private static final String TAG = "RtspDecodAndExoPlayerLib";

	/**
	 * Starts true, so the first playback-type setMediaPath sees a mode change and goes through the
	 * deferred task path.
	 */
	public boolean curIsLive = true;
	/**
	 * Public and read each time startPlay runs, so enabling it after construction makes startPlay
	 * create the proxy on first playback.
	 */
	public boolean isEnableProxy = false;
	/**
	 * Prefix that marks a URL as already pointing at the local proxy, so startPlay does not wrap
	 * it a second time.
	 */
	public String playbackProxyHead = "http://127.0.0.1";
	/**
	 * Paths starting with this prefix are used unchanged; any other path is joined to curDevIp.
	 */
	public String playbackHead = "http";
	/**
	 * Last playback URL before any proxy rewrite; singleFilePlayEnd reports its file name and
	 * retryInSoftDecode replays it.
	 */
	private String mediaPath = "";
	/**
	 * Assigned only in startPlay's live branch, so once a live stream has started, every later
	 * setMediaPath takes the task path.
	 */
	private String livePlayPath = "";
	private String curDevIp = "";
	private List	 devVideoFiles;
	/**
	 * Bumped by every setMediaPath; each task captures its own id and does nothing once a newer
	 * call has changed the counter.
	 */
	private int mediaSetCounter = 0;
	protected RtspDirectMediaPlayer livePlayer;
	protected AbsMediaPlayerLib playbackPlayer;
	private HttpMediaProxy playbackProxy;
	
	

	public RtspDecodAndExoPlayerLib(SurfaceView surfaceView, Context context) {
		// Supplies a fresh RtspDirectMediaPlayer bound to the same surface view and context.
		this(surfaceView, context, new RtspDirectMediaPlayer(surfaceView, context));
	}

	/**
	 * Lets a caller supply its own live player; the playback side is always built here as an
	 * ExoMediaPlayerLib flagged for playback.
	 */
	protected RtspDecodAndExoPlayerLib(SurfaceView surfaceView, Context context, RtspDirectMediaPlayer rtspDirectMediaPlayer) {
		super(surfaceView, context);
		livePlayer = rtspDirectMediaPlayer;
		playbackPlayer = new ExoMediaPlayerLib(surfaceView, context);
		playbackPlayer.setPlayBack(true);
		playbackPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            	// Reaching the end of one file is reported upward so a caller can switch to the
            	// next file.
            	singleFilePlayEnd();
            }
        });
		playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Any playback error rebuilds the playback side with IjkMediaPlayerLib and replays
				// the current path.
				retryInSoftDecode();
				return false;
			}
		});
		// isEnableProxy is still false at this point, because field initialisers set it that way.
		// So the proxy is not created here; startPlay creates it when it is first needed.
		if(isEnableProxy ) {
			playbackProxy = new HttpMediaProxy();
			playbackProxy.init();
			playbackProxy.start();
		}
	}

	@Override
	public synchronized int setMediaPath(final String mediaPath, final int playType, final boolean playImmediate) throws UnsupportPlayerException {
		// Pre-increment, so the first call gets id 1, and the deferred task compares this value
		// with the field at each stage.
		final int setId = ++mediaSetCounter;
		final boolean toIsLive = playType == play_type_live;
        VLog.v(TAG, "set media:"+ mediaPath + ",is live:" + curIsLive + ",toStatusIsLive\uff1a" + toIsLive +",playType:"+playType);
        if(playType == play_type_playback && playbackPlayer != null) {
			// Resets the playback player's status to idle before any switch, so stale playing or
			// paused state is not reported for the new source.
			playbackPlayer.playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		}
		// Fast path: the mode is unchanged and no live path has been recorded yet. Example: on the
		// first live call curIsLive is true and livePlayPath is empty, so startPlay runs directly.
		if(curIsLive == toIsLive && TextUtils.isEmpty(livePlayPath)) {
			if(!curIsLive) {
				// For playback-to-playback, the cache manager gets the current device file list
				// and its cache is cleared. The old player is then torn down and given 100 ms
				// before the new path starts.
				if(isEnableProxy) {
					HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
					HttpMediaFileCacheMgr.getInstance().clearCache();
				}
				playbackPlayer.destory();
				VThreadUtil.sleep(100);
			}
			startPlay(mediaPath, playType, playImmediate);
		}else{
			// Slow path for a mode change, or for any call after a live stream has started; the
			// heavy teardown runs in doInBackground.
			new VTask<Void, Void>() {
				@Override
				protected void onPrepare() {
					super.onPrepare();
					// a later setMediaPath call supersedes this one
					if(setId != mediaSetCounter) {
						return;
					}
					// curIsLive still holds the old mode here, so the proxy cache is cleared only
					// when leaving, or repeating, a playback session.
					if(!curIsLive && isEnableProxy) {
						HttpMediaFileCacheMgr.getInstance().clearCache();
					}
				}
				@Override
				protected Void doInBackground(Void param) {
					if(setId != mediaSetCounter) {
						return null;
					}
					// Only the live player is destroyed in the background step; the playback
					// player is destroyed later in onPostExecute.
					if(curIsLive) {
						livePlayer.destory();
					}
					// Removes both back-ends' surface callbacks, so neither one keeps reacting to
					// the shared surface before init() sets up the new mode.
					SurfaceView liveSurfaceView = livePlayer.mSurfaceView;
					if(liveSurfaceView != null && liveSurfaceView.getHolder() != null) {
						livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.surfaceCallback);
					}
					SurfaceView pbSurfaceView = playbackPlayer.mSurfaceView;
					if(pbSurfaceView != null && pbSurfaceView.getHolder() != null) {
						playbackPlayer.mSurfaceView.getHolder().removeCallback(playbackPlayer.surfaceCallback);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if(setId != mediaSetCounter) {
						return;
					}
					if(!curIsLive) {
						playbackPlayer.destory();
					}
					// Must be flipped before init(), because init, startPlay and every forwarding
					// method choose the back-end from curIsLive.
					curIsLive = toIsLive;
					SurfaceView surfaceView = mSurfaceView;
					if(surfaceView != null) {
						// Hiding and then showing the SurfaceView around init() makes Android
						// destroy and recreate its surface for the newly chosen back-end.
						surfaceView.setVisibility(View.GONE);
					}
					RtspDecodAndExoPlayerLib.this.init();
					surfaceView = mSurfaceView;
					if(surfaceView != null) {
						surfaceView.setVisibility(View.VISIBLE);
					}
					try {
						startPlay(mediaPath, playType, playImmediate);
					} catch (UnsupportPlayerException e) {
						VLog.e(TAG, e);
					}

				}
		}.start();
		}

		// Always 0, even when the actual start is still pending in the task.
		return 0;
	}
	
	@Override
    public int setMediaPath(String mediaPath, int playType) throws UnsupportPlayerException {
		return setMediaPath(mediaPath,playType,true);
	}

	/**
	 * Starts whichever back-end curIsLive selects; setMediaPath has already destroyed and
	 * re-initialised the back-end as needed.
	 */
	private void startPlay(final String mediaPath, final int playType, final boolean playImmediate) throws UnsupportPlayerException {
		if(curIsLive) {
			// A live player that is not flagged destroyed is treated as already running, so the
			// call is ignored and livePlayPath stays as it was.
			if(!livePlayer.isDestry) {
				VLog.v(TAG, "intoPlay return");
				return;
			}
			livePlayPath = mediaPath;
			livePlayer.setMediaPath(mediaPath, playType);
		}else {
			String realUrl = this.mediaPath = mediaPath;
			if(!this.mediaPath.startsWith(playbackHead)) {
                realUrl = "http://"+curDevIp+"/"+mediaPath;
                this.mediaPath = realUrl;
            }
            if(isEnableProxy && !realUrl.startsWith(playbackProxyHead)) {
				if(playbackProxy == null) {
					playbackProxy = new HttpMediaProxy();
					playbackProxy.init();
					playbackProxy.start();
				}
				String filename = FileUtils.getFileName(realUrl);
				playbackProxy.setCurrentDevIpAdress(curDevIp);
				realUrl = String.format("http://127.0.0.1:%s/%s", playbackProxy.getServerPort(), "---" + filename);
			}
			playbackPlayer.setMediaPath(realUrl, playType, playImmediate);
		}
	}

    @Override
    public void play() {
		VLog.v(TAG, "lib play");
		if(!curIsLive) {
            playbackPlayer.play();
        }else {
            livePlayer.play();
        }
        // The wrapper's own status is set after forwarding, whatever the back-end call did.
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }
	
	@Override
	public void pause() {
		VLog.v(TAG, "lib pause");
		if(!curIsLive) {
			playbackPlayer.pause();
		}else {
			livePlayer.pause();
		}
		playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
	}

	@Override
	public boolean isPlaying() {
		if(!curIsLive) {
			return playbackPlayer.isPlaying();
		}else {
			return livePlayer.isPlaying();
		}
	}

	@Override
	public boolean isPause() { 
		if(!curIsLive) {
			return playbackPlayer.isPause();
		}else {
			return livePlayer.isPause();
		}
	}
	
	@Override
	public void stop() {
		if(!curIsLive) {
			playbackPlayer.stop();
		}else {
			livePlayer.stop();
		}
		playerStatus = PLAYER_STATUS.PLAYER_STOP;
	}

	@Override
	public void seekTo(long seekSec) {
		if(!curIsLive) {
			playbackPlayer.seekTo(seekSec);
		}else {
			playbackPlayer.seekTo(seekSec);
		}
	}
	
	@Override
	public void init() {
		if(curIsLive) {
			livePlayer.init();
			livePlayer.setStreamrgbToType(streamRgbToType);
		}else {
			playbackPlayer.init();
		}
	}
	
	@Override
	public long getTotalTime() {
		return 0;
	}
	
	@Override
	public long getCurTime() {
		if(!curIsLive) {
			return playbackPlayer.getCurTime();
		}else {
			return livePlayer.getCurTime();
		}
	}

	@Override
	public void setAvDataPort(int avDataPort) {
		// Kept on the wrapper and pushed to both back-ends, so the port is already set whichever
		// one plays next.
		this.avDataPort = avDataPort;
		if(livePlayer != null) {
            livePlayer.setAvDataPort(avDataPort);
        }
		if(playbackPlayer != null) {
            playbackPlayer.setAvDataPort(avDataPort);
        }
	}
	
	@Override
	public void destory() {
		// Destroys both back-ends and stops the proxy. Clearing the field lets a later proxied
		// playback start a new proxy.
		livePlayer.destory();
		playbackPlayer.destory();
		if(playbackProxy != null) {
			playbackProxy.stop();
			playbackProxy = null;
		}
		playerStatus = PLAYER_STATUS.PLAYER_END;
	}

    @Override
    public void restart(Context context) {
        if(!curIsLive) {
            playbackPlayer.restart(context);
        }else {
            livePlayer.restart(context);
        }
    }
    
    @Override
    public void setPreViewFrameRate(int frameRate) {
        if(livePlayer != null) {
            livePlayer.setPreViewFrameRate(frameRate);
        }
    }
    
    @Override
    public void setPreviewCodeStreamExToCallBack(boolean isCallBack) {
        if(livePlayer != null) {
            livePlayer.setPreviewCodeStreamExToCallBack(isCallBack);
        }
    }
    
    @Override
    public int getDecodeRType() {
        // Decoder figures exist only after the switch to IjkMediaPlayerLib; with the initial Exo
        // player these return 0.
        if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
            return ((IjkMediaPlayerLib)playbackPlayer).getDecodeRType();
        }
        return 0;
    }

	@Override
	public void setRtspTransport(int transport) {
		if(livePlayer != null) {
			livePlayer.setRtspTransport(transport);
		}
	}
	
	@Override
    public void setPreviewListener(PreviewListener l) {
        if(livePlayer != null) {
            livePlayer.setPreviewListener(l);
        }
    }

	@Override
	public void setSpeedinessPlay(float speed, float pitch) {
		if(playbackPlayer != null) {
			playbackPlayer.setSpeedinessPlay(speed, pitch);
		}
	}

	@Override
	public int getPercent2Start() {
		if(playbackPlayer != null) {
			return playbackPlayer.getPercent2Start();
		}
		return 0;
	}

	@Override
	public float getVideoDecodeFramesPerSecond() {
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoDecodeFramesPerSecond();
		}
		return 0;
	}

	@Override
	public float getVideoOutputFramesPerSecond() {
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoOutputFramesPerSecond();
		}
		return 0;
	}

	@Override
	public void setPercent2Start(int percent2Start) {
		if(playbackPlayer != null) {
			playbackPlayer.setPercent2Start(percent2Start);
		}
	}

	@Override
    public void setHwDecodeMode(boolean isHwDecodeMode) {
        if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
            ((IjkMediaPlayerLib)playbackPlayer).setHwDecodeMode(isHwDecodeMode);
        }
    }

	@Override
	public void setBufferDuration(int duration) {
		if(playbackPlayer != null) {
			playbackPlayer.setBufferDuration(duration);
		}
	}

	@Override
	public void setCurDevIp(String devIp) {
		// Used by startPlay to build device URLs and passed to the proxy, so it should be set
		// before a relative playback path is requested.
		this.curDevIp = devIp;
	}

	@Override
	public void setDevVideoFiles(List<? extends VPlayerFile> playFiles) {
		this.devVideoFiles = playFiles;
	}

	@Override
	public void setCachaBtimapFrame(int checkLength, int checkThreshold) {
		super.setCachaBtimapFrame(checkLength, checkThreshold);
		if(livePlayer != null) {
			livePlayer.setCachaBtimapFrame(checkLength, checkThreshold);
		}
	}
	
	@Override
    public void setSurface(Surface surface) {
        // Surface and layout setters update the wrapper first and then both back-ends, so a later
        // mode switch finds matching settings.
        super.setSurface(surface);
        if(livePlayer != null) {
        	livePlayer.setSurface(surface);
        }
        if(playbackPlayer != null) {
			playbackPlayer.setSurface(surface);
		}
    }

	@Override
	public void updateSurfaceView(SurfaceView surfaceView) {
		super.updateSurfaceView(surfaceView);
		if(livePlayer != null) {
			livePlayer.updateSurfaceView(surfaceView);
		}
		if(playbackPlayer != null) {
			playbackPlayer.updateSurfaceView(surfaceView);
		}
	}

	@Override
	public void setShowSurfaceViewBottom(boolean isShowSurfaceViewBottom) {
		super.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
		if(livePlayer != null) {
			livePlayer.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
		}
	}

	@Override
	public void setDropFrameType(int dropFrameType) {
		// Drop-frame settings go to the base and the live player only.
		super.setDropFrameType(dropFrameType);
		if(livePlayer != null) {
			livePlayer.setDropFrameType(dropFrameType);
		}
	}

	@Override
	public void setCurAspectRatio(int curAspectRatio) {
		super.setCurAspectRatio(curAspectRatio);
		if(livePlayer != null) {
			livePlayer.setCurAspectRatio(curAspectRatio);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setCurAspectRatio(curAspectRatio);
		}
	}

	@Override
	public AbsMediaPlayerLib.PLAYER_STATUS getStatus() {
		if(!curIsLive) {
			return playbackPlayer.getStatus();
		}else {
			return livePlayer.getStatus();
		}
    }
	
	@Override
	public void setSurfaceParentWidth(int surfaceParentWidth) {
	    super.setSurfaceParentWidth(surfaceParentWidth);
		if(livePlayer != null) {
			livePlayer.setSurfaceParentWidth(surfaceParentWidth);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setSurfaceParentWidth(surfaceParentWidth);
		}
	}

	@Override
	public void setSurfaceParentHeight(int surfaceParentHeight) {
		super.setSurfaceParentHeight(surfaceParentHeight);
		if(livePlayer != null) {
			livePlayer.setSurfaceParentHeight(surfaceParentHeight);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setSurfaceParentHeight(surfaceParentHeight);
		}
	}

	@Override
	public int getVideoVisibleWidth() {
		if(!curIsLive) {
			return playbackPlayer.videoVisibleWidth;
		}else {
			return livePlayer.videoVisibleWidth;
		}
	}

	@Override
	public int getVideoVisibleHeight() {
		if(!curIsLive) {
			return playbackPlayer.videoVisibleHeight;
		}else {
			return livePlayer.videoVisibleHeight;
		}
	}

	@Override
	public int getVideoWidth() {
		if(!curIsLive) {
			return playbackPlayer.videoWidth;
		}else {
			return livePlayer.videoWidth;
		}
	}

	@Override
	public int getVideoHeight() {
		if(!curIsLive) {
			return playbackPlayer.videoHeight;
		}else {
			return livePlayer.videoHeight;
		}
	}

	@Override
	public boolean snapshot(String filePath) {
		if(!curIsLive) {
			return playbackPlayer.snapshot(filePath);
		}else {
			return livePlayer.snapshot(filePath);
		}
	}

	@Override
	public boolean snapshot(String filePath, long sec) {
		if(!curIsLive) {
			// In live mode the requested second is not used and a plain snapshot of the live
			// stream is taken.
			return playbackPlayer.snapshot(filePath, sec);
		}else {
			return livePlayer.snapshot(filePath);
		}
	}

	@Override
	public void refresh(String path, int type) {
		if(!curIsLive) {
			playbackPlayer.refresh(path, type);
		}else {
			livePlayer.refresh(path, type);
		}
	}

	@Override
	public void singleFilePlayEnd() {
		// Reports the file name of the last playback path under the key "url" through EventHandler
		// with event code 4098.
		Bundle setMediaBundle = getCallPlayerBundle();
		String fileName = FileUtils.getFileName(mediaPath);
		setMediaBundle.putString("url", fileName);
		VLog.v(TAG, "the url is end ,switch next,cur is:"+fileName);
		EventHandler.getInstance().callback(4098, setMediaBundle);
	}

	@Override
	public void onDecodeFristFrame(CacheBitmap decodeFirstframe) {
		// Decoder callbacks arriving while in playback mode are dropped.
		if(curIsLive) {
			livePlayer.onDecodeFristFrame(decodeFirstframe);
		}
	}

	@Override
	public void formatChanged(VMediaVideoFormater format) {
		if(curIsLive) {
			livePlayer.formatChanged(format);
		}
	}

	@Override
	public void decodeEnd(int errorCode) {
		if(curIsLive) {
			livePlayer.decodeEnd(errorCode);
		}
	}

	/**
	 * Swaps in an IjkMediaPlayerLib for playback. calldecodeEnd is only logged. The new player
	 * gets a completion listener but no error listener, so a second error does not start another
	 * retry.
	 */
	private void switchToSoftDecode(boolean calldecodeEnd) {
		VLog.v(TAG, "playback switch to softdecode?"+calldecodeEnd);
		playbackPlayer.destory();
		playbackPlayer = new IjkMediaPlayerLib(mSurfaceView, context);
		playbackPlayer.setPlayBack(true);
		playbackPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		// The same hide, init, show sequence as a mode switch, so the new player binds to a
		// freshly created surface.
		mSurfaceView.setVisibility(View.GONE);
		init();
		mSurfaceView.setVisibility(View.VISIBLE);
	}

	private void retryInSoftDecode() {
		// Sets the shared VPlayerConfig flag before rebuilding, so playback code that reads the
		// flag will use soft decoding.
		VPlayerConfig.isPlaybackSoftDecode = true;
		switchToSoftDecode(true);
		try {
			// Replays the last playback URL with playImmediate false. setMediaPath is
			// synchronized, so the replay waits for any setMediaPath call already in progress.
			setMediaPath(mediaPath, play_type_playback, false);
		} catch (UnsupportPlayerException e) {
			VLog.e(TAG, e);
		}
	}

}
