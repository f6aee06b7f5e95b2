/*
 * Binds the story vote layout to typed references for an image, a RecyclerView and three text
 * views. inflate builds the view tree and hands its root to bind. bind fills the fields only if
 * all five ids resolve, and otherwise throws a NullPointerException that names the first id found
 * missing. The root is kept only for getRoot() and must be a ConstraintLayout. This class only
 * looks views up, so setting content and giving rvVote an adapter are left to the caller.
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

import com.bririrex.vcameraclient.R;

public final class StoryVoteViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVote;

  /**
   * Only the view reference is stored; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvVote;

  @NonNull
  public final TextView tvVoteDeadline;

  @NonNull
  public final TextView tvVoteNumOfPeople;

  @NonNull
  public final TextView tvVoteTitle;

  /**
   * Reached only through bind, after every lookup has returned a view.
   */
  private StoryVoteViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVote,
      @NonNull RecyclerView rvVote, @NonNull TextView tvVoteDeadline,
      @NonNull TextView tvVoteNumOfPeople, @NonNull TextView tvVoteTitle) {
    this.rootView = rootView;
    this.ivVote = ivVote;
    this.rvVote = rvVote;
    this.tvVoteDeadline = tvVoteDeadline;
    this.tvVoteNumOfPeople = tvVoteNumOfPeople;
    this.tvVoteTitle = tvVoteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryVoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryVoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is done by addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.story_vote_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryVoteViewBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      // If both iv_vote and rv_vote are absent, the break happens here, so the message names
      // iv_vote.
      id = R.id.iv_vote;
      ImageView ivVote = ViewBindings.findChildViewById(rootView, id);
      if (ivVote == null) {
        break missingId;
      }

      id = R.id.rv_vote;
      RecyclerView rvVote = ViewBindings.findChildViewById(rootView, id);
      if (rvVote == null) {
        break missingId;
      }

      id = R.id.tv_vote_deadline;
      TextView tvVoteDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteDeadline == null) {
        break missingId;
      }

      id = R.id.tv_vote_num_of_people;
      TextView tvVoteNumOfPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteNumOfPeople == null) {
        break missingId;
      }

      id = R.id.tv_vote_title;
      TextView tvVoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes all five
      // lookups and then fails with ClassCastException.
      return new StoryVoteViewBinding((ConstraintLayout) rootView, ivVote, rvVote, tvVoteDeadline,
          tvVoteNumOfPeople, tvVoteTitle);
    }
    // id still holds the failed lookup's id, because each assignment comes before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
