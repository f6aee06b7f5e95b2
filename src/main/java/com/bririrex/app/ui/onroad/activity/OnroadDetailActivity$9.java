/*
 * Logon callback that carries the comment text and target ids; onLogon launches
 * OnroadDetailActivity$9$1, which reads these fields to send the comment.
 */
package com.bririrex.app.ui.onroad.activity;

import com.bririrex.app.ui.util.ServerUiUtils;

class OnroadDetailActivity$9 extends ServerUiUtils.OnLogonCallback {
    final OnroadDetailActivity activity;
    final String content;
    final long resId;
    final long commentId;
    final long replyId;

    OnroadDetailActivity$9(OnroadDetailActivity activity, String content, long resId, long commentId, long replyId) {
        this.activity = activity;
        this.content = content;
        this.resId = resId;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    @Override
    public void onLogon(boolean logon) {
        new OnroadDetailActivity$9$1(this);
    }
}
