/*
 * Holds one chat message tied to its feedback thread by feedbackId. New instances start with
 * unread true, and compareTo puts the newest commitDate first, with non-null items ahead of null.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 反馈消息与反馈关联
 */
public class FeedbackMsg implements Comparable<FeedbackMsg> {

    public long feedbackId;// 反馈id
    public String msg;//内容
    public long id;//消息id
    public long commitDate;//提交时间
    public User user;//反馈用户
    public User replyToUsername;//回复用户
    public boolean unread = true;

    @Override
    public String toString() {
        //只输出 msg类信息
        return "feedbackId:" + feedbackId + ",id=" + id + ",msg=" + msg;
    }

    @Override
    public int compareTo(FeedbackMsg other) {
        //反馈消息时间降序排列
        if (other == null) {
            return -1;
        }
        // Example: commitDate 200 against 100 gives 100 > 0, so this returns -1 and the later
        // message sorts first.
        if (this.commitDate - other.commitDate > 0) {
            return -1;
        } else if (this.commitDate - other.commitDate == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
