package com.bririrex.app.ui.video;

import android.content.Context;
import android.os.Handler;

import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Extracts a video's thumbnail strip off the UI thread; each thumb is sent to the handler as a
 * {@link VideoAnalysisFrameAsyncTask#SEEK_BAR_ANALYSIS_THUMB} message with its slot in arg1.
 */
public class AnalysisFrameThread extends Thread {
    private static final String TAG = "AnalysisFrameThread";

    private final Context context;
    private final String videoUri;
    private final Handler handler;
    private final long startPosition;
    private final long endPosition;
    private final int thumbsNum;
    private final VideoAnalysisFrameAsyncTask task;
    /** Slot decoded first (the rest follow outwards from it), e.g. the one in view. */
    private volatile int priorityFrameIndex = 0;

    public AnalysisFrameThread(Context context, String videoUri, Handler handler, int thumbWidth, int thumbHeight,
                               long startPosition, long endPosition, int thumbsNum) {
        // No unwrap mode: the frames are used as they are decoded, so no install site is needed.
        this(context, videoUri, handler, thumbWidth, thumbHeight, startPosition, endPosition, thumbsNum, null, 0);
    }

    public AnalysisFrameThread(Context context, String videoUri, Handler handler, int thumbWidth, int thumbHeight,
                               long startPosition, long endPosition, int thumbsNum, Mode360 unwrapMode, int fishEyeInstallSite) {
        super("AnalysisFrameThread");
        this.context = context.getApplicationContext();
        this.videoUri = videoUri;
        this.handler = handler;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbsNum = thumbsNum;
        this.task = new VideoAnalysisFrameAsyncTask(thumbWidth, thumbHeight, unwrapMode, fishEyeInstallSite);
    }

    public void setPriorityFrameIndex(int priorityFrameIndex) {
        this.priorityFrameIndex = priorityFrameIndex;
    }

    @Override
    public void run() {
        VLog.v(TAG, "extract " + thumbsNum + " thumbs from " + videoUri);
        task.extractThumbs(context, videoUri, handler, startPosition, endPosition, thumbsNum, priorityFrameIndex);
    }

    /** Stops before the next frame; thumbs not yet sent are dropped. */
    public void stopAnalysis() {
        task.cancel();
    }
}
