package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.vcameraclient.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The picture editor on a phone with OpenGL ES 2.0 (GPUImage asks the ActivityManager's device configuration;
 * Robolectric reports none, so the screen's phone reports 2.0) and a GPU, {@link GlDeviceStandIn}, which passes
 * the picture through: the filters' shaders don't run. At phone size, from the album's viewer's share: a landscape
 * photo gets a filter (another, only previewed, is dropped by Back), a 16:9 crop and a famous line, touched in the
 * subtitle's list, as its subtitle, and is saved (the crop applied), a portrait one a filter; each new picture is
 * written beside its photo and shows whole above the save and share page's choices, whose "more", confirmed, starts
 * the system's share with it; the local album lists both before the photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {GlDeviceStandIn.GlView.class, GlDeviceStandIn.Textures.class, GlDeviceStandIn.Pbuffer.class})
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
        File landscape = photo(new File(folder, "N_20261201120000.JPG"), 640, 480);
        File portrait = photo(new File(folder, "N_20261201110000.JPG"), 720, 1280);
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.openAlbum(host, main, R.string.storage_lable_pic_lable);
        // The newest photo (the landscape one) touched opens in the viewer, whose share opens the picture editor.
        JobSteps.forgetStarted(main);
        JobSteps.touch(JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).get(0));
        host.settle(500);
        Activity viewer = host.open(host.nextStarted(main));
        Activity a = openEditor(viewer, landscape);

        JobSteps.touch(a.findViewById(R.id.btn_image_filter));
        host.settle(500);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(a.getResources().getStringArray(R.array.filter_names).length, list.getAdapter().getItemCount());
        JobSteps.touch(JobSteps.anyText(list, "Old times"));
        JobSteps.touch(a.findViewById(R.id.btn_done));
        assertTrue("the filter was not kept", host.waitUntil(15_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        // Another filter only previewed and left with Back: the kept one is on the picture again.
        GPUImageView gpu = a.findViewById(R.id.gpu_image);
        Class<?> kept = gpu.getFilter().getClass();
        JobSteps.touch(a.findViewById(R.id.btn_image_filter));
        JobSteps.touch(JobSteps.waitForShownText(host, list, "Light mood"));
        assertNotEquals(kept, gpu.getFilter().getClass());
        a.onBackPressed();
        assertTrue(host.waitUntil(5_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        assertEquals("the previewed filter stayed", kept, gpu.getFilter().getClass());
        JobSteps.touch(a.findViewById(R.id.btn_image_crop));
        JobSteps.touch(JobSteps.waitForShownText(host, list, "16:9"));
        JobSteps.touch(a.findViewById(R.id.btn_done));
        assertTrue("the crop was not kept", host.waitUntil(15_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        // A famous line touched in the subtitle's list of them (its choose text) shows on the picture, and Done keeps it.
        JobSteps.touch(a.findViewById(R.id.btn_image_subtitle));
        JobSteps.touch(a.findViewById(R.id.tv_choose_subtitle_famous));
        Dialog lines = ShadowDialog.getLatestDialog();
        String line = a.getResources().getStringArray(R.array.subtitleZh)[1];
        JobSteps.touch(JobSteps.waitForShownText(host, lines.getWindow().getDecorView(), line));
        assertTrue(host.waitUntil(5_000, () -> !lines.isShowing()));
        TextView subtitle = a.findViewById(R.id.tv_subtitle_en);
        assertEquals(a.getResources().getStringArray(R.array.subtitleEn)[1], subtitle.getText().toString());
        JobSteps.readsOnScreen(subtitle);
        JobSteps.touch(a.findViewById(R.id.btn_done));
        assertTrue("the subtitle was not kept", host.waitUntil(15_000, () -> a.findViewById(R.id.btn_image_crop).isShown()));
        // Saved (the crop applied: 16:9) beside the photo, and shared from the save and share page.
        File wide = shared(a, folder, 16 / 9f);

        // Back in the viewer, a swipe to the portrait photo: shared with a filter, it shows whole too (as tall as fits).
        JobSteps.drag(viewer.findViewById(R.id.rv_download_image), 0.8f, 0.5f, 0.2f, 0.5f, 2, 50);
        host.settle(1_000);
        Activity b = openEditor(viewer, portrait);
        JobSteps.touch(b.findViewById(R.id.btn_image_filter));
        JobSteps.touch(JobSteps.waitForShownText(host, b.findViewById(R.id.recycler_view), "Old times"));
        JobSteps.touch(b.findViewById(R.id.btn_done));
        assertTrue("the filter was not kept", host.waitUntil(15_000, () -> b.findViewById(R.id.btn_image_crop).isShown()));
        File tall = shared(b, folder, 720 / 1280f);

        // The album lists both saved pictures before the photos: its viewer, opened on the first, pages through them.
        JobSteps.touch(viewer.findViewById(R.id.include_title_back).findViewById(R.id.title_back));
        assertTrue(host.waitUntil(15_000, () -> JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size() == 4));
        JobSteps.touch(JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).get(0));
        host.settle(500);
        String[] listed = AlbumPathHolder.getInstance().getAlbumPathArray();
        assertEquals(new HashSet<>(Arrays.asList(wide.getPath(), tall.getPath())), new HashSet<>(Arrays.asList(listed).subList(0, 2)));
        assertEquals(Arrays.asList(landscape.getPath(), portrait.getPath()), Arrays.asList(listed).subList(2, 4));
        assertTrue(host.crashes.isEmpty());
    }

    private static File photo(File file, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(photo.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        return file;
    }

    /**
     * The editor's Done touched: the picture, of this width to height, is saved beside the photo and the save and
     * share page shows it whole above its share choices, both on the screen; "more" touched and confirmed starts the
     * system's share with the saved file. The page is left with Back.
     */
    private File shared(Activity editor, File folder, float ratio) throws Exception {
        JobSteps.forgetStarted(editor);
        JobSteps.touch(editor.findViewById(R.id.btn_done));
        Intent next = JobSteps.waitForStarted(host, editor, 15_000);
        assertNotNull("the editor did not save", next);
        File saved = new File(next.getStringExtra("extra_image_path"));
        assertEquals(folder, saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(ratio, size.outWidth / (float) size.outHeight, 0.02);

        Activity share = host.open(next);
        assertEquals("SaveAndShareActivity", share.getClass().getSimpleName());
        ImageView picture = share.findViewById(R.id.iv_share_image);
        View more = JobSteps.waitForShownText(host, JobSteps.root(share), share.getString(R.string.comm_more));
        host.show("save and share " + size.outWidth + "x" + size.outHeight, share);
        Rect shown = new Rect(), choice = new Rect();
        assertTrue(JobSteps.reachable(more) && more.getGlobalVisibleRect(choice));
        assertTrue("the picture is not on the screen", picture.isShown() && picture.getGlobalVisibleRect(shown));
        assertEquals(picture.getWidth() + "x" + picture.getHeight(), shown.width() + "x" + shown.height());
        assertTrue(shown + " not above " + choice, shown.bottom <= choice.top);
        // Drawn whole in its view, at the picture's ratio, filling its width or its height.
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        assertTrue(drawn + " in " + shown, drawn.left >= -1 && drawn.top >= -1 && drawn.right <= picture.getWidth() + 1 && drawn.bottom <= picture.getHeight() + 1);
        assertEquals(ratio, drawn.width() / drawn.height(), 0.02);
        assertTrue(drawn.width() >= picture.getWidth() - 2 || drawn.height() >= picture.getHeight() - 2);
        assertTrue(picture.getHeight() > JobSteps.root(share).getHeight() / 4);
        JobSteps.readsOnScreen((TextView) more);

        JobSteps.forgetStarted(share);
        JobSteps.touch(more);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(share), share.getString(R.string.comm_btn_confirm)));
        Intent chooser = JobSteps.waitForStarted(host, share, 5_000);
        assertNotNull("the confirm starts no share", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(share, VYDdpContract.TAKE_PHOTO_AUTHORITY, saved), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        share.onBackPressed();
        assertTrue(host.waitUntil(5_000, share::isFinishing));
        host.settle(500);
        return saved;
    }

    /** The viewer's share touched: the picture editor opens on this photo (on the phone's GL ES 2.0). */
    private Activity openEditor(Activity viewer, File picture) throws Exception {
        JobSteps.forgetStarted(viewer);
        JobSteps.touch(viewer.findViewById(R.id.btn_share_image));
        Intent intent = JobSteps.waitForStarted(host, viewer, 10_000);
        assertEquals(picture.getPath(), intent.getStringExtra("key_filter_image_path"));
        if (editor != null) editor.pause().stop().destroy();
        editor = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) editor.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        editor.setup();
        host.settle(500);
        return editor.get();
    }
}
