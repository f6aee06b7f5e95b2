/*
 * Binds the panorama share-type dialog layout, whose root must be a LinearLayout, to typed fields
 * so callers reach its eight child views without repeated lookups. Callers either use an inflate
 * overload, and both end in bind, or call bind on a view they already inflated. bind resolves
 * every child by id in a fixed order and either returns a fully filled binding or throws, so an
 * instance never holds a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * Every field is final and set once by the private constructor, so the binding keeps the views
 * found at bind time and never queries the hierarchy again.
 */
@SuppressWarnings("unused")
public final class DialogPanoramaShareTypeBinding implements ViewBinding {
  /**
   * The inflated layout root; it is private and callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @SuppressWarnings("unused")
  @NonNull
  public final FrameLayout flPanoramaShare360Preview;

  @SuppressWarnings("unused")
  @NonNull
  public final FrameLayout flPanoramaShareNormalPreview;

  @SuppressWarnings("unused")
  @NonNull
  public final RoundImageView ivPanoramaShare360Cover;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView ivPanoramaShareClose;

  @SuppressWarnings("unused")
  @NonNull
  public final RoundImageView ivPanoramaShareNormalCover;

  @SuppressWarnings("unused")
  @NonNull
  public final LinearLayout llPanoramaShare360;

  @SuppressWarnings("unused")
  @NonNull
  public final LinearLayout llPanoramaShareNormal;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView tvPanoramaShareConfirm;

  /**
   * Private so the only way to build an instance is bind, which has already found every argument
   * before calling it.
   */
  private DialogPanoramaShareTypeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPanoramaShare360Preview,
      @NonNull FrameLayout flPanoramaShareNormalPreview,
      @NonNull RoundImageView ivPanoramaShare360Cover, @NonNull ImageView ivPanoramaShareClose,
      @NonNull RoundImageView ivPanoramaShareNormalCover,
      @NonNull LinearLayout llPanoramaShare360, @NonNull LinearLayout llPanoramaShareNormal,
      @NonNull TextView tvPanoramaShareConfirm) {
    this.rootView = rootView;
    this.flPanoramaShare360Preview = flPanoramaShare360Preview;
    this.flPanoramaShareNormalPreview = flPanoramaShareNormalPreview;
    this.ivPanoramaShare360Cover = ivPanoramaShare360Cover;
    this.ivPanoramaShareClose = ivPanoramaShareClose;
    this.ivPanoramaShareNormalCover = ivPanoramaShareNormalCover;
    this.llPanoramaShare360 = llPanoramaShare360;
    this.llPanoramaShareNormal = llPanoramaShareNormal;
    this.tvPanoramaShareConfirm = tvPanoramaShareConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPanoramaShareTypeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and only a full set of
    // lookups reaches the return inside it. Lookups run in declaration order, so if both the 360
    // preview frame and the close icon are absent, only the 360 preview id is reported.
    missingId: {
      id = R.id.fl_panorama_share_360_preview;
      // If a view with this id exists but is not a FrameLayout, the cast throws ClassCastException
      // instead of the missing-view error.
      FrameLayout flPanoramaShare360Preview =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPanoramaShare360Preview == null) {
        break missingId;
      }

      id = R.id.fl_panorama_share_normal_preview;
      FrameLayout flPanoramaShareNormalPreview =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPanoramaShareNormalPreview == null) {
        break missingId;
      }

      id = R.id.iv_panorama_share_360_cover;
      RoundImageView ivPanoramaShare360Cover =
          (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPanoramaShare360Cover == null) {
        break missingId;
      }

      id = R.id.iv_panorama_share_close;
      ImageView ivPanoramaShareClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPanoramaShareClose == null) {
        break missingId;
      }

      id = R.id.iv_panorama_share_normal_cover;
      RoundImageView ivPanoramaShareNormalCover =
          (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPanoramaShareNormalCover == null) {
        break missingId;
      }

      id = R.id.ll_panorama_share_360;
      LinearLayout llPanoramaShare360 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPanoramaShare360 == null) {
        break missingId;
      }

      id = R.id.ll_panorama_share_normal;
      LinearLayout llPanoramaShareNormal =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPanoramaShareNormal == null) {
        break missingId;
      }

      id = R.id.tv_panorama_share_confirm;
      TextView tvPanoramaShareConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPanoramaShareConfirm == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all eight children were found, and throws
      // ClassCastException if the bound view is another type.
      return new DialogPanoramaShareTypeBinding((LinearLayout) rootView, flPanoramaShare360Preview,
          flPanoramaShareNormalPreview, ivPanoramaShare360Cover, ivPanoramaShareClose,
          ivPanoramaShareNormalCover, llPanoramaShare360, llPanoramaShareNormal,
          tvPanoramaShareConfirm);
    }
    // id still holds the lookup that failed, so its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPanoramaShareTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPanoramaShareTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by the addView below, not by the inflater.
    View root = inflater.inflate(R.layout.dialog_panorama_share_type, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly;
    // attaching happens before bind, so a bind failure throws with the view already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
