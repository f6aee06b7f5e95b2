/*
 * Holds one headline entry with its title, counts, creation, start and end times and active
 * status, as a plain Serializable bean with a getter and setter per field; unlike BannerData it
 * has no cover, file or extension data and no getter that changes its value.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/** 攻略标题
 */
public class HeadlinesBean implements Serializable {
    /**
     * Fixed value, so serialized instances stay compatible while fields change in compatible ways.
     */
    private static final long serialVersionUID = 6408709064311362884L;

    /**
     * Identifier with no doc comment; toString prints it like every other field.
     */
    private long id;
    /** 文章标题 */
    private String title;
    /** 点击量 */
    private int hitCount;
    /** 点赞数 */
    private int likeCount;
    /** 评论条数 */
    private int commentCount;
    /** 创建日期 */
    private long createTime;
    /** 跳转地址 */
    private String adLink;
    /** 开始时间 */
    private long startTime;
    /** 结束时间 */
    private long endTime;
    /** 当前状态，是否当前生效（1：生效，0：无效） */
    private int status;

    /**
     * The accessors read and write the fields directly, with no checks or conversion.
     */
    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public int getHitCount(){
        return hitCount;
    }

    public void setHitCount(int hitCount){
        this.hitCount = hitCount;
    }

    public int getLikeCount(){
        return likeCount;
    }

    public void setLikeCount(int likeCount){
        this.likeCount = likeCount;
    }

    public int getCommentCount(){
        return commentCount;
    }

    public void setCommentCount(int commentCount){
        this.commentCount = commentCount;
    }

    public long getCreateTime(){
        return createTime;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public String getAdLink(){
        return adLink;
    }

    public void setAdLink(String adLink){
        this.adLink = adLink;
    }

    public long getStartTime(){
        return startTime;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public long getEndTime(){
        return endTime;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public int getStatus(){
        return status;
    }

    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Prints all ten fields, in an order different from their declaration.
     */
    @Override
    public String toString(){
        return "HeadlinesBean{" +
                "hitCount=" + hitCount +
                ", createTime=" + createTime +
                ", adLink='" + adLink + '\'' +
                ", startTime=" + startTime +
                ", likeCount=" + likeCount +
                ", id=" + id +
                ", endTime=" + endTime +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", commentCount=" + commentCount +
                '}';
    }
}
