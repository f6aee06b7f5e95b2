/*
 * Saves objects and lists as Gson JSON, one file per key, in an obj subfolder of the given path.
 * Writes go to a .tmp file that is then renamed over the key's file, and reads load the whole file
 * as UTF-8. Storing a null object or null list deletes the key's file. A missing or unparsable
 * file reads back as null, or as an empty list.
 */
package com.beltetix.filecache;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects and lists in files of one folder, one file per key, as JSON.
 */
public class VCacheObject {

    private static final String TAG = "VCacheObject";
    private final File folder;
    private final Gson gson = new Gson();

    public VCacheObject(String folderPath) {
        folder = new File(folderPath, "obj");
    }

    private File file(String key) {
        // The name is the key's hashCode in hex, an underscore, then the key with every other
        // character turned into an underscore. For example, "a/b" becomes "17234_a_b". The hash
        // prefix keeps it apart from "a_b", whose cleaned part is the same.
        return new File(folder, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private synchronized void write(String key, String text) {
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w(TAG, "mkdirs failed: " + folder);
        }
        // Writing to a temp file first means a failed write leaves the previous content in place.
        File tmp = new File(folder, file(key).getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "write " + key, e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file(key))) {
            Log.w(TAG, "rename failed: " + tmp);
        }
    }

    private synchronized String read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized to the file. The loop stops at end of stream, and only the off
            // bytes actually read are decoded.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read " + key, e);
            return null;
        }
    }

    public void putSerialObj(String key, Object obj) {
        // A null object clears the key instead of storing the JSON text null.
        if (obj == null) {
            clearCache(key);
            return;
        }
        write(key, gson.toJson(obj));
    }

    public <T> T getSerialObj(String key, Class<T> clazz) {
        String text = read(key);
        if (text == null) {
            return null;
        }
        try {
            return gson.fromJson(text, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parse " + key, e);
            return null;
        }
    }

    public void putSerialObjList(String key, List<?> list) {
        putSerialObjList(key, list, Integer.MAX_VALUE);
    }

    /**
     * @param maxCount keeps only the first maxCount items
     */
    public void putSerialObjList(String key, List<?> list, int maxCount) {
        if (list == null) {
            clearCache(key);
            return;
        }
        // Example: 10 items with a maxCount of 3 stores items 0 to 2; a negative maxCount stores
        // an empty list.
        List<?> kept = list.size() > maxCount ? list.subList(0, Math.max(0, maxCount)) : list;
        write(key, gson.toJson(kept));
    }

    /** @return the stored list, or an empty list */
    public <T> List<T> getSerialObjList(String key, Class<T> clazz) {
        List<T> ret = new ArrayList<>();
        String text = read(key);
        if (text == null) {
            return ret;
        }
        try {
            JsonElement el = JsonParser.parseString(text);
            // Text that is not a JSON array gives an empty list. If a parse fails partway through,
            // the items already added are still returned.
            if (el.isJsonArray()) {
                JsonArray arr = el.getAsJsonArray();
                for (JsonElement item : arr) {
                    ret.add(gson.fromJson(item, clazz));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parse " + key, e);
        }
        return ret;
    }

    public synchronized void clearCache(String key) {
        File f = file(key);
        if (f.exists() && !f.delete()) {
            Log.w(TAG, "delete failed: " + f);
        }
    }
}
