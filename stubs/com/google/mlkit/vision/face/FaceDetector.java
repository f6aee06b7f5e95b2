// Stand-in for ML Kit's FaceDetector (face detection not served): there is no detection model, so it finds no faces.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("FaceDetector is closed"));
        }
        if (image == null) {
            return Tasks.forException(new IllegalArgumentException("image is null"));
        }
        return Tasks.forResult(Collections.<Face>emptyList());
    }

    @Override
    public void close() {
        closed = true;
    }
}
