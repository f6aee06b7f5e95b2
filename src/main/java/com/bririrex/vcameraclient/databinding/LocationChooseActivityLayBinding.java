/*
 * Binds the views of R.layout.location_choose_activity_lay to typed fields. Either an inflate
 * overload inflates the layout and calls bind, or a caller binds an existing tree directly. bind
 * checks eleven ids under the root in a fixed order and throws a NullPointerException naming the
 * first one missing, so a returned binding has every field set. The root FrameLayout appears
 * twice, as the private rootView_ returned by getRoot and as the public rootView field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class LocationChooseActivityLayBinding implements ViewBinding {
    /**
     * The trailing underscore keeps this apart from the public rootView field, which refers to the
     * same object.
     */
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final ListView addrListview;

    @NonNull
    public final RelativeLayout addrListviewLayout;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final ImageView locationBtn;

    @NonNull
    public final TextView locationConfirmBtn;

    @NonNull
    public final LinearLayout locationConfirmLy;

    @NonNull
    public final TextView locationNearbyTv;

    @NonNull
    public final TextView locationTv;

    @NonNull
    public final VMapView mapView;

    @NonNull
    public final RelativeLayout mapviewLy;

    /**
     * Not found by id: bind sets it by casting the root, so it is identical to what getRoot
     * returns.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RelativeLayout waitViewLayout;

    private LocationChooseActivityLayBinding(@NonNull FrameLayout rootView_,
            @NonNull ListView addrListview, @NonNull RelativeLayout addrListviewLayout,
            @NonNull TextView emptyView, @NonNull ImageView locationBtn,
            @NonNull TextView locationConfirmBtn, @NonNull LinearLayout locationConfirmLy,
            @NonNull TextView locationNearbyTv, @NonNull TextView locationTv,
            @NonNull VMapView mapView, @NonNull RelativeLayout mapviewLy,
            @NonNull FrameLayout rootView, @NonNull RelativeLayout waitViewLayout) {
        this.rootView_ = rootView_;
        this.addrListview = addrListview;
        this.addrListviewLayout = addrListviewLayout;
        this.emptyView = emptyView;
        this.locationBtn = locationBtn;
        this.locationConfirmBtn = locationConfirmBtn;
        this.locationConfirmLy = locationConfirmLy;
        this.locationNearbyTv = locationNearbyTv;
        this.locationTv = locationTv;
        this.mapView = mapView;
        this.mapviewLy = mapviewLy;
        this.rootView = rootView;
        this.waitViewLayout = waitViewLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LocationChooseActivityLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationChooseActivityLayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens below through addView, so
        // bind always receives the inflated FrameLayout and never the parent.
        View root = inflater.inflate(R.layout.location_choose_activity_lay, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, or the casts in this method throw ClassCastException.
     */
    @NonNull
    public static LocationChooseActivityLayBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in `id`.
        int id;
        // Example: with every id present except map_view, the first eight lookups succeed, id is
        // set to R.id.map_view, the null check breaks out, and the exception names map_view;
        // mapview_ly and wait_view_layout are never checked.
        missingId: {
            id = R.id.addr_listview;
            ListView addrListview = ViewBindings.findChildViewById(rootView, id);
            if (addrListview == null) {
                break missingId;
            }

            id = R.id.addr_listview_layout;
            RelativeLayout addrListviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (addrListviewLayout == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.location_btn;
            ImageView locationBtn = ViewBindings.findChildViewById(rootView, id);
            if (locationBtn == null) {
                break missingId;
            }

            id = R.id.location_confirm_btn;
            TextView locationConfirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (locationConfirmBtn == null) {
                break missingId;
            }

            id = R.id.location_confirm_ly;
            LinearLayout locationConfirmLy = ViewBindings.findChildViewById(rootView, id);
            if (locationConfirmLy == null) {
                break missingId;
            }

            id = R.id.location_nearby_tv;
            TextView locationNearbyTv = ViewBindings.findChildViewById(rootView, id);
            if (locationNearbyTv == null) {
                break missingId;
            }

            id = R.id.location_tv;
            TextView locationTv = ViewBindings.findChildViewById(rootView, id);
            if (locationTv == null) {
                break missingId;
            }

            id = R.id.map_view;
            VMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.mapview_ly;
            RelativeLayout mapviewLy = ViewBindings.findChildViewById(rootView, id);
            if (mapviewLy == null) {
                break missingId;
            }

            // This cast does no lookup and cannot break out, so its place between the mapview_ly
            // and wait_view_layout checks does not change which id gets reported.
            FrameLayout rootViewFrame = (FrameLayout) rootView;

            id = R.id.wait_view_layout;
            RelativeLayout waitViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (waitViewLayout == null) {
                break missingId;
            }

            // Both root arguments are the same object, so getRoot() and the rootView field can be
            // used interchangeably.
            return new LocationChooseActivityLayBinding((FrameLayout) rootView, addrListview,
                    addrListviewLayout, emptyView, locationBtn, locationConfirmBtn,
                    locationConfirmLy, locationNearbyTv, locationTv, mapView, mapviewLy, rootViewFrame,
                    waitViewLayout);
        }
        // Reached only through a break, with id holding the first missing view; getResourceName
        // turns it into the readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
