/*
 * Binds the children of an inflated LinearLayout (two text views, an EmojiconEditText and a
 * RecyclerView) to typed fields. inflate builds the tree and passes its root to bind. bind finds
 * each child by id in order and either returns a binding holding all four or throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public final class LayoutServiceApplyInputBinding implements ViewBinding {
  /**
   * Unlike the public view fields, this one is private; callers reach it through getRoot, which is
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyInputTip;

  @NonNull
  public final TextView applyReasonLengthLimit;

  @NonNull
  public final EmojiconEditText etApplyReason;

  @NonNull
  public final RecyclerView rvApplyPhoto;

  private LayoutServiceApplyInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyInputTip, @NonNull TextView applyReasonLengthLimit,
      @NonNull EmojiconEditText etApplyReason, @NonNull RecyclerView rvApplyPhoto) {
    this.rootView = rootView;
    this.applyInputTip = applyInputTip;
    this.applyReasonLengthLimit = applyReasonLengthLimit;
    this.etApplyReason = etApplyReason;
    this.rvApplyPhoto = rvApplyPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceApplyInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceApplyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in this call because the inflater would otherwise return the parent
    // rather than the layout root that bind must receive.
    View root = inflater.inflate(R.layout.layout_service_apply_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceApplyInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is declared outside the labelled block so that it still holds the last attempted id after
    // a break.
    missingId: {
      id = R.id.apply_input_tip;
      TextView applyInputTip = ViewBindings.findChildViewById(rootView, id);
      if (applyInputTip == null) {
        break missingId;
      }

      id = R.id.apply_reason_length_limit;
      TextView applyReasonLengthLimit = ViewBindings.findChildViewById(rootView, id);
      if (applyReasonLengthLimit == null) {
        break missingId;
      }

      id = R.id.et_apply_reason;
      EmojiconEditText etApplyReason = ViewBindings.findChildViewById(rootView, id);
      if (etApplyReason == null) {
        break missingId;
      }

      id = R.id.rv_apply_photo;
      RecyclerView rvApplyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvApplyPhoto == null) {
        break missingId;
      }

      // Reaching this return means all four lookups were non-null, which is what lets every field
      // be marked NonNull.
      return new LayoutServiceApplyInputBinding((LinearLayout) rootView, applyInputTip,
          applyReasonLengthLimit, etApplyReason, rvApplyPhoto);
    }
    // For example, if only rv_apply_photo is absent, the three earlier lookups succeed and the
    // exception names that id as a full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
