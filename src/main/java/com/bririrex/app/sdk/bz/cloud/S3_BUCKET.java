package com.bririrex.app.sdk.bz.cloud;

/**
 * The S3 buckets of the uploads by kind. Their names come from the app's settings
 * (VSDK.S3_BUCKET_NAMES: the names separated by commas, in this order); a kind without a name
 * there keeps its own name in lower case.
 */
public enum S3_BUCKET {
    IMG, VIDEO, GPS, GIMG, DRIVE, AVATAR;

    public String name = name().toLowerCase();

    public static void init(String names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        String[] parts = names.split(",");
        S3_BUCKET[] buckets = values();
        for (int i = 0; i < buckets.length && i < parts.length; i++) {
            String n = parts[i].trim();
            if (!n.isEmpty()) {
                buckets[i].name = n;
            }
        }
    }
}
