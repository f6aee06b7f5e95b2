/*
 * Wraps the dialog_input layout in a typed holder with an EditText and a TextView under a
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the two children in order and returns a holder only when both exist; otherwise it
 * throws a NullPointerException that names the missing resource.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed as EditText, so the view with this ID in the layout must be an EditText or
   * a subclass of it.
   */
  @NonNull
  public final EditText etInputDialogContent;

  @NonNull
  public final TextView tvInputDialogSend;

  private DialogInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInputDialogContent, @NonNull TextView tvInputDialogSend) {
    this.rootView = rootView;
    this.etInputDialogContent = etInputDialogContent;
    this.tvInputDialogSend = tvInputDialogSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach the view. Attaching is left
    // to addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it on the view that was not found. For
    // example, if et_input_dialog_content is missing, tv_input_dialog_send is never searched and
    // the exception names et_input_dialog_content.
    missingId: {
      id = R.id.et_input_dialog_content;
      EditText etInputDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_input_dialog_send;
      TextView tvInputDialogSend = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDialogSend == null) {
        break missingId;
      }

      // This cast requires a LinearLayout as the layout's top element; another type throws
      // ClassCastException.
      return new DialogInputBinding((LinearLayout) rootView, etInputDialogContent,
          tvInputDialogSend);
    }
    // Reached only through a break, and converts the numeric id into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
