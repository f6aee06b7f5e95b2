package com.bririrex.app.sdk.bz.albummgr;

import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * Follows the downloads of camera files (DownloadMgr). A listener whose dev is set hears only of
 * that camera's files; with dev null it hears of all.
 */
public abstract class FileDownloadListener {

    public Device dev;

    /** File type heard (FileLoadInfo.type); -1 hears every type. */
    public int type = -1;

    public abstract void onStart(FileLoadInfo loadInfo);

    public abstract void onDownloadSizeChanged(FileLoadInfo loadInfo);

    public abstract void onFinish(FileLoadInfo loadInfo);

    public abstract void onDownError(FileLoadInfo loadInfo);

    public abstract void onCanceled(FileLoadInfo loadInfo);
}
