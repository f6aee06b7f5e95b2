package com.bririrex.app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    /** The album's pictures reach the share chooser as content uris, which another app may read. */
    @Test
    public void sharedPicturesGoAsContentUris() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(app.getCacheDir(), "shot.jpg")));
        ShareUtils.getInstance().showShares(app, false, "", uris, ShareUtils.SHARE_TYPE_IMG);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.get(0).getScheme());
    }
}
