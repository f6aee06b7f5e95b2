/*
 * Base tab fragment for the device area that keeps a device list in step with manager messages and
 * deletes devices locally and remotely. In onCreateView it builds the view, binds the shared
 * managers in initData and then registers message tags, LiveEvent observers and HiCar callbacks in
 * initListener. msgArrival turns each registered tag into a refresh, a connect, a delete or a
 * download change. Deletion runs doDelete, then clearCache per device, then an unbind of the
 * collected device set off the main thread. destroyResource undoes the registrations when the
 * fragment is destroyed.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.github.symevik.BluetoothBleMgr;
import com.huawei.hicarsdk.eventmonitor.LifeCycleMonitorManager;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.advertising.service.IIgnoreAdShowComponent;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackDeleteInfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.activity.BleAuthorizedActivity;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.hicar.HicarUtils;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DeviceWifiConnectionTips;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
 * 抽象的设备碎片，存放界面上方设备的内容
 */
public abstract class BaseDeviceFragment extends AbsTabFragment implements IMsgObserver, NetworkSwitchListener, View.OnClickListener, IIgnoreAdShowComponent {
	private static final String TAG = "BaseDeviceFragment";
	/**
	 * Copied from the base class's activity field in onCreateView; dialogs and routing in this
	 * class use it as their host.
	 */
	protected Activity hostActivity;
	/**头部view*/
	protected View headerView;
	/**当前设备的状态*/
	protected ImageView statusImageView;
	/**设备图片*/
	protected ImageView deviceImageView;
	/**设备管理*/
	protected DeviceService devMgr, deviceService;
	protected DevnetMgr devnetMgr;
	protected ConfigMgr configMgr;
	protected ResourceService resMgr;
	protected DownloadMgr downloadMgr;
	protected SimflowDao simflowDao;
	/**已添加的设备列表*/
	protected List<Device> deviceList = new ArrayList<>();
	/**
	 * Created lazily the first time a pending offline-map download is started, and destroyed in
	 * destroyResource.
	 */
	private MKOfflineMap mOfflineMap;
	private OfflineMapListener offlineMapListener;
	protected DevnetDao devnetDao;
	/**
	 * Reset to null by doDelete when the deleted device equals it, so later message handling does
	 * not act on a removed device.
	 */
	protected Device currentDevice;
	protected View contentView;
	protected GlobalViewModel globalViewModel;
	/**
	 * Created in onViewCreated and tied to the view lifecycle; the null checks guard calls that
	 * arrive before the view exists.
	 */
	private DeviceWifiConnectionTips wifiConnectionTips;

	protected abstract void refreshView();
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	/**
	 * Must run before initListener, which dereferences devMgr, devnetMgr, configMgr and resMgr
	 * bound here; otherwise registration would throw NullPointerException.
	 */
	protected void initData() {
		devMgr = deviceService = AppLib.getInstance().devMgr;
		devnetMgr = AppLib.getInstance().devnetMgr;
		configMgr = AppLib.getInstance().configMgr;
		resMgr = AppLib.getInstance().resMgr;
		downloadMgr = AppLib.getInstance().localResMgr.downMgr;
		simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
		devnetDao = AppLib.getInstance().devnetMgr.devnetDao;
		devMgr.register(264193, this);
		refreshDeviceData();
		VLog.v(TAG,"initialize device list = ".concat(String.valueOf(deviceList)));
	}
	
	@Override
	public boolean msgArrival(int msgTag, Object msgContent) {
		switch (msgTag) {
			case 262149:
				post(new Runnable() {
	
					@Override
					public void run() {
						refreshDeviceData();
						// Only a Device payload gets the track record and the one-shot BLE
						// connect; the list refresh above runs for any payload.
						if (msgContent instanceof Device) {
							final Device device = (Device) msgContent;
							updateDeleteTrack(device, false);
							VLog.v(TAG, "device.isBleAdded:" + device.isBleAdded);
							// The flag is cleared before connecting, so a repeated message for the
							// same object does not start a second connect.
							if (device.isBleAdded) {
								device.isBleAdded = false;
								DeviceConnectUtils.connAndCallback(device, d -> null);
							}
						}
					}
				});
				break;
	
			case 264193:
				post(new Runnable() {
					@Override
					public void run() {
						refreshDeviceData();
						refreshView();
					}
				});
				// The toast is shown right away; the refresh it goes with is posted and runs
				// later.
				VToast.makeShort(R.string.other_user_login_this_exit);
				break;
	
			case 264451:
				// A null payload skips the disconnect, but the toast is still shown.
				if (msgContent != null) {
					Device tmpDev = (Device) msgContent;
					devMgr.deviceDisconnected(tmpDev);
				}
				VToast.makeLong(R.string.device_msg_login_illegal);
				break;
			case 265473:
				// The payload must be a Boolean, because a null or other type makes this unboxing
				// cast throw.
				if ((boolean) msgContent) {
					// Every path through the body breaks, so this loop runs at most once and acts
					// as a breakable block.
					while (currentDevice != null) {
	
						if (currentDevice.isAssociated()) {// 设备已关联
							Device subDev = currentDevice.getSlaveDev();
	
							if (subDev == null || !subDev.isConnected) {
								break;// 子设备为空或未连接，无需进行切换
							}
	
							if (currentDevice.isConnected) {
	
								// A switch is asked of the current operating device only when the
								// main device is connected, its slave exists and is connected, and
								// the operating device differs from the main one.
								if (!currentDevice.getCurOprDev().equals(currentDevice)) { // 直连到主设备,当前控制设备不是主设备
									currentDevice.getCurOprDev().associatDevSwitchDev();
	
								}
							}
							break;
						}
						break;
					}
				}
				break;
			case 265480:
				// A connected device is disconnected on a background task first, and the delete
				// and refresh run in its callback; a disconnected device is deleted at once.
				if (msgContent instanceof Device) {
					post(() -> {
						final Device device = (Device) msgContent;
						if (device.isConnected) {
							AsyncUtils.execute(() -> {
								devMgr.deviceDisconnected(device);
								return device;
							}, device1 -> onDeviceDeletedFromMessage(device));
						} else {
							onDeviceDeletedFromMessage(device);
						}
					});
				}
				break;
			case 265490:
				runOnUi(() -> refreshDeviceData());
				break;
			// All these tags lead only to a posted list refresh.
			case 143397:
			case 143431:
			case 143432:
			case 262657:
			case 264705:
			case 265218:
			case 265479:
			case 2228227:
			case 17825817:
			case 17825824:
			case 17825829:
				post(new Runnable() {
					@Override
					public void run() {
						refreshDeviceData();
					}
				});
				break;
	
			case 143395:
				post(new Runnable() {
					@Override
					public void run() {
						// Here activity is the base-class field, not hostActivity.
						BluetoothBleMgr.getInstance().startScanBleList(activity);
					}
				});
				break;
			case 327945:
			case 327952:
				post(new Runnable() {
					@Override
					public void run() {
						// The current activity is set before connecting so the player opens from
						// this fragment's activity.
						VApplication.getApplication().setCurActivity(getActivity());
						DeviceConnectUtils.connAndIntoPlayer((Device) msgContent, getContext());
						VLog.v(TAG,"auto S601 connect");
					}
				});
				break;
			case 393473:
				// Config change handler: every device's auto-download flags are recomputed from
				// the global config, and downloads are started or stopped to match.
				if (devMgr.getDevs() != null) {
					if (devMgr.getDevs() == null || devMgr.getDevs().size() <= 0) {
						break;
					}
					final VConfig config = AppLib.getInstance().configMgr.config;
					for (Device dev : devMgr.getDevs()) {
						dev.updateAutoDownloadFlag(config.isAutoDownImageOnWifi, config.isAutoDownVideoOnWifi);
						if (dev.canAutoDown()) {
							downloadMgr.start(dev);
						} else {
							downloadMgr.stop(dev);
						}
						// When a device is its own association parent, its first associated device
						// gets the same flag update and start or stop.
						if (dev.isAssociaParentSelf()) {  // 如果主设备是自己
							Device toDev = dev.getFirstAssociationDev();
							toDev.updateAutoDownloadFlag(config.isAutoDownImageOnWifi, config.isAutoDownVideoOnWifi);
							if (toDev.canAutoDown()) {
								downloadMgr.start(toDev);
							} else {
								downloadMgr.stop(toDev);
							}
						}
					}
	
					// Like the 265473 case, this needs a non-null Boolean payload.
					if ((boolean) msgContent) {
						downloadMgr.startDownloadSnapshotOrUrgency();
					} else {
						downloadMgr.stopDownloadSnapshotOrUrgency();
					}
				}
				break;
			default:
				break;
		}
		return false;
	}

	// 注册消息与事件监听
	private void initListener() {
		// Registrations here must match the cases in msgArrival; a tag left out here never reaches
		// its case.
		DeviceConnectUtils.resetFirstListener();
		devMgr.register(262149, this);
		devMgr.register(264193, this);
		devMgr.register(264451, this);
		devMgr.register(265218, this);
		devMgr.register(265473, this);
		devMgr.register(262657, this);
		devMgr.register(265480, this);
		devMgr.register(265490, this);
		devMgr.register(264705, this);
		devMgr.register(17825817, this);
		devMgr.register(143395, this);
		devnetMgr.register(2228227, this);
		// This listener feeds onCameraWifiConnected, onCameraWifiDisconnected and
		// onInternetConnected below.
		netMgr.registerNetworkSwitchListener(this);
		
		configMgr.register(393473, this);
		resMgr.register(265479, this);

		devMgr.register(327945, this);
		devMgr.register(327952, this);
		devMgr.register(17825824, this);
		devMgr.register(17825829, this);
		devMgr.register(143431, this);
		devMgr.register(143397, this);
		devMgr.register(143432, this);
		// Tied to the view lifecycle owner, so the observer stops when the view is destroyed, not
		// the fragment.
		LiveEventBusUtils.observeEvent(getViewLifecycleOwner(), "device_state_report", StateReport.class, stateReport -> {
			if (stateReport != null) {
				refreshDeviceData();
			}
		});

		globalViewModel = ViewModelUtils.getGlobalViewModel();
		if(globalViewModel != null) {
			globalViewModel.wareActivityLiveData.observe(getViewLifecycleOwner(), devices -> refreshDeviceData());
		}

		// Observed with the fragment itself as owner, unlike the view-lifecycle observers around
		// it. The payload is cast to Device without a check.
		LiveEventBusUtils.observe(this, "bluetooth_app_guide", obj -> {
			Intent modifyWifi = new Intent(getActivity(), BleAuthorizedActivity.class);
			Device dev = (Device) obj;
			modifyWifi.putExtra("ble_mac", dev.bleMac);
			modifyWifi.putExtra("ble_guide", dev.guide);
			modifyWifi.putExtra("ble_name", dev.bleName);
			startActivity(modifyWifi);
		});
		// 监听 Hicar 连接状态
		final Context context = getContext();
		// The HiCar observers are only set up on EMUI, with a context and a global view model
		// present.
		if (context != null && OSUtils.isEMUI()) {
			if (globalViewModel != null) {
				globalViewModel.hicarConnected.observe(getViewLifecycleOwner(), hicarConnected -> {
					// Only a false value acts: the current connected device is marked disconnected
					// if it was connected through HiCar, then the list refreshes.
					if (hicarConnected != null && !hicarConnected) {
						Device device = AppLib.getInstance().devMgr.getCurConnectDev();
						if (device != null && device.isConnectByHicar()) {
							device.setConnected(false);
						}
						refreshDeviceData();
					}
				});
				// The SDK callbacks only post into hicarConnected; the observer above reacts to
				// those values on the main thread.
				LifeCycleMonitorManager.LifeCycleMonitorCallback cb = new LifeCycleMonitorManager.LifeCycleMonitorCallback() {
					@Override
					public void onHicarStart(Intent intent) {
						VLog.d(HicarUtils.TAG_HICAR_CONNECT, "检测到 Hicar 连接");
						globalViewModel.hicarConnected.postValue(true);
					}

					@Override
					public void onHicarStop(Intent intent) {
						VLog.d(HicarUtils.TAG_HICAR_CONNECT, "检测到 Hicar 断开");
						globalViewModel.hicarConnected.postValue(false);
					}
				};
				// Paired with unregisterLifeCycleListener in destroyResource.
				LifeCycleMonitorManager.getInstance().registerLifeCycleListener(cb, context, null);
			}
		}
	}

	/**
	 * 添加设备
	 */
	public void addDevice() {
		// In the custom build, connect permissions are requested first and the login check runs
		// only inside the permission callback.
		if(GlobalConfig.isBeltetixCustom()) {
			final FragmentActivity activity = getActivity();
			if (activity == null) return;
			// 添加设备之前先请求连接设备所需的权限
			PermissionUtils.requestConnectDevicePermissionPre(activity, () -> {
				// The login check applies only when the user is logged out and not in the abroad
				// timezone; otherwise the flow goes straight to series selection.
				if (!AppLib.getInstance().userMgr.isLogon() && !GlobalConfig.IS_ABROAD_TIMEZONE) {
					ServerUiUtils.checkLogonAndDoSomething(hostActivity, new ServerUiUtils.OnLogonCallback() {
						@Override
						public void onLogon(boolean isLogon) {
							// Routing happens only when the callback reports isLogon false.
							if (isLogon) return;
							//未登录直接进入添加设备
							DeviceKtIntents.routeToChooseDeviceSeries(hostActivity);
						}
					}, true);
				} else {
					DeviceKtIntents.routeToChooseDeviceSeries(hostActivity);
				}
				// The permission callback must return a value, and null serves as that return.
				return null;
			});
		} else {
			// 判断定位服务是否已经打开
			if(PermissionUtils.checkLocServiceEnable(getContext())) {
				// 进入添加新设备流程
				Intent i = new Intent(hostActivity, CameraGuideActivity.class);
				// Series 7 is passed as the guide device series for the non-Beltetix build.
				i.putExtra("guide_device_series", 7);
				startActivity(i);
			}
		}
	}

	/**
	 * Delete path for a deletion that arrives by message rather than from the user's confirm
	 * dialog; it ends with the same sub-unlink prompt as performDelete.
	 */
	private void onDeviceDeletedFromMessage(Device device) {
		doDelete(device);
		refreshDeviceData();
		XPopupUtils.showSubUnlinkConfirmIfNeeded(hostActivity, device);
	}

	/**
	 * 确定删除该设备
	 *
	 * @param device 要被删除的设备
	 */
	protected void deleteDevice(OnDeleteDeviceListener listener, Device device) {
		// A null device returns without a dialog, and the listener gets neither onDelete nor
		// onCancel.
		if (device == null) {
			VLog.v(TAG, "delete device is null");
			return;
		}
		XPopupCommonUtils.showConfirm(hostActivity,
				getStrings(R.string.delete_device_dialog_title),
				"",
				getStrings(R.string.delete_confirm_text),
				getStrings(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
				() -> {
					// As in the 265480 message case, a connected device is disconnected on a
					// background task before the delete runs.
					if (device.isConnected) {
						AsyncUtils.execute(() -> {
							devMgr.deviceDisconnected(device);
							return device;
						}, device1 -> performDelete(device, listener));
					} else {
						performDelete(device, listener);
					}
					return null;
				},
				() -> {
						// Cancel only notifies the listener; nothing is changed.
						if (listener != null) {
							listener.onCancel();
						}
						return null;
					}
		);
	}
	
	/**
	 * Hands the track record write to the thread pool so the database work stays off the caller's
	 * thread.
	 */
	private void updateDeleteTrack(Device device, boolean isDelete) {
		VThreadPool.start(new UpdateDeleteTrackRunnable("record_delete_track", device, isDelete));
	}

	/**
	 * Caller callback for the confirm dialog in deleteDevice: onDelete runs after the local
	 * delete, onCancel when the user declines.
	 */
	protected interface OnDeleteDeviceListener {
		void onDelete();
		void onCancel();
	}

	/**
	 * The listener is told before the sub-unlink prompt is shown.
	 */
	private void performDelete(Device device, OnDeleteDeviceListener listener) {
		doDelete(device);
		if (listener != null) {
			listener.onDelete();
		}
		XPopupUtils.showSubUnlinkConfirmIfNeeded(hostActivity, device);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered as a lifecycle observer so it follows the view lifecycle on its own.
		wifiConnectionTips = new DeviceWifiConnectionTips(this);
		getViewLifecycleOwner().getLifecycle().addObserver(wifiConnectionTips);
	}

	@Override
	public void tabFragmentAppear(boolean isTabChange) {
		if (wifiConnectionTips != null) {
			wifiConnectionTips.setTabVisible(isTabChange);
		}
	}

	/**
	 * Does the local delete in order: the BLE connection, the list entry, the saved WiFi config,
	 * the manager record, the repair data and the cache. Associated devices are handled the same
	 * way. Then it starts the remote unbind in the background and updates the UI state.
	 */
	private void doDelete( Device device) {
		BluetoothBleMgr.getInstance().removeDeviceConnection(device.bleMac);
		
		// Removal is by Device equality, so an equal but distinct instance in the list is also
		// removed.
		if (!CollectionUtils.isNullOrEmpty(deviceList) && deviceList.contains(device)) {
			deviceList.remove(device);
		}
		// The WiFi config is looked up by the device's BSSID before removal.
		netMgr.removeWifiConfigByNetworkId(netMgr.getWifiNetworkIdByBssid(device.bssid));
		//删除本地设备值缓存
		devMgr.deleteDevice(device);
		//删除本地缓存的设备修复数据
		AppLib.getInstance().repairMgr.deleteByUuid(device);
		//删除服务器的关联
		Set<Device> delDevSet = new HashSet<>();
		// A HashSet, so associated devices equal to one already added are sent only once in the
		// remote unbind.
		delDevSet.add(device);
		// 清除设备缓存
		clearCache(device);

		if (device.isAssociated()) {
			// With hardware association, rear devices are found by suffix: a device with bssid
			// "AA" looks up "AA_ddp_rear" by BSSID, and ssid "cam" looks up "cam_ddp_rear" by
			// SSID.
			if (device.isAssociateByHard()) {
				// 硬件关联时，bssid或ssid后加了_ddp_rear的设备需要一起删除
				Device associateDev = devMgr.getDevByBSSID(device.bssid + "_ddp_rear");
				if (associateDev != null) {
					devMgr.deleteDevice(associateDev);
					clearCache(associateDev);
				}
				Device rearDev = devMgr.getDevBySSID(device.ssid + "_ddp_rear");
				if (rearDev != null) {
					devMgr.deleteDevice(rearDev);
					clearCache(rearDev);
				}

				// Of the two rear lookups, only the SSID match is added to the set sent for remote
				// unbinding.
				if (rearDev != null) {
					delDevSet.add(rearDev);
				}
			}

			// 将关联的设备全部删除
			for (Device associateDevice : device.getAssociationDevList()) {
				// Each associated device is removed locally, added to the remote set and has its
				// cache cleared.
				devMgr.deleteDevice(associateDevice);
				delDevSet.add(associateDevice);
				clearCache(associateDevice);
			}
		}
		AppLib.getInstance().updateMgr.forceRefreshUpdateInfo();
		// The remote unbind runs on a pool thread after all local deletes, so the set is complete
		// when it is sent.
		VThreadPool.start(new VRunnable("unbind_camera_to_user") {
			@Override
			public void vrun() {
				deleteRemoteDev(device, delDevSet);
			}
		});

		// 更新领取制品的UI
		if(globalViewModel != null) {
			globalViewModel.piStoreModuleLiveData.postValue(true);
			// 通知制品列表删除该设备的活动信息
			if(device.getWareActivityRule() != null) {
				// The device's activity rule is deleted before the filtered list is posted, so
				// observers get the list without it.
				device.getWareActivityRule().deleteActivityRule();
				List<Device> list = devMgr.getFilterPostDeviceList();
				globalViewModel.wareActivityLiveData.postValue(list);
			}
		}
		// The track thumbnail stays visible only if a remaining device supports GPS; the list is
		// read after the manager deletes above.
		if (getActivity() instanceof BaseMainActivity) {
			List<Device> devices = new ArrayList<>();
			devices.addAll(AppLib.getInstance().devMgr.getDevs());
			boolean isHaveGps = false;
			for (Device d : devices) {
				if (d.isSupportGps) {
					isHaveGps = true;
					break;
				}
			}
			ViewUtils.fillVisibleOrGone(isHaveGps, ((BaseMainActivity)getActivity()).trackThumbHandler);
		}
		if (currentDevice != null && currentDevice.equals(device)) {
			currentDevice = null;
		}
	}
	
	/**
	 * HiCar devices, and the custom build, skip the internet check. Otherwise, without internet,
	 * an internet connect task runs and the unbind happens from its callbacks.
	 */
	private void deleteRemoteDev(Device device, final Set<Device> delDevSet) {
		if (!VerConstant.isHiCarDevice(device)) {
			boolean hasNet = NetworkUtils.isInternetConnected();
			if (hasNet || GlobalConfig.isYoumeraCustom()) {
				doDeleteRemoteDev(delDevSet);
			} else {
				netMgr.startInternetConnectTask(new NetworkConnectListener() {
					@Override
					public boolean onPreConn(boolean curInternetConnected, boolean isChangeForce) {
						// Read before either branch, so the text is ready when the waiting dialog
						// is posted.
						final String strings = getStrings(R.string.comm_con_wait_internet_switch);
						// When internet is already up, the unbind runs here, and the returned true
						// is passed back to the connect task.
						if (curInternetConnected) {
							doDeleteRemoteDev(delDevSet);
						} else {
							post(new Runnable() {
								@Override
								public void run() {
									VDialog.dismissAll();
									WaitingDialog dialog = WaitingDialog.createGeneralDialog(hostActivity, strings);
									// Any open dialogs are dismissed first, so this waiting dialog
									// is the only one shown.
									dialog.show(30);
								}
							});
						}
						return curInternetConnected;
					}

					@Override
					public boolean onConnecting() {
						return false;
					}

					@Override
					public void onConnectResult(boolean connectSuccess, boolean isForceChange) {
						post(new Runnable() {
							@Override
							public void run() {
								if (!connectSuccess) {
									WaitingDialog.dismissGeneralDialog();
									VToast.makeShort(R.string.svr_network_err);
								} else {
									VDialog.dismissAll();
								}
							}
						});
						// Runs whatever the connect result, after the UI feedback has been posted.
						doDeleteRemoteDev(delDevSet);
					}

					@Override
					public void onException(int errorCode) {

					}
				});
			}
		} else {
			doDeleteRemoteDev(delDevSet);
		}
	}
	
	/**
	 * Clears every local trace keyed by the device: time and guide flags, connect errors, the
	 * system WiFi marker, the track delete record, headline flags, the IPS file and the per-device
	 * boolean and int params listed below.
	 */
	private void clearCache(Device device) {
		clearReferenceTime(device);
		clearConnectError(device);
		clearSystemConnectDevice(device);
		updateDeleteTrack(device, true);
		DeviceConnectUtils.errorClean(device);
		clearHeadlineData(device);
		deleteIpsFile(device);
		// 删除对应设备的全部提示与开关标记
		VParams.removeDeviceBooleanParams(device.devUuid,
				"device_never_show_change_pwd",
				"device_never_show_new_version",
				"device_never_show_disconnect",
				"device_pause_record",
				"device_live_quality_tips",
				"device_never_show_auto_down_snap",
				"device_never_show_auto_down_urgent",
				"device_never_show_g_sensor",
				"device_down_stop_rec",
				"device_local_net_stop_rec",
				"device_local_net_stop_rec_never_remind",
				"device_playback_stop_rec",
				"device_never_show_ai_radar_sensitivity",
				"device_has_new_urgent",
				"device_never_show_panorama_share_tips",
				"ai_leave_detect_guide_shown",   //避免沿用错误的状态
				"ai_sentry_mode_guide_shown");  //避免沿用错误的状态
		VParams.removeDeviceIntParams(device.devUuid, "device_never_show_change_test_4g");
	}
	
	private void clearReferenceTime(Device device) {
		// Keys are built from the device UUID, e.g. devUuid "u1" gives "u1_tagint", set to 0.
		VParams.putParam(String.format("%s_tagint", device.devUuid), 0);
		VParams.putParam(String.format("%s_tagboolean", PlaybackGuideHandler.guideFlag + device.devUuid), false);
		VParams.putParam(String.format("hicar_add_device_guide%s_tagboolean", device.devUuid), false);
	}
	
	// 清除系统WiFi连接设备的缓存标记
	private void clearSystemConnectDevice(Device device) {
		// Keyed by BSSID, not UUID, unlike the other flags.
		VParams.putParam(String.format("try_system_wifi_connect_device%s_tagboolean", device.bssid), false);
	}

	private void clearConnectError(Device device) {
		DeviceConnectUtils.errorClean(device);
	}
	private void clearHeadlineData(Device device) {
		// Resets the install-guideline flags to true and the close flag to false for this UUID.
		VParams.putParam(String.format("device_install_guideline%s_tagboolean", device.devUuid), true);
		VParams.putParam(String.format("device_install_front_guideline%s_tagboolean", device.devUuid), true);
		VParams.putParam(String.format("device_install_rear_guideline%s_tagboolean", device.devUuid), true);
		VParams.putParam(String.format("device_guideline_close%s_tagboolean", device.devUuid), false);
	}

	// 在后台删除设备对应的 IPS 数据文件
	private void deleteIpsFile(Device device) {
		// Starts its own thread; the file is deleted only if it exists, so a missing file is not
		// an error.
		new VRunnable("deleteIpsFile") {
			@Override
			public void vrun() {
				// The BSSID is passed through forceTrimFileName before being used in the file
				// name, the same as for the track cache path below.
				String path = StorageMgr.IPS_DATA_FILE + FileUtils.forceTrimFileName(device.bssid) + ".txt";
				if (new File(path).exists()) {
					FileUtils.deleteFile(path);
				}
			}
		}.start();
	}

	/**
	 * 删除远端设备绑定关系
	 *
	 * @param delDevSet 要删除的设备集合
	 */
	private void doDeleteRemoteDev( final Set<Device> delDevSet) {
		// Guards against main-thread calls, such as a callback run on that thread, by
		// re-dispatching to a new thread and returning at once.
		if (SystemUtils.isInMainThread()) {
			new VRunnable("doDeleteRemoteDev") {
				@Override
				public void vrun() {
					doDeleteRemoteDev(delDevSet);
				}
			}.start();
			return;
		}
		AppLib.getInstance().devnetMgr.clouddevDao.deleteDevices(true,delDevSet);
	}

	// 注销监听并释放离线地图资源
	private void destroyResource() {
		// Called from onDestroy. unRegister(this) on each manager drops every tag this fragment
		// registered.
		deviceList.clear();
		devMgr.unRegister(this);
		devnetMgr.unRegister(this);
		configMgr.unRegister(this);
		configMgr.unRegister(393473, this);
		netMgr.unRegisterNetworkSwitchListener(this);
		resMgr.unRegister(this);
		// The map and its listener are released together so a new download builds both again.
		if (mOfflineMap != null) {
			mOfflineMap.destroy();
			mOfflineMap = null;
			offlineMapListener = null;
		}
		if (OSUtils.isEMUI()) {
			try {
				// IllegalArgumentException is caught here, which keeps destroy going if the
				// unregister call throws it.
				LifeCycleMonitorManager.getInstance().unregisterLifeCycleListener(getContext());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCameraWifiConnected(Device curDevice) {
		VLog.v(TAG, "onCameraWifiConnected");
		// The tip check is scheduled on the UI thread because the callback may arrive on another
		// thread.
		runOnUi(() -> {
			if (wifiConnectionTips != null) {
				wifiConnectionTips.scheduleCheck();
			}
		});
	}
	
	@Override
	public void onCameraWifiDisconnected(boolean disConnectBySwitchLocalProvice) {
		VLog.v(TAG, "onCameraWifiDisconnected");
		// The connected flag is cleared before the refresh is posted, so the refresh sees the
		// disconnected state.
		if (AppLib.getInstance().devMgr != null && AppLib.getInstance().devMgr.getCurConnectDev() != null) {
			AppLib.getInstance().devMgr.getCurConnectDev().isConnected = false;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				refreshDeviceData();
			}
		});
	}
	
	@Override
	public void onInternetConnected(WifiHandler wifiHandler) {
		// Reads netMgr's own wifiHandler rather than the argument, and downloads only when WiFi
		// has internet.
		if (netMgr.wifiHandler.isConnectedWifi2Intenet()) {
			downloadOfflineMap();
		}
	}
	
	private void downloadOfflineMap() {
		runOnUi(new Runnable() {

			@Override
			public void run() {
				// A stored city id of 0 means nothing is pending; any other id is started and then
				// reset to 0, so a request runs once. For example, a stored 5 gives start(5), then
				// 0 is stored.
				int cityId = (int) VParams.getParam("not_download_offline_map_tagint", 0);
				if (cityId != 0) {
					VLog.v(TAG, "check internet switch wifi, download offline map");
					// Init and importOfflineData run only when the map is first created; later
					// requests call start on the same instance.
					if (mOfflineMap == null) {
						mOfflineMap = new MKOfflineMap();
						offlineMapListener = new OfflineMapListener();
						mOfflineMap.init(offlineMapListener);
						mOfflineMap.importOfflineData();
					}
					mOfflineMap.start(cityId);
					VParams.putParam("not_download_offline_map_tagint", 0);
				}
			}
		});

	}
	/**
	 * Empty listener, passed to MKOfflineMap.init.
	 */
	private static class OfflineMapListener implements MKOfflineMapListener {
		@Override
		public void onGetOfflineMapState(int type, int state) {
		}
	}
	/**
	 * 刷新设备界面
	 */
	protected abstract void refreshDeviceData();

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		VLog.d(TAG, "---------------onCreateView-----------------");
		super.onCreateView(inflater, container, savedInstanceState);
		hostActivity = activity;
		// 创建View
		View contentView = createContentView(inflater, container);
		initData();
		initListener();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, since messages handled while paused may have changed the
		// devices.
		refreshDeviceData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyResource();
	}

	@Override
	public String getTitle() {
		return null;
	}
	
	/**
	 * Adds or updates the track delete record for a BSSID: a new record also stores the sport,
	 * local track and cache track paths, while an existing one only gets the flag and time.
	 */
	private static class UpdateDeleteTrackRunnable extends VRunnable {
		private Device device;
		private boolean isDelete;

		UpdateDeleteTrackRunnable(String name, Device device, boolean isDelete) {
			super(name);
			this.device = device;
			this.isDelete = isDelete;
		}

		@Override
		public void vrun() {
			try {
				TrackDeleteInfo trackDeleteInfo = AppLib.getInstance().trackDeleteMgr.queryTrackDeleteByBsid(device.bssid);
				if (trackDeleteInfo == null) {
					trackDeleteInfo = new TrackDeleteInfo();
					trackDeleteInfo.setBssid(device.bssid);
					trackDeleteInfo.setDelete(isDelete);
					trackDeleteInfo.setDeleteTime(System.currentTimeMillis());
					trackDeleteInfo.setLocalSportDirPath(StorageMgr.getExtTrackSportDir());
					trackDeleteInfo.setLocalTrackDirPath(StorageMgr.getTrunkPath(device, 2));
					trackDeleteInfo.setCacheTrackDirPath(StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid));
					AppLib.getInstance().trackDeleteMgr.saveTrackDelete(trackDeleteInfo);
				} else {
					trackDeleteInfo.setDelete(isDelete);
					trackDeleteInfo.setDeleteTime(System.currentTimeMillis());
					AppLib.getInstance().trackDeleteMgr.updateTrackDelete(trackDeleteInfo);
				}
			} catch (Exception e) {
				// Any exception is caught and printed, so a failed record write does not break the
				// pool thread.
				e.printStackTrace();
			}
		}
	}

}
