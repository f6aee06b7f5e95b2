package com.beltetix.cloudutils;

/**
 * State of one file upload to a cloud store.
 */
public class LoadInfo {
    /** Bytes of the file */
    public long length;
    /** Bytes uploaded so far */
    public long loadSize;
    /** Local path of the file */
    public String locaPath;
    /** Address of the file in the store once uploaded */
    public String remotePath;
    /** Average colour of an uploaded image, as the store reports it */
    public String imageAve;

    @Override
    public String toString() {
        return "LoadInfo{" + locaPath + " -> " + remotePath + ", " + loadSize + "/" + length + "}";
    }
}
