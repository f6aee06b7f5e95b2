/*
 * Keeps typed references to the children of the activity_track_list layout: the included title
 * bar, a MagicIndicator, a text view and a ViewPager2. The inflate overloads build the tree and
 * hand its root to bind. bind resolves the children in a fixed order and returns one binding whose
 * final fields never change afterwards.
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
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityTrackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The included title bar's own binding; its children are reached through it.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityTrackListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull MagicIndicator indicator,
      @NonNull TextView tvEmpty, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.indicator = indicator;
    this.tvEmpty = tvEmpty;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackListBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The labeled block stands in for a chain of early returns. Each missing view breaks out to
    // the throw below, and only a full pass reaches the constructor.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding is made only once the include view is known to exist, so a missing
      // include is reported by its own id.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityTrackListBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          indicator, tvEmpty, viewpager);
    }
    // getResourceName turns the stored int id into its package:type/entry name, which the message
    // ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
