/*
 * Gives typed access to the views of the layout_welcome_panel layout, whose root is a ScrollView.
 * The inflate overloads inflate the layout and delegate to bind. bind finds the logo, the
 * suggestions container and two text views by id, then casts the root. The root is stored twice,
 * as the private rootView returned by getRoot and as the public welcomePanel, and both refer to
 * the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutWelcomePanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llSuggestions;

  @NonNull
  public final TextView tvSuggestionTitle;

  @NonNull
  public final TextView tvSwitchSuggestions;

  @NonNull
  public final ScrollView welcomePanel;

  private LayoutWelcomePanelBinding(@NonNull ScrollView rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llSuggestions, @NonNull TextView tvSuggestionTitle,
      @NonNull TextView tvSwitchSuggestions, @NonNull ScrollView welcomePanel) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.llSuggestions = llSuggestions;
    this.tvSuggestionTitle = tvSuggestionTitle;
    this.tvSwitchSuggestions = tvSwitchSuggestions;
    this.welcomePanel = welcomePanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns a detached root, which the caller must add to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the root is added below only on request, so a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_welcome_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomePanelBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // The first lookup that returns null ends the block. Later ids are never checked, and the
      // exception names only that first one.
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_suggestions;
      LinearLayout llSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestions == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_title;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      id = R.id.tv_switch_suggestions;
      TextView tvSwitchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSuggestions == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings, the root is cast only after all four lookups
      // succeed. So with a missing child and a root of the wrong type, the missing-view error is
      // raised rather than a ClassCastException.
      ScrollView welcomePanel = (ScrollView) rootView;

      return new LayoutWelcomePanelBinding((ScrollView) rootView, ivLogo, llSuggestions,
          tvSuggestionTitle, tvSwitchSuggestions, welcomePanel);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into the
    // package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
