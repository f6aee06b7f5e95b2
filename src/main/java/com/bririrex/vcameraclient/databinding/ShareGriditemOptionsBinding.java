/*
 * Wraps an inflated share_griditem_options layout, made of a RelativeLayout root and two text
 * views found by id. Both inflate overloads lead into bind, which can also be called directly on
 * an existing view. bind looks up the children in order and throws, naming the first absent one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ShareGriditemOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout instance that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Only bind calls this constructor, after every lookup has succeeded.
   */
  private ShareGriditemOptionsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout root,
      @NonNull TextView tvName, @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.root = root;
    this.tvName = tvName;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareGriditemOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareGriditemOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which is what bind needs.
    // A requested attach is done afterwards by addView.
    View root = inflater.inflate(R.layout.share_griditem_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareGriditemOptionsBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing-child check.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      return new ShareGriditemOptionsBinding((RelativeLayout) rootView, root, tvName, tvRecommend);
    }
    // This local and the label share the name missingId without clashing, because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
