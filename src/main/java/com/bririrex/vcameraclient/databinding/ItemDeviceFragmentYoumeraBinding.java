/*
 * Gives typed access to the item_device_fragment_youmera layout, whose CardView root holds three
 * ImageViews and three TextViews. The inflate overloads create the tree and pass it to bind, which
 * searches the six children in a fixed order and stops at the first one missing. The root is
 * stored twice, as rootView and as videoCoverLayout, so getRoot() and that field return the same
 * CardView object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemDeviceFragmentYoumeraBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView gpuImageDeviceCover;

    @NonNull
    public final ImageView ivDeviceListPreview;

    @NonNull
    public final ImageView ivYoumeraDeviceListItemMore;

    @NonNull
    public final TextView tvDeviceConnectStatus;

    @NonNull
    public final TextView tvDeviceListSdcardError;

    @NonNull
    public final TextView tvDeviceName;

    /**
     * Not a child view: bind fills it with the root view, so it is the same object as getRoot().
     */
    @NonNull
    public final CardView videoCoverLayout;

    private ItemDeviceFragmentYoumeraBinding(@NonNull CardView rootView,
            @NonNull ImageView gpuImageDeviceCover, @NonNull ImageView ivDeviceListPreview,
            @NonNull ImageView ivYoumeraDeviceListItemMore,
            @NonNull TextView tvDeviceConnectStatus, @NonNull TextView tvDeviceListSdcardError,
            @NonNull TextView tvDeviceName, @NonNull CardView videoCoverLayout) {
        this.rootView = rootView;
        this.gpuImageDeviceCover = gpuImageDeviceCover;
        this.ivDeviceListPreview = ivDeviceListPreview;
        this.ivYoumeraDeviceListItemMore = ivYoumeraDeviceListItemMore;
        this.tvDeviceConnectStatus = tvDeviceConnectStatus;
        this.tvDeviceListSdcardError = tvDeviceListSdcardError;
        this.tvDeviceName = tvDeviceName;
        this.videoCoverLayout = videoCoverLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceFragmentYoumeraBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the CardView is detached and has no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFragmentYoumeraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the LayoutParams of the root; attaching is done by addView below and
        // needs a non-null parent.
        View v = inflater.inflate(R.layout.item_device_fragment_youmera, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemDeviceFragmentYoumeraBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        // Lookups run in field order, and id is rewritten before each one; if the first three are
        // found but tv_device_connect_status is not, the block exits with id on that view and the
        // last two are never searched.
        missingId: {
            id = R.id.gpu_image_device_cover;
            ImageView gpuImageDeviceCover = ViewBindings.findChildViewById(rootView, id);
            if (gpuImageDeviceCover == null) {
                break missingId;
            }

            id = R.id.iv_device_list_preview;
            ImageView ivDeviceListPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceListPreview == null) {
                break missingId;
            }

            id = R.id.iv_youmera_device_list_item_more;
            ImageView ivYoumeraDeviceListItemMore = ViewBindings.findChildViewById(rootView, id);
            if (ivYoumeraDeviceListItemMore == null) {
                break missingId;
            }

            id = R.id.tv_device_connect_status;
            TextView tvDeviceConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceConnectStatus == null) {
                break missingId;
            }

            id = R.id.tv_device_list_sdcard_error;
            TextView tvDeviceListSdcardError = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceListSdcardError == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // videoCoverLayout needs no lookup because it is the root; a root that is not a
            // CardView throws ClassCastException here, before the identical cast in the next
            // statement.
            CardView videoCoverLayout = (CardView) rootView;

            return new ItemDeviceFragmentYoumeraBinding((CardView) rootView, gpuImageDeviceCover,
                    ivDeviceListPreview, ivYoumeraDeviceListItemMore, tvDeviceConnectStatus,
                    tvDeviceListSdcardError, tvDeviceName, videoCoverLayout);
        }
        // Reached only through a break, so id holds the one child ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
