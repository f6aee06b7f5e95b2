/*
 * Tests LineChartView by drawing laid-out charts onto a bitmap canvas. One test reads the private
 * points array by reflection to check where days without data land. The other hands a shorter day
 * list in from another thread during a draw. The same day object fills every entry, so each chart
 * holds identical empty days.
 */
package com.bririrex.app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineChartViewTest {

    /**
     * One entry object reused by every chart; only its date is set, and its other fields keep
     * their defaults.
     */
    private final RemoteResStatis.ShowCameraInfo day = new RemoteResStatis.ShowCameraInfo();

    /** A laid out chart of the given number of empty days. */
    private LineChartView chart(int days) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChartView chart = new LineChartView(activity);
        day.dateStr = "2026-01-01";
        chart.setShowInfos(Collections.nCopies(days, day));
        // A fixed 400x300 frame, so point positions can be checked in pixels.
        chart.layout(0, 0, 400, 300);
        return chart;
    }

    @Test
    public void emptyDaysLieOnTheBottomLine() throws Exception {
        LineChartView chart = chart(2);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // points is private, so reflection reads the positions computed during draw.
        Field points = LineChartView.class.getDeclaredField("points");
        points.setAccessible(true);
        // 48 dp below the chart, at Robolectric's density of 1
        assertEquals(300 - 48, ((Point[]) points.get(chart))[0].y);
    }

    @Test
    public void aShorterListSetDuringADrawWaitsForIt() throws Exception {
        LineChartView chart = chart(3);
        Thread update = new Thread(() -> chart.setShowInfos(Collections.nCopies(1, day)));
        // The overridden drawCircle is a hook into the middle of the draw loop.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // a background thread hands a shorter list while the first dot is drawn
                if (update.getState() == Thread.State.NEW) {
                    // The thread starts only on the first dot; its state is no longer NEW on later
                    // dots.
                    update.start();
                    try {
                        // A bounded join: if setShowInfos waits for the draw to end, this returns
                        // after 500 ms and the draw goes on instead of blocking forever.
                        update.join(500);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        // The test ends only once the update thread has set the shorter list, after the draw has
        // finished.
        update.join();
    }
}
