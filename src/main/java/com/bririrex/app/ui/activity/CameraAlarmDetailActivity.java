/*
 * Shows one camera alarm. readAlarm fills the shared fields pictureUrl, alarmTime, address,
 * nearbyAddress and alarmLatLng from whichever message the intent carries. onCreate then builds
 * the title, picture, map and address from those fields. The map gets a marker only when a valid
 * position was read, and when the message has no address, one is looked up from the position on a
 * background thread. The map adapter follows the activity's resume, pause and destroy.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.push.model.VPushMsg;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceCameraCrashMsgDetail;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.CameraAlarmDetailLayoutBinding;

import org.json.JSONObject;

import java.io.File;

/**
 * 摄像头报警（碰撞）详情：推送消息（extra_vPushMsg，extend 里带 url、latitude、longitude、address）或消息中心的
 * 消息（extra_UserMsg，detail 为 DeviceCameraCrashMsgDetail）。显示报警图片、地点和地图，图片可保存到相册。
 */
public class CameraAlarmDetailActivity extends AbsActionbarActivity {
    private static final String TAG = "CameraAlarmDetailActivity";

    private CameraAlarmDetailLayoutBinding binding;
    private AbsMapAdapter mapAdapter;
    private String pictureUrl;
    private String address;
    private String nearbyAddress;
    /**
     * Alarm time; 0 or less keeps the default title. It also appears in the saved picture's file
     * name.
     */
    private long alarmTime;
    /**
     * Null when the message had no valid coordinates, which hides the map and skips the address
     * lookup.
     */
    private VLatLng alarmLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraAlarmDetailLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.camera_alarm_msg_theme);
        // Without a readable message there is nothing to show, so the screen closes.
        if (!readAlarm(getIntent().getExtras())) {
            VLog.e(TAG, "no alarm message in intent");
            finish();
            return;
        }
        if (alarmTime > 0) {
            setTitle(getString(R.string.camera_alarm_time_tip) + TimeUtils.formatFull(alarmTime, true));
        }
        if (StringUtils.isEmpty(pictureUrl)) {
            binding.remotePictureLy.setVisibility(View.GONE);
        } else {
            binding.remotePictureIv.setImageUrl(pictureUrl);
        }
        // The click hands savePicture to PermissionUtils.requestStoragePermission as the callback
        // for storage permission.
        binding.remoteDownloadPictureTv.setOnClickListener(v ->
                PermissionUtils.requestStoragePermission(this, () -> {
                    savePicture();
                    return null;
                }));
        initMap();
        showAddress();
    }

    /** 两种消息取出同样的几项：图片地址、时间、经纬度和（已查过的）地址 */
    private boolean readAlarm(Bundle extras) {
        if (extras == null) {
            return false;
        }
        // Both keys are read, but a push message wins when both are present.
        Object pushMsg = extras.getSerializable("extra_vPushMsg");
        Object userMsg = extras.getSerializable("extra_UserMsg");
        try {
            if (pushMsg instanceof VPushMsg) {
                VPushMsg msg = (VPushMsg) pushMsg;
                // Uses the already parsed extend object when there is one, otherwise parses the
                // extend string. A parse failure lands in the catch and the method returns false.
                JSONObject obj = msg.extentObj instanceof JSONObject ? (JSONObject) msg.extentObj
                        : new JSONObject(msg.extend);
                pictureUrl = obj.optString("url");
                // A missing time falls back to the message's creation time.
                alarmTime = obj.optLong("time", msg.msgCreatTime);
                // isNull covers both a missing key and a JSON null, so neither becomes address
                // text.
                address = obj.isNull("address") ? null : obj.optString("address");
                nearbyAddress = obj.isNull("addrNeBy") ? null : obj.optString("addrNeBy");
                // Missing coordinates become 0, and setLatLng leaves the validity decision to
                // GpsUtils.isValid.
                setLatLng(obj.optDouble("latitude", 0), obj.optDouble("longitude", 0));
                return true;
            }
            if (userMsg instanceof UserMsg) {
                UserMsg msg = (UserMsg) userMsg;
                DeviceCameraCrashMsgDetail detail = GsonUtils.fromJson(msg.getDetail(), DeviceCameraCrashMsgDetail.class);
                if (detail == null) {
                    return false;
                }
                // Prefers the HD front picture and falls back to the thumbnail when the HD url is
                // empty.
                pictureUrl = StringUtils.isEmpty(detail.frontHdUrl) ? detail.frontThumbUrl : detail.frontHdUrl;
                alarmTime = detail.crashTime;
                // This message type gives no nearby address, so nearbyAddress stays null.
                address = msg.getAddress();
                setLatLng(detail.latitude, detail.longitude);
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    private void setLatLng(double latitude, double longitude) {
        // Invalid coordinates leave alarmLatLng null, which later hides the map and shows the
        // location-not-found text.
        alarmLatLng = GpsUtils.isValid(latitude, longitude) ? new VLatLng(latitude, longitude, 0) : null;
    }

    private void initMap() {
        mapAdapter = binding.mapViewLay.getAdapter();
        // With no position, or no adapter from the map view, the map is hidden and the locate
        // button is left unwired.
        if (alarmLatLng == null || mapAdapter == null) {
            binding.mapContainerLy.setVisibility(View.GONE);
            return;
        }
        // The marker is added and the map centred inside the callback passed to initData.
        mapAdapter.initData(() -> {
            OptionMarker option = new OptionMarker();
            option.iconDrawable(R.drawable.map_icon_mycar);
            option.position(alarmLatLng);
            mapAdapter.addOption(option);
            mapAdapter.animateMapStatus(alarmLatLng, 300, false);
        });
        // The locate button re-centres on the alarm position, passing true where the first
        // centring passed false.
        binding.remoteLocationModeBtn.setOnClickListener(v -> mapAdapter.animateMapStatus(alarmLatLng, 300, true));
    }

    /** 消息里没有地址时按经纬度查询 */
    private void showAddress() {
        if (!StringUtils.isEmpty(address)) {
            binding.remoteDetailAddressTv.setText(address);
            binding.remoteNearbyAddressTv.setText(nearbyAddress);
            binding.remoteNearbyAddressTv.setVisibility(StringUtils.isEmpty(nearbyAddress) ? View.GONE : View.VISIBLE);
            return;
        }
        if (alarmLatLng == null) {
            binding.remoteDetailAddressTv.setText(R.string.camera_alarm_location_not_found);
            binding.remoteNearbyAddressTv.setVisibility(View.GONE);
            return;
        }
        // The reverse lookup runs off the UI thread, and its result is applied only if the
        // activity still exists.
        AsyncUtils.runOnBg(() -> {
            VLocationInfo info = GpsUtils.transLocation(alarmLatLng);
            AsyncUtils.runOnUiThread(() -> {
                if (isDestroy()) {
                    return;
                }
                if (info == null || StringUtils.isEmpty(info.address)) {
                    binding.remoteDetailAddressTv.setText(R.string.camera_alarm_location_not_found);
                    binding.remoteNearbyAddressTv.setVisibility(View.GONE);
                } else {
                    // A looked-up address gets the location prefix, while an address taken from
                    // the message is shown as is.
                    binding.remoteDetailAddressTv.setText(getString(R.string.camera_alarm_location_tip) + info.address);
                    binding.remoteNearbyAddressTv.setText(info.poi);
                    binding.remoteNearbyAddressTv.setVisibility(StringUtils.isEmpty(info.poi) ? View.GONE : View.VISIBLE);
                }
            });
        });
    }

    /** 把已显示的报警图片写入临时文件再复制到相册 */
    private void savePicture() {
        Drawable drawable = binding.remotePictureIv.getDrawable();
        // Only a bitmap already shown in the view can be saved; before the image loads there is
        // nothing to write.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            VToast.makeLong(R.string.comm_msg_save_failed);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The file name uses alarmTime, so saving the same alarm again reuses the same temp path.
        String path = FilePathUtils.getTemp() + "camera_alarm_" + alarmTime + ".jpg";
        AsyncUtils.runOnBg(() -> {
            // Success needs both the temp file write and the copy to DCIM; && skips the copy when
            // the write failed.
            boolean saved = ImgUtils.saveBitmapToFile(bitmap, path) && FileCompatUtils.copyMediaToDCIM(new File(path)) != null;
            AsyncUtils.runOnUiThread(() -> VToast.makeLong(saved ? R.string.comm_msg_save_success : R.string.comm_msg_save_failed));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapAdapter != null) {
            mapAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapAdapter != null) {
            mapAdapter.onDestroy();
        }
    }
}
