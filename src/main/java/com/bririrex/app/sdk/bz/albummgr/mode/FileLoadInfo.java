/*
 * Tracks one file transfer between a remote path and a local path. Callers update its byte counts
 * directly through the public fields, and the class turns them into a percentage, "x.xxMB" text
 * and a finished flag. The path-based checks look only at the local file name.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class FileLoadInfo {
    public           String localPath    = "";
    public           String remotePath   = "";
    public           long   fileSize     = 0;
    public           long   loadSize     = 0;
    public           Device dev;
    public           int    type;
    public           boolean isLoading  = false;

    public FileLoadInfo(String localPath, String remotePath) {
        super();
        this.localPath = localPath;
        this.remotePath = remotePath;
    }
    public FileLoadInfo() {
        super();
    }

    /**
     * Truncates to two decimals rather than rounding. Padding with "000" ensures enough digits
     * exist, and the cut keeps the integer digits plus the dot and two more: 1572864 bytes gives
     * 1.5f, then "1.5000", then "1.50MB".
     */
    public String getFileSize2Mb() {
        float sizefloat = fileSize / 1024f / 1024f;
        String a = String.valueOf(sizefloat) + "000";
        String b = a.substring(0, String.valueOf((int) sizefloat).length() + 3);
        return b + "MB";
    }

    /**
     * Same truncation as getFileSize2Mb, applied to the bytes loaded so far.
     */
    public String getLoadSize2Mb() {
        float sizefloat = loadSize / 1024f / 1024f;
        String a = String.valueOf(sizefloat) + "000";
        String b = a.substring(0, String.valueOf((int) sizefloat).length() + 3);
        return b + "MB";
    }

    public int getProgress(){
        // Integer percentage: 512 of 2048 bytes gives 25. A zero size yields 0 instead of dividing
        // by zero.
        return fileSize==0?0:(int)(loadSize*100/fileSize);
    }
    public String getProgressForDou(){
        // Returns a plain "0" while the total size is unknown, otherwise loaded/total in MB.
        if(fileSize==0)
            return String.valueOf(0);
        else
            return getLoadSize2Mb()+"/"+getFileSize2Mb();
    }

    public long getUnLoadSize(){
        return fileSize - loadSize;
    }

    public boolean isLoadFinish(){
        // A transfer with no bytes loaded never counts as finished, so a zero-size file with zero
        // loaded stays unfinished.
        if(loadSize <= 0)
            return false;
        return fileSize == loadSize;
    }

    public boolean isVideoFile() {
        if (StringUtils.isEmpty(localPath))
            return false;
        // Any name not ending in .JPG, compared case-insensitively, counts as video.
        return FileUtils.getFileName(localPath).toUpperCase().endsWith(".JPG") ? false : true;
    }

    public boolean isLockFile() {
        if (StringUtils.isEmpty(localPath))
            return false;
        // Case-sensitive prefix check on the file name only, not the directory.
        return FileUtils.getFileName(localPath).startsWith("L_") ? true : false;
    }

    @Override
    public String toString() {
        return "FileLoadInfo{" +
                "localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", fileSize=" + fileSize +
                ", loadSize=" + loadSize +
                ", dev=" + dev +
                ", type=" + type +
                ", isLoading=" + isLoading +
                '}';
    }
}
