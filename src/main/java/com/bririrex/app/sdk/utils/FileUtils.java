/*
 * Static file helpers: existence, creation, recursive deletion and size, copying and renaming,
 * name and extension parsing for paths and URLs, MIME lookup, size text, saving bitmaps as JPEG
 * and writing zip archives. Null or empty input mostly gives false, "" or 0 instead of an
 * exception, and I/O failures are logged through VLog rather than thrown. Several public methods
 * only forward to another one with the same result. PREVIEW_SAVE_FILE is a static shared by all
 * callers and changed through updatePreviewUrl.
 */
package com.bririrex.app.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Path, name and file helpers used across the app (the Kotlin file.FileUtils hands on to these).
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Lower-case extensions without dots, used when MimeTypeMap knows no type and by isVideo and
     * isAudio.
     */
    private static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "mov", "avi", "mkv", "3gp", "ts", "h264", "h265", "m4v", "flv", "wmv");
    private static final List<String> AUDIO_EXTS = Arrays.asList("mp3", "aac", "wav", "m4a", "amr", "ogg", "flac", "pcm", "wma");

    /** Folder where raw preview streams are saved (set by StorageMgr through updatePreviewUrl). */
    public static String PREVIEW_SAVE_FILE = "";

    public static void updatePreviewUrl(String dir) {
        // null is stored as "", so readers need no null check.
        PREVIEW_SAVE_FILE = dir == null ? "" : dir;
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Makes the folder (and its parents) if it is missing; true if it exists afterwards. */
    public static boolean createIfNoExists(String dir) {
        if (dir == null || dir.isEmpty()) {
            return false;
        }
        File f = new File(dir);
        // exists is checked again after a failed mkdirs, so a folder made meanwhile by another
        // thread still counts.
        return f.exists() || f.mkdirs() || f.exists();
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty folder; listFiles gives null
        // on an I/O error.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        // Only the top file's result is returned; a child left behind makes this delete fail.
        boolean r = file.delete();
        if (!r) {
            VLog.w(TAG, "deleteFile failed: " + file.getAbsolutePath());
        }
        return r;
    }

    /** Deletes everything in the folder except the names listed in exceptNames; the folder stays. */
    public static boolean DeleteFolder(String dir, String[] exceptNames) {
        if (dir == null || dir.isEmpty()) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            return false;
        }
        // A path to a plain file deletes that file.
        if (!folder.isDirectory()) {
            return deleteFile(folder);
        }
        List<String> keep = exceptNames == null ? null : Arrays.asList(exceptNames);
        File[] children = folder.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File c : children) {
                // Names are matched exactly against direct children only; a kept folder keeps all
                // its contents.
                if (keep != null && keep.contains(c.getName())) {
                    continue;
                }
                // ok turns false if any child fails, but the loop still tries the rest.
                ok &= deleteFile(c);
            }
        }
        return ok;
    }

    public static boolean copyFile(String src, String dst) {
        return copyFile(src, dst, true);
    }

    /** Copies src to dst, making dst's folder; an existing dst is kept unless overwrite. */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        if (!isFileExist(src) || dst == null || dst.isEmpty()) {
            return false;
        }
        File out = new File(dst);
        if (out.exists() && !overwrite) {
            // With overwrite false, an existing dst counts as success and is not copied over.
            return true;
        }
        if (out.getParentFile() != null) {
            createIfNoExists(out.getParent());
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, "copyFile " + src + " -> " + dst, e);
            // Removes the partial copy so no half-written file is left.
            out.delete();
            return false;
        }
    }

    /** Renames from to to, replacing an existing to; copies and deletes when rename fails. */
    public static boolean renameToNewName(String from, String to) {
        if (!isFileExist(from) || to == null) {
            return false;
        }
        File dst = new File(to);
        // Both names point to the same file, so there is nothing to move.
        if (dst.getAbsoluteFile().equals(new File(from).getAbsoluteFile())) {
            return true;
        }
        if (dst.exists()) {
            // renameTo may fail onto an existing file, so the target is removed first.
            dst.delete();
        }
        if (new File(from).renameTo(dst)) {
            return true;
        }
        // Fallback when rename fails, e.g. across volumes; the source is deleted only after a full
        // copy.
        return copyFile(from, to, true) && deleteFile(from);
    }

    /** Size of a file, or the total of a folder's files. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                sum += getFileSize(c);
            }
        }
        return sum;
    }

    public static boolean isWriteable(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // A missing path is first created as a folder, then tested for write access.
        return f.exists() ? f.canWrite() : createIfNoExists(path) && f.canWrite();
    }

    /** Last path segment of a path or URL, with its extension, without any query. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0 && p.contains("://")) {
            p = p.substring(0, q);
        }
        // Both separators count, so camera paths with '\' work too.
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return i >= 0 ? p.substring(i + 1) : p;
    }

    public static String getNameByPath(String path) {
        return getFileName(path);
    }

    public static String getNameByPath(String path, boolean withExtension) {
        return withExtension ? getFileName(path) : getUrlFileName(path);
    }

    /** File name of a path or URL without its extension. */
    public static String getUrlFileName(String url) {
        return getFileNameNoEx(getFileName(url));
    }

    /** The given path or name with its extension cut off. */
    public static String getFileNameNoEx(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // The dot must follow the last separator: "/a.b/c" stays whole, "/d/x.mp4" gives "/d/x".
        return dot > sep ? path.substring(0, dot) : path;
    }

    /** Extension without the dot, or "" if the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot: "a.tar.gz" gives "gz", and ".bak" gives "bak".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** The folder of a path, without the trailing separator. */
    public static String getFileUrlNoName(String path) {
        if (path == null) {
            return "";
        }
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i >= 0 ? path.substring(0, i) : "";
    }

    /** A camera path such as "C:\DCIM\a.mp4" or "C:/DCIM/a.mp4" as "/DCIM/a.mp4". */
    public static String getFilePathNoDriver(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replace('\\', '/');
        int colon = p.indexOf(':');
        // A drive prefix is cut only when its colon comes before the first '/': "C:/DCIM/a.mp4"
        // gives "/DCIM/a.mp4", while "/x:y" stays as it is.
        if (colon >= 0 && colon < p.indexOf('/')) {
            p = p.substring(colon + 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    public static String getFileNameByUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String seg = uri.getLastPathSegment();
        return seg == null ? "" : getFileName(seg);
    }

    /** Drops characters that file names can't hold (a bssid "aa:bb:.." becomes "aabb.."). */
    public static String forceTrimFileName(String name) {
        if (name == null) {
            return "";
        }
        // Removes backslash, slash, colon, * ? " < > | and all whitespace.
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }

    public static String getSafeName(String name) {
        return forceTrimFileName(name);
    }

    public static String encodeFileName(String name) {
        return forceTrimFileName(name);
    }

    public static String getMimeType(String path) {
        String ext = getFileExtension(path).toLowerCase(Locale.US);
        // Android's table is asked first; the local lists only supply wildcard types for
        // extensions it doesn't know.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type != null) {
            return type;
        }
        if (VIDEO_EXTS.contains(ext)) {
            return "video/*";
        }
        if (AUDIO_EXTS.contains(ext)) {
            return "audio/*";
        }
        return "*/*";
    }

    public static boolean isVideoExt(String ext) {
        // Accepts ".MP4" as well as "mp4": case is lowered and dots are removed.
        return ext != null && VIDEO_EXTS.contains(ext.toLowerCase(Locale.US).replace(".", ""));
    }

    public static boolean isVideo(String path) {
        return isVideoExt(getFileExtension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO_EXTS.contains(getFileExtension(path).toLowerCase(Locale.US));
    }

    /** Whether the video is a small-stream copy (the "_S.mp4" files). */
    public static boolean judgeVideoSmallStm(String path) {
        return path != null && path.endsWith("_S.mp4");
    }

    /** Size with a unit: "512B", "1.5KB", "2.31MB", "1.02GB". */
    public static String showFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            // Negative sizes show as "0B".
            return Math.max(size, 0) + "B";
        } else if (size < 1024L * 1024) {
            // "#.##" drops trailing zeros: 1536 gives "1.5KB", 2048 gives "2KB".
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatSize(long size) {
        return showFileSize(size);
    }

    /** Storage sizes with one decimal and no byte unit below 1KB ("0.0KB"). */
    public static String showFileSizeForStorage(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024L * 1024) {
            // Everything under 1 MB is shown in KB: 512 gives "0.5KB".
            return df.format(Math.max(size, 0) / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Saves as JPEG, turned by degree first when it isn't 0. */
    public static boolean saveBitmapToFile(Bitmap bitmap, int degree, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        Bitmap out = bitmap;
        // Multiples of 360, including 0 and -360, skip the turn; a turn makes a new, filtered
        // bitmap.
        if (degree % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            createIfNoExists(f.getParent());
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(f))) {
            // Quality 100; compress gives false when encoding fails.
            return out.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            VLog.e(TAG, "saveBitmapToFile " + path, e);
            return false;
        } finally {
            // Only the turned copy made here is recycled; the caller's bitmap is left alone.
            if (out != bitmap) {
                out.recycle();
            }
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, int degree, String path) {
        return saveBitmapToFile(bitmap, degree, path);
    }

    /**
     * Zips the files into zipFile. java.util.zip writes no encryption, so a password is only
     * logged as not applied.
     */
    public static boolean zipFiles(List<File> files, File zipFile, String password) {
        if (password != null && !password.isEmpty()) {
            VLog.w(TAG, "zipFiles: zip encryption not available, writing a plain zip");
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buf = new byte[64 * 1024];
            for (File f : files) {
                // Missing files and folders are skipped; entries use bare names, so two files with
                // one name make putNextEntry throw and the call gives false.
                if (f == null || !f.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zos.write(buf, 0, n);
                    }
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, "zipFiles " + zipFile, e);
            return false;
        }
    }
}
