/*
 * Binds one row of a point-ranking list, rooted in a LinearLayout. bind resolves five required
 * children by id and reports the first absent one through a NullPointerException carrying its
 * resource name. It also exposes the root itself under the root field. A returned instance has no
 * null fields and never changes.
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

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class UserPointTopFragmentLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView designation;

  /**
   * Same LinearLayout as rootView, set in bind by casting instead of by a child lookup.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The lookup at user_avatar must return this custom class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleNetworkImageView userAvatar;

  @NonNull
  public final EmojiconTextView userNickname;

  @NonNull
  public final TextView userPoint;

  @NonNull
  public final ImageView userSortIv;

  @NonNull
  public final TextView userSortTv;

  private UserPointTopFragmentLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView designation, @NonNull LinearLayout root,
      @NonNull CircleNetworkImageView userAvatar, @NonNull EmojiconTextView userNickname,
      @NonNull TextView userPoint, @NonNull ImageView userSortIv, @NonNull TextView userSortTv) {
    this.rootView = rootView;
    this.designation = designation;
    this.root = root;
    this.userAvatar = userAvatar;
    this.userNickname = userNickname;
    this.userPoint = userPoint;
    this.userSortIv = userSortIv;
    this.userSortTv = userSortTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointTopFragmentLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointTopFragmentLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_point_top_fragment_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointTopFragmentLineBinding bind(@NonNull View rootView) {
    int id;
    // designation is checked first, so it is the id reported whenever it is missing along with
    // later views.
    missingId: {
      id = R.id.designation;
      ImageView designation = ViewBindings.findChildViewById(rootView, R.id.designation);
      if (designation == null) {
        break missingId;
      }

      // The cast comes after the first lookup: a root that is not a LinearLayout fails here with
      // ClassCastException only once designation has been found; if designation is missing, the
      // missing-view error is thrown instead.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.user_avatar;
      CircleNetworkImageView userAvatar = ViewBindings.findChildViewById(rootView, R.id.user_avatar);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_nickname;
      EmojiconTextView userNickname = ViewBindings.findChildViewById(rootView, R.id.user_nickname);
      if (userNickname == null) {
        break missingId;
      }

      id = R.id.user_point;
      TextView userPoint = ViewBindings.findChildViewById(rootView, R.id.user_point);
      if (userPoint == null) {
        break missingId;
      }

      id = R.id.user_sort_iv;
      ImageView userSortIv = ViewBindings.findChildViewById(rootView, R.id.user_sort_iv);
      if (userSortIv == null) {
        break missingId;
      }

      id = R.id.user_sort_tv;
      TextView userSortTv = ViewBindings.findChildViewById(rootView, R.id.user_sort_tv);
      if (userSortTv == null) {
        break missingId;
      }

      // root and rootView are passed as the same reference; the rest follow the constructor's
      // order, and the two ImageView parameters, designation and userSortIv, could be swapped
      // without a compile error.
      return new UserPointTopFragmentLineBinding((LinearLayout) rootView, designation, root,
          userAvatar, userNickname, userPoint, userSortIv, userSortTv);
    }
    // Example: a row without user_sort_tv leaves id at R.id.user_sort_tv, and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
