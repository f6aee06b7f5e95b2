/*
 * Wraps the root view of R.layout.sport_player_detail_view_tip as a typed LinearLayout and holds
 * no child references. Both inflate overloads end in bind, which rejects a null view and casts the
 * root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class SportPlayerDetailViewTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SportPlayerDetailViewTipBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportPlayerDetailViewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportPlayerDetailViewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies LayoutParams. Attaching is done by hand on
    // the next lines, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.sport_player_detail_view_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportPlayerDetailViewTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new SportPlayerDetailViewTipBinding((LinearLayout) rootView);
  }
}
