/*
 * Binds the msg_header_type_layout layout, whose root is a ConstraintLayout, to six typed child
 * views: a TextView, two ImageViews, two EmojiconTextViews and a CircleNetworkImageView. inflate
 * creates the tree and delegates to bind. bind resolves every child by id and builds the instance
 * through the private constructor, so a returned binding has all six fields set. The fields are
 * public and final, so callers read them directly after one inflate or bind.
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

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class MsgHeaderTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final ImageView msgGoDetail;

  @NonNull
  public final ImageView msgState;

  @NonNull
  public final EmojiconTextView userDesSmall;

  @NonNull
  public final CircleNetworkImageView userImage;

  @NonNull
  public final EmojiconTextView userTitle;

  private MsgHeaderTypeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createTime, @NonNull ImageView msgGoDetail, @NonNull ImageView msgState,
      @NonNull EmojiconTextView userDesSmall, @NonNull CircleNetworkImageView userImage,
      @NonNull EmojiconTextView userTitle) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.msgGoDetail = msgGoDetail;
    this.msgState = msgState;
    this.userDesSmall = userDesSmall;
    this.userImage = userImage;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgHeaderTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgHeaderTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so it can make layout params for it. Attachment happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_header_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgHeaderTypeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order create_time, msg_go_detail, msg_state, user_des_small, user_image,
    // user_title. For example, if msg_state is absent, the break leaves id at R.id.msg_state and
    // the later three are never searched. The exception then carries its full resource name in the
    // package:id/msg_state form.
    missingId: {
      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.msg_go_detail;
      ImageView msgGoDetail = ViewBindings.findChildViewById(rootView, id);
      if (msgGoDetail == null) {
        break missingId;
      }

      id = R.id.msg_state;
      ImageView msgState = ViewBindings.findChildViewById(rootView, id);
      if (msgState == null) {
        break missingId;
      }

      id = R.id.user_des_small;
      EmojiconTextView userDesSmall = ViewBindings.findChildViewById(rootView, id);
      if (userDesSmall == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircleNetworkImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_title;
      EmojiconTextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      return new MsgHeaderTypeLayoutBinding((ConstraintLayout) rootView, createTime, msgGoDetail,
          msgState, userDesSmall, userImage, userTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
