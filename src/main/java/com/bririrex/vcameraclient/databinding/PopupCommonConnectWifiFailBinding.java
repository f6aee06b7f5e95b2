/*
 * Gives typed access to the eight required children of the popup_common_connect_wifi_fail layout:
 * several text views, a title and three rounded text views, two of them buttons. inflate creates
 * the unattached root, adds it to a parent only when asked, and passes it to bind. bind resolves
 * each child by id in a fixed order and builds the binding only when all eight are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupCommonConnectWifiFailBinding implements ViewBinding {
  /**
   * Concrete root type kept so getRoot can return a RoundConstraintLayout to callers.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCopyedTips;

  @NonNull
  public final TextView tvDefaultPasswordTips;

  @NonNull
  public final TextView tvDeviceConnectHelp;

  @NonNull
  public final RoundTextView tvNeg;

  @NonNull
  public final RoundTextView tvPos;

  /**
   * Declared RoundTextView rather than TextView, so the view with id tv_sub_content must be of
   * that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundTextView tvSubContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after it has checked every child for null.
   */
  private PopupCommonConnectWifiFailBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvCopyedTips,
      @NonNull TextView tvDefaultPasswordTips, @NonNull TextView tvDeviceConnectHelp,
      @NonNull RoundTextView tvNeg, @NonNull RoundTextView tvPos,
      @NonNull RoundTextView tvSubContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCopyedTips = tvCopyedTips;
    this.tvDefaultPasswordTips = tvDefaultPasswordTips;
    this.tvDeviceConnectHelp = tvDeviceConnectHelp;
    this.tvNeg = tvNeg;
    this.tvPos = tvPos;
    this.tvSubContent = tvSubContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonConnectWifiFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonConnectWifiFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which is what bind searches and casts.
    View root = inflater.inflate(R.layout.popup_common_connect_wifi_fail, parent, false);
    // With attachToParent true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonConnectWifiFailBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, break out with its id for the error.
    int id;
    // Each of the eight steps sets id before its lookup, so a break leaves the missing child's id
    // behind; if tv_copyed_tips and tv_title were both absent, tv_copyed_tips would be reported
    // because it is checked first.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_copyed_tips;
      TextView tvCopyedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyedTips == null) {
        break missingId;
      }

      id = R.id.tv_default_password_tips;
      TextView tvDefaultPasswordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultPasswordTips == null) {
        break missingId;
      }

      id = R.id.tv_device_connect_help;
      TextView tvDeviceConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectHelp == null) {
        break missingId;
      }

      id = R.id.tv_neg;
      RoundTextView tvNeg = ViewBindings.findChildViewById(rootView, id);
      if (tvNeg == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      RoundTextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      id = R.id.tv_sub_content;
      RoundTextView tvSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all eight lookups succeed; the root cast throws ClassCastException when the
      // layout root is not a RoundConstraintLayout.
      return new PopupCommonConnectWifiFailBinding((RoundConstraintLayout) rootView, tvContent,
          tvCopyedTips, tvDefaultPasswordTips, tvDeviceConnectHelp, tvNeg, tvPos, tvSubContent,
          tvTitle);
    }
    // Resolves the failing id to its package:type/name string so the exception names the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
