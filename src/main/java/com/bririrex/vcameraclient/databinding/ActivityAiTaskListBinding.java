/*
 * Binds the views of the activity_ai_task_list layout to typed fields. inflate builds the tree
 * from that layout and hands its root to bind. bind first resolves the included title bar into its
 * own binding, then fetches the remaining required children by id and passes them all to the
 * private constructor. bind stops at the first id it cannot find and throws a NullPointerException
 * naming it, so a returned instance never has an unset field. getRoot returns the top
 * ConstraintLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Each public field references one child found under the root by bind. No field is reassigned
 * after construction, so the references stay tied to the tree that was bound.
 */
public final class ActivityAiTaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final LinearLayout llCompletedSection;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llFailedSection;

  @NonNull
  public final LinearLayout llGeneratingSection;

  @NonNull
  public final LinearLayout llLoadFailed;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvCompleted;

  @NonNull
  public final RecyclerView rvFailed;

  @NonNull
  public final RecyclerView rvGenerating;

  @NonNull
  public final TextView tvLoadFailed;

  /**
   * The only constructor, private, so every instance passes through the null checks in bind.
   */
  private ActivityAiTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull LinearLayout llCompletedSection, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llFailedSection, @NonNull LinearLayout llGeneratingSection,
      @NonNull LinearLayout llLoadFailed, @NonNull LinearLayout llLoading,
      @NonNull NestedScrollView nsvContent, @NonNull RecyclerView rvCompleted,
      @NonNull RecyclerView rvFailed, @NonNull RecyclerView rvGenerating,
      @NonNull TextView tvLoadFailed) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.llCompletedSection = llCompletedSection;
    this.llEmpty = llEmpty;
    this.llFailedSection = llFailedSection;
    this.llGeneratingSection = llGeneratingSection;
    this.llLoadFailed = llLoadFailed;
    this.llLoading = llLoading;
    this.nsvContent = nsvContent;
    this.rvCompleted = rvCompleted;
    this.rvFailed = rvFailed;
    this.rvGenerating = rvGenerating;
    this.tvLoadFailed = tvLoadFailed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no LayoutParams from a container at inflation
    // time and its layout_ attributes are not applied until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the root, while a non-null parent still
    // supplies the LayoutParams type for it.
    View root = inflater.inflate(R.layout.activity_ai_task_list, parent, false);
    // Requires a non-null parent whenever the flag is true, since addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTaskListBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so after a break it identifies the child that was not
    // found.
    int id;
    // All failed lookups exit through this label to the throw; only a complete set of children
    // reaches the return.
    missingId: {
      id = R.id.include_title_back;
      // Looked up first, as a plain View, because the include is later wrapped in its own binding
      // class rather than stored directly.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested bind runs before any other child here is checked, so it happens even if a later
      // lookup fails and bind ends up throwing.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.ll_completed_section;
      LinearLayout llCompletedSection = ViewBindings.findChildViewById(rootView, id);
      if (llCompletedSection == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_failed_section;
      LinearLayout llFailedSection = ViewBindings.findChildViewById(rootView, id);
      if (llFailedSection == null) {
        break missingId;
      }

      id = R.id.ll_generating_section;
      LinearLayout llGeneratingSection = ViewBindings.findChildViewById(rootView, id);
      if (llGeneratingSection == null) {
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

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_completed;
      RecyclerView rvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (rvCompleted == null) {
        break missingId;
      }

      id = R.id.rv_failed;
      RecyclerView rvFailed = ViewBindings.findChildViewById(rootView, id);
      if (rvFailed == null) {
        break missingId;
      }

      id = R.id.rv_generating;
      RecyclerView rvGenerating = ViewBindings.findChildViewById(rootView, id);
      if (rvGenerating == null) {
        break missingId;
      }

      id = R.id.tv_load_failed;
      TextView tvLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityAiTaskListBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          llCompletedSection, llEmpty, llFailedSection, llGeneratingSection, llLoadFailed,
          llLoading, nsvContent, rvCompleted, rvFailed, rvGenerating, tvLoadFailed);
    }
    // Resolves the numeric id to its resource name. For example, with rv_failed missing, id still
    // equals R.id.rv_failed here and the message ends in id/rv_failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
