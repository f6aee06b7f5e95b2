package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.pistore.address.activity.AddressManagerActivity;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * Controls that stood at 0 px, touched by a finger at phone size: the mine tab's order and points
 * icons open my orders and the points centre; the cameras tab's album shows its select row (select all, cancel) only in
 * select mode, apart from the camera tab's add button, and cancel, touched across its width, leaves
 * it; the address page's arrow opens the region picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeadControlsJobTest {
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();

    @After
    public void tearDown() {
        camera.stopCamera();
        CloudSteps.close(host);
    }

    @Test
    public void mineTabIconsOpenOrdersAndPoints() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345679", "icons2024x");
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        assertEquals("MineOrderActivity", opened(main, R.id.iv_mine_order));
        assertEquals("PointsCenterActivity", opened(main, R.id.iv_row_points));
    }

    @Test
    public void addressArrowOpensTheRegionPicker() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/areas", CloudAddressJobTest.AREAS);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345678", "arrow2024x");
        PiStoreIntents.routeToAddressManager(main, AddressManagerActivity.LAUNCH_TYPE_NORMAL, null);
        Activity edit = CloudSteps.openNext(host, CloudSteps.openNext(host, main));
        JobSteps.touch(edit.findViewById(R.id.iv_arrow_right));
        assertTrue("the arrow opens the region picker with the cloud's provinces", host.waitUntil(15_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            return w != null && w.isShowing() && JobSteps.shownText(w.getContentView(), "广东省") != null;
        }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumSelectRowShowsInSelectModeAndCancelLeavesIt() throws Exception {
        host.prepare();
        Robolectric.setupContentProvider(PhoneAlbumJobTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File photo = new File(JobSteps.albumFolder(host, "image"), "N_20261201120000.JPG");
        assertTrue(ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo));
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        // A camera added, so the cameras tab's add button shows (on its device tab).
        camera.startCamera(NetworkContast.HTTP_PORT, RuntimeEnvironment.getTempDirectory().create("sd").toFile());
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        assertNotNull("a connected camera", camera.addOverWifi(host, main));
        JobSteps.openAlbum(host, main, R.string.storage_lable_pic_lable);
        JobSteps.closeGuides(host, main);
        TextView cancel = main.findViewById(R.id.tv_album_select);
        assertFalse("no select row outside select mode", cancel.isShown());
        for (float x : new float[]{0.5f, 0.1f}) {
            JobSteps.press(JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).get(0), 1_000);
            CameraSteps.frames(host, 500);
            assertEquals(main.getString(R.string.comm_btn_cancel), cancel.getText().toString());
            // The bar's shown controls (add a camera, select all, cancel) lie apart.
            JobSteps.liesApart(main, IntStream.of(R.id.iv_menu_add, R.id.tv_album_back, R.id.tv_album_select)
                    .filter(id -> main.findViewById(id).isShown()).toArray());
            // Touched at its centre, then near its left edge.
            JobSteps.drag(cancel, x, 0.5f, x, 0.5f, 1, 0);
            host.settle(500);
            assertFalse("cancel leaves select mode", cancel.isShown());
        }
    }

    /** Touches the view with this id on the screen and names the screen that it opens. */
    private String opened(Activity main, int id) {
        JobSteps.forgetStarted(main);
        JobSteps.touch(main.findViewById(id));
        Intent[] next = new Intent[1];
        assertTrue("no screen opened", host.waitUntil(15_000, () -> (next[0] = host.nextStarted(main)) != null));
        return next[0].getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
