/*
 * Wraps an inflated push_msg_item layout, whose root is a LinearLayout, and holds direct
 * references to thirty of its descendant views so callers can fill the item without repeating
 * lookups. Both inflate overloads end in bind. bind resolves every id in a fixed order and then
 * either builds the object through the private constructor or throws, naming the first id it could
 * not find. The instance keeps no state beyond these final references.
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

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class PushMsgItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view that bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor. bind throws before
   * construction whenever a lookup fails, so none of these fields is null on a binding it returns.
   */
  @NonNull
  public final TextView alarmLocation;

  @NonNull
  public final VNetworkImageView alarmThumbnailIv;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final LinearLayout msgCameraAlarmLy;

  @NonNull
  public final LinearLayout msgCommonLy;

  @NonNull
  public final EmojiconTextView msgContent;

  @NonNull
  public final ImageView msgGoDetail;

  @NonNull
  public final ImageView msgNewNewsIcon;

  @NonNull
  public final ImageView msgNewsIcon;

  @NonNull
  public final TextView msgPlateText;

  @NonNull
  public final TextView msgReply;

  @NonNull
  public final EmojiconTextView msgReplyText;

  @NonNull
  public final TextView msgReportDate;

  @NonNull
  public final TextView msgReportLocation;

  @NonNull
  public final LinearLayout msgReportLy;

  @NonNull
  public final TextView msgReportReason;

  @NonNull
  public final TextView msgReportStatus;

  @NonNull
  public final TextView msgReportType;

  @NonNull
  public final LinearLayout msgReportValueLayout;

  @NonNull
  public final TextView msgReportValueTv;

  @NonNull
  public final TextView msgTimeDay;

  @NonNull
  public final EmojiconTextView msgTitle;

  @NonNull
  public final LinearLayout msgViolationLy;

  @NonNull
  public final RelativeLayout newsIconLayout;

  @NonNull
  public final ImageView trafficSealImg;

  @NonNull
  public final TextView unreadNum;

  @NonNull
  public final TextView vioFineTv;

  @NonNull
  public final TextView vioLocationTv;

  @NonNull
  public final TextView vioPointTv;

  @NonNull
  public final EmojiconTextView vioTypeTv;

  /**
   * Private, so bind is the only way to build an instance; it stores the arguments as given and
   * does no checks of its own, relying on bind having found each view. Parameter order matches
   * field order, so adding a view means changing the signature, the assignments and the call at
   * the end of bind together.
   */
  private PushMsgItemBinding(@NonNull LinearLayout rootView, @NonNull TextView alarmLocation,
      @NonNull VNetworkImageView alarmThumbnailIv, @NonNull TextView alarmTime,
      @NonNull LinearLayout msgCameraAlarmLy, @NonNull LinearLayout msgCommonLy,
      @NonNull EmojiconTextView msgContent, @NonNull ImageView msgGoDetail,
      @NonNull ImageView msgNewNewsIcon, @NonNull ImageView msgNewsIcon,
      @NonNull TextView msgPlateText, @NonNull TextView msgReply,
      @NonNull EmojiconTextView msgReplyText, @NonNull TextView msgReportDate,
      @NonNull TextView msgReportLocation, @NonNull LinearLayout msgReportLy,
      @NonNull TextView msgReportReason, @NonNull TextView msgReportStatus,
      @NonNull TextView msgReportType, @NonNull LinearLayout msgReportValueLayout,
      @NonNull TextView msgReportValueTv, @NonNull TextView msgTimeDay,
      @NonNull EmojiconTextView msgTitle, @NonNull LinearLayout msgViolationLy,
      @NonNull RelativeLayout newsIconLayout, @NonNull ImageView trafficSealImg,
      @NonNull TextView unreadNum, @NonNull TextView vioFineTv, @NonNull TextView vioLocationTv,
      @NonNull TextView vioPointTv, @NonNull EmojiconTextView vioTypeTv) {
    this.rootView = rootView;
    this.alarmLocation = alarmLocation;
    this.alarmThumbnailIv = alarmThumbnailIv;
    this.alarmTime = alarmTime;
    this.msgCameraAlarmLy = msgCameraAlarmLy;
    this.msgCommonLy = msgCommonLy;
    this.msgContent = msgContent;
    this.msgGoDetail = msgGoDetail;
    this.msgNewNewsIcon = msgNewNewsIcon;
    this.msgNewsIcon = msgNewsIcon;
    this.msgPlateText = msgPlateText;
    this.msgReply = msgReply;
    this.msgReplyText = msgReplyText;
    this.msgReportDate = msgReportDate;
    this.msgReportLocation = msgReportLocation;
    this.msgReportLy = msgReportLy;
    this.msgReportReason = msgReportReason;
    this.msgReportStatus = msgReportStatus;
    this.msgReportType = msgReportType;
    this.msgReportValueLayout = msgReportValueLayout;
    this.msgReportValueTv = msgReportValueTv;
    this.msgTimeDay = msgTimeDay;
    this.msgTitle = msgTitle;
    this.msgViolationLy = msgViolationLy;
    this.newsIconLayout = newsIconLayout;
    this.trafficSealImg = trafficSealImg;
    this.unreadNum = unreadNum;
    this.vioFineTv = vioFineTv;
    this.vioLocationTv = vioLocationTv;
    this.vioPointTv = vioPointTv;
    this.vioTypeTv = vioTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that contains all the bound views; when inflate was called with
    // attachToParent false, this is the view the caller must add to a container.
    return rootView;
  }

  @NonNull
  public static PushMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to that
    // parent while leaving the view unattached, so the explicit addView below attaches only when
    // asked.
    View root = inflater.inflate(R.layout.push_msg_item, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    // Hands the new root to bind, which performs all the lookups; getRoot on the result returns
    // this same root.
    return bind(root);
  }

  @NonNull
  public static PushMsgItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the code after the block and skips the
    // constructor call, while full success returns from inside it. Lookups run in a fixed order,
    // so if alarm_location and vio_type_tv are both absent, only alarm_location is reported.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and returns null, rather
      // than throwing, when the id is absent or rootView is not a ViewGroup; a view found with the
      // id but of a different class fails the assignment with ClassCastException.
      id = R.id.alarm_location;
      TextView alarmLocation = ViewBindings.findChildViewById(rootView, id);
      if (alarmLocation == null) {
        break missingId;
      }

      id = R.id.alarm_thumbnail_iv;
      VNetworkImageView alarmThumbnailIv = ViewBindings.findChildViewById(rootView, id);
      if (alarmThumbnailIv == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.msg_camera_alarm_ly;
      LinearLayout msgCameraAlarmLy = ViewBindings.findChildViewById(rootView, id);
      if (msgCameraAlarmLy == null) {
        break missingId;
      }

      id = R.id.msg_common_ly;
      LinearLayout msgCommonLy = ViewBindings.findChildViewById(rootView, id);
      if (msgCommonLy == null) {
        break missingId;
      }

      id = R.id.msg_content;
      EmojiconTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msg_go_detail;
      ImageView msgGoDetail = ViewBindings.findChildViewById(rootView, id);
      if (msgGoDetail == null) {
        break missingId;
      }

      id = R.id.msg_newNewsIcon;
      ImageView msgNewNewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgNewNewsIcon == null) {
        break missingId;
      }

      id = R.id.msg_newsIcon;
      ImageView msgNewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgNewsIcon == null) {
        break missingId;
      }

      id = R.id.msg_plate_text;
      TextView msgPlateText = ViewBindings.findChildViewById(rootView, id);
      if (msgPlateText == null) {
        break missingId;
      }

      id = R.id.msg_reply;
      TextView msgReply = ViewBindings.findChildViewById(rootView, id);
      if (msgReply == null) {
        break missingId;
      }

      id = R.id.msg_reply_text;
      EmojiconTextView msgReplyText = ViewBindings.findChildViewById(rootView, id);
      if (msgReplyText == null) {
        break missingId;
      }

      id = R.id.msg_report_date;
      TextView msgReportDate = ViewBindings.findChildViewById(rootView, id);
      if (msgReportDate == null) {
        break missingId;
      }

      id = R.id.msg_report_location;
      TextView msgReportLocation = ViewBindings.findChildViewById(rootView, id);
      if (msgReportLocation == null) {
        break missingId;
      }

      id = R.id.msg_report_ly;
      LinearLayout msgReportLy = ViewBindings.findChildViewById(rootView, id);
      if (msgReportLy == null) {
        break missingId;
      }

      id = R.id.msg_report_reason;
      TextView msgReportReason = ViewBindings.findChildViewById(rootView, id);
      if (msgReportReason == null) {
        break missingId;
      }

      id = R.id.msg_report_status;
      TextView msgReportStatus = ViewBindings.findChildViewById(rootView, id);
      if (msgReportStatus == null) {
        break missingId;
      }

      id = R.id.msg_report_type;
      TextView msgReportType = ViewBindings.findChildViewById(rootView, id);
      if (msgReportType == null) {
        break missingId;
      }

      id = R.id.msg_report_value_layout;
      LinearLayout msgReportValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgReportValueLayout == null) {
        break missingId;
      }

      id = R.id.msg_report_value_tv;
      TextView msgReportValueTv = ViewBindings.findChildViewById(rootView, id);
      if (msgReportValueTv == null) {
        break missingId;
      }

      id = R.id.msg_time_day;
      TextView msgTimeDay = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeDay == null) {
        break missingId;
      }

      id = R.id.msg_title;
      EmojiconTextView msgTitle = ViewBindings.findChildViewById(rootView, id);
      if (msgTitle == null) {
        break missingId;
      }

      id = R.id.msg_violation_ly;
      LinearLayout msgViolationLy = ViewBindings.findChildViewById(rootView, id);
      if (msgViolationLy == null) {
        break missingId;
      }

      // newsIconLayout and unreadNum use camel-case ids unlike most others here; each R.id name
      // must match the id declared in the layout exactly, or this lookup breaks out.
      id = R.id.newsIconLayout;
      RelativeLayout newsIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsIconLayout == null) {
        break missingId;
      }

      id = R.id.traffic_seal_img;
      ImageView trafficSealImg = ViewBindings.findChildViewById(rootView, id);
      if (trafficSealImg == null) {
        break missingId;
      }

      id = R.id.unreadNum;
      TextView unreadNum = ViewBindings.findChildViewById(rootView, id);
      if (unreadNum == null) {
        break missingId;
      }

      id = R.id.vio_fine_tv;
      TextView vioFineTv = ViewBindings.findChildViewById(rootView, id);
      if (vioFineTv == null) {
        break missingId;
      }

      id = R.id.vio_location_tv;
      TextView vioLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (vioLocationTv == null) {
        break missingId;
      }

      id = R.id.vio_point_tv;
      TextView vioPointTv = ViewBindings.findChildViewById(rootView, id);
      if (vioPointTv == null) {
        break missingId;
      }

      // Last lookup; getting past it means all thirty views were found.
      id = R.id.vio_type_tv;
      EmojiconTextView vioTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (vioTypeTv == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; a root of any other class fails this cast with
      // ClassCastException, and only after every lookup has succeeded.
      return new PushMsgItemBinding((LinearLayout) rootView, alarmLocation, alarmThumbnailIv,
          alarmTime, msgCameraAlarmLy, msgCommonLy, msgContent, msgGoDetail, msgNewNewsIcon,
          msgNewsIcon, msgPlateText, msgReply, msgReplyText, msgReportDate, msgReportLocation,
          msgReportLy, msgReportReason, msgReportStatus, msgReportType, msgReportValueLayout,
          msgReportValueTv, msgTimeDay, msgTitle, msgViolationLy, newsIconLayout, trafficSealImg,
          unreadNum, vioFineTv, vioLocationTv, vioPointTv, vioTypeTv);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // that integer into its full package:type/entry name, so a missing msg_title appears in the
    // message by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name, so a layout that lacks one of these ids points
    // directly at the offending view when binding is attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
