/*
 * Tracks one current update phase plus a pending-retry flag, and changes the phase only through
 * transition(). For START, RESUME and some NETWORK_BACK cases, transition() picks the next phase
 * from what the download queue holds: items still to download lead to DOWNLOADING, otherwise
 * downloaded items lead to UPLOADING, otherwise IDLE. Callers mark a retry with setPendingRetry().
 * PAUSE and RESET clear that flag, and a NETWORK_BACK that acts on it clears it too. The query
 * methods only read the two fields.
 */
package com.bririrex.app.sdk.bz.resupdate.state;

import com.bririrex.app.sdk.bz.resupdate.download.DownloadQueue;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 资源更新状态机
 *
 * <p>通过 {@link UpdateEvent} 驱动状态转移。</p>
 *
 * <pre>
 * START        → DOWNLOADING（队列有未下载）
 *               → UPLOADING     （全部已下载）
 *               → IDLE          （队列空）
 * PAUSE        → PAUSED
 * RESUME       → DOWNLOADING / UPLOADING / IDLE
 * NETWORK_LOST → 下载/上传中 → PAUSED
 * NETWORK_BACK → PAUSED + pending → QUERYING
 *               → 非 PAUSED + pending → DOWNLOADING/UPLOADING/IDLE
 * </pre>
 */
public class UpdateStateMachine {

    private static final String TAG = "UpdateStateMachine";

    /**
     * Starts at IDLE, and only transition() writes it.
     */
    private UpdateState mState = UpdateState.IDLE;
    /**
     * Set only by setPendingRetry(). A NETWORK_BACK while this is false changes nothing.
     */
    private boolean mPendingRetry = false;
    private final DownloadQueue mQueue;

    public UpdateStateMachine(DownloadQueue queue) {
        this.mQueue = queue;
    }

    // ==================== 状态转移 ====================

    public void transition(UpdateEvent event) {
        // Kept so the log at the end fires only when the phase actually changes.
        UpdateState oldState = mState;

        switch (event) {
            case START:
                if (mState == UpdateState.PAUSED) {
                    // 没收到 RESUME 前不允许 START
                    break;
                }
                // Pending downloads win over finished ones awaiting upload. For example, a queue
                // holding only downloaded items moves to UPLOADING. Any non-PAUSED state,
                // including DOWNLOADING itself, is re-evaluated this way.
                if (hasUnDownloaded()) {
                    mState = UpdateState.DOWNLOADING;
                } else if (hasDownloaded()) {
                    mState = UpdateState.UPLOADING;
                } else {
                    mState = UpdateState.IDLE;
                }
                break;

            // ==================== 暂停 ====================
            case PAUSE:
                // PAUSE applies from any state and drops a pending retry, so a later NETWORK_BACK
                // will not leave PAUSED. Only RESUME or RESET does.
                mState = UpdateState.PAUSED;
                mPendingRetry = false;
                break;

            // ==================== 恢复 ====================
            case RESUME:
                // RESUME is ignored unless paused. When paused, it re-picks the phase from the
                // queue the same way START does.
                if (mState == UpdateState.PAUSED) {
                    if (hasUnDownloaded()) {
                        mState = UpdateState.DOWNLOADING;
                    } else if (hasDownloaded()) {
                        mState = UpdateState.UPLOADING;
                    } else {
                        mState = UpdateState.IDLE;
                    }
                }
                break;

            // ==================== 网络断开 ====================
            case NETWORK_LOST:
                // Only active transfers are paused. IDLE, QUERYING, FAILED and PAUSED stay as they
                // are, and the retry flag is untouched.
                if (mState == UpdateState.DOWNLOADING || mState == UpdateState.UPLOADING) {
                    mState = UpdateState.PAUSED;
                }
                break;

            // ==================== 网络恢复 ====================
            case NETWORK_BACK:
                // A paused machine with a retry goes to QUERYING rather than straight back to a
                // transfer. For example, PAUSED with the flag set gives QUERYING with the flag
                // cleared.
                if (mState == UpdateState.PAUSED && mPendingRetry) {
                    mPendingRetry = false;
                    // 从 PAUSED 恢复 → QUERYING
                    mState = UpdateState.QUERYING;
                } else if (mState != UpdateState.PAUSED && mPendingRetry) {
                    // 非 PAUSED 状态恢复 → 直接回下载/上传
                    mPendingRetry = false;
                    // Same queue-based choice as START, reached from any non-PAUSED state that has
                    // a pending retry.
                    if (hasUnDownloaded()) {
                        mState = UpdateState.DOWNLOADING;
                    } else if (hasDownloaded()) {
                        mState = UpdateState.UPLOADING;
                    } else {
                        mState = UpdateState.IDLE;
                    }
                }
                break;

            // ==================== 外部复位 ====================
            case RESET:
                mState = UpdateState.IDLE;
                mPendingRetry = false;
                break;
        }

        if (oldState != mState) {
            VLog.d(TAG, "状态转移: " + oldState + " → " + mState + " (event=" + event + ")");
        }
    }

    // ==================== 状态查询 ====================

    public UpdateState getState() { return mState; }

    public boolean isDownloading() { return mState == UpdateState.DOWNLOADING; }

    public boolean isUploading() { return mState == UpdateState.UPLOADING; }

    public boolean isPaused() { return mState == UpdateState.PAUSED; }

    /**
     * 是否有待重试
     */
    public boolean isPendingRetry() { return mPendingRetry; }

    /**
     * 标记待重试，用于网络恢复后续传
     */
    public void setPendingRetry() { mPendingRetry = true; }

    // ==================== 内部查询 ====================

    private boolean hasUnDownloaded() {
        // A non-null next item means at least one entry is still to download.
        return mQueue.peekNextNotDownloaded() != null;
    }

    private boolean hasDownloaded() {
        return mQueue.peekNextDownloaded() != null;
    }
}
