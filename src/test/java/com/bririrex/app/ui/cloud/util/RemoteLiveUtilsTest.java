package com.bririrex.app.ui.cloud.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The remote playback ruler: device files (times in s) become one segment with its gaps as empty
 * spans (in ms), split into days where the segment crosses midnight.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLiveUtilsTest {

    private static DevFileInfo file(long startS, long endS) {
        DevFileInfo f = new DevFileInfo();
        f.startTime = startS;
        f.endTime = endS;
        return f;
    }

    @Test
    public void gapsAreInMsAndTheNextDayStartsAfterTheFileOverMidnight() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT")); // the dates below are GMT days
        try {
            long midnight = 1709337600L; // 2024-03-02 00:00:00 GMT
            // 23:50:00-00:02:00, then 10 s later 00:02:10-00:10:00
            List<DevFileInfo> files = Arrays.asList(file(midnight - 600, midnight + 120), file(midnight + 130, midnight + 600));

            List<RulerInfo> infos = RemoteLiveUtils.assembleRulerInfo(files, null);
            assertEquals(1, infos.size());
            assertEquals(1, infos.get(0).emptySpans.size());
            RulerSpan gap = infos.get(0).emptySpans.get(0);
            assertEquals((midnight + 120) * 1000, gap.startMs);
            assertEquals((midnight + 130) * 1000, gap.endMs);

            List<RulerSpan> days = RemoteLiveUtils.assembleRulerSpan(files, infos);
            assertEquals(2, days.size());
            assertEquals((midnight - 600) * 1000, days.get(0).startMs);
            assertEquals(midnight * 1000 - 1000, days.get(0).endMs);
            // The second day starts 1 s after the file that covers midnight.
            assertEquals((midnight + 121) * 1000, days.get(1).startMs);
            assertEquals((midnight + 600) * 1000, days.get(1).endMs);
            assertEquals("2024-03-02", days.get(1).date);
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
