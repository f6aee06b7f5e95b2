/*
 * Binds the video-folder list item. inflate turns the layout resource into a LinearLayout-rooted
 * tree, and bind pulls out the count text, cover image and name text by id. All three children
 * must exist or bind throws before any binding object is built, so a returned binding has all
 * fields non-null.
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

public final class ItemSelectVideoFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectVideoFolderCount;

  /**
   * This field is typed ImageView, so the view carrying its id must be an ImageView for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final ImageView tvSelectVideoFolderCover;

  @NonNull
  public final TextView tvSelectVideoFolderName;

  private ItemSelectVideoFolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSelectVideoFolderCount, @NonNull ImageView tvSelectVideoFolderCover,
      @NonNull TextView tvSelectVideoFolderName) {
    this.rootView = rootView;
    this.tvSelectVideoFolderCount = tvSelectVideoFolderCount;
    this.tvSelectVideoFolderCover = tvSelectVideoFolderCover;
    this.tvSelectVideoFolderName = tvSelectVideoFolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectVideoFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectVideoFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_video_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectVideoFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order: count, cover, name. If both count and name are missing, the
    // break happens at the count lookup, so only the count id is reported.
    missingId: {
      id = R.id.tv_select_video_folder_count;
      TextView tvSelectVideoFolderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoFolderCount == null) {
        break missingId;
      }

      id = R.id.tv_select_video_folder_cover;
      ImageView tvSelectVideoFolderCover = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoFolderCover == null) {
        break missingId;
      }

      id = R.id.tv_select_video_folder_name;
      TextView tvSelectVideoFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoFolderName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ItemSelectVideoFolderBinding((LinearLayout) rootView, tvSelectVideoFolderCount,
          tvSelectVideoFolderCover, tvSelectVideoFolderName);
    }
    // getResourceName turns the numeric id back into its resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
