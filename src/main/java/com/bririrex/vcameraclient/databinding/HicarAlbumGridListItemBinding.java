/*
 * Gives typed, non-null references to ten descendant views of one inflated layout rooted in a
 * LinearLayout. The two inflate methods load R.layout.hicar_album_grid_list_item and delegate to
 * bind, which can also wrap an existing root. Bind checks the ids in a fixed order and either
 * calls the private constructor with every view or throws a NullPointerException naming the first
 * id it could not find. All fields are final, so a binding stays tied to the view tree it was
 * built from. Inflating a fresh tree and binding an existing one both yield the same instance
 * shape.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.vcameraclient.R;

public final class HicarAlbumGridListItemBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot; typed LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileCoverImg;

  @NonNull
  public final ImageView fileSelectImg;

  @NonNull
  public final ImageView fileSelectMode;

  @NonNull
  public final RelativeLayout itemImageLayout;

  @NonNull
  public final ImageView ivFileItemDownload;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final ImageView selectTagImgNew;

  @NonNull
  public final TextView tvFileItemDownload;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView videoDurationTxt;

  /**
   * Private, so only bind builds instances, and only after every lookup returned a view. Several
   * parameters share ImageView or TextView, so the argument order in bind must match this
   * parameter order exactly; a swap would compile silently.
   */
  private HicarAlbumGridListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fileCoverImg, @NonNull ImageView fileSelectImg,
      @NonNull ImageView fileSelectMode, @NonNull RelativeLayout itemImageLayout,
      @NonNull ImageView ivFileItemDownload, @NonNull RoundProgressBar roundProgressBar,
      @NonNull ImageView selectTagImgNew, @NonNull TextView tvFileItemDownload,
      @NonNull TextView tvTime, @NonNull TextView videoDurationTxt) {
    this.rootView = rootView;
    this.fileCoverImg = fileCoverImg;
    this.fileSelectImg = fileSelectImg;
    this.fileSelectMode = fileSelectMode;
    this.itemImageLayout = itemImageLayout;
    this.ivFileItemDownload = ivFileItemDownload;
    this.roundProgressBar = roundProgressBar;
    this.selectTagImgNew = selectTagImgNew;
    this.tvFileItemDownload = tvFileItemDownload;
    this.tvTime = tvTime;
    this.videoDurationTxt = videoDurationTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarAlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent inflates a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarAlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only provides layout params, and bind receives the layout's
    // own root. The explicit addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hicar_album_grid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarAlbumGridListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.file_cover_img;
      ImageView fileCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (fileCoverImg == null) {
        break missingId;
      }

      id = R.id.file_select_img;
      ImageView fileSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (fileSelectImg == null) {
        break missingId;
      }

      id = R.id.file_select_mode;
      ImageView fileSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (fileSelectMode == null) {
        break missingId;
      }

      id = R.id.item_image_layout;
      RelativeLayout itemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageLayout == null) {
        break missingId;
      }

      id = R.id.iv_file_item_download;
      ImageView ivFileItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivFileItemDownload == null) {
        break missingId;
      }

      id = R.id.round_progress_bar;
      // Assigned as RoundProgressBar, so a view with this id but of another class throws
      // ClassCastException here instead of breaking to the error path.
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.select_tag_img_new;
      ImageView selectTagImgNew = ViewBindings.findChildViewById(rootView, id);
      if (selectTagImgNew == null) {
        break missingId;
      }

      id = R.id.tv_file_item_download;
      TextView tvFileItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvFileItemDownload == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_duration_txt;
      TextView videoDurationTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationTxt == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires the root to be a
      // LinearLayout, otherwise ClassCastException.
      return new HicarAlbumGridListItemBinding((LinearLayout) rootView, fileCoverImg, fileSelectImg,
          fileSelectMode, itemImageLayout, ivFileItemDownload, roundProgressBar, selectTagImgNew,
          tvFileItemDownload, tvTime, videoDurationTxt);
    }
    // Example: if round_progress_bar is missing, the five lookups before it pass and id stays at
    // R.id.round_progress_bar. The remaining four ids are never checked, so only that one name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
