/*
 * Gives typed access to the eight children of the fragment_pi_store layout and to its
 * ConstraintLayout root. The children mix platform widgets with library ones: a banner pager, an
 * indicator, a refresh container and rounded text views. inflate builds the tree and passes it to
 * bind. bind resolves each child by id, throws with the first unresolved id, and otherwise hands
 * all of them to the private constructor. Each field is assigned once, so the binding stays tied
 * to the tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import net.csdn.roundview.RoundTextView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentPiStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bvpBanner;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * The binding does not link this indicator to vpPiStore or to any pager. Any such wiring is left
   * to callers.
   */
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RoundTextView tvFilter;

  @NonNull
  public final RoundTextView tvPoints;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager vpPiStore;

  /**
   * Two parameters are RoundTextViews, and two are ConstraintLayout including the root. The
   * argument order in bind must therefore match this list exactly.
   */
  private FragmentPiStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bvpBanner, @NonNull ConstraintLayout clTitle,
      @NonNull MagicIndicator indicator, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RoundTextView tvFilter, @NonNull RoundTextView tvPoints, @NonNull TextView tvTitle,
      @NonNull ViewPager vpPiStore) {
    this.rootView = rootView;
    this.bvpBanner = bvpBanner;
    this.clTitle = clTitle;
    this.indicator = indicator;
    this.refreshLayout = refreshLayout;
    this.tvFilter = tvFilter;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
    this.vpPiStore = vpPiStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPiStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPiStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. If attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_pi_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was just attached stays in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPiStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The checks run in order, and the first absent id is the one reported; for example,
    // bvp_banner is named before vp_pi_store. A view found with the right id but the wrong class
    // fails with ClassCastException at its assignment instead.
    missingId: {
      id = R.id.bvp_banner;
      BannerViewPager bvpBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvpBanner == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_points;
      RoundTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_pi_store;
      // Last lookup. Only after it passes is every local known to be non-null.
      ViewPager vpPiStore = ViewBindings.findChildViewById(rootView, id);
      if (vpPiStore == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new FragmentPiStoreBinding((ConstraintLayout) rootView, bvpBanner, clTitle, indicator,
          refreshLayout, tvFilter, tvPoints, tvTitle, vpPiStore);
    }
    // Runs only after a break, with id set to the failed lookup. getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
