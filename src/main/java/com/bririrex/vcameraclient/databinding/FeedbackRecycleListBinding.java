/*
 * Binds a layout whose root is itself the RecyclerView, so no child lookup is needed and no
 * missing-id error can occur.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

/**
 * 意见反馈页面列表视图ViewBinding
 */
public final class FeedbackRecycleListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * 列表
   */
  @NonNull
  public final RecyclerView rvContain;

  /**
   * rootView and rvContain are the same object, because bind passes the one view for both.
   */
  private FeedbackRecycleListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvContain) {
    this.rootView = rootView;
    this.rvContain = rvContain;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackRecycleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackRecycleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_recycle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackRecycleListBinding bind(@NonNull View rootView) {
    // This check is explicit because no id lookup runs that would fail first; a null root gets an
    // exception whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the given view is not a RecyclerView.
    RecyclerView rvContain = (RecyclerView) rootView;

    return new FeedbackRecycleListBinding((RecyclerView) rootView, rvContain);
  }
}
