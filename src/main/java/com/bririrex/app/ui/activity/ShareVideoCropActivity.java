/*
 * Lets the user pick a time range of a local video and then either share it or report it. onCreate
 * reads the source video from the intent, builds the player and crop seek bar, then calls
 * waitOprStop. waitOprStop stops any running video operation and then extracts a cover, reloads
 * the player and fills the seek bar with thumbnails. While a handle is dragged, frame-extraction
 * tasks are queued and only the newest one runs next; releasing a handle plays that range. The
 * next button either cuts the range into a temp file and clicks itself again, or opens
 * ShareVideoFilterActivity or ReportEditActivity; getOptFile picks which file every later step
 * uses.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.InfoToastDialog;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/** 
 * 1.需要外部传递进来的参数：原始的视频信息
 */
public class ShareVideoCropActivity extends AbsActionbarActivity implements View.OnClickListener, IMsgObserver {
	public final static String TAG = "ShareVideoCropActivity";
	
	/**
	 * Message codes handled by uiHandler: hide the tip text, start the share screen, and poll
	 * playback progress.
	 */
	private static final int TIP_SHOW_HIDE_MSG = 65537;
	private static final int INIT_DATA_MSG = 65538;
	private static final int CMD_UPDATE_LOCAL_PROGRESS = 0x20002;
	/**
	 * Passed to InfoToastDialog.show each time the quality toggle changes.
	 */
	private static final int SHOW_INFO_TIME = 1;
	/**
	 * Delay in milliseconds before TIP_SHOW_HIDE_MSG hides the tip text after
	 * showTipTextView(true, ...).
	 */
	private static final int TIP_SHOW_TIME = 3000;
	
	/**
	 * Extra keys read in handleBundle; only element 0 of each array is used, and a source video is
	 * set only when both the list array and the duration array are non-empty.
	 */
	public static final String ALL_RES_LIST_KEY = "all_res_list";
	public static final String ALL_RES_DURATIN_KEY = "all_duration_list";
	public static final String ALL_RES_RELUTION_KEY = "all_relution_list";
	/**
	 * Set by the exposure screen; it switches the maximum length to 20 s, hides the quality
	 * toggle, forces isKeepQuality and sends the next step to the report page.
	 */
	public static final String IS_FROM_SHARINGEXPOSURESELECTaCTIVITY = "is_from_SharingExposureSelectActivity";
	public static final String IS_FROM_PLAYBACK = "is_from_playback";

	VVideoView videoView;
	View pulishBt;
    private FrameLayout videoLy;
    private TextView tipTv;
    
    /** 曝光事件从前一个界面进来 */
    private boolean isFromSharingExposureActivity = false;
    private boolean isFromPlayback = false;
	
	/**
	 * Length of the video in use, compared against the millisecond limits; after a successful cut
	 * it becomes endTime - startTime.
	 */
	private long cvideoDuration;
	private String resolution;
	/**
	 * Derived from the resolution in handleBundle; a value of 4 or more makes the quality toggle
	 * visible.
	 */
	private int cvideoQuality = 0;
	private boolean isKeepQuality;
	private boolean isSupportWatermark;
	/**
	 * Once set after a successful split, getOptFile returns tempVideoPath instead of srcVideoPath.
	 */
	private boolean isTempFile = false;
	private boolean isShareVideo;
	private String videoCoverPath;
	private String tempVideoPath;
	private String srcVideoPath;
	/**
	 * Set only in onDestroy; async tasks and interrupt() callbacks check it so they drop their
	 * work after the screen is gone.
	 */
	private boolean isUserExit;
	/**
	 * Snapshot of isFinishing() taken in onPause; thumbnail callbacks skip seek bar updates when
	 * it is true.
	 */
	private boolean isFinishing;
	/**
	 * Set by onStop and cleared in onPlay, so an automatic replay after the end can jump back to
	 * startSeekTime.
	 */
	private boolean isPlayEnd;
    private VideoOperateService videoMgr;
    private VideoCropSeekBar cropSeekBar;
    private ActionBar actionBar;
	private View qualitySettingLy;
	private ImageView qualitySettingStatusIv;
	private TextView qualitySettingStatusTv;
	private InfoToastDialog toastDialog;
	private VImage attachImage;
	private ImageView realFrameImg;
	private View customView;
	/**
	 * Size of the player area, also used as the target size for every frame and cover extraction.
	 */
	ViewGroup.LayoutParams videoLp;
	/** 该视频是否有问题视频 */
	private boolean isUnusualVideo;
	/**
	 * Current crop range: 0..cvideoDuration after a reset, updated after each preview task and on
	 * handle release.
	 */
	long leftSeekTime;
	long rightSeekTime;
	/** 每一次seek的开始的时间 */
	long startSeekTime = -1;
	/**
	 * Latest preview task built by onSeekTimeChanged; it is queued and not necessarily the one
	 * that runs.
	 */
	AsyncTask<Object, Boolean, Object> task;
	/** 当前执行的任务 */
	AsyncTask<Object, Boolean, Object> runTask = null;
	/** 待执行的任务队列 */
	Queue<AsyncTask<Object, Boolean, Object>> taskQuene = new LinkedList<>();
	
	/** 裁剪的最短时长ms */
	private static final int MINVIDEOTIME = 5 * 1000;
	/** 裁剪的最长时长ms */
	private static final int MAXVIDEOTIME = 30 * 1000 + 999;
	/** 曝光事件裁剪的最长时长ms */
	private static final int MAXVIDEOTIME_EXPOSURE = 20 * 1000;
	/**
	 * Milliseconds between progress polls, which gives about ten seek bar updates per second.
	 */
	private long REFRESH_TIME = 100;
	
    private WeakHandler<ShareVideoCropActivity> uiHandler = new WeakHandler<ShareVideoCropActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TIP_SHOW_HIDE_MSG:
            	showTipTextView(false,"");
                break;
            case INIT_DATA_MSG:
            	startToShareCrop();
                break;
            case CMD_UPDATE_LOCAL_PROGRESS:
            	// The player may not exist yet, so polling continues without touching the seek bar
            	// until it does.
            	if(VideoOperateMgr.getInstance().getMediaPlayer() == null){
            		uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);  
            		break;
            	}
            	long curPlayProgress = VideoOperateMgr.getInstance().getMediaPlayer().getCurTime();
            	VLog.v(TAG, "curPlayProgress "+ curPlayProgress);
            	cropSeekBar.setProgress(curPlayProgress);
            	// Reposts itself, so the loop runs until onPlay, onPause or onStop removes the
            	// pending message.
            	uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);  
            	break;
            default:
                break;
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_video_crop_activity);
		StatusBarCompat.setStatusBarColor(ShareVideoCropActivity.this, getResources().getColor(R.color.color_black_1a1c1e));
		// handleBundle must run before the view setup, because initP and initVideoLayout read
		// srcVideoPath through getOptFile.
		handleBundle(savedInstanceState);
		if(!e) {
		    return;
		}

		AppLib.getInstance().sportsTrackMgr.queryWatermark();
		initP();
		updateActionBarMenu();
        initVideoLayout();// 绑定播放器
        initSeekbarLayout();
        initQualitySettingView();
        updateQualitySettingView();
        // Disables the next button and seeking until the cover and thumbnails of the source video
        // are ready.
        waitOprStop();
        changeStatusBarColor(R.color.comm_bottom_menu_btn_bg_nor);
	}

	/**
	 * The show path schedules a hide after TIP_SHOW_TIME; the hide path only sets the view to
	 * GONE.
	 */
	private void showTipTextView(boolean isShow, String toastStr){
		if(!isShow){
            tipTv.setVisibility(View.GONE);
		}else{
			uiHandler.sendEmptyMessageDelayed(TIP_SHOW_HIDE_MSG, TIP_SHOW_TIME);
			tipTv.setVisibility(View.VISIBLE);
			tipTv.setText(toastStr);
		}
	}
	
	/**
	 * On the exposure route the row stays visible but shows only the limit tip; otherwise it is
	 * INVISIBLE for low quality, so it keeps its space.
	 */
	private void initQualitySettingView() {
		qualitySettingLy = findViewById(R.id.quality_setting_ly);
		qualitySettingStatusIv = findViewById(R.id.quality_setting_status_iv);
		qualitySettingStatusTv = findViewById(R.id.quality_setting_status_text);
		qualitySettingStatusIv.setOnClickListener(this);
		
		//如果是来自曝光事件则隐藏质量设置项
		if(isFromSharingExposureActivity){
			qualitySettingStatusIv.setVisibility(View.GONE);
			qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.gray_80));
			// MAXVIDEOTIME_EXPOSURE/1000 gives 20, which fills the seconds placeholder of the tip.
			qualitySettingStatusTv.setText(MessageFormat.format(getResources().getString(R.string.share_video_report_crop_tips), MAXVIDEOTIME_EXPOSURE/1000));
		}else{
			qualitySettingLy.setVisibility(isSuportQualitySetting() ? View.VISIBLE : View.INVISIBLE);
		}
		
	}
	
	/**
	 * toastDialog is still null on the call from onCreate, so no toast appears until the first
	 * toggle creates the dialog.
	 */
	private void updateQualitySettingView() {
		if (isKeepQuality) {
			qualitySettingStatusIv.setImageResource(R.drawable.content_icon_sel_picture);
			qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.white_full));
			if(toastDialog != null){
				toastDialog.setDlgImg(R.drawable.content_icon_sel_picture);
				toastDialog.setDlgText(getString(R.string.share_video_filtered_onpen_quality_text));
				toastDialog.show(SHOW_INFO_TIME);
			}
		} else {
			qualitySettingStatusIv.setImageResource(R.drawable.content_icon_nor_picture);
			qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.gray_80));
			if(toastDialog != null){
				toastDialog.setDlgImg(R.drawable.content_icon_nor_picture_show);
				toastDialog.setDlgText(getString(R.string.share_video_filtered_close_quality_text));
				toastDialog.show(SHOW_INFO_TIME);
			}
		}
	}
	
	private void toggleQualtySetting() {
		if(toastDialog == null){
			toastDialog = new InfoToastDialog(this);
		}
		isKeepQuality = !isKeepQuality;
		updateQualitySettingView();
	}

	private void initP() {
		actionBar = getSupportActionBar();
		this.videoMgr = AppLib.getInstance().videoMgr;
		if (AppLib.getInstance().localResMgr.thumbUtil != null) {
			AppLib.getInstance().localResMgr.thumbUtil.stop();
		}
		//清空历史生成文件
		videoMgr.deleteVideoAllTempFile(VideoOperateService.getDefualtCropDir(srcVideoPath));
		pulishBt = findViewById(R.id.share_video_next);
		pulishBt.setOnClickListener(this);
		
		tipTv = findViewById(R.id.share_video_crop_tips_text);
	}
	
	private void initSeekbarLayout() {
		cropSeekBar = findViewById(R.id.videoCropSeekBar);
		// isIdle is false from touch start until release, so frames from preview tasks are shown
		// only while a handle is being dragged.
		cropSeekBar.setSeekListener(new VideoCropSeekBar.OnSeekListener() {
			/** 是否执行touch释放操作 */
			boolean isIdle = true;
			
            @Override
            public void onSeekTimeChanged(VideoCropSeekBar videoCropSeekBar, final long leftSeekTime, final long rightSeekTime, boolean fromSeekBar) {
            	if(!isIdle){
            		// Dragging stops playback so the still frame can cover the player.
            		VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, true);
            	}
            	task = new AsyncTask<Object, Boolean, Object>(){
            		private String tempVideoCoverPath;
            		@Override
            		protected void onPreExecute() {
            			pulishBt.setEnabled(false);
            		}
            		@Override
            		protected Object doInBackground(Object... params) {
            			// With the Mc library a Bitmap is returned directly; otherwise the frame
            			// is written to a file and an int code comes back, where 0 means the file
            			// can be loaded.
            			if (VideoOperateService.isSuportMcLib(getOptFile())) {
            				return VideoOperateService.extractImgFromVideo(getOptFile(), 
            														ShareVideoCropActivity.this.leftSeekTime!=leftSeekTime? leftSeekTime: rightSeekTime);
            			}
            				
            			tempVideoCoverPath = VideoOperateService.getDefualtCoverfile2(getOptFile());
            			return VideoOperateService.extractImgFromVideo(getOptFile(), tempVideoCoverPath, videoLp.width, videoLp.height, 
            										ShareVideoCropActivity.this.leftSeekTime!=leftSeekTime? leftSeekTime: rightSeekTime);
            		}
            		
            		@Override
            		protected void onPostExecute(Object result) {
            			if(!isIdle){
            				if(result == null){}
            				else if(result instanceof Integer && (int)result == 0){
	            				setRealVideoFrame(ImgUtils.getImageThumbnail(tempVideoCoverPath, videoLp.width, videoLp.height));
	            			}else if(result instanceof Bitmap){
	            				setRealVideoFrame((Bitmap)result);
	            			}
            			}
            			// The fields are updated only after a task ends, so the next comparison
            			// uses the range this task saw.
            			setLeftSeekTime(leftSeekTime);
            			setRightSeekTime(rightSeekTime);
            			pulishBt.setEnabled(true);
            			// Of the waiting tasks only the newest runs: with A running and B and C
            			// queued, A's completion drops B and starts C.
            			if(taskQuene.size()>0){
            				while(taskQuene.size() > 1){
            					taskQuene.remove();
            				}
    	            		runTask = taskQuene.poll();
    	            		SystemUtils.asyncTaskExec(runTask);
    	            	}
            		}
            	};
            	
            	taskQuene.offer(task);
        		// A task starts at once only when none is running; otherwise the running task's
        		// onPostExecute starts it.
        		if(taskQuene.size() > 0 && (runTask == null || runTask.getStatus() != AsyncTask.Status.RUNNING)){
        			//扔掉之前多余的任务
        			while(taskQuene.size() > 1){
        				taskQuene.remove();
        			}
            		runTask = taskQuene.poll();
            		SystemUtils.asyncTaskExec(runTask);
            	}
            }


			@Override
			public void onSeekProgessChanged(VideoCropSeekBar videoCropSeekBar,int leftProgress, int rightProgress, boolean fromSeekBar) {
			}

			@Override
			public void onStartTrackingSeek(VideoCropSeekBar videoCropSeekBar) {
				isIdle = false;
			}

			@Override
			public void onStopTrackingSeek(final VideoCropSeekBar videoCropSeekBar, final long leftSeekTime, final long rightSeekTime) {
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, which is why
				// the button is enabled here.
				isIdle = true;
				if (runTask != null) {
					VLog.v(TAG, "cancle runTask");
					runTask.cancel(true);
					//runTask不会回调onPostExecute， 此处单独设为可用
					pulishBt.setEnabled(true);
				}
				// Remembered so that onPlay can restart from the range start after playback has
				// reached its end.
				startSeekTime = leftSeekTime;
				setLeftSeekTime(leftSeekTime);
				setRightSeekTime(rightSeekTime);
				try {
					// Plays only the chosen range; failures are just logged.
					VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), 
										ShareVideoCropActivity.this.leftSeekTime, ShareVideoCropActivity.this.rightSeekTime);
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
				//重置显示真实帧图
				setRealVideoFrame(null);
			}
        });
		
	}
	
	/**
	 * The image view overlays the player; null hides it and shows the live video again.
	 */
	final void setRealVideoFrame(Bitmap bitmap){
		if(bitmap == null){
			realFrameImg.setVisibility(View.GONE);
		}else{
			realFrameImg.setVisibility(View.VISIBLE);
			realFrameImg.setImageBitmap(bitmap);
		}
	}

	private void initVideoLayout() {
		videoLy = findViewById(R.id.shareVideoLy);
		videoLp = videoLy.getLayoutParams();
		DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
		// Uses the shorter screen side at a 16:9 ratio: on a 1080x1920 screen the width is 1080
		// and the height is 1080*9/16 = 607.
		videoLp.width = Math.min(dm.widthPixels, dm.heightPixels);
		videoLp.height = videoLp.width * 9 / 16;
		videoLy.setLayoutParams(videoLp);
		realFrameImg = findViewById(R.id.real_video_frame_img);
		videoView = findViewById(R.id.share_video_crop_view);
		videoView.setCoverImage(R.drawable.background_share_video);
		VideoOperateMgr.getInstance().registerVideoView(this, videoView);
		// getOptFile is still the source file here, because isTempFile is only set after a cut.
		VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + getOptFile(), cvideoQuality, false,
				cvideoDuration, videoCoverPath, null, videoLp.width, videoLp.height,false);
		videoView.setSupportPause(true);
		videoView.setSupportFullPlay(false);
		videoView.setSurfaceViewEnable(true);
		videoView.setIsSupportSeekBar(false);
		videoView.setSupportSport(false);
		videoView.setSupportShowOsd(false);
		//视频播放进度监听
		VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener(){
			@Override
			public void onPlay(Activity activity, VVideoView prv, String path, boolean isFormAuto) {
				// Removing before sending keeps a single polling loop even when onPlay fires
				// repeatedly.
				uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
				uiHandler.sendEmptyMessage(CMD_UPDATE_LOCAL_PROGRESS);
				
				//重新播放时，需要从开始时间开始
				if(isFormAuto && isPlayEnd && startSeekTime != -1){
					VideoOperateMgr.getInstance().getMediaPlayer().seekTo(startSeekTime);
				}
				//播放开始后再置为false
				isPlayEnd = false;
			}
			@Override
			public void onPause(Activity activity, VVideoView prv, String path) {
				uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
			}
			@Override
			public void onIntoFullPlay(Activity activity, VVideoView prv, String path) {
			}
			@Override
			public void onStop(Activity activity, VVideoView prv, String path) {
				uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
				// Passes Integer.MAX_VALUE, beyond any clip length in milliseconds used here, and
				// marks the end so the next automatic play restarts the range.
				cropSeekBar.setProgress(Integer.MAX_VALUE);
				isPlayEnd = true;
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}

	@Override
	public void updateActionBarMenu() {
		super.updateActionBarMenu();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		customView = this.getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);
		
		TextView backTv = (TextView) customView.findViewById(R.id.share_video_back_tv);
		backTv.setText(R.string.comm_btn_back);
		TextView titleTv = (TextView) customView.findViewById(R.id.edit_title);
		titleTv.setText(R.string.player_title_crop);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		actionBar.setCustomView(customView, params);
        ViewParent parent = customView.getParent();
        if(parent instanceof Toolbar){
        	   Toolbar toolbar = (Toolbar)parent;
	           toolbar.setPadding(0, 0, 0, 0);
	           toolbar.setContentInsetsAbsolute(0, 0);
        }
		findViewById(R.id.share_video_back_ly).setOnClickListener(this);
		findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
	}

	/**
	 * When the list or duration array is missing or empty, srcVideoPath stays null and the range
	 * is not reset.
	 */
	private void handleBundle(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		long[] durationArray = null;
        String[] resolutionArray = null;
		String temp[] = null;
		if (bundle != null) {
		    temp = bundle.getStringArray(ALL_RES_LIST_KEY);
		    durationArray = getIntent().getLongArrayExtra(ALL_RES_DURATIN_KEY);
		    resolutionArray = getIntent().getStringArrayExtra(ALL_RES_RELUTION_KEY);
			isFromSharingExposureActivity = bundle.getBoolean(ShareVideoCropActivity.IS_FROM_SHARINGEXPOSURESELECTaCTIVITY, false);
			isFromPlayback = bundle.getBoolean(IS_FROM_PLAYBACK, false);
			isShareVideo = bundle.getBoolean("extra_video_share", false);
		}
		if(temp!= null && temp.length >0 && durationArray != null && durationArray.length > 0) {
            srcVideoPath = temp[0];
            cvideoDuration = durationArray[0];
            // Without a resolution extra, the resolution is read from the file, with "1920x1080"
            // as the default.
            resolution = resolutionArray != null && resolutionArray.length > 0 ? resolutionArray[0] : VideoOperateService.getVideoResolution(srcVideoPath, "1920x1080");
            VLog.v(TAG, "resolution="+resolution +",cvideoDuration="+cvideoDuration);
            cvideoQuality = VideoOperateService.getVideoQualityByRelution(resolution);
            resetLeftAndRightSeekTime();
            //如果是来自曝光事件则保持视频质量
            if(this.isFromSharingExposureActivity){
				isKeepQuality = true;
			}
		}
	}
	
	public void setLeftSeekTime(long leftTime) {
		this.leftSeekTime = leftTime;
	}

	public void setRightSeekTime(long rightTime) {
		this.rightSeekTime = rightTime;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recorded while pausing so that later thumbnail callbacks can skip UI work on a screen
		// that is closing.
		isFinishing = isFinishing();
		VideoOperateMgr.getInstance().onPause(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onResume(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_video_back_ly:
			finish();
			break;
		case R.id.share_video_next:
			VLog.v(TAG, "share_video_next onclick");
			
			// isUnusualVideo is set by updateVideoCover when cover extraction reports an unusual
			// video.
			if(isUnusualVideo){
				VToast.makeLong(R.string.video_unusual_text);
				return;
			}
			
			doCropVideo();
			break;
		case R.id.quality_setting_status_iv:
			toggleQualtySetting();
			break;
		}
	}
	
    /**
     * 执行视频裁剪
     */
    private void doCropVideo() {
    	// A range shorter than the whole video needs a cut: with a 60000 ms video and range
    	// 10000..35000 the 25000 ms clip passes the 5000..30999 check.
    	if (rightSeekTime - leftSeekTime != cvideoDuration) {
    		if(!isCropVideoTimeValid()){
    			return;
    		}
    		// The values are copied now, so handle moves during the async stop cannot change the
    		// cut.
    		final long startTime = leftSeekTime;
    		final long endTime = rightSeekTime;
    		final long duration = cvideoDuration;
    		tipTv.setVisibility(View.GONE);
    		pulishBt.setEnabled(false);
    		cropSeekBar.setSeekEnable(false);
    		cropSeekBar.setWaiting(true);
			// 裁剪之前释放播放器
    		VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
    		videoMgr.stop(new VideoOperateListener() {
				@Override
				public void onStart(String path) {
				}
				@Override
				public void onFinish(String path) {
					waiDoCropVideo(startTime, endTime, duration);
				}
				@Override
				public void onError(String path) {
					waiDoCropVideo(startTime, endTime, duration);
				}
				@Override
				public void onInterrupt(String path) {
				}
				@Override
				public boolean interrupt() {
					return false;
				}
				@Override
				public void onProgressChanged(String path, int progress, Object exparam) {
				}
				@Override
				public void onProgressChagnedDetail(String path, int progress, long timeCur, long timeDuring, Object exparam) {
				}
				@Override
				public void onEncodeEx(String type, String option,String value) {
				}
				
			});
    		// The rest happens in the callback; after a successful cut, cvideoDuration equals the
    		// range, so the next click skips this branch.
    		return;
		}
    	
    	// With no cut, the whole video must be within the limits: a 45000 ms video on the normal
    	// route shows the too-long tip and stops here.
    	if(isNeedCrop()){
    		return;
    	}
    	
		doNextOpt();
    }
    
    /**
     * 判断分割时间是否合法
     * @return 是：true 否：false
     */
    private boolean isCropVideoTimeValid() {
    	// MAXVIDEOTIME is 30999 ms, so 30999 passes and 31000 fails, and the tip still shows 30
    	// because of integer division; on the exposure route 25000 fails against 20000.
    	long cropTime = rightSeekTime - leftSeekTime;
    	long maxTime = isFromSharingExposureActivity ? MAXVIDEOTIME_EXPOSURE : MAXVIDEOTIME;
    	if(cropTime > maxTime){
    		showTipTextView(true, isFromSharingExposureActivity ? 
    								MessageFormat.format(getString(R.string.share_video_report_crop_tips), MAXVIDEOTIME_EXPOSURE/1000):
    								MessageFormat.format(getString(R.string.report_video_time_too_long), MAXVIDEOTIME/1000));
    		return false;
    	}
    	if(cropTime < MINVIDEOTIME){
    		showTipTextView(true, getString(R.string.share_video_time_too_short));
    		return false;
    	}
    	return true;
    }
    
    /**
     * Runs the split off the UI thread; the target name comes from the current file and the chosen
     * times, and sport data is re-analysed for the new file only outside the exposure route when
     * sport data exists.
     */
    private void waiDoCropVideo(final long startTime, final long endTime, final long duration){
    	SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Integer>() {
			String newPath = "";
    		@Override
    		protected Integer doInBackground(Object... params) {
    			//获取编辑视频路径
				newPath = VideoOperateService.getCropVideoTargetName(getOptFile(), startTime, endTime);
				int retCode = VideoOperateService.splitVideo(startTime, endTime, duration, getOptFile(), newPath, true);
				if(retCode == 0){
					videoCoverPath = VideoOperateService.getDefualtCoverfile(newPath);
    				// When the split succeeds, the returned code becomes the cover extraction
    				// result, so a failed cover also counts as a failed step.
    				retCode = VideoOperateService.extractImgFromVideo(newPath, videoCoverPath, videoLp.width, videoLp.height, 0);
					VVideo video = new VVideo(FileUtils.getFileName(newPath),FileUtils.getFileUrlNoName(newPath) + "/");
					video.duration = endTime - startTime;
					if(!isFromSharingExposureActivity && SportHandHelper.isHasLoclSportData(srcVideoPath) >= 0){
						SportHandlerMgr.AnalysisCropVideo(srcVideoPath, newPath, video);
					}
				}
				return retCode;
    		}

    		@Override
    		protected void onPostExecute(Integer result) {
    			int retCode = result;
    			VLog.v(TAG, "VedioCrop end: newPath:" + newPath);
    			// The UI is unlocked before checking the result, so seeking and the button come
    			// back on failure too.
    			pulishBt.setEnabled(true);
    			cropSeekBar.setWaiting(false);
    			cropSeekBar.setSeekEnable(true);
    			if(retCode == 0) {
    				isTempFile = true;
    				tempVideoPath = newPath;
    				cvideoDuration = endTime - startTime;
    				VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + tempVideoPath, cvideoQuality, false,
    						cvideoDuration, videoCoverPath, null, videoLp.width, videoLp.height,false);
    				// 切到下一步
    				pulishBt.performClick();
    			}else{
                	VToast.makeLong(R.string.share_video_opt_faild);
    			}
    		}
    	});    	
    }
    
    /**
     * Waits for any running video operation to stop, then loads the source cover unless the user
     * has left; interrupt() returning isUserExit lets the stop be cut short when the screen is
     * destroyed.
     */
    private void waitOprStop() {
    	pulishBt.setEnabled(false);
		cropSeekBar.setSeekEnable(false);
		videoMgr.stop(new VideoOperateListener() {
			@Override
			public void onStart(String path) {
			}
			@Override
			public void onFinish(String path) {
				if(!isUserExit){
					updateVideoCover(srcVideoPath);
				}
			}
			@Override
			public void onError(String path) {
				if(!isUserExit){
					updateVideoCover(srcVideoPath);
				}
			}
			@Override
			public void onInterrupt(String path) {
			}
			@Override
			public boolean interrupt() {
				return isUserExit;
			}
			@Override
			public void onProgressChanged(String path, int progress, Object exparam) {
			}
			@Override
			public void onProgressChagnedDetail(String path, int progress, long timeCur, long timeDuring, Object exparam) {
			}
			@Override
			public void onEncodeEx(String type, String option,String value) {
			}
		});
	}
    
    /**
     * -5 marks a task skipped because the user left. A code of 0 reloads the player with the new
     * cover. The unusual code disables seeking. Every other code still loads thumbnails.
     */
    private void updateVideoCover(final String videoPath) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Integer>() {

			@Override
			protected Integer doInBackground(Object... params) {
			    if (isUserExit) {
			        // 用户已退出
			        return -5;
			    }
				videoCoverPath = VideoOperateService.getDefualtCoverfile(videoPath);
				return VideoOperateService.extractImgFromVideo(videoPath, videoCoverPath, videoLp.width, videoLp.height, 0);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (isUserExit) {
					return;
				}
				pulishBt.setEnabled(true);
				// The seek bar gets the path and duration before thumbnails are requested in
				// updateVideothum.
				cropSeekBar.updateVideoInfo(videoPath, cvideoDuration);
				int ret = result;
				if(ret == 0) {
					VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + videoPath, cvideoQuality, false,
							cvideoDuration, videoCoverPath, null, videoLp.width, videoLp.height,false);
				}
                // 1118481：视频异常
                if (ret == 1118481) {
                    VToast.makeLong(R.string.video_unusual_text);
                    isUnusualVideo = true;
                    cropSeekBar.setSeekEnable(false);
                } else if (ret != -5) {
                    updateVideothum(videoPath);
                }
			}
		});
	}
	
    private void updateVideothum(final String newPath) {
		// The duration is divided by 10000 before it is passed on: a 60000 ms video gives 6.0.
		float duration = ((float)cvideoDuration)/(float)10000.0;
		videoMgr.getVideoThum(duration, newPath , null, new VideoOperateListener() {

			@Override
			public void onStart(String path) {
				// Callbacks may come off the UI thread, so the seek bar reset and the range reset
				// to the whole video are posted to it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(!isFinishing){
							cropSeekBar.initSeekbar();
							resetLeftAndRightSeekTime();
							cropSeekBar.getCropThumbnailView().removeAllViews();
						}
					}
				});

			}

			@Override
			public void onInterrupt(String path) {
			}

			@Override
			public void onError(String path) {
				if(!isFinishing){
					cropSeekBar.setWaiting(false);
				}
				if(isFromSharingExposureActivity){
					pulishBt.setEnabled(true);
				}
			}

			@Override
			public void onFinish(String path) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(!isFinishing){
							cropSeekBar.setSeekEnable(true);
							cropSeekBar.setWaiting(false);
						}
						if(isFromSharingExposureActivity){
							pulishBt.setEnabled(true);
						}
					}
				});
			}

			// Thumbnails arrive piece by piece as a file path, a Bitmap or a list of Bitmaps; a
			// null parameter is ignored.
			@Override
			public void onProgressChanged(String path, int progress, Object exparam) {
				if(!isFinishing){
					if(exparam == null){
						return;
					}
					if(exparam instanceof String){
						cropSeekBar.addVedioThumb((String)exparam);
					}else if(exparam instanceof Bitmap){
						cropSeekBar.addVedioThumb((Bitmap)exparam);
					}else if(exparam instanceof List<?>){
						VLog.v(TAG, "get bitmap list");
						for(Bitmap bitmap: (ArrayList<Bitmap>)exparam){
							cropSeekBar.addVedioThumb(bitmap);
						}
					}
				}
			}

			@Override
			public void onProgressChagnedDetail(String path, int progress, long timeCur, long timeDuring, Object exparam) {
			}

			@Override
			public boolean interrupt() {
				return isUserExit;
			}

			@Override
			public void onEncodeEx(String type, String option,String value) {
			}
		});
	}
	
    private void doNextOpt() {
		// Blocks the next step while a cut or a load is still pending, since those disable the
		// button.
		if (!pulishBt.isEnabled()) {
			return;
		}
		// 停止播放
		VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
		// 曝光事件
		if (isFromSharingExposureActivity) {
			attachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(srcVideoPath, true);
			// An attached image counts only once its download has finished; otherwise frames are
			// taken from the video.
			if(attachImage != null && !attachImage.isDownFinish){
				attachImage = null;
			}
			final String resolution = VideoOperateService.getVideoResolution(srcVideoPath, "1920x1080");
			String tmpresolution = "1920x1080";
			if(resolution != null){
				tmpresolution = resolution;
			}
			doReportEdit(getOptFile(), tmpresolution);
		}else{
			startToShareCrop();
		}
	}
    
    /**
     * Passes both the source path and the cut path, with isTempFile telling the next screen which
     * one applies, then closes this screen.
     */
    private void startToShareCrop() {
        cropSeekBar.setWaiting(false);
        uiHandler.removeMessages(INIT_DATA_MSG);
        // A watermark is offered when the sport data lookup for the source returns 0 or more.
        isSupportWatermark = SportHandHelper.isHasLoclSportData(srcVideoPath) >= 0;
		Intent intent = new Intent(ShareVideoCropActivity.this, ShareVideoFilterActivity.class);
		intent.putExtra("extra_video_cover", videoCoverPath);
		intent.putExtra("share_filter_videopath", srcVideoPath);
        intent.putExtra("share_filter_crop_videopath", tempVideoPath);
		intent.putExtra("extra_video_duration", cvideoDuration);
        intent.putExtra("extra_video_resolution", resolution);
		intent.putExtra("extra_video_iskeepquality", isKeepQuality);
		intent.putExtra("extra_video_support_watermark", isSupportWatermark);
		intent.putExtra("extra_video_iscrop", isTempFile);
		intent.putExtra("extra_video_share", isShareVideo);
		intent.putExtra("extra_is_from_playback", isFromPlayback);
		startActivity(intent);
		finish();
    }

    /** 曝光事件执行 */
	private void doReportEdit(final String srcPath, final String resolution) {
		// Writes the three report images in the background, notifying videoMgr after each one.
		// Image 1 is a copy of the attached image with its GPS data written back, or else a frame
		// at 5.0; images 2 and 3 are frames at 2.0 and 8.0. Each extraction overwrites errorCode,
		// so the returned code is that of the last step reached.
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				int errorCode = 0;
				try {
					//有关联图片时复制该图片并写回其GPS信息，否则从视频截图
					if(attachImage != null){
						JpegGpsInfo jpegInfo = MapUtils.readGpsByJpegFile(attachImage.localUrl);
						FileUtils.copyFile(attachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
						MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, jpegInfo);
					}else{
						errorCode = VideoOperateService.extractImgFromVideo(srcPath, ReportEditActivity.TRAFFIC_IMAGE_PATH1, resolution, (float) 5.0);
					}
					AppLib.getInstance().videoMgr.notifyMessage(196612, null);
					
					errorCode = VideoOperateService.extractImgFromVideo(srcPath, ReportEditActivity.TRAFFIC_IMAGE_PATH2, resolution, (float) 2.0);
					AppLib.getInstance().videoMgr.notifyMessage(196613, null);
					
					errorCode = VideoOperateService.extractImgFromVideo(srcPath, ReportEditActivity.TRAFFIC_IMAGE_PATH3, resolution, (float) 8.0);
					AppLib.getInstance().videoMgr.notifyMessage(196614, null);
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
				return errorCode;
			}

			@Override
			protected void onPostExecute(Integer errorCode) {
				super.onPostExecute(errorCode);
			}
		});
		// The report page opens right after the task is handed to the executor, while the images
		// are still being written.
		startReportEditPage();
	}
    
	/** 跳转页面 */
	private void startReportEditPage() {
		// Sends the file from getOptFile, so after a cut the report page gets the cut file.
		Intent intent = new Intent(this, ReportEditActivity.class);
		intent.putExtra("extra_src_video_path", getOptFile());
		intent.putExtra("extra_video_duration", cvideoDuration);
		intent.putExtra("extra_video_resolution", resolution);
		intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
		intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
		intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
		startActivity(intent);
		finish();
	}
    
    /**
     * Every player, extraction and split call goes through this, so the cut file replaces the
     * source once isTempFile is set.
     */
    final String getOptFile() {
        return isTempFile ? tempVideoPath : srcVideoPath;
    }
    
    /**
     * 重置为整段视频的起止时间
     */
    private void resetLeftAndRightSeekTime() {
        setLeftSeekTime(0);
        setRightSeekTime(cvideoDuration);
    }
    
	/**
	 * 是否支持质量设置
	 * 
	 * @return true/false
	 */
	private boolean isSuportQualitySetting() {
		// Quality values below 4 hide the quality setting row.
		return cvideoQuality >= 4;
	}
	
    /**
     * Returns true, which blocks the next step, when the whole video is outside the limits; both
     * checks run, and the too-short tip wins if both apply.
     */
    private boolean isNeedCrop(){
    	boolean ret = false;
    	if(!isShareVideo && isFromSharingExposureActivity){
    	}
    	
    	long maxTime = isFromSharingExposureActivity ? MAXVIDEOTIME_EXPOSURE : MAXVIDEOTIME;
    	if(cvideoDuration > maxTime){
    		showTipTextView(true, isFromSharingExposureActivity ? 
					MessageFormat.format(getString(R.string.share_video_report_crop_tips), MAXVIDEOTIME_EXPOSURE/1000):
					MessageFormat.format(getString(R.string.report_video_time_too_long), MAXVIDEOTIME/1000));
    		ret = true;
    	}

    	if(cvideoDuration < MINVIDEOTIME){
    		showTipTextView(true, getString(R.string.share_video_time_too_short));
    		ret = true;
    	}
    	
    	return ret;
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Set here so that pending async tasks and interrupt() callbacks stop touching the UI
		// after destruction.
		isUserExit = true;

		if(toastDialog != null){
			toastDialog.dismiss();
			toastDialog = null;
		}
		
		if (uiHandler != null) {
			uiHandler.destroy();
		}
		videoView.destroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including after the next screen has been started, so background
		// frame extraction stops with this screen.
		VideoOperateService.stopExtractImges();
	}
	
	@Override
	protected boolean followsPhoneOrientation() {
	    return false;
	}

	@Override
	public boolean msgArrival(int action, Object type) {
		return false;
	}

}
