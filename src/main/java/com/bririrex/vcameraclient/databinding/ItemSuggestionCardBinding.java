/*
 * Binds the item_suggestion_card layout, a LinearLayout root with a single TextView, so callers
 * set its text through tvSuggestionText. inflate builds the tree and passes the root to bind. bind
 * can also wrap a root inflated elsewhere, as long as it is a LinearLayout containing that text
 * view.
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

public final class ItemSuggestionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestionText;

  private ItemSuggestionCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestionText) {
    this.rootView = rootView;
    this.tvSuggestionText = tvSuggestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to make LayoutParams for the root, so its
    // layout_ attributes stay unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_suggestion_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionCardBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // With a single lookup, the labeled block holds one check. If tv_suggestion_text is absent,
      // id still holds its value and the message names it.
      id = R.id.tv_suggestion_text;
      TextView tvSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionText == null) {
        break missingId;
      }

      // The cast sits after the lookup, so a non-LinearLayout root that does contain the text view
      // throws ClassCastException rather than the missing-view error.
      return new ItemSuggestionCardBinding((LinearLayout) rootView, tvSuggestionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
