/*
 * Binds the flow_remind_dialog layout, a LinearLayout holding four TextViews, an ImageView and a
 * nested LinearLayout. inflate builds the view tree and passes its root to bind. bind resolves the
 * six children in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find. On success the holder exposes the views through public final fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FlowRemindDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView ivDutyConfirm;

  @NonNull
  public final LinearLayout noRemindLy;

  @NonNull
  public final TextView tvRemindTxt;

  private FlowRemindDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView infoText, @NonNull ImageView ivDutyConfirm,
      @NonNull LinearLayout noRemindLy, @NonNull TextView tvRemindTxt) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.infoText = infoText;
    this.ivDutyConfirm = ivDutyConfirm;
    this.noRemindLy = noRemindLy;
    this.tvRemindTxt = tvRemindTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowRemindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlowRemindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here; a non-null parent only lends its layout parameters.
    View root = inflater.inflate(R.layout.flow_remind_dialog, parent, false);
    // A null parent with attachToParent true fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowRemindDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // cancel_btn and confirm_btn are bound as TextView. A view with either ID must be a TextView
      // or a subclass, or the assignment throws ClassCastException.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Lookup order decides what is reported. If iv_duty_confirm and tv_remind_txt are both
      // absent, the break happens here and tv_remind_txt is never checked.
      id = R.id.iv_duty_confirm;
      ImageView ivDutyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivDutyConfirm == null) {
        break missingId;
      }

      // no_remind_ly is found from rootView, not from inside another container. It is matched
      // wherever it sits under the root.
      id = R.id.no_remind_ly;
      LinearLayout noRemindLy = ViewBindings.findChildViewById(rootView, id);
      if (noRemindLy == null) {
        break missingId;
      }

      id = R.id.tv_remind_txt;
      TextView tvRemindTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new FlowRemindDialogBinding((LinearLayout) rootView, cancelBtn, confirmBtn, infoText,
          ivDutyConfirm, noRemindLy, tvRemindTxt);
    }
    // id holds the ID whose lookup returned null. Its resource name makes the message point to the
    // exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
