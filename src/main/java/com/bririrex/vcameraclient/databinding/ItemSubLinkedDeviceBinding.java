/*
 * Keeps references to the item_sub_linked_device layout's root, its two ImageViews and its one
 * TextView, so an item can be filled without repeated lookups. Both inflate overloads create the
 * view tree and pass its root to bind. bind finds each child by id in a fixed order and either
 * builds the holder or throws. The fields are final and set once in the private constructor, so a
 * holder stays tied to the tree it was bound to.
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

import com.bririrex.vcameraclient.R;

public final class ItemSubLinkedDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceItemRoot;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvDeviceName;

  private ItemSubLinkedDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceItemRoot, @NonNull ImageView ivDeviceIcon,
      @NonNull ImageView ivMore, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.clDeviceItemRoot = clDeviceItemRoot;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivMore = ivMore;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubLinkedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubLinkedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here: because false is passed, the inflater returns
    // the new root rather than the parent, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_sub_linked_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubLinkedDeviceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // A root of another type fails here with ClassCastException, not with the
      // NullPointerException below.
      ConstraintLayout clDeviceItemRoot = (ConstraintLayout) rootView;

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // All three children were found. The root is cast again for the private field, though it is
      // the same object as clDeviceItemRoot.
      return new ItemSubLinkedDeviceBinding((ConstraintLayout) rootView, clDeviceItemRoot,
          ivDeviceIcon, ivMore, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing child ends here as a NullPointerException that names the id, such as
    // "com.bririrex.vcameraclient:id/iv_more".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
