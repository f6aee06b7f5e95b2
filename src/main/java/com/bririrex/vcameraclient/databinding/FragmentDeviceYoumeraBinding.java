/*
 * Wraps fragment_device_youmera and holds its search and logo images, a Button kept under a tv
 * name, the title text and two ViewStub placeholders. The inflate overloads hand the inflated root
 * to bind. bind finds the six children in order and throws a NullPointerException naming the first
 * missing ID; otherwise it builds a binding of final references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentDeviceYoumeraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIntoDeviceSearch;

  @NonNull
  public final ImageView ivMainLogo;

  /**
   * Declared as Button despite the tv prefix; bind casts the found view to Button, so the layout
   * must hold a Button under this ID.
   */
  @NonNull
  public final Button tvAdddevHint;

  @NonNull
  public final TextView tvMainTitle;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so after that this field still
   * points to the detached stub, not to the inflated content.
   */
  @NonNull
  public final ViewStub vsHasDevice;

  @NonNull
  public final ViewStub vsWhiteoutDevice;

  private FragmentDeviceYoumeraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIntoDeviceSearch, @NonNull ImageView ivMainLogo,
      @NonNull Button tvAdddevHint, @NonNull TextView tvMainTitle, @NonNull ViewStub vsHasDevice,
      @NonNull ViewStub vsWhiteoutDevice) {
    this.rootView = rootView;
    this.ivIntoDeviceSearch = ivIntoDeviceSearch;
    this.ivMainLogo = ivMainLogo;
    this.tvAdddevHint = tvAdddevHint;
    this.tvMainTitle = tvMainTitle;
    this.vsHasDevice = vsHasDevice;
    this.vsWhiteoutDevice = vsWhiteoutDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceYoumeraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceYoumeraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root that bind expects.
    // Adding it to parent happens afterwards, and only when requested.
    View root = inflater.inflate(R.layout.fragment_device_youmera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceYoumeraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With vs_has_device missing, the first four lookups succeed, id holds R.id.vs_has_device at
    // the break, and the thrown message names that resource; vs_whiteout_device is then never
    // looked up.
    missingId: {
      id = R.id.iv_into_device_search;
      ImageView ivIntoDeviceSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivIntoDeviceSearch == null) {
        break missingId;
      }

      id = R.id.iv_main_logo;
      ImageView ivMainLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMainLogo == null) {
        break missingId;
      }

      id = R.id.tv_adddev_hint;
      Button tvAdddevHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdddevHint == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.vs_has_device;
      ViewStub vsHasDevice = ViewBindings.findChildViewById(rootView, id);
      if (vsHasDevice == null) {
        break missingId;
      }

      id = R.id.vs_whiteout_device;
      ViewStub vsWhiteoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (vsWhiteoutDevice == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here; any other root class throws ClassCastException.
      return new FragmentDeviceYoumeraBinding((RelativeLayout) rootView, ivIntoDeviceSearch,
          ivMainLogo, tvAdddevHint, tvMainTitle, vsHasDevice, vsWhiteoutDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
