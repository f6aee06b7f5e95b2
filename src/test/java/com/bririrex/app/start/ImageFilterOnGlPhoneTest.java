package com.bririrex.app.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture editor on a phone with OpenGL ES 2.0 (GPUImage asks the ActivityManager's device configuration;
 * Robolectric reports none, so the screen's phone reports 2.0) and a GPU, {@link GlDeviceStandIn}, which passes
 * the picture through: the filters' shaders don't run. A photo of the app's album gets a filter, a 1:1 crop and
 * is saved: the new square picture is written beside it, and the local album lists it before the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {GlDeviceStandIn.GlView.class, GlDeviceStandIn.Textures.class, GlDeviceStandIn.Pbuffer.class})
public class ImageFilterOnGlPhoneTest {
    private final StartHost host = new StartHost();
    private ActivityController<? extends Activity> editor;

    @After
    public void tearDown() {
        if (editor != null) editor.pause().stop().destroy();
        host.close();
    }

    @Test
    public void filterCropAndSaveGivesNewAlbumPicture() throws Exception {
        host.prepare();
        File folder = JobSteps.albumFolder(host, "image");
        File picture = new File(folder, "N_20261201120000.JPG");
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 120, 60));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            assertTrue(photo.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        Activity main = host.reachMain(false);
        Activity a = openEditor(picture);

        JobSteps.tap(a.findViewById(R.id.btn_image_filter));
        host.settle(500);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(a.getResources().getStringArray(R.array.filter_names).length, list.getAdapter().getItemCount());
        JobSteps.tap(JobSteps.anyText(list, "Old times"));
        JobSteps.tap(a.findViewById(R.id.btn_done));
        assertTrue("the filter was not kept", host.waitUntil(15_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        JobSteps.tap(a.findViewById(R.id.btn_image_crop));
        JobSteps.tap(JobSteps.waitForShownText(host, list, "1:1"));
        JobSteps.tap(a.findViewById(R.id.btn_done));
        assertTrue("the crop was not kept", host.waitUntil(15_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        JobSteps.tap(a.findViewById(R.id.btn_done));
        assertTrue("the editor did not save", host.waitUntil(15_000, a::isFinishing));

        File saved = new File(shadowOf(a).getResultIntent().getStringExtra("key_save_image_path"));
        assertEquals(folder, saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);

        JobSteps.openAlbum(host, main, R.string.storage_lable_pic_lable);
        // The album's viewer, opened on its first picture, pages through what the album lists.
        JobSteps.tap(JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).get(0));
        host.settle(500);
        assertArrayEquals(new String[] {saved.getPath(), picture.getPath()}, AlbumPathHolder.getInstance().getAlbumPathArray());
        assertTrue(host.crashes.isEmpty());
    }

    private Activity openEditor(File picture) throws Exception {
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
