/*
 * Binds the share-vote tag item, whose whole layout is a single TextView root with no child
 * lookups. inflate creates the root from the layout resource and bind wraps it, so getRoot returns
 * that TextView directly.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ItemShareVoteTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemShareVoteTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareVoteTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareVoteTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_share_vote_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareVoteTagBinding bind(@NonNull View rootView) {
    // With no child lookup to touch rootView, this check is what produces a NullPointerException
    // carrying a message on null input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a TextView.
    return new ItemShareVoteTagBinding((TextView) rootView);
  }
}
