/*
 * Shows a SIM's ICCID and asks the user to complete real-name authentication. Cancel dismisses the
 * dialog. The authenticate button copies the ICCID to the clipboard, opens realNameLink in the
 * system browser and sets a flag. When the fragment starts again, for example on returning from
 * the browser, onStart sees the flag, clears it, dismisses this dialog and shows
 * HotspotRealNameCompleteDialog. The ICCID, link and flag are saved and restored across
 * recreation, so the handoff still happens if the dialog is rebuilt while the browser is open.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class HotspotRealNameTipDialog extends BaseDialogFragment implements View.OnClickListener {
    private String iccid;
    private String realNameLink;
    /**
     * Set when the user heads to the browser and consumed by the next onStart.
     */
    private boolean isJumpRealNameAuth;

    private static final String KEY_ICCID = "iccid";
    private static final String KEY_REAL_NAME_LINK = "realNameLink";
    private static final String KEY_JUMP_REAL_NAME_AUTH = "isJumpRealNameAuth";

    /**
     * Used by the fragment manager when it recreates the dialog; onCreate takes the fields back
     * from the saved state.
     */
    public HotspotRealNameTipDialog() {
    }

    public HotspotRealNameTipDialog(String iccid, String realNameLink) {
        this.iccid = iccid;
        this.realNameLink = realNameLink;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only recreation supplies saved state; on a fresh show the values come from the
        // constructor.
        if (savedInstanceState != null) {
            iccid = savedInstanceState.getString(KEY_ICCID);
            realNameLink = savedInstanceState.getString(KEY_REAL_NAME_LINK);
            isJumpRealNameAuth = savedInstanceState.getBoolean(KEY_JUMP_REAL_NAME_AUTH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ICCID, iccid);
        outState.putString(KEY_REAL_NAME_LINK, realNameLink);
        // The flag is saved too, so a dialog recreated while the browser was open still shows the
        // completion dialog.
        outState.putBoolean(KEY_JUMP_REAL_NAME_AUTH, isJumpRealNameAuth);
    }

    @Override
    int getWindowWidth() {
        return DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 2 * 16);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_hotspot_real_name_tip;
    }

    @Override
    void initView(View root) {
        TextView realNameIccid = root.findViewById(R.id.real_name_iccid);
        realNameIccid.setText("ICCID:" + iccid);
        root.findViewById(R.id.real_name_cancel).setOnClickListener(this);
        root.findViewById(R.id.real_name_auth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.real_name_cancel) {
            dismiss();
        } else if (id == R.id.real_name_auth) {
            // Set before the context check, so onStart will dismiss even when the browser could
            // not be opened.
            isJumpRealNameAuth = true;
            Context context = getContext();
            if (context != null) {
                ClipboardUtils.copyText(context, iccid, "", false);
                RouterHelper.openSystemBrowser(context, realNameLink);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs on the first show, when the flag is false, so nothing happens then.
        // The flag is cleared first so later starts do not repeat the handoff.
        if (isJumpRealNameAuth) {
            isJumpRealNameAuth = false;
            dismiss();
            // The completion dialog is shown through the parent manager because this dialog is
            // being dismissed.
            new HotspotRealNameCompleteDialog().show(getParentFragmentManager(), "");
        }
    }
}
