/*
 * Shows a HotspotRealNameTipDialog built with an ICCID and a link, then recreates the hosting
 * FragmentActivity. It finds the dialog again by its tag and checks that the rebuilt view still
 * shows the ICCID with its prefix.
 */
package com.bririrex.app.ui.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotspotRealNameTipDialogTest {

    /** Shown, then the screen rotates: the fragment manager builds the tip again with its ICCID. */
    @Test
    public void rotationRebuildsTheTip() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new HotspotRealNameTipDialog("8986001", "http://127.0.0.1/auth").show(c.get().getSupportFragmentManager(), "tip");
        // Runs the show transaction at once so the fragment exists before recreate.
        c.get().getSupportFragmentManager().executePendingTransactions();
        // After recreate the dialog is a new instance made by the fragment manager, not by the
        // constructor call above, so the ICCID must come through the saved state.
        c.recreate();
        DialogFragment d = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("tip");
        assertEquals("ICCID:8986001", ((TextView) d.requireView().findViewById(R.id.real_name_iccid)).getText().toString());
    }
}
