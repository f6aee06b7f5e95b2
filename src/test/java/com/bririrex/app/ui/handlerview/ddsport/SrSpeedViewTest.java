package com.bririrex.app.ui.handlerview.ddsport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SrSpeedViewTest {

    private final int unit = GlobalConfig.getLengthMetric();

    @After
    public void restoreUnit() {
        GlobalConfig.setLengthMetric(unit);
    }

    @Test
    public void imperialMileageReadsInMiles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SrSpeedView view = new SrSpeedView(activity);
        GlobalConfig.setLengthMetric(GlobalConfig.LENGTH_ENGLISH);
        view.updateData(0, 0, 16093.44, 0);
        assertEquals("10.0mi", ((TextView) view.findViewById(R.id.tv_measure_mileage)).getText().toString());
    }
}
