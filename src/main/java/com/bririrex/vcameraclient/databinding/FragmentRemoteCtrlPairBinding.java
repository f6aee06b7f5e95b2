/*
 * Binds the fragment_remote_ctrl_pair layout: a LinearLayout root and two required text views.
 * inflate builds the tree and hands its root to bind, which resolves tv_remote_ctrl_pair_pairing
 * and then tv_remote_ctrl_pair_re_pair, returning a binding only if both exist and otherwise
 * throwing a NullPointerException naming the missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentRemoteCtrlPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRemoteCtrlPairPairing;

  @NonNull
  public final TextView tvRemoteCtrlPairRePair;

  private FragmentRemoteCtrlPairBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRemoteCtrlPairPairing, @NonNull TextView tvRemoteCtrlPairRePair) {
    this.rootView = rootView;
    this.tvRemoteCtrlPairPairing = tvRemoteCtrlPairPairing;
    this.tvRemoteCtrlPairRePair = tvRemoteCtrlPairRePair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteCtrlPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteCtrlPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off during inflation so the layout root, not parent, comes back for bind; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_remote_ctrl_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteCtrlPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_remote_ctrl_pair_pairing;
      TextView tvRemoteCtrlPairPairing = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCtrlPairPairing == null) {
        break missingId;
      }

      id = R.id.tv_remote_ctrl_pair_re_pair;
      TextView tvRemoteCtrlPairRePair = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCtrlPairRePair == null) {
        break missingId;
      }

      return new FragmentRemoteCtrlPairBinding((LinearLayout) rootView, tvRemoteCtrlPairPairing,
          tvRemoteCtrlPairRePair);
    }
    // id still holds the value from the failed lookup, e.g. the re_pair id when only the first
    // text view was found, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
