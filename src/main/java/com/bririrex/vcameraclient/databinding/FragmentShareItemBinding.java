/*
 * Binds the fragment_share_item layout, rooted at a LinearLayout, to seven typed child views,
 * among them three EmojiconTextViews, a RoundImageView and two ImageViews. Both inflate overloads
 * end in bind. bind looks each view up by id and returns an instance only when all seven exist, so
 * no public field is null.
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

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class FragmentShareItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiconTextView commentNum;

  @NonNull
  public final RoundImageView contentImg;

  @NonNull
  public final EmojiconTextView fragDesc;

  @NonNull
  public final ImageView iconPrivate;

  @NonNull
  public final ImageView videoTag;

  @NonNull
  public final TextView viewedNum;

  @NonNull
  public final EmojiconTextView voteNum;

  /**
   * Private, so that only bind can create an instance, and only after every lookup succeeds.
   */
  private FragmentShareItemBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiconTextView commentNum, @NonNull RoundImageView contentImg,
      @NonNull EmojiconTextView fragDesc, @NonNull ImageView iconPrivate,
      @NonNull ImageView videoTag, @NonNull TextView viewedNum,
      @NonNull EmojiconTextView voteNum) {
    this.rootView = rootView;
    this.commentNum = commentNum;
    this.contentImg = contentImg;
    this.fragDesc = fragDesc;
    this.iconPrivate = iconPrivate;
    this.videoTag = videoTag;
    this.viewedNum = viewedNum;
    this.voteNum = voteNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params. Attaching is left to the explicit addView below,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so its resource name can be reported.
    int id;
    // The order of lookups decides which id is reported when several are absent. With both
    // frag_desc and vote_num missing, the break at frag_desc comes first, so the message names
    // frag_desc.
    missingId: {
      id = R.id.comment_num;
      EmojiconTextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      id = R.id.content_img;
      RoundImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.frag_desc;
      // findChildViewById is generic, so the type comes from this declaration. A view with this id
      // but of another class throws ClassCastException here instead of being reported as missing.
      EmojiconTextView fragDesc = ViewBindings.findChildViewById(rootView, id);
      if (fragDesc == null) {
        break missingId;
      }

      id = R.id.icon_private;
      ImageView iconPrivate = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivate == null) {
        break missingId;
      }

      id = R.id.video_tag;
      ImageView videoTag = ViewBindings.findChildViewById(rootView, id);
      if (videoTag == null) {
        break missingId;
      }

      id = R.id.viewed_num;
      TextView viewedNum = ViewBindings.findChildViewById(rootView, id);
      if (viewedNum == null) {
        break missingId;
      }

      id = R.id.vote_num;
      EmojiconTextView voteNum = ViewBindings.findChildViewById(rootView, id);
      if (voteNum == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentShareItemBinding((LinearLayout) rootView, commentNum, contentImg, fragDesc,
          iconPrivate, videoTag, viewedNum, voteNum);
    }
    // The resource name, not the int id, goes into the message so the absent view can be located
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
