/*
 * Wraps the activity_device_media_detail layout so callers reach its views through typed public
 * fields instead of repeated findViewById calls. Both inflate overloads inflate the layout and
 * pass the result to bind. bind looks up each required id under the root, stops at the first one
 * it cannot find, and throws with that id's resource name. Only when every lookup succeeds does
 * bind call the private constructor, which stores the root and each child view in final fields. An
 * instance holds references to one inflated tree and keeps no other state.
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
 * Implements ViewBinding, so code that only knows the interface can still reach the inflated tree
 * through getRoot.
 */
public final class ActivityDeviceMediaDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and exposed only through getRoot, while the child
   * views below are public final fields set once in the constructor and never reassigned.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * frontImg, rearImg and indoorImg share the VNetworkImageView type, and each has a FrameLayout
   * field and a CardView field with the same prefix; bind resolves every one of them from its own
   * id.
   */
  @NonNull
  public final VNetworkImageView frontImg;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final CardView frontMainView;

  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final VNetworkImageView indoorImg;

  @NonNull
  public final CardView indoorImgSuperLayout;

  @NonNull
  public final FrameLayout indoorLayout;

  @NonNull
  public final CardView indoorMainView;

  @NonNull
  public final LinearLayout llLoc;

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
   * The three RelativeLayout fields share their suffixes (none, 2, Indoor) with the tvLoadTitle,
   * tvRefresh and videoContentView fields, but the code links them by name only; each is looked up
   * independently.
   */
  @NonNull
  public final RelativeLayout rlLoadErro;

  @NonNull
  public final RelativeLayout rlLoadErro2;

  @NonNull
  public final RelativeLayout rlLoadErroIndoor;

  @NonNull
  public final TextView tvAutoRefreshHint;

  @NonNull
  public final TextView tvExpiredState;

  @NonNull
  public final RoundTextView tvFrontImgTag;

  @NonNull
  public final RoundTextView tvFrontVideoTag;

  @NonNull
  public final TextView tvImgTitle;

  @NonNull
  public final RoundTextView tvIndoorImgTag;

  @NonNull
  public final RoundTextView tvIndoorVideoTag;

  @NonNull
  public final TextView tvLoadTitle;

  @NonNull
  public final TextView tvLoadTitle2;

  @NonNull
  public final TextView tvLoadTitleIndoor;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvRefresh2;

  @NonNull
  public final TextView tvRefreshIndoor;

  @NonNull
  public final TextView tvStatusHint;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final LinearLayout videoContentView;

  @NonNull
  public final LinearLayout videoContentView2;

  @NonNull
  public final LinearLayout videoContentViewIndoor;

  /**
   * Private, so instances only come from bind, which has already checked that no argument is null;
   * the annotations record that guarantee rather than enforce it.
   */
  private ActivityDeviceMediaDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull VNetworkImageView frontImg, @NonNull FrameLayout frontLayout,
      @NonNull CardView frontMainView, @NonNull LinearLayout imgLayout,
      @NonNull VNetworkImageView indoorImg, @NonNull CardView indoorImgSuperLayout,
      @NonNull FrameLayout indoorLayout, @NonNull CardView indoorMainView,
      @NonNull LinearLayout llLoc, @NonNull NestedScrollView mainLayout,
      @NonNull VMapView mapviewCollision, @NonNull VNetworkImageView rearImg,
      @NonNull FrameLayout rearLayout, @NonNull CardView rearMainView,
      @NonNull RelativeLayout rlLoadErro, @NonNull RelativeLayout rlLoadErro2,
      @NonNull RelativeLayout rlLoadErroIndoor, @NonNull TextView tvAutoRefreshHint,
      @NonNull TextView tvExpiredState, @NonNull RoundTextView tvFrontImgTag,
      @NonNull RoundTextView tvFrontVideoTag, @NonNull TextView tvImgTitle,
      @NonNull RoundTextView tvIndoorImgTag, @NonNull RoundTextView tvIndoorVideoTag,
      @NonNull TextView tvLoadTitle, @NonNull TextView tvLoadTitle2,
      @NonNull TextView tvLoadTitleIndoor, @NonNull TextView tvLoc, @NonNull TextView tvRefresh,
      @NonNull TextView tvRefresh2, @NonNull TextView tvRefreshIndoor,
      @NonNull TextView tvStatusHint, @NonNull TextView tvTime, @NonNull TextView tvVideoTitle,
      @NonNull LinearLayout videoContentView, @NonNull LinearLayout videoContentView2,
      @NonNull LinearLayout videoContentViewIndoor) {
    this.rootView = rootView;
    this.frontImg = frontImg;
    this.frontLayout = frontLayout;
    this.frontMainView = frontMainView;
    this.imgLayout = imgLayout;
    this.indoorImg = indoorImg;
    this.indoorImgSuperLayout = indoorImgSuperLayout;
    this.indoorLayout = indoorLayout;
    this.indoorMainView = indoorMainView;
    this.llLoc = llLoc;
    this.mainLayout = mainLayout;
    this.mapviewCollision = mapviewCollision;
    this.rearImg = rearImg;
    this.rearLayout = rearLayout;
    this.rearMainView = rearMainView;
    this.rlLoadErro = rlLoadErro;
    this.rlLoadErro2 = rlLoadErro2;
    this.rlLoadErroIndoor = rlLoadErroIndoor;
    this.tvAutoRefreshHint = tvAutoRefreshHint;
    this.tvExpiredState = tvExpiredState;
    this.tvFrontImgTag = tvFrontImgTag;
    this.tvFrontVideoTag = tvFrontVideoTag;
    this.tvImgTitle = tvImgTitle;
    this.tvIndoorImgTag = tvIndoorImgTag;
    this.tvIndoorVideoTag = tvIndoorVideoTag;
    this.tvLoadTitle = tvLoadTitle;
    this.tvLoadTitle2 = tvLoadTitle2;
    this.tvLoadTitleIndoor = tvLoadTitleIndoor;
    this.tvLoc = tvLoc;
    this.tvRefresh = tvRefresh;
    this.tvRefresh2 = tvRefresh2;
    this.tvRefreshIndoor = tvRefreshIndoor;
    this.tvStatusHint = tvStatusHint;
    this.tvTime = tvTime;
    this.tvVideoTitle = tvVideoTitle;
    this.videoContentView = videoContentView;
    this.videoContentView2 = videoContentView2;
    this.videoContentViewIndoor = videoContentViewIndoor;
  }

  /**
   * Returns the concrete RelativeLayout type, narrowing the View return of the ViewBinding
   * interface, so callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent supplies layout parameters for the root and the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityDeviceMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityDeviceMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // top view rather than the parent; a non-null parent still supplies layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.activity_device_media_detail, parent, false);
    // Attaching is done by hand afterwards, which keeps root pointing at the layout's top view for
    // the bind call below.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree; rootView must be the layout's RelativeLayout root, or the cast
   * in the return throws ClassCastException once all lookups pass.
   */
  @NonNull
  public static ActivityDeviceMediaDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; because it is assigned before each search, after a
    // break it names exactly the view that was missing.
    int id;
    // Labeled block used as a single exit for all failed lookups: any missing view breaks out to
    // the throw below and skips the constructor call.
    missingId: {
      id = R.id.front_img;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no descendant has the id.
      VNetworkImageView frontImg = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in the order written and stop at the first miss, so if several ids are absent
      // only the first one in this order is reported.
      if (frontImg == null) {
        break missingId;
      }

      // Example: if front_img is found but no view has front_layout, id holds R.id.front_layout
      // when the break fires, and the exception message carries that id's resource name.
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

      id = R.id.indoor_img;
      VNetworkImageView indoorImg = ViewBindings.findChildViewById(rootView, id);
      if (indoorImg == null) {
        break missingId;
      }

      id = R.id.indoor_img_super_layout;
      CardView indoorImgSuperLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorImgSuperLayout == null) {
        break missingId;
      }

      id = R.id.indoor_layout;
      FrameLayout indoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorLayout == null) {
        break missingId;
      }

      id = R.id.indoor_main_view;
      CardView indoorMainView = ViewBindings.findChildViewById(rootView, id);
      if (indoorMainView == null) {
        break missingId;
      }

      id = R.id.ll_loc;
      LinearLayout llLoc = ViewBindings.findChildViewById(rootView, id);
      if (llLoc == null) {
        break missingId;
      }

      id = R.id.main_layout;
      NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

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

      id = R.id.rl_load_erro_indoor;
      RelativeLayout rlLoadErroIndoor = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadErroIndoor == null) {
        break missingId;
      }

      id = R.id.tv_auto_refresh_hint;
      TextView tvAutoRefreshHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRefreshHint == null) {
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

      id = R.id.tv_indoor_img_tag;
      RoundTextView tvIndoorImgTag = ViewBindings.findChildViewById(rootView, id);
      if (tvIndoorImgTag == null) {
        break missingId;
      }

      id = R.id.tv_indoor_video_tag;
      RoundTextView tvIndoorVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvIndoorVideoTag == null) {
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

      id = R.id.tv_load_title_indoor;
      TextView tvLoadTitleIndoor = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadTitleIndoor == null) {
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

      id = R.id.tv_refresh_indoor;
      TextView tvRefreshIndoor = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshIndoor == null) {
        break missingId;
      }

      id = R.id.tv_status_hint;
      TextView tvStatusHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusHint == null) {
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

      id = R.id.video_content_view2;
      LinearLayout videoContentView2 = ViewBindings.findChildViewById(rootView, id);
      if (videoContentView2 == null) {
        break missingId;
      }

      id = R.id.video_content_view_indoor;
      LinearLayout videoContentViewIndoor = ViewBindings.findChildViewById(rootView, id);
      if (videoContentViewIndoor == null) {
        break missingId;
      }

      // Reached only when none of the lookups above returned null, so every argument passed here
      // is non-null.
      return new ActivityDeviceMediaDetailBinding((RelativeLayout) rootView, frontImg, frontLayout,
          frontMainView, imgLayout, indoorImg, indoorImgSuperLayout, indoorLayout, indoorMainView,
          llLoc, mainLayout, mapviewCollision, rearImg, rearLayout, rearMainView, rlLoadErro,
          rlLoadErro2, rlLoadErroIndoor, tvAutoRefreshHint, tvExpiredState, tvFrontImgTag,
          tvFrontVideoTag, tvImgTitle, tvIndoorImgTag, tvIndoorVideoTag, tvLoadTitle, tvLoadTitle2,
          tvLoadTitleIndoor, tvLoc, tvRefresh, tvRefresh2, tvRefreshIndoor, tvStatusHint, tvTime,
          tvVideoTitle, videoContentView, videoContentView2, videoContentViewIndoor);
    }
    // Converts the numeric id to its resource name in package:type/entry form so the message
    // identifies the missing view; getResourceName throws Resources.NotFoundException if the id
    // has no name. This local shares the label's name but is a separate variable outside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a missing view surfaces to callers as that exception
    // type; nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
