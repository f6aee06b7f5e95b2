/*
 * Binds the music-extract layout's LinearLayout root and eleven child views into typed final
 * fields. Callers get an instance from inflate, which builds the tree from
 * R.layout.fragment_music_extract and hands it to bind, or by calling bind on a tree inflated
 * elsewhere. bind resolves every child before the private constructor runs, so a returned binding
 * never holds a null field. A layout lacking any of the ids fails with a NullPointerException
 * naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentMusicExtractBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, whose return type is narrowed from
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivKwaiIcon;

  @NonNull
  public final ImageView ivTiktokIcon;

  @NonNull
  public final ImageView ivWeibo;

  @NonNull
  public final ImageView ivXigua;

  @NonNull
  public final LinearLayout llExtractMusicEmpty;

  @NonNull
  public final RelativeLayout rlExtractMusicFromVideo;

  @NonNull
  public final RecyclerView rvExtractMusicList;

  @NonNull
  public final TextView tvExtractMusicExplain1;

  @NonNull
  public final TextView tvExtractMusicExplain2;

  @NonNull
  public final TextView tvExtractMusicExplain3;

  @NonNull
  public final TextView tvExtractMusicExplainTitle;

  private FragmentMusicExtractBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivKwaiIcon,
      @NonNull ImageView ivTiktokIcon, @NonNull ImageView ivWeibo, @NonNull ImageView ivXigua,
      @NonNull LinearLayout llExtractMusicEmpty,
      @NonNull RelativeLayout rlExtractMusicFromVideo, @NonNull RecyclerView rvExtractMusicList,
      @NonNull TextView tvExtractMusicExplain1, @NonNull TextView tvExtractMusicExplain2,
      @NonNull TextView tvExtractMusicExplain3, @NonNull TextView tvExtractMusicExplainTitle) {
    this.rootView = rootView;
    this.ivKwaiIcon = ivKwaiIcon;
    this.ivTiktokIcon = ivTiktokIcon;
    this.ivWeibo = ivWeibo;
    this.ivXigua = ivXigua;
    this.llExtractMusicEmpty = llExtractMusicEmpty;
    this.rlExtractMusicFromVideo = rlExtractMusicFromVideo;
    this.rvExtractMusicList = rvExtractMusicList;
    this.tvExtractMusicExplain1 = tvExtractMusicExplain1;
    this.tvExtractMusicExplain2 = tvExtractMusicExplain2;
    this.tvExtractMusicExplain3 = tvExtractMusicExplain3;
    this.tvExtractMusicExplainTitle = tvExtractMusicExplainTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicExtractBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and attaches nothing, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicExtractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is still passed so the inflater can build
    // LayoutParams that match it, and attaching is done by hand below so the result is the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_music_extract, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, so a parent
      // is required whenever attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicExtractBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so breaking out of this labeled block leaves
    // id holding the first id not found. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.iv_kwai_icon;
      // findChildViewById searches below rootView, so each id must belong to a descendant, not to
      // the root itself.
      ImageView ivKwaiIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivKwaiIcon == null) {
        break missingId;
      }

      id = R.id.iv_tiktok_icon;
      ImageView ivTiktokIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTiktokIcon == null) {
        break missingId;
      }

      id = R.id.iv_weibo;
      ImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibo == null) {
        break missingId;
      }

      id = R.id.iv_xigua;
      ImageView ivXigua = ViewBindings.findChildViewById(rootView, id);
      if (ivXigua == null) {
        break missingId;
      }

      id = R.id.ll_extract_music_empty;
      LinearLayout llExtractMusicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llExtractMusicEmpty == null) {
        break missingId;
      }

      id = R.id.rl_extract_music_from_video;
      RelativeLayout rlExtractMusicFromVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlExtractMusicFromVideo == null) {
        break missingId;
      }

      id = R.id.rv_extract_music_list;
      RecyclerView rvExtractMusicList = ViewBindings.findChildViewById(rootView, id);
      if (rvExtractMusicList == null) {
        break missingId;
      }

      id = R.id.tv_extract_music_explain_1;
      TextView tvExtractMusicExplain1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractMusicExplain1 == null) {
        break missingId;
      }

      id = R.id.tv_extract_music_explain_2;
      TextView tvExtractMusicExplain2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractMusicExplain2 == null) {
        break missingId;
      }

      id = R.id.tv_extract_music_explain_3;
      TextView tvExtractMusicExplain3 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractMusicExplain3 == null) {
        break missingId;
      }

      id = R.id.tv_extract_music_explain_title;
      TextView tvExtractMusicExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractMusicExplainTitle == null) {
        break missingId;
      }

      // This cast needs the tree's root to be a LinearLayout, and throws ClassCastException
      // otherwise even when every child was found.
      return new FragmentMusicExtractBinding((LinearLayout) rootView, ivKwaiIcon, ivTiktokIcon,
          ivWeibo, ivXigua, llExtractMusicEmpty, rlExtractMusicFromVideo, rvExtractMusicList,
          tvExtractMusicExplain1, tvExtractMusicExplain2, tvExtractMusicExplain3,
          tvExtractMusicExplainTitle);
    }
    // Reached only through a break. For example, if the four ImageViews resolve but
    // ll_extract_music_empty does not, id still equals R.id.ll_extract_music_empty, and
    // getResourceName gives its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
