/*
 * Binds the item_agent_msg_image_gallery layout, pairing a RecyclerView with a page-indicator
 * TextView under a LinearLayout root. bind resolves rv_agent_photos first, then tv_page_indicator,
 * and only then constructs the binding. This binding sets no adapter or layout manager on the
 * RecyclerView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemAgentMsgImageGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAgentPhotos;

  @NonNull
  public final TextView tvPageIndicator;

  private ItemAgentMsgImageGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAgentPhotos, @NonNull TextView tvPageIndicator) {
    this.rootView = rootView;
    this.rvAgentPhotos = rvAgentPhotos;
    this.tvPageIndicator = tvPageIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached through addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_agent_msg_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgImageGalleryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If both views are missing, only rv_agent_photos is named, because its check runs first.
    missingId: {
      id = R.id.rv_agent_photos;
      RecyclerView rvAgentPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvAgentPhotos == null) {
        break missingId;
      }

      id = R.id.tv_page_indicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws a ClassCastException
      // here.
      return new ItemAgentMsgImageGalleryBinding((LinearLayout) rootView, rvAgentPhotos,
          tvPageIndicator);
    }
    // Reached only after a break, so id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
