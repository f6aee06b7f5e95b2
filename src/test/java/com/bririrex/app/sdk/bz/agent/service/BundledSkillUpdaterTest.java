package com.bririrex.app.sdk.bz.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Deploying the bundled agent skills: new skills are copied, skills gone from the bundle are
 * removed, a skill is replaced only when the bundle's SKILL.md version is higher (so local edits
 * of the same version stay), and a second sync changes nothing.
 */
public class BundledSkillUpdaterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The bundle read from a folder (as the assets would be). */
    private static class DirSource implements SkillBundleSource {
        final File root;

        DirSource(File root) {
            this.root = root;
        }

        @Override
        public String[] list(String path) {
            String[] names = new File(root, path).list();
            return names != null ? names : new String[0];
        }

        @Override
        public void copyFile(String path, File target) throws IOException {
            Files.copy(new File(root, path).toPath(), target.toPath());
        }

        @Override
        public String readText(String path) throws IOException {
            return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
        }
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void syncCopiesUpdatesByVersionAndRemoves() throws Exception {
        File bundle = tmp.newFolder("bundle");
        File dest = tmp.newFolder("workspace", "skills");
        write(new File(bundle, "camera/SKILL.md"), "name: camera\nversion: \"1.2\"\n");
        write(new File(bundle, "camera/tools/run.txt"), "v1");
        write(new File(bundle, "album/SKILL.md"), "version: 1.0.0\n");
        write(new File(dest, "retired/SKILL.md"), "version: 9\n");
        DirSource source = new DirSource(bundle);

        // camera and album copied, retired removed
        assertEquals(3, BundledSkillUpdater.sync(source, dest));
        assertEquals("v1", read(new File(dest, "camera/tools/run.txt")));
        assertFalse(new File(dest, "retired").exists());
        assertEquals(0, BundledSkillUpdater.sync(source, dest));

        // a local edit survives while the bundle's version is not higher ("1.2" == "1.2.0")
        write(new File(dest, "camera/tools/run.txt"), "edited");
        write(new File(bundle, "camera/SKILL.md"), "version: 1.2.0\n");
        assertEquals(0, BundledSkillUpdater.sync(source, dest));
        assertEquals("edited", read(new File(dest, "camera/tools/run.txt")));

        // a higher version (1.10 > 1.2) replaces the whole skill
        write(new File(bundle, "camera/SKILL.md"), "version: 1.10\n");
        write(new File(bundle, "camera/tools/run.txt"), "v2");
        assertEquals(1, BundledSkillUpdater.sync(source, dest));
        assertEquals("v2", read(new File(dest, "camera/tools/run.txt")));
        assertTrue(new File(dest, "album/SKILL.md").exists());
    }
}
