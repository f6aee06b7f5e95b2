/*
 * Binds the feedback_interact_activity layout: a RelativeLayout root with a pull-to-refresh list,
 * a progress bar and a footer. The footer is exposed through a nested FragmentEmojBinding instead
 * of as a raw view. bind finds the footer first and wraps it, then finds the list and the progress
 * bar. It throws a NullPointerException naming the first ID it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

public final class FeedbackInteractActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentEmojBinding feedbackSendFoot;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  @NonNull
  public final ProgressBar waitProgress;

  private FeedbackInteractActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentEmojBinding feedbackSendFoot,
      @NonNull PullToRefreshAndSwipeMenu listView, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.feedbackSendFoot = feedbackSendFoot;
    this.listView = listView;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackInteractActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackInteractActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself; attaching happens just below, and only when
    // asked.
    View root = inflater.inflate(R.layout.feedback_interact_activity, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackInteractActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.feedback_send_foot;
      // The footer is looked up as a plain View because only its container is needed here.
      // FragmentEmojBinding.bind resolves the views inside it.
      View feedbackSendFoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSendFoot == null) {
        break missingId;
      }
      // The nested bind runs before listView and wait_progress are checked. Any exception it
      // throws therefore comes first, even if those two views are also absent.
      FragmentEmojBinding binding_feedbackSendFoot = FragmentEmojBinding.bind(feedbackSendFoot);

      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when the footer binding and both lookups succeeded. The layout root must be a
      // RelativeLayout, or the cast throws.
      return new FeedbackInteractActivityBinding((RelativeLayout) rootView,
          binding_feedbackSendFoot, listView, waitProgress);
    }
    // id still holds the ID assigned just before the failing lookup. The message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
