/*
 * Binds the map screen layout frame_map_view_lay to typed fields: twenty child views looked up by
 * id, plus the root. inflate builds the tree and passes it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind resolves the children in a fixed order. It either returns a binding
 * with every field set, or throws naming the first child it could not find, so code holding a
 * binding can use any field without a null check.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class FrameMapViewLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers must cast it before using any widget-specific methods.
   */
  @NonNull
  public final View bottomButtonLine;

  @NonNull
  public final TextView btnDownloadOfflineMap;

  @NonNull
  public final View centerLine;

  @NonNull
  public final LinearLayout contentLay;

  @NonNull
  public final VMapView contentView;

  @NonNull
  public final RelativeLayout dinboUserInfoLayout;

  @NonNull
  public final FrameLayout fragmentAreaRl;

  @NonNull
  public final RelativeLayout gpsSportLayout;

  @NonNull
  public final ImageView gpsStatusIv;

  @NonNull
  public final VHorizontalListView horizontalListShareUser;

  @NonNull
  public final ImageView ivFrameMapGoneMap;

  @NonNull
  public final ImageView ivSportMore;

  @NonNull
  public final ImageView locationModeBtn;

  @NonNull
  public final ImageView pullBar;

  @NonNull
  public final RelativeLayout rlContentLay;

  /**
   * Same object as rootView, filled in bind by casting the root rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View topButtonLine;

  @NonNull
  public final ImageView userHorizontalLine;

  @NonNull
  public final RelativeLayout userStatistics;

  @NonNull
  public final ImageView userStatisticsIv;

  @NonNull
  public final TextView userStatisticsNum;

  /**
   * Arguments follow the field list and the lookup order in bind. Seven are ImageView and six are
   * RelativeLayout, counting rootView and root, so swapping two of the same type would still
   * compile and bind the wrong views; keep the order in step with bind.
   */
  private FrameMapViewLayBinding(@NonNull RelativeLayout rootView, @NonNull View bottomButtonLine,
      @NonNull TextView btnDownloadOfflineMap, @NonNull View centerLine,
      @NonNull LinearLayout contentLay, @NonNull VMapView contentView,
      @NonNull RelativeLayout dinboUserInfoLayout, @NonNull FrameLayout fragmentAreaRl,
      @NonNull RelativeLayout gpsSportLayout, @NonNull ImageView gpsStatusIv,
      @NonNull VHorizontalListView horizontalListShareUser, @NonNull ImageView ivFrameMapGoneMap,
      @NonNull ImageView ivSportMore, @NonNull ImageView locationModeBtn,
      @NonNull ImageView pullBar, @NonNull RelativeLayout rlContentLay,
      @NonNull RelativeLayout root, @NonNull View topButtonLine,
      @NonNull ImageView userHorizontalLine, @NonNull RelativeLayout userStatistics,
      @NonNull ImageView userStatisticsIv, @NonNull TextView userStatisticsNum) {
    this.rootView = rootView;
    this.bottomButtonLine = bottomButtonLine;
    this.btnDownloadOfflineMap = btnDownloadOfflineMap;
    this.centerLine = centerLine;
    this.contentLay = contentLay;
    this.contentView = contentView;
    this.dinboUserInfoLayout = dinboUserInfoLayout;
    this.fragmentAreaRl = fragmentAreaRl;
    this.gpsSportLayout = gpsSportLayout;
    this.gpsStatusIv = gpsStatusIv;
    this.horizontalListShareUser = horizontalListShareUser;
    this.ivFrameMapGoneMap = ivFrameMapGoneMap;
    this.ivSportMore = ivSportMore;
    this.locationModeBtn = locationModeBtn;
    this.pullBar = pullBar;
    this.rlContentLay = rlContentLay;
    this.root = root;
    this.topButtonLine = topButtonLine;
    this.userHorizontalLine = userHorizontalLine;
    this.userStatistics = userStatistics;
    this.userStatisticsIv = userStatisticsIv;
    this.userStatisticsNum = userStatisticsNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameMapViewLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the returned root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameMapViewLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; addView below does that only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.frame_map_view_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameMapViewLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each step records its id before searching, and a null result breaks out of this block. The
    // break skips the return and lands on the throw, which reads the last recorded id.
    missingId: {
      id = R.id.bottom_button_line;
      // Typed lookups such as the TextView below throw ClassCastException when the id belongs to a
      // different kind of view. This View-typed one can fail only by the id being absent.
      View bottomButtonLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLine == null) {
        break missingId;
      }

      id = R.id.btn_download_offline_map;
      TextView btnDownloadOfflineMap = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadOfflineMap == null) {
        break missingId;
      }

      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.content_lay;
      LinearLayout contentLay = ViewBindings.findChildViewById(rootView, id);
      if (contentLay == null) {
        break missingId;
      }

      id = R.id.content_view;
      VMapView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dinbo_user_info_layout;
      RelativeLayout dinboUserInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (dinboUserInfoLayout == null) {
        break missingId;
      }

      id = R.id.fragment_area_rl;
      FrameLayout fragmentAreaRl = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAreaRl == null) {
        break missingId;
      }

      id = R.id.gps_sport_layout;
      RelativeLayout gpsSportLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsSportLayout == null) {
        break missingId;
      }

      id = R.id.gps_status_iv;
      ImageView gpsStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusIv == null) {
        break missingId;
      }

      id = R.id.horizontal_list_share_user;
      VHorizontalListView horizontalListShareUser = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListShareUser == null) {
        break missingId;
      }

      id = R.id.iv_frame_map_gone_map;
      ImageView ivFrameMapGoneMap = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameMapGoneMap == null) {
        break missingId;
      }

      id = R.id.iv_sport_more;
      ImageView ivSportMore = ViewBindings.findChildViewById(rootView, id);
      if (ivSportMore == null) {
        break missingId;
      }

      id = R.id.location_mode_btn;
      ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationModeBtn == null) {
        break missingId;
      }

      id = R.id.pull_bar;
      ImageView pullBar = ViewBindings.findChildViewById(rootView, id);
      if (pullBar == null) {
        break missingId;
      }

      id = R.id.rl_content_lay;
      RelativeLayout rlContentLay = ViewBindings.findChildViewById(rootView, id);
      if (rlContentLay == null) {
        break missingId;
      }

      // No lookup, and id keeps its last value. If the top element is not a RelativeLayout, this
      // cast throws ClassCastException, not the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.top_button_line;
      View topButtonLine = ViewBindings.findChildViewById(rootView, id);
      if (topButtonLine == null) {
        break missingId;
      }

      id = R.id.user_horizontal_line;
      ImageView userHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (userHorizontalLine == null) {
        break missingId;
      }

      id = R.id.user_statistics;
      RelativeLayout userStatistics = ViewBindings.findChildViewById(rootView, id);
      if (userStatistics == null) {
        break missingId;
      }

      id = R.id.user_statistics_iv;
      ImageView userStatisticsIv = ViewBindings.findChildViewById(rootView, id);
      if (userStatisticsIv == null) {
        break missingId;
      }

      id = R.id.user_statistics_num;
      TextView userStatisticsNum = ViewBindings.findChildViewById(rootView, id);
      if (userStatisticsNum == null) {
        break missingId;
      }

      // rootView is passed twice in effect, as rootView and as root, both the same object.
      return new FrameMapViewLayBinding((RelativeLayout) rootView, bottomButtonLine,
          btnDownloadOfflineMap, centerLine, contentLay, contentView, dinboUserInfoLayout,
          fragmentAreaRl, gpsSportLayout, gpsStatusIv, horizontalListShareUser, ivFrameMapGoneMap,
          ivSportMore, locationModeBtn, pullBar, rlContentLay, root, topButtonLine, userHorizontalLine,
          userStatistics, userStatisticsIv, userStatisticsNum);
    }
    // Example: if only user_statistics_num is absent, every earlier lookup succeeds, id ends at
    // that value, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
