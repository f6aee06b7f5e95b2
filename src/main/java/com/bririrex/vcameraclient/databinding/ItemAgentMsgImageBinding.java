/*
 * Binds the single-image item_agent_msg_image layout, a LinearLayout root with one ImageView,
 * whether reached through bind or after inflate; binding fails with a NullPointerException naming
 * iv_agent_image if that view is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemAgentMsgImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAgentImage;

  private ItemAgentMsgImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAgentImage) {
    this.rootView = rootView;
    this.ivAgentImage = ivAgentImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false here, the root joins parent only through the explicit addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_agent_msg_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgImageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only come from iv_agent_image, so that is the name the
    // error reports.
    missingId: {
      id = R.id.iv_agent_image;
      ImageView ivAgentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentImage == null) {
        break missingId;
      }

      // Bind the image view to the root; the cast throws a ClassCastException unless the root is a
      // LinearLayout.
      return new ItemAgentMsgImageBinding((LinearLayout) rootView, ivAgentImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
