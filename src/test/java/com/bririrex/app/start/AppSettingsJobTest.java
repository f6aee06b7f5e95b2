package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * App settings (mine -> settings): the time format screen offers "auto" and each format the app
 * knows; the one picked is kept (checked when the screen opens again) and used: the settings
 * row shows the time in it. App storage's clear cache empties the cache folder and shows its size
 * again. The language screen offers each language the app lists; the one picked is applied after
 * the restart that the app asks for (the host's to do). In an abroad build, the advanced settings' units: miles
 * picked are kept (picked again when the screen opens again) and sent to the connected camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppSettingsJobTest {
    /**
     * Must be one of VTimeFormat's full formats: its list row is 1 + its index, because row 0 is
     * "auto". If it sat at index 2 it would be row 3; if it were missing, indexOf gives -1 and the
     * row would be 0, which the first test's picked > 0 check rejects.
     */
    private static final String PICKED = "yyyy/MM/dd HH:mm:ss";
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();

    @After
    public void tearDown() {
        camera.stopCamera();
        host.close();
    }

    @Test
    public void timeFormatPickedIsKeptAndUsed() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        View[] mine = new View[1];
        String mineTab = host.app.getString(R.string.main_fragment_setting);
        // The one-element array carries the found view out of the lambda, which can only capture
        // effectively final locals; the wait polls for up to 15 s until the tab's label is shown.
        host.waitUntil(15_000, () -> (mine[0] = JobSteps.shownText(JobSteps.root(main), mineTab)) != null);
        JobSteps.tap(mine[0]);
        host.settle(500);
        // Started intents are cleared before the tap, so the nextStarted read below comes from the
        // settings row.
        JobSteps.forgetStarted(main);
        assertTrue("the settings row is on the mine tab", JobSteps.reachable(main.findViewById(R.id.table_row_app_setting)));
        JobSteps.tap(main.findViewById(R.id.table_row_app_setting));
        Intent open = host.nextStarted(main);
        assertNotNull("the settings entry opens nothing", open);
        Activity settings = host.open(open);

        RecyclerView list = openTimeFormats(settings);
        // The list holds "auto" plus one row per full format, so its count is one more than
        // getFulls().size().
        assertEquals(1 + VTimeFormat.getFulls().size(), list.getAdapter().getItemCount());
        int picked = 1 + VTimeFormat.getFulls().indexOf(PICKED);
        assertTrue(picked > 0);
        // The view holder is only available for a row that has been laid out, so the list is
        // scrolled to it and allowed to settle before findViewHolderForAdapterPosition.
        list.scrollToPosition(picked);
        host.settle(300);
        JobSteps.touch(list.findViewHolderForAdapterPosition(picked).itemView);
        host.settle(300);
        settings.onBackPressed();
        host.settle(800);

        String shown = ((TextView) settings.findViewById(R.id.tv_time_format)).getText().toString();
        // After going back, the time format row must show the current time in the picked pattern:
        // four digits, slash, two, slash, two, a space, then three colon-separated pairs.
        assertTrue("the settings row shows " + shown, shown.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Opening the screen again checks that the pick was stored and not only shown while the
        // screen was open.
        list = openTimeFormats(settings);
        list.scrollToPosition(picked);
        host.settle(300);
        CheckBox mark = list.findViewHolderForAdapterPosition(picked).itemView.findViewById(R.id.cb_change_param);
        assertTrue("the picked format is not kept", mark.isChecked());
    }

    @Test
    @Config(qualifiers = "de-rDE-w411dp-h891dp")
    public void autoTimeFormatRefusedKeepsThePickedOne() throws Exception {
        // A German phone: the app has no time format of its own for German, so "auto" can't be applied.
        host.prepare();
        Activity settings = CloudSteps.openSettings(host, host.reachMain(false));
        RecyclerView list = openTimeFormats(settings);
        int picked = 1 + VTimeFormat.getFulls().indexOf(PICKED);
        list.scrollToPosition(picked);
        host.settle(300);
        JobSteps.touch(list.findViewHolderForAdapterPosition(picked).itemView);
        host.settle(300);
        // Row 0 is "auto"; it is tapped after the pick so the test can check that the earlier pick
        // survives the refused one.
        list.scrollToPosition(0);
        host.settle(300);
        JobSteps.touch(list.findViewHolderForAdapterPosition(0).itemView);
        host.settle(300);
        // The stored user format is still the picked one, so the refusal wrote nothing.
        assertEquals(PICKED, VTimeFormat.getUserFull());
        CheckBox auto = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_change_param);
        assertFalse("auto is checked though refused", auto.isChecked());
        list.scrollToPosition(picked);
        host.settle(300);
        CheckBox mark = list.findViewHolderForAdapterPosition(picked).itemView.findViewById(R.id.cb_change_param);
        assertTrue("the picked format is no longer checked", mark.isChecked());
    }

    @Test
    public void cacheClearedAndSizeShownAgain() throws Exception {
        host.prepare();
        Activity settings = CloudSteps.openSettings(host, host.reachMain(false));
        File cached = new File(StorageMgr.CACHE_TEMP_CACHE, "video/part.ts");
        cached.getParentFile().mkdirs();
        // A 4096-byte file gives the cache a known size to read back before the clear.
        Files.write(cached.toPath(), new byte[4096]);
        // The phone's data partition: 16 GB, half of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4_000_000, 2_000_000, 2_000_000);

        JobSteps.tap(settings.findViewById(R.id.app_storage_layout));
        CameraSteps.frames(host, 500);
        TextView clear = settings.findViewById(R.id.btn_clear_cache);
        String full = Formatter.formatFileSize(settings, 4096);
        // contains is used so that any label around the formatted size on the button does not
        // matter.
        assertTrue("the cache size is not shown", host.waitUntil(5_000, () -> clear.getText().toString().contains(full)));
        JobSteps.tap(clear);
        String none = Formatter.formatFileSize(settings, 0);
        assertTrue("the cache size is not shown again", host.waitUntil(5_000, () -> clear.getText().toString().contains(none)));
        // The folder itself is measured, so the check proves that files were removed and not just
        // that the label changed.
        assertEquals(0, FileUtils.getFileSize(new File(StorageMgr.CACHE_TEMP_CACHE)));

        // The available space lists the sizes to pick from.
        JobSteps.tap(settings.findViewById(R.id.available_space_layout));
        CameraSteps.frames(host, 500);
        RecyclerView sizes = settings.findViewById(R.id.app_setting_recycler_view);
        // The same recycler id is reused by the settings screen, now holding the size choices.
        assertTrue("no sizes listed", host.waitUntil(5_000, () -> sizes.getAdapter().getItemCount() == 6));
    }

    @Test
    public void languageChosenIsApplied() throws Exception {
        host.prepare();
        Activity settings = CloudSteps.openSettings(host, host.reachMain(false));
        JobSteps.tap(settings.findViewById(R.id.language_layout));
        CameraSteps.frames(host, 500);
        ListView list = settings.findViewById(R.id.language_list);
        // One list row per supported locale; the search below assumes German is among them.
        assertEquals(LanguageUtils.getSupportLocale().size(), list.getCount());
        assertFalse("the app ended with nothing picked", host.exited);
        Locale german = new Locale("de", "DE");
        int row = 0;
        while (!((LanguageMgr.LocaleInfo) list.getItemAtPosition(row)).getLocale().equals(german)) {
            row++;
        }
        String label = ((LanguageMgr.LocaleInfo) list.getItemAtPosition(row)).getLabel();
        // The user drags the list up until the language's row shows whole.
        TextView shown;
        // Each round drags from 80% to 30% of the list's height and settles, so the rows move up;
        // after 20 rounds without the label fully on screen the test fails.
        for (int i = 0; !JobSteps.onScreen(shown = JobSteps.shownText(list, label)); i++) {
            assertTrue("no \"" + label + "\" after dragging the list", i < 20);
            JobSteps.drag(list, 0.5f, 0.8f, 0.5f, 0.3f, 5, 100);
            host.settle(300);
        }
        JobSteps.touch(shown);
        try {
            CameraSteps.frames(host, 1_500);
        } catch (SecurityException exit) {
            // the host refused the program's exit: it restarts it below
        }
        // The flag is checked after the frames, so the exit must come from the language pick
        // itself.
        assertTrue("the app did not restart", host.exited);

        Activity main = host.restartAfterExit();
        // The restarted main screen's first configured locale proves that the choice survived the
        // restart.
        assertEquals(german, main.getResources().getConfiguration().getLocales().get(0));
        settings = CloudSteps.openSettings(host, main);
        assertEquals(label, ((TextView) settings.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void milesPickedAreKeptAndSentToTheCamera() throws Exception {
        // The abroad flag is set before prepare(), in the same order the test uses it.
        host.abroad = true;
        host.prepare();
        // A phone with a German SIM: the app's default unit is metric.
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        Activity main = host.reachMain(false);
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"));
        assertTrue(camera.addOverWifi(host, main).isConnected);
        // Before any pick, the camera's speed unit setting must read value 0 once the app has sent
        // its unit on connecting.
        assertTrue("the app's unit sent on connecting", host.waitUntil(20_000, () -> speedUnitOnCamera().contains("\"value\": 0")));

        Activity settings = CloudSteps.openSettings(host, main);
        JobSteps.tap(settings.findViewById(R.id.advanced_setting_layout));
        CameraSteps.frames(host, 500);
        Spinner units = settings.findViewById(R.id.unit_spinner_model);
        host.show("advanced settings", settings);
        assertEquals("the units row offers metric and imperial", 2, units.getCount());
        JobSteps.touch(units);
        host.settle(300);
        // The miles label is read at position LENGTH_ENGLISH, so the spinner row index equals the
        // stored unit constant.
        String miles = (String) units.getItemAtPosition(GlobalConfig.LENGTH_ENGLISH);
        // The spinner's drop-down is a popup window, so the label is looked up in that window's
        // content view, not in the activity.
        JobSteps.touch(JobSteps.shownText(shadowOf(host.app).getLatestPopupWindow().getContentView(), miles));
        assertTrue("the camera shows speeds in mph", host.waitUntil(20_000, () -> speedUnitOnCamera().contains("\"value\": 1")));
        settings.onBackPressed();
        CameraSteps.frames(host, 800);
        JobSteps.tap(settings.findViewById(R.id.advanced_setting_layout));
        CameraSteps.frames(host, 500);
        assertEquals("miles are kept", GlobalConfig.LENGTH_ENGLISH,
                ((Spinner) settings.findViewById(R.id.unit_spinner_model)).getSelectedItemPosition());
        // The stored length unit is read with default 0, so it only passes if miles were written.
        assertEquals("and saved for the next start", GlobalConfig.LENGTH_ENGLISH, VParams.getParam(VParams.LENGTH_UNIT, 0));
    }

    /**
     * Reads the camera's speed unit setting text; an IOException is turned into its message, so
     * the callers' wait loops keep polling until their deadline instead of ending on the first
     * failed request.
     */
    private static String speedUnitOnCamera() {
        try {
            return CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "osd_speedUnit");
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    /**
     * Taps the time format row, waits a second for the list to appear, and returns it; it is used
     * both for the first opening and for reopening after going back.
     */
    private RecyclerView openTimeFormats(Activity settings) {
        JobSteps.tap(settings.findViewById(R.id.time_format_layout));
        host.settle(1_000);
        RecyclerView list = settings.findViewById(R.id.app_setting_recycler_view);
        assertNotNull("the time format screen has no list", list);
        return list;
    }
}
