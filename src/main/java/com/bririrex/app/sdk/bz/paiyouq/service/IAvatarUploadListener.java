/*
 * Wraps a UI upload listener so that a finished avatar upload also updates the user on the server.
 * Start, progress and error callbacks pass straight through. onFinish writes the upload's remote
 * path into the user's coverPath and then runs updateUser inside a runnable given to
 * VThreadPool.start. The UI hears onFinish only if the update returns 0; otherwise the old path is
 * put back and the UI gets onUpError.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public class IAvatarUploadListener implements ISvrUploadListener {
    /**
     * May be null. Every callback checks it before forwarding.
     */
    private ISvrUploadListener uiListener;
    /**
     * Changed in place: coverPath is written on the caller's object, not on a copy.
     */
    private User user;

    public IAvatarUploadListener(User user, ISvrUploadListener listener) {
        this.uiListener = listener;
        this.user = user;
    }

    @Override
    public void onStart(Object object) {
        if (uiListener != null) {
            uiListener.onStart(object);
        }
    }

    @Override
    public void onUploadSize(Object object) {
        if (uiListener != null) {
            uiListener.onUploadSize(object);
        }
    }

    @Override
    public void onFinish(final Object result) {
        // A null or non-UploadInfo result ends here. No update runs and the UI listener is not
        // called.
        if (!(result instanceof UploadInfo)) {
            return;
        }
        UploadInfo upInfo = (UploadInfo)result;
        // This is set on the shared User before the server update runs, and put back if the
        // update fails.
        final String oldCoverPath = user.coverPath;
        user.coverPath = upInfo.remotePath;
        VThreadPool.start(new VRunnable("cover_finish") {
            @Override
            public void vrun() {
                int res = AppLib.getInstance().userMgr.updateUser(user);
                // Any nonzero code from updateUser counts as failure.
                if (res != 0) {
                    // On failure a warning is logged, the old cover path is put back and the UI
                    // listener gets onUpError.
                    VLog.w("ISvrUploadListener", "update avatar to b server failed.");
                    user.coverPath = oldCoverPath;
                    if (null != uiListener) {
                        uiListener.onUpError(result, new Exception("update avatar to b server failed."));
                    }
                } else {
                    if (null != uiListener) {
                        uiListener.onFinish(result);
                    }
                }
            }
        });
    }

    @Override
    public void onUpError(Object object, Exception exception) {
        if (uiListener != null) {
            uiListener.onUpError(object, exception);
        }
    }
}
