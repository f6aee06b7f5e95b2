/*
 * Hosts the zxing-embedded scanner view behind a custom layout with a back button and a torch
 * switch. CaptureManager, created in onCreate, runs the decoding, and each lifecycle, state-save
 * and permission callback is forwarded to it. The torch row only asks the view to switch the
 * light. The view's TorchListener callbacks then set isTorchOn and the selected state of the icon
 * and label, so the UI follows what the scanner reports.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.bririrex.vcameraclient.R;

/**
 * The QR code scanner that IntentIntegrator opens (setCaptureActivity): the camera preview with a
 * back button and a torch switch; the result goes back through IntentIntegrator.parseActivityResult.
 */
public class ScanQRCodeActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private ImageView ivTorch;
    private TextView tvTorchOnOff;
    /**
     * Mirrors the torch state the scanner view last reported; the click handler reads it to choose
     * between on and off.
     */
    private boolean isTorchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        ivTorch = findViewById(R.id.iv_torch);
        tvTorchOnOff = findViewById(R.id.tv_torch_on_off);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The click only requests a change; the flag and the selection are updated later, when the
        // view calls onTorchOn or onTorchOff.
        findViewById(R.id.ll_operate_torch).setOnClickListener(v -> {
            if (isTorchOn) {
                barcodeScannerView.setTorchOff();
            } else {
                barcodeScannerView.setTorchOn();
            }
        });
        // initializeFromIntent reads the scan options from the launching intent and restores any
        // saved state; decode() then starts a single decode, whose result CaptureManager hands
        // back to the caller.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    public void onTorchOn() {
        isTorchOn = true;
        ivTorch.setSelected(true);
        tvTorchOnOff.setSelected(true);
    }

    @Override
    public void onTorchOff() {
        isTorchOn = false;
        ivTorch.setSelected(false);
        tvTorchOnOff.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the scanner view handles are consumed there; any key it returns false for gets the
        // default handling, such as back.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
