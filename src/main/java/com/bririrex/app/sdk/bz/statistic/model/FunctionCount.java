/*
 * Holds twenty counters, each a public long with a matching setter; nothing here adds to, checks
 * or resets them, so whoever fills the object decides their values.
 */
package com.bririrex.app.sdk.bz.statistic.model;

/** The per-feature usage counters sent in one statistics upload. */
public class FunctionCount {

    /**
     * Every counter starts at 0 in a new instance, so a feature that is never set reads as 0.
     */
    public long appPicture;
    public long carWashHighUV;
    public long carWashLowUV;
    public long cut;
    public long devPicture;
    public long download;
    public long etcObuUV;
    public long link;
    public long playback;
    public long qrcodeSFBuyUV;
    public long qrcodeYTBuyUV;
    public long vidicon;
    public long weiboImg;
    public long weiboLink;
    public long weiboLive;
    public long weiboVideo;
    public long weixinImg;
    public long weixinLink;
    public long weixinLive;
    public long weixinVideo;

    /**
     * The setters only assign: negative or decreasing values are stored as given, and because the
     * fields are public they can also be written directly without these methods.
     */
    public void setAppPicture(long appPicture) {
        this.appPicture = appPicture;
    }

    public void setCarWashHighUV(long carWashHighUV) {
        this.carWashHighUV = carWashHighUV;
    }

    public void setCarWashLowUV(long carWashLowUV) {
        this.carWashLowUV = carWashLowUV;
    }

    public void setCut(long cut) {
        this.cut = cut;
    }

    public void setDevPicture(long devPicture) {
        this.devPicture = devPicture;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public void setEtcObuUV(long etcObuUV) {
        this.etcObuUV = etcObuUV;
    }

    public void setLink(long link) {
        this.link = link;
    }

    public void setPlayback(long playback) {
        this.playback = playback;
    }

    public void setQrcodeSFBuyUV(long qrcodeSFBuyUV) {
        this.qrcodeSFBuyUV = qrcodeSFBuyUV;
    }

    public void setQrcodeYTBuyUV(long qrcodeYTBuyUV) {
        this.qrcodeYTBuyUV = qrcodeYTBuyUV;
    }

    public void setVidicon(long vidicon) {
        this.vidicon = vidicon;
    }

    public void setWeiboImg(long weiboImg) {
        this.weiboImg = weiboImg;
    }

    public void setWeiboLink(long weiboLink) {
        this.weiboLink = weiboLink;
    }

    public void setWeiboLive(long weiboLive) {
        this.weiboLive = weiboLive;
    }

    public void setWeiboVideo(long weiboVideo) {
        this.weiboVideo = weiboVideo;
    }

    public void setWeixinImg(long weixinImg) {
        this.weixinImg = weixinImg;
    }

    public void setWeixinLink(long weixinLink) {
        this.weixinLink = weixinLink;
    }

    public void setWeixinLive(long weixinLive) {
        this.weixinLive = weixinLive;
    }

    /**
     * Like the other setters it returns nothing, so calls cannot be chained.
     */
    public void setWeixinVideo(long weixinVideo) {
        this.weixinVideo = weixinVideo;
    }
}
