/*
 * Scans a code through the ZXing integrator with its own capture screen and pulls two query values
 * out of the scanned text. It checks those values with the server on a background task while a
 * waiting dialog is shown. The scan and the check are chained only through onActivityResult, and
 * the check result picks the next screen.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCheckCode;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * The move-car QR code, shown to a user who has none bound yet: what it is for, and the button
 * that scans a code to bind it. A code bound to this user opens the list, an unbound one opens
 * binding, one bound to someone else is refused.
 */
public class QRCodeMoveCarActivity extends AbsActionbarActivity {
    private static final String TAG = "QRCodeMoveCarActivity";

    /**
     * Created on the first check and reused by later scans, so repeated scans never stack dialogs.
     */
    private WaitingDialog waitingDialog;

    /**
     * Plain intent with no extras; the page needs nothing from its caller.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, QRCodeMoveCarActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_move_car);
        // The scan result comes back through onActivityResult below, not through this listener.
        findViewById(R.id.rl_scan_code_binding).setOnClickListener(v ->
                new IntentIntegrator(this).setCaptureActivity(ScanQRCodeActivity.class).initiateScan());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the activity result was not the integrator's request, and null
        // contents means the scan was cancelled; neither case needs a message.
        if (result == null || result.getContents() == null) {
            return;
        }
        // The code's text ends in "?a=<appkey>&b=<activeKey>".
        String qCode = result.getContents();
        VLog.v(TAG, "qr_code_move_the_car:" + qCode);
        try {
            // The values are taken by position, not by name: "x?a=K1&b=K2" gives "a=K1&b=K2", then
            // K1 and K2, but "x?b=K2&a=K1" would pass them swapped. A text with no '?' is read
            // from its start, and a missing pair or '=' throws ArrayIndexOutOfBoundsException.
            String[] arr = qCode.substring(qCode.lastIndexOf("?") + 1).split("&");
            qrCodeCheck(arr[0].split("=")[1], arr[1].split("=")[1]);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            VToast.makeShort(getString(R.string.qr_code_scan_not_ddp_qr_code));
        }
    }

    private void qrCodeCheck(final String appkey, final String activeKey) {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_loading));
        }
        waitingDialog.show();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, QRCodeCheckCode>() {
            @Override
            protected QRCodeCheckCode doInBackground(Object... params) {
                // Runs off the main thread; the result goes to onPostExecute on the main thread.
                return AppLib.getInstance().userMgr.qrCodeNao.qrCodeCheck(appkey, activeKey);
            }

            @Override
            protected void onPostExecute(QRCodeCheckCode code) {
                // Dismissed before branching, so every outcome clears the dialog.
                waitingDialog.dismiss();
                // Error codes are checked before the bind flags, so the flags of a failed response
                // are never read.
                if (code.getErrorCode() == -2) {
                    VToast.makeShort(getString(R.string.qr_code_scan_not_ddp_qr_code));
                } else if (code.getErrorCode() == -1) {
                    VToast.makeShort(getString(R.string.svr_network_err));
                } else if (code.isIsBinded()) {
                    if (code.isIsBindMe()) {
                        startActivity(new Intent(QRCodeMoveCarActivity.this, QRCodeListActivity.class));
                        // Finished so that going back does not return to this scan page.
                        finish();
                    } else {
                        VToast.makeLong(getString(R.string.qr_code_bind_already_tip));
                    }
                } else {
                    Intent intent = new Intent(QRCodeMoveCarActivity.this, QRCodeBindActivity.class);
                    // The whole check result goes to the bind page, so that page does not have to
                    // query it again.
                    intent.putExtra("extra_qrcode_check_code", code);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
