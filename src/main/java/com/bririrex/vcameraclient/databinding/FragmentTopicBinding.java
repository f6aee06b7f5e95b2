/*
 * Binds fragment_topic, which has a ConstraintLayout root, to its empty-state view, tip image and
 * topic RecyclerView. inflate builds the tree and calls bind. bind resolves the three children by
 * ID in turn and constructs the binding only when all of them exist; otherwise it throws, naming
 * the first one not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.vcameraclient.R;

public final class FragmentTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final RecyclerView rvTopic;

  private FragmentTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonEmptyView emptyView, @NonNull ImageView ivTip, @NonNull RecyclerView rvTopic) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivTip = ivTip;
    this.rvTopic = rvTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root; parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so the error path below describes the lookup that just
    // failed; with rv_topic absent, the message names rv_topic.
    missingId: {
      id = R.id.empty_view;
      CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.rv_topic;
      RecyclerView rvTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvTopic == null) {
        break missingId;
      }

      // The root cast requires the tree to start with a ConstraintLayout.
      return new FragmentTopicBinding((ConstraintLayout) rootView, emptyView, ivTip, rvTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
