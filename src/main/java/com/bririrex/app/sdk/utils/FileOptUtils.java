package com.bririrex.app.sdk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** File operations on the phone's album: backup copies and deletion through the media store. */
public class FileOptUtils {
    private static final String TAG = "FileOptUtils";

    /** Backup copies are kept under the original name plus ".bak" ("x.jpg.bak"). */
    public static boolean isBackupFile(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".bak");
    }

    /**
     * Asks the user (Android 11+) to let the app delete the album files at paths; the answer comes
     * back to the activity's onActivityResult with requestCode.
     */
    public static void deletePathsByMedia(Activity activity, int requestCode, List<String> paths) {
        if (activity == null || paths == null || paths.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            Uri uri = findMediaUri(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
            if (uri == null) {
                uri = findMediaUri(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
            }
            if (uri != null) {
                uris.add(uri);
            } else {
                VLog.w(TAG, "not in media store: " + path);
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        try {
            IntentSender sender = MediaStore.createDeleteRequest(resolver, uris).getIntentSender();
            activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            VLog.e(TAG, "deletePathsByMedia", e);
        }
    }

    private static Uri findMediaUri(ContentResolver resolver, Uri table, String path) {
        try (Cursor c = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(table, c.getLong(0));
            }
        } catch (RuntimeException e) {
            VLog.w(TAG, "findMediaUri " + path + ": " + e.getMessage());
        }
        return null;
    }
}
