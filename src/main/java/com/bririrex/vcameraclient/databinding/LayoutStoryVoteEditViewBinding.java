/*
 * Binds the layout_story_vote_edit_view layout, a ConstraintLayout holding a FlowLayout, two
 * images, a RecyclerView and two text views, to typed public fields. Both inflate overloads funnel
 * into bind, which looks up every child in declaration order and throws at the first absent id.
 * Only a complete set reaches the private constructor, so each field of a returned binding is
 * non-null and fixed.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.vcameraclient.R;

public final class LayoutStoryVoteEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flVote;

  @NonNull
  public final ImageView ivVoteBg;

  @NonNull
  public final ImageView ivVoteLogo;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; that falls to whoever uses
   * the binding.
   */
  @NonNull
  public final RecyclerView rvStoryVoteEdit;

  @NonNull
  public final TextView tvAddVoteBtn;

  @NonNull
  public final TextView tvVoteTitle;

  private LayoutStoryVoteEditViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flVote, @NonNull ImageView ivVoteBg, @NonNull ImageView ivVoteLogo,
      @NonNull RecyclerView rvStoryVoteEdit, @NonNull TextView tvAddVoteBtn,
      @NonNull TextView tvVoteTitle) {
    this.rootView = rootView;
    this.flVote = flVote;
    this.ivVoteBg = ivVoteBg;
    this.ivVoteLogo = ivVoteLogo;
    this.rvStoryVoteEdit = rvStoryVoteEdit;
    this.tvAddVoteBtn = tvAddVoteBtn;
    this.tvVoteTitle = tvVoteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryVoteEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryVoteEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView runs just when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_story_vote_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoryVoteEditViewBinding bind(@NonNull View rootView) {
    // Each failing check stores its id and breaks out of the labeled block; the label and the
    // later String share the name missingId, which Java allows because labels and variables live
    // in separate namespaces.
    int id;
    missingId: {
      // Six lookups run in field order; a layout lacking both iv_vote_logo and tv_vote_title
      // reports iv_vote_logo, the third check, because the block is left before the sixth is
      // tried.
      FlowLayout flVote = ViewBindings.findChildViewById(rootView, R.id.fl_vote);
      if (flVote == null) {
        id = R.id.fl_vote;
        break missingId;
      }

      ImageView ivVoteBg = ViewBindings.findChildViewById(rootView, R.id.iv_vote_bg);
      if (ivVoteBg == null) {
        id = R.id.iv_vote_bg;
        break missingId;
      }

      ImageView ivVoteLogo = ViewBindings.findChildViewById(rootView, R.id.iv_vote_logo);
      if (ivVoteLogo == null) {
        id = R.id.iv_vote_logo;
        break missingId;
      }

      RecyclerView rvStoryVoteEdit = ViewBindings.findChildViewById(rootView, R.id.rv_story_vote_edit);
      if (rvStoryVoteEdit == null) {
        id = R.id.rv_story_vote_edit;
        break missingId;
      }

      TextView tvAddVoteBtn = ViewBindings.findChildViewById(rootView, R.id.tv_add_vote_btn);
      if (tvAddVoteBtn == null) {
        id = R.id.tv_add_vote_btn;
        break missingId;
      }

      TextView tvVoteTitle = ViewBindings.findChildViewById(rootView, R.id.tv_vote_title);
      if (tvVoteTitle == null) {
        id = R.id.tv_vote_title;
        break missingId;
      }

      // Only reached with all six views found; the cast requires the layout root to be a
      // ConstraintLayout.
      return new LayoutStoryVoteEditViewBinding((ConstraintLayout) rootView, flVote, ivVoteBg,
          ivVoteLogo, rvStoryVoteEdit, tvAddVoteBtn, tvVoteTitle);
    }
    // getResourceName turns the stored integer id into its package:type/name form so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
