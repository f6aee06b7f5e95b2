/*
 * Holds references to five row containers, five status labels and one further view of the system
 * authorization layout, all found by id in one pass. The inflate methods build the
 * activity_system_auth_manage tree and hand its root to bind. bind checks each id in a fixed order
 * and returns an instance only when all eleven views are present; otherwise it throws, naming the
 * first missing one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * class: ActivitySystemAuthManageBinding<br/>
 * description: View binding for System authorization management page
 */
public final class ActivitySystemAuthManageBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the given root to LinearLayout, so the layout's top
     * element has to be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llBluetoothAuth;

    @NonNull
    public final LinearLayout llCameraAuth;

    @NonNull
    public final LinearLayout llLocationAuth;

    @NonNull
    public final LinearLayout llMicAuth;

    @NonNull
    public final LinearLayout llStorageAuth;

    @NonNull
    public final TextView tvBluetoothStatus;

    @NonNull
    public final TextView tvCameraStatus;

    @NonNull
    public final TextView tvLocationStatus;

    @NonNull
    public final TextView tvMicStatus;

    @NonNull
    public final TextView tvStorageStatus;

    /**
     * Typed as a plain View because bind only needs it to exist. Because it is required, removing
     * it from the layout makes bind throw like any other missing id.
     */
    @NonNull
    public final View viewBluetoothLine;

    /**
     * Private, so only bind can create an instance, and only after all lookups succeed. The
     * constructor stores the references without checking them.
     */
    private ActivitySystemAuthManageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llBluetoothAuth, @NonNull LinearLayout llCameraAuth,
            @NonNull LinearLayout llLocationAuth, @NonNull LinearLayout llMicAuth,
            @NonNull LinearLayout llStorageAuth, @NonNull TextView tvBluetoothStatus,
            @NonNull TextView tvCameraStatus, @NonNull TextView tvLocationStatus,
            @NonNull TextView tvMicStatus, @NonNull TextView tvStorageStatus,
            @NonNull View viewBluetoothLine) {
        this.rootView = rootView;
        this.llBluetoothAuth = llBluetoothAuth;
        this.llCameraAuth = llCameraAuth;
        this.llLocationAuth = llLocationAuth;
        this.llMicAuth = llMicAuth;
        this.llStorageAuth = llStorageAuth;
        this.tvBluetoothStatus = tvBluetoothStatus;
        this.tvCameraStatus = tvCameraStatus;
        this.tvLocationStatus = tvLocationStatus;
        this.tvMicStatus = tvMicStatus;
        this.tvStorageStatus = tvStorageStatus;
        this.viewBluetoothLine = viewBluetoothLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemAuthManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps no parent layout params and the caller must place it
        // somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Never attaches during inflation, so the returned root is the layout's own top view. When
     * attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static ActivitySystemAuthManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_system_auth_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemAuthManageBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block with id still set to the missing view's id.
        // Only a full pass reaches the return.
        missingId: {
            id = R.id.ll_bluetooth_auth;
            LinearLayout llBluetoothAuth = ViewBindings.findChildViewById(rootView, id);
            if (llBluetoothAuth == null) {
                break missingId;
            }

            id = R.id.ll_camera_auth;
            LinearLayout llCameraAuth = ViewBindings.findChildViewById(rootView, id);
            if (llCameraAuth == null) {
                break missingId;
            }

            id = R.id.ll_location_auth;
            LinearLayout llLocationAuth = ViewBindings.findChildViewById(rootView, id);
            if (llLocationAuth == null) {
                break missingId;
            }

            id = R.id.ll_mic_auth;
            LinearLayout llMicAuth = ViewBindings.findChildViewById(rootView, id);
            if (llMicAuth == null) {
                break missingId;
            }

            id = R.id.ll_storage_auth;
            LinearLayout llStorageAuth = ViewBindings.findChildViewById(rootView, id);
            if (llStorageAuth == null) {
                break missingId;
            }

            id = R.id.tv_bluetooth_status;
            TextView tvBluetoothStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvBluetoothStatus == null) {
                break missingId;
            }

            id = R.id.tv_camera_status;
            TextView tvCameraStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraStatus == null) {
                break missingId;
            }

            id = R.id.tv_location_status;
            TextView tvLocationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationStatus == null) {
                break missingId;
            }

            id = R.id.tv_mic_status;
            TextView tvMicStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMicStatus == null) {
                break missingId;
            }

            id = R.id.tv_storage_status;
            TextView tvStorageStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageStatus == null) {
                break missingId;
            }

            id = R.id.view_bluetooth_line;
            View viewBluetoothLine = ViewBindings.findChildViewById(rootView, id);
            if (viewBluetoothLine == null) {
                break missingId;
            }

            // Argument order must follow the constructor. The five LinearLayouts share a type, as
            // do the five TextViews, so a swap would compile yet bind the wrong rows.
            return new ActivitySystemAuthManageBinding((LinearLayout) rootView, llBluetoothAuth,
                    llCameraAuth, llLocationAuth, llMicAuth, llStorageAuth, tvBluetoothStatus,
                    tvCameraStatus, tvLocationStatus, tvMicStatus, tvStorageStatus, viewBluetoothLine);
        }
        // Example: with ll_mic_auth absent, the block exits at the fourth check with id equal to
        // R.id.ll_mic_auth. The exception names that entry, and the remaining seven ids are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
