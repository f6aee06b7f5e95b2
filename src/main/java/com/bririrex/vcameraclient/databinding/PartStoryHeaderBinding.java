/*
 * Binds the part_story_header layout, whose ConstraintLayout root holds a content text view, an
 * image view, a topic tag view and an included user-info section. The included section is not kept
 * as a plain View: bind finds its root and hands it to PartStoryHeaderUserInfoBinding.bind, so
 * callers reach its children through includeUserInfo. inflate builds the layout and then binds it,
 * or bind can be called on an existing tree. A missing view anywhere, including inside the
 * include, ends in NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.vcameraclient.R;

public final class PartStoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiconTextView etvStoryContent;

  /**
   * Nested binding for the included layout; its getRoot() is the view found under
   * R.id.include_user_info.
   */
  @NonNull
  public final PartStoryHeaderUserInfoBinding includeUserInfo;

  @NonNull
  public final ImageView ivStoryMore;

  @NonNull
  public final TopicTagView topicsViewStoryHeader;

  private PartStoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiconTextView etvStoryContent,
      @NonNull PartStoryHeaderUserInfoBinding includeUserInfo, @NonNull ImageView ivStoryMore,
      @NonNull TopicTagView topicsViewStoryHeader) {
    this.rootView = rootView;
    this.etvStoryContent = etvStoryContent;
    this.includeUserInfo = includeUserInfo;
    this.ivStoryMore = ivStoryMore;
    this.topicsViewStoryHeader = topicsViewStoryHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_story_header, parent, false);
    // An attachToParent of true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStoryHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etv_story_content;
      EmojiconTextView etvStoryContent = ViewBindings.findChildViewById(rootView, id);
      if (etvStoryContent == null) {
        break missingId;
      }

      id = R.id.include_user_info;
      View includeUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeUserInfo == null) {
        break missingId;
      }
      // This nested bind runs before iv_story_more is looked up. If a child inside the include is
      // missing, the NullPointerException comes from the nested bind and names that child, not
      // from the throw at the end of this method.
      PartStoryHeaderUserInfoBinding binding_includeUserInfo = PartStoryHeaderUserInfoBinding.bind(includeUserInfo);

      id = R.id.iv_story_more;
      ImageView ivStoryMore = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryMore == null) {
        break missingId;
      }

      id = R.id.topics_view_story_header;
      TopicTagView topicsViewStoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewStoryHeader == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new PartStoryHeaderBinding((ConstraintLayout) rootView, etvStoryContent,
          binding_includeUserInfo, ivStoryMore, topicsViewStoryHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
