/*
 * Wraps the view tree of the track_detail_point_property_view layout, whose root is a
 * RelativeLayout, and exposes its required children as typed final fields. A caller either uses
 * inflate, which inflates that layout and hands the root to bind, or calls bind on a view it
 * already has. bind finds every child by ID and casts the root before it calls the private
 * constructor, so any instance it returns has every field set. The only shared state is these view
 * references, which are assigned once and never changed.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class TrackDetailPointPropertyViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it to the same RelativeLayout object as the public rootView
   * field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * Each public view field is final and assigned once in the constructor from a lookup in bind, so
   * a binding cannot be pointed at another tree.
   */
  @NonNull
  public final TextView accelerationFirstTitle;

  @NonNull
  public final TextView accelerationSecondValue;

  @NonNull
  public final TextView accelerationTypeTwoTitle;

  @NonNull
  public final TextView accelerationTypeTwoValue;

  @NonNull
  public final LinearLayout bottomFirstArea;

  @NonNull
  public final TextView brakeDistanceValue;

  @NonNull
  public final TextView brakeDistanceValueUnit;

  @NonNull
  public final TextView brakeFirstTitle;

  @NonNull
  public final TextView brakeSecondDistanceValue;

  @NonNull
  public final TextView brakeSecondDistanceValueUnit;

  @NonNull
  public final TextView brakeSecondTypeValueUnit;

  @NonNull
  public final TextView brakeSecondValue;

  @NonNull
  public final TextView brakeSecondValueUnit;

  @NonNull
  public final TextView brakeTypeTwoTitle;

  @NonNull
  public final TextView brakeTypeTwoValue;

  @NonNull
  public final RelativeLayout firstContent;

  /**
   * Public alias of the root rather than a child found by ID. bind passes the cast root here as
   * well, so rootView and rootView_ reference one object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout secondContent;

  @NonNull
  public final LinearLayout topFirstArea;

  /**
   * Private, so instances come only from bind, which has already checked every child. The
   * arguments are stored as given, with no checks of their own.
   */
  private TrackDetailPointPropertyViewBinding(@NonNull RelativeLayout rootView_,
      @NonNull TextView accelerationFirstTitle, @NonNull TextView accelerationSecondValue,
      @NonNull TextView accelerationTypeTwoTitle, @NonNull TextView accelerationTypeTwoValue,
      @NonNull LinearLayout bottomFirstArea, @NonNull TextView brakeDistanceValue,
      @NonNull TextView brakeDistanceValueUnit, @NonNull TextView brakeFirstTitle,
      @NonNull TextView brakeSecondDistanceValue, @NonNull TextView brakeSecondDistanceValueUnit,
      @NonNull TextView brakeSecondTypeValueUnit, @NonNull TextView brakeSecondValue,
      @NonNull TextView brakeSecondValueUnit, @NonNull TextView brakeTypeTwoTitle,
      @NonNull TextView brakeTypeTwoValue, @NonNull RelativeLayout firstContent,
      @NonNull RelativeLayout rootView, @NonNull RelativeLayout secondContent,
      @NonNull LinearLayout topFirstArea) {
    this.rootView_ = rootView_;
    this.accelerationFirstTitle = accelerationFirstTitle;
    this.accelerationSecondValue = accelerationSecondValue;
    this.accelerationTypeTwoTitle = accelerationTypeTwoTitle;
    this.accelerationTypeTwoValue = accelerationTypeTwoValue;
    this.bottomFirstArea = bottomFirstArea;
    this.brakeDistanceValue = brakeDistanceValue;
    this.brakeDistanceValueUnit = brakeDistanceValueUnit;
    this.brakeFirstTitle = brakeFirstTitle;
    this.brakeSecondDistanceValue = brakeSecondDistanceValue;
    this.brakeSecondDistanceValueUnit = brakeSecondDistanceValueUnit;
    this.brakeSecondTypeValueUnit = brakeSecondTypeValueUnit;
    this.brakeSecondValue = brakeSecondValue;
    this.brakeSecondValueUnit = brakeSecondValueUnit;
    this.brakeTypeTwoTitle = brakeTypeTwoTitle;
    this.brakeTypeTwoValue = brakeTypeTwoValue;
    this.firstContent = firstContent;
    this.rootView = rootView;
    this.secondContent = secondContent;
    this.topFirstArea = topFirstArea;
  }

  /**
   * Satisfies ViewBinding by returning the root stored at construction, the same object that was
   * passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  /**
   * Convenience form with no parent and no attaching. The inflater then has no parent from which
   * to build the root's layout parameters.
   */
  @NonNull
  public static TrackDetailPointPropertyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailPointPropertyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it. Passing false
    // keeps the inflater from attaching, so attaching is done only by the step below.
    View root = inflater.inflate(R.layout.track_detail_point_property_view, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly. With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so a layout that lacks a required ID fails here with the
    // NullPointerException thrown there.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all required IDs and whose root is a RelativeLayout.
   * Otherwise it throws rather than returning a partial binding.
   */
  @NonNull
  public static TrackDetailPointPropertyViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id is set before each lookup, so after a break it still names the lookup that failed. For
    // example, if brake_first_title is absent, the seven lookups before it succeed and id is left
    // at R.id.brake_first_title.
    missingId: {
      id = R.id.acceleration_first_title;
      TextView accelerationFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (accelerationFirstTitle == null) {
        break missingId;
      }

      id = R.id.acceleration_second_value;
      TextView accelerationSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (accelerationSecondValue == null) {
        break missingId;
      }

      id = R.id.acceleration_type_two_title;
      TextView accelerationTypeTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (accelerationTypeTwoTitle == null) {
        break missingId;
      }

      id = R.id.acceleration_type_two_value;
      TextView accelerationTypeTwoValue = ViewBindings.findChildViewById(rootView, id);
      if (accelerationTypeTwoValue == null) {
        break missingId;
      }

      id = R.id.bottom_first_area;
      LinearLayout bottomFirstArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomFirstArea == null) {
        break missingId;
      }

      id = R.id.brake_distance_value;
      TextView brakeDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (brakeDistanceValue == null) {
        break missingId;
      }

      id = R.id.brake_distance_value_unit;
      TextView brakeDistanceValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (brakeDistanceValueUnit == null) {
        break missingId;
      }

      id = R.id.brake_first_title;
      TextView brakeFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (brakeFirstTitle == null) {
        break missingId;
      }

      id = R.id.brake_second_distance_value;
      TextView brakeSecondDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (brakeSecondDistanceValue == null) {
        break missingId;
      }

      id = R.id.brake_second_distance_value_unit;
      TextView brakeSecondDistanceValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (brakeSecondDistanceValueUnit == null) {
        break missingId;
      }

      id = R.id.brake_second_type_value_unit;
      TextView brakeSecondTypeValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (brakeSecondTypeValueUnit == null) {
        break missingId;
      }

      id = R.id.brake_second_value;
      TextView brakeSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (brakeSecondValue == null) {
        break missingId;
      }

      id = R.id.brake_second_value_unit;
      TextView brakeSecondValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (brakeSecondValueUnit == null) {
        break missingId;
      }

      id = R.id.brake_type_two_title;
      TextView brakeTypeTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (brakeTypeTwoTitle == null) {
        break missingId;
      }

      id = R.id.brake_type_two_value;
      TextView brakeTypeTwoValue = ViewBindings.findChildViewById(rootView, id);
      if (brakeTypeTwoValue == null) {
        break missingId;
      }

      id = R.id.first_content;
      RelativeLayout firstContent = ViewBindings.findChildViewById(rootView, id);
      if (firstContent == null) {
        break missingId;
      }

      // The root is cast here, between two lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException before second_content and top_first_area are checked. No null
      // check is needed because this is the root itself, not a found child.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.second_content;
      RelativeLayout secondContent = ViewBindings.findChildViewById(rootView, id);
      if (secondContent == null) {
        break missingId;
      }

      id = R.id.top_first_area;
      LinearLayout topFirstArea = ViewBindings.findChildViewById(rootView, id);
      if (topFirstArea == null) {
        break missingId;
      }

      // The root is cast a second time for rootView_, while the earlier cast fills the public
      // rootView parameter. Both refer to the same object.
      return new TrackDetailPointPropertyViewBinding((RelativeLayout) rootView,
          accelerationFirstTitle, accelerationSecondValue, accelerationTypeTwoTitle,
          accelerationTypeTwoValue, bottomFirstArea, brakeDistanceValue, brakeDistanceValueUnit,
          brakeFirstTitle, brakeSecondDistanceValue, brakeSecondDistanceValueUnit,
          brakeSecondTypeValueUnit, brakeSecondValue, brakeSecondValueUnit, brakeTypeTwoTitle,
          brakeTypeTwoValue, firstContent, rootView_, secondContent, topFirstArea);
    }
    // getResourceName gives the full package:type/entry form, so the example above ends the
    // message with id/brake_first_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
