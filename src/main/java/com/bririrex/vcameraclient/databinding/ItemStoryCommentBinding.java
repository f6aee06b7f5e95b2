/*
 * Wraps the item_story_comment layout, whose ConstraintLayout root holds one EmojiconTextView, so
 * callers reach that text view through a field instead of repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind, which resolves the child once. bind can also
 * be called directly on a tree inflated elsewhere.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class ItemStoryCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiconTextView tvStoryCommentContent;

  private ItemStoryCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiconTextView tvStoryCommentContent) {
    this.rootView = rootView;
    this.tvStoryCommentContent = tvStoryCommentContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while attaching is done
    // separately below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_story_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the ID of the
      // view that was not found.
      id = R.id.tv_story_comment_content;
      EmojiconTextView tvStoryCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryCommentContent == null) {
        break missingId;
      }

      return new ItemStoryCommentBinding((ConstraintLayout) rootView, tvStoryCommentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
