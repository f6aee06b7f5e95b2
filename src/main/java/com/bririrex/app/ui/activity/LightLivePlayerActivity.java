/*
 * Shows one device's live stream with an optional picture-in-picture second camera, a ruler
 * seekbar for jumping into recorded playback, a GPS track map panel, snapshots and a crop flow
 * that records a clip and saves it. onCreate resolves the device from the intent extras, initView
 * builds the helper handlers, and initData binds them to the device, wires the ruler and registers
 * for manager messages. The overridden createMediaPlayer and createLightPlayerController build the
 * players and the LightLivePlayerController (mediaCtrl), whose preview and crop state most
 * handlers consult before acting. Manager messages arrive in msgArrival, are posted to the handler
 * and dispatched by onMsgChange to view refreshes. A crop goes through cropCallback: onStart swaps
 * the control bar, onDurationCheck reports progress, onFinish saves or discards, and onSaveResult
 * opens the saved clip.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.AbsLiveStateListerner;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.TcpAndIjkPlayerLib;
import com.bririrex.app.sdk.player.TcpAndMediaPlayerLib;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VOmitTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.handlerbean.PlaybackCropCallback;
import com.bririrex.app.ui.handlerbean.PlaybackCropHandler;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.AbsLightPlayerController;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.player.LightLivePlayerController.PlaybackInfo;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VTrackPanelView.PanelCallback;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog.OnSimpleDialogClickListenerAdapter;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 轻型实时播放界面
 */
public class LightLivePlayerActivity extends AbsLightPlayerActivity {
	/**
	 * Starts true so the first player is built for hardware decoding; onPlayFailed() sets it false
	 * once and rebuilds, so each screen falls back at most one time.
	 */
	private boolean isTryHardDecode = true;
	/**
	 * Lower bound for a crop clip. Below 5000 ms the done button keeps its disabled look, onFinish
	 * discards the clip instead of saving it, and onActionCrop refuses to finish with a toast.
	 */
	private static final int PLAYBACK_CROP_DURATION_MIN = 5 * 1000;
	/**
	 * Upper bound for a crop clip: as soon as onDurationCheck sees 180000 ms or more it ends the
	 * crop itself through completeByUser, so clips stop at about three minutes.
	 */
	private static final int PLAYBACK_CROP_DURATION_MAX = 180 * 1000;
	/**
	 * Passed both as the cached bitmap frame setting and as the start percentage, so changing it
	 * affects both players built in createMediaPlayer() and onPlayFailed().
	 */
	private static final int PLAYBACK_CACHE_DURATION = 2;
	private LinearLayout bigMediaLayout;
	private SurfaceView surfaceView;
	private LinearLayout smallMediaLayout;
	/**
	 * Small picture-in-picture surface; createMediaPlayer puts it above the main surface with a
	 * transparent pixel format.
	 */
	private SurfaceView surfaceViewSmall;
	/**
	 * Buffering hint; onMediaBuffering shows it and startPlaying hides it.
	 */
	private View bufferText;
	private RelativeLayout statusLayout;
	private ImageView statusRecord;
	/**
	 * SD card error text; updateRecrodStatusView shows either this or statusRecord, never both.
	 */
	private TextView statusSdcard;

	/**
	 * Thumbnail popup shown while the user drags the ruler. Whether it is still visible decides if
	 * playTask starts playback.
	 */
	private LinearLayout playbackThumbLayout;
	private TextView playbackThumbTitle;
	/**
	 * Besides the bitmap, this view's tag under its own id holds the chosen time in ms as a Long,
	 * or null for live; onActionPlaybackStart reads that tag to pick what to play.
	 */
	private ImageView playbackThumbImage;
	private TextView playbackThumbTime;
	private TrackRulerSeekbar rulerSeekbar;
	private TextView tvCropDuration;
	private ImageView ivSnapshotThumb;
	private ImageView ivCropBtn;
	private ImageView ivCropMapmode;
	private TextView tvCropBtn;
	/**
	 * Container whose size updateLayoutByOrientation computes for each orientation.
	 */
	private RelativeLayout mediaLayout;
	private Device device;
	private AbsLiveStateListerner liveListener;
	/**
	 * Created in createLightPlayerController. Callbacks that may run before then check it for null
	 * and treat that case as preview.
	 */
	private LightLivePlayerController	mediaCtrl;
	/**
	 * Second player for the switched camera, built in createMediaPlayer and handed to mediaCtrl;
	 * its surface size follows smallMediaLayout.
	 */
	private TcpDirectMediaPlayer smallPlayerLib;
	/**
	 * Shared track service. This activity registers with it for message 720897, and its
	 * gpsStateInfo drives updateMapmodelView.
	 */
	private TrackService				trackMgr	= AppLib.getInstance().trackMgr;

	// 轨迹
	private VTrackPanelView			panelView;
	private PlaybackMapviewHandler	mapviewHandler;
	private PlaybackTrackHandler	trackHandler;
	private PlaybackGuideHandler	guideHandler;
	private PlaybackH265Handler		h265Handler;
	private PlaybackPasswordHandler	passwordHandler;
	/**
	 * Connection callback that onResume passes to netMgr. onConnecting returns true while the
	 * screen is hidden and false while it is visible; onConnectResult restarts live play only
	 * while visible, whatever the success and timeout flags say.
	 */
	private AbsNetworkConnectListener connTask = new AbsNetworkConnectListener() {
		@Override
		public boolean onConnecting() {
			if (!isVisible()) {
				return true;
			}
			return false;
		}

		@Override
		public void onConnectResult(boolean connectSuccess, boolean timeout) {
			if (isVisible()) {
				mediaCtrl.toPlaylive();
			}
		}
	};
	/**
	 * Re-armed on every resume and whenever playback returns to live (onPlayFile with null).
	 * startPlaying consumes it to save one cover frame.
	 */
	private boolean								isNeedSnapshotUserDeviceCover	= true;
	/**
	 * Read from the "is_from_device_search" extra in onCreate.
	 */
	private boolean								isFromeDeviceSearch	= false;
	/**
	 * Blocks repeated snapshot taps. It is set before the request and cleared on failure or when
	 * the thumbnail animation ends.
	 */
	private boolean onActionSnapshotClick;
	/**
	 * Hides the snapshot thumbnail. onActionSnapshot removes and re-posts it on each success, so
	 * the thumbnail stays 2 s after the latest snapshot during a crop and 5 s otherwise.
	 */
	private Runnable snapshootTask = new Runnable() {
		@Override
		public void run() {
			ivSnapshotThumb.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Asks before abandoning a running crop. Confirm cancels it through the handler held by
	 * cropCallback and closes the screen only when exit is true. The cancel button leaves the crop
	 * running. onBackPressed passes false.
	 */
	private void cancelCropAndExit(final boolean exit) {
		SimpleDialog dialog = new SimpleDialog(this);
		dialog.setSimpleDes(getString(R.string.video_crop_quit_download_dialog_content));
		dialog.setSimpleConfirmTxt(getString(R.string.video_crop_quit));
		dialog.setSimpleCancelTxt(getString(R.string.video_crop_continue_download));
		dialog.setSimpleDialogClickListener(new OnSimpleDialogClickListenerAdapter() {
			@Override
			public void onConfirm(SimpleDialog dialog) {
				super.onConfirm(dialog);
				cropCallback.getHandler().completeByCancle();
				if (exit) {
					finish();
				}
			}
		});
		dialog.show();
	}
	/**
	 * Listener for the crop handler that mediaCtrl.startCrop starts. The same handler is reached
	 * through getHandler() by onActionCrop and onActionCropCancel. waitingDialog is kept as a
	 * field so that onCancel can dismiss the dialog that onFinish opened.
	 */
	private PlaybackCropCallback cropCallback = new PlaybackCropCallback() {
		WaitingDialog waitingDialog;
		SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
		@Override
		public void onDurationCheck(PlaybackCropHandler handler, long startTime, long durationMs) {
			// Ignores progress that arrives after the handler has stopped, so the label is not
			// rewritten after the crop ends.
			if (handler.isStop()) {
				return;
			}
			// Splits the length into minutes and remaining seconds. For example, 75300 ms gives 75
			// s, which is 1 minute and 15 s, shown as "1 <minute> 15<second>". Under a minute only
			// the seconds part is shown.
			long durationSecond = durationMs / 1000;
			long durationMinute = durationSecond / 60;
			long durationSecondReserve = durationSecond % 60;
			String durationSecondReserveStr = durationSecondReserve + getString(R.string.comm_second);
			String duration;
			if (durationMinute > 0) {
				String durationMinuteStr = durationMinute + " " + getString(R.string.comm_minute);
				duration = durationMinuteStr + " " + durationSecondReserveStr;
			}else {
				duration = durationSecondReserveStr;
			}
			// The label is the downloaded text, the duration and the transfer rate in parentheses.
			// The ruler then marks the span that starts at startTime.
			tvCropDuration.setText(getString(R.string.playback_downloaded) + " " + duration + " "  + "("+getTransportRateText()+")");
			rulerSeekbar.updateCrop(startTime, durationMs);
			// This only switches the button to its enabled look. onStart set the disabled look,
			// and nothing here switches it back.
			if (durationMs >= PLAYBACK_CROP_DURATION_MIN) {
				tvCropBtn.setBackgroundResource(R.drawable.player_icon_light_done_enable);
			}
			if (durationMs >= PLAYBACK_CROP_DURATION_MAX) {
				handler.completeByUser();
			}
		}
		@Override
		public void onStart(final boolean success, final PlaybackCropHandler handler) {
			if (!success) {
				return;
			}
			runOnUi(new Runnable() {
				@Override
				public void run() {
					tvCropDuration.setVisibility(View.VISIBLE);
					findViewById(R.id.iv_setting_action).setVisibility(View.GONE);
					findViewById(R.id.media_bar_portrait).setVisibility(View.GONE);
					((TextView) findViewById(R.id.tv_device_name)).setText(R.string.player_title_media_crop);
					tvCropBtn.setBackgroundResource(R.drawable.player_icon_light_done_disable);
					// The animations are attached before the visibility change so that the slide
					// plays as the two bars swap.
					findViewById(R.id.rl_ctrl_normal).setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_right_out_hide));
					findViewById(R.id.rl_ctrl_crop).setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_right_into_show));
					findViewById(R.id.rl_ctrl_normal).setVisibility(View.GONE);
					findViewById(R.id.rl_ctrl_crop).setVisibility(View.VISIBLE);
					// Runs an immediate limit check. onPlayProgress repeats the check on each
					// progress tick.
					mediaCtrl.checkCropTime();
				}
			});
		}
		@Override
		public void onFinish(PlaybackCropHandler handler, boolean userStop) {
			// Save or discard depends only on the recorded length. For example, 4000 ms goes to
			// onCancel with an error toast, while 5000 ms stops the main player, shows a waiting
			// dialog and saves the file for the device.
			long durationMs = handler.getDuration();
			if (durationMs >= PLAYBACK_CROP_DURATION_MIN) {
				LightLivePlayerActivity.this.c.stop();
				waitingDialog = WaitingDialog.createGeneralDialog(LightLivePlayerActivity.this, getString(R.string.play_live_save_crop_video));
				waitingDialog.show(60);
				handler.saveFile(device);
			}else {
				onCancel(handler);
				VToast.makeLong(R.string.play_live_crop_down_video_error);
			}
		}
		@Override
		public void onSaveResult(final PlaybackCropHandler handler, final VVideo video) {
			if (video == null) {
				onCancel(handler);
				VToast.makeLong(R.string.play_live_crop_down_video_error);
				return;
			}
			if (!SystemUtils.isInMainThread()) {
				runOnUi(new Runnable() {
					@Override
					public void run() {
						onSaveResult(handler, video);
					}
				});
				return;
			}
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					onCancel(handler);
				}
			}, 500);
			Intent intent = new Intent(getContext(), LocalPlayerActivity.class);
			// "extra" carries a one-element path array, and "position" selects index 0 in it.
			intent.putExtra("extra", new String[] { video.localUrl });
			intent.putExtra("position", 0);
			intent.putExtra("bssid", device.bssid);
			intent.putExtra("devUuid", device.devUuid);
			startActivity(intent);
		}
		@Override
		public void onCancel(PlaybackCropHandler handler) {
			if (!SystemUtils.isInMainThread()) {
				runOnUi(new Runnable() {
					@Override
					public void run() {
						onCancel(handler);
					}
				});
				return;
			}
			tvCropDuration.setVisibility(View.GONE);
			findViewById(R.id.iv_setting_action).setVisibility(View.VISIBLE);
			findViewById(R.id.media_bar_portrait).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_device_name)).setText(device.getName());
			findViewById(R.id.rl_ctrl_normal).setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_into_show));
			findViewById(R.id.rl_ctrl_crop).setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_by_left_out_hide));
			findViewById(R.id.rl_ctrl_normal).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_ctrl_crop).setVisibility(View.GONE);
			// A start of -1 with zero duration clears the crop mark on the ruler.
			rulerSeekbar.updateCrop(-1, 0);
			tvCropDuration.setVisibility(View.GONE);
			if (waitingDialog != null) {
				waitingDialog.dismiss();
			}
		}
	};

	/**
	 * Needs the handlers from initView and a resolved device; onCreate calls it only after device
	 * is non-null. It registers this activity on several managers for numeric message codes. Each
	 * code later lands in msgArrival and then onMsgChange, and onDestroy unregisters them all.
	 */
	private void initData() {
		trackHandler.setDevice(device);
		guideHandler.setDevice(device);
		h265Handler.setDevice(device);
		passwordHandler.setDevice(device);
		((TextView) findViewById(R.id.tv_device_name)).setText(device.getName());
		((AnimationDrawable) statusRecord.getBackground()).start();
		// Ruler scale follows the recordings of the device currently being operated.
		rulerSeekbar.updateScale(device.getCurOprDev());
		rulerSeekbar.setRulerBarListener(new  TrackRulerSeekbar.RulerBarListener() {
			@Override
			public void onActionDown() {
			}
			@Override
			public void onSeek(TrackRulerSeekbar seekBar, SeekInfo lastSeek) {
				// Only user drags open the popup; programmatic seekTo calls are ignored.
				if (!lastSeek.isFromUser) {
					return;
				}
				playbackThumbLayout.setVisibility(View.VISIBLE);
				// A date pick plays at once. The tag becomes the time, or null for -1, and a null
				// tag makes onActionPlaybackStart return to live. Other drags go through the omit
				// task, which debounces them.
				if (lastSeek.isFromeDate) {
					playbackThumbImage.setTag(playbackThumbImage.getId(), lastSeek.timeMs == -1?null:lastSeek.timeMs);
					playTask.run();
				}else {
					playbackThumbOmitTask.start(lastSeek);
				}
			}
			@Override
			public void onActionUp(long lastSeekTime) {
			}
		});
		panelView.setDevice(device, new PanelCallback() {
			@Override
			public boolean isPreview() {
				// Reports preview until mediaCtrl exists.
				return mediaCtrl == null || mediaCtrl.isPreview();
			}
		}, false, false);
		// Registered under key 0 on liveMgr. Event types 0 and 1 rescale the ruler on the UI
		// thread through post.
		liveListener = new AbsLiveStateListerner() {
			@Override
			public void playbackListUpdate(int eventType, Object obj) {
				VLog.v(logTag, "eventType:" + eventType);
				if (eventType == 0 || eventType == 1) {
					post(new Runnable() {
						@Override
						public void run() {
							rulerSeekbar.updateScale(device.getCurOprDev());
						}
					});
				}
			}
		};
		AppLib.getInstance().devMgr.register(265220, this);
		AppLib.getInstance().devMgr.register(263426, this);
		AppLib.getInstance().devMgr.register(262145, this);
		AppLib.getInstance().devMgr.register(265221, this);
		AppLib.getInstance().alarmMgr.register(327936, this);
		AppLib.getInstance().alarmMgr.register(327937, this);
		AppLib.getInstance().liveMgr.registeLiveListener(0, liveListener);
		AppLib.getInstance().localResMgr.register(197892, this);
		trackMgr.register(720897, this);
	}

	/**
	 * onCreate calls this before device is resolved, so the handlers are built while device is
	 * still null. initData hands each of them the device afterwards with setDevice.
	 */
	private void initView() {
		mediaLayout = (RelativeLayout)findViewById(R.id.rl_media_layout);
		bigMediaLayout = (LinearLayout) findViewById(R.id.big_surface_layout);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		smallMediaLayout = (LinearLayout) findViewById(R.id.small_surface_layout);
		surfaceViewSmall = (SurfaceView) findViewById(R.id.media_switch_surface);
		bufferText = findViewById(R.id.playback_buffer_text);
		statusLayout = (RelativeLayout) findViewById(R.id.rl_status_layout);
		statusRecord = (ImageView) findViewById(R.id.iv_record_status);
		statusSdcard = (TextView) findViewById(R.id.iv_sdcard_status);
		playbackThumbLayout = (LinearLayout) findViewById(R.id.playback_thumb_layout);
		playbackThumbTitle = (TextView) findViewById(R.id.playback_thumb_title);
		playbackThumbImage = (ImageView) findViewById(R.id.playback_thumb_image);
		playbackThumbTime = (TextView) findViewById(R.id.playback_thumb_time);
		rulerSeekbar = (TrackRulerSeekbar) findViewById(R.id.rl_playback_ruler);
		tvCropDuration = (TextView) findViewById(R.id.tv_crop_duration);
		ivSnapshotThumb = (ImageView) findViewById(R.id.iv_snapshot_thumb);
		ivCropBtn = (ImageView) findViewById(R.id.iv_crop_btn);
		ivCropMapmode = (ImageView) findViewById(R.id.iv_crop_mapmode);
		tvCropBtn = (TextView) findViewById(R.id.tv_crop_btn);

		ImageView bmpRender = (ImageView) findViewById(R.id.location_mode_btn);
		View offlineView = findViewById(R.id.ll_offline);
		panelView = (VTrackPanelView) findViewById(R.id.track_data_layout);
		mapAdapter = ((VMapView) findViewById(R.id.track_data_mapview)).getAdapter();
		mapviewHandler = new PlaybackMapviewHandler(this, mapAdapter, bmpRender, offlineView, true);
		trackHandler = new PlaybackTrackHandler(device, mapviewHandler, trackCallback);
		guideHandler = new PlaybackGuideHandler(this, device, guideCallback);
		h265Handler = new PlaybackH265Handler(device, true, h265Callback);
		passwordHandler = new PlaybackPasswordHandler(this, device, passwordCallback);

		// Places the small surface above the main one so the inset camera is visible.
		surfaceViewSmall.setZOrderMediaOverlay(true);
		surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Runs on the UI thread through msgArrival. Codes 262145 and 263426 close the screen only when
	 * the argument equals this device. Code 197892 rescales only when the argument is the current
	 * operating device.
	 */
	private void onMsgChange(int what, Object arg) {
		switch (what) {
		case 197892:
			if (device.getCurOprDev().equals(arg)) {
				rulerSeekbar.updateScale(device.getCurOprDev());
			}
			break;
		case 262145:
		case 263426:
			if (device.equals(arg)) {
				finish();
			}
			break;
		case 265220:
			updateMediaSwitchView();
			break;
		case 265221:
			rulerSeekbar.updateScale(device.getCurOprDev());
			break;
		case 327936:
		case 327937:
			updateRecrodStatusView();
			break;
		case 720897:
			updateMapmodelView();
			break;
		}
	}

	// 轨迹
	private PlaybackTrackHandler.TrackCallback trackCallback = new PlaybackTrackHandler.TrackCallback() {
		@Override
		public boolean isPreview() {
			// Track callbacks treat a controller that does not exist yet as preview.
			return mediaCtrl == null || mediaCtrl.isPreview();
		}

		@Override
		public void updatePlaytime(GpsTrack gpsTrack, GpsRmcInfo rmcinfo, boolean isLastTrackPoint, long playbackMs) {
			// The final track point does not move the panel time.
			if (isLastTrackPoint) {
				return;
			}
			panelView.updateTime(playbackMs);
		}

		@Override
		public void onReinitPreviewTrack(GpsTrack gpsTrack) {
			// Refreshes the current position first, even when no track is given.
			onCurrGprmcinfo(trackMgr.getCurrLastLocation());
			if (gpsTrack == null) {
				return;
			}
			// 实时轨迹
			OptionLine trackLine = OverlayFactory.getOptionLine(gpsTrack);
			List<TrackPointData> eventList = gpsTrack.getEventDatas(device);
			panelView.refreshGpsTrack(gpsTrack);
			mapviewHandler.setTrackByFile(trackLine, eventList, gpsTrack.isLive());
			// Centres the map on the first point of the live track line.
			if (trackLine != null) {
				mapviewHandler.updateLocation((VLatLng) trackLine.getPoints().get(0), 0);
			}
		}

		@Override
		public void onCurrGprmcinfo(GpsRmcInfo rmcInfo) {
			// Live position updates apply only in preview; during playback they are dropped.
			if (isPreview()) {
				if (rmcInfo != null) {
					mapviewHandler.updateLocation(rmcInfo.getLatLng(), 0);
					panelView.refreshGpsRmcInfo(rmcInfo);
				}
			}
		}

		@Override
		public void onUpdateTrack(GpsTrack gpsTrack) {
			panelView.refreshGpsTrack(gpsTrack);
		}
	};

	/**
	 * A GPS state above 0 shows the map mode button and its hint, until onMapmodeHint stores the
	 * dismissal, plus a status icon that shows "ok" only for state 2. Any other state closes the
	 * map view through onActionSwitchMapmode(null) and hides the button and the hint.
	 */
	private void updateMapmodelView() {
		GpsStateInfo stateInfo = trackMgr.gpsStateInfo;
		if (stateInfo.state > 0) {
			findViewById(R.id.iv_mapmode_btn).setVisibility(View.VISIBLE);
			boolean showMapModeHint = (Boolean) VParams.getParam("youmera_first_hint_gps_tagboolean", false);
			findViewById(R.id.tv_mapmode_hint).setVisibility(showMapModeHint ? View.GONE : View.VISIBLE);
			ImageView gpsStatusImg = (ImageView) findViewById(R.id.track_gps_status);
			if (stateInfo.state == 2) {
				gpsStatusImg.setImageResource(R.drawable.player_icon_mapmode_gpsok);
			}else {
				gpsStatusImg.setImageResource(R.drawable.player_icon_mapmode_gpsunok);
			}
		}else {
			onActionSwitchMapmode(null);
			findViewById(R.id.iv_mapmode_btn).setVisibility(View.GONE);
			findViewById(R.id.tv_mapmode_hint).setVisibility(View.GONE);
		}
	}

	private PlaybackGuideHandler.GuideCallback guideCallback = new PlaybackGuideHandler.GuideCallback() {
		@Override
		public boolean isPreview() {
			// Unlike the other callbacks, this one always reports not-preview.
			return false;
		}

		@Override
		public void onGuideShow(ViewGroup guideLayout) {
		}

		@Override
		public void onGuideHide(ViewGroup guideLayout) {
			// Hiding the guide chains to checkHint, which may show the H.265 dialog next.
			checkHint();
		}
	};
	private PlaybackH265Handler.H265Callback h265Callback = new PlaybackH265Handler.H265Callback() {
		@Override
		public boolean isPreview() {
			return mediaCtrl == null || mediaCtrl.isPreview();
		}

		@Override
		public String getPlaybackUrl() {
			// Returns the current playback URL, or null when there is no controller or no playback
			// info.
			String url = null;
			if (mediaCtrl != null) {
				PlaybackInfo info = mediaCtrl.getPlaybackInfo();
				if (info != null) {
					url = info.url;
				}
			}
			return url;
		}

		@Override
		public void onCancel() {
		}
	};
	private PlaybackPasswordHandler.PasswordCallback passwordCallback = new PlaybackPasswordHandler.PasswordCallback() {
		@Override
		public boolean isPreview() {
			return mediaCtrl == null || mediaCtrl.isPreview();
		}

		@Override
		public void onCancel() {
			checkHint();
		}
	};
	/**
	 * Starts playback at the thumbnail's tagged time only if the popup is still open. During a
	 * crop it hides the popup first, so nothing starts. It runs directly on date picks and from
	 * the crop button, and 2 s after the last drag through the omit task.
	 */
	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (mediaCtrl.isCroping()) {
				playbackThumbLayout.setVisibility(View.GONE);
			}
			if (playbackThumbLayout.getVisibility() == View.VISIBLE) {
				onActionPlaybackStart(playbackThumbImage);
			}
		}
	};
	/**
	 * Thumbnail loader for ruler drags. doBackground() runs the work and doPost() updates the views.
	 * Each call restarts a 2 s timer, so playback starts only after the user stops dragging.
	 */
	private VOmitTask<SeekInfo, Bitmap> playbackThumbOmitTask = new VOmitTask<SeekInfo, Bitmap>(1) {
		// Empty when the last drag reached the live end (time -1); doPost uses this to pick the
		// crop button look.
		private String lastTimeStr = "";
		private SeekInfo lastInfo;
		@Override
		protected Bitmap doBackground(SeekInfo seekInfo) {
			try {
				lastInfo = seekInfo;
				LightLivePlayerActivity.this.handler.removeCallbacks(playTask);
				LightLivePlayerActivity.this.handler.postDelayed(playTask, 2 * 1000);
				if(seekInfo.timeMs == -1) {
					// 清空时间戳
					lastTimeStr = "";
					playbackThumbImage.setTag(playbackThumbImage.getId(), null);
					return null;
				}
				lastTimeStr = TimeUtils.formatFull(seekInfo.timeMs, false);
				playbackThumbImage.setTag(playbackThumbImage.getId(), seekInfo.timeMs);
				String thumbImgPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getCurOprDev()).getThumbImgByTime(seekInfo.timeMs);
				if (thumbImgPath != null) {
					return BitmapFactory.decodeFile(thumbImgPath);
				}
			}catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void doPost(Bitmap bitmap) {
			if (LightLivePlayerActivity.this.destroyed) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				return;
			}
			if (StringUtils.isEmpty(lastTimeStr) && mediaCtrl.isPreview()) {
				ivCropBtn.setBackgroundResource(R.drawable.player_icon_light_crop_disable);
				ivCropMapmode.setBackgroundResource(R.drawable.player_icon_mapmode_crop_disable);
			}else {
				ivCropBtn.setBackgroundResource(R.drawable.player_sel_light_crop);
				ivCropMapmode.setBackgroundResource(R.drawable.player_sel_mapmode_crop);
			}
			if (lastInfo.isGevent) {
				playbackThumbTitle.setVisibility(View.VISIBLE);
				playbackThumbTitle.setText(R.string.attention_urgent);
				playbackThumbTitle.setBackgroundColor(getResources().getColor(R.color.color_red_ff0000));
				playbackThumbImage.setBackgroundResource(R.drawable.player_capture_img_round_event_bg);
			}
			else if (lastInfo.isTlms) {
				playbackThumbTitle.setVisibility(View.VISIBLE);
				playbackThumbTitle.setText(R.string.attention_parking);
				playbackThumbTitle.setBackgroundColor(getResources().getColor(R.color.color_f5c83d));
				playbackThumbImage.setBackgroundResource(R.drawable.player_capture_img_round_rlms_bg);
			}
			else {
				playbackThumbTitle.setVisibility(View.INVISIBLE);
				playbackThumbImage.setBackgroundResource(R.drawable.player_capture_img_round_bg);
			}
			playbackThumbTime.setText(lastTimeStr);
			// -1 hides the image. A null bitmap leaves the previously shown image in place.
			if (lastInfo.timeMs == -1) {
				playbackThumbImage.setVisibility(View.INVISIBLE);
			}else if (bitmap != null) {
				playbackThumbImage.setVisibility(View.VISIBLE);
				playbackThumbImage.setImageBitmap(bitmap);
			}
		}
	};
	/**
	 * After 1 s it shows the guide if the guide has not been shown yet, or else the H.265 dialog
	 * if one is needed. onResume calls it, as do a hidden guide and a cancelled password dialog.
	 */
	private void checkHint() {
		runOnUiDelayed(() -> {
			if (!guideHandler.isAlreadyShow()) {
				guideHandler.checkAndShowGuide(-1);
			}else if (h265Handler.isNeedShow()){
				h265Handler.checkAndSettingH265Dialog(this);
			}
		},1000);
	}

	@Override
	public boolean msgArrival(final int what, final Object arg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				onMsgChange(what, arg);
			}
		});
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutByOrientation();
	}

	/**
	 * In portrait the video width is the shorter screen side with a 16:9 height. For example, 1080
	 * gives 1080*9/16 = 607. The inset is 607/3 = 202 high and 202*16/9 = 359 wide. In landscape
	 * the video fills the screen, and the inset is a third of the short side with margins. The
	 * ruler sits under the video in portrait and overlays its bottom at half opacity in landscape.
	 */
	private void updateLayoutByOrientation() {
		DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
		ImageView backView = (ImageView) findViewById(R.id.iv_backaction);
		View actionbarView = findViewById(R.id.rl_actionbar);

		RelativeLayout.LayoutParams bigLayoutParm = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
		RelativeLayout.LayoutParams smallLayoutParm = (RelativeLayout.LayoutParams) smallMediaLayout.getLayoutParams();
		RelativeLayout.LayoutParams rulerSeekbarParm = (RelativeLayout.LayoutParams) rulerSeekbar.getLayoutParams();
		RelativeLayout.LayoutParams statusLayoutParm = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
		if (isPortrait()) {
			// Passing null forces the OSD and the ruler visible in portrait.
			onActionOsd(null);
			setStatusBarVsibility(true);
			actionbarView.setVisibility(View.VISIBLE);
			backView.setImageResource(R.drawable.player_icon_ligh_backaction);

			findViewById(R.id.media_bar_portrait).setVisibility(View.VISIBLE);
			findViewById(R.id.media_bar_landscape).setVisibility(View.GONE);

			bigLayoutParm.topMargin = DisplayUtils.getViewdSize(actionbarView)[1];
			bigLayoutParm.width = Math.min(dm.widthPixels, dm.heightPixels);
			bigLayoutParm.height = bigLayoutParm.width * 9 / 16;
			smallLayoutParm.height = bigLayoutParm.height / 3;
			smallLayoutParm.width = smallLayoutParm.height * 16 / 9;
			smallLayoutParm.topMargin = 0;
			smallLayoutParm.rightMargin = 0;
			rulerSeekbarParm.addRule(RelativeLayout.BELOW, mediaLayout.getId());
			rulerSeekbarParm.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rulerSeekbar.setBackgroundColor(getResources().getColor(R.color.white_full));
			rulerSeekbar.setAlpha(1.0f);
			statusLayoutParm.leftMargin = 0;
		}else {
			setStatusBarVsibility(false);
			backView.setImageResource(R.drawable.player_icon_ligh_backaction_lan);
			actionbarView.setVisibility(View.GONE);
			findViewById(R.id.media_bar_portrait).setVisibility(View.GONE);
			findViewById(R.id.media_bar_landscape).setVisibility(View.VISIBLE);

			bigLayoutParm.topMargin = 0;
			bigLayoutParm.width = Math.max(dm.widthPixels, dm.heightPixels);
			bigLayoutParm.height = Math.min(dm.widthPixels, dm.heightPixels);
			smallLayoutParm.height = Math.min(dm.widthPixels, dm.heightPixels) / 3;
			smallLayoutParm.width = smallLayoutParm.height * 16 / 9;
			smallLayoutParm.topMargin = DisplayUtils.dip2px(this, 20f);
			smallLayoutParm.rightMargin = DisplayUtils.dip2px(this, 45f);
			rulerSeekbarParm.removeRule(RelativeLayout.BELOW);
			rulerSeekbarParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rulerSeekbar.setBackgroundColor(getResources().getColor(R.color.black_full));
			rulerSeekbar.setAlpha(0.5f);
			statusLayoutParm.leftMargin = DisplayUtils.dip2px(this, 40f);
		}
		// Passes the new container sizes to both players, then refreshes the dependent views. This
		// requires mediaCtrl and smallPlayerLib to exist already.
		mediaLayout.setLayoutParams(bigLayoutParm);
		c.setSurfaceParentWidth(bigLayoutParm.width);
		c.setSurfaceParentHeight(bigLayoutParm.height);
		smallMediaLayout.setLayoutParams(smallLayoutParm);
		smallPlayerLib.setSurfaceParentWidth(smallLayoutParm.width);
		smallPlayerLib.setSurfaceParentHeight(smallLayoutParm.height);
		rulerSeekbar.setLayoutParams(rulerSeekbarParm);
		statusLayout.setLayoutParams(statusLayoutParm);

		findViewById(R.id.iv_setting_action).setVisibility(mediaCtrl.isCroping() ? View.GONE : View.VISIBLE);
		updateMediaSwitchView();
		updateRecrodStatusView();
		updateMapmodelView();
		updateSurfaceView();
	}

	/**
	 * Without switch support, the inset and both switch buttons are hidden. In preview on a device
	 * that supports picture-in-picture, the inset is shown and the buttons are hidden. Otherwise
	 * the inset is hidden and the buttons are shown.
	 */
	private void updateMediaSwitchView() {
		if (!device.isSupportSwitch()) {
			smallMediaLayout.setVisibility(View.GONE);
			surfaceViewSmall.setVisibility(View.GONE);
			findViewById(R.id.media_switch_btn1).setVisibility(View.GONE);
			findViewById(R.id.media_switch_btn2).setVisibility(View.GONE);
			return;
		}

		if (mediaCtrl.isPreview() && !VerConstant.isNotSupportPictureInPicture(device)) {
			smallMediaLayout.setVisibility(View.VISIBLE);
			surfaceViewSmall.setVisibility(View.VISIBLE);
			findViewById(R.id.media_switch_btn2).setVisibility(View.GONE);
			findViewById(R.id.media_switch_btn1).setVisibility(View.GONE);
		}else {
			smallMediaLayout.setVisibility(View.GONE);
			surfaceViewSmall.setVisibility(View.GONE);
			findViewById(R.id.media_switch_btn2).setVisibility(View.VISIBLE);
			findViewById(R.id.media_switch_btn1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An SD card error wins over the recording indicator. The indicator shows only in preview with
	 * a healthy card, and in playback with a healthy card neither is shown.
	 */
	private void updateRecrodStatusView() {
		statusSdcard.setVisibility(View.GONE);
		statusRecord.setVisibility(View.GONE);
		if (!device.isSdcardStatsOK()) {
			statusSdcard.setVisibility(View.VISIBLE);
			statusSdcard.setText(device.getName() + "-" + getString(R.string.device_storage_exception_to_sdcard_erro));
		}else if (mediaCtrl.isPreview()){
			statusRecord.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableAutoGrivate(false, false);
		setContentView(R.layout.activity_light_live_player);
		initView();
		isFromeDeviceSearch= getIntent().getBooleanExtra("is_from_device_search", false);
		String devUuid = getIntent().getStringExtra("devUuid");
		String devId = getIntent().getStringExtra("bssid");
		device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, devId);
		VLog.v(logTag, "uuid: " + devUuid + "  ,bssid: " + devId + " ,device isNull:" + (device==null));
		if (device == null) {
			finish();
			return;
		}
		initData();
	}


	@Override
	protected AbsLightPlayerController createLightPlayerController() {
		// Gives the controller the small player built in createMediaPlayer(); that ordering holds
		// only if createMediaPlayer() runs before this method.
		mediaCtrl = new LightLivePlayerController(this, c, device);
		mediaCtrl.setSmallPlayerLib(smallPlayerLib);
		return mediaCtrl;
	}
	@Override
	protected AbsMediaPlayerLib createMediaPlayer() {
		// RTSP-capable devices and devApiType 2 use type 18 with frame caching; other devices use
		// type 17 with the preview encoding type. onPlayFailed() mirrors this choice with 9 and 7.
		if (device.devApiType == 2 || VerConstant.supportLiveRtsp(device)) {
			c = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 18, isTryHardDecode);
			c.setCachaBtimapFrame(3,PLAYBACK_CACHE_DURATION);
		}else {
			c = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 17, isTryHardDecode);
			c.setStreamEncType(device.params.previewEncType);
		}
		c.init(surfaceView);
		c.setShowSurfaceViewBottom(true);
		c.setHwDecodeMode(isTryHardDecode);
		c.setPlayBack(true);
		c.setPercent2Start(PLAYBACK_CACHE_DURATION);

		// The inset player always decodes in software and uses aspect mode 2.
		smallPlayerLib = (TcpDirectMediaPlayer) MediaPlayerFactory.getMediaPlayerLib(surfaceViewSmall, this, 3, false);
		smallPlayerLib.setShowSurfaceViewBottom(true);
		smallPlayerLib.setHwDecodeMode(false);
		smallPlayerLib.init(surfaceViewSmall);
		smallPlayerLib.setCurAspectRatio(2);

		// Keeps the inset surface drawn above the main video.
		surfaceViewSmall.setZOrderOnTop(true);
		surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);
		return c;
	}

	@Override
	protected void onMediaBuffering(int percent) {
		// Shows the buffer text on any progress value; startPlaying() hides it again.
		if (bufferText.getVisibility() != View.VISIBLE) {
			bufferText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPlayProgress(final long startTime, long startDuration) {
		if (!mediaCtrl.isCroping()) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				if (mediaCtrl.isCroping()) {
					long timeMs = mediaCtrl.getPlaybackTimeMs();
					if (timeMs > 0) {
						rulerSeekbar.updatePlaytime(TimeUtils.formatFull(timeMs + 200, false));
						rulerSeekbar.seekTo(timeMs, false);
						mediaCtrl.checkCropTime();
					}
				}
			}
		});
	}

	@Override
	protected void playUrl(String url) {
		if (!isVisible()) {
			return;
		}
		PlaybackInfo info = mediaCtrl.getNextPlaybackInfo(url);
		if (info == null) {
			mediaCtrl.toPlaylive();
		}else {
			mediaCtrl.toPlayback(info);
		}
	}

	@Override
	protected void onPlayError() {
		VLog.e(logTag, "onMediaError(): isPreview: " + mediaCtrl.isPreview());
		VToast.makeShort(R.string.player_playing_err);
		if (mediaCtrl.isPreview()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (device == null || destroyed) {
			return;
		}

		isNeedSnapshotUserDeviceCover = true;
		updateLayoutByOrientation();
		netMgr.startNetworkConnectTask(device, connTask);
		checkHint();
	}

	@Override
	protected void startPlaying() {
		bufferText.setVisibility(View.GONE);
		ShakeHandsService.setEnable(true);
		// Saves a preview frame as the device cover once; onFinished() re-arms the flag when saving
		// failed, so a later frame retries.
		if (isNeedSnapshotUserDeviceCover && mediaCtrl.isPreview()) {
			// Cleared before the task starts, so further startPlaying calls do not launch a second
			// one.
			isNeedSnapshotUserDeviceCover = false;
			VRunnable coverTask = new VRunnable("snapshot_to_device_cover") {
				boolean success = false;
				@Override
				public void vrun() {
					if (!mediaCtrl.isPreview()) {
						return;
					}
					TcpDirectMediaPlayer playerLib = null;
					if (LightLivePlayerActivity.this.c instanceof TcpAndIjkPlayerLib) {
						playerLib = (TcpDirectMediaPlayer) ((TcpAndIjkPlayerLib) LightLivePlayerActivity.this.c).getLivePlayer();
					}else if (LightLivePlayerActivity.this.c instanceof TcpAndMediaPlayerLib) {
						return;
					}else if (LightLivePlayerActivity.this.c instanceof TcpDirectMediaPlayer) {
						playerLib = (TcpDirectMediaPlayer) (LightLivePlayerActivity.this.c);
					}
					CacheBitmap cacheBitmap = playerLib.decoder.getShowCacheBitmap();
					if (cacheBitmap != null && !cacheBitmap.isFree) {
						String path = AppLib.getInstance().phoneMgr.storeMgr.getDeviceCoverSaveUrl(device);
						FileUtils.createIfNoExists(new File(path).getParent());
						success = ImgUtils.saveBitmapToFilePng(cacheBitmap.bitmap, path);
					}
				}
				@Override
				protected void onFinished() {
					isNeedSnapshotUserDeviceCover = !success;
				}
			};
			coverTask.start();
		}
	}

	@Override
	protected void onStop() {
		// Resets the H.265 dialog flag so the dialog can show again, and sets liveMgr's play mode
		// to 0.
		super.onStop();
		h265Handler.resetUpdateDlgFlag();
		AppLib.getInstance().liveMgr.setPlayMode(0);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations from initData and destroys the handlers, the views and the omit
		// task. The live listener is removed only when device is set, because initData ran only in
		// that case.
		super.onDestroy();
		AppLib.getInstance().devMgr.unRegister(this);
		AppLib.getInstance().alarmMgr.unRegister(this);
		AppLib.getInstance().localResMgr.unRegister(this);
		if (device != null) {
			AppLib.getInstance().liveMgr.unRegisteLiveListener(0);
		}
		trackMgr.unRegister(this);
		((AnimationDrawable) statusRecord.getBackground()).stop();
		mapviewHandler.destroy();
		trackHandler.destroy();
		guideHandler.destroy();
		h265Handler.destroy();
		passwordHandler.destroy();
		panelView.destroy();
		rulerSeekbar.destroy();
		playbackThumbOmitTask.destroy();
	}

	public void onActionBackpressed(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (mediaCtrl.isCroping()) {
			cancelCropAndExit(false);
		}else if(isLandscape()) {
			enableAutoGrivate(false, false);
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * A tap (non-null v) in portrait is ignored. In landscape a tap toggles the OSD and the ruler
	 * together, and a null call always shows both.
	 */
	public void onActionOsd(View v) {
		if (isPortrait() && v != null) {
			return;
		}
		View osdLayout = findViewById(R.id.media_osd_layout);
		if (v != null && osdLayout.getVisibility() != View.GONE) {
			osdLayout.setVisibility(View.GONE);
			rulerSeekbar.setVisibility(View.INVISIBLE);
		}else {
			osdLayout.setVisibility(View.VISIBLE);
			rulerSeekbar.setVisibility(View.VISIBLE);
		}
	}

	public void onActionGotoFormatSdcard(View v) {
		// Confirming opens device settings with key_device_storage set to true.
		SimpleDialog dialog = DialogUitls.createExceptionDialog(this, device);
		dialog.setSimpleDialogClickListener(new OnSimpleDialogClickListenerAdapter() {
			@Override
			public void onConfirm(SimpleDialog dialog) {
				super.onConfirm(dialog);
				Intent intent = new Intent(getContext(), DeviceSettingNewActivity.class);
				intent.putExtra("devUuid", device.devUuid);
				intent.putExtra("bssid", device.bssid);
				intent.putExtra("key_device_storage", true);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * The callback may run off the UI thread, so the animation is posted to the handler. On
	 * success it also notifies localResMgr with the new file path.
	 */
	public void onActionSnapshot(View v) {
		if (onActionSnapshotClick) {
			return;
		}
		onActionSnapshotClick = true;
		mediaCtrl.snapshoot(new VCallBack() {
			@Override
			public Object callBack(final Object obj) {
				if (obj == null) {
					VLog.v("snapshot_failed", "obj is null");
					VToast.makeLong(R.string.snapshot_failed);
					onActionSnapshotClick = false;
				}else {
					final VImage image = (VImage) obj;
					handler.removeCallbacks(snapshootTask);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (destroyed) {
								return;
							}
							int duration = 350;
							AnimationSet animationSet = new AnimationSet(false);
							View actionBarView = findViewById(R.id.rl_actionbar);
							View rootView = findViewById(R.id.root_view);
							if (isPortrait()) {
								// Space below the video as a share of the video height. For
								// example, root 1920, surface 607 and bar 150 give 1163/607 ≈
								// 1.92, so the thumbnail starts 1.92 of its own height higher.
								float upRatio = (rootView.getHeight() - surfaceView.getHeight() - actionBarView.getHeight()) * 1.0f / surfaceView.getHeight();
								TranslateAnimation tAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0,
										Animation.RELATIVE_TO_SELF, 0, 
										Animation.RELATIVE_TO_SELF, -upRatio, 
										Animation.RELATIVE_TO_SELF, 0);
								tAnimation.setDuration(duration);
								animationSet.addAnimation(tAnimation);
							}
							new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, -0.5f,
									Animation.RELATIVE_TO_SELF, -0.45f,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);


							// The thumbnail starts at the surface size and shrinks to its own
							// size, pivoting on its bottom-left corner. For example, a 1080 px
							// surface over a 270 px thumbnail starts at 4x.
							float scaleX = surfaceView.getWidth() * 1.0f / ivSnapshotThumb.getWidth();
							float scaleY = surfaceView.getHeight() * 1.0f / ivSnapshotThumb.getHeight();
							ScaleAnimation sAnimation = new ScaleAnimation(
									scaleX, 1, 
									scaleY, 1, 
									Animation.RELATIVE_TO_SELF, 0f, 
									Animation.RELATIVE_TO_SELF, 1f);
							sAnimation.setDuration(isPortrait() ? duration: 200);
							animationSet.addAnimation(sAnimation);

							animationSet.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									onActionSnapshotClick = false;
								}
							});

							// Hiding and then showing again restarts the animation. The tag keeps
							// the image for onActionGotoImagePager.
							ivSnapshotThumb.setAnimation(animationSet);
							ivSnapshotThumb.setVisibility(View.INVISIBLE);
							ivSnapshotThumb.setTag(ivSnapshotThumb.getId(), image);
							ivSnapshotThumb.setVisibility(View.VISIBLE);
							ivSnapshotThumb.setImageDrawable(new BitmapDrawable(getResources(), image.localUrl));
							// Re-schedules the hide after the latest snapshot.
							handler.postDelayed(snapshootTask,  mediaCtrl.isCroping() ? 2000 : 5000);
						}
					});
					AppLib.getInstance().localResMgr.notifyMessage(198145, image.localUrl);
				}
				return obj;
			}
		});
	}

	/**
	 * With the popup open, a chosen ruler time and a real tap, the button acts as "play here". In
	 * preview without that, it only shows a hint. Otherwise it leaves landscape, closes map mode
	 * and hides the popup. During a crop it then finishes the crop if the clip is at least 5 s
	 * long, or shows a toast; outside a crop it starts one.
	 */
	public void onActionCrop(View v) {
		if (mediaCtrl.isPreview() || playbackThumbLayout.getVisibility() == View.VISIBLE) {
			if (playbackThumbLayout.getVisibility() == View.VISIBLE && rulerSeekbar.getLastSeekTime() != -1 && v != null) {
				playbackThumbImage.setTag(playbackThumbImage.getId(), rulerSeekbar.getLastSeekTime());
				playTask.run();
				return;
			}
			if (mediaCtrl.isPreview()) {
				rulerSeekbar.showOptHint(-1, device);
				return;
			}
		}
		if (isLandscape()) {
			enableAutoGrivate(false, false);
		}
		onActionSwitchMapmode(null);
		playbackThumbLayout.setVisibility(View.GONE);
		if (mediaCtrl.isCroping()) {
			long durationMs = cropCallback.getHandler().getDuration();
			if (durationMs < PLAYBACK_CROP_DURATION_MIN) {
				VToast.makeShort(R.string.share_video_crop_time_too_short);
			}else {
				cropCallback.getHandler().completeByUser();
			}
		}else {
			mediaCtrl.startCrop(cropCallback);
		}
	}
	public void onActionCropCancel(View view) {
		// Cancels without the confirmation dialog that onBackPressed shows.
		cropCallback.getHandler().completeByCancle();
	}

	/**
	 * Closes the popup and moves the ruler back: to -1 (live) in preview or when there is no
	 * playback info, otherwise to the playback start, given in seconds and multiplied by 1000.
	 */
	public void onActionPlaybackCancel(View v) {
		playbackThumbLayout.setVisibility(View.GONE);
		if (mediaCtrl.isCroping()) {
			return;
		}
		PlaybackInfo playbackInfo = mediaCtrl.getPlaybackInfo();
		if (mediaCtrl.isPreview()
				|| playbackInfo == null) {
			rulerSeekbar.seekTo(-1, false);
		}else {
			rulerSeekbar.seekTo(playbackInfo.start * 1000L, false);
		}
	}
	/**
	 * A missing or non-Long tag means live. Otherwise the milliseconds become seconds for the
	 * lookup, for example 90500 ms gives 90, with live as the fallback when nothing matches.
	 */
	public void onActionPlaybackStart(View v) {
		playbackThumbLayout.setVisibility(View.GONE);
		Object tag = playbackThumbImage.getTag(playbackThumbImage.getId());
		if (tag == null || !(tag instanceof Long)) {
			mediaCtrl.toPlaylive();
			return;
		}
		long thumbCreateTime = (Long) tag;
		PlaybackInfo playbackInfo = mediaCtrl.getPlaybackInfo(thumbCreateTime / 1000);
		if (playbackInfo == null) {
			mediaCtrl.toPlaylive();
		}else {
			mediaCtrl.toPlayback(playbackInfo);
		}
	}

	public void onActionGotoAlbum(View v) {
		Intent intent = new Intent(LightLivePlayerActivity.this, CameraLiveActivity.class);
		// Uses the currently connected device's identifiers, not those of device.
		intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
		intent.putExtra("bssid", device.getCurConnectDev().bssid);
		startActivity(intent);
	}

	public void onActionGotoImagePager(View v) {
		// Does nothing during a crop or before any snapshot has set the tag.
		if (mediaCtrl.isCroping()) {
			return;
		}
		VImage image = (VImage) ivSnapshotThumb.getTag(ivSnapshotThumb.getId());
		if (image == null) {
			return;
		}
		Intent intent = new Intent(this, ImageAndVideoActivity.class);
		intent.putExtra("key_download_images", new String[] {image.localUrl});
		intent.putExtra("key_download_image_position", 0);
		startActivity(intent);
	}

	public void onActionSwitchTrackData(View v) {
		ImageView mapModelBtn = (ImageView) findViewById(R.id.track_data_switch);
		// Toggles the data panel and swaps the toggle icon to match.
		if (panelView.getVisibility() == View.VISIBLE) {
			mapModelBtn.setImageResource(R.drawable.player_icon_mapmode_data_open);
			panelView.setAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.right_out));
			panelView.setVisibility(View.GONE);
		}else {
			mapModelBtn.setImageResource(R.drawable.player_icon_mapmode_data_close);
			panelView.setAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.right_in));
			panelView.setVisibility(View.VISIBLE);
		}
	}

	public void onActionSwitchMapmode(View v) {
		View trackModelView = findViewById(R.id.track_model_layout);
		// Only a tap while the view is closed opens it, and that also hides the data panel and
		// resets its icon. Every other call closes the view, with the closing animation only for
		// taps, so null calls close it silently.
		if (v != null && trackModelView.getVisibility() != View.VISIBLE) {
			panelView.setVisibility(View.GONE);
			ImageView mapModelBtn = (ImageView) findViewById(R.id.track_data_switch);
			mapModelBtn.setImageResource(R.drawable.player_icon_mapmode_data_open);
			trackModelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
			trackModelView.setVisibility(View.VISIBLE);
		}else {
			trackModelView.setVisibility(View.GONE);
			if (v != null) {
				trackModelView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
			}
		}
	}

	public void onActionSwitchScreenOrientation(View v) {
		// Orientation stays fixed during a crop.
		if (mediaCtrl.isCroping()) {
			return;
		}
		enableAutoGrivate(false, isPortrait());
	}

	/**
	 * Switches the camera with associatDevSwitchDev and then resumes. It plays live when in
	 * preview or when there is no info. Otherwise it looks up the current playback time in seconds
	 * after the switch and falls back to live when nothing matches.
	 */
	public void onActionSwitchCamera(View v) {
		if (mediaCtrl.isCroping() || !device.isSupportSwitch()) {
			return;
		}
		PlaybackInfo info = mediaCtrl.getPlaybackInfo();
		device.getCurOprDev().associatDevSwitchDev();

		if (info == null || mediaCtrl.isPreview()) {
			mediaCtrl.toPlaylive();
		}else {
			long ms = mediaCtrl.getPlaybackTimeMs();
			info = mediaCtrl.getPlaybackInfo(ms / 1000);
			if (info == null) {
				mediaCtrl.toPlaylive();
			}else {
				mediaCtrl.toPlayback(info);
			}
		}
	}

	public void onActionGotoSetting(View v) {
		Intent intent = new Intent(this, DeviceSettingNewActivity.class);
		intent.putExtra("devUuid", device.devUuid);
		intent.putExtra("bssid", device.bssid);
		startActivity(intent);
	}

	public void onMapmodeHint(View v) {
		// Stores the dismissal so updateMapmodelView keeps the hint hidden afterwards.
		findViewById(R.id.tv_mapmode_hint).setVisibility(View.GONE);
		VParams.putParam("youmera_first_hint_gps_tagboolean", true);
	}




	@Override
	public void onPlayFile(Object playData) {
		if (playData == null) {
			rulerSeekbar.seekTo(-1, false);
			ivCropBtn.setBackgroundResource(R.drawable.player_icon_light_crop_disable);
			ivCropMapmode.setBackgroundResource(R.drawable.player_icon_mapmode_crop_disable);
			isNeedSnapshotUserDeviceCover = true;
			trackHandler.updatePlaytime(Integer.MAX_VALUE);
		}else if (playData instanceof PlaybackInfo) {
			PlaybackInfo info = (PlaybackInfo) playData;
			long playbackTime = mediaCtrl.getPlaybackTimeMs();
			rulerSeekbar.seekTo(playbackTime, false);
			ivCropBtn.setBackgroundResource(R.drawable.player_sel_light_crop);
			ivCropMapmode.setBackgroundResource(R.drawable.player_sel_mapmode_crop);
			trackHandler.updatePlaytime(playbackTime);
		}
		updateRecrodStatusView();
		updateMediaSwitchView();
	}

	@Override
	protected void onPlayFailed() {
		VLog.v(logTag, "native is not support , switch to custom play.");
		if (GlobalConfig.IS_DEV_MODE) {
			VToast.makeLong("\u6b64\u673a\u5668\u4e0d\u652f\u6301\u56de\u653e\u786c\u89e3\uff08\u9700\u5b9a\u4f4d\uff09\u81ea\u52a8\u5207\u8f6f\u89e3\u9884\u89c8");
		}
		if (!isTryHardDecode) {
			if (f) {
				VLog.i(logTag, "\u6027\u80fd\u4e0d\u8db3\uff0c\u5f39\u51fa\u786e\u8ba4\u5f39\u7a97\u544a\u77e5\u7528\u6237");
				VideoPlayUtils.handleInsufficientPerformance(getContext(), () -> {
					finish();
					return null;
				});
			}else {
				VToast.makeShort(R.string.player_playing_err);
				finish();
			}
		}else {
			// 硬解不支持，改用软解重新播放
			isTryHardDecode = false;
			// Releases the old player before a replacement is built on the same surfaceView.
			c.destory();
			if (device.devApiType == 2 || VerConstant.supportLiveRtsp(device)) {
				c = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 9, isTryHardDecode);
				c.setCachaBtimapFrame(3, PLAYBACK_CACHE_DURATION);
			}else {
				c = MediaPlayerFactory.getMediaPlayerLib(surfaceView, this, 7, isTryHardDecode);
				c.setStreamEncType(device.params.previewEncType);
			}
			c.init(surfaceView);
			c.setShowSurfaceViewBottom(true);
			c.setHwDecodeMode(isTryHardDecode);
			c.setPlayBack(true);
			c.setPercent2Start(PLAYBACK_CACHE_DURATION);
			// Restarts live play; any previous playback position is not resumed.
			mediaCtrl.toPlaylive();
		}
	}

	/**
	 * In preview the main player uses aspect mode 1 and the inset uses 2; in full-screen playback
	 * both use 2. Zoom is then reapplied to both players. updateLayoutByOrientation calls this
	 * last.
	 */
	public void updateSurfaceView() {
	    if (mediaCtrl.isPreview()){//主副屏
            c.setCurAspectRatio(1);
            smallPlayerLib.setCurAspectRatio(2);
        }else {//全屏模式播放
            c.setCurAspectRatio(2);
            smallPlayerLib.setCurAspectRatio(2);
        }
        c.setShowSurfaceViewBottom(true);
        smallPlayerLib.setShowSurfaceViewBottom(true);
        c.updateZoomMode();
        smallPlayerLib.updateZoomMode();
	}
}
