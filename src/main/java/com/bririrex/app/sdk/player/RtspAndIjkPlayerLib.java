/*
 * Wraps two players behind one AbsMediaPlayerLib: an RtspDirectMediaPlayer for live streams and a
 * playback player, built as an IjkMediaPlayerLib, for recorded files. Most calls are routed to one
 * of the two by curIsLive. setMediaPath either replays on the calling thread, when the mode and
 * live path are unchanged, or hands the switch to SetMediaPathTask, which sets curIsLive,
 * reinitialises and then calls playMediaPath. playMediaPath turns a playback name into a device
 * URL or a local proxy URL. Layout and port settings go to both players, and a playback error
 * rebuilds the playback player in soft-decode mode and replays curPlayFile.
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
import android.os.AsyncTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.List;

import org.videolan.libvlc.EventHandler;

//对于回放由ijkplayer播放。

public class RtspAndIjkPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener
{
	/**
	 * Live player; mode-routed calls reach it only while curIsLive is true, but the setters below
	 * that fan out also update it in playback mode.
	 */
	RtspDirectMediaPlayer																					liveLib;
	/**
	 * Replaced by recreatePlaybackPlayer, so a reference kept elsewhere may point at a destroyed
	 * player.
	 */
	AbsMediaPlayerLib																				playbackLib;

	/**
	 * Chooses the player for every routed call; within these files it is assigned only in
	 * SetMediaPathTask.applyMediaSwitch.
	 */
	public boolean											curIsLive = true;
	/**
	 * When true, playback URLs are rewritten to the local HttpMediaProxy and its file cache is
	 * cleared on switches.
	 */
	public boolean isEnableProxy=false;											
	public String playbackProxyHead = "http://127.0.0.1";								
	/**
	 * Used only as a prefix test: any media starting with "http", including https or the proxy
	 * head, counts as a full URL and gets no devIp prefix.
	 */
	public String playbackHead = "http";								
	/**
	 * Device-side URL of the current playback file, stored before any proxy rewrite; used for the
	 * end-of-file event and the soft-decode retry.
	 */
	private String curPlayFile="";																		//记录播放文件
	/**
	 * Last path given to the live player; setMediaPath compares it with the new media even when
	 * playback is wanted.
	 */
	private String liveMediaPath = "";
   private String devIp="";			
   //代理相关
 	private HttpMediaProxy mediaProxy;
 	/**
 	 * Raw list from setDevVideoFiles, passed to HttpMediaFileCacheMgr only on the direct playback
 	 * branch with the proxy on.
 	 */
 	private List devVideoFiles;

	/**
	 * Both players draw on the same surface; the playback player gets listeners that turn end of
	 * file into singleFilePlayEnd and any error into a soft-decode retry.
	 */
	public RtspAndIjkPlayerLib(SurfaceView surface, Context mContext) {
		super(surface, mContext);
		liveLib = new RtspDirectMediaPlayer(surface, mContext);
		playbackLib=new IjkMediaPlayerLib(surface, mContext);
		playbackLib.setPlayBack(true);
		
		if(playbackLib instanceof IjkMediaPlayerLib) {
			((IjkMediaPlayerLib)playbackLib).setOnCompleteListener(new IMediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(IMediaPlayer mp) {
					VLog.v("RtspAndIjkPlayerLib", "player --onCompletioned--");
					singleFilePlayEnd();
				}});
			((IjkMediaPlayerLib)playbackLib).setOnErrorListener(new IMediaPlayer.OnErrorListener(){
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					VLog.e("RtspAndIjkPlayerLib", "player err:" + what + ",extra:" + extra);
					// 当硬解码不被支持，降级到软解码, 重试播放
					fallbackToSoftDecode();
					// Returning true marks the error as handled; recovery is left to
					// fallbackToSoftDecode.
					return true;
				}
			});}
		else {
			playbackLib.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					singleFilePlayEnd();
				}
			});
			playbackLib.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return true;
				}
			});
		}
		if(isEnableProxy) {
		mediaProxy=new HttpMediaProxy();
		mediaProxy.init();
		mediaProxy.start();
		}
		
	}

	/**
	 * 当硬解码播放失败后调用，切换到软解码，重试播放
	 */
	private void fallbackToSoftDecode() {
		// Class-level flag, so it stays true beyond this instance and this retry.
		VPlayerConfig.isPlaybackSoftDecode = true;
		recreatePlaybackPlayer(true);
		try {
			// curPlayFile already carries its http head, so playMediaPath will not prefix it
			// again; the retry prepares synchronously.
			setMediaPath(curPlayFile, play_type_playback, false);
		} catch (UnsupportPlayerException e) {
			VLog.e("RtspAndIjkPlayerLib", e);
		}

	}
	@Override
	public void decodeEnd(int decodeMode) {
		// Decoder callbacks reach only the live player; in playback mode they are dropped.
		if(curIsLive) {
			liveLib.decodeEnd(decodeMode);
		}
	}

	@Override
	public void destory() {

		liveLib.destory();
		playbackLib.destory();
		if(mediaProxy!=null) {
			mediaProxy.stop();
			mediaProxy=null;
		}
		playerStatus = PLAYER_STATUS.PLAYER_END;

	}

	@Override
	public void formatChanged(VMediaVideoFormater format) {
		if(curIsLive) {
		liveLib.updateZoomMode();};

	}

	@Override
	public long getCurTime() {
		if(curIsLive) {
			return liveLib.getCurTime();
		}
		return playbackLib.getCurTime();
	}

	@Override
	public int getDecodeRType() {
		//直播不知道 不做
		if(playbackLib!=null&& playbackLib instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) playbackLib).getDecodeRType();
		}
		return 0;
	}
	@Override
	public float getVideoDecodeFramesPerSecond(){
		if(playbackLib!=null&& playbackLib instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) playbackLib).getVideoDecodeFramesPerSecond();
		}
		return 0;
	}
	@Override
	public float getVideoOutputFramesPerSecond(){
		if(playbackLib!=null&& playbackLib instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib) playbackLib).getVideoOutputFramesPerSecond();
		}
		return 0;
	}
	
	
	@Override
	public PLAYER_STATUS getStatus() {
		// Comes from the active child, not from the playerStatus field that play, pause and stop
		// write.
		if(curIsLive) {
		return liveLib.getStatus();
		}
		return playbackLib.getStatus();
	}

	@Override
	public int getVideoHeight() {
		if(curIsLive) {
		return liveLib.videoHeight;}
		else {
		return playbackLib.videoHeight;	
		}
	}

	@Override
	public int getVideoVisibleHeight() {
		if(curIsLive) {
			return liveLib.videoVisibleHeight;}
			else {
			return playbackLib.videoVisibleHeight;	
			}
	}

	@Override
	public int getVideoVisibleWidth() {
		if(curIsLive) {
			return liveLib.videoVisibleWidth;}
			else {
			return playbackLib.videoVisibleWidth;	
			}
	}

	@Override
	public int getVideoWidth() {
		if(curIsLive) {
			return liveLib.videoWidth;}
			else {
			return playbackLib.videoWidth;	
			}
	}

	@Override
	public void init() {
		// Only the active player is initialised, so curIsLive must already hold the target mode,
		// as applyMediaSwitch ensures.
		if (curIsLive) {
			liveLib.init();
		} else {
			playbackLib.init();
		}

	}

	@Override
	public boolean isPause() {
		if(curIsLive) {
			return liveLib.isPause();
		}
		return playbackLib.isPause();
	}

	@Override
	public boolean isPlaying() {
		if (curIsLive) {
			return liveLib.isPlaying();
		}
		return playbackLib.isPlaying();
	}



	@Override
	public void onDecodeFristFrame(CacheBitmap bitmap) {
		if(curIsLive) {
			liveLib.onDecodeFristFrame(bitmap);
			}
		
	}

	@Override
	public void pause() {
		VLog.v("RtspAndIjkPlayerLib","lib pause");
		if (!curIsLive) {
			playbackLib.pause();
		} else {
			liveLib.pause();
		}
		playerStatus = PLAYER_STATUS.PLAYER_PAUSE;

	}


	@Override
	public void play() {
		VLog.v("RtspAndIjkPlayerLib","lib play");
		if (!curIsLive) {
			playbackLib.play();
		} else {
			liveLib.play();
		}
		
		playerStatus = PLAYER_STATUS.PLAYER_PLAYING;

	}

	@Override
	public void refresh(String ip, int port) {
        if(curIsLive) {
        	liveLib.refresh(ip, port);
        	return;
        }
        playbackLib.refresh(ip, port);
	}

	/**
	 * 重新加载播放对象
	 */
	@Override
	public void restart(Context mContext) {
		if(curIsLive) {
		liveLib.restart(mContext);
		return;
		}
		playbackLib.restart(mContext);
	}

	@Override
	public void seekTo(long time) {
		if(!curIsLive) {
			playbackLib.seekTo(time);
			return;
		}
		// Also in live mode: a seek right after setMediaPath(..., 1) comes before the switch task
		// sets curIsLive, and the playback player keeps it until it is prepared.
		playbackLib.seekTo(time);
	
	}

	@Override
	public void setAvDataPort(int port) {
		// Stored and forwarded to both players, so whichever player the next switch activates
		// already has the port; the other setters below follow the same pattern.
		avDataPort=port;
		
		if(liveLib!=null) {
		liveLib.setAvDataPort(port);
		}
		if(playbackLib!=null) {
		playbackLib.setAvDataPort(port);
		}

	}

	@Override
	public void setCurAspectRatio(int curAspectRatio) {
		super.setCurAspectRatio(curAspectRatio);
		if(liveLib!=null) {
			liveLib.setCurAspectRatio(curAspectRatio);
			}
			if(playbackLib!=null) {
			playbackLib.setCurAspectRatio(curAspectRatio);
			}

	}
	
	@Override
	public void setCurDevIp(String ip) {
		this.devIp=ip;

	}

	@Override
	public void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles) {
		this.devVideoFiles=devVideoFiles;
	}


	/**
	 * set decode mode ，hard is true ，soft is false
	 */
	@Override
	public void setHwDecodeMode(boolean mode) {
		if(playbackLib!=null&& playbackLib instanceof IjkMediaPlayerLib) {
			((IjkMediaPlayerLib) playbackLib).setHwDecodeMode(mode);
		}

	}
	/**
	 * Incremented by every setMediaPath call; a SetMediaPathTask holding an older value stops, so
	 * only the last of several quick calls switches. Example: calls A and B get 1 and 2, and A's
	 * task sees 2 and returns.
	 */
	int mediaRequestSeq = 0;
	@Override
	public synchronized int setMediaPath(String media, int playType, boolean prepareAsync)
			throws UnsupportPlayerException {
		final int requestSeq = ++mediaRequestSeq;
		VLog.v("RtspAndIjkPlayerLib", "set media:" + media + ",is live:" + curIsLive + ",playType:" + playType);
		//判断视频播放的类型是不是相同
        boolean wantLive = (playType == play_type_live);
        // Direct branch only when the mode is unchanged and liveMediaPath is blank or equal to
        // media. Example: live on path A, then live on path B, goes through the task.
        if(curIsLive == wantLive && (TextUtils.isEmpty(liveMediaPath.trim()) || liveMediaPath.equals(media))) {
            if(!curIsLive) {
                if(isEnableProxy) {
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                // Releases the playback player before loading the new file; with the proxy on, the
                // cache is first given the file list and cleared.
                playbackLib.destory();
                VThreadUtil.sleep(100L);
            }
            // The caller's thread waits about 3 s, or 3.1 s in playback, while holding this
            // object's lock, so another setMediaPath call blocks until it ends.
            VThreadUtil.sleep(3000L);
            playMediaPath(media, playType, prepareAsync);
        } else {
            // On a mode or path change the teardown and load run later in the task; this method
            // returns before the new media is set.
            new SetMediaPathTask(this, requestSeq, wantLive, media, playType, prepareAsync).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// The result is 0 on both branches.
		return 0;
	}

	@Override
	public int setMediaPath(String media, int playType) throws UnsupportPlayerException {
		// Defaults to asynchronous prepare.
		return setMediaPath(media, playType, true);
	}

	/**
	 * 内部调用的，真正切换播放路径
	 */
	final void playMediaPath(String media, int playType, Boolean prepareAsync) throws UnsupportPlayerException {

		// Routes by the current curIsLive, so a mode switch must set it before calling here.
		if (curIsLive) {
			liveMediaPath =media;
			liveLib.setMediaPath(media, playType);
			
		} else {
           //这里去修改一下 如果没有http头的话，重新组装一个Http头；
		    curPlayFile=media;
			if(!media.startsWith(playbackHead)) {
				media="http://"+devIp+"/"+media;
				curPlayFile=media;
			}
			//如果是开启了代理 走代理
	       if(isEnableProxy){
	    	   // Created on first use when the proxy is enabled after construction.
	    	   if(mediaProxy==null) {
	    		   mediaProxy=new HttpMediaProxy();
	    		   mediaProxy.init();
	    		   mediaProxy.start();
	    	   }
	    	   //先判断是否已经转化过了，否则进行转化
	    	  if(!media.startsWith(playbackProxyHead)) {
	    		  String fileName=FileUtils.getFileName(media);
	    		  mediaProxy.setCurrentDevIpAdress(devIp);
					media = String.format("http://127.0.0.1:%s/%s",mediaProxy.getServerPort(),"---"+fileName);
	    	  }
	       }
			
			playbackLib.setMediaPath(media, playType, prepareAsync);
		}
	}
	@Override
	public void setShowSurfaceViewBottom(boolean isShowSurfaceViewBottom) {
		super.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
		if(liveLib!=null) {
			liveLib.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
			}
			if(playbackLib!=null) {
			playbackLib.setShowSurfaceViewBottom(isShowSurfaceViewBottom);
			}
		
	}
	@Override
	public void setSurfaceParentHeight(int surfaceParentHeight) {
		super.setSurfaceParentHeight(surfaceParentHeight);
		if(liveLib!=null) {
			liveLib.setSurfaceParentHeight(surfaceParentHeight);
			}
			if(playbackLib!=null) {
			playbackLib.setSurfaceParentHeight(surfaceParentHeight);
			}
	}

	@Override
	public void setSurfaceParentWidth(int surfaceParentWidth) {
		super.setSurfaceParentWidth(surfaceParentWidth);
		if(liveLib!=null) {
			liveLib.setSurfaceParentWidth(surfaceParentWidth);
			}
			if(playbackLib!=null) {
			playbackLib.setSurfaceParentWidth(surfaceParentWidth);
			}
	}

	/**
	 * 单独文件播放完成，通知使用者，由使用者决策后续
	 */
	@Override
	public void singleFilePlayEnd() {
		// Posts event code 4098 through the EventHandler singleton, with the file name of
		// curPlayFile under "url".
		Bundle bundle =getCallPlayerBundle(); 
		String fileNmae = FileUtils.getFileName(curPlayFile);
		bundle.putString("url",fileNmae);
		VLog.v("RtspAndIjkPlayerLib", "the url is end ,switch next,cur is:"+fileNmae);
		EventHandler em = EventHandler.getInstance();
        em.callback(4098, bundle);
	}

	@Override
	public boolean snapshot(String picPath) {
		if (curIsLive) {
			return liveLib.snapshot(picPath);
		}
		return playbackLib.snapshot(picPath);
	}
	@Override
	public boolean snapshot(String picPath,long curTimeMs) {
		// In live mode curTimeMs is ignored.
		if (curIsLive) {
			return liveLib.snapshot(picPath);
		}
		return playbackLib.snapshot(picPath,curTimeMs);
	}
	@Override
	public void stop() {
		if (curIsLive) {
			liveLib.stop();
		} else {
			playbackLib.stop();
		}
		playerStatus = PLAYER_STATUS.PLAYER_STOP;
	}

	@Override
	public long getTotalTime() {
		// Always 0, in both modes.
		return 0;
	}

	@Override
	public void updateSurfaceView(SurfaceView surfaceView) {
		super.updateSurfaceView(surfaceView);
		if(liveLib!=null) {
			liveLib.updateSurfaceView(surfaceView);
			}
			if(playbackLib!=null) {
			playbackLib.updateSurfaceView(surfaceView);
			}
	}

	/**
	 * Destroys the playback player and builds a new IjkMediaPlayerLib on the same surface and
	 * context, with only a completion listener attached.
	 */
	private void recreatePlaybackPlayer(boolean isSofe) {
		VLog.v("RtspAndIjkPlayerLib", "playback switch to softdecode?" + isSofe);
		playbackLib.destory();
		IjkMediaPlayerLib newLib = new IjkMediaPlayerLib(mSurfaceView, context);
		newLib.setPlayBack(true);
		newLib.setOnCompleteListener(new IMediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(IMediaPlayer mp) {
				VLog.v("RtspAndIjkPlayerLib", "player --onCompletioned--");
				singleFilePlayEnd();
			}});
		// No error listener: an error of the soft-decode player is reported as event 4097.
		playbackLib = newLib;
		//切换的时候把surface先隐藏再显示
		mSurfaceView.setVisibility(View.GONE);
		// init routes by curIsLive, so in live mode it reinitialises the live player instead.
		init();
		mSurfaceView.setVisibility(View.VISIBLE);	
	}
}
