/*
 * Runs the car playback tab: it builds one album mode view, chosen by SdkConfig model flags, adds
 * it to frameContainer and to modeViews, and passes pause, resume, save, low-memory and destroy
 * callbacks on to each view in that list. Resuming or becoming visible posts a delayed refresh
 * that calls updateAlbumMode, which shows the view at albumMode and hides the rest. Two layout
 * click targets open AlbumThumbForCarActivity with a file list key. They open it straight away for
 * a local current device, or after a device dialog reports success. fileOpening blocks repeat taps
 * while that flow is pending.
 */
package com.bririrex.app.ui.fragment.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.bz.b.c.AlbumUtils;
import com.bririrex.app.sdk.bz.e.c.CameraDevice;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.car.AlbumThumbForCarActivity;
import com.bririrex.app.ui.d.DeviceDialogs;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView;
import com.bririrex.app.ui.handlerview.car.AlbumPhotosModeView4Car;
import com.bririrex.app.ui.third.roadeyes.handlerview.AlbumPhotosModeViewRE;
import com.bririrex.app.ui.widget.c.RoundedBitmapUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * 回放界面
 *
 */
public class AlbumFragment4Car extends AbsTabFragment implements View.OnClickListener{
	/**
	 * Holds the chosen mode view at child index 0 and is also used to find the click targets and
	 * car_root.
	 */
	private FrameLayout frameContainer;
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView, so mode views and
	 * started activities can use it as their context.
	 */
	private Activity activity;

	/**当前的相册模式，请使用updateAlbumMode(int albumMode)函数来修改它**/
	private int albumMode = 0;
	/**
	 * Inflated in onCreateView; getCustomView hands it out only while the SDK is enabled and not
	 * in transfer mode.
	 */
	private View customView;
	private View customRootView;
	private TextView customPhotoText;
	private TextView customMapText;
	/**自定义视图是否启用**/
	private boolean customEnabled = true;
	/**
	 * True while a playback open is pending; every branch in onClick clears it once an activity is
	 * started, the device search is launched, no device is found, or the dialog callback runs.
	 */
	private boolean fileOpening;
	/**
	 * 0 for the photo text and 1 for the map text; passed straight to updateAlbumMode, where with
	 * a single mode view 1 falls back to 0.
	 */
	private int customTabIndex = 0;

	/** 图片/地图/文件manager和它们的视图模式 **/
	private ArrayList<AbsHandlerView> modeViews = new ArrayList<>();
	private Bitmap backgroundBitmap = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		title = getLocalizedTitle(R.string.main_fragment_album);

		View mainView = inflater.inflate(R.layout.album_fragment_modes_layout_4car,null);
		frameContainer = (FrameLayout) mainView.findViewById(R.id.root);

		//回放页面不显示视频、图片、地图三个tab
		setTabsEnabled(false);

		// Only one branch below runs, and RoadEyes is tested before the car model, so a build
		// reporting both gets AlbumPhotosModeViewRE.
		setContentView(frameContainer);
		//同一fragent页面，不同加载界面
		if(SdkConfig.isRoadEyesModel()){
			frameContainer.addView(new AlbumPhotosModeViewRE(activity),0);
		}else if (SdkConfig.isCarModel()){
			frameContainer.addView(new AlbumPhotosModeView4Car(activity),0);
		}else{//非第三方
			frameContainer.addView(new AlbumPhotosModeView(activity),0);
		}
		// Only this one view is added, so modeViews has size 1 and index 0 is the only mode that
		// can show.
		modeViews.add((AbsHandlerView) frameContainer.getChildAt(0));

		//自定义title
		customView = inflater.inflate(R.layout.album_custom_layout, null);
		customRootView = customView.findViewById(R.id.root);
		customPhotoText = (TextView) customView.findViewById(R.id.custom_photo_text);
		customMapText = (TextView) customView.findViewById(R.id.custom_map_text);
		// Both custom title texts share onClick, which tells them apart by view id.
		customPhotoText.setOnClickListener(this);
		customMapText.setOnClickListener(this);

		//回放本地录像、回放设备录像
		frameContainer.findViewById(R.id.album_capture_file_layout).setOnClickListener(this);
		frameContainer.findViewById(R.id.album_playback_file_layout).setOnClickListener(this);

		// If no bitmap is produced, car_root keeps its layout background.
		backgroundBitmap = RoundedBitmapUtils.createRoundedBitmap(getContext(),
				R.drawable.car_about_bg, 12, 8f);
		if (backgroundBitmap != null) {
			frameContainer.findViewById(R.id.car_root).setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}

		// The inflated root is returned while frameContainer, found inside it, was given to
		// setContentView.
		return mainView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View getCustomView() {
		// Returning null here means no custom title is shown for this tab.
		if(!SdkConfig.enabled || SdkConfig.isTransferMode()){
			return null;
		}
		return customView;
	}


	/**
	 * 根据指定的模式更新视图的显示
	 ***/
	public void updateAlbumMode(int albumMode) {
		// Stored before clamping, so an out-of-range request is overwritten below; example: 1 with
		// one view becomes 0.
		this.albumMode = albumMode;

		//显示模式切换
		int size = modeViews.size();
		// Any index at or above size falls back to 0 so that one view is always shown.
		if (this.albumMode >= size) {
			this.albumMode = 0;
		}
		for (int i = 0; i < size; i++) {
			AbsHandlerView view = modeViews.get(i);
			if (this.albumMode == i) {
				view.setVisibility(View.VISIBLE);
				// onShow runs on every refresh, not only on the first time the view is shown.
				view.onShow();
			} else {
				view.setVisibility(View.GONE);
			}
		}

		//更新菜单的显示
		((AbsActionbarActivity) hostActivity).setActionbarMenu(16908801, null);

	}

	@Override
	protected boolean isPreloadEnabled() {
		// This tab does not take part in preloading.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//销毁相关view和handler
		for (AbsHandlerView view : modeViews) {
			view.onDestroy();
		}
		// The handler is destroyed only after every mode view has been destroyed.
		handler.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		for (AbsHandlerView view : modeViews) {
			view.onLowMemory();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (AbsHandlerView view : modeViews) {
			// Every view writes into the same outState bundle, so their keys share one namespace.
			view.onSaveState(outState);
		}
	}


	@Override
	public String getTitle() {
		// Holds the value set in onCreateView; before that it is whatever the base class left.
		return title;
	}


	@Override
	public void onPause() {
		super.onPause();
		for (AbsHandlerView view : modeViews) {
			view.onPause();
		}
	}

	@Override
	public void onResume() {
		Logger.log("AlbumFragment", "onResume");
		super.onResume();
		for (AbsHandlerView view : modeViews) {
			view.onResume();
		}

		// Cancelled, then posted again, so that resume and visibility changes both lead to a
		// refresh 300 ms later.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 300);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Becoming hidden schedules nothing; a refresh already pending is left to check visibility
		// itself.
		if(visible){
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 300);
		}
	}

	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// visible is read when the runnable runs, so a page hidden during the 300 ms delay is
			// not refreshed.
			Logger.log("AlbumFragment", "refreshUiRunnable updateAlbumMode");
			//只有页面可见时才刷新
			if(visible){
				updateAlbumMode(albumMode);
			}
		}
	};

	/**
	 * Used here only to post and cancel refreshRunnable.
	 */
	private WeakHandler<AlbumFragment4Car> handler = new WeakHandler<AlbumFragment4Car>(this){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCustomSwitchable() {
		// albumMode only changes through updateAlbumMode, which keeps it below modeViews.size();
		// with one view it is 0, so this reduces to customEnabled.
		return customEnabled && !(visible && 1 == albumMode);
	}

	public void setCustomEnabled(boolean enable) {
		// The action bar menu is rebuilt with the same call updateAlbumMode uses, so it reflects
		// the new flag.
		customEnabled = enable;
		((AbsActionbarActivity) hostActivity).setActionbarMenu(16908801, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_photo_text:
			// Tapping the already selected text does nothing, so the mode view is not refreshed
			// again.
			if (customTabIndex != 0) {
				customTabIndex = 0;
				// The background is cleared before the highlight resource is set; the map text
				// loses its background and gets gray text.
				customPhotoText.setBackgroundDrawable(null);
				customPhotoText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
				customPhotoText.setTextColor(hostActivity.getResources().getColor(R.color.comm_text_color_white));

				customMapText.setBackgroundDrawable(null);
				customMapText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));

				updateAlbumMode(customTabIndex);
			}
			break;

		case R.id.custom_map_text:
			// Mirror of the photo case: the map text gets the highlight and the photo text goes
			// gray.
			if (customTabIndex != 1) {
				customTabIndex = 1;
				customPhotoText.setBackgroundDrawable(null);
				customPhotoText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));

				customMapText.setBackgroundDrawable(null);
				customMapText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
				customMapText.setTextColor(hostActivity.getResources().getColor(R.color.comm_text_color_white));

				updateAlbumMode(customTabIndex);
			}
			break;
			//回放本地录像
		case R.id.album_capture_file_layout:
			Logger.log("AlbumFragment","album_capture_file_layout onclick");
			//已经启动该activity
			if(fileOpening){
				break;
			}
			fileOpening = true;
			// With no bound device, the device search screen is started for result code 6 and the
			// flag is cleared at once, since no callback here waits on it.
			if(SdkManager.getInstance().bindDeviceManager.getDeviceList().isEmpty()){
				Intent intent = new Intent(AlbumFragment4Car.this.getActivity(), DeviceSearchActivity.class);
				AlbumFragment4Car.this.getActivity().startActivityForResult(intent, 6);
				fileOpening = false;
			}else{
				CameraDevice device = SdkManager.getInstance().bindDeviceManager.getCurrentDevice();
				// A current device marked local opens the thumbnail list directly, with no dialog.
				if(device!=null && device.isLocal){
					Intent intent = new Intent();
					intent.putExtra("file_list_key", AlbumUtils.buildFileListKey(device));
					intent.setClass(activity, AlbumThumbForCarActivity.class);
					activity.startActivity(intent);
					fileOpening = false;
				}else{
					// Otherwise the first bound device is used, with playMode reset to 0 before
					// the dialog is shown.
					device = (CameraDevice) SdkManager.getInstance().bindDeviceManager.getDeviceList().get(0);
					if(device!=null){
						device.playMode = 0;
						// A final copy is needed because the anonymous callback captures it.
						final CameraDevice tmpDevice = device;
						DeviceDialogs.showDeviceDialog(getActivity(), tmpDevice,
								new ConfirmCallback() {

									@Override
									public boolean onResult(Object result, boolean flag) {
										// Cleared first so that any result, even on a hidden page,
										// allows the next tap.
										fileOpening = false;
										// If the fragment is no longer visible, nothing is opened,
										// but the result is still reported as handled.
										if(!AlbumFragment4Car.this.isVisible()){
											return true;
										}
										//成功
										if((Integer)result == 0){
											Intent intent = new Intent();
											intent.putExtra("file_list_key", AlbumUtils.buildFileListKey(tmpDevice));
											intent.setClass(activity, AlbumThumbForCarActivity.class);
											activity.startActivity(intent);
										}else{
											ToastUtils.showToast(R.string.device_network_conncet_failed);
										}
										return true;
									}
								},false,true);
					}else{
						fileOpening = false;
					}
				}

			}
			break;
			//回放设备录像
			case R.id.album_playback_file_layout:
				// Same flow as the capture case, except that every intent started here also
				// carries file_type_key 1.
				Logger.log("AlbumFragment","album_capture_file_layout onclick");
				//已经启动该activity
				if(fileOpening){
					break;
				}
				fileOpening = true;
				if(SdkManager.getInstance().bindDeviceManager.getDeviceList().isEmpty()){
					Intent intent = new Intent(AlbumFragment4Car.this.getActivity(), DeviceSearchActivity.class);
					AlbumFragment4Car.this.getActivity().startActivityForResult(intent, 6);
					fileOpening = false;
				}else{
					CameraDevice device = SdkManager.getInstance().bindDeviceManager.getCurrentDevice();
					if(device!=null && device.isLocal){
						Intent intent = new Intent();
						intent.putExtra("file_list_key", AlbumUtils.buildFileListKey(device));
						// The capture case leaves this extra out, which is the only difference
						// between the two list screens.
						intent.putExtra("file_type_key", 1);
						intent.setClass(activity, AlbumThumbForCarActivity.class);
						activity.startActivity(intent);
						fileOpening = false;
					}else{
						device = (CameraDevice) SdkManager.getInstance().bindDeviceManager.getDeviceList().get(0);
						if(device!=null){
							device.playMode = 0;
							final CameraDevice tmpDevice = device;
							DeviceDialogs.showDeviceDialog(getActivity(), tmpDevice,
									new ConfirmCallback() {

										@Override
										public boolean onResult(Object result, boolean flag) {
											fileOpening = false;
											if(!AlbumFragment4Car.this.isVisible()){
												return true;
											}
											//成功
											if((Integer)result == 0){
												Intent intent = new Intent();
												intent.putExtra("file_list_key", AlbumUtils.buildFileListKey(tmpDevice));
												intent.putExtra("file_type_key", 1);
												intent.setClass(activity, AlbumThumbForCarActivity.class);
												activity.startActivity(intent);
											}else{
												ToastUtils.showToast(R.string.device_network_conncet_failed);
											}
											return true;
										}
									},false,true);
						}else{
							// Reached only when the first list entry is null; the flag is cleared
							// so later taps are not blocked.
							fileOpening = false;
						}
					}
				}
			break;
			default:
				break;
		}

	}
}
