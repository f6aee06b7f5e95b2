/*
 * Checks the panorama template model against one JSON sample. The loader's parse turns the text
 * into a definition: it drops or fixes slots, sets ratios from the 1920x1080 output, and clamps
 * music values. A draft store built on that definition then tracks which slots hold media and
 * confirmed clips. Both the loader tests and the store test read the same JSON constant, so
 * editing it moves assertions in both. Every parse call passes four nulls after the text.
 */
package com.bririrex.app.ui.panoramatemplate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Bundled panorama templates: the JSON loader normalises pixel sizes against the output and fills
 * defaults; the draft store decides when a template's slots are ready to compose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanoramaTemplateModelTest {

    /**
     * One template that hits many rules at once: a music volume of 2 and a fade-out of -2, a slot
     * whose default lies outside its min..max, a slot with only a maximum, a slot with no
     * duration, a frame given in pixels of the 1920x1080 output, a zero-length speed section, a
     * transition with no clip pair, and a text layer whose style sets only a colour.
     */
    private static final String JSON = "{"
            + "\"templateMeta\":{\"id\":\"t1\",\"name\":\"Trip\",\"nominalDuration\":6,"
            + "  \"output\":{\"width\":1920,\"height\":1080,\"fps\":25}},"
            + "\"resources\":{\"music\":\"bundle://PanoramaTemplate/t1/bgm.mp3\",\"musicVolume\":2,"
            + "  \"musicFadeOutSeconds\":-2},"
            + "\"slots\":["
            + "  {\"slotId\":\"a\",\"displayMode\":\"splitScreen\",\"clipViewAdjustmentPolicy\":\"verticalPitchShared\","
            + "   \"trimRules\":{\"minSeconds\":2,\"maxSeconds\":3,\"defaultSeconds\":5}},"
            + "  {\"slotId\":\"b\",\"required\":false,\"trimRules\":{\"maxSeconds\":4}},"
            + "  {\"slotId\":\"c\"}],"
            + "\"timeline\":[{\"clipId\":\"c1\",\"slotId\":\"a\",\"startTime\":0,\"duration\":2.5,"
            + "  \"videoFrame\":{\"x\":960,\"width\":960,\"height\":540,\"contentMode\":\"aspectFit\"},"
            + "  \"speedSections\":[{\"start\":1,\"end\":1,\"speed\":2},{\"start\":0,\"end\":1,\"speed\":2}]}],"
            + "\"transitions\":[{\"type\":\"fade\"}],"
            + "\"textLayers\":[{\"content\":\"Hello\",\"duration\":2,\"style\":{\"color\":\"80FF8800\"},"
            + "  \"layout\":{\"x\":480}}]"
            + "}";

    @Test
    public void loaderNormalisesSizesAndFillsDefaults() {
        PanoramaTemplateDefinition t = PanoramaTemplateJsonLoader.INSTANCE.parse(JSON, null, null, null, null);
        assertNotNull(t);
        // Slot c has no duration and is dropped; b gets min = max = default = 4.
        assertEquals(2, t.getSlots().size());
        // Only slot a counts as required: b sets required to false, and the dropped slot c is not
        // counted.
        assertEquals(1, t.getRequiredSlotCount());
        assertEquals(4.0, t.getSlots().get(1).getFixedSourceDurationSec(), 1e-9);
        // The default 5 s is kept inside 2..3 s.
        assertEquals(3000L, t.getSlots().get(0).getFixedSourceDurationMs());
        // Slot a's clipViewAdjustmentPolicy of verticalPitchShared gives the whole template the
        // VERTICAL_ONLY policy.
        assertEquals(PanoramaTemplateVrEditPolicy.VERTICAL_ONLY, t.getVrEditPolicy());
        assertEquals(25, t.getOutputFps());
        assertEquals("panorama_template/t1/bgm.mp3", t.getMusicAssetPath());
        // The volume of 2 is held to 1 and the fade-out of -2 is raised to 0, so both end in
        // range.
        assertEquals(1f, t.getMusicVolume(), 1e-6);
        assertEquals(0.0, t.getMusicFadeOutSec(), 1e-9);

        PanoramaTemplateTimelineClip clip = t.getTimeline().get(0);
        // Without sourceDurationRequired the source duration equals the clip duration.
        assertEquals(2.5, clip.getSourceDurationSec(), 1e-9);
        // The duration looked up by slot id equals that of c1, the only timeline clip on slot a.
        assertEquals(2.5, t.displayDurationSec("a"), 1e-9);
        // Pixels are divided by the output size: x 960 / 1920 = 0.5 and height 540 / 1080 = 0.5.
        assertEquals(0.5, clip.getVideoFrame().getXRatio(), 1e-9);
        assertEquals(0.5, clip.getVideoFrame().getHeightRatio(), 1e-9);
        // contentMode aspectFit leaves fill false.
        assertFalse(clip.getVideoFrame().getFill());
        // The empty section is dropped.
        assertEquals(1, clip.getSpeedSections().size());

        // An unmatched pair falls back to the default transition with 0.4 s.
        assertEquals(0.4, t.transitionBetween("c1", "c2").getDurationSec(), 1e-9);

        PanoramaTemplateTextLayer text = t.getTextLayers().get(0);
        // Layout x of 480 over the output width of 1920 gives 0.25.
        assertEquals(0.25, text.getAnchorXRatio(), 1e-9);
        // With no size in the style, the font size ratio is 52 over the output height of 1080.
        assertEquals(52.0 / 1080.0, text.getStyle().getFontSizeRatio(), 1e-9);
        // The eight-digit colour string is read alpha first, so 80 becomes the alpha byte of the
        // ARGB int.
        assertEquals(0x80FF8800, text.getStyle().getColorArgb());
    }

    @Test
    public void templatesWithoutIdOrSlotsAreRejected() {
        // A template with no templateMeta id and an empty slot list gives null.
        assertNull(PanoramaTemplateJsonLoader.INSTANCE.parse("{\"slots\":[]}", null, null, null, null));
        // Here an id is present, but the only slot has no duration and is dropped, as in the test
        // above, so no slots remain and the result is also null.
        assertNull(PanoramaTemplateJsonLoader.INSTANCE.parse(
                "{\"templateMeta\":{\"id\":\"x\"},\"slots\":[{\"slotId\":\"a\"}]}", null, null, null, null));
    }

    @Test
    public void draftStoreIsReadyOnlyWhenEveryChosenSlotIsConfirmed() {
        PanoramaTemplateDefinition t = PanoramaTemplateJsonLoader.INSTANCE.parse(JSON, null, null, null, null);
        // Slots are addressed below by zero-based index, while occupiedSlotNumbers reports them as
        // one-based numbers.
        PanoramaTemplateDraftStore store = new PanoramaTemplateDraftStore(t, false);
        VVideo video = new VVideo();
        video.localUrl = "/sdcard/v1.mp4";
        // The video is marked fisheye so that the shared pitch later reaches the slots holding it.
        video.isFishEye = true;

        // Nothing is selected yet, so the one required slot is empty.
        assertFalse(store.isReadyForSubmission());
        store.selectAppVideo(video, 0);
        // Media is chosen but no clip is confirmed, so the store is still not ready.
        assertFalse(store.isReadyForSubmission());
        // The selection's third value, 10, comes back as the initial yaw because the last argument
        // is false, so the view is not locked at open.
        store.confirmClip(0, new PanoramaTemplateClipSelection(500L, 3000L, 10f, 5f, 2f), false);
        assertTrue(store.isReadyForSubmission());
        assertEquals(Float.valueOf(10f), store.draftAt(0).getInitialYawDegrees());

        // An optional slot holding media blocks submission until its clip is confirmed.
        store.selectAppVideo(video, 1);
        assertFalse(store.isReadyForSubmission());
        // The same video in two slots counts twice.
        assertEquals(2, store.usageCount(video));
        // Indexes 0 and 1 are reported as slot numbers 1 and 2.
        assertEquals(Arrays.asList(1, 2), store.occupiedSlotNumbers(video));

        // The shared pitch reaches every fisheye slot whose policy shares it; NaN turns it off.
        store.setSharedInitialPitchDegrees(12f);
        // Slot 0 now reports the shared 12 as its initial pitch.
        assertEquals(Float.valueOf(12f), store.draftAt(0).getInitialPitchDegrees());
        // A view locked at open keeps only the shared pitch.
        store.confirmClip(1, new PanoramaTemplateClipSelection(0L, 4000L, 30f, 1f, 3f), true);
        // The yaw of 30 in this selection is dropped because the view is locked at open.
        assertNull(store.draftAt(1).getInitialYawDegrees());
        assertEquals(Float.valueOf(12f), store.draftAt(1).getInitialPitchDegrees());
        // Both slots that hold media now have confirmed clips.
        assertTrue(store.isReadyForSubmission());
        store.setSharedInitialPitchDegrees(Float.NaN);
        // NaN clears the shared pitch to null instead of storing NaN.
        assertNull(store.getSharedInitialPitchDegrees());

        store.clearSelection(1);
        // Clearing slot 1 makes it the first empty index.
        assertEquals(1, store.firstEmptySlotIndex());
        // Slot 1 is optional and empty again, so only slot 0 counts, and its clip is still
        // confirmed.
        assertTrue(store.isReadyForSubmission());
    }
}
