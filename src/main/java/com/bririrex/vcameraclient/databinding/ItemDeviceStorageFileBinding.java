/*
 * Gives typed access to the item_device_storage_file layout: a LinearLayout root holding two
 * ImageViews and a TextView. inflate creates the tree under an optional parent and passes it to
 * bind. bind resolves the three children in a fixed order and throws a NullPointerException naming
 * the first one that is absent. The returned object only holds references; it sets no content on
 * the views.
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

public final class ItemDeviceStorageFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileImgFlg;

  @NonNull
  public final ImageView fileSelectImg;

  @NonNull
  public final TextView fileTimeText;

  private ItemDeviceStorageFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fileImgFlg, @NonNull ImageView fileSelectImg,
      @NonNull TextView fileTimeText) {
    this.rootView = rootView;
    this.fileImgFlg = fileImgFlg;
    this.fileSelectImg = fileSelectImg;
    this.fileTimeText = fileTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the layout_ attributes on the root have no parent to size against and
   * are not applied.
   */
  @NonNull
  public static ItemDeviceStorageFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceStorageFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView. With false, placing the root is
    // left to the caller.
    View root = inflater.inflate(R.layout.item_device_storage_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceStorageFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // The order matters for the error: the first null among file_img_flg, file_select_img and
      // file_time_text decides which id is reported.
      id = R.id.file_img_flg;
      ImageView fileImgFlg = ViewBindings.findChildViewById(rootView, id);
      if (fileImgFlg == null) {
        break missingId;
      }

      id = R.id.file_select_img;
      ImageView fileSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (fileSelectImg == null) {
        break missingId;
      }

      id = R.id.file_time_text;
      TextView fileTimeText = ViewBindings.findChildViewById(rootView, id);
      if (fileTimeText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ItemDeviceStorageFileBinding((LinearLayout) rootView, fileImgFlg, fileSelectImg,
          fileTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
