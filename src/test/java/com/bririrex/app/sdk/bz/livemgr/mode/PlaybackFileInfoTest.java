package com.bririrex.app.sdk.bz.livemgr.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The camera's playback list: the compression factor is read from the file name (the historical
 * overlap mark _Y does not hide it; unknown names give 1), and a deletion cuts a file at its head,
 * its tail, or splits it in two, moving the warn and split times that lie after the cut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackFileInfoTest {

    @Test
    public void compressionFactorComesFromTheFileName() {
        assertEquals(8f, PlaybackFileInfo.getCompressRaitoByName("S_20240102030405_60_8.MP4"), 0f);
        assertEquals(8f, PlaybackFileInfo.getCompressRaitoByName("s_20240102030405_60_8_Y_2.mp4"), 0f);
        assertEquals(1f, PlaybackFileInfo.getCompressRaitoByName("G_20240102030405.MP4"), 0f);
        assertEquals(1f, PlaybackFileInfo.getCompressRaitoByName(null), 0f);
        assertEquals("S_x_Y.MP4", PlaybackFileInfo.removeHistoricalOverlapSuffix("S_x_Y_2.MP4"));
        assertTrue(PlaybackFileInfo.isSFile("J_1.MP4"));
        assertFalse(PlaybackFileInfo.isSFile("G_1.MP4"));
        assertTrue(PlaybackFileInfo.isGsensorFile("U_1.MP4"));
    }

    @Test
    public void emptyCompressionFactorGivesOne() {
        assertEquals(1f, PlaybackFileInfo.getCompressRaitoByName("S_20240102030405_60_.MP4"), 0f);
    }

    @Test
    public void deletingHeadTailAndMiddle() {
        PlaybackFileInfo file = new PlaybackFileInfo("S_a.MP4", 100, 400, 300, 2f);
        file.warnTimeList.addAll(Arrays.asList(120L, 250L, 380L));
        file.splitTimeList = new ArrayList<>(Arrays.asList(200L, 300L));

        // middle: 200..260 removed; the rest after it becomes a new file
        PlaybackFileInfo after = file.delPartFile(new PlaybackFileInfo("S_b.MP4", 200, 260, 60, 2f));
        assertEquals(199, file.endTime);
        assertEquals(99, file.duration);
        assertEquals(Arrays.asList(120L), file.warnTimeList);
        assertEquals(260, after.startTime);
        assertEquals(400, after.endTime);
        assertEquals(2f, after.compressRaito, 0f);
        assertEquals(Arrays.asList(380L), after.warnTimeList);
        assertEquals(Arrays.asList(300L), after.splitTimeList);

        // head of the new file: its start moves to the deleted end and the first split goes
        assertNull(after.delPartFile(new PlaybackFileInfo("S_c.MP4", 260, 300, 40, 2f)));
        assertEquals(300, after.startTime);
        assertNull(after.splitTimeList);

        // tail: the end moves back to the deleted start and later warn times go
        assertNull(after.delPartFile(new PlaybackFileInfo("S_d.MP4", 350, 400, 50, 2f)));
        assertEquals(350, after.endTime);
        assertEquals(50, after.duration);
        assertTrue(after.warnTimeList.isEmpty());
    }
}
