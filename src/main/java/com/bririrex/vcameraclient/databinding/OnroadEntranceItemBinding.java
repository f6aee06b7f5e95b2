/*
 * Holds typed references to the onroad_entrance_item tree: a ConstraintLayout root, an ImageView
 * and a SimpleMarqueeTextView. The root is exposed twice, through getRoot and through the
 * onroadEntrance field, and both point at the same object. inflate creates the tree and passes it
 * to bind, which resolves the two children and throws if either is absent.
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

import com.bririrex.app.ui.widget.SimpleMarqueeTextView;
import com.bririrex.vcameraclient.R;

public final class OnroadEntranceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOnroadEntrance;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by searching the
   * children.
   */
  @NonNull
  public final ConstraintLayout onroadEntrance;

  @NonNull
  public final SimpleMarqueeTextView tvOnroadEntrance;

  private OnroadEntranceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOnroadEntrance, @NonNull ConstraintLayout onroadEntrance,
      @NonNull SimpleMarqueeTextView tvOnroadEntrance) {
    this.rootView = rootView;
    this.ivOnroadEntrance = ivOnroadEntrance;
    this.onroadEntrance = onroadEntrance;
    this.tvOnroadEntrance = tvOnroadEntrance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadEntranceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for layout params but not attached there. addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.onroad_entrance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadEntranceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_onroad_entrance;
      ImageView ivOnroadEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivOnroadEntrance == null) {
        break missingId;
      }

      // No lookup and no null check here: findChildViewById searches only beneath the root, so the
      // root is used directly. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout onroadEntrance = (ConstraintLayout) rootView;

      id = R.id.tv_onroad_entrance;
      SimpleMarqueeTextView tvOnroadEntrance = ViewBindings.findChildViewById(rootView, id);
      if (tvOnroadEntrance == null) {
        break missingId;
      }

      return new OnroadEntranceItemBinding((ConstraintLayout) rootView, ivOnroadEntrance,
          onroadEntrance, tvOnroadEntrance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
