/*
 * Passes album data from one place to another through a shared singleton. A setter stores a path
 * array or file list, and the matching getter returns a copy and clears what is stored, so each
 * value is read only once. Every accessor is synchronized on the instance, so a set and a get
 * never interleave.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;

import java.util.ArrayList;
import java.util.List;

public class AlbumPathHolder {
    /**
     * Created when the class loads, so getInstance returns this object.
     */
    private static AlbumPathHolder holder = new AlbumPathHolder();

    private String[] albumPathArray = new String[0];
    private List<VBaseFile> vBaseFiles = new ArrayList<>();
    private List<VBaseFile> externalMediaFiles = new ArrayList<VBaseFile>();

    public static AlbumPathHolder getInstance() {
        if (holder == null) {
            synchronized (AlbumPathHolder.class) {
                if (holder == null) {
                    holder = new AlbumPathHolder();
                }
            }
        }
        return holder;
    }

    public synchronized String[] getAlbumPathArray() {
        // Copy, then reset: a second call with no new set in between returns an empty array.
        String[] strings = albumPathArray.clone();
        albumPathArray = new String[0];
        return strings;
    }

    public synchronized List<VBaseFile> getBaseFilesList() {
        List<VBaseFile> files = new ArrayList<>(vBaseFiles);
        vBaseFiles = new ArrayList<>();
        return files;
    }

    public synchronized List<VBaseFile> getExternalMediaFiles() {
        List<VBaseFile> files = new ArrayList<>(externalMediaFiles);
        externalMediaFiles = new ArrayList<>();
        return files;
    }

    public synchronized void setAlbumPathArray(String[] albumPathArray) {
        this.albumPathArray = albumPathArray;
    }

    public synchronized void setBaseFileList(List<VBaseFile> files) {
        this.vBaseFiles = files;
    }

    public synchronized void setExternalMediaFiles(List<VBaseFile> files) {
        // Copies the caller's list and turns null into an empty list, unlike setBaseFileList,
        // which keeps the given list itself.
        externalMediaFiles = (files == null) ? new ArrayList<VBaseFile>() : new ArrayList<>(files);
    }
}
