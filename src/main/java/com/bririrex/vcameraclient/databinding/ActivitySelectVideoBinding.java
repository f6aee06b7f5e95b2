/*
 * Binds the activity_select_video layout, whose root is a LinearLayout, to typed fields for its
 * back button, title area, extract action and video list. inflate creates the tree and passes it
 * to bind, and bind can also be called alone on a tree inflated elsewhere. Lookups run in a fixed
 * order and stop at the first missing id, which the thrown exception names. Otherwise all seven
 * child views are stored in final fields along with the root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivitySelectVideoBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot and never looked up by id, since the child search does
   * not include the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectVideoBack;

  @NonNull
  public final ImageView ivSelectVideoTitleArrow;

  @NonNull
  public final LinearLayout rlSelectVideoTitleClickView;

  @NonNull
  public final RelativeLayout rlSelectVideoTitleContainer;

  @NonNull
  public final RecyclerView rvSelectVideoList;

  @NonNull
  public final TextView tvSelectVideoExtract;

  @NonNull
  public final TextView tvSelectVideoTitle;

  /**
   * Reached only from bind after all seven lookups have succeeded, so none of the references are
   * null.
   */
  private ActivitySelectVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectVideoBack, @NonNull ImageView ivSelectVideoTitleArrow,
      @NonNull LinearLayout rlSelectVideoTitleClickView,
      @NonNull RelativeLayout rlSelectVideoTitleContainer, @NonNull RecyclerView rvSelectVideoList,
      @NonNull TextView tvSelectVideoExtract, @NonNull TextView tvSelectVideoTitle) {
    this.rootView = rootView;
    this.ivSelectVideoBack = ivSelectVideoBack;
    this.ivSelectVideoTitleArrow = ivSelectVideoTitleArrow;
    this.rlSelectVideoTitleClickView = rlSelectVideoTitleClickView;
    this.rlSelectVideoTitleContainer = rlSelectVideoTitleContainer;
    this.rvSelectVideoList = rvSelectVideoList;
    this.tvSelectVideoExtract = tvSelectVideoExtract;
    this.tvSelectVideoTitle = tvSelectVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied until something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, parent must be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_select_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a missing id, or ClassCastException when a found view or the
   * root has another type than its field.
   */
  @NonNull
  public static ActivitySelectVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Setting id before each lookup lets a break report exactly the view that was not found. If
      // only tv_select_video_title were absent, all six earlier lookups would pass and the message
      // would name that id.
      id = R.id.iv_select_video_back;
      ImageView ivSelectVideoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVideoBack == null) {
        break missingId;
      }

      id = R.id.iv_select_video_title_arrow;
      ImageView ivSelectVideoTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVideoTitleArrow == null) {
        break missingId;
      }

      id = R.id.rl_select_video_title_click_view;
      LinearLayout rlSelectVideoTitleClickView = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectVideoTitleClickView == null) {
        break missingId;
      }

      id = R.id.rl_select_video_title_container;
      RelativeLayout rlSelectVideoTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectVideoTitleContainer == null) {
        break missingId;
      }

      id = R.id.rv_select_video_list;
      RecyclerView rvSelectVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectVideoList == null) {
        break missingId;
      }

      id = R.id.tv_select_video_extract;
      TextView tvSelectVideoExtract = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoExtract == null) {
        break missingId;
      }

      id = R.id.tv_select_video_title;
      TextView tvSelectVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoTitle == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a layout with a non-LinearLayout
      // root fails here with ClassCastException.
      return new ActivitySelectVideoBinding((LinearLayout) rootView, ivSelectVideoBack,
          ivSelectVideoTitleArrow, rlSelectVideoTitleClickView, rlSelectVideoTitleContainer,
          rvSelectVideoList, tvSelectVideoExtract, tvSelectVideoTitle);
    }
    // getResourceName maps the id to its package:type/name text using the bound view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
