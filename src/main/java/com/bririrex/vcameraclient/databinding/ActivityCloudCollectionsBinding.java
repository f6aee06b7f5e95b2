/*
 * Maps the activity_cloud_collections layout, whose root is a RelativeLayout, onto nine typed view
 * fields. inflate creates the tree, optionally attaches it to a given parent, and delegates to
 * bind. bind fetches each required id in turn, builds the holder only if none is missing, and
 * otherwise reports the first missing id by its resource name. The holder keeps no other state,
 * and its fields never change after construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityCloudCollectionsBinding implements ViewBinding {
  /**
   * Held as a RelativeLayout so getRoot can return that type. It is separate from rlHeader, which
   * is a child RelativeLayout found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's PullToRefreshListView, so the cast on assignment in bind requires the
   * layout to declare that class or a subclass.
   */
  @NonNull
  public final PullToRefreshListView cloudCollectionsPullrefreshlist;

  /**
   * Declared as plain View, so any widget class under divider_view is accepted; only its absence
   * fails bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCollectionsAbout;

  @NonNull
  public final TextView tvCollectionsTime;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityCloudCollectionsBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshListView cloudCollectionsPullrefreshlist, @NonNull View dividerView,
      @NonNull LinearLayout llTabLayout, @NonNull RelativeLayout rlHeader, @NonNull TextView tvBack,
      @NonNull TextView tvCollectionsAbout, @NonNull TextView tvCollectionsTime,
      @NonNull TextView tvSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cloudCollectionsPullrefreshlist = cloudCollectionsPullrefreshlist;
    this.dividerView = dividerView;
    this.llTabLayout = llTabLayout;
    this.rlHeader = rlHeader;
    this.tvBack = tvBack;
    this.tvCollectionsAbout = tvCollectionsAbout;
    this.tvCollectionsTime = tvCollectionsTime;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_ attributes are not turned into layout params by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is always false in this call, and the
    // addView below adds the root once when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCollectionsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cloud_collections_pullrefreshlist;
      PullToRefreshListView cloudCollectionsPullrefreshlist = ViewBindings.findChildViewById(rootView, id);
      if (cloudCollectionsPullrefreshlist == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      id = R.id.rl_header;
      // This lookup searches under rootView, so it finds the nested header. The root's own view is
      // not returned for this id.
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_collections_about;
      TextView tvCollectionsAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionsAbout == null) {
        break missingId;
      }

      id = R.id.tv_collections_time;
      TextView tvCollectionsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionsTime == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes the layout's top element is one, and this runs only
      // after all nine views are found.
      return new ActivityCloudCollectionsBinding((RelativeLayout) rootView,
          cloudCollectionsPullrefreshlist, dividerView, llTabLayout, rlHeader, tvBack,
          tvCollectionsAbout, tvCollectionsTime, tvSelect, tvTitle);
    }
    // For example, if the pull-to-refresh list and divider exist but ll_tab_layout is missing, id
    // holds R.id.ll_tab_layout. The message then names that entry, and rl_header onward are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
