/*
 * Binds the OSD control layout, whose root is a ConstraintLayout holding five image views. inflate
 * turns the layout resource into views and hands the root to bind. bind casts the root, which
 * serves as both rootView and clContainer, then looks up the five ImageViews by ID in order and
 * builds the binding only if all are found. The first ID that is missing stops the lookups with a
 * NullPointerException that names it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * {@link LayoutCameraOsdBinding} 摄像头OSD（On-Screen Display）视图绑定类
 * <p>
 * 负责绑定屏幕显示控制组件
 * <p>
 * 包含前后置镜头切换、全屏切换、画质切换、语音开关、360模式切换等OSD控制按钮
 */
public final class LayoutCameraOsdBinding implements ViewBinding {
  /**
   * Holds the same ConstraintLayout as clContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * OSD内容容器约束布局
   */
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * 360度模式切换图标视图
   */
  @NonNull
  public final ImageView iv360ModeSwitch;

  /**
   * 前后置镜头切换图标视图
   */
  @NonNull
  public final ImageView ivFrontRearSwitch;

  /**
   * 全屏切换图标视图
   */
  @NonNull
  public final ImageView ivFullScreen;

  /**
   * 语音开关图标视图
   */
  @NonNull
  public final ImageView ivVoiceSwitch;

  /**
   * 画质显示图标视图
   */
  @NonNull
  public final ImageView tvQuality;

  /**
   * Private, so only bind creates instances, after all five lookups return non-null.
   */
  private LayoutCameraOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView iv360ModeSwitch,
      @NonNull ImageView ivFrontRearSwitch, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivVoiceSwitch, @NonNull ImageView tvQuality) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.iv360ModeSwitch = iv360ModeSwitch;
    this.ivFrontRearSwitch = ivFrontRearSwitch;
    this.ivFullScreen = ivFullScreen;
    this.ivVoiceSwitch = ivVoiceSwitch;
    this.tvQuality = tvQuality;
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
   * @return LayoutCameraOsdBinding
   */
  @NonNull
  public static LayoutCameraOsdBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return LayoutCameraOsdBinding
   */
  @NonNull
  public static LayoutCameraOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false, so the result is the layout root itself. A given parent
    // only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_camera_osd, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException; the one-argument inflate passes null with false.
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
   * @return LayoutCameraOsdBinding
   */
  @NonNull
  public static LayoutCameraOsdBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以其ID报错
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the layout root is not a ConstraintLayout.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_360_mode_switch;
      // The result is cast to ImageView at assignment, so a view with this ID of another class
      // throws ClassCastException.
      ImageView iv360ModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iv360ModeSwitch == null) {
        break missingId;
      }

      id = R.id.iv_front_rear_switch;
      ImageView ivFrontRearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontRearSwitch == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_voice_switch;
      ImageView ivVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSwitch == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      // In this layout tvQuality is read as an ImageView, so the view with ID tv_quality must be
      // one.
      ImageView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      return new LayoutCameraOsdBinding((ConstraintLayout) rootView, clContainer, iv360ModeSwitch,
          ivFrontRearSwitch, ivFullScreen, ivVoiceSwitch, tvQuality);
    }
    // The message names only the first missing view. If iv_360_mode_switch and iv_voice_switch are
    // both absent, the break comes at the first check and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
