/*
 * Binds the dialog_ai_sentry_time_range layout, a ConstraintLayout holding three LinearLayout
 * rows, four NumberPickers, two plain TextViews and two RoundTextViews. inflate creates the tree
 * and bind resolves all eleven ids in field order, building the holder only when every one is
 * present. The holder only exposes views; it sets no picker ranges, values or listeners, so
 * callers must configure those after binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class DialogAiSentryTimeRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAiSentryTimeActions;

  @NonNull
  public final LinearLayout llAiSentryTimeLabels;

  @NonNull
  public final LinearLayout llAiSentryTimePickers;

  /**
   * The four pickers form start and end pairs of hour and minute pickers. Nothing here relates the
   * start values to the end values.
   */
  @NonNull
  public final NumberPicker npAiSentryEndHour;

  @NonNull
  public final NumberPicker npAiSentryEndMinute;

  @NonNull
  public final NumberPicker npAiSentryStartHour;

  @NonNull
  public final NumberPicker npAiSentryStartMinute;

  @NonNull
  public final TextView tvAiSentryDuration;

  /**
   * Cancel and confirm are RoundTextView, not TextView. findChildViewById returns whatever view
   * has the id, and the assignment casts it, so the layout must declare this class under these ids
   * or a ClassCastException follows.
   */
  @NonNull
  public final RoundTextView tvAiSentryTimeCancel;

  @NonNull
  public final RoundTextView tvAiSentryTimeConfirm;

  @NonNull
  public final TextView tvAiSentryTimeTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private DialogAiSentryTimeRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAiSentryTimeActions, @NonNull LinearLayout llAiSentryTimeLabels,
      @NonNull LinearLayout llAiSentryTimePickers, @NonNull NumberPicker npAiSentryEndHour,
      @NonNull NumberPicker npAiSentryEndMinute, @NonNull NumberPicker npAiSentryStartHour,
      @NonNull NumberPicker npAiSentryStartMinute, @NonNull TextView tvAiSentryDuration,
      @NonNull RoundTextView tvAiSentryTimeCancel, @NonNull RoundTextView tvAiSentryTimeConfirm,
      @NonNull TextView tvAiSentryTimeTitle) {
    this.rootView = rootView;
    this.llAiSentryTimeActions = llAiSentryTimeActions;
    this.llAiSentryTimeLabels = llAiSentryTimeLabels;
    this.llAiSentryTimePickers = llAiSentryTimePickers;
    this.npAiSentryEndHour = npAiSentryEndHour;
    this.npAiSentryEndMinute = npAiSentryEndMinute;
    this.npAiSentryStartHour = npAiSentryStartHour;
    this.npAiSentryStartMinute = npAiSentryStartMinute;
    this.tvAiSentryDuration = tvAiSentryDuration;
    this.tvAiSentryTimeCancel = tvAiSentryTimeCancel;
    this.tvAiSentryTimeConfirm = tvAiSentryTimeConfirm;
    this.tvAiSentryTimeTitle = tvAiSentryTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiSentryTimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no LayoutParams from the root element's layout_
    // attributes. Use the three-argument form when the view is meant for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiSentryTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ai_sentry_time_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiSentryTimeRangeBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in field order, and the first null ends the block. For example, if
    // the layout lacked tv_ai_sentry_duration, the seven earlier lookups would succeed and the
    // exception would name tv_ai_sentry_duration.
    missingId: {
      id = R.id.ll_ai_sentry_time_actions;
      LinearLayout llAiSentryTimeActions = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryTimeActions == null) {
        break missingId;
      }

      id = R.id.ll_ai_sentry_time_labels;
      LinearLayout llAiSentryTimeLabels = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryTimeLabels == null) {
        break missingId;
      }

      id = R.id.ll_ai_sentry_time_pickers;
      LinearLayout llAiSentryTimePickers = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryTimePickers == null) {
        break missingId;
      }

      id = R.id.np_ai_sentry_end_hour;
      NumberPicker npAiSentryEndHour = ViewBindings.findChildViewById(rootView, id);
      if (npAiSentryEndHour == null) {
        break missingId;
      }

      id = R.id.np_ai_sentry_end_minute;
      NumberPicker npAiSentryEndMinute = ViewBindings.findChildViewById(rootView, id);
      if (npAiSentryEndMinute == null) {
        break missingId;
      }

      id = R.id.np_ai_sentry_start_hour;
      NumberPicker npAiSentryStartHour = ViewBindings.findChildViewById(rootView, id);
      if (npAiSentryStartHour == null) {
        break missingId;
      }

      id = R.id.np_ai_sentry_start_minute;
      NumberPicker npAiSentryStartMinute = ViewBindings.findChildViewById(rootView, id);
      if (npAiSentryStartMinute == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_duration;
      TextView tvAiSentryDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryDuration == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_time_cancel;
      RoundTextView tvAiSentryTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryTimeCancel == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_time_confirm;
      RoundTextView tvAiSentryTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryTimeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_time_title;
      TextView tvAiSentryTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryTimeTitle == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a layout whose root is not a
      // ConstraintLayout passes every lookup before failing with a ClassCastException.
      return new DialogAiSentryTimeRangeBinding((ConstraintLayout) rootView,
          llAiSentryTimeActions, llAiSentryTimeLabels, llAiSentryTimePickers, npAiSentryEndHour,
          npAiSentryEndMinute, npAiSentryStartHour, npAiSentryStartMinute, tvAiSentryDuration,
          tvAiSentryTimeCancel, tvAiSentryTimeConfirm, tvAiSentryTimeTitle);
    }
    // getResourceName turns the numeric id into package:type/entry form, ending in something like
    // id/tv_ai_sentry_duration. It throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
