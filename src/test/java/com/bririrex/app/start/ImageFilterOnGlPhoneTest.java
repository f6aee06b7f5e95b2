package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture editor needs OpenGL ES 2.0 (GPUImage asks the ActivityManager's device configuration); Robolectric
 * reports none, so here the screen's phone reports 2.0, as the phones that run it do. Given a picture, the editor
 * lays out with its GL view and stays open, and its filter list names each filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterOnGlPhoneTest {
    private final StartHost host = new StartHost();
    private ActivityController<? extends Activity> editor;

    @After
    public void tearDown() {
        if (editor != null) editor.pause().stop().destroy();
        host.close();
    }

    @Test
    public void editorOpensPictureOnGlEs2Phone() throws Exception {
        Activity a = openEditor();
        assertNotNull(a.findViewById(R.id.gpu_image));
        assertFalse(a.isFinishing());
        assertTrue(host.crashes.isEmpty());
    }

    /** Filter lists one named entry for each of the editor's filters. */
    @Test
    public void filterListNamesEachFilter() throws Exception {
        Activity a = openEditor();
        a.findViewById(R.id.btn_image_filter).performClick();
        host.settle(500);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(a.getResources().getStringArray(R.array.filter_names).length, list.getAdapter().getItemCount());
        assertNotNull(JobSteps.anyText(list, "Original"));
        assertTrue(host.crashes.isEmpty());
    }

    /**
     * Crop needs no GL: the 1:1 frame, confirmed, writes the square crop that becomes the editor's picture.
     * The editor's own save (done) then reads the picture back through GPUImage's GL render, which this host
     * lacks (it waits for the GL view's render thread, which draws nothing here), so the test ends at the crop.
     */
    @Test
    public void cropAtOneToOneGivesSquarePicture() throws Exception {
        Activity a = openEditor();
        a.findViewById(R.id.btn_image_crop).performClick();
        host.settle(500);
        ((View) JobSteps.anyText(a.findViewById(R.id.recycler_view), "1:1").getParent()).performClick();
        a.findViewById(R.id.btn_done).performClick();
        File[] crop = new File[1];
        assertTrue("no crop written", host.waitUntil(10_000, () -> {
            File[] made = new File(FilePathUtils.getTempDir()).listFiles((d, n) -> n.startsWith("f_img_"));
            return made != null && made.length > 0 && (crop[0] = made[0]) != null;
        }));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop[0].getPath(), size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
        assertTrue(host.crashes.isEmpty());
    }

    private Activity openEditor() throws Exception {
        host.prepare();
        host.reachMain(false);
        File picture = new File(host.app.getExternalFilesDir(null), "edit_me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Class<? extends Activity> type = Class.forName("com.bririrex.app.ui.activity.ImageFilterActivity")
                .asSubclass(Activity.class);
        Intent intent = new Intent(host.app, type).putExtra("key_filter_image_path", picture.getAbsolutePath());
        editor = Robolectric.buildActivity(type, intent);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) editor.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        editor.setup();
        host.settle(500);
        return editor.get();
    }
}
