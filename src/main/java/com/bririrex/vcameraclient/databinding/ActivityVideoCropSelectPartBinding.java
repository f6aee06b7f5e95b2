/*
 * Gives typed access to the views of the activity_video_crop_select_part layout. bind finds nine
 * required child views by id, the two inflate methods inflate the layout and then call bind, and
 * getRoot returns the root LinearLayout. Binding stops at the first absent view with a
 * NullPointerException naming its id, so any returned instance holds all nine views non-null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.seekbar.timeseek.TimeCropSeekBarUI6;
import com.bririrex.vcameraclient.R;

public final class ActivityVideoCropSelectPartBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnVideoCrop;
    /**
     * centerLine and marginTitleSpacing are typed as plain View, so their lookups accept any view
     * class. The other fields make bind throw ClassCastException if the layout holds a different
     * class under their id.
     */
    @NonNull
    public final View centerLine;
    @NonNull
    public final LinearLayout llOsdLayout;
    @NonNull
    public final View marginTitleSpacing;
    @NonNull
    public final RelativeLayout rlPlayerLayout;
    @NonNull
    public final LinearLayout surfaceViewLayout;
    @NonNull
    public final TextView tvVideoCropTips;
    @NonNull
    public final TimeCropSeekBarUI6 vgTimeCropSeekBar;
    @NonNull
    public final LoadingView waitProgress;
    
    /**
     * Stores the arguments without checks, relying on bind to pass them non-null and in parameter
     * order.
     */
    private ActivityVideoCropSelectPartBinding(@NonNull final LinearLayout rootView, @NonNull final TextView btnVideoCrop, @NonNull final View centerLine, @NonNull final LinearLayout llOsdLayout, @NonNull final View marginTitleSpacing, @NonNull final RelativeLayout rlPlayerLayout, @NonNull final LinearLayout surfaceViewLayout, @NonNull final TextView tvVideoCropTips, @NonNull final TimeCropSeekBarUI6 vgTimeCropSeekBar, @NonNull final LoadingView waitProgress) {
        this.rootView = rootView;
        this.btnVideoCrop = btnVideoCrop;
        this.centerLine = centerLine;
        this.llOsdLayout = llOsdLayout;
        this.marginTitleSpacing = marginTitleSpacing;
        this.rlPlayerLayout = rlPlayerLayout;
        this.surfaceViewLayout = surfaceViewLayout;
        this.tvVideoCropTips = tvVideoCropTips;
        this.vgTimeCropSeekBar = vgTimeCropSeekBar;
        this.waitProgress = waitProgress;
    }
    
    /**
     * Uses the same pattern as ActivityVideoCropNewBinding.bind. Lookups are nested in field
     * order, id always holds the id being searched, and the first null falls through to the throw.
     * Example: if only wait_progress is absent, every other lookup succeeds and the message names
     * wait_progress.
     */
    @NonNull
    public static ActivityVideoCropSelectPartBinding bind(@NonNull final View rootView) {
        // id of the view currently looked up; reported if that view is missing
        int id = R.id.btn_video_crop;
        final TextView btnVideoCrop = ViewBindings.findChildViewById(rootView, id);
        if (btnVideoCrop != null) {
            id = R.id.center_line;
            final View centerLine = ViewBindings.findChildViewById(rootView, id);
            if (centerLine != null) {
                id = R.id.ll_osd_layout;
                final LinearLayout llOsdLayout = ViewBindings.findChildViewById(rootView, id);
                if (llOsdLayout != null) {
                    id = R.id.margin_title_spacing;
                    final View marginTitleSpacing = ViewBindings.findChildViewById(rootView, id);
                    if (marginTitleSpacing != null) {
                        id = R.id.rl_player_layout;
                        final RelativeLayout rlPlayerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (rlPlayerLayout != null) {
                            id = R.id.surface_view_layout;
                            final LinearLayout surfaceViewLayout = ViewBindings.findChildViewById(rootView, id);
                            if (surfaceViewLayout != null) {
                                id = R.id.tv_video_crop_tips;
                                final TextView tvVideoCropTips = ViewBindings.findChildViewById(rootView, id);
                                if (tvVideoCropTips != null) {
                                    id = R.id.vg_time_crop_seek_bar;
                                    // The assignment casts the result to the app's
                                    // TimeCropSeekBarUI6. Any other class under this id fails here
                                    // with ClassCastException.
                                    final TimeCropSeekBarUI6 vgTimeCropSeekBar = ViewBindings.findChildViewById(rootView, id);
                                    if (vgTimeCropSeekBar != null) {
                                        id = R.id.wait_progress;
                                        final LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
                                        if (waitProgress != null) {
                                            // Reached only after all nine lookups succeed.
                                            // rootView is cast to LinearLayout last, so a root of
                                            // another class fails only at this point.
                                            return new ActivityVideoCropSelectPartBinding((LinearLayout)rootView, btnVideoCrop, centerLine, llOsdLayout, marginTitleSpacing, rlPlayerLayout, surfaceViewLayout, tvVideoCropTips, vgTimeCropSeekBar, waitProgress);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the last id assigned, converted by getResourceName into its package:type/entry
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    
    @NonNull
    public static ActivityVideoCropSelectPartBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ActivityVideoCropSelectPartBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // The attach flag passed to the inflater is always false, so it returns the new root
        // rather than the parent and bind receives the right view. The parent still shapes the
        // root's layout params.
        final View inflate = layoutInflater.inflate(R.layout.activity_video_crop_select_part, viewGroup, false);
        if (attachToParent) {
            // attachToParent true with a null viewGroup throws NullPointerException here. The view
            // is attached before bind runs, so a bind failure leaves it inside viewGroup.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
