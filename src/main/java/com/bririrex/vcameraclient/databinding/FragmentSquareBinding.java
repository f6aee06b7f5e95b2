/*
 * Binds the fragment_square layout, whose root is a SmartRefreshLayout, to typed fields for its
 * app bar, scroll container, tab indicator and view pager. inflate builds the tree and passes it
 * to bind. bind resolves each child by ID in a fixed order and throws on the first one that is
 * absent. The refresh layout field is the root itself, so srlSquare and getRoot() return the same
 * object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentSquareBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppBarLayout ablSquare;

  @NonNull
  public final LinearLayout llScrollContainer;

  @NonNull
  public final MagicIndicator miSquareTab;

  @NonNull
  public final SmartRefreshLayout srlSquare;

  @NonNull
  public final ViewPager vpSquare;

  private FragmentSquareBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppBarLayout ablSquare, @NonNull LinearLayout llScrollContainer,
      @NonNull MagicIndicator miSquareTab, @NonNull SmartRefreshLayout srlSquare,
      @NonNull ViewPager vpSquare) {
    this.rootView = rootView;
    this.ablSquare = ablSquare;
    this.llScrollContainer = llScrollContainer;
    this.miSquareTab = miSquareTab;
    this.srlSquare = srlSquare;
    this.vpSquare = vpSquare;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the return value, while passing parent still lets the
    // inflater build layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_square, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so the exception after this block names the missing
    // view; if only vp_square is absent, the three earlier checks pass and the message names
    // vp_square.
    missingId: {
      id = R.id.abl_square;
      AppBarLayout ablSquare = ViewBindings.findChildViewById(rootView, id);
      if (ablSquare == null) {
        break missingId;
      }

      id = R.id.ll_scroll_container;
      LinearLayout llScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (llScrollContainer == null) {
        break missingId;
      }

      id = R.id.mi_square_tab;
      MagicIndicator miSquareTab = ViewBindings.findChildViewById(rootView, id);
      if (miSquareTab == null) {
        break missingId;
      }

      // There is no lookup here because the refresh layout is the root, so this step cannot
      // trigger the missing-view path, but the cast throws ClassCastException if the root is some
      // other type.
      SmartRefreshLayout srlSquare = (SmartRefreshLayout) rootView;

      id = R.id.vp_square;
      ViewPager vpSquare = ViewBindings.findChildViewById(rootView, id);
      if (vpSquare == null) {
        break missingId;
      }

      // Casts rootView a second time for the root field, so both fields refer to the same view.
      return new FragmentSquareBinding((SmartRefreshLayout) rootView, ablSquare, llScrollContainer,
          miSquareTab, srlSquare, vpSquare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
