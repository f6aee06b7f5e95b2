/*
 * Binds a layout that is a LinearLayout holding a FrameLayout used as a fragment container.
 * inflate creates the views and calls bind. bind checks that the container id exists under the
 * root, then wraps both views. If the container is missing, bind throws a NullPointerException
 * whose message ends with the resource name of fragment_container.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityUserPraiseAndAttentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityUserPraiseAndAttentionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPraiseAndAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the LinearLayout is created without parent layout params
    // and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPraiseAndAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the same two steps for both
    // values of attachToParent.
    View root = inflater.inflate(R.layout.activity_user_praise_and_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPraiseAndAttentionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout causes a ClassCastException here, after the container
      // lookup has succeeded.
      return new ActivityUserPraiseAndAttentionBinding((LinearLayout) rootView, fragmentContainer);
    }
    // id can only be R.id.fragment_container at this point, since that is the single lookup in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
