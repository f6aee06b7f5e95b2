/*
 * Abstract base for player implementations that keeps playback settings for subclasses to read and
 * sizes the SurfaceView for a chosen display mode. Layout runs through uiHandler: updateZoomMode
 * posts message 1, the handler calls applyZoomMode with curAspectRatio, and layoutSurfaceView
 * computes the view's size, margins and the surface's fixed buffer size. That computation reads
 * the parent size, the visible and full video sizes, and the aspect fields, which must be set
 * beforehand. If the visible size is zero, layout is skipped. Many hooks are no-ops returning
 * defaults until a subclass overrides them.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

/**
 * 音视频播放类
 * 
 */
public abstract class AbsMediaPlayerLib {

	/**
	 * Display mode values are not contiguous (9 and 16 sit apart), and SURFACE_OLD means "keep the
	 * current mode" inside layoutSurfaceView.
	 */
	public static final int SURFACE_BEST_FIT = 1;// 最适合屏幕尺寸的
	public static final int SURFACE_FIT_HORIZONTAL = 2;// 横向占满
	public static final int SURFACE_FIT_VERTICAL = 3;// 竖向占满
	public static final int SURFACE_FILL = 4;// 充满屏幕
	public static final int SURFACE_16_9 = 5;// 16:9填满屏幕
	public static final int SURFACE_16_9_NOT_FULLSCREEN = 9;// 16:9填满屏幕,去除表格两端黑条
	public static final int SURFACE_16_9_BOTTOM = 16;// 填满宽度,超出部分从顶部裁掉
	public static final int SURFACE_4_3 = 6;// 4:3填满屏幕
	public static final int SURFACE_ORIGINAL = 7;// 原始大小
	public static final int SURFACE_OLD = 8;// 老模式大小

	public static final int play_type_live = 0;// 实时流
	public static final int play_type_playback = 1;// 回放流
	public static final int play_type_localfile = 2;// 录像文件
	public static final int play_type_network = 3;// 单网络请求文件

	public static int NANOS = 1000000;
	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_INITED, PLAYER_PREPARED, PLAYER_PREPARING, PLAYER_LOADING, 
		PLAYER_PLAYING, PLAYER_PAUSE, PLAYER_PLAYBACK_END, PLAYER_STOP, PLAYER_ERR, PLAYER_END, 
		PLAYER_UNCONNECT,
	}

	public static final int PLAYBACK_CACHE = 5000;
 
	public static final int PLAY_LOCALFILE_CACHE = 50;
	/** 单网络请求文件播放时取流缓冲时间 */
	public static final int PLAY_NETWORKFILE_CACHE = 2000;

	/** 当播放网络文件不需要下载下来时的最低缓冲水位 */
	public static final int PLAY_NETWORKFILE_CACHE_UN_COMPRESS = 2100;
	public static final int PLAY_NETWORKFILE_CACHE_COMPRESS = 1000;
	
	protected Surface surface;
	/**
	 * Created in the constructor and handles only message 1, which triggers a layout pass.
	 */
	public WeakHandler<AbsMediaPlayerLib> uiHandler;
	/** 是否播放录像 */
	public boolean isPlayBack;
	/** 变速慢放倍数 */
	public float speed;
	/** 变调倍数 */
	public float pitch;

	/**
	 * 停止录像
	 * @return
	 */
	public int stopRecord() {
		return -1;
	}

	/**
	 * 开始录像
	 * @param path
	 * @return
	 */
	public int startRecord(String path) {
		return -1;
	}

	/** 异常捕获回调 */
	public PreviewListener previewListener;
	public void setPreviewListener(PreviewListener l) {
		previewListener = l;
	}
	/** 设置播放缓冲时间 */
	public void setBufferDuration(int duration){}
	/** Rtsp的传输方式 **/
	public int transport = 0;
	/**
	 * Starts at -1; setPreviewCodeStreamExToCallBack(true) sets it to 0, and passing false does
	 * not set it back.
	 */
	public int callbackError = -1;
	public int dropFrameType = 0;
	/**是否对码率进行特殊处理**/
	public boolean isNeedLowCoderate = false;
	public boolean isNeedUpdateZoom = true;

	/** 当前播放状态 */
	protected PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	protected Context context;
	/** 播放窗口 */
	public SurfaceView mSurfaceView;
	protected SurfaceHolder.Callback surfaceCallback;
	/** mSurfaceView 显示的视频宽高,若当前模式不存在，则等于固定的mVideoWidth和mVideoHeight */
	protected int videoVisibleWidth, videoVisibleHeight;
	/** mSurfaceView固定的视频宽高 */
	protected int videoWidth, videoHeight;
	/**
	 * If either value is 0, layout falls back to the screen size and a 16:9 height limit.
	 */
	protected int surfaceParentWidth, surfaceParentHeight;
	/**
	 * Buffer size given to the SurfaceHolder; filled on the first layout and reset whenever the
	 * visible video width changes.
	 */
	protected int fixedWidth, fixedHeight;
	/** 当前视频模式 */
	protected int curAspectRatio = SURFACE_FIT_HORIZONTAL;
	/**
	 * Extra margins from setMargin; 0 means "do not override the computed margin".
	 */
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	/** 是否正在创建surface */
	public boolean isSurfaceChangeing = false;
	/** 是否在底部显示窗口（前提是视频高度不适应其父视图的宽度） */
	private boolean showSurfaceViewBottom;
	protected boolean isInitialized = false;
	private Bundle callPlayerBundle;

	// 视频尺寸参数
	protected int videoAspectOffset = 0;
	/**
	 * Together with videoAspectNum this forms a display aspect; a ratio of exactly 1 means the
	 * visible width is used unscaled.
	 */
	protected int videoAspectNum = 1;
	protected int videoAspectDen = 1;
	
	/**
	 * Mask used to align the surface width
	 */
	protected int alignMask = 4;
	
	protected final int defaultMode = SURFACE_BEST_FIT;
    protected boolean hwDecodeMode = false;
    protected int streamEncType = 0;
    protected int streamDecodeType = 0;
    protected int streamRgbToType = 44;
    /**
     * Milliseconds per frame with integer division, so 30 fps gives 33.
     */
    protected int frameInterval = 1000 / 30;
	protected int previewFrameRate = 30;
	protected int cacheBitmapMax = 4;
	protected int cacheBitmapMin = 3;
	protected int frameDropMax = 5;
	protected int frameDropMin = -3;
	/** RTSP的端口 */
	protected int avDataPort = NetworkContast.avDataPort;

	public AbsMediaPlayerLib(SurfaceView surfaceView, Context context) {
		this.context = context;
		this.mSurfaceView = surfaceView;
		// Runs the layout only while a context is present, because layoutSurfaceView needs it for
		// screen metrics.
		uiHandler = new WeakHandler<AbsMediaPlayerLib>(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (AbsMediaPlayerLib.this.context == null) {
						VLog.i("AbsMediaPlayerLib", "handleMessage mContext == null,no setZoomMode");
						return;
					}
					applyZoomMode(curAspectRatio);
					break;
				}
			}
		};
	}
	
	public abstract void init();

	/**
	 * Passing the view already held does nothing; otherwise the view is swapped before the
	 * subclass init runs.
	 */
	public void init(SurfaceView surfaceView) {
		if (mSurfaceView == surfaceView) {
			return;
		}
		updateSurfaceView(surfaceView);
		init();
	}

	/**
	 * One Bundle is reused and cleared on each call, so a bundle returned earlier changes too; its
	 * "player" entry is this instance's hashCode.
	 */
	public Bundle getCallPlayerBundle() {
		if (callPlayerBundle == null) {
			callPlayerBundle = new Bundle();
		}else {
			callPlayerBundle.clear();
		}
		callPlayerBundle.putInt("player", this.hashCode());
		return callPlayerBundle;
	}

	public void updateSurfaceView(SurfaceView surfaceView) {
		mSurfaceView = surfaceView;
	}

	public int getSurfaceParentHeight() {
		return surfaceParentHeight;
	}

	public int getSurfaceParentWidth() {
		return surfaceParentWidth;
	}
	
	public int getCurAspectRatio() {
		return curAspectRatio;
	}

	public void setCurAspectRatio(int curAspectRatio) {
		this.curAspectRatio = curAspectRatio;
	}

	public int getVideoVisibleWidth() {
		return videoVisibleWidth;
	}

	public int getVideoVisibleHeight() {
		return videoVisibleHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}
	
	public PLAYER_STATUS getStatus() {
		return playerStatus;
	}

	public void setStatus(PLAYER_STATUS playerstatus) {
		this.playerStatus = playerstatus;
	}
	/**
	 * 设置播放画面的边距
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottonMargin
	 */
	public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottonMargin){
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottonMargin;
	}
	
	public boolean isShowSurfaceViewBottom() {
		return showSurfaceViewBottom;
	}

	public void setShowSurfaceViewBottom(boolean showSurfaceViewBottom) {
		this.showSurfaceViewBottom = showSurfaceViewBottom;
	}
	
	public void setNeedLowCoderate(boolean isNeedLowCoderate){
		this.isNeedLowCoderate = isNeedLowCoderate;
	}

	public void setNeedUpdateZoom(boolean isNeedUpdateZoom){
		this.isNeedUpdateZoom = isNeedUpdateZoom;
	}

	public void setSurfaceParentWidth(int parentWidth) {
		surfaceParentWidth = parentWidth;
	}

	public void setSurfaceParentHeight(int parentHeight) {
		surfaceParentHeight = parentHeight;
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	// 获取当前播放时间
	public abstract long getCurTime();

	public abstract void destory();


	public abstract void stop();

	public abstract void pause();

	public abstract boolean isPlaying();

	public abstract boolean isPause();

	public abstract void restart(Context context);

	public abstract void play();

	public abstract void refresh(String path, int playtype);

	public void setPlaybackShowCache(boolean isPlaybackShowCache) {
	}

	public abstract boolean snapshot(String filepath);

	public abstract boolean snapshot(String filepath, long timeout);

	/** 音量设置 */
	public void setVolume(float nativeVolume){}

	/**
	 * 设置是否重复播放
	 * 
	 * @param flag
	 */
	public void setLooping(boolean flag) {
	}

	/**
	 * 播放指定毫秒的视频
	 * 
	 * @param millisecond
	 */
	public abstract void seekTo(long millisecond);

	/**
	 * 播放指定毫秒的视频
	 * 
	 * @param millisecond
	 */
	public void seekToPause(String ippath, int playType,long millisecond) {
	}

	/**
	 * 设置视频显示缓冲大小
	 * @param millisecond
	 */
	public void setNetworkCache(int millisecond) {
	}

	public void setMute(boolean ismute) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
	}

	public void setOnCompleteListener(MediaPlayer.OnCompletionListener completionListener) {
	}

	public float getVideoDecodeFramesPerSecond() {
		return 0.0f;
	}

	public float getVideoOutputFramesPerSecond() {
		return 0.0f;
	}

	public int getPercent2Start() {
		return 0;
	}

	public void setPercent2Start(int percent2Start) {
	}

	public int getDecodeRType() {
		return 0;
	}

	public abstract int setMediaPath(String filePath, int playType) throws UnsupportPlayerException;
	
	/**
	 * These overloads drop their extra arguments by default: cameraType, isStandard and startTime
	 * are ignored, and the chain ends at the abstract two-argument form.
	 */
	public int setMediaPath(String filePath, int playType, int cameraType) throws UnsupportPlayerException{
		return setMediaPath(filePath, playType);
	}

	public int setMediaPath(String filePath, int playType, boolean ispause) throws UnsupportPlayerException{
		return setMediaPath(filePath, playType);
	}

	public int setMediaPath(String filePath, int playType, boolean ispause, boolean isStandard) throws UnsupportPlayerException {
		return setMediaPath(filePath, playType, ispause, isStandard, 0);
	}
	
	public int setMediaPath(String filePath, int playType, boolean ispause, boolean isStandard, long startTime) throws UnsupportPlayerException{
		return setMediaPath(filePath, playType, ispause);
	}
	
	public void setCacheView(View v) {
	}

	public abstract long getTotalTime();
	
	/**
	 * Example: 20 fps gives an interval of 50 ms, so the drop limits become +8/-8; 25 fps gives 40
	 * ms, also +8/-8; 30 fps gives 33 ms, so +5/-3. Rates above 1000 give an interval of 0.
	 */
	public void setPreViewFrameRate(int rate){
		if(rate <= 0){
		    Log.v("AbsMediaPlayerLib", "preViewFrameView = "+rate+", invalid data.");
			return;
		}
		previewFrameRate = rate;
		frameInterval = 1000 / previewFrameRate;
		if(frameInterval >= 40){
			frameDropMax = 8;
			frameDropMin = -8;
		}else{
			frameDropMax = 5;
			frameDropMin = -3;
		}
		Log.v("AbsMediaPlayerLib", "preViewFrameView = "+rate + " FRAME_FRE = " + frameInterval);
	}
	
	public void setStreamdecodeType(int streamDecodeType){
		this.streamDecodeType = streamDecodeType;
	}
	public void setStreamrgbToType(int streamRgbToType){
		this.streamRgbToType = streamRgbToType;
	}
	
	public void setPreviewCodeStreamExToCallBack(boolean isOpen){
		if(isOpen){
			callbackError = 0;
		}
	}
	
	public void setStreamEncType(int streamEncType){
		this.streamEncType = streamEncType;
	}
	
	public void setHwDecodeMode(boolean isHwDecodeMode){
		this.hwDecodeMode = isHwDecodeMode;
	}

	public void setCachaBtimapFrame(int max,int min){
		cacheBitmapMax = max;
		cacheBitmapMin = min;
		VLog.v("AbsMediaPlayerLib", "setCachaBtimapFrame max:"+cacheBitmapMax+" min:"+cacheBitmapMin);
	}
	
	public void setDropFrameType(int type){
		this.dropFrameType = type;
	}
	
	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}
	
	public void setSpeedinessPlay(float speed, float pitch){
		this.speed = speed;
		this.pitch = pitch;
	}

	/** 设置Rtsp传方式**/
	public void setRtspTransport(int type){
		this.transport = type;
	}
	
	public void setAvDataPort(int port){
		this.avDataPort = port;
	}
	
	/**
	 * 更新画面显示模式
	 */
	public void updateZoomMode() {
		// When disabled, neither the layout nor the isSurfaceChangeing flag is touched.
		if (!isNeedUpdateZoom){
			return;
		}
		// Set here before the message is sent and never cleared in this class.
		isSurfaceChangeing = true;
		Message m = uiHandler.obtainMessage(1);
		uiHandler.sendMessage(m);
	}

	private void applyZoomMode(int modeType) {
		layoutSurfaceView(modeType, surfaceParentWidth, surfaceParentHeight);
	}
	
	private void layoutSurfaceView(int modeType, int parentWidth, int parentHeight) {
		// Screen size excluding virtual keys; it supplies the fallback parent size and the limits
		// for margins below.
		DisplayMetrics displayMetrics = VPlayerUtil.getDisplaySizeNoHasVirtualKey(context);
		int tmpParentWidth = parentWidth;
		int tmpParentHeight = parentHeight;
		// 用于计算顶部和左侧边距的父视图高度
		int limitHeight;
		boolean isValidWH;
		// limitHeight is the parent height when known; otherwise it is 16:9 of the screen width,
		// for example 1080 gives 607.
		if (tmpParentWidth != 0 && tmpParentHeight != 0) {
			limitHeight = tmpParentHeight;
			isValidWH = true;
		} else {
			tmpParentWidth = displayMetrics.widthPixels;
			tmpParentHeight = displayMetrics.heightPixels;
			VLog.v("AbsMediaPlayerLib", "screen.width:" + tmpParentWidth + ",screen.height :" + tmpParentHeight);
			limitHeight = (tmpParentWidth * 9) / 16;// 按16:9计算视频区域高度
			isValidWH = false;
		}
		// A zero parent or visible video dimension aborts with no layout change.
		if ((tmpParentWidth * tmpParentHeight) == 0 || (getVideoVisibleWidth() * getVideoVisibleHeight()) == 0) {
			VLog.w("AbsMediaPlayerLib", "Invalid surface size");
			return;
		}
		if (mSurfaceView == null) {
			VLog.w("AbsMediaPlayerLib", "Invalid surfaceView, return.");
			return;
		}

		// videoW 为视频显示宽度，videoH 为视频宽高比
		double videoW, videoH;
		// videoH holds a width-to-height ratio: 1280x720 with aspect 1 gives videoW 1280 and
		// videoH 1.78, while aspect 4/3 gives videoW 1706.7 and videoH 2.37.
		double videoAspect = (double) videoAspectNum / videoAspectDen;
		if (videoAspect == 1) {
			videoW = getVideoVisibleWidth();
			videoH = (double) getVideoVisibleWidth() / getVideoVisibleHeight();
		} else {
			videoW = videoAspect * getVideoVisibleWidth();
			videoH = videoW / getVideoVisibleHeight();
		}

		// Max display size.
		double disw = tmpParentWidth;
		double dish = tmpParentHeight;

		int lp_width = tmpParentWidth;
		int lp_height = tmpParentHeight;
		// Parent ratio compared against the video or target ratio to choose which side fills.
		double wh = disw / dish;
		double absMinWH = 16.0d / 9.0d;
		int currModeType = modeType;
		// SURFACE_OLD resolves to the stored mode, so the switch never sees it.
		if (currModeType == SURFACE_OLD) {
			currModeType = curAspectRatio;
		}
		switch (currModeType) {
		case SURFACE_BEST_FIT:// 最佳，最适合屏幕
			// Example: a 1080x1920 parent (wh 0.5625) with 16:9 video fills the width, giving a
			// height of ceil(1080/1.78) = 608.
			if (wh < videoH) {// 等比缩放，使播放窗口宽度最大化，上下留有空隙。
				lp_height = (int) Math.ceil(disw / videoH);
				lp_width = tmpParentWidth;
			} else {// 等比缩放，使播放窗口高度最大化
				lp_width = (int) Math.ceil(dish * videoH);
			}

			break;
		case SURFACE_FIT_HORIZONTAL:// 横向占满
			lp_height = (int) Math.ceil(disw / videoH);
			lp_width = tmpParentWidth;
			break;
		case SURFACE_FIT_VERTICAL:// 竖向占满
			lp_width = (int) Math.ceil(dish * videoH);
			break;
		// This case and SURFACE_16_9_NOT_FULLSCREEN compute the same 16:9 box; they differ only by
		// the 7dp width added later.
		case SURFACE_16_9:// 16:9填充，Banner
			if (wh < absMinWH) {
				lp_height = (int) Math.ceil(disw / absMinWH);
				lp_width = tmpParentWidth;
			} else {
				lp_width = (int) Math.ceil(dish * absMinWH);
			}
			break;
		case SURFACE_16_9_NOT_FULLSCREEN:// 16:9填充，去除表格两端黑条
			if (wh < absMinWH) {
				lp_height = (int) Math.ceil(disw / absMinWH);
				lp_width = tmpParentWidth;
			} else {
				lp_width = (int) Math.ceil(dish * absMinWH);
			}
			break;
		// Sized like SURFACE_FIT_HORIZONTAL; the difference is the negative top margin applied
		// further down.
		case SURFACE_16_9_BOTTOM:// 横向占满
			lp_height = (int) Math.ceil(disw / videoH);
			lp_width = tmpParentWidth;
			break;
		case SURFACE_4_3:// 4:3 填充屏幕
			if (wh < (double) 4 / (double) 3) {
				lp_height = (int) Math.ceil(disw / ((double) 4 / (double) 3));
				lp_width = tmpParentWidth;
			} else {
				lp_width = (int) Math.ceil(dish * ((double) 4 / (double) 3));
			}
			break;
		case SURFACE_ORIGINAL:// 原始大小

			// The video keeps its own size only when it fits the parent; otherwise it scales like
			// best fit.
			if (getVideoVisibleHeight() > tmpParentHeight || videoW > disw) {
				if (wh < videoH) {// 等比缩放，使播放窗口宽度最大化，上下留有空隙。
					lp_height = (int) Math.ceil(disw / videoH);
					lp_width = tmpParentWidth;
				} else {// 等比缩放，使播放窗口高度最大化
					lp_width = (int) Math.ceil(dish * videoH);
				}
			} else {
				lp_height = getVideoVisibleHeight();
				lp_width = (int) videoW;
			}
			break;
		// Unknown modes fill the parent in both directions, since lp_height keeps the parent
		// height.
		default:
			lp_width = tmpParentWidth;
			break;
		}

		/** 对齐码流宽高 */
		int alignw = getVideoVisibleWidth() + alignMask & ~alignMask;// 对齐

		// Finally, apply our changes to the Views.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
		
		// When the parent size was a fallback, width is scaled by full over visible video width.
		// Both lines use integer arithmetic, so the quotient is truncated; for example videoHeight
		// 1088, visible 1080 and lp_height 608 give 612.
		lp.width = isValidWH ? lp_width : (int) Math.ceil(videoWidth * lp_width / getVideoVisibleWidth());
		lp.height = (int)Math.ceil(videoHeight * lp_height / getVideoVisibleHeight());
		double previewScale = (double)lp_width / (double)lp_height;
		// Grows the smaller side so the view regains the lp_width:lp_height ratio.
		if((double) lp.width / lp.height > previewScale){
			lp.height = (int)(lp.width / previewScale);
		}else{
			lp.width = (int)Math.ceil((double)lp.height * previewScale);
		}
		// Adds the overshoot again: a height of 612 against 608 becomes 616.
		lp.height = lp.height + (lp.height-lp_height);
		lp.width = lp.width + (lp.width-lp_width);
		if (currModeType == SURFACE_16_9_NOT_FULLSCREEN){
			// Widens this mode by 7dp converted to pixels.
			lp.width = lp.width + VPlayerUtil.dip2px(context, 7f);
		}
		  
		// Computed margins start at 0 so a previous mode's offsets don't carry over.
		lp.leftMargin = 0;
		lp.topMargin = 0;

		// The buffer size follows the visible video size, not the view size, so the surface is
		// scaled to the layout.
		if (fixedHeight == 0 || fixedWidth == 0) {
			fixedWidth = getVideoVisibleWidth() > 0 ? getVideoVisibleWidth() : lp.width;
			fixedHeight = getVideoVisibleHeight() > 0 ? getVideoVisibleHeight() : lp.height;
		}
		if (getVideoVisibleWidth() != 0 && fixedWidth != getVideoVisibleWidth()) {
			fixedWidth = getVideoVisibleWidth();
			fixedHeight = getVideoVisibleHeight();
		}
		// Applied on every pass, before margins are decided.
		mSurfaceView.getHolder().setFixedSize(fixedWidth, fixedHeight);
	 
		if(currModeType == SURFACE_16_9_BOTTOM){
			// Shows the bottom of the video by shifting the view up by the full overflow; for
			// example a height of 800 against a usable 607 gives topMargin -193.
			int usableHeight = displayMetrics.heightPixels < limitHeight ? displayMetrics.heightPixels : limitHeight;
			if((usableHeight != 0) && lp.height>usableHeight ){
				int marginHeight = lp.height-usableHeight;
				if(marginHeight>0){
					lp.topMargin = -marginHeight;
				}
			}
		}else if (currModeType == SURFACE_FIT_HORIZONTAL) {
			// Centers the overflow vertically only when bottom display is enabled; otherwise the
			// top margin stays 0.
			int usableHeight = displayMetrics.heightPixels < limitHeight ? displayMetrics.heightPixels : limitHeight;
			if(isShowSurfaceViewBottom()){
				if ((usableHeight != 0) && lp.height > usableHeight) {
					int marginHeight = lp.height - usableHeight;
					if (marginHeight > 0) {
						lp.topMargin = -(marginHeight/2);
					}
				}
			}
		}else if (currModeType == SURFACE_BEST_FIT) {
			// 去除手机黑条
			if (lp.width < displayMetrics.widthPixels) {
				// Centers horizontally on screen width; the vertical gap goes entirely above the
				// view, pinning it to the bottom of the usable height.
				lp.leftMargin = (displayMetrics.widthPixels - lp.width) / 2;
			}
			int usableHeight = displayMetrics.heightPixels < limitHeight ? displayMetrics.heightPixels : limitHeight;
			if (lp.height < usableHeight) {
				lp.topMargin = (usableHeight - lp.height);
			}
		}
		// Nonzero values from setMargin override the computed margins; 0 cannot force a margin to
		// zero.
		if(leftMargin != 0){
			lp.leftMargin = leftMargin;
		}
		if(topMargin != 0){
			lp.topMargin = topMargin;
		}
		if(rightMargin != 0){
			lp.rightMargin = rightMargin;
		}
		if(bottomMargin != 0){
			lp.bottomMargin = bottomMargin;
		}
		mSurfaceView.setLayoutParams(lp);
		mSurfaceView.invalidate();
		// Stores the resolved mode, so a later SURFACE_OLD request repeats this mode.
		curAspectRatio = currModeType;
		String debugInfo7 = ",mVideoVisibleWidth:" + getVideoVisibleWidth() + "-mVideoVisibleHeight" + getVideoVisibleHeight()
				+ ",video.width:" + getVideoWidth() + ",video.height :" + getVideoHeight();
		VLog.v("AbsMediaPlayerLib", "mSurfaceView size" + debugInfo7 + ",lp.width:" + lp.width + ",lp.height :"
				+ lp.height + ",alignedWidth:" + alignw + ",lp.leftMargin:" + lp.leftMargin + ",lp.topMargin:"
				+ lp.topMargin + ",isShowSurfaceViewBottom:" + isShowSurfaceViewBottom() + ",tmpParentWidth:" + tmpParentWidth + ",tmpParentHeight:"
				+ limitHeight+ ", modeType = " + currModeType);
		VLog.v("AbsMediaPlayerLib", "mSurfaceView size,leftMargin:"+leftMargin+" topMargin:"+topMargin
				+" rightMargin:"+rightMargin+" bottomMargin:"+bottomMargin+ " ,setFixedSize ,videoWidth:" +fixedWidth+ " videoHeight:" +fixedHeight);
	}

}
