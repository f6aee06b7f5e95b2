/*
 * Checks imperial units in sport speed displays and the clipping of per-frame analysis files.
 * GlobalConfig's length setting is static, so its value before each test is kept in a field and
 * put back afterwards. The car-data test captures what SRCarDataView draws through a recording
 * Canvas, and the crop test cuts one time window from matching car and road files and compares the
 * frame numbers kept.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.service.SRCardDataUtils;
import com.bririrex.app.ui.widget.ddsport.view2.SRCarDataView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SrSpeedViewTest {

    /**
     * JUnit makes a new instance for each test, so this holds the unit as it stood before that
     * test.
     */
    private final int unit = GlobalConfig.getLengthMetric();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreUnit() {
        GlobalConfig.setLengthMetric(unit);
    }

    @Test
    public void imperialMileageReadsInMiles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SrSpeedView view = new SrSpeedView(activity);
        // The unit is switched after the view is built, so the expected miles show that updateData
        // reads the unit when it formats the text.
        GlobalConfig.setLengthMetric(GlobalConfig.LENGTH_ENGLISH);
        // 16093.44 m divided by 1609.344 m per mile is exactly 10, shown with one decimal and
        // "mi".
        view.updateData(0, 0, 16093.44, 0);
        assertEquals("10.0mi", ((TextView) view.findViewById(R.id.tv_measure_mileage)).getText().toString());
        SrX5pSpeedView x5pView = new SrX5pSpeedView(activity);
        x5pView.updateData(0, 0, 16093.44, 0);
        assertEquals("10.0mi", ((TextView) x5pView.findViewById(R.id.tv_measure_mileage)).getText().toString());
    }

    @Test
    public void imperialAnimeCarDataReadsInFeetAndMph() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalConfig.setLengthMetric(GlobalConfig.LENGTH_ENGLISH);
        SRCarData car = new SRCarData();
        car.setCarDistance(20);
        car.setCarAbsoluteSpeed(100);
        SRCarDataView view = new SRCarDataView(activity);
        view.setCarData(car);
        view.setSRInfo(4);
        view.setSpeedVisibility(true);
        view.setMaxWScale(1f);
        // 20 m is about 65.6 ft, so the expected 65 means the fraction is dropped, not rounded;
        // 100 km/h is about 62.1 mph.
        List<String> texts = new ArrayList<>();
        // Only drawText(String, float, float, Paint) is overridden, so texts holds, in draw order,
        // each string passed to that overload; other drawing still goes to the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // 100 km/h is 62 mph and 20 m is 65 ft
        assertEquals(Arrays.asList("62", "mph", "65", "FT"), texts);
    }

    @Test
    public void cropCutsTheSameFramesOfRoadAsOfCars() throws Exception {
        // Analysis of every second frame, 0 to 98, for cars and road alike
        StringBuilder car = new StringBuilder();
        StringBuilder road = new StringBuilder();
        for (int frame = 0; frame < 100; frame += 2) {
            // Each car line and each road line starts with the frame number; the remaining fields
            // differ in count between the two formats and are not compared.
            car.append(frame).append(" 0.1 0.1 0.2 0.2 5.0 20.0\n");
            road.append(frame).append(" 0 0.1 0.1 0.1 0.9 0.9 0.1 0.9 0.9 0.5 0.1 0.5 0.9\n");
        }
        File carSrc = tmp.newFile("car_src.cw");
        File roadSrc = tmp.newFile("road_src.cw");
        Files.write(carSrc.toPath(), car.toString().getBytes());
        Files.write(roadSrc.toPath(), road.toString().getBytes());
        // The clip files are not created here; the writers make them.
        File carClip = new File(tmp.getRoot(), "car_clip.cw");
        File roadClip = new File(tmp.getRoot(), "road_clip.cw");
        // The second half of a 10 s video
        SRCardDataUtils.writeSRCarDataToFile(carSrc.getPath(), 5000, carClip.getPath(), 5000, 10000);
        SRCardDataUtils.writeSRRoadDataToFile(roadSrc.getPath(), 5000, roadClip.getPath(), 5000, 10000);
        assertEquals(firstFields(carClip), firstFields(roadClip));
    }

    /**
     * Collects the first space-separated field of each line that does not begin with "$", giving
     * the frame numbers in file order.
     */
    private static List<String> firstFields(File clip) throws Exception {
        List<String> frames = new ArrayList<>();
        for (String line : Files.readAllLines(clip.toPath())) {
            if (!line.startsWith("$")) {
                frames.add(line.split(" ")[0]);
            }
        }
        return frames;
    }
}
