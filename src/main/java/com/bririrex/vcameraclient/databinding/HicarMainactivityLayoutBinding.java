/*
 * Wraps the views of the hicar_mainactivity_layout resource in typed final fields, so callers
 * reach each child without calling findViewById themselves. Either inflate overload builds the
 * view tree and then hands its root to bind. bind looks up 30 required children by id, one after
 * another, and passes them with the root to the private constructor. The first id that cannot be
 * found stops the lookups and throws a NullPointerException naming that resource. After
 * construction no field changes, and every field refers to a view inside the same tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class HicarMainactivityLayoutBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is the same object that the public root field
   * holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView albumImg;

  @NonNull
  public final RelativeLayout connectLayout;

  @NonNull
  public final RelativeLayout gaideAllLayout;

  @NonNull
  public final TextView gaideButton;

  @NonNull
  public final LinearLayout gaideLayout;

  @NonNull
  public final ImageView gaideMoveImg;

  @NonNull
  public final LinearLayout gaideMoveLayout;

  @NonNull
  public final TextView gaideMoveText;

  @NonNull
  public final ImageView gaideOneImg;

  @NonNull
  public final LinearLayout gaideOneLayout;

  @NonNull
  public final TextView gaideOneText;

  @NonNull
  public final ImageView gaideTwoImg;

  @NonNull
  public final LinearLayout gaideTwoLayout;

  @NonNull
  public final TextView gaideTwoText;

  @NonNull
  public final LinearLayout menunLayout;

  @NonNull
  public final RelativeLayout moveViewArea;

  @NonNull
  public final ImageView moveViewImg;

  @NonNull
  public final RelativeLayout moveViewLayout;

  @NonNull
  public final TextView moveViewText;

  @NonNull
  public final ImageView osdCover;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final ImageView previewUnconnectImg;

  /**
   * This field is not found by id: bind fills it with the root view itself, so it always equals
   * rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView settingImg;

  @NonNull
  public final ImageView snapshotBtn;

  @NonNull
  public final LinearLayout surfaceParentLayout;

  /**
   * Declared as a TextureView, so the view stored under surface_view must be a TextureView or a
   * subclass of it.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final Button tryConnect;

  @NonNull
  public final ImageView videoRecordImg;

  @NonNull
  public final TextView videoRecordText;

  @NonNull
  public final RelativeLayout videoRecourdLayout;

  /**
   * The constructor is private, so bind is the only way in, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private HicarMainactivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView albumImg, @NonNull RelativeLayout connectLayout,
      @NonNull RelativeLayout gaideAllLayout, @NonNull TextView gaideButton,
      @NonNull LinearLayout gaideLayout, @NonNull ImageView gaideMoveImg,
      @NonNull LinearLayout gaideMoveLayout, @NonNull TextView gaideMoveText,
      @NonNull ImageView gaideOneImg, @NonNull LinearLayout gaideOneLayout,
      @NonNull TextView gaideOneText, @NonNull ImageView gaideTwoImg,
      @NonNull LinearLayout gaideTwoLayout, @NonNull TextView gaideTwoText,
      @NonNull LinearLayout menunLayout, @NonNull RelativeLayout moveViewArea,
      @NonNull ImageView moveViewImg, @NonNull RelativeLayout moveViewLayout,
      @NonNull TextView moveViewText, @NonNull ImageView osdCover,
      @NonNull RelativeLayout previewLayout, @NonNull ImageView previewUnconnectImg,
      @NonNull RelativeLayout root, @NonNull ImageView settingImg, @NonNull ImageView snapshotBtn,
      @NonNull LinearLayout surfaceParentLayout, @NonNull TextureView surfaceView,
      @NonNull Button tryConnect, @NonNull ImageView videoRecordImg,
      @NonNull TextView videoRecordText, @NonNull RelativeLayout videoRecourdLayout) {
    this.rootView = rootView;
    this.albumImg = albumImg;
    this.connectLayout = connectLayout;
    this.gaideAllLayout = gaideAllLayout;
    this.gaideButton = gaideButton;
    this.gaideLayout = gaideLayout;
    this.gaideMoveImg = gaideMoveImg;
    this.gaideMoveLayout = gaideMoveLayout;
    this.gaideMoveText = gaideMoveText;
    this.gaideOneImg = gaideOneImg;
    this.gaideOneLayout = gaideOneLayout;
    this.gaideOneText = gaideOneText;
    this.gaideTwoImg = gaideTwoImg;
    this.gaideTwoLayout = gaideTwoLayout;
    this.gaideTwoText = gaideTwoText;
    this.menunLayout = menunLayout;
    this.moveViewArea = moveViewArea;
    this.moveViewImg = moveViewImg;
    this.moveViewLayout = moveViewLayout;
    this.moveViewText = moveViewText;
    this.osdCover = osdCover;
    this.previewLayout = previewLayout;
    this.previewUnconnectImg = previewUnconnectImg;
    this.root = root;
    this.settingImg = settingImg;
    this.snapshotBtn = snapshotBtn;
    this.surfaceParentLayout = surfaceParentLayout;
    this.surfaceView = surfaceView;
    this.tryConnect = tryConnect;
    this.videoRecordImg = videoRecordImg;
    this.videoRecordText = videoRecordText;
    this.videoRecourdLayout = videoRecourdLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received, which bind has already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static HicarMainactivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root
    // carries none until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarMainactivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so it returns the layout's own root
    // rather than the parent, and bind searches the right tree.
    View root = inflater.inflate(R.layout.hicar_mainactivity_layout, parent, false);
    if (attachToParent) {
      // The attach happens by hand after inflation, so passing attachToParent true with a null
      // parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarMainactivityLayoutBinding bind(@NonNull View rootView) {
    // Each step stores the id it is about to look up, so after a break the error below names the
    // exact view that failed.
    int id;
    // A labeled block: any break jumps straight to the error code after it, and only a full pass
    // reaches the return inside.
    missingId: {
      id = R.id.album_img;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // is assigned to the declared type, so a view of another class under this id throws
      // ClassCastException instead of the missing-id error.
      ImageView albumImg = ViewBindings.findChildViewById(rootView, id);
      if (albumImg == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.gaide_all_layout;
      RelativeLayout gaideAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (gaideAllLayout == null) {
        break missingId;
      }

      id = R.id.gaide_button;
      TextView gaideButton = ViewBindings.findChildViewById(rootView, id);
      if (gaideButton == null) {
        break missingId;
      }

      id = R.id.gaide_layout;
      LinearLayout gaideLayout = ViewBindings.findChildViewById(rootView, id);
      if (gaideLayout == null) {
        break missingId;
      }

      id = R.id.gaide_move_img;
      ImageView gaideMoveImg = ViewBindings.findChildViewById(rootView, id);
      if (gaideMoveImg == null) {
        break missingId;
      }

      id = R.id.gaide_move_layout;
      LinearLayout gaideMoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (gaideMoveLayout == null) {
        break missingId;
      }

      id = R.id.gaide_move_text;
      TextView gaideMoveText = ViewBindings.findChildViewById(rootView, id);
      if (gaideMoveText == null) {
        break missingId;
      }

      id = R.id.gaide_one_img;
      ImageView gaideOneImg = ViewBindings.findChildViewById(rootView, id);
      if (gaideOneImg == null) {
        break missingId;
      }

      id = R.id.gaide_one_layout;
      LinearLayout gaideOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (gaideOneLayout == null) {
        break missingId;
      }

      id = R.id.gaide_one_text;
      TextView gaideOneText = ViewBindings.findChildViewById(rootView, id);
      if (gaideOneText == null) {
        break missingId;
      }

      id = R.id.gaide_two_img;
      ImageView gaideTwoImg = ViewBindings.findChildViewById(rootView, id);
      if (gaideTwoImg == null) {
        break missingId;
      }

      id = R.id.gaide_two_layout;
      LinearLayout gaideTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (gaideTwoLayout == null) {
        break missingId;
      }

      id = R.id.gaide_two_text;
      TextView gaideTwoText = ViewBindings.findChildViewById(rootView, id);
      if (gaideTwoText == null) {
        break missingId;
      }

      id = R.id.menun_layout;
      LinearLayout menunLayout = ViewBindings.findChildViewById(rootView, id);
      if (menunLayout == null) {
        break missingId;
      }

      id = R.id.move_view_area;
      RelativeLayout moveViewArea = ViewBindings.findChildViewById(rootView, id);
      if (moveViewArea == null) {
        break missingId;
      }

      id = R.id.move_view_img;
      ImageView moveViewImg = ViewBindings.findChildViewById(rootView, id);
      if (moveViewImg == null) {
        break missingId;
      }

      id = R.id.move_view_layout;
      RelativeLayout moveViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveViewLayout == null) {
        break missingId;
      }

      id = R.id.move_view_text;
      TextView moveViewText = ViewBindings.findChildViewById(rootView, id);
      if (moveViewText == null) {
        break missingId;
      }

      id = R.id.osd_cover;
      ImageView osdCover = ViewBindings.findChildViewById(rootView, id);
      if (osdCover == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.preview_unconnect_img;
      ImageView previewUnconnectImg = ViewBindings.findChildViewById(rootView, id);
      if (previewUnconnectImg == null) {
        break missingId;
      }

      // The root is taken from the argument, not searched for. If rootView is not a
      // RelativeLayout, the cast throws ClassCastException here, after the earlier lookups have
      // already succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.setting_img;
      ImageView settingImg = ViewBindings.findChildViewById(rootView, id);
      if (settingImg == null) {
        break missingId;
      }

      id = R.id.snapshot_btn;
      ImageView snapshotBtn = ViewBindings.findChildViewById(rootView, id);
      if (snapshotBtn == null) {
        break missingId;
      }

      id = R.id.surface_parent_layout;
      LinearLayout surfaceParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceParentLayout == null) {
        break missingId;
      }

      id = R.id.surface_view;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.try_connect;
      Button tryConnect = ViewBindings.findChildViewById(rootView, id);
      if (tryConnect == null) {
        break missingId;
      }

      id = R.id.video_record_img;
      ImageView videoRecordImg = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordImg == null) {
        break missingId;
      }

      id = R.id.video_record_text;
      TextView videoRecordText = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordText == null) {
        break missingId;
      }

      id = R.id.video_recourd_layout;
      RelativeLayout videoRecourdLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoRecourdLayout == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view. rootView is passed twice, as the private
      // root and as the public root field.
      return new HicarMainactivityLayoutBinding((RelativeLayout) rootView, albumImg,
          connectLayout, gaideAllLayout, gaideButton, gaideLayout, gaideMoveImg, gaideMoveLayout,
          gaideMoveText, gaideOneImg, gaideOneLayout, gaideOneText, gaideTwoImg, gaideTwoLayout,
          gaideTwoText, menunLayout, moveViewArea, moveViewImg, moveViewLayout, moveViewText,
          osdCover, previewLayout, previewUnconnectImg, root, settingImg, snapshotBtn,
          surfaceParentLayout, surfaceView, tryConnect, videoRecordImg, videoRecordText,
          videoRecourdLayout);
    }
    // Runs only after a break, with id still set to the failing lookup. getResourceName returns
    // the package:type/entry form, so a missing album_img gives a name ending in ":id/album_img".
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException, so a caller that wants to recover must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
