/*
 * Drives the device camera through CameraX and feeds the captured frames to a video encoder.
 * startPreview binds a Preview (shown in a PreviewView) and an ImageAnalysis to a lifecycle owner.
 * The analyzer runs on a single-thread executor and passes each frame to whatever encoder the
 * encoder field holds. encodeListener then forwards each encoded frame to the channel's video send
 * thread. setFormat and setLensFacing drop the encoder and rebind with the stored owner and view.
 * stopPreview tears everything down on the main thread, through releaseResources.
 */
package com.tutk.IOTC;

import android.annotation.SuppressLint;
import android.media.Image;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tutk.IOTC.camera.OnEncodeListener;
import com.tutk.utils.IOTCameraProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用 CameraX 实现预览的编码器
 */
public class CameraPreview {

    public final AVChannel channel;
    public final Camera camera;
    /**
     * Supplies the lens, size, frame rate and encode type; setLensFacing changes this object in
     * place.
     */
    public PreviewFormat format;

    /**
     * Set by startPreview and cleared by releaseResources; the has*Camera checks need it non-null.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Camera returned by the latest bindToLifecycle; kept so its state observers can later be
     * removed. releaseResources does not clear it.
     */
    public androidx.camera.core.Camera boundCamera;
    /**
     * A new executor is created on each startPreview, and the previous one is shut down after
     * unbinding.
     */
    public ExecutorService executor = null;
    /**
     * The owner and view are stored so setFormat and setLensFacing can rebind; releaseResources
     * sets both to null.
     */
    public LifecycleOwner lifecycleOwner;
    public PreviewView previewView;
    /**
     * Read by the analyzer on the executor thread and cleared by the synchronized releaseEncoder.
     */
    public VideoEncoder encoder;

    public CameraPreview(AVChannel channel, Camera camera, PreviewFormat format) {
        this.format = format;
        this.channel = channel;
        this.camera = camera;
    }

    public final boolean hasBackCamera() throws CameraInfoUnavailableException {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
    }

    public final boolean hasFrontCamera() throws CameraInfoUnavailableException {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
    }

    /// 编码监听
    public final OnEncodeListener encodeListener = new OnEncodeListener() {

        @Override
        public void onVideoEncodeUnSupport() {
        }

        @Override
        public void onVideoEncodeCallback(byte[] frameBuf, int offset, int length,
                                          boolean isKeyFrame, long timestampUs) {
            // With no send thread, encoded frames are dropped.
            if (channel.mThreadSendVideo != null) {
                channel.mThreadSendVideo.sendVideoFrame(frameBuf, timestampUs, isKeyFrame, format.encodeType);
            }
        }

    };

    /**
     * 关闭并释放编码器
     */
    public final synchronized void releaseEncoder() {
        // The listener is detached before stopping, so this encoder no longer reaches
        // encodeListener.
        if (encoder != null) {
            encoder.setEncodeListener(null);
            encoder.stopEncoding();
        }
        encoder = null;
    }

    public void stopPreview() {
        TutkLog.info(TAG, "stopPreview", "");
        // CameraX unbinding must run on the main thread. From another thread the release is posted
        // to the view, and nothing happens if the view is already null.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            releaseResources();
        } else if (previewView != null){
            previewView.post(this::releaseResources);
        }
    }

    /**
     * Only logs each state and the listed error codes; other error codes are ignored and no
     * recovery is attempted.
     */
    public final Observer<CameraState> stateObserver = cameraState -> {
        // Handle different camera states
        if (cameraState.getType() == CameraState.Type.PENDING_OPEN) {
            TutkLog.info(TAG, "observeCameraState", "相机状态: 等待打开");
        } else if (cameraState.getType() == CameraState.Type.OPENING) {
            TutkLog.info(TAG, "observeCameraState", "相机状态: 正在打开");
        } else if (cameraState.getType() == CameraState.Type.OPEN) {
            TutkLog.info(TAG, "observeCameraState", "相机状态: 已打开");
        } else if (cameraState.getType() == CameraState.Type.CLOSING) {
            TutkLog.info(TAG, "observeCameraState", "相机状态: 关闭中");
        } else if (cameraState.getType() == CameraState.Type.CLOSED) {
            TutkLog.info(TAG, "observeCameraState", "相机状态: 已关闭");
        }

        // Handle errors
        CameraState.StateError stateError = cameraState.getError();
        if (stateError != null) {
            switch (stateError.getCode()) {
                case CameraState.ERROR_MAX_CAMERAS_IN_USE:
                    TutkLog.info(TAG, "observeCameraState", "相机已达到最大数量");
                    break;
                case CameraState.ERROR_STREAM_CONFIG:
                    TutkLog.info(TAG, "observeCameraState", "流配置错误");
                    break;
                case CameraState.ERROR_CAMERA_IN_USE:
                    TutkLog.info(TAG, "observeCameraState", "相机正在使用中");
                    break;
                case CameraState.ERROR_CAMERA_DISABLED:
                    TutkLog.info(TAG, "observeCameraState", "摄像头已禁用");
                    break;
                case CameraState.ERROR_CAMERA_FATAL_ERROR:
                    TutkLog.info(TAG, "observeCameraState", "严重错误");
                    break;
                case CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED:
                    TutkLog.info(TAG, "observeCameraState", "勿扰模式已启用");
                    break;
                case CameraState.ERROR_OTHER_RECOVERABLE_ERROR:
                    TutkLog.info(TAG, "observeCameraState", "其他可恢复错误");
                    break;
            }
        }
    };

    public final ImageAnalysis.Analyzer analyzer = new ImageAnalysis.Analyzer() {

        @Override
        public void analyze(@NonNull ImageProxy imageProxy) {
            // 摄像头采集到的帧数据
            @SuppressLint("UnsafeOptInUsageError")
            Image image = imageProxy.getImage();
            // This path closes imageProxy before returning.
            if (image == null) {
                TutkLog.error(TAG, "analyze", "采集到的 image 为空");
                // The proxy must be closed even on this early return, or CameraX delivers no
                // further frames to the analyzer.
                imageProxy.close();
                return;
            }

            // 编码
            VideoEncoder currentEncoder = encoder;
            // The field is read once into a local, so the null check and encodeFrame use the same
            // encoder even if releaseEncoder runs meanwhile.
            if (currentEncoder != null) {
                // The image's rotation in degrees is passed along so the encoder can orient the
                // frame.
                int displayRotation = imageProxy.getImageInfo().getRotationDegrees();
                currentEncoder.encodeFrame(image, displayRotation);
            }
            imageProxy.close();
        }
    };

    /**
     * Requires an earlier startPreview whose owner and view are still stored; releaseResources
     * clears them.
     */
    public void setFormat(PreviewFormat format) {
        this.format = format;
        releaseEncoder();
        startPreview(lifecycleOwner, previewView);
    }

    public PreviewFormat getFormat() {
        return format;
    }

    public void setLensFacing(int lensFacing) {
        format.lensFacing = lensFacing;
        releaseEncoder();
        startPreview(lifecycleOwner, previewView);
    }

    /**
     * Uses the long side over the short side, so 1280x720 and 720x1280 both give 1.778. That value
     * is 0.444 from 4:3 and 0 from 16:9, so 16:9 is chosen. 640x480 gives 1.333 and picks 4:3, and
     * ties also go to 4:3.
     */
    public final AspectRatioStrategy chooseAspectRatio(int width, int height) {
        final double RATIO_4_3 = 4.0 / 3.0;
        final double RATIO_16_9 = 16.0 / 9.0;

        double targetRatio = Math.max(width, height) / (double) Math.min(width, height);
        double diff4_3 = Math.abs(targetRatio - RATIO_4_3);
        double diff16_9 = Math.abs(targetRatio - RATIO_16_9);

        if (diff4_3 <= diff16_9) {
            return AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;
        } else {
            return AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY;
        }
    }

    /**
     * Unbinds before shutting down the executor, so the analyzer stops receiving frames first.
     */
    public final void releaseResources() {
        releaseEncoder();

        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            cameraProvider = null;
        }

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        // Observers are removed before lifecycleOwner is nulled, because removeObservers needs it.
        if (boundCamera != null && lifecycleOwner != null) {
            boundCamera.getCameraInfo().getCameraState().removeObservers(lifecycleOwner);
        }

        lifecycleOwner = null;
        previewView = null;
    }

    /**
     * Returns false only when the provider cannot be obtained or the requested lens is missing or
     * unknown.
     */
    public boolean startPreview(LifecycleOwner lifecycleOwner, PreviewView previewView) {
        TutkLog.info(TAG, "startPreview", "");

        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;

        try {
            // get() blocks the calling thread until the provider future completes.
            cameraProvider = ProcessCameraProvider.getInstance(IOTCameraProvider.context).get();
            // Only the back and front lenses are accepted; any other value fails.
            switch (format.lensFacing) {
                case CameraSelector.LENS_FACING_BACK:
                    if (!hasBackCamera()) {
                        TutkLog.error(TAG, "startPreview", "后置摄像头不可用");
                        return false;
                    }
                    break;
                case CameraSelector.LENS_FACING_FRONT:
                    if (!hasFrontCamera()) {
                        TutkLog.error(TAG, "startPreview", "前置摄像头不可用");
                        return false;
                    }
                    break;
                default:
                    TutkLog.error(TAG, "startPreview", "未找到相应的摄像头：lensFacing = " + format.lensFacing);
                    return false;
            }
        } catch (CameraInfoUnavailableException e1) {
            TutkLog.errorWithException(TAG, "startPreview", "前后摄像头都不可用", e1);
            return false;
        } catch (ExecutionException | InterruptedException e2) {
            TutkLog.errorWithException(TAG, "startPreview", "ProcessCameraProvider初始化失败", e2);
            return false;
        }

        // Falls back to rotation 0 when the view is not yet attached to a display.
        int displayRotation = 0;
        if (previewView.getDisplay() != null) {
            displayRotation = previewView.getDisplay().getRotation();
        }
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(format.lensFacing)
                .build();

        AspectRatioStrategy aspectRatioStrategy = chooseAspectRatio(format.width, format.height);
        @SuppressLint("RestrictedApi")
        ResolutionStrategy resolutionStrategy = new ResolutionStrategy(new Size(format.width, format.height),
                ResolutionStrategy.FALLBACK_RULE_NONE);
        // Fixes the frame rate to a single value; for example fps 15 gives the range [15, 15].
        Range<Integer> range = new Range<>(format.fps, format.fps);

        @SuppressLint("RestrictedApi")
        ResolutionSelector resolutionSelector = new ResolutionSelector.Builder()
                .setAspectRatioStrategy(aspectRatioStrategy)
                .setResolutionStrategy(resolutionStrategy)
                .build();

        TutkLog.info(TAG, "startPreview", "预览宽高比: " + resolutionSelector.getAspectRatioStrategy().getPreferredAspectRatio());

        @SuppressLint("RestrictedApi")
        Preview preview = new Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .setTargetRotation(displayRotation)
                .setTargetFrameRate(range)
                .build();

        // The previous executor is shut down once the previous bindings are removed.
        ExecutorService previousExecutor = executor;
        executor = Executors.newSingleThreadExecutor();
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy. Preview and
        // analysis share one resolution selector, so both use the same size rules.
        @SuppressLint("RestrictedApi")
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setResolutionSelector(resolutionSelector)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetRotation(displayRotation)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();

        imageAnalysis.setAnalyzer(
                executor,
                analyzer);

        // 取消所有先前的绑定
        cameraProvider.unbindAll();
        // Shut down only after unbindAll, so the old analyzer is detached before its executor
        // stops.
        if (previousExecutor != null) {
            previousExecutor.shutdown();
        }
        // Observers registered on the previously bound camera are removed, so state changes are
        // not logged twice.
        if (boundCamera != null) {
            boundCamera.getCameraInfo().getCameraState().removeObservers(lifecycleOwner);
        }

        // 绑定生命周期
        try {
            // A failure here, for example an unsupported size under FALLBACK_RULE_NONE, is only
            // logged.
            boundCamera = cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    preview, imageAnalysis
            );

            // 设置预览视图显示的内容
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            // The state observer is tied to the owner's lifecycle and is removed on rebind or
            // release.
            boundCamera.getCameraInfo().getCameraState().observe(lifecycleOwner, stateObserver);
        } catch (Exception e) {
            TutkLog.errorWithException(TAG, "startPreview", "预览失败", e);
        }

        return true;
    }

    public androidx.camera.core.Camera getBoundCamera() {
        return boundCamera;
    }

    private static final String TAG = "VideoCapture";
}
