/*
 * Holds one banner entry: display paths, click, like and comment counts, creation, start and end
 * times, an active status and a nested Ext block. proptype holds one of the TYPE_ constant values.
 * getCoverPath hands the stored cover path to the cloud manager's CDN replacement on every call
 * instead of returning it as stored. Both classes are Serializable, so instances can be written to
 * and restored from byte streams, and isCacheData travels with them as an ordinary field.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreGroupCode;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;

/** 广告Bean
 */
public class BannerData implements Serializable {
    /**
     * Public and not transient, so it is saved along with the object, but toString leaves it out.
     */
    public boolean isCacheData; //是否是缓存的数据
    
    /** 不支持的数组类型 */
    public static final int TYPE_PICTURE = 0;
    /** 视频类型 */
    public static final int TYPE_VIDEO = 1;
    /** 链接类型 */
    public static final int TYPE_LINK = 2;
    /** 图文类型 */
    public static final int TYPE_ARTICLE = 3;

    /**
     * Fixed value, so serialized instances stay readable as long as fields change only in
     * compatible ways.
     */
    private static final long serialVersionUID = -8694039547548051229L;
    /** 主题图，长图，视频图，文字图文图 */
    private String coverPath;
    /** 文章ID */
    private long id;
    /**封面图背景路径**/
    private String backgroundPath;
    /** 点击量 */
    private int hitCount;
    /** 文件地址，若为视频，则为视频链接 */
    private String filePath;
    /** 0:不支持的数组类型,1:视频,2:链接,3:图文 */
    private int proptype;
    /** 短标题 */
    private String remark;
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

    private Ext ext;

    /**
     * Passes the stored path through AppLib's cloud manager and logs the result at verbose level
     * on each call; setCoverPath stores the raw path, and toString prints the raw one.
     */
    public String getCoverPath(){
        //cdn 替换cdnPath
        String cdnCoverPath = AppLib.getInstance().cloudMgr.replaceCdnPath(coverPath);
        VLog.v("BannerData", "cdn cdnCoverPath:"+cdnCoverPath);
        return cdnCoverPath;
    }

    public void setCoverPath(String coverPath){
        this.coverPath = coverPath;
    }

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public int getHitCount(){
        return hitCount;
    }

    public void setHitCount(int hitCount){
        this.hitCount = hitCount;
    }

    public String getFilePath(){
        return filePath;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public int getProptype(){
        return proptype;
    }

    public void setProptype(int proptype){
        this.proptype = proptype;
    }

    public String getRemark(){
        return remark;
    }

    public void setRemark(String remark){
        this.remark = remark;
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

    public String getBackgroundPath(){
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath){
        this.backgroundPath = backgroundPath;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * Prints the raw coverPath and leaves out backgroundPath, ext and isCacheData.
     */
    @Override
    public String toString() {
        return "BannerData{" +
                "coverPath='" + coverPath + '\'' +
                ", hitCount=" + hitCount +
                ", filePath='" + filePath + '\'' +
                ", proptype=" + proptype +
                ", remark='" + remark + '\'' +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", createTime=" + createTime +
                ", adLink='" + adLink + '\'' +
                ", startTime=" + startTime +
                ", id=" + id +
                ", endTime=" + endTime +
                ", status=" + status +
                '}';
    }

    /**
     * Extra settings carried by a banner; it must be Serializable because BannerData holds it in a
     * non-transient field, and serializing a banner with a non-null ext would otherwise fail.
     */
    public static class Ext implements Serializable{
        private String marketCode;
        private int type;
        private int viewType;
        
        private boolean login; //活动专用: 是否需要登录

        /**
         * Carries the PiStoreGroupCode annotation; setMarketCode has none, so the setter accepts
         * any string.
         */
        @PiStoreGroupCode
        public String getMarketCode() {
            return marketCode;
        }

        public int getType() {
            return type;
        }

        public int getViewType() {
            return viewType;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public boolean isLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        /**
         * Leaves out marketCode and prints the login flag under the name needLogin.
         */
        @Override
        public String toString() {
            return "Ext{" +
                    " type=" + type +
                    ", viewType=" + viewType +
                    ", needLogin=" + login +
                    '}';
        }
    }

}
