/*
 * Binds the remote control pairing layout: a LinearLayout root holding one TextView, exposed as
 * btnRemoteCtrlPair. inflate builds the tree unattached and calls bind. bind finds that single
 * view by id and throws with its resource name if it is absent.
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

public final class FragmentDeviceRemoteCtrlPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRemoteCtrlPair;

  private FragmentDeviceRemoteCtrlPairingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRemoteCtrlPair) {
    this.rootView = rootView;
    this.btnRemoteCtrlPair = btnRemoteCtrlPair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceRemoteCtrlPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceRemoteCtrlPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root rather than parent. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_remote_ctrl_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceRemoteCtrlPairingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is set before the lookup so that a miss still knows which view to name.
      id = R.id.btn_remote_ctrl_pair;
      TextView btnRemoteCtrlPair = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteCtrlPair == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentDeviceRemoteCtrlPairingBinding((LinearLayout) rootView, btnRemoteCtrlPair);
    }
    // Reached only through the break, giving a message such as Missing required view with ID:
    // package:id/btn_remote_ctrl_pair.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
