package com.bririrex.app.sdk.bz.agent.service;

import java.io.File;
import java.io.IOException;

/**
 * Abstraction for reading bundled skill files.
 */
interface SkillBundleSource {
    /**
     * List direct children under the provided source path.
     */
    String[] list(String sourcePath) throws IOException;

    /**
     * The target file's parent directory is created by the caller before this is called.
     */
    void copyFile(String sourcePath, File targetFile) throws IOException;

    /**
     * Throws IOException when the path cannot be read. The updater treats that as an unknown
     * version.
     */
    String readText(String sourcePath) throws IOException;
}
