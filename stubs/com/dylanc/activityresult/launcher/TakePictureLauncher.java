// Stand-in for dylanc's ActivityResult launchers (not served): takes a photo with the camera app into a new MediaStore image and passes back its Uri (null if none was taken).
package com.dylanc.activityresult.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class TakePictureLauncher {
    private final ActivityResultCaller caller;
    private final ActivityResultLauncher<Uri> launcher;
    private ActivityResultCallback<Uri> pending;
    private Uri target;

    public TakePictureLauncher(ActivityResultCaller caller) {
        this.caller = caller;
        launcher = caller.registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            ActivityResultCallback<Uri> callback = pending;
            Uri uri = target;
            pending = null;
            target = null;
            if (!Boolean.TRUE.equals(taken) && uri != null) {
                resolver().delete(uri, null, null);
                uri = null;
            }
            if (callback != null) callback.onActivityResult(uri);
        });
    }

    private ContentResolver resolver() {
        return Callers.contextOf(caller).getContentResolver();
    }

    public void launch(ActivityResultCallback<Uri> callback) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            callback.onActivityResult(null);
            return;
        }
        pending = callback;
        target = uri;
        launcher.launch(uri);
    }
}
