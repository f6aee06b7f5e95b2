/*
 * Shows the app version, feedback e-mail, hotline and web site, and opens mail, the dialer or the
 * browser when one is tapped. The new-version dot mirrors the update manager's cached app update
 * info. checkAppUpdate refreshes that info on a background thread. Back on the UI thread it
 * updates the dot, then either routes to the update page in app mode or shows a toast. isChecking
 * stops a second tap from starting another check while one is running.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * About the app: its version with the update check, the service hotline, e-mail and web site.
 * With is_auto_check_update the check runs as soon as the page opens.
 */
public class SlideAboutActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "SlideAboutActivity";

    private UpdateMgr updateMgr;
    private View newVersionFlag;
    /**
     * True from the start of a check until its UI-thread callback runs; it is read and written
     * only on the UI thread.
     */
    private boolean isChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silde_activity_about_layout);
        setTitle(R.string.about_app_version);
        updateMgr = AppLib.getInstance().updateMgr;
        ((TextView) findViewById(R.id.app_version_text)).setText(AppLib.getInstance().appVer);
        ((TextView) findViewById(R.id.tv_email)).setText(R.string.app_feedback_email);
        ((TextView) findViewById(R.id.tv_hot_line)).setText(R.string.app_server_call);
        ((TextView) findViewById(R.id.tv_website)).setText(R.string.app_main_website);
        newVersionFlag = findViewById(R.id.personal_ver_new);
        findViewById(R.id.version_check_layout).setOnClickListener(this);
        findViewById(R.id.app_e_mail_layout).setOnClickListener(this);
        findViewById(R.id.app_server_hotline_layout).setOnClickListener(this);
        findViewById(R.id.app_main_website_layout).setOnClickListener(this);
        // Shows the dot from the update info already cached, before any check has run.
        refreshNewVersionFlag();
        if (getIntent().getBooleanExtra("is_auto_check_update", false)) {
            checkAppUpdate();
        }
    }

    private void refreshNewVersionFlag() {
        newVersionFlag.setVisibility(updateMgr.getAppUpdateInfo().isNeedUpdate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.version_check_layout) {
            checkAppUpdate();
        } else if (id == R.id.app_e_mail_layout) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI asks only mail apps to handle it, with the feedback
            // address filled in.
            data.setData(Uri.parse("mailto:" + getString(R.string.app_feedback_email)));
            startActivity(data);
        } else if (id == R.id.app_server_hotline_layout) {
            // ACTION_DIAL opens the dialer with the hotline filled in but does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.app_server_call))));
        } else if (id == R.id.app_main_website_layout) {
            CommonIntents.toWeb(this, getString(R.string.app_main_website));
        }
    }

    /** Asks the server for the newest versions off the main thread; a newer app opens the update page. */
    private void checkAppUpdate() {
        if (isChecking) {
            return;
        }
        isChecking = true;
        showWaiting(true);
        AsyncUtils.runOnBg(() -> {
            // Runs on the background thread; its result records whether the query succeeded and
            // picks the toast below.
            boolean queried = updateMgr.asyncUpdateAllUpdateVerInfo();
            // Read after the query, so it reflects the info just fetched, or the cached info if
            // the query failed.
            boolean needUpdate = updateMgr.getAppUpdateInfo().isNeedUpdate;
            VLog.v(TAG, "version queried = " + queried + ", app needs update = " + needUpdate);
            AsyncUtils.runOnUiThread(() -> {
                // Reset before the destroyed check so the flag is cleared either way; a destroyed
                // page then skips all UI work.
                isChecking = false;
                if (isDestroy()) {
                    return;
                }
                showWaiting(false);
                refreshNewVersionFlag();
                // needUpdate wins over the query result. With queried false and needUpdate false
                // the network-error toast shows. With queried true and needUpdate false the
                // newest-version toast shows. With needUpdate true from info cached earlier, the
                // page routes to the update page even if this query failed.
                if (needUpdate) {
                    DeviceKtIntents.routeToDeviceUpdate(this, UpdateActivity.MODE_APP);
                } else {
                    VToast.makeShort(queried ? R.string.about_con_version_newest : R.string.svr_network_err);
                }
            });
        });
    }
}
