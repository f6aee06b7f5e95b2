/*
 * Mirrors a set of skill directories from a SkillBundleSource into a destination folder on disk.
 * sync walks the source's top-level entries and copies skills missing from the destination. It
 * replaces a skill when its source SKILL.md declares a strictly higher numeric version than the
 * local copy. It then deletes destination skill folders the source no longer lists. Copying and
 * deletion recurse through copySourceDirectory and deleteRecursively, and sync returns how many
 * skills changed.
 */
package com.bririrex.app.sdk.bz.agent.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Synchronizes bundled skill directories with destination directory.
 */
public final class BundledSkillUpdater {
    /**
     * Matches the first line of the form version: 1.2.0 anywhere in the text, with or without
     * single or double quotes; group 1 holds the value without quotes, so version: "2.1" gives
     * 2.1.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(?m)^\\s*version\\s*:\\s*[\"']?([^\"'\\r\\n]+)[\"']?\\s*$");

    private BundledSkillUpdater() {
    }

    /**
     * Null arguments give 0. A source with no top-level entries also returns 0 before pruning, so
     * existing destination folders are left alone, although the destination directory has already
     * been created.
     */
    public static int sync(SkillBundleSource source, File destSkillsDir) throws IOException {
        if (source == null || destSkillsDir == null) {
            return 0;
        }
        if (!destSkillsDir.exists() && !destSkillsDir.mkdirs()) {
            throw new IOException("Failed to create dest skills dir: " + destSkillsDir.getAbsolutePath());
        }

        String[] topItems = source.list("");
        if (topItems == null || topItems.length == 0) {
            return 0;
        }

        Set<String> sourceSkillNames = new HashSet<>();

        int affected = 0;

        // 1) Copy or update source skills.
        for (String item : topItems) {
            // Empty and dot-prefixed names are neither synced nor recorded; dot-prefixed
            // destination folders are likewise skipped during pruning.
            if (item == null || item.length() == 0 || item.startsWith(".")) {
                continue;
            }

            // The name is recorded before the empty-listing check, so a skill the source lists
            // with no entries keeps its existing destination folder in step 2.
            sourceSkillNames.add(item);

            String[] skillEntries = source.list(item);
            if (skillEntries == null || skillEntries.length == 0) {
                continue;
            }

            File destSkill = new File(destSkillsDir, item);
            if (!destSkill.exists()) {
                copySourceDirectory(source, item, destSkill);
                affected++;
                continue;
            }

            // A plain file that has the skill's name is left as it is and not counted.
            if (!destSkill.isDirectory()) {
                continue;
            }

            // If either SKILL.md has no parsable version, isVersionGreater returns false and the
            // existing copy stays. A failure reading the source is turned into null, while a
            // failure reading the destination file propagates out of sync.
            String srcVersion = readSourceSkillVersion(source, item + "/SKILL.md");
            String destVersion = readDestSkillVersion(new File(destSkill, "SKILL.md"));
            if (!isVersionGreater(srcVersion, destVersion)) {
                continue;
            }

            // The old folder is removed first so that files dropped from the newer bundle do not
            // linger beside the fresh copy.
            deleteRecursively(destSkill);
            copySourceDirectory(source, item, destSkill);
            affected++;
        }

        // 2) Remove destination skills that no longer exist in source.
        File[] destEntries = destSkillsDir.listFiles();
        if (destEntries != null) {
            for (File destEntry : destEntries) {
                // Only directories are pruned, so loose files in the destination root survive.
                if (!destEntry.isDirectory()) {
                    continue;
                }
                String name = destEntry.getName();
                if (name.startsWith(".")) {
                    continue;
                }
                if (sourceSkillNames.contains(name)) {
                    continue;
                }

                deleteRecursively(destEntry);
                affected++;
            }
        }

        return affected;
    }

    /**
     * Recreates sourcePath under targetDir. An entry whose listing is null or empty is handled as
     * a file through copyFile, and an entry with children is recursed into. Dot-prefixed entries
     * are skipped at every level.
     */
    private static void copySourceDirectory(SkillBundleSource source, String sourcePath, File targetDir) throws IOException {
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Failed to create directory: " + targetDir.getAbsolutePath());
        }

        String[] entries = source.list(sourcePath);
        if (entries == null) {
            return;
        }

        for (String entry : entries) {
            if (entry == null || entry.length() == 0 || entry.startsWith(".")) {
                continue;
            }

            String entrySourcePath;
            // Callers may pass an empty path for the root, so the child path is then the bare name
            // rather than "/name".
            if (sourcePath.length() == 0) {
                entrySourcePath = entry;
            } else {
                entrySourcePath = sourcePath + "/" + entry;
            }
            File targetChild = new File(targetDir, entry);

            String[] childEntries = source.list(entrySourcePath);
            if (childEntries != null && childEntries.length > 0) {
                copySourceDirectory(source, entrySourcePath, targetChild);
            } else {
                source.copyFile(entrySourcePath, targetChild);
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their parent because File.delete fails on a
     * non-empty directory. The first failure throws an IOException and leaves a partly deleted
     * tree.
     */
    private static void deleteRecursively(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            throw new IOException("Failed to delete: " + file.getAbsolutePath());
        }
    }

    /**
     * Missing parts count as zero, so "1.2" equals "1.2.0" and "1.10" ranks above "1.9". If either
     * side is not purely numeric the result is 0, which isVersionGreater treats as no update.
     */
    private static int compareVersions(String a, String b) {
        int[] av = parseNumericVersion(a);
        int[] bv = parseNumericVersion(b);
        if (av == null || bv == null) {
            return 0;
        }

        int max = Math.max(av.length, bv.length);
        for (int i = 0; i < max; i++) {
            int ai = i < av.length ? av[i] : 0;
            int bi = i < bv.length ? bv[i] : 0;
            if (ai != bi) {
                return ai > bi ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Returns null unless every dot-separated part is a run of digits that fits an int: "1.2.3"
     * gives [1,2,3], while "1.2-beta" and "1..2" give null. String.split drops trailing empty
     * parts, so "1.2." parses as [1,2].
     */
    private static int[] parseNumericVersion(String version) {
        if (version == null) {
            return null;
        }
        String v = version.trim();
        if (v.length() == 0) {
            return null;
        }
        String[] parts = v.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.length() == 0) {
                return null;
            }
            for (int j = 0; j < part.length(); j++) {
                if (!Character.isDigit(part.charAt(j))) {
                    return null;
                }
            }
            try {
                out[i] = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }

    // An update happens only when both versions are known and the source one is newer.
    private static boolean isVersionGreater(String srcVersion, String destVersion) {
        if (srcVersion == null || destVersion == null) {
            return false;
        }
        return compareVersions(srcVersion, destVersion) > 0;
    }

    private static String parseVersion(String markdown) {
        if (markdown == null || markdown.length() == 0) {
            return null;
        }
        Matcher matcher = VERSION_PATTERN.matcher(markdown);
        if (!matcher.find()) {
            return null;
        }
        // Trimming removes trailing spaces the capture group picked up, and an all-blank value
        // yields null.
        String value = matcher.group(1).trim();
        return value.length() == 0 ? null : value;
    }

    private static String readSourceSkillVersion(SkillBundleSource source, String skillMdPath) {
        try {
            String content = source.readText(skillMdPath);
            return parseVersion(content);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readDestSkillVersion(File skillMdFile) throws IOException {
        if (skillMdFile == null || !skillMdFile.isFile()) {
            return null;
        }
        return parseVersion(readText(skillMdFile));
    }

    private static String readText(File file) throws IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized from the file length. The loop stops early at end of stream, and
            // only the bytes actually read are decoded as UTF-8.
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            int readTotal = 0;
            while (readTotal < size) {
                int read = inputStream.read(buffer, readTotal, size - readTotal);
                if (read < 0) {
                    break;
                }
                readTotal += read;
            }
            return new String(buffer, 0, readTotal, StandardCharsets.UTF_8);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
