package com.bririrex.app.sdk.sharedata;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

/**
 * Files of which only one per kind is kept (snapshots, temporary thumbnails): each kind has a name
 * prefix in one folder under the temp cache; getting a new file of a kind can drop the older ones.
 */
public class VSingleFile {

    private static final String TAG = "VSingleFile";
    private static final String FOLDER_NAME = "single/";

    public enum SFKey {
        snapshot_drive_track("snapshot_drive_track"),
        snapshot_drive_track_simple("snapshot_drive_track_simple"),
        snapshot_drive_score("snapshot_drive_score"),
        snapshot_measure_speed("snapshot_measure_speed"),
        thumb_temp_video("thumb_temp_video");

        private final String name;

        SFKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The file of one kind: its path, and the older files of the same kind */
    public static class SFResult {
        public final SFKey key;
        public final String targetPath;

        SFResult(SFKey key, String targetPath) {
            this.key = key;
            this.targetPath = targetPath;
        }

        public boolean isTargetExist() {
            return new File(targetPath).exists();
        }

        /**
         * Deletes the other files of this kind.
         *
         * @param includeTarget also delete the target file itself
         */
        public void delHistorys(boolean includeTarget) {
            File[] files = new File(getFolder()).listFiles();
            if (files == null) {
                return;
            }
            String prefix = key.getName() + "_";
            for (File f : files) {
                if (!f.getName().startsWith(prefix) || isOtherKind(f.getName())) {
                    continue;
                }
                if (!includeTarget && f.getAbsolutePath().equals(new File(targetPath).getAbsolutePath())) {
                    continue;
                }
                if (!f.delete()) {
                    VLog.w(TAG, "delete failed: " + f);
                }
            }
        }

        /** Whether the file name belongs to another kind whose name starts with this kind's name */
        private boolean isOtherKind(String fileName) {
            for (SFKey k : SFKey.values()) {
                if (k != key && k.getName().length() > key.getName().length()
                        && fileName.startsWith(k.getName() + "_")) {
                    return true;
                }
            }
            return false;
        }
    }

    public static String getFolder() {
        return StorageMgr.CACHE_TEMP_CACHE + FOLDER_NAME;
    }

    /** Makes the folder if it is missing */
    public static void checkFolder() {
        File folder = new File(getFolder());
        if (!folder.exists() && !folder.mkdirs()) {
            VLog.w(TAG, "mkdirs failed: " + folder);
        }
    }

    /**
     * @param fileName name (or only the extension, e.g. ".jpg") of the file of this kind
     */
    public static SFResult getSingle(SFKey key, String fileName) {
        checkFolder();
        String name = fileName == null ? "" : fileName;
        String target = getFolder() + key.getName() + (name.startsWith(".") ? name : "_" + name);
        if (name.startsWith(".")) {
            target = getFolder() + key.getName() + "_" + System.currentTimeMillis() + name;
        }
        return new SFResult(key, target);
    }

    /** Whether the path is a file of this folder */
    public static boolean isMine(String path) {
        return path != null && new File(path).getAbsolutePath().startsWith(new File(getFolder()).getAbsolutePath());
    }

    /**
     * Deletes the files of the folder.
     *
     * @param deleteFolder also remove the folder itself
     */
    public static void cleanFolder(boolean deleteFolder) {
        File folder = new File(getFolder());
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && !f.delete()) {
                    VLog.w(TAG, "delete failed: " + f);
                }
            }
        }
        if (deleteFolder) {
            folder.delete();
        }
    }
}
