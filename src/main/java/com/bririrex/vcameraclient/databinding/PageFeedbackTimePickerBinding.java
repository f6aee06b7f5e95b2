/*
 * Wraps the page_feedback_time_picker layout, a FrameLayout holding a TimePicker, and exposes the
 * picker as a final field. inflate builds the view tree and passes it to bind, which returns a
 * binding only when the picker is found under the root, and otherwise throws with the picker's
 * resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.page_feedback_time_picker.
 */
public final class PageFeedbackTimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Assigned only by the private constructor, which bind calls after a successful lookup, so it is
   * never null.
   */
  @NonNull
  public final TimePicker timePicker;

  private PageFeedbackTimePickerBinding(@NonNull FrameLayout rootView, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFeedbackTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFeedbackTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; a supplied parent just shapes the layout params,
    // and addView handles attachToParent.
    View root = inflater.inflate(R.layout.page_feedback_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFeedbackTimePickerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        // When null, the break skips the constructor; id still holds R.id.time_picker for the
        // error below.
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new PageFeedbackTimePickerBinding((FrameLayout) rootView, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
