/*
 * Gives typed access to the camera_alarm_detail_layout views: a LinearLayout root and ten children
 * of mixed types resolved by id. These include layouts, ImageViews, TextViews, a VMapView and a
 * VNetworkImageView. inflate produces the view tree, and bind resolves each child in field order,
 * throwing a NullPointerException that names the first absent id. The root is exposed twice,
 * through getRoot and the public root field, and both are the same LinearLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

/**
 * 告警详情界面
 */
@SuppressWarnings("ALL")
public final class CameraAlarmDetailLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout locationInfoLy;

    /**
     * mapContainerLy and mapViewLay are each searched for from the root, so neither lookup depends
     * on how the two are nested in the layout.
     */
    @NonNull
    public final RelativeLayout mapContainerLy;

    @NonNull
    public final VMapView mapViewLay;

    @NonNull
    public final ImageView qualitImgIcon;

    @NonNull
    public final TextView remoteDetailAddressTv;

    @NonNull
    public final TextView remoteDownloadPictureTv;

    @NonNull
    public final ImageView remoteLocationModeBtn;

    @NonNull
    public final TextView remoteNearbyAddressTv;

    /**
     * The result is cast to VNetworkImageView on assignment, so a view with this id of another
     * class raises ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final VNetworkImageView remotePictureIv;

    @NonNull
    public final RelativeLayout remotePictureLy;

    /**
     * 完整布局
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Private: instances come only from bind, which ensures every argument is non-null and that
     * rootView and root are the same view.
     */
    private CameraAlarmDetailLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout locationInfoLy, @NonNull RelativeLayout mapContainerLy,
            @NonNull VMapView mapViewLay, @NonNull ImageView qualitImgIcon,
            @NonNull TextView remoteDetailAddressTv, @NonNull TextView remoteDownloadPictureTv,
            @NonNull ImageView remoteLocationModeBtn, @NonNull TextView remoteNearbyAddressTv,
            @NonNull VNetworkImageView remotePictureIv, @NonNull RelativeLayout remotePictureLy,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.locationInfoLy = locationInfoLy;
        this.mapContainerLy = mapContainerLy;
        this.mapViewLay = mapViewLay;
        this.qualitImgIcon = qualitImgIcon;
        this.remoteDetailAddressTv = remoteDetailAddressTv;
        this.remoteDownloadPictureTv = remoteDownloadPictureTv;
        this.remoteLocationModeBtn = remoteLocationModeBtn;
        this.remoteNearbyAddressTv = remoteNearbyAddressTv;
        this.remotePictureIv = remotePictureIv;
        this.remotePictureLy = remotePictureLy;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraAlarmDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params are generated for the root, so its layout_
        // attributes are ignored until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraAlarmDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches. The optional addView afterwards needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.camera_alarm_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraAlarmDetailLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each of the ten steps records its id before the lookup, so a break out of this block
        // leaves id naming exactly the view that could not be found.
        missingId: {
            id = R.id.location_info_ly;
            LinearLayout locationInfoLy = ViewBindings.findChildViewById(rootView, id);
            if (locationInfoLy == null) {
                break missingId;
            }

            id = R.id.map_container_ly;
            RelativeLayout mapContainerLy = ViewBindings.findChildViewById(rootView, id);
            if (mapContainerLy == null) {
                break missingId;
            }

            id = R.id.map_view_lay;
            VMapView mapViewLay = ViewBindings.findChildViewById(rootView, id);
            if (mapViewLay == null) {
                break missingId;
            }

            id = R.id.qualitImgIcon;
            ImageView qualitImgIcon = ViewBindings.findChildViewById(rootView, id);
            if (qualitImgIcon == null) {
                break missingId;
            }

            id = R.id.remote_detail_address_tv;
            TextView remoteDetailAddressTv = ViewBindings.findChildViewById(rootView, id);
            if (remoteDetailAddressTv == null) {
                break missingId;
            }

            id = R.id.remote_download_picture_tv;
            TextView remoteDownloadPictureTv = ViewBindings.findChildViewById(rootView, id);
            if (remoteDownloadPictureTv == null) {
                break missingId;
            }

            id = R.id.remote_location_mode_btn;
            ImageView remoteLocationModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (remoteLocationModeBtn == null) {
                break missingId;
            }

            id = R.id.remote_nearby_address_tv;
            TextView remoteNearbyAddressTv = ViewBindings.findChildViewById(rootView, id);
            if (remoteNearbyAddressTv == null) {
                break missingId;
            }

            id = R.id.remote_picture_iv;
            VNetworkImageView remotePictureIv = ViewBindings.findChildViewById(rootView, id);
            if (remotePictureIv == null) {
                break missingId;
            }

            id = R.id.remote_picture_ly;
            RelativeLayout remotePictureLy = ViewBindings.findChildViewById(rootView, id);
            if (remotePictureLy == null) {
                break missingId;
            }

            // root is the binding root itself, not a child. Because this cast comes after the ten
            // lookups, it only runs once all of them succeeded.
            LinearLayout root = (LinearLayout) rootView;

            return new CameraAlarmDetailLayoutBinding((LinearLayout) rootView, locationInfoLy, mapContainerLy, mapViewLay, qualitImgIcon, remoteDetailAddressTv, remoteDownloadPictureTv, remoteLocationModeBtn, remoteNearbyAddressTv, remotePictureIv, remotePictureLy, root);
        }
        // Example: if location_info_ly through qualitImgIcon are found but
        // remote_detail_address_tv is not, id holds that fifth id. The message ends with its full
        // resource name, and the last five lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
