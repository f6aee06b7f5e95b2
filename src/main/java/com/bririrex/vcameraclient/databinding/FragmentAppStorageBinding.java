/*
 * Wraps the view tree of the fragment_app_storage layout so callers get typed, non-null references
 * to its eleven named children and its ScrollView root. Both inflate overloads build the tree and
 * end in bind, and bind can also take a tree that already exists. bind looks up each child by ID
 * in a fixed order, then either builds the binding in one step or throws. So a binding object
 * never exists with some of its views absent. Every reference is final and set once in the private
 * constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AppStoragePieChartView;
import com.bririrex.vcameraclient.R;

public final class FragmentAppStorageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appStorageCacheSpaceTag;

  @NonNull
  public final TextView appStorageOtherSpaceTag;

  @NonNull
  public final AppStoragePieChartView appStoragePieChartView;

  @NonNull
  public final TextView appStorageResidualSpaceTag;

  @NonNull
  public final TextView appStorageSpaceTag;

  @NonNull
  public final LinearLayout availableSpaceLayout;

  @NonNull
  public final TextView btnClearCache;

  @NonNull
  public final TextView btnClearFile;

  @NonNull
  public final TextView tvAvailableSpace;

  @NonNull
  public final TextView tvOccupyRatio;

  @NonNull
  public final TextView tvUsedSpace;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found.
   */
  private FragmentAppStorageBinding(@NonNull ScrollView rootView,
      @NonNull TextView appStorageCacheSpaceTag, @NonNull TextView appStorageOtherSpaceTag,
      @NonNull AppStoragePieChartView appStoragePieChartView,
      @NonNull TextView appStorageResidualSpaceTag, @NonNull TextView appStorageSpaceTag,
      @NonNull LinearLayout availableSpaceLayout, @NonNull TextView btnClearCache,
      @NonNull TextView btnClearFile, @NonNull TextView tvAvailableSpace,
      @NonNull TextView tvOccupyRatio, @NonNull TextView tvUsedSpace) {
    this.rootView = rootView;
    this.appStorageCacheSpaceTag = appStorageCacheSpaceTag;
    this.appStorageOtherSpaceTag = appStorageOtherSpaceTag;
    this.appStoragePieChartView = appStoragePieChartView;
    this.appStorageResidualSpaceTag = appStorageResidualSpaceTag;
    this.appStorageSpaceTag = appStorageSpaceTag;
    this.availableSpaceLayout = availableSpaceLayout;
    this.btnClearCache = btnClearCache;
    this.btnClearFile = btnClearFile;
    this.tvAvailableSpace = tvAvailableSpace;
    this.tvOccupyRatio = tvOccupyRatio;
    this.tvUsedSpace = tvUsedSpace;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only supplies layout parameters for
    // the root, and attaching is done by hand below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppStorageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below. A full pass
    // never falls through, because the block ends in a return.
    missingId: {
      id = R.id.app_storage_cache_space_tag;
      TextView appStorageCacheSpaceTag = ViewBindings.findChildViewById(rootView, id);
      if (appStorageCacheSpaceTag == null) {
        break missingId;
      }

      id = R.id.app_storage_other_space_tag;
      TextView appStorageOtherSpaceTag = ViewBindings.findChildViewById(rootView, id);
      if (appStorageOtherSpaceTag == null) {
        break missingId;
      }

      id = R.id.app_storage_pie_chart_view;
      // The lookup's type comes from the assignment target of the generic call. A view with this
      // ID that is not an AppStoragePieChartView fails with a ClassCastException, not with the
      // missing-view error.
      AppStoragePieChartView appStoragePieChartView = ViewBindings.findChildViewById(rootView, id);
      if (appStoragePieChartView == null) {
        break missingId;
      }

      id = R.id.app_storage_residual_space_tag;
      TextView appStorageResidualSpaceTag = ViewBindings.findChildViewById(rootView, id);
      if (appStorageResidualSpaceTag == null) {
        break missingId;
      }

      id = R.id.app_storage_space_tag;
      TextView appStorageSpaceTag = ViewBindings.findChildViewById(rootView, id);
      if (appStorageSpaceTag == null) {
        break missingId;
      }

      id = R.id.available_space_layout;
      LinearLayout availableSpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableSpaceLayout == null) {
        break missingId;
      }

      id = R.id.btn_clear_cache;
      TextView btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btn_clear_file;
      TextView btnClearFile = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFile == null) {
        break missingId;
      }

      id = R.id.tv_available_space;
      TextView tvAvailableSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableSpace == null) {
        break missingId;
      }

      id = R.id.tv_occupy_ratio;
      TextView tvOccupyRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvOccupyRatio == null) {
        break missingId;
      }

      id = R.id.tv_used_space;
      TextView tvUsedSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedSpace == null) {
        break missingId;
      }

      // The root itself is cast, so bind also requires the layout root to be a ScrollView; any
      // other root type throws ClassCastException here.
      return new FragmentAppStorageBinding((ScrollView) rootView, appStorageCacheSpaceTag,
          appStorageOtherSpaceTag, appStoragePieChartView, appStorageResidualSpaceTag,
          appStorageSpaceTag, availableSpaceLayout, btnClearCache, btnClearFile, tvAvailableSpace,
          tvOccupyRatio, tvUsedSpace);
    }
    // Reached only through a break, with id holding the first ID that was not found. For example,
    // if btn_clear_cache is absent, the seven lookups before it succeed, the rest are skipped, and
    // its name is resolved here in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout that lacks a required view fails at bind time
    // and not at the first later use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
