/*
 * Binds the view_seek_bar_swell layout to its two SeekBars, seekbarBig and seekbarSmall, under a
 * FrameLayout root. inflate builds the views and bind locates both children by id before
 * constructing the binding. If either is missing, bind throws with that view's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewSeekBarSwellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar seekbarBig;

  @NonNull
  public final SeekBar seekbarSmall;

  private ViewSeekBarSwellBinding(@NonNull FrameLayout rootView, @NonNull SeekBar seekbarBig,
      @NonNull SeekBar seekbarSmall) {
    this.rootView = rootView;
    this.seekbarBig = seekbarBig;
    this.seekbarSmall = seekbarSmall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeekBarSwellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeekBarSwellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching. It is then added to parent only if attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_seek_bar_swell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeekBarSwellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // seekbar_big is looked up first. If it is missing, id stays R.id.seekbar_big and
    // seekbar_small is never searched.
    missingId: {
      id = R.id.seekbar_big;
      SeekBar seekbarBig = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBig == null) {
        break missingId;
      }

      id = R.id.seekbar_small;
      SeekBar seekbarSmall = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSmall == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; otherwise this cast throws ClassCastException.
      return new ViewSeekBarSwellBinding((FrameLayout) rootView, seekbarBig, seekbarSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
