/*
 * Holds typed references to the views of the frame_surface_view_lay layout, so callers can use
 * them without repeated lookups. The static inflate adds that layout's views under a given parent
 * and passes the parent to bind. bind looks up each required view by its resource ID and hands all
 * of them to the private constructor in one call. The first ID that cannot be found ends the
 * lookup with a NullPointerException naming it, so an instance exists only when every lookup has
 * succeeded, and its fields never change afterwards.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

// 自动生成 ViewBinding 绑定类
/**
 * 视图绑定
 */
public final class FrameSurfaceViewLayBinding implements ViewBinding {
    /**
     * The view passed to bind. When inflate is used this is the caller's parent rather than a view
     * from the layout, and getRoot returns it.
     */
    @NonNull
    private final View rootView;

    // 声明控制成员变量
    @NonNull
    public final LinearLayout batteryWarnLay;
    /**
     * Each public field here is final and is set once by the constructor from bind's lookup
     * results, so none is null on a built instance; binding different views needs a new bind call.
     */
    @NonNull
    public final LinearLayout batteryWarnLay2;
    @NonNull
    public final TextView batteryWarnName1;
    @NonNull
    public final TextView batteryWarnName2;
    @NonNull
    public final LinearLayout calibrationReferenceLayout;
    @NonNull
    public final ImageView calibrationReferencePostLayout;
    /**
     * Typed only as View because the lookup in bind asks for a plain View under center_line, so
     * using a subclass method needs a cast.
     */
    @NonNull
    public final View centerLine;
    @NonNull
    public final LinearLayout childSurfaceLayout;
    /**
     * This SurfaceView and contentView further down come from separate IDs, so each field refers
     * to its own SurfaceView.
     */
    @NonNull
    public final SurfaceView childSurfaceview;
    @NonNull
    public final LinearLayout childSurfaceviewLayout;
    @NonNull
    public final LinearLayout contentLay;
    @NonNull
    public final SurfaceView contentView;
    @NonNull
    public final ImageView coverDefaultImg;
    /**
     * The lookup casts the generic result of findChildViewById to VNetworkImageView, so a layout
     * element of another class under cover_img would fail with a ClassCastException inside bind.
     */
    @NonNull
    public final VNetworkImageView coverImg;
    /**
     * Not a view but the binding of the included h265_warn_layout, built inside bind from the view
     * found under that ID.
     */
    @NonNull
    public final ViewH265WarnLayoutBinding h265WarnLayout;
    @NonNull
    public final ImageView ivCancelCalibrationLine;
    @NonNull
    public final ImageView ivCancelReferenceLine;
    @NonNull
    public final ImageView ivFrameSurfacePlayButton;
    @NonNull
    public final ImageView ivH265Warn;
    /**
     * Bound as a TextView even though its name ends in Btn, so only TextView methods are available
     * without a cast.
     */
    @NonNull
    public final TextView mediaSwitchBtn;
    @NonNull
    public final ImageView pullBar;
    @NonNull
    public final LinearLayout referenceLayout;
    @NonNull
    public final ImageView referencePostLayout;
    @NonNull
    public final LinearLayout sdCardLay;
    @NonNull
    public final LinearLayout sdCardLay2;
    @NonNull
    public final TextView sdCardName1;
    @NonNull
    public final TextView sdCardName2;
    @NonNull
    public final LinearLayout sportElevationLayout;
    @NonNull
    public final LinearLayout sportSpeedElevationLl;
    @NonNull
    public final FrameLayout topRightView;
    @NonNull
    public final TextView tvCalibrationReference;
    @NonNull
    public final TextView tvElevation;
    @NonNull
    public final TextView tvElevationUnit;
    @NonNull
    public final TextView tvMileage;
    @NonNull
    public final TextView tvMileageUnit;
    @NonNull
    public final TextView tvPlaybackH265;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView vodNetworkflow;
    @NonNull
    public final TextView vodTime;
    @NonNull
    public final LinearLayout vodTimeFlowShow;
    /**
     * Last field that bind fills; by the time it is looked up, every earlier lookup has already
     * succeeded.
     */
    @NonNull
    public final LoadingView waitProgress;

    // 构造方法
    private FrameSurfaceViewLayBinding(@NonNull View rootView,
            @NonNull LinearLayout batteryWarnLay, @NonNull LinearLayout batteryWarnLay2,
            @NonNull TextView batteryWarnName1, @NonNull TextView batteryWarnName2,
            @NonNull LinearLayout calibrationReferenceLayout,
            @NonNull ImageView calibrationReferencePostLayout, @NonNull View centerLine,
            @NonNull LinearLayout childSurfaceLayout, @NonNull SurfaceView childSurfaceview,
            @NonNull LinearLayout childSurfaceviewLayout, @NonNull LinearLayout contentLay,
            @NonNull SurfaceView contentView, @NonNull ImageView coverDefaultImg,
            @NonNull VNetworkImageView coverImg, @NonNull ViewH265WarnLayoutBinding h265WarnLayout,
            @NonNull ImageView ivCancelCalibrationLine,
            @NonNull ImageView ivCancelReferenceLine,
            @NonNull ImageView ivFrameSurfacePlayButton, @NonNull ImageView ivH265Warn,
            @NonNull TextView mediaSwitchBtn, @NonNull ImageView pullBar,
            @NonNull LinearLayout referenceLayout, @NonNull ImageView referencePostLayout,
            @NonNull LinearLayout sdCardLay, @NonNull LinearLayout sdCardLay2,
            @NonNull TextView sdCardName1, @NonNull TextView sdCardName2,
            @NonNull LinearLayout sportElevationLayout,
            @NonNull LinearLayout sportSpeedElevationLl, @NonNull FrameLayout topRightView,
            @NonNull TextView tvCalibrationReference, @NonNull TextView tvElevation,
            @NonNull TextView tvElevationUnit, @NonNull TextView tvMileage,
            @NonNull TextView tvMileageUnit, @NonNull TextView tvPlaybackH265,
            @NonNull TextView tvTime, @NonNull TextView vodNetworkflow,
            @NonNull TextView vodTime, @NonNull LinearLayout vodTimeFlowShow,
            @NonNull LoadingView waitProgress) {
        // The constructor only assigns and makes no checks, so it depends on bind passing non-null
        // views; keeping it private means bind is the only way to build an instance.
        this.rootView = rootView;
        // 声明控制成员变量初始化设置
        this.batteryWarnLay = batteryWarnLay;
        // Each assignment depends only on its own parameter, so the order of these lines has no
        // effect.
        this.batteryWarnLay2 = batteryWarnLay2;
        this.batteryWarnName1 = batteryWarnName1;
        this.batteryWarnName2 = batteryWarnName2;
        this.calibrationReferenceLayout = calibrationReferenceLayout;
        this.calibrationReferencePostLayout = calibrationReferencePostLayout;
        this.centerLine = centerLine;
        this.childSurfaceLayout = childSurfaceLayout;
        this.childSurfaceview = childSurfaceview;
        this.childSurfaceviewLayout = childSurfaceviewLayout;
        this.contentLay = contentLay;
        this.contentView = contentView;
        this.coverDefaultImg = coverDefaultImg;
        this.coverImg = coverImg;
        this.h265WarnLayout = h265WarnLayout;
        this.ivCancelCalibrationLine = ivCancelCalibrationLine;
        this.ivCancelReferenceLine = ivCancelReferenceLine;
        this.ivFrameSurfacePlayButton = ivFrameSurfacePlayButton;
        this.ivH265Warn = ivH265Warn;
        this.mediaSwitchBtn = mediaSwitchBtn;
        this.pullBar = pullBar;
        this.referenceLayout = referenceLayout;
        this.referencePostLayout = referencePostLayout;
        this.sdCardLay = sdCardLay;
        this.sdCardLay2 = sdCardLay2;
        this.sdCardName1 = sdCardName1;
        this.sdCardName2 = sdCardName2;
        this.sportElevationLayout = sportElevationLayout;
        this.sportSpeedElevationLl = sportSpeedElevationLl;
        this.topRightView = topRightView;
        this.tvCalibrationReference = tvCalibrationReference;
        this.tvElevation = tvElevation;
        this.tvElevationUnit = tvElevationUnit;
        this.tvMileage = tvMileage;
        this.tvMileageUnit = tvMileageUnit;
        this.tvPlaybackH265 = tvPlaybackH265;
        this.tvTime = tvTime;
        this.vodNetworkflow = vodNetworkflow;
        this.vodTime = vodTime;
        this.vodTimeFlowShow = vodTimeFlowShow;
        this.waitProgress = waitProgress;
    }

    // 返回根节点
    @Override
    @NonNull
    public View getRoot() {
        // Returns the stored root unchanged on each call; after inflate that is the caller's
        // parent.
        return rootView;
    }

    // 将布局填充到父容器中并绑定
    @NonNull
    public static FrameSurfaceViewLayBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so a null parent is rejected here,
        // with a message naming the argument, before the inflater is used.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the inflated views to parent
        // and returns parent, so the result is ignored and parent itself is bound next.
        inflater.inflate(R.layout.frame_surface_view_lay, parent);
        // Because parent becomes the root, the lookups in bind run over everything parent holds,
        // not only the views just added.
        return bind(parent);
    }

    // 绑定
    @NonNull
    public static FrameSurfaceViewLayBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup failed, for the error message below.
        int id;
        // Labeled block used as an early exit. Every failed lookup breaks out to the error path,
        // and only a full run reaches the return inside it, so no flag or nested if chain is
        // needed.
        missingId: {
            // Each step stores the ID first and then looks it up, because a break leaves id at the
            // last value written. For example, if battery_warn_name1 is absent, the first two
            // steps pass, the third sets id to R.id.battery_warn_name1 and gets null, and the
            // exception names that ID; later IDs are never looked up.
            id = R.id.battery_warn_lay;
            // ViewBindings.findChildViewById searches the children of rootView rather than
            // rootView itself, and its generic result is cast here to the declared local type.
            LinearLayout batteryWarnLay = ViewBindings.findChildViewById(rootView, id);
            if (batteryWarnLay == null) {
                break missingId;
            }
            id = R.id.battery_warn_lay2;
            LinearLayout batteryWarnLay2 = ViewBindings.findChildViewById(rootView, id);
            if (batteryWarnLay2 == null) {
                break missingId;
            }
            id = R.id.battery_warn_name1;
            TextView batteryWarnName1 = ViewBindings.findChildViewById(rootView, id);
            if (batteryWarnName1 == null) {
                break missingId;
            }
            id = R.id.battery_warn_name2;
            TextView batteryWarnName2 = ViewBindings.findChildViewById(rootView, id);
            if (batteryWarnName2 == null) {
                break missingId;
            }
            id = R.id.calibration_reference_layout;
            LinearLayout calibrationReferenceLayout = ViewBindings.findChildViewById(rootView, id);
            if (calibrationReferenceLayout == null) {
                break missingId;
            }
            id = R.id.calibration_reference_post_layout;
            ImageView calibrationReferencePostLayout = ViewBindings.findChildViewById(rootView, id);
            if (calibrationReferencePostLayout == null) {
                break missingId;
            }
            id = R.id.center_line;
            View centerLine = ViewBindings.findChildViewById(rootView, id);
            if (centerLine == null) {
                break missingId;
            }
            id = R.id.child_surface_layout;
            LinearLayout childSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (childSurfaceLayout == null) {
                break missingId;
            }
            id = R.id.child_surfaceview;
            SurfaceView childSurfaceview = ViewBindings.findChildViewById(rootView, id);
            if (childSurfaceview == null) {
                break missingId;
            }
            id = R.id.child_surfaceview_layout;
            LinearLayout childSurfaceviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (childSurfaceviewLayout == null) {
                break missingId;
            }
            id = R.id.content_lay;
            LinearLayout contentLay = ViewBindings.findChildViewById(rootView, id);
            if (contentLay == null) {
                break missingId;
            }
            id = R.id.content_view;
            SurfaceView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.cover_default_img;
            ImageView coverDefaultImg = ViewBindings.findChildViewById(rootView, id);
            if (coverDefaultImg == null) {
                break missingId;
            }
            id = R.id.cover_img;
            VNetworkImageView coverImg = ViewBindings.findChildViewById(rootView, id);
            if (coverImg == null) {
                break missingId;
            }
            id = R.id.h265_warn_layout;
            // Found as a plain View because it is passed whole to the nested binding rather than
            // stored in a field.
            View h265WarnLayout = ViewBindings.findChildViewById(rootView, id);
            if (h265WarnLayout == null) {
                break missingId;
            }
            // The included layout is bound between two lookups. At this point id still holds
            // R.id.h265_warn_layout, and the next step overwrites it, so this call runs before any
            // of the remaining lookups.
            ViewH265WarnLayoutBinding h265WarnLayoutBinding = ViewH265WarnLayoutBinding.bind(h265WarnLayout);
            id = R.id.iv_cancel_calibration_line;
            ImageView ivCancelCalibrationLine = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelCalibrationLine == null) {
                break missingId;
            }
            id = R.id.iv_cancel_reference_line;
            ImageView ivCancelReferenceLine = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelReferenceLine == null) {
                break missingId;
            }
            id = R.id.iv_frame_surface_play_button;
            ImageView ivFrameSurfacePlayButton = ViewBindings.findChildViewById(rootView, id);
            if (ivFrameSurfacePlayButton == null) {
                break missingId;
            }
            id = R.id.iv_h265_warn;
            ImageView ivH265Warn = ViewBindings.findChildViewById(rootView, id);
            if (ivH265Warn == null) {
                break missingId;
            }
            id = R.id.media_switch_btn;
            TextView mediaSwitchBtn = ViewBindings.findChildViewById(rootView, id);
            if (mediaSwitchBtn == null) {
                break missingId;
            }
            id = R.id.pull_bar;
            ImageView pullBar = ViewBindings.findChildViewById(rootView, id);
            if (pullBar == null) {
                break missingId;
            }
            id = R.id.reference_layout;
            LinearLayout referenceLayout = ViewBindings.findChildViewById(rootView, id);
            if (referenceLayout == null) {
                break missingId;
            }
            id = R.id.reference_post_layout;
            ImageView referencePostLayout = ViewBindings.findChildViewById(rootView, id);
            if (referencePostLayout == null) {
                break missingId;
            }
            id = R.id.sd_card_lay;
            LinearLayout sdCardLay = ViewBindings.findChildViewById(rootView, id);
            if (sdCardLay == null) {
                break missingId;
            }
            id = R.id.sd_card_lay2;
            LinearLayout sdCardLay2 = ViewBindings.findChildViewById(rootView, id);
            if (sdCardLay2 == null) {
                break missingId;
            }
            id = R.id.sd_card_name1;
            TextView sdCardName1 = ViewBindings.findChildViewById(rootView, id);
            if (sdCardName1 == null) {
                break missingId;
            }
            id = R.id.sd_card_name2;
            TextView sdCardName2 = ViewBindings.findChildViewById(rootView, id);
            if (sdCardName2 == null) {
                break missingId;
            }
            id = R.id.sport_elevation_layout;
            LinearLayout sportElevationLayout = ViewBindings.findChildViewById(rootView, id);
            if (sportElevationLayout == null) {
                break missingId;
            }
            id = R.id.sport_speed_elevation_ll;
            LinearLayout sportSpeedElevationLl = ViewBindings.findChildViewById(rootView, id);
            if (sportSpeedElevationLl == null) {
                break missingId;
            }
            id = R.id.top_right_view;
            FrameLayout topRightView = ViewBindings.findChildViewById(rootView, id);
            if (topRightView == null) {
                break missingId;
            }
            id = R.id.tv_calibration_reference;
            TextView tvCalibrationReference = ViewBindings.findChildViewById(rootView, id);
            if (tvCalibrationReference == null) {
                break missingId;
            }
            id = R.id.tv_elevation;
            TextView tvElevation = ViewBindings.findChildViewById(rootView, id);
            if (tvElevation == null) {
                break missingId;
            }
            id = R.id.tv_elevation_unit;
            TextView tvElevationUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationUnit == null) {
                break missingId;
            }
            id = R.id.tv_mileage;
            TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvMileage == null) {
                break missingId;
            }
            id = R.id.tv_mileage_unit;
            TextView tvMileageUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvMileageUnit == null) {
                break missingId;
            }
            id = R.id.tv_playback_h265;
            TextView tvPlaybackH265 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaybackH265 == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.vod_networkflow;
            TextView vodNetworkflow = ViewBindings.findChildViewById(rootView, id);
            if (vodNetworkflow == null) {
                break missingId;
            }
            id = R.id.vod_time;
            TextView vodTime = ViewBindings.findChildViewById(rootView, id);
            if (vodTime == null) {
                break missingId;
            }
            id = R.id.vod_time_flow_show;
            LinearLayout vodTimeFlowShow = ViewBindings.findChildViewById(rootView, id);
            if (vodTimeFlowShow == null) {
                break missingId;
            }
            // Final required ID. The lookups follow the same order as the constructor's
            // parameters, which keeps the argument list below easy to check against them.
            id = R.id.wait_progress;
            LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            // Reached only when no lookup broke out, so every argument is non-null here. The
            // arguments must stay in the constructor's order: many share a type, and a swap would
            // still compile but bind the wrong views.
            return new FrameSurfaceViewLayBinding(rootView, batteryWarnLay, batteryWarnLay2,
                    batteryWarnName1, batteryWarnName2, calibrationReferenceLayout,
                    calibrationReferencePostLayout, centerLine, childSurfaceLayout,
                    childSurfaceview, childSurfaceviewLayout, contentLay, contentView,
                    coverDefaultImg, coverImg, h265WarnLayoutBinding, ivCancelCalibrationLine,
                    ivCancelReferenceLine, ivFrameSurfacePlayButton, ivH265Warn, mediaSwitchBtn,
                    pullBar, referenceLayout, referencePostLayout, sdCardLay, sdCardLay2,
                    sdCardName1, sdCardName2, sportElevationLayout, sportSpeedElevationLl,
                    topRightView, tvCalibrationReference, tvElevation, tvElevationUnit, tvMileage,
                    tvMileageUnit, tvPlaybackH265, tvTime, vodNetworkflow, vodTime,
                    vodTimeFlowShow, waitProgress);
        }
        // Reached only through a break. getResourceName turns the failing ID into its full
        // package:type/entry name, for example one ending in id/wait_progress when only the last
        // lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, the same class as inflate's parent check, so callers
        // see one exception type for either a null parent or a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
