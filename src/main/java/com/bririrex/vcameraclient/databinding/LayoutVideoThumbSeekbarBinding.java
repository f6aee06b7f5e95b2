/*
 * Binds the layout_video_thumb_seekbar layout, a ConstraintLayout root holding one RecyclerView.
 * inflate creates the tree and passes its root to bind, which finds the RecyclerView by id or
 * throws naming the missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 视频缩略图进度条。
 */
public final class LayoutVideoThumbSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This binding sets no adapter or layout manager on the list; it only hands out the reference.
   */
  @NonNull
  public final RecyclerView rvVideoThumbSeekbar;

  private LayoutVideoThumbSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVideoThumbSeekbar) {
    this.rootView = rootView;
    this.rvVideoThumbSeekbar = rvVideoThumbSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static LayoutVideoThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned and given to bind.
    View root = inflater.inflate(R.layout.layout_video_thumb_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoThumbSeekbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rv_video_thumb_seekbar;
      RecyclerView rvVideoThumbSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoThumbSeekbar == null) {
        break missingId;
      }

      // The cast requires the layout's root tag to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new LayoutVideoThumbSeekbarBinding((ConstraintLayout) rootView, rvVideoThumbSeekbar);
    }
    // Reached only when rv_video_thumb_seekbar is absent from the root's descendants.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
