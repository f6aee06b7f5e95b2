/*
 * Binds the shop layout, a ConstraintLayout root with two image views and a title TextView, to
 * typed public fields. Both inflate overloads inflate the layout and then call bind. bind also
 * works on an already inflated root. It looks up each child by ID and returns a holder only when
 * all three exist, and otherwise throws.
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

public final class FragmentFanttikShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is declared as an ImageView, so the layout must hold an image view under this ID,
   * whatever the name suggests.
   */
  @NonNull
  public final ImageView tvAmazon;

  @NonNull
  public final ImageView tvFantitk;

  @NonNull
  public final TextView tvFragmentFanttikShopTitle;

  /**
   * bind has already checked each argument for null, so the fields stay non-null for the life of
   * the binding.
   */
  private FragmentFanttikShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tvAmazon, @NonNull ImageView tvFantitk,
      @NonNull TextView tvFragmentFanttikShopTitle) {
    this.rootView = rootView;
    this.tvAmazon = tvAmazon;
    this.tvFantitk = tvFantitk;
    this.tvFragmentFanttikShopTitle = tvFragmentFanttikShopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFanttikShopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root keeps no layout params until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFanttikShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root rather than parent. Attaching
    // happens just below, only on request.
    View root = inflater.inflate(R.layout.fragment_fanttik_shop, parent, false);
    // A true flag with a null parent throws here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFanttikShopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before every lookup means a break carries the failing ID out of the block. If
    // both image views are found but the title is not, the message names
    // tv_fragment_fanttik_shop_title.
    missingId: {
      id = R.id.tv_amazon;
      ImageView tvAmazon = ViewBindings.findChildViewById(rootView, id);
      if (tvAmazon == null) {
        break missingId;
      }

      id = R.id.tv_fantitk;
      ImageView tvFantitk = ViewBindings.findChildViewById(rootView, id);
      if (tvFantitk == null) {
        break missingId;
      }

      id = R.id.tv_fragment_fanttik_shop_title;
      TextView tvFragmentFanttikShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentFanttikShopTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it throws ClassCastException
      // otherwise.
      return new FragmentFanttikShopBinding((ConstraintLayout) rootView, tvAmazon, tvFantitk,
          tvFragmentFanttikShopTitle);
    }
    // This runs only after a break. getResourceName converts id into a readable resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
