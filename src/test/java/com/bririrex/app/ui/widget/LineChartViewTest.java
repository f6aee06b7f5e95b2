package com.bririrex.app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineChartViewTest {

    @Test
    public void emptyDaysLieOnTheBottomLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChartView chart = new LineChartView(activity);
        RemoteResStatis.ShowCameraInfo day = new RemoteResStatis.ShowCameraInfo();
        day.dateStr = "2026-01-01";
        chart.setShowInfos(Arrays.asList(day, day));
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        Field points = LineChartView.class.getDeclaredField("points");
        points.setAccessible(true);
        // 48 dp below the chart, at Robolectric's density of 1
        assertEquals(300 - 48, ((Point[]) points.get(chart))[0].y);
    }
}
