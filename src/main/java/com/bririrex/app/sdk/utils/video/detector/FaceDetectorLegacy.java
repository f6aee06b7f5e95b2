/*
 * Reports whether a bitmap frame holds at least one face using the platform FaceDetector, which
 * looks for up to 10 faces; any exception yields false.
 */
package com.bririrex.app.sdk.utils.video.detector;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import com.bririrex.app.sdk.utils.VLog;

public class FaceDetectorLegacy implements IFaceDetector {

    @Override
    public boolean detect(Bitmap capture) {
        try {
            // The platform detector reads only RGB_565 bitmaps, so it works on a copy and the
            // caller's bitmap is left unchanged.
            Bitmap rgb565 = capture.copy(Bitmap.Config.RGB_565, false);
            int max = 10;
            FaceDetector found = new FaceDetector(rgb565.getWidth(), rgb565.getHeight(), max);
            FaceDetector.Face[] faces = new FaceDetector.Face[max];
            int found_face = found.findFaces(rgb565, faces);
            rgb565.recycle();
            VLog.v("FaceDetectorLegacy", "detect: found=" + found_face);
            return found_face > 0;
        } catch (Exception e) {
            VLog.e("FaceDetectorLegacy", e);
            return false;
        }
    }

    @Override
    public void close() {
    }
}
