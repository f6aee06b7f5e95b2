/*
 * Binds the QR-code scan layout: a FrameLayout root holding a back icon, torch controls and a
 * DecoratedBarcodeView from the ZXing embedded scanner library. inflate inflates the layout and
 * passes it to bind. bind looks up the five children by id in order and returns a binding only if
 * all are present, throwing with the first missing id's resource name otherwise.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.bririrex.vcameraclient.R;

public final class ActivityScanQrcodeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivTorch;

    @NonNull
    public final LinearLayout llOperateTorch;

    @NonNull
    public final TextView tvTorchOnOff;

    /**
     * Library scanner view; the binding only holds the reference and does not start or stop
     * scanning.
     */
    @NonNull
    public final DecoratedBarcodeView zxingBarcodeScanner;

    private ActivityScanQrcodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivTorch, @NonNull LinearLayout llOperateTorch,
            @NonNull TextView tvTorchOnOff, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivTorch = ivTorch;
        this.llOperateTorch = llOperateTorch;
        this.tvTorchOnOff = tvTorchOnOff;
        this.zxingBarcodeScanner = zxingBarcodeScanner;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView; otherwise the root is inflated
     * against parent but attached only by the explicit addView.
     */
    @NonNull
    public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout containing iv_back, iv_torch, ll_operate_torch,
     * tv_torch_on_off and zxing_barcode_scanner below it.
     */
    @NonNull
    public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; id then holds its resource id.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_torch;
            ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
            if (ivTorch == null) {
                break missingId;
            }

            id = R.id.ll_operate_torch;
            LinearLayout llOperateTorch = ViewBindings.findChildViewById(rootView, id);
            if (llOperateTorch == null) {
                break missingId;
            }

            id = R.id.tv_torch_on_off;
            TextView tvTorchOnOff = ViewBindings.findChildViewById(rootView, id);
            if (tvTorchOnOff == null) {
                break missingId;
            }

            // Checked last, so a missing scanner view is reported only when the back and torch
            // views are all present.
            id = R.id.zxing_barcode_scanner;
            DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
            if (zxingBarcodeScanner == null) {
                break missingId;
            }

            return new ActivityScanQrcodeBinding((FrameLayout) rootView, ivBack, ivTorch,
                    llOperateTorch, tvTorchOnOff, zxingBarcodeScanner);
        }
        // For example, if only tv_torch_on_off is missing, id still equals R.id.tv_torch_on_off
        // here, and its name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
