/*
 * Binds the part_square_header layout, a ConstraintLayout whose children include a banner pager, a
 * headline row with an image and a text switcher, an entrance container, an indicator text and a
 * recycler view, to typed fields. inflate creates the view tree and hands the root to bind; bind
 * resolves all eight children by id, in a fixed order, before the private constructor stores them.
 * If any child is missing, bind throws instead of returning a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.util.widget.TextSwitcherView;
import com.bririrex.app.ui.widget.onroadentrance.OnRoadEntranceLayout;
import com.bririrex.app.ui.widget.recyclerview.NoScrollAtEndRecyclerView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

public final class PartSquareHeaderBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final ConstraintLayout clHeadlines;

  @NonNull
  public final FrameLayout cvEntranceContainer;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final ImageView ivHeadlines;

  @NonNull
  public final OnRoadEntranceLayout onroadEntranceLayout;

  @NonNull
  public final NoScrollAtEndRecyclerView rvActivities;

  @NonNull
  public final TextSwitcherView tsvHeadlines;

  /**
   * Private; bind is its only caller, so all eight children are non-null in every instance.
   */
  private PartSquareHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager banner, @NonNull ConstraintLayout clHeadlines,
      @NonNull FrameLayout cvEntranceContainer, @NonNull TextView indicator,
      @NonNull ImageView ivHeadlines, @NonNull OnRoadEntranceLayout onroadEntranceLayout,
      @NonNull NoScrollAtEndRecyclerView rvActivities,
      @NonNull TextSwitcherView tsvHeadlines) {
    this.rootView = rootView;
    this.banner = banner;
    this.clHeadlines = clHeadlines;
    this.cvEntranceContainer = cvEntranceContainer;
    this.indicator = indicator;
    this.ivHeadlines = ivHeadlines;
    this.onroadEntranceLayout = onroadEntranceLayout;
    this.rvActivities = rvActivities;
    this.tsvHeadlines = tsvHeadlines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSquareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSquareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, which is why
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.part_square_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSquareHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // Each step sets id before its lookup so that a break leaves the failing id for the error
    // message.
    missingId: {
      id = R.id.banner;
      // The lookup is generic and takes its type from the local variable, so a view with this id
      // that is not a BannerViewPager throws ClassCastException rather than reaching the null
      // check.
      BannerViewPager banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cl_headlines;
      ConstraintLayout clHeadlines = ViewBindings.findChildViewById(rootView, id);
      if (clHeadlines == null) {
        break missingId;
      }

      id = R.id.cv_entrance_container;
      FrameLayout cvEntranceContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvEntranceContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_headlines;
      ImageView ivHeadlines = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlines == null) {
        break missingId;
      }

      id = R.id.onroad_entrance_layout;
      OnRoadEntranceLayout onroadEntranceLayout = ViewBindings.findChildViewById(rootView, id);
      if (onroadEntranceLayout == null) {
        break missingId;
      }

      id = R.id.rv_activities;
      NoScrollAtEndRecyclerView rvActivities = ViewBindings.findChildViewById(rootView, id);
      if (rvActivities == null) {
        break missingId;
      }

      id = R.id.tsv_headlines;
      TextSwitcherView tsvHeadlines = ViewBindings.findChildViewById(rootView, id);
      if (tsvHeadlines == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a different root type in the layout throws ClassCastException
      // here.
      return new PartSquareHeaderBinding((ConstraintLayout) rootView, banner, clHeadlines,
          cvEntranceContainer, indicator, ivHeadlines, onroadEntranceLayout, rvActivities,
          tsvHeadlines);
    }
    // Example: if banner and cl_headlines are found but cv_entrance_container is not, id holds
    // R.id.cv_entrance_container and the message ends with a name of the form
    // package:id/cv_entrance_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
