/*
 * Binds the views of the activity_points_center layout to typed, non-null fields, so a screen can
 * reach each of them without its own lookups. Either inflate overload builds the tree from that
 * layout and passes its root to bind, and bind also accepts a tree inflated elsewhere. bind
 * resolves the required ids one by one in a fixed order. It stops at the first id it cannot find
 * and throws with that id's resource name, and otherwise creates one holder whose fields never
 * change. The included title bar is held as its own PartCommonTitleBackBinding rather than as a
 * View.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PointsCenterItemView;
import com.bririrex.vcameraclient.R;

/**
 * Only bind creates instances, because the constructor is private, and every field is final, so a
 * binding always reflects the tree it was built from.
 */
public final class ActivityPointsCenterBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's ConstraintLayout root, and returned by getRoot with
   * that narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PointsCenterItemView addDevice;

  @NonNull
  public final PointsCenterItemView browseRewardedVideos;

  @NonNull
  public final PointsCenterItemView buyPiStoreWare;

  @NonNull
  public final PointsCenterItemView buyWarranty;

  @NonNull
  public final PointsCenterItemView cityImproveTrafficAuth;

  @NonNull
  public final CardView cvAssign;

  @NonNull
  public final CardView cvDaily;

  @NonNull
  public final PointsCenterItemView dailyCheckIn;

  @NonNull
  public final FrameLayout flBannerAppPointsCenter;

  /**
   * Holds the binding built from the included title layout's root, not that View itself.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final PointsCenterItemView register;

  @NonNull
  public final TextView tvAssignTasks;

  @NonNull
  public final TextView tvDailyTasks;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsUnit;

  @NonNull
  public final TextView tvTips;

  private ActivityPointsCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull PointsCenterItemView addDevice, @NonNull PointsCenterItemView browseRewardedVideos,
      @NonNull PointsCenterItemView buyPiStoreWare, @NonNull PointsCenterItemView buyWarranty,
      @NonNull PointsCenterItemView cityImproveTrafficAuth, @NonNull CardView cvAssign,
      @NonNull CardView cvDaily, @NonNull PointsCenterItemView dailyCheckIn,
      @NonNull FrameLayout flBannerAppPointsCenter,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivMore,
      @NonNull PointsCenterItemView register, @NonNull TextView tvAssignTasks,
      @NonNull TextView tvDailyTasks, @NonNull TextView tvPoints, @NonNull TextView tvPointsUnit,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.browseRewardedVideos = browseRewardedVideos;
    this.buyPiStoreWare = buyPiStoreWare;
    this.buyWarranty = buyWarranty;
    this.cityImproveTrafficAuth = cityImproveTrafficAuth;
    this.cvAssign = cvAssign;
    this.cvDaily = cvDaily;
    this.dailyCheckIn = dailyCheckIn;
    this.flBannerAppPointsCenter = flBannerAppPointsCenter;
    this.includeTitleBack = includeTitleBack;
    this.ivMore = ivMore;
    this.register = register;
    this.tvAssignTasks = tvAssignTasks;
    this.tvDailyTasks = tvDailyTasks;
    this.tvPoints = tvPoints;
    this.tvPointsUnit = tvPointsUnit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the caller decides where it is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout params from it,
    // while the layout's own root, not the parent, is returned for bind; attaching is done by hand
    // just below.
    View root = inflater.inflate(R.layout.activity_points_center, parent, false);
    // The parent is used directly here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if an id is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPointsCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is declared before this labeled block so it is still readable after a break, and each
    // step stores the id it is about to look up. A break from any check jumps to the throw below,
    // and reaching the return means every required view was found.
    missingId: {
      id = R.id.add_device;
      // findChildViewById searches below rootView, not rootView itself. For example, if add_device
      // is found but browse_rewarded_videos is not, id still holds R.id.browse_rewarded_videos
      // when the break runs, and none of the later ids are checked.
      PointsCenterItemView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.browse_rewarded_videos;
      PointsCenterItemView browseRewardedVideos = ViewBindings.findChildViewById(rootView, id);
      if (browseRewardedVideos == null) {
        break missingId;
      }

      id = R.id.buy_pi_store_ware;
      PointsCenterItemView buyPiStoreWare = ViewBindings.findChildViewById(rootView, id);
      if (buyPiStoreWare == null) {
        break missingId;
      }

      id = R.id.buy_warranty;
      PointsCenterItemView buyWarranty = ViewBindings.findChildViewById(rootView, id);
      if (buyWarranty == null) {
        break missingId;
      }

      id = R.id.city_improve_traffic_auth;
      PointsCenterItemView cityImproveTrafficAuth = ViewBindings.findChildViewById(rootView, id);
      if (cityImproveTrafficAuth == null) {
        break missingId;
      }

      id = R.id.cv_assign;
      CardView cvAssign = ViewBindings.findChildViewById(rootView, id);
      if (cvAssign == null) {
        break missingId;
      }

      id = R.id.cv_daily;
      CardView cvDaily = ViewBindings.findChildViewById(rootView, id);
      if (cvDaily == null) {
        break missingId;
      }

      id = R.id.daily_check_in;
      PointsCenterItemView dailyCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (dailyCheckIn == null) {
        break missingId;
      }

      id = R.id.fl_banner_app_points_center;
      FrameLayout flBannerAppPointsCenter = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAppPointsCenter == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included root is bound as soon as it is found, so the nested binding exists before the
      // remaining lookups run.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.register;
      PointsCenterItemView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tv_assign_tasks;
      TextView tvAssignTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignTasks == null) {
        break missingId;
      }

      id = R.id.tv_daily_tasks;
      TextView tvDailyTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTasks == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_unit;
      TextView tvPointsUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsUnit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // rootView must be the layout's ConstraintLayout root; any other type makes this cast fail
      // even when every id was found.
      return new ActivityPointsCenterBinding((ConstraintLayout) rootView, addDevice,
          browseRewardedVideos, buyPiStoreWare, buyWarranty, cityImproveTrafficAuth, cvAssign,
          cvDaily, dailyCheckIn, flBannerAppPointsCenter, binding_includeTitleBack, ivMore,
          register, tvAssignTasks, tvDailyTasks, tvPoints, tvPointsUnit, tvTips);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // package:id/tv_tips instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
