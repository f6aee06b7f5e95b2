/*
 * Binds the vertical pull-to-refresh header, a layout inflated directly into a parent the caller
 * supplies, which then acts as the root. inflate attaches the layout and passes parent to bind.
 * bind looks up seven views in a fixed order and builds the binding only when all of them are
 * present. The first absent view is reported by resource name in a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PullToRefreshHeaderVerticalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Shares the fl_inner ID with the horizontal header but is typed LinearLayout here, so code that
   * holds one binding's flInner cannot assume the other's type.
   */
  @NonNull
  public final LinearLayout flInner;

  @NonNull
  public final ImageView ivPullToRefreshHeadDog;

  @NonNull
  public final ImageView ivPullToRefreshHeadShade;

  @NonNull
  public final ImageView pullToRefreshImage;

  @NonNull
  public final ProgressBar pullToRefreshProgress;

  @NonNull
  public final TextView pullToRefreshSubText;

  @NonNull
  public final TextView pullToRefreshText;

  private PullToRefreshHeaderVerticalBinding(@NonNull View rootView, @NonNull LinearLayout flInner,
      @NonNull ImageView ivPullToRefreshHeadDog, @NonNull ImageView ivPullToRefreshHeadShade,
      @NonNull ImageView pullToRefreshImage, @NonNull ProgressBar pullToRefreshProgress,
      @NonNull TextView pullToRefreshSubText, @NonNull TextView pullToRefreshText) {
    this.rootView = rootView;
    this.flInner = flInner;
    this.ivPullToRefreshHeadDog = ivPullToRefreshHeadDog;
    this.ivPullToRefreshHeadShade = ivPullToRefreshHeadShade;
    this.pullToRefreshImage = pullToRefreshImage;
    this.pullToRefreshProgress = pullToRefreshProgress;
    this.pullToRefreshSubText = pullToRefreshSubText;
    this.pullToRefreshText = pullToRefreshText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PullToRefreshHeaderVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because @NonNull is only an annotation; a null parent would otherwise
    // make inflate return a view that is not attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated views and returns parent. That
    // is why its result is discarded and parent is bound.
    inflater.inflate(R.layout.pull_to_refresh_header_vertical, parent);
    return bind(parent);
  }

  @NonNull
  public static PullToRefreshHeaderVerticalBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource ID for the error below.
    int id;
    missingId: {
      id = R.id.fl_inner;
      // findChildViewById is generic, so the LinearLayout type is applied by a cast at this
      // assignment. A view of another type under fl_inner throws ClassCastException rather than
      // taking the missing-view path.
      LinearLayout flInner = ViewBindings.findChildViewById(rootView, id);
      if (flInner == null) {
        break missingId;
      }

      id = R.id.iv_pull_to_refresh_head_dog;
      ImageView ivPullToRefreshHeadDog = ViewBindings.findChildViewById(rootView, id);
      if (ivPullToRefreshHeadDog == null) {
        break missingId;
      }

      id = R.id.iv_pull_to_refresh_head_shade;
      ImageView ivPullToRefreshHeadShade = ViewBindings.findChildViewById(rootView, id);
      if (ivPullToRefreshHeadShade == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_image;
      ImageView pullToRefreshImage = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshImage == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_progress;
      ProgressBar pullToRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshProgress == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_sub_text;
      TextView pullToRefreshSubText = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshSubText == null) {
        break missingId;
      }

      // This is the seventh and last check. The ID is assigned before each lookup, so if only
      // pull_to_refresh_text is absent, id still points at it when control leaves the block, and
      // the message ends with :id/pull_to_refresh_text.
      id = R.id.pull_to_refresh_text;
      TextView pullToRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshText == null) {
        break missingId;
      }

      return new PullToRefreshHeaderVerticalBinding(rootView, flInner, ivPullToRefreshHeadDog,
          ivPullToRefreshHeadShade, pullToRefreshImage, pullToRefreshProgress, pullToRefreshSubText,
          pullToRefreshText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
