/*
 * Holds one comment: its author, an optional reply target and its text. The two-argument
 * constructor leaves respondent null, and StoryCommentAdapter then shows the comment without a
 * reply target.
 */
package com.bririrex.app.ui.onroad.bean;

public class StoryCommentBean {
    /**
     * 评论者
     */
    public String replier;
    /**
     * 被回复者
     */
    public String respondent;
    /**
     * 评论内容
     */
    public String message;



    public StoryCommentBean(String replier, String message) {
        this.replier = replier;
        this.message = message;
    }
    public StoryCommentBean(String replier, String respondent, String message) {
        this(replier, message);
        this.respondent = respondent;
    }
}
