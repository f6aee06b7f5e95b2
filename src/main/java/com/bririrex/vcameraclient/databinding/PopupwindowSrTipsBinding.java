/*
 * Binds the SR tips popup layout to typed fields; its root LinearLayout also serves as
 * llPopupwindowSrTips. Both inflate overloads end in bind, which requires the single text view and
 * throws if it is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PopupwindowSrTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPopupwindowSrTips;

  @NonNull
  public final TextView tvPopupwindowSrTips;

  private PopupwindowSrTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPopupwindowSrTips, @NonNull TextView tvPopupwindowSrTips) {
    this.rootView = rootView;
    this.llPopupwindowSrTips = llPopupwindowSrTips;
    this.tvPopupwindowSrTips = tvPopupwindowSrTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowSrTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowSrTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps the layout params that parent implies and
    // returns the layout's own root. addView attaches it only when asked, so a true flag with a
    // null parent throws.
    View root = inflater.inflate(R.layout.popupwindow_sr_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowSrTipsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource ID for the error below.
    int id;
    missingId: {
      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException before any lookup.
      LinearLayout llPopupwindowSrTips = (LinearLayout) rootView;

      id = R.id.tv_popupwindow_sr_tips;
      TextView tvPopupwindowSrTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupwindowSrTips == null) {
        break missingId;
      }

      return new PopupwindowSrTipsBinding((LinearLayout) rootView, llPopupwindowSrTips,
          tvPopupwindowSrTips);
    }
    // getResourceName returns the package:type/entry form, so the message ends with
    // :id/tv_popupwindow_sr_tips. An ID absent from the resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
