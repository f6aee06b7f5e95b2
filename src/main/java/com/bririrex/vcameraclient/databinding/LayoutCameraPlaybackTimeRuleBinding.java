/*
 * Wraps the view tree of layout_camera_playback_time_rule and keeps a typed reference to each of
 * its named views, so callers can skip repeated lookups. Both inflate overloads build the tree and
 * pass its root to bind. bind looks up fourteen child views by id and hands them, with the root,
 * to the private constructor. bind can also be called by itself on a view inflated elsewhere. A
 * binding is only created when every lookup succeeds, so each public field of a returned instance
 * is non-null; otherwise bind throws and names the id of the first view it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.sdk.widget.InterceptEventsLayout;
import com.bririrex.app.ui.widget.ruler.PlayBackContinuousTimeRulerView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class LayoutCameraPlaybackTimeRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root view itself instead of
   * looking up a child, so clContainer and getRoot always return one view.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clPlaybackDateContainer;

  @NonNull
  public final LinearLayout clThumbContainer;

  @NonNull
  public final InterceptEventsLayout ielRuleContainer;

  @NonNull
  public final ImageView ivAnchorHead;

  @NonNull
  public final ImageView ivRulerAhead;

  @NonNull
  public final ImageView ivRulerBack;

  @NonNull
  public final View placeholderView1;

  @NonNull
  public final PlayBackContinuousTimeRulerView playbackRuler;

  @NonNull
  public final RecyclerView rvPlaybackDate;

  @NonNull
  public final RoundTextView tvDeviceEventName;

  @NonNull
  public final TextView tvThumbTime;

  @NonNull
  public final View vAnchorLine;

  @NonNull
  public final View vBottomLine;

  @NonNull
  public final View vTopLine;

  private LayoutCameraPlaybackTimeRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clPlaybackDateContainer,
      @NonNull LinearLayout clThumbContainer, @NonNull InterceptEventsLayout ielRuleContainer,
      @NonNull ImageView ivAnchorHead, @NonNull ImageView ivRulerAhead,
      @NonNull ImageView ivRulerBack, @NonNull View placeholderView1,
      @NonNull PlayBackContinuousTimeRulerView playbackRuler, @NonNull RecyclerView rvPlaybackDate,
      @NonNull RoundTextView tvDeviceEventName, @NonNull TextView tvThumbTime,
      @NonNull View vAnchorLine, @NonNull View vBottomLine, @NonNull View vTopLine) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clPlaybackDateContainer = clPlaybackDateContainer;
    this.clThumbContainer = clThumbContainer;
    this.ielRuleContainer = ielRuleContainer;
    this.ivAnchorHead = ivAnchorHead;
    this.ivRulerAhead = ivRulerAhead;
    this.ivRulerBack = ivRulerBack;
    this.placeholderView1 = placeholderView1;
    this.playbackRuler = playbackRuler;
    this.rvPlaybackDate = rvPlaybackDate;
    this.tvDeviceEventName = tvDeviceEventName;
    this.tvThumbTime = tvThumbTime;
    this.vAnchorLine = vAnchorLine;
    this.vBottomLine = vBottomLine;
    this.vTopLine = vTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static LayoutCameraPlaybackTimeRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlaybackTimeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is passed only so it can build
    // matching layout params. When attachToParent is true the root is added on the next line, so
    // parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_camera_playback_time_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw NullPointerException from bind if the inflated layout lacks any required child id.
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlaybackTimeRuleBinding bind(@NonNull View rootView) {
    // If the root is not a ConstraintLayout, this throws ClassCastException before any child
    // lookup runs.
    ConstraintLayout clContainer = (ConstraintLayout) rootView;

    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each step stores its id and then breaks out of this block if the lookup returns null, which
    // skips all later lookups; only a complete run reaches the return. Because the order is fixed,
    // when several views are missing the earliest one in this sequence is reported. For example,
    // if both tv_thumb_time and v_top_line are absent, the message names tv_thumb_time.
    missingId: {
      id = R.id.cl_playback_date_container;
      // The result is cast to the declared type through generic inference. A view that has this id
      // but a different class throws ClassCastException rather than being reported as missing.
      ConstraintLayout clPlaybackDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPlaybackDateContainer == null) {
        break missingId;
      }

      id = R.id.cl_thumb_container;
      LinearLayout clThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (clThumbContainer == null) {
        break missingId;
      }

      id = R.id.iel_rule_container;
      InterceptEventsLayout ielRuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ielRuleContainer == null) {
        break missingId;
      }

      id = R.id.iv_anchor_head;
      ImageView ivAnchorHead = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorHead == null) {
        break missingId;
      }

      id = R.id.iv_ruler_ahead;
      ImageView ivRulerAhead = ViewBindings.findChildViewById(rootView, id);
      if (ivRulerAhead == null) {
        break missingId;
      }

      id = R.id.iv_ruler_back;
      ImageView ivRulerBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRulerBack == null) {
        break missingId;
      }

      id = R.id.placeholder_view_1;
      View placeholderView1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView1 == null) {
        break missingId;
      }

      id = R.id.playbackRuler;
      PlayBackContinuousTimeRulerView playbackRuler = ViewBindings.findChildViewById(rootView, id);
      if (playbackRuler == null) {
        break missingId;
      }

      id = R.id.rv_playback_date;
      RecyclerView rvPlaybackDate = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaybackDate == null) {
        break missingId;
      }

      id = R.id.tv_device_event_name;
      RoundTextView tvDeviceEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceEventName == null) {
        break missingId;
      }

      id = R.id.tv_thumb_time;
      TextView tvThumbTime = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbTime == null) {
        break missingId;
      }

      id = R.id.v_anchor_line;
      View vAnchorLine = ViewBindings.findChildViewById(rootView, id);
      if (vAnchorLine == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      id = R.id.v_top_line;
      View vTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTopLine == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. rootView is passed twice: once as the
      // root and once as clContainer.
      return new LayoutCameraPlaybackTimeRuleBinding((ConstraintLayout) rootView, clContainer,
          clPlaybackDateContainer, clThumbContainer, ielRuleContainer, ivAnchorHead, ivRulerAhead,
          ivRulerBack, placeholderView1, playbackRuler, rvPlaybackDate, tvDeviceEventName,
          tvThumbTime, vAnchorLine, vBottomLine, vTopLine);
    }
    // id still holds the value from the failed lookup. getResourceName turns it into the
    // package:type/entry form, so the message reads like "Missing required view with ID:
    // <package>:id/v_top_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
