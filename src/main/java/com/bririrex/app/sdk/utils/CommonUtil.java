/*
 * Static helpers: a mode check, numeric version comparison, dp-to-pixel conversion, device and
 * storage checks, opening the dialer, and unpacking zip, tar and gzip-compressed tar archives. The
 * three unpack methods share entryFile and copy: every entry path is resolved against the
 * canonical target folder and refused if it lands outside, and content is streamed in 64 KB
 * chunks. readTar walks 512-byte headers itself, reading the declared size of content after each
 * and skipping padding to the next 512-byte boundary. Unpack failures are logged and returned as
 * false rather than thrown.
 */
package com.bririrex.app.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Assorted helpers: versions, units, archives (zip, tar, tar.gz), phone features. */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /** The app runs as its own brand (phone or car mode), not as one of the custom builds. */
    public static boolean isVYouApp() {
        // True in either of the two BelteTix modes, false for any other app mode.
        return com.bririrex.app.sdk.GlobalConfig.appMode == com.bririrex.app.sdk.GlobalConfig.APP_MODE.BelteTix
                || com.bririrex.app.sdk.GlobalConfig.appMode == com.bririrex.app.sdk.GlobalConfig.APP_MODE.BelteTix_Car;
    }

    /**
     * Compares dotted versions part by part as numbers ("v7.0.0.30" vs "7.0.1"); letters in a
     * part are ignored, missing parts count as 0. Returns &lt;0, 0 or &gt;0.
     */
    public static int versionCompare(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        // Runs to the longer list and fills the shorter one with 0, so "7.0" equals "7.0.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? partValue(a[i]) : 0;
            long y = i < b.length ? partValue(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long partValue(String part) {
        // Keeps only digits: "v7" gives 7, "1a2" gives 12.
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A digit run too long for a long sorts above every part that does parse.
            return Long.MAX_VALUE;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5+0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean sdCardIsAvailable() {
        return isExternalStorageAvailable();
    }

    /** Opens the dialer with the number filled in. */
    public static void navigationSystemCallPhone(Context context, String phone) {
        // ACTION_DIAL only shows the number; NEW_TASK lets a context that is not an activity start
        // it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            VLog.w(TAG, "no dialer: " + e.getMessage());
        }
    }

    public static boolean zipFiles(List<File> files, File zipFile, String password) {
        return FileUtils.zipFiles(files, zipFile, password);
    }

    /** Entry path under destDir, refusing names that climb out of it. */
    private static File entryFile(File destDir, String name) throws IOException {
        // Canonical paths resolve ".." and links, so an entry "../x" under /data/out becomes
        // /data/x and is refused.
        File out = new File(destDir, name);
        String base = destDir.getCanonicalPath();
        String path = out.getCanonicalPath();
        // Appending the separator keeps /data/out2 from passing as inside /data/out.
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("entry outside target: " + name);
        }
        return out;
    }

    /**
     * limit -1 copies to the end of the stream; a positive limit copies exactly that many bytes
     * and throws if the stream ends first; limit 0 copies nothing and leaves an empty file.
     */
    private static void copy(InputStream in, File out, long limit) throws IOException {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            long left = limit;
            while (left != 0) {
                // With a limit each read is capped at what is left, so a tar entry never eats into
                // the next header.
                int n = in.read(buf, 0, limit < 0 ? buf.length : (int) Math.min(buf.length, left));
                if (n < 0) {
                    if (limit > 0) {
                        throw new IOException("archive truncated");
                    }
                    break;
                }
                os.write(buf, 0, n);
                if (limit > 0) {
                    left -= n;
                }
            }
        }
    }

    /** Unpacks a zip into destDir; deleteSrc removes the zip afterwards. */
    public static boolean unZip(String zipPath, String destDir, boolean deleteSrc) {
        boolean ok = false;
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry e;
            while ((e = zis.getNextEntry()) != null) {
                File out = entryFile(dest, e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    copy(zis, out, -1);
                }
            }
            // Reached only after every entry was unpacked; a failure midway leaves the entries
            // already written in place.
            ok = true;
        } catch (IOException e) {
            VLog.e(TAG, "unZip " + zipPath, e);
        }
        // The source is deleted when asked, even if unpacking failed.
        if (deleteSrc) {
            FileUtils.deleteFile(zipPath);
        }
        return ok;
    }

    public static boolean unTar(String tarPath, String destDir, boolean deleteSrc) {
        boolean ok;
        try (InputStream in = new BufferedInputStream(new FileInputStream(tarPath))) {
            // readTar also gives false for an archive with no entries.
            ok = readTar(in, new File(destDir));
        } catch (IOException e) {
            VLog.e(TAG, "unTar " + tarPath, e);
            ok = false;
        }
        if (deleteSrc) {
            FileUtils.deleteFile(tarPath);
        }
        return ok;
    }

    public static boolean doUnTarGz(String tarGzPath, String destDir, boolean deleteSrc) {
        boolean ok;
        // GZIPInputStream inflates on the fly, so the same tar reader serves .tar.gz.
        try (InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(tarGzPath)))) {
            ok = readTar(in, new File(destDir));
        } catch (IOException e) {
            VLog.e(TAG, "doUnTarGz " + tarGzPath, e);
            ok = false;
        }
        if (deleteSrc) {
            FileUtils.deleteFile(tarGzPath);
        }
        return ok;
    }

    /** Reads ustar/GNU tar records (512-byte headers, regular files and folders); false if none. */
    private static boolean readTar(InputStream in, File dest) throws IOException {
        dest.mkdirs();
        byte[] header = new byte[512];
        boolean any = false;
        String longName = null;
        // Stops at the end of the stream or at the first all-zero block, which closes a tar
        // archive.
        while (readFully(in, header)) {
            if (isZeroBlock(header)) {
                break;
            }
            // A name from a preceding GNU 'L' record replaces this header's 100-byte name field,
            // and is used for one entry only.
            String name = longName != null ? longName : field(header, 0, 100);
            longName = null;
            String prefix = field(header, 345, 155);
            // ustar keeps a path prefix at offset 345; it is joined to the name, except on 'L'
            // records.
            if (!prefix.isEmpty() && header[156] != 'L') {
                name = prefix + "/" + name;
            }
            String sizeField = field(header, 124, 12).trim();
            long size;
            try {
                // The size field is octal text: "00000001750" is 1000 bytes; an empty field counts
                // as 0.
                size = sizeField.isEmpty() ? 0 : Long.parseLong(sizeField, 8);
            } catch (NumberFormatException e) {
                throw new IOException("not a tar header: " + sizeField);
            }
            byte type = header[156];
            any = true;
            // An 'L' record's content is the long name of the next entry, read whole into memory.
            if (type == 'L') {
                byte[] nameBytes = new byte[(int) size];
                if (!readFully(in, nameBytes)) {
                    throw new IOException("tar truncated");
                }
                longName = new String(nameBytes, StandardCharsets.UTF_8).trim().replace("\0", "");
            } else if (type == '5') {
                entryFile(dest, name).mkdirs();
            } else if (type == '0' || type == 0) {
                copy(in, entryFile(dest, name), size);
            } else {
                skip(in, size);
            }
            // Content is padded to whole 512-byte records: size 1000 gives pad 24, size 1024 gives
            // 0.
            long pad = (512 - size % 512) % 512;
            skip(in, pad);
        }
        return any;
    }

    /**
     * Reads a NUL-terminated text field of at most len bytes starting at off.
     */
    private static String field(byte[] h, int off, int len) {
        int end = off;
        while (end < off + len && h[end] != 0) {
            end++;
        }
        return new String(h, off, end - off, StandardCharsets.UTF_8);
    }

    private static boolean isZeroBlock(byte[] h) {
        for (byte b : h) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * False when the stream ends before buf is full; readTar takes this as the end of the archive
     * for a header but as truncation for a long name.
     */
    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    /**
     * skip may skip nothing; one byte is then read to tell a slow stream from the end, which
     * throws.
     */
    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new IOException("tar truncated");
                }
                s = 1;
            }
            n -= s;
        }
    }
}
