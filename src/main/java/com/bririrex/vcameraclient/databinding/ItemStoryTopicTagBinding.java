/*
 * Wraps the item_story_topic_tag layout, whose only view is the root TextView, so the binding
 * exposes nothing beyond getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ItemStoryTopicTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemStoryTopicTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryTopicTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the TextView itself, which bind casts. Passing
    // true would return the parent and break the cast.
    View root = inflater.inflate(R.layout.item_story_topic_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryTopicTagBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what rejects a null root before it is
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemStoryTopicTagBinding((TextView) rootView);
  }
}
