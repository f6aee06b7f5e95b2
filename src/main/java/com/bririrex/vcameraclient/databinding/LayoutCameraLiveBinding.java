/*
 * Binds the live camera layout's views into one object whose fields are final and typed. Both
 * inflate methods turn the layout resource into a view tree and pass its root to bind. bind casts
 * the root to ConstraintLayout, looks up seven views under it by ID in a fixed order, and passes
 * them to the private constructor. If any lookup returns null, bind throws a NullPointerException
 * that names the first missing ID, so a binding that is returned has every field set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tutk.IOTC.VideoMonitor;
import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.tutk.CameraLiveControllerView;
import com.bririrex.vcameraclient.R;

/**
 * {@link LayoutCameraLiveBinding} 直播页面视图绑定类
 * <p>
 * 负责绑定直播页面的所有视图组件
 * <p>
 * 包含视频监控视图、加载状态视图、控制器视图等UI组件
 * <p>
 * 提供视频监控、加载状态、控制面板等主要容器
 */
public final class LayoutCameraLiveBinding implements ViewBinding {
  /**
   * Holds the same object as clContainer, because bind passes the cast root for both; getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 主容器约束布局
   */
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * 加载状态容器约束布局
   */
  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * 摄像头直播控制器视图
   */
  @NonNull
  public final CameraLiveControllerView controllerView;

  /**
   * 视频容器帧布局
   */
  @NonNull
  public final FrameLayout flVideoContainer;

  /**
   * 加载状态视图
   */
  @NonNull
  public final LoadingView loadingView;

  /**
   * 高温提示文本视图
   */
  @NonNull
  public final TextView tvHighTempTip;

  /**
   * 加载状态文本视图
   */
  @NonNull
  public final TextView tvLoading;

  /**
   * 视频监控视图
   */
  @NonNull
  public final VideoMonitor videoMonitor;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; no argument is
   * checked here.
   */
  private LayoutCameraLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clLoading,
      @NonNull CameraLiveControllerView controllerView,
      @NonNull FrameLayout flVideoContainer, @NonNull LoadingView loadingView,
      @NonNull TextView tvHighTempTip, @NonNull TextView tvLoading,
      @NonNull VideoMonitor videoMonitor) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clLoading = clLoading;
    this.controllerView = controllerView;
    this.flVideoContainer = flVideoContainer;
    this.loadingView = loadingView;
    this.tvHighTempTip = tvHighTempTip;
    this.tvLoading = tvLoading;
    this.videoMonitor = videoMonitor;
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
   * @return LayoutCameraLiveBinding
   */
  @NonNull
  public static LayoutCameraLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the root stays
    // detached.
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
   * @return LayoutCameraLiveBinding
   */
  @NonNull
  public static LayoutCameraLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root is returned rather than the
    // parent. The parent, when given, only lets the inflater build layout params for that root,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_camera_live, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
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
   * @return LayoutCameraLiveBinding
   */
  @NonNull
  public static LayoutCameraLiveBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以其ID报错
    int id;
    missingId: {
      // If the layout root is not a ConstraintLayout, this throws ClassCastException before any
      // lookup; the root serves as clContainer, so it needs no ID.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_loading;
      // The generic result is cast to the declared type, so a view with this ID but of another
      // class throws ClassCastException instead of giving null.
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.controller_view;
      CameraLiveControllerView controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_high_temp_tip;
      TextView tvHighTempTip = ViewBindings.findChildViewById(rootView, id);
      if (tvHighTempTip == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.video_monitor;
      VideoMonitor videoMonitor = ViewBindings.findChildViewById(rootView, id);
      if (videoMonitor == null) {
        break missingId;
      }

      return new LayoutCameraLiveBinding((ConstraintLayout) rootView, clContainer, clLoading,
          controllerView, flVideoContainer, loadingView, tvHighTempTip, tvLoading, videoMonitor);
    }
    // id still holds the last ID tried, which is the first one found missing. For example, if only
    // tv_loading is absent, the five checks before it pass, and the message ends with its name in
    // package:id/tv_loading form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
