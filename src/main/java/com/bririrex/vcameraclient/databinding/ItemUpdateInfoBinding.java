/*
 * Gives typed access to the item_update_info layout: the root LinearLayout plus three
 * EmojiconTextView children. Views come from inflate or from bind on an existing tree. bind casts
 * the root first, then finds the three children in order, and throws with the resource name of the
 * first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class ItemUpdateInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, kept as a separate public field.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EmojiconTextView tvHintDesc;

  @NonNull
  public final EmojiconTextView tvNoteDesc;

  @NonNull
  public final EmojiconTextView tvTitle;

  private ItemUpdateInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull EmojiconTextView tvHintDesc, @NonNull EmojiconTextView tvNoteDesc,
      @NonNull EmojiconTextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvHintDesc = tvHintDesc;
    this.tvNoteDesc = tvNoteDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_update_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException even when all three children exist.
      LinearLayout root = (LinearLayout) rootView;

      // The order of checks decides which id gets reported. If both tv_hint_desc and tv_title are
      // missing, only tv_hint_desc appears in the message.
      id = R.id.tv_hint_desc;
      EmojiconTextView tvHintDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHintDesc == null) {
        break missingId;
      }

      id = R.id.tv_note_desc;
      EmojiconTextView tvNoteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      EmojiconTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemUpdateInfoBinding((LinearLayout) rootView, root, tvHintDesc, tvNoteDesc,
          tvTitle);
    }
    // Reached only through a break, so id is one of the three text view ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
