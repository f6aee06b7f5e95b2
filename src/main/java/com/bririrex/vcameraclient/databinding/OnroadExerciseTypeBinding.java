/*
 * Holds typed references to the onroad_exercise_type tree: a LinearLayout root with a GridView and
 * a TextView. The inflate overloads inflate that layout and pass it to bind. bind looks up both
 * children once and throws if either is absent, so both fields are filled whenever construction
 * succeeds.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class OnroadExerciseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView typeGridview;

  @NonNull
  public final TextView typeTitle;

  private OnroadExerciseTypeBinding(@NonNull LinearLayout rootView,
      @NonNull GridView typeGridview, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.typeGridview = typeGridview;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadExerciseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadExerciseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onroad_exercise_type, parent, false);
    // This line needs a non-null parent; the @Nullable mark only holds when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadExerciseTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // type_gridview is tried before type_title, and id is reassigned before each search, so the
    // thrown message names the first missing one of the two. With both absent, it names
    // type_gridview.
    missingId: {
      id = R.id.type_gridview;
      GridView typeGridview = ViewBindings.findChildViewById(rootView, id);
      if (typeGridview == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      return new OnroadExerciseTypeBinding((LinearLayout) rootView, typeGridview, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
