/*
 * Binds the widget_sport_handle_view layout, whose root is itself a SportHandlerView. There are no
 * children to look up, so bind reduces to a null check and a cast.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.vcameraclient.R;

public final class WidgetSportHandleViewBinding implements ViewBinding {
  @NonNull
  private final SportHandlerView rootView;

  /**
   * Refers to the same object as rootView, since bind passes the one root view for both.
   */
  @NonNull
  public final SportHandlerView sportViewLay;

  private WidgetSportHandleViewBinding(@NonNull SportHandlerView rootView,
      @NonNull SportHandlerView sportViewLay) {
    this.rootView = rootView;
    this.sportViewLay = sportViewLay;
  }

  @Override
  @NonNull
  public SportHandlerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSportHandleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSportHandleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_sport_handle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSportHandleViewBinding bind(@NonNull View rootView) {
    // A null cast would succeed silently and yield a binding with null fields; this check fails
    // first with a NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a SportHandlerView.
    SportHandlerView sportViewLay = (SportHandlerView) rootView;

    return new WidgetSportHandleViewBinding((SportHandlerView) rootView, sportViewLay);
  }
}
