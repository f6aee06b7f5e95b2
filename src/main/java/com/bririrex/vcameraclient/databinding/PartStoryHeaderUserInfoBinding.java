/*
 * Binds the part_story_header_user_info layout, a ConstraintLayout holding an avatar view, a badge
 * wall view, a nick name text view, two more text views, a tag container and an image view.
 * PartStoryHeaderBinding.bind calls this bind with the view found at its include ID. This class
 * therefore serves both as a standalone inflated layout and as the nested part of the header.
 * Lookups run in a fixed order and stop at the first missing view, which is named in the
 * NullPointerException thrown at the end.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class PartStoryHeaderUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final BadgeWallView badgeWallView;

  /**
   * Unlike the other fields, this one is not looked up; it is the root itself, so
   * clAvatarContainer and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout clAvatarContainer;

  @NonNull
  public final EmojiconTextView etvStoryNickName;

  @NonNull
  public final TextView fragCreateLoc;

  @NonNull
  public final TextView fragUserTitle;

  @NonNull
  public final LinearLayout llTagContainer;

  @NonNull
  public final ImageView mainFragOfficialTag;

  private PartStoryHeaderUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull BadgeWallView badgeWallView,
      @NonNull ConstraintLayout clAvatarContainer, @NonNull EmojiconTextView etvStoryNickName,
      @NonNull TextView fragCreateLoc, @NonNull TextView fragUserTitle,
      @NonNull LinearLayout llTagContainer, @NonNull ImageView mainFragOfficialTag) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeWallView = badgeWallView;
    this.clAvatarContainer = clAvatarContainer;
    this.etvStoryNickName = etvStoryNickName;
    this.fragCreateLoc = fragCreateLoc;
    this.fragUserTitle = fragUserTitle;
    this.llTagContainer = llTagContainer;
    this.mainFragOfficialTag = mainFragOfficialTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryHeaderUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryHeaderUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent by hand only when asked, so the
    // binding's root is always the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.part_story_header_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast both for clAvatarContainer and for the
   * root field.
   */
  @NonNull
  public static PartStoryHeaderUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup breaks out here, id still names the view that was just tried. For example, a
    // missing frag_user_title leaves id at R.id.frag_user_title, and the message reports that
    // name.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.badgeWallView;
      BadgeWallView badgeWallView = ViewBindings.findChildViewById(rootView, id);
      if (badgeWallView == null) {
        break missingId;
      }

      // Taken from rootView directly rather than searched for, since findChildViewById only looks
      // below the view it is given. The cast throws ClassCastException if the root is another
      // type. It does not touch id, so it is never the cause of the missing-ID error.
      ConstraintLayout clAvatarContainer = (ConstraintLayout) rootView;

      id = R.id.etv_story_nick_name;
      EmojiconTextView etvStoryNickName = ViewBindings.findChildViewById(rootView, id);
      if (etvStoryNickName == null) {
        break missingId;
      }

      id = R.id.frag_create_loc;
      TextView fragCreateLoc = ViewBindings.findChildViewById(rootView, id);
      if (fragCreateLoc == null) {
        break missingId;
      }

      id = R.id.frag_user_title;
      TextView fragUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragUserTitle == null) {
        break missingId;
      }

      id = R.id.ll_tag_container;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.main_frag_official_tag;
      ImageView mainFragOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (mainFragOfficialTag == null) {
        break missingId;
      }

      return new PartStoryHeaderUserInfoBinding((ConstraintLayout) rootView, avatarView,
          badgeWallView, clAvatarContainer, etvStoryNickName, fragCreateLoc, fragUserTitle,
          llTagContainer, mainFragOfficialTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
