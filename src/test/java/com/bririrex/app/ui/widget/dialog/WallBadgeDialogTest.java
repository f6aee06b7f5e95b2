/*
 * Shows a WallBadgeDialog with 2, a badge name and false, then recreates the hosting activity. It
 * checks that the dialog restored under TAG still shows the name in its badge text view.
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
public class WallBadgeDialogTest {

    /** Shown, then the screen rotates: the fragment manager builds the dialog again with its badge. */
    @Test
    public void rotationRebuildsTheBadge() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new WallBadgeDialog(2, "Two years", false).show(c.get().getSupportFragmentManager(), WallBadgeDialog.TAG);
        // The show transaction runs at once so the dialog is in place when recreate saves the
        // state.
        c.get().getSupportFragmentManager().executePendingTransactions();
        c.recreate();
        DialogFragment d = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag(WallBadgeDialog.TAG);
        assertEquals("Two years", ((TextView) d.requireView().findViewById(R.id.tv_badge_name)).getText().toString());
    }
}
