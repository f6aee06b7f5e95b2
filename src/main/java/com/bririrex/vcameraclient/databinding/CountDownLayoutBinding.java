/*
 * Binds count_down_layout, a LinearLayout with a title text view and four pairs of text views for
 * days, hours, minutes and seconds, each pair being a count field and a companion field. bind
 * looks up all nine children in a fixed order, from the title through the second fields, and stops
 * at the first absent one. A layout lacking several ids therefore reports only the earliest in
 * that order. The private constructor runs only after every lookup succeeds, so each public field
 * of a built instance refers to a view in the tree.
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

public final class CountDownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCountDownTitle;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayCount;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourCount;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvMinuteCount;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvSecondCount;

  private CountDownLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCountDownTitle, @NonNull TextView tvDay, @NonNull TextView tvDayCount,
      @NonNull TextView tvHour, @NonNull TextView tvHourCount, @NonNull TextView tvMinute,
      @NonNull TextView tvMinuteCount, @NonNull TextView tvSecond, @NonNull TextView tvSecondCount) {
    this.rootView = rootView;
    this.tvCountDownTitle = tvCountDownTitle;
    this.tvDay = tvDay;
    this.tvDayCount = tvDayCount;
    this.tvHour = tvHour;
    this.tvHourCount = tvHourCount;
    this.tvMinute = tvMinute;
    this.tvMinuteCount = tvMinuteCount;
    this.tvSecond = tvSecond;
    this.tvSecondCount = tvSecondCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the LinearLayout root. With attachToParent true the
    // view is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.count_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDownLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the nine lookups, so on a break it holds the last id tried,
    // which is the missing one. For example, a layout with tv_day and tv_day_count but without
    // tv_hour breaks at the fourth lookup and reports tv_hour.
    missingId: {
      id = R.id.tv_count_down_title;
      TextView tvCountDownTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownTitle == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_day_count;
      TextView tvDayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCount == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hour_count;
      TextView tvHourCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHourCount == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_minute_count;
      TextView tvMinuteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuteCount == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_second_count;
      TextView tvSecondCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondCount == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only below it.
      // The nine children are passed in the constructor's parameter order.
      return new CountDownLayoutBinding((LinearLayout) rootView, tvCountDownTitle, tvDay,
          tvDayCount, tvHour, tvHourCount, tvMinute, tvMinuteCount, tvSecond, tvSecondCount);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
