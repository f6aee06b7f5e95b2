/*
 * Binds the dialog_emotion_rating layout: a RoundConstraintLayout root with nine required
 * children. These are three TextViews with btn names, two ImageViews, a LinearLayout, two more
 * TextViews and a plain View. Inflating through either overload ends in bind, which resolves the
 * children by id in order and passes them to the private constructor. A missing child stops the
 * binding with a NullPointerException naming its id.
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

import net.csdn.roundview.RoundConstraintLayout;

public final class DialogEmotionRatingBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  /**
   * The btn fields are TextViews, so calls on them are limited to TextView methods. A layout that
   * used a different widget class for these ids would fail with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnNeutral;

  @NonNull
  public final TextView btnVeryGood;

  @NonNull
  public final ImageView cancelDlg;

  @NonNull
  public final ImageView ivRatingTitle;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  private DialogEmotionRatingBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView btnNegative, @NonNull TextView btnNeutral, @NonNull TextView btnVeryGood,
      @NonNull ImageView cancelDlg, @NonNull ImageView ivRatingTitle,
      @NonNull LinearLayout llButtons, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnVeryGood = btnVeryGood;
    this.cancelDlg = cancelDlg;
    this.ivRatingTitle = ivRatingTitle;
    this.llButtons = llButtons;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmotionRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmotionRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout parameters only; the flag decides whether the view is added, and
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_emotion_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmotionRatingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The three btn ids are checked first, then cancel_dlg, iv_rating_title, ll_buttons,
    // tv_subtitle, tv_title and view_bg. With both cancel_dlg and view_bg missing, the message
    // names cancel_dlg.
    missingId: {
      id = R.id.btn_negative;
      TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      TextView btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_very_good;
      TextView btnVeryGood = ViewBindings.findChildViewById(rootView, id);
      if (btnVeryGood == null) {
        break missingId;
      }

      // cancel_dlg is also looked up by the daily login binding, but each bind searches only the
      // children of the root it is given, so the shared id does not cross between layouts.
      id = R.id.cancel_dlg;
      ImageView cancelDlg = ViewBindings.findChildViewById(rootView, id);
      if (cancelDlg == null) {
        break missingId;
      }

      id = R.id.iv_rating_title;
      ImageView ivRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivRatingTitle == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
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

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // All nine children are found by here; the cast still requires a RoundConstraintLayout root.
      return new DialogEmotionRatingBinding((RoundConstraintLayout) rootView, btnNegative,
          btnNeutral, btnVeryGood, cancelDlg, ivRatingTitle, llButtons, tvSubtitle, tvTitle,
          viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
