/*
 * Binds the popup_ai_feature_guide layout: a rounded container with a close icon, a row of dot
 * indicators, a next button, a title and a ViewPager2. Either inflate overload inflates the layout
 * and passes the root to bind. bind resolves the five children by id in fixed order. It builds the
 * binding only when all five are present, and otherwise throws naming the first missing one. The
 * root must be a RoundConstraintLayout, which is checked by the cast at construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupAiFeatureGuideBinding implements ViewBinding {
  /**
   * Typed as RoundConstraintLayout, so getRoot returns the rounded container without a cast.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivAiFeatureGuideClose;

  /**
   * The LinearLayout found under ll_ai_feature_guide_dots. This binding only finds it and adds no
   * children.
   */
  @NonNull
  public final LinearLayout llAiFeatureGuideDots;

  @NonNull
  public final RoundTextView tvAiFeatureGuideNext;

  @NonNull
  public final TextView tvAiFeatureGuideTitle;

  @NonNull
  public final ViewPager2 vpAiFeatureGuide;

  private PopupAiFeatureGuideBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivAiFeatureGuideClose, @NonNull LinearLayout llAiFeatureGuideDots,
      @NonNull RoundTextView tvAiFeatureGuideNext, @NonNull TextView tvAiFeatureGuideTitle,
      @NonNull ViewPager2 vpAiFeatureGuide) {
    this.rootView = rootView;
    this.ivAiFeatureGuideClose = ivAiFeatureGuideClose;
    this.llAiFeatureGuideDots = llAiFeatureGuideDots;
    this.tvAiFeatureGuideNext = tvAiFeatureGuideNext;
    this.tvAiFeatureGuideTitle = tvAiFeatureGuideTitle;
    this.vpAiFeatureGuide = vpAiFeatureGuide;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the container's layout params, and false
    // defers attaching to the branch below.
    View root = inflater.inflate(R.layout.popup_ai_feature_guide, parent, false);
    // A true attachToParent with a null parent fails, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAiFeatureGuideBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go close icon, dots, next button, title, then pager. If the title and the pager
    // are both missing, the exception names tv_ai_feature_guide_title only.
    missingId: {
      id = R.id.iv_ai_feature_guide_close;
      ImageView ivAiFeatureGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAiFeatureGuideClose == null) {
        break missingId;
      }

      id = R.id.ll_ai_feature_guide_dots;
      LinearLayout llAiFeatureGuideDots = ViewBindings.findChildViewById(rootView, id);
      if (llAiFeatureGuideDots == null) {
        break missingId;
      }

      id = R.id.tv_ai_feature_guide_next;
      RoundTextView tvAiFeatureGuideNext = ViewBindings.findChildViewById(rootView, id);
      if (tvAiFeatureGuideNext == null) {
        break missingId;
      }

      id = R.id.tv_ai_feature_guide_title;
      TextView tvAiFeatureGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiFeatureGuideTitle == null) {
        break missingId;
      }

      id = R.id.vp_ai_feature_guide;
      // Looked up last, so it is checked only after the four other children are found.
      ViewPager2 vpAiFeatureGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpAiFeatureGuide == null) {
        break missingId;
      }

      // The RoundConstraintLayout cast runs only after all five lookups pass. A root of another
      // class throws ClassCastException here.
      return new PopupAiFeatureGuideBinding((RoundConstraintLayout) rootView,
          ivAiFeatureGuideClose, llAiFeatureGuideDots, tvAiFeatureGuideNext, tvAiFeatureGuideTitle,
          vpAiFeatureGuide);
    }
    // id still holds the id assigned before the failed lookup, and getResourceName turns it into
    // the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
