/*
 * Binds the views of the activity_ai_search layout to typed fields. inflate creates the tree from
 * that layout and passes its root to bind, which fetches each required child by id and hands all
 * of them to the private constructor. Lookups run in a fixed order, and the first one that returns
 * null ends bind with a NullPointerException carrying that id's resource name. A binding that
 * comes back therefore holds a reference for every field, and getRoot exposes the top
 * ConstraintLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions views rather than drawing anything, yet
   * bind treats it as required: removing it from the XML makes bind throw.
   */
  @NonNull
  public final Barrier barrierSearchTop;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flAlbumListContainer;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearHistory;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvSearchKeyword;

  @NonNull
  public final TextView tvSearchResultHeader;

  /**
   * Reachable only through bind, which has already checked that none of these arguments is null.
   */
  private ActivityAiSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSearchTop, @NonNull EditText etSearch,
      @NonNull FrameLayout flAlbumListContainer, @NonNull ImageView ivClear,
      @NonNull LinearLayout llSearchBar, @NonNull RecyclerView rvHistory,
      @NonNull TextView tvCancel, @NonNull TextView tvClearHistory,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvSearchKeyword,
      @NonNull TextView tvSearchResultHeader) {
    this.rootView = rootView;
    this.barrierSearchTop = barrierSearchTop;
    this.etSearch = etSearch;
    this.flAlbumListContainer = flAlbumListContainer;
    this.ivClear = ivClear;
    this.llSearchBar = llSearchBar;
    this.rvHistory = rvHistory;
    this.tvCancel = tvCancel;
    this.tvClearHistory = tvClearHistory;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvSearchKeyword = tvSearchKeyword;
    this.tvSearchResultHeader = tvSearchResultHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root itself while still letting it
    // use the parent to create fitting LayoutParams.
    View root = inflater.inflate(R.layout.activity_ai_search, parent, false);
    // A null parent combined with true would fail on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiSearchBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, and so the missing one once a break leaves the
    // block.
    int id;
    // Every failed lookup breaks out of this block, which skips the return and reaches the shared
    // throw below.
    missingId: {
      // The lookups run in the order shown, so when several ids are absent, the exception names
      // the first of them in this list.
      id = R.id.barrier_search_top;
      Barrier barrierSearchTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierSearchTop == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_album_list_container;
      FrameLayout flAlbumListContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAlbumListContainer == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      LinearLayout llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear_history;
      TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_keyword;
      TextView tvSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKeyword == null) {
        break missingId;
      }

      id = R.id.tv_search_result_header;
      TextView tvSearchResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultHeader == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is a different type.
      return new ActivityAiSearchBinding((ConstraintLayout) rootView, barrierSearchTop, etSearch,
          flAlbumListContainer, ivClear, llSearchBar, rvHistory, tvCancel, tvClearHistory,
          tvHistoryTitle, tvSearchKeyword, tvSearchResultHeader);
    }
    // getResourceName yields the full name, package:type/entry. For example, a missing rv_history
    // yields a message ending in id/rv_history, because id was set to R.id.rv_history just before
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
