/*
 * Binds paiu_dialog_more_reply_list_item, exposing a designation image, a FrameLayout and a
 * CircleNetworkImageView avatar under a ConstraintLayout root. bind looks up the three children by
 * ID and throws a NullPointerException that names the first one absent; the inflate overloads only
 * create the tree and delegate to it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class PaiuDialogMoreReplyListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView designation;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CircleNetworkImageView imageAvatar;

  /**
   * Private; bind is the only caller, and it has already checked every argument for null.
   */
  private PaiuDialogMoreReplyListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView designation, @NonNull FrameLayout frameLayout,
      @NonNull CircleNetworkImageView imageAvatar) {
    this.rootView = rootView;
    this.designation = designation;
    this.frameLayout = frameLayout;
    this.imageAvatar = imageAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaiuDialogMoreReplyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaiuDialogMoreReplyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the optional attach below happens exactly once, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.paiu_dialog_more_reply_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaiuDialogMoreReplyListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id unchanged, so the exception names that view; for
    // example, a missing frameLayout means image_avatar is never searched.
    missingId: {
      id = R.id.designation;
      ImageView designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      CircleNetworkImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      return new PaiuDialogMoreReplyListItemBinding((ConstraintLayout) rootView, designation,
          frameLayout, imageAvatar);
    }
    // Converts the failed numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
