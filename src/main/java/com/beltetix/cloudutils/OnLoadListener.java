package com.beltetix.cloudutils;

/**
 * Progress and result of an upload to a cloud store.
 */
public interface OnLoadListener {

    void onStart(LoadInfo info);

    /** @return true asks the upload to stop */
    boolean onLoad(LoadInfo info, long total, long loaded);

    void onSuccess(LoadInfo info);

    /** The upload of info was stopped before it ended */
    void onCancel(LoadInfo info);

    /** @param error 256 for a bad argument (token, file), else 0 */
    void onError(int error, Exception e);
}
