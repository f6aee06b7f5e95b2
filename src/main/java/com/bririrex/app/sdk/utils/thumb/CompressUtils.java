package com.bririrex.app.sdk.utils.thumb;

import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/** Unpacking of downloaded archives. */
public class CompressUtils {
    private static final String TAG = "CompressUtils";
    private static final int BLOCK = 512;

    /**
     * Unpacks a gzip-compressed tar (type "tar") into destDir, keeping the archive's folders.
     * Entries that would land outside destDir are skipped.
     */
    public static boolean unTargzFile(String type, String srcFile, String destDir) {
        if (!"tar".equals(type)) {
            VLog.w(TAG, "unsupported archive type " + type);
            return false;
        }
        File dest = new File(destDir);
        InputStream in = null;
        try {
            String destRoot = dest.getCanonicalPath() + File.separator;
            in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(srcFile)));
            byte[] header = new byte[BLOCK];
            while (readFully(in, header) && !isZeroBlock(header)) {
                String name = field(header, 345, 155);
                name = name.isEmpty() ? field(header, 0, 100) : name + "/" + field(header, 0, 100);
                long size = Long.parseLong(field(header, 124, 12).isEmpty() ? "0" : field(header, 124, 12), 8);
                char kind = (char) header[156];
                File out = new File(dest, name);
                boolean inside = out.getCanonicalPath().startsWith(destRoot);
                if (kind == '5') {
                    if (inside) {
                        out.mkdirs();
                    }
                } else if (kind == '0' || kind == 0) {
                    OutputStream os = null;
                    if (inside) {
                        out.getParentFile().mkdirs();
                        os = new FileOutputStream(out);
                    }
                    copy(in, os, size);
                    if (os != null) {
                        os.close();
                    }
                } else {
                    copy(in, null, size);
                }
                long pad = (BLOCK - size % BLOCK) % BLOCK;
                copy(in, null, pad);
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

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

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String field(byte[] header, int off, int len) {
        int end = off;
        while (end < off + len && header[end] != 0) {
            end++;
        }
        return new String(header, off, end - off).trim();
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        while (count > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, count));
            if (n < 0) {
                throw new IOException("archive ends early");
            }
            if (out != null) {
                out.write(buf, 0, n);
            }
            count -= n;
        }
    }
}
