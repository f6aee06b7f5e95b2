package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

/**
 * A parallel download could not be prepared; errCode as in ErrCode (4098 no size, 4099 no reply).
 */
public class DownloadException extends Exception {

    public final int errCode;

    public DownloadException(int errCode) {
        super("download error " + errCode);
        this.errCode = errCode;
    }

    public DownloadException(int errCode, Throwable cause) {
        super("download error " + errCode, cause);
        this.errCode = errCode;
    }
}
