/*
 * Inflates the address-info layout and holds direct references to its root and six required child
 * views. inflate builds the view tree from the layout resource and hands it to bind, which looks
 * up each child by id and passes all of them to the private constructor. The references are final
 * and set once, so an instance always refers to a single inflated tree. If any required view is
 * absent, bind throws a NullPointerException naming that view's resource id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutPiStoreOrderAddressInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView ivLocation;

    @NonNull public final TextView tvAddressDetailInfo;

    @NonNull public final TextView tvDistrictInfo;

    @NonNull public final TextView tvEmptyLocationDesc;

    @NonNull public final TextView tvReceiveName;

    @NonNull public final TextView tvReceivePhone;

    private LayoutPiStoreOrderAddressInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivLocation, @NonNull TextView tvAddressDetailInfo,
            @NonNull TextView tvDistrictInfo, @NonNull TextView tvEmptyLocationDesc,
            @NonNull TextView tvReceiveName, @NonNull TextView tvReceivePhone) {
        this.rootView = rootView;
        this.ivLocation = ivLocation;
        this.tvAddressDetailInfo = tvAddressDetailInfo;
        this.tvDistrictInfo = tvDistrictInfo;
        this.tvEmptyLocationDesc = tvEmptyLocationDesc;
        this.tvReceiveName = tvReceiveName;
        this.tvReceivePhone = tvReceivePhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPiStoreOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, so the caller must add
        // it somewhere and supply params itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPiStoreOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root receives layout params suited to it. Attachment
        // stays false here and is done below with addView. When attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.layout_pi_store_order_address_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPiStoreOrderAddressInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so breaking out of this block leaves id
        // holding the view that was not found.
        missingId: {
            id = R.id.iv_location;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.tv_address_detail_info;
            TextView tvAddressDetailInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressDetailInfo == null) {
                break missingId;
            }

            id = R.id.tv_district_info;
            TextView tvDistrictInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDistrictInfo == null) {
                break missingId;
            }

            id = R.id.tv_empty_location_desc;
            TextView tvEmptyLocationDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyLocationDesc == null) {
                break missingId;
            }

            id = R.id.tv_receive_name;
            TextView tvReceiveName = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiveName == null) {
                break missingId;
            }

            id = R.id.tv_receive_phone;
            TextView tvReceivePhone = ViewBindings.findChildViewById(rootView, id);
            if (tvReceivePhone == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // type throws ClassCastException.
            return new LayoutPiStoreOrderAddressInfoBinding((ConstraintLayout) rootView, ivLocation,
                    tvAddressDetailInfo, tvDistrictInfo, tvEmptyLocationDesc, tvReceiveName,
                    tvReceivePhone);
        }
        // Reached only through a break. Checks run in the order above, so if both tv_receive_name
        // and tv_receive_phone are missing, only tv_receive_name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
