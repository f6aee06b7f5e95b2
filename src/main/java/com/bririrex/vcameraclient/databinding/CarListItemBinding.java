/*
 * Gives typed access to the eight descendant views of the car_list_item layout: five TextViews,
 * two ImageViews and one LinearLayout, under a LinearLayout root. The inflate overloads inflate
 * the layout, attach it to a parent if asked, and call bind. bind finds each view by ID and throws
 * a NullPointerException naming the first view it cannot find.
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

public final class CarListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brandNameTv;

  @NonNull
  public final ImageView carIncorrectInfo;

  @NonNull
  public final ImageView carLogoIv;

  @NonNull
  public final LinearLayout detailInfoLy;

  @NonNull
  public final TextView fineTv;

  @NonNull
  public final TextView plateTv;

  @NonNull
  public final TextView pointTv;

  @NonNull
  public final TextView unHandleNumTv;

  /**
   * Only bind calls this constructor, and only after all eight lookups return non-null views. The
   * argument order must match the order of the lookups.
   */
  private CarListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView brandNameTv,
      @NonNull ImageView carIncorrectInfo, @NonNull ImageView carLogoIv,
      @NonNull LinearLayout detailInfoLy, @NonNull TextView fineTv, @NonNull TextView plateTv,
      @NonNull TextView pointTv, @NonNull TextView unHandleNumTv) {
    this.rootView = rootView;
    this.brandNameTv = brandNameTv;
    this.carIncorrectInfo = carIncorrectInfo;
    this.carLogoIv = carLogoIv;
    this.detailInfoLy = detailInfoLy;
    this.fineTv = fineTv;
    this.plateTv = plateTv;
    this.pointTv = pointTv;
    this.unHandleNumTv = unHandleNumTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, and the parent is used only for
    // LayoutParams. Attaching is done by hand, so a true attachToParent with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.car_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ID is set before each lookup. After a break, id names the first view that was not found,
    // and the message below uses it.
    missingId: {
      // The order is fixed: brand_name_tv, car_incorrect_info, car_logo_iv, detail_info_ly,
      // fine_tv, plate_tv, point_tv, un_handle_num_tv. For example, if plate_tv is absent, the
      // first five lookups succeed and the error names plate_tv.
      id = R.id.brand_name_tv;
      TextView brandNameTv = ViewBindings.findChildViewById(rootView, id);
      if (brandNameTv == null) {
        break missingId;
      }

      id = R.id.car_incorrect_info;
      ImageView carIncorrectInfo = ViewBindings.findChildViewById(rootView, id);
      if (carIncorrectInfo == null) {
        break missingId;
      }

      id = R.id.car_logo_iv;
      ImageView carLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (carLogoIv == null) {
        break missingId;
      }

      id = R.id.detail_info_ly;
      LinearLayout detailInfoLy = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoLy == null) {
        break missingId;
      }

      id = R.id.fine_tv;
      TextView fineTv = ViewBindings.findChildViewById(rootView, id);
      if (fineTv == null) {
        break missingId;
      }

      id = R.id.plate_tv;
      TextView plateTv = ViewBindings.findChildViewById(rootView, id);
      if (plateTv == null) {
        break missingId;
      }

      id = R.id.point_tv;
      TextView pointTv = ViewBindings.findChildViewById(rootView, id);
      if (pointTv == null) {
        break missingId;
      }

      id = R.id.un_handle_num_tv;
      TextView unHandleNumTv = ViewBindings.findChildViewById(rootView, id);
      if (unHandleNumTv == null) {
        break missingId;
      }

      // This line is reached only when every lookup has succeeded. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new CarListItemBinding((LinearLayout) rootView, brandNameTv, carIncorrectInfo,
          carLogoIv, detailInfoLy, fineTv, plateTv, pointTv, unHandleNumTv);
    }
    // The numeric ID becomes a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
