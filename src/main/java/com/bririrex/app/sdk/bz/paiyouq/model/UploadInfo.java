/*
 * Holds the state of one file upload: a resource type code, local and remote paths, byte progress,
 * an error flag, a description, and compression settings. The static getTypePath turns a type code
 * into a fixed path segment. The predicates sort type codes into image, video and normal groups.
 * Those groups do not cover every code.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

public class UploadInfo {
    /**
     * Default value of resType. getTypePath has no case for it and returns "unknow", while
     * isNormalFile counts it as normal.
     */
    public static final int RES_TYPE_UNKNOWN = 0;
    /**
     * 图片文件
     */
    public static final int RES_TYPE_IMG = 1;
    /**
     * The only code that isVideoFile accepts.
     */
    public static final int RES_TYPE_VIDEO = 2;
    /**
     * GPS文件
     */
    public static final int RES_TYPE_GPS = 3;
    /**
     * Both isImageFile variants treat this code as an image, and getTypePath maps it to "gimg".
     */
    public static final int RES_TYPE_GPSIMG = 4;
    /**
     * app的收藏功能
     */
    public static final int RES_TYPE_DRIVE_COLLECT = 5;
    /**
     * 用户的头像
     */
    public static final int RES_TYPE_AVATAR = 6;
    /**
     * 非收藏的普通行车文件
     */
    public static final int RES_TYPE_DRIVE_NORMAL = 7;
    /**
     * app/hz/录音日志
     */
    public static final int RES_TYPE_LOGS = 8;
    /**
     * 车主相关
     */
    public static final int UPLOAD_TYPE_CAR_OWNER = 9;
    /**
     * 动动运动
     */
    public static final int RES_TYPE_SPORT = 16;
    public static final int RES_TYPE_REPAIR = 17;
    /**
     * getTypePath maps this code to the segment "onroad".
     */
    public static final int UPLOAD_TYPE_X5P = 18;

    /**
     * 资源类型
     */
    public int resType = RES_TYPE_UNKNOWN;
    /**
     * 本地路径
     */
    public String localPath;
    public String remotePathH265;
    /**
     * 远程URL路径（相对当前服务器根路径的URL路径）
     */
    public String remotePath;
    /**
     * 是否是H265视频
     */
    public boolean isH265Video;
    /**
     * 视频封面图
     */
    public String imageAve;
    /**
     * 总需要上传的字节数据
     */
    public long total = 0;
    /**
     * 当前已经完成的进度（即上传成功的字节数据）
     */
    public long current = 0;
    /**
     * 是否上传出错
     */
    public boolean isUploadErr = false;
    /**
     * 上传过程的描述信息
     */
    public String des = "";
    public long createTime;
    /**
     * 文件时长
     */
    public long duration;
    /**
     * 产生该文件的设备uuid
     */
    public String deviceUuid;
    /**
     * 是否允许上传文件时压缩文件
     */
    public boolean isAllowCompress = true;
    /**
     * 允许上传的最大长度 当isAllowCompress为true时 有效。
     */
    public long compressMaxLenght = 1 * 1024 * 1024;

    /**
     * 原始文件名称
     */
    public String srcVideoName;

    /**
     * Falls through to the initial "unknow" for any code without a case, such as 0 or an unlisted
     * value like 10. Some segments are not lowercase, so getTypePath(17) gives "Repair" and
     * getTypePath(9) gives "CarOwnerPic".
     */
    public static String getTypePath(int resType) {
        String filePath = "unknow";
        switch (resType) {
            case RES_TYPE_IMG:
                filePath = "img";
                break;
            case RES_TYPE_VIDEO:
                filePath = "video";
                break;
            case RES_TYPE_GPS:
                filePath = "gps";
                break;
            case RES_TYPE_GPSIMG:
                filePath = "gimg";
                break;
            case RES_TYPE_DRIVE_COLLECT:
                filePath = "drive";
                break;
            case RES_TYPE_AVATAR:
                filePath = "avatar";
                break;
            case RES_TYPE_DRIVE_NORMAL:
                filePath = "normalDrive";
                break;
            case RES_TYPE_LOGS:
                filePath = "logs";
                break;
            case RES_TYPE_SPORT:
                filePath = "sport";
                break;
            case RES_TYPE_REPAIR:
                filePath = "Repair";
                break;
            case UPLOAD_TYPE_CAR_OWNER:
                filePath = "CarOwnerPic";
                break;
            case UPLOAD_TYPE_X5P:
                filePath = "onroad";
                break;
        }
        return filePath;
    }

    /**
     * Static twin of the instance isImageFile, for callers that only hold a type code. Both test
     * the same three codes (1, 4 and 6), so a change to one must be made to the other.
     */
    public static boolean isImageFile(int resType) {
        return (resType == RES_TYPE_IMG || resType == RES_TYPE_GPSIMG || resType == RES_TYPE_AVATAR);
    }

    public boolean isVideoFile() {
        return resType == RES_TYPE_VIDEO;
    }

    public boolean isImageFile() {
        return (resType == RES_TYPE_IMG || resType == RES_TYPE_GPSIMG || resType == RES_TYPE_AVATAR);
    }

    /**
     * Accepts codes 0, 3 and 5 only. Codes such as 7 or 8 fail isVideoFile, both isImageFile
     * variants and this method.
     */
    public boolean isNormalFile() {
        return resType == RES_TYPE_UNKNOWN || resType == RES_TYPE_GPS || resType == RES_TYPE_DRIVE_COLLECT;
    }

    @Override
    public String toString() {
        // Quotes every String field. A null field prints as the text null inside the quotes, for
        // example localPath='null'.
        return "UploadInfo{" + "resType=" + resType + ", localPath='" + localPath + '\'' + ", remotePath='"
                + remotePath + '\'' + ", remotePathH265='" + remotePathH265 + '\'' + ", isH265Video=" + isH265Video
                + ", imageAve='" + imageAve + '\'' + ", total=" + total + ", current=" + current + ", isUploadErr="
                + isUploadErr + ", des='" + des + '\'' + ", createTime=" + createTime + ", duration=" + duration
                + ", deviceUuid='" + deviceUuid + '\'' + ", isAllowCompress=" + isAllowCompress + ", compressMaxLenght="
                + compressMaxLenght + ", srcVideoName='" + srcVideoName + '\'' + '}';
    }
}
