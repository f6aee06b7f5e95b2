package com.bririrex.app.sdk.bz.albummgr.mode;

/**
 * A folder of the album screen: the album (or synthetic group) it shows, its cover file and how
 * many files it holds.
 */
public class VFolder {
    public int albumId = VAlbum.NUKNOWN_ID;
    public VBaseFile coverFile;
    public int fileNum;

    @Override
    public String toString() {
        return "VFolder{albumId=" + albumId + ", fileNum=" + fileNum + ", coverFile=" + coverFile + "}";
    }
}
