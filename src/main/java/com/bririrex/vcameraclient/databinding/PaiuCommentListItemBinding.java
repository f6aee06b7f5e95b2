/*
 * Holds typed references to the views of the paiu_comment_list_item layout, so callers can reach
 * the nickname, avatar, date, comment text, star and reply widgets without doing their own
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by ID in a fixed order and creates an instance through the private constructor
 * only when every child is present. A missing child stops binding with a NullPointerException that
 * names its ID. All fields are final and set once, so a binding stays tied to one view tree for
 * its whole life.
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

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class PaiuCommentListItemBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private so that getRoot is the only way to reach it as the
   * ViewBinding root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmojiconTextView commentDatail;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView designation;

  @NonNull
  public final TextView ivFloorhostTag;

  @NonNull
  public final ImageView ivUserOfficialTag;

  @NonNull
  public final LinearLayout layoutReply;

  @NonNull
  public final LinearLayout layoutReplyList;

  @NonNull
  public final LinearLayout layoutShowMore;

  /**
   * Comes from a cast of the bound view itself rather than from a child lookup, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView showMoreReply;

  @NonNull
  public final ImageView starComment;

  @NonNull
  public final TextView textReplyStarNum;

  @NonNull
  public final CircleNetworkImageView userAvatar;

  @NonNull
  public final EmojiconTextView userNickname;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private PaiuCommentListItemBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiconTextView commentDatail, @NonNull TextView commentDate,
      @NonNull LinearLayout contentLayout, @NonNull ImageView designation,
      @NonNull TextView ivFloorhostTag, @NonNull ImageView ivUserOfficialTag,
      @NonNull LinearLayout layoutReply, @NonNull LinearLayout layoutReplyList,
      @NonNull LinearLayout layoutShowMore, @NonNull FrameLayout root,
      @NonNull TextView showMoreReply, @NonNull ImageView starComment,
      @NonNull TextView textReplyStarNum, @NonNull CircleNetworkImageView userAvatar,
      @NonNull EmojiconTextView userNickname) {
    this.rootView = rootView;
    this.commentDatail = commentDatail;
    this.commentDate = commentDate;
    this.contentLayout = contentLayout;
    this.designation = designation;
    this.ivFloorhostTag = ivFloorhostTag;
    this.ivUserOfficialTag = ivUserOfficialTag;
    this.layoutReply = layoutReply;
    this.layoutReplyList = layoutReplyList;
    this.layoutShowMore = layoutShowMore;
    this.root = root;
    this.showMoreReply = showMoreReply;
    this.starComment = starComment;
    this.textReplyStarNum = textReplyStarNum;
    this.userAvatar = userAvatar;
    this.userNickname = userNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaiuCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaiuCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the new
    // root from the parent while leaving attachment to the next step, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.paiu_comment_list_item, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so bind below runs on the same root whether or not it
      // was added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaiuCommentListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried, so the
    // message names the first missing view in lookup order; for example, if comment_date is
    // absent, the later views are never searched and the message ends with comment_date's resource
    // name.
    missingId: {
      id = R.id.comment_datail;
      // ViewBindings.findChildViewById searches below the root but never matches the root itself;
      // the generic result is cast to the declared type at this assignment.
      EmojiconTextView commentDatail = ViewBindings.findChildViewById(rootView, id);
      if (commentDatail == null) {
        break missingId;
      }

      id = R.id.comment_date;
      TextView commentDate = ViewBindings.findChildViewById(rootView, id);
      if (commentDate == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.designation;
      ImageView designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      id = R.id.iv_floorhost_tag;
      TextView ivFloorhostTag = ViewBindings.findChildViewById(rootView, id);
      if (ivFloorhostTag == null) {
        break missingId;
      }

      id = R.id.iv_user_official_tag;
      ImageView ivUserOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (ivUserOfficialTag == null) {
        break missingId;
      }

      id = R.id.layout_reply;
      LinearLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }

      id = R.id.layout_reply_list;
      LinearLayout layoutReplyList = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyList == null) {
        break missingId;
      }

      id = R.id.layout_show_more;
      LinearLayout layoutShowMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowMore == null) {
        break missingId;
      }

      // Taken by cast and not by lookup, because the child search skips the root; this step sets
      // no id and cannot trigger the missing-ID path.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.show_more_reply;
      TextView showMoreReply = ViewBindings.findChildViewById(rootView, id);
      if (showMoreReply == null) {
        break missingId;
      }

      id = R.id.star_comment;
      ImageView starComment = ViewBindings.findChildViewById(rootView, id);
      if (starComment == null) {
        break missingId;
      }

      id = R.id.text_reply_star_num;
      TextView textReplyStarNum = ViewBindings.findChildViewById(rootView, id);
      if (textReplyStarNum == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      CircleNetworkImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_nickname;
      EmojiconTextView userNickname = ViewBindings.findChildViewById(rootView, id);
      if (userNickname == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so all arguments are non-null.
      return new PaiuCommentListItemBinding((FrameLayout) rootView, commentDatail, commentDate,
          contentLayout, designation, ivFloorhostTag, ivUserOfficialTag, layoutReply,
          layoutReplyList, layoutShowMore, root, showMoreReply, starComment, textReplyStarNum,
          userAvatar, userNickname);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never get a partly filled binding: a layout without any one of these IDs fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
