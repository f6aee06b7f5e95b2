/*
 * Binds the dialog_daily_login_layout layout: a RelativeLayout root with a close ImageView and two
 * TextViews. Either inflate overload builds the tree and delegates to bind. bind resolves the
 * three children by id in a fixed order and rejects a tree missing any of them with a
 * NullPointerException naming the first absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogDailyLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelDlg;

  @NonNull
  public final TextView dailyDayNum;

  @NonNull
  public final TextView dialyAddGold;

  private DialogDailyLoginLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelDlg, @NonNull TextView dailyDayNum, @NonNull TextView dialyAddGold) {
    this.rootView = rootView;
    this.cancelDlg = cancelDlg;
    this.dailyDayNum = dailyDayNum;
    this.dialyAddGold = dialyAddGold;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout parameters, while
    // the flag below decides whether the view is added.
    View root = inflater.inflate(R.layout.dialog_daily_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyLoginLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancel_dlg;
      ImageView cancelDlg = ViewBindings.findChildViewById(rootView, id);
      if (cancelDlg == null) {
        break missingId;
      }

      id = R.id.daily_day_num;
      TextView dailyDayNum = ViewBindings.findChildViewById(rootView, id);
      if (dailyDayNum == null) {
        break missingId;
      }

      id = R.id.dialy_add_gold;
      TextView dialyAddGold = ViewBindings.findChildViewById(rootView, id);
      if (dialyAddGold == null) {
        break missingId;
      }

      // All three children have been found by now; the cast still requires the root to be a
      // RelativeLayout.
      return new DialogDailyLoginLayoutBinding((RelativeLayout) rootView, cancelDlg, dailyDayNum,
          dialyAddGold);
    }
    // The message is built from the resource name of the failing id, for example the full name of
    // daily_day_num if only that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
