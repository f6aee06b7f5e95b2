/*
 * Wraps a UI upload listener so that a finished background upload also updates the user on the
 * server. Start, progress and error callbacks pass straight through. onFinish stores the upload's
 * remote path as the user's backgroundPath and runs updateUser inside a runnable given to
 * VThreadPool.start. The UI is told onFinish when the update returns 0, and onUpError carrying the
 * return code otherwise.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public class IUserBgUploadListener implements ISvrUploadListener {
    /**
     * May be null. Each forwarding call checks it first.
     */
    private ISvrUploadListener uiListener;
    private User user;

    public IUserBgUploadListener(User user, ISvrUploadListener listener) {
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
        // A null or non-UploadInfo result is dropped: no update runs and no callback is made.
        if (!(result instanceof UploadInfo)) {
            return;
        }
        UploadInfo upInfo = (UploadInfo)result;
        // Written before the runnable starts, so the User passed to updateUser carries the new
        // background path.
        user.backgroundPath = upInfo.remotePath;
        VThreadPool.start(new VRunnable("cover_finish") {
            @Override
            public void vrun() {
                int res = AppLib.getInstance().userMgr.updateUser(user);
                if (res != 0) {
                    // On failure the UI listener gets an error callback. The log text and thread
                    // name match the avatar listener.
                    VLog.w("ISvrUploadListener", "update avatar to b server failed.");
                    if (null != uiListener) {
                        // The message carries the return code, so a result of 3 gives "update user
                        // failed: 3".
                        uiListener.onUpError(result, new Exception("update user failed: " + res));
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
