/*
 * Binds the fragment_relieve_pairing layout, whose root is a LinearLayout, to typed references for
 * three views found by id plus the root itself. Either inflate overload produces the view tree and
 * hands it to bind. bind looks up btn_update_bind_info, iv_pairing_hotspot and tv_hotspot_name in
 * that order and throws a NullPointerException naming the first absent one. The root doubles as
 * llRelievePairing, so rootView and that field hold the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentRelievePairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUpdateBindInfo;

  @NonNull
  public final ImageView ivPairingHotspot;

  @NonNull
  public final LinearLayout llRelievePairing;

  @NonNull
  public final TextView tvHotspotName;

  private FragmentRelievePairingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnUpdateBindInfo, @NonNull ImageView ivPairingHotspot,
      @NonNull LinearLayout llRelievePairing, @NonNull TextView tvHotspotName) {
    this.rootView = rootView;
    this.btnUpdateBindInfo = btnUpdateBindInfo;
    this.ivPairingHotspot = ivPairingHotspot;
    this.llRelievePairing = llRelievePairing;
    this.tvHotspotName = tvHotspotName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelievePairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelievePairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps the return value as the layout root for bind; attachToParent
    // true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_relieve_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelievePairingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_update_bind_info;
      TextView btnUpdateBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateBindInfo == null) {
        break missingId;
      }

      id = R.id.iv_pairing_hotspot;
      ImageView ivPairingHotspot = ViewBindings.findChildViewById(rootView, id);
      if (ivPairingHotspot == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so this step cannot fail the null check; a root
      // that is not a LinearLayout throws ClassCastException instead.
      LinearLayout llRelievePairing = (LinearLayout) rootView;

      id = R.id.tv_hotspot_name;
      TextView tvHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotName == null) {
        break missingId;
      }

      return new FragmentRelievePairingBinding((LinearLayout) rootView, btnUpdateBindInfo,
          ivPairingHotspot, llRelievePairing, tvHotspotName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
