/*
 * Reaches into the renderer by reflection. The private getTextBlock is called directly to compare
 * what two layers with equal text get back. The private dynamicTextureId is read after a draw,
 * release, draw sequence. Each test builds its own renderer from the Robolectric application.
 */
package com.bririrex.app.sdk.player.fisheye;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Two text layers of the same words, one bold and one plain, get their own glyphs; the dynamic
 * overlay comes back after a release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FisheyeOverlayRendererTest {

    @Test
    public void plainLayerDoesNotReuseTheBoldGlyphs() throws Exception {
        FisheyeOverlayRenderer renderer = new FisheyeOverlayRenderer(RuntimeEnvironment.getApplication());
        // getTextBlock takes the layer plus a target width and height; both calls below pass 1280
        // x 720, so only the layers' style can differ.
        Method block = FisheyeOverlayRenderer.class.getDeclaredMethod("getTextBlock", TextLayer.class, int.class, int.class);
        block.setAccessible(true);
        TextLayer bold = new TextLayer("Road trip", 0, 3000);
        // Same text and timing as the three-argument layer, with explicit style arguments ending
        // in false; the test expects this to yield a separate text block.
        TextLayer plain = new TextLayer("Road trip", 0, 3000, 0.048f, 0xFFFFFFFF, 0.5f, 0.13f,
                TextAnchor.CENTER, 0f, false);
        // assertNotSame checks identity, so one cached block handed back for both layers fails
        // even if its contents look equal.
        assertNotSame(block.invoke(renderer, bold, 1280, 720), block.invoke(renderer, plain, 1280, 720));
    }

    @Test
    public void dynamicOverlayIsUploadedAgainAfterRelease() throws Exception {
        FisheyeOverlayRenderer renderer = new FisheyeOverlayRenderer(RuntimeEnvironment.getApplication());
        VideoClip clip = new VideoClip("clip.mp4");
        renderer.setDynamicOverlayBitmap(Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888));
        renderer.drawOverlays(clip, 0, 1280, 720);
        // After release, the second drawOverlays must upload the bitmap again; -1 in
        // dynamicTextureId is taken as the no-texture value.
        renderer.release();
        renderer.drawOverlays(clip, 0, 1280, 720);
        Field texture = FisheyeOverlayRenderer.class.getDeclaredField("dynamicTextureId");
        texture.setAccessible(true);
        assertNotEquals(-1, texture.getInt(renderer));
    }
}
