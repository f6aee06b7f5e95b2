package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's avatar page (mine -> the avatar): for the logged-on user it shows its edit menu, which offers
 * a picture from the album or the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void avatarPageOffersTheEditToItsUser() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13922223333", "road2024x");
        CloudSteps.tab(main, R.string.main_fragment_setting).performClick();
        host.settle(500);
        CloudSteps.tap(main, R.id.avatar_view);
        Activity avatar = CloudSteps.openNext(host, main);

        View menu = avatar.findViewById(R.id.iv_img_menu);
        assertEquals("the edit menu shows", View.VISIBLE, menu.getVisibility());
        menu.performClick();
        String album = avatar.getString(R.string.violation_car_user_info_self_drive_img_pitch);
        assertTrue("the picture choices show", host.waitUntil(5_000,
                () -> JobSteps.shownText(JobSteps.root(avatar), album) != null));
        assertNotNull(JobSteps.shownText(JobSteps.root(avatar),
                avatar.getString(R.string.violation_car_user_info_self_drive_img_phone)));
    }
}
