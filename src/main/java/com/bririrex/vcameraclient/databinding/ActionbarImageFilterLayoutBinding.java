/*
 * Gives callers typed access to the six child views of the actionbar_image_filter_layout layout:
 * three TextViews, two ImageViews and a nested LinearLayout. inflate creates the tree and always
 * finishes through bind. bind finds each required child by id under the root and returns a binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first missing
 * view.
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

public final class ActionbarImageFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageView btnFilterBack;

  @NonNull
  public final ImageView btnFilterForward;

  @NonNull
  public final LinearLayout llControlFilterStep;

  @NonNull
  public final TextView tvImageFilterTitle;

  /**
   * Only bind calls this, after checking every view for null, so each public field is non-null for
   * the binding's lifetime.
   */
  private ActionbarImageFilterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnDone, @NonNull ImageView btnFilterBack,
      @NonNull ImageView btnFilterForward, @NonNull LinearLayout llControlFilterStep,
      @NonNull TextView tvImageFilterTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnFilterBack = btnFilterBack;
    this.btnFilterForward = btnFilterForward;
    this.llControlFilterStep = llControlFilterStep;
    this.tvImageFilterTitle = tvImageFilterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached with no parent for its layout parameters. A caller that adds it to
    // a container later supplies the parameters then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned view is the layout root that bind expects.
    // Attaching is done manually below.
    View root = inflater.inflate(R.layout.actionbar_image_filter_layout, parent, false);
    // Requires a non-null parent when the flag is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarImageFilterLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // Code after the block runs only on a break. At that point id holds the child that was not
    // found, because each lookup stores its id before searching.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_filter_back;
      ImageView btnFilterBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterBack == null) {
        break missingId;
      }

      id = R.id.btn_filter_forward;
      // A child with this id but a different view class fails the cast at this assignment with
      // ClassCastException rather than being reported as missing.
      ImageView btnFilterForward = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterForward == null) {
        break missingId;
      }

      id = R.id.ll_control_filter_step;
      LinearLayout llControlFilterStep = ViewBindings.findChildViewById(rootView, id);
      if (llControlFilterStep == null) {
        break missingId;
      }

      id = R.id.tv_image_filter_title;
      TextView tvImageFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImageFilterTitle == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new ActionbarImageFilterLayoutBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnFilterBack, btnFilterForward, llControlFilterStep, tvImageFilterTitle);
    }
    // The resource name of the failing id goes into the exception message, for example the full
    // name of btn_done when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
