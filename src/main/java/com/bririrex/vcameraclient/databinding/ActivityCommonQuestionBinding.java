/*
 * Binds the activity_common_question layout, which holds a title bar brought in by an include and
 * a LinearLayout item container under a ConstraintLayout root. inflate creates the layout and
 * hands its root to bind. bind resolves both ids, wraps the included title bar in its own
 * PartCommonTitleBackBinding, and keeps the root for getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityCommonQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final LinearLayout llItemContainer;

  private ActivityCommonQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull LinearLayout llItemContainer) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.llItemContainer = llItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so its own root is returned and can be passed to bind.
    View root = inflater.inflate(R.layout.activity_common_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include's root is found by the include tag's id and then bound separately, so its
      // children are reached through includeTitleBack rather than through fields here. This nested
      // bind runs before the container lookup, so anything it throws surfaces first.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.ll_item_container;
      LinearLayout llItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (llItemContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityCommonQuestionBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          llItemContainer);
    }
    // If the include itself is absent, id still holds R.id.include_title_back and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
