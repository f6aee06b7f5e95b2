// Stand-in for ML Kit's FaceDetectorOptions (face detection not served): the detector settings.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    /**
     * ML Kit's own FaceDetectorOptions exposes PERFORMANCE_MODE_FAST and CLASSIFICATION_MODE_NONE
     * as public constants, while this stub keeps them private.
     */
    private static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    private static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    final int performanceMode;
    final int classificationMode;
    final float minFaceSize;

    private FaceDetectorOptions(int performanceMode, int classificationMode, float minFaceSize) {
        this.performanceMode = performanceMode;
        this.classificationMode = classificationMode;
        this.minFaceSize = minFaceSize;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int classificationMode = CLASSIFICATION_MODE_NONE;
        private float minFaceSize = 0.1f;

        public Builder setPerformanceMode(int mode) {
            performanceMode = mode;
            return this;
        }

        public Builder setClassificationMode(int mode) {
            classificationMode = mode;
            return this;
        }

        public Builder setMinFaceSize(float size) {
            minFaceSize = size;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, classificationMode, minFaceSize);
        }
    }
}
