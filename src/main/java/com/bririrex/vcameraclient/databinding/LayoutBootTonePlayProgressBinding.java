/*
 * Binds the boot tone playback progress layout: a FrameLayout root with a required ProgressBar and
 * a required RoundTextView from the roundview library. Both inflate overloads lead into bind. bind
 * looks the children up in order and either returns a binding holding them or throws a
 * NullPointerException naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class LayoutBootTonePlayProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The field is typed as RoundTextView, so the tv_audition view in the layout must be that widget
   * or a subclass, or the typed lookup result fails with ClassCastException when it is assigned.
   */
  @NonNull
  public final RoundTextView tvAudition;

  private LayoutBootTonePlayProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RoundTextView tvAudition) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvAudition = tvAudition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBootTonePlayProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBootTonePlayProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params, then added with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_boot_tone_play_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBootTonePlayProgressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // progress_bar is searched first, so if both children are absent, the break happens before
    // tv_audition is searched and only progress_bar is reported.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      RoundTextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      return new LayoutBootTonePlayProgressBinding((FrameLayout) rootView, progressBar, tvAudition);
    }
    // getResourceName turns the stored int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
