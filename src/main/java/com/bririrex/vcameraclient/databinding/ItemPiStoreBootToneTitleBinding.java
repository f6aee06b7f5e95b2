/*
 * Binds the item_pi_store_boot_tone_title layout, which exposes one TextView under a
 * ConstraintLayout root. The inflate overloads feed bind, which returns the binding or throws
 * naming tv_boot_tone_title.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemPiStoreBootToneTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBootToneTitle;

  private ItemPiStoreBootToneTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBootToneTitle) {
    this.rootView = rootView;
    this.tvBootToneTitle = tvBootToneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreBootToneTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreBootToneTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_pi_store_boot_tone_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreBootToneTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Being the only lookup, a failure here always reports tv_boot_tone_title, and the root cast
      // happens only after it succeeds.
      id = R.id.tv_boot_tone_title;
      TextView tvBootToneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneTitle == null) {
        break missingId;
      }

      return new ItemPiStoreBootToneTitleBinding((ConstraintLayout) rootView, tvBootToneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
