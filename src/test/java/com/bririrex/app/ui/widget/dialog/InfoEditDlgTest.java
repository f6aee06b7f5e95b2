/*
 * Builds an InfoEditDlg with an empty text, 300, 300 and true as the last argument. It checks that
 * the confirm button is enabled straight away, before any input.
 */
package com.bririrex.app.ui.widget.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoEditDlgTest {

    @Test
    public void confirmStartsClickableWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoEditDlg dlg = new InfoEditDlg(activity, "", 300, 300, true);
        assertTrue(dlg.findViewById(R.id.confirm_btn).isEnabled());
    }
}
