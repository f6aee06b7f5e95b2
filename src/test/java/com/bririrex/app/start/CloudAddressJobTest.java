package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.pistore.address.activity.AddressManagerActivity;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The store's receipt addresses against the cloud stand-in: the operator puts up the regions; a logged-on user
 * opens "my addresses" (the store's router), the empty list opens the add page, a save without a region is
 * refused, the region is picked from the cloud's lists, and after a second address added from the list both are
 * listed as the cloud now holds them; one is changed on its edit page, each made the default by its row's check
 * box, and one deleted in manage mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CloudAddressJobTest {
    /** Two provinces, the first with two cities, each with its counties, as an operator puts them up. */
    static final String AREAS = "{\"provinces\":[{\"provinceId\":44,\"provinceName\":\"广东省\",\"cities\":["
            + "{\"cityId\":4403,\"cityName\":\"深圳市\",\"counties\":[{\"countyId\":440305,\"countyName\":\"南山区\"},"
            + "{\"countyId\":440304,\"countyName\":\"福田区\"}]},{\"cityId\":4401,\"cityName\":\"广州市\",\"counties\":"
            + "[{\"countyId\":440106,\"countyName\":\"天河区\"}]}]},{\"provinceId\":33,\"provinceName\":\"浙江省\","
            + "\"cities\":[{\"cityId\":3301,\"cityName\":\"杭州市\",\"counties\":[{\"countyId\":330106,"
            + "\"countyName\":\"西湖区\"}]}]}]}";

    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void addedAddressesAreListed() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/areas", AREAS);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345670", "road2024x");

        PiStoreIntents.routeToAddressManager(main, AddressManagerActivity.LAUNCH_TYPE_NORMAL, null);
        Activity manager = CloudSteps.openNext(host, main);
        // The list is empty at first, so the screen opens the add page by itself.
        Activity edit = CloudSteps.openNext(host, manager);
        CloudSteps.type(edit, R.id.et_receive_name, "Lena Park");
        CloudSteps.type(edit, R.id.et_phone, "13912345670");
        CloudSteps.type(edit, R.id.et_detail_address, "12 Harbour Road Block 3");
        CloudSteps.tap(edit, R.id.tv_save);
        String noRegion = "\u8bf7\u8f93\u5165\u6240\u5728\u5730\u533a";
        assertEquals("no region: not saved", noRegion, JobSteps.waitForToast(host, noRegion));
        pickRegion(host, edit, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", CloudSteps.text(edit, R.id.et_region));
        CloudSteps.tap(edit, R.id.tv_save);
        assertTrue("saved", host.waitUntil(30_000, edit::isFinishing));

        JobSteps.forgetStarted(manager);
        assertTrue("the add button is on the screen", JobSteps.reachable(manager.findViewById(R.id.tv_add_address)));
        CloudSteps.tap(manager, R.id.tv_add_address);
        addAddress(host, CloudSteps.openNext(host, manager), "Tom Rhee", "13912345671", "88 Lake Street",
                "浙江省", "杭州市", "西湖区");

        View list = JobSteps.root(manager);
        boolean listed = host.waitUntil(30_000, () ->
                CloudSteps.showsText(list, R.id.tv_name, "Lena Park")
                        && CloudSteps.showsText(list, R.id.tv_address, "广东省深圳市南山区 12 Harbour Road Block 3")
                        && CloudSteps.showsText(list, R.id.tv_name, "Tom Rhee")
                        && CloudSteps.showsText(list, R.id.tv_address, "浙江省杭州市西湖区 88 Lake Street"));
        if (!listed) {
            host.show("address list", manager);
        }
        assertTrue("the list shows both addresses", listed);

        // The row's modify button opens its edit page; the changed name is saved and listed.
        JobSteps.forgetStarted(manager);
        JobSteps.tap(inRow(list, "Tom Rhee", R.id.tv_modify));
        Activity change = CloudSteps.openNext(host, manager);
        CloudSteps.type(change, R.id.et_receive_name, "Tom Rhee Senior");
        CloudSteps.tap(change, R.id.tv_save);
        assertTrue("the change is saved", host.waitUntil(30_000, change::isFinishing));
        assertTrue("the list shows the new name",
                host.waitUntil(30_000, () -> CloudSteps.showsText(list, R.id.tv_name, "Tom Rhee Senior")));

        // A finger on a row's check box makes its address the default, and the other's is not.
        JobSteps.touch(inRow(list, "Tom Rhee Senior", R.id.cb_select_default));
        assertTrue("Tom's is the default", host.waitUntil(30_000, () -> isDefault(list, "Tom Rhee Senior")));
        JobSteps.touch(inRow(list, "Lena Park", R.id.cb_select_default));
        assertTrue("Lena's is the default", host.waitUntil(30_000,
                () -> isDefault(list, "Lena Park") && !isDefault(list, "Tom Rhee Senior")));

        // In manage mode the row's button deletes it, once confirmed.
        CloudSteps.tap(manager, R.id.tv_manager);
        JobSteps.tap(inRow(list, "Tom Rhee Senior", R.id.tv_modify));
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_confirm);
        assertTrue("the deleted address is gone", host.waitUntil(30_000,
                () -> !CloudSteps.showsText(list, R.id.tv_name, "Tom Rhee Senior")
                        && CloudSteps.showsText(list, R.id.tv_name, "Lena Park")));
    }

    /** The view with this id in the list's row that shows this name, or null. */
    private static View inRow(View list, String name, int id) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (View v : JobSteps.shownWithId(rows, R.id.tv_name)) {
            if (name.contentEquals(((TextView) v).getText())) {
                return rows.findContainingItemView(v).findViewById(id);
            }
        }
        return null;
    }

    private static boolean isDefault(View list, String name) {
        View box = inRow(list, name, R.id.cb_select_default);
        return box != null && ((CheckBox) box).isChecked();
    }

    /** Fills in the add page (its region picked from the cloud's lists) and saves; returns once it has closed. */
    static void addAddress(StartHost host, Activity edit, String name, String phone, String detail, String... region) {
        CloudSteps.type(edit, R.id.et_receive_name, name);
        CloudSteps.type(edit, R.id.et_phone, phone);
        pickRegion(host, edit, region);
        CloudSteps.type(edit, R.id.et_detail_address, detail);
        CloudSteps.tap(edit, R.id.tv_save);
        assertTrue("saved", host.waitUntil(30_000, edit::isFinishing));
    }

    /** Taps the region field and, in the picker that it opens, the province, the city and the county. */
    static void pickRegion(StartHost host, Activity edit, String... names) {
        CloudSteps.tap(edit, R.id.et_region);
        // The picker stands on its light panel, where its "please choose" reads.
        String choose = edit.getString(R.string.addr_selector_please_choose);
        TextView[] tab = new TextView[1];
        assertTrue("the picker asks to choose", host.waitUntil(15_000, () -> {
            PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
            return w != null && w.isShowing() && (tab[0] = JobSteps.shownText(w.getContentView(), choose)) != null;
        }));
        JobSteps.readable(tab[0]);
        for (String name : names) {
            View[] item = new View[1];
            host.waitUntil(15_000, () -> {
                PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
                return w != null && w.isShowing() && (item[0] = JobSteps.shownText(w.getContentView(), name)) != null;
            });
            assertNotNull("the region picker lists " + name, item[0]);
            JobSteps.tap(item[0]);
        }
        assertTrue("the picker closes", host.waitUntil(5_000, () -> !shadowOf(host.app).getLatestPopupWindow().isShowing()));
    }
}
