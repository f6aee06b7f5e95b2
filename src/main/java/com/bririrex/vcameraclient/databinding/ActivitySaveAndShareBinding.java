/*
 * Holds typed references to the views of the save-and-share layout, whose root is a LinearLayout.
 * An inflate overload inflates the layout and calls bind, or callers call bind on an existing
 * tree. bind looks up twelve children by id in a fixed order, among them two SportHandlerView
 * instances, a PlaySurfaceView and an SRProgressView. All must be present for a binding to be
 * returned; otherwise the first missing id is turned into its resource name and thrown.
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

import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

public final class ActivitySaveAndShareBinding implements ViewBinding {
    /**
     * Returned by getRoot and typed as LinearLayout, so the view passed to bind must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SRProgressView btnSr;

    @NonNull
    public final FrameLayout flPlaySurfaceView;

    @NonNull
    public final NoScrollGridView gridview;

    @NonNull
    public final ImageView ivShareImage;

    @NonNull
    public final ImageView ivTimeWater;

    @NonNull
    public final LinearLayout llTimeWater;

    @NonNull
    public final RelativeLayout rlSrContainer;

    /**
     * Looked up under shv_save_and_share; the sibling field shvSaveAndShareWater has its own id,
     * so the two refer to distinct views.
     */
    @NonNull
    public final SportHandlerView shvSaveAndShare;

    @NonNull
    public final SportHandlerView shvSaveAndShareWater;

    @NonNull
    public final PlaySurfaceView svShareView;

    @NonNull
    public final TextView tvSrTips;

    @NonNull
    public final TextView tvTimeWater;

    /**
     * Private: instances come only from bind, after all twelve lookups have succeeded.
     */
    private ActivitySaveAndShareBinding(@NonNull LinearLayout rootView,
            @NonNull SRProgressView btnSr, @NonNull FrameLayout flPlaySurfaceView,
            @NonNull NoScrollGridView gridview, @NonNull ImageView ivShareImage,
            @NonNull ImageView ivTimeWater, @NonNull LinearLayout llTimeWater,
            @NonNull RelativeLayout rlSrContainer, @NonNull SportHandlerView shvSaveAndShare,
            @NonNull SportHandlerView shvSaveAndShareWater, @NonNull PlaySurfaceView svShareView,
            @NonNull TextView tvSrTips, @NonNull TextView tvTimeWater) {
        this.rootView = rootView;
        this.btnSr = btnSr;
        this.flPlaySurfaceView = flPlaySurfaceView;
        this.gridview = gridview;
        this.ivShareImage = ivShareImage;
        this.ivTimeWater = ivTimeWater;
        this.llTimeWater = llTimeWater;
        this.rlSrContainer = rlSrContainer;
        this.shvSaveAndShare = shvSaveAndShare;
        this.shvSaveAndShareWater = shvSaveAndShareWater;
        this.svShareView = svShareView;
        this.tvSrTips = tvSrTips;
        this.tvTimeWater = tvTimeWater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no parent-derived layout params and stays detached.
     */
    @NonNull
    public static ActivitySaveAndShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is then called on it; false
     * allows null.
     */
    @NonNull
    public static ActivitySaveAndShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching, so the attach is done once, by the
        // addView below.
        View root = inflater.inflate(R.layout.activity_save_and_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below rootView, skipping rootView itself, so the root cannot stand in
     * for one of the twelve children.
     */
    @NonNull
    public static ActivitySaveAndShareBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; id then holds its resource id.
        int id;
        missingId: {
            id = R.id.btn_sr;
            SRProgressView btnSr = ViewBindings.findChildViewById(rootView, id);
            if (btnSr == null) {
                break missingId;
            }

            id = R.id.fl_play_surface_view;
            FrameLayout flPlaySurfaceView = ViewBindings.findChildViewById(rootView, id);
            if (flPlaySurfaceView == null) {
                break missingId;
            }

            // The gridview id is looked up third; if btn_sr or fl_play_surface_view is missing,
            // the search never gets this far.
            id = R.id.gridview;
            NoScrollGridView gridview = ViewBindings.findChildViewById(rootView, id);
            if (gridview == null) {
                break missingId;
            }

            id = R.id.iv_share_image;
            ImageView ivShareImage = ViewBindings.findChildViewById(rootView, id);
            if (ivShareImage == null) {
                break missingId;
            }

            id = R.id.iv_time_water;
            ImageView ivTimeWater = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeWater == null) {
                break missingId;
            }

            id = R.id.ll_time_water;
            LinearLayout llTimeWater = ViewBindings.findChildViewById(rootView, id);
            if (llTimeWater == null) {
                break missingId;
            }

            id = R.id.rl_sr_container;
            RelativeLayout rlSrContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlSrContainer == null) {
                break missingId;
            }

            id = R.id.shv_save_and_share;
            SportHandlerView shvSaveAndShare = ViewBindings.findChildViewById(rootView, id);
            if (shvSaveAndShare == null) {
                break missingId;
            }

            id = R.id.shv_save_and_share_water;
            SportHandlerView shvSaveAndShareWater = ViewBindings.findChildViewById(rootView, id);
            if (shvSaveAndShareWater == null) {
                break missingId;
            }

            // Found children are kept only in locals; a failure here, for example, discards the
            // nine views found before it and no binding is built.
            id = R.id.sv_share_view;
            PlaySurfaceView svShareView = ViewBindings.findChildViewById(rootView, id);
            if (svShareView == null) {
                break missingId;
            }

            id = R.id.tv_sr_tips;
            TextView tvSrTips = ViewBindings.findChildViewById(rootView, id);
            if (tvSrTips == null) {
                break missingId;
            }

            id = R.id.tv_time_water;
            TextView tvTimeWater = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeWater == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all twelve children are found, so a root of
            // the wrong type that also lacks a child reports the missing child first.
            return new ActivitySaveAndShareBinding((LinearLayout) rootView, btnSr,
                    flPlaySurfaceView, gridview, ivShareImage, ivTimeWater, llTimeWater,
                    rlSrContainer, shvSaveAndShare, shvSaveAndShareWater, svShareView, tvSrTips,
                    tvTimeWater);
        }
        // Maps the id of the failed lookup to a name, for example one ending in id/tv_sr_tips when
        // only tv_sr_tips is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
