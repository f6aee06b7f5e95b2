package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The phone's album: a camera photo kept in the app's album folder on the phone shows in the local
 * album of the cameras tab, opens in the viewer, and the viewer's share hands that file to the
 * share editor. The app scans its album folder when it starts: the photo is there before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void photoInAlbumFolderShowsOpensAndShares() throws Exception {
        host.prepare();
        // The album folder the app scans at start (checked against the app's own value below).
        File folder = JobSteps.albumFolder(host, "image");
        File photo = new File(folder, "N_20261201120000.JPG");
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(7);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                img.setRGB(x, y, r.nextInt());
            }
        }
        assertTrue(ImageIO.write(img, "jpg", photo));

        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        assertEquals(folder.getAbsolutePath() + "/", StorageMgr.getTrunkPathByName(null, 0));

        JobSteps.tap(find(main, host.app.getString(R.string.main_fragment_cameras)));
        host.settle(1_000);
        JobSteps.tap(find(main, host.app.getString(R.string.local_album)));
        JobSteps.tap(find(main, host.app.getString(R.string.storage_lable_pic_lable)));
        View[] item = new View[1];
        host.waitUntil(30_000, () -> {
            List<View> covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
            item[0] = covers.isEmpty() ? null : covers.get(0);
            return covers.size() == 1;
        });
        assertNotNull("the photo does not show in the local album", item[0]);
        assertEquals(1, JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size());

        JobSteps.forgetStarted(main);
        JobSteps.tap(item[0]);
        host.settle(500);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping the photo opens nothing", viewer);
        Activity shown = host.open(viewer);
        assertEquals("ImageAndVideoActivity", shown.getClass().getSimpleName());

        JobSteps.forgetStarted(shown);
        JobSteps.tap(shown.findViewById(R.id.btn_share_image));
        host.settle(500);
        Intent share = shadowOf(shown).getNextStartedActivity();
        assertNotNull("share starts nothing", share);
        assertEquals(photo.getAbsolutePath(), share.getStringExtra("key_filter_image_path"));
        assertTrue(share.getBooleanExtra("key_is_share", false));
    }

    private View find(Activity a, String text) {
        View[] v = new View[1];
        host.waitUntil(15_000, () -> (v[0] = JobSteps.shownText(JobSteps.root(a), text)) != null);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v[0]);
        return v[0];
    }
}
