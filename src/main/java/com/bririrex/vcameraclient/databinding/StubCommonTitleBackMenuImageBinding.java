/*
 * Binds a layout whose root is itself the single ImageView. rootView and commonMenuImage are
 * therefore the same object, and no child lookup is done.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class StubCommonTitleBackMenuImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same reference as rootView, kept under a descriptive name.
   */
  @NonNull
  public final ImageView commonMenuImage;

  private StubCommonTitleBackMenuImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView commonMenuImage) {
    this.rootView = rootView;
    this.commonMenuImage = commonMenuImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubCommonTitleBackMenuImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubCommonTitleBackMenuImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView below attaches, and a null parent there
    // throws.
    View root = inflater.inflate(R.layout.stub_common_title_back_menu_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubCommonTitleBackMenuImageBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently in Java, so this check is what stops a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    ImageView commonMenuImage = (ImageView) rootView;

    return new StubCommonTitleBackMenuImageBinding((ImageView) rootView, commonMenuImage);
  }
}
