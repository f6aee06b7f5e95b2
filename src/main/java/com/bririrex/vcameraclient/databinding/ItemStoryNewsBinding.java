/*
 * Binds the item_story_news layout, a LinearLayout root with one TextView for the news content.
 * inflate creates the tree and bind resolves the TextView by ID, throwing if it is absent, so the
 * field is never null in a constructed binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemStoryNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStoryNewsContent;

  private ItemStoryNewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStoryNewsContent) {
    this.rootView = rootView;
    this.tvStoryNewsContent = tvStoryNewsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the returned view is the layout root rather than the parent.
    // The parent is used only for layout params, and attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_story_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryNewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tv_story_news_content;
      TextView tvStoryNewsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryNewsContent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child lookup
      // succeeded.
      return new ItemStoryNewsBinding((LinearLayout) rootView, tvStoryNewsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
