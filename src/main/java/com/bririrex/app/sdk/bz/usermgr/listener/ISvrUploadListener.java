package com.bririrex.app.sdk.bz.usermgr.listener;

/** Progress of an upload to the app's cloud; the object is the upload's description. */
public interface ISvrUploadListener {

    void onStart(Object info);

    void onUploadSize(Object info);

    void onFinish(Object info);

    void onUpError(Object info, Exception e);
}
