/*
 * Collects the device guide layout's root ConstraintLayout and five child views into typed fields,
 * so callers do not have to look views up by id. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds each child by id and throws, naming the first one it cannot
 * find; it can also be used on a tree inflated elsewhere. The private constructor sets each field
 * once, and no field is reassigned.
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
import net.csdn.roundview.RoundTextView;

public final class FragmentDeviceGuideBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot, typed as ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivPic;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final RoundTextView tvNext;

  @NonNull
  public final TextView tvTitle;

  private FragmentDeviceGuideBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageView ivPic,
      @NonNull TextView tvDes, @NonNull TextView tvIndicator, @NonNull RoundTextView tvNext,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvDes = tvDes;
    this.tvIndicator = tvIndicator;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view the layout's own root, which bind needs.
    // The parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_device_guide, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceGuideBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so ids after it are not checked.
      id = R.id.iv_pic;
      RoundImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_indicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tv_next;
      RoundTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentDeviceGuideBinding((ConstraintLayout) rootView, ivPic, tvDes, tvIndicator,
          tvNext, tvTitle);
    }
    // For example, if tv_des is absent, id still holds R.id.tv_des, and the message ends with its
    // resource name in package:id/tv_des form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
