/*
 * Binds the msg_list_view_item layout, a ConstraintLayout root with 28 required child views, into
 * one object whose public final fields point at each of them. inflate creates the tree and passes
 * its root to bind. bind finds each child by id in a fixed order and throws at the first one
 * missing; otherwise it passes all 28 views and the cast root to the private constructor. Since
 * every field is checked before construction, code holding a returned binding can use any field
 * without null checks. That includes the nested layouts publicLayout, replyLayout and
 * trafficLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * Instances exist only through bind, because the constructor is private; this keeps the rule that
 * no field is null.
 */
public final class MsgListViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final RoundImageView imageRes;

  @NonNull
  public final LinearLayout llPublic;

  @NonNull
  public final ImageView msgGoDetail;

  @NonNull
  public final ImageView msgState;

  @NonNull
  public final EmojiconTextView publicContent;

  @NonNull
  public final ConstraintLayout publicLayout;

  @NonNull
  public final EmojiconTextView publicUser;

  @NonNull
  public final EmojiconTextView replyContent;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final EmojiconTextView replyUser;

  /**
   * timeHolder is a ConstraintLayout Placeholder, a view that can take the position of another
   * view set as its content. It is looked up like the others and must be present.
   */
  @NonNull
  public final Placeholder timeHolder;

  @NonNull
  public final ImageView trafficImg;

  @NonNull
  public final ConstraintLayout trafficLayout;

  @NonNull
  public final TextView trafficNo;

  @NonNull
  public final TextView trafficNoPass;

  @NonNull
  public final TextView trafficNum;

  @NonNull
  public final TextView trafficReason;

  @NonNull
  public final TextView trafficSite;

  @NonNull
  public final TextView trafficState;

  @NonNull
  public final TextView trafficTime;

  @NonNull
  public final TextView userAuthorTag;

  @NonNull
  public final EmojiconTextView userDes;

  /**
   * userDesSmall is a plain TextView here, while the header binding declares the same id as an
   * EmojiconTextView. The lookup's generic result is cast to the declared type, so a layout whose
   * view under user_des_small is not a TextView fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView userDesSmall;

  @NonNull
  public final TextView userFollow;

  @NonNull
  public final CircleNetworkImageView userImage;

  @NonNull
  public final EmojiconTextView userTitle;

  /**
   * The constructor only copies references. It takes the root and the 28 views in the same order
   * bind finds them, so adding a view means changing the field, this parameter list and the call
   * in bind together.
   */
  private MsgListViewItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView copyBtn,
      @NonNull TextView createTime, @NonNull RoundImageView imageRes,
      @NonNull LinearLayout llPublic, @NonNull ImageView msgGoDetail, @NonNull ImageView msgState,
      @NonNull EmojiconTextView publicContent, @NonNull ConstraintLayout publicLayout,
      @NonNull EmojiconTextView publicUser, @NonNull EmojiconTextView replyContent,
      @NonNull ConstraintLayout replyLayout, @NonNull EmojiconTextView replyUser,
      @NonNull Placeholder timeHolder, @NonNull ImageView trafficImg,
      @NonNull ConstraintLayout trafficLayout, @NonNull TextView trafficNo,
      @NonNull TextView trafficNoPass, @NonNull TextView trafficNum,
      @NonNull TextView trafficReason, @NonNull TextView trafficSite, @NonNull TextView trafficState,
      @NonNull TextView trafficTime, @NonNull TextView userAuthorTag,
      @NonNull EmojiconTextView userDes, @NonNull TextView userDesSmall,
      @NonNull TextView userFollow, @NonNull CircleNetworkImageView userImage,
      @NonNull EmojiconTextView userTitle) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.createTime = createTime;
    this.imageRes = imageRes;
    this.llPublic = llPublic;
    this.msgGoDetail = msgGoDetail;
    this.msgState = msgState;
    this.publicContent = publicContent;
    this.publicLayout = publicLayout;
    this.publicUser = publicUser;
    this.replyContent = replyContent;
    this.replyLayout = replyLayout;
    this.replyUser = replyUser;
    this.timeHolder = timeHolder;
    this.trafficImg = trafficImg;
    this.trafficLayout = trafficLayout;
    this.trafficNo = trafficNo;
    this.trafficNoPass = trafficNoPass;
    this.trafficNum = trafficNum;
    this.trafficReason = trafficReason;
    this.trafficSite = trafficSite;
    this.trafficState = trafficState;
    this.trafficTime = trafficTime;
    this.userAuthorTag = userAuthorTag;
    this.userDes = userDes;
    this.userDesSmall = userDesSmall;
    this.userFollow = userFollow;
    this.userImage = userImage;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than View, so callers get the root's layout methods
    // without a cast.
    return rootView;
  }

  @NonNull
  public static MsgListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for it. attachToRoot stays
    // false so that inflate returns this layout's own root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.msg_list_view_item, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on a view tree inflated by other code, provided rootView is this layout's root; it
   * searches below rootView for each id.
   */
  @NonNull
  public static MsgListViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view not found. For
    // example, with traffic_no missing, the lookups from copy_btn through traffic_layout succeed
    // and the checks stop at traffic_no. trafficNoPass and every later view are then never
    // searched.
    missingId: {
      id = R.id.copy_btn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.image_res;
      RoundImageView imageRes = ViewBindings.findChildViewById(rootView, id);
      if (imageRes == null) {
        break missingId;
      }

      id = R.id.ll_public;
      LinearLayout llPublic = ViewBindings.findChildViewById(rootView, id);
      if (llPublic == null) {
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

      id = R.id.public_content;
      EmojiconTextView publicContent = ViewBindings.findChildViewById(rootView, id);
      if (publicContent == null) {
        break missingId;
      }

      id = R.id.public_layout;
      ConstraintLayout publicLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicLayout == null) {
        break missingId;
      }

      id = R.id.public_user;
      EmojiconTextView publicUser = ViewBindings.findChildViewById(rootView, id);
      if (publicUser == null) {
        break missingId;
      }

      id = R.id.reply_content;
      EmojiconTextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.reply_user;
      EmojiconTextView replyUser = ViewBindings.findChildViewById(rootView, id);
      if (replyUser == null) {
        break missingId;
      }

      id = R.id.time_holder;
      // Although a Placeholder only stands in for other content, a missing time_holder still
      // aborts the bind like any other view.
      Placeholder timeHolder = ViewBindings.findChildViewById(rootView, id);
      if (timeHolder == null) {
        break missingId;
      }

      id = R.id.traffic_img;
      ImageView trafficImg = ViewBindings.findChildViewById(rootView, id);
      if (trafficImg == null) {
        break missingId;
      }

      id = R.id.traffic_layout;
      ConstraintLayout trafficLayout = ViewBindings.findChildViewById(rootView, id);
      if (trafficLayout == null) {
        break missingId;
      }

      id = R.id.traffic_no;
      TextView trafficNo = ViewBindings.findChildViewById(rootView, id);
      if (trafficNo == null) {
        break missingId;
      }

      id = R.id.traffic_no_pass;
      TextView trafficNoPass = ViewBindings.findChildViewById(rootView, id);
      if (trafficNoPass == null) {
        break missingId;
      }

      id = R.id.traffic_num;
      TextView trafficNum = ViewBindings.findChildViewById(rootView, id);
      if (trafficNum == null) {
        break missingId;
      }

      id = R.id.traffic_reason;
      TextView trafficReason = ViewBindings.findChildViewById(rootView, id);
      if (trafficReason == null) {
        break missingId;
      }

      id = R.id.traffic_site;
      TextView trafficSite = ViewBindings.findChildViewById(rootView, id);
      if (trafficSite == null) {
        break missingId;
      }

      id = R.id.traffic_state;
      TextView trafficState = ViewBindings.findChildViewById(rootView, id);
      if (trafficState == null) {
        break missingId;
      }

      id = R.id.traffic_time;
      TextView trafficTime = ViewBindings.findChildViewById(rootView, id);
      if (trafficTime == null) {
        break missingId;
      }

      id = R.id.user_author_tag;
      TextView userAuthorTag = ViewBindings.findChildViewById(rootView, id);
      if (userAuthorTag == null) {
        break missingId;
      }

      id = R.id.user_des;
      EmojiconTextView userDes = ViewBindings.findChildViewById(rootView, id);
      if (userDes == null) {
        break missingId;
      }

      id = R.id.user_des_small;
      TextView userDesSmall = ViewBindings.findChildViewById(rootView, id);
      if (userDesSmall == null) {
        break missingId;
      }

      id = R.id.user_follow;
      TextView userFollow = ViewBindings.findChildViewById(rootView, id);
      if (userFollow == null) {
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

      // Reaching this line means all 28 lookups returned views; the cast needs the layout root to
      // be a ConstraintLayout.
      return new MsgListViewItemBinding((ConstraintLayout) rootView, copyBtn, createTime, imageRes,
          llPublic, msgGoDetail, msgState, publicContent, publicLayout, publicUser, replyContent,
          replyLayout, replyUser, timeHolder, trafficImg, trafficLayout, trafficNo, trafficNoPass,
          trafficNum, trafficReason, trafficSite, trafficState, trafficTime, userAuthorTag, userDes,
          userDesSmall, userFollow, userImage, userTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The message then
    // reads like Missing required view with ID: <package>:id/traffic_no rather than showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
