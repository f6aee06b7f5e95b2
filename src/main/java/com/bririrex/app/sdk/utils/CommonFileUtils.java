/*
 * Android file and stream helpers: closing streams quietly, copying a stream or file into memory,
 * reading a text file, appending text to a file and building path strings. The byte readers nest:
 * readFile2Bytes opens the file, inputStream2Bytes turns the copy into an array, and
 * input2OutputStream does the copying and closes the input stream. Failures are printed or logged
 * and turned into null, an empty string or a skipped write rather than thrown.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.bririrex.app.sdk.AppLib;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class CommonFileUtils {
    public static final int KB = 1024;
    public static final int MB = KB * 1024;
    /**
     * GB is 1024 * 1024 * 1024 = 1073741824, which still fits in an int (max 2147483647).
     */
    public static final int GB = MB * 1024;

    /**
     * Each stream is closed on its own and its IOException only printed, so one failing close does
     * not stop the rest.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the parent of the app's external files directory with a trailing slash, or "" when
     * there is no app context or the external storage directory is unavailable.
     */
    public static String getExtPrivateDir() {
        Context appContext = AppLib.getInstance().appContext;
        if (appContext == null) return "";

        String extCacheDir = null;
        File file = appContext.getExternalFilesDir(null);
        if (file != null) {
            extCacheDir = file.getParent() + "/";
        } else {
            extCacheDir = "";
        }
        return extCacheDir;
    }

    /**
     * Cuts at the last dot of the name FileUtils.getFileName returns, so "b.tar.gz" gives "b.tar".
     */
    public static String getPureName(String filePath) {
        String fileName = FileUtils.getFileName(filePath);
        int dotLoc = fileName.lastIndexOf(".");
        // no extension: the whole name is the pure name
        if (dotLoc < 0) return fileName;
        return fileName.substring(0, dotLoc);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the finally block closes the input stream
     * on success and on failure, so callers must not reuse it.
     */
    public static ByteArrayOutputStream input2OutputStream(InputStream is) {
        if (is == null) return null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b, 0, 1024)) != -1) {
                os.write(b, 0, len);
            }
            return os;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(is);
        }
    }

    public static byte[] inputStream2Bytes(InputStream is) {
        if (is == null) return null;
        ByteArrayOutputStream os = input2OutputStream(is);
        // null when reading the stream failed
        if (os == null) return null;
        return os.toByteArray();
    }

    public static byte[] readFile2Bytes(File file) {
        if (file == null) return null;
        try {
            // The FileInputStream opened here is closed inside input2OutputStream.
            return inputStream2Bytes(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lines are joined with no separator, so "a\nb" comes back as "ab"; on a read error the text
     * read so far (possibly empty) is returned.
     */
    public static String readTxt(String filepath) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)))) {
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Appends rather than overwrites: the write position is moved to the current file length, and
     * "rwd" mode writes the content to the device synchronously; missing parent directories are
     * created first and any error is only logged.
     */
    public static void writeToTxt(String text,String filePath){
        File file = new File(filePath);
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()){
            parentDir.mkdirs();
        }
        try{
            RandomAccessFile randomAccessFile = new RandomAccessFile(file,"rwd");
            try {
                long length = file.length();
                randomAccessFile.seek(length);
                // getBytes uses the platform default charset.
                randomAccessFile.write(text.getBytes());
            } finally {
                randomAccessFile.close();
            }
        }catch (Exception e){
            Log.e("writeToTxt", "Error on write File:" + e);
        }
    }
}
