/*
 * Holds one feedback thread, which Jackson serializes for submission and reads back from server
 * replies; the @JsonIgnore fields user, feedbackType and msgList stay on the client. Chat messages
 * collect in msgList with duplicates dropped by message id. compareTo orders threads newest
 * feedbackDate first, and update refreshes part of the fields from another instance.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Feedback implements Comparable<Feedback> {

    public enum FEEDBACK_STATUS {
        open, refuse, planded, close
    }

    public Feedback() {

    }

    /**
     * New instances start as open until a server reply or update sets another value.
     */
    public FEEDBACK_STATUS status = FEEDBACK_STATUS.open;//反馈状态
    public long id;// 反馈id，日志id
    public long msgCount;//消息数
    /**
     * The date is written and parsed as text in this pattern at GMT+08:00, whatever the device's
     * time zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
    public Date feedbackDate;// 反馈日期
    public Long occurTime; //问题发生时间

    public TerminalDevice terminalDev;
    public TerminalClient terminalClient;
    public String feedbackDes; //描述
    public List<String> mediaUrls; //媒体文件链接

    @JsonIgnore
    public User user;//反馈的用户

    public String faqLink = "";//常见问题链接
    @JsonIgnore
    public int feedbackType = 0;//反馈类型
    public String logName;//日志名

    public List<Integer> type;

    @JsonIgnore
    public List<FeedbackMsg> msgList = new ArrayList<>();//聊天消息列表

    public void add2MsgList(List<FeedbackMsg> msgList) {
        for (FeedbackMsg feedbackMsg : msgList) {
            addMsg2MsgList(feedbackMsg);
        }
    }

    /**
     * Each insert scans the whole list, and a message whose id is already present is dropped, so
     * the first copy wins: adding ids 3, 5, 3 leaves [3, 5].
     */
    public void addMsg2MsgList(FeedbackMsg msg) {
        for (FeedbackMsg feedbackMsg : msgList) {
            if (feedbackMsg.id == msg.id) {
                return;
            }
        }
        msgList.add(msg);
    }

    @Override
    public int compareTo(Feedback other) {
        //反馈日期降序排列
        if (other == null) {
            return -1;
        }
        // A missing date sorts first; two null dates compare as equal.
        if (this.feedbackDate == null) {
            return other.feedbackDate == null ? 0 : -1;
        }
        if (other.feedbackDate == null) {
            return 1;
        }
        // Example: dates at 2000 ms and 1000 ms give a difference of 1000 > 0, so this one returns
        // -1 and sorts ahead as the newer item.
        if (this.feedbackDate.getTime() - other.feedbackDate.getTime() > 0) {
            return -1;
        } else if (this.feedbackDate.getTime() - other.feedbackDate.getTime() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        return "Feedback [user=" + user + ", terminalDev=" + terminalDev + ", terminalClient=" + terminalClient
                + ", feedbackDes=" + feedbackDes + ", feedbackDate=" + feedbackDate + ", status=" + status + ", id=" + id
                + ", faqLink=" + faqLink + ", type=" + feedbackType + ", msgCount=" + msgCount + ", msgList=" + msgList
                + "]";
    }

    /**
     * Only the fields below are copied; id, feedbackDate, occurTime, mediaUrls, logName, type and
     * feedbackType keep their current values. After the msgList assignment both objects hold the
     * same list instance.
     */
    public void update(Feedback other) {
        if (other == null) {
            return;
        }
        this.user = other.user;
        this.terminalDev = other.terminalDev;
        this.terminalClient = other.terminalClient;
        this.feedbackDes = other.feedbackDes;
        this.status = other.status;
        this.faqLink = other.faqLink;
        this.msgCount = other.msgCount;
        this.msgList = other.msgList;
    }
}
