/*
 * Shows a device's playback video list in an AlbumListDisplay built in code. The fragment
 * arguments are copied into an Intent to initialize the list, and supply the uuid and bssid used
 * to look up the Device. When the device is found, a live-state listener is registered under key
 * 3, and thumbnail updates come from that device's PlaybackMgr. Playback-list events on channel 0
 * and camera Wi-Fi reconnects both reload the list, and thumbnail lists are posted to the UI
 * thread. onDestroy removes each listener that was registered, and gravity handling is switched
 * off on creation and whenever the fragment is shown again.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.NPDDeviceRouterImpl;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 实时回放列表页面
 */
public class PlaybackVideoFragment extends LiveTabFragment implements IDeviceStateListener,
		PlaybackMgr.UpdateThumbListener {

	private static final String TAG = "PlaybackVideoFragment";
	public static final String KEY_IS_SPECIAL_CONFIG_CAM = "is_special_config_cam";
	public static final String FILE_LIST_KEY = "file_list_key";

	private NetworkSwitchListener swihListener;
	/**
	 * Stays null when there are no arguments or the lookup fails; in that case no live listener or
	 * PlaybackMgr is set up.
	 */
	private Device mDevice;
	private PlaybackMgr playbackMgr;

	private TextView mTvBack;
	private AlbumListDisplay mPlaybackListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		VLog.v(TAG, "onCreateView");

		View view = View.inflate(getContext(), R.layout.activity_playback_video_list, null);
		initViews(view);
		initListener();
		Intent intent = new Intent();
		// The list's init takes an Intent, so the fragment arguments are copied into a blank one.
		intent.putExtras(getArguments());
		mPlaybackListView.init(intent);
		mPlaybackListView.setEmptyText(getRes().getString(R.string.no_video_file_yet));
		// Turns off the host activity's auto-gravity handling; onHiddenChanged repeats this each
		// time the fragment is unhidden.
		enableGravity(false, false);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			enableGravity(false, false);
		}
	}

	private void initViews(View view) {
		// The list view is created in code and added to the container, filling it in both
		// directions.
		mPlaybackListView = new AlbumListDisplay(getActivity());
		LinearLayout lLayout = (LinearLayout) view.findViewById(R.id.ll_playback_video_list);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPlaybackListView.setLayoutParams(params);
		lLayout.addView(mPlaybackListView);
	}

	private void initListener() {
		// 监听设备状态
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
		// 监听直播状态
		Bundle b = getArguments();
		if (b != null) {
			String uuid = b.getString("extra_uuid");
			String bssid = b.getString("extra_bssid");
			mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
			if (mDevice != null) {
				// Registered under key 3, the same key onDestroy unregisters when mDevice is set.
				AppLib.getInstance().liveMgr.registeLiveListener(3, new ILiveStateListener() {

					@Override
					public void liveVideoEnd(int channelId, int purpose) {
					}

					@Override
					public void playbackListUpdate(int channelId, Object event) {
						// Only channel 0 list changes trigger a reload.
						if (channelId == 0) {
							VLog.v(TAG, "receive playback video list changed");
							mPlaybackListView.initData(false);
						}
					}

					@Override
					public void recFrameData(int avChannel, CacheBitmap cacheBitmap) {
					}

					@Override
					public void liveVideoStarted(int type, int vobNum) {
					}

				});

				playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
				if (playbackMgr != null) {
					VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
					playbackMgr.registerUpdateThumbListener(this, true);
				}

			}
		}

		swihListener = new NetworkSwitchListener() {

			@Override
			public void onCameraWifiConnected(Device dev) {
				// Reloads the list on camera Wi-Fi reconnection, but only while the activity is
				// not finishing and the list exists.
				if (!getActivity().isFinishing() && mPlaybackListView != null) {
					VLog.v(TAG, "onCameraWifiConnected initData");
					mPlaybackListView.initData(false);
				}
			}

			@Override
			public void onInternetConnected(WifiHandler wh) {
			}

			@Override
			public void onCameraWifiDisconnected(boolean isExistNet) {
				// On camera Wi-Fi loss, the current device is reported disconnected only when the
				// active router is an NPDDeviceRouterImpl.
				if (DeviceRouterService.getInstance().deviceRouter != null
						&& DeviceRouterService.getInstance().deviceRouter instanceof NPDDeviceRouterImpl) {
					AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
				}
			}
		};
		AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(swihListener);
	}

	@Override
	public void connected(Device dev) {
	}

	@Override
	public void disconnected(Device dev) {
	}

	@Override
	public void updateRemindVisibility(int visibles) {

	}

	@Override
	public void updateThumb(List<PlaybackMgr.ThumbInfo> list) {
		VLog.v(TAG, "updateThumb notify");

		if (mPlaybackListView != null) {
			// The list view is updated only on the UI thread, so the thumbnail list is posted
			// there.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPlaybackListView.notifyUpdateThumb(list);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// Each unregistration mirrors a registration in initListener; the live and thumbnail
		// listeners are removed only under the same conditions that added them.
		mPlaybackListView.onDestroy();
		// 取消监听设备状态
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
		// 取消监听直播状态
		if (mDevice != null) {
			AppLib.getInstance().liveMgr.unRegisteLiveListener(3);
		}

		AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(swihListener);

		if (playbackMgr != null) {
			VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
			playbackMgr.unRegisterUpdateThumbListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void enableGravity(boolean enable, boolean isPort) {
		// Acts only while the activity exists, is not finishing and is an AbsActionbarActivity;
		// the local variable shadows the field for the cast call.
		if (activity != null && !activity.isFinishing() && activity instanceof AbsActionbarActivity) {
			AbsActionbarActivity activity = ((AbsActionbarActivity) this.activity);
			activity.enableAutoGrivate(enable, isPort);
		}
	}

}
