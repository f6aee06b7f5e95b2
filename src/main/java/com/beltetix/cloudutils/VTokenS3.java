package com.beltetix.cloudutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Where one file goes in Amazon S3 (bucket and key), with the temporary keys when the client
 * signs with them.
 */
public class VTokenS3 {
    public final String bucketName;
    public final String prePath;
    public final String relativePath;
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    public String region;
    /** Set when the temporary keys changed, so the client is rebuilt once */
    public boolean isIstempKeyIDUpdate;

    public VTokenS3(String bucketName, String prePath, String relativePath) {
        this.bucketName = bucketName;
        this.prePath = prePath == null ? "" : prePath;
        this.relativePath = relativePath;
    }

    /** Object key: the upload prefix and the relative path */
    public String getKey() {
        return prePath + relativePath;
    }

    public boolean isOk() {
        return bucketName != null && !bucketName.isEmpty() && relativePath != null && !relativePath.isEmpty();
    }

    /** busType/yyyy/MM/dd (UTC)/fileFullName */
    public static String doCreateCommRelativePath(String busType, String fileFullName) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return busType + "/" + timeFormat.format(new Date()) + "/" + fileFullName;
    }

    @Override
    public String toString() {
        return "VTokenS3{bucket=" + bucketName + ", key=" + getKey() + ", region=" + region + "}";
    }
}
