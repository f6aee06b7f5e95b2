/*
 * Binds the item_select_buttom_dlg_layout entry, a LinearLayout holding a title and two
 * description texts. Instances are built only by bind, which checks the three children in the
 * order right description, second description, title, and throws otherwise. inflate creates the
 * view tree and hands its root to bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemSelectButtomDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRightDesc;

  @NonNull
  public final TextView tvSecondDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * All three parameters share the TextView type, so bind must pass them in exactly this order;
   * the compiler would not catch a swap.
   */
  private ItemSelectButtomDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRightDesc, @NonNull TextView tvSecondDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvRightDesc = tvRightDesc;
    this.tvSecondDesc = tvSecondDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_buttom_dlg_layout, parent, false);
    // Only valid with a non-null parent; the inflater call above never attaches, so this is the
    // sole attach step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectButtomDlgLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if every child is missing, the exception names tv_right_desc rather than
      // the title.
      id = R.id.tv_right_desc;
      TextView tvRightDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRightDesc == null) {
        break missingId;
      }

      id = R.id.tv_second_desc;
      TextView tvSecondDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSelectButtomDlgLayoutBinding((LinearLayout) rootView, tvRightDesc,
          tvSecondDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
