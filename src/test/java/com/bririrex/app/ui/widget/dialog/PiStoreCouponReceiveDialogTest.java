/*
 * Shows a PiStoreCouponReceiveDialog for a coupon with a scope text and an amount, then recreates
 * the activity. It checks that the dialog restored under its TAG still shows both values.
 */
package com.bririrex.app.ui.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PiStoreCouponReceiveDialogTest {

    /** Shown, then the screen rotates: the fragment manager builds the dialog again with its coupon. */
    @Test
    public void rotationRebuildsTheCoupon() {
        CouponEntity coupon = new CouponEntity();
        coupon.setScopeDes("All cameras");
        // The amount of 30 must appear as plain "30", with no sign or decimals added.
        coupon.setAmount(30);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new PiStoreCouponReceiveDialog(coupon).show(c.get().getSupportFragmentManager(), PiStoreCouponReceiveDialog.TAG);
        // Runs the show transaction at once so the dialog is in place when recreate saves the
        // state.
        c.get().getSupportFragmentManager().executePendingTransactions();
        // The dialog found afterwards is a new instance made by the fragment manager, not the one
        // built from the coupon above.
        c.recreate();
        DialogFragment d = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(PiStoreCouponReceiveDialog.TAG);
        assertEquals("All cameras", ((TextView) d.requireView().findViewById(R.id.coupon_name)).getText().toString());
        assertEquals("30", ((TextView) d.requireView().findViewById(R.id.coupon_value)).getText().toString());
    }
}
