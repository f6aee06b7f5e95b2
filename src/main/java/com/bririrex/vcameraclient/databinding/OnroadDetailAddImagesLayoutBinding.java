/*
 * Holds typed, non-null references to the views of the onroad_detail_add_images_layout tree: its
 * FrameLayout root, a TextView and a ViewPager. Both inflate overloads end in bind, which can also
 * take a tree inflated elsewhere. bind resolves each child once, so later field reads do no
 * lookups.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

public final class OnroadDetailAddImagesLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView viewedNum;

  @NonNull
  public final ViewPager viewpager;

  private OnroadDetailAddImagesLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView viewedNum, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.viewedNum = viewedNum;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadDetailAddImagesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadDetailAddImagesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the root, not the
    // parent, reaches bind. If attachToParent is true with a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.onroad_detail_add_images_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadDetailAddImagesLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so a break reports the first absent view. For example, with no
    // viewed_num the message ends in that view's resource name, in the form package:id/viewed_num.
    missingId: {
      id = R.id.viewed_num;
      TextView viewedNum = ViewBindings.findChildViewById(rootView, id);
      if (viewedNum == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new OnroadDetailAddImagesLayoutBinding((FrameLayout) rootView, viewedNum, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
