/*
 * Binds the part_dialog_music_name_edit layout, whose LinearLayout root holds a single EditText
 * for a music name. inflate builds the layout and calls bind, which requires that one child to
 * exist.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartDialogMusicNameEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMusicName;

  private PartDialogMusicNameEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMusicName) {
    this.rootView = rootView;
    this.etMusicName = etMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDialogMusicNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDialogMusicNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned even when a parent is given, because attach is false here.
    View root = inflater.inflate(R.layout.part_dialog_music_name_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDialogMusicNameEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required child if it is missing.
    int id;
    missingId: {
      id = R.id.et_music_name;
      EditText etMusicName = ViewBindings.findChildViewById(rootView, id);
      if (etMusicName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails with a ClassCastException.
      return new PartDialogMusicNameEditBinding((LinearLayout) rootView, etMusicName);
    }
    // Only et_music_name can be named here, since it is the sole lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
