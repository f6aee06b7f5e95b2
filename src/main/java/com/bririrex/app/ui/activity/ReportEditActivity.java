/*
 * Builds a traffic report from a recorded video and three evidence images, with the plate, vehicle
 * type, violation type, place and description typed or picked on screen. The report goes to
 * ShareUploadHandler as one Resfrag. Image slots fill as their files appear: onCreate shows
 * whichever already exist, and each update message redraws one slot, found by its offset from
 * REPORT_IMG1_UPDATE. locate finds the place on a background thread and runs again when the first
 * image arrives with no place found yet. sendReport checks the inputs in order and stops at the
 * first failure with a toast; finishing the upload closes the page.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.report.model.ReportCarInfo;
import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ShareUploadHandler;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.OnroadActivityReportEditBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 交通违法举报编辑：extras extra_src_video_path、extra_video_duration、extra_video_resolution 和三张取证图
 * extra_src_image_path1..3。图片由调用方在后台写到 TRAFFIC_IMAGE_PATH1..3，每写好一张发一次 REPORT_IMG*_UPDATE，
 * 这里收到后刷新。填好车牌、车型、违法类型、地点和描述后作为举报精选（视频加三张图）上传。
 */
public class ReportEditActivity extends AbsActionbarActivity {
    private static final String TAG = "ReportEditActivity";

    public static final String TRAFFIC_IMAGE_PATH1 = StorageMgr.CACHE_PATH_TEMP + "traffic_report_img1.jpg";
    public static final String TRAFFIC_IMAGE_PATH2 = StorageMgr.CACHE_PATH_TEMP + "traffic_report_img2.jpg";
    public static final String TRAFFIC_IMAGE_PATH3 = StorageMgr.CACHE_PATH_TEMP + "traffic_report_img3.jpg";

    private OnroadActivityReportEditBinding binding;
    /**
     * Slots 0 to 2 line up with imageViews and with the update-message offsets 0 to 2.
     */
    private final String[] imagePaths = new String[3];
    private ImageView[] imageViews;
    private String videoPath;
    private long videoDuration;
    private String videoResolution;
    /** 0 小型车，1 大型车（与车牌底色一致） */
    private int carType = 0;
    /** 选中的违法类型的文字键，-1 为未选 */
    private int reportTypeKey = -1;
    /**
     * Set only by locate, and only when an address was found. While null, the upload carries no
     * coordinates and area code 0.
     */
    private VLocationInfo location;
    private ShareUploadHandler uploadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OnroadActivityReportEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.share_exposure_title);
        }
        videoPath = getIntent().getStringExtra("extra_src_video_path");
        videoDuration = getIntent().getLongExtra("extra_video_duration", 0);
        videoResolution = getIntent().getStringExtra("extra_video_resolution");
        imagePaths[0] = getIntent().getStringExtra("extra_src_image_path1");
        imagePaths[1] = getIntent().getStringExtra("extra_src_image_path2");
        imagePaths[2] = getIntent().getStringExtra("extra_src_image_path3");
        // Only the video is required here; the image paths may point to files that are still being
        // written.
        if (StringUtils.isEmpty(videoPath)) {
            VLog.e(TAG, "no video to report");
            finish();
            return;
        }
        imageViews = new ImageView[]{binding.image1, binding.image2, binding.image3};
        // msgArrival turns these ids into slots by subtracting REPORT_IMG1_UPDATE, so the three
        // ids must be consecutive.
        AppLib.getInstance().videoMgr.register(GlobalMsgID.REPORT_IMG1_UPDATE, this);
        AppLib.getInstance().videoMgr.register(GlobalMsgID.REPORT_IMG2_UPDATE, this);
        AppLib.getInstance().videoMgr.register(GlobalMsgID.REPORT_IMG3_UPDATE, this);
        for (int i = 0; i < imagePaths.length; i++) {
            showImage(i);
        }
        initVideo();
        // Time is the video file's modification time; File.lastModified gives 0 for a missing
        // file.
        binding.time.setText(TimeUtils.formatFull(new File(videoPath).lastModified(), true));
        binding.carTypeSmallLayout.setOnClickListener(v -> selectCarType(0));
        binding.carTypeBigLayout.setOnClickListener(v -> selectCarType(1));
        // Starts as a small car, which also sets the small plate background.
        selectCarType(0);
        binding.reportReasonLayout.setOnClickListener(v -> chooseReportType());
        uploadHandler = new ShareUploadHandler(this, null);
        uploadHandler.setUploadType(ShareUploadHandler.UPLOAD_TYPE_REPORT);
        uploadHandler.setVideo(true);
        // Located right away; if the first image is not written yet, the phone's position is used,
        // and msgArrival tries again when image 1 arrives while no place has been found.
        locate();
    }

    private void initVideo() {
        VideoOperateMgr.getInstance().onActivityCreate(this);
        VideoOperateMgr.getInstance().registerVideoView(this, binding.videoView);
        binding.videoView.setSupportFullPlay(false);
        VideoOperateMgr.getInstance().reInitVideoView(binding.videoView, videoPath, 2, false,
                videoDuration, null, "", 1010, DisplayUtils.dip2px(this, 210), false);
    }

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
        // REPORT_IMG3_UPDATE gives 2; ids outside the three fall through to super.
        int index = msgId - GlobalMsgID.REPORT_IMG1_UPDATE;
        if (index >= 0 && index < imagePaths.length) {
            // Views are touched only on the UI thread.
            runOnUi(() -> {
                showImage(index);
                // Only a missing place is retried with the first image's GPS; a place already
                // found is kept.
                if (index == 0 && location == null) {
                    locate();
                }
            });
            return true;
        }
        return super.msgArrival(msgId, msgData);
    }

    /** 取证图可能还在写：没写好的先空着，等更新消息再显示 */
    private void showImage(int index) {
        String path = imagePaths[index];
        // A file not yet written leaves the slot as it is until its update message arrives.
        if (isDestroy() || StringUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels: 1920x1080
        // becomes 480x270.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file decodes to null and the slot is left unchanged.
        if (bitmap != null) {
            imageViews[index].setImageBitmap(bitmap);
        }
    }

    private void selectCarType(int type) {
        carType = type;
        binding.carTypeSmallLayout.setSelected(type == 0);
        binding.carTypeBigLayout.setSelected(type == 1);
        // The plate prefix background follows the chosen vehicle type.
        binding.reportCarNumberHead.setBackgroundResource(type == 0 ? R.drawable.traffic_car_plate_small : R.drawable.traffic_car_plate_big);
    }

    /** 违法类型来自举报类型字典（与举报精选同一组键） */
    private void chooseReportType() {
        // Keys are sorted so the list order is stable; the picked index is used for both keys and
        // names.
        Map<Integer, String> types = ErrCodeStr.getTypeByKeyHead(ErrCodeStr.TYPE_KEY_HEAD_REPORT);
        List<Integer> keys = new ArrayList<>(types.keySet());
        Collections.sort(keys);
        String[] names = new String[keys.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(keys.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.traffic_report_type)
                .setItems(names, (dialog, which) -> {
                    // Keeps the remainder of the dictionary key after dividing by
                    // TYPE_KEY_HEAD_REPORT × OFFSET_FACTOR. ReportTypeCode.getKeyByTypeCode turns
                    // that remainder into the key that sendReport checks and sends.
                    reportTypeKey = ReportTypeCode.getKeyByTypeCode(keys.get(which) % (ErrCodeStr.TYPE_KEY_HEAD_REPORT * ErrCodeStr.OFFSET_FACTOR));
                    binding.reportReasonText.setText(names[which]);
                    // Once a type is picked its hint is hidden; a value of 0 or more also passes
                    // the check in sendReport.
                    binding.reportReasonHindText.setVisibility(View.GONE);
                })
                .show();
    }

    /** 地点：第一张取证图里的 GPS，没有时用手机当前位置 */
    private void locate() {
        binding.reportSiteHindText.setText(R.string.traffic_locating);
        // Read before the background hop, so a later change to the array does not change this
        // lookup.
        String firstImage = imagePaths[0];
        AsyncUtils.runOnBg(() -> {
            VLocationInfo info = null;
            // GPS is read only from an image file that already exists.
            MediaGpsInfo gps = StringUtils.isEmpty(firstImage) || !new File(firstImage).exists()
                    ? null : MapUtils.readGpsFromMediaFile(firstImage);
            if (gps != null && gps.isValid()) {
                info = GpsUtils.transLocation(new VLatLng(gps.latitude, gps.longitude, gps.gpsType));
            }
            if (info == null) {
                // Used when the image has no valid GPS or its conversion gave null.
                info = AppLib.getInstance().gpsMgr.getLocation(10);
            }
            // Copied to a final local so the UI lambda can capture it.
            VLocationInfo found = info;
            AsyncUtils.runOnUiThread(() -> {
                // The page may have closed during the lookup.
                if (isDestroy()) {
                    return;
                }
                // A result without an address counts as a failure and leaves location null.
                if (found == null || StringUtils.isEmpty(found.address)) {
                    binding.reportSiteHindText.setText(R.string.traffic_locate_fail);
                    return;
                }
                location = found;
                binding.reportSiteHindText.setVisibility(View.GONE);
                // An address the user already typed is not overwritten.
                if (StringUtils.isEmpty(binding.address.getText().toString())) {
                    binding.address.setText(found.address);
                }
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // Right-aligned custom action bar view that holds the single report button.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            View actionbarView = getLayoutInflater().inflate(R.layout.common_actionbar_rt_one_btn, null);
            ((TextView) actionbarView.findViewById(R.id.text_1)).setText(R.string.comm_btn_report);
            actionBar.setCustomView(actionbarView, lp);
            // The whole custom view takes the click, not only its text.
            actionbarView.setOnClickListener(v -> sendReport());
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void sendReport() {
        // Prefix text plus the trimmed, upper-cased entry: prefix "X" and " ab123 " give "XAB123".
        String plate = binding.reportCarNumberHead.getText().toString() + binding.reportCarNumberEdit.getText().toString().trim().toUpperCase();
        // The length rule applies to the typed part only: "AB12" is refused, "AB123" passes.
        if (binding.reportCarNumberEdit.getText().toString().trim().length() < 5) {
            VToast.makeShort(R.string.traffic_report_carbumber);
            return;
        }
        if (reportTypeKey < 0) {
            VToast.makeShort(R.string.traffic_report_type);
            return;
        }
        String address = binding.address.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            VToast.makeShort(R.string.traffic_report_location);
            return;
        }
        // All three images must exist before sending.
        for (String path : imagePaths) {
            if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                // The evidence pictures are still being extracted from the video.
                VToast.makeShort(R.string.report_images_not_ready);
                return;
            }
        }
        String des = binding.reportReasonEdit.getText().toString().trim();

        TrafficEvent event = new TrafficEvent();
        // Without a location the area code is 0.
        event.areaCode = location != null ? location.cityCode : 0;
        // Area and violation type share one number: area A and key k give A × WEIGHT_FACTOR + k,
        // so area 0 gives k itself.
        event.type = event.areaCode * ReportTypeCode.WEIGHT_FACTOR + reportTypeKey;
        event.wzdes = des;
        event.carInfo = new ReportCarInfo();
        event.carInfo.plate = plate;
        event.carInfo.type = carType;
        event.location = address;
        if (location != null) {
            event.latitude = location.latitude;
            event.longitude = location.longitude;
            event.gpsType = location.gpsType;
        }
        event.commitDate = System.currentTimeMillis();

        Resfrag frag = new Resfrag();
        frag.typeId = Resfrag.STROY_TYPE_REPORT_ID;
        frag.contentType = 1;
        frag.des = des;
        frag.location = address;
        frag.trafficEvt = event;
        ResObj video = new ResObj();
        video.type = ResObj.Type.VIDEO;
        video.localPath = videoPath;
        video.name = new File(videoPath).getName();
        video.duration = videoDuration;
        video.createTime = System.currentTimeMillis();
        // The first image serves as the video thumbnail and, below, as the cover.
        video.thumbPath = imagePaths[0];
        // Quality is derived from the resolution extra passed in by the caller.
        video.quality = VideoOperateService.getVideoQualityByRelution(videoResolution);
        frag.resobjs.add(video);
        for (String path : imagePaths) {
            ResObj image = new ResObj();
            image.type = ResObj.Type.IMG;
            image.localPath = path;
            image.name = new File(path).getName();
            image.createTime = System.currentTimeMillis();
            if (location != null) {
                // Coordinates are attached only when a location was found; otherwise the image has
                // neither address nor coordinates.
                ResObj.formatLocation(image, address, location.getLatLng());
            }
            frag.resobjs.add(image);
        }
        frag.coverPath = imagePaths[0];
        VLog.v(TAG, "sendReport, plate = " + plate + ", type = " + event.type + ", address = " + address);
        // The last argument runs finish once the upload call completes, closing the page.
        uploadHandler.startUpload(frag, new ArrayList<>(), true, false, this::finish);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the shared video manager so playback follows this page.
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause so playback stops when the page leaves the screen.
        VideoOperateMgr.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this page from the video manager's messages, so later image updates no longer
        // reach it.
        AppLib.getInstance().videoMgr.unRegister(this);
        VideoOperateMgr.getInstance().onActivityDestroy(this);
    }
}
