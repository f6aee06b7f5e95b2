/*
 * Wraps a SurfaceView with a play/loading overlay, a bottom control bar (seek bar, time labels,
 * pause button) and an optional sport-data overlay, and routes taps to a bound VideoOperateBean
 * and the AbsMediaPlayerLib taken from it. Clicks go through onClick, which asks an optional
 * interceptor first, then toggles the control bar, starts playback through initSportMgr, or pauses
 * and resumes the player directly. A WeakHandler drives two repeating ticks: one refreshes the
 * control bar every refreshDelay and hides it once refreshCount passes six, the other reports the
 * position to the PlayStateListener every positionUpdateDelay while playing. Clicks do nothing
 * until setOperateBean has been called, and flags set before that are copied into the bean when it
 * is bound.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib.PLAYER_STATUS;
import com.bririrex.app.sdk.player.ExoMediaPlayerLib;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.networkvideo.VideoOperateBean;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.support.IDestroySupport;
import com.bririrex.vcameraclient.R;

public class VVideoView extends FrameLayout implements View.OnClickListener, IDestroySupport {
    /**
     * The surface's container; setSurfaceViewEnable detaches surfaceView from it and re-adds it at
     * index 0.
     */
    public ViewGroup surfaceParentLayout;
    public SurfaceView surfaceView;
    private ImageView surfaceCover;
    public ImageView coverImg;
    public ImageView fullBtn;
    private ImageView sportView;
    private View palyCacheView;
    private RelativeLayout playCacheCenterView;
    private CircleLoadPlayView playCacheBtn;
    private LoadingView playCacheWait;
    private View seebarLayout;
    private SeekBar seekBar;
    private RelativeLayout rl_seekbar;
    private TextView tvCurrentTime, tvTotalTime;
    private ImageView pauseImg;
    /**
     * True while surfaceView is attached to surfaceParentLayout; it guards setSurfaceViewEnable so
     * the view is never added twice or removed twice.
     */
    private boolean isSurfaceOk = true;
    private static final int HANDLER_FADE_OUT = 1;
    public boolean isSharePreview;
    /** 是否支持暂停 */
    private boolean isSupportPause = true;
    private static final String TAG = "VVideoView";
    private static final int CMD_UPDATE_CURRPOSITION = 2;
    private static final int UPDATE_CURRENT_POSITION = 3;
    private boolean isSupportFullPlay = true;
    private boolean isSupportStopResetCover = true;
    private boolean isPlayLoop = false;
    private boolean isSupportCacheProgress = false;
    /**
     * When true, updatePlayCacheView and setSupportCacheProgress never make playCacheBtn or
     * playCacheWait visible.
     */
    private boolean isPlayCacheWaitGone;// 缓冲等待ui被移除
    private OnMediaClickInterceptor mediaClickInterceptor;
    private VideoOperateBean operateBean;
    private AbsMediaPlayerLib mediaPlayer;
    private PlayStateListener playStateListener;
    private SportHandlerView sportHandlerView;
    protected SportHandlerMgr sportHandlerMgr;
    /**
     * Period of the control-bar tick, and also the initial delay onPlay uses before the first
     * position tick.
     */
    protected int refreshDelay = 500;
    /**
     * Period of the position tick that feeds PlayStateListener.onProgressChanged, kept much
     * shorter than refreshDelay so listeners get smooth progress.
     */
    protected int positionUpdateDelay = 25;
    /**
     * Number of control-bar ticks since the last user interaction. Clicks and seek-bar drags reset
     * it, and the tick hides the bar once it exceeds 6. With refreshDelay 500 and a first tick
     * sent at once, the seventh tick lands about 3000 later.
     */
    protected int refreshCount = 0;
    /**
     * Set during a seek-bar drag so the progress refreshers do not overwrite the thumb the user is
     * moving.
     */
    protected boolean isSeekBarTracking = false;
    public int srInfo;
    public MeasureSpeedInfo measureSpeedInfo;
    private boolean isSROpen = true;
    private boolean isSupportSport = true;
    private boolean isSupportShowBottomOsd = true;
    private boolean hideDownloadAction = false;
    /**
     * Fixed size for the sport overlay. Zero means not set, and initSportView then keeps the
     * layout's own size.
     */
    private int sportW;
    private int sportH;
    
    public boolean isSupportShowOsd = true;
    /**
     * 控制栏隐藏与播放进度刷新
     */
    private WeakHandler<VVideoView> uiHandler = new WeakHandler<VVideoView>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case HANDLER_FADE_OUT:
                hideOsd();
                break;
            case CMD_UPDATE_CURRPOSITION:
                // Dropping any queued copy before rescheduling keeps exactly one tick in flight,
                // even when showOsd or onPlay posted an extra one.
                getUiHandler(VVideoView.this).removeMessages(CMD_UPDATE_CURRPOSITION);
                refreshCount++;
                if(isOsdShowing()){
                    updateViewPlayStatus(getMediaPlayer(VVideoView.this).getStatus());
                    
                    // hideOsd removes pending ticks, but the line after it posts one more. That
                    // tick finds the bar hidden and ends the loop without rescheduling.
                    if(refreshCount > 6){
                        VLog.v(TAG, "mRefreshCount hide OSD.");
                        hideOsd();
                        refreshCount =0;
                    }
                    getUiHandler(VVideoView.this).sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, refreshDelay);
                    // The seek bar and time labels are refreshed only while playing, so a paused
                    // or ended player leaves them at their last values.
                    if(getMediaPlayer(VVideoView.this)==null ||getMediaPlayer(VVideoView.this).getStatus() == PLAYER_STATUS.PLAYER_PLAYING){
                        updateSeekBarProgress();
                    }
                    
                }
                break;
            case UPDATE_CURRENT_POSITION:// 更新当前播放位置时间
                // The same remove-then-post pattern as above, so a second onPlay while ticking
                // collapses back to a single 25-interval loop after one tick.
                getUiHandler(VVideoView.this).removeMessages(UPDATE_CURRENT_POSITION);
                refreshPlayProgress(VVideoView.this);
                getUiHandler(VVideoView.this).sendEmptyMessageDelayed(UPDATE_CURRENT_POSITION, positionUpdateDelay);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Each constructor ends in init, so every child view reference is set before any setter or
     * click can run.
     */
    public VVideoView(Context context) {
        super(context);
        init(context);
    }
    
    public VVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public VVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        // Inflates into this FrameLayout, so the findViewById calls below search the children just
        // added.
        View.inflate(context, R.layout.widget_video_view_layout, this);
        surfaceParentLayout = findViewById(R.id.surface_parent_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceCover = (ImageView) findViewById(R.id.surface_cover_view);
        coverImg = (ImageView) findViewById(R.id.cover_img);
        fullBtn = (ImageView) findViewById(R.id.full_btn);
        palyCacheView = findViewById(R.id.play_cache_btn_layout);
        playCacheCenterView = findViewById(R.id.play_cache_center_layout);
        playCacheBtn = (CircleLoadPlayView) findViewById(R.id.paly_load_view);
        playCacheWait = (LoadingView) findViewById(R.id.wait_progress);
        
        seebarLayout = findViewById(R.id.controlbar_bottom);
        seekBar = (SeekBar) findViewById(R.id.timeseek_bar);
        rl_seekbar = (RelativeLayout) findViewById(R.id.rl_seekbar);
        tvCurrentTime = (TextView) findViewById(R.id.iv_control_osd_current_time);
        tvTotalTime = (TextView) findViewById(R.id.iv_control_osd_total_time);
        pauseImg = (ImageView) findViewById(R.id.pause);
        sportView = (ImageView) findViewById(R.id.sport_data_switch);
        surfaceParentLayout.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        
        playCacheBtn.setOnClickListener(this);
        playCacheCenterView.setOnClickListener(this);
        surfaceView.setBackgroundResource(R.drawable.comm_empty_inexist);
        // Re-running the setters with the field defaults makes the child views match those
        // defaults, for example full_btn becomes visible and only one of the two cache indicators
        // is shown.
        setSupportPause(isSupportPause);
        setSupportFullPlay(isSupportFullPlay);
        setSupportStopResetCover(isSupportStopResetCover);
        setSupportCacheProgress(isSupportCacheProgress);
        // Starts in the idle state: overlay shown with the resume icon and the control bar hidden.
        updatePlayCacheView(true, -1);
        initListener();
    }
    
    private void initListener() {
        pauseImg.setOnClickListener(this);
        sportView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reset the auto-hide counter and stop the sport preview;
                // setProgress calls from updateSeekBarProgress pass fromUser false and are ignored
                // here.
                if (fromUser) {
                    if (isOsdShowing()) {
                        refreshCount = 0;
                        if (sportHandlerMgr != null) {
                            sportHandlerMgr.setStopPreview();
                        }
                    }
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarTracking = true;
                refreshCount=0;
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int ms = seekBar.getProgress();
                // The tick is posted, not run now, so it executes after this method returns. By
                // then seekTo has been issued and isSeekBarTracking is false, so the tick repaints
                // the seek bar from the player.
                getUiHandler(VVideoView.this).removeMessages(CMD_UPDATE_CURRPOSITION);
                getUiHandler(VVideoView.this).sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
                // Progress is used as a player time directly, because updateSeekBarProgress sets
                // the bar's max to getTotalTime and its progress to getCurTime.
                getMediaPlayer(VVideoView.this).seekTo(ms);
                isSeekBarTracking = false;
                if (sportHandlerMgr != null) {
                    sportHandlerMgr.reSetPlayProgress();
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch(action){
                case MotionEvent.ACTION_DOWN:
                    if(VideoOperateMgr.getInstance().getOnSeekBarOperationListener()!=null){
                        VideoOperateMgr.getInstance().getOnSeekBarOperationListener().onSeekBarStart();
                    }
                    break;
    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(VideoOperateMgr.getInstance().getOnSeekBarOperationListener()!=null){
                        VideoOperateMgr.getInstance().getOnSeekBarOperationListener().onSeekBarEnd();
                    }
                    break;
                }
                return false;
            }
        });
        
        rl_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect r = new Rect();
                // The hit rect is in the seek bar's parent coordinates, while the event is in
                // rl_seekbar's coordinates. Touches more than 500 above or below it are not
                // forwarded.
                getSeekBar(VVideoView.this).getHitRect(r);
                if (event.getY() < (r.top - 500) || event.getY() > (r.bottom + 500)) {
                    return false;
                }
                // Pins y to the seek bar's vertical centre and makes x relative to its left edge,
                // clamped to its width. With left 40 and width 600, a touch at x 20 becomes 0 and
                // a touch at x 700 becomes 600, so the wider layout steers the bar.
                float y = r.top + r.height() / 2;
                float x = event.getX() - r.left;
                if (x < 0.0f) {
                    x = 0.0f;
                } else if (x > r.width()) {
                    x = r.width();
                }
                event = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y,
                        event.getMetaState());
                return getSeekBar(VVideoView.this).onTouchEvent(event);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Any tap on the view's controls counts as interaction and restarts the auto-hide count,
        // even when the interceptor consumes the click.
        refreshCount = 0;
        // The interceptor runs before the operateBean check, so it can handle taps on a view that
        // has no bean bound.
        if (null != mediaClickInterceptor && mediaClickInterceptor.onMediaClick(this, v)) {
            return;
        }
        if (null == operateBean) {
            return;
        }
        int id = v.getId();
        if (id == R.id.surface_parent_layout) {// 屏幕点击
            // While the play/loading overlay is up, surface taps do not touch the control bar.
            if (palyCacheView.getVisibility() == View.VISIBLE){
                return;
            }
            if (!isOsdShowing()) {
                showOsd();
            } else {
                // While paused, a tap never hides the bar, so the pause button stays reachable.
                if(!mediaPlayer.isPause()){
                    hideOsd();
                }
            }
        } else if (id == R.id.full_btn) {// 全屏播放按钮
            // Pushes the current sport flag into the bean right before the full-screen handler
            // reads it.
            operateBean.isVideoNeedSport(isSupportSport);
            operateBean.onFullBtnClick(v, this);
        } else if (id == R.id.paly_load_view) {// 播放按钮
            // A tap is ignored while the spinner is visible, so a load in progress cannot be
            // restarted.
            if(playCacheWait.getVisibility() == View.VISIBLE){
                return;
            }
              
            initSportMgr(v);
        } else if (id == R.id.sport_data_switch) {
            if (sportHandlerMgr != null) {
                isSROpen = sportHandlerMgr.previewSwitchShow();
                sportView.setImageResource(isSROpen ? R.drawable.btn_player_sr_review_open : R.drawable.btn_player_sr_review_close);
            }
        } else if (id == R.id.play_cache_center_layout || id == R.id.pause) {// 播放按钮
            
            // Only the bean VideoOperateMgr reports as current may pause or resume, because
            // mediaPlayer comes from the bean's manager and may be shared with other views.
            if (!operateBean.equals(VideoOperateMgr.getInstance().getCurOperate())) {
                return;
            }
            PLAYER_STATUS status = mediaPlayer.getStatus();
            if (status == PLAYER_STATUS.PLAYER_PLAYING) {
                // updatePlayCacheView always makes playCacheBtn clickable, so setClickable(false)
                // must come after it to take effect.
                updatePlayCacheView(false, -1);
                playCacheBtn.setClickable(false);
                mediaPlayer.pause();
                onPause();
                // pauseOsd shows the bar without starting the auto-hide tick, so it stays visible
                // for as long as playback is paused.
                pauseOsd();
            } else if (status == PLAYER_STATUS.PLAYER_PAUSE || status == PLAYER_STATUS.PLAYER_PREPARED) {
                updatePlayCacheView(false, -1);
                playCacheBtn.setClickable(true);
                mediaPlayer.play();
                   onPlay();
            } 
            else if(mediaPlayer.getStatus() == PLAYER_STATUS.PLAYER_END){
                initSportMgr(v);    
            }
        }
    }
    
    private void initSportMgr(View v) {
    
        // The sport overlay is used only when sport is supported, the OSD is allowed and the bean
        // has a sport resource path. In every other case playback starts at once with the sport
        // views hidden.
        if (isSupportSport && isSupportShowOsd && !StringUtils.isEmpty(operateBean.resourceSportPath)) {
            
            initSportView();
            // The manager is created once and reused on later plays, until destroy clears it. It
            // is built with the bean's player, not this view's field.
            if (sportHandlerMgr == null){
                sportHandlerMgr = new SportHandlerMgr(sportHandlerView,null,operateBean.operateMgr.getMediaPlayer());
            }
            sportHandlerMgr.setPreviewView(isSharePreview);
                 // The callback posts the play click to AppLib's global handler. Its argument
                 // decides whether the sport toggle button shows, and its return value passes the
                 // current overlay on/off choice (isSROpen) back to the manager.
                 sportHandlerMgr.startPlaySportVideo(operateBean.videoUrl,operateBean.resourceSportPath ,operateBean.duration,operateBean.skipCarRoad,o->{
                     AppLib.getInstance().globalHandler.post(() -> {
                        operateBean.onPlayBtnClick(v, this);
                        if((boolean)o){
                            sportView.setVisibility(View.VISIBLE);
                        }else{
                            sportView.setVisibility(View.GONE);
                        }
                     });
                         return isSROpen;
                     }
                 );
        }else{
            if(null !=sportHandlerView){
                sportHandlerView.setVisibility(View.GONE);
            }
            sportView.setVisibility(View.GONE);
            operateBean.onPlayBtnClick(v, this);
        }
    }
    
    /**
     * 初始化赛车view
     */
    private void initSportView() {
        
        // A ViewStub can be inflated only once and removes itself from the hierarchy, so the
        // overlay is looked up once and cached. Later calls only refresh its data.
        if (sportHandlerView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.widget_sport_handle_view_id);
            viewStub.inflate();
            sportHandlerView = (SportHandlerView)findViewById(R.id.sport_view_water_lay_id);
            // Both dimensions must be set; setSportViewLayout calls made before inflation are
            // applied here.
            if(sportH !=0 && sportW !=0)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sportHandlerView.getLayoutParams();
                layoutParams.height = sportH;
                layoutParams.width = sportW;
                sportHandlerView.setLayoutParams(layoutParams);
                sportHandlerView.setFixationView(true);
            }
            
        }
        // Pushed on every play, so setSRInfo and setMeasureSpeedInfo calls made since the last
        // play take effect now.
        sportHandlerView.setSRInfo(srInfo);
        sportHandlerView.setMeasureSpeedInfo(measureSpeedInfo);
    }

    private void playProgressChanged() {
        // No progress is reported during a drag, so listeners do not see the player position
        // fighting the thumb.
        if(isSeekBarTracking){
            return;
        }
        long duration = mediaPlayer.getTotalTime();
        long current = mediaPlayer.getCurTime();
        // Clamps overshoot at the end. With duration 10000 and current 10040, the listener
        // receives 10000 and 10000.
        if (current > duration) {
            current = duration;
        }
        if (null != playStateListener) {
            playStateListener.onProgressChanged(current, duration);
        }
    }

    /**
     * A single listener slot: a later call replaces the earlier listener rather than adding a
     * second one.
     */
    public void addPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }
    
    /**
     * Runs the same onClick path as a user tap on the play button, including the interceptor and
     * the spinner check.
     */
    public void clickPlayBtn() {
        if (playCacheBtn != null) {
            playCacheBtn.performClick();
        }
    }
    
    /**
     * Drops the listeners, tears down the sport manager and drops the handler's queued ticks; the
     * handler stays alive, as the feed's rows bind and play the same view again after destroy.
     */
    @Override
    public void destroy() {
        mediaClickInterceptor = null;
        removePlayStateListener();
        // clearData runs before destroy, and the field is nulled so the next play builds a fresh
        // manager.
        if(sportHandlerMgr !=null){
            sportHandlerMgr.clearData(0L);
            sportHandlerMgr.destroy();
            sportHandlerMgr=null;
        }
        uiHandler.removeCallbacksAndMessages(null);
    }
    
    protected void updateSeekBarProgress() {
        if(isSeekBarTracking){
            return;
        }
        long totalTime = mediaPlayer.getTotalTime();
        // The bar's max is reset only when the total changes, for example after a new source
        // reports its length.
        if (totalTime != seekBar.getMax()) {
            // The total is cast to int, so the bar's range holds only totals up to
            // Integer.MAX_VALUE.
            seekBar.setMax((int) totalTime);
        }
        long currentTime = mediaPlayer.getCurTime();
        if (currentTime > totalTime) {
            currentTime = totalTime;
        }
        seekBar.setProgress((int) currentTime);
        tvCurrentTime.setText(TimeUtils.getDuration(currentTime));
        tvTotalTime.setText(TimeUtils.getDuration(totalTime));
    }
    
    public Bitmap getOneFrameBitmap() {
        // Returns null when there is no URL or the cover image is still showing, so no frame from
        // the surface is used.
        if (TextUtils.isEmpty(operateBean.videoUrl) || coverImg.getVisibility() == View.VISIBLE) {
            return null;
        }
        if (mediaPlayer instanceof ExoMediaPlayerLib) {
            ExoMediaPlayerLib ijkPlayer = (ExoMediaPlayerLib) mediaPlayer;
            // If no frame is available at the current time, one retry is made 1000 later. Players
            // other than ExoMediaPlayerLib always get null.
            Bitmap bitmap = ijkPlayer.getBitmapByHard(ijkPlayer.getCurTime());
            if (bitmap == null) {
                bitmap = ijkPlayer.getBitmapByHard(ijkPlayer.getCurTime() + 1000);
            }
            return bitmap;
        }
        return null;
    }
    
    /**
     * Subclasses can override these two icon hooks; updateViewPlayStatus is their only caller
     * here.
     */
    protected int getPlayBtnPauseId() {
        return R.drawable.player_sel_pause;
    }
    
    protected int getPlayBtnPlayId() {
        return R.drawable.player_sel_play;
    }

    /**
     * Stops only the control-bar tick. The position tick keeps running, so progress listeners
     * still fire while the bar is hidden.
     */
    public void hideOsd() {
        findViewById(R.id.control_osd).setVisibility(View.GONE);
        if (null != uiHandler) {
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        }
        if (null != playStateListener) {
            playStateListener.onHideOsd();
        }
    }
    
    public boolean isOsdShowing() {
        return findViewById(R.id.control_osd).getVisibility() == View.VISIBLE;
    }
    
    public void onIntoFullPlay() {
        if (null != playStateListener) {
            playStateListener.onIntoFullPlay();
        }
    }

    public void onPause() {
        if (null != playStateListener) {
            playStateListener.onPause();
        }
        if (null != uiHandler) {
            uiHandler.removeMessages(UPDATE_CURRENT_POSITION);
        }
    }
    
    public void onPlay() {
        if (null != playStateListener) {
            playStateListener.onPlay();
        }
        if (null != uiHandler) {
            // The first position report is delayed by refreshDelay. The control-bar tick is
            // removed first and then posted immediately, so only one of them is ever queued.
            uiHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_POSITION, refreshDelay);
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
            uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
        }
    }
    
    /**
     * Like onPause, this stops only the position tick and leaves the control-bar tick to end on
     * its own once the bar is hidden.
     */
    public void onStop() {
        if (null != playStateListener) {
            playStateListener.onStop();
        }
        if (null != uiHandler) {
            uiHandler.removeMessages(UPDATE_CURRENT_POSITION);
        }
    }
    
    /**
     * Unlike showOsd, no tick is posted, so the bar neither refreshes nor hides until something
     * else restarts the tick.
     */
    public void pauseOsd() {
        if (null != uiHandler) {
            uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
        }
        ViewUtils.fillVisibleOrGone(isSupportShowBottomOsd,findViewById(R.id.control_osd));
        if (null != playStateListener) {
            playStateListener.onShowOsd();
        }
    }
    
    public void previewSwitchShow(){
         // Requires sportHandlerMgr to exist, which holds only after initSportMgr took the sport
         // branch and before destroy.
         sportHandlerMgr.previewSwitchShow();
    }
    
    public void removePlayStateListener() {
        playStateListener = null;
    }
    
    /**
     * Forwarded only when a bean is bound and not stored, so a call made before setOperateBean has
     * no effect. setCloudColecVideo and setSkipCarRoad work the same way.
     */
    public void setCloudAlbumAssociate(boolean associate, String albumGuid) {
        if (operateBean != null) {
            operateBean.isCloudAlbumAssociate(associate, albumGuid);
        }
    }

    public void setCloudColecVideo(boolean associate) {
        if (operateBean != null) {
            operateBean.isCloudColecVideo(associate);
        }
    }
    
    public void setCoverImage(int coverResId) {
        Bitmap coverBitmap = BitmapFactory.decodeResource(getResources(), coverResId);
        coverImg.setImageBitmap(coverBitmap);
    }

    public void setHideDownloadAction(boolean hideDownloadAction) {
        this.hideDownloadAction = hideDownloadAction;
        if (operateBean !=null)
            operateBean.hideDownloadAction=hideDownloadAction;
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so the other controls do not move.
     */
    public void setIsSupportSeekBar(boolean isSupport) {
        seebarLayout.setVisibility(isSupport ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMeasureSpeedInfo(MeasureSpeedInfo measureSpeedInfo) {
        this.measureSpeedInfo = measureSpeedInfo;
    }
    
    public void setMediaClickInterceptor(OnMediaClickInterceptor mediaClickInterceptor) {
        this.mediaClickInterceptor = mediaClickInterceptor;
    }
    
    public void setMediaPlayer(AbsMediaPlayerLib mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
    
    /**
     * The bean must be non-null. The view's stored flags are copied in so setters called before
     * binding still apply, and the player is replaced only when the bean has a manager.
     */
    public void setOperateBean(VideoOperateBean operateBean) {
        this.operateBean = operateBean;
        this.operateBean.isSupportStopResetCover=isSupportStopResetCover;
        this.operateBean.setPlayLoop(isPlayLoop);
        this.operateBean.hideDownloadAction = hideDownloadAction;
        if (null != this.operateBean.operateMgr) {
            mediaPlayer = this.operateBean.operateMgr.getMediaPlayer();
        }
        
    }

    /**
     * Sets the flag only; visibility changes at the next updatePlayCacheView or
     * setSupportCacheProgress call.
     */
    public void setPlayCacheWaitGone() {
        isPlayCacheWaitGone = true;
    }
    
    public void setPlayLoop(boolean isPlayLoop) {
        this.isPlayLoop = isPlayLoop;
        if (operateBean != null) {
            operateBean.setPlayLoop(isPlayLoop);
        }
    }

    public void setSRInfo(int srInfo) {
        this.srInfo = srInfo;
    }
    
    public void setSkipCarRoad(boolean isSkipCarRoad){
        if (operateBean != null) {
            operateBean.setSkipCarRoad(isSkipCarRoad);
        }
    }

    /**
     * Stored for initSportView when the overlay is not inflated yet, and applied at once when it
     * is.
     */
    public void setSportViewLayout(int w,int h) {
        this.sportW = w;
        this.sportH = h;
        if(null != sportHandlerView){
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sportHandlerView.getLayoutParams();
         layoutParams.height = this.sportH;
         layoutParams.width = this.sportW;
         sportHandlerView.setLayoutParams(layoutParams);
         sportHandlerView.setFixationView(true);
        }
 }

    /**
     * Chooses which loading indicator is used: the circular progress button when true, the spinner
     * when false.
     */
    public void setSupportCacheProgress(boolean isSupportCacheProgress) {
        this.isSupportCacheProgress = isSupportCacheProgress;
        if (isSupportCacheProgress) {
            ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheBtn);
            playCacheWait.setVisibility(View.GONE);
        } else {
            playCacheBtn.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheWait);
        }
    }
    
    public void setSupportFullPlay(boolean isSupportFullPlay) {
        this.isSupportFullPlay = isSupportFullPlay;
        findViewById(R.id.full_btn).setVisibility(isSupportFullPlay ? View.VISIBLE : View.GONE);
    }
    
    public void setSupportPause(boolean isSupportPause) {
        this.isSupportPause = isSupportPause;
    }

    public void setSupportShowBottomOsd(boolean isHide) {
        this.isSupportShowBottomOsd = isHide;
    }
    
    public void setSupportShowOsd(boolean isSupportShowOsd) {
        this.isSupportShowOsd = isSupportShowOsd;
    }

    public void setSupportSport(boolean hasSport) {
        this.isSupportSport = hasSport;
        if (operateBean != null) {
            operateBean.isVideoNeedSport(hasSport);
        }
    }
    
    public void setSupportStopResetCover(boolean isSetCover) {
        this.isSupportStopResetCover = isSetCover;
        if (operateBean != null) {
            operateBean.isSupportStopResetCover=isSetCover;
        }
    }
    
    public void setSurfaceCover(Bitmap surfaceCoverBmp) {
        surfaceCover.setImageBitmap(surfaceCoverBmp);
        surfaceCover.setVisibility(View.VISIBLE);
        coverImg.setVisibility(View.GONE);
    }

    public void setSurfaceViewEnable(boolean enable) {
        // removeView and addView are not idempotent, and adding a child that already has a parent
        // throws, so isSurfaceOk tracks attachment. Index 0 puts the surface back beneath the
        // overlays.
        synchronized (surfaceView) {
            if (enable) {
                if (!isSurfaceOk) {
                    surfaceParentLayout.addView(surfaceView, 0);
                    isSurfaceOk = true;
                }
            } else {
                if (isSurfaceOk) {
                    surfaceParentLayout.removeView(surfaceView);
                    isSurfaceOk = false;
                }
            }
            // The cover image stands in for the surface while the surface is detached.
            surfaceCover.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    public void showOsd() {
        ViewUtils.fillVisibleOrGone(isSupportShowBottomOsd,findViewById(R.id.control_osd));
        if (null != uiHandler) {
            // The tick posted here runs at once, updating status and seek bar and starting the
            // auto-hide countdown.
            uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
        }
        if (null != playStateListener) {
            playStateListener.onShowOsd();
        }
    }

    public void updateMeasureSpeedInfo(MeasureSpeedInfo measureSpeedInfo) {
        setMeasureSpeedInfo(measureSpeedInfo);
        if (sportHandlerView != null) {
            sportHandlerView.setMeasureSpeedInfo(measureSpeedInfo);
        }
    }
    
    public void updatePlayCacheView(boolean show, int playProgress) {
        // Reset on every call, which the pause path relies on to undo its earlier
        // setClickable(false).
        playCacheBtn.setClickable(true);
        VLog.v(TAG, "updatePlayCacheView:" + show + " " + playProgress);
        if (show) {
            palyCacheView.setVisibility(View.VISIBLE);
            // A progress of -1 means idle: resume icon, no spinner, control bar hidden. Any other
            // value is a load percentage shown on the button, with the spinner added only when
            // cache progress is off.
            if (playProgress == -1) {
                playCacheBtn.setResume();
                ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheBtn);
                playCacheWait.setVisibility(View.GONE);
                hideOsd();
            } else {
                playCacheBtn.setLoadProgress(playProgress);
                if (isSupportCacheProgress) {
                    ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheBtn);
                    playCacheWait.setVisibility(View.GONE);
                } else {
                    ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheBtn);
                    ViewUtils.fillVisibleOrGone(!isPlayCacheWaitGone,playCacheWait);
                }
            }
        } else {
            palyCacheView.setVisibility(View.GONE);
        }
    }
    
    public void updateViewPlayStatus(PLAYER_STATUS playerStatus) {
    	Log.v(TAG, "playerStatus:" + playerStatus);
    	// Only PLAYING shows the pause icon; the other five listed states show the play icon, and
    	// any unlisted state leaves the icon as it was.
    	if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPlayId());
    	} else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPlayId());
    	} else if (playerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPauseId());
    	} else if (playerStatus == PLAYER_STATUS.PLAYER_PAUSE) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPlayId());
    	} else if (playerStatus == PLAYER_STATUS.PLAYER_END) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPlayId());
    	} else if (playerStatus == PLAYER_STATUS.PLAYER_ERR) {
    		pauseImg.setEnabled(true);
    		pauseImg.setImageResource(getPlayBtnPlayId());
    	}
    }
    
    /**
     * Returning true consumes the click before any of the view's own handling runs.
     */
    public interface OnMediaClickInterceptor {
        boolean onMediaClick(VVideoView videoView, View view);
    }
    
    public interface OnPlayClickListener {
        void onFullBtnClick(View v, VVideoView videoView);
        
        void onPlayBtnClick(View v, VVideoView videoView);

        void onSurfaceClick(View v, VVideoView videoView);
    }
    
    public interface PlayStateListener {
        void onHideOsd();
        
        void onIntoFullPlay();
        
        void onPause();
        
        void onPlay();
        
        void onProgressChanged(long current, long duration);
        
        void onShowOsd();

        void onStop();
    }

    
    /**
     * Static accessors used by the anonymous handler and listeners to read this view's private
     * fields.
     */
    static WeakHandler getUiHandler(VVideoView videoView){
        return videoView.uiHandler;
    }
    
    static AbsMediaPlayerLib getMediaPlayer(VVideoView videoView){
        return videoView.mediaPlayer;
    }
    
    static SeekBar getSeekBar(VVideoView videoView){
        return videoView.seekBar;
    }

    static void refreshPlayProgress(VVideoView videoView){
        videoView.playProgressChanged();
    }

}
