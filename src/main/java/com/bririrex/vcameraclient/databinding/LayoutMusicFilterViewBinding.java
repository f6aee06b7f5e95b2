/*
 * Binds the music filter layout, whose FrameLayout root holds the range seek bar rsbm and a
 * RulerView, to typed references. The inflate overloads feed bind, which finds both views by id,
 * throws naming the first one absent, and otherwise builds the binding through the private
 * constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.seekbar.RangeSeekBarMusic;
import com.bririrex.app.ui.widget.seekbar.RulerView;
import com.bririrex.vcameraclient.R;

public final class LayoutMusicFilterViewBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a FrameLayout, matching the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RangeSeekBarMusic rsbm;

  @NonNull
  public final RulerView rulerView;

  private LayoutMusicFilterViewBinding(@NonNull FrameLayout rootView,
      @NonNull RangeSeekBarMusic rsbm, @NonNull RulerView rulerView) {
    this.rootView = rootView;
    this.rsbm = rsbm;
    this.rulerView = rulerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params; attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_music_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicFilterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // rsbm is searched before ruler_view, so if both are missing, the exception names rsbm.
    missingId: {
      id = R.id.rsbm;
      RangeSeekBarMusic rsbm = ViewBindings.findChildViewById(rootView, id);
      if (rsbm == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      // The root given to bind must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutMusicFilterViewBinding((FrameLayout) rootView, rsbm, rulerView);
    }
    // Uses the id left by the failed lookup to build the message, e.g. "package:id/ruler_view"
    // when only the ruler is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
