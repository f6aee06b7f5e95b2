// Stand-in for dylanc's ActivityResult launchers (not served): lets the user pick content of a MIME type and passes back its Uri (null if none).
package com.dylanc.activityresult.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class PickContentLauncher {
    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<Uri> pending;

    public PickContentLauncher(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            ActivityResultCallback<Uri> callback = pending;
            pending = null;
            if (callback != null) callback.onActivityResult(uri);
        });
    }

    public void launch(String mimeType, ActivityResultCallback<Uri> callback) {
        pending = callback;
        launcher.launch(mimeType);
    }
}
