/*
 * Binds the album map layout: a RelativeLayout root holding a LinearLayout with a horizontal list,
 * and a map view. inflate produces the tree and bind resolves the three children by id before the
 * private constructor stores them. The root is not looked up; it is taken from the argument and
 * published both through getRoot and as the public field root, so both refer to one view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class AlbumHandlerMapviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout hlistViewLayout;

  @NonNull
  public final VHorizontalListView horizontalListView;

  @NonNull
  public final VMapView mapView;

  /**
   * Same instance as rootView; bind passes the argument in both positions.
   */
  @NonNull
  public final RelativeLayout root;

  private AlbumHandlerMapviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout hlistViewLayout,
      @NonNull VHorizontalListView horizontalListView, @NonNull VMapView mapView,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.hlistViewLayout = hlistViewLayout;
    this.horizontalListView = horizontalListView;
    this.mapView = mapView;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHandlerMapviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumHandlerMapviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the RelativeLayout root; if attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.album_handler_mapview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHandlerMapviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.hlist_view_layout;
      LinearLayout hlistViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (hlistViewLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_list_view;
      VHorizontalListView horizontalListView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView == null) {
        break missingId;
      }

      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root comes from the argument itself, so this line cannot fail for a missing child,
      // only with ClassCastException if rootView is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      return new AlbumHandlerMapviewBinding((RelativeLayout) rootView, hlistViewLayout,
          horizontalListView, mapView, root);
    }
    // id still holds whichever of the three lookups failed first, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
