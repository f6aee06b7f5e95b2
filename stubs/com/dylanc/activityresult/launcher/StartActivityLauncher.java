// Stand-in for dylanc's ActivityResult launchers (not served): starts an activity through the Activity Result API and passes back its result code and data.
package com.dylanc.activityresult.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dylanc.callbacks.Callback2;

public class StartActivityLauncher {
    private final ActivityResultLauncher<Intent> launcher;
    private Callback2<? super Integer, ? super Intent> pending;

    /** Must be made before the caller is started (as registerForActivityResult requires). */
    public StartActivityLauncher(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Callback2<? super Integer, ? super Intent> callback = pending;
            pending = null;
            if (callback != null) callback.invoke(result.getResultCode(), result.getData());
        });
    }

    public void launch(Intent intent, Callback2<? super Integer, ? super Intent> callback) {
        pending = callback;
        launcher.launch(intent);
    }
}
