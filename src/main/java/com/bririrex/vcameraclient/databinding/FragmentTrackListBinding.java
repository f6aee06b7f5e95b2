/*
 * Binds fragment_track_list, a ConstraintLayout root that holds a refresh layout, a nested scroll
 * container, a track RecyclerView, an empty-text view and three included sub-layouts. inflate
 * creates the tree and passes it to bind. bind finds each child by ID in order. For each included
 * sub-layout it finds the root view of the include and hands it to that sub-layout's own binding
 * class, so the result nests three child bindings. A missing view at either level ends
 * construction with an exception.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

public final class FragmentTrackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a view; the included views are reached through that object's own
   * fields.
   */
  @NonNull
  public final ViewPiRideTrackBendingAngleBinding includeTrackBendingAngle;

  @NonNull
  public final ViewPiRideTrackConsumeBinding includeTrackConsume;

  @NonNull
  public final ViewPiRideTrackMonthRecordBinding includeTrackMonthRecord;

  @NonNull
  public final NestedScrollView nsvContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTrackList;

  @NonNull
  public final TextView tvEmpty;

  private FragmentTrackListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPiRideTrackBendingAngleBinding includeTrackBendingAngle,
      @NonNull ViewPiRideTrackConsumeBinding includeTrackConsume,
      @NonNull ViewPiRideTrackMonthRecordBinding includeTrackMonthRecord,
      @NonNull NestedScrollView nsvContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvTrackList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.includeTrackBendingAngle = includeTrackBendingAngle;
    this.includeTrackConsume = includeTrackConsume;
    this.includeTrackMonthRecord = includeTrackMonthRecord;
    this.nsvContainer = nsvContainer;
    this.refreshLayout = refreshLayout;
    this.rvTrackList = rvTrackList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; parent is used only for layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_track_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so the exception below names the first missing view; if
    // only tv_empty is absent, six lookups succeed and the message names tv_empty.
    missingId: {
      id = R.id.include_track_bending_angle;
      // Fetched as a plain View because the root of the include is only needed as input to the
      // sub-layout's bind.
      View includeTrackBendingAngle = ViewBindings.findChildViewById(rootView, id);
      if (includeTrackBendingAngle == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included tree and throws its own exception
      // for views missing there, which leaves this method before the next lookup.
      ViewPiRideTrackBendingAngleBinding binding_includeTrackBendingAngle = ViewPiRideTrackBendingAngleBinding.bind(includeTrackBendingAngle);

      id = R.id.include_track_consume;
      View includeTrackConsume = ViewBindings.findChildViewById(rootView, id);
      if (includeTrackConsume == null) {
        break missingId;
      }
      ViewPiRideTrackConsumeBinding binding_includeTrackConsume = ViewPiRideTrackConsumeBinding.bind(includeTrackConsume);

      id = R.id.include_track_month_record;
      View includeTrackMonthRecord = ViewBindings.findChildViewById(rootView, id);
      if (includeTrackMonthRecord == null) {
        break missingId;
      }
      ViewPiRideTrackMonthRecordBinding binding_includeTrackMonthRecord = ViewPiRideTrackMonthRecordBinding.bind(includeTrackMonthRecord);

      id = R.id.nsv_container;
      NestedScrollView nsvContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsvContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Looked up as a descendant, because in this layout the root is the ConstraintLayout, not
      // this refresh view.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_track_list;
      RecyclerView rvTrackList = ViewBindings.findChildViewById(rootView, id);
      if (rvTrackList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree does not start with a
      // ConstraintLayout.
      return new FragmentTrackListBinding((ConstraintLayout) rootView, binding_includeTrackBendingAngle,
          binding_includeTrackConsume, binding_includeTrackMonthRecord, nsvContainer, refreshLayout,
          rvTrackList, tvEmpty);
    }
    // Reached only through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
