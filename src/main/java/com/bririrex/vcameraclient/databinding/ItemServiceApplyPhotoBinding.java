/*
 * Binds the service-apply photo tile: a ConstraintLayout holding a hint text, a delete icon and a
 * RoundImageView for the photo. inflate builds the tree from the layout resource and calls bind.
 * bind resolves the three children in order and either returns a binding holding all of them or
 * throws naming the first one absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemServiceApplyPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTip;

  @NonNull
  public final ImageView delImg;

  /**
   * The field is typed as RoundImageView, so the view with this id must be that class or a
   * subclass for the generic lookup result to fit on assignment.
   */
  @NonNull
  public final RoundImageView photoImg;

  private ItemServiceApplyPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTip, @NonNull ImageView delImg, @NonNull RoundImageView photoImg) {
    this.rootView = rootView;
    this.addTip = addTip;
    this.delImg = delImg;
    this.photoImg = photoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceApplyPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceApplyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; a true attachToParent then adds the
    // root and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_service_apply_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceApplyPhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order add tip, delete icon, photo. For example, if the tip exists but
    // both images are missing, the message names the delete icon id.
    missingId: {
      id = R.id.add_tip;
      TextView addTip = ViewBindings.findChildViewById(rootView, id);
      if (addTip == null) {
        break missingId;
      }

      id = R.id.delImg;
      ImageView delImg = ViewBindings.findChildViewById(rootView, id);
      if (delImg == null) {
        break missingId;
      }

      id = R.id.photoImg;
      RoundImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      // This needs a ConstraintLayout as the layout root, or the cast throws.
      return new ItemServiceApplyPhotoBinding((ConstraintLayout) rootView, addTip, delImg,
          photoImg);
    }
    // Only the break paths arrive here, with id left at the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
