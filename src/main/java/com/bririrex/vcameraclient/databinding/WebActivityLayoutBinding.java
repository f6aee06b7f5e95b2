/*
 * Binds the web_activity_layout tree. inflate builds it, and bind checks the required children in
 * order, binding the included title bar through WebBrowserCustomLayoutBinding so that its own
 * buttons and title are checked as well. The first absent view ends bind with an exception naming
 * it; otherwise an instance holds the root, the nested binding and the other views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WebActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout dlgLayout;

  /**
   * A nested binding rather than a View; its getRoot is the view found under include_title_back.
   */
  @NonNull
  public final WebBrowserCustomLayoutBinding includeTitleBack;

  @NonNull
  public final FrameLayout parentLayout;

  /**
   * Same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rlytRoot;

  @NonNull
  public final ProgressBar waitProgress;

  private WebActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout dlgLayout, @NonNull WebBrowserCustomLayoutBinding includeTitleBack,
      @NonNull FrameLayout parentLayout, @NonNull ConstraintLayout rlytRoot,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.dlgLayout = dlgLayout;
    this.includeTitleBack = includeTitleBack;
    this.parentLayout = parentLayout;
    this.rlytRoot = rlytRoot;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below, so bind receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.web_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dlg_layout;
      RelativeLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // A missing exit, refresh or title view inside the include throws from the nested bind with
      // that view's ID, before parent_layout or wait_progress are checked.
      WebBrowserCustomLayoutBinding binding_includeTitleBack = WebBrowserCustomLayoutBinding.bind(includeTitleBack);

      id = R.id.parentLayout;
      FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // Taken from the root itself, so there is nothing to look up and nothing to miss; rlytRoot
      // and getRoot() return the same view.
      ConstraintLayout rlytRoot = (ConstraintLayout) rootView;

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new WebActivityLayoutBinding((ConstraintLayout) rootView, dlgLayout,
          binding_includeTitleBack, parentLayout, rlytRoot, waitProgress);
    }
    // id holds the ID whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
