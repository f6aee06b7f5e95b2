package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The title bar's menu stub inflates: the coupon screen's BaseAbsActivity.setMenuText shows its text in the
 * menu view that the stub of part_common_title_back brings in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuStubTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void couponScreenShowsMenuText() throws Exception {
        host.prepare();
        host.reachMain(false);
        Activity coupons = host.open(new Intent().setClassName(host.app.getPackageName(),
                "com.bririrex.app.ui.pistore.coupon.activity.MineCouponActivity"));
        assertFalse(coupons.isFinishing());
        TextView menu = coupons.findViewById(R.id.common_menu_text);
        assertEquals(coupons.getString(R.string.label_exchange_code), menu.getText().toString());
    }
}
