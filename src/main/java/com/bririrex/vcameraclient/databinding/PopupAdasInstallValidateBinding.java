/*
 * Binds the popup_adas_install_validate layout. It holds an image, three text views, a rounded
 * button, and a nested binding for an included title-back layout. The inflate overloads inflate
 * the layout and pass the root to bind. bind finds each child by id in order, and for the include
 * it hands the found view to PartCommonTitleBackBinding.bind. A binding is returned only when all
 * six lookups succeed. Otherwise the first missing id is reported in a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class PopupAdasInstallValidateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a binding of the included layout rather than a raw view, so callers reach its children
   * through it.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvBottomTips;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RoundTextView tvIntoPreview;

  @NonNull
  public final TextView tvSubDes;

  private PopupAdasInstallValidateBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivPic,
      @NonNull TextView tvBottomTips, @NonNull TextView tvDes,
      @NonNull RoundTextView tvIntoPreview, @NonNull TextView tvSubDes) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivPic = ivPic;
    this.tvBottomTips = tvBottomTips;
    this.tvDes = tvDes;
    this.tvIntoPreview = tvIntoPreview;
    this.tvSubDes = tvSubDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdasInstallValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdasInstallValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it compute layout params for the root, while passing
    // false keeps the root detached until the check below.
    View root = inflater.inflate(R.layout.popup_adas_install_validate, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdasInstallValidateBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor and reaches the throw. At that point
    // id holds the id whose lookup returned null.
    missingId: {
      id = R.id.include_title_back;
      // The include's root is found here as a plain View. Its own children are resolved by the
      // nested bind on the next step.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Nothing here catches what the nested bind throws, so its errors reach the caller
      // unchanged. The include is bound before iv_pic is checked.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      TextView tvBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTips == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_into_preview;
      // The generic lookup takes its type from this declaration. A view with this id that is not a
      // RoundTextView fails at the implicit cast.
      RoundTextView tvIntoPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvIntoPreview == null) {
        break missingId;
      }

      id = R.id.tv_sub_des;
      TextView tvSubDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDes == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new PopupAdasInstallValidateBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, ivPic, tvBottomTips, tvDes, tvIntoPreview, tvSubDes);
    }
    // For example, if tv_bottom_tips is absent, id equals R.id.tv_bottom_tips and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
