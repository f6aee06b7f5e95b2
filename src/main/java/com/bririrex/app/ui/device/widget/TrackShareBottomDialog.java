/*
 * Bottom dialog that offers three ways to share a ride: a video made through an action the caller
 * supplies, the map snapshot image, or the track's GPX file. The constructor inflates the layout
 * and wires all the buttons. The buttons read paths from the view model only when tapped, so the
 * snapshot or track detail may still arrive after the dialog opens. setTrackVideoAction can be
 * called at any point before the video button is pressed.
 */
package com.bririrex.app.ui.device.widget;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.device.track.detail.TrackDetailNewViewModel;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class TrackShareBottomDialog extends BottomDialog {
    private final static String TAG = "TrackShareBottomDialog";

    private final TrackDetailNewViewModel viewModel;
    private VoidAction trackVideoAction;
    /**
     * When true, the dialog stands in for the map screen, so the back button closes the whole
     * activity rather than only the dialog.
     */
    private final boolean isDialogOverlayMap;

    public TrackShareBottomDialog(Activity context, TrackDetailNewViewModel viewModel, boolean isDialogOverlayMap) {
        super(context, View.inflate(context, R.layout.layout_full_track_share, null), true);

        // showView and activity come from the superclass constructor, so initView can only run
        // after super(). viewModel is set before it, although the listeners read it only on click.
        this.viewModel = viewModel;
        this.isDialogOverlayMap = isDialogOverlayMap;
        // 初始化View
        initView();
        setClippingEnabled(false);
    }

    private void initView() {
        ImageView ivBack = showView.findViewById(R.id.iv_back);
        ImageView ivPreview = showView.findViewById(R.id.iv_preview);

        TextView tvTrackGpx = showView.findViewById(R.id.tv_track_gpx);
        TextView tvTrackVideo = showView.findViewById(R.id.tv_track_video);
        TextView tvTrackImageText = showView.findViewById(R.id.tv_track_image_text);

        // 骑行地图截屏图片-原始地址
        String mapTempSnap = FilePathUtils.getTempSimpleTrackSnap();
        // The preview shows the temporary snapshot file through a load that skips the image cache,
        // so a snapshot rewritten at the same path is not served from the cache.
        GlideUtils.loadImageWithSkipCache(activity, mapTempSnap, 0, ivPreview);
        VLog.d(TAG, "加载图片，mapTempSnap = " + mapTempSnap);

        ivBack.setOnClickListener(v -> {
            if (isDialogOverlayMap) {
                activity.finish();
            } else {
                dismiss();
            }
        });

        // 生成骑行过程视频
        tvTrackVideo.setOnClickListener(v -> {
            // With no action set, tapping the video button does nothing.
            if (trackVideoAction != null) {
                trackVideoAction.invoke();
            }
        });

        // 分享骑行图文
        tvTrackImageText.setOnClickListener(v -> {
            String snapshotLocalPath = viewModel.getSnapshotLocalPath();
            // A null or empty snapshot path is logged and the tap is ignored.
            if (TextUtils.isEmpty(snapshotLocalPath)) {
                VLog.e(TAG, "share snapshotLocalPath is null");
                return;
            }

            ShareUtils.getInstance().showNewShare(activity, Uri.fromFile(new File(snapshotLocalPath)), ShareUtils.SHARE_TYPE_IMG);
        });

        // 分享GPX文件
        tvTrackGpx.setOnClickListener(v -> {
            String gpxPath;

            TrackDetailNewBean trackDetailNewBean = viewModel.getTrackDetailNewBean();
            if (trackDetailNewBean == null) {
                VLog.e(TAG, "share trackDetailNewBean is null");
                return;
            }

            // 优先取本地路径
            if (!TextUtils.isEmpty(trackDetailNewBean.gpxName)) {
                // A local gpxName takes priority. Otherwise the path that VCacheUtil's network
                // file cache gives for gpsDataPath is used, with that path passed as both
                // arguments. With neither, an empty path is handed to the share call.
                gpxPath = GpxTrackMappingUtils.getLocalGpxPath(trackDetailNewBean.gpxName);
            } else if (!TextUtils.isEmpty(trackDetailNewBean.gpsDataPath)) {
                gpxPath = VCacheUtil.cacheNetFile.getFilePath(trackDetailNewBean.gpsDataPath, trackDetailNewBean.gpsDataPath);
            } else {
                gpxPath = "";
            }

            ShareUtils.getInstance().shareFile(activity, gpxPath);
        });
    }

    public void setTrackVideoAction(VoidAction trackVideoAction) {
        this.trackVideoAction = trackVideoAction;
    }

}
