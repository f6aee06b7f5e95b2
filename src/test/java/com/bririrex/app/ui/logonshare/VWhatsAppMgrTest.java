package com.bririrex.app.ui.logonshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VWhatsAppMgrTest {

    /** A picture is handed to WhatsApp as a content uri, not a file uri that another app may not read. */
    @Test
    public void imageGoesAsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider's static folder map may hold an earlier test's data folder; a new process has it empty.
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((Map<?, ?>) fileProviderPaths.get(null)).clear();
        File f = new File(app.getCacheDir(), "shot.jpg");
        new FileOutputStream(f).close();
        VWhatsAppMgr.doImageShare(f.getPath());
        Uri uri = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
    }
}
