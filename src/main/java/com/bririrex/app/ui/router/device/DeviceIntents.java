/*
 * Device navigation: each route checks the device connection, login or network state through
 * helper utilities, then builds an Intent that carries the device's DEV_UUID and BSSID and opens a
 * camera, settings, album, track or guide screen. Several routes put the launch inside a callback
 * from DeviceConnectUtils.connAndCallback or ServerUiUtils, so the Intent is built only when that
 * helper calls back. Routes that need data first, such as the latest story or the playback files,
 * load it on an RxJava io thread and start the activity on the main thread. The track screens
 * share the "launch_track_detail" key for their TrackDetailNewBean.
 */
package com.bririrex.app.ui.router.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.activity.DeviceSetting4gActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.DeviceSettingSelectActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.RepairActivity;
import com.bririrex.app.ui.device.album.activity.DeviceAlbumListActivity;
import com.bririrex.app.ui.device.guide.UsageGuideActivity;
import com.bririrex.app.ui.device.track.share.TrackPlayLandActivity;
import com.bririrex.app.ui.device.track.share.TrackPlayShareActivity;
import com.bririrex.app.ui.feedback.CommonQuestionActivity;
import com.bririrex.app.ui.router.CommonExtras;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.QuickClickUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设备路由页
 */
public class DeviceIntents {
    /**
     * 相机实时预览
     */
    public static void routeToCameraLive(Context context, Device device) {
        // Returns early, with no message shown here, when the device fails the networked child
        // connection check.
        if (!DeviceConnectUtils.isNetworkingChildConnected(device)) {
            return;
        }
        Intent intent = new Intent(context, CameraLiveActivity.class);
        // Uses the ids of networkingMainDevice() rather than the passed device, so the live view
        // opens for that main device.
        intent.putExtra(DeviceExtras.DEV_UUID, device.networkingMainDevice().devUuid);
        intent.putExtra(DeviceExtras.BSSID, device.networkingMainDevice().bssid);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void routeToCameraSetting(Context context, Device device) {
        // The default overload allows the selection screen whenever the device supports it.
        routeToCameraSetting(context, device, true);
    }

    public static void routeToCameraSetting(Context context, Device device, boolean isShowSelect) {
        if (!DeviceConnectUtils.isNetworkingChildConnected(device)) {
            return;
        }
        // For example, a device with isDeviceSettingSelect() true and isShowSelect true goes to
        // the selection screen without connecting. Any other combination connects first and then
        // opens the settings screen directly.
        if (device.isDeviceSettingSelect() && isShowSelect) {
            Intent intent = new Intent(context, DeviceSettingSelectActivity.class);
            intent.putExtra(DeviceExtras.DEV_UUID, device.devUuid);
            intent.putExtra(DeviceExtras.BSSID, device.bssid);
            context.startActivity(intent);
        } else {
            DeviceConnectUtils.connAndCallback(device, obj -> {
                // isConnected is read inside the callback, after the connect attempt, so the toast
                // shows when that attempt leaves the device unconnected.
                if (device.isConnected) {
                    Intent intent = new Intent(context, DeviceSettingNewActivity.class);
                    intent.putExtra(DeviceExtras.DEV_UUID, device.devUuid);
                    intent.putExtra(DeviceExtras.BSSID, device.bssid);
                    context.startActivity(intent);
                } else {
                    VToast.makeLong(R.string.comm_other_decice_not_connected1);
                }
                return null;
            });
        }
    }


    public static void routeTrackList(Activity activity, Device device) {
        // The track list opens only when ServerUiUtils runs this callback.
        ServerUiUtils.checkLogonAndSwitchNetWork(activity, () -> {
            Intent intent = new Intent(activity, com.bririrex.app.ui.device.track.list.TrackListNewActivity.class);
            intent.putExtra(DeviceExtras.DEV_UUID, device.devUuid);
            intent.putExtra(DeviceExtras.BSSID, device.bssid);
            activity.startActivity(intent);
        });

    }

    public static void routeTrackDetailFirst(Context context) {
        ServerUiUtils.switchInternetConnect(context, () -> {
            // Observable.just(0) only triggers the chain. Its value is ignored and replaced by the
            // last story queried on the io thread.
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> AppLib.getInstance().storyMgr.queryLast())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(storyInfo -> {
                        // This map runs after observeOn, so startActivity is called on the main
                        // thread.
                        Intent intent = new Intent(context, com.bririrex.app.ui.device.track.detail.TrackDetailNewActivity.class);
                        intent.putExtra("launch_track_detail", storyInfo);
                        context.startActivity(intent);
                        return storyInfo;
                    }).subscribe();
        });
    }

    /**
     * Log tag for VLog in routeToImageAndVideo.
     */
    private static final String TAG = "DeviceIntents";

    public static void routeDeviceAlbumList(Context context, Device device) {
        if (!DeviceConnectUtils.isNetworkingChildConnected(device)) {
            return;
        }
        // Resolves the device that owns the album: first the networking main device, then its
        // parent if that device reports isAssociaChildSelf(). The album always opens for the
        // device left after both steps.
        if (device.isNetworking()) {
            device = device.networkingMainDevice();
        }
        if (device.isAssociaChildSelf()) {
            device = device.getParentDev();
        }

        // A click that arrives while QuickClickUtils reports it is not clickable is dropped. This
        // check runs after the device is resolved but before any connection starts.
        if (!QuickClickUtils.isClickable()) {
            return;
        }
        // The lambdas below cannot capture the reassigned parameter, so it is copied into an
        // effectively final local.
        Device finalDevice = device;
        DeviceConnectUtils.connAndCallback(finalDevice, obj -> {
            // The album opens only when no local-net stop-record popup is already showing and
            // showLocalNetStopRecIfNeeded returns false. Even then, showDownStopRec controls the
            // launch through its own callback.
            if (!XPopupUtils.isLocalNetStopRecPopupShowing() && !XPopupUtils.showLocalNetStopRecIfNeeded(context, finalDevice)) {
                XPopupUtils.showDownStopRec(context, finalDevice, () -> {
                    Intent intent = new Intent(context, DeviceAlbumListActivity.class);
                    intent.putExtra(DeviceExtras.DEV_UUID, finalDevice.devUuid);
                    intent.putExtra(DeviceExtras.BSSID, finalDevice.bssid);
                    context.startActivity(intent);
                    return null;
                });
            }
            return null;
        });

    }

    public static void routerDeviceRepair(Activity activity) {
        ServerUiUtils.checkLogonAndSwitchNetWork(activity, () -> {
            // An empty uuid is passed, so the repair screen gets a KEY_UUID that names no device.
            routeToRepair(activity, "");
        });

    }

    public static void routeToImageAndVideo(Context context, Device device) {
        DeviceConnectUtils.connAndCallback(device, obj -> {
            // The dialog is shown before the background work starts and is dismissed at both
            // main-thread exits below.
            WaitingDialog dialog = WaitingDialog.createGeneralDialog(context, context.getString(R.string.comm_waiting));
            dialog.show();
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> {
                        List<VBaseFile> videoList = new ArrayList<>();
                        List<?> playbackFiles = AppLib.getInstance().liveMgr.getDevVideoFiles(device);
                        // When no video files are listed for the device yet, the playback list is
                        // queried here on the io thread. The playback files are then read with
                        // index 0.
                        if (playbackFiles.size() <= 0) {
                            AppLib.getInstance().liveMgr.queryPlaybackList(device);
                        }
                        videoList.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(device, 0));
                        return videoList;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(videoList -> {
                        ArrayList<String> pathUrlList = new ArrayList<>();
                        // Copies the list so that later changes to trackMgr.gpxFileNames do not
                        // affect the loop below.
                        List<String> gpxFileNames = new ArrayList<>(AppLib.getInstance().trackMgr.gpxFileNames);
                        ArrayMap<String, VVideo> tripVideos = new ArrayMap<>();
                        // Each gpx name starts with a null video. The map is then passed to
                        // putToTripVideo along with each matching file.
                        for (String filename : gpxFileNames) {
                            tripVideos.put(filename, null);
                        }
                        VVideo tempVideo= null;
                        for (VBaseFile vBaseFile : videoList) {
                            // Only names accepted by PlaybackFileInfo.isSFile are considered, and
                            // the first such file in list order becomes the video to play.
                            if (PlaybackFileInfo.isSFile(vBaseFile.name)) {
                                if (tempVideo==null){
                                    tempVideo=(VVideo) vBaseFile;
                                }
                                AppLib.getInstance().localResMgr.putToTripVideo(tripVideos, (VVideo) vBaseFile);
                            }
                        }
                        VLog.v(TAG, "routeToImageAndVideo:"+tempVideo);
                        // 没有可播放的视频时不跳转
                        if (tempVideo == null) {
                            dialog.dismiss();
                            return videoList;
                        }
                        // Only that first video is passed on: one path in the path array and one
                        // file in the held list, and position 0 points at it.
                        pathUrlList.add(tempVideo.localUrl);
                        List<VBaseFile> baseFileList = new ArrayList<>();
                        baseFileList.add(tempVideo);

                        // AlbumPathHolder is a shared singleton. The file list and path array are
                        // set before startActivity so they are already in place when the new
                        // screen starts.
                        AlbumPathHolder.getInstance().setBaseFileList(baseFileList);


                        String[] picPathArray = pathUrlList.toArray(new String[0]);
                        Intent intent = new Intent(context, ImageAndVideoActivity.class);
                        AlbumPathHolder.getInstance().setAlbumPathArray(picPathArray);
                        intent.putExtra("play_back_list", true);
                        intent.putExtra("key_download_image_position", 0);
                        intent.putExtra("key_is_from_local_album", false);
                        // Falls back to empty strings when device is null.
                        intent.putExtra(DeviceExtras.BSSID, device != null ? device.bssid : "");
                        intent.putExtra(DeviceExtras.DEV_UUID, device != null ? device.devUuid : "");
                        context.startActivity(intent);
                        dialog.dismiss();
                        return videoList;
                    }).subscribe();
            return null;
        });
    }

    public static void routeToUsageGuide(Context context, String modeId, String title) {
        Intent intent = new Intent(context, UsageGuideActivity.class);
        intent.putExtra(DeviceExtras.MODEL, modeId);
        intent.putExtra(CommonExtras.KEY_TITLE, title);
        context.startActivity(intent);
    }


    public static void routeToCameraGuide(Context context, int deviceSeries) {
        Intent intent = new Intent(context, CameraGuideActivity.class);
        intent.putExtra(DeviceExtras.GUIDE_DEVICE_SERIES, deviceSeries);
        // Series 19 also sets guide_easy_mode to true. Every other series leaves that extra
        // absent.
        if (deviceSeries==19){
            intent.putExtra("guide_easy_mode",true);
        }
        context.startActivity(intent);
    }

    public static void routeToCameraStorageSetting(Context context, Device device) {
        DeviceConnectUtils.connAndCallback(device, obj -> {
            Intent intent = new Intent(context, DeviceSettingNewActivity.class);
            // Uses the ids from getCurOprDev(), while the resolution route below uses the passed
            // device's own ids.
            intent.putExtra(DeviceExtras.DEV_UUID, device.getCurOprDev().devUuid);
            intent.putExtra(DeviceExtras.BSSID, device.getCurOprDev().bssid);
            intent.putExtra("key_device_storage", true);
            context.startActivity(intent);
            return null;
        });
    }

    public static void routeToCameraSettingResolution(Context context, Device device) {
        DeviceConnectUtils.connAndCallback(device, obj -> {
            Intent intent = new Intent(context, DeviceSettingNewActivity.class);
            intent.putExtra(DeviceExtras.DEV_UUID, device.devUuid);
            intent.putExtra(DeviceExtras.BSSID, device.bssid);
            // This boolean extra marks the resolution launch, while the storage route sets
            // key_device_storage instead.
            intent.putExtra("key_record_resolution", true);
            context.startActivity(intent);
            return null;
        });
    }


    public static void routeToRepair(Context context, String uuid) {
        Intent intent = new Intent(context, RepairActivity.class);
        intent.putExtra(CommonExtras.KEY_UUID, uuid);
        context.startActivity(intent);
    }

    public static void routeToCommonQuestion(Context context, String modelId) {
        Intent intent = new Intent(context, CommonQuestionActivity.class);
        intent.putExtra(CommonExtras.KEY_DATA, modelId);
        context.startActivity(intent);
    }

    public static void routeToCamera4GSetting(Context context, String uuid, String bssid) {
        Intent intent = new Intent(context, DeviceSetting4gActivity.class);
        // These literal keys equal the values of DeviceExtras.DEV_UUID and BSSID, so the receiver
        // can read them with those constants.
        intent.putExtra("devUuid", uuid);
        intent.putExtra("bssid", bssid);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void routeTrackDetailNew(Context context, TrackDetailNewBean bean) {
        // Switches to an internet connection first, then passes the caller's bean through
        // unchanged.
        ServerUiUtils.switchInternetConnect(context, () -> {
            Intent intent = new Intent(context, com.bririrex.app.ui.device.track.detail.TrackDetailNewActivity.class);
            intent.putExtra("launch_track_detail", bean);
            context.startActivity(intent);
        });


    }

    /**
     * 实时骑行轨迹：轨迹详情页以实时模式打开，页面接收设备推送的骑行实时数据
     */
    public static void routeLiveTrackNew(Context context, Device device) {
        // The live data comes over the device connection, so there is no switch to the internet.
        if (!DeviceConnectUtils.isNetworkingChildConnected(device)) {
            return;
        }
        // Only the device and its ride mode (1 bicycle, 2 motorcycle) are known while riding.
        TrackDetailNewBean bean = new TrackDetailNewBean();
        // A new bean with only uuid and type set. Setting launch_live_track to true is what
        // separates this launch from routeTrackDetailNew, which passes a full bean without that
        // extra.
        bean.uuid = device.devUuid;
        bean.type = device.rideMode;
        Intent intent = new Intent(context, com.bririrex.app.ui.device.track.detail.TrackDetailNewActivity.class);
        intent.putExtra("launch_track_detail", bean);
        intent.putExtra("launch_live_track", true);
        context.startActivity(intent);
    }

    public static void routeTrackPlayLand(Context context, TrackDetailNewBean bean) {
        // Passes the bean under the same key the detail routes use, with no connection or network
        // check.
        Intent intent = new Intent(context, TrackPlayLandActivity.class);
        intent.putExtra("launch_track_detail", bean);
        context.startActivity(intent);
    }

    public static void routeTrackSharePreview(Context context, String path, TrackDetailNewBean detailBean, boolean firstShowDialog) {
        Intent intent = new Intent(context, TrackPlayShareActivity.class);
        // This route always sends launch_type 0.
        int type = 0;
        intent.putExtra("launch_type", type);
        intent.putExtra("launch_track_detail", detailBean);
        intent.putExtra("launch_snapshot_path", path);
        // firstShowDialog is passed through unchanged for the share screen to read.
        intent.putExtra("launch_first_show_dialog", firstShowDialog);
        context.startActivity(intent);
    }


}
