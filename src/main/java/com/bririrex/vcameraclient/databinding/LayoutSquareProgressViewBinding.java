/*
 * Wraps the layout_square_progress_view layout, rooted in a RelativeLayout, so callers reach its
 * SquareProgressView through a typed field instead of a lookup. Both inflate overloads end in
 * bind, which checks the one required child and only then calls the private constructor, so every
 * instance holds non-null views captured once.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.squareprogress.SquareProgressView;
import com.bririrex.vcameraclient.R;

public final class LayoutSquareProgressViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareProgressView squareProgressBar;

  private LayoutSquareProgressViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareProgressView squareProgressBar) {
    this.rootView = rootView;
    this.squareProgressBar = squareProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSquareProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSquareProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params resolve against it; attaching happens
    // separately, and attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_square_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSquareProgressViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the exception with its id recorded,
    // skipping the constructor.
    missingId: {
      SquareProgressView squareProgressBar = ViewBindings.findChildViewById(rootView, R.id.square_progress_bar);
      if (squareProgressBar == null) {
        id = R.id.square_progress_bar;
        break missingId;
      }

      return new LayoutSquareProgressViewBinding((RelativeLayout) rootView, squareProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
