/*
 * Checks SimFlowHandleSuccessDlg together with VDialog's registry of shown dialogs. Showing the
 * dialog registers it under a name, its confirm button closes it and runs the success callback,
 * and VDialog.dismissAll closes it from outside.
 */
package com.bririrex.app.ui.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimFlowHandleSuccessDlgTest {

    @Test
    public void confirmClosesTheDialogAndReportsSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimFlowHandleSuccessDlg dlg = new SimFlowHandleSuccessDlg(activity);
        // A one-element array, so the lambda can set the flag.
        boolean[] done = {false};
        dlg.setFlowHandleSuccessCallback(() -> done[0] = true);
        dlg.show();
        assertTrue(dlg.isShowing());
        // Showing registers the dialog, so VDialog.getDialog returns this same instance by name.
        assertSame(dlg, VDialog.getDialog("sim_flow_handle_success_dlg"));

        dlg.findViewById(R.id.confirm_btn).performClick();
        // Runs any work the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dlg.isShowing());
        assertTrue(done[0]);
    }

    @Test
    public void dismissAllClosesEveryShownDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimFlowHandleSuccessDlg dlg = new SimFlowHandleSuccessDlg(activity);
        dlg.show();
        VDialog.dismissAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dlg.isShowing());
    }
}
