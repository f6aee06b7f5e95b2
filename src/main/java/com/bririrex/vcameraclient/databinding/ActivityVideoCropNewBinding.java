/*
 * Holds typed references to the views of the activity_video_crop_new layout, so callers can reach
 * each view without looking it up by id. Instances come only from bind or from one of the two
 * inflate methods, which both end in bind. bind looks up twenty-six child views in a fixed order
 * and passes them, with the root, to the private constructor. If any lookup returns null, bind
 * throws a NullPointerException naming the first missing id, so a returned binding has every field
 * non-null. The root must be a LinearLayout, and getRoot hands it back.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.VideoSaveProgressView;
import com.bririrex.app.ui.widget.seekbar.DownPlaybackSeekBar;
import com.bririrex.vcameraclient.R;

/**
 * Implements ViewBinding so code working with any binding can reach the root through getRoot. The
 * class is final and its only constructor is private, so bind is the single place instances are
 * made.
 */
public final class ActivityVideoCropNewBinding implements ViewBinding
{
    /**
     * The top view of the inflated layout. It is kept private and exposed only through getRoot,
     * and its LinearLayout type comes from the cast at the end of bind.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Each public field below is final and set once by the constructor to a view that bind found.
     * After construction none is null, so callers can use them without null checks.
     */
    @NonNull
    public final TextView btnVideoCrop;
    @NonNull
    public final TextView btnVideoCropReport;
    /**
     * Typed only as View, so bind accepts whatever view class the layout uses under this id. The
     * typed fields instead make bind fail with ClassCastException when the layout holds a
     * different class under their id.
     */
    @NonNull
    public final View centerLine;
    @NonNull
    public final FrameLayout flCrop;
    @NonNull
    public final ImageView ivCropSnapshot;
    @NonNull
    public final ImageView ivSnapshotThumb;
    @NonNull
    public final LinearLayout llOsdLayout;
    @NonNull
    public final RelativeLayout rlCtrlCrop;
    @NonNull
    public final RelativeLayout rlDownMsgLayout;
    @NonNull
    public final RelativeLayout rlPlayerLayout;
    @NonNull
    public final RelativeLayout rlTitleLayout;
    @NonNull
    public final RelativeLayout rlVideoFinish;
    @NonNull
    public final LinearLayout surfaceViewLayout;
    @NonNull
    public final TextView tvCropBtn;
    @NonNull
    public final TextView tvCropCancel;
    @NonNull
    public final TextView tvCropVideoTips;
    @NonNull
    public final TextView tvVideoCropDownSpeed;
    @NonNull
    public final TextView tvVideoCropDownTime;
    @NonNull
    public final TextView tvVideoCropDuration;
    @NonNull
    public final TextView tvVideoCropQuit;
    @NonNull
    public final TextView tvVideoCropTime;
    @NonNull
    public final TextView tvVideoCropTips;
    @NonNull
    public final TextView tvVideoCropTitle;
    /**
     * This field and the next two use the app's own widget classes. Changing one of those widgets
     * in the layout to another class breaks bind at that lookup.
     */
    @NonNull
    public final DownPlaybackSeekBar videoCropSeekBar;
    @NonNull
    public final VideoSaveProgressView videoSaveProgressview;
    @NonNull
    public final LoadingView waitProgress;
    
    /**
     * Only stores its arguments and does no checking of its own; it relies on bind to pass
     * non-null views in parameter order. Many parameters share a type, so swapping two TextView
     * arguments would still compile but wire the wrong views to the fields.
     */
    private ActivityVideoCropNewBinding(@NonNull final LinearLayout rootView, @NonNull final TextView btnVideoCrop, @NonNull final TextView btnVideoCropReport, @NonNull final View centerLine, @NonNull final FrameLayout flCrop, @NonNull final ImageView ivCropSnapshot, @NonNull final ImageView ivSnapshotThumb, @NonNull final LinearLayout llOsdLayout, @NonNull final RelativeLayout rlCtrlCrop, @NonNull final RelativeLayout rlDownMsgLayout, @NonNull final RelativeLayout rlPlayerLayout, @NonNull final RelativeLayout rlTitleLayout, @NonNull final RelativeLayout rlVideoFinish, @NonNull final LinearLayout surfaceViewLayout, @NonNull final TextView tvCropBtn, @NonNull final TextView tvCropCancel, @NonNull final TextView tvCropVideoTips, @NonNull final TextView tvVideoCropDownSpeed, @NonNull final TextView tvVideoCropDownTime, @NonNull final TextView tvVideoCropDuration, @NonNull final TextView tvVideoCropQuit, @NonNull final TextView tvVideoCropTime, @NonNull final TextView tvVideoCropTips, @NonNull final TextView tvVideoCropTitle, @NonNull final DownPlaybackSeekBar videoCropSeekBar, @NonNull final VideoSaveProgressView videoSaveProgressview, @NonNull final LoadingView waitProgress) {
        this.rootView = rootView;
        this.btnVideoCrop = btnVideoCrop;
        this.btnVideoCropReport = btnVideoCropReport;
        this.centerLine = centerLine;
        this.flCrop = flCrop;
        this.ivCropSnapshot = ivCropSnapshot;
        this.ivSnapshotThumb = ivSnapshotThumb;
        this.llOsdLayout = llOsdLayout;
        this.rlCtrlCrop = rlCtrlCrop;
        this.rlDownMsgLayout = rlDownMsgLayout;
        this.rlPlayerLayout = rlPlayerLayout;
        this.rlTitleLayout = rlTitleLayout;
        this.rlVideoFinish = rlVideoFinish;
        this.surfaceViewLayout = surfaceViewLayout;
        this.tvCropBtn = tvCropBtn;
        this.tvCropCancel = tvCropCancel;
        this.tvCropVideoTips = tvCropVideoTips;
        this.tvVideoCropDownSpeed = tvVideoCropDownSpeed;
        this.tvVideoCropDownTime = tvVideoCropDownTime;
        this.tvVideoCropDuration = tvVideoCropDuration;
        this.tvVideoCropQuit = tvVideoCropQuit;
        this.tvVideoCropTime = tvVideoCropTime;
        this.tvVideoCropTips = tvVideoCropTips;
        this.tvVideoCropTitle = tvVideoCropTitle;
        this.videoCropSeekBar = videoCropSeekBar;
        this.videoSaveProgressview = videoSaveProgressview;
        this.waitProgress = waitProgress;
    }
    
    /**
     * Looks up every required child of rootView one id at a time, in field order. Each lookup sits
     * inside the null check of the one before, so the chain stops at the first absent view and
     * falls through to the throw, with id still holding that view's id. Example: if btn_video_crop
     * and btn_video_crop_report are found but center_line is not, id equals R.id.center_line when
     * the message is built.
     */
    @NonNull
    public static ActivityVideoCropNewBinding bind(@NonNull final View rootView) {
        // id of the view currently looked up; reported if that view is missing
        int id = R.id.btn_video_crop;
        // findChildViewById searches the children of rootView and their descendants, not rootView
        // itself. A rootView that is not a ViewGroup yields null at once, so bind then reports
        // btn_video_crop as missing. Assigning the result to a typed local casts it, so a view of
        // the wrong class fails with ClassCastException instead of the missing-view error.
        final TextView btnVideoCrop = ViewBindings.findChildViewById(rootView, id);
        if (btnVideoCrop != null) {
            // id is reassigned before each lookup so that the single throw at the end names the
            // right view. A lookup added to this chain must set id first, or the message will name
            // the previous view.
            id = R.id.btn_video_crop_report;
            final TextView btnVideoCropReport = ViewBindings.findChildViewById(rootView, id);
            if (btnVideoCropReport != null) {
                id = R.id.center_line;
                final View centerLine = ViewBindings.findChildViewById(rootView, id);
                if (centerLine != null) {
                    id = R.id.fl_crop;
                    final FrameLayout flCrop = ViewBindings.findChildViewById(rootView, id);
                    if (flCrop != null) {
                        id = R.id.iv_crop_snapshot;
                        final ImageView ivCropSnapshot = ViewBindings.findChildViewById(rootView, id);
                        if (ivCropSnapshot != null) {
                            id = R.id.iv_snapshot_thumb;
                            final ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
                            if (ivSnapshotThumb != null) {
                                id = R.id.ll_osd_layout;
                                final LinearLayout llOsdLayout = ViewBindings.findChildViewById(rootView, id);
                                if (llOsdLayout != null) {
                                    id = R.id.rl_ctrl_crop;
                                    final RelativeLayout rlCtrlCrop = ViewBindings.findChildViewById(rootView, id);
                                    if (rlCtrlCrop != null) {
                                        id = R.id.rl_down_msg_layout;
                                        final RelativeLayout rlDownMsgLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (rlDownMsgLayout != null) {
                                            id = R.id.rl_player_layout;
                                            final RelativeLayout rlPlayerLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (rlPlayerLayout != null) {
                                                id = R.id.rl_title_layout;
                                                final RelativeLayout rlTitleLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (rlTitleLayout != null) {
                                                    id = R.id.rl_video_finish;
                                                    final RelativeLayout rlVideoFinish = ViewBindings.findChildViewById(rootView, id);
                                                    if (rlVideoFinish != null) {
                                                        // The chain continues in field order. Each level
                                                        // adds one more required view, and a null at any
                                                        // level skips every lookup after it.
                                                        id = R.id.surface_view_layout;
                                                        final LinearLayout surfaceViewLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (surfaceViewLayout != null) {
                                                            id = R.id.tv_crop_btn;
                                                            final TextView tvCropBtn = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvCropBtn != null) {
                                                                id = R.id.tv_crop_cancel;
                                                                final TextView tvCropCancel = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvCropCancel != null) {
                                                                    id = R.id.tv_crop_video_tips;
                                                                    final TextView tvCropVideoTips = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvCropVideoTips != null) {
                                                                        id = R.id.tv_video_crop_down_speed;
                                                                        final TextView tvVideoCropDownSpeed = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvVideoCropDownSpeed != null) {
                                                                            id = R.id.tv_video_crop_down_time;
                                                                            final TextView tvVideoCropDownTime = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvVideoCropDownTime != null) {
                                                                                id = R.id.tv_video_crop_duration;
                                                                                final TextView tvVideoCropDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvVideoCropDuration != null) {
                                                                                    id = R.id.tv_video_crop_quit;
                                                                                    final TextView tvVideoCropQuit = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvVideoCropQuit != null) {
                                                                                        id = R.id.tv_video_crop_time;
                                                                                        final TextView tvVideoCropTime = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvVideoCropTime != null) {
                                                                                            id = R.id.tv_video_crop_tips;
                                                                                            final TextView tvVideoCropTips = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvVideoCropTips != null) {
                                                                                                id = R.id.tv_video_crop_title;
                                                                                                final TextView tvVideoCropTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvVideoCropTitle != null) {
                                                                                                    // The last three lookups return the app's own widget
                                                                                                    // types. The casts to them happen here, before the
                                                                                                    // final null checks.
                                                                                                    id = R.id.video_crop_seek_bar;
                                                                                                    final DownPlaybackSeekBar videoCropSeekBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (videoCropSeekBar != null) {
                                                                                                        id = R.id.video_save_progressview;
                                                                                                        final VideoSaveProgressView videoSaveProgressview = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (videoSaveProgressview != null) {
                                                                                                            id = R.id.wait_progress;
                                                                                                            final LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (waitProgress != null) {
                                                                                                                // Reached only when all twenty-six lookups succeed.
                                                                                                                // The cast of rootView to LinearLayout comes last,
                                                                                                                // so a root of another class throws
                                                                                                                // ClassCastException only after every child has been
                                                                                                                // found. The arguments follow the constructor's
                                                                                                                // parameter order exactly.
                                                                                                                return new ActivityVideoCropNewBinding((LinearLayout)rootView, btnVideoCrop, btnVideoCropReport, centerLine, flCrop, ivCropSnapshot, ivSnapshotThumb, llOsdLayout, rlCtrlCrop, rlDownMsgLayout, rlPlayerLayout, rlTitleLayout, rlVideoFinish, surfaceViewLayout, tvCropBtn, tvCropCancel, tvCropVideoTips, tvVideoCropDownSpeed, tvVideoCropDownTime, tvVideoCropDuration, tvVideoCropQuit, tvVideoCropTime, tvVideoCropTips, tvVideoCropTitle, videoCropSeekBar, videoSaveProgressview, waitProgress);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Uses only the last id assigned. getResourceName turns it into the package:type/entry
        // form, so the message shows which layout entry is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    
    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere. The caller must place getRoot() itself.
     */
    @NonNull
    public static ActivityVideoCropNewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * The parent is passed to the inflater only so the root's layout params are created for that
     * parent's type. The inflater's own attach flag is always false, and attaching is done below
     * with addView. This way the inflater returns the new root, not the parent, and bind receives
     * the view it expects.
     */
    @NonNull
    public static ActivityVideoCropNewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.activity_video_crop_new, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null; with null, addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after the root has been added, so if a required view is missing, the exception
        // is thrown with the inflated root already inside viewGroup.
        return bind(inflate);
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the same root view that the constructor received, for the whole life of the
        // binding.
        return this.rootView;
    }
}
