/*
 * A full-screen waiting dialog that shows common_wait_layout at MATCH_PARENT. Each constructor
 * uses the current static tag, then advances it to a new time-based value for the next instance.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.bririrex.vcameraclient.R;

public class WaitingFullDialog extends VDialog {
    private static String dlgID = "WaitingFullDialog_" + System.currentTimeMillis();

    public WaitingFullDialog(Context context) {
        super(context, dlgID);
        setContentView(R.layout.common_wait_layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dlgID = "WaitingFullDialog_" + System.currentTimeMillis();
    }
}
