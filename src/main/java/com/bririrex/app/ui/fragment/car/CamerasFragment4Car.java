/*
 * Runs the car-mode camera screen: a header for the first saved camera and a list with one row per
 * top-level device, each row holding a live-view surface, a drive-info dial and a small album
 * grid. Events from the SDK managers arrive in msgArrival. Most of them are posted to the UI
 * thread before they touch devList, visibleDevs or the row holders, and download callbacks are
 * forwarded as WeakHandler messages. DeviceListAdapter rebuilds visibleDevs from devList and
 * records every row holder it inflates, and the event handlers walk those holders to update rows
 * in place. Playback depends on playingDev, the connecting flag and the player, with
 * ConnectCallback running the connect, login and play sequence. Everything registered in
 * onCreateView is undone in onDestroy.
 */
package com.bririrex.app.ui.fragment.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.albummgr.DownloadCallback;
import com.bririrex.app.sdk.bz.albummgr.model.AlbumUtils;
import com.bririrex.app.sdk.bz.albummgr.model.DownloadTask;
import com.bririrex.app.sdk.bz.albummgr.model.ImageItem;
import com.bririrex.app.sdk.bz.albummgr.model.MediaItem;
import com.bririrex.app.sdk.bz.albummgr.model.VideoItem;
import com.bririrex.app.sdk.bz.albummgr.service.AlbumManager;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadManager;
import com.bririrex.app.sdk.bz.connect.control.DeviceController;
import com.bririrex.app.sdk.bz.connect.model.CoverInfo;
import com.bririrex.app.sdk.bz.connect.model.DeviceStateEvent;
import com.bririrex.app.sdk.bz.connect.wifi.DevCallback;
import com.bririrex.app.sdk.bz.devmgr.DeviceListener;
import com.bririrex.app.sdk.bz.devmgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceManager;
import com.bririrex.app.sdk.bz.devmgr.utils.DeviceUtils;
import com.bririrex.app.sdk.bz.map.utils.GpsStateUtils;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.player.PlayerController;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.DebugLogger;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.loader.AsyncBitmapLoader;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.activity.car.MainActivity4Car;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.helper.DeviceDialogs;
import com.bririrex.app.ui.helper.MemoryUtils;
import com.bririrex.app.ui.helper.PopupHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.roadeyes.activity.AddDeviceIntroActivityRE;
import com.bririrex.app.ui.widget.VDriveDialView;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * Acts as an IMsgObserver for several SDK managers, as the DeviceListener stored in
 * deviceManager.connectListener, and as the swipe-to-refresh listener; all three roles are wired
 * up in onCreateView.
 */
public class CamerasFragment4Car extends AbsTabFragment implements SwipeRefreshLayout.OnRefreshListener,
		DeviceListener, IMsgObserver {

	private MainActivity4Car mainActivity;
	/**
	 * Constant switch read by sortDevices; while it is false, neither refreshDevices nor
	 * refreshDeviceState changes the order of any list.
	 */
	private static final Boolean sortEnabled = false;

	//管理
	private DeviceManager deviceManager;
	private AlbumManager fileManager;
	private DownloadManager downloadManager;
	private DownloadCallback downloadListener;

	//播放器
	private PlayerController player;
	/**
	 * Device the player was last started for. It is stored as the parent when a sub device was the
	 * one connected, so it matches list rows, which only show parents.
	 */
	private CameraDevice playingDev;

	private LayoutInflater inflater;
	private int themeTextColor;
	private int blackTextColor;

	/**
	 * All saved devices copied from deviceManager, sub devices of double cameras included;
	 * refreshDevices rebuilds it and confirmDeleteDevice edits it in place.
	 */
	private List<CameraDevice> devList;
	/**
	 * Backing list of DeviceListAdapter: devList without double-camera sub devices, refilled only
	 * by refreshList(true); row positions index into this list.
	 */
	private List<CameraDevice> visibleDevs = new ArrayList<>();
	/**
	 * Device whose row is expanded. The expand button toggles it between a device and null, and
	 * refreshDevices resets it to the first device only when devList was empty beforehand.
	 */
	private CameraDevice curDev;

	private View cameraTipLayout;

	private DeviceListAdapter deviceAdapter;
	private ListView devicesList;
	private SwipeRefreshLayout swipeRefresh;
	private ImageView camera4CarImg;
	private TextView camera4CarName;
	private TextView camera4CarTxt;
	private ImageView camera4CarAddImg;
	private View rootView;
	private Menu menu;

	/**
	 * Non-null only while the periodic reconnect task from startConnTimer is scheduled; the task
	 * checks it between steps so it stops early after stopConnTimer clears it.
	 */
	private CountdownTimer connectTimer;
	private boolean firstResume = true;
	/**
	 * Set by pausePlayerView and consumed by resumePlayerView, so a stream stopped on pause is
	 * re-entered on the next resume or show.
	 */
	private boolean needShowPlayer = false;
	/**
	 * Edge length in pixels of one album thumbnail, computed once in onCreateView and applied to
	 * grid cells and to each row's album area.
	 */
	private int thumbSize = 0;
	/**
	 * Gate on every path that reattaches a surface or re-enters play view: while it is false,
	 * findPlayingHolder returns null and resumePlayerView does nothing.
	 */
	private boolean playerVisible = false;
	/**
	 * True from startPlayView until ConnectCallback finishes. playDevice and handler message 20
	 * both refuse to start another attempt while it is set.
	 */
	private boolean connecting = false;
	/**
	 * Set on tab selection. The next connected row bound by getView that is not preparing or
	 * playing enters play view once and clears the flag.
	 */
	private boolean needRefresh = false;
	private boolean doubleCameraTipClosed = false;
	/**
	 * Epoch milliseconds of the last handler message 266.
	 */
	private long lastSyncTime = 0;
	/**
	 * Single tag shared by the loaders of every album grid holder, so onDestroy can release all of
	 * them with one AsyncBitmapLoader.release call.
	 */
	private String loaderTag = AsyncBitmapLoader.createTag();

	public CamerasFragment4Car() {
		super();
		// getActivity() returns null until the fragment is attached, so this constructor usually
		// leaves mainActivity null and onCreateView fills it in.
		mainActivity = (MainActivity4Car) getActivity();
	}
	
	public CamerasFragment4Car(Activity activity) {
		super();
		// Lets the host pass its activity before attachment; the cast requires a MainActivity4Car
		// host.
		mainActivity = (MainActivity4Car) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.info("CamerasFragment","---------------onCreateView-----------------");
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to the attached activity when the no-argument constructor ran before
		// attachment.
		if (mainActivity == null) {
			mainActivity = (MainActivity4Car) getActivity();
		}
		this.inflater = inflater;
		themeTextColor = getRes().getColor(com.bririrex.vcameraclient.R.color.comm_text_color_theme);
		blackTextColor = getRes().getColor(com.bririrex.vcameraclient.R.color.comm_text_color_black);
		// Inflated with a null parent, so the root uses its own layout params rather than those of
		// the container.
		rootView = inflater.inflate(com.bririrex.vcameraclient.R.layout.device_fragment_camera_layout_4car, null);
		setMenuEnabled(false);
		initRootView(rootView);

		deviceManager = SdkManager.getInstance().deviceManager;
		fileManager = SdkManager.getInstance().albumManager;
		// downloadManager is taken from the album manager, and the fragment's download callback is
		// added to and removed from it as visibility changes.
		downloadManager = fileManager.downloadManager;

		//1、数据
		devList = new ArrayList<>();
		devList.addAll(deviceManager.getDevices());
		// Chooses the initially expanded row; findFirstDevice prefers a device without a parent.
		curDev = findFirstDevice();

		//2、界面
		DisplayMetrics dm = getRes().getDisplayMetrics();
		int vSpace = getRes().getDimensionPixelSize(com.bririrex.vcameraclient.R.dimen.album_file_item_vertical_spacing);
		// Fits five thumbnails and four gaps across the short screen side, e.g. a 1080x1920 screen
		// with an 8 px gap gives (1080 - 32) / 5 = 209 px after integer division.
		thumbSize = (Math.min(dm.widthPixels, dm.heightPixels) - vSpace * 4) / 5;

		findViews();
		initClickListeners();
		deviceAdapter = new DeviceListAdapter();
		devicesList.setAdapter(deviceAdapter);
		devicesList.setVerticalScrollBarEnabled(false);
		// Must run after findViews, because it attaches an empty view to devicesList.
		updateEmptyView();

		//3、listener
		deviceManager.register(262149, this);
		deviceManager.register(263937, this);
		deviceManager.register(262147, this);
		deviceManager.register(264193, this);
		deviceManager.register(264451, this);
		deviceManager.register(265217, this);
		deviceManager.register(262148, this);
		deviceManager.register(265218, this);
		deviceManager.register(265473, this);
		deviceManager.register(265220, this);
		deviceManager.register(265221, this);
		networkManager.register(131587, this);
		networkManager.register(131075, this);
		networkManager.register(131074, this);
		networkManager.register(131330, this);
		fileManager.register(197635, this);
		fileManager.register(197892, this);
		fileManager.register(197633, this);
		fileManager.register(197634, this);
		SdkManager.getInstance().liveMessageManager.register(720898, this);
		SdkManager.getInstance().liveMessageManager.register(720897, this);
		SdkManager.getInstance().userManager.register(393473, this);
		// Creates downloadListener. This has to happen before onResume passes it to
		// downloadManager.addCallback, otherwise a null callback would be added.
		initPlayerListener();
		// Registers the same WeakHandler with the player's EventHandler, so player messages reach
		// handleMessage alongside the ones this class sends itself.
		EventHandler.getInstance().addHandler(handler);

		// Makes onDeviceConnected and onDeviceDisconnected reach this fragment; onDestroy clears
		// the reference.
		deviceManager.connectListener = this;
		// Runs last so the player exists before any event or click can reach it.
		initPlayer();
		initOptionalFeatures();
		return rootView;
	}

	private void initOptionalFeatures() {
		if(SdkConfig.showDebugInfo){

		}
	}

	/**
	 * Picks one of two empty views by product config and hides the other. In the RoadEyes case its
	 * button opens the add-device intro screen.
	 */
	private void updateEmptyView() {
		if (SdkConfig.isRoadEyes()) {
			rootView.findViewById(com.bririrex.vcameraclient.R.id.empty_roadeyes).setVisibility(View.VISIBLE);
			rootView.findViewById(com.bririrex.vcameraclient.R.id.empty).setVisibility(View.GONE);
			devicesList.setEmptyView(rootView.findViewById(com.bririrex.vcameraclient.R.id.empty_roadeyes));
			rootView.findViewById(com.bririrex.vcameraclient.R.id.into_intor).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mainActivity, AddDeviceIntroActivityRE.class);
					startActivity(intent);
				}
			});
		} else {
			rootView.findViewById(com.bririrex.vcameraclient.R.id.empty_roadeyes).setVisibility(View.GONE);
			rootView.findViewById(com.bririrex.vcameraclient.R.id.empty).setVisibility(View.VISIBLE);
			devicesList.setEmptyView(rootView.findViewById(com.bririrex.vcameraclient.R.id.empty));
		}
	}

	/**
	 * One listener serves three views and switches on the view id: the double-camera tip, the big
	 * header image and the add button.
	 */
	private void initClickListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case com.bririrex.vcameraclient.R.id.devices_double_cameras_link_tip_ly:
						//单双路连接提示
						doubleCameraTipClosed = true;
						mainActivity.onDoubleCameraTipClick();
						break;
					case com.bririrex.vcameraclient.R.id.camera_4car_img:
						// With no saved device the header image opens the device search; otherwise
						// it connects to the first device with forceSend true, so a failed login
						// is retried once.
						if (devList == null || devList.isEmpty()){
							Intent intent = new Intent(getActivity(), DeviceSearchActivity.class);
							// Started on the activity rather than the fragment, so request code 6
							// is delivered to the activity's onActivityResult.
							getActivity().startActivityForResult(intent, 6);
						}else {
								CameraDevice dev = devList.get(0);
								if (dev != null) {
									DeviceDialogs.connect(getActivity(), dev, new CamerasFragment4Car.ConnectCallback(dev, null, true), false, true);
								}
						}
						break;
					case com.bririrex.vcameraclient.R.id.camera_4car_add_img:
						Intent intent = new Intent(getActivity(), DeviceSearchActivity.class);
						getActivity().startActivityForResult(intent, 6);
						break;
					default:
						break;
				}
			}
		};
		cameraTipLayout.setOnClickListener(onClickListener);
		rootView.findViewById(com.bririrex.vcameraclient.R.id.camera_4car_img).setOnClickListener(onClickListener);
		camera4CarAddImg.setOnClickListener(onClickListener);
	}

	protected void initPlayer() {
		// Created without a surface; ConnectCallback attaches a row's SurfaceView before each
		// play.
		player = PlayerFactory.create(null, mainActivity, 3, true);
	}

	private void findViews() {
		// Must run before initClickListeners, which uses cameraTipLayout and camera4CarAddImg
		// found here.
		devicesList = (ListView)rootView.findViewById(com.bririrex.vcameraclient.R.id.devices_list);
		cameraTipLayout = rootView.findViewById(com.bririrex.vcameraclient.R.id.devices_double_cameras_link_tip_ly);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(com.bririrex.vcameraclient.R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		// The same theme color is passed four times, giving the refresh spinner a single color.
		swipeRefresh.setColorScheme(com.bririrex.vcameraclient.R.color.comm_theme_color, com.bririrex.vcameraclient.R.color.comm_theme_color,
				com.bririrex.vcameraclient.R.color.comm_theme_color, com.bririrex.vcameraclient.R.color.comm_theme_color);

		camera4CarImg = (ImageView)rootView.findViewById(com.bririrex.vcameraclient.R.id.camera_4car_img);
		camera4CarName = (TextView)rootView.findViewById(com.bririrex.vcameraclient.R.id.camera_4car_name);
		camera4CarTxt = (TextView)rootView.findViewById(com.bririrex.vcameraclient.R.id.camera_4car_txt);
		camera4CarAddImg = (ImageView)rootView.findViewById(com.bririrex.vcameraclient.R.id.camera_4car_add_img);
		updateCameraView();
	}

	/**
	 * Reflects only devList.get(0): with a device the header shows a play image, name and add
	 * button; with none it shows a large add image and hides the name and add button.
	 */
	private void updateCameraView() {
		if (devList != null && !devList.isEmpty()){
			camera4CarImg.setImageResource(com.bririrex.vcameraclient.R.drawable.car_camera_play_sel);
			camera4CarName.setVisibility(View.VISIBLE);
			camera4CarTxt.setText(com.bririrex.vcameraclient.R.string.car_watch_camera_txt);
			camera4CarAddImg.setVisibility(View.VISIBLE);

			CameraDevice dev = devList.get(0);
			if (dev!=null) {

				Logger.debug("CamerasFragment","curDev.name = " +dev.devName);
				camera4CarName.setText(DeviceNameUtils.getDisplayName(dev.getCameraName(), dev));

			}
		}else {
			Logger.debug("CamerasFragment","updateCamera4CarView devList == null || devList.isEmpty()");
			camera4CarImg.setImageResource(com.bririrex.vcameraclient.R.drawable.car_camera_add_big);
			camera4CarName.setVisibility(View.GONE);
			camera4CarTxt.setText(com.bririrex.vcameraclient.R.string.car_add_camera_txt);
			camera4CarAddImg.setVisibility(View.GONE);
		}

	}

	/**
	 * The tip shows only while the user has not closed it and deviceManager asks for it for the
	 * visible devices; any exception is swallowed and leaves the tip as it was.
	 */
	private void updateDoubleCameraTip() {
		try {
			if (deviceManager != null) {
				if (!doubleCameraTipClosed && deviceManager.needDoubleCameraTip(visibleDevs)) {
					cameraTipLayout.setVisibility(View.VISIBLE);
				} else {
					cameraTipLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onResume() {
		Logger.debug("CamerasFragment","onResume");
		super.onResume();

		refreshDevices();
		if(firstResume){
			firstResume = false;
			// Posted only on the first resume. msgArrival routes this event to autoPlayCamera, and
			// startConnTimer posts the same event on each cycle.
			deviceManager.postEvent(263937, (Object) null);
		}
		updateDoubleCameraTip();
		resumePlayerView();
		updateCameraView();
		downloadManager.addCallback(downloadListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		downloadManager.removeCallback(downloadListener);
		pausePlayerView();
	}

	/**
	 * Acts only when a stream was paused (needShowPlayer), a playing device is known and the
	 * player is visible. It reattaches the surface to that row before re-entering play view.
	 */
	private void resumePlayerView(){
		Logger.debug("CamerasFragment","playerDidVisable");
		if(needShowPlayer && playingDev != null && playerVisible){
			DeviceViewHolder playHolder = findPlayingHolder();
			if(playHolder != null){
				// indexOfChild returns -1 when the surface is detached; adding it twice would
				// throw, so this check guards the addView.
				if(playHolder.playLay.indexOfChild(playHolder.surfaceView) == -1){
					Logger.debug("CamerasFragment","addView2 playHolder surfaceView:" + playHolder.surfaceView);
					playHolder.playLay.addView(playHolder.surfaceView);
				}
			}
			Logger.debug("CamerasFragment","playerDidVisable playHolder position = " + (playHolder != null ? playHolder.position : -1));
			// A null surface is passed when no row for the device is bound.
			intoPlayView(playingDev, playHolder != null ? playHolder.surfaceView : null);
			needShowPlayer = false;
		}
	}

	/**
	 * Cancels any pending message 20 first, so a delayed restart cannot fire after this stop.
	 */
	private void pausePlayerView(){
		Logger.debug("CamerasFragment","playerDidDisapper");
		// 停止当前播放
		if (player != null) {
			handler.removeMessages(20);
			// The surface is detached only while the player is not visible, so a visible player
			// keeps its surface during the pause.
			if(!playerVisible){
				showSurfaceForDev(playingDev, false);
			}
			player.stop();
			// Set whenever a player exists, even when nothing was playing; resumePlayerView still
			// needs playingDev before it acts.
			needShowPlayer = true;
		}
	}

	/**
	 * Matches rows by identity with ==, so only holders bound to this exact CameraDevice instance
	 * gain or lose the surface; a null device does nothing.
	 */
	private void showSurfaceForDev(CameraDevice dev, boolean show){
		if(dev != null){
			for(DeviceViewHolder holder : deviceAdapter.holders){
				Logger.debug("CamerasFragment", "holder:" + holder+":holder.dev="+holder.dev.bssid);
				if(dev == holder.dev){
					if(show){
						if(holder.playLay.indexOfChild(holder.surfaceView) == -1){
							Logger.debug("CamerasFragment", "add1 surfaceView:" + holder.surfaceView);
							holder.playLay.addView(holder.surfaceView);
						}
					}
					else{
						if(holder.playLay.indexOfChild(holder.surfaceView) != -1){
							holder.playLay.removeView(holder.surfaceView);
						}
					}
				}
			}
		}
	}

	/**
	 * One holder per inflated device row, reused by ListView recycling, so dev and position
	 * describe whatever device the row was last bound to. Code outside getView checks dev,
	 * position or itemView.getParent() before trusting a holder.
	 */
	static class DeviceViewHolder {
		public View itemView;
		public CameraDevice dev;
		public int position;
		/**
		 * The album list from fileManager for dev; AlbumGridAdapter appends its placeholder item
		 * to this list.
		 */
		public List<MediaItem> files;
		public RelativeLayout coverLay;
		public LinearLayout playLay;
		public FrameLayout frameLay;
		public SurfaceView surfaceView;
		public View switchWaitView;
		TextView deviceNameText;
		public ImageView playBtn;
		public ImageView fullScreenBtn;
		public ImageView switchCameraBtn;
		public ImageView linkImg;
		public VDriveDialView driveDial;
		/**
		 * True when fileManager has no device files for dev; with an empty list it keeps the
		 * placeholder out, so the empty view shows.
		 */
		public boolean emptyAlbum = false;
		public TextView gpsStateText;

		public View infoTab;
		public TextView infoTabText;
		public ImageView infoTabUnderline;
		public View infoTabContent;

		public View albumTab;
		public TextView albumTabText;
		public ImageView albumTabUnderline;
		public ImageView albumTabDivider;
		public View albumContent;
		public GridView gridView;
		public View albumEmptyView;
		public AlbumGridAdapter albumAdapter;
		public View sdCardLay;
		public TextView sdCardName1;
		public View sdCardLay2;
		public TextView sdCardName2;
		public View cameraNotFoundLay;

		public View topPaddingLay;
		public View bottomPaddingLay;

		public ImageView downloadBtn;
		public ImageView shareBtn;
		public ImageView deleteBtn;
		public ImageView settingBtn;
		public ImageView settingShareDivider;
		public ImageView shareDeleteDivider;
		public ImageView expandBtn;
		public ProgressBar downloadProgress;
		public View expandLay;
		public TextView badgeText;
	}

	/**
	 * Result handler for DeviceDialogs.connect that remembers which device and surface the attempt
	 * is for and whether a failed login gets one retry.
	 */
	private class ConnectCallback implements ConfirmCallback {
		private CameraDevice dev;
		private boolean forceSend;
		/**
		 * Replaced by the surface of the first attached row bound to dev once login completes, so
		 * a stale surface from a recycled row is not used.
		 */
		private SurfaceView surfaceView;

		public ConnectCallback(CameraDevice dev, SurfaceView surfaceView, boolean forceSend) {
			this.dev = dev;
			this.surfaceView = surfaceView;
			this.forceSend = forceSend;
		}

		@Override
		public boolean onResult(Object result, boolean isMainThread) {

			if (!isVisible()) {
				connecting = false;
				return true;
			}

			// The result object must be an Integer; zero is the success case and any other value
			// is a failure code.
			int connResult = (Integer) result;
			if (connResult != 0) {
				boolean showToast = false;
				try {
					showToast = handleConnectResult(connResult, isMainThread);
				} catch (Exception e) {
					Logger.error("CamerasFragment", e);
				} finally {
					connecting = false;
				}
				// The toast appears only when handleConnectResult asks for it and the callback
				// arrived on the main thread.
				if (showToast && isMainThread) {
					ToastUtils.showShort(com.bririrex.vcameraclient.R.string.device_network_conncet_failed);
				}
				return true;
			} else {
				// In direct-play mode success hands devList.get(0) to the activity's
				// switchFragment instead of logging in here.
				if (SdkConfig.isDirectPlay()) {
					((AbsActionbarActivity) activity).switchFragment(android.R.id.checkbox, devList.get(0));
				} else {
					connectInBackground(isMainThread);
				}
				return true;
			}
		}

		/**
		 * The showToast argument is not read inside this method; the login runs on the task
		 * executor and playback starts in onPostExecute.
		 */
		void connectInBackground(final boolean showToast) {
			TaskUtils.execute(new AsyncTask<Object, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Object... params) {

					// Logs in to the active camera of dev, which handleConnectResult may have
					// switched to the sub device.
					boolean connResult = SdkManager.getInstance().transportManager.login(dev.getActiveCamera(), 1, "");
					if (!connResult && forceSend) {
						// With forceSend a failed login is retried exactly once after a 500 ms
						// pause; without it the first result stands.
						TimeUtils.sleep(500);
						connResult = SdkManager.getInstance().transportManager.login(dev.getActiveCamera(), 1, "");
					}
					return connResult;
				}

				@Override
				protected void onPostExecute(Boolean isSucceed) {
					try {
						// The previous stream is stopped before anything else, including on the
						// failure path below.
						player.stop();
						// Returning here still runs the finally block, so connecting is cleared
						// and the list is redrawn. A failed login without forceSend goes on to the
						// play calls below.
						if (!isSucceed && forceSend) {
							//连接失败，不作播放动作
							return;
						}
						// A holder counts only while its itemView has a parent, i.e. the row is
						// currently attached to the list.
						for (DeviceViewHolder holder : deviceAdapter.holders) {
							if (holder.dev == dev && holder.itemView.getParent() != null) {
								surfaceView = holder.surfaceView;
								break;
							}
						}
						// Order matters: mode and surface are set before init, and the stream type
						// before play, using the active camera's URL.
						player.setPlayMode(2);
						if (surfaceView != null) {
							player.setSurfaceView(surfaceView);
						}
						player.init();
						player.setStreamType(dev.getActiveCamera().streamType);
						player.play(dev.getActiveCamera().streamUrl, 0);
						// Stored as the parent for a sub device, so playingDev compares equal to
						// the row that shows it.
						playingDev = dev.isSubDevice() ? dev.getParentDevice() : dev;
					} catch (Exception e) {
						Logger.error("CamerasFragment", e);
					} finally {
						// Runs on success, on the early return and on exceptions: clears the
						// connecting flag, hides the switch wait view and rebinds rows.
						connecting = false;
						hidePlayingCover();
						deviceAdapter.notifyDataSetChanged();
					}
				}

			});
		}

		/**
		 * Shows the cover on this device's rows and stops the player. It returns false only when
		 * it has started a new connect through the sub device, and in that case the caller skips
		 * the failure toast.
		 */
		boolean handleConnectResult(int result, boolean showToast) {
			hidePlayingCover();
			for (DeviceViewHolder holder : deviceAdapter.holders) {
				if (dev.equals(holder.dev)) {
					holder.coverLay.setVisibility(View.VISIBLE);
				}
			}

			player.stop();
			// One specific failure code opens PwdInputActivity for this device as a single-top
			// activity instead of trying further.
			if (result == 65794) {
				Intent intent = new Intent(mainActivity, PwdInputActivity.class);
				intent.putExtra("extra_uuid", dev.uuid);
				intent.putExtra("extra_bssid", dev.bssid);
				intent.putExtra("key_into_view", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				// The fallback applies only when called with the main-thread flag and dev is a
				// double camera with at least one sub device.
				if (showToast && dev.isDoubleCamera() && !dev.subDevices.isEmpty()) {
					CameraDevice subDev = dev.getSubDevice();
					boolean found = false;
					List<DevCallback.DevCallbackItem> cbDevs = deviceConnService.connHandler.getCallbackItems();
					for (DevCallback.DevCallbackItem cbDevItem : cbDevs) {
						// The sub device counts as reachable when a scan result matches its bssid
						// or its name matches the result's ssid.
						if (cbDevItem.bssid.equals(subDev.bssid) || cbDevItem.ssid.equals(subDev.name)) {
							found = true;
							break;
						}
					}
					// When reachable, the sub device gets a fixed address and the default port and
					// becomes the active camera of both devices; then a forced connect is started
					// through it, with a fresh callback for the same surface.
					if (found) {
						subDev.setIp("193.168.0.1");
						try {
							subDev.setPort(CameraDevice.DEFAULT_PORT);
						} catch (TransportException e1) {
							e1.printStackTrace();
						}
						dev.setActiveCamera(subDev);
						subDev.setActiveCamera(subDev);
						DeviceDialogs.connect(mainActivity, subDev, new CamerasFragment4Car.ConnectCallback(subDev, surfaceView, true), false, true);
						return false;
					} else {
						// Otherwise a new scan is started, whose results feed later calls to
						// refreshDeviceState and autoPlayCamera.
						deviceConnService.connHandler.startScan();
					}
				}
			}
			return true;
		}

	}

	/**
	 * Receives download messages 1 to 4 from downloadListener, the delayed surface messages 10 and
	 * 20 sent by this class, and player messages through EventHandler. A WeakHandler is used, and
	 * onDestroy clears and releases it.
	 */
	public WeakHandler<CamerasFragment4Car> handler = new WeakHandler<CamerasFragment4Car>(this){
		@Override
		public void handleMessage(Message msg) {
			DeviceViewHolder playHolder = null;
			switch (msg.what) {
				// Both codes hide the switch wait view. Code 0 also reschedules message 20 after
				// 100 ms, and code 266 stamps lastSyncTime.
				case 0:
				case 266:
					if (msg.what == 0) {
						// Removing the pending message before sending collapses repeated triggers
						// into a single restart check.
						handler.removeMessages(20);
						handler.sendEmptyMessageDelayed(20, 100);
					} else {
						lastSyncTime = System.currentTimeMillis();
					}
					Logger.debug("CamerasFragment","msg.what = "+ msg.what);
					hidePlayingCover();
					break;
				case 1:
					onDownloadProgress((DownloadTask) msg.obj);
					break;
				case 2:
					onDownloadCancelled((DownloadTask) msg.obj);
					break;
				case 3:
					onDownloadFailed((DownloadTask) msg.obj);
					break;
				case 4:
					onDownloadFinished((DownloadTask) msg.obj);
					break;
				// Sent 20 ms after a list change that affects the playing row. It reattaches the
				// surface to that row and re-enters play view when the cameras tab is shown and
				// the player is visible.
				case 10:
					playHolder = findPlayingHolder();
					if(playHolder != null){
						if(playHolder.playLay.indexOfChild(playHolder.surfaceView) == -1){
							playHolder.playLay.addView(playHolder.surfaceView);
						}
					}
					if (playHolder != null && mainActivity.isCamerasTabShown() && playerVisible) {
						Logger.debug("intoPlayView","intoPlayView todo");
						intoPlayView(playHolder.dev, playHolder.surfaceView);
					}
					break;
				// Debounced check that moves playback to the current row's surface. It needs no
				// connect in progress, a playing device that the connection service reports
				// connected, and an attached row for that device.
				case 20:
					if (!connecting && playingDev != null && deviceConnService.isConnected(playingDev)) {
						for (DeviceViewHolder viewHolder : deviceAdapter.holders) {
							if (viewHolder.dev == playingDev && viewHolder.itemView.getParent() != null) {
								playHolder = viewHolder;
								break;
							}
						}
						if (playHolder != null && player != null) {
							// Restarts only when the player's surface differs from the row's, so
							// an already bound stream is left running.
							if(player.surfaceView != playHolder.surfaceView){
								startPlayView(playingDev, playHolder.surfaceView, false, false);
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Returns the row holder of playingDev and detaches the surface from every other row. Both
	 * steps are skipped, and null is returned, when the cameras tab is hidden or the player is not
	 * visible.
	 */
	private DeviceViewHolder findPlayingHolder() {
		DeviceViewHolder playHolder = null;
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			// The check sits inside the loop, so it ends the walk at the first holder; with no
			// holders it is never reached.
			if (!mainActivity.isCamerasTabShown() || !playerVisible) {
				break;
			}
			// The position check skips holders from rows beyond the current list size. If several
			// holders match, the last one visited is returned, and HashSet order decides which
			// that is.
			if (playingDev != null && playingDev == holder.dev && holder.position < visibleDevs.size()) {
				playHolder = holder;
			} else {
				// Removing the surface from non-playing rows keeps one attached surface at most,
				// the one in the row returned.
				if (holder.playLay.indexOfChild(holder.surfaceView) != -1) {
					holder.playLay.removeView(holder.surfaceView);
				}
			}
		}
		return playHolder;
	}

	@Override
	public void onStop() {
		downloadManager.removeCallback(downloadListener);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncBitmapLoader.release(loaderTag);
		networkManager.unregister(this);
		deviceManager.unregister((IMsgObserver) this);
		deviceManager.connectListener = null;
		fileManager.unregister(this);
		downloadManager.removeCallback(downloadListener);
		SdkManager.getInstance().liveMessageManager.unregister(this);
		SdkManager.getInstance().userManager.unregister(this);
		stopConnTimer();
		if (player != null) {
			player.destroy();
			player = null;
		}
		EventHandler.getInstance().removeHandler(handler);
		// Pending handler messages are dropped before release, so queued download or surface work
		// does not run after destruction.
		handler.removeCallbacksAndMessages(null);
		handler.release();
	}

	@Override
	public boolean msgArrival(int eventType, final Object data) {
		switch (eventType) {
			case 131074:
				// Only an unsuccessful state event redraws the rows; successful ones are ignored
				// here.
				if (!((DeviceStateEvent) data).isSuccess()) {
					VApplication.getApp().uiHandler.post(new Runnable() {
						@Override
						public void run() {
							deviceAdapter.notifyDataSetChanged();
						}
					});
				}
				break;
			case 131075:
				// The data is a Boolean. When true and the connecting device is set to
				// auto-reconnect and matches one specific model string, the periodic reconnect
				// timer starts.
				boolean isConning = (Boolean) data;
				if (isConning) {
					CameraDevice curDev1 = deviceManager.getConnectingDevice();
					if (curDev1 != null) {
						if (curDev1.isAutoReconnect && curDev1.model.equals("BelteTix X720")) {
							startConnTimer();
						}
					}
				}
				break;
			case 131330: {
				CoverInfo info = (CoverInfo) data;
				// The action carries the device bssid after the cover_ prefix, as built in
				// longClickListener; e.g. cover_AB gives devID AB. The new path goes to the DAO
				// and to the matching device in both lists.
				if (info != null && info.action.startsWith("cover_")) {
					String devID = info.action.replace("cover_", "");
					deviceManager.deviceDao.updateCover(devID, info.path);
					// Each list stops at its first bssid match, since a bssid identifies one saved
					// device.
					for (CameraDevice retrievedDev : devList) {
						if (devID.equals(retrievedDev.bssid)) {
							retrievedDev.coverPath = info.path;
							break;
						}
					}
					for (CameraDevice localDev : deviceManager.getDevices()) {
						if (devID.equals(localDev.bssid)) {
							localDev.coverPath = info.path;
							break;
						}
					}
					VApplication.getApp().uiHandler.post(new Runnable() {
						@Override
						public void run() {
							deviceAdapter.notifyDataSetChanged();
						}
					});
				}
			}
				break;
			case 131587:
			case 197635:
			case 197892: {
				// These three events recompute the online flags and sort before redrawing, via
				// refreshDeviceState(true).
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshDeviceState(true);
					}
				});
			}
				break;
			case 197633:
			case 197634: {
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The data is the device whose downloads changed; its rows show the
						// progress bar while the download manager is not idle for it.
						for (DeviceViewHolder holder : deviceAdapter.holders) {
							if (((CameraDevice)data).equals(holder.dev)) {
								holder.downloadProgress.setVisibility(downloadManager.isIdle(holder.dev) ? View.GONE : View.VISIBLE);
							}
						}
					}
				});
			}
			break;
			case 262147:
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Invalidated before the upgradeState flags change, then redrawn;
						// upgradeState 1 is what getView turns into the warning settings icon.
						deviceAdapter.notifyDataSetInvalidated();
						for (CameraDevice devInfo : devList) {
							devInfo.upgradeState = SdkManager.getInstance().firmwareManager.hasNewVersion(devInfo) ? 1 : 0;
						}
						deviceAdapter.notifyDataSetChanged();
					}
				});
				break;
			case 262148:
				// Handled on the calling thread; onDeviceDisconnected posts its own view work.
				onDeviceDisconnected((CameraDevice) data);
				break;
			case 262149:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A full reload from deviceManager, used for this event and on resume.
						refreshDevices();
					}
				});
				break;
			case 263937:
				// This event comes from onResume, from the reconnect timer and from the SDK;
				// autoPlayCamera decides whether anything is connected.
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						autoPlayCamera();
					}
				});
				break;
			case 264193:
				// For these two events the device in data is disconnected, and a toast is shown on
				// the UI thread.
				SdkManager.getInstance().deviceManager.disconnect((CameraDevice) data);
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showLong(com.bririrex.vcameraclient.R.string.other_user_login_this_exit);
					}
				});
				break;
			case 264451:
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showLong(com.bririrex.vcameraclient.R.string.device_msg_login_illegal);
					}
				});
				SdkManager.getInstance().deviceManager.disconnect((CameraDevice) data);
				break;
			case 265217:
			case 720898:
				VApplication.getApp().uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only rows bound to the current device that support drive info are
						// updated. driveSpeed is divided by 1000 before display, as in getView.
						CameraDevice dev = deviceManager.getCurrentDevice();
						for (DeviceViewHolder holder : deviceAdapter.holders) {
							if (holder.dev.equals(dev) && DeviceUtils.isSupportDriveInfo(holder.dev)) {
								holder.driveDial.setDriveSpeed(dev.driveSpeed / 1000, true);
								holder.driveDial.setDriveTotalInfo(dev.totalMileage, dev.totalTime);
								holder.driveDial.setDriveLocation(dev.location);
							}
						}
					}
				});
				break;
			case 265218: {
				// Computed on the calling thread: a reload is needed when rows are already shown
				// and the count of visible devices has changed since the last refreshList.
				final boolean needReload = visibleDevs.size() > 0 && deviceAdapter.getVisibleDevices().size() != visibleDevs.size();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (needReload) {
							// One-shot observer: the next data change, caused by refreshDevices,
							// removes it and schedules message 10 so the playing row gets its
							// surface back after rebinding.
							deviceAdapter.registerDataSetObserver(new DataSetObserver() {
								@Override
								public void onChanged() {
									deviceAdapter.unregisterDataSetObserver(this);
									handler.removeMessages(10);
									handler.sendEmptyMessageDelayed(10, 20);
								}
							});
							refreshDevices();
						} else {
							deviceAdapter.notifyDataSetChanged();
						}
					}
				});
			}
				break;
			case 265220:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						deviceAdapter.notifyDataSetChanged();
					}
				});
				break;
			case 265221:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Re-enters play view for playingDev with no surface when the tab and
						// player are visible, then rebinds every row.
						if (mainActivity.isCamerasTabShown() && playerVisible) {
							intoPlayView(playingDev, null);
						}
						deviceAdapter.notifyDataSetChanged();
					}
				});
				break;
			case 265473:
				// The data is a Boolean. Acts only when the playing double camera's sub device is
				// connected and the main device is not, handing playback to the sub device.
				if ((Boolean) data && playingDev != null && playingDev.isDoubleCamera() && playingDev.subDevices != null) {
					CameraDevice subDev = playingDev.getSubDevice();
					if (subDev != null && subDev.isConnected && !playingDev.isConnected) {
						// When the active camera is not the main device, switchCamera is called on
						// it; then the playing row regains its surface and play view is
						// re-entered.
						if (!playingDev.getActiveCamera().equals(playingDev)) {
							playingDev.getActiveCamera().switchCamera();
						}
						DeviceViewHolder playHolder = findPlayingHolder();
						if (playHolder != null && playHolder.playLay.indexOfChild(playHolder.surfaceView) == -1) {
							Logger.debug("CamerasFragment", "addView4 Holder surfaceView:" + playHolder.surfaceView);
							playHolder.playLay.addView(playHolder.surfaceView);
						}
						if (playHolder != null && mainActivity.isCamerasTabShown() && playerVisible) {
							intoPlayView(playingDev, playHolder.surfaceView);
						}
					}
				}
				break;
			case 393473 : {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Applies the new auto-download flag to every saved device and to its
						// first sub device, then starts or stops auto download through
						// applyAutoDown.
						if(deviceManager.getDevices() != null && deviceManager.getDevices().size() > 0){
							for(CameraDevice devInfo : deviceManager.getDevices()){
								devInfo.isAutoDownload = (Boolean) data;
								if(devInfo.hasSubDevice()){
									devInfo.subDevices.get(0).isAutoDownload = (Boolean) data;
								}
								applyAutoDown(devInfo);
							}
							deviceAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			break;
			case 720897:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Updates the GPS text of the first row bound to the current device. The
						// list is rebound only when that device supports drive info but its info
						// tab is still hidden, so getView can reveal the tab.
						CameraDevice dev = deviceManager.getCurrentDevice();
						for (DeviceViewHolder holder : deviceAdapter.holders) {
							if (!holder.dev.equals(dev)) {
								continue;
							}
							holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(dev));
							if (DeviceUtils.isSupportDriveInfo(holder.dev) && holder.infoTab.getVisibility() != View.VISIBLE) {
								deviceAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				});
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Starts at most one timer; a second call while connectTimer is set does nothing. Every 10
	 * seconds the task scans when the cameras tab is visible, waits about 3.3 seconds, then posts
	 * the auto-play event.
	 */
	private void startConnTimer() {
		if (connectTimer == null) {

			// Captured by the TimerTask, so the task's elapsed counter steps in the same 10 s
			// units as the schedule period.
			long INTERVAL = 10*1000;
			TimerTask task = new TimerTask() {
				long elapsed = 0;
				@Override
				public void run() {
					// elapsed is raised before the check, so the 120 s check is met on the twelfth
					// run. At that point the timer stops if Wi-Fi is connected; otherwise the
					// counter restarts from zero.
					elapsed+=INTERVAL;
					if (elapsed >= 120*1000) {
						if (networkManager.wifiHandler.isWifiConnected()) {
							stopConnTimer();
							return;
						}
						elapsed = 0;
					}
					// Scanning is skipped while the cameras tab is hidden or the activity is in
					// the background, but the auto-play event is still posted.
					if (mainActivity.isCamerasTabShown() && mainActivity.isForeground()) {
						deviceConnService.connHandler.startScan();
					}
					// connectTimer is re-read before the sleep and before posting, so a
					// stopConnTimer during this run skips the remaining steps.
					if (connectTimer != null) {
						TimeUtils.sleep(3333);
					}

					if (connectTimer != null) {
						deviceManager.postEvent(263937, (Object) null);
					}
				}
			};

			connectTimer = new CountdownTimer("try_conn_dev_timer");
			connectTimer.schedule(task, 0, INTERVAL);
			Logger.debug("CamerasFragment", "start enable timer to try conn plane task");
		}

	}

	/**
	 * Cancels the timer and clears the field, which also tells a running task to skip its
	 * remaining steps.
	 */
	private void stopConnTimer() {
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}

	}
	
	private void initPlayerListener() {
		// Each callback only forwards the task as a handler message (4 finish, 1 progress, 3 fail,
		// 2 cancel), so row updates run on the handler's looper; onStart is ignored.
		downloadListener = new DownloadCallback() {
			@Override
			public void onStart(DownloadTask task) {
			}

			@Override
			public void onFinish(DownloadTask task) {
				handler.sendMessage(handler.obtainMessage(4, task));
			}

			@Override
			public void onProgress(DownloadTask task) {
				handler.sendMessage(handler.obtainMessage(1, task));
			}

			@Override
			public void onFail(DownloadTask task) {
				handler.sendMessage(handler.obtainMessage(3, task));
			}

			@Override
			public void onCancel(DownloadTask task) {
				handler.sendMessage(handler.obtainMessage(2, task));
			}
		};
	}

	/**
	 * Updates only grid cells of the current device's rows whose file path equals the task's; a
	 * null task or no current device does nothing.
	 */
	private void onDownloadProgress(DownloadTask task) {
		if (deviceManager == null || task == null) {
			return;
		}
		CameraDevice dev = deviceManager.getCurrentDevice();
		if (dev == null) {
			return;
		}
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			if (dev.equals(holder.dev)) {
				for (AlbumThumbActivity.GridItemHolder gridItemHolder : holder.albumAdapter.holders) {
					if (task.filePath.equals(gridItemHolder.item.filePath)) {
						gridItemHolder.progressView.setProgress(task.getProgress());
					}
				}
			}
		}
	}
	
	/**
	 * Marks the file downloaded in the current device's albums and rebinds those grids, so getView
	 * shows full progress for it.
	 */
	private void onDownloadFinished(DownloadTask task) {
		if (deviceManager == null) {
			return;
		}
		CameraDevice dev = deviceManager.getCurrentDevice();
		if (dev == null) {
			return;
		}
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			if (dev.equals(holder.dev)) {
				holder.albumAdapter.markDownloaded(task.filePath);
				holder.albumAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Clears the downloading flag and resets progress to -1 for matching cells, then shows a toast
	 * with the file name whether or not any cell matched.
	 */
	private void onDownloadCancelled(DownloadTask task) {
		if (deviceManager == null) {
			return;
		}
		CameraDevice dev = deviceManager.getCurrentDevice();
		if (dev == null) {
			return;
		}
		
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			if (dev.equals(holder.dev)) {
				for (AlbumThumbActivity.GridItemHolder gridItemHolder : holder.albumAdapter.holders) {
					if (task.filePath.equals(gridItemHolder.item.filePath)) {
						gridItemHolder.item.isDownloading = false;
						gridItemHolder.progressView.setProgress(-1);
					}
				}
			}
		}
		
		ToastUtils.showShort(MessageFormat.format(getStringRes(com.bririrex.vcameraclient.R.string.download_msg_cancel_down_success),
				FileUtils.getFileName(task.filePath)));
	}
	
	/**
	 * With no current device it falls back to the first auto-connect device and shows no toast;
	 * with a current device it shows a toast and updates that device's cells.
	 */
	private void onDownloadFailed(DownloadTask task) {
		if (deviceManager == null) {
			return;
		}
		CameraDevice dev = deviceManager.getCurrentDevice();

		if (dev == null) {
			for (CameraDevice retrievedDev : deviceManager.getDevices()) {
				if (retrievedDev.isAutoConnect) {
					dev = retrievedDev;
					break;
				}
			}
		} else {
			ToastUtils.showShort(MessageFormat.format(getStringRes(com.bririrex.vcameraclient.R.string.download_msg_fiel_down_error),
					FileUtils.getFileName(task.filePath)));
		}

		if (dev == null) {
			return;
		}
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			if (dev.equals(holder.dev)) {
				for (AlbumThumbActivity.GridItemHolder gridItemHolder : holder.albumAdapter.holders) {
					if (task.filePath.equals(gridItemHolder.item.filePath)) {
						gridItemHolder.item.isDownloading = false;
						gridItemHolder.progressView.setProgress(-1);
					}
				}
			}
		}
	}

	@Override
	public void onDeviceDisconnected(final CameraDevice dev) {
		// Stops the player and forgets playingDev only when the disconnected device is the one
		// playing.
		if (playingDev != null && dev != null && playingDev.equals(dev)) {
			if (player != null) {
				player.stop();
			}
			playingDev = null;
		}
		if (dev != null) {
			// For auto-reconnect devices of one specific model, the reconnect timer starts unless
			// a connect dialog is already in progress.
			if (dev.isAutoReconnect && dev.model != null && dev.model.equals("BelteTix X720")) {
				if (!DeviceDialogs.isConnecting()) {
					startConnTimer();
				}
			}
		}
		if(mainActivity != null){
			mainActivity.updateConnectState(false, false);
			VApplication.getApp().uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Stops ShakeHandsService and marks it not running, then shows the cover and
					// refreshes the GPS text on rows for this device.
					Intent intent = new Intent(mainActivity, ShakeHandsService.class);
					mainActivity.stopService(intent);
					ShakeHandsService.setRunning(false);

					for (DeviceViewHolder holder : deviceAdapter.holders) {
						if (dev.equals(holder.dev)) {
							holder.coverLay.setVisibility(View.VISIBLE);
							holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(dev));
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onDeviceConnected(final CameraDevice dev) {
		stopConnTimer();
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mainActivity, ShakeHandsService.class);
				ShakeHandsService.setRunning(true);
				// Stopping before starting restarts the service even when an instance is already
				// running.
				mainActivity.stopService(intent);
				mainActivity.startService(intent);
				for (DeviceViewHolder holder : deviceAdapter.holders) {
					if (dev.equals(holder.dev)) {
						holder.coverLay.setVisibility(View.GONE);
					}
				}

				if (needRefresh) {
					// The list is rebound only after a tab selection, so getView can pick up the
					// pending play-view request.
					deviceAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Only starts a scan and ends the spinner at once; scan results reach the list later
		// through the events handled in msgArrival.
		deviceConnService.connHandler.startScan();
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onTabSelected(Object obj) {
		super.onTabSelected(obj);
		// Lets the next bind of a connected, non-playing row enter play view once.
		needRefresh = true;
		updateDoubleCameraTip();
	}

	@Override
	public void onVisibleChanged(boolean show) {
		// Visible: reload, listen for downloads, restore the player view if the current device is
		// connected and refresh the tip. Hidden: stop listening and pause playback.
		if (show && isVisible()) {
			refreshDevices();
			downloadManager.addCallback(downloadListener);
			if (deviceConnService.isConnected(deviceManager.getCurrentDevice())) {
				resumePlayerView();
			}
			updateDoubleCameraTip();
			hidePlayingCover();
		} else {
			downloadManager.removeCallback(downloadListener);
			pausePlayerView();
		}
	}

	@Override
	public int getMenuId() {
		return com.bririrex.vcameraclient.R.menu.device_action_add_camera;
	}

	@Override
	public void updateMenu(final Menu menu, boolean show) {
		if (menu != null) {
			this.menu = menu;
			boolean visable = show;
			if (SdkConfig.isRoadEyes()) {
				visable = visibleDevs.size() != 0 && show;
			}
			menu.findItem(com.bririrex.vcameraclient.R.id.action_add_camera).setVisible(visable);
		}
	}

	public void refreshDevices() {
		// Invalidated first so the list drops its views while devList is replaced.
		deviceAdapter.notifyDataSetInvalidated();

		// Captured before clearing, so curDev moves to the first device only when the list had
		// been empty; otherwise the expanded device is kept.
		boolean needLayout = devList.isEmpty();
		devList.clear();
		devList.addAll(deviceManager.getDevices());
		curDev = needLayout ? (devList.isEmpty()? null: devList.get(0)) : curDev;
		// Online flags are recomputed without sorting here, because sortDevices runs right after.
		refreshDeviceState(false);

		sortDevices(devList);

		// Copies the visible devices into visibleDevs and notifies, so getCount and getView see
		// the new list.
		deviceAdapter.refreshList(true);
		updateDoubleCameraTip();
	}

	/**
	 * 从devList中找出一个用于显示
	 */
	private CameraDevice findFirstDevice() {
		// Returns the first device without a parent, else the first device, else null for an empty
		// or null list.
		if(devList != null && !devList.isEmpty()){
			for (CameraDevice dev : devList) {
				if (dev.getParentDevice() == null) {
					return dev;
				}
			}
			return devList.get(0);
		}
		return null;
	}

	private void autoPlayCamera() {
		// Leaves when the cameras tab or activity is not in front or a connect dialog is open, so
		// background timer ticks do not connect.
		if (!mainActivity.isCamerasTabShown() || !mainActivity.isForeground() || DeviceDialogs.isConnecting()) {
			return;
		}
		if (deviceManager == null) {
			return;
		}
		CameraDevice curDev = deviceManager.getCurrentDevice();
		// Outside direct play and one custom product type, an already connected current device
		// ends the attempt, unless its model equals one specific model string.
		if (!SdkConfig.isDirectPlay() && SdkConfig.productType != SdkConfig.ProductType.Custom_DOD &&
				curDev != null && curDev.isConnected && !curDev.model.equals("BelteTix X720")) {
			return;
		}
		CameraDevice autoDev = null;
		// Only the first auto-connect device in devList order is considered.
		for (CameraDevice dev : devList) {
			if (dev != null && dev.isAutoConnect) {
				autoDev = dev;
				break;
			}
		}
		if (autoDev == null) {
			return;
		}
		// A device not set to auto-reconnect also stops the reconnect timer, so the timer does not
		// keep posting this event.
		if (!autoDev.isAutoReconnect) {
			stopConnTimer();
			return;
		}
		if (SdkConfig.isDirectPlay() || SdkConfig.productType == SdkConfig.ProductType.Custom_DOD ||
				autoDev.model.equals("BelteTix X720")) {
			// The device must appear in the latest scan results by bssid; otherwise nothing
			// happens until a later scan finds it.
			List<DevCallback.DevCallbackItem> cbDevs = deviceConnService.connHandler.getCallbackItems();
			boolean found = false;
			for (DevCallback.DevCallbackItem cbDevItem : cbDevs) {
				if (autoDev.bssid.equals(cbDevItem.bssid)) {
					found = true;
					break;
				}
			}
			if (!found) {
				return;
			}
			autoDev.retryCount = 0;
			// retryCount is reset before the attempt, but only direct-play mode opens the connect
			// dialog here.
			if (SdkConfig.isDirectPlay()) {
				DeviceDialogs.connect(mainActivity, autoDev, new CamerasFragment4Car.ConnectCallback(autoDev, null, false), false, true);
			}
		}
	}

	public void refreshDeviceState(boolean needSort) {
		// Marks top-level devices online when their bssid is in the scan results. Sub devices and
		// devices with registState 2 keep their current flag.
		deviceAdapter.notifyDataSetInvalidated();
		List<DevCallback.DevCallbackItem> cbDevs = deviceConnService.connHandler.getCallbackItems();
		for (CameraDevice dev : devList) {
			// isOnline is cleared first, so a device missing from this scan reads as offline and
			// getView shows its not-found layout.
			if(dev.registState != 2 && dev.getParentDevice() == null){
				dev.isOnline = false;
				for (DevCallback.DevCallbackItem cbDevItem : cbDevs) {
					if (dev.bssid.equals(cbDevItem.bssid)) {
						dev.isOnline = true;
						break;
					}
				}
			}
		}
		if (needSort) {
			// Both lists are sorted so the adapter's visibleDevs matches devList order without a
			// refreshList call.
			sortDevices(devList);
			sortDevices(visibleDevs);
		}
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * On a switch-capable device, the wait view shows and switchCamera is requested only while
	 * something is playing; otherwise a not-supported toast appears.
	 */
	private void switchCamera(DeviceViewHolder holder){
		if(holder.dev.canSwitchCamera()){
			if(playingDev != null){
				holder.switchWaitView.setVisibility(View.VISIBLE);
				holder.dev.getActiveCamera().switchCamera();
			}
		}
		else{
			ToastUtils.showLong(com.bririrex.vcameraclient.R.string.double_camera_not_support_switch);
		}
	}

	/**
	 * Applies the auto-download flags of a device and of its first sub device. Nothing happens
	 * unless the main device or the sub device is connected.
	 */
	private void applyAutoDown(CameraDevice dev) {
		CameraDevice subDev = null;
		if(dev.hasSubDevice()){
			subDev = dev.subDevices.get(0);
		}

		if(!dev.isConnected && !(dev.getSubDevice() != null && dev.getSubDevice().isConnected)){
			return;
		}
		if(dev.isAutoDownload){
			// Auto download is started before the connection check, and checkAndConnect is called
			// when the connection service does not report the device connected.
			downloadManager.startAutoDownload(dev);
			if(!deviceConnService.isConnected(dev)){
				DeviceDialogs.checkAndConnect(mainActivity, dev, null, true);
			}
		}
		else{
			downloadManager.stopAutoDownload(dev);
		}

		// The sub device is handled separately and only while it is connected, following its own
		// isAutoDownload flag.
		if(subDev != null && subDev.isConnected){
			Logger.info("CamerasFragment", "after set childDev.isAutoDown:"+ subDev.isAutoDownload);
			if(subDev.isAutoDownload){
				downloadManager.startAutoDownload(subDev);
			}
			else{
				downloadManager.stopAutoDownload(subDev);
			}
		}
	}


	/**
	 * Ignored while another connect is in progress. Devices whose login is not legal get a toast
	 * instead of playback.
	 */
	private void playDevice(DeviceViewHolder holder){
		if (connecting) {
			return;
		}
		if (holder.dev.isLoginLegal) {
			holder.dev.retryCount = 0;
			startPlayView(holder.dev, holder.surfaceView, true, true);
		} else {
			ToastUtils.showLong(com.bririrex.vcameraclient.R.string.device_msg_login_illegal);
		}
	}


	/**
	 * Feeds a row's album grid straight from the holder's files list. The last entry is a
	 * placeholder that renders as a 'more' tile opening the full album.
	 */
	public class AlbumGridAdapter extends BaseAdapter {
		/**
		 * A single placeholder instance per adapter, so remove() in bindHolder finds it again by
		 * equality.
		 */
		private ImageItem placeholder;
		public DeviceViewHolder holder;
		/**
		 * Every grid cell holder this adapter inflates, used by the download handlers to find
		 * cells by file path.
		 */
		private HashSet<AlbumThumbActivity.GridItemHolder> holders = new HashSet<>();

		public AlbumGridAdapter(DeviceViewHolder holder) {
			placeholder = new ImageItem();
			this.holder = holder;
		}

		@Override
		public int getCount() {
			// The count includes the placeholder, so three files give a count of 4 and position 3
			// is the 'more' tile.
			return holder.files.size();
		}

		public void bindHolder(DeviceViewHolder holder) {
			// Invalidated before the holder and list change, and notified afterwards.
			this.notifyDataSetInvalidated();
			this.holder = holder;
			// Removing first keeps repeated binds of the same list from adding a second
			// placeholder.
			holder.files.remove(placeholder);
			// The placeholder is left out only when the list is empty and the album is marked
			// empty. An empty list with emptyAlbum false still gets one, giving a single 'more'
			// tile.
			if (!holder.files.isEmpty() || !holder.emptyAlbum) {
				holder.files.add(placeholder);
			}
			this.notifyDataSetChanged();
			// The empty view shows only when no entry remains, the placeholder included.
			holder.albumEmptyView.setVisibility(holder.files.isEmpty() ? View.VISIBLE : View.GONE);
		}

		/**
		 * Matches by file path, the same key used by the grid cells; every matching entry is
		 * marked.
		 */
		public void markDownloaded(String fileName) {
			for (MediaItem localFile : holder.files) {
				if (fileName.equals(localFile.filePath)) {
					localFile.isDownloading = false;
					localFile.isDownloaded = true;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			List<MediaItem> list = holder.files;
			// Out-of-range positions return null, and getView then returns the cell unbound.
			if (position < list.size() && position >= 0) {
				return list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumThumbActivity.GridItemHolder gridItemHolder = null;
			// New cells create a holder with the shared loaderTag and record it in holders;
			// recycled cells reuse the holder stored as the view tag.
			if (convertView == null) {
				gridItemHolder = new AlbumThumbActivity.GridItemHolder(loaderTag);
				holders.add(gridItemHolder);
				convertView = View.inflate(mainActivity, com.bririrex.vcameraclient.R.layout.album_griditem_file_layout, null);
				gridItemHolder.labelView = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.more_lay);
				gridItemHolder.itemView = convertView.findViewById(com.bririrex.vcameraclient.R.id.album_lay);
				gridItemHolder.coverView = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.file_cover_img);
				gridItemHolder.favoriteView = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.fave_tag_img);
				gridItemHolder.selectedView = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.select_tag_img);
				gridItemHolder.videoView = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.video_tag_img);
				gridItemHolder.durationView = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.video_durationg_txt);
				gridItemHolder.progressView = (SimpleDownProgress) convertView.findViewById(com.bririrex.vcameraclient.R.id.down_progress);
				convertView.setTag(gridItemHolder);
			} else {
				gridItemHolder = (AlbumThumbActivity.GridItemHolder) convertView.getTag();
			}
			Object item = getItem(position);
			if (item == null) {
				return convertView;
			}
			MediaItem localFile = (MediaItem) item;

			//需要在每个item的操作里面动态设置height
			ViewGroup.LayoutParams layoutParams = gridItemHolder.coverView.getLayoutParams();
			// The grid cell height is set on every bind, because recycled cells keep whatever
			// params they had.
			layoutParams.height = thumbSize;
			gridItemHolder.coverView.setLayoutParams(layoutParams);

			gridItemHolder.position = position;
			gridItemHolder.item = localFile;
			gridItemHolder.coverView.setTag(Integer.valueOf(position));
			// The last position is the placeholder: it shows the label view at thumbnail height
			// and hides the file view.
			if (position == getCount() - 1) {
				//需要在每个item的操作里面动态设置height
				layoutParams = gridItemHolder.labelView.getLayoutParams();
				layoutParams.height = thumbSize;
				gridItemHolder.labelView.setLayoutParams(layoutParams);
				gridItemHolder.labelView.setVisibility(View.VISIBLE);
				gridItemHolder.itemView.setVisibility(View.GONE);
			} else {
				gridItemHolder.labelView.setVisibility(View.GONE);
				gridItemHolder.itemView.setVisibility(View.VISIBLE);
				gridItemHolder.selectedView.setVisibility(View.GONE);
				//需要在每个item的操作里面动态设置height
				layoutParams = gridItemHolder.progressView.getLayoutParams();
				layoutParams.height = thumbSize;
				gridItemHolder.progressView.setLayoutParams(layoutParams);
				// Progress values: 100 for downloaded files, the task's progress or 0 while
				// downloading, and -1, the same value the cancel and fail handlers use, otherwise.
				if (localFile.isDownloaded) {
					gridItemHolder.progressView.setProgress(100);
				} else {
					// The downloading flag is refreshed from the download manager on each bind, so
					// it follows downloads started elsewhere.
					localFile.isDownloading = downloadManager.isDownloading(localFile);
					if (localFile.isDownloading) {
						DownloadTask task = downloadManager.getTask(localFile);
						if (task != null) {
							gridItemHolder.progressView.setProgress(task.getProgress());
						} else {
							gridItemHolder.progressView.setProgress(0);
						}
					} else {
						gridItemHolder.progressView.setProgress(-1);
					}
				}
				if (localFile.isFavorite) {
					gridItemHolder.favoriteView.setVisibility(View.VISIBLE);
				} else {
					gridItemHolder.favoriteView.setVisibility(View.GONE);
				}
				// Thumbnails are loaded for every file cell; video files also load their duration.
				gridItemHolder.thumbLoader.load(gridItemHolder.item);
				if (localFile.isVideo()) {
					gridItemHolder.videoView.setVisibility(View.VISIBLE);
					gridItemHolder.durationView.setVisibility(View.VISIBLE);
					gridItemHolder.durationLoader.load((VideoItem) localFile);
				} else {
					gridItemHolder.videoView.setVisibility(View.GONE);
					gridItemHolder.durationView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Binds visibleDevs to device rows and keeps every holder it inflates in holders, which the
	 * fragment's handlers walk for row updates.
	 */
	public class DeviceListAdapter extends BaseAdapter {

		/**
		 * Device whose drive info a row shows; set on each bind to the sub device when only the
		 * sub device is connected.
		 */
		private CameraDevice displayDev;
		/**
		 * Sub device of the row being bound; it adds its TF card warning and new-file count to the
		 * row.
		 */
		private CameraDevice childDev;

		/**
		 * Holds every inflated row holder for the life of the adapter, recycled or off-screen rows
		 * included.
		 */
		private HashSet<DeviceViewHolder> holders = new HashSet<>();

		@Override
		public int getCount() {
			return visibleDevs.size();
		}

		@Override
		public Object getItem(int position) {
			return visibleDevs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Passing false only notifies; true first copies getVisibleDevices() into visibleDevs.
		 */
		public void refreshList(boolean updateSrc){
			if(updateSrc){
				visibleDevs.clear();
				visibleDevs.addAll(getVisibleDevices());
			}
			super.notifyDataSetChanged();
		}

		public List<CameraDevice> getVisibleDevices(){
			List<CameraDevice> devs = new ArrayList<>();
			if (devList == null) {
				return devs;
			}
			for(CameraDevice dev : devList){
				// Keeps every non-double-camera device and double cameras without a parent, so sub
				// devices get no row of their own.
				if(!dev.isDoubleCamera() || (dev.isDoubleCamera() && dev.getParentDevice() == null)){
					devs.add(dev);
				}
			}
			return devs;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reads visibleDevs directly, so the list must not change between notifyDataSetChanged
			// and layout.
			final CameraDevice dev = visibleDevs.get(position);
			DeviceViewHolder holder = null;
			if (convertView == null) {
				// A new row inflates the layout, finds its views, builds an album adapter and
				// wires listeners once; recycled rows skip straight to the binding below.
				convertView = inflater.inflate(com.bririrex.vcameraclient.R.layout.device_listitem_already_addexist, null);
				holder = new DeviceViewHolder();
				holders.add(holder);
				holder.itemView = convertView;
				holder.frameLay = (FrameLayout) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_frame_lay);
				holder.playLay = (LinearLayout) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_play_lay);
				holder.surfaceView = (SurfaceView) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_surfaceview);
				holder.switchWaitView = convertView.findViewById(com.bririrex.vcameraclient.R.id.player_switch_waitprogress_view);
				holder.surfaceView.setBackgroundResource(com.bririrex.vcameraclient.R.drawable.comm_empty_inexist);
				holder.coverLay = (RelativeLayout) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_cover_lay);
				holder.playBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.play_btn_img);
				holder.fullScreenBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.full_screen_btn);
				holder.switchCameraBtn = (ImageView)convertView.findViewById(com.bririrex.vcameraclient.R.id.btn_switch_camera);
				holder.linkImg = (ImageView)convertView.findViewById(com.bririrex.vcameraclient.R.id.device_link_img);
				holder.deviceNameText = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_name_text);
				holder.settingBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.setting_btn_img);
				holder.shareBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.share_btn_img);
				holder.deleteBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.delete_btn_img);
				holder.settingShareDivider = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.setting_share_divider_line);
				holder.shareDeleteDivider = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.share_delete_divider_line);
				holder.expandLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.expand_lay);
				holder.expandBtn = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.expand_btn_img);
				holder.gpsStateText = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.gps_state_text);
				holder.gpsStateText.setVisibility(SdkConfig.showDebugInfo ? View.VISIBLE : View.GONE);
				holder.driveDial = (VDriveDialView) convertView.findViewById(com.bririrex.vcameraclient.R.id.drive_dial);
				holder.infoTab = convertView.findViewById(com.bririrex.vcameraclient.R.id.deivce_info_tab);
				holder.infoTabContent = holder.driveDial;
				holder.infoTabText = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.deivce_info_tab_text);
				holder.infoTabUnderline = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.deivce_info_tab_underline);
				holder.albumTab = convertView.findViewById(com.bririrex.vcameraclient.R.id.album_info_tab);
				holder.albumTabText = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.album_info_tab_text);
				holder.albumTabUnderline = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.album_info_tab_underline);
				holder.albumTabDivider = (ImageView) convertView.findViewById(com.bririrex.vcameraclient.R.id.device_album_tab_divider_line);
				View albumLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.album_devinfo_layout);
				ViewGroup.LayoutParams layoutParams = albumLay.getLayoutParams();
				// The album area is three thumbnails tall, e.g. 3 x 209 = 627 px.
				layoutParams.height = thumbSize * 3;
				albumLay.setLayoutParams(layoutParams);
				holder.gridView = (GridView) convertView.findViewById(com.bririrex.vcameraclient.R.id.gridview);
				holder.albumContent = holder.gridView;
				holder.albumEmptyView = convertView.findViewById(com.bririrex.vcameraclient.R.id.album_empty_view);
				holder.topPaddingLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.device_top_padding_lay);
				holder.bottomPaddingLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.device_bottom_padding_lay);
				holder.sdCardLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.sd_card_lay);
				holder.sdCardLay2 = convertView.findViewById(com.bririrex.vcameraclient.R.id.sd_card_lay2);
				holder.sdCardName1 = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.sd_card_name1);
				holder.sdCardName2 = (TextView) convertView.findViewById(com.bririrex.vcameraclient.R.id.sd_card_name2);
				holder.cameraNotFoundLay = convertView.findViewById(com.bririrex.vcameraclient.R.id.camera_not_found_ly);
				// The long-press cover menu is wired only when custom covers are supported; the
				// holder is stored as the tag for longClickListener.
				if (SdkConfig.supportCustomCover()) {
					holder.coverLay.setTag(holder);
					holder.coverLay.setOnLongClickListener(longClickListener);
				}

				// The first files list is handed to the album adapter's constructor; it is
				// reloaded on every bind below.
				holder.files = fileManager.getFiles(dev);
				holder.albumAdapter = new AlbumGridAdapter(holder);
				holder.gridView.setAdapter(holder.albumAdapter);
				holder.gridView.setOnItemClickListener(itemClickListener);
				holder.fullScreenBtn.setOnClickListener(clickListener);
				holder.fullScreenBtn.setTag(holder);
				holder.playBtn.setOnClickListener(clickListener);
				holder.playBtn.setTag(holder);
				holder.settingBtn.setOnClickListener(clickListener);
				holder.settingBtn.setTag(holder);
				holder.downloadBtn.setOnClickListener(clickListener);
				holder.downloadBtn.setTag(holder);
				holder.shareBtn.setOnClickListener(clickListener);
				holder.shareBtn.setTag(holder);
				holder.deleteBtn.setOnClickListener(clickListener);
				holder.deleteBtn.setTag(holder);
				holder.switchCameraBtn.setOnClickListener(clickListener);
				holder.switchCameraBtn.setTag(holder);
				holder.expandBtn.setOnClickListener(clickListener);
				holder.expandBtn.setTag(holder);
				holder.infoTab.setOnClickListener(clickListener);
				holder.infoTab.setTag(holder);
				holder.albumTab.setOnClickListener(clickListener);
				holder.albumTab.setTag(holder);
				// In debug builds, long-pressing the album tab toasts the name, bssid and uuid of
				// the row device and of its sub device.
				if (SdkConfig.showDebugInfo) {
					holder.albumTab.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							DeviceViewHolder holder = (DeviceViewHolder) v.getTag();
							if (holder.dev != null) {
								CameraDevice dev = holder.dev;
								String strInfo = dev.name + "\n" + dev.bssid + "\n" + dev.uuid;
								CameraDevice subDev = dev.getSubDevice();
								if (subDev != null) {
									strInfo += ("\n\n");
									strInfo += (subDev.name + "\n" + subDev.bssid + "\n" + subDev.uuid);
								}
								ToastUtils.showLong( strInfo);
							}
							PopupHelper.clear();
							return false;
						}
					});
				}
				convertView.setTag(holder);
			}
			else {
				holder = (DeviceViewHolder) convertView.getTag();
			}

			int pos = position;
			// Holder fields are rebound on every call, since a recycled row may have shown another
			// device.
			holder.position = pos;
			holder.dev = dev;
			// The grid's tag carries the device, which itemClickListener reads back from the
			// parent view.
			holder.gridView.setTag(dev);
			holder.files = fileManager.getFiles(dev);
			holder.emptyAlbum = fileManager.getDeviceFiles(dev).isEmpty();
			// Rebinding appends the 'more' placeholder to the new files list and toggles the album
			// empty view.
			holder.albumAdapter.bindHolder(holder);

			// The TF card warning is shown only for a connected device whose card is not normal.
			// Two specific card states get their own messages formatted with fixed numbers; other
			// states get a generic one.
			if (dev != null && dev.isConnected && deviceConnService.isConnected(dev) && !holder.dev.isTfCardNormal()) {

				holder.sdCardLay.setVisibility(View.VISIBLE);
				if(9 == holder.dev.getTfCardState())
				{
					String leftDayStr = String.format(getResources().getString(com.bririrex.vcameraclient.R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist),24);
					holder.sdCardName1.setText(dev.getCameraName() + " " + leftDayStr);

				}else if(10==holder.dev.getTfCardState()){
					String blockStr = String.format(getResources().getString(com.bririrex.vcameraclient.R.string.tfcard_storage_backup_block_not_enought_for_devicelist), 2);
					holder.sdCardName1.setText(dev.getCameraName() + " " + blockStr);

				}else{
					holder.sdCardName1.setText(dev.getCameraName() + " " + getResources().getString(com.bririrex.vcameraclient.R.string.cameras_tf_card_unnormal));
				}
			} else {
				holder.sdCardLay.setVisibility(View.GONE);
			}


			if (dev !=null) {
				childDev = dev.getSubDevice();
			}
			// The same warning for the sub device, in the second slot.
			if (childDev != null && childDev.isConnected && deviceConnService.isConnected(dev) && !childDev.isTfCardNormal()) {
				holder.sdCardLay2.setVisibility(View.VISIBLE);
				if(9 == childDev.getTfCardState())
				{
					String leftDayStr = String.format(getResources().getString(com.bririrex.vcameraclient.R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist),24);
					holder.sdCardName2.setText(childDev.getCameraName() + " " + leftDayStr);

				}else if(10==childDev.getTfCardState()){
					String blockStr = String.format(getResources().getString(com.bririrex.vcameraclient.R.string.tfcard_storage_backup_block_not_enought_for_devicelist), 2);
					holder.sdCardName2.setText(childDev.getCameraName() + " " + blockStr);

				}else{
					holder.sdCardName2.setText(childDev.getCameraName() + " " + getResources().getString(com.bririrex.vcameraclient.R.string.cameras_tf_card_unnormal));
				}
			} else {
				holder.sdCardLay2.setVisibility(View.GONE);
			}

			// Double cameras show the link icon and switch button, whose image depends on whether
			// switching is currently possible.
			if(dev.isDoubleCamera()){
				holder.switchCameraBtn.setVisibility(View.VISIBLE);
				holder.linkImg.setVisibility(View.VISIBLE);
				if(dev.canSwitchCamera()){
					holder.switchCameraBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.player_sel_switch_camera);
				}
				else{
					holder.switchCameraBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.player_sel_not_switch_camera);
				}
			}
			else{
				holder.switchCameraBtn.setVisibility(View.GONE);
				holder.linkImg.setVisibility(View.GONE);
			}

			// Only the row of curDev is expanded, with the up arrow.
			if(holder.dev.equals(curDev)){
				holder.expandBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_info_expand_up);
				holder.expandLay.setVisibility(View.VISIBLE);
			}
			else{
				holder.expandBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_info_expand_down);
				holder.expandLay.setVisibility(View.GONE);
			}

			// Compared by identity: the playing device's row regains its surface when rebound.
			if(holder.dev == playingDev){
				if(holder.playLay.indexOfChild(holder.surfaceView) == -1){
					Logger.debug("CamerasFragment", "addView3 Holder surfaceView:" + holder.surfaceView);
					holder.playLay.addView(holder.surfaceView);
				}
			}

			// A connected row, counting a connected sub device, schedules the debounced message 20
			// so the stream moves to this row's surface.
			if ((dev.isConnected || (dev.getSubDevice() != null && dev.getSubDevice().isConnected)) && deviceConnService.isConnected(dev)) {
				handler.removeMessages(20);
				handler.sendEmptyMessageDelayed(20, 100);
				// The cover stays hidden while the player is preparing or playing; otherwise a
				// pending tab-selection request enters play view once.
				if (player != null && (player.getPlayState() == PlayerController.PlayerState.PLAYER_PREPARING || player.getPlayState() == PlayerController.PlayerState.PLAYER_PLAYING)) {
					holder.coverLay.setVisibility(View.GONE);
				} else if (player != null && player.getPlayState() != PlayerController.PlayerState.PLAYER_PREPARING && player.getPlayState() != PlayerController.PlayerState.PLAYER_PLAYING) {
					if (needRefresh) {
						needRefresh = false;
						intoPlayView(dev, holder.surfaceView);
					}
				}
			}
			else{
				// A disconnected row shows the cover: a saved image file when it exists, otherwise
				// the default background.
				holder.coverLay.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(dev.coverPath) && new File(dev.coverPath).exists()) {

					final RelativeLayout coverLay = holder.coverLay;
					// The file is decoded on the task executor. The layout is captured in a final
					// local because the anonymous task can only use final variables.
					TaskUtils.execute(new AsyncTask() {
						@Override
						protected Object doInBackground(Object... params) {
							return loadCover(params);
						}

						@Override
						protected void onPostExecute(Object bp) {
							showCover((Bitmap) bp);
						}

						protected Bitmap loadCover(Object... params) {

							Bitmap bp;
							try {
								// An OutOfMemoryError clears the shared image cache, requests GC
								// and falls back to the default background.
								bp = BitmapFactory.decodeFile(dev.coverPath);
							} catch (OutOfMemoryError e) {
								MemoryUtils.imageCache.clear();
								System.gc();
								bp = null;
							}
							return bp;
						}

						protected void showCover(Bitmap bp) {
							if (bp != null) {
								coverLay.setBackgroundDrawable(new BitmapDrawable(bp));
							} else {
								coverLay.setBackgroundResource(com.bririrex.vcameraclient.R.drawable.play_preshow_bg);
							}
						}
					});
				} else {
					holder.coverLay.setBackgroundResource(com.bririrex.vcameraclient.R.drawable.play_preshow_bg);
				}
			}

			// tabIndex 0 shows the drive-info tab; any other value shows the album tab.
			if(dev.tabIndex == 0){
				holder.infoTabContent.setVisibility(View.VISIBLE);
				holder.infoTabText.setTextColor(themeTextColor);
				holder.infoTabUnderline.setVisibility(View.VISIBLE);
				holder.albumContent.setVisibility(View.GONE);
				holder.albumTabText.setTextColor(blackTextColor);
				holder.albumTabUnderline.setVisibility(View.INVISIBLE);
			}
			else{
				holder.infoTabContent.setVisibility(View.GONE);
				holder.infoTabText.setTextColor(blackTextColor);
				holder.infoTabUnderline.setVisibility(View.INVISIBLE);
				holder.albumContent.setVisibility(View.VISIBLE);
				holder.albumTabText.setTextColor(themeTextColor);
				holder.albumTabUnderline.setVisibility(View.VISIBLE);
			}


			// 双路时主设备未连接而子设备已连接则显示子设备的信息
			if (dev.isDoubleCamera()) {
				// For double cameras with only the sub device connected, the sub device's drive
				// data is displayed instead of the main device's.
				CameraDevice subDev = null;
				if (!dev.subDevices.isEmpty()) {
					subDev = dev.subDevices.get(0);
				}
				if (subDev != null && subDev.isConnected && !dev.isConnected) {
					displayDev = subDev;
				} else {
					displayDev = dev;
				}
			} else {
				displayDev = dev;
			}

			// Drive info comes from displayDev, but the location is read from the row device.
			if (DeviceUtils.isSupportDriveInfo(displayDev)) {
				holder.infoTab.setVisibility(View.VISIBLE);
				holder.albumTabDivider.setVisibility(View.VISIBLE);

				holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(displayDev));
				holder.driveDial.setDriveSpeed(displayDev.driveSpeed/1000, false);
				holder.driveDial.setDriveTotalInfo(displayDev.totalMileage, displayDev.totalTime);
				holder.driveDial.setDriveLocation(dev.location);
			} else {

				holder.infoTab.setVisibility(View.GONE);
				holder.infoTabContent.setVisibility(View.GONE);
				holder.albumTabDivider.setVisibility(View.GONE);
				// Without drive info the row is switched to the album tab, and the device's
				// tabIndex is set to 1 so later binds keep it.
				if(dev.tabIndex == 0){
					dev.tabIndex = 1;
					holder.infoTabContent.setVisibility(View.GONE);
					holder.infoTabText.setTextColor(blackTextColor);
					holder.infoTabUnderline.setVisibility(View.INVISIBLE);
					holder.albumContent.setVisibility(View.VISIBLE);
					holder.albumTabText.setTextColor(themeTextColor);
					holder.albumTabUnderline.setVisibility(View.VISIBLE);
				}
			}

			//更新下载按钮界面
			if(dev.isAutoDownload){
				// The download button image reflects the auto-download flag.
				holder.downloadBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_file_down_un_btn);
			}
			else{
				holder.downloadBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_file_down_btn);
			}
			// The progress bar shows while the device is connected and its download manager is not
			// idle.
			if (dev.isConnected && !downloadManager.isIdle(dev)) {
				holder.downloadProgress.setVisibility(View.VISIBLE);
			} else {
				holder.downloadProgress.setVisibility(View.GONE);
			}

			// The badge counts new files of the device plus those of its sub device, e.g. 2 + 3
			// shows 5; a total of zero hides it.
			int totalCount = dev.newFileCount;
			if (childDev != null) {
				totalCount += childDev.newFileCount;
			}
			if (totalCount > 0) {
				holder.badgeText.setVisibility(View.VISIBLE);
				holder.badgeText.setText(String.valueOf(totalCount));
			} else {
				holder.badgeText.setVisibility(View.GONE);
			}

			holder.deviceNameText.setText(DeviceNameUtils.getDisplayName(dev.name, dev));
			// The not-found layout shows only when the device is offline and also not connected.
			if (!dev.isOnline && !deviceConnService.isConnected(dev)) {
				holder.cameraNotFoundLay.setVisibility(View.VISIBLE);
			} else {
				holder.cameraNotFoundLay.setVisibility(View.GONE);
			}
			// The warning settings icon appears for a pending, not ignored upgrade, or for a
			// connected device with event 1281 pending in the event manager.
			if ((dev.upgradeState == 1 && !dev.isUpgradeIgnored()) || (dev.isConnected && SdkManager.getInstance().eventManager.hasEvent(1281))) {
				holder.settingBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_img_setting_warn_btn);
			} else {
				holder.settingBtn.setImageResource(com.bririrex.vcameraclient.R.drawable.device_img_setting_btn);
			}
			return convertView;
		}
	}

	/**
	 * Offers cover options for a row: remove the custom cover, take a photo or pick one. The photo
	 * paths hand a CoverInfo to the activity.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			final DeviceViewHolder holder = (DeviceViewHolder) v.getTag();
			DialogInterface.OnClickListener dialogListener = null;
			String[] items = getRes().getStringArray(com.bririrex.vcameraclient.R.array.face_cover_way_item);
			String title = getStringRes(com.bririrex.vcameraclient.R.string.device_title_set_cover_dlg);
			// The cover_ prefix plus bssid is what msgArrival strips to find the device when the
			// cover event returns.
			String action =  "cover_" + holder.dev.bssid;
			// The target file name is built from the bssid through FileUtils.getSafeName, inside
			// the controller's cover directory.
			String localFilePath = DeviceController.COVER_DIR + "device_" + FileUtils.getSafeName(holder.dev.bssid) + ".jpg";
			// The current cover size is passed so the new picture can match the row's cover area.
			int width = holder.coverLay.getWidth();
			int height = holder.coverLay.getHeight();
			final CoverInfo coverParam = new CoverInfo(action, localFilePath, width, height, 0);
			dialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Option 0 deletes the file, clears the path in memory and in the DAO, then
					// rebinds; 1 and 2 hand coverParam to the activity.
					switch (which) {
						case 0:
							FileUtils.deleteFile(holder.dev.coverPath);
							holder.dev.coverPath = "";
							deviceManager.deviceDao.updateCover(holder.dev.bssid, "");
							deviceAdapter.notifyDataSetChanged();
							break;
						case 1:
							mainActivity.takeCoverPhoto(coverParam);
							break;
						case 2:
							mainActivity.pickCoverPhoto(coverParam);
							break;
						default:
							break;
					}
				}
			};
			AlertDialog.Builder dlg = new AlertDialog.Builder(mainActivity);
			dlg.setTitle(title);
			dlg.setItems(items, dialogListener);
			dlg.show();
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};

	/**
	 * One listener for all row buttons; each button's tag holds its row holder.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final DeviceViewHolder holder = (DeviceViewHolder) v.getTag();
			switch (v.getId()) {
				// Full screen hands the row's device to the activity's switchFragment, the same
				// call direct play makes after connecting.
				case com.bririrex.vcameraclient.R.id.full_screen_btn:
					((AbsActionbarActivity) activity).switchFragment(android.R.id.checkbox, holder.dev);
					break;
				case com.bririrex.vcameraclient.R.id.btn_switch_camera: {
					switchCamera(holder);
				}
				break;
				case com.bririrex.vcameraclient.R.id.play_btn_img: {
					playDevice(holder);
				}
				break;
				case com.bririrex.vcameraclient.R.id.expand_btn_img: {
					// Tapping the expanded row collapses it; tapping another row moves the
					// expansion there.
					curDev = holder.dev.equals(curDev) ? null : holder.dev;
					deviceAdapter.notifyDataSetChanged();
				}
				break;
				case com.bririrex.vcameraclient.R.id.setting_btn_img:
					((AbsActionbarActivity) activity).switchFragment(android.R.id.content, holder.dev);
					break;
				case com.bririrex.vcameraclient.R.id.share_btn_img:
					shareDevice(holder.dev);
					break;
				case com.bririrex.vcameraclient.R.id.delete_btn_img:
					confirmDeleteDevice(holder.dev);
					break;
				case com.bririrex.vcameraclient.R.id.deivce_info_tab: {
					// Tab clicks restyle the row directly and store tabIndex on the device, so the
					// next bind keeps the chosen tab.
					if(holder.dev.tabIndex != 0){
						holder.dev.tabIndex = 0;
						holder.infoTabContent.setVisibility(View.VISIBLE);
						holder.infoTabText.setTextColor(themeTextColor);
						holder.infoTabUnderline.setVisibility(View.VISIBLE);
						holder.albumContent.setVisibility(View.GONE);
						holder.albumTabText.setTextColor(blackTextColor);
						holder.albumTabUnderline.setVisibility(View.INVISIBLE);
					}
				}
				break;
				case com.bririrex.vcameraclient.R.id.album_info_tab: {
					if(holder.dev.tabIndex != 1){
						holder.dev.tabIndex = 1;
						holder.infoTabContent.setVisibility(View.GONE);
						holder.infoTabText.setTextColor(blackTextColor);
						holder.infoTabUnderline.setVisibility(View.INVISIBLE);
						holder.albumContent.setVisibility(View.VISIBLE);
						holder.albumTabText.setTextColor(themeTextColor);
						holder.albumTabUnderline.setVisibility(View.VISIBLE);
					}
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles grid taps: the 'more' tile opens the album, a downloaded file opens the image pager,
	 * and other files toggle their download if the device or its sub device is connected.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
		                        int position, long id) {
			AlbumThumbActivity.GridItemHolder gridItemHolder = (AlbumThumbActivity.GridItemHolder) convertView.getTag();
			CameraDevice dev = (CameraDevice) parent.getTag();
			// The visible label identifies the placeholder cell, since getView shows the label
			// only on the last position.
			if (gridItemHolder.labelView.getVisibility() == View.VISIBLE) {
				//更多
				Intent intent = new Intent();
				int fileType = AlbumUtils.getFileType(dev);
				intent.putExtra("title_key", fileManager.getTypeTitle(fileType));
				intent.putExtra("file_list_key", fileType);
				intent.putExtra("is_from_camerasfragment", true);
				intent.setClass(mainActivity, AlbumThumbActivity.class);
				mainActivity.startActivity(intent);
			} else if (gridItemHolder.item.isDownloaded) {
				List<MediaItem> mediaPath = fileManager.getFiles(dev);
				int imgIndex = 0;
				boolean foundIt = false;
				ArrayList<String> imgs = new ArrayList<String>();
				// imgIndex counts downloaded files before the match, e.g. a and c downloaded with
				// c tapped gives [a, c] and index 1.
				for (MediaItem img : mediaPath) {
					if (img.isDownloaded) {
						imgs.add(img.filePath);
						if (!foundIt) {
							if (gridItemHolder.item.filePath.equals(img.filePath)) {
								foundIt = true;
							} else {
								imgIndex++;
							}
						}
					}
				}
				Intent intent = new Intent(mainActivity, ImagePagerActivity.class);
				intent.putExtra("imgs_extr", imgs.toArray(new String[imgs.size()]));
				intent.putExtra("img_pos", imgIndex);
				startActivityForResult(intent, 0);

			} else if (!dev.isConnected && !(dev.getSubDevice() != null && dev.getSubDevice().isConnected)) {
				//设备没有连接上
				ToastUtils.showShort(com.bririrex.vcameraclient.R.string.comm_msg_device_connect);
			} else {

				// The tap flips the downloading flag, and the new value decides between starting
				// and cancelling the download of this single file.
				gridItemHolder.item.isDownloading = !gridItemHolder.item.isDownloading;
				ArrayList<MediaItem> files = new ArrayList<MediaItem>();
				files.add(gridItemHolder.item);
				if (gridItemHolder.item.isDownloading) {
					// 开始下载
					downloadManager.startDownload(files);
					gridItemHolder.progressView.setProgress(0);
					// A download started while the connection service is not connected also runs
					// checkAndConnect for the device.
					if(!deviceConnService.isConnected(dev)){
						DeviceDialogs.checkAndConnect(mainActivity, dev, null, true);
					}
				} else {
					// 取消下载
					downloadManager.cancelDownload(files);
					gridItemHolder.progressView.setProgress(-1);
				}

			}
		}
	};

	/**
	 * Connects to the main device through checkAndConnect; the callback only shows a toast with
	 * the device name.
	 */
	private void shareDevice(final CameraDevice dev) {
		ConfirmCallback callback = new ConfirmCallback() {
			
			@Override
			public boolean onResult(Object result, boolean isMainThread) {
				ToastUtils.showShort("intoShareView " + dev.name);
				return false;
			}
		};
		
		DeviceDialogs.checkAndConnect(mainActivity, dev.getMainDevice(), callback, true);
	}

	/**
	 * After confirmation, removes the device and its sub devices from devList, from
	 * deviceManager's list and from the DAO, then rebuilds the rows.
	 */
	private void confirmDeleteDevice(final CameraDevice dev) {
		final ConfirmDialog dialog = DialogFactory.createConfirmDialog(mainActivity, getStringRes(com.bririrex.vcameraclient.R.string.setting_con_confirm_delete_device));
		dialog.cancelable = true;
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// When something is playing, a one-shot observer schedules message 10 after the
				// next data change so the playing row gets its surface back.
				if (playingDev != null) {
					if (playingDev.equals(dev)) {
						playingDev = null;
					}
					deviceAdapter.registerDataSetObserver(new DataSetObserver() {
						@Override
						public void onChanged() {
							deviceAdapter.unregisterDataSetObserver(this);
							handler.removeMessages(10);
							handler.sendEmptyMessageDelayed(10, 20);
						}
					});
				}
				// The connection registration is looked up by bssid and removed before the device
				// lists change.
				deviceConnService.removeRegist(deviceConnService.findRegistInfo(dev.bssid));

				// Invalidated before the lists change, so the list holds no views for the removed
				// device while refreshList rebuilds visibleDevs.
				deviceAdapter.notifyDataSetInvalidated();
				devList.remove(dev);
				deviceManager.getDevices().remove(dev);
				deviceManager.deviceDao.delete(dev.bssid);
				// Sub devices are removed the same way, because they are stored as separate
				// entries in both lists.
				if (dev.isDoubleCamera() && dev.subDevices != null) {
					for (CameraDevice subDev : dev.subDevices) {
						devList.remove(subDev);
						deviceManager.getDevices().remove(subDev);
						deviceManager.deviceDao.delete(subDev.bssid);
					}
				}
				// In RoadEyes builds the add item may need hiding once no device is left.
				deviceAdapter.refreshList(true);
				if (SdkConfig.isRoadEyes()) {
					updateMenu(menu, true);
				}
				updateDoubleCameraTip();
			}
		});
		dialog.show();
	}

	/**
	 * Sorting only happens when sortEnabled is true; with the current false value the list keeps
	 * its order.
	 */
	private void sortDevices(List<CameraDevice> devList){
		if(sortEnabled){
			if(devList != null && !devList.isEmpty()){
				Collections.sort(devList, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareDevices((CameraDevice)lhs, (CameraDevice)rhs);
					}

					public int compareDevices(CameraDevice leftDev, CameraDevice rightDev){
						// Order: online before offline; among online devices auto-connect first,
						// then owner first when neither auto-connects; among offline devices owner
						// first; ties return 0.
						if(leftDev.isOnline && !rightDev.isOnline){
							return -1;
						}
						else if(!leftDev.isOnline && rightDev.isOnline){
							return 1;
						}
						else if(leftDev.isOnline && rightDev.isOnline){
							if(leftDev.isAutoConnect && !rightDev.isAutoConnect){
								return -1;
							}
							else if(!leftDev.isAutoConnect && rightDev.isAutoConnect){
								return 1;
							}
							else if(!leftDev.isAutoConnect && !rightDev.isAutoConnect){
								if(leftDev.isOwner() && !rightDev.isOwner()){
									return -1;
								}
								else if(!leftDev.isOwner() && rightDev.isOwner()){
									return 1;
								}
							}
						}
						else{
							if(leftDev.isOwner() && !rightDev.isOwner()){
								return -1;
							}
							else if(!leftDev.isOwner() && rightDev.isOwner()){
								return 1;
							}
						}
						return 0;
					}
				});
			}
		}
	}

	/**
	 * Synchronized with intoPlayView. With a device and no attempt running, it sets connecting,
	 * which playDevice and message 20 check and which ConnectCallback clears.
	 */
	private synchronized void startPlayView(CameraDevice dev, SurfaceView surfaceView, boolean isClickPlayBtn, boolean isForceSendLive) {
		DebugLogger.log("CamerasFragment", "intoPlayView (dev==null):" + (dev == null) + " (surfaceView==null):" + (surfaceView == null)
				+ " isClickPlayBtn:" + isClickPlayBtn + " isForceSendLive:" + isForceSendLive);
		// A null device is only logged; connecting stays as it was.
		if (dev == null) {
			Logger.debug("CamerasFragment", "dev == null");
		} else if (!connecting) {
			connecting = true;
		}
	}

	/**
	 * Despite the name, it hides the switch wait view on the playing device's rows; the cover
	 * layout is not touched.
	 */
	public void hidePlayingCover() {
		for (DeviceViewHolder holder : deviceAdapter.holders) {
			if (playingDev != null && playingDev.equals(holder.dev)) {
				holder.switchWaitView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Play view entered from events or resume, never from the play button, and with force-send
	 * set.
	 */
	private synchronized void intoPlayView(CameraDevice dev, SurfaceView surfaceView) {
		startPlayView(dev, surfaceView, false, true);
	}

}
