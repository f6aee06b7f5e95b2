/*
 * Holds the three child views of the msg_item_detail layout, two EmojiconTextViews and a
 * CircleNetworkImageView, under a LinearLayout root. Both inflate overloads end in bind. bind can
 * also be called on a tree inflated by other code, and it either returns a fully populated binding
 * or throws.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class MsgItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiconTextView msgInfo;

  @NonNull
  public final EmojiconTextView occurUserName;

  @NonNull
  public final CircleNetworkImageView userAvatar;

  private MsgItemDetailBinding(@NonNull LinearLayout rootView, @NonNull EmojiconTextView msgInfo,
      @NonNull EmojiconTextView occurUserName, @NonNull CircleNetworkImageView userAvatar) {
    this.rootView = rootView;
    this.msgInfo = msgInfo;
    this.occurUserName = occurUserName;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree as attaching in the
    // inflater. It also keeps the value handed to bind as this layout's own root; attaching in the
    // inflater would return parent instead.
    View root = inflater.inflate(R.layout.msg_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgItemDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Three views are checked, msg_info then occur_user_name then user_avatar. A missing one skips
    // construction and falls through to the throw, with id naming that view.
    missingId: {
      id = R.id.msg_info;
      EmojiconTextView msgInfo = ViewBindings.findChildViewById(rootView, id);
      if (msgInfo == null) {
        break missingId;
      }

      id = R.id.occur_user_name;
      EmojiconTextView occurUserName = ViewBindings.findChildViewById(rootView, id);
      if (occurUserName == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      CircleNetworkImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Reached only when all three lookups found views; rootView must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new MsgItemDetailBinding((LinearLayout) rootView, msgInfo, occurUserName, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
