/*
 * Checks that MeasureSpeedRecordAdapter shows a record's maximum elevation in feet when the global
 * length unit is imperial, by binding one MeasureSpeedInfo into a normal row and reading its
 * altitude text.
 */
package com.bririrex.app.ui.adapter.measure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasureSpeedRecordAdapterTest {

    /**
     * GlobalConfig.lengthUnit is static and outlives the test, so it is set back to metric
     * afterwards; this sets metric rather than restoring whatever value was there before.
     */
    @After
    public void metric() {
        GlobalConfig.lengthUnit = GlobalConfig.LENGTH_METRIC;
    }

    @Test
    public void anImperialAltitudeReadsInFeet() {
        GlobalConfig.lengthUnit = GlobalConfig.LENGTH_ENGLISH;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureSpeedInfo info = new MeasureSpeedInfo();
        info.setMeasureType(1);
        info.setMaxElevation(100);
        MeasureSpeedRecordAdapter adapter = new MeasureSpeedRecordAdapter();
        adapter.update(Arrays.asList(info));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), MeasureSpeedRecordAdapter.TYPE_NORMAL);
        adapter.onBindViewHolder(holder, 0);
        TextView altitude = holder.itemView.findViewById(R.id.tv_altitude);
        // 100 m at about 3.2808 ft per metre is 328.08 ft, shown with one decimal and the ft
        // suffix.
        assertEquals("328.1 ft", altitude.getText().toString());
    }
}
