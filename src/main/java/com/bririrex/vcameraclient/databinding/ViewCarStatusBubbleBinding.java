/*
 * Binds the view_car_status_bubble layout, a LinearLayout root with a signal ImageView and three
 * TextViews for speed, status and time. Either inflate overload creates the tree from the layout
 * and passes it to bind. bind looks up all four children by id and constructs the binding only
 * when each is found; otherwise it throws, naming the first missing view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewCarStatusBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private ViewCarStatusBubbleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSignal,
      @NonNull TextView tvSpeed, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivSignal = ivSignal;
    this.tvSpeed = tvSpeed;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarStatusBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarStatusBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens in the addView call below, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_car_status_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarStatusBubbleBinding bind(@NonNull View rootView) {
    int id;
    // Search order is iv_signal, tv_speed, tv_status, tv_time. For example, if only tv_time is
    // absent, the first three lookups succeed, the fourth breaks out, and the message names
    // tv_time.
    missingId: {
      id = R.id.iv_signal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new ViewCarStatusBubbleBinding((LinearLayout) rootView, ivSignal, tvSpeed, tvStatus,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
