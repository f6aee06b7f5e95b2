/*
 * Holds typed references to the nine child views of the video_filter_music_list_item layout, whose
 * root is a LinearLayout, so callers avoid repeated id lookups. Either inflate overload builds the
 * view tree from that layout and hands it to bind. bind finds each child by id in a fixed order
 * and builds the binding only once all nine are present. Every reference is final and set once in
 * the private constructor, so a binding stays tied to the one view tree it was made from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleImageView;
import com.bririrex.app.ui.widget.MarqueeTextView;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.vcameraclient.R;

/**
 * 视频滤镜-音乐列表-单个item
 */
public final class VideoFilterMusicListItemBinding implements ViewBinding {
  /**
   * The root handed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MusicDownloadProgressView downloadProgressView;

  @NonNull
  public final FrameLayout flCoverContainer;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivMusicCircle;

  @NonNull
  public final CircleImageView ivMusicItem;

  @NonNull
  public final ImageView ivMusicMask;

  @NonNull
  public final ImageView ivMusicPlaying;

  @NonNull
  public final MarqueeTextView tvMusicName;

  @NonNull
  public final FrameLayout videoFilterMusicItemDivider;

  /**
   * Private so that the only way in is bind, which has already checked every view for null before
   * calling here.
   */
  private VideoFilterMusicListItemBinding(@NonNull LinearLayout rootView,
      @NonNull MusicDownloadProgressView downloadProgressView,
      @NonNull FrameLayout flCoverContainer, @NonNull ImageView ivDownload,
      @NonNull ImageView ivMusicCircle, @NonNull CircleImageView ivMusicItem,
      @NonNull ImageView ivMusicMask, @NonNull ImageView ivMusicPlaying,
      @NonNull MarqueeTextView tvMusicName, @NonNull FrameLayout videoFilterMusicItemDivider) {
    this.rootView = rootView;
    this.downloadProgressView = downloadProgressView;
    this.flCoverContainer = flCoverContainer;
    this.ivDownload = ivDownload;
    this.ivMusicCircle = ivMusicCircle;
    this.ivMusicItem = ivMusicItem;
    this.ivMusicMask = ivMusicMask;
    this.ivMusicPlaying = ivMusicPlaying;
    this.tvMusicName = tvMusicName;
    this.videoFilterMusicItemDivider = videoFilterMusicItemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is left
   * detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent still supplies LayoutParams for
    // the root. Attaching is done by the addView call below instead, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.video_filter_music_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so when the block is left early it names exactly the view
    // that was missing.
    int id;
    // Labeled block: any null lookup breaks out past the return to the throw below, while reaching
    // the return means every view was found. For example, if download_progress_view is found but
    // fl_cover_container is not, the block exits with id equal to R.id.fl_cover_container and
    // later views are never searched.
    missingId: {
      id = R.id.download_progress_view;
      MusicDownloadProgressView downloadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressView == null) {
        break missingId;
      }

      id = R.id.fl_cover_container;
      FrameLayout flCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCoverContainer == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_music_circle;
      ImageView ivMusicCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCircle == null) {
        break missingId;
      }

      id = R.id.iv_music_item;
      CircleImageView ivMusicItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicItem == null) {
        break missingId;
      }

      id = R.id.iv_music_mask;
      ImageView ivMusicMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicMask == null) {
        break missingId;
      }

      id = R.id.iv_music_playing;
      ImageView ivMusicPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlaying == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      MarqueeTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.video_filter_music_item_divider;
      FrameLayout videoFilterMusicItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (videoFilterMusicItemDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new VideoFilterMusicListItemBinding((LinearLayout) rootView, downloadProgressView,
          flCoverContainer, ivDownload, ivMusicCircle, ivMusicItem, ivMusicMask, ivMusicPlaying,
          tvMusicName, videoFilterMusicItemDivider);
    }
    // Turns the numeric id into its resource name for a readable message; a missing view is
    // reported by throwing a NullPointerException, never by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
