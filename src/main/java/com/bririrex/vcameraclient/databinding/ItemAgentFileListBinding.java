/*
 * Inflates item_agent_file_list and binds its ConstraintLayout root with seven children: a
 * FrameLayout, two ImageViews, a CardView and three TextViews. inflate creates the tree and passes
 * its root to bind, which resolves the seven IDs one after another and builds the binding only if
 * all are present. Any absent ID stops the lookups and raises NullPointerException carrying that
 * ID's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemAgentFileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so a binding keeps pointing
   * at the views it was built from.
   */
  @NonNull
  public final FrameLayout flPlay;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final CardView thumbCard;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  /**
   * Called only from bind, and every argument is a non-null result of a lookup.
   */
  private ItemAgentFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPlay, @NonNull ImageView ivPlay, @NonNull ImageView ivThumb,
      @NonNull CardView thumbCard, @NonNull TextView tvDuration, @NonNull TextView tvInfo,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flPlay = flPlay;
    this.ivPlay = ivPlay;
    this.ivThumb = ivThumb;
    this.thumbCard = thumbCard;
    this.tvDuration = tvDuration;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends its layout params here; the attach step is the explicit
    // addView below.
    View root = inflater.inflate(R.layout.item_agent_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentFileListBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups go fl_play, iv_play, iv_thumb, thumb_card, tv_duration, tv_info, tv_name. If
      // iv_thumb and tv_name are both absent, only iv_thumb is reported, because the block exits
      // at the first null.
      id = R.id.fl_play;
      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.thumb_card;
      CardView thumbCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbCard == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemAgentFileListBinding((ConstraintLayout) rootView, flPlay, ivPlay, ivThumb,
          thumbCard, tvDuration, tvInfo, tvName);
    }
    // getResourceName turns the stored integer back into a name like package:id/tv_name, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
