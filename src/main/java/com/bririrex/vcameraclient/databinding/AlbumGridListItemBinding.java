/*
 * Wraps one inflated album grid list item so callers reach its eighteen child views through typed
 * final fields instead of repeated id lookups. Either inflate overload builds the tree from the
 * album_grid_list_item layout and passes it to bind. bind can also be called directly on a view
 * inflated elsewhere. bind resolves every required child and hands them to the private
 * constructor. A binding is never created partly filled: a missing child raises an exception
 * before the constructor runs, so every field is non-null once an instance exists, and none is
 * reassigned.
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

import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.vcameraclient.R;

public final class AlbumGridListItemBinding implements ViewBinding {
  /**
   * The item's outermost view, kept private and reached through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumCollectionsTag;

  @NonNull
  public final ImageView fileCoverImg;

  @NonNull
  public final ImageView fileSrCover;

  @NonNull
  public final ConstraintLayout itemImageLayout;

  @NonNull
  public final ImageView ivFileItemDownload;

  @NonNull
  public final ImageView ivSrTag;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivTimeTag;

  @NonNull
  public final ImageView ivTripVideo;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final ImageView selectTagImgNew;

  @NonNull
  public final TextView tvAreWatching;

  @NonNull
  public final TextView tvFileItemDownload;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTripVideo;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vWhiteMask;

  @NonNull
  public final TextView videoDurationTxt;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private AlbumGridListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumCollectionsTag, @NonNull ImageView fileCoverImg,
      @NonNull ImageView fileSrCover, @NonNull ConstraintLayout itemImageLayout,
      @NonNull ImageView ivFileItemDownload, @NonNull ImageView ivSrTag, @NonNull ImageView ivTag,
      @NonNull ImageView ivTimeTag, @NonNull ImageView ivTripVideo,
      @NonNull RoundProgressBar roundProgressBar, @NonNull ImageView selectTagImgNew,
      @NonNull TextView tvAreWatching, @NonNull TextView tvFileItemDownload,
      @NonNull TextView tvFileSize, @NonNull TextView tvTime, @NonNull TextView tvTripVideo,
      @NonNull View vWhiteMask, @NonNull TextView videoDurationTxt) {
    this.rootView = rootView;
    this.albumCollectionsTag = albumCollectionsTag;
    this.fileCoverImg = fileCoverImg;
    this.fileSrCover = fileSrCover;
    this.itemImageLayout = itemImageLayout;
    this.ivFileItemDownload = ivFileItemDownload;
    this.ivSrTag = ivSrTag;
    this.ivTag = ivTag;
    this.ivTimeTag = ivTimeTag;
    this.ivTripVideo = ivTripVideo;
    this.roundProgressBar = roundProgressBar;
    this.selectTagImgNew = selectTagImgNew;
    this.tvAreWatching = tvAreWatching;
    this.tvFileItemDownload = tvFileItemDownload;
    this.tvFileSize = tvFileSize;
    this.tvTime = tvTime;
    this.tvTripVideo = tvTripVideo;
    this.vWhiteMask = vWhiteMask;
    this.videoDurationTxt = videoDurationTxt;
  }

  /**
   * Returns the same object that was passed to bind, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build the root's LayoutParams from, and the
   * result stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent lets LayoutInflater create LayoutParams of the parent's type even when attachToParent
   * is false; when attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false: inflate with attach true would return the parent, not the
    // item root that bind needs, so attaching is done separately below.
    View root = inflater.inflate(R.layout.album_grid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same way whether or not the view was attached, so lookups always start from
    // the item root.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout; rootView must be a ConstraintLayout, or the
   * cast at the end throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static AlbumGridListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Labeled block: a failed lookup breaks out past the return, so reaching the code after the
    // block always means failure.
    missingId: {
      // id is set before each lookup so that on a break it names the view being sought, not the
      // last one found.
      id = R.id.album_collections_tag;
      ImageView albumCollectionsTag = ViewBindings.findChildViewById(rootView, id);
      if (albumCollectionsTag == null) {
        break missingId;
      }

      id = R.id.file_cover_img;
      ImageView fileCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (fileCoverImg == null) {
        break missingId;
      }

      id = R.id.file_sr_cover;
      ImageView fileSrCover = ViewBindings.findChildViewById(rootView, id);
      if (fileSrCover == null) {
        break missingId;
      }

      id = R.id.item_image_layout;
      ConstraintLayout itemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageLayout == null) {
        break missingId;
      }

      id = R.id.iv_file_item_download;
      ImageView ivFileItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivFileItemDownload == null) {
        break missingId;
      }

      id = R.id.iv_sr_tag;
      ImageView ivSrTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSrTag == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_time_tag;
      ImageView ivTimeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeTag == null) {
        break missingId;
      }

      id = R.id.iv_trip_video;
      ImageView ivTripVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivTripVideo == null) {
        break missingId;
      }

      id = R.id.round_progress_bar;
      // findChildViewById is generic, so the cast to RoundProgressBar happens at this assignment;
      // a view of another class with this id throws ClassCastException instead of the missing-id
      // message.
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.select_tag_img_new;
      ImageView selectTagImgNew = ViewBindings.findChildViewById(rootView, id);
      if (selectTagImgNew == null) {
        break missingId;
      }

      id = R.id.tv_are_watching;
      TextView tvAreWatching = ViewBindings.findChildViewById(rootView, id);
      if (tvAreWatching == null) {
        break missingId;
      }

      id = R.id.tv_file_item_download;
      TextView tvFileItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvFileItemDownload == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_trip_video;
      TextView tvTripVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTripVideo == null) {
        break missingId;
      }

      id = R.id.v_white_mask;
      View vWhiteMask = ViewBindings.findChildViewById(rootView, id);
      if (vWhiteMask == null) {
        break missingId;
      }

      id = R.id.video_duration_txt;
      TextView videoDurationTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationTxt == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null; the argument order must match
      // the constructor's, which the compiler cannot check among the many ImageView and TextView
      // parameters.
      return new AlbumGridListItemBinding((ConstraintLayout) rootView, albumCollectionsTag,
          fileCoverImg, fileSrCover, itemImageLayout, ivFileItemDownload, ivSrTag, ivTag, ivTimeTag,
          ivTripVideo, roundProgressBar, selectTagImgNew, tvAreWatching, tvFileItemDownload,
          tvFileSize, tvTime, tvTripVideo, vWhiteMask, videoDurationTxt);
    }
    // getResourceName turns the numeric id into a readable name such as "<package>:id/tv_time" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as NullPointerException, so callers see one exception type
    // whichever view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
