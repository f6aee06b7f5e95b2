/*
 * Binds the part_common_title_back title bar: a back image, a title text and two ViewStubs for an
 * optional image or text menu. inflate builds the layout and calls bind. bind first takes the root
 * itself as the title background, then finds the four children in order. The binding is created
 * only if all of them exist; otherwise bind throws a NullPointerException naming the first missing
 * id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartCommonTitleBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and clBgTitle refer to one view.
   */
  @NonNull
  public final ConstraintLayout clBgTitle;

  @NonNull
  public final ImageView commonBack;

  @NonNull
  public final TextView commonTitle;

  /**
   * Holds the stub itself. Once a stub is inflated it replaces itself in the hierarchy, so this
   * field keeps pointing at the detached stub and not at the inflated menu.
   */
  @NonNull
  public final ViewStub stubCommonTitleBackMenuImage;

  @NonNull
  public final ViewStub stubCommonTitleBackMenuText;

  private PartCommonTitleBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBgTitle, @NonNull ImageView commonBack,
      @NonNull TextView commonTitle, @NonNull ViewStub stubCommonTitleBackMenuImage,
      @NonNull ViewStub stubCommonTitleBackMenuText) {
    this.rootView = rootView;
    this.clBgTitle = clBgTitle;
    this.commonBack = commonBack;
    this.commonTitle = commonTitle;
    this.stubCommonTitleBackMenuImage = stubCommonTitleBackMenuImage;
    this.stubCommonTitleBackMenuText = stubCommonTitleBackMenuText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCommonTitleBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCommonTitleBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the inflated root as the return value; whether it is attached is
    // decided only by the flag below.
    View root = inflater.inflate(R.layout.part_common_title_back, parent, false);
    if (attachToParent) {
      // The flag must not be true with a null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCommonTitleBackBinding bind(@NonNull View rootView) {
    // The root view itself is the title background layout.
    ConstraintLayout clBgTitle = (ConstraintLayout) rootView;

    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.common_back;
      ImageView commonBack = ViewBindings.findChildViewById(rootView, id);
      if (commonBack == null) {
        break missingId;
      }

      id = R.id.common_title;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.stub_common_title_back_menu_image;
      ViewStub stubCommonTitleBackMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (stubCommonTitleBackMenuImage == null) {
        break missingId;
      }

      // Checked last, so a layout missing both stubs reports only the image-menu stub.
      id = R.id.stub_common_title_back_menu_text;
      ViewStub stubCommonTitleBackMenuText = ViewBindings.findChildViewById(rootView, id);
      if (stubCommonTitleBackMenuText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clBgTitle.
      return new PartCommonTitleBackBinding((ConstraintLayout) rootView, clBgTitle, commonBack,
          commonTitle, stubCommonTitleBackMenuImage, stubCommonTitleBackMenuText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
