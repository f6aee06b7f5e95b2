package com.bririrex.app.sdk.bz.video;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins video segments into one file, in the order given, with VideoConcatUtil.
 */
public class VideoComposer {
    private static final String TAG = "VideoComposer";

    private final List<String> inputPaths;
    private final String outputPath;

    public VideoComposer(List<String> inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;
    }

    /**
     * Joins the segments; with overwrite an existing output file is replaced. Returns whether the
     * output file was written.
     */
    public boolean startConcatVideo(boolean overwrite) {
        File out = new File(outputPath);
        if (out.exists()) {
            if (!overwrite) {
                VLog.w(TAG, "output exists: " + outputPath);
                return false;
            }
            out.delete();
        }
        try {
            VideoConcatUtil.startConcat(new ArrayList<String>(inputPaths), outputPath);
        } catch (Exception e) {
            VLog.e(TAG, "concat " + inputPaths + " -> " + outputPath, e);
            out.delete();
            return false;
        }
        return out.exists() && out.length() > 0;
    }
}
