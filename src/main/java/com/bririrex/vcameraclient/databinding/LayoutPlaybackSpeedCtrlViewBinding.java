/*
 * Wraps the playback speed control layout so callers get its root ConstraintLayout and three
 * TextViews as typed fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and hand it to bind. bind resolves every child once and builds the holder. bind can also be
 * called directly on a tree that was inflated elsewhere. The fields are final and set in the
 * constructor, so an instance stays tied to the one tree it was built from.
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

public final class LayoutPlaybackSpeedCtrlViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup in bind is generic, so assigning its result to this TextView field inserts a cast.
   * A different view class at this id would throw ClassCastException rather than being reported as
   * missing.
   */
  @NonNull
  public final TextView ivPlaybackSpeedQuick;

  @NonNull
  public final TextView ivPlaybackSpeedSlow;

  @NonNull
  public final TextView tvPlaybackSpeedMultiple;

  private LayoutPlaybackSpeedCtrlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ivPlaybackSpeedQuick, @NonNull TextView ivPlaybackSpeedSlow,
      @NonNull TextView tvPlaybackSpeedMultiple) {
    this.rootView = rootView;
    this.ivPlaybackSpeedQuick = ivPlaybackSpeedQuick;
    this.ivPlaybackSpeedSlow = ivPlaybackSpeedSlow;
    this.tvPlaybackSpeedMultiple = tvPlaybackSpeedMultiple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackSpeedCtrlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackSpeedCtrlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. Attaching
    // is left to the next step, so the value handed to bind is always the layout's own root, never
    // the parent.
    View root = inflater.inflate(R.layout.layout_playback_speed_ctrl_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackSpeedCtrlViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_playback_speed_quick;
      TextView ivPlaybackSpeedQuick = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackSpeedQuick == null) {
        break missingId;
      }

      id = R.id.iv_playback_speed_slow;
      TextView ivPlaybackSpeedSlow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackSpeedSlow == null) {
        break missingId;
      }

      id = R.id.tv_playback_speed_multiple;
      TextView tvPlaybackSpeedMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackSpeedMultiple == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Another root type throws
      // ClassCastException here, after all three children were already found.
      return new LayoutPlaybackSpeedCtrlViewBinding((ConstraintLayout) rootView,
          ivPlaybackSpeedQuick, ivPlaybackSpeedSlow, tvPlaybackSpeedMultiple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
