/*
 * Binds the fifteen required children of the popup_video_edit_music layout to final fields under a
 * ConstraintLayout root. Both inflate overloads lead into bind. bind looks up each id in the order
 * the fields are declared and stops at the first absent one, throwing a NullPointerException that
 * names it. The private constructor runs only after all fifteen lookups succeed, so no partly
 * filled instance is ever created.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PopupVideoEditMusicBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose ConstraintLayout return type narrows
   * the View declared by ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView. The generic lookup in bind is assigned to this type, so a view at
   * btn_more_music that does not extend TextView fails with ClassCastException.
   */
  @NonNull
  public final TextView btnMoreMusic;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivMusicTailor;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final LinearLayout llMusicTabLayout;

  @NonNull
  public final LinearLayout llMute;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final RelativeLayout musicTitleLayout;

  @NonNull
  public final TextView tvDynamicMusic;

  @NonNull
  public final TextView tvLeisureMusic;

  @NonNull
  public final TextView tvMusicTime;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvOftenUseMusic;

  @NonNull
  public final TextView tvRejoiceMusic;

  /**
   * Private and called only from bind, after each argument has been checked for null.
   */
  private PopupVideoEditMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMoreMusic, @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm,
      @NonNull ImageView ivMusicTailor, @NonNull ImageView ivMute,
      @NonNull LinearLayout llMusicTabLayout, @NonNull LinearLayout llMute,
      @NonNull RecyclerView musicRecyclerView, @NonNull RelativeLayout musicTitleLayout,
      @NonNull TextView tvDynamicMusic, @NonNull TextView tvLeisureMusic,
      @NonNull TextView tvMusicTime, @NonNull TextView tvMute, @NonNull TextView tvOftenUseMusic,
      @NonNull TextView tvRejoiceMusic) {
    this.rootView = rootView;
    this.btnMoreMusic = btnMoreMusic;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.ivMusicTailor = ivMusicTailor;
    this.ivMute = ivMute;
    this.llMusicTabLayout = llMusicTabLayout;
    this.llMute = llMute;
    this.musicRecyclerView = musicRecyclerView;
    this.musicTitleLayout = musicTitleLayout;
    this.tvDynamicMusic = tvDynamicMusic;
    this.tvLeisureMusic = tvLeisureMusic;
    this.tvMusicTime = tvMusicTime;
    this.tvMute = tvMute;
    this.tvOftenUseMusic = tvOftenUseMusic;
    this.tvRejoiceMusic = tvRejoiceMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while a non-null parent still supplies its
    // layout params. The later addView attaches it and needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_video_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoEditMusicBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // Labelled block: a break jumps past the return to the error path, with id still holding the
    // lookup that failed.
    missingId: {
      // Example: if iv_mute is absent, the first four lookups succeed and the fifth breaks out.
      // The exception names iv_mute, and ll_music_tab_layout and the later ids are never looked
      // up.
      id = R.id.btn_more_music;
      TextView btnMoreMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMusic == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_music_tailor;
      ImageView ivMusicTailor = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicTailor == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ll_music_tab_layout;
      LinearLayout llMusicTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMusicTabLayout == null) {
        break missingId;
      }

      id = R.id.ll_mute;
      LinearLayout llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      id = R.id.music_recycler_view;
      // The RecyclerView is only located here; this class sets no adapter or layout manager on it.
      RecyclerView musicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = R.id.music_title_layout;
      RelativeLayout musicTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_music;
      TextView tvDynamicMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicMusic == null) {
        break missingId;
      }

      id = R.id.tv_leisure_music;
      TextView tvLeisureMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvLeisureMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_time;
      TextView tvMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTime == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_often_use_music;
      TextView tvOftenUseMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvOftenUseMusic == null) {
        break missingId;
      }

      id = R.id.tv_rejoice_music;
      TextView tvRejoiceMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvRejoiceMusic == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a ConstraintLayout therefore shows up as
      // ClassCastException only when every child was found.
      return new PopupVideoEditMusicBinding((ConstraintLayout) rootView, btnMoreMusic, ivCancel,
          ivConfirm, ivMusicTailor, ivMute, llMusicTabLayout, llMute, musicRecyclerView,
          musicTitleLayout, tvDynamicMusic, tvLeisureMusic, tvMusicTime, tvMute, tvOftenUseMusic,
          tvRejoiceMusic);
    }
    // Converts the int left in id into the resource's full name, so the message shows a readable
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
