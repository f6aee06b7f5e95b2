/*
 * Builds typed references to the views of album_file_bottom_layout_2new, whose LinearLayout root
 * holds seven LinearLayouts, five ImageViews and six TextViews. The inflate overloads produce the
 * view tree and pass it to bind. bind resolves those eighteen children by ID in field-declaration
 * order and takes the root by cast, then constructs the binding. A missing child stops the lookup
 * chain and becomes an NPE naming its resource, so there is never a partly filled binding.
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

public final class AlbumFileBottomLayout2newBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownBtnLay;

  @NonNull
  public final LinearLayout fileDownBtnLayTxt;

  @NonNull
  public final TextView fileDownBtnTex;

  @NonNull
  public final ImageView fileFaveBtnImg;

  @NonNull
  public final LinearLayout fileFaveBtnLay;

  @NonNull
  public final TextView fileFaveBtnText;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final ImageView fileShareImg;

  @NonNull
  public final TextView fileShareText;

  @NonNull
  public final ImageView ivFileDeleteIcon;

  @NonNull
  public final ImageView ivFileDownIcon;

  @NonNull
  public final ImageView ivFileMove;

  @NonNull
  public final LinearLayout llFileMove;

  /**
   * Same object as rootView: the root LinearLayout carries this ID and is assigned by cast in
   * bind, not found by lookup.
   */
  @NonNull
  public final LinearLayout rootDeteleBtnLay;

  @NonNull
  public final TextView tvDeleteTxt;

  @NonNull
  public final TextView tvFileDownBtnTxt;

  @NonNull
  public final TextView tvFileMove;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * parameter order here must match the argument order bind passes.
   */
  private AlbumFileBottomLayout2newBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownBtnLay,
      @NonNull LinearLayout fileDownBtnLayTxt, @NonNull TextView fileDownBtnTex,
      @NonNull ImageView fileFaveBtnImg, @NonNull LinearLayout fileFaveBtnLay,
      @NonNull TextView fileFaveBtnText, @NonNull LinearLayout fileFilterBtnLay,
      @NonNull LinearLayout fileShareBtnLay, @NonNull ImageView fileShareImg,
      @NonNull TextView fileShareText, @NonNull ImageView ivFileDeleteIcon,
      @NonNull ImageView ivFileDownIcon, @NonNull ImageView ivFileMove,
      @NonNull LinearLayout llFileMove, @NonNull LinearLayout rootDeteleBtnLay,
      @NonNull TextView tvDeleteTxt, @NonNull TextView tvFileDownBtnTxt,
      @NonNull TextView tvFileMove) {
    this.rootView = rootView;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownBtnLay = fileDownBtnLay;
    this.fileDownBtnLayTxt = fileDownBtnLayTxt;
    this.fileDownBtnTex = fileDownBtnTex;
    this.fileFaveBtnImg = fileFaveBtnImg;
    this.fileFaveBtnLay = fileFaveBtnLay;
    this.fileFaveBtnText = fileFaveBtnText;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileShareImg = fileShareImg;
    this.fileShareText = fileShareText;
    this.ivFileDeleteIcon = ivFileDeleteIcon;
    this.ivFileDownIcon = ivFileDownIcon;
    this.ivFileMove = ivFileMove;
    this.llFileMove = llFileMove;
    this.rootDeteleBtnLay = rootDeteleBtnLay;
    this.tvDeleteTxt = tvDeleteTxt;
    this.tvFileDownBtnTxt = tvFileDownBtnTxt;
    this.tvFileMove = tvFileMove;
  }

  /**
   * Returns the LinearLayout that inflate created or that the caller passed to bind, the same
   * object as rootDeteleBtnLay.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root's layout params come from no
   * container.
   */
  @NonNull
  public static AlbumFileBottomLayout2newBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFileBottomLayout2newBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_file_bottom_layout_2new, parent, false);
    // When true, addView is called on parent, so parent must be non-null; the child is added
    // before bind checks it, and it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFileBottomLayout2newBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null lookup breaks out of missingId with id still set to that view's ID.
      id = R.id.file_delete_btn_lay;
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_down_btn_lay;
      LinearLayout fileDownBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownBtnLay == null) {
        break missingId;
      }

      id = R.id.file_down_btn_lay_txt;
      LinearLayout fileDownBtnLayTxt = ViewBindings.findChildViewById(rootView, id);
      if (fileDownBtnLayTxt == null) {
        break missingId;
      }

      id = R.id.file_down_btn_tex;
      TextView fileDownBtnTex = ViewBindings.findChildViewById(rootView, id);
      if (fileDownBtnTex == null) {
        break missingId;
      }

      id = R.id.file_fave_btn_img;
      ImageView fileFaveBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (fileFaveBtnImg == null) {
        break missingId;
      }

      id = R.id.file_fave_btn_lay;
      LinearLayout fileFaveBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFaveBtnLay == null) {
        break missingId;
      }

      id = R.id.file_fave_btn_text;
      TextView fileFaveBtnText = ViewBindings.findChildViewById(rootView, id);
      if (fileFaveBtnText == null) {
        break missingId;
      }

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_share_img;
      ImageView fileShareImg = ViewBindings.findChildViewById(rootView, id);
      if (fileShareImg == null) {
        break missingId;
      }

      id = R.id.file_share_text;
      TextView fileShareText = ViewBindings.findChildViewById(rootView, id);
      if (fileShareText == null) {
        break missingId;
      }

      id = R.id.iv_file_delete_icon;
      ImageView ivFileDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDeleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_down_icon;
      ImageView ivFileDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDownIcon == null) {
        break missingId;
      }

      id = R.id.iv_file_move;
      ImageView ivFileMove = ViewBindings.findChildViewById(rootView, id);
      if (ivFileMove == null) {
        break missingId;
      }

      id = R.id.ll_file_move;
      LinearLayout llFileMove = ViewBindings.findChildViewById(rootView, id);
      if (llFileMove == null) {
        break missingId;
      }

      // The root is cast here, between lookups, rather than searched for: findChildViewById looks
      // only among descendants of rootView, so it could never return the root.
      LinearLayout rootDeteleBtnLay = (LinearLayout) rootView;

      // Lookups resume after the cast; a missing tv_delete_txt still aborts the bind even though
      // rootDeteleBtnLay is already assigned, because the binding is built only at the return.
      id = R.id.tv_delete_txt;
      TextView tvDeleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTxt == null) {
        break missingId;
      }

      id = R.id.tv_file_down_btn_txt;
      TextView tvFileDownBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDownBtnTxt == null) {
        break missingId;
      }

      id = R.id.tv_file_move;
      TextView tvFileMove = ViewBindings.findChildViewById(rootView, id);
      if (tvFileMove == null) {
        break missingId;
      }

      // All eighteen lookups passed; rootView is cast again for the rootView field, giving the
      // same object as rootDeteleBtnLay.
      return new AlbumFileBottomLayout2newBinding((LinearLayout) rootView, fileDeleteBtnLay,
          fileDownBtnLay, fileDownBtnLayTxt, fileDownBtnTex, fileFaveBtnImg, fileFaveBtnLay,
          fileFaveBtnText, fileFilterBtnLay, fileShareBtnLay, fileShareImg, fileShareText,
          ivFileDeleteIcon, ivFileDownIcon, ivFileMove, llFileMove, rootDeteleBtnLay, tvDeleteTxt,
          tvFileDownBtnTxt, tvFileMove);
    }
    // If file_share_img is absent, the nine lookups before it succeed, id is R.id.file_share_img
    // at the break, and the NPE message ends in id/file_share_img; later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
