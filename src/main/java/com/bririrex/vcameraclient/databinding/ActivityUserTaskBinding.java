/*
 * Binds the user task screen, a ScrollView holding two NoScrollExpandListViews, a banner
 * RelativeLayout and a score TextView. Callers inflate the layout or pass an existing root to
 * bind. bind resolves the four views by id in the order daily list, freshman list, banner, score.
 * It stops at the first one that is absent and throws a NullPointerException with that view's
 * resource name, so a returned binding has all four views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.expandlistview.NoScrollExpandListView;
import com.bririrex.vcameraclient.R;

public final class ActivityUserTaskBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The two task lists share the NoScrollExpandListView type but are separate views with different
   * ids, so swapping the fields would still compile.
   */
  @NonNull
  public final NoScrollExpandListView dailyTaskList;

  @NonNull
  public final NoScrollExpandListView freshmanTaskList;

  @NonNull
  public final RelativeLayout taskBannerLayout;

  @NonNull
  public final TextView userScore;

  private ActivityUserTaskBinding(@NonNull ScrollView rootView,
      @NonNull NoScrollExpandListView dailyTaskList,
      @NonNull NoScrollExpandListView freshmanTaskList,
      @NonNull RelativeLayout taskBannerLayout,
      @NonNull TextView userScore) {
    this.rootView = rootView;
    this.dailyTaskList = dailyTaskList;
    this.freshmanTaskList = freshmanTaskList;
    this.taskBannerLayout = taskBannerLayout;
    this.userScore = userScore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_user_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides what is reported. If both lists are missing, only daily_task_list
      // appears in the message, because the break happens before freshman_task_list is checked.
      id = R.id.daily_task_list;
      NoScrollExpandListView dailyTaskList = ViewBindings.findChildViewById(rootView, id);
      if (dailyTaskList == null) {
        break missingId;
      }

      id = R.id.freshman_task_list;
      NoScrollExpandListView freshmanTaskList = ViewBindings.findChildViewById(rootView, id);
      if (freshmanTaskList == null) {
        break missingId;
      }

      id = R.id.task_banner_layout;
      RelativeLayout taskBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskBannerLayout == null) {
        break missingId;
      }

      id = R.id.user_score;
      TextView userScore = ViewBindings.findChildViewById(rootView, id);
      if (userScore == null) {
        break missingId;
      }

      // The root cast to ScrollView comes last, so any missing child id is reported before a root
      // of the wrong type causes a ClassCastException.
      return new ActivityUserTaskBinding((ScrollView) rootView, dailyTaskList, freshmanTaskList,
          taskBannerLayout, userScore);
    }
    // id still holds the last value written before the break, so its resource name identifies the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
