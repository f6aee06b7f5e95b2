/*
 * Wraps fragment_device_storage_file_list and gives typed references to a file list, an
 * empty-state label, a select-all row with icon and text, a copy button, a count label and a title
 * row. Both inflate overloads end in bind. bind looks up all eight children by ID in a fixed order
 * and returns a binding only when every one is found. Otherwise it throws with the resource name
 * of the first one missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentDeviceStorageFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView allSelectImg;

  @NonNull
  public final LinearLayout allSelectLayout;

  @NonNull
  public final TextView allSelectText;

  @NonNull
  public final TextView copyFileBtn;

  @NonNull
  public final ListView fileList;

  /**
   * bind only stores this label; it does not set it as fileList's empty view, so any such link has
   * to be made by the caller.
   */
  @NonNull
  public final TextView folderLayoutGirdViewEmptyview;

  @NonNull
  public final TextView spaceNumText;

  @NonNull
  public final RelativeLayout tilteSelectLayout;

  private FragmentDeviceStorageFileListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView allSelectImg, @NonNull LinearLayout allSelectLayout,
      @NonNull TextView allSelectText, @NonNull TextView copyFileBtn, @NonNull ListView fileList,
      @NonNull TextView folderLayoutGirdViewEmptyview, @NonNull TextView spaceNumText,
      @NonNull RelativeLayout tilteSelectLayout) {
    this.rootView = rootView;
    this.allSelectImg = allSelectImg;
    this.allSelectLayout = allSelectLayout;
    this.allSelectText = allSelectText;
    this.copyFileBtn = copyFileBtn;
    this.fileList = fileList;
    this.folderLayoutGirdViewEmptyview = folderLayoutGirdViewEmptyview;
    this.spaceNumText = spaceNumText;
    this.tilteSelectLayout = tilteSelectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStorageFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStorageFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so inflate returns the layout root rather than
    // parent. Attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_storage_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStorageFileListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id, looks up the view and breaks out on null, leaving id as the missing
    // view's ID. If file_list were absent, the four lookups before it succeed and the message
    // reads Missing required view with ID: followed by the full resource name of file_list.
    missingId: {
      id = R.id.all_select_img;
      // findChildViewById is generic, so the view is cast to ImageView at this assignment. A view
      // of another class under this ID throws ClassCastException instead of breaking out.
      ImageView allSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (allSelectImg == null) {
        break missingId;
      }

      id = R.id.all_select_layout;
      LinearLayout allSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (allSelectLayout == null) {
        break missingId;
      }

      id = R.id.all_select_text;
      TextView allSelectText = ViewBindings.findChildViewById(rootView, id);
      if (allSelectText == null) {
        break missingId;
      }

      id = R.id.copy_file_btn;
      TextView copyFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyFileBtn == null) {
        break missingId;
      }

      id = R.id.file_list;
      ListView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.folder_layout_girdView_emptyview;
      TextView folderLayoutGirdViewEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (folderLayoutGirdViewEmptyview == null) {
        break missingId;
      }

      id = R.id.space_num_text;
      TextView spaceNumText = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumText == null) {
        break missingId;
      }

      id = R.id.tilte_select_layout;
      RelativeLayout tilteSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (tilteSelectLayout == null) {
        break missingId;
      }

      return new FragmentDeviceStorageFileListBinding((RelativeLayout) rootView, allSelectImg,
          allSelectLayout, allSelectText, copyFileBtn, fileList, folderLayoutGirdViewEmptyview,
          spaceNumText, tilteSelectLayout);
    }
    // getResourceName yields the package, type and entry name, so the exception points at the
    // layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
