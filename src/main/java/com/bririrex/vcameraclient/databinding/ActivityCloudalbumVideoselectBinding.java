/*
 * Binds the views of the activity_cloudalbum_videoselect layout to typed fields. Either inflate
 * overload creates the layout and passes its root to bind. bind finds one ImageView, one
 * LinearLayout and two TextViews under that root and builds the holder. getRoot returns the
 * LinearLayout root, and bind never returns a holder with only some of its views.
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

import com.bririrex.vcameraclient.R;

public final class ActivityCloudalbumVideoselectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImgSelect;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvImgTitle;

  private ActivityCloudalbumVideoselectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImgSelect, @NonNull LinearLayout llContent, @NonNull TextView tvBack,
      @NonNull TextView tvImgTitle) {
    this.rootView = rootView;
    this.ivImgSelect = ivImgSelect;
    this.llContent = llContent;
    this.tvBack = tvBack;
    this.tvImgTitle = tvImgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudalbumVideoselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudalbumVideoselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflater returns the layout's own root rather than the
    // parent, while a non-null parent still shapes the root's layout params. Passing true for
    // attachToParent needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_cloudalbum_videoselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudalbumVideoselectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first view not
    // found. Lookups run in field order, and that order decides which id is reported when several
    // are absent.
    missingId: {
      id = R.id.iv_img_select;
      ImageView ivImgSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivImgSelect == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_img_title;
      TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTitle == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityCloudalbumVideoselectBinding((LinearLayout) rootView, ivImgSelect,
          llContent, tvBack, tvImgTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
