/*
 * Binds the popup_common_long_options layout: a LinearLayout root with title, content and
 * sub-content texts, a RecyclerView and a close ImageView. The inflate overloads create the view
 * tree and delegate to bind, which finds each child by id in declaration order and builds the
 * binding only when all five exist. The first missing child aborts the search and is reported by
 * resource name in a NullPointerException. Fields are final and public, so callers reach each view
 * directly once bind has returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.popup_common_long_options.
 */
public final class PopupCommonLongOptionsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubContent;

  /**
   * Typed as the androidx RecyclerView, so the matching layout element must be that class or a
   * subclass for the lookup result to fit this field.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final ImageView ivClose;

  private PopupCommonLongOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvSubContent, @NonNull RecyclerView rvOptions, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvSubContent = tvSubContent;
    this.rvOptions = rvOptions;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonLongOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonLongOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attachToParent takes effect only through addView, and
    // a non-null parent gives the root its layout params.
    View root = inflater.inflate(R.layout.popup_common_long_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonLongOptionsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so the value left at a break is the view that
      // failed. For example, a missing tv_sub_content leaves id at R.id.tv_sub_content, and
      // rv_options and iv_close are skipped.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sub_content;
      TextView tvSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubContent == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new PopupCommonLongOptionsBinding((LinearLayout) rootView, tvTitle, tvContent, tvSubContent, rvOptions, ivClose);
    }
    // Builds the message from the id left by the break; getResourceName throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
