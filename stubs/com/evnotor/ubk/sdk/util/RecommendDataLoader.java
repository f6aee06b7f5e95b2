// Stand-in for the ad SDK's RecommendDataLoader (ad service, not available): the last recommendation reply cached in
// the app's files (ubk/recommend.json); none without an ad server.
package com.evnotor.ubk.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RecommendDataLoader {
    public static String loadCachedRecommend(Context context) {
        File f = new File(new File(context.getFilesDir(), "ubk"), "recommend.json");
        if (!f.isFile()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
