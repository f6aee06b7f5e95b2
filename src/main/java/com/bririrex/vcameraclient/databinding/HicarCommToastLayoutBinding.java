/*
 * Binds the hicar_comm_toast_layout layout: a RelativeLayout root with alamImage, alamText and the
 * toastContent LinearLayout. Callers get an instance from inflate or bind. bind finds the three
 * children in the order alam_image, alam_text, toast_content. It builds the instance only when all
 * three are present; otherwise it throws a NullPointerException naming the first one not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * hicar中 toast提示框
 *
 */
public final class HicarCommToastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alamImage;

  @NonNull
  public final TextView alamText;

  @NonNull
  public final LinearLayout toastContent;

  private HicarCommToastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alamImage, @NonNull TextView alamText,
      @NonNull LinearLayout toastContent) {
    this.rootView = rootView;
    this.alamImage = alamImage;
    this.alamText = alamText;
    this.toastContent = toastContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarCommToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must place getRoot() in a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarCommToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hicar_comm_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarCommToastLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // If alam_image is missing, no further lookups run and the error names alam_image.
      id = R.id.alam_image;
      ImageView alamImage = ViewBindings.findChildViewById(rootView, id);
      if (alamImage == null) {
        break missingId;
      }

      id = R.id.alam_text;
      TextView alamText = ViewBindings.findChildViewById(rootView, id);
      if (alamText == null) {
        break missingId;
      }

      id = R.id.toast_content;
      LinearLayout toastContent = ViewBindings.findChildViewById(rootView, id);
      if (toastContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied view is not a RelativeLayout, before
      // any instance is made.
      return new HicarCommToastLayoutBinding((RelativeLayout) rootView, alamImage, alamText,
          toastContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
