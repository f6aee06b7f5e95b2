/*
 * Gives typed access to the views of the paiu_comment_reply_list_item layout: the reply author and
 * target names, the content, time, star icon and count, and the left and right floorhost and
 * official tags. The inflate overloads create the tree and pass it to bind. bind requires a
 * ConstraintLayout root and looks up every other view by ID. It builds the instance only when all
 * lookups succeed; otherwise it throws a NullPointerException that names the first missing ID.
 * Fields are final, tying each binding to one view tree.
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

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class PaiuCommentReplyListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: bind sets it from the same cast as rootView, so contentLayout and getRoot
   * refer to one object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageReplyStar;

  @NonNull
  public final TextView ivFloorhostLeftTag;

  @NonNull
  public final TextView ivFloorhostRightTag;

  @NonNull
  public final ImageView ivUserOfficialLeftTag;

  @NonNull
  public final ImageView ivUserOfficialRightTag;

  @NonNull
  public final TextView replayFlag;

  @NonNull
  public final EmojiconTextView textReplyContent;

  @NonNull
  public final TextView textReplyStarNum;

  @NonNull
  public final TextView textReplyTime;

  @NonNull
  public final EmojiconTextView textViewReplyToUserName;

  @NonNull
  public final EmojiconTextView textViewReplyUserName;

  /**
   * Only bind calls this, after every lookup has passed.
   */
  private PaiuCommentReplyListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageReplyStar,
      @NonNull TextView ivFloorhostLeftTag, @NonNull TextView ivFloorhostRightTag,
      @NonNull ImageView ivUserOfficialLeftTag, @NonNull ImageView ivUserOfficialRightTag,
      @NonNull TextView replayFlag, @NonNull EmojiconTextView textReplyContent,
      @NonNull TextView textReplyStarNum, @NonNull TextView textReplyTime,
      @NonNull EmojiconTextView textViewReplyToUserName,
      @NonNull EmojiconTextView textViewReplyUserName) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageReplyStar = imageReplyStar;
    this.ivFloorhostLeftTag = ivFloorhostLeftTag;
    this.ivFloorhostRightTag = ivFloorhostRightTag;
    this.ivUserOfficialLeftTag = ivUserOfficialLeftTag;
    this.ivUserOfficialRightTag = ivUserOfficialRightTag;
    this.replayFlag = replayFlag;
    this.textReplyContent = textReplyContent;
    this.textReplyStarNum = textReplyStarNum;
    this.textReplyTime = textReplyTime;
    this.textViewReplyToUserName = textViewReplyToUserName;
    this.textViewReplyUserName = textViewReplyUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaiuCommentReplyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaiuCommentReplyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is still used to create layout params for the root;
    // attaching is done separately so that bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.paiu_comment_reply_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaiuCommentReplyListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves id at the ID that failed; for example, a missing text_reply_time skips the
    // two user-name lookups after it, and the message names text_reply_time.
    missingId: {
      // Done first and without touching id, because the child search never matches the root, so
      // the root is bound by cast instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.image_reply_star;
      // Lookups run in alphabetical order of ID, and that order decides which view is reported
      // when several are absent.
      ImageView imageReplyStar = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyStar == null) {
        break missingId;
      }

      id = R.id.iv_floorhost_left_tag;
      TextView ivFloorhostLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivFloorhostLeftTag == null) {
        break missingId;
      }

      id = R.id.iv_floorhost_right_tag;
      TextView ivFloorhostRightTag = ViewBindings.findChildViewById(rootView, id);
      if (ivFloorhostRightTag == null) {
        break missingId;
      }

      id = R.id.iv_user_official_left_tag;
      ImageView ivUserOfficialLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivUserOfficialLeftTag == null) {
        break missingId;
      }

      id = R.id.iv_user_official_right_tag;
      ImageView ivUserOfficialRightTag = ViewBindings.findChildViewById(rootView, id);
      if (ivUserOfficialRightTag == null) {
        break missingId;
      }

      id = R.id.replay_flag;
      TextView replayFlag = ViewBindings.findChildViewById(rootView, id);
      if (replayFlag == null) {
        break missingId;
      }

      id = R.id.text_reply_content;
      EmojiconTextView textReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (textReplyContent == null) {
        break missingId;
      }

      id = R.id.text_reply_star_num;
      TextView textReplyStarNum = ViewBindings.findChildViewById(rootView, id);
      if (textReplyStarNum == null) {
        break missingId;
      }

      id = R.id.text_reply_time;
      TextView textReplyTime = ViewBindings.findChildViewById(rootView, id);
      if (textReplyTime == null) {
        break missingId;
      }

      id = R.id.text_view_reply_to_user_name;
      EmojiconTextView textViewReplyToUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewReplyToUserName == null) {
        break missingId;
      }

      id = R.id.text_view_reply_user_name;
      EmojiconTextView textViewReplyUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewReplyUserName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as contentLayout.
      return new PaiuCommentReplyListItemBinding((ConstraintLayout) rootView, contentLayout,
          imageReplyStar, ivFloorhostLeftTag, ivFloorhostRightTag, ivUserOfficialLeftTag,
          ivUserOfficialRightTag, replayFlag, textReplyContent, textReplyStarNum, textReplyTime,
          textViewReplyToUserName, textViewReplyUserName);
    }
    // Resolves the last ID tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so a layout that lacks any listed ID never yields a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
