/*
 * Wraps the dialog_force_modify_pwd layout in a typed holder: a LinearLayout root, two TextView
 * fields and a nested LinearLayout. The inflate overloads inflate the layout and pass the root to
 * bind. bind checks the three children in order and throws a NullPointerException naming the first
 * ID it cannot find, so every field is non-null once the holder is built.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogForceModifyPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setCustomPwd;

  /**
   * This field is a LinearLayout container, separate from the TextView useDefaultPwd. bind checks
   * the two under different IDs.
   */
  @NonNull
  public final LinearLayout useDefault;

  @NonNull
  public final TextView useDefaultPwd;

  private DialogForceModifyPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView setCustomPwd, @NonNull LinearLayout useDefault,
      @NonNull TextView useDefaultPwd) {
    this.rootView = rootView;
    this.setCustomPwd = setCustomPwd;
    this.useDefault = useDefault;
    this.useDefaultPwd = useDefaultPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForceModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForceModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params. The
    // explicit addView then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_force_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForceModifyPwdBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. For example, if
    // set_custom_pwd exists but use_default does not, the exception names use_default and
    // use_default_pwd is never searched.
    missingId: {
      id = R.id.set_custom_pwd;
      TextView setCustomPwd = ViewBindings.findChildViewById(rootView, id);
      if (setCustomPwd == null) {
        break missingId;
      }

      id = R.id.use_default;
      LinearLayout useDefault = ViewBindings.findChildViewById(rootView, id);
      if (useDefault == null) {
        break missingId;
      }

      id = R.id.use_default_pwd;
      TextView useDefaultPwd = ViewBindings.findChildViewById(rootView, id);
      if (useDefaultPwd == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other type fails here
      // with ClassCastException.
      return new DialogForceModifyPwdBinding((LinearLayout) rootView, setCustomPwd, useDefault,
          useDefaultPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
