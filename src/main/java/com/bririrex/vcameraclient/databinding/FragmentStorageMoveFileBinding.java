/*
 * Binds fragment_storage_move_file, which has a LinearLayout root, to typed fields for two album
 * buttons, a title, a space text view and a DeviceStorageFileView. inflate creates the tree from
 * the layout and forwards it to bind. bind locates the five children by ID in the order the fields
 * are declared and builds the binding only if all of them are present. Any absent child stops the
 * lookups and raises an exception that names that child's resource.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.handlerview.DeviceStorageFileView;
import com.bririrex.vcameraclient.R;

public final class FragmentStorageMoveFileBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete LinearLayout type, which bind enforces by cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAlbumBack;

  @NonNull
  public final TextView btnAlbumSelect;

  /**
   * findChildViewById yields null when the ID is absent; a view of the wrong type would surface as
   * a ClassCastException at the assignment in bind instead.
   */
  @NonNull
  public final DeviceStorageFileView deviceStorageFileView;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvSpaceNumText;

  private FragmentStorageMoveFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAlbumBack, @NonNull TextView btnAlbumSelect,
      @NonNull DeviceStorageFileView deviceStorageFileView, @NonNull TextView tvAlbumTitle,
      @NonNull TextView tvSpaceNumText) {
    this.rootView = rootView;
    this.btnAlbumBack = btnAlbumBack;
    this.btnAlbumSelect = btnAlbumSelect;
    this.deviceStorageFileView = deviceStorageFileView;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvSpaceNumText = tvSpaceNumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStorageMoveFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStorageMoveFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root stays the inflated layout rather than the parent because attachToRoot is false; parent
    // is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_storage_move_file, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStorageMoveFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id is updated
    // before each lookup, so if the back, select and file views are found but the title is not,
    // that path reports tv_album_title.
    missingId: {
      id = R.id.btn_album_back;
      TextView btnAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumBack == null) {
        break missingId;
      }

      id = R.id.btn_album_select;
      TextView btnAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelect == null) {
        break missingId;
      }

      id = R.id.device_storage_file_view;
      DeviceStorageFileView deviceStorageFileView = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageFileView == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_space_num_text;
      TextView tvSpaceNumText = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceNumText == null) {
        break missingId;
      }

      // A ClassCastException here means the tree passed in was not rooted at a LinearLayout.
      return new FragmentStorageMoveFileBinding((LinearLayout) rootView, btnAlbumBack, btnAlbumSelect,
          deviceStorageFileView, tvAlbumTitle, tvSpaceNumText);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
