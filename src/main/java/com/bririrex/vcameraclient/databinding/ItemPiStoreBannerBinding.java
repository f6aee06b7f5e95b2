/*
 * Binds the single ImageView child of the item_pi_store_banner layout, whose root must be a
 * FrameLayout. The inflate overloads hand the inflated tree to bind, which either returns the
 * binding or throws naming the missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemPiStoreBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPiStoreBanner;

  private ItemPiStoreBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPiStoreBanner) {
    this.rootView = rootView;
    this.ivPiStoreBanner = ivPiStoreBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView rather than the inflater, so the parent only provides layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_pi_store_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure here always reports iv_pi_store_banner.
      id = R.id.iv_pi_store_banner;
      ImageView ivPiStoreBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivPiStoreBanner == null) {
        break missingId;
      }

      return new ItemPiStoreBannerBinding((FrameLayout) rootView, ivPiStoreBanner);
    }
    // getResourceName yields the full package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
