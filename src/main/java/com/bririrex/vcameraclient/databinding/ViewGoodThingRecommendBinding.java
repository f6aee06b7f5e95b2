/*
 * Wraps the view_good_thing_recommend layout in a holder of six typed child views plus the root.
 * inflate builds the tree without letting the inflater attach it and optionally adds it to the
 * parent by hand. It always finishes in bind. bind checks every child in a fixed order and throws
 * on the first one absent, so a returned holder never contains a null view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ViewGoodThingRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWareCover;

  @NonNull
  public final TextView tvGoToCheck;

  @NonNull
  public final TextView tvGoodThingTitle;

  @NonNull
  public final RoundTextView tvRecommendLabel;

  @NonNull
  public final TextView tvWareDesc;

  @NonNull
  public final TextView tvWareTitle;

  private ViewGoodThingRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWareCover, @NonNull TextView tvGoToCheck,
      @NonNull TextView tvGoodThingTitle, @NonNull RoundTextView tvRecommendLabel,
      @NonNull TextView tvWareDesc, @NonNull TextView tvWareTitle) {
    this.rootView = rootView;
    this.ivWareCover = ivWareCover;
    this.tvGoToCheck = tvGoToCheck;
    this.tvGoodThingTitle = tvGoodThingTitle;
    this.tvRecommendLabel = tvRecommendLabel;
    this.tvWareDesc = tvWareDesc;
    this.tvWareTitle = tvWareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodThingRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the result always comes back unparented.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodThingRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. When attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.view_good_thing_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodThingRecommendBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups search the root's descendants, not the root itself, in this order. When several
      // ids are absent, only the first is reported; here that would be iv_ware_cover.
      id = R.id.iv_ware_cover;
      ImageView ivWareCover = ViewBindings.findChildViewById(rootView, id);
      if (ivWareCover == null) {
        break missingId;
      }

      id = R.id.tv_go_to_check;
      TextView tvGoToCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToCheck == null) {
        break missingId;
      }

      id = R.id.tv_good_thing_title;
      TextView tvGoodThingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodThingTitle == null) {
        break missingId;
      }

      id = R.id.tv_recommend_label;
      // The found view is cast to RoundTextView. If the layout gives this id to a plain TextView,
      // binding fails with a ClassCastException rather than returning null.
      RoundTextView tvRecommendLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendLabel == null) {
        break missingId;
      }

      id = R.id.tv_ware_desc;
      TextView tvWareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWareDesc == null) {
        break missingId;
      }

      id = R.id.tv_ware_title;
      TextView tvWareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWareTitle == null) {
        break missingId;
      }

      return new ViewGoodThingRecommendBinding((ConstraintLayout) rootView, ivWareCover, tvGoToCheck,
          tvGoodThingTitle, tvRecommendLabel, tvWareDesc, tvWareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing tv_ware_desc, the message reads "Missing required view with ID:
    // <package>:id/tv_ware_desc". This is the package:type/entry form that getResourceName
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
