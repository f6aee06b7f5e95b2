/*
 * Binds the item_on_road_tab layout, a LinearLayout root holding one title TextView. inflate
 * creates the view and calls bind, which returns a binding if tv_common_tab_title is found and
 * otherwise throws a NullPointerException naming that id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemOnRoadTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommonTabTitle;

  /**
   * Private, so a binding exists only after bind has found the title view.
   */
  private ItemOnRoadTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCommonTabTitle) {
    this.rootView = rootView;
    this.tvCommonTabTitle = tvCommonTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnRoadTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnRoadTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching happens below only when asked, and
    // then it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_on_road_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnRoadTabBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // With only one required view, the labeled block has a single exit, and the error below can
    // only ever name tv_common_tab_title.
    missingId: {
      id = R.id.tv_common_tab_title;
      TextView tvCommonTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTabTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemOnRoadTabBinding((LinearLayout) rootView, tvCommonTabTitle);
    }
    // getResourceName gives the full package:type/entry name for the id, so the message identifies
    // the resource beyond its bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
