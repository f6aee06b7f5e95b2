/*
 * Binds the on-road layout, a ConstraintLayout root holding an ImageView, a ConstraintLayout tab
 * container, a MagicIndicator and a ViewPager, into final fields. inflate builds
 * R.layout.fragment_on_road and passes it to bind. bind looks up the four children in field order
 * and either returns a binding with all of them set or throws a NullPointerException naming the
 * first one absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentOnRoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnShareGlobal;

  @NonNull
  public final ConstraintLayout clOnRoadTabContainer;

  @NonNull
  public final MagicIndicator miOnRoad;

  @NonNull
  public final ViewPager vpOnRoad;

  private FragmentOnRoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnShareGlobal, @NonNull ConstraintLayout clOnRoadTabContainer,
      @NonNull MagicIndicator miOnRoad, @NonNull ViewPager vpOnRoad) {
    this.rootView = rootView;
    this.btnShareGlobal = btnShareGlobal;
    this.clOnRoadTabContainer = clOnRoadTabContainer;
    this.miOnRoad = miOnRoad;
    this.vpOnRoad = vpOnRoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnRoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnRoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the LayoutParams. Attaching happens below, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_on_road, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnRoadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_share_global;
      ImageView btnShareGlobal = ViewBindings.findChildViewById(rootView, id);
      if (btnShareGlobal == null) {
        break missingId;
      }

      // Each lookup starts from rootView, not from another bound view, so the indicator below is
      // found wherever it sits among rootView's descendants, whether or not it is inside this
      // container.
      id = R.id.cl_on_road_tab_container;
      ConstraintLayout clOnRoadTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (clOnRoadTabContainer == null) {
        break missingId;
      }

      id = R.id.mi_on_road;
      MagicIndicator miOnRoad = ViewBindings.findChildViewById(rootView, id);
      if (miOnRoad == null) {
        break missingId;
      }

      id = R.id.vp_on_road;
      ViewPager vpOnRoad = ViewBindings.findChildViewById(rootView, id);
      if (vpOnRoad == null) {
        break missingId;
      }

      // The cast requires the tree's top view to be a ConstraintLayout.
      return new FragmentOnRoadBinding((ConstraintLayout) rootView, btnShareGlobal,
          clOnRoadTabContainer, miOnRoad, vpOnRoad);
    }
    // For example, if btn_share_global and cl_on_road_tab_container resolve but mi_on_road does
    // not, the break leaves id at R.id.mi_on_road and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
