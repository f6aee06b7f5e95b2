// Stand-in for ML Kit's FaceDetection (face detection not served): makes the detector stand-in.
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options == null ? new FaceDetectorOptions.Builder().build() : options);
    }
}
