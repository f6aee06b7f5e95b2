/*
 * Keeps two JSON bodies, the AI key response and the agent config, as separate files in one cache
 * directory. Load methods return the stored text, or null when the file is missing, empty or
 * unreadable. Save methods overwrite the file and ignore null or empty bodies, and clear deletes
 * both files. Failures are only logged, so callers never see an exception and must treat null as a
 * cache miss.
 */
package com.bririrex.app.sdk.bz.agent.storage;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Local JSON cache for AI key and agent config.
 */
public class AgentConfigCache {

    private static final String TAG = "AgentConfigCache";
    private static final String AI_KEY_FILE = "ai_key_cache.json";
    private static final String AGENT_CONFIG_FILE = "agent_config_cache.json";

    private final File cacheDir;

    /**
     * The directory is created eagerly. If that fails only a warning is logged; later reads then
     * return null and writes log their own failure.
     */
    public AgentConfigCache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            VLog.w(TAG, "Failed to create cache dir: " + cacheDir.getAbsolutePath());
        }
    }

    /**
     * Load cached AI key JSON body.
     */
    public String loadAIKeyBody() {
        return readFromFile(AI_KEY_FILE);
    }

    /**
     * Load cached agent config JSON body.
     */
    public String loadAgentConfigBody() {
        return readFromFile(AGENT_CONFIG_FILE);
    }

    /**
     * Save AI key JSON body.
     */
    public void saveAIKeyBody(String body) {
        writeToFile(AI_KEY_FILE, body);
    }

    /**
     * Save agent config JSON body.
     */
    public void saveAgentConfigBody(String body) {
        writeToFile(AGENT_CONFIG_FILE, body);
    }

    /**
     * Clear all cached data.
     */
    public void clear() {
        deleteFile(AI_KEY_FILE);
        deleteFile(AGENT_CONFIG_FILE);
        VLog.i(TAG, "Cache cleared");
    }

    // ── Internal ──

    private String readFromFile(String filename) {
        File file = new File(cacheDir, filename);
        if (!file.exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the file length, and the text is decoded from however many
            // bytes this single read call returned; a zero-byte result falls through to null.
            byte[] buffer = new byte[(int) file.length()];
            int read = fis.read(buffer);
            if (read > 0) {
                String content = new String(buffer, 0, read, StandardCharsets.UTF_8);
                VLog.w(TAG, "Cache hit: " + filename + " (" + read + " bytes)");
                return content;
            }
        } catch (IOException e) {
            VLog.w(TAG, "Failed to read cache " + filename + ": " + e.getMessage());
        } finally {
            if (fis != null) try { fis.close(); } catch (IOException ignored) {}
        }
        return null;
    }

    private void writeToFile(String filename, String body) {
        // A null or empty body is dropped without touching the existing file, so the previous
        // cached value stays; clear is the way to remove it.
        if (body == null || body.isEmpty()) return;
        File file = new File(cacheDir, filename);
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so each save replaces the whole previous body.
            fos = new FileOutputStream(file);
            fos.write(body.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            VLog.d(TAG, "Cache saved: " + filename + " (" + body.length() + " bytes)");
        } catch (IOException e) {
            VLog.w(TAG, "Failed to save cache " + filename + ": " + e.getMessage());
        } finally {
            if (fos != null) try { fos.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * A missing file is a no-op, so clear can run on an empty cache.
     */
    private void deleteFile(String filename) {
        File file = new File(cacheDir, filename);
        if (file.exists()) {
            if (file.delete()) {
                VLog.d(TAG, "Cache deleted: " + filename);
            } else {
                VLog.w(TAG, "Failed to delete cache: " + filename);
            }
        }
    }
}
