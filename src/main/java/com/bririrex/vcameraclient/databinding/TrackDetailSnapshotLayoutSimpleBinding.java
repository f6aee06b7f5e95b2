/*
 * Binds the track_detail_snapshot_layout_simple tree, rooted at a NestedScrollView, to final
 * fields for its seven required children, including a RideBaseDataView, a RideUserView and a
 * RoundConstraintLayout. inflate inflates the layout and calls bind. bind finds each child by ID
 * and calls the private constructor only when none is missing. Unlike the two bindings above, the
 * root is kept only in the private rootView field, which getRoot returns.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.track.widget.RideBaseDataView;
import com.bririrex.app.ui.device.track.widget.RideUserView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class TrackDetailSnapshotLayoutSimpleBinding implements ViewBinding {
  /**
   * Set from the root cast in bind and returned by getRoot. This binding has no public field for
   * the root.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain View, so bind accepts any widget under R.id.base_data_block.
   */
  @NonNull
  public final View baseDataBlock;

  @NonNull
  public final RoundConstraintLayout clBaseData;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ImageView ivMapThumb;

  /**
   * The lookup result is assigned to this custom view type. A widget of another class under the ID
   * fails that cast instead of reaching the null check.
   */
  @NonNull
  public final RideBaseDataView rideBaseDataView;

  @NonNull
  public final RideUserView rideUserView;

  @NonNull
  public final TextView tvRideDesc;

  private TrackDetailSnapshotLayoutSimpleBinding(@NonNull NestedScrollView rootView,
      @NonNull View baseDataBlock, @NonNull RoundConstraintLayout clBaseData,
      @NonNull ImageView ivAppLogo, @NonNull ImageView ivMapThumb,
      @NonNull RideBaseDataView rideBaseDataView, @NonNull RideUserView rideUserView,
      @NonNull TextView tvRideDesc) {
    this.rootView = rootView;
    this.baseDataBlock = baseDataBlock;
    this.clBaseData = clBaseData;
    this.ivAppLogo = ivAppLogo;
    this.ivMapThumb = ivMapThumb;
    this.rideBaseDataView = rideBaseDataView;
    this.rideUserView = rideUserView;
    this.tvRideDesc = tvRideDesc;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDetailSnapshotLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailSnapshotLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_detail_snapshot_layout_simple, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDetailSnapshotLayoutSimpleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id tracks the current lookup, so a break reports that lookup. For example, without
    // iv_map_thumb, three lookups pass and id stays at R.id.iv_map_thumb.
    missingId: {
      id = R.id.base_data_block;
      View baseDataBlock = ViewBindings.findChildViewById(rootView, id);
      if (baseDataBlock == null) {
        break missingId;
      }

      id = R.id.cl_base_data;
      RoundConstraintLayout clBaseData = ViewBindings.findChildViewById(rootView, id);
      if (clBaseData == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_map_thumb;
      ImageView ivMapThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivMapThumb == null) {
        break missingId;
      }

      id = R.id.ride_base_data_view;
      RideBaseDataView rideBaseDataView = ViewBindings.findChildViewById(rootView, id);
      if (rideBaseDataView == null) {
        break missingId;
      }

      id = R.id.ride_user_view;
      RideUserView rideUserView = ViewBindings.findChildViewById(rootView, id);
      if (rideUserView == null) {
        break missingId;
      }

      id = R.id.tv_ride_desc;
      TextView tvRideDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRideDesc == null) {
        break missingId;
      }

      // The root cast happens only here, after all seven lookups. A root that is not a
      // NestedScrollView therefore throws ClassCastException only once every child has been found.
      return new TrackDetailSnapshotLayoutSimpleBinding((NestedScrollView) rootView, baseDataBlock,
          clBaseData, ivAppLogo, ivMapThumb, rideBaseDataView, rideUserView, tvRideDesc);
    }
    // Builds the message from the resource name of the failed ID rather than from the raw integer,
    // so the missing entry can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
