/*
 * Gives typed access to the fifteen required views of the activity_on_road_crop layout, plus its
 * root. Both inflate overloads create the tree and hand it to bind. bind looks up each child by id
 * in the order written, keeping the id of the current lookup. It returns an instance only when
 * every lookup succeeds; otherwise it throws, naming the first id that came back null. The
 * resulting object is immutable and refers only to views from that single inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ActivityOnRoadCropBinding implements ViewBinding {
  /**
   * The layout's top view, obtained by casting the view given to bind rather than by lookup;
   * returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers need a cast for any widget-specific method.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoPointer;

  @NonNull
  public final LinearLayout llRangeSeekLayout;

  @NonNull
  public final PlaySurfaceView playSurfaceView;

  @NonNull
  public final FrameLayout rangeSeekParentLayout;

  @NonNull
  public final RelativeLayout rlThumbnail;

  /**
   * This and shvSaveAndShareWater are two separate SportHandlerView instances with distinct ids.
   * Each id must be present in the layout, or bind fails.
   */
  @NonNull
  public final SportHandlerView shvSaveAndShare;

  @NonNull
  public final SportHandlerView shvSaveAndShareWater;

  @NonNull
  public final RoundTextView tvConfirm;

  @NonNull
  public final TextView tvCropEndTime;

  @NonNull
  public final TextView tvCropStartTime;

  @NonNull
  public final TextView tvCropVideoTotalTime;

  @NonNull
  public final RelativeLayout videoFilterPlayerLayout;

  @NonNull
  public final RecyclerView videoThumbRecyclerView;

  /**
   * Private; only bind calls it, after every reference has been found non-null, so no field of a
   * built instance is ever null.
   */
  private ActivityOnRoadCropBinding(@NonNull ConstraintLayout rootView, @NonNull View centerLine,
      @NonNull ImageView ivBack, @NonNull ImageView ivVideoPointer,
      @NonNull LinearLayout llRangeSeekLayout, @NonNull PlaySurfaceView playSurfaceView,
      @NonNull FrameLayout rangeSeekParentLayout, @NonNull RelativeLayout rlThumbnail,
      @NonNull SportHandlerView shvSaveAndShare, @NonNull SportHandlerView shvSaveAndShareWater,
      @NonNull RoundTextView tvConfirm, @NonNull TextView tvCropEndTime,
      @NonNull TextView tvCropStartTime, @NonNull TextView tvCropVideoTotalTime,
      @NonNull RelativeLayout videoFilterPlayerLayout, @NonNull RecyclerView videoThumbRecyclerView) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.ivBack = ivBack;
    this.ivVideoPointer = ivVideoPointer;
    this.llRangeSeekLayout = llRangeSeekLayout;
    this.playSurfaceView = playSurfaceView;
    this.rangeSeekParentLayout = rangeSeekParentLayout;
    this.rlThumbnail = rlThumbnail;
    this.shvSaveAndShare = shvSaveAndShare;
    this.shvSaveAndShareWater = shvSaveAndShareWater;
    this.tvConfirm = tvConfirm;
    this.tvCropEndTime = tvCropEndTime;
    this.tvCropStartTime = tvCropStartTime;
    this.tvCropVideoTotalTime = tvCropVideoTotalTime;
    this.videoFilterPlayerLayout = videoFilterPlayerLayout;
    this.videoThumbRecyclerView = videoThumbRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating detached with no parent, so the root carries no container layout
   * params.
   */
  @NonNull
  public static ActivityOnRoadCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnRoadCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params while the root stays detached. addView
    // then attaches it on request, so a true attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.activity_on_road_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnRoadCropBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Fifteen lookups run in sequence, and a null at any one breaks out with id left at that
    // lookup's id. For example, if rl_thumbnail is absent, the six earlier lookups succeed, id
    // equals R.id.rl_thumbnail, and the exception message names that resource.
    missingId: {
      id = R.id.center_line;
      // The order of these lookups, not the layout's order, decides which id is reported when
      // several views are missing.
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_video_pointer;
      ImageView ivVideoPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPointer == null) {
        break missingId;
      }

      id = R.id.ll_range_seek_layout;
      LinearLayout llRangeSeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRangeSeekLayout == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlaySurfaceView playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.range_seek_parent_layout;
      FrameLayout rangeSeekParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekParentLayout == null) {
        break missingId;
      }

      id = R.id.rl_thumbnail;
      RelativeLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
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

      // The declared RoundTextView type must match the view in the layout, because
      // findChildViewById returns its result through an implicit generic cast that throws
      // ClassCastException on a mismatch.
      id = R.id.tv_confirm;
      RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_crop_end_time;
      TextView tvCropEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropEndTime == null) {
        break missingId;
      }

      id = R.id.tv_crop_start_time;
      TextView tvCropStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropStartTime == null) {
        break missingId;
      }

      id = R.id.tv_crop_video_total_time;
      TextView tvCropVideoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropVideoTotalTime == null) {
        break missingId;
      }

      id = R.id.video_filter_player_layout;
      RelativeLayout videoFilterPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFilterPlayerLayout == null) {
        break missingId;
      }

      id = R.id.video_thumb_recycler_view;
      RecyclerView videoThumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbRecyclerView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast requires the layout's
      // root to be a ConstraintLayout.
      return new ActivityOnRoadCropBinding((ConstraintLayout) rootView, centerLine, ivBack,
          ivVideoPointer, llRangeSeekLayout, playSurfaceView, rangeSeekParentLayout, rlThumbnail,
          shvSaveAndShare, shvSaveAndShareWater, tvConfirm, tvCropEndTime, tvCropStartTime,
          tvCropVideoTotalTime, videoFilterPlayerLayout, videoThumbRecyclerView);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
