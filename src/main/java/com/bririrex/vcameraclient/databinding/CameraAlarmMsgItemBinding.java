/*
 * Binds the views of the camera_alarm_msg_item layout to typed final fields: a RelativeLayout root
 * holding four TextViews and one VNetworkImageView. Callers get an instance from inflate, which
 * builds the tree and passes it to bind, or they call bind on a tree inflated elsewhere. The
 * private constructor is reached only from bind. bind either finds every required view or throws,
 * so a returned binding never holds a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class CameraAlarmMsgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView msgLocationTv;

  @NonNull
  public final VNetworkImageView msgThumbImgIv;

  @NonNull
  public final TextView msgTimeTv;

  @NonNull
  public final TextView msgTipTv;

  @NonNull
  public final TextView msgTitle;

  private CameraAlarmMsgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView msgLocationTv, @NonNull VNetworkImageView msgThumbImgIv,
      @NonNull TextView msgTimeTv, @NonNull TextView msgTipTv, @NonNull TextView msgTitle) {
    this.rootView = rootView;
    this.msgLocationTv = msgLocationTv;
    this.msgThumbImgIv = msgThumbImgIv;
    this.msgTimeTv = msgTimeTv;
    this.msgTipTv = msgTipTv;
    this.msgTitle = msgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAlarmMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root takes no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAlarmMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // the view bind must search. A given parent still supplies layout params. If attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.camera_alarm_msg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAlarmMsgItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, and the first null result breaks out of this block to
    // the throw below. Only the first missing view, in field order, is reported.
    missingId: {
      id = R.id.msg_location_tv;
      TextView msgLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (msgLocationTv == null) {
        break missingId;
      }

      id = R.id.msg_thumb_img_iv;
      VNetworkImageView msgThumbImgIv = ViewBindings.findChildViewById(rootView, id);
      if (msgThumbImgIv == null) {
        break missingId;
      }

      id = R.id.msg_time_tv;
      TextView msgTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeTv == null) {
        break missingId;
      }

      id = R.id.msg_tip_tv;
      TextView msgTipTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTipTv == null) {
        break missingId;
      }

      id = R.id.msg_title;
      TextView msgTitle = ViewBindings.findChildViewById(rootView, id);
      if (msgTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new CameraAlarmMsgItemBinding((RelativeLayout) rootView, msgLocationTv, msgThumbImgIv,
          msgTimeTv, msgTipTv, msgTitle);
    }
    // getResourceName gives the name in package:type/entry form, for example ending in
    // id/msg_time_tv when the time text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
