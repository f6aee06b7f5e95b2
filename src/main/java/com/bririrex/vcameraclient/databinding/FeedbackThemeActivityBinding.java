/*
 * Binds the feedback_theme_activity layout: a RelativeLayout root holding an ImageView, an
 * empty-state RelativeLayout, a pull-to-refresh list and a RoundTextView. inflate builds the view
 * tree and passes its root to bind. bind finds the four children by ID in the order they are
 * declared and throws a NullPointerException naming the first one it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class FeedbackThemeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView centerLine;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  @NonNull
  public final RoundTextView tvFeedback;

  private FeedbackThemeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView centerLine, @NonNull RelativeLayout empty,
      @NonNull PullToRefreshAndSwipeMenu listView, @NonNull RoundTextView tvFeedback) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.empty = empty;
    this.listView = listView;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; a non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.feedback_theme_activity, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackThemeActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // If several views are absent, only the first in this order is reported. For example, with
      // both center_line and tv_feedback absent, the message names center_line.
      id = R.id.center_line;
      ImageView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.empty;
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The listView ID is also looked up by FeedbackInteractActivityBinding. Each binding
      // searches only under its own root, so the shared name causes no clash between the two
      // layouts.
      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      // The result is cast to RoundTextView on assignment. A view with this ID but of another
      // class throws ClassCastException here.
      RoundTextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The layout root must be a RelativeLayout, or
      // the cast throws.
      return new FeedbackThemeActivityBinding((RelativeLayout) rootView, centerLine, empty,
          listView, tvFeedback);
    }
    // id was set just before the lookup that returned null, so the message names the view that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
