/*
 * Binds the item_topic layout, a ConstraintLayout root with a RoundImageView from
 * net.csdn.roundview and three TextViews. inflate builds the tree, and bind resolves the four
 * children by id in the order background image, description, status, title. The holder is
 * immutable. Callers read the public fields to fill an item and use getRoot to place it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is declared as RoundImageView, so the view under R.id.iv_topic_bg must be that class or a
   * subclass. A plain ImageView there would fail with ClassCastException at the lookup's
   * assignment.
   */
  @NonNull
  public final RoundImageView ivTopicBg;

  @NonNull
  public final TextView tvTopicDesc;

  @NonNull
  public final TextView tvTopicStatus;

  @NonNull
  public final TextView tvTopicTitle;

  private ItemTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivTopicBg, @NonNull TextView tvTopicDesc,
      @NonNull TextView tvTopicStatus, @NonNull TextView tvTopicTitle) {
    this.rootView = rootView;
    this.ivTopicBg = ivTopicBg;
    this.tvTopicDesc = tvTopicDesc;
    this.tvTopicStatus = tvTopicStatus;
    this.tvTopicTitle = tvTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams, since false is passed. The addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // This is checked first, so if the image and any text view are both missing, the message
      // names iv_topic_bg.
      id = R.id.iv_topic_bg;
      RoundImageView ivTopicBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicBg == null) {
        break missingId;
      }

      id = R.id.tv_topic_desc;
      TextView tvTopicDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDesc == null) {
        break missingId;
      }

      id = R.id.tv_topic_status;
      TextView tvTopicStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicStatus == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // All four children were found. The cast root goes into rootView, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemTopicBinding((ConstraintLayout) rootView, ivTopicBg, tvTopicDesc,
          tvTopicStatus, tvTopicTitle);
    }
    // getResourceName turns the id left set at the break into its full package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
