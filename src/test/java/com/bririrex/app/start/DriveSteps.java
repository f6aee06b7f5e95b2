package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
