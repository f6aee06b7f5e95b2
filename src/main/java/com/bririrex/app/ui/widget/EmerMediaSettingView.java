/*
 * Shows switches for uploading front, inside and rear video and photos on emergency events, plus
 * an optional collision-upload switch, and keeps them in step with a Device's parameters.
 * updateView hides the rows and section titles the device does not support and sets each switch
 * from its parameter. A user toggle reaches onCheckedChanged, which maps the switch to a parameter
 * key and sends an "on" or "off" GeneralParam through the setting callback with this view's action
 * code. rollbackFromParams refills the switches with the listener muted, so restoring device
 * values does not send them back as changes.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * 紧急事件媒体上传设置布局
 */
public class EmerMediaSettingView extends AbstractDeviceSettingView implements
        CompoundButton.OnCheckedChangeListener {

    private SwitchButton sbFrontVideo;
    private SwitchButton sbInsideVideo;
    private SwitchButton sbRearVideo;
    private SwitchButton sbFrontPhoto;
    private SwitchButton sbInsidePhoto;
    private SwitchButton sbRearPhoto;
    /**
     * This switch may be absent from the layout; its listener is attached only when it is found.
     */
    private SwitchButton sbDrivingCollision;

    private View tvEmerTriggerSceneTitle;
    private View tvEmerVideoTitle;
    /**
     * Section titles; each may be absent from the layout, so updateView checks them for null.
     */
    private View tvEmerPhotoTitle;

    /**
     * 回滚设备数据时，防止再次触发监听方法。
     */
    private boolean suppressListener = false;

    public EmerMediaSettingView(@NonNull Context context, int actionCode) {
        super(context);
        // The action code is passed back with every parameter change sent from onCheckedChanged.
        setActionCode(actionCode);
    }

    public EmerMediaSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmerMediaSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_emer_media_setting;
    }

    @Override
    protected void initView() {
        sbFrontVideo = (SwitchButton) findViewById(R.id.sb_emer_front_video);
        sbInsideVideo = (SwitchButton) findViewById(R.id.sb_emer_inside_video);
        sbRearVideo = (SwitchButton) findViewById(R.id.sb_emer_rear_video);
        sbFrontPhoto = (SwitchButton) findViewById(R.id.sb_emer_front_photo);
        sbInsidePhoto = (SwitchButton) findViewById(R.id.sb_emer_inside_photo);
        sbRearPhoto = (SwitchButton) findViewById(R.id.sb_emer_rear_photo);

        tvEmerTriggerSceneTitle = findViewById(R.id.tv_emer_trigger_scene_title);
        tvEmerVideoTitle = findViewById(R.id.tv_emer_video_title);
        tvEmerPhotoTitle = findViewById(R.id.tv_emer_photo_title);

        sbFrontVideo.setOnCheckedChangeListener(this);
        sbInsideVideo.setOnCheckedChangeListener(this);
        sbRearVideo.setOnCheckedChangeListener(this);
        sbFrontPhoto.setOnCheckedChangeListener(this);
        sbInsidePhoto.setOnCheckedChangeListener(this);
        sbRearPhoto.setOnCheckedChangeListener(this);

        sbDrivingCollision = (SwitchButton) findViewById(R.id.sb_emer_driving_collision_upload);
        if (sbDrivingCollision != null) {
            sbDrivingCollision.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // True only while rollbackFromParams is refilling the switches, so changes made by code
        // are not sent to the device.
        if (suppressListener) {
            return;
        }

        DeviceSettingCallBack settingCallBack = getSettingCallBack();
        // Without a callback the toggle changes only the screen and nothing is sent.
        if (settingCallBack == null) {
            return;
        }

        // The key stays empty for a switch id not matched below, and such a toggle is ignored.
        String paramKey = "";
        int id = buttonView.getId();
        if (id == R.id.sb_emer_front_video) {
            paramKey = "emerFrontVideoUpload";
        } else if (id == R.id.sb_emer_inside_video) {
            paramKey = "emerInsideVideoUpload";
        } else if (id == R.id.sb_emer_rear_video) {
            paramKey = "emerRearVideoUpload";
        } else if (id == R.id.sb_emer_front_photo) {
            paramKey = "emerFrontPhotoUpload";
        } else if (id == R.id.sb_emer_inside_photo) {
            paramKey = "emerInsidePhotoUpload";
        } else if (id == R.id.sb_emer_rear_photo) {
            paramKey = "emerRearPhotoUpload";
        } else if (id == R.id.sb_emer_driving_collision_upload) {    // 碰撞事件
            paramKey = "drivingCollisionUpload";
        }
        if (paramKey.isEmpty()) {
            return;
        }

        GeneralParam param = new GeneralParam.Builder()
                .param(paramKey, isChecked ? "on" : "off")
                .build();

        // The last argument is 1 when the switch turns on and 2 when it turns off.
        settingCallBack.modifyDeviceParam(getActionCode(), param, isChecked ? 1 : 2);
    }

    /**
     * 回滚界面到设备参数中的值，不触发按钮监听器。
     */
    public void rollbackFromParams(Device device) {
        // The flag is raised around updateView so that switch changes made by fillChecked are
        // dropped by onCheckedChanged instead of being sent as user edits.
        suppressListener = true;
        updateView(device);
        suppressListener = false;
    }

    @Override
    public void updateView(@NonNull Device device) {
        // The superclass update runs first. Then each row is shown or hidden by support, and its
        // switch is set from the same parameter.
        super.updateView(device);
        DeviceParamInfo params = device.params;

        SettingUtils.fillSupportVisibleOrGone(params.emerfrontvideoupload,
                findViewById(R.id.fl_emer_front_video));
        SettingUtils.fillChecked(params.emerfrontvideoupload, sbFrontVideo);

        SettingUtils.fillSupportVisibleOrGone(params.emerinsidevideoupload,
                findViewById(R.id.fl_emer_inside_video));
        SettingUtils.fillChecked(params.emerinsidevideoupload, sbInsideVideo);

        SettingUtils.fillSupportVisibleOrGone(params.emerrearvideoupload,
                findViewById(R.id.fl_emer_rear_video));
        SettingUtils.fillChecked(params.emerrearvideoupload, sbRearVideo);

        SettingUtils.fillSupportVisibleOrGone(params.emerfrontphotoupload,
                findViewById(R.id.fl_emer_front_photo));
        SettingUtils.fillChecked(params.emerfrontphotoupload, sbFrontPhoto);

        SettingUtils.fillSupportVisibleOrGone(params.emerinsidephotoupload,
                findViewById(R.id.fl_emer_inside_photo));
        SettingUtils.fillChecked(params.emerinsidephotoupload, sbInsidePhoto);

        SettingUtils.fillSupportVisibleOrGone(params.emerrearphotoupload,
                findViewById(R.id.fl_emer_rear_photo));
        SettingUtils.fillChecked(params.emerrearphotoupload, sbRearPhoto);

        SettingUtils.fillSupportVisibleOrGone(params.drivingCollisionUpload,
                findViewById(R.id.fl_emer_driving_collision_upload));
        SettingUtils.fillChecked(params.drivingCollisionUpload, sbDrivingCollision);

        // The trigger-scene title shows only when collision upload is supported.
        if (tvEmerTriggerSceneTitle != null) {
            boolean visible = SettingUtils.isSupport(params.drivingCollisionUpload);
            tvEmerTriggerSceneTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // 重设TitleView可见性
        boolean emerVideoTitleVisible = SettingUtils.isSupport(params.emerfrontvideoupload)
                || SettingUtils.isSupport(params.emerinsidevideoupload)
                || SettingUtils.isSupport(params.emerrearvideoupload);
        // A section title stays visible if at least one of its three rows is supported; a device
        // supporting only inside video still shows the video title.
        if (tvEmerVideoTitle != null) {
            tvEmerVideoTitle.setVisibility(emerVideoTitleVisible ? View.VISIBLE : View.GONE);
        }

        boolean emerPhotoTitleVisible = SettingUtils.isSupport(params.emerfrontphotoupload)
                || SettingUtils.isSupport(params.emerinsidephotoupload)
                || SettingUtils.isSupport(params.emerrearphotoupload);
        // The same rule applies to the photo title across the three photo rows.
        if (tvEmerPhotoTitle != null) {
            tvEmerPhotoTitle.setVisibility(emerPhotoTitleVisible ? View.VISIBLE : View.GONE);
        }
    }
}
