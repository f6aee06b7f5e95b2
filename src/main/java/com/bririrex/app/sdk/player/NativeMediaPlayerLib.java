/*
 * Wraps android.media.MediaPlayer as an AbsMediaPlayerLib that plays a local path or an HTTP URL
 * on a SurfaceView. setMediaPath builds or resets the MediaPlayer and prepares it asynchronously.
 * The prepared and video-size callbacks each record one condition, and whichever arrives second
 * starts playback and posts event 260. Two statuses are kept: playerStatus for what the
 * MediaPlayer is doing, and requestedStatus for what the caller asked, which the buffering
 * listener uses to pause and resume. Stop, errors, surface loss and refresh all end in release,
 * which drops the MediaPlayer so the next setMediaPath creates a new one.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;

import org.videolan.libvlc.EventHandler;

/**
 * <p>
 * Description :自带MediaPlayer的播放器封装.<br>
 * <br>
 *
 */
public class NativeMediaPlayerLib extends AbsMediaPlayerLib{
        /**
         * Null until setMediaPath calls initPlayer, and null again after each release. Uses
         * outside the listeners either check it or go through the isCan* methods, which require it
         * to be non-null.
         */
        private MediaPlayer nativePlayer;
        /**
         * Recorded only once a valid surface is seen. release uses it to unregister
         * surfaceCallback3, so while it is null the callback stays registered.
         */
        protected SurfaceHolder surfaceHolder;
        
        private VCallBack videoSizeCallback;
        private OnErrorListener errorListener;
        private OnCompletionListener completionListener;
        
     // 标记当前视频的实际宽高是否已知
        protected boolean isVideoSizeKnown = false;
        // 标志视频是否已经缓冲完毕, 是否准备好了
        private boolean isVideoReadyToBePlayed = false;
        
        /**
         * Holds what the caller last asked for, as opposed to playerStatus, which tracks what the
         * MediaPlayer is doing. The buffering listener resumes playback only while this is
         * PLAYER_PLAYING.
         */
        private PLAYER_STATUS requestedStatus = PLAYER_STATUS.PLAYER_IDLE; // requested by application
    	public String videoPath = "";
    	public boolean isSurfaceCreated = false;
        
        /**
         * Pending position saved by seekTo while seeking is not allowed. onPrepared applies it and
         * resets it to 0, so 0 means no pending seek and a deferred seek to 0 is dropped.
         */
        public int seekTo=0;
        
        public NativeMediaPlayerLib(SurfaceView surfaceView,Context context) {
        	super(surfaceView, context);
		}
        
        /**
         * setMediaPath is the only caller, and it must run before any MediaPlayer call. The
         * display is attached here only if the surface already exists; otherwise surfaceCreated
         * attaches it later.
         */
        private void initPlayer() {
        	VLog.v("NativeMediaPlayerLib", "init media player.");
        	nativePlayer = new MediaPlayer();
        	//设置声音
            nativePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            mSurfaceView.getHolder().addCallback(surfaceCallback3);
            if (checkSurfaceReady()) {
            	VLog.v("NativeMediaPlayerLib", "set display.");
            	surfaceHolder = mSurfaceView.getHolder();
            	nativePlayer.setDisplay(surfaceHolder);
			}
            
            nativePlayer.setOnVideoSizeChangedListener(playerVideoSizeListener);
            nativePlayer.setOnErrorListener(playerErrorListener);
            nativePlayer.setOnPreparedListener(playerPreparedListener);
            nativePlayer.setOnBufferingUpdateListener(playerBufferingListener);
            nativePlayer.setOnCompletionListener(playerCompletionListener);
            nativePlayer.setOnInfoListener(playerInfoListener);
            
            requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }
        
        MediaPlayer.OnErrorListener playerErrorListener = new MediaPlayer.OnErrorListener() {
        	
			// Both statuses become PLAYER_ERR. With an outside error listener, the player is
			// stopped, and so released, before that listener runs. Without one, the player is
			// released, native play is marked unsupported in the shared VPlayerConfig flag, and
			// event 4097 is posted. That flag makes later non-HTTP setMediaPath calls fail at
			// once.
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				 VLog.e("NativeMediaPlayerLib", "player err:"+what+",extra:"+extra);
				 requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_ERR;
                 if (errorListener != null) {
                	 stop();
                     errorListener.onError(mp, what, extra);
                 } else {
                     release(true);
                     VLog.e("NativeMediaPlayerLib", "player err:"+what+",extra:"+extra);
                     VPlayerConfig.isSupportNativePlay = 0;
                     EventHandler.getInstance().callback(4097, getCallPlayerBundle());
                 }
				return false;
			}
		};
		
		MediaPlayer.OnPreparedListener playerPreparedListener = new MediaPlayer.OnPreparedListener() {
			
			// Only this listener sets isVideoReadyToBePlayed, so the start test below reduces to
			// whether the size is known. If the size change came first, playback starts here;
			// otherwise onVideoSizeChanged starts it while the status is PLAYER_PREPARED. A seek
			// saved during preparation is applied before either start.
			@Override
			public void onPrepared(MediaPlayer mp) {
				VLog.v("NativeMediaPlayerLib", "player onPrepared:");
            	isVideoReadyToBePlayed=true;
				
            	playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
            	
            	if(seekTo!=0){
            		VLog.v("NativeMediaPlayerLib", "seek to:"+seekTo);
            		nativePlayer.seekTo(seekTo);
            		seekTo = 0;
            	}
                
                VLog.v("NativeMediaPlayerLib", "onPrepared && isVideoSizeKnown = " + isVideoSizeKnown);

                // 如果video的宽高已知/校准过，则立即开始播放
                if(videoSizeCallback != null){
                	// Told whether the size is already known, before this method decides whether
                	// to start.
                	videoSizeCallback.callBack(isVideoSizeKnown);
                }
                if (isVideoReadyToBePlayed && isVideoSizeKnown) {
                	VLog.v("NativeMediaPlayerLib", "player start...");
                	nativePlayer.start();
                	playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
                    EventHandler.getInstance().callback(260, getCallPlayerBundle());
                }
			}
		};
		
		MediaPlayer.OnBufferingUpdateListener playerBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
			
			// The pause below changes neither status, so requestedStatus stays PLAYER_PLAYING and
			// a later update of 2% or more restarts the stream. After a caller's pause(),
			// requestedStatus is PLAYER_PAUSE and buffering never restarts it. Example: a playing
			// stream reporting 1 sends cache progress 1 and pauses; a later report of 40 sends 100
			// and starts again.
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if(isVideoReadyToBePlayed && isVideoSizeKnown){
					// At 2% buffered or more a stalled stream counts as fully cached and resumes if
					// playback is requested. Below that a playing stream pauses; a stalled one
					// reports nothing new.
					if (percent >= 2) {
                        if(mp!=null && !mp.isPlaying() && requestedStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                        	sendCacheProgress(100);
                        	mp.start();
                        }
            		} else {
            			if(mp!=null && mp.isPlaying()){
            				sendCacheProgress(percent);
            				mp.pause(); // 缓存不足时暂停播放
            			}
            		}
				}
				VLog.v("NativeMediaPlayerLib", "player --onBufferingUpdate--"+percent+" mIsVideoReadyToBePlayed="+isVideoReadyToBePlayed);
			}
		};
		
		MediaPlayer.OnVideoSizeChangedListener playerVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
			
			// A zero width or height still counts as a known size, so playback can start while the
			// stored dimensions keep their earlier values.
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (width != 0 && height != 0) {
                    Log.v("NativeMediaPlayerLib", "player vvideo width("+width+") or height("+height+")");
                    videoWidth = width;
                    videoHeight = height;
                    videoVisibleWidth = width;
                    videoVisibleHeight = height;
                } else{
                	Log.e("NativeMediaPlayerLib", "player invalid video width("+width+") or height("+height+")");
                }
				
                isVideoSizeKnown = true;
                updateZoomMode();
                // 如果video准备播放则开始播放
                // Starting only from the prepared state keeps a later size change from calling
                // start again.
                if (isVideoReadyToBePlayed && isVideoSizeKnown && playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                	nativePlayer.start();
                	VLog.v("NativeMediaPlayerLib", "player start...");
                	playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
                	EventHandler.getInstance().callback(260, getCallPlayerBundle());
                }
			}
		};
        
        MediaPlayer.OnCompletionListener playerCompletionListener = new MediaPlayer.OnCompletionListener() {
			
			// Both flags are cleared, so play() does nothing until the player reports prepared and
			// a video size again. With an outside completion listener, the player is stopped and
			// released before that listener runs. Without one, the player is kept and event 265 is
			// posted.
			@Override
			public void onCompletion(MediaPlayer mp) {
				requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_END;
				VLog.v("NativeMediaPlayerLib", "player --onCompletioned--");
				isVideoSizeKnown = false;
                isVideoReadyToBePlayed = false;
                if (completionListener != null) {
                	stop();
                	completionListener.onCompletion(mp);
                } else{
                	EventHandler.getInstance().callback(265, getCallPlayerBundle());
                }
			}
		};
		MediaPlayer.OnInfoListener playerInfoListener = new MediaPlayer.OnInfoListener() {
			
			// The end of buffering is reported as full cache progress; the start of buffering is
			// only logged. Returning false marks the info as not handled.
			@Override
		    public boolean onInfo(MediaPlayer mp, int what, int extra) {
				VLog.i("NativeMediaPlayerLib", "onInfo:what:"+what+",extra:"+extra);
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    	VLog.i("NativeMediaPlayerLib", "media buffering start.......");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    	sendCacheProgress(100);
                        VLog.i("NativeMediaPlayerLib", "media buffering end.......");
                        break;
                }
                return false;
            }
		};
		
		protected final Callback surfaceCallback3 = new Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VLog.v("NativeMediaPlayerLib", "--surfaceChanged--:width-" + width+",height-"+height+",format:"+format);
            }

            // Attaches the display when the surface appears after the player has been built.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                VLog.v("NativeMediaPlayerLib", "--surfaceCreated--,is hold valid:"+holder.getSurface().isValid());
                isSurfaceCreated = true;
                surfaceHolder = holder;
                if(nativePlayer!=null){
                	nativePlayer.setDisplay(surfaceHolder);
                }
            }

            // Losing the surface releases the whole player rather than only detaching it. Because
            // surfaceCreated stored the holder, release also unregisters this callback.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                VLog.v("NativeMediaPlayerLib", "--surfaceDestroyed--");
                isSurfaceCreated = false;
                release(true);
            }
        };
        
        /**
         * Posts event 259 with the percentage under cache_value. setMediaPath sends 0, 5 and 10 as
         * it proceeds; buffering sends the live percent or 100.
         */
        private void sendCacheProgress(int value){
            Bundle callBundle = getCallPlayerBundle();
            callBundle.putInt("cache_value", value);
            EventHandler.getInstance().callback(259, callBundle);
        }
        
        private boolean isCanSeek() {
            if (nativePlayer != null) {
                if (playerStatus == PLAYER_STATUS.PLAYER_STOP || playerStatus == PLAYER_STATUS.PLAYER_END || playerStatus == PLAYER_STATUS.PLAYER_PAUSE ||playerStatus == PLAYER_STATUS.PLAYER_PREPARED || playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * Start is allowed only from END, PAUSE or PREPARED, so calling play() while already
         * PLAYING does not call start again.
         */
        private boolean isCanStart() {
            if (nativePlayer != null) {
                if (playerStatus == PLAYER_STATUS.PLAYER_END || playerStatus == PLAYER_STATUS.PLAYER_PAUSE || playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                    return true;
                }
            }
            return false;
        }
        
        private boolean isCanGetDuration() {
            if (nativePlayer != null) {
                if (playerStatus == PLAYER_STATUS.PLAYER_END || playerStatus == PLAYER_STATUS.PLAYER_STOP || playerStatus == PLAYER_STATUS.PLAYER_PAUSE|| playerStatus == PLAYER_STATUS.PLAYER_PREPARED|| playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
                    return true;
                }
            }
            return false;
        }
        
		@Override
		public long getCurTime() {
			if(isCanGetDuration()){
				return nativePlayer.getCurrentPosition();
			}
			return 0;
		}
		
		/**
		 * A -1 from getDuration, which MediaPlayer returns when no duration is available, passes
		 * through unchanged; only 0 is replaced.
		 */
		@Override
		public long getTotalTime() {
			if(isCanGetDuration()){
				int duration = nativePlayer.getDuration();
				if (duration==0) {
					// 时长为0时按9秒返回
					duration = (9*1000);
				}
				return duration;
			}
			return 0;
		}

		/**
		 * Only registers the surface callback and resets both statuses; setMediaPath creates the
		 * MediaPlayer later.
		 */
		@Override
		public void init() {
			requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			mSurfaceView.getHolder().addCallback(surfaceCallback3);
		}

		@Override
		public boolean isPause() {
			return playerStatus==PLAYER_STATUS.PLAYER_PAUSE;
		}

		/**
		 * Has a side effect: a true result sets playerStatus to PLAYER_PLAYING. That also keeps
		 * onVideoSizeChanged from starting the player again.
		 */
		@Override
		public boolean isPlaying() {
			boolean r = nativePlayer!=null&&nativePlayer.isPlaying();
			if(r){
				VLog.v("NativeMediaPlayerLib", "null != nativePlayer?:"+(null != nativePlayer)+"|nativePlayer.isPlaying()"+(null != nativePlayer?nativePlayer.isPlaying():"xxxx"));
				playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
			}
			return r;
		}

		/**
		 * requestedStatus becomes PLAYER_PAUSE even when nothing is playing, which keeps the
		 * buffering listener from resuming. playerStatus changes, and event 261 is posted, only if
		 * the player was really playing.
		 */
		@Override
		public synchronized void pause() {
			PLAYER_STATUS pauseStatus = requestedStatus = PLAYER_STATUS.PLAYER_PAUSE;
	        if (nativePlayer != null && nativePlayer.isPlaying()) {
	        	nativePlayer.pause();
	        	playerStatus = pauseStatus;
	        	EventHandler.getInstance().callback(261, getCallPlayerBundle());
	        }
		}

		/**
		 * requestedStatus is set first, so a refused start still leaves playback requested. The
		 * buffering listener can then start it once enough is buffered.
		 */
		@Override
		public synchronized void play() {
			PLAYER_STATUS playingStatus = requestedStatus = PLAYER_STATUS.PLAYER_PLAYING;
            if (isCanStart() && isVideoReadyToBePlayed && isVideoSizeKnown) {
                nativePlayer.start();
                playerStatus = playingStatus;
                EventHandler.getInstance().callback(260, getCallPlayerBundle());
            }else{
            	VLog.v("NativeMediaPlayerLib", "current is not allowed start:"+playerStatus);
            }
		}

		/**
		 * Tears down any current player and loads the path again with cache progress shown. An
		 * UnsupportPlayerException is logged, not thrown.
		 */
		@Override
		public  synchronized void refresh(String videoPath, int model) {
			VLog.v("NativeMediaPlayerLib","refresh");
			if (nativePlayer != null) {
				release(true);
            }
			try {
				setMediaPath(videoPath, model);
			} catch (UnsupportPlayerException e) {
				VLog.e("NativeMediaPlayerLib",e);
			}
		}

		/**
		 * Only releases the player. No media is reloaded and the context is not used.
		 */
		@Override
		public void restart(Context context) {
			VLog.v("NativeMediaPlayerLib","restart");
			if (nativePlayer != null) {
				release(true);
            }
		}

		/**
		 * Seeking is allowed in STOP, END, PAUSE, PREPARED and PLAYING; in any other status the
		 * position is deferred. Example: seekTo(5000) during PLAYER_PREPARING stores 5000, and
		 * onPrepared seeks there and clears it. The long is cast to int, so positions beyond
		 * Integer.MAX_VALUE milliseconds wrap.
		 */
		@Override
		public void seekTo(long pos) {
			if(isCanSeek()){
				VLog.v("NativeMediaPlayerLib","seekTo:"+pos);
				nativePlayer.seekTo((int) pos);
			}else{
				seekTo = (int) pos;
				VLog.v("NativeMediaPlayerLib", "current is not allowed seek:"+playerStatus);
			}
			
		}

		/**
		 * Returns -1 only when the shared native-support flag refuses a non-HTTP path. A flag of
		 * -1 means untested: a thumbnail is extracted once, and the result is stored as 1 or 0 for
		 * all later calls. A flag of 0 fails at once with event 4097. HTTP and HTTPS paths skip
		 * this check. A failure inside setDataSource or prepareAsync marks native play unsupported
		 * and is signalled only by event 4097; the method still returns 0.
		 */
		@Override
		public   synchronized int setMediaPath(String videoPath, int model,boolean needShowCacheProgress) throws UnsupportPlayerException {
			this.videoPath = videoPath;
			if(needShowCacheProgress){
				sendCacheProgress(0);
			}
			
			if(!isHttpUrl(videoPath)&&VPlayerConfig.isSupportNativePlay==-1){
				if (!VPlayerUtil.isVideoThumbnailGet(videoPath)) {
					VLog.e("NativeMediaPlayerLib", "extract thumbnail failed, not support native play.");
					VPlayerConfig.isSupportNativePlay = 0;
					//发送错误回消息
					EventHandler.getInstance().callback(4097, getCallPlayerBundle());
					return -1;
				}else{
					VPlayerConfig.isSupportNativePlay = 1;
				}
			}else if(!isHttpUrl(videoPath)&&VPlayerConfig.isSupportNativePlay==0){
				//发送错误回消息
				EventHandler.getInstance().callback(4097, getCallPlayerBundle());
				return -1;
			}
			VLog.v("NativeMediaPlayerLib", "setMediaPath:"+videoPath+",type:"+model);
			// Reusing a live player needs reset, which returns it to the idle state before a new
			// data source can be set.
			if (nativePlayer == null){
				initPlayer();
			}else{
				nativePlayer.reset();
			}
			if(needShowCacheProgress){
				sendCacheProgress(5);
			}
			
			// Cleared so that the prepared callback for this media, not a flag left from the
			// previous one, decides when to start.
			isVideoReadyToBePlayed = false;
			
			try {
                // 设置播放源
				nativePlayer.setDataSource(videoPath);
                nativePlayer.prepareAsync();
                
                // requestedStatus becomes PLAYER_PLAYING, so the player starts on its own once it
                // is prepared and sized. Event 276 is posted at this point.
                playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                requestedStatus = PLAYER_STATUS.PLAYER_PLAYING;
            	VLog.v("NativeMediaPlayerLib", "PLAYER_PREPARING,next  to start.");
            	EventHandler.getInstance().callback(276, getCallPlayerBundle());
            	if(needShowCacheProgress){
            		sendCacheProgress(10);
            	}
			} catch (Exception e) {
				VLog.e("NativeMediaPlayerLib", e);
				// The release call right after this resets both statuses to PLAYER_IDLE, so
				// PLAYER_ERR does not persist.
				requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_ERR;
				release(true);
                VPlayerConfig.isSupportNativePlay = 0;
                EventHandler.getInstance().callback(4097, getCallPlayerBundle());
			}
			return 0;
		}
		/**
		 * Shorthand that always shows cache progress.
		 */
		@Override
		public   synchronized int setMediaPath(String videoPath, int model) throws UnsupportPlayerException {
			return setMediaPath(videoPath, model, true);
		}

		@Override
		public void setOnCompleteListener(OnCompletionListener onCompletion) {
			completionListener = onCompletion;
		}

		@Override
		public void setOnErrorListener(OnErrorListener onErrorListener) {
			this.errorListener = onErrorListener;
		}
		
      /**
       * onPrepared calls this callback with whether the video size was known at that moment.
       */
      public void setVideoSizeCallback(VCallBack videoSizeCallback){
      	this.videoSizeCallback = videoSizeCallback;
      }
		
		/**
		 * Returns false when the view is missing, the video size is not positive, or the API level
		 * is below 24. The copy gets a limit of 2000, and only a successful copy is saved to the
		 * path.
		 */
		@Override
		public boolean snapshot(String path) {
			VLog.d("NativeMediaPlayerLib", "Snapshot:"+path+",surfaceview:"+mSurfaceView);
			boolean r = false;
			// The bitmap size comes from the video size, not the view. PixelCopy copies the
			// decoded frame that the surface shows, which drawing the view would not.
			if (null != mSurfaceView && getVideoWidth() > 0 && getVideoHeight() > 0 && Build.VERSION.SDK_INT >= 24) {
				Bitmap bitmap = Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888);
		        if(VPlayerUtil.copySurfaceFrame(mSurfaceView, bitmap, 2000)) {
		        	VLog.d("NativeMediaPlayerLib", "Snapshot return");
		        	r = VPlayerUtil.saveBitmapToFile(bitmap, path);
		        }
			}
			
			return r;
		}
		 /**
		  * The time argument is ignored, and the current frame is captured.
		  */
		 @Override
		public boolean snapshot(String path,long time) {
			return snapshot(path);
		}
		/**
		 * The PLAYER_STOP statuses last only when no player exists; otherwise release resets both
		 * to PLAYER_IDLE.
		 */
		@Override
		public synchronized void stop() {
			VLog.v("NativeMediaPlayerLib", "stop,cur status:"+playerStatus);
			requestedStatus = playerStatus = PLAYER_STATUS.PLAYER_STOP;
			if (nativePlayer != null) {
				release(true);
	        }
		}

		/**
		 * Same teardown as restart, and does nothing when no player exists.
		 */
		@Override
        public void destory(){
            VLog.v("NativeMediaPlayerLib","destory");
            if (nativePlayer != null) {
                 release(true);
            }
        }
		
		/**
		 * Ready means a holder exists, is not in the middle of creation and has a valid surface. A
		 * true result also sets isSurfaceCreated.
		 */
		private boolean checkSurfaceReady() {
        if ((null == mSurfaceView) || (null == mSurfaceView.getHolder())) {
            return false;
        } else if (mSurfaceView.getHolder().isCreating()) {
            return false;
        } else if (!mSurfaceView.getHolder().getSurface().isValid()) {
            return false;
        }
        isSurfaceCreated = true;
        return true;
    }
		
		/**
		 * Checks the scheme without regard to case; the path must not be null.
		 */
		private boolean isHttpUrl(String urlStr){
			if (urlStr.toLowerCase().startsWith("http://") || urlStr.toLowerCase().startsWith("https://")) {
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * Shared teardown for stop, errors, completion with a listener, refresh, restart, destory
		 * and surface loss. Reset comes before release, and any exception is only logged, so the
		 * reference is still dropped. Passing false keeps requestedStatus, but every call here
		 * passes true. Only videoWidth and videoHeight are zeroed; the visible sizes keep their
		 * values.
		 */
		private  synchronized void release(boolean resetStatus) {
			VLog.v("NativeMediaPlayerLib", "release:"+resetStatus);
			if (surfaceHolder != null) {
				surfaceHolder.removeCallback(surfaceCallback3);
				surfaceHolder = null;
			}
			if (nativePlayer != null) {
				try{
				nativePlayer.reset();
				nativePlayer.release();
				}catch (Exception e) {
					VLog.e("NativeMediaPlayerLib", e);
				}
				
				nativePlayer = null;
			}
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			if (resetStatus) {
				requestedStatus = playerStatus;
			}
			isVideoSizeKnown = false;
			isVideoReadyToBePlayed = false;
			
			videoWidth = 0;
			videoHeight = 0;
		}

		public void resetSurface() {
		}
		
		
		
}
