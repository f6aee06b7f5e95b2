/*
 * Drives a signed-in user through the on-road tab's community square, with the cloud set up to
 * list two activities and two entrances, plus one move-the-car code. The test binds that code
 * through the app's own account calls, then checks that both activity titles show on the square.
 * It taps the road-help entrance and checks the page it starts, then taps the move-car entrance
 * and checks that the opened list shows the bound phone number.
 */
package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCheckCode;
import com.bririrex.app.ui.activity.QRCodeListActivity;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The community square's activities and entrances, as the cloud's operator puts them up (the test's call to the
 * stand-in): the on-road tab's square lists the two activities and shows the two entrances; the road-help entrance
 * opens its web page, the move-car entrance the list of the user's move-the-car codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareActivitiesJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void operatorsActivitiesShowAndEntrancesOpen() throws Exception {
        CloudSteps.prepare(host);
        // All links and pictures point at the app's own https server setting, so every load stays
        // on this machine; StartHost sends any other host to a closed port.
        String files = host.app.getString(R.string.vyou_server_api_pre_release_https) + "/stand-in/files/";
        // The entries without a type are expected as square activities, shown by title; the two
        // with type 2 are expected as entrances, shown by their remark.
        CloudSteps.operator(host, "/stand-in/activities", "{\"activities\": ["
                + "{\"id\": 11, \"title\": \"Night drive week\", \"subtitle\": \"Share a night clip\", \"remark\": \"Night\","
                + " \"adLink\": \"" + files + "night.html\", \"filePath\": [\"" + files + "night.jpg\", \"" + files + "night-wide.jpg\"]},"
                + "{\"id\": 12, \"title\": \"Coast photo contest\", \"subtitle\": \"Best coast road\", \"remark\": \"Coast\","
                + " \"adLink\": \"" + files + "coast.html\", \"filePath\": [\"" + files + "coast.jpg\", \"" + files + "coast-wide.jpg\"]},"
                + "{\"id\": 21, \"type\": 2, \"remark\": \"Road help\", \"adLink\": \"" + files + "help.html\","
                + " \"filePath\": [\"" + files + "help.png\"], \"ext\": {\"type\": 1, \"code\": 31, \"login\": false}},"
                + "{\"id\": 22, \"type\": 2, \"remark\": \"Move my car\", \"filePath\": [\"" + files + "car.png\"],"
                + " \"ext\": {\"type\": 2, \"code\": 9, \"login\": true, \"viewType\": 2}}]}");
        CloudSteps.operator(host, "/stand-in/qrcodes", "{\"codes\":[\"https://move.example.com/car?a=p2w8e1&b=z7c5\"]}");
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345693");
        JobSteps.answerNotificationExplanation(host, main);
        // The user bound the operator's code earlier (the app's own calls, as its bind screen makes them).
        QRCodeCheckCode code = AppLib.getInstance().userMgr.qrCodeNao.qrCodeCheck("p2w8e1", "z7c5");
        // The test expects 0 from the bind; the phone number given here is what the move-car list
        // must show at the end.
        assertEquals(0, AppLib.getInstance().userMgr.qrCodeNao.qrcodeBind(code, "13800001111", "XC60"));

        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.main_fragment_onroad)));
        // Leaves the tab two seconds to send its requests before waiting for an entrance's label
        // to show.
        host.settle(2_000);
        JobSteps.waitForShownText(host, JobSteps.root(main), "Move my car");
        // Prints the texts seen on the screen, and saves a picture only when saveScreensTo was
        // called on the host.
        host.show("square", main);
        assertNotNull(JobSteps.anyText(JobSteps.root(main), "Night drive week"));
        assertNotNull(JobSteps.anyText(JobSteps.root(main), "Coast photo contest"));

        JobSteps.forgetStarted(main);
        JobSteps.tap(JobSteps.shownText(JobSteps.root(main), "Road help"));
        // The road-help entrance is expected to hand its adLink as the web_url extra and its
        // remark as the title extra.
        Intent page = JobSteps.waitForStarted(host, main, 15_000);
        assertNotNull("the road-help entrance opens nothing", page);
        assertEquals(files + "help.html", page.getStringExtra("web_url"));
        assertEquals("Road help", page.getStringExtra("title"));

        JobSteps.tap(JobSteps.shownText(JobSteps.root(main), "Move my car"));
        Activity list = CloudSteps.openNext(host, main);
        assertTrue(list instanceof QRCodeListActivity);
        // The list fills in after its own requests, so the bound number has up to 30 seconds to
        // show in its row.
        assertTrue("the list shows the bound code", host.waitUntil(30_000,
                () -> CloudSteps.showsText(JobSteps.root(list), R.id.tv_qr_code_bind_phone_number, "13800001111")));
        host.show("move-car codes", list);
    }
}
