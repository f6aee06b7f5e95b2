/*
 * Background task that sends a comment or reply to the server and updates OnroadDetailActivity
 * from the result code. It reads its text and ids from the enclosing OnroadDetailActivity$9 and
 * starts itself on construction. On success it refreshes comment lists, bumps the Resfrag comment
 * count and reports an event; on failure it maps specific codes to specific toasts.
 */
package com.bririrex.app.ui.onroad.activity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.onroad.adapter.OnroadDetailCommentAdapter;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

class OnroadDetailActivity$9$1 extends VTask<Void, Integer> {
    final OnroadDetailActivity$9 this$1;

    OnroadDetailActivity$9$1(OnroadDetailActivity$9 outer) {
        super(false, null);
        this.this$1 = outer;
        // Calling start in the constructor means that creating the object is what launches the
        // upload.
        start(null);
    }

    @Override
    protected Integer doBackground(Void params) {
        return AppLib.getInstance().userMgr.storageMgr.insertResComment2Svr(this$1.content, this$1.resId,
                this$1.commentId, this$1.replyId);
    }

    @Override
    protected void doPost(Integer result) {
        // If the activity is finishing by the time the result arrives, nothing is shown or
        // updated.
        if(this$1.activity.isFinishing()) {
            return;
        }
        if (result == 0) {
            VToast.makeLong(R.string.comment_add_ok_toast);
            VLog.v("VTask", "insertResComment2Svr ok");
            OnroadDetailActivity.invokeRefreshComments(this$1.activity, true);

            //刷新评论的回复列表
            if (this$1.commentId > 0 || this$1.replyId>0) {
                OnroadDetailCommentAdapter adapter = OnroadDetailActivity.getCommentAdapter(this$1.activity);
                // The reply dialog is refreshed for replyId when it is positive, otherwise for
                // commentId; for example, commentId 12 with replyId 0 refreshes it for id 12.
                adapter.refreshReplayDlgComments(null, 0,
                        this$1.replyId>0?this$1.replyId:this$1.commentId, false, true);
            }
            //刷新顶层添加评论数量
            if (this$1.commentId > 0) {
                OnroadDetailActivity.getCommentAdapter(this$1.activity).updateCommentTowTitle(true);
            }

            OnroadDetailActivity.getResFrag(this$1.activity).commentCount += 1;
            OnroadDetailActivity.setDetailViewDuration(this$1.activity, System.currentTimeMillis() - OnroadDetailActivity.getStartViewingTime(this$1.activity) );
            // The cast binds before the division, so the long duration is narrowed to int and then
            // divided; 65432 ms becomes 65.
            AppLib.getInstance().reportService.addEvent(
                    CollectionFactory.createStoryActiveEvent(OnroadDetailActivity.getResFrag(this$1.activity), 0, (int) OnroadDetailActivity.getDetailViewDuration(this$1.activity) / 1000, 7, 1));

        } else {
            // The lock message inserts the lock time into limt_error_tip only when one is known;
            // otherwise the generic limit text is shown.
            if(217090 == result){
                if(!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())){//提示锁定时长
                    VToast.makeLong(MessageFormat.format(this$1.activity.getString(R.string.limt_error_tip),
                            (AppLib.getInstance().userMgr.getLockTime())));
                }else{
                    VToast.makeLong(R.string.account_share_commit_limt_error);
                }
            }else if(result == 196613){
                VToast.makeLong(R.string.sensitive_words);
            }else {
                VToast.makeLong(R.string.svr_network_err);
            }
        }
    }
}
