/*
 * Binds the part_story_detail_header layout, a ConstraintLayout holding an avatar, a badge wall,
 * an official tag image, a topic tag view, expandable content text, a follow button, an
 * emoji-capable nickname and a time-and-location text, to typed fields. Both inflate overloads end
 * in bind, which resolves the eight children in a fixed order and builds the instance only if none
 * is missing. Otherwise it throws a NullPointerException naming the first absent id, so no partly
 * filled binding escapes.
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

import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.github.expandabletextview.ExpandableTextView;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class PartStoryDetailHeaderBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout, exposed via getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final BadgeWallView badgeWallView;

  @NonNull
  public final ImageView personOfficialTag;

  @NonNull
  public final TopicTagView topicTagView;

  @NonNull
  public final ExpandableTextView tvContent;

  @NonNull
  public final RoundTextView tvFollow;

  @NonNull
  public final EmojiconTextView tvNickname;

  @NonNull
  public final TextView tvTimeAndLocation;

  /**
   * Private, so instances come only from bind and never hold a null child.
   */
  private PartStoryDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull BadgeWallView badgeWallView,
      @NonNull ImageView personOfficialTag, @NonNull TopicTagView topicTagView,
      @NonNull ExpandableTextView tvContent, @NonNull RoundTextView tvFollow,
      @NonNull EmojiconTextView tvNickname, @NonNull TextView tvTimeAndLocation) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeWallView = badgeWallView;
    this.personOfficialTag = personOfficialTag;
    this.topicTagView = topicTagView;
    this.tvContent = tvContent;
    this.tvFollow = tvFollow;
    this.tvNickname = tvNickname;
    this.tvTimeAndLocation = tvTimeAndLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params; attaching is left to the addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.part_story_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStoryDetailHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // A failed lookup leaves this block early; the remaining ids are not searched.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // This id is written in camel case while the others here use underscores; the lookup needs
      // the exact spelling used in the layout.
      id = R.id.badgeWallView;
      BadgeWallView badgeWallView = ViewBindings.findChildViewById(rootView, id);
      if (badgeWallView == null) {
        break missingId;
      }

      id = R.id.person_official_tag;
      ImageView personOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (personOfficialTag == null) {
        break missingId;
      }

      id = R.id.topic_tag_view;
      TopicTagView topicTagView = ViewBindings.findChildViewById(rootView, id);
      if (topicTagView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The variable's type fixes the cast inside the generic lookup, so a view with this id that
      // is not an ExpandableTextView throws ClassCastException instead of returning null.
      ExpandableTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      RoundTextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      EmojiconTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_time_and_location;
      TextView tvTimeAndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAndLocation == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new PartStoryDetailHeaderBinding((ConstraintLayout) rootView, avatarView,
          badgeWallView, personOfficialTag, topicTagView, tvContent, tvFollow, tvNickname,
          tvTimeAndLocation);
    }
    // Example: if avatar_view and badgeWallView resolve but person_official_tag does not, id still
    // holds R.id.person_official_tag, and the message ends with a name of the form
    // package:id/person_official_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
