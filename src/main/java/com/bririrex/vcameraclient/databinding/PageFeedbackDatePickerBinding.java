/*
 * Wraps the page_feedback_date_picker layout, a FrameLayout holding a DatePicker, so callers reach
 * the picker through a final field instead of a lookup. The inflate overloads create the tree and
 * call bind, which confirms the picker exists before building the binding, or throws with its
 * resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.page_feedback_date_picker.
 */
public final class PageFeedbackDatePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once by the private constructor after bind has found it; never null on a constructed
   * binding.
   */
  @NonNull
  public final DatePicker datePicker;

  private PageFeedbackDatePickerBinding(@NonNull FrameLayout rootView, @NonNull DatePicker datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFeedbackDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFeedbackDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true, parent.addView does it
    // afterwards, so the same root is always what bind receives.
    View root = inflater.inflate(R.layout.page_feedback_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFeedbackDatePickerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        // A missing picker exits the block with id left at R.id.date_picker for the message.
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new PageFeedbackDatePickerBinding((FrameLayout) rootView, datePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
