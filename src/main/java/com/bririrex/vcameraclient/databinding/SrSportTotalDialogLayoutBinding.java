/*
 * Holds typed references to the views of the sr_sport_total_dialog_layout layout, so callers can
 * fill them in without repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up twenty-four required descendants by ID and passes them, with the
 * root, to the private constructor. bind can also be called on a tree inflated elsewhere, as long
 * as that tree's root is a RelativeLayout. Every field is final and set once, so an instance stays
 * tied to the one tree it was built from.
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

import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.vcameraclient.R;

public final class SrSportTotalDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout totalLayout;

  /**
   * Each ...Num LinearLayout field comes with a ...Title and a ...Value TextView, each looked up
   * by its own ID; the binding records no parent-child link between them.
   */
  @NonNull
  public final LinearLayout totalShiftLeftNum;

  @NonNull
  public final TextView totalShiftLeftNumTitle;

  @NonNull
  public final TextView totalShiftLeftNumValue;

  @NonNull
  public final LinearLayout totalShiftRightNum;

  @NonNull
  public final TextView totalShiftRightNumTitle;

  @NonNull
  public final TextView totalShiftRightNumValue;

  @NonNull
  public final LinearLayout totalSpeedDownNum;

  @NonNull
  public final TextView totalSpeedDownNumTitle;

  @NonNull
  public final TextView totalSpeedDownNumValue;

  @NonNull
  public final LinearLayout totalSpeedUpNum;

  @NonNull
  public final TextView totalSpeedUpNumTitle;

  @NonNull
  public final TextView totalSpeedUpNumValue;

  @NonNull
  public final LinearLayout totalTimeNum;

  @NonNull
  public final TextView totalTimeNumTitle;

  @NonNull
  public final TextView totalTimeNumValue;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final SportTrackView totalTrackView;

  @NonNull
  public final LinearLayout totalTurnLeftNum;

  @NonNull
  public final TextView totalTurnLeftNumTitle;

  @NonNull
  public final TextView totalTurnLeftNumValue;

  @NonNull
  public final LinearLayout totalTurnRightNum;

  @NonNull
  public final TextView totalTurnRightNumTitle;

  @NonNull
  public final TextView totalTurnRightNumValue;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order must match the call at the end of bind, because most parameters share a
   * type and a swapped pair would still compile.
   */
  private SrSportTotalDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout totalLayout, @NonNull LinearLayout totalShiftLeftNum,
      @NonNull TextView totalShiftLeftNumTitle, @NonNull TextView totalShiftLeftNumValue,
      @NonNull LinearLayout totalShiftRightNum, @NonNull TextView totalShiftRightNumTitle,
      @NonNull TextView totalShiftRightNumValue, @NonNull LinearLayout totalSpeedDownNum,
      @NonNull TextView totalSpeedDownNumTitle, @NonNull TextView totalSpeedDownNumValue,
      @NonNull LinearLayout totalSpeedUpNum, @NonNull TextView totalSpeedUpNumTitle,
      @NonNull TextView totalSpeedUpNumValue, @NonNull LinearLayout totalTimeNum,
      @NonNull TextView totalTimeNumTitle, @NonNull TextView totalTimeNumValue,
      @NonNull TextView totalTitle, @NonNull SportTrackView totalTrackView,
      @NonNull LinearLayout totalTurnLeftNum, @NonNull TextView totalTurnLeftNumTitle,
      @NonNull TextView totalTurnLeftNumValue, @NonNull LinearLayout totalTurnRightNum,
      @NonNull TextView totalTurnRightNumTitle, @NonNull TextView totalTurnRightNumValue) {
    this.rootView = rootView;
    this.totalLayout = totalLayout;
    this.totalShiftLeftNum = totalShiftLeftNum;
    this.totalShiftLeftNumTitle = totalShiftLeftNumTitle;
    this.totalShiftLeftNumValue = totalShiftLeftNumValue;
    this.totalShiftRightNum = totalShiftRightNum;
    this.totalShiftRightNumTitle = totalShiftRightNumTitle;
    this.totalShiftRightNumValue = totalShiftRightNumValue;
    this.totalSpeedDownNum = totalSpeedDownNum;
    this.totalSpeedDownNumTitle = totalSpeedDownNumTitle;
    this.totalSpeedDownNumValue = totalSpeedDownNumValue;
    this.totalSpeedUpNum = totalSpeedUpNum;
    this.totalSpeedUpNumTitle = totalSpeedUpNumTitle;
    this.totalSpeedUpNumValue = totalSpeedUpNumValue;
    this.totalTimeNum = totalTimeNum;
    this.totalTimeNumTitle = totalTimeNumTitle;
    this.totalTimeNumValue = totalTimeNumValue;
    this.totalTitle = totalTitle;
    this.totalTrackView = totalTrackView;
    this.totalTurnLeftNum = totalTurnLeftNum;
    this.totalTurnLeftNumTitle = totalTurnLeftNumTitle;
    this.totalTurnLeftNumValue = totalTurnLeftNumValue;
    this.totalTurnRightNum = totalTurnRightNum;
    this.totalTurnRightNumTitle = totalTurnRightNumTitle;
    this.totalTurnRightNumValue = totalTurnRightNumValue;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root is detached and LayoutInflater ignores the layout_
   * attributes on the layout's root element; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static SrSportTotalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportTotalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the call returns the new root itself
    // rather than parent; a non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.sr_sport_total_dialog_layout, parent, false);
    // With attachToParent true, parent must be non-null despite @Nullable, or addView throws
    // NullPointerException; with false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportTotalDialogLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that when a lookup fails it still holds the ID of the first
    // missing view, for the message built after the block.
    int id;
    // Labeled block: any null lookup breaks out to the throw after it and skips the constructor.
    // Lookups run in field order, so if several views are absent only the first one is reported.
    missingId: {
      id = R.id.total_layout;
      // findChildViewById searches rootView's children and their descendants, not rootView itself.
      // It yields null when rootView is not a ViewGroup, so such a root fails here on
      // total_layout.
      RelativeLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.total_shift_left_num;
      LinearLayout totalShiftLeftNum = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftLeftNum == null) {
        break missingId;
      }

      id = R.id.total_shift_left_num_title;
      TextView totalShiftLeftNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftLeftNumTitle == null) {
        break missingId;
      }

      id = R.id.total_shift_left_num_value;
      TextView totalShiftLeftNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftLeftNumValue == null) {
        break missingId;
      }

      id = R.id.total_shift_right_num;
      LinearLayout totalShiftRightNum = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftRightNum == null) {
        break missingId;
      }

      id = R.id.total_shift_right_num_title;
      TextView totalShiftRightNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftRightNumTitle == null) {
        break missingId;
      }

      id = R.id.total_shift_right_num_value;
      TextView totalShiftRightNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalShiftRightNumValue == null) {
        break missingId;
      }

      id = R.id.total_speed_down_num;
      LinearLayout totalSpeedDownNum = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedDownNum == null) {
        break missingId;
      }

      id = R.id.total_speed_down_num_title;
      TextView totalSpeedDownNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedDownNumTitle == null) {
        break missingId;
      }

      id = R.id.total_speed_down_num_value;
      TextView totalSpeedDownNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedDownNumValue == null) {
        break missingId;
      }

      id = R.id.total_speed_up_num;
      LinearLayout totalSpeedUpNum = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedUpNum == null) {
        break missingId;
      }

      id = R.id.total_speed_up_num_title;
      TextView totalSpeedUpNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedUpNumTitle == null) {
        break missingId;
      }

      id = R.id.total_speed_up_num_value;
      TextView totalSpeedUpNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalSpeedUpNumValue == null) {
        break missingId;
      }

      id = R.id.total_time_num;
      LinearLayout totalTimeNum = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeNum == null) {
        break missingId;
      }

      id = R.id.total_time_num_title;
      TextView totalTimeNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeNumTitle == null) {
        break missingId;
      }

      id = R.id.total_time_num_value;
      TextView totalTimeNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeNumValue == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.total_track_view;
      // The lookup's result type is taken from the variable, so a view under total_track_view of
      // another type throws ClassCastException at this assignment rather than yielding null.
      SportTrackView totalTrackView = ViewBindings.findChildViewById(rootView, id);
      if (totalTrackView == null) {
        break missingId;
      }

      id = R.id.total_turn_left_num;
      LinearLayout totalTurnLeftNum = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnLeftNum == null) {
        break missingId;
      }

      id = R.id.total_turn_left_num_title;
      TextView totalTurnLeftNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnLeftNumTitle == null) {
        break missingId;
      }

      id = R.id.total_turn_left_num_value;
      TextView totalTurnLeftNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnLeftNumValue == null) {
        break missingId;
      }

      id = R.id.total_turn_right_num;
      LinearLayout totalTurnRightNum = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnRightNum == null) {
        break missingId;
      }

      id = R.id.total_turn_right_num_title;
      TextView totalTurnRightNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnRightNumTitle == null) {
        break missingId;
      }

      id = R.id.total_turn_right_num_value;
      TextView totalTurnRightNumValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTurnRightNumValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind is given one of the inner views; it runs only after all twenty-four lookups have
      // succeeded.
      return new SrSportTotalDialogLayoutBinding((RelativeLayout) rootView, totalLayout,
          totalShiftLeftNum, totalShiftLeftNumTitle, totalShiftLeftNumValue, totalShiftRightNum,
          totalShiftRightNumTitle, totalShiftRightNumValue, totalSpeedDownNum, totalSpeedDownNumTitle,
          totalSpeedDownNumValue, totalSpeedUpNum, totalSpeedUpNumTitle, totalSpeedUpNumValue,
          totalTimeNum, totalTimeNumTitle, totalTimeNumValue, totalTitle, totalTrackView,
          totalTurnLeftNum, totalTurnLeftNumTitle, totalTurnLeftNumValue, totalTurnRightNum,
          totalTurnRightNumTitle, totalTurnRightNumValue);
    }
    // Turns the numeric ID into its full resource name, such as <package>:id/total_title, so the
    // exception names the absent view; a layout edit that removes or renames any required ID
    // therefore fails at bind time instead of leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
