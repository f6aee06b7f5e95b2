/*
 * Binds the views of one inflated layout (two text views, an edit field and a spinner) to typed
 * fields. Both inflate overloads create the view tree and pass it to bind. bind looks up each
 * required child by id in a fixed order and builds the binding only when all four are found;
 * otherwise it throws, naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutServiceApplyExpressInputNumberBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the same view object that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expressCompanyTitle;

  @NonNull
  public final EditText expressNumberInput;

  @NonNull
  public final TextView expressNumberTitle;

  @NonNull
  public final Spinner spinnerCompany;

  private LayoutServiceApplyExpressInputNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expressCompanyTitle, @NonNull EditText expressNumberInput,
      @NonNull TextView expressNumberTitle, @NonNull Spinner spinnerCompany) {
    this.rootView = rootView;
    this.expressCompanyTitle = expressCompanyTitle;
    this.expressNumberInput = expressNumberInput;
    this.expressNumberTitle = expressNumberTitle;
    this.spinnerCompany = spinnerCompany;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceApplyExpressInputNumberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static LayoutServiceApplyExpressInputNumberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here, but a non-null parent still supplies layout params for the
    // root; the actual add, when requested, is done separately below.
    View root = inflater.inflate(R.layout.layout_service_apply_express_input_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceApplyExpressInputNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.express_company_title;
      TextView expressCompanyTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressCompanyTitle == null) {
        break missingId;
      }

      id = R.id.express_number_input;
      EditText expressNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (expressNumberInput == null) {
        break missingId;
      }

      id = R.id.express_number_title;
      TextView expressNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressNumberTitle == null) {
        break missingId;
      }

      id = R.id.spinner_company;
      Spinner spinnerCompany = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCompany == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // with a ClassCastException.
      return new LayoutServiceApplyExpressInputNumberBinding((ConstraintLayout) rootView,
          expressCompanyTitle, expressNumberInput, expressNumberTitle, spinnerCompany);
    }
    // id keeps the value set just before the failed lookup, so if express_number_input and
    // spinner_company are both absent, the message names express_number_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
