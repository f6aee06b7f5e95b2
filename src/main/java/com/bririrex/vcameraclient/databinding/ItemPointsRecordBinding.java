/*
 * Holds typed references to the views of the item_points_record layout. inflate builds the view
 * tree and passes its root to bind. bind finds three TextViews and two plain Views by id and
 * stores them, with the ConstraintLayout root, in final fields, so callers read fields instead of
 * repeating lookups. A missing child makes bind throw a NullPointerException naming its id.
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

import com.bririrex.vcameraclient.R;

public final class ItemPointsRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewLineItem;

  @NonNull
  public final View viewLineLast;

  private ItemPointsRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDes,
      @NonNull TextView tvPoints, @NonNull TextView tvTime, @NonNull View viewLineItem,
      @NonNull View viewLineLast) {
    this.rootView = rootView;
    this.tvDes = tvDes;
    this.tvPoints = tvPoints;
    this.tvTime = tvTime;
    this.viewLineItem = viewLineItem;
    this.viewLineLast = viewLineLast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointsRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A non-null parent only supplies layout parameters for the
    // root, and attaching is left to the addView below, so the caller's flag alone decides it.
    View root = inflater.inflate(R.layout.item_points_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointsRecordBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // Each step stores its id before the lookup and breaks out on null, so the code after the
    // block sees the id of the first child that failed, and later children are never searched. If
    // tv_des exists but tv_points does not, id ends as R.id.tv_points.
    missingId: {
      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_line_item;
      View viewLineItem = ViewBindings.findChildViewById(rootView, id);
      if (viewLineItem == null) {
        break missingId;
      }

      id = R.id.view_line_last;
      View viewLineLast = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLast == null) {
        break missingId;
      }

      return new ItemPointsRecordBinding((ConstraintLayout) rootView, tvDes, tvPoints, tvTime,
          viewLineItem, viewLineLast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
