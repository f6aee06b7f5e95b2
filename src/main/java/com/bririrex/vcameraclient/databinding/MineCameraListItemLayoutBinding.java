/*
 * Holds the views of one mine_camera_list_item_layout row: a status image, several text views and
 * three LinearLayout groups under a LinearLayout root. A caller either inflates a row with an
 * inflate overload or binds an existing row view with bind. In both cases bind looks up all eleven
 * child IDs and fills the final fields once, so later access to the fields needs no further
 * lookups.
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

public final class MineCameraListItemLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns the LinearLayout passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraItemLastText;

  @NonNull
  public final TextView cameraItemLastTime;

  @NonNull
  public final TextView cameraName;

  @NonNull
  public final LinearLayout cameraNameLayout;

  @NonNull
  public final ImageView cameraOnlineStatusImg;

  @NonNull
  public final TextView cameraRealName;

  @NonNull
  public final LinearLayout cameraRealNameLayout;

  @NonNull
  public final TextView cameraRealVersion;

  @NonNull
  public final LinearLayout cameraSnLayout;

  @NonNull
  public final TextView cameraSnNumber;

  @NonNull
  public final TextView cameraVersion;

  /**
   * Takes the root plus the eleven views in field order. It does no checks of its own and relies
   * on bind having rejected any null.
   */
  private MineCameraListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraItemLastText, @NonNull TextView cameraItemLastTime,
      @NonNull TextView cameraName, @NonNull LinearLayout cameraNameLayout,
      @NonNull ImageView cameraOnlineStatusImg, @NonNull TextView cameraRealName,
      @NonNull LinearLayout cameraRealNameLayout, @NonNull TextView cameraRealVersion,
      @NonNull LinearLayout cameraSnLayout, @NonNull TextView cameraSnNumber,
      @NonNull TextView cameraVersion) {
    this.rootView = rootView;
    this.cameraItemLastText = cameraItemLastText;
    this.cameraItemLastTime = cameraItemLastTime;
    this.cameraName = cameraName;
    this.cameraNameLayout = cameraNameLayout;
    this.cameraOnlineStatusImg = cameraOnlineStatusImg;
    this.cameraRealName = cameraRealName;
    this.cameraRealNameLayout = cameraRealNameLayout;
    this.cameraRealVersion = cameraRealVersion;
    this.cameraSnLayout = cameraSnLayout;
    this.cameraSnNumber = cameraSnNumber;
    this.cameraVersion = cameraVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCameraListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the inflated root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineCameraListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the attach step is the addView below, which needs parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mine_camera_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineCameraListItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups run in alphabetical order of ID, and each one overwrites id before
    // searching. For example, if camera_item_last_text, camera_item_last_time and camera_name are
    // present but camera_name_layout is missing, the fourth lookup returns null, the break skips
    // the remaining seven, and id is R.id.camera_name_layout.
    missingId: {
      id = R.id.camera_item_last_text;
      TextView cameraItemLastText = ViewBindings.findChildViewById(rootView, id);
      if (cameraItemLastText == null) {
        break missingId;
      }

      id = R.id.camera_item_last_time;
      TextView cameraItemLastTime = ViewBindings.findChildViewById(rootView, id);
      if (cameraItemLastTime == null) {
        break missingId;
      }

      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.camera_name_layout;
      LinearLayout cameraNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraNameLayout == null) {
        break missingId;
      }

      id = R.id.camera_online_status_img;
      ImageView cameraOnlineStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraOnlineStatusImg == null) {
        break missingId;
      }

      id = R.id.camera_real_name;
      TextView cameraRealName = ViewBindings.findChildViewById(rootView, id);
      if (cameraRealName == null) {
        break missingId;
      }

      id = R.id.camera_real_name_layout;
      LinearLayout cameraRealNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraRealNameLayout == null) {
        break missingId;
      }

      id = R.id.camera_real_version;
      TextView cameraRealVersion = ViewBindings.findChildViewById(rootView, id);
      if (cameraRealVersion == null) {
        break missingId;
      }

      id = R.id.camera_sn_layout;
      LinearLayout cameraSnLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraSnLayout == null) {
        break missingId;
      }

      id = R.id.camera_sn_number;
      TextView cameraSnNumber = ViewBindings.findChildViewById(rootView, id);
      if (cameraSnNumber == null) {
        break missingId;
      }

      id = R.id.camera_version;
      TextView cameraVersion = ViewBindings.findChildViewById(rootView, id);
      if (cameraVersion == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast requires the root element
      // to be a LinearLayout.
      return new MineCameraListItemLayoutBinding((LinearLayout) rootView, cameraItemLastText,
          cameraItemLastTime, cameraName, cameraNameLayout, cameraOnlineStatusImg, cameraRealName,
          cameraRealNameLayout, cameraRealVersion, cameraSnLayout, cameraSnNumber, cameraVersion);
    }
    // Only one missing view is reported, even if several are absent, because the block exits at
    // the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
