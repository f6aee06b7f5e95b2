/*
 * Binds the item_ai_feature_guide layout: a LinearLayout root holding a RoundImageView from the
 * net.csdn.roundview library and a TextView. Either inflate overload inflates the layout and hands
 * it to bind, or bind takes an existing root directly. bind looks up both children and returns the
 * holder only when both exist; otherwise it throws naming the missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemAiFeatureGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the library's RoundImageView, so the view in the layout must be of that class or a
   * subclass.
   */
  @NonNull
  public final RoundImageView ivAiFeatureGuideImage;

  @NonNull
  public final TextView tvAiFeatureGuideContent;

  private ItemAiFeatureGuideBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivAiFeatureGuideImage,
      @NonNull TextView tvAiFeatureGuideContent) {
    this.rootView = rootView;
    this.ivAiFeatureGuideImage = ivAiFeatureGuideImage;
    this.tvAiFeatureGuideContent = tvAiFeatureGuideContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the item root, not the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_ai_feature_guide, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiFeatureGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The image is checked before the text, so if both are absent the error names
    // iv_ai_feature_guide_image.
    missingId: {
      id = R.id.iv_ai_feature_guide_image;
      // findChildViewById is generic and returns the view already typed as RoundImageView. A view
      // of an unrelated class under this id would fail with a ClassCastException at this
      // assignment.
      RoundImageView ivAiFeatureGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAiFeatureGuideImage == null) {
        break missingId;
      }

      id = R.id.tv_ai_feature_guide_content;
      TextView tvAiFeatureGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiFeatureGuideContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ItemAiFeatureGuideBinding((LinearLayout) rootView, ivAiFeatureGuideImage,
          tvAiFeatureGuideContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
