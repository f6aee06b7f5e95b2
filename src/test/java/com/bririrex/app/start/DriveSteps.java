package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.activity.TrackDetailSnapshotActivity;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.vcameraclient.R;

import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** Steps on a drive's pages: its figures block, the trace page's capture tip and the snapshot page. */
final class DriveSteps {
    private DriveSteps() {
    }

    /** A drive's figures block: each figure reads next to its label on the screen, and the score's arc shows. */
    static void figures(View block) {
        View arc = block.findViewById(R.id.tapv_score);
        assertTrue("the score's arc is not on the screen", JobSteps.reachable(arc) && arc.getHeight() > 0);
        String[] labels = {block.getContext().getString(R.string.drive_score_layout),
                block.getContext().getString(R.string.drive_score_start), block.getContext().getString(R.string.drive_score_end)};
        int[] figures = {R.id.tv_drive_score, R.id.tv_start_time_position, R.id.tv_end_time_position};
        for (int i = 0; i < figures.length; i++) {
            beside(block.findViewById(figures[i]), JobSteps.shownText(block, labels[i]));
        }
        beside(block.findViewById(R.id.tv_max_speed), block.findViewById(R.id.tv_average_speed_unit));
        beside(block.findViewById(R.id.tv_mileage), block.findViewById(R.id.tv_mileage_unit));
        beside(block.findViewById(R.id.tv_time), block.findViewById(R.id.tv_time_description));
    }

    /** The elevation page's figures and labels, and the capability page's results with their titles and units, in pairs. */
    private static final int[] ELEVATION = {R.id.average_speed, R.id.average_speed_unit, R.id.max_elevation, R.id.max_elevation_unit,
            R.id.tv_total_elevation, R.id.tv_total_elevation_unit};
    private static final int[] CAPABILITY = {R.id.acceleration_second_value, R.id.acceleration_first_title,
            R.id.acceleration_type_two_value, R.id.acceleration_type_two_title, R.id.brake_second_value, R.id.brake_first_title,
            R.id.brake_second_value, R.id.brake_second_value_unit, R.id.brake_distance_value, R.id.brake_distance_value_unit,
            R.id.brake_type_two_value, R.id.brake_type_two_title, R.id.brake_type_two_value, R.id.brake_second_type_value_unit,
            R.id.brake_second_distance_value, R.id.brake_second_distance_value_unit};

    /**
     * The trace page's data pager swiped on by finger to its elevation page, then its capability page: each figure
     * reads beside its label (its title and unit) and the elevation chart fills the page below its figures: the
     * capability page, whose figures the caller knows.
     */
    static View dataPages(StartHost host, Activity trace) {
        View elevation = swipeTo(host, trace, R.id.elevation_chart_view);
        pairs(elevation, ELEVATION);
        Rect page = new Rect(), chart = new Rect(), figure = new Rect();
        elevation.getGlobalVisibleRect(page);
        elevation.findViewById(R.id.elevation_chart_view).getGlobalVisibleRect(chart);
        elevation.findViewById(R.id.average_speed_unit).getGlobalVisibleRect(figure);
        assertTrue("the chart " + chart + " is not below the figures " + figure + " within its page " + page,
                page.contains(chart) && chart.top >= figure.bottom && chart.height() > page.height() / 3);
        JobSteps.readsOnScreen(elevation.findViewById(R.id.tv_total_time));
        View capability = swipeTo(host, trace, R.id.acceleration_first_title);
        pairs(capability, CAPABILITY);
        return capability;
    }

    /**
     * Capture's picture: each figure and label of the two pages reads at its place in its page's picture (the pages'
     * pictures end the picture, at fixed heights, whatever the map's height).
     */
    static void pictured(Activity trace, Bitmap picture) {
        int[] content = new int[2], slot = new int[2], page = new int[2], at = new int[2];
        View all = trace.findViewById(R.id.ll_content);
        all.getLocationInWindow(content);
        content[1] += all.getHeight() - picture.getHeight();
        int[][] pages = {{R.id.iv_drive_elevation_bmp, R.id.elevation_chart_view}, {R.id.iv_drive_property_bmp, R.id.acceleration_first_title}};
        int[][] views = {ELEVATION, CAPABILITY};
        for (int i = 0; i < pages.length; i++) {
            trace.findViewById(pages[i][0]).getLocationInWindow(slot);
            View shown = page(trace, pages[i][1]);
            shown.getLocationInWindow(page);
            for (int id : views[i]) {
                View v = shown.findViewById(id);
                v.getLocationInWindow(at);
                int x = at[0] - page[0] + slot[0] - content[0], y = at[1] - page[1] + slot[1] - content[1];
                JobSteps.inkReads("the picture's " + v.getResources().getResourceEntryName(id), picture, new Rect(x, y, x + v.getWidth(), y + v.getHeight()));
            }
        }
    }

    /** The data pager's page that holds the view. */
    private static View page(Activity trace, int id) {
        View v = trace.findViewById(id);
        while (v.getParent() != trace.findViewById(R.id.data_pager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The data pager swiped on, right to left, by a finger until the page that holds the view shows whole: that page. */
    private static View swipeTo(StartHost host, Activity trace, int id) {
        View page = page(trace, id);
        Rect shown = new Rect();
        for (int i = 0; i < 4 && !(page.getGlobalVisibleRect(shown) && shown.width() == page.getWidth()); i++) {
            JobSteps.drag(trace.findViewById(R.id.data_pager), 0.9f, 0.5f, 0.1f, 0.5f, 10, 20);
            JobSteps.frames(page);
            JobSteps.frames(page);
        }
        assertTrue("a swipe doesn't show the page", page.getGlobalVisibleRect(shown) && shown.width() == page.getWidth());
        host.show("data page", trace);
        return page;
    }

    /** Each figure of the page (an even place) beside its label (the place after it). */
    private static void pairs(View page, int[] ids) {
        for (int i = 0; i < ids.length; i += 2) {
            beside(page.findViewById(ids[i]), page.findViewById(ids[i + 1]));
        }
    }

    /** The figure and its label read on the screen, in one row or one column, at most 24 dp apart. */
    private static void beside(TextView figure, TextView label) {
        assertNotNull("no label for " + figure.getText(), label);
        Rect f = new Rect(), l = new Rect();
        assertTrue(JobSteps.reachable(figure) && figure.getGlobalVisibleRect(f) && label.getGlobalVisibleRect(l));
        int dx = Math.max(0, Math.max(f.left, l.left) - Math.min(f.right, l.right));
        int dy = Math.max(0, Math.max(f.top, l.top) - Math.min(f.bottom, l.bottom));
        float near = 24 * figure.getResources().getDisplayMetrics().density;
        assertTrue("\"" + figure.getText() + "\" " + f + " is not beside \"" + label.getText() + "\" " + l,
                !Rect.intersects(f, l) && (dx == 0 && dy <= near || dy == 0 && dx <= near));
        JobSteps.readsOnScreen(figure);
        JobSteps.readsOnScreen(label);
    }

    /** On a first visit to the trace page, the tip's words show below Capture, and go after 5 s. */
    static void captureTip(StartHost host, Activity trace) {
        PopupWindow[] tip = new PopupWindow[1];
        assertTrue("no capture tip", JobSteps.waitWithClock(host, 5_000,
                () -> (tip[0] = shadowOf(host.app).getLatestPopupWindow()) != null && tip[0].isShowing()));
        TextView words = JobSteps.shownText(tip[0].getContentView(), trace.getString(R.string.trace_detail_capture_tip));
        assertNotNull("the capture tip has no words", words);
        // The popup's place on the screen is its window's.
        View window = words.getRootView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect shown = new Rect(at.x, at.y, at.x + window.getWidth(), at.y + window.getHeight()), capture = new Rect();
        assertTrue(trace.findViewById(R.id.capture_img_btn).getGlobalVisibleRect(capture));
        assertTrue(shown + " is not below Capture " + capture, shown.top >= capture.bottom && shown.left < capture.right
                && shown.right > capture.left && shown.right <= JobSteps.root(trace).getWidth());
        JobSteps.readsOnScreen(words);
        assertTrue("the capture tip stays", JobSteps.waitWithClock(host, 8_000, () -> !tip[0].isShowing()));
    }

    /**
     * The snapshot page: the whole picture between Back and Save/Share; Save puts it in the phone's media store,
     * Share opens the share choices, Back leaves.
     */
    static void snapshot(StartHost host, Intent intent) throws Exception {
        Activity page = host.open(intent);
        host.show("snapshot", page);
        JobSteps.liesApart(page, R.id.iv_back, R.id.photoview_detail, R.id.tv_save, R.id.tv_share);
        PhotoView picture = page.findViewById(R.id.photoview_detail);
        Rect back = new Rect(), shown = new Rect(), save = new Rect();
        page.findViewById(R.id.iv_back).getGlobalVisibleRect(back);
        picture.getGlobalVisibleRect(shown);
        page.findViewById(R.id.tv_save).getGlobalVisibleRect(save);
        assertTrue(shown + " not between Back " + back + " and Save " + save, back.bottom <= shown.top && shown.bottom <= save.top);
        RectF drawn = picture.getDisplayRect();
        assertTrue(drawn + " is not whole in " + shown, drawn.left >= -1 && drawn.top >= -1
                && drawn.right <= picture.getWidth() + 1 && drawn.bottom <= picture.getHeight() + 1);
        String album = intent.getStringExtra(TrackDetailSnapshotActivity.BITMAP_SAVE_LOCAL_URL);
        JobSteps.touch(page.findViewById(R.id.tv_save));
        assertTrue("Save keeps no picture at " + album, new File(album).isFile());
        // In the phone's album (the app's image table), and handed to the phone's media scanner.
        assertTrue("the saved picture is not in the album", AppLib.getInstance().localResMgr.imageDao.isContainPath(album));
        assertTrue(album + " is not scanned", ShadowMediaScannerConnection.getSavedPaths().contains(album));
        JobSteps.forgetStarted(page);
        JobSteps.touch(page.findViewById(R.id.tv_share));
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(page), page.getString(R.string.comm_btn_confirm)));
        Intent chooser = JobSteps.waitForStarted(host, page, 5_000);
        assertEquals("Share opens no share choices", Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        JobSteps.touch(page.findViewById(R.id.iv_back));
        assertTrue("the snapshot page's Back leaves it open", page.isFinishing());
    }
}
