/*
 * Binds the landscape playback OSD layout into one object: a ConstraintLayout root holding a
 * baseline view, three inner ConstraintLayouts, six ImageViews and five TextViews. inflate turns
 * the layout resource into views and passes the root to bind. bind looks up those fifteen views by
 * ID in a fixed order, casting the root to ConstraintLayout after the first lookup. It passes all
 * of them to the private constructor. The first lookup that returns null ends bind with a
 * NullPointerException naming that ID, so no partly filled binding is ever returned.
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

/**
 * {@link LayoutCameraPlaybackHorOsdBinding} 横屏回放OSD（On-Screen Display）视图绑定类
 * <p>
 * 负责绑定横屏回放页面的菜单控件组件
 * <p>
 * 包含摄像头切换、录制控制、语音开关、画质显示、流量速度显示等控件元素
 */
public final class LayoutCameraPlaybackHorOsdBinding implements ViewBinding {
  /**
   * Holds the same ConstraintLayout as clContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 基线参考视图
   */
  @NonNull
  public final View baselineView;

  /**
   * 主容器约束布局
   */
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * 水平菜单容器约束布局
   */
  @NonNull
  public final ConstraintLayout clHorMenu;

  /**
   * 水平菜单左侧容器约束布局
   */
  @NonNull
  public final ConstraintLayout clHorMenuLeft;

  /**
   * 水平标题容器约束布局
   */
  @NonNull
  public final ConstraintLayout clHorTitleContainer;

  /**
   * 前后摄像头切换图标视图
   */
  @NonNull
  public final ImageView ivFrontRearSwitch;

  /**
   * 水平返回图标视图
   */
  @NonNull
  public final ImageView ivHorBack;

  /**
   * 录制开关图标视图
   */
  @NonNull
  public final ImageView ivRecordSwitch;

  /**
   * 远程拍照图标视图
   */
  @NonNull
  public final ImageView ivRemoteCapture;

  /**
   * 语音对讲开关图标视图
   */
  @NonNull
  public final ImageView ivSpeakSwitch;

  /**
   * 语音开关图标视图
   */
  @NonNull
  public final ImageView ivVoiceSwitch;

  /**
   * 流量和网速显示文本视图
   */
  @NonNull
  public final TextView tvFlowAndSpeed;

  /**
   * 画质信息显示文本视图
   */
  @NonNull
  public final TextView tvQuality;

  /**
   * 录制时长显示文本视图
   */
  @NonNull
  public final TextView tvRecordDuration;

  /**
   * 录制状态显示文本视图
   */
  @NonNull
  public final TextView tvRecordStatus;

  /**
   * 语音对讲时长显示文本视图
   */
  @NonNull
  public final TextView tvSpeakDuration;

  /**
   * Private, so only bind builds instances. Its seventeen parameters take the root followed by the
   * views in the same order bind passes them.
   */
  private LayoutCameraPlaybackHorOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull View baselineView, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clHorMenu, @NonNull ConstraintLayout clHorMenuLeft,
      @NonNull ConstraintLayout clHorTitleContainer, @NonNull ImageView ivFrontRearSwitch,
      @NonNull ImageView ivHorBack, @NonNull ImageView ivRecordSwitch,
      @NonNull ImageView ivRemoteCapture, @NonNull ImageView ivSpeakSwitch,
      @NonNull ImageView ivVoiceSwitch, @NonNull TextView tvFlowAndSpeed,
      @NonNull TextView tvQuality, @NonNull TextView tvRecordDuration,
      @NonNull TextView tvRecordStatus, @NonNull TextView tvSpeakDuration) {
    this.rootView = rootView;
    this.baselineView = baselineView;
    this.clContainer = clContainer;
    this.clHorMenu = clHorMenu;
    this.clHorMenuLeft = clHorMenuLeft;
    this.clHorTitleContainer = clHorTitleContainer;
    this.ivFrontRearSwitch = ivFrontRearSwitch;
    this.ivHorBack = ivHorBack;
    this.ivRecordSwitch = ivRecordSwitch;
    this.ivRemoteCapture = ivRemoteCapture;
    this.ivSpeakSwitch = ivSpeakSwitch;
    this.ivVoiceSwitch = ivVoiceSwitch;
    this.tvFlowAndSpeed = tvFlowAndSpeed;
    this.tvQuality = tvQuality;
    this.tvRecordDuration = tvRecordDuration;
    this.tvRecordStatus = tvRecordStatus;
    this.tvSpeakDuration = tvSpeakDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 膨胀布局
   * <p>
   * 通过LayoutInflater加载布局
   * 
   * @param inflater LayoutInflater
   * @return LayoutCameraPlaybackHorOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackHorOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * 膨胀布局
   * <p>
   * 通过LayoutInflater加载布局，支持指定父容器和附加参数
   * 
   * @param inflater LayoutInflater
   * @param parent 父容器
   * @param attachToParent 是否附加到父容器
   * @return LayoutCameraPlaybackHorOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackHorOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned rather than the parent. The
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_camera_playback_hor_osd, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException; the
    // one-argument inflate passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 绑定视图
   * <p>
   * 将布局中的视图绑定到Binding对象
   * 
   * @param rootView 根视图
   * @return LayoutCameraPlaybackHorOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackHorOsdBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以其ID报错
    int id;
    missingId: {
      // This lookup runs before the root is cast. If baseline_view is missing, the
      // NullPointerException naming it is thrown even when the root is not a ConstraintLayout.
      id = R.id.baseline_view;
      // Typed as plain View, so a view of any class with this ID is accepted.
      View baselineView = ViewBindings.findChildViewById(rootView, id);
      if (baselineView == null) {
        break missingId;
      }

      // Reached only after baseline_view is found; a root that is not a ConstraintLayout then
      // throws ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_hor_menu;
      // The lookup result is cast to ConstraintLayout at assignment, so a view of another class
      // with this ID throws ClassCastException.
      ConstraintLayout clHorMenu = ViewBindings.findChildViewById(rootView, id);
      if (clHorMenu == null) {
        break missingId;
      }

      id = R.id.cl_hor_menu_left;
      ConstraintLayout clHorMenuLeft = ViewBindings.findChildViewById(rootView, id);
      if (clHorMenuLeft == null) {
        break missingId;
      }

      id = R.id.cl_hor_title_container;
      ConstraintLayout clHorTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHorTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_front_rear_switch;
      ImageView ivFrontRearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontRearSwitch == null) {
        break missingId;
      }

      id = R.id.iv_hor_back;
      ImageView ivHorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHorBack == null) {
        break missingId;
      }

      id = R.id.iv_record_switch;
      ImageView ivRecordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordSwitch == null) {
        break missingId;
      }

      id = R.id.iv_remote_capture;
      ImageView ivRemoteCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteCapture == null) {
        break missingId;
      }

      id = R.id.iv_speak_switch;
      ImageView ivSpeakSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakSwitch == null) {
        break missingId;
      }

      id = R.id.iv_voice_switch;
      ImageView ivVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSwitch == null) {
        break missingId;
      }

      id = R.id.tv_flow_and_speed;
      TextView tvFlowAndSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowAndSpeed == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      // In this layout tv_quality is read as a TextView, so the view with that ID here must be
      // one.
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_record_duration;
      TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDuration == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tv_speak_duration;
      TextView tvSpeakDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakDuration == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many parameters share a
      // type, so swapping two ImageViews or TextViews would still compile and bind the wrong views
      // to fields.
      return new LayoutCameraPlaybackHorOsdBinding((ConstraintLayout) rootView, baselineView,
          clContainer, clHorMenu, clHorMenuLeft, clHorTitleContainer, ivFrontRearSwitch, ivHorBack,
          ivRecordSwitch, ivRemoteCapture, ivSpeakSwitch, ivVoiceSwitch, tvFlowAndSpeed, tvQuality,
          tvRecordDuration, tvRecordStatus, tvSpeakDuration);
    }
    // id holds the first ID that returned null. If only tv_speak_duration is absent, the fourteen
    // lookups before it pass, and the message ends with its name in package:id/tv_speak_duration
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
