package com.bririrex.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bririrex.app.ui.pistore.address.activity.AddressManagerActivity;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store's receipt addresses against the cloud stand-in: a logged-on user opens "my addresses" (the
 * store's router), the empty list opens the add page, the user fills it in and saves, adds a second through
 * the add button, and the list shows both addresses that the cloud now holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAddressJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void addedAddressIsListed() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345670", "road2024x");

        PiStoreIntents.routeToAddressManager(main, AddressManagerActivity.LAUNCH_TYPE_NORMAL, null);
        Activity manager = CloudSteps.openNext(host, main);
        // The list is empty at first, so the screen opens the add page by itself; the second comes from its add button.
        add(CloudSteps.openNext(host, manager), "Lena Park", "12 Harbour Road Block 3");
        assertTrue("the add button is on the screen", JobSteps.reachable(manager.findViewById(R.id.tv_add_address)));
        CloudSteps.tap(manager, R.id.tv_add_address);
        add(CloudSteps.openNext(host, manager), "Omar Reyes", "8 Hill Street");

        boolean listed = host.waitUntil(30_000, () ->
                CloudSteps.showsText(manager.getWindow().getDecorView(), R.id.tv_name, "Lena Park")
                        && CloudSteps.showsText(manager.getWindow().getDecorView(), R.id.tv_address,
                        "Guangdong Shenzhen Nanshan 12 Harbour Road Block 3")
                        && CloudSteps.showsText(manager.getWindow().getDecorView(), R.id.tv_name, "Omar Reyes"));
        if (!listed) {
            host.show("address list", manager);
        }
        assertTrue("the list shows both addresses", listed);
    }

    /** The add page filled in and saved. */
    private void add(Activity edit, String name, String street) {
        CloudSteps.type(edit, R.id.et_receive_name, name);
        CloudSteps.type(edit, R.id.et_phone, "13912345670");
        // The region field takes no typing; the region picker writes its choice into it.
        ((EditText) edit.findViewById(R.id.et_region)).setText("Guangdong Shenzhen Nanshan");
        CloudSteps.type(edit, R.id.et_detail_address, street);
        CloudSteps.tap(edit, R.id.tv_save);
        assertTrue("saved", host.waitUntil(30_000, edit::isFinishing));
    }
}
