/*
 * Binds one activity card item: a rounded cover image plus title and subtitle text views under a
 * ConstraintLayout root. inflate builds the item, optionally attaches it, then hands it to bind.
 * bind resolves the three children in order and throws, naming the first id it cannot find.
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

public final class OnroadActivitiesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivActivitiesCover;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private OnroadActivitiesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivActivitiesCover, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivActivitiesCover = ivActivitiesCover;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadActivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the item detached with no container layout params; the three-argument form is the one
    // that lets a parent supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root, and
    // attachment is then done once, only when asked. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.onroad_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadActivitiesItemBinding bind(@NonNull View rootView) {
    int id;
    // If iv_activities_cover is found but tv_subtitle is not, id still holds tv_subtitle's id at
    // the break, so that name is reported and tv_title is not searched.
    missingId: {
      id = R.id.iv_activities_cover;
      RoundImageView ivActivitiesCover = ViewBindings.findChildViewById(rootView, id);
      if (ivActivitiesCover == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OnroadActivitiesItemBinding((ConstraintLayout) rootView, ivActivitiesCover,
          tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
