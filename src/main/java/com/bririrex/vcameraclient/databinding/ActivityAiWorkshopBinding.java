/*
 * Maps the workshop screen's layout onto final fields: the title bar with its back and task-entry
 * icons, loading and load-failed panels, the template list and several texts. inflate creates the
 * view tree and hands it to bind, which resolves all ten ids in field order. bind returns an
 * instance only if every view is present, and otherwise throws with the name of the first missing
 * id. Unlike the screens above, the title bar here is part of this layout rather than an include,
 * so its views are fields of this class.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiWorkshopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clTitleBar is a ConstraintLayout nested inside the root ConstraintLayout; the two are told
   * apart by id, not type.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * llLoadFailed and llLoading are both LinearLayouts and are distinguished only by their ids.
   */
  @NonNull
  public final LinearLayout llLoadFailed;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final ImageView tvAiTaskEntry;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvStartCreate;

  @NonNull
  public final TextView tvSubtitle;

  private ActivityAiWorkshopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull LinearLayout llLoadFailed, @NonNull LinearLayout llLoading,
      @NonNull RecyclerView rvTemplates, @NonNull ImageView tvAiTaskEntry,
      @NonNull TextView tvLoadFailed, @NonNull TextView tvPageTitle,
      @NonNull TextView tvStartCreate, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.llLoadFailed = llLoadFailed;
    this.llLoading = llLoading;
    this.rvTemplates = rvTemplates;
    this.tvAiTaskEntry = tvAiTaskEntry;
    this.tvLoadFailed = tvLoadFailed;
    this.tvPageTitle = tvPageTitle;
    this.tvStartCreate = tvStartCreate;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so a null parent is only
    // allowed when it is false.
    View root = inflater.inflate(R.layout.activity_ai_workshop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiWorkshopBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    // Lookups follow field order; with both ll_loading and tv_subtitle absent, ll_loading is the
    // one reported.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_load_failed;
      LinearLayout llLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (llLoadFailed == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rv_templates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.tv_ai_task_entry;
      ImageView tvAiTaskEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTaskEntry == null) {
        break missingId;
      }

      id = R.id.tv_load_failed;
      TextView tvLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_create;
      TextView tvStartCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCreate == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; a different top-level type throws ClassCastException
      // after every lookup has passed.
      return new ActivityAiWorkshopBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          llLoadFailed, llLoading, rvTemplates, tvAiTaskEntry, tvLoadFailed, tvPageTitle,
          tvStartCreate, tvSubtitle);
    }
    // Only a break reaches here, so id names the view that was absent when the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
