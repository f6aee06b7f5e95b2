/*
 * Binds common_loading_popup, whose RoundConstraintLayout root holds a LoadingView and two text
 * views for a title and tips. inflate builds the tree, and bind checks loading_view, tv_tips and
 * tv_title in that order before building the instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class CommonLoadingPopupBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private CommonLoadingPopupBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull LoadingView loadingView, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached during inflation. It is added to parent only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.common_loading_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingPopupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one exit: breaking skips the return and
    // falls through to the code that turns id into a name and throws.
    missingId: {
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root needs no lookup; the cast requires the layout's root element to be a
      // RoundConstraintLayout.
      return new CommonLoadingPopupBinding((RoundConstraintLayout) rootView, loadingView, tvTips,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
