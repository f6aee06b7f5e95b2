/*
 * Binds the phone_code_list_item layout, a LinearLayout root with a plain View and three
 * TextViews, to final typed fields. Both inflate overloads end in bind, which checks the four
 * children in a fixed order and either builds the binding or throws naming the first absent ID.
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

public final class PhoneCodeListItemBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any class with the section_line ID passes the lookup.
   */
  @NonNull
  public final View sectionLine;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvPhoneCodeSection;

  private PhoneCodeListItemBinding(@NonNull LinearLayout rootView, @NonNull View sectionLine,
      @NonNull TextView tvCountryName, @NonNull TextView tvPhoneCode,
      @NonNull TextView tvPhoneCodeSection) {
    this.rootView = rootView;
    this.sectionLine = sectionLine;
    this.tvCountryName = tvCountryName;
    this.tvPhoneCode = tvPhoneCode;
    this.tvPhoneCodeSection = tvPhoneCodeSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the item root, then adds it to
    // parent only when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.phone_code_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCodeListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.section_line;
      View sectionLine = ViewBindings.findChildViewById(rootView, id);
      if (sectionLine == null) {
        break missingId;
      }

      // Worked case: if section_line exists but tv_country_name does not, id holds
      // R.id.tv_country_name at the break, so the message names it and tv_phone_code is never
      // looked up.
      id = R.id.tv_country_name;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_phone_code_section;
      TextView tvPhoneCodeSection = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCodeSection == null) {
        break missingId;
      }

      return new PhoneCodeListItemBinding((LinearLayout) rootView, sectionLine, tvCountryName,
          tvPhoneCode, tvPhoneCodeSection);
    }
    // Reached only through break; id still holds the ID of the failed lookup, which is turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
