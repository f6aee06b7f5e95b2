/*
 * Runs an update as a chain of steps, each started from the callback of the step before.
 * startUpdate reuses a package already on disk; otherwise it checks the internet and then
 * startDownload has the update manager fetch the packages. A ready package goes to onPackageReady,
 * which hands it to the installer in app mode or, for a connected camera, starts startUpload.
 * showStep reveals the step rows up to the current one, and showError shows one error row plus the
 * retry button, which runs startUpdate again. While open, the page sets a flag and a download
 * listener on the update manager, and onDestroy clears both.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.AbsDownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 * Updates the app (update_mode 0) or a camera's firmware (1, or 2 for its e-dog; extras devUuid and
 * bssid). The steps shown in turn: internet, download of the packages, camera connected, upload to
 * the camera, camera rebooting. A failed step shows its error row and the retry button.
 */
public class UpdateActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "UpdateActivity";
    /**
     * Values of the update_mode extra; only MODE_APP skips the device lookup.
     */
    public static final int MODE_APP = 0;
    public static final int MODE_CAMERA = 1;
    public static final int MODE_EDOG = 2;

    private UpdateMgr updateMgr;
    private int updateMode;
    private Device device;
    private TextView downloadText;
    private TextView uploadText;
    private View againBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        updateMgr = AppLib.getInstance().updateMgr;
        // Cleared again in onDestroy, together with the download listener.
        updateMgr.isOnUpdateActivity = true;
        updateMode = getIntent().getIntExtra("update_mode", MODE_APP);
        String devUuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        // App mode needs no device; the other modes look one up and finish below if none matches.
        if (updateMode != MODE_APP) {
            device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        }
        VLog.v(TAG, "update_mode = " + updateMode + ", device = " + device);
        downloadText = findViewById(R.id.load_status_download_text);
        uploadText = findViewById(R.id.load_status_upload_text);
        againBtn = findViewById(R.id.update_again_btn);
        againBtn.setOnClickListener(this);
        findViewById(R.id.update_exit_btn).setOnClickListener(this);
        // The phone-to-camera part of the screen is shown only in camera and e-dog modes.
        findViewById(R.id.phone_camera_layout).setVisibility(updateMode == MODE_APP ? View.GONE : View.VISIBLE);
        if (device != null) {
            ((TextView) findViewById(R.id.update_animation_camera_name)).setText(device.getName());
        }
        // A camera or e-dog update with no matching device stops here, so device is non-null in
        // every later step of those modes.
        if (updateMode != MODE_APP && device == null) {
            finish();
            return;
        }
        startUpdate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_exit_btn) {
            finish();
        } else if (id == R.id.update_again_btn) {
            startUpdate();
        }
    }

    private void showStep(int rowId) {
        // Row order is step order. Rows up to and including rowId are shown and later rows are
        // hidden. For example, showStep with the camera row shows the internet, download and
        // camera rows and hides upload, reboot and success. An id not in the array shows every
        // row.
        int[] rows = {R.id.load_status_internet_row, R.id.load_status_downlad_row, R.id.load_status_conn_camera_row,
                R.id.load_status_upload_row, R.id.load_status_wait_reboot_row, R.id.load_status_success_row};
        boolean reached = true;
        for (int row : rows) {
            findViewById(row).setVisibility(reached ? View.VISIBLE : View.GONE);
            if (row == rowId) {
                reached = false;
            }
        }
        // Entering a step always hides retry; a later showError brings it back.
        againBtn.setVisibility(View.GONE);
    }

    private void showError(int errorLayoutId) {
        int[] errors = {R.id.error_layout_conn_internet, R.id.error_layout_downlad_view, R.id.error_layout_conn_camera,
                R.id.error_layout_upload, R.id.error_layout_wait_reboot, R.id.error_layout_update_ble};
        for (int error : errors) {
            // At most one error row is visible. Passing 0 matches none, so it hides every error
            // row and the retry button, which is how startUpdate clears the screen on each
            // attempt.
            findViewById(error).setVisibility(error == errorLayoutId ? View.VISIBLE : View.GONE);
        }
        againBtn.setVisibility(errorLayoutId == 0 ? View.GONE : View.VISIBLE);
    }

    /** Packages already downloaded skip the internet and download steps. */
    private void startUpdate() {
        showError(0);
        // A retry after a camera or upload failure therefore goes straight back to the camera
        // steps without downloading again.
        if (isPackageReady()) {
            onPackageReady();
            return;
        }
        showStep(R.id.load_status_internet_row);
        // Both failure callbacks show the internet error row; only a successful connect result
        // moves on to the download.
        netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                return false;
            }

            @Override
            public void onException(int errCode) {
                runOnUi(() -> showError(R.id.error_layout_conn_internet));
            }

            @Override
            public void onConnectResult(boolean success, boolean isLaunch) {
                runOnUi(() -> {
                    if (success) {
                        startDownload();
                    } else {
                        showError(R.id.error_layout_conn_internet);
                    }
                });
            }
        });
    }

    private boolean isPackageReady() {
        UpdateInfo info = getUpdateInfo();
        // && binds tighter than ||, so each flag is paired with its own path. isDownload false
        // with isPartDownload true and a part path set still counts as ready.
        return info != null && (info.isDownload && !StringUtils.isEmpty(info.localFilePath)
                || info.isPartDownload && !StringUtils.isEmpty(info.localPartFilePath));
    }

    private UpdateInfo getUpdateInfo() {
        if (updateMode == MODE_APP) {
            return updateMgr.getAppUpdateInfo();
        }
        // E-dog mode reads the device's e-dog update info and camera mode the device's firmware
        // info.
        return updateMode == MODE_EDOG ? updateMgr.getEdogUpdateInfo(device) : updateMgr.getDevUpdateInfo(device);
    }

    private void startDownload() {
        showStep(R.id.load_status_downlad_row);
        // Kept on the manager so download progress reaches this page; onDestroy sets it back to
        // null.
        updateMgr.uiUpdateFileDownListener = new AbsDownloadProgressListener() {
            private long total;

            @Override
            public void onStart(long downLoadSize) {
                total = downLoadSize;
            }

            @Override
            public void onDownloadSize(long size) {
                // The percent is size*100/total in long arithmetic, rounded down: 512 of 2048
                // bytes shows 25%. A total of 0 or less from onStart leaves the text unchanged,
                // which avoids a division by zero.
                if (total > 0) {
                    runOnUi(() -> downloadText.setText(size * 100 / total + "%"));
                }
            }

            @Override
            public void onFinish(String savePath) {
                runOnUi(() -> {
                    // onFinish moves on only if isPackageReady holds for this page's mode;
                    // otherwise the download step stays on screen.
                    if (isPackageReady()) {
                        onPackageReady();
                    }
                });
            }

            @Override
            public void onDownError(TransportException e) {
                VLog.e(TAG, "download failed", e);
                runOnUi(() -> showError(R.id.error_layout_downlad_view));
            }
        };
        updateMgr.startAsynDownloadAllUpdate(true);
    }

    private void onPackageReady() {
        if (updateMode == MODE_APP) {
            // The downloaded package is handed to the system installer.
            showStep(R.id.load_status_success_row);
            // Builds a file URI from the full package path and opens it.
            SystemUtils.openFile(this, "file://" + getUpdateInfo().localFilePath);
            return;
        }
        showStep(R.id.load_status_conn_camera_row);
        // An unconnected camera shows its error; retry comes straight back here because the
        // package is still ready.
        if (!device.isConnected) {
            showError(R.id.error_layout_conn_camera);
            return;
        }
        startUpload();
    }

    private void startUpload() {
        showStep(R.id.load_status_upload_row);
        updateMgr.uploadDeviceFw(device, new UploadProgressListener() {
            private long total;

            @Override
            public void onStart(long totalSize) {
                total = totalSize;
            }

            @Override
            public void onUploadSize(long uploadedSize) {
                if (total > 0) {
                    // Same rounded-down percent as the download: uploadedSize*100/total.
                    runOnUi(() -> uploadText.setText(uploadedSize * 100 / total + "%"));
                }
            }

            @Override
            public boolean isInterrupt() {
                // The upload is told to stop once this page is destroyed.
                return isDestroy();
            }

            @Override
            public void onFinish(String result) {
                // The camera installs the package and reboots on its own.
                runOnUi(() -> {
                    // The success step reveals every row, including the reboot row.
                    showStep(R.id.load_status_success_row);
                    findViewById(R.id.update_animation_success_layout).setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onUpError(Exception e) {
                VLog.e(TAG, "upload failed", e);
                runOnUi(() -> showError(R.id.error_layout_upload));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag and the listener so download callbacks no longer reach this page.
        if (updateMgr != null) {
            updateMgr.isOnUpdateActivity = false;
            updateMgr.uiUpdateFileDownListener = null;
        }
    }
}
