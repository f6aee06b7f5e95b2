package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App settings (mine -> settings): the time format screen offers "auto" and each format the app
 * knows; the one picked is kept (checked when the screen opens again) and used: the settings
 * row shows the time in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobTest {
    private static final String PICKED = "yyyy/MM/dd HH:mm:ss";
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void timeFormatPickedIsKeptAndUsed() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        View[] mine = new View[1];
        String mineTab = host.app.getString(R.string.main_fragment_setting);
        host.waitUntil(15_000, () -> (mine[0] = JobSteps.shownText(JobSteps.root(main), mineTab)) != null);
        JobSteps.tap(mine[0]);
        host.settle(500);
        JobSteps.forgetStarted(main);
        JobSteps.tap(main.findViewById(R.id.table_row_app_setting));
        Intent open = host.nextStarted(main);
        assertNotNull("the settings entry opens nothing", open);
        Activity settings = host.open(open);

        RecyclerView list = openTimeFormats(settings);
        assertEquals(1 + VTimeFormat.getFulls().size(), list.getAdapter().getItemCount());
        int picked = 1 + VTimeFormat.getFulls().indexOf(PICKED);
        assertTrue(picked > 0);
        list.scrollToPosition(picked);
        host.settle(300);
        JobSteps.tap(list.findViewHolderForAdapterPosition(picked).itemView);
        host.settle(300);
        settings.onBackPressed();
        host.settle(800);

        String shown = ((TextView) settings.findViewById(R.id.tv_time_format)).getText().toString();
        assertTrue("the settings row shows " + shown, shown.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        list = openTimeFormats(settings);
        list.scrollToPosition(picked);
        host.settle(300);
        CheckBox mark = list.findViewHolderForAdapterPosition(picked).itemView.findViewById(R.id.cb_change_param);
        assertTrue("the picked format is not kept", mark.isChecked());
    }

    private RecyclerView openTimeFormats(Activity settings) {
        JobSteps.tap(settings.findViewById(R.id.time_format_layout));
        host.settle(1_000);
        RecyclerView list = settings.findViewById(R.id.app_setting_recycler_view);
        assertNotNull("the time format screen has no list", list);
        return list;
    }
}
