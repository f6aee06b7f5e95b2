/*
 * Binds the album layout R.layout.hicar_localbum_acvitity_layout to final typed fields covering
 * its title bars, list area, file text, image and playback views, and control buttons. Either
 * inflate method inflates the layout and passes its root to bind. bind looks up twenty-one
 * children by id in one fixed sequence and builds the instance through the private constructor.
 * The first lookup that returns null stops bind with a NullPointerException naming that id.
 * getRoot and root return the same LinearLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

public final class HicarLocalbumAcvitityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumDetailTitle;

  @NonNull
  public final RelativeLayout albumLayEmpt;

  @NonNull
  public final LinearLayout albumListLayout;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final ImageView btnImg;

  @NonNull
  public final TextView fileDowned;

  @NonNull
  public final TextView fileTitle;

  @NonNull
  public final TextView fileTitle2;

  @NonNull
  public final FrameLayout flAlbumContainer;

  @NonNull
  public final ImageView hicarCarAlbumBtnDelete;

  @NonNull
  public final ImageView hicarCarAlbumBtnDown;

  @NonNull
  public final LinearLayout imageLast;

  @NonNull
  public final LinearLayout imageNext;

  @NonNull
  public final LinearLayout imageSwitchLayout;

  /**
   * Typed as plain View, so bind accepts any class under img_area and callers reach only View
   * methods here.
   */
  @NonNull
  public final View imgArea;

  @NonNull
  public final PhotoView ivImage;

  @NonNull
  public final LinearLayout llCtrlLayout;

  @NonNull
  public final RelativeLayout playFileLayout;

  @NonNull
  public final PlaySurfaceView playSurfaceView;

  /**
   * Same object as rootView, because bind passes the cast rootView for both constructor arguments.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Also typed as plain View; any view under selete_mode_click satisfies bind.
   */
  @NonNull
  public final View seleteModeClick;

  private HicarLocalbumAcvitityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumDetailTitle, @NonNull RelativeLayout albumLayEmpt,
      @NonNull LinearLayout albumListLayout, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull ImageView btnImg, @NonNull TextView fileDowned,
      @NonNull TextView fileTitle, @NonNull TextView fileTitle2,
      @NonNull FrameLayout flAlbumContainer, @NonNull ImageView hicarCarAlbumBtnDelete,
      @NonNull ImageView hicarCarAlbumBtnDown, @NonNull LinearLayout imageLast,
      @NonNull LinearLayout imageNext, @NonNull LinearLayout imageSwitchLayout,
      @NonNull View imgArea, @NonNull PhotoView ivImage, @NonNull LinearLayout llCtrlLayout,
      @NonNull RelativeLayout playFileLayout, @NonNull PlaySurfaceView playSurfaceView,
      @NonNull LinearLayout root, @NonNull View seleteModeClick) {
    // Only bind calls this, and only after all twenty-one lookups and the root cast have
    // succeeded, so every field is set to a non-null view.
    this.rootView = rootView;
    this.albumDetailTitle = albumDetailTitle;
    this.albumLayEmpt = albumLayEmpt;
    this.albumListLayout = albumListLayout;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnImg = btnImg;
    this.fileDowned = fileDowned;
    this.fileTitle = fileTitle;
    this.fileTitle2 = fileTitle2;
    this.flAlbumContainer = flAlbumContainer;
    this.hicarCarAlbumBtnDelete = hicarCarAlbumBtnDelete;
    this.hicarCarAlbumBtnDown = hicarCarAlbumBtnDown;
    this.imageLast = imageLast;
    this.imageNext = imageNext;
    this.imageSwitchLayout = imageSwitchLayout;
    this.imgArea = imgArea;
    this.ivImage = ivImage;
    this.llCtrlLayout = llCtrlLayout;
    this.playFileLayout = playFileLayout;
    this.playSurfaceView = playSurfaceView;
    this.root = root;
    this.seleteModeClick = seleteModeClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarLocalbumAcvitityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root has no parent-derived
    // layout params and is not in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarLocalbumAcvitityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. parent only provides layout params, so the return value is the
    // layout root and not parent.
    View root = inflater.inflate(R.layout.hicar_localbum_acvitity_layout, parent, false);
    // Attaching is done by hand. parent must then be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarLocalbumAcvitityLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups run in the order below, and each null breaks out with id still holding that lookup's
    // id. For example, if the first nine views are found but fl_album_container is missing, that
    // container id is reported, and no later view is checked.
    missingId: {
      id = R.id.album_detail_title;
      RelativeLayout albumDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailTitle == null) {
        break missingId;
      }

      id = R.id.album_lay_empt;
      RelativeLayout albumLayEmpt = ViewBindings.findChildViewById(rootView, id);
      if (albumLayEmpt == null) {
        break missingId;
      }

      id = R.id.album_list_layout;
      LinearLayout albumListLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumListLayout == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_img;
      ImageView btnImg = ViewBindings.findChildViewById(rootView, id);
      if (btnImg == null) {
        break missingId;
      }

      id = R.id.file_downed;
      TextView fileDowned = ViewBindings.findChildViewById(rootView, id);
      if (fileDowned == null) {
        break missingId;
      }

      id = R.id.file_title;
      TextView fileTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileTitle == null) {
        break missingId;
      }

      id = R.id.file_title2;
      TextView fileTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (fileTitle2 == null) {
        break missingId;
      }

      id = R.id.fl_album_container;
      FrameLayout flAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAlbumContainer == null) {
        break missingId;
      }

      id = R.id.hicar_car_album_btn_delete;
      ImageView hicarCarAlbumBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (hicarCarAlbumBtnDelete == null) {
        break missingId;
      }

      id = R.id.hicar_car_album_btn_down;
      ImageView hicarCarAlbumBtnDown = ViewBindings.findChildViewById(rootView, id);
      if (hicarCarAlbumBtnDown == null) {
        break missingId;
      }

      id = R.id.image_last;
      LinearLayout imageLast = ViewBindings.findChildViewById(rootView, id);
      if (imageLast == null) {
        break missingId;
      }

      id = R.id.image_next;
      LinearLayout imageNext = ViewBindings.findChildViewById(rootView, id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.image_switch_layout;
      LinearLayout imageSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitchLayout == null) {
        break missingId;
      }

      id = R.id.img_area;
      View imgArea = ViewBindings.findChildViewById(rootView, id);
      if (imgArea == null) {
        break missingId;
      }

      id = R.id.iv_image;
      // The PhotoView and PlaySurfaceView lookups cast their results, so a layout that declares an
      // incompatible class under iv_image or play_surface_view throws ClassCastException instead
      // of returning null.
      PhotoView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_ctrl_layout;
      LinearLayout llCtrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCtrlLayout == null) {
        break missingId;
      }

      id = R.id.play_file_layout;
      RelativeLayout playFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (playFileLayout == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlaySurfaceView playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      // This cast runs before the selete_mode_click lookup. A root that is not a LinearLayout
      // throws ClassCastException before that last child is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.selete_mode_click;
      View seleteModeClick = ViewBindings.findChildViewById(rootView, id);
      if (seleteModeClick == null) {
        break missingId;
      }

      // rootView appears both as the first argument and, through root, near the end, so getRoot
      // and the root field stay the same object.
      return new HicarLocalbumAcvitityLayoutBinding((LinearLayout) rootView, albumDetailTitle,
          albumLayEmpt, albumListLayout, btnCancel, btnDelete, btnImg, fileDowned, fileTitle,
          fileTitle2, flAlbumContainer, hicarCarAlbumBtnDelete, hicarCarAlbumBtnDown, imageLast,
          imageNext, imageSwitchLayout, imgArea, ivImage, llCtrlLayout, playFileLayout,
          playSurfaceView, root, seleteModeClick);
    }
    // Reached only by a break, with id set to the failed lookup. getResourceName yields the
    // package:type/entry form, for example ending in id/fl_album_container for the missing
    // container above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
