/*
 * Binds the two image views and the one text view of the srl_header_footer_ddp layout, which is
 * inflated into a parent the caller provides. inflate attaches the layout to parent and then binds
 * against parent, so getRoot returns the caller's own view group. bind requires all three IDs to
 * be present and otherwise throws, naming the first one it misses.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SrlHeaderFooterDdpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivSrlHeaderFooterDog;

  @NonNull
  public final ImageView ivSrlHeaderFooterShadow;

  @NonNull
  public final TextView tvSrlHeaderFooterNoMoreData;

  private SrlHeaderFooterDdpBinding(@NonNull View rootView,
      @NonNull ImageView ivSrlHeaderFooterDog, @NonNull ImageView ivSrlHeaderFooterShadow,
      @NonNull TextView tvSrlHeaderFooterNoMoreData) {
    this.rootView = rootView;
    this.ivSrlHeaderFooterDog = ivSrlHeaderFooterDog;
    this.ivSrlHeaderFooterShadow = ivSrlHeaderFooterShadow;
    this.tvSrlHeaderFooterNoMoreData = tvSrlHeaderFooterNoMoreData;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SrlHeaderFooterDdpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit guard, since @NonNull is only an annotation; a null parent fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the views to parent directly; calling it again on the same parent adds a second copy of
    // all three IDs.
    inflater.inflate(R.layout.srl_header_footer_ddp, parent);
    return bind(parent);
  }

  @NonNull
  public static SrlHeaderFooterDdpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run dog, then shadow, then the no-more-data text; when more than one view is
      // absent, only the first in this order is reported.
      id = R.id.iv_srl_header_footer_dog;
      ImageView ivSrlHeaderFooterDog = ViewBindings.findChildViewById(rootView, id);
      if (ivSrlHeaderFooterDog == null) {
        break missingId;
      }

      id = R.id.iv_srl_header_footer_shadow;
      ImageView ivSrlHeaderFooterShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivSrlHeaderFooterShadow == null) {
        break missingId;
      }

      id = R.id.tv_srl_header_footer_no_more_data;
      TextView tvSrlHeaderFooterNoMoreData = ViewBindings.findChildViewById(rootView, id);
      if (tvSrlHeaderFooterNoMoreData == null) {
        break missingId;
      }

      // rootView is kept as the plain View given to bind, with no cast, so any view containing
      // these three IDs can serve as the root.
      return new SrlHeaderFooterDdpBinding(rootView, ivSrlHeaderFooterDog, ivSrlHeaderFooterShadow,
          tvSrlHeaderFooterNoMoreData);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view, for example its id/tv_srl_header_footer_no_more_data resource name when the text
    // view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
