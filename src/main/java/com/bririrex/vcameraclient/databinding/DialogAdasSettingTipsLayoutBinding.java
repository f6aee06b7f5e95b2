/*
 * Wraps the dialog_adas_setting_tips_layout view tree in a holder with two TextViews, two
 * ImageViews and the LinearLayout root. The path is inflate, then bind, which checks four child
 * ids in a fixed order before building the holder. It throws a NullPointerException that names the
 * first id it fails to find.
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

public final class DialogAdasSettingTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView ivAdasTipsBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout root;

  private DialogAdasSettingTipsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle,
      @NonNull ImageView ivAdasTipsBg, @NonNull ImageView ivClose, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.ivAdasTipsBg = ivAdasTipsBg;
    this.ivClose = ivClose;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdasSettingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdasSettingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the return value the inflated layout root. With
    // attachToRoot true, LayoutInflater would return parent instead, and bind would search the
    // wrong view. The parent is still used here to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_adas_setting_tips_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdasSettingTipsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.iv_adas_tips_bg;
      ImageView ivAdasTipsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAdasTipsBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // root is not looked up by id. It is the same object as rootView, so the public root field
      // and getRoot() return one LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new DialogAdasSettingTipsLayoutBinding((LinearLayout) rootView, dialogContent,
          dialogTitle, ivAdasTipsBg, ivClose, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
