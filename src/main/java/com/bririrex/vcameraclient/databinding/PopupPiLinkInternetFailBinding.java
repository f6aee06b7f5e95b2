/*
 * Gives typed access to the popup_pi_link_internet_fail layout: a title, four description texts
 * tvDes0 to tvDes3 and a tvIKnow button. Either inflate overload ends in bind, which looks up all
 * six ids in order. bind returns an instance only when every view is present, and otherwise throws
 * with the first missing id's name. Views are only held, not configured; nothing here sets text or
 * listeners.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupPiLinkInternetFailBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final TextView tvDes0;

  @NonNull
  public final TextView tvDes1;

  @NonNull
  public final TextView tvDes2;

  @NonNull
  public final TextView tvDes3;

  @NonNull
  public final RoundTextView tvIKnow;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, after checking each argument, so the public fields are never
   * null.
   */
  private PopupPiLinkInternetFailBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView tvDes0, @NonNull TextView tvDes1, @NonNull TextView tvDes2,
      @NonNull TextView tvDes3, @NonNull RoundTextView tvIKnow, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDes0 = tvDes0;
    this.tvDes1 = tvDes1;
    this.tvDes2 = tvDes2;
    this.tvDes3 = tvDes3;
    this.tvIKnow = tvIKnow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPiLinkInternetFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPiLinkInternetFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the return value is this layout's root rather than the parent,
    // which bind requires; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_pi_link_internet_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPiLinkInternetFailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Six lookups run in a fixed order; for a layout lacking tv_des_2, the first two succeed, id
    // is left at tv_des_2, and the break skips the remaining three.
    missingId: {
      id = R.id.tv_des_0;
      TextView tvDes0 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes0 == null) {
        break missingId;
      }

      id = R.id.tv_des_1;
      TextView tvDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes1 == null) {
        break missingId;
      }

      id = R.id.tv_des_2;
      TextView tvDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes2 == null) {
        break missingId;
      }

      id = R.id.tv_des_3;
      TextView tvDes3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes3 == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      RoundTextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes a RoundConstraintLayout root and throws ClassCastException for any other
      // root.
      return new PopupPiLinkInternetFailBinding((RoundConstraintLayout) rootView, tvDes0, tvDes1,
          tvDes2, tvDes3, tvIKnow, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
