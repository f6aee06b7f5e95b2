/*
 * Binds the web_activity_policy_layout tree, whose RelativeLayout root holds a web view, a
 * progress bar, an image view, two text views and several nested layouts. inflate creates the tree
 * and passes its root to bind. bind finds nine required children in a fixed order, reuses the root
 * for rlytRoot, and stores all of them in one immutable instance. The first child not found stops
 * bind with an exception naming its ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WebActivityPolicyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final RelativeLayout lyPolicy;

  @NonNull
  public final RelativeLayout lyPolicyBottom;

  @NonNull
  public final RelativeLayout lyPolicyForCancle;

  /**
   * Same view as rootView; bind fills it with the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rlytRoot;

  @NonNull
  public final TextView tvAcceptPolicy;

  @NonNull
  public final TextView tvNotAcceptPolicy;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final WebView webView;

  /**
   * Arguments follow the field order, not the lookup order in bind, and rlytRoot receives the same
   * object as rootView.
   */
  private WebActivityPolicyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkbox, @NonNull RelativeLayout dlgLayout,
      @NonNull RelativeLayout lyPolicy, @NonNull RelativeLayout lyPolicyBottom,
      @NonNull RelativeLayout lyPolicyForCancle, @NonNull RelativeLayout rlytRoot,
      @NonNull TextView tvAcceptPolicy, @NonNull TextView tvNotAcceptPolicy,
      @NonNull ProgressBar waitProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dlgLayout = dlgLayout;
    this.lyPolicy = lyPolicy;
    this.lyPolicyBottom = lyPolicyBottom;
    this.lyPolicyForCancle = lyPolicyForCancle;
    this.rlytRoot = rlytRoot;
    this.tvAcceptPolicy = tvAcceptPolicy;
    this.tvNotAcceptPolicy = tvNotAcceptPolicy;
    this.waitProgress = waitProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityPolicyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityPolicyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent
    // while returning the root itself. Attaching during inflation would return parent instead,
    // which bind cannot use.
    View root = inflater.inflate(R.layout.web_activity_policy_layout, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityPolicyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from checkbox first to web_view last, and only the first missing ID is reported.
    // A layout lacking both checkbox and web_view reports checkbox.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.dlg_layout;
      RelativeLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.ly_policy;
      RelativeLayout lyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (lyPolicy == null) {
        break missingId;
      }

      id = R.id.ly_policy_bottom;
      RelativeLayout lyPolicyBottom = ViewBindings.findChildViewById(rootView, id);
      if (lyPolicyBottom == null) {
        break missingId;
      }

      id = R.id.ly_policy_for_cancle;
      RelativeLayout lyPolicyForCancle = ViewBindings.findChildViewById(rootView, id);
      if (lyPolicyForCancle == null) {
        break missingId;
      }

      // The root fills this field without a lookup. A root that is not a RelativeLayout fails here
      // with a ClassCastException, before the text views are checked.
      RelativeLayout rlytRoot = (RelativeLayout) rootView;

      id = R.id.tv_accept_policy;
      TextView tvAcceptPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptPolicy == null) {
        break missingId;
      }

      id = R.id.tv_not_accept_policy;
      TextView tvNotAcceptPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAcceptPolicy == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebActivityPolicyLayoutBinding((RelativeLayout) rootView, checkbox, dlgLayout,
          lyPolicy, lyPolicyBottom, lyPolicyForCancle, rlytRoot, tvAcceptPolicy, tvNotAcceptPolicy,
          waitProgress, webView);
    }
    // Reached only by a break, when id holds the failing lookup's ID; getResourceName turns it
    // into a readable name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
