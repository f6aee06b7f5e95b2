/*
 * Binds the refresh container, recycler view and empty-state view of a layout whose content is
 * inflated straight into a caller-supplied parent. inflate adds that content to parent and then
 * binds against parent itself, so getRoot returns the parent rather than a separate root. bind
 * fails fast with the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

public final class OnRoadCategoryDetailsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonEmptyView cevOnRoadCategory;

  @NonNull
  public final RecyclerView rvOnRoadCategory;

  @NonNull
  public final SmartRefreshLayout srlCategoryDetail;

  private OnRoadCategoryDetailsViewBinding(@NonNull View rootView,
      @NonNull CommonEmptyView cevOnRoadCategory, @NonNull RecyclerView rvOnRoadCategory,
      @NonNull SmartRefreshLayout srlCategoryDetail) {
    this.rootView = rootView;
    this.cevOnRoadCategory = cevOnRoadCategory;
    this.rvOnRoadCategory = rvOnRoadCategory;
    this.srlCategoryDetail = srlCategoryDetail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnRoadCategoryDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check enforces the @NonNull contract at run time, throwing before inflation can
    // touch a null container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so the
    // lookups in bind search parent, and the returned view is not needed.
    inflater.inflate(R.layout.on_road_category_details_view, parent);
    return bind(parent);
  }

  @NonNull
  public static OnRoadCategoryDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when rv_on_road_category is absent the exception names it
    // and srl_category_detail is never looked up.
    missingId: {
      id = R.id.cev_on_road_category;
      CommonEmptyView cevOnRoadCategory = ViewBindings.findChildViewById(rootView, id);
      if (cevOnRoadCategory == null) {
        break missingId;
      }

      id = R.id.rv_on_road_category;
      RecyclerView rvOnRoadCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvOnRoadCategory == null) {
        break missingId;
      }

      id = R.id.srl_category_detail;
      SmartRefreshLayout srlCategoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (srlCategoryDetail == null) {
        break missingId;
      }

      // Unlike the item bindings there is no cast here: rootView is kept as a plain View of any
      // type.
      return new OnRoadCategoryDetailsViewBinding(rootView, cevOnRoadCategory, rvOnRoadCategory,
          srlCategoryDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
