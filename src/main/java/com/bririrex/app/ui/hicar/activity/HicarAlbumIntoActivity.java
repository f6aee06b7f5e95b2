/*
 * Shows an album entry screen with two tiles: a camera album, which needs a connected device with
 * a usable SD card, and a local album. Both tiles open HicarAlbumListActivity. onCreate binds the
 * views and resolves the device from the "devUuid" and "bssid" intent extras through AppLib's
 * device manager. It greys the camera tile when no connected device is found, wires the click
 * handlers, and then calls initScrren. initScrren picks one of four layout routines from
 * AdaptiveMgr's screen-ratio checks. Those routines resize the fields bound in onCreate, so they
 * must run after the findViewById calls.
 */
package com.bririrex.app.ui.hicar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * Lint's API-level warning is suppressed for the whole class because adapt3_4 and adapt4_3 call
 * RelativeLayout.LayoutParams.removeRule, which needs API 17.
 */
@SuppressLint("NewApi")
public class HicarAlbumIntoActivity extends HicarAbsActivity {
	/**
	 * These are the tile containers for the camera and local albums, each holding an icon and a
	 * text column. All of them are bound in onCreate, and the adapt methods resize them and may
	 * switch their orientation.
	 */
	private LinearLayout cameraLayout;
	private LinearLayout localLayout;
	private LinearLayout cameraTextLayout;
	private LinearLayout localTextLayout;
	private TextView cameraTv;
	private TextView localTv;
	private TextView cameraInfo;
	private TextView localInfo;
	/**连接的设备*/
	private Device mDevice;
	/**
	 * The title bar label is always set to the custom photo string, whatever the device state.
	 */
	private TextView mTvAlbumTitle;
	/**
	 * This is the parent row of both tiles. The 3:4 and 4:3 layouts turn it vertical and recentre
	 * it instead of keeping its bottom placement.
	 */
	private LinearLayout albumLayout;
	private ImageView cameraImg;
	private ImageView localImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hicar_album_into_activity);
		mTvAlbumTitle =  (TextView)findViewById(R.id.tv_title);
		mTvAlbumTitle.setText(R.string.album_btn_custom_photo);
		cameraLayout = (LinearLayout) findViewById(R.id.camera_album_layout);
		localLayout = (LinearLayout) findViewById(R.id.local_album_layout);
		albumLayout = (LinearLayout) findViewById(R.id.album_layout);
		cameraTextLayout = (LinearLayout) findViewById(R.id.camera_album_text_layout);
		localTextLayout = (LinearLayout) findViewById(R.id.local_album_text_layout);
		cameraTv = (TextView) findViewById(R.id.camera_album_text);
		localTv = (TextView) findViewById(R.id.local_album_text);
		cameraInfo = (TextView) findViewById(R.id.camera_album_text_info);
		localInfo = (TextView) findViewById(R.id.local_album_text_info);
		cameraImg = (ImageView) findViewById(R.id.camera_album_img);
		localImg = (ImageView) findViewById(R.id.local_album_img);
        // Either extra may be missing. The null check below covers the case where the lookup gives
        // no device.
        String bssid = getIntent().getStringExtra("bssid");
        String uuid = getIntent().getStringExtra("devUuid");
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid,bssid);
		// An unknown or disconnected device only changes the camera tile's look (grey title,
		// alternate icon, info3 text). The tile stays clickable, and the click handler repeats the
		// check.
		if (mDevice==null || !mDevice.isConnected) {
			cameraTv.setTextColor(getResources().getColor(R.color.gray_6d));
			cameraImg.setImageResource(R.drawable.hicar_album_camera_img_pre);
			cameraInfo.setText(R.string.hicar_app_camera_album_info3);
		}
		findViewById(R.id.title_back_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cameraLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mDevice is never looked up again, so a null device stays null for this
				// activity's life. For an existing device, only isConnected is re-read on each
				// click, and the grey styling is applied again in case the connection dropped
				// after onCreate.
				if (mDevice==null || !mDevice.isConnected) {
					VToast.makeShort(R.string.comm_msg_device_connect);
					cameraTv.setTextColor(getResources().getColor(R.color.gray_6d));
					cameraImg.setImageResource(R.drawable.hicar_album_camera_img_pre);
					cameraInfo.setText(R.string.hicar_app_camera_album_info3);
					return;
				}
				//检查sdcard状态是否允许文件操作
				if(!mDevice.isSdcardStatsOK()){
					VToast.makeShort(R.string.dialog_device_exception_title);
					return ;
				}
				Intent cameraIntent = new Intent(HicarAlbumIntoActivity.this,HicarAlbumListActivity.class);
				// The uuid and bssid come from getCurConnectDev(), not from this activity's
				// intent. They are passed under the same keys this activity reads, so the list
				// screen gets the currently connected entry.
				cameraIntent.putExtra("devUuid", mDevice.getCurConnectDev().devUuid);
				cameraIntent.putExtra("bssid", mDevice.getCurConnectDev().bssid);
				//文件来源于直播
				cameraIntent.putExtra("isfrom_live", true);
				startActivity(cameraIntent);
			}
		});
		localLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This opens the same list activity with no extras at all: no devUuid, no bssid
				// and no isfrom_live. The local album needs no device or SD card check, so this
				// tile works even when the camera tile is greyed.
				Intent cameraIntent = new Intent(HicarAlbumIntoActivity.this,HicarAlbumListActivity.class);
				startActivity(cameraIntent);
			}
		});
		// This must stay last in onCreate, since every adapt method changes layout params of the
		// views bound above.
		initScrren();
		
	}

	/**
	 * For 16:9 screens, the two tiles sit side by side at 670x740 design units, with the icon
	 * above the text. Sizes, margins and text sizes all pass through AdaptiveMgr scaling.
	 * albumLayout keeps its layout rules and only gets a scaled bottom margin of 90.
	 */
	@SuppressLint("NewApi")
	private void adapt16_9() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
		//相机和手机
		AdaptiveMgr.setOldLinearParamsSite(cameraLayout, 670F, 740F);
		AdaptiveMgr.setOldLinearParamsSite(localLayout, 670F, 740F);
		//icon
		LinearLayout.LayoutParams cameramgrap = AdaptiveMgr.setOldLinearParamsSite(cameraImg, 270F, 270F);
		// The params object returned by setOldLinearParamsSite is edited afterwards to add a
		// scaled top margin of 120 above the icon.
		cameramgrap.topMargin = AdaptiveMgr.getInstance().getScaleheigth(120F);
		AdaptiveMgr.setOldLinearParamsSite(localImg, 270F, 270F).topMargin = AdaptiveMgr.getInstance().getScaleheigth(120F);
		//text
		AdaptiveMgr.setOldLinearParamsSite(cameraTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(90F);
		AdaptiveMgr.setOldLinearParamsSite(localTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(90F);
		AdaptiveMgr.setOldLinearParamsSite(cameraInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30F);
		AdaptiveMgr.setOldLinearParamsSite(localInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30F);
		// getScaleheigth returns a pixel count, so text sizes are applied with COMPLEX_UNIT_PX.
		// The default sp unit would scale them a second time by density and font settings.
		int albumtitletextsize=  AdaptiveMgr.getInstance().getScaleheigth(72F);
		cameraTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		localTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		int albumInfotextsize=  AdaptiveMgr.getInstance().getScaleheigth(48F);
		cameraInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		localInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		AdaptiveMgr.setOldRelativeParamsSite(albumLayout, AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).bottomMargin =AdaptiveMgr.getInstance().getScaleheigth(90F);
	}

	/**
	 * This has the same structure as adapt16_9 with smaller design values for the wider 24:9
	 * screen. Tiles are 481x494, icons 180x180, title and info text 50 and 34, and the row's
	 * bottom margin is 70.
	 */
	@SuppressLint("NewApi")
	private void adapt24_9() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
		//相机和手机
		AdaptiveMgr.setOldLinearParamsSite(cameraLayout, 481F, 494F);
		AdaptiveMgr.setOldLinearParamsSite(localLayout, 481F, 494F);
		//icon
		LinearLayout.LayoutParams cameramgrap = AdaptiveMgr.setOldLinearParamsSite(cameraImg, 180F, 180F);
		cameramgrap.topMargin = AdaptiveMgr.getInstance().getScaleheigth(68F);
		AdaptiveMgr.setOldLinearParamsSite(localImg, 180F, 180F).topMargin = AdaptiveMgr.getInstance().getScaleheigth(68F);
		//text
		AdaptiveMgr.setOldLinearParamsSite(cameraTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(68F);
		AdaptiveMgr.setOldLinearParamsSite(localTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(68F);
		AdaptiveMgr.setOldLinearParamsSite(cameraInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(20F);
		AdaptiveMgr.setOldLinearParamsSite(localInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(20F);
		int albumtitletextsize=  AdaptiveMgr.getInstance().getScaleheigth(50F);
		cameraTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		localTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		int albumInfotextsize=  AdaptiveMgr.getInstance().getScaleheigth(34F);
		cameraInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		localInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		AdaptiveMgr.setOldRelativeParamsSite(albumLayout, AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).bottomMargin =AdaptiveMgr.getInstance().getScaleheigth(70F);
	}

	/**
	 * For 3:4 screens, the tiles are stacked vertically, and inside each tile the icon sits to the
	 * left of a left-aligned text column. Vertical values are scaled with getScaleheigth and
	 * horizontal margins with getScaleWight.
	 */
	@SuppressLint("NewApi")
	private void adapt3_4() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
		//icon
		LinearLayout.LayoutParams cameramgrap = AdaptiveMgr.setOldLinearParamsSite(cameraImg, 170F, 170F);
		// The top margin is zeroed because the icon now lies beside the text and is centred by the
		// tile's gravity. The left margin of 63 and right margin of 33 set the icon's inset and
		// its gap to the text.
		cameramgrap.topMargin = 0;
		cameramgrap.rightMargin = AdaptiveMgr.getInstance().getScaleWight(33F);
		cameramgrap.leftMargin = AdaptiveMgr.getInstance().getScaleWight(63F);
		LinearLayout.LayoutParams localimgparams = AdaptiveMgr.setOldLinearParamsSite(localImg, 170F, 170F);
		localimgparams.topMargin = 0;
		localimgparams.rightMargin = AdaptiveMgr.getInstance().getScaleWight(33F);
		localimgparams.leftMargin = AdaptiveMgr.getInstance().getScaleWight(63F);
		//text
		AdaptiveMgr.setOldLinearParamsSite(cameraTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = 0;
		AdaptiveMgr.setOldLinearParamsSite(localTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = 0;
		AdaptiveMgr.setOldLinearParamsSite(cameraInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(22F);
		AdaptiveMgr.setOldLinearParamsSite(localInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(22F);
		int albumtitletextsize =  AdaptiveMgr.getInstance().getScaleheigth(40F);
		cameraTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		localTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		int albumInfotextsize=  AdaptiveMgr.getInstance().getScaleheigth(32F);
		cameraInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		localInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		// The parent turns vertical so the two tiles stack, while each tile turns horizontal
		// below. Together these turn the side-by-side grid into a list of rows.
		albumLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams albumlayoutparams = AdaptiveMgr.setOldRelativeParamsSite(albumLayout, AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT);
		// Any bottom alignment is removed and vertical centring is added, so the stacked tiles sit
		// in the middle of the screen rather than along its bottom edge.
		albumlayoutparams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		albumlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		cameraLayout.setOrientation(LinearLayout.HORIZONTAL);
		localLayout.setOrientation(LinearLayout.HORIZONTAL);
		cameraLayout.setGravity(Gravity.CENTER_VERTICAL);
		localLayout.setGravity(Gravity.CENTER_VERTICAL);
		AdaptiveMgr.setOldLinearParamsSite(cameraLayout, 757F, 288F);
		LinearLayout.LayoutParams localparams = AdaptiveMgr.setOldLinearParamsSite(localLayout, 757F, 288F);
		// The second tile gets a scaled 10 gap below the first. Its left margin is cleared because
		// the tiles no longer sit side by side.
		localparams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(10F);
		localparams.leftMargin = 0;
		cameraTextLayout.setGravity(Gravity.LEFT);
		localTextLayout.setGravity(Gravity.LEFT);
	}

	/**
	 * This has the same arrangement as adapt3_4 with 4:3 values. Icons are 160x160, tiles 720x280,
	 * and title and info text 46 and 36. The album column is also anchored below the title bar.
	 */
	private void adapt4_3() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
		//icon
		LinearLayout.LayoutParams cameramgrap = AdaptiveMgr.setOldLinearParamsSite(cameraImg, 160F, 160F);
		cameramgrap.topMargin = 0;
		cameramgrap.rightMargin = AdaptiveMgr.getInstance().getScaleWight(33F);
		cameramgrap.leftMargin = AdaptiveMgr.getInstance().getScaleWight(63F);
		LinearLayout.LayoutParams localimgparams = AdaptiveMgr.setOldLinearParamsSite(localImg, 160F, 160F);
		localimgparams.topMargin = 0;
		localimgparams.rightMargin = AdaptiveMgr.getInstance().getScaleWight(33F);
		localimgparams.leftMargin = AdaptiveMgr.getInstance().getScaleWight(63F);
		//text
		AdaptiveMgr.setOldLinearParamsSite(cameraTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = 0;
		AdaptiveMgr.setOldLinearParamsSite(localTv, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = 0;
		AdaptiveMgr.setOldLinearParamsSite(cameraInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(22F);
		AdaptiveMgr.setOldLinearParamsSite(localInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(22F);
		int albumtitletextsize=  AdaptiveMgr.getInstance().getScaleheigth(46F);
		cameraTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		localTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumtitletextsize);
		int albumInfotextsize=  AdaptiveMgr.getInstance().getScaleheigth(36F);
		cameraInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		localInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, albumInfotextsize);
		albumLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams albumlayoutparams = AdaptiveMgr.setOldRelativeParamsSite(albumLayout, AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT);
		albumlayoutparams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		albumlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Unlike the 3:4 layout, the column is also placed below title_back_layout, on top of the
		// vertical-centring rule added above.
		albumlayoutparams.addRule(RelativeLayout.BELOW, R.id.title_back_layout);
		cameraLayout.setOrientation(LinearLayout.HORIZONTAL);
		localLayout.setOrientation(LinearLayout.HORIZONTAL);
		cameraLayout.setGravity(Gravity.CENTER_VERTICAL);
		localLayout.setGravity(Gravity.CENTER_VERTICAL);
		AdaptiveMgr.setOldLinearParamsSite(cameraLayout, 720F, 280F);
		LinearLayout.LayoutParams localparams = AdaptiveMgr.setOldLinearParamsSite(localLayout, 720F, 280F);
		localparams.topMargin = AdaptiveMgr.getInstance().getScaleheigth(10F);
		localparams.leftMargin = 0;
		cameraTextLayout.setGravity(Gravity.LEFT);
		localTextLayout.setGravity(Gravity.LEFT);
	}

	/**
	 * The ratio checks run in a fixed order (3:4, 4:3, 16:9, 24:9), and only the first match is
	 * applied. If none match, no adapt method runs: the XML layout is used unchanged and
	 * initTitleScreen is never called for the title bar.
	 */
	private void initScrren(){
		if (AdaptiveMgr.getInstance().isScreen3_4()) {
			// 3/4屏幕
			adapt3_4();
		} else if (AdaptiveMgr.getInstance().isScreen4_3()) {
			// 4/3分辨率
			adapt4_3();
		} else if (AdaptiveMgr.getInstance().isScreen16_9()) {
			// 16/9分辨率
			adapt16_9();
		} else if (AdaptiveMgr.getInstance().isScreen24_9()) {
			// 24/9分辨率
			adapt24_9();
		}
	}

}
