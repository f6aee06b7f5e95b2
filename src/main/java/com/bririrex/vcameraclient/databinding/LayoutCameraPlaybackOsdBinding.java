/*
 * Binds the playback OSD layout: a ConstraintLayout root holding three ImageViews and one
 * TextView. inflate loads the layout resource and passes the root to bind. bind casts the root,
 * which serves as both rootView and clContainer, then looks up the four views by ID in order. It
 * builds the binding only if every lookup returns non-null, and otherwise throws a
 * NullPointerException naming the first missing ID.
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
 * {@link LayoutCameraPlaybackOsdBinding} 回放OSD（On-Screen Display）视图绑定类
 * <p>
 * 负责绑定回放页面的屏幕显示控制组件
 * <p>
 * 包含前后置镜头切换、全屏切换、画质切换、语音开关等OSD控制按钮
 */
public final class LayoutCameraPlaybackOsdBinding implements ViewBinding {
  /**
   * Holds the same object as clContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 主容器约束布局
   */
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * 前后摄像头切换图标视图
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
   * 画质显示文本视图
   */
  @NonNull
  public final TextView tvQuality;

  /**
   * Private, so only bind creates instances, and only after all four lookups have succeeded.
   */
  private LayoutCameraPlaybackOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivFrontRearSwitch,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivVoiceSwitch,
      @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.clContainer = clContainer;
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
   * @return LayoutCameraPlaybackOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return LayoutCameraPlaybackOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false, so the result is the layout root itself. A given parent
    // only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.layout_camera_playback_osd, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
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
   * @return LayoutCameraPlaybackOsdBinding
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以其ID报错
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the layout root is not a ConstraintLayout.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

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
      // Here tv_quality is read as a TextView, while the OSD binding reads the same ID as an
      // ImageView. Each layout's view must match the type its binding expects.
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      return new LayoutCameraPlaybackOsdBinding((ConstraintLayout) rootView, clContainer,
          ivFrontRearSwitch, ivFullScreen, ivVoiceSwitch, tvQuality);
    }
    // Only the first missing view is named. If iv_full_screen and tv_quality are both absent, the
    // break comes at iv_full_screen and tv_quality is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
