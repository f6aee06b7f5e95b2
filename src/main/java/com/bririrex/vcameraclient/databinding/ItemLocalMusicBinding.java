/*
 * Binds the item_local_music layout: a LinearLayout root holding fifteen required children, among
 * them image buttons, text labels, two FrameLayout containers, an operator LinearLayout and two
 * custom widgets. inflate builds the tree, optionally adds it to a parent, and always ends in
 * bind. bind finds each child below the root by id and casts it to the declared field type, and it
 * fails fast on the first id it cannot find. The resulting object is immutable, and its public
 * fields can be read directly by whatever populates the row.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.vcameraclient.R;

public final class ItemLocalMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnLocalMusicMore;

  /**
   * This field is declared as a TextView, so the lookup in bind casts whatever view has this id to
   * TextView, and callers get only TextView methods.
   */
  @NonNull
  public final TextView btnLocalMusicUse;

  /**
   * The field is typed to the custom widget, so bind throws a ClassCastException if the layout
   * puts a different view class under this id.
   */
  @NonNull
  public final MusicDownloadProgressView downloadProgressView;

  @NonNull
  public final FrameLayout flLocalMusicContainer;

  @NonNull
  public final FrameLayout flLocalMusicCoverContainer;

  @NonNull
  public final ImageView ivDownload;

  /**
   * As with the progress view, this field has the custom type, and a plain ImageView under this id
   * would fail the cast in bind.
   */
  @NonNull
  public final CircleImageView ivLocalMusicCover;

  @NonNull
  public final ImageView ivLocalMusicDelete;

  @NonNull
  public final ImageView ivLocalMusicEdit;

  @NonNull
  public final ImageView ivMusicCircle;

  @NonNull
  public final LinearLayout llLocalMusicOperatorContainer;

  @NonNull
  public final TextView tvLocalArtistName;

  @NonNull
  public final TextView tvLocalMusicDeleteConfirm;

  @NonNull
  public final TextView tvLocalMusicDuration;

  @NonNull
  public final TextView tvLocalMusicName;

  /**
   * The constructor is private, so every instance passes through bind, and all sixteen references
   * are non-null by the time they are stored.
   */
  private ItemLocalMusicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnLocalMusicMore, @NonNull TextView btnLocalMusicUse,
      @NonNull MusicDownloadProgressView downloadProgressView,
      @NonNull FrameLayout flLocalMusicContainer,
      @NonNull FrameLayout flLocalMusicCoverContainer, @NonNull ImageView ivDownload,
      @NonNull CircleImageView ivLocalMusicCover, @NonNull ImageView ivLocalMusicDelete,
      @NonNull ImageView ivLocalMusicEdit, @NonNull ImageView ivMusicCircle,
      @NonNull LinearLayout llLocalMusicOperatorContainer, @NonNull TextView tvLocalArtistName,
      @NonNull TextView tvLocalMusicDeleteConfirm, @NonNull TextView tvLocalMusicDuration,
      @NonNull TextView tvLocalMusicName) {
    this.rootView = rootView;
    this.btnLocalMusicMore = btnLocalMusicMore;
    this.btnLocalMusicUse = btnLocalMusicUse;
    this.downloadProgressView = downloadProgressView;
    this.flLocalMusicContainer = flLocalMusicContainer;
    this.flLocalMusicCoverContainer = flLocalMusicCoverContainer;
    this.ivDownload = ivDownload;
    this.ivLocalMusicCover = ivLocalMusicCover;
    this.ivLocalMusicDelete = ivLocalMusicDelete;
    this.ivLocalMusicEdit = ivLocalMusicEdit;
    this.ivMusicCircle = ivMusicCircle;
    this.llLocalMusicOperatorContainer = llLocalMusicOperatorContainer;
    this.tvLocalArtistName = tvLocalArtistName;
    this.tvLocalMusicDeleteConfirm = tvLocalMusicDeleteConfirm;
    this.tvLocalMusicDuration = tvLocalMusicDuration;
    this.tvLocalMusicName = tvLocalMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as passing a null parent and false. The root keeps whatever layout
    // params the inflater gives a view with no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent only shapes layout params. addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_local_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalMusicBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The lookup searches below rootView, not the root itself. Views nested inside the
      // FrameLayout and LinearLayout containers are found the same way as direct children.
      id = R.id.btn_local_music_more;
      ImageView btnLocalMusicMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalMusicMore == null) {
        break missingId;
      }

      id = R.id.btn_local_music_use;
      TextView btnLocalMusicUse = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalMusicUse == null) {
        break missingId;
      }

      id = R.id.download_progress_view;
      // findChildViewById is generic, so assigning its result to this variable inserts a cast. A
      // view of another class with this id fails here with a ClassCastException, not with the
      // missing-view error.
      MusicDownloadProgressView downloadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressView == null) {
        break missingId;
      }

      id = R.id.fl_local_music_container;
      FrameLayout flLocalMusicContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLocalMusicContainer == null) {
        break missingId;
      }

      id = R.id.fl_local_music_cover_container;
      FrameLayout flLocalMusicCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLocalMusicCoverContainer == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_local_music_cover;
      // The same implicit cast applies here for the custom image type.
      CircleImageView ivLocalMusicCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalMusicCover == null) {
        break missingId;
      }

      id = R.id.iv_local_music_delete;
      ImageView ivLocalMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalMusicDelete == null) {
        break missingId;
      }

      id = R.id.iv_local_music_edit;
      ImageView ivLocalMusicEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalMusicEdit == null) {
        break missingId;
      }

      id = R.id.iv_music_circle;
      ImageView ivMusicCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCircle == null) {
        break missingId;
      }

      id = R.id.ll_local_music_operator_container;
      LinearLayout llLocalMusicOperatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLocalMusicOperatorContainer == null) {
        break missingId;
      }

      id = R.id.tv_local_artist_name;
      TextView tvLocalArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalArtistName == null) {
        break missingId;
      }

      id = R.id.tv_local_music_delete_confirm;
      TextView tvLocalMusicDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMusicDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.tv_local_music_duration;
      TextView tvLocalMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_local_music_name;
      TextView tvLocalMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMusicName == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed. A missing child is therefore
      // always reported before a wrong root type would be.
      return new ItemLocalMusicBinding((LinearLayout) rootView, btnLocalMusicMore, btnLocalMusicUse,
          downloadProgressView, flLocalMusicContainer, flLocalMusicCoverContainer, ivDownload,
          ivLocalMusicCover, ivLocalMusicDelete, ivLocalMusicEdit, ivMusicCircle,
          llLocalMusicOperatorContainer, tvLocalArtistName, tvLocalMusicDeleteConfirm,
          tvLocalMusicDuration, tvLocalMusicName);
    }
    // For example, if tv_local_music_duration alone is missing, the fourteen earlier lookups pass
    // and id holds that resource when the loop breaks. The exception then names it in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
