/*
 * Binds the emoji-entry layout, a ConstraintLayout root holding two image buttons and an
 * EmojiconEditText, to typed fields. inflate inflates the layout and hands the root to bind. bind
 * finds each child by ID and throws if any one is absent, so a returned instance always has all
 * three fields set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public final class FragmentEmojBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSendEmojContent;

  @NonNull
  public final ImageView btnToShowEmojs;

  @NonNull
  public final EmojiconEditText editEmojContent;

  /**
   * Every argument arrives from bind after its null check, and the root is the same view bind
   * received, cast to ConstraintLayout.
   */
  private FragmentEmojBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSendEmojContent, @NonNull ImageView btnToShowEmojs,
      @NonNull EmojiconEditText editEmojContent) {
    this.rootView = rootView;
    this.btnSendEmojContent = btnSendEmojContent;
    this.btnToShowEmojs = btnToShowEmojs;
    this.editEmojContent = editEmojContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root, which bind requires. A parent, if one
    // is given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_emoj, parent, false);
    // When this flag is true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so breaking out leaves it holding the ID that was not
    // found. The checks run in field order, and only the first missing view is reported.
    missingId: {
      id = R.id.btn_send_emoj_content;
      ImageView btnSendEmojContent = ViewBindings.findChildViewById(rootView, id);
      if (btnSendEmojContent == null) {
        break missingId;
      }

      id = R.id.btn_to_show_emojs;
      ImageView btnToShowEmojs = ViewBindings.findChildViewById(rootView, id);
      if (btnToShowEmojs == null) {
        break missingId;
      }

      id = R.id.edit_emoj_content;
      EmojiconEditText editEmojContent = ViewBindings.findChildViewById(rootView, id);
      if (editEmojContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new FragmentEmojBinding((ConstraintLayout) rootView, btnSendEmojContent,
          btnToShowEmojs, editEmojContent);
    }
    // This is reached only through a break. The numeric id is turned into its resource name so the
    // exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
