/*
 * Maps the views of the remote player layout onto typed final fields, so callers reach each
 * control without looking it up by id. A binding is created either through inflate, which inflates
 * the layout and passes it to bind, or by calling bind directly on an existing view tree. bind
 * looks up each required child by id in a fixed order and builds the object only when every lookup
 * succeeds. The first id that is not found ends the lookups and is reported by its resource name
 * in a NullPointerException. The top-level view is returned by getRoot and is also exposed as the
 * field root, so both refer to the same RelativeLayout.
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

import com.pili.pldroid.player.widget.PLVideoView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.seekbar.remoterulerseek.RemoteRulerSeekbar;
import com.bririrex.vcameraclient.R;

public final class ActivityRemotePlayerBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast to RelativeLayout in bind and handed out by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionbarBackLandscape;

  @NonNull
  public final ImageView actionbarBackPortrait;

  @NonNull
  public final RelativeLayout actionbarLandscape;

  @NonNull
  public final RelativeLayout actionbarPortrait;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final VNetworkImageView captureImgId;

  @NonNull
  public final LinearLayout contentPortrait;

  @NonNull
  public final ImageView ivRecordStatus;

  @NonNull
  public final ImageView ivTipsHelp;

  @NonNull
  public final ImageView mediaCaptureBtn;

  /**
   * Bound from media_capture_btn_1, a separate view from mediaCaptureBtn, so the two must not be
   * swapped when wiring listeners.
   */
  @NonNull
  public final ImageView mediaCaptureBtn1;

  @NonNull
  public final RelativeLayout mediaCtrlParent;

  @NonNull
  public final ImageView mediaFullBtn;

  @NonNull
  public final ImageView mediaSwitchBtn;

  @NonNull
  public final LinearLayout playbackThumbLayout;

  @NonNull
  public final TextView playbackThumbTime;

  @NonNull
  public final TextView playbackThumbTitle;

  @NonNull
  public final ImageView retryIv;

  @NonNull
  public final RelativeLayout retryLy;

  @NonNull
  public final RemoteRulerSeekbar rlPlaybackRuler;

  @NonNull
  public final RelativeLayout rlPlayer;

  /**
   * Holds the same object as rootView, because bind passes the cast root view for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvFlowLandscape;

  @NonNull
  public final TextView tvFlowPortrait;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvPoorNetworkEnvironmentPhoneTip;

  @NonNull
  public final TextView tvPoorNetworkEnvironmentTip;

  @NonNull
  public final PLVideoView videoPlayerView;

  @NonNull
  public final VideoPlaySpeedCtrlView vpscvLive;

  /**
   * Private, so instances come only from bind, which checks every argument for null first. Many
   * adjacent parameters share a type, so reordering them here or in the call in bind would still
   * compile but would bind the wrong views.
   */
  private ActivityRemotePlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionbarBackLandscape, @NonNull ImageView actionbarBackPortrait,
      @NonNull RelativeLayout actionbarLandscape, @NonNull RelativeLayout actionbarPortrait,
      @NonNull TextView actionbarTitle, @NonNull VNetworkImageView captureImgId,
      @NonNull LinearLayout contentPortrait, @NonNull ImageView ivRecordStatus,
      @NonNull ImageView ivTipsHelp, @NonNull ImageView mediaCaptureBtn,
      @NonNull ImageView mediaCaptureBtn1, @NonNull RelativeLayout mediaCtrlParent,
      @NonNull ImageView mediaFullBtn, @NonNull ImageView mediaSwitchBtn,
      @NonNull LinearLayout playbackThumbLayout, @NonNull TextView playbackThumbTime,
      @NonNull TextView playbackThumbTitle, @NonNull ImageView retryIv,
      @NonNull RelativeLayout retryLy, @NonNull RemoteRulerSeekbar rlPlaybackRuler,
      @NonNull RelativeLayout rlPlayer, @NonNull RelativeLayout root,
      @NonNull TextView tvFlowLandscape, @NonNull TextView tvFlowPortrait, @NonNull TextView tvMic,
      @NonNull TextView tvPoorNetworkEnvironmentPhoneTip,
      @NonNull TextView tvPoorNetworkEnvironmentTip, @NonNull PLVideoView videoPlayerView,
      @NonNull VideoPlaySpeedCtrlView vpscvLive) {
    this.rootView = rootView;
    this.actionbarBackLandscape = actionbarBackLandscape;
    this.actionbarBackPortrait = actionbarBackPortrait;
    this.actionbarLandscape = actionbarLandscape;
    this.actionbarPortrait = actionbarPortrait;
    this.actionbarTitle = actionbarTitle;
    this.captureImgId = captureImgId;
    this.contentPortrait = contentPortrait;
    this.ivRecordStatus = ivRecordStatus;
    this.ivTipsHelp = ivTipsHelp;
    this.mediaCaptureBtn = mediaCaptureBtn;
    this.mediaCaptureBtn1 = mediaCaptureBtn1;
    this.mediaCtrlParent = mediaCtrlParent;
    this.mediaFullBtn = mediaFullBtn;
    this.mediaSwitchBtn = mediaSwitchBtn;
    this.playbackThumbLayout = playbackThumbLayout;
    this.playbackThumbTime = playbackThumbTime;
    this.playbackThumbTitle = playbackThumbTitle;
    this.retryIv = retryIv;
    this.retryLy = retryLy;
    this.rlPlaybackRuler = rlPlaybackRuler;
    this.rlPlayer = rlPlayer;
    this.root = root;
    this.tvFlowLandscape = tvFlowLandscape;
    this.tvFlowPortrait = tvFlowPortrait;
    this.tvMic = tvMic;
    this.tvPoorNetworkEnvironmentPhoneTip = tvPoorNetworkEnvironmentPhoneTip;
    this.tvPoorNetworkEnvironmentTip = tvPoorNetworkEnvironmentTip;
    this.videoPlayerView = videoPlayerView;
    this.vpscvLive = vpscvLive;
  }

  /**
   * Returns the inflated top-level view, for example to pass to setContentView or to add to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's layout_ attributes from the XML are not
   * turned into layout params until a caller adds the view somewhere.
   */
  @NonNull
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off, so the returned view is the layout's root rather than the parent;
    // the parent still supplies layout params, and addView attaches it afterwards, before bind
    // runs.
    View root = inflater.inflate(R.layout.activity_remote_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout that contains every required id; otherwise the
   * cast throws ClassCastException or the lookup ends in a NullPointerException.
   */
  @NonNull
  public static ActivityRemotePlayerBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the error message can name the
    // exact view that was missing.
    int id;
    // Each break jumps past the block to the throw at its end; the only normal exit is the return
    // inside the block.
    missingId: {
      id = R.id.actionbar_back_landscape;
      // findChildViewById searches the descendants of rootView for this id and returns null when
      // none is found. For example, if tv_mic were absent, the checks would pass through
      // rl_player, then break with id set to R.id.tv_mic, and the message would end with that id's
      // full resource name.
      ImageView actionbarBackLandscape = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBackLandscape == null) {
        break missingId;
      }

      id = R.id.actionbar_back_portrait;
      ImageView actionbarBackPortrait = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBackPortrait == null) {
        break missingId;
      }

      id = R.id.actionbar_landscape;
      RelativeLayout actionbarLandscape = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLandscape == null) {
        break missingId;
      }

      id = R.id.actionbar_portrait;
      RelativeLayout actionbarPortrait = ViewBindings.findChildViewById(rootView, id);
      if (actionbarPortrait == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.capture_img_id;
      VNetworkImageView captureImgId = ViewBindings.findChildViewById(rootView, id);
      if (captureImgId == null) {
        break missingId;
      }

      id = R.id.content_portrait;
      LinearLayout contentPortrait = ViewBindings.findChildViewById(rootView, id);
      if (contentPortrait == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.iv_tips_help;
      ImageView ivTipsHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsHelp == null) {
        break missingId;
      }

      id = R.id.media_capture_btn;
      ImageView mediaCaptureBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaCaptureBtn == null) {
        break missingId;
      }

      id = R.id.media_capture_btn_1;
      ImageView mediaCaptureBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCaptureBtn1 == null) {
        break missingId;
      }

      id = R.id.media_ctrl_parent;
      RelativeLayout mediaCtrlParent = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtrlParent == null) {
        break missingId;
      }

      id = R.id.media_full_btn;
      ImageView mediaFullBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaFullBtn == null) {
        break missingId;
      }

      id = R.id.media_switch_btn;
      ImageView mediaSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchBtn == null) {
        break missingId;
      }

      id = R.id.playback_thumb_layout;
      LinearLayout playbackThumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbLayout == null) {
        break missingId;
      }

      id = R.id.playback_thumb_time;
      TextView playbackThumbTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbTime == null) {
        break missingId;
      }

      id = R.id.playback_thumb_title;
      TextView playbackThumbTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbTitle == null) {
        break missingId;
      }

      id = R.id.retry_iv;
      ImageView retryIv = ViewBindings.findChildViewById(rootView, id);
      if (retryIv == null) {
        break missingId;
      }

      id = R.id.retry_ly;
      RelativeLayout retryLy = ViewBindings.findChildViewById(rootView, id);
      if (retryLy == null) {
        break missingId;
      }

      id = R.id.rl_playback_ruler;
      RemoteRulerSeekbar rlPlaybackRuler = ViewBindings.findChildViewById(rootView, id);
      if (rlPlaybackRuler == null) {
        break missingId;
      }

      id = R.id.rl_player;
      RelativeLayout rlPlayer = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayer == null) {
        break missingId;
      }

      // Not a lookup: the root view itself is cast, so it needs no null check and id keeps its
      // last value.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_flow_landscape;
      TextView tvFlowLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowLandscape == null) {
        break missingId;
      }

      id = R.id.tv_flow_portrait;
      TextView tvFlowPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowPortrait == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tv_poor_network_environment_phone_tip;
      TextView tvPoorNetworkEnvironmentPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPoorNetworkEnvironmentPhoneTip == null) {
        break missingId;
      }

      id = R.id.tv_poor_network_environment_tip;
      TextView tvPoorNetworkEnvironmentTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPoorNetworkEnvironmentTip == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      PLVideoView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.vpscv_live;
      VideoPlaySpeedCtrlView vpscvLive = ViewBindings.findChildViewById(rootView, id);
      if (vpscvLive == null) {
        break missingId;
      }

      // Reached only after all 28 lookups have returned non-null views, which is what makes every
      // field safe to use without null checks.
      return new ActivityRemotePlayerBinding((RelativeLayout) rootView, actionbarBackLandscape,
          actionbarBackPortrait, actionbarLandscape, actionbarPortrait, actionbarTitle,
          captureImgId, contentPortrait, ivRecordStatus, ivTipsHelp, mediaCaptureBtn,
          mediaCaptureBtn1, mediaCtrlParent, mediaFullBtn, mediaSwitchBtn, playbackThumbLayout,
          playbackThumbTime, playbackThumbTitle, retryIv, retryLy, rlPlaybackRuler, rlPlayer, root,
          tvFlowLandscape, tvFlowPortrait, tvMic, tvPoorNetworkEnvironmentPhoneTip,
          tvPoorNetworkEnvironmentTip, videoPlayerView, vpscvLive);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
