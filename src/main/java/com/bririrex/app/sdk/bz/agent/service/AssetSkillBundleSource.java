/*
 * Exposes one subtree of the app's APK assets, rooted at a fixed path, through list, read and copy
 * operations addressed by relative path. Every operation first maps its relative path through
 * toAssetPath, so callers never see the asset root. readText decodes a whole asset as UTF-8, and
 * copyFile streams an asset into a file, creating missing parent folders and overwriting the
 * target. deployBundledSkills builds one with root "shared/skills" and passes it to the skill
 * updater.
 */
package com.bririrex.app.sdk.bz.agent.service;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class AssetSkillBundleSource implements SkillBundleSource {

    private final AssetManager assets;
    private final String rootPath;

    AssetSkillBundleSource(Context context, String rootPath) {
        this.assets = context.getAssets();
        this.rootPath = rootPath;
    }

    @Override
    public String[] list(String relativePath) throws IOException {
        // An empty or null relative path lists the asset root itself.
        return assets.list(toAssetPath(relativePath));
    }

    @Override
    public String readText(String relativePath) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = assets.open(toAssetPath(relativePath));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The loop ends when read returns -1 at end of stream. A return of 0 cannot happen,
            // because the buffer is never empty.
            while ((read = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            // The whole asset is held in memory before it is decoded, so the string is built from
            // complete bytes and never from a split multi-byte character.
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    public void copyFile(String relativePath, File targetFile) throws IOException {
        File parent = targetFile.getParentFile();
        // An IOException is thrown only when the parent folder is missing and mkdirs fails. An
        // existing parent needs no action.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to create directory: " + parent.getAbsolutePath());
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = assets.open(toAssetPath(relativePath));
            // Passing false truncates any existing target file, so a copy always replaces the old
            // content.
            outputStream = new FileOutputStream(targetFile, false);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    private String toAssetPath(String relativePath) {
        // Example: with root "shared/skills", "a/SKILL.md" becomes "shared/skills/a/SKILL.md", and
        // null or "" gives "shared/skills".
        if (relativePath == null || relativePath.length() == 0) {
            return rootPath;
        }
        return rootPath + "/" + relativePath;
    }
}
