/*
 * Binds item_user_admin_opt, a LinearLayout that holds an option image and an option title, to
 * typed fields. inflate inflates the layout and calls bind. bind finds option_check and then
 * option_title beneath the root. Only after both are found does it cast the root and build the
 * binding.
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

public final class ItemUserAdminOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionCheck;

  @NonNull
  public final TextView optionTitle;

  private ItemUserAdminOptBinding(@NonNull LinearLayout rootView, @NonNull ImageView optionCheck,
      @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.optionCheck = optionCheck;
    this.optionTitle = optionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserAdminOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserAdminOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_user_admin_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserAdminOptBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // If option_check is missing, option_title is never checked and the error names option_check.
    missingId: {
      id = R.id.option_check;
      ImageView optionCheck = ViewBindings.findChildViewById(rootView, id);
      if (optionCheck == null) {
        break missingId;
      }

      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      // The cast comes last, so a wrong root type shows up as ClassCastException only when both
      // children exist.
      return new ItemUserAdminOptBinding((LinearLayout) rootView, optionCheck, optionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
