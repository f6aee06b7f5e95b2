/*
 * Decides whether a bitmap frame shows a usable face by running an ML Kit face detector
 * synchronously and filtering its candidates. Each instance builds one detector client, which
 * every detect call reuses and close releases. A candidate counts only if its head yaw is within
 * 50 degrees and at least one eye-open probability exceeds 0.3. A timeout or any error yields
 * false.
 */
package com.bririrex.app.sdk.utils.video.detector;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FaceDetectorMlKit implements IFaceDetector {

    private final FaceDetector detector;

    /**
     * 评分阈值：
     * 1. 头部偏转角 eulerAngleY 绝对值超过 50° 的候选跳过；
     * 2. 左右任一眼睁开概率 > 0.3 即视为有效人脸；两眼均为 null 或低于阈值则跳过；
     * 3. 候选列表中至少一个通过上述条件，整帧即判为有人脸。
     */
    private static final float EULER_Y_THR = 50f;
    /**
     * The comparison is strict, so an eye-open probability of exactly 0.3 does not count as open.
     */
    private static final float EYE_OPEN_THR = 0.3f;

    public FaceDetectorMlKit(FaceDetectorOptions options) {
        detector = FaceDetection.getClient(options);
    }

    public FaceDetectorMlKit() {
        // Classification mode ALL is required because without it the eye-open probabilities come
        // back null and every candidate would be skipped.
        this(new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.15f)
                .build());
    }

    @Override
    public void close() {
        try {
            detector.close();
        } catch (Exception e) {
            VLog.e("FaceDetectorMlKit", e);
        }
    }

    @Override
    public boolean detect(Bitmap capture) {
        try {
            InputImage image = InputImage.fromBitmap(capture, 0);
            // Tasks.await blocks the calling thread for up to five seconds. It throws on timeout
            // or when called on the main thread, and both cases end in false.
            List<Face> faceList = Tasks.await(detector.process(image), 5, TimeUnit.SECONDS);
            VLog.v("FaceDetectorMlKit", "detect: raw candidates=" + faceList.size());
            for (Face face : faceList) {
                // The sign of the yaw is dropped so that turns either way are treated alike; for
                // example, -55 becomes 55, which exceeds 50, so that candidate is skipped.
                float eulerY = Math.abs(face.getHeadEulerAngleY());
                VLog.v("FaceDetectorMlKit", "detect: eulerAngleY=" + face.getHeadEulerAngleY());
                // 跳过偏转角过大的候选
                if (eulerY > EULER_Y_THR) {
                    VLog.v("FaceDetectorMlKit", "detect: skip, eulerY=" + eulerY + " > " + EULER_Y_THR);
                    continue;
                }
                // 任一眼有明确值且高于阈值才视为可视；null 不计入
                Float leftOpen = face.getLeftEyeOpenProbability();
                Float rightOpen = face.getRightEyeOpenProbability();
                VLog.v("FaceDetectorMlKit", "detect: leftEyeOpen=" + leftOpen + " rightEyeOpen=" + rightOpen);
                boolean eyeVisible = (leftOpen != null && leftOpen > EYE_OPEN_THR)
                        || (rightOpen != null && rightOpen > EYE_OPEN_THR);
                if (eyeVisible) {
                    // 有一个候选可视即视为有人脸
                    return true;
                }
                VLog.v("FaceDetectorMlKit", "detect: skip, no real eye (both null or below threshold)");
            }
            return false;
        } catch (Exception e) {
            VLog.e("FaceDetectorMlKit", e);
            return false;
        }
    }
}
