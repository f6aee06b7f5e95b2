/*
 * Wraps the views of the layout_fragment_live_new layout so callers reach each child through a
 * typed final field instead of calling findViewById themselves. Either inflate overload inflates
 * the layout and hands its root to bind. bind looks up the required children by id in a fixed
 * order and throws at the first one that is absent; otherwise it passes every view to the private
 * constructor in a single call. The resulting object never changes: each field is set once, and
 * getRoot returns the inflated RelativeLayout, which is also exposed as the public rootView field.
 * Instances can only come from inflate or bind, since the constructor is private.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundTextView;

/**
 * Implements the AndroidX ViewBinding interface, whose one method is getRoot. The class is final
 * and holds nothing but view references, so each instance belongs to the single view tree it was
 * bound to. To bind a freshly inflated tree, make a new instance through inflate or bind; an
 * existing one cannot be pointed at other views.
 */
public final class LayoutFragmentLiveNewBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and returned by getRoot. bind passes the same object
     * here and to the public rootView field, so the two always refer to one view. Code that
     * changes the root through either reference therefore affects the other.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView bgFrontInstallGuide;
    @NonNull
    public final ImageView bgRearInstallGuide;
    @NonNull
    public final LinearLayout bigSurfaceLayout;
    @NonNull
    public final ImageView btnResetVrViewLand;
    @NonNull
    public final ImageView btnResetVrViewPortrait;
    /**
     * Several controls come as separate land and portrait views with their own ids, like this pair
     * and the watermark and reset pairs around it. The binding holds both views of each pair at
     * once and never touches their visibility or layout. Bind fails if either view of a pair is
     * missing from the layout.
     */
    @NonNull
    public final ImageView btnToggleGyroLand;
    @NonNull
    public final ImageView btnToggleGyroPortrait;
    @NonNull
    public final ImageView btnVrRatioPortrait;
    @NonNull
    public final ImageView btnWatermarkLand;
    @NonNull
    public final ImageView btnWatermarkPortrait;
    @NonNull
    public final ConstraintLayout clCtrlNormal;
    @NonNull
    public final ConstraintLayout clEmmcNoSdcardTips;
    @NonNull
    public final ConstraintLayout clNoCamContainer;
    @NonNull
    public final ConstraintLayout clQualityTips;
    @NonNull
    public final ConstraintLayout clReversingContainer;
    /**
     * Typed as the app's own DDSportView. bind's lookup takes its target type from this
     * declaration, so the element with this id in the layout must be that class or a subclass.
     * Otherwise the assignment in bind fails with a ClassCastException instead of the missing-view
     * error.
     */
    @NonNull
    public final DDSportView ddsportView;
    /**
     * Declared as a ConstraintLayout even though its name starts with fl. The field type, not the
     * name, decides what bind casts the found view to. If the layout element were, for example, a
     * FrameLayout, binding would fail with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout flFrontInstallGuide;
    @NonNull
    public final ConstraintLayout flRearInstallGuide;
    /**
     * A ConstraintLayout Guideline is a helper view that is not drawn; other views in the same
     * ConstraintLayout can be constrained to it. It is bound and required like any visible child,
     * so removing it from the layout makes bind throw even though nothing on screen depends on it
     * directly.
     */
    @NonNull
    public final Guideline guideLineFront;
    @NonNull
    public final Guideline guideLineRear;
    @NonNull
    public final ImageView iv360Logo;
    @NonNull
    public final ImageView ivAlbum;
    @NonNull
    public final ImageView ivBackaction;
    @NonNull
    public final ImageView ivCloseFrontHeadline;
    @NonNull
    public final ImageView ivCloseRearHeadline;
    @NonNull
    public final ImageView ivCropBtn;
    @NonNull
    public final ImageView ivCropBtnLand;
    @NonNull
    public final ImageView ivCropMapmode;
    @NonNull
    public final ImageView ivCropSnapshot;
    @NonNull
    public final ImageView ivEmmcInfoTips;
    @NonNull
    public final ImageView ivEmmcNoSdcardClose;
    @NonNull
    public final ImageView ivExitMap;
    @NonNull
    public final ImageView ivFisheyeAdjust;
    @NonNull
    public final ImageView ivGyroscope;
    @NonNull
    public final ImageView ivLiveFragmentLandscapeSr;
    @NonNull
    public final ImageView ivLiveFragmentSr;
    @NonNull
    public final ImageView ivMapSnapshotBtn;
    @NonNull
    public final ImageView ivMapTrackDataBtn;
    @NonNull
    public final ImageView ivMapmodeBtn;
    @NonNull
    public final ImageView ivPanoramaSwitch;
    @NonNull
    public final ImageView ivPanoramaSwitchPortrait;
    @NonNull
    public final ImageView ivQualityClose;
    @NonNull
    public final ImageView ivRecordStatus;
    @NonNull
    public final ImageView ivScreenSwitch;
    /**
     * Held as a TextView despite the iv prefix its image-button neighbours share. bind looks it up
     * with TextView as the target type, so callers get text methods on it and would need a cast
     * for anything ImageView-specific.
     */
    @NonNull
    public final TextView ivSdcardStatus;
    @NonNull
    public final ImageView ivSettingAction;
    @NonNull
    public final ImageView ivSnapshotBtn;
    @NonNull
    public final ImageView ivSnapshotBtnLand;
    @NonNull
    public final ImageView ivSnapshotThumb;
    @NonNull
    public final ImageView ivTrackData;
    @NonNull
    public final LinearLayout ll360TabBar;
    @NonNull
    public final LinearLayout llFisheyeAdjust;
    @NonNull
    public final LinearLayout llGyroscope;
    @NonNull
    public final LinearLayout llMapmodeBtn;
    @NonNull
    public final LinearLayout llOffline;
    @NonNull
    public final LinearLayout llPortraitCenterControls;
    @NonNull
    public final LinearLayout llTrackData;
    @NonNull
    public final ImageView locationModeBtn;
    @NonNull
    public final ConstraintLayout mediaBarLandscape;
    @NonNull
    public final ConstraintLayout mediaBarLandscapeLeft;
    @NonNull
    public final ConstraintLayout mediaBarPortrait;
    @NonNull
    public final RelativeLayout mediaBarPortraitLeft;
    @NonNull
    public final RelativeLayout mediaOsdLayout;
    /**
     * The two media switch buttons are bound to distinct ids and kept as independent fields. The
     * binding does not relate them to each other or to mediaSwitchSurface below; any pairing
     * between them lives in the code that uses this class.
     */
    @NonNull
    public final ImageView mediaSwitchBtn1;
    @NonNull
    public final ImageView mediaSwitchBtn2;
    /**
     * Only the SurfaceView reference is stored. The binding registers no SurfaceHolder callback,
     * so the drawing surface behind it may not exist yet when bind returns. Code that renders into
     * it has to wait for the surface through the view's holder.
     */
    @NonNull
    public final SurfaceView mediaSwitchSurface;
    /**
     * Typed as LoadingView, not TextView, despite the Text in its name. Only methods of
     * LoadingView and its superclasses are reachable through this field without a cast.
     */
    @NonNull
    public final LoadingView playbackBufferText;
    /**
     * Image and title views from the imported roundview package. Like the other custom types, they
     * require the layout to declare exactly these classes or subclasses under these ids, or the
     * typed assignment in bind fails.
     */
    @NonNull
    public final RoundImageView playbackThumbImage;
    @NonNull
    public final ConstraintLayout playbackThumbLayout;
    @NonNull
    public final TextView playbackThumbTime;
    @NonNull
    public final RoundTextView playbackThumbTitle;
    /**
     * An ImageView despite the Layout in its name; the declared type is what bind casts to.
     * Container methods such as addView are not available through this field.
     */
    @NonNull
    public final ImageView referencePostLayout;
    @NonNull
    public final RelativeLayout rlActionbar;
    @NonNull
    public final RelativeLayout rlCtrlCrop;
    @NonNull
    public final RelativeLayout rlFrontHeadline;
    @NonNull
    public final RelativeLayout rlGpsMenu;
    @NonNull
    public final RelativeLayout rlMediaLayout;
    /**
     * A TrackRulerSeekbar, though its name carries the rl prefix used for the RelativeLayout
     * fields around it. Treat it by its declared type, not by the prefix.
     */
    @NonNull
    public final TrackRulerSeekbar rlPlaybackRuler;
    @NonNull
    public final RelativeLayout rlRearHeadline;
    @NonNull
    public final RelativeLayout rlStatusLayout;
    /**
     * Not found by id. bind fills it by casting the root passed to it, so it is always the same
     * object as the private rootLayout returned by getRoot. It is simply a second, public handle
     * on the root.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final LinearLayout smallSurfaceLayout;
    /**
     * The primary SurfaceView of the layout, bound the same way as mediaSwitchSurface and with the
     * same rule: only the reference is held, and the surface itself becomes usable later through
     * the view's holder.
     */
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final VTrackPanelView trackDataLayout;
    @NonNull
    public final VMapView trackDataMapview;
    @NonNull
    public final ImageView trackGpsStatus;
    @NonNull
    public final RelativeLayout trackModelLayout;
    @NonNull
    public final TextView tvCropBtn;
    @NonNull
    public final TextView tvCropCancel;
    @NonNull
    public final TextView tvCropDuration;
    @NonNull
    public final TextView tvCropVideoTips;
    @NonNull
    public final RoundTextView tvCurrentPlaybackType;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvFisheyeAdjust;
    @NonNull
    public final TextView tvFrontMiddleLine;
    @NonNull
    public final TextView tvGyroscope;
    @NonNull
    public final TextView tvLiveFragmentSrTips;
    @NonNull
    public final TextView tvRearMiddleLine;
    @NonNull
    public final TextView tvSmallStream;
    @NonNull
    public final TextView tvSmallStreamLandscape;
    @NonNull
    public final TextView tvTabDualSplit;
    @NonNull
    public final TextView tvTabFisheye;
    @NonNull
    public final TextView tvTabPanoramic;
    @NonNull
    public final TextView tvTabVr;
    /**
     * Bound with the plain View type, so only View methods such as setVisibility or setBackground
     * are reachable through it. Any more specific type the layout declares is hidden unless the
     * caller casts.
     */
    @NonNull
    public final View viewThumbBg;
    /**
     * Last field and last lookup in bind. Adding a view to the layout with an id makes it required
     * only after a matching field, lookup and constructor parameter are added here too.
     */
    @NonNull
    public final VideoPlaySpeedCtrlView vpscvLive;

    /**
     * Private, so instances come only from bind, which calls it exactly once after every lookup
     * has succeeded. The argument list in bind must follow this parameter order exactly. Many
     * neighbouring parameters share a type, such as the runs of ImageView and TextView, so
     * swapping two of them still compiles and silently binds the wrong view to a field.
     */
    private LayoutFragmentLiveNewBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView bgFrontInstallGuide, @NonNull ImageView bgRearInstallGuide, @NonNull LinearLayout bigSurfaceLayout, @NonNull ImageView btnResetVrViewLand, @NonNull ImageView btnResetVrViewPortrait, @NonNull ImageView btnToggleGyroLand, @NonNull ImageView btnToggleGyroPortrait, @NonNull ImageView btnVrRatioPortrait, @NonNull ImageView btnWatermarkLand, @NonNull ImageView btnWatermarkPortrait, @NonNull ConstraintLayout clCtrlNormal, @NonNull ConstraintLayout clEmmcNoSdcardTips, @NonNull ConstraintLayout clNoCamContainer, @NonNull ConstraintLayout clQualityTips, @NonNull ConstraintLayout clReversingContainer, @NonNull DDSportView ddsportView, @NonNull ConstraintLayout flFrontInstallGuide, @NonNull ConstraintLayout flRearInstallGuide, @NonNull Guideline guideLineFront, @NonNull Guideline guideLineRear, @NonNull ImageView iv360Logo, @NonNull ImageView ivAlbum, @NonNull ImageView ivBackaction, @NonNull ImageView ivCloseFrontHeadline, @NonNull ImageView ivCloseRearHeadline, @NonNull ImageView ivCropBtn, @NonNull ImageView ivCropBtnLand, @NonNull ImageView ivCropMapmode, @NonNull ImageView ivCropSnapshot, @NonNull ImageView ivEmmcInfoTips, @NonNull ImageView ivEmmcNoSdcardClose, @NonNull ImageView ivExitMap, @NonNull ImageView ivFisheyeAdjust, @NonNull ImageView ivGyroscope, @NonNull ImageView ivLiveFragmentLandscapeSr, @NonNull ImageView ivLiveFragmentSr, @NonNull ImageView ivMapSnapshotBtn, @NonNull ImageView ivMapTrackDataBtn, @NonNull ImageView ivMapmodeBtn, @NonNull ImageView ivPanoramaSwitch, @NonNull ImageView ivPanoramaSwitchPortrait, @NonNull ImageView ivQualityClose, @NonNull ImageView ivRecordStatus, @NonNull ImageView ivScreenSwitch, @NonNull TextView ivSdcardStatus, @NonNull ImageView ivSettingAction, @NonNull ImageView ivSnapshotBtn, @NonNull ImageView ivSnapshotBtnLand, @NonNull ImageView ivSnapshotThumb, @NonNull ImageView ivTrackData, @NonNull LinearLayout ll360TabBar, @NonNull LinearLayout llFisheyeAdjust, @NonNull LinearLayout llGyroscope, @NonNull LinearLayout llMapmodeBtn, @NonNull LinearLayout llOffline, @NonNull LinearLayout llPortraitCenterControls, @NonNull LinearLayout llTrackData, @NonNull ImageView locationModeBtn, @NonNull ConstraintLayout mediaBarLandscape, @NonNull ConstraintLayout mediaBarLandscapeLeft, @NonNull ConstraintLayout mediaBarPortrait, @NonNull RelativeLayout mediaBarPortraitLeft, @NonNull RelativeLayout mediaOsdLayout, @NonNull ImageView mediaSwitchBtn1, @NonNull ImageView mediaSwitchBtn2, @NonNull SurfaceView mediaSwitchSurface, @NonNull LoadingView playbackBufferText, @NonNull RoundImageView playbackThumbImage, @NonNull ConstraintLayout playbackThumbLayout, @NonNull TextView playbackThumbTime, @NonNull RoundTextView playbackThumbTitle, @NonNull ImageView referencePostLayout, @NonNull RelativeLayout rlActionbar, @NonNull RelativeLayout rlCtrlCrop, @NonNull RelativeLayout rlFrontHeadline, @NonNull RelativeLayout rlGpsMenu, @NonNull RelativeLayout rlMediaLayout, @NonNull TrackRulerSeekbar rlPlaybackRuler, @NonNull RelativeLayout rlRearHeadline, @NonNull RelativeLayout rlStatusLayout, @NonNull RelativeLayout rootView, @NonNull LinearLayout smallSurfaceLayout, @NonNull SurfaceView surfaceView, @NonNull VTrackPanelView trackDataLayout, @NonNull VMapView trackDataMapview, @NonNull ImageView trackGpsStatus, @NonNull RelativeLayout trackModelLayout, @NonNull TextView tvCropBtn, @NonNull TextView tvCropCancel, @NonNull TextView tvCropDuration, @NonNull TextView tvCropVideoTips, @NonNull RoundTextView tvCurrentPlaybackType, @NonNull TextView tvDeviceName, @NonNull TextView tvFisheyeAdjust, @NonNull TextView tvFrontMiddleLine, @NonNull TextView tvGyroscope, @NonNull TextView tvLiveFragmentSrTips, @NonNull TextView tvRearMiddleLine, @NonNull TextView tvSmallStream, @NonNull TextView tvSmallStreamLandscape, @NonNull TextView tvTabDualSplit, @NonNull TextView tvTabFisheye, @NonNull TextView tvTabPanoramic, @NonNull TextView tvTabVr, @NonNull View viewThumbBg, @NonNull VideoPlaySpeedCtrlView vpscvLive) {
        // Plain field assignments with no checks; the constructor trusts bind to have rejected
        // nulls and wrong types already. Calling it any other way could leave @NonNull fields
        // holding null.
        this.rootLayout = rootLayout;
        this.bgFrontInstallGuide = bgFrontInstallGuide;
        this.bgRearInstallGuide = bgRearInstallGuide;
        this.bigSurfaceLayout = bigSurfaceLayout;
        this.btnResetVrViewLand = btnResetVrViewLand;
        this.btnResetVrViewPortrait = btnResetVrViewPortrait;
        this.btnToggleGyroLand = btnToggleGyroLand;
        this.btnToggleGyroPortrait = btnToggleGyroPortrait;
        this.btnVrRatioPortrait = btnVrRatioPortrait;
        this.btnWatermarkLand = btnWatermarkLand;
        this.btnWatermarkPortrait = btnWatermarkPortrait;
        this.clCtrlNormal = clCtrlNormal;
        this.clEmmcNoSdcardTips = clEmmcNoSdcardTips;
        this.clNoCamContainer = clNoCamContainer;
        this.clQualityTips = clQualityTips;
        this.clReversingContainer = clReversingContainer;
        this.ddsportView = ddsportView;
        this.flFrontInstallGuide = flFrontInstallGuide;
        this.flRearInstallGuide = flRearInstallGuide;
        this.guideLineFront = guideLineFront;
        this.guideLineRear = guideLineRear;
        this.iv360Logo = iv360Logo;
        this.ivAlbum = ivAlbum;
        this.ivBackaction = ivBackaction;
        this.ivCloseFrontHeadline = ivCloseFrontHeadline;
        this.ivCloseRearHeadline = ivCloseRearHeadline;
        this.ivCropBtn = ivCropBtn;
        this.ivCropBtnLand = ivCropBtnLand;
        this.ivCropMapmode = ivCropMapmode;
        this.ivCropSnapshot = ivCropSnapshot;
        this.ivEmmcInfoTips = ivEmmcInfoTips;
        this.ivEmmcNoSdcardClose = ivEmmcNoSdcardClose;
        this.ivExitMap = ivExitMap;
        this.ivFisheyeAdjust = ivFisheyeAdjust;
        this.ivGyroscope = ivGyroscope;
        this.ivLiveFragmentLandscapeSr = ivLiveFragmentLandscapeSr;
        this.ivLiveFragmentSr = ivLiveFragmentSr;
        this.ivMapSnapshotBtn = ivMapSnapshotBtn;
        this.ivMapTrackDataBtn = ivMapTrackDataBtn;
        this.ivMapmodeBtn = ivMapmodeBtn;
        this.ivPanoramaSwitch = ivPanoramaSwitch;
        this.ivPanoramaSwitchPortrait = ivPanoramaSwitchPortrait;
        this.ivQualityClose = ivQualityClose;
        this.ivRecordStatus = ivRecordStatus;
        this.ivScreenSwitch = ivScreenSwitch;
        this.ivSdcardStatus = ivSdcardStatus;
        this.ivSettingAction = ivSettingAction;
        this.ivSnapshotBtn = ivSnapshotBtn;
        this.ivSnapshotBtnLand = ivSnapshotBtnLand;
        this.ivSnapshotThumb = ivSnapshotThumb;
        this.ivTrackData = ivTrackData;
        this.ll360TabBar = ll360TabBar;
        this.llFisheyeAdjust = llFisheyeAdjust;
        this.llGyroscope = llGyroscope;
        this.llMapmodeBtn = llMapmodeBtn;
        this.llOffline = llOffline;
        this.llPortraitCenterControls = llPortraitCenterControls;
        this.llTrackData = llTrackData;
        this.locationModeBtn = locationModeBtn;
        this.mediaBarLandscape = mediaBarLandscape;
        this.mediaBarLandscapeLeft = mediaBarLandscapeLeft;
        this.mediaBarPortrait = mediaBarPortrait;
        this.mediaBarPortraitLeft = mediaBarPortraitLeft;
        this.mediaOsdLayout = mediaOsdLayout;
        this.mediaSwitchBtn1 = mediaSwitchBtn1;
        this.mediaSwitchBtn2 = mediaSwitchBtn2;
        this.mediaSwitchSurface = mediaSwitchSurface;
        this.playbackBufferText = playbackBufferText;
        this.playbackThumbImage = playbackThumbImage;
        this.playbackThumbLayout = playbackThumbLayout;
        this.playbackThumbTime = playbackThumbTime;
        this.playbackThumbTitle = playbackThumbTitle;
        this.referencePostLayout = referencePostLayout;
        this.rlActionbar = rlActionbar;
        this.rlCtrlCrop = rlCtrlCrop;
        this.rlFrontHeadline = rlFrontHeadline;
        this.rlGpsMenu = rlGpsMenu;
        this.rlMediaLayout = rlMediaLayout;
        this.rlPlaybackRuler = rlPlaybackRuler;
        this.rlRearHeadline = rlRearHeadline;
        this.rlStatusLayout = rlStatusLayout;
        // Receives rootView_ from bind, which is the same object bind also casts and passes as
        // rootLayout. The two fields are aliases of the root.
        this.rootView = rootView;
        this.smallSurfaceLayout = smallSurfaceLayout;
        this.surfaceView = surfaceView;
        this.trackDataLayout = trackDataLayout;
        this.trackDataMapview = trackDataMapview;
        this.trackGpsStatus = trackGpsStatus;
        this.trackModelLayout = trackModelLayout;
        this.tvCropBtn = tvCropBtn;
        this.tvCropCancel = tvCropCancel;
        this.tvCropDuration = tvCropDuration;
        this.tvCropVideoTips = tvCropVideoTips;
        this.tvCurrentPlaybackType = tvCurrentPlaybackType;
        this.tvDeviceName = tvDeviceName;
        this.tvFisheyeAdjust = tvFisheyeAdjust;
        this.tvFrontMiddleLine = tvFrontMiddleLine;
        this.tvGyroscope = tvGyroscope;
        this.tvLiveFragmentSrTips = tvLiveFragmentSrTips;
        this.tvRearMiddleLine = tvRearMiddleLine;
        this.tvSmallStream = tvSmallStream;
        this.tvSmallStreamLandscape = tvSmallStreamLandscape;
        this.tvTabDualSplit = tvTabDualSplit;
        this.tvTabFisheye = tvTabFisheye;
        this.tvTabPanoramic = tvTabPanoramic;
        this.tvTabVr = tvTabVr;
        this.viewThumbBg = viewThumbBg;
        this.vpscvLive = vpscvLive;
    }

    /**
     * Convenience overload with no parent. Passing a null parent to the inflater means it cannot
     * build LayoutParams for the root, so layout_ attributes on the root element are not applied
     * until the caller adds the view to a container.
     */
    public static @NonNull LayoutFragmentLiveNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with attachToParent false, so the branch that calls parent.addView is never
        // reached with the null parent passed here.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. Pass a parent whenever one is known, even with
     * attachToParent false, so the inflater can generate proper LayoutParams for the root.
     */
    public static @NonNull LayoutFragmentLiveNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always asks the inflater not to attach, whatever attachToParent says. The parent is used
        // only for LayoutParams, and the root this call returns is the inflated layout itself
        // rather than the parent, which bind needs.
        View root = inflater.inflate(R.layout.layout_fragment_live_new, parent, false);
        // Attaching by hand after inflation keeps the root returned above as the view that is
        // bound. If attachToParent is true while parent is null, parent.addView throws a
        // NullPointerException here before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView call. If a required view is missing and bind throws, the root has
        // already been added to parent and stays there; the caller receives no binding for it.
        return bind(root);
    }

    /**
     * Public entry for a view tree that is already inflated. It fills each field by looking up its
     * id, and the root must be a RelativeLayout. At the first missing id the remaining lookups are
     * skipped and an exception names that id. If every lookup succeeds, it builds the binding in
     * one constructor call.
     */
    public static @NonNull LayoutFragmentLiveNewBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so the error path after the block can still read
        // whichever id was being looked up when a break occurred.
        int id;
        // The labeled block acts as a single exit for failures. Any break missingId jumps past the
        // return statement to the code after the block, which reports the id last stored in id. If
        // no break happens, the method returns from inside the block.
        missingId: {
            // Each lookup stores its id in id before searching, so a failure always reports the
            // view that was actually missing. Setting id after the search would report the
            // previous id instead.
            id = R.id.bg_front_install_guide;
            // findChildViewById searches the descendants of rootView for the id and returns null
            // when none matches. Its generic result is cast to the variable's declared type, so a
            // view of the wrong class throws a ClassCastException here rather than producing a
            // null.
            ImageView bgFrontInstallGuide = ViewBindings.findChildViewById(rootView, id);
            // On null, control leaves the block at once. Every lookup below this one, including
            // the root cast, is skipped, and the first absent view is the only one reported.
            if (bgFrontInstallGuide == null) {
                break missingId;
            }

            id = R.id.bg_rear_install_guide;
            ImageView bgRearInstallGuide = ViewBindings.findChildViewById(rootView, id);
            if (bgRearInstallGuide == null) {
                break missingId;
            }

            id = R.id.big_surface_layout;
            LinearLayout bigSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (bigSurfaceLayout == null) {
                break missingId;
            }

            id = R.id.btn_reset_vr_view_land;
            ImageView btnResetVrViewLand = ViewBindings.findChildViewById(rootView, id);
            if (btnResetVrViewLand == null) {
                break missingId;
            }

            id = R.id.btn_reset_vr_view_portrait;
            ImageView btnResetVrViewPortrait = ViewBindings.findChildViewById(rootView, id);
            if (btnResetVrViewPortrait == null) {
                break missingId;
            }

            id = R.id.btn_toggle_gyro_land;
            ImageView btnToggleGyroLand = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleGyroLand == null) {
                break missingId;
            }

            id = R.id.btn_toggle_gyro_portrait;
            ImageView btnToggleGyroPortrait = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleGyroPortrait == null) {
                break missingId;
            }

            id = R.id.btn_vr_ratio_portrait;
            ImageView btnVrRatioPortrait = ViewBindings.findChildViewById(rootView, id);
            if (btnVrRatioPortrait == null) {
                break missingId;
            }

            id = R.id.btn_watermark_land;
            ImageView btnWatermarkLand = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermarkLand == null) {
                break missingId;
            }

            id = R.id.btn_watermark_portrait;
            ImageView btnWatermarkPortrait = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermarkPortrait == null) {
                break missingId;
            }

            id = R.id.cl_ctrl_normal;
            ConstraintLayout clCtrlNormal = ViewBindings.findChildViewById(rootView, id);
            if (clCtrlNormal == null) {
                break missingId;
            }

            id = R.id.cl_emmc_no_sdcard_tips;
            ConstraintLayout clEmmcNoSdcardTips = ViewBindings.findChildViewById(rootView, id);
            if (clEmmcNoSdcardTips == null) {
                break missingId;
            }

            id = R.id.cl_no_cam_container;
            ConstraintLayout clNoCamContainer = ViewBindings.findChildViewById(rootView, id);
            if (clNoCamContainer == null) {
                break missingId;
            }

            id = R.id.cl_quality_tips;
            ConstraintLayout clQualityTips = ViewBindings.findChildViewById(rootView, id);
            if (clQualityTips == null) {
                break missingId;
            }

            id = R.id.cl_reversing_container;
            ConstraintLayout clReversingContainer = ViewBindings.findChildViewById(rootView, id);
            if (clReversingContainer == null) {
                break missingId;
            }

            // A custom view type needs no special handling. It is found and null-checked exactly
            // like the framework widgets; only the cast target differs.
            id = R.id.ddsport_view;
            DDSportView ddsportView = ViewBindings.findChildViewById(rootView, id);
            if (ddsportView == null) {
                break missingId;
            }

            id = R.id.fl_front_install_guide;
            ConstraintLayout flFrontInstallGuide = ViewBindings.findChildViewById(rootView, id);
            if (flFrontInstallGuide == null) {
                break missingId;
            }

            id = R.id.fl_rear_install_guide;
            ConstraintLayout flRearInstallGuide = ViewBindings.findChildViewById(rootView, id);
            if (flRearInstallGuide == null) {
                break missingId;
            }

            // Guidelines are looked up like every other child. Missing ones are fatal even though
            // they draw nothing.
            id = R.id.guide_line_front;
            Guideline guideLineFront = ViewBindings.findChildViewById(rootView, id);
            if (guideLineFront == null) {
                break missingId;
            }

            id = R.id.guide_line_rear;
            Guideline guideLineRear = ViewBindings.findChildViewById(rootView, id);
            if (guideLineRear == null) {
                break missingId;
            }

            id = R.id.iv_360_logo;
            ImageView iv360Logo = ViewBindings.findChildViewById(rootView, id);
            if (iv360Logo == null) {
                break missingId;
            }

            id = R.id.iv_album;
            ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbum == null) {
                break missingId;
            }

            id = R.id.iv_backaction;
            ImageView ivBackaction = ViewBindings.findChildViewById(rootView, id);
            if (ivBackaction == null) {
                break missingId;
            }

            id = R.id.iv_close_front_headline;
            ImageView ivCloseFrontHeadline = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseFrontHeadline == null) {
                break missingId;
            }

            id = R.id.iv_close_rear_headline;
            ImageView ivCloseRearHeadline = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseRearHeadline == null) {
                break missingId;
            }

            id = R.id.iv_crop_btn;
            ImageView ivCropBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivCropBtn == null) {
                break missingId;
            }

            id = R.id.iv_crop_btn_land;
            ImageView ivCropBtnLand = ViewBindings.findChildViewById(rootView, id);
            if (ivCropBtnLand == null) {
                break missingId;
            }

            id = R.id.iv_crop_mapmode;
            ImageView ivCropMapmode = ViewBindings.findChildViewById(rootView, id);
            if (ivCropMapmode == null) {
                break missingId;
            }

            id = R.id.iv_crop_snapshot;
            ImageView ivCropSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (ivCropSnapshot == null) {
                break missingId;
            }

            id = R.id.iv_emmc_info_tips;
            ImageView ivEmmcInfoTips = ViewBindings.findChildViewById(rootView, id);
            if (ivEmmcInfoTips == null) {
                break missingId;
            }

            id = R.id.iv_emmc_no_sdcard_close;
            ImageView ivEmmcNoSdcardClose = ViewBindings.findChildViewById(rootView, id);
            if (ivEmmcNoSdcardClose == null) {
                break missingId;
            }

            id = R.id.iv_exit_map;
            ImageView ivExitMap = ViewBindings.findChildViewById(rootView, id);
            if (ivExitMap == null) {
                break missingId;
            }

            id = R.id.iv_fisheye_adjust;
            ImageView ivFisheyeAdjust = ViewBindings.findChildViewById(rootView, id);
            if (ivFisheyeAdjust == null) {
                break missingId;
            }

            id = R.id.iv_gyroscope;
            ImageView ivGyroscope = ViewBindings.findChildViewById(rootView, id);
            if (ivGyroscope == null) {
                break missingId;
            }

            id = R.id.iv_live_fragment_landscape_sr;
            ImageView ivLiveFragmentLandscapeSr = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveFragmentLandscapeSr == null) {
                break missingId;
            }

            id = R.id.iv_live_fragment_sr;
            ImageView ivLiveFragmentSr = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveFragmentSr == null) {
                break missingId;
            }

            id = R.id.iv_map_snapshot_btn;
            ImageView ivMapSnapshotBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMapSnapshotBtn == null) {
                break missingId;
            }

            id = R.id.iv_map_track_data_btn;
            ImageView ivMapTrackDataBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMapTrackDataBtn == null) {
                break missingId;
            }

            id = R.id.iv_mapmode_btn;
            ImageView ivMapmodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMapmodeBtn == null) {
                break missingId;
            }

            id = R.id.iv_panorama_switch;
            ImageView ivPanoramaSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivPanoramaSwitch == null) {
                break missingId;
            }

            id = R.id.iv_panorama_switch_portrait;
            ImageView ivPanoramaSwitchPortrait = ViewBindings.findChildViewById(rootView, id);
            if (ivPanoramaSwitchPortrait == null) {
                break missingId;
            }

            id = R.id.iv_quality_close;
            ImageView ivQualityClose = ViewBindings.findChildViewById(rootView, id);
            if (ivQualityClose == null) {
                break missingId;
            }

            id = R.id.iv_record_status;
            ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordStatus == null) {
                break missingId;
            }

            id = R.id.iv_screen_switch;
            ImageView ivScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenSwitch == null) {
                break missingId;
            }

            // The TextView type given here must match the field's declared type. If the layout
            // declared an ImageView under this id, this assignment would throw a
            // ClassCastException before the null check runs.
            id = R.id.iv_sdcard_status;
            TextView ivSdcardStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivSdcardStatus == null) {
                break missingId;
            }

            id = R.id.iv_setting_action;
            ImageView ivSettingAction = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingAction == null) {
                break missingId;
            }

            id = R.id.iv_snapshot_btn;
            ImageView ivSnapshotBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotBtn == null) {
                break missingId;
            }

            id = R.id.iv_snapshot_btn_land;
            ImageView ivSnapshotBtnLand = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotBtnLand == null) {
                break missingId;
            }

            id = R.id.iv_snapshot_thumb;
            ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotThumb == null) {
                break missingId;
            }

            id = R.id.iv_track_data;
            ImageView ivTrackData = ViewBindings.findChildViewById(rootView, id);
            if (ivTrackData == null) {
                break missingId;
            }

            id = R.id.ll_360_tab_bar;
            LinearLayout ll360TabBar = ViewBindings.findChildViewById(rootView, id);
            if (ll360TabBar == null) {
                break missingId;
            }

            id = R.id.ll_fisheye_adjust;
            LinearLayout llFisheyeAdjust = ViewBindings.findChildViewById(rootView, id);
            if (llFisheyeAdjust == null) {
                break missingId;
            }

            id = R.id.ll_gyroscope;
            LinearLayout llGyroscope = ViewBindings.findChildViewById(rootView, id);
            if (llGyroscope == null) {
                break missingId;
            }

            id = R.id.ll_mapmode_btn;
            LinearLayout llMapmodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (llMapmodeBtn == null) {
                break missingId;
            }

            id = R.id.ll_offline;
            LinearLayout llOffline = ViewBindings.findChildViewById(rootView, id);
            if (llOffline == null) {
                break missingId;
            }

            id = R.id.ll_portrait_center_controls;
            LinearLayout llPortraitCenterControls = ViewBindings.findChildViewById(rootView, id);
            if (llPortraitCenterControls == null) {
                break missingId;
            }

            id = R.id.ll_track_data;
            LinearLayout llTrackData = ViewBindings.findChildViewById(rootView, id);
            if (llTrackData == null) {
                break missingId;
            }

            id = R.id.location_mode_btn;
            ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (locationModeBtn == null) {
                break missingId;
            }

            id = R.id.media_bar_landscape;
            ConstraintLayout mediaBarLandscape = ViewBindings.findChildViewById(rootView, id);
            if (mediaBarLandscape == null) {
                break missingId;
            }

            id = R.id.media_bar_landscape_left;
            ConstraintLayout mediaBarLandscapeLeft = ViewBindings.findChildViewById(rootView, id);
            if (mediaBarLandscapeLeft == null) {
                break missingId;
            }

            id = R.id.media_bar_portrait;
            ConstraintLayout mediaBarPortrait = ViewBindings.findChildViewById(rootView, id);
            if (mediaBarPortrait == null) {
                break missingId;
            }

            id = R.id.media_bar_portrait_left;
            RelativeLayout mediaBarPortraitLeft = ViewBindings.findChildViewById(rootView, id);
            if (mediaBarPortraitLeft == null) {
                break missingId;
            }

            id = R.id.media_osd_layout;
            RelativeLayout mediaOsdLayout = ViewBindings.findChildViewById(rootView, id);
            if (mediaOsdLayout == null) {
                break missingId;
            }

            id = R.id.media_switch_btn1;
            ImageView mediaSwitchBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (mediaSwitchBtn1 == null) {
                break missingId;
            }

            id = R.id.media_switch_btn2;
            ImageView mediaSwitchBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (mediaSwitchBtn2 == null) {
                break missingId;
            }

            // Only the view is located here. Nothing about the surface is created, locked or drawn
            // by bind.
            id = R.id.media_switch_surface;
            SurfaceView mediaSwitchSurface = ViewBindings.findChildViewById(rootView, id);
            if (mediaSwitchSurface == null) {
                break missingId;
            }

            // Looked up as LoadingView. A TextView placed under this id in the layout would fail
            // the cast, whatever its name suggests.
            id = R.id.playback_buffer_text;
            LoadingView playbackBufferText = ViewBindings.findChildViewById(rootView, id);
            if (playbackBufferText == null) {
                break missingId;
            }

            id = R.id.playback_thumb_image;
            RoundImageView playbackThumbImage = ViewBindings.findChildViewById(rootView, id);
            if (playbackThumbImage == null) {
                break missingId;
            }

            id = R.id.playback_thumb_layout;
            ConstraintLayout playbackThumbLayout = ViewBindings.findChildViewById(rootView, id);
            if (playbackThumbLayout == null) {
                break missingId;
            }

            id = R.id.playback_thumb_time;
            TextView playbackThumbTime = ViewBindings.findChildViewById(rootView, id);
            if (playbackThumbTime == null) {
                break missingId;
            }

            id = R.id.playback_thumb_title;
            RoundTextView playbackThumbTitle = ViewBindings.findChildViewById(rootView, id);
            if (playbackThumbTitle == null) {
                break missingId;
            }

            id = R.id.reference_post_layout;
            ImageView referencePostLayout = ViewBindings.findChildViewById(rootView, id);
            if (referencePostLayout == null) {
                break missingId;
            }

            id = R.id.rl_actionbar;
            RelativeLayout rlActionbar = ViewBindings.findChildViewById(rootView, id);
            if (rlActionbar == null) {
                break missingId;
            }

            id = R.id.rl_ctrl_crop;
            RelativeLayout rlCtrlCrop = ViewBindings.findChildViewById(rootView, id);
            if (rlCtrlCrop == null) {
                break missingId;
            }

            id = R.id.rl_front_headline;
            RelativeLayout rlFrontHeadline = ViewBindings.findChildViewById(rootView, id);
            if (rlFrontHeadline == null) {
                break missingId;
            }

            id = R.id.rl_gps_menu;
            RelativeLayout rlGpsMenu = ViewBindings.findChildViewById(rootView, id);
            if (rlGpsMenu == null) {
                break missingId;
            }

            id = R.id.rl_media_layout;
            RelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlMediaLayout == null) {
                break missingId;
            }

            id = R.id.rl_playback_ruler;
            TrackRulerSeekbar rlPlaybackRuler = ViewBindings.findChildViewById(rootView, id);
            if (rlPlaybackRuler == null) {
                break missingId;
            }

            id = R.id.rl_rear_headline;
            RelativeLayout rlRearHeadline = ViewBindings.findChildViewById(rootView, id);
            if (rlRearHeadline == null) {
                break missingId;
            }

            id = R.id.rl_status_layout;
            RelativeLayout rlStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlStatusLayout == null) {
                break missingId;
            }

            // The root is cast here, midway through the lookups and not first. If the root is not
            // a RelativeLayout, this line throws a ClassCastException, but only when every lookup
            // above succeeded; a missing view earlier still produces the missing-view error
            // instead. The trailing underscore keeps this local distinct from the rootView
            // parameter.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            // Lookups resume after the cast and still search the rootView parameter, not the cast
            // copy; both name the same object.
            id = R.id.small_surface_layout;
            LinearLayout smallSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (smallSurfaceLayout == null) {
                break missingId;
            }

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            // VTrackPanelView and VMapView are the app's own widgets, bound and null-checked here
            // with no setup. Any initialisation they need is not performed by the binding.
            id = R.id.track_data_layout;
            VTrackPanelView trackDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (trackDataLayout == null) {
                break missingId;
            }

            id = R.id.track_data_mapview;
            VMapView trackDataMapview = ViewBindings.findChildViewById(rootView, id);
            if (trackDataMapview == null) {
                break missingId;
            }

            id = R.id.track_gps_status;
            ImageView trackGpsStatus = ViewBindings.findChildViewById(rootView, id);
            if (trackGpsStatus == null) {
                break missingId;
            }

            id = R.id.track_model_layout;
            RelativeLayout trackModelLayout = ViewBindings.findChildViewById(rootView, id);
            if (trackModelLayout == null) {
                break missingId;
            }

            id = R.id.tv_crop_btn;
            TextView tvCropBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvCropBtn == null) {
                break missingId;
            }

            id = R.id.tv_crop_cancel;
            TextView tvCropCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCropCancel == null) {
                break missingId;
            }

            id = R.id.tv_crop_duration;
            TextView tvCropDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvCropDuration == null) {
                break missingId;
            }

            id = R.id.tv_crop_video_tips;
            TextView tvCropVideoTips = ViewBindings.findChildViewById(rootView, id);
            if (tvCropVideoTips == null) {
                break missingId;
            }

            id = R.id.tv_current_playback_type;
            RoundTextView tvCurrentPlaybackType = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPlaybackType == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_fisheye_adjust;
            TextView tvFisheyeAdjust = ViewBindings.findChildViewById(rootView, id);
            if (tvFisheyeAdjust == null) {
                break missingId;
            }

            id = R.id.tv_front_middle_line;
            TextView tvFrontMiddleLine = ViewBindings.findChildViewById(rootView, id);
            if (tvFrontMiddleLine == null) {
                break missingId;
            }

            id = R.id.tv_gyroscope;
            TextView tvGyroscope = ViewBindings.findChildViewById(rootView, id);
            if (tvGyroscope == null) {
                break missingId;
            }

            id = R.id.tv_live_fragment_sr_tips;
            TextView tvLiveFragmentSrTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveFragmentSrTips == null) {
                break missingId;
            }

            id = R.id.tv_rear_middle_line;
            TextView tvRearMiddleLine = ViewBindings.findChildViewById(rootView, id);
            if (tvRearMiddleLine == null) {
                break missingId;
            }

            id = R.id.tv_small_stream;
            TextView tvSmallStream = ViewBindings.findChildViewById(rootView, id);
            if (tvSmallStream == null) {
                break missingId;
            }

            id = R.id.tv_small_stream_landscape;
            TextView tvSmallStreamLandscape = ViewBindings.findChildViewById(rootView, id);
            if (tvSmallStreamLandscape == null) {
                break missingId;
            }

            id = R.id.tv_tab_dual_split;
            TextView tvTabDualSplit = ViewBindings.findChildViewById(rootView, id);
            if (tvTabDualSplit == null) {
                break missingId;
            }

            id = R.id.tv_tab_fisheye;
            TextView tvTabFisheye = ViewBindings.findChildViewById(rootView, id);
            if (tvTabFisheye == null) {
                break missingId;
            }

            id = R.id.tv_tab_panoramic;
            TextView tvTabPanoramic = ViewBindings.findChildViewById(rootView, id);
            if (tvTabPanoramic == null) {
                break missingId;
            }

            id = R.id.tv_tab_vr;
            TextView tvTabVr = ViewBindings.findChildViewById(rootView, id);
            if (tvTabVr == null) {
                break missingId;
            }

            // Looked up as a plain View. This lookup cannot hit a ClassCastException, since any
            // view found under the id fits the declared type.
            id = R.id.view_thumb_bg;
            View viewThumbBg = ViewBindings.findChildViewById(rootView, id);
            if (viewThumbBg == null) {
                break missingId;
            }

            // Final lookup. After it succeeds, every required view is known to be non-null and of
            // its declared type, which is the condition for reaching the constructor call below.
            id = R.id.vpscv_live;
            VideoPlaySpeedCtrlView vpscvLive = ViewBindings.findChildViewById(rootView, id);
            if (vpscvLive == null) {
                break missingId;
            }

            // The root is cast again for the first argument and also passed as rootView_, so
            // rootLayout and rootView end up as the same object. The remaining arguments follow
            // the constructor's parameter order one to one; keep the two lists in step when adding
            // or removing a view.
            return new LayoutFragmentLiveNewBinding((RelativeLayout) rootView, bgFrontInstallGuide,
                    bgRearInstallGuide, bigSurfaceLayout, btnResetVrViewLand, btnResetVrViewPortrait,
                    btnToggleGyroLand, btnToggleGyroPortrait, btnVrRatioPortrait, btnWatermarkLand,
                    btnWatermarkPortrait, clCtrlNormal, clEmmcNoSdcardTips, clNoCamContainer, clQualityTips,
                    clReversingContainer, ddsportView, flFrontInstallGuide, flRearInstallGuide, guideLineFront,
                    guideLineRear, iv360Logo, ivAlbum, ivBackaction, ivCloseFrontHeadline, ivCloseRearHeadline,
                    ivCropBtn, ivCropBtnLand, ivCropMapmode, ivCropSnapshot, ivEmmcInfoTips, ivEmmcNoSdcardClose,
                    ivExitMap, ivFisheyeAdjust, ivGyroscope, ivLiveFragmentLandscapeSr, ivLiveFragmentSr,
                    ivMapSnapshotBtn, ivMapTrackDataBtn, ivMapmodeBtn, ivPanoramaSwitch, ivPanoramaSwitchPortrait,
                    ivQualityClose, ivRecordStatus, ivScreenSwitch, ivSdcardStatus, ivSettingAction, ivSnapshotBtn,
                    ivSnapshotBtnLand, ivSnapshotThumb, ivTrackData, ll360TabBar, llFisheyeAdjust, llGyroscope,
                    llMapmodeBtn, llOffline, llPortraitCenterControls, llTrackData, locationModeBtn, mediaBarLandscape,
                    mediaBarLandscapeLeft, mediaBarPortrait, mediaBarPortraitLeft, mediaOsdLayout, mediaSwitchBtn1,
                    mediaSwitchBtn2, mediaSwitchSurface, playbackBufferText, playbackThumbImage, playbackThumbLayout,
                    playbackThumbTime, playbackThumbTitle, referencePostLayout, rlActionbar, rlCtrlCrop,
                    rlFrontHeadline, rlGpsMenu, rlMediaLayout, rlPlaybackRuler, rlRearHeadline, rlStatusLayout,
                    rootView_, smallSurfaceLayout, surfaceView, trackDataLayout, trackDataMapview, trackGpsStatus,
                    trackModelLayout, tvCropBtn, tvCropCancel, tvCropDuration, tvCropVideoTips, tvCurrentPlaybackType,
                    tvDeviceName, tvFisheyeAdjust, tvFrontMiddleLine, tvGyroscope, tvLiveFragmentSrTips,
                    tvRearMiddleLine, tvSmallStream, tvSmallStreamLandscape, tvTabDualSplit, tvTabFisheye,
                    tvTabPanoramic, tvTabVr, viewThumbBg, vpscvLive);
        }
        // Reached only through a break. getResourceName turns the numeric id saved just before the
        // failed lookup into its full resource name, in the package:type/entry form, so the
        // message points at the layout element that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown on purpose to signal a missing required view, not from
        // dereferencing null. Callers that want to recover from a layout without one of these ids
        // must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Implements ViewBinding.getRoot with the root stored at construction.
     */
    @Override
    public @NonNull RelativeLayout getRoot() {
        // Returns the same RelativeLayout on every call, identical to the public rootView field;
        // no lookup or cast happens here.
        return rootLayout;
    }
}
