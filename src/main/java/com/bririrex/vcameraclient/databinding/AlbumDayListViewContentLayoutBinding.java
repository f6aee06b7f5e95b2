/*
 * Builds typed references to the views of album_day_list_view_content_layout, whose RelativeLayout
 * root holds a StickyGridHeadersGridView, an AlbumListEmptyView, a TextSwitcher, a
 * ConstraintLayout and several plain views. inflate creates the tree and delegates to bind. bind
 * must find all nine children by ID before it constructs the binding. The first miss ends the
 * lookup and raises an NPE carrying that ID's resource name, so callers get either a complete
 * binding or an exception, never a partial one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AlbumListEmptyView;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

public final class AlbumDayListViewContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so bind accepts a view of any class under this ID; callers must cast
   * it to use anything beyond View methods.
   */
  @NonNull
  public final View bottomMenuLayout;

  @NonNull
  public final ConstraintLayout clTopTips;

  @NonNull
  public final AlbumListEmptyView emptyView;

  /**
   * findChildViewById is generic and the assignment casts to this declared type, so a view of
   * another class under this ID throws ClassCastException in bind.
   */
  @NonNull
  public final StickyGridHeadersGridView gridview;

  @NonNull
  public final ImageView ivTopTipsClose;

  @NonNull
  public final LinearLayout llAiSearchContainer;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final TextSwitcher tsSearchHint;

  @NonNull
  public final TextView tvTopTipsContent;

  private AlbumDayListViewContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomMenuLayout, @NonNull ConstraintLayout clTopTips,
      @NonNull AlbumListEmptyView emptyView, @NonNull StickyGridHeadersGridView gridview,
      @NonNull ImageView ivTopTipsClose, @NonNull LinearLayout llAiSearchContainer,
      @NonNull LinearLayout llSearchBar, @NonNull TextSwitcher tsSearchHint,
      @NonNull TextView tvTopTipsContent) {
    this.rootView = rootView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.clTopTips = clTopTips;
    this.emptyView = emptyView;
    this.gridview = gridview;
    this.ivTopTipsClose = ivTopTipsClose;
    this.llAiSearchContainer = llAiSearchContainer;
    this.llSearchBar = llSearchBar;
    this.tsSearchHint = tsSearchHint;
    this.tvTopTipsContent = tvTopTipsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not resolved against any container, and the
   * view is left unattached.
   */
  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater size the root from
    // parent's layout params, while the flag decides whether addView is called.
    View root = inflater.inflate(R.layout.album_day_list_view_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the ID in id before the lookup, so the shared error path reports exactly
      // the view that failed.
      id = R.id.bottom_menu_layout;
      View bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.cl_top_tips;
      ConstraintLayout clTopTips = ViewBindings.findChildViewById(rootView, id);
      if (clTopTips == null) {
        break missingId;
      }

      id = R.id.empty_view;
      AlbumListEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.gridview;
      StickyGridHeadersGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.iv_top_tips_close;
      ImageView ivTopTipsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTipsClose == null) {
        break missingId;
      }

      id = R.id.ll_ai_search_container;
      LinearLayout llAiSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAiSearchContainer == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      LinearLayout llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.ts_search_hint;
      TextSwitcher tsSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tsSearchHint == null) {
        break missingId;
      }

      id = R.id.tv_top_tips_content;
      TextView tvTopTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTipsContent == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root itself is cast, which requires the
      // layout's root to be a RelativeLayout.
      return new AlbumDayListViewContentLayoutBinding((RelativeLayout) rootView, bottomMenuLayout,
          clTopTips, emptyView, gridview, ivTopTipsClose, llAiSearchContainer, llSearchBar,
          tsSearchHint, tvTopTipsContent);
    }
    // If the first eight views exist but tv_top_tips_content does not, id equals
    // R.id.tv_top_tips_content here and the message ends in id/tv_top_tips_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
