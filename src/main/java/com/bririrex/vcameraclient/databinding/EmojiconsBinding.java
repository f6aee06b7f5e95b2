/*
 * Gives typed access to the views of the emojicons layout. The root is a RelativeLayout holding a
 * backspace ImageButton, a ViewPager, a LinearLayout tab strip and five ImageButton tabs. inflate
 * builds the view tree and passes its root to bind. bind finds all eight children by ID in a fixed
 * order and stops at the first one that is absent. A complete set is stored in public final
 * fields, so each holder stays tied to the one tree it was bound from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

public final class EmojiconsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton emojisBackspace;

  @NonNull
  public final ViewPager emojisPager;

  @NonNull
  public final LinearLayout emojisTab;

  @NonNull
  public final ImageButton emojisTab0People;

  @NonNull
  public final ImageButton emojisTab1Nature;

  @NonNull
  public final ImageButton emojisTab2Objects;

  @NonNull
  public final ImageButton emojisTab3Cars;

  @NonNull
  public final ImageButton emojisTab4Punctuation;

  private EmojiconsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton emojisBackspace, @NonNull ViewPager emojisPager,
      @NonNull LinearLayout emojisTab, @NonNull ImageButton emojisTab0People,
      @NonNull ImageButton emojisTab1Nature, @NonNull ImageButton emojisTab2Objects,
      @NonNull ImageButton emojisTab3Cars, @NonNull ImageButton emojisTab4Punctuation) {
    this.rootView = rootView;
    this.emojisBackspace = emojisBackspace;
    this.emojisPager = emojisPager;
    this.emojisTab = emojisTab;
    this.emojisTab0People = emojisTab0People;
    this.emojisTab1Nature = emojisTab1Nature;
    this.emojisTab2Objects = emojisTab2Objects;
    this.emojisTab3Cars = emojisTab3Cars;
    this.emojisTab4Punctuation = emojisTab4Punctuation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. A non-null parent only supplies layout
    // parameters, and attaching happens in the next step when asked.
    View root = inflater.inflate(R.layout.emojicons, parent, false);
    // Attaching needs a non-null parent; attachToParent true with a null parent fails in addView
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiconsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in the order written, and that order decides which ID the exception names when
      // several views are absent. For example, if both the pager and the tab strip are absent, the
      // break happens at emojis_pager, so only that ID is reported and emojis_tab is never
      // checked.
      id = R.id.emojis_backspace;
      ImageButton emojisBackspace = ViewBindings.findChildViewById(rootView, id);
      if (emojisBackspace == null) {
        break missingId;
      }

      id = R.id.emojis_pager;
      ViewPager emojisPager = ViewBindings.findChildViewById(rootView, id);
      if (emojisPager == null) {
        break missingId;
      }

      // The tab strip and each of its five buttons are searched from rootView directly. A button
      // is therefore found wherever it sits under the root, not only inside this strip.
      id = R.id.emojis_tab;
      LinearLayout emojisTab = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab == null) {
        break missingId;
      }

      // Each lookup's generic result is cast to the declared type on assignment. A view with this
      // ID but of another class throws ClassCastException here instead of taking the break.
      id = R.id.emojis_tab_0_people;
      ImageButton emojisTab0People = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab0People == null) {
        break missingId;
      }

      id = R.id.emojis_tab_1_nature;
      ImageButton emojisTab1Nature = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab1Nature == null) {
        break missingId;
      }

      id = R.id.emojis_tab_2_objects;
      ImageButton emojisTab2Objects = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab2Objects == null) {
        break missingId;
      }

      id = R.id.emojis_tab_3_cars;
      ImageButton emojisTab3Cars = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab3Cars == null) {
        break missingId;
      }

      id = R.id.emojis_tab_4_punctuation;
      ImageButton emojisTab4Punctuation = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab4Punctuation == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new EmojiconsBinding((RelativeLayout) rootView, emojisBackspace, emojisPager,
          emojisTab, emojisTab0People, emojisTab1Nature, emojisTab2Objects, emojisTab3Cars,
          emojisTab4Punctuation);
    }
    // id still holds the last value set before the break, which is the ID that failed. Its
    // resource name makes the message point to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
