/*
 * Binds the views of the share_edit_choose_location_layout resource to typed fields. Both inflate
 * methods build the view tree and pass it to bind. bind looks up each required child by id and
 * builds the binding only when all of them are present; otherwise it throws, naming the first id
 * it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ShareEditChooseLocationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationDeleteText;

  @NonNull
  public final ListView locationListview;

  /**
   * Holds the same object as rootView, because bind fills both from one cast of its argument.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout themeNewLayout;

  private ShareEditChooseLocationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationDeleteText, @NonNull ListView locationListview,
      @NonNull LinearLayout root, @NonNull RelativeLayout themeNewLayout) {
    this.rootView = rootView;
    this.locationDeleteText = locationDeleteText;
    this.locationListview = locationListview;
    this.root = root;
    this.themeNewLayout = themeNewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareEditChooseLocationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareEditChooseLocationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; attaching happens just below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.share_edit_choose_location_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareEditChooseLocationLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error below.
    int id;
    missingId: {
      // Children are checked in this order, so if both location_listview and theme_new_layout are
      // absent, the error names location_listview.
      id = R.id.location_delete_text;
      TextView locationDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (locationDeleteText == null) {
        break missingId;
      }

      id = R.id.location_listview;
      ListView locationListview = ViewBindings.findChildViewById(rootView, id);
      if (locationListview == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException before
      // theme_new_layout is looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.theme_new_layout;
      RelativeLayout themeNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeNewLayout == null) {
        break missingId;
      }

      return new ShareEditChooseLocationLayoutBinding((LinearLayout) rootView, locationDeleteText,
          locationListview, root, themeNewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
