package com.bririrex.app.sdk.transport.listener;

/**
 * Download listener that overrides only what it needs and carries an object of the caller.
 */
public abstract class AbsDownloadProgressListener extends com.bririrex.app.sdk.common.AbsDownloadProgressListener {
    public Object objTag;
}
