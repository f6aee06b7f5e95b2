/*
 * Hosts a three-tab media album that either browses a connected device's files, when the intent's
 * ISFROM_LIVE flag is set, or local files, and shows the chosen file as a zoomable image or a
 * playing video. onCreate runs initViews (views, player and intent, including device lookup), then
 * loadAlbumViews (one HicarAlbumListDisplay per tab), then initScreen (layout for the screen
 * ratio), then initListener (clicks, plus a programmatic click on the video tab). The tab displays
 * report file clicks through mFileOnclickListener into updateContentView, and selection changes
 * through mFileSelectListener. Shared state that every path reads includes mCurrentAlbumIndex,
 * curClickFile, mIsSelectMode and isFistShowView. In live mode, losing the device or its Wi-Fi
 * finishes the activity.
 */
package com.bririrex.app.ui.hicar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.hicar.handle.HicarAlbumImageModeView;
import com.bririrex.app.ui.hicar.handle.HicarAlbumListDisplay;
import com.bririrex.app.ui.hicar.handle.HicarAlbumUrgentModeView;
import com.bririrex.app.ui.hicar.handle.HicarAlbumVideoModeView;
import com.bririrex.app.ui.hicar.handle.HicarPlayBackListView;
import com.bririrex.app.ui.hicar.handle.HicarPlayVideoController;
import com.bririrex.app.ui.hicar.handle.HicarSnapshotEventView;
import com.bririrex.app.ui.hicar.handle.HicarUrgentEventView;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the device manager, the network manager and the local resource manager in
 * initViews and initListener, and unregisters from all three in onDestroy.
 */
public class HicarAlbumListActivity extends HicarAbsActivity implements View.OnClickListener ,IDeviceStateListener,NetworkSwitchListener, IMsgObserver {
	private static final String TAG = "HicarAlbumListActivity";
	/**
	 * Intent boolean extra key; when true, initViews also reads the "bssid" and "devUuid" string
	 * extras to find the device.
	 */
	public static final String ISFROM_LIVE = "isfrom_live";
	
	/**
	 * Tab indexes double as positions in mAlbumViewList and as the listIndex each display reports
	 * back; loadAlbumViews must add them in order 0, 1, 2, because ArrayList.add(index, e) throws
	 * when index exceeds the current size.
	 */
	private static final int INDEX_TAB_1 = 0;
	private static final int INDEX_TAB_2 = 1;
	private static final int INDEX_TAB_3 = 2;
	

	/**
	 * Fixed once in initViews; decides which display classes are built, whether the control bar's
	 * delete button downloads instead, and which download/delete buttons updateDownState shows.
	 */
	private boolean isFromLive;
	/**
	 * Only resolved in live mode, so it stays null for local albums; getVideoCover, loadImage and
	 * the video branch of updateContentView check for that.
	 */
	private Device mDevice;
	
	private FrameLayout mAlbumContainer;
	private TextView mTvAlbumTitle;
	private TextView mBtnAlbumVideo;
	private TextView mBtnAlbumImage;
	private TextView mBtnAlbumUrgent;

	private View videoLine;
	private View imageLine;
	private View urgentLine;

	private LinearLayout mVideoLayout;
	private LinearLayout mImageLayout;
	private LinearLayout mUrgentLayout;
	
	private ImageView downImgFlg;
	private ImageView downImagBtn;
	private ImageView deleteImgBtn;
	
	private LinearLayout mCtrlLayout;
	private TextView mBtnCancel;
	private TextView mBtnDelete;

	/**
	 * Filled by loadAlbumViews and indexed by mCurrentAlbumIndex everywhere the current tab is
	 * needed.
	 */
	private List<HicarAlbumListDisplay> mAlbumViewList = new ArrayList<HicarAlbumListDisplay>();
	private HicarAlbumListDisplay mAlbum1View;
	private HicarAlbumListDisplay mAlbum2View;
	private HicarAlbumListDisplay mAlbum3View;
	/**
	 * Mirrors the flag reported by the display's selectNumCallBack; while true, switchTabAlbum
	 * ignores tab clicks.
	 */
	private boolean mIsSelectMode;
	/**
	 * Stays -1 until the first switchTabAlbum; onclickFile accepts a click from any list while it
	 * is -1, but mAlbumViewList.get(-1) throws, so the other paths depend on initListener's
	 * performClick having set it first.
	 */
	private int mCurrentAlbumIndex = -1;
	private TextView filteTitle;/** 选中图片标题 */
	private TextView filteTitle2;/** 选中图片标题 */
	
	private View titleTabLayout;

	private View imgArea;
	private View imgLast;
	private View imgNext;
	private View imgSwitchLayout;
	/**
	 * Re-armed by every switchTabAlbum call; in the 3:4, 4:3 and 16:9 layouts updateContentView
	 * clears it and returns on the first file it receives, so the list stays on screen instead of
	 * jumping to the detail view.
	 */
	private boolean isFistShowView=true;  //主要用与3:4 4:3  解决第一视频和图片显示问题
	
	private PhotoView photoView;
	
	private RelativeLayout playFileLayout ;
	private LinearLayout albumListLayout ;
	
	/**
	 * Decode target for image thumbnails, filled lazily in updateContentView from playFileLayout's
	 * layout params and replaced by the screen size when either value is not positive.
	 */
	private int fileItemWidth,fileItemHeight;                     //相册显示的图片 预览 宽高；
	
	private LinearLayout  rootLayout;
	private RelativeLayout  fileTitleLayout;
	private TextView downedTv;
	private View selectClick;
    
    /**
     * Last file accepted by onclickFile; the download and delete buttons, onPause/onResume and
     * updateDownState all act on it.
     */
    private VBaseFile curClickFile;
	private RelativeLayout osdRootLayout;
	private HicarPlayVideoController osdController;
	private PlaySurfaceView playSurfaceView;
	/**
	 * Set in onPause from the OSD controller and used by mediaCtrlPlay as the resume offset; -1
	 * until the first pause.
	 */
	private long  lastPlayPos = -1;
	
	
	/**
	 * Sizes are design values that AdaptiveMgr scales to the screen. The player pane starts hidden
	 * so only the list shows, and its height is screen width × 9/16 in integer math, e.g. 1080 × 9
	 * / 16 = 607.
	 */
	private void adapt3_4(){  
		mBtnAlbumVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		mBtnAlbumImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		mBtnAlbumUrgent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		AdaptiveMgr.setLinearParamsSite(imgNext, 100f, 100f);
		AdaptiveMgr.setLinearParamsSite(imgLast, 100f, 100f);
		AdaptiveMgr.setLinearParamsSite(imgArea, 100f, 100f);
		playFileLayout.setVisibility(View.GONE);
		filteTitle.setVisibility(View.GONE);
		mTvAlbumTitle.setVisibility(View.GONE);
		int h = AdaptiveMgr.getInstance().screen_w*9/16;    //16:9
		ViewGroup.MarginLayoutParams nowlp =AdaptiveMgr.setNowLinearParamsSite(playFileLayout, AdaptiveMgr.MATCH_PARENT, h);     //重置
		nowlp.rightMargin = 0;
		ViewGroup.MarginLayoutParams videoLp=AdaptiveMgr.setOldLinearParamsSite(mVideoLayout, 160f, AdaptiveMgr.WRAP_CONTENT);
		videoLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(80f);
		ViewGroup.MarginLayoutParams imageLp=AdaptiveMgr.setOldLinearParamsSite(mImageLayout, 160f, AdaptiveMgr.WRAP_CONTENT);
		imageLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(70f);
		ViewGroup.MarginLayoutParams urgentLp=AdaptiveMgr.setOldLinearParamsSite(mUrgentLayout, 160f, AdaptiveMgr.WRAP_CONTENT);
		urgentLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(70f);
		
		mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(40f));
		mBtnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(40f));
		
		downedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(30f));
		filteTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(46f));
		AdaptiveMgr.setOldRelativeParamsSite(downImagBtn, 120f, 120f);
		AdaptiveMgr.setOldRelativeParamsSite(downImgFlg, 110f, 110f);
		rootLayout.setPadding(0, 0, 0, 0);
		AdaptiveMgr.setOldRelativeParamsSite(osdRootLayout, AdaptiveMgr.MATCH_PARENT, 82f);
		AdaptiveMgr.setOldRelativeParamsSite(fileTitleLayout, AdaptiveMgr.MATCH_PARENT, 82f);
		
	}

	/**
	 * Same flow as adapt3_4 with narrower tabs (130 instead of 160), 50-unit left margins on every
	 * tab and smaller cancel/delete text.
	 */
	private void adapt4_3(){
		mBtnAlbumVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		mBtnAlbumImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		mBtnAlbumUrgent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(46f));
		AdaptiveMgr.setLinearParamsSite(imgNext, 100f, 100f);
		AdaptiveMgr.setLinearParamsSite(imgLast, 100f, 100f);
		AdaptiveMgr.setLinearParamsSite(imgArea, 100f, 100f);
		playFileLayout.setVisibility(View.GONE);
		filteTitle.setVisibility(View.GONE);
		mTvAlbumTitle.setVisibility(View.GONE);    	
    	int h = AdaptiveMgr.getInstance().screen_w*9/16;    //16:9
    	ViewGroup.MarginLayoutParams nowlp =AdaptiveMgr.setNowLinearParamsSite(playFileLayout, AdaptiveMgr.MATCH_PARENT, h);     //重置
    	nowlp.rightMargin = 0;
    	ViewGroup.MarginLayoutParams videoLp=AdaptiveMgr.setOldLinearParamsSite(mVideoLayout, 130f, AdaptiveMgr.WRAP_CONTENT);
    	videoLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(50f);
    	ViewGroup.MarginLayoutParams imageLp=AdaptiveMgr.setOldLinearParamsSite(mImageLayout, 130f, AdaptiveMgr.WRAP_CONTENT);
    	imageLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(50f);
    	ViewGroup.MarginLayoutParams urgentLp=AdaptiveMgr.setOldLinearParamsSite(mUrgentLayout, 130f, AdaptiveMgr.WRAP_CONTENT);
    	urgentLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(50f);
    	
    	mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(38f));
    	mBtnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(38f));
    	
    	downedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(30f));
    	filteTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(46f));
    	AdaptiveMgr.setOldRelativeParamsSite(downImagBtn, 120f, 120f);
    	AdaptiveMgr.setOldRelativeParamsSite(downImgFlg, 110f, 110f);
    	rootLayout.setPadding(0, 0, 0, 0);
    	AdaptiveMgr.setOldRelativeParamsSite(osdRootLayout, AdaptiveMgr.MATCH_PARENT, 82f);
    	AdaptiveMgr.setOldRelativeParamsSite(fileTitleLayout, AdaptiveMgr.MATCH_PARENT, 82f);
	}
	
	/**
	 * Player height is the screen height minus 216 and its width keeps 16:9, e.g. screen_h 1080
	 * gives h = 864 and width 864 × 16 / 9 = 1536.
	 */
	private void adapt16_9(){
		mBtnAlbumVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(74f));
		mBtnAlbumImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(74f));
		mBtnAlbumUrgent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(74f));
		AdaptiveMgr.setLinearParamsSite(imgNext, 150f, 120f);
		AdaptiveMgr.setLinearParamsSite(imgLast, 150f, 120f);
		AdaptiveMgr.setLinearParamsSite(imgArea, 150f, 120f);
		playFileLayout.setVisibility(View.GONE);
		filteTitle.setVisibility(View.GONE);
		mTvAlbumTitle.setVisibility(View.GONE);    	
    	int h = AdaptiveMgr.getInstance().screen_h-216;    //16:9
    	ViewGroup.MarginLayoutParams nowlp =AdaptiveMgr.setNowLinearParamsSite(playFileLayout, h*16/9, h);     //重置
    	nowlp.rightMargin = 0;
    	ViewGroup.MarginLayoutParams videoLp=AdaptiveMgr.setOldLinearParamsSite(mVideoLayout, 260f, AdaptiveMgr.WRAP_CONTENT);
    	videoLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(120f);
    	ViewGroup.MarginLayoutParams imageLp=AdaptiveMgr.setOldLinearParamsSite(mImageLayout, 260f, AdaptiveMgr.WRAP_CONTENT);
    	imageLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(90f);
    	ViewGroup.MarginLayoutParams urgentLp=AdaptiveMgr.setOldLinearParamsSite(mUrgentLayout, 260f, AdaptiveMgr.WRAP_CONTENT);
    	urgentLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(90f);
    	
    	mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(60f));
    	mBtnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(60f));
    	
    	downedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(52f));
    	filteTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(82f));
    	AdaptiveMgr.setOldRelativeParamsSite(downImagBtn, 200f, 200f);
    	AdaptiveMgr.setOldRelativeParamsSite(downImgFlg, 200f, 200f);
    	rootLayout.setPadding(0, 0, 0, 0);
    	AdaptiveMgr.setOldRelativeParamsSite(osdRootLayout, AdaptiveMgr.MATCH_PARENT, 150f);
    	AdaptiveMgr.setOldRelativeParamsSite(fileTitleLayout, AdaptiveMgr.MATCH_PARENT, 150f);
	}
	
	/**
	 * Unlike the other three ratios, the player pane is made visible next to the list, the titles
	 * and rootLayout padding are left as laid out, and the size of filteTitle rather than
	 * filteTitle2 is set.
	 */
	private void adapt24_9(){
		mBtnAlbumVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(40f));
		mBtnAlbumImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(40f));
		mBtnAlbumUrgent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(40f));
		AdaptiveMgr.setLinearParamsSite(imgNext, 110f, 80f);
		AdaptiveMgr.setLinearParamsSite(imgLast, 110f, 80f);
		AdaptiveMgr.setLinearParamsSite(imgArea, 110f, 80f);
		playFileLayout.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams videoLp=AdaptiveMgr.setOldLinearParamsSite(mVideoLayout, 188f, AdaptiveMgr.WRAP_CONTENT);
		videoLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(130f);
		ViewGroup.MarginLayoutParams imageLp=AdaptiveMgr.setOldLinearParamsSite(mImageLayout, 188f, AdaptiveMgr.WRAP_CONTENT);
		imageLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(80f);
		ViewGroup.MarginLayoutParams urgentLp=AdaptiveMgr.setOldLinearParamsSite(mUrgentLayout, 188f, AdaptiveMgr.WRAP_CONTENT);
		urgentLp.leftMargin = AdaptiveMgr.getInstance().getScaleWight(80f);
		
		mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(40f));
		mBtnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(40f));
    	
    	downedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(30f));
    	filteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleWight(34f));
    	AdaptiveMgr.setOldRelativeParamsSite(downImagBtn, 100f, 100f);
    	AdaptiveMgr.setOldRelativeParamsSite(downImgFlg, 140f, 140f);
    	AdaptiveMgr.setOldRelativeParamsSite(osdRootLayout, AdaptiveMgr.MATCH_PARENT, 108f);
    	AdaptiveMgr.setOldRelativeParamsSite(fileTitleLayout, AdaptiveMgr.MATCH_PARENT, 108f);
	}
	
	/**
	 * Must run after initViews, because every adapt method uses views found there; only
	 * playFileLayout, albumListLayout and imgArea are looked up here, before the adapt call reads
	 * them. If no ratio matches, no adaptation is applied.
	 */
	private void initScreen() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup)findViewById(R.id.title_back_layout));
		playFileLayout = (RelativeLayout) findViewById(R.id.play_file_layout);
		albumListLayout = (LinearLayout) findViewById(R.id.album_list_layout);
		imgArea = findViewById(R.id.img_area);
		// The ratio checks run in a fixed order and the first match wins.
		if (AdaptiveMgr.getInstance().isScreen3_4()) {
			adapt3_4();
		} else if (AdaptiveMgr.getInstance().isScreen4_3()) {
			adapt4_3();
		} else if (AdaptiveMgr.getInstance().isScreen16_9()) {
			adapt16_9();
		} else if (AdaptiveMgr.getInstance().isScreen24_9()) {
			adapt24_9();
		} 
	}
	
	/**
	 * Needs loadAlbumViews to have run, since the three display fields must be non-null to attach
	 * listeners.
	 */
	private void initListener() {
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mVideoLayout.setOnClickListener(this);
		mImageLayout.setOnClickListener(this);
		mUrgentLayout.setOnClickListener(this);
		
		imgLast.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		
		mAlbum1View.setOnFileSelectListener(mFileSelectListener);
		mAlbum2View.setOnFileSelectListener(mFileSelectListener);
		mAlbum3View.setOnFileSelectListener(mFileSelectListener);
		
		mAlbum1View.setFileOnclickListener(mFileOnclickListener);
		mAlbum2View.setFileOnclickListener(mFileOnclickListener);
		mAlbum3View.setFileOnclickListener(mFileOnclickListener);
		
		// Goes through onClick into switchTabAlbum for the video tab, which sets
		// mCurrentAlbumIndex to 0 and attaches the first display. The file listeners are attached
		// above first so the display's first report reaches this activity.
		mVideoLayout.performClick();
		
		// msgArrival handles message code 143393, and onDestroy unregisters.
		AppLib.getInstance().localResMgr.register(143393, this);
	}
	
	/**
	 * Besides finding views, this builds the player and OSD controller around the same media
	 * player instance, registers the device and network listeners, and reads the intent to choose
	 * live or local mode.
	 */
	private void initViews() {
		mBtnAlbumVideo = (TextView) findViewById(R.id.btn_album_video);
		mBtnAlbumImage = (TextView) findViewById(R.id.btn_album_image);
		mBtnAlbumUrgent = (TextView) findViewById(R.id.btn_album_urgent);
		videoLine=findViewById(R.id.album_video_line);
		imageLine=findViewById(R.id.album_image_line);
		urgentLine=findViewById(R.id.album_urgent_line);
		mTvAlbumTitle = (TextView) findViewById(R.id.tv_title);
		mCtrlLayout = (LinearLayout) findViewById(R.id.ll_ctrl_layout);
		mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
		mBtnDelete = (TextView) findViewById(R.id.btn_delete);
		mAlbumContainer = (FrameLayout) findViewById(R.id.fl_album_container);
		photoView =(PhotoView)findViewById(R.id.iv_image);
		
		filteTitle = (TextView)findViewById(R.id.file_title);
		filteTitle2 = (TextView)findViewById(R.id.file_title2);
		titleTabLayout = findViewById(R.id.title_tab_layout);
		
		imgLast = findViewById(R.id.image_last);
		imgNext = findViewById(R.id.image_next);
		imgSwitchLayout = findViewById(R.id.image_switch_layout);
		
		mVideoLayout = (LinearLayout)findViewById(R.id.layout_album_video);
		mImageLayout = (LinearLayout)findViewById(R.id.layout_album_image);
		mUrgentLayout = (LinearLayout)findViewById(R.id.layout_album_urgent);
		
		downImgFlg = (ImageView)findViewById(R.id.btn_img);
		downImagBtn = (ImageView)findViewById(R.id.hicar_car_album_btn_down);
		deleteImgBtn = (ImageView)findViewById(R.id.hicar_car_album_btn_delete);
		downedTv = (TextView)findViewById(R.id.file_downed);
		selectClick = findViewById(R.id.selete_mode_click);
		rootLayout = (LinearLayout)findViewById(R.id.root);
		fileTitleLayout =(RelativeLayout)findViewById(R.id.album_detail_title);
		downImgFlg.setOnClickListener(this);
		downImagBtn.setOnClickListener(this);
		deleteImgBtn.setOnClickListener(this);
		selectClick.setOnClickListener(this);
		
		osdRootLayout = (RelativeLayout) findViewById(R.id.osd_root);
		playSurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
		playSurfaceView.setOnPlayStateListener(playStateListener);
		osdController = new HicarPlayVideoController(playSurfaceView.getMediaPlayer(), rootLayout);
		osdController.setOnOsdControlListener(mOsdControlListener);
		osdController.isSupportHideOsd = false;
		// The player stops at the end of a file instead of looping, can be paused, and uses
		// hardware decoding.
		playSurfaceView.setPlayLoop(false);
		playSurfaceView.setSupportPause(true);
		playSurfaceView.setHwDecodeMode(true);
		
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
		AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
		
		// Live mode sets long tab labels first; the block below overrides them with short labels
		// on the narrower 3:4, 4:3 and 16:9 layouts.
		isFromLive = getIntent().getBooleanExtra(ISFROM_LIVE, false);
		if(isFromLive) {
			mTvAlbumTitle.setText(R.string.into_device_album);
			mBtnAlbumVideo.setText(R.string.playback_video_list);
			mBtnAlbumImage.setText(R.string.tab_snapshot_event);
			mBtnAlbumUrgent.setText(R.string.tab_urgent_event);
			if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3()
					|| AdaptiveMgr.getInstance().isScreen16_9()) {
				mBtnAlbumVideo.setText(R.string.hicar_app_tab_short_playback);
				mBtnAlbumImage.setText(R.string.hicar_app_tab_short_piktrue);
				mBtnAlbumUrgent.setText(R.string.hicar_app_tab_short_urgent);
			}
			String bssid = getIntent().getStringExtra("bssid");
			String devUuid = getIntent().getStringExtra("devUuid");
			mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
			// Without a connected device the live album can't work, so the user gets a toast and
			// the activity finishes.
			if(mDevice == null || !mDevice.isConnected) {
				VToast.makeLong(R.string.comm_msg_device_connect);
				VLog.v(TAG, "isFromLive ture,device error:"+mDevice);
				finish();
				return;
			}
			// In live mode the control bar's second button reads as download; onClick for
			// btn_delete dispatches to downFile instead of doDelete to match.
			mBtnDelete.setText(R.string.comm_btn_download);
		} else {
			// The downloaded-files hint button applies only to live mode, so it is hidden for
			// local albums.
			downImgFlg.setVisibility(View.GONE);
			mTvAlbumTitle.setText(R.string.local_album);
			if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3()
					|| AdaptiveMgr.getInstance().isScreen16_9()) {
				mBtnAlbumVideo.setText(R.string.main_fragment_video);
				mBtnAlbumImage.setText(R.string.hicar_app_piktrue);
				mBtnAlbumUrgent.setText(R.string.main_fragment_urgent);
			}
		}
	}
	
	/**
	 * Reads isFromLive and mDevice, so it must follow initViews. Device-backed displays receive
	 * the device, and local ones only the tab index.
	 */
	private void loadAlbumViews() {
    	if(isFromLive) {
    		mAlbum1View = new HicarPlayBackListView(this, mDevice, INDEX_TAB_1);
    		mAlbum2View = new HicarSnapshotEventView(this, mDevice, INDEX_TAB_2);
    		mAlbum3View = new HicarUrgentEventView(this, mDevice, INDEX_TAB_3);
    	} else {
    		mAlbum1View = new HicarAlbumVideoModeView(this, INDEX_TAB_1);
    		mAlbum2View = new HicarAlbumImageModeView(this, INDEX_TAB_2);
    		mAlbum3View = new HicarAlbumUrgentModeView(this, INDEX_TAB_3);
    	}

    	// Each display is stored at the index it was constructed with, so a listIndex reported by
    	// a display equals its list position.
    	mAlbumViewList.add(INDEX_TAB_1, mAlbum1View);
    	mAlbumViewList.add(INDEX_TAB_2, mAlbum2View);
    	mAlbumViewList.add(INDEX_TAB_3, mAlbum3View);
    }
	
	/**
	 * Tries a thumbnail decoded at fileItemWidth × fileItemHeight, then the cached image recorded
	 * in the image DAO for that path. On OutOfMemoryError it empties the bitmap cache, requests GC
	 * and retries the thumbnail once without the DAO fallback; a second failure leaves null.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap bit=null;
		try {
			bit = ImgUtils.getImageThumbnail(path, fileItemWidth, fileItemHeight);
			VLog.v(TAG, "getImageThumbnail bitmap = "+bit);
			if (bit == null) {
					 VImage image =AppLib.getInstance().localResMgr.imageDao.queryByFilePath(path);
					 if (image != null) {
						 image.updateCacheImgUrl();
						 bit = BitmapFactory.decodeFile(image.cacheImgUrl);
					 }
			       	}
			
		} catch (OutOfMemoryError e) {
			VCacheUtil.cacheBitmap.releaseImgCache();
			System.gc();
			try {
				bit = ImgUtils.getImageThumbnail(path, fileItemWidth, fileItemHeight);
			} catch (OutOfMemoryError e2) {
						e.printStackTrace();
			}
		}
		return bit;
	}
	
	private void loadImage(final String path)  {
		new VTask<Object, Bitmap>(){
				@Override
				protected Bitmap doBackground(Object param) {
					Bitmap bit = null;
					try {
						bit=getBitmap(path);
					} catch (OutOfMemoryError e) {
						System.gc();
					}
					return bit;
				}

				@Override
			protected void doPost(Bitmap result) {
				// A decoded bitmap wins; the device fallback is only tried when there is a device
				// and the album is live.
				if (result != null) {
					photoView.setImageBitmap(result);
				} else if (mDevice != null && isFromLive) {
					HttpConnInfo httpConnInfo =new HttpConnInfo();
    	    		httpConnInfo.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(mDevice.devApiType);
    	    		httpConnInfo.ipAddr = mDevice.ipAddrStr;
    	    		httpConnInfo.port = NetworkContast.HTTP_PORT;
    				String url = httpConnInfo.protol + "://" + httpConnInfo.ipAddr +  ":" + httpConnInfo.port + "/" + FileUtils.getFileName(path);
    				Glide.with(HicarAlbumListActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(photoView);
				}
			}
		};
   }
	
	/**
	 * Picks a cover image in this order: an existing cacheImgUrl file, an existing copy in the
	 * device's new-folder path, then a thumbnail from the playback manager by start time. A hit is
	 * written back into file.cacheImgUrl. cacheImgUrl must be non-null, because new File(null)
	 * throws NullPointerException.
	 */
	private String getVideoCover(VBaseFile file) {
		if (new File(file.cacheImgUrl).exists()) {
			return file.cacheImgUrl;
		}
		// Local albums have no device, so the existing cache path is returned even if the file is
		// missing.
		if(null == mDevice) {
			return file.cacheImgUrl;
		}
		
		String path = AppLib.getInstance().liveMgr.getNewFolderFilePath(mDevice, file.name, false);
		if(path != null && new File(path).exists()) {
			file.cacheImgUrl = path;
			return file.cacheImgUrl;
		}
		
		String coverUrl=null;
		// Rear-camera files on an associated device come from the slave device's playback manager.
		// startTime is multiplied by 1000, e.g. 1600 becomes 1600000, and must belong to a VVideo
		// because of the cast.
		if(mDevice.isAssociated() && VBaseFile.isRearCamFile(file.name)) {
			 coverUrl = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev()).getThumbImgByTime(((VVideo)file).startTime * 1000l);
		} else {
			 coverUrl = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice).getThumbImgByTime(((VVideo)file).startTime * 1000l);
		}
		
		// An empty lookup result keeps the old cacheImgUrl.
		if(!StringUtils.isEmpty(coverUrl)) {
			file.cacheImgUrl = coverUrl;
		}
		return file.cacheImgUrl;
	}
	
	/**
	 * Shows the clicked file. A null file means the list is empty, and position -1 means nothing
	 * can be shown. Otherwise it updates the title and counter, switches the narrow layouts to the
	 * detail pane, then either plays a video or loads an image, and finally refreshes the download
	 * buttons.
	 */
	private void updateContentView(VBaseFile file,int fileItemPos) {
		if(file==null){
			findViewById(R.id.album_lay_empt).setVisibility(View.VISIBLE);
			filteTitle.setText("");
			// On narrow layouts an emptied list returns the user from the detail pane to the tab
			// list, because there is nothing left to show there.
			if(mAlbumViewList.get(mCurrentAlbumIndex).fileList.isEmpty() 
					&& (AdaptiveMgr.getInstance().isScreen3_4()||AdaptiveMgr.getInstance().isScreen4_3() || AdaptiveMgr.getInstance().isScreen16_9())){
				if(playFileLayout.getVisibility()==View.VISIBLE){
					playFileLayout.setVisibility(View.GONE);
					albumListLayout.setVisibility(View.VISIBLE);
					
					filteTitle2.setVisibility(View.GONE);
					titleTabLayout.setVisibility(View.VISIBLE);
				}
			}
			return ;
		}
		if (fileItemPos==-1) {
			return;
		}
		// These visibilities are set again by updateDownState at the end of this method.
		if (isFromLive) {
			if (file.isDownFinish) {
				downedTv.setVisibility(View.VISIBLE);
			} else {
				downImagBtn.setVisibility(View.VISIBLE);
			}
		}
		// The counter is one-based, e.g. fileItemPos 2 in a list of 10 gives "  (3/10)".
		String size="  ("+(fileItemPos+1)+"/"+mAlbumViewList.get(mCurrentAlbumIndex).fileList.size()+")";
		filteTitle.setText(TimeUtils.format(file.createTime, "yyyy-MM-dd"+"  HH:mm:ss", true)+size);
		filteTitle2.setText(TimeUtils.format(file.createTime, "yyyy-MM-dd"+"  HH:mm:ss", true)+size);
		
		findViewById(R.id.album_lay_empt).setVisibility(View.GONE);
		
		// Moving from a video to an image must stop playback, or the hidden player keeps running.
		if (playSurfaceView.getVisibility() == View.VISIBLE) {
			if (!file.isVideoFile()) {
				playSurfaceView.stop();
			}
		}
		
		// The first file after a tab switch returns here before any content loads or
		// updateDownState runs. Later clicks swap the list for the detail pane and hide the tabs
		// and the hint button.
		if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3() || AdaptiveMgr.getInstance().isScreen16_9()) {
				if (isFistShowView) {
					isFistShowView = false;
					return;
				}
				if(playFileLayout.getVisibility()==View.GONE){
					playFileLayout.setVisibility(View.VISIBLE);
					albumListLayout.setVisibility(View.GONE);
					titleTabLayout.setVisibility(View.GONE);
					filteTitle2.setVisibility(View.VISIBLE);
					downImgFlg.setVisibility(View.GONE);
				}
		}
		if(file.isVideoFile()){
			photoView.setVisibility(View.GONE);
			imgSwitchLayout.setVisibility(View.GONE);
			osdRootLayout.setVisibility(View.VISIBLE);
			playSurfaceView.setVisibility(View.VISIBLE);
			// A downloaded file that still exists on disk plays locally from the start. Otherwise
			// the cover is shown and, with a device, the file streams from the device URL.
			if (file.isDownFinish && new File(file.localUrl).exists()) {
				playSurfaceView.playVideo(file.localUrl, 0l, null);
			} else {
				String videoCover = getVideoCover(file);
				playSurfaceView.setPlaybackCover(videoCover, true);
				if(mDevice!=null){
					String url ="";
					// In live mode the playback tab (index 0) asks for the URL with the
					// one-argument call, and the other tabs pass true.
					if (isFromLive && (mCurrentAlbumIndex==0)) {
						url = mDevice.getCurOprDev().getPlayBackFileUrl(file.name);
						playSurfaceView.playVideo(url, 0l, null);
					} else {
						url = mDevice.getCurOprDev().getPlayBackFileUrl(file.name,true);
						playSurfaceView.playVideo(url, 0l, null);
					}
				}
			}
		}else{	
			osdRootLayout.setVisibility(View.GONE);
			playSurfaceView.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
			imgSwitchLayout.setVisibility(View.VISIBLE);
			// The thumbnail decode size comes from the player layout params. If either is not
			// positive (for example 0, MATCH_PARENT or WRAP_CONTENT), it falls back to
			// the full screen size.
			if (fileItemWidth==0 || fileItemHeight==0) {
				 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)playFileLayout.getLayoutParams();
	                fileItemWidth = params.width;
	                fileItemHeight = params.height;
			}
			if (fileItemWidth<=0 || fileItemHeight<=0) {
				fileItemWidth =AdaptiveMgr.getInstance().screen_w;
				fileItemHeight=AdaptiveMgr.getInstance().screen_h;
			}
			// The local path is tried even in live mode; loadImage falls back to the device's HTTP
			// URL when no bitmap decodes.
			loadImage(file.localUrl);
		}
		// Runs for both images and videos, after the content is set.
		updateDownState();
	}
	
	/**
	 * The order is fixed: views and mode first, then the displays that need the device, then the
	 * layout that needs the views, then the listeners that need the displays.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hicar_localbum_acvitity_layout);
		initViews();
		loadAlbumViews();
		initScreen();
		initListener();
	}
	
	/**
	 * Releases the OSD handlers, the player and the three displays, then unregisters the listeners
	 * added in initViews and initListener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (osdController != null) {
			osdController.unregisterEventHandler();
		}
		playSurfaceView.destory();
		
		if(mAlbum1View != null) {
			mAlbum1View.onDestroy();
			mAlbum1View = null;
		}
		if(mAlbum2View != null) {
			mAlbum2View.onDestroy();
			mAlbum2View = null;
		}
		if(mAlbum3View != null) {
			mAlbum3View.onDestroy();
			mAlbum3View = null;
		}
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
		AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
		AppLib.getInstance().localResMgr.unRegister(this);
	}
	
	/**
	 * The video position is saved before the displays pause, so onResume can restart from it.
	 */
	@Override
	protected void onPause() {
		super.onPause();


		if (curClickFile != null && curClickFile.isVideoFile()) {
			if (osdController != null) {
				lastPlayPos = osdController.getCurrentPlayTime();
				VLog.v(TAG, "lastPlayPos:" + lastPlayPos);
			}
		}

		if(mAlbum1View != null) {
			mAlbum1View.onPause();
		}
		if(mAlbum2View != null) {
			mAlbum2View.onPause();
		}
		if(mAlbum3View != null) {
			mAlbum3View.onPause();
		}
	}
	
	/**
	 * Marks this as the application's current activity, and resumes a video if one was showing
	 * when the activity paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		VApplication.getApplication().setCurActivity(this);

		if (curClickFile != null && curClickFile.isVideoFile() && playSurfaceView != null) {
			mediaCtrlPlay();
		}
		
	}
	
	/**
	 * Keeps the OSD play/pause icon in step with the player: the play icon after the video ends or
	 * pauses, and the pause icon while it plays.
	 */
	private PlaySurfaceView.OnPlayStateListener playStateListener = new PlaySurfaceView.OnPlayStateListener() {
		@Override
		public void onPlayEnd(AbsMediaPlayerLib mp) {
			osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
		}

		@Override
		public void onPlayPause(AbsMediaPlayerLib mp) {
			osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
		}

		@Override
		public void onPlaying(AbsMediaPlayerLib mp) {
			osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_pause);
		}
	};
	
	/**
	 * Next and previous are delegated to the current tab's display. Pause toggles the player
	 * directly and flips the icon to match.
	 */
	private HicarPlayVideoController.OnOsdControlListener mOsdControlListener = new HicarPlayVideoController.OnOsdControlListener() {
		
		@Override
		public void onSwitchNextVideo(View v) {
			mAlbumViewList.get(mCurrentAlbumIndex).playNextFile();
		}
		
		@Override
		public void onSwitchLastVideo(View v) {
			mAlbumViewList.get(mCurrentAlbumIndex).playLastFile();
		}
		
		@Override
		public void onPauseVideo(View v) {
			AbsMediaPlayerLib mPlayerLib = playSurfaceView.getMediaPlayer();
			if (mPlayerLib != null) {
				if (mPlayerLib.isPlaying()) {
					mPlayerLib.pause();
					osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
				} else {
					mPlayerLib.play();
					osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_pause);
				}
			}
		}
	};

	private HicarAlbumListDisplay.IFileSelectListener mFileSelectListener = new HicarAlbumListDisplay.IFileSelectListener() {
		// In select mode the title shows the selected count through the
		// hicar_comm_title_choice_nums pattern, and a playing video is stopped. On the narrow
		// layouts the count replaces the tab row in filteTitle2. Leaving select mode restores the
		// title, the tabs and, in live mode only, the hint button.
		@Override
		public void selectNumCallBack(int curNum, boolean isSelectMode, boolean isAllSelect) {
			mIsSelectMode = isSelectMode;
			if(mIsSelectMode) {
				mCtrlLayout.setVisibility(View.VISIBLE);
				mTvAlbumTitle.setText(MessageFormat.format(getString(R.string.hicar_comm_title_choice_nums), curNum));
				selectClick.setVisibility(View.VISIBLE);
				downImgFlg.setVisibility(View.GONE);
				if (curClickFile != null && curClickFile.isVideoFile()) {
					playSurfaceView.stop();
				}
				if (AdaptiveMgr.getInstance().isScreen3_4()||AdaptiveMgr.getInstance().isScreen4_3() || AdaptiveMgr.getInstance().isScreen16_9()) {
					titleTabLayout.setVisibility(View.GONE);
					filteTitle2.setVisibility(View.VISIBLE);
					filteTitle2.setText( MessageFormat.format(getString(R.string.hicar_comm_title_choice_nums),curNum));
				}
			} else {
				mCtrlLayout.setVisibility(View.GONE);
				mTvAlbumTitle.setText(isFromLive ? R.string.into_device_album : R.string.local_album);
				selectClick.setVisibility(View.GONE);
				downImgFlg.setVisibility(isFromLive?View.VISIBLE : View.GONE);

				titleTabLayout.setVisibility(View.VISIBLE);
				filteTitle2.setVisibility(View.GONE);
			}
		}
	};
	
	private HicarAlbumListDisplay.IFileOnclickListener mFileOnclickListener = new HicarAlbumListDisplay.IFileOnclickListener() {
		// Ignored once the activity is finishing. Clicks from a list other than the visible one
		// are dropped unless no tab has been chosen yet. Accepted clicks become curClickFile and
		// drive both the OSD and the on-screen previous/next buttons.
		@Override
		public void onclickFile(int listIndex, int fileIndex, VBaseFile file,boolean hasLast, boolean hasNext) {
			VLog.v(TAG, "onclickFile:"+listIndex+" "+fileIndex+" "+mCurrentAlbumIndex+" "+file);
			if(isFinishing()) {
				return;
			}

			if (listIndex == mCurrentAlbumIndex || mCurrentAlbumIndex == -1) {
				curClickFile = file;
				updateContentView(file,fileIndex);
				osdController.updateLastBtn(hasLast);
				osdController.updateNextBtn(hasNext);
				imgLast.setVisibility(hasLast ? View.VISIBLE:View.GONE);
				imgNext.setVisibility(hasNext ? View.VISIBLE:View.GONE);
			}
		}
		
		@Override
		public void upListFile(int listIndex,int fileIndex,VBaseFile file,boolean hasLast, boolean hasNext) {
			if (listIndex==mCurrentAlbumIndex && fileIndex != -1) {
				if (curClickFile!=null&&!mIsSelectMode) {
					String size="  ("+(fileIndex+1)+"/"+mAlbumViewList.get(mCurrentAlbumIndex).fileList.size()+")";
					filteTitle.setText(TimeUtils.format(curClickFile.createTime, "yyyy-MM-dd"+"  HH:mm:ss", true)+size);
					filteTitle2.setText(TimeUtils.format(curClickFile.createTime, "yyyy-MM-dd"+"  HH:mm:ss", true)+size);
					osdController.updateLastBtn(hasLast);
					osdController.updateNextBtn(hasNext);
					imgLast.setVisibility(hasLast ? View.VISIBLE:View.GONE);
					imgNext.setVisibility(hasNext ? View.VISIBLE:View.GONE);
					updateDownState();
				}
			}
    	}
	};
	
	/**
	 * doBackground waits 200 ms, then doPost replays the player's current URL from lastPlayPos.
	 */
	private void mediaCtrlPlay(){
			new VTask<Object, Object>(){
					@Override
					protected Object doBackground(Object param) {
						VThreadUtil.sleep(200);
						return null;
					}

					@Override
				protected void doPost(Object result) {
					if (playSurfaceView != null) {
						playSurfaceView.playVideo(playSurfaceView.getPlayingUrl(),
								lastPlayPos, null);
					}
				}
			};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout: {
			// On the narrow layouts, back first leaves the detail pane, stops the player and shows
			// the tabs again; a second back, or back on 24:9, finishes the activity.
			if (AdaptiveMgr.getInstance().isScreen3_4() || AdaptiveMgr.getInstance().isScreen4_3() || AdaptiveMgr.getInstance().isScreen16_9()) {
				if(playFileLayout.getVisibility()==View.VISIBLE){
					playFileLayout.setVisibility(View.GONE);
					albumListLayout.setVisibility(View.VISIBLE);
					filteTitle2.setVisibility(View.GONE);
					titleTabLayout.setVisibility(View.VISIBLE);
					if (isFromLive) {
						downImgFlg.setVisibility(View.VISIBLE);
					}
					playSurfaceView.stop();
				}else{
					finish();
				}
			}else{
				finish();
			}
			break;
		}
		case R.id.btn_img: {
			showDownedDialog();
			break;
		}
		case R.id.btn_cancel: {
			// Clears the flag here as well as asking the display to leave select mode, so tab
			// switching works again right away.
			mIsSelectMode = false;
			mAlbumViewList.get(mCurrentAlbumIndex).exitSelectMode();
			break;
		}
		case R.id.btn_delete: {
			// Bulk actions pass null instead of a file, while the single-file buttons below pass
			// curClickFile.
			playSurfaceView.stop();
			if(isFromLive) {
				mAlbumViewList.get(mCurrentAlbumIndex).downFile(null);
			} else {
				mAlbumViewList.get(mCurrentAlbumIndex).doDelete(null);
			}
			break;
		}
		case R.id.layout_album_video:
		case R.id.layout_album_image:
		case R.id.layout_album_urgent: {
			switchTabAlbum(v.getId());
			break;
		}
		case R.id.image_last:{
			mAlbumViewList.get(mCurrentAlbumIndex).playLastFile();
			break;
		}
		case R.id.image_next:{
			mAlbumViewList.get(mCurrentAlbumIndex).playNextFile();
			break;
		}
		case R.id.hicar_car_album_btn_down:{
			// Playback stops first only when the current file is a video.
			if (curClickFile != null && curClickFile.isVideoFile()) {
				playSurfaceView.stopPlay();
			}
			mAlbumViewList.get(mCurrentAlbumIndex).downFile(curClickFile);
			break;
		}
		case R.id.hicar_car_album_btn_delete:{
			playSurfaceView.stop();
			mAlbumViewList.get(mCurrentAlbumIndex).doDelete(curClickFile);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Information-only dialog: the cancel button is hidden, and confirm just runs the adapter's
	 * default handling.
	 */
	private void showDownedDialog() {
		SimpleDialog dialog = new SimpleDialog(this);
		dialog.setSimpleDes(getString(R.string.hicar_app_camera_album_info2));
		dialog.setSimpleConfirmTxt(getString(R.string.comm_btn_confirm1));
		dialog.setSimpleCancelVisible(false);
		dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
			@Override
			public void onConfirm(SimpleDialog dialog) {
				super.onConfirm(dialog);
			}
		});
		dialog.show();
	}

	/**
	 * Ignored in select mode. isFistShowView is re-armed even when the same tab is clicked again.
	 * An unknown id maps to tab 0.
	 */
	private void switchTabAlbum(int idx) {
		if(mIsSelectMode) {
			return;
		}
		isFistShowView= true;
		int currentIdx=0;
		if (idx == R.id.layout_album_video) {
			currentIdx=INDEX_TAB_1;
		} else if (idx == R.id.layout_album_image) {
			currentIdx =INDEX_TAB_2;
		}else if (idx == R.id.layout_album_urgent) {
			currentIdx =INDEX_TAB_3;
		}
		
		if(mCurrentAlbumIndex == currentIdx) {
			return;
		}
		
		// Set before playCurrentFile, so any onclickFile report from the new list passes the
		// listIndex check.
		mCurrentAlbumIndex = currentIdx;

		mAlbumContainer.removeAllViews();
		mAlbumContainer.addView(mAlbumViewList.get(currentIdx));
		playSurfaceView.stop();
		mAlbumViewList.get(currentIdx).playCurrentFile();
		mBtnAlbumVideo.setSelected(false);
		mBtnAlbumImage.setSelected(false);
		mBtnAlbumUrgent.setSelected(false);
		videoLine.setVisibility(View.INVISIBLE);
		imageLine.setVisibility(View.INVISIBLE);
		urgentLine.setVisibility(View.INVISIBLE);
		// Only the chosen tab is selected and underlined; the others were cleared just above.
		if (currentIdx == 0) {
			mBtnAlbumVideo.setSelected(true);
			videoLine.setVisibility(View.VISIBLE);
		} else if (currentIdx == 1) {
			mBtnAlbumImage.setSelected(true);
			imageLine.setVisibility(View.VISIBLE);
		} else if (currentIdx == 2) {
			mBtnAlbumUrgent.setSelected(true);
			urgentLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For message 143393 it refreshes the download buttons, and in live mode restarts
	 * auto-download on the snapshot and urgent tabs. It returns false for every message.
	 */
	@Override
	public boolean msgArrival(int what, Object obj) {
		if (what == 143393) {
			updateDownState();
			if(isFromLive) {
				if(mAlbum2View != null) {
					mAlbum2View.restartAutoDownload();
				}
				if(mAlbum3View != null) {
					mAlbum3View.restartAutoDownload();
				}
			}
		}
		return false;
	}

	/**
	 * Losing the device's Wi-Fi ends a live album; local albums stay open.
	 */
	@Override
	public void onCameraWifiDisconnected(boolean hasNet) {
		if(isFromLive && !isFinishing()){
			finish();
		}
	}
	
	@Override
	public void onCameraWifiConnected(Device d) {

	}

	@Override
	public void connected(Device device) {

	}

	/**
	 * A device disconnect ends a live album the same way; local albums ignore it.
	 */
	@Override
	public void disconnected(Device device) {

		if(isFromLive && !isFinishing()){
			finish();
		}
	}

	@Override
	public void onInternetConnected(WifiHandler handler) {
		
	}

	/**
	 * 判断文件下载状态，更新按钮数据
	 */
	public void updateDownState(){
		// A file counts as downloaded only if its flag is set and its local file exists. Tab 0, or
		// no tab yet, offers download or the "downloaded" label. The other live tabs offer
		// download or delete, and local albums offer delete only.
		if(isFromLive){
			if (curClickFile==null) {
				return;
			}
			int isDowned=0;
			if(curClickFile.isDownFinish && new File(curClickFile.localUrl).exists()){
				isDowned=1;
			}

			if (mCurrentAlbumIndex==0 || mCurrentAlbumIndex == -1) {
				downImagBtn.setVisibility(isDowned==0?View.VISIBLE:View.GONE);
				downedTv.setVisibility(isDowned==0?View.GONE:View.VISIBLE);
				deleteImgBtn.setVisibility(View.GONE);
			} else {
				downImagBtn.setVisibility(isDowned==0?View.VISIBLE:View.GONE);
				deleteImgBtn.setVisibility(isDowned==0?View.GONE:View.VISIBLE);
				downedTv.setVisibility(View.GONE);
			}
		} else {
			downImagBtn.setVisibility(View.GONE);
			deleteImgBtn.setVisibility(View.VISIBLE);
			downedTv.setVisibility(View.GONE);
		}
	}
}
