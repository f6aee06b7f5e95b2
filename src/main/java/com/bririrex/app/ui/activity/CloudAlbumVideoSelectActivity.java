/*
 * Shows one cloud album video for preview and lets the user toggle whether it is selected.
 * onCreate looks up the views, then initData reads the intent extras, sets the title, builds the
 * video player and sets the selection icon, and only then are click listeners attached. Tapping
 * the icon flips isSelect locally. Leaving by the back key or the back text sends the item id and
 * final selection through localResMgr. Resume and pause are passed on to VideoOperateMgr.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.cloudalbum.model.CloudAlbumData;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

public class CloudAlbumVideoSelectActivity extends AbsActionbarActivity implements View.OnClickListener {
	/**
	 * Intent extra keys the caller uses to pass the item's data; initData reads them.
	 */
	public static final String VIDEO_URL = "video_url";
	public static final String THUMB_URL= "thumb_url";
	
	public static final String DURATION = "duration";
	public static final String ITEM_ID = "item_id";
	public static final String IS_SELECT = "is_select";
	public static final String PIC_TIME = "pic_time";
	public static final String RES_TYPE = "res_type";
	public String videoUrl;
	public String thumbUrl;
	//视频缩略图
	private String videoThumUrl;
	public long itemId;
	private long time;
	public boolean isSelect;
	private int resType;
	private TextView backTv;
	private TextView titleTv;
	private ImageView selectIv;
	private ImageView showIv;
	private LinearLayout videoLayout;
	private VVideoView videoView;
	private long dutation;
	
	/**
	 * Carries only the id and current selection, which is all the exit message reports.
	 */
	private CloudAlbumData getData() {
		CloudAlbumData data = new CloudAlbumData();
		data.id = itemId;
		data.isSelect = isSelect;
		return data;
	}
	
	/**
	 * Labels a timestamp as today, as yesterday (same day as the start of the day one day back),
	 * or else with the formatted date, so a time from two days ago gets the formatted date.
	 */
	private String getDate(long date) {
		if (TimeUtils.isSameDay(System.currentTimeMillis(), date)) {
			return getString(R.string.title_today);
		}
		else if (TimeUtils.isSameDay(TimeUtils.getBeginDay(-1), date)) {
			return getString(R.string.title_yestoday);
		}
		else {
			return TimeUtils.formatYYMMddData(date);
		}
	}
	
	/**
	 * Must run after initView, since it writes to titleTv, selectIv and videoLayout. Missing
	 * extras default to -1 for itemId and resType and 0 for time and duration.
	 */
	private void initData() {
		itemId = getIntent().getLongExtra(ITEM_ID, -1);
		isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
		videoUrl = getIntent().getStringExtra(VIDEO_URL);
		thumbUrl = getIntent().getStringExtra(THUMB_URL);
		time = getIntent().getLongExtra(PIC_TIME, 0);
		resType = getIntent().getIntExtra(RES_TYPE, -1);
		dutation = getIntent().getLongExtra(DURATION, 0);
		// resource type: 2 front, 4 rear, 6 indoor
		if (resType == 2) {
			titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title), getDate(time), getString(R.string.collision_alarm_front_tag)));
		}
		else if (resType == 4) {
			titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title), getDate(time), getString(R.string.collision_alarm_rear_tag)));
		}
		else if (resType == 6) {
			titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title), getDate(time), getString(R.string.collision_alarm_indoor_tag)));
		}
		// Any resType other than 2, 4 or 6 leaves the title as set by the layout.
		initVideoData();
		if (isSelect) {
			selectIv.setImageResource(R.drawable.ic_file_selected);
		}
		else {
			selectIv.setImageResource(R.drawable.ic_file_unselected);
		}
	}
	private void initListener() {
		selectIv.setOnClickListener(this);
		backTv.setOnClickListener(this);
	}
	
	/**
	 * Builds the player in code at full width and 210 dp tall, with full-screen play turned off.
	 * It registers the player with the shared manager before reInitVideoView loads the URL,
	 * duration and thumbnail into it.
	 */
	private void initVideoData(){
		videoView = new VVideoView(this);
		LinearLayout.LayoutParams VVideoViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 210.0F));
		videoView.setLayoutParams(VVideoViewParams);
		videoView.setSupportFullPlay(false);
		videoLayout.addView(videoView);
		VideoOperateMgr.getInstance().registerVideoView(this, videoView);
		VideoOperateMgr.getInstance().reInitVideoView(videoView, // 设置界面
				videoUrl, 2, false, dutation, thumbUrl, "0x695890", 1010, 568, false);
	}
	
	
	/**
	 * Needs setContentView to have run first, or every lookup returns null.
	 */
	private void initView() {
		backTv = (TextView) findViewById(R.id.tv_back);
		titleTv = (TextView) findViewById(R.id.tv_img_title);
		selectIv = (ImageView) findViewById(R.id.iv_img_select);
		showIv = (ImageView) findViewById(R.id.iv_img);
		videoLayout = (LinearLayout)findViewById(R.id.ll_content);
	}
	
	/**
	 * Changes only the field and the icon; the caller learns the result only when the screen is
	 * closed.
	 */
	private void updateSelect() {
		if (isSelect) {
			isSelect = false;
			selectIv.setImageResource(R.drawable.ic_file_unselected);
		}
		else {
			isSelect = true;
			selectIv.setImageResource(R.drawable.ic_file_selected);
		}
	}
	
	
	
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}


	/**
	 * Sends the same message as the back text in onClick, so the caller gets the selection
	 * whichever way the user leaves.
	 */
	@Override
	public void onBackPressed() {
		// notify that the cloud album item selection changed
		AppLib.getInstance().localResMgr.notifyMessage(
				2293764, getData());
		finish();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		// Notifies before finish so the message carries the selection as it stood when the screen
		// closed.
		if (viewId == R.id.tv_back) {
			AppLib.getInstance().localResMgr.notifyMessage(
					2293764, getData());
			finish();
		}
		else if (viewId == R.id.iv_img_select) {
			updateSelect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloudalbum_videoselect);
		// Hidden because the layout supplies its own back control and title.
		getSupportActionBar().hide();
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets the manager resume the video view registered in initVideoData.
		VideoOperateMgr.getInstance().onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the manager pause that video view while the screen is not in front.
		VideoOperateMgr.getInstance().onPause(this); 
	}
}
