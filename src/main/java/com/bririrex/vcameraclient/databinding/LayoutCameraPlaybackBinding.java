/*
 * Binds the playback page layout's views into one object whose fields are final and typed. inflate
 * loads the layout resource and passes its root to bind. bind casts the root to ConstraintLayout,
 * uses it as clContainer, then looks up six views by ID in a fixed order. It builds the binding
 * only when all six are found. Otherwise it throws a NullPointerException naming the first ID that
 * returned null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tutk.IOTC.VideoMonitor;
import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.tutk.playback.CameraPlaybackControllerView;
import com.bririrex.vcameraclient.R;

/**
 * {@link LayoutCameraPlaybackBinding} 回放页面视图绑定类
 * <p>
 * 负责绑定回放页面的所有视图组件
 * <p>
 * 包含视频监控视图、加载状态视图、控制器视图等UI组件
 */
public final class LayoutCameraPlaybackBinding implements ViewBinding {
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
   * 加载状态容器约束布局
   */
  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * 摄像头回放控制器视图
   */
  @NonNull
  public final CameraPlaybackControllerView controllerView;

  /**
   * 视频容器约束布局
   */
  @NonNull
  public final ConstraintLayout flVideoContainer;

  /**
   * 加载状态视图
   */
  @NonNull
  public final LoadingView loadingView;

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
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private LayoutCameraPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clLoading,
      @NonNull CameraPlaybackControllerView controllerView,
      @NonNull ConstraintLayout flVideoContainer, @NonNull LoadingView loadingView,
      @NonNull TextView tvLoading, @NonNull VideoMonitor videoMonitor) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clLoading = clLoading;
    this.controllerView = controllerView;
    this.flVideoContainer = flVideoContainer;
    this.loadingView = loadingView;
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
   * @return LayoutCameraPlaybackBinding
   */
  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return LayoutCameraPlaybackBinding
   */
  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned rather than the parent. The
    // parent, if given, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_camera_playback, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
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
   * @return LayoutCameraPlaybackBinding
   */
  @NonNull
  public static LayoutCameraPlaybackBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以其ID报错
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the layout root is not a ConstraintLayout.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_loading;
      // The lookup result is cast to the declared type, so a view with this ID of a different
      // class throws ClassCastException instead of returning null.
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.controller_view;
      CameraPlaybackControllerView controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      // Here fl_video_container is read as a ConstraintLayout, unlike the FrameLayout used for the
      // same ID in the live binding, so the view in this layout must be a ConstraintLayout.
      ConstraintLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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

      return new LayoutCameraPlaybackBinding((ConstraintLayout) rootView, clContainer, clLoading,
          controllerView, flVideoContainer, loadingView, tvLoading, videoMonitor);
    }
    // id holds the first ID whose lookup returned null. If only video_monitor is absent, the five
    // earlier checks pass, and the message ends with its name in package:id/video_monitor form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
