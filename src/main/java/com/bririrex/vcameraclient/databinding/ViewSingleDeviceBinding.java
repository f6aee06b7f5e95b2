/*
 * Holds typed references to the views of the view_single_device layout, so callers don't repeat
 * findViewById lookups. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each of the nineteen required child views by id in a fixed order, and builds the
 * binding only when every one of them is found. A missing view stops binding with a
 * NullPointerException that names the resource. The root must be a RelativeLayout because bind
 * casts it, and all fields are final and set once by the private constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.WarrantyPaymentCountDownLayout;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

public final class ViewSingleDeviceBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot. Callers add or show this view, not any of
     * the child fields, when they place the layout in a container.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnConnectDevice;

    @NonNull
    public final View centerLine;

    @NonNull
    public final ConstraintLayout clDeviceBottom;

    @NonNull
    public final LinearLayout deviceImageLayout;

    @NonNull
    public final FrameLayout flSettingContain;

    @NonNull
    public final NoScrollGridView gridview;

    @NonNull
    public final ImageView ivDeviceImage;

    @NonNull
    public final ImageView ivSingleDeviceArrow;

    @NonNull
    public final LinearLayout llBottomContainer;

    @NonNull
    public final MotionLayout mlContainer;

    @NonNull
    public final RecyclerView rvSingleDeviceSetting;

    @NonNull
    public final TextView tvConnectStatus;

    @NonNull
    public final TextView tvConnectTips;

    @NonNull
    public final TextView tvDeviceAssociate;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvError4g;

    @NonNull
    public final TextView tvErrorSdcard;

    @NonNull
    public final TextView tvIllegalDevice;

    @NonNull
    public final WarrantyPaymentCountDownLayout tvSingleDeviceSlogan;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found and is non-null.
     */
    private ViewSingleDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConnectDevice,
        @NonNull View centerLine, @NonNull ConstraintLayout clDeviceBottom,
        @NonNull LinearLayout deviceImageLayout, @NonNull FrameLayout flSettingContain,
        @NonNull NoScrollGridView gridview, @NonNull ImageView ivDeviceImage,
        @NonNull ImageView ivSingleDeviceArrow, @NonNull LinearLayout llBottomContainer,
        @NonNull MotionLayout mlContainer, @NonNull RecyclerView rvSingleDeviceSetting,
        @NonNull TextView tvConnectStatus, @NonNull TextView tvConnectTips,
        @NonNull TextView tvDeviceAssociate, @NonNull TextView tvDeviceName,
        @NonNull TextView tvError4g, @NonNull TextView tvErrorSdcard,
        @NonNull TextView tvIllegalDevice, @NonNull WarrantyPaymentCountDownLayout tvSingleDeviceSlogan) {
        this.rootView = rootView;
        this.btnConnectDevice = btnConnectDevice;
        this.centerLine = centerLine;
        this.clDeviceBottom = clDeviceBottom;
        this.deviceImageLayout = deviceImageLayout;
        this.flSettingContain = flSettingContain;
        this.gridview = gridview;
        this.ivDeviceImage = ivDeviceImage;
        this.ivSingleDeviceArrow = ivSingleDeviceArrow;
        this.llBottomContainer = llBottomContainer;
        this.mlContainer = mlContainer;
        this.rvSingleDeviceSetting = rvSingleDeviceSetting;
        this.tvConnectStatus = tvConnectStatus;
        this.tvConnectTips = tvConnectTips;
        this.tvDeviceAssociate = tvDeviceAssociate;
        this.tvDeviceName = tvDeviceName;
        this.tvError4g = tvError4g;
        this.tvErrorSdcard = tvErrorSdcard;
        this.tvIllegalDevice = tvIllegalDevice;
        this.tvSingleDeviceSlogan = tvSingleDeviceSlogan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root gets no layout params from a container, and nothing is attached, so
     * the caller must add getRoot() to a view hierarchy itself.
     */
    @NonNull
    public static ViewSingleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSingleDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view while a non-null parent still
        // supplies the root's layout params. The root is attached explicitly below, so bind always
        // receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.view_single_device, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere. rootView must be a RelativeLayout with all nineteen
     * ids somewhere below it, because findChildViewById searches the views under rootView rather
     * than rootView itself.
     */
    @NonNull
    public static ViewSingleDeviceBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            // id is assigned before each lookup so that it still holds the failing id after a
            // break. For example, if tv_device_name is absent, the first fourteen lookups succeed,
            // id is left at R.id.tv_device_name, and the exception below names that view.
            id = R.id.btn_connect_device;
            TextView btnConnectDevice = ViewBindings.findChildViewById(rootView, id);
            if (btnConnectDevice == null) {
                break missingId;
            }

            id = R.id.center_line;
            View centerLine = ViewBindings.findChildViewById(rootView, id);
            if (centerLine == null) {
                break missingId;
            }

            id = R.id.cl_device_bottom;
            ConstraintLayout clDeviceBottom = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceBottom == null) {
                break missingId;
            }

            id = R.id.device_image_layout;
            LinearLayout deviceImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceImageLayout == null) {
                break missingId;
            }

            id = R.id.fl_setting_contain;
            FrameLayout flSettingContain = ViewBindings.findChildViewById(rootView, id);
            if (flSettingContain == null) {
                break missingId;
            }

            id = R.id.gridview;
            NoScrollGridView gridview = ViewBindings.findChildViewById(rootView, id);
            if (gridview == null) {
                break missingId;
            }

            id = R.id.iv_device_image;
            ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceImage == null) {
                break missingId;
            }

            id = R.id.iv_single_device_arrow;
            ImageView ivSingleDeviceArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSingleDeviceArrow == null) {
                break missingId;
            }

            id = R.id.ll_bottom_container;
            LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBottomContainer == null) {
                break missingId;
            }

            id = R.id.ml_container;
            MotionLayout mlContainer = ViewBindings.findChildViewById(rootView, id);
            if (mlContainer == null) {
                break missingId;
            }

            id = R.id.rv_single_device_setting;
            RecyclerView rvSingleDeviceSetting = ViewBindings.findChildViewById(rootView, id);
            if (rvSingleDeviceSetting == null) {
                break missingId;
            }

            id = R.id.tv_connect_status;
            TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectStatus == null) {
                break missingId;
            }

            id = R.id.tv_connect_tips;
            TextView tvConnectTips = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectTips == null) {
                break missingId;
            }

            id = R.id.tv_device_associate;
            TextView tvDeviceAssociate = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceAssociate == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_error_4g;
            TextView tvError4g = ViewBindings.findChildViewById(rootView, id);
            if (tvError4g == null) {
                break missingId;
            }

            id = R.id.tv_error_sdcard;
            TextView tvErrorSdcard = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorSdcard == null) {
                break missingId;
            }

            id = R.id.tv_illegal_device;
            TextView tvIllegalDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvIllegalDevice == null) {
                break missingId;
            }

            id = R.id.tv_single_device_slogan;
            WarrantyPaymentCountDownLayout tvSingleDeviceSlogan = ViewBindings.findChildViewById(rootView, id);
            if (tvSingleDeviceSlogan == null) {
                break missingId;
            }

            // The cast happens only after every lookup has succeeded. A root of another type fails
            // here with a ClassCastException instead of the NullPointerException below.
            return new ViewSingleDeviceBinding((RelativeLayout) rootView, btnConnectDevice,
                centerLine, clDeviceBottom, deviceImageLayout, flSettingContain, gridview,
                ivDeviceImage, ivSingleDeviceArrow, llBottomContainer, mlContainer,
                rvSingleDeviceSetting, tvConnectStatus, tvConnectTips, tvDeviceAssociate,
                tvDeviceName, tvError4g, tvErrorSdcard, tvIllegalDevice, tvSingleDeviceSlogan);
        }
        // getResourceName turns the int id into its "package:id/name" form, so the message reads
        // "Missing required view with ID: ", then that name, for example ending in
        // id/tv_device_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
