/*
 * Gives typed access to the views of the collision alarm screen's layout. inflate builds the
 * layout without attaching it, adds it to the parent only if asked, then passes it to bind. bind
 * looks up each of the 24 required child views by id in a fixed order and, once all are found,
 * wraps them with the root in one immutable holder. If any view is missing, no binding is returned
 * and a NullPointerException names the first missing id. The root view must be a FrameLayout,
 * because bind casts it to that type.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Each field is final and set once by the private constructor, so one instance always refers to
 * the same view objects for its whole life.
 */
public final class ActivityCollisionAlarmBinding implements ViewBinding {
    /**
     * This is the top view of the inflated layout that getRoot hands back, obtained by casting the
     * View passed to bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VNetworkImageView frontImg;

    @NonNull
    public final FrameLayout frontLayout;

    @NonNull
    public final CardView frontMainView;

    @NonNull
    public final LinearLayout imgLayout;

    @NonNull
    public final NestedScrollView mainLayout;

    @NonNull
    public final VMapView mapviewCollision;

    @NonNull
    public final VNetworkImageView rearImg;

    @NonNull
    public final FrameLayout rearLayout;

    @NonNull
    public final CardView rearMainView;

    /**
     * The views whose names end in 2 have their own resource ids and are looked up separately from
     * their counterparts without the suffix.
     */
    @NonNull
    public final RelativeLayout rlLoadErro;

    @NonNull
    public final RelativeLayout rlLoadErro2;

    @NonNull
    public final TextView tvExpiredState;

    @NonNull
    public final RoundTextView tvFrontImgTag;

    @NonNull
    public final RoundTextView tvFrontVideoTag;

    @NonNull
    public final TextView tvImgTitle;

    @NonNull
    public final TextView tvLoadTitle;

    @NonNull
    public final TextView tvLoadTitle2;

    @NonNull
    public final TextView tvLoc;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvRefresh2;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvVideoTitle;

    @NonNull
    public final LinearLayout videoContentView;

    @NonNull
    public final LinearLayout videoContentView2;

    /**
     * Only bind calls this constructor, and it does so after every lookup has returned a view,
     * which is why every parameter can be marked non-null.
     */
    private ActivityCollisionAlarmBinding(@NonNull FrameLayout rootView,
            @NonNull VNetworkImageView frontImg, @NonNull FrameLayout frontLayout,
            @NonNull CardView frontMainView, @NonNull LinearLayout imgLayout,
            @NonNull NestedScrollView mainLayout, @NonNull VMapView mapviewCollision,
            @NonNull VNetworkImageView rearImg, @NonNull FrameLayout rearLayout,
            @NonNull CardView rearMainView, @NonNull RelativeLayout rlLoadErro,
            @NonNull RelativeLayout rlLoadErro2, @NonNull TextView tvExpiredState,
            @NonNull RoundTextView tvFrontImgTag, @NonNull RoundTextView tvFrontVideoTag,
            @NonNull TextView tvImgTitle, @NonNull TextView tvLoadTitle,
            @NonNull TextView tvLoadTitle2, @NonNull TextView tvLoc, @NonNull TextView tvRefresh,
            @NonNull TextView tvRefresh2, @NonNull TextView tvTime, @NonNull TextView tvVideoTitle,
            @NonNull LinearLayout videoContentView, @NonNull LinearLayout videoContentView2) {
        // No checks are done here; the non-null guarantee comes entirely from bind.
        this.rootView = rootView;
        this.frontImg = frontImg;
        this.frontLayout = frontLayout;
        this.frontMainView = frontMainView;
        this.imgLayout = imgLayout;
        this.mainLayout = mainLayout;
        this.mapviewCollision = mapviewCollision;
        this.rearImg = rearImg;
        this.rearLayout = rearLayout;
        this.rearMainView = rearMainView;
        this.rlLoadErro = rlLoadErro;
        this.rlLoadErro2 = rlLoadErro2;
        this.tvExpiredState = tvExpiredState;
        this.tvFrontImgTag = tvFrontImgTag;
        this.tvFrontVideoTag = tvFrontVideoTag;
        this.tvImgTitle = tvImgTitle;
        this.tvLoadTitle = tvLoadTitle;
        this.tvLoadTitle2 = tvLoadTitle2;
        this.tvLoc = tvLoc;
        this.tvRefresh = tvRefresh;
        this.tvRefresh2 = tvRefresh2;
        this.tvTime = tvTime;
        this.tvVideoTitle = tvVideoTitle;
        this.videoContentView = videoContentView;
        this.videoContentView2 = videoContentView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // For a binding made by inflate with attachToParent true, this is the inflated child that
        // was added to the parent, not the parent itself.
        return rootView;
    }

    @NonNull
    public static ActivityCollisionAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the returned root has no parent, so the caller
        // must attach it, for example as an activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCollisionAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. LayoutInflater returns the parent instead of
        // the inflated view when attachToRoot is true, and bind needs the layout's own root.
        // Attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_collision_alarm, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because this call is made on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCollisionAlarmBinding bind(@NonNull View rootView) {
        // This is declared outside the labelled block so that it still holds the id of the lookup
        // that failed after a break, which the error message uses.
        int id;
        // Any break leaves the block and skips the return, going straight to the throw below.
        // Because the lookups run in this order, if several views are missing only the first in
        // the sequence is reported.
        missingId: {
            id = R.id.front_img;
            // findChildViewById returns null when no view below the root has this id. Its generic
            // result is cast to the declared type at assignment, so a view of another class under
            // this id fails with ClassCastException instead of being reported as missing.
            VNetworkImageView frontImg = ViewBindings.findChildViewById(rootView, id);
            if (frontImg == null) {
                break missingId;
            }

            id = R.id.front_layout;
            FrameLayout frontLayout = ViewBindings.findChildViewById(rootView, id);
            if (frontLayout == null) {
                break missingId;
            }

            id = R.id.front_main_view;
            CardView frontMainView = ViewBindings.findChildViewById(rootView, id);
            if (frontMainView == null) {
                break missingId;
            }

            id = R.id.img_layout;
            LinearLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
            if (imgLayout == null) {
                break missingId;
            }

            id = R.id.main_layout;
            NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            // The map view is fetched like any other child here. Nothing in this class starts or
            // manages it.
            id = R.id.mapview_collision;
            VMapView mapviewCollision = ViewBindings.findChildViewById(rootView, id);
            if (mapviewCollision == null) {
                break missingId;
            }

            id = R.id.rear_img;
            VNetworkImageView rearImg = ViewBindings.findChildViewById(rootView, id);
            if (rearImg == null) {
                break missingId;
            }

            id = R.id.rear_layout;
            FrameLayout rearLayout = ViewBindings.findChildViewById(rootView, id);
            if (rearLayout == null) {
                break missingId;
            }

            id = R.id.rear_main_view;
            CardView rearMainView = ViewBindings.findChildViewById(rootView, id);
            if (rearMainView == null) {
                break missingId;
            }

            id = R.id.rl_load_erro;
            RelativeLayout rlLoadErro = ViewBindings.findChildViewById(rootView, id);
            if (rlLoadErro == null) {
                break missingId;
            }

            id = R.id.rl_load_erro2;
            RelativeLayout rlLoadErro2 = ViewBindings.findChildViewById(rootView, id);
            if (rlLoadErro2 == null) {
                break missingId;
            }

            id = R.id.tv_expired_state;
            TextView tvExpiredState = ViewBindings.findChildViewById(rootView, id);
            if (tvExpiredState == null) {
                break missingId;
            }

            id = R.id.tv_front_img_tag;
            RoundTextView tvFrontImgTag = ViewBindings.findChildViewById(rootView, id);
            if (tvFrontImgTag == null) {
                break missingId;
            }

            id = R.id.tv_front_video_tag;
            RoundTextView tvFrontVideoTag = ViewBindings.findChildViewById(rootView, id);
            if (tvFrontVideoTag == null) {
                break missingId;
            }

            id = R.id.tv_img_title;
            TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvImgTitle == null) {
                break missingId;
            }

            id = R.id.tv_load_title;
            TextView tvLoadTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadTitle == null) {
                break missingId;
            }

            id = R.id.tv_load_title2;
            TextView tvLoadTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_loc;
            TextView tvLoc = ViewBindings.findChildViewById(rootView, id);
            if (tvLoc == null) {
                break missingId;
            }

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tv_refresh2;
            TextView tvRefresh2 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh2 == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_video_title;
            TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTitle == null) {
                break missingId;
            }

            id = R.id.video_content_view;
            LinearLayout videoContentView = ViewBindings.findChildViewById(rootView, id);
            if (videoContentView == null) {
                break missingId;
            }

            // This is the last of the 24 lookups. Reaching the return below means every id
            // resolved to a view.
            id = R.id.video_content_view2;
            LinearLayout videoContentView2 = ViewBindings.findChildViewById(rootView, id);
            if (videoContentView2 == null) {
                break missingId;
            }

            // The cast needs the layout's root element to be a FrameLayout. A root of any other
            // type throws ClassCastException here, even though every child was found.
            return new ActivityCollisionAlarmBinding((FrameLayout) rootView, frontImg, frontLayout,
                    frontMainView, imgLayout, mainLayout, mapviewCollision, rearImg, rearLayout,
                    rearMainView, rlLoadErro, rlLoadErro2, tvExpiredState, tvFrontImgTag,
                    tvFrontVideoTag, tvImgTitle, tvLoadTitle, tvLoadTitle2, tvLoc, tvRefresh,
                    tvRefresh2, tvTime, tvVideoTitle, videoContentView, videoContentView2);
        }
        // getResourceName turns the numeric id into its package:type/entry name. For example, if
        // front_img is absent, the id is R.id.front_img and the message ends in ":id/front_img".
        // This call throws Resources.NotFoundException if the id is not known to the root's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A partially filled binding is never returned. Callers either get every view or get this
        // exception, so the non-null fields can be used without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
