/*
 * Holds typed references to the views of the map_offline_activity layout: a tab strip, a search
 * field, three ListViews and several containers under a LinearLayout root. Callers either inflate
 * the layout through an inflate overload or pass an already inflated tree to bind. Both paths end
 * in bind, which looks up all nine child IDs and builds the instance only if every one is found.
 * Once built, the instance's fields never change, and getRoot returns the same root each time.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.vcameraclient.R;

public final class MapOfflineActivityBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. bind casts the supplied root to LinearLayout, so a layout with
   * any other root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView centerLine;

  @NonNull
  public final ListView cityList;

  @NonNull
  public final ListView downloadedList;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final LinearLayout offlineAllLayout;

  @NonNull
  public final RelativeLayout offlineDownloadedLayout;

  @NonNull
  public final TabLayout offlineTabTitle;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ListView searchList;

  /**
   * Private, so bind is the only way to get an instance, and every public field then refers to a
   * view that was actually found.
   */
  private MapOfflineActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView centerLine,
      @NonNull ListView cityList, @NonNull ListView downloadedList,
      @NonNull LinearLayout indicatorLayout, @NonNull LinearLayout offlineAllLayout,
      @NonNull RelativeLayout offlineDownloadedLayout, @NonNull TabLayout offlineTabTitle,
      @NonNull EditText searchEdit, @NonNull ListView searchList) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.cityList = cityList;
    this.downloadedList = downloadedList;
    this.indicatorLayout = indicatorLayout;
    this.offlineAllLayout = offlineAllLayout;
    this.offlineDownloadedLayout = offlineDownloadedLayout;
    this.offlineTabTitle = offlineTabTitle;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapOfflineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapOfflineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and attaching is
    // done by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_offline_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapOfflineActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // absent view in this fixed order. For example, if center_line is found but city_list is not,
    // the block exits with id equal to R.id.city_list, and no later IDs are checked.
    missingId: {
      id = R.id.center_line;
      ImageView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.city_list;
      ListView cityList = ViewBindings.findChildViewById(rootView, id);
      if (cityList == null) {
        break missingId;
      }

      id = R.id.downloaded_list;
      ListView downloadedList = ViewBindings.findChildViewById(rootView, id);
      if (downloadedList == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.offline_all_layout;
      LinearLayout offlineAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineAllLayout == null) {
        break missingId;
      }

      id = R.id.offline_downloaded_layout;
      RelativeLayout offlineDownloadedLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineDownloadedLayout == null) {
        break missingId;
      }

      id = R.id.offline_tab_title;
      TabLayout offlineTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (offlineTabTitle == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      return new MapOfflineActivityBinding((LinearLayout) rootView, centerLine, cityList,
          downloadedList, indicatorLayout, offlineAllLayout, offlineDownloadedLayout,
          offlineTabTitle, searchEdit, searchList);
    }
    // Only reached through a break. getResourceName turns the numeric ID into its full resource
    // name, so in the example above the message ends with id/city_list rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
