/*
 * Binds the feedback_interact_list_item layout, a LinearLayout row holding two mirrored message
 * blocks. Each block, left and right, is a RelativeLayout with an EmojiconTextView and a
 * CircleNetworkImageView. A separate time container holds a TextView. bind needs every one of the
 * eight views, left and right alike, and looks them up in a fixed order. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class FeedbackInteractListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiconTextView msgContentLeft;

  @NonNull
  public final EmojiconTextView msgContentRight;

  @NonNull
  public final CircleNetworkImageView msgHeadSculptureLeft;

  @NonNull
  public final CircleNetworkImageView msgHeadSculptureRight;

  @NonNull
  public final RelativeLayout msgLeftLy;

  @NonNull
  public final RelativeLayout msgRightLy;

  @NonNull
  public final RelativeLayout msgTimeLy;

  @NonNull
  public final TextView msgTimeTv;

  private FeedbackInteractListItemBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiconTextView msgContentLeft, @NonNull EmojiconTextView msgContentRight,
      @NonNull CircleNetworkImageView msgHeadSculptureLeft,
      @NonNull CircleNetworkImageView msgHeadSculptureRight,
      @NonNull RelativeLayout msgLeftLy, @NonNull RelativeLayout msgRightLy,
      @NonNull RelativeLayout msgTimeLy, @NonNull TextView msgTimeTv) {
    this.rootView = rootView;
    this.msgContentLeft = msgContentLeft;
    this.msgContentRight = msgContentRight;
    this.msgHeadSculptureLeft = msgHeadSculptureLeft;
    this.msgHeadSculptureRight = msgHeadSculptureRight;
    this.msgLeftLy = msgLeftLy;
    this.msgRightLy = msgRightLy;
    this.msgTimeLy = msgTimeLy;
    this.msgTimeTv = msgTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackInteractListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackInteractListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; with a non-null parent it only takes its layout
    // parameters from it.
    View root = inflater.inflate(R.layout.feedback_interact_list_item, parent, false);
    // Attaching requires a non-null parent; attachToParent true with null makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackInteractListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups follow this order: content views, then avatars, then the containers, then the time
      // views. If both msg_right_ly and msg_time_tv are absent, the break happens at msg_right_ly
      // and the time view is never checked.
      id = R.id.msg_content_left;
      EmojiconTextView msgContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (msgContentLeft == null) {
        break missingId;
      }

      id = R.id.msg_content_right;
      EmojiconTextView msgContentRight = ViewBindings.findChildViewById(rootView, id);
      if (msgContentRight == null) {
        break missingId;
      }

      // The generic result is cast to CircleNetworkImageView on assignment. A view with this ID
      // but of another class throws ClassCastException rather than taking the break.
      id = R.id.msg_head_sculpture_left;
      CircleNetworkImageView msgHeadSculptureLeft = ViewBindings.findChildViewById(rootView, id);
      if (msgHeadSculptureLeft == null) {
        break missingId;
      }

      id = R.id.msg_head_sculpture_right;
      CircleNetworkImageView msgHeadSculptureRight = ViewBindings.findChildViewById(rootView, id);
      if (msgHeadSculptureRight == null) {
        break missingId;
      }

      // The three RelativeLayout containers are bound as their own fields, apart from the views
      // inside them. A whole block can therefore be changed through one reference.
      id = R.id.msg_left_ly;
      RelativeLayout msgLeftLy = ViewBindings.findChildViewById(rootView, id);
      if (msgLeftLy == null) {
        break missingId;
      }

      id = R.id.msg_right_ly;
      RelativeLayout msgRightLy = ViewBindings.findChildViewById(rootView, id);
      if (msgRightLy == null) {
        break missingId;
      }

      id = R.id.msg_time_ly;
      RelativeLayout msgTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeLy == null) {
        break missingId;
      }

      id = R.id.msg_time_tv;
      TextView msgTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new FeedbackInteractListItemBinding((LinearLayout) rootView, msgContentLeft,
          msgContentRight, msgHeadSculptureLeft, msgHeadSculptureRight, msgLeftLy, msgRightLy,
          msgTimeLy, msgTimeTv);
    }
    // Only the break leads here, with id equal to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
