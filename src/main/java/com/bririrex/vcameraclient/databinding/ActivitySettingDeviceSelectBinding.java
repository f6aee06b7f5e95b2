/*
 * Inflates or wraps the device-select settings layout and exposes typed references to its included
 * title bar and its RecyclerView. Both inflate overloads end in bind. bind looks up each required
 * child by ID in a fixed order and builds the binding only when both are found. The first absent
 * view stops the lookup and is reported by resource name, so a layout that loses an ID fails at
 * bind time rather than at first use.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivitySettingDeviceSelectBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final RecyclerView rvSettingDeviceSelect;

    private ActivitySettingDeviceSelectBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull PartCommonTitleBackBinding includeTitleBack,
                                               @NonNull RecyclerView rvSettingDeviceSelect) {
        this.rootView = rootView;
        this.includeTitleBack = includeTitleBack;
        this.rvSettingDeviceSelect = rvSettingDeviceSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the call returns the layout's own root, which bind needs,
        // rather than the parent. The parent only supplies layout params, and addView attaches
        // afterwards, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_setting_device_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingDeviceSelectBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // Anything thrown while binding the include's own children propagates from here,
            // before the RecyclerView is looked up.
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.rv_setting_device_select;
            RecyclerView rvSettingDeviceSelect = ViewBindings.findChildViewById(rootView, id);
            if (rvSettingDeviceSelect == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root throws
            // ClassCastException here instead of the missing-view error.
            return new ActivitySettingDeviceSelectBinding((ConstraintLayout) rootView, binding_includeTitleBack,
                    rvSettingDeviceSelect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
