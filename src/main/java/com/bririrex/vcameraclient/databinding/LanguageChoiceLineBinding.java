/*
 * Binds the language_choice_line layout, a RelativeLayout holding a CheckBox and a TextView, to
 * typed fields. inflate builds the hierarchy, adds it to a parent if asked and passes the root to
 * bind. bind resolves both children by id, the CheckBox first, and throws naming the first one it
 * cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LanguageChoiceLineBinding implements ViewBinding {
  /**
   * The layout root, exposed as a RelativeLayout through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox devChoiceCb;

  @NonNull
  public final TextView devLineText;

  private LanguageChoiceLineBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox devChoiceCb, @NonNull TextView devLineText) {
    this.rootView = rootView;
    this.devChoiceCb = devChoiceCb;
    this.devLineText = devLineText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageChoiceLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageChoiceLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the line's own root. parent only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.language_choice_line, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageChoiceLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // dev_choice_cb is looked up first, so if both views are missing the message names
    // dev_choice_cb and dev_line_text is not searched.
    missingId: {
      id = R.id.dev_choice_cb;
      CheckBox devChoiceCb = ViewBindings.findChildViewById(rootView, id);
      if (devChoiceCb == null) {
        break missingId;
      }

      id = R.id.dev_line_text;
      TextView devLineText = ViewBindings.findChildViewById(rootView, id);
      if (devLineText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LanguageChoiceLineBinding((RelativeLayout) rootView, devChoiceCb, devLineText);
    }
    // Reached only through a break. id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
