/*
 * Binds the simple dialog layout R.layout.hicar_dialog_simple_layout to final typed fields. Either
 * inflate method inflates the layout and hands its root to bind. bind resolves eleven children by
 * id in a fixed order and then builds the instance through the private constructor. The first
 * child that is not found ends bind with a NullPointerException that names its id. getRoot and
 * root both refer to the inflated LinearLayout, so callers can use either one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class HicarDialogSimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView btnSimpleDialogCancel;

  @NonNull
  public final ImageView btnSimpleDialogClose;

  @NonNull
  public final TextView btnSimpleDialogConfirm;

  /**
   * Typed only as View, so bind accepts any view class under divider_line, and callers get only
   * View methods through this field.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivSimpleExplainImage;

  @NonNull
  public final LinearLayout root;

  /**
   * bind only finds this RecyclerView. Any adapter or layout manager it needs has to be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView rvUpdateContain;

  /**
   * These EmojiconTextView fields make their lookups throw ClassCastException if the layout
   * declares an incompatible class under the same id.
   */
  @NonNull
  public final EmojiconTextView tvSimpleDialogDes;

  @NonNull
  public final EmojiconTextView tvSimpleDialogHint;

  @NonNull
  public final EmojiconTextView tvSimpleDialogTitleBig;

  @NonNull
  public final EmojiconTextView tvSimpleDialogTitleSmall;

  private HicarDialogSimpleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull TextView btnSimpleDialogCancel,
      @NonNull ImageView btnSimpleDialogClose, @NonNull TextView btnSimpleDialogConfirm,
      @NonNull View dividerLine, @NonNull ImageView ivSimpleExplainImage,
      @NonNull LinearLayout root, @NonNull RecyclerView rvUpdateContain,
      @NonNull EmojiconTextView tvSimpleDialogDes, @NonNull EmojiconTextView tvSimpleDialogHint,
      @NonNull EmojiconTextView tvSimpleDialogTitleBig,
      @NonNull EmojiconTextView tvSimpleDialogTitleSmall) {
    // Only bind calls this, after every lookup has returned a view, so none of the arguments is
    // null.
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnSimpleDialogCancel = btnSimpleDialogCancel;
    this.btnSimpleDialogClose = btnSimpleDialogClose;
    this.btnSimpleDialogConfirm = btnSimpleDialogConfirm;
    this.dividerLine = dividerLine;
    this.ivSimpleExplainImage = ivSimpleExplainImage;
    this.root = root;
    this.rvUpdateContain = rvUpdateContain;
    this.tvSimpleDialogDes = tvSimpleDialogDes;
    this.tvSimpleDialogHint = tvSimpleDialogHint;
    this.tvSimpleDialogTitleBig = tvSimpleDialogTitleBig;
    this.tvSimpleDialogTitleSmall = tvSimpleDialogTitleSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the check below, so the returned root is the inflated view
    // rather than parent.
    View root = inflater.inflate(R.layout.hicar_dialog_simple_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarDialogSimpleLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Ids are checked in the order below, and id always holds the one being tried. If btn_layout
    // and btn_simple_dialog_cancel are found but btn_simple_dialog_close is not, that close id is
    // what gets reported.
    missingId: {
      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_simple_dialog_cancel;
      TextView btnSimpleDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSimpleDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_simple_dialog_close;
      ImageView btnSimpleDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSimpleDialogClose == null) {
        break missingId;
      }

      id = R.id.btn_simple_dialog_confirm;
      TextView btnSimpleDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSimpleDialogConfirm == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_simple_explain_image;
      ImageView ivSimpleExplainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSimpleExplainImage == null) {
        break missingId;
      }

      // This cast runs before the last five lookups. A root that is not a LinearLayout throws
      // ClassCastException here, before rv_update_contain and the four text views are checked at
      // all.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv_update_contain;
      RecyclerView rvUpdateContain = ViewBindings.findChildViewById(rootView, id);
      if (rvUpdateContain == null) {
        break missingId;
      }

      id = R.id.tv_simple_dialog_des;
      EmojiconTextView tvSimpleDialogDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleDialogDes == null) {
        break missingId;
      }

      id = R.id.tv_simple_dialog_hint;
      EmojiconTextView tvSimpleDialogHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleDialogHint == null) {
        break missingId;
      }

      id = R.id.tv_simple_dialog_title_big;
      EmojiconTextView tvSimpleDialogTitleBig = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleDialogTitleBig == null) {
        break missingId;
      }

      id = R.id.tv_simple_dialog_title_small;
      EmojiconTextView tvSimpleDialogTitleSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleDialogTitleSmall == null) {
        break missingId;
      }

      // rootView is passed twice, as the getRoot backing field and as root, so both fields refer
      // to one LinearLayout.
      return new HicarDialogSimpleLayoutBinding((LinearLayout) rootView, btnLayout,
          btnSimpleDialogCancel, btnSimpleDialogClose, btnSimpleDialogConfirm, dividerLine,
          ivSimpleExplainImage, root, rvUpdateContain, tvSimpleDialogDes, tvSimpleDialogHint,
          tvSimpleDialogTitleBig, tvSimpleDialogTitleSmall);
    }
    // Reached only through a break, with id set to the failed lookup. The name is in
    // package:type/entry form, for example ending in id/divider_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
