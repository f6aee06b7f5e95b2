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

/**
 * The car-screen mode: with the app running, the car shows the app's card; tapping it opens the car
 * screen, which with no camera asks to add one, and whose button opens the camera search.
 */
@RunWith(RobolectricTestRunner.class)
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
        JobSteps.forgetStarted(car);
        connect.performClick();
        Intent search = shadowOf(car).getNextStartedActivity();
        assertNotNull("the connect button opens nothing", search);
        assertEquals("com.bririrex.app.ui.hicar.activity.HicarSearchDeviceActivity", search.getComponent().getClassName());
        assertEquals("HicarSearchDeviceActivity", host.open(search).getClass().getSimpleName());
    }
}
