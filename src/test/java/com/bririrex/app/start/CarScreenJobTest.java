package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bririrex.app.sdk.bz.hicar.model.HicarCardInfo;
import com.bririrex.app.ui.hicar.HicarCardMgr;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The car-screen mode: with the app running, the car shows the app's card; tapping it opens the car
 * screen, whose album and settings buttons open their screens; with no camera it asks to add one, and
 * its button opens the camera search. On a phone's screen (411x891 dp at a phone's density): with no HiCar
 * session to measure the screen, the car screen keeps its 1920x1080 design sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CarScreenJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
        HicarCardMgr.getInstance().removeCards();
    }

    @Test
    public void carCardOpensCarScreenThatAsksForACamera() throws Exception {
        host.prepare();
        host.reachMain(false);

        HicarCardInfo card = new HicarCardInfo();
        HicarCardMgr.getInstance().showCard(card);
        assertNotNull("the car's card opens nothing", card.intent);
        Activity car = host.open(card.intent);
        assertEquals("HicarMainActivity", car.getClass().getSimpleName());

        Button connect = car.findViewById(R.id.try_connect);
        assertEquals(View.VISIBLE, car.findViewById(R.id.connect_layout).getVisibility());
        assertTrue("the connect button is on the screen", JobSteps.reachable(connect));
        assertEquals(host.app.getString(R.string.car_add_camera_tip_txt), connect.getText().toString());
        // The album and settings buttons open their screens at a finger's touch.
        int[] buttons = {R.id.album_img, R.id.setting_img};
        String[] screens = {"HicarAlbumIntoActivity", "HicarSettingDeviceActivity"};
        for (int i = 0; i < buttons.length; i++) {
            JobSteps.forgetStarted(car);
            JobSteps.touch(car.findViewById(buttons[i]));
            Intent opened = shadowOf(car).getNextStartedActivity();
            assertNotNull(screens[i] + " is not opened", opened);
            assertEquals("com.bririrex.app.ui.hicar.activity." + screens[i], opened.getComponent().getClassName());
        }
        JobSteps.forgetStarted(car);
        JobSteps.touch(connect);
        Intent search = shadowOf(car).getNextStartedActivity();
        assertNotNull("the connect button opens nothing", search);
        assertEquals("com.bririrex.app.ui.hicar.activity.HicarSearchDeviceActivity", search.getComponent().getClassName());
        assertEquals("HicarSearchDeviceActivity", host.open(search).getClass().getSimpleName());
    }
}
