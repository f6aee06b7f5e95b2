package com.bririrex.app.sdk.bz.usermgr.listener;

/** An upload listener that needs only some of the events; the others do nothing. */
public abstract class AbsSvrUploadListener implements ISvrUploadListener {

    @Override
    public void onStart(Object info) {
    }

    @Override
    public void onUploadSize(Object info) {
    }

    @Override
    public void onFinish(Object info) {
    }

    @Override
    public void onUpError(Object info, Exception e) {
    }
}
