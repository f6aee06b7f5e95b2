/*
 * Binds the fragment_device layout: a LinearLayout root, the root again as llContainer, and seven
 * required children, among them a RecyclerView, a SwipeRefreshLayout and a RelativeLayout. inflate
 * builds the tree and passes it to bind, or callers pass an existing tree to bind directly. bind
 * resolves the children by ID in a fixed order and throws on the first missing one. So a returned
 * binding always has every field set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.home.piride.DeviceSingleContainView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View centerLine;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final RelativeLayout listEmptyView;

  /**
   * This is the same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView lvDevices;

  @NonNull
  public final DeviceSingleContainView singleDevView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RoundTextView tvAddBtn;

  /**
   * Private, so only bind creates instances, and only after all lookups have succeeded.
   */
  private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull ImageView ivDeviceImage, @NonNull RelativeLayout listEmptyView,
      @NonNull LinearLayout llContainer, @NonNull RecyclerView lvDevices,
      @NonNull DeviceSingleContainView singleDevView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RoundTextView tvAddBtn) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.ivDeviceImage = ivDeviceImage;
    this.listEmptyView = listEmptyView;
    this.llContainer = llContainer;
    this.lvDevices = lvDevices;
    this.singleDevView = singleDevView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAddBtn = tvAddBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root layout parameters. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // Each failed lookup breaks to the shared error path, and a full pass ends in the return.
    missingId: {
      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.list_empty_view;
      RelativeLayout listEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyView == null) {
        break missingId;
      }

      // llContainer is taken from the root, not searched for, so it can never trigger the
      // missing-view error. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.lv_devices;
      RecyclerView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      id = R.id.single_dev_view;
      // The custom view type comes from the assignment target of the generic lookup, so a view
      // with this ID but of another class fails with a ClassCastException.
      DeviceSingleContainView singleDevView = ViewBindings.findChildViewById(rootView, id);
      if (singleDevView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_btn;
      RoundTextView tvAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBtn == null) {
        break missingId;
      }

      // The root is cast again here, so the first argument and llContainer refer to the same view.
      return new FragmentDeviceBinding((LinearLayout) rootView, centerLine, ivDeviceImage,
          listEmptyView, llContainer, lvDevices, singleDevView, swipeRefreshLayout, tvAddBtn);
    }
    // id holds the first unresolved ID. For example, with swipe_refresh_layout absent, the five
    // lookups before it succeeded, tv_add_btn is never tried, and swipe_refresh_layout is named in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
