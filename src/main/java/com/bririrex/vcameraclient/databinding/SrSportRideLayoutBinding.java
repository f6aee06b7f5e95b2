/*
 * Gives typed references to the fifteen child views of this layout and to its ConstraintLayout
 * root. Both inflate overloads inflate the layout and pass its root to bind. bind looks each child
 * up by ID in a fixed order and calls the private constructor only after every lookup has
 * succeeded; otherwise it throws, naming the first ID it could not find. Instances come only from
 * these static methods, and every field is final and set once, so a binding refers to the same
 * view objects for its whole lifetime.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.ddsport.ride.BendingAngleStyle1Dial;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideAccelerateView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideCalorieView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideProgressView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideSlopeView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideSpeedView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideTrackView;
import com.bririrex.vcameraclient.R;

/**
 * Binds View for R.layout.sr_sport_ride_layout.
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
*/
public final class SrSportRideLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the incoming view to ConstraintLayout,
     * so a root of any other type fails with ClassCastException before an instance is built.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public fields from here on are each assigned exactly once by the constructor. bind
     * refuses to construct while any lookup is null, so the non-null annotations hold for every
     * instance.
     */
    @NonNull
    public final BendingAngleStyle1Dial bendingAngleStyle1Dial;

    @NonNull
    public final View bgTop;

    @NonNull
    public final LinearLayout containerMaxSpeedTip;

    @NonNull
    public final ImageView ivMaxSpeed;

    @NonNull
    public final SRRideAccelerateView rideAccelerateView;

    @NonNull
    public final SRRideCalorieView rideCalorieView;

    @NonNull
    public final SRRideProgressView rideProgressView;

    @NonNull
    public final SRRideSlopeView rideSlopeView;

    @NonNull
    public final SRRideSpeedView rideSpeedView;

    @NonNull
    public final SRRideTrackView rideTrackView;

    @NonNull
    public final TextView tvAltitude;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvMaxSpeedUnit;

    @NonNull
    public final TextView tvMaxSpeedValue;

    @NonNull
    public final TextView tvTemperature;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private SrSportRideLayoutBinding(@NonNull ConstraintLayout rootView,
        @NonNull BendingAngleStyle1Dial bendingAngleStyle1Dial, @NonNull View bgTop,
        @NonNull LinearLayout containerMaxSpeedTip, @NonNull ImageView ivMaxSpeed,
        @NonNull SRRideAccelerateView rideAccelerateView,
        @NonNull SRRideCalorieView rideCalorieView, @NonNull SRRideProgressView rideProgressView,
        @NonNull SRRideSlopeView rideSlopeView, @NonNull SRRideSpeedView rideSpeedView,
        @NonNull SRRideTrackView rideTrackView, @NonNull TextView tvAltitude,
        @NonNull TextView tvDate, @NonNull TextView tvMaxSpeedUnit,
        @NonNull TextView tvMaxSpeedValue, @NonNull TextView tvTemperature) {
        this.rootView = rootView;
        this.bendingAngleStyle1Dial = bendingAngleStyle1Dial;
        this.bgTop = bgTop;
        this.containerMaxSpeedTip = containerMaxSpeedTip;
        this.ivMaxSpeed = ivMaxSpeed;
        this.rideAccelerateView = rideAccelerateView;
        this.rideCalorieView = rideCalorieView;
        this.rideProgressView = rideProgressView;
        this.rideSlopeView = rideSlopeView;
        this.rideSpeedView = rideSpeedView;
        this.rideTrackView = rideTrackView;
        this.tvAltitude = tvAltitude;
        this.tvDate = tvDate;
        this.tvMaxSpeedUnit = tvMaxSpeedUnit;
        this.tvMaxSpeedValue = tvMaxSpeedValue;
        this.tvTemperature = tvTemperature;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
     * without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is inflated without layout params from a container and is not
     * attached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static SrSportRideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SrSportRideLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attach=false, even when attachToParent is true. The parent still
        // supplies LayoutParams for the root, and the returned view is the layout's own root
        // rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.sr_sport_ride_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so if a required view is missing the exception is
        // thrown with the root already added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree matches this layout, including one inflated elsewhere, as
     * long as its root is a ConstraintLayout.
     */
    @NonNull
    public static SrSportRideLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each step stores the ID in id before searching, so a break out of this block leaves id
        // holding the ID whose lookup returned null. For example, if tv_date is absent, the first
        // eleven lookups succeed, id equals R.id.tv_date, and the code after the block reports
        // that name.
        missingId: {
            id = R.id.bending_angle_style_1_dial;
            // The result is cast to the declared local type on assignment. A view that has this ID
            // but a different class therefore throws ClassCastException here instead of reaching
            // the null check.
            BendingAngleStyle1Dial bendingAngleStyle1Dial = ViewBindings.findChildViewById(rootView, id);
            if (bendingAngleStyle1Dial == null) {
                break missingId;
            }

            id = R.id.bg_top;
            View bgTop = ViewBindings.findChildViewById(rootView, id);
            if (bgTop == null) {
                break missingId;
            }

            id = R.id.container_max_speed_tip;
            LinearLayout containerMaxSpeedTip = ViewBindings.findChildViewById(rootView, id);
            if (containerMaxSpeedTip == null) {
                break missingId;
            }

            id = R.id.iv_max_speed;
            ImageView ivMaxSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ivMaxSpeed == null) {
                break missingId;
            }

            id = R.id.ride_accelerate_view;
            SRRideAccelerateView rideAccelerateView = ViewBindings.findChildViewById(rootView, id);
            if (rideAccelerateView == null) {
                break missingId;
            }

            id = R.id.ride_calorie_view;
            SRRideCalorieView rideCalorieView = ViewBindings.findChildViewById(rootView, id);
            if (rideCalorieView == null) {
                break missingId;
            }

            id = R.id.ride_progress_view;
            SRRideProgressView rideProgressView = ViewBindings.findChildViewById(rootView, id);
            if (rideProgressView == null) {
                break missingId;
            }

            id = R.id.ride_slope_view;
            SRRideSlopeView rideSlopeView = ViewBindings.findChildViewById(rootView, id);
            if (rideSlopeView == null) {
                break missingId;
            }

            id = R.id.ride_speed_view;
            SRRideSpeedView rideSpeedView = ViewBindings.findChildViewById(rootView, id);
            if (rideSpeedView == null) {
                break missingId;
            }

            id = R.id.ride_track_view;
            SRRideTrackView rideTrackView = ViewBindings.findChildViewById(rootView, id);
            if (rideTrackView == null) {
                break missingId;
            }

            id = R.id.tv_altitude;
            TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
            if (tvAltitude == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_max_speed_unit;
            TextView tvMaxSpeedUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxSpeedUnit == null) {
                break missingId;
            }

            id = R.id.tv_max_speed_value;
            TextView tvMaxSpeedValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxSpeedValue == null) {
                break missingId;
            }

            id = R.id.tv_temperature;
            TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null; this cast is the only check
            // of the root's type.
            return new SrSportRideLayoutBinding((ConstraintLayout) rootView, bendingAngleStyle1Dial,
                    bgTop, containerMaxSpeedTip, ivMaxSpeed, rideAccelerateView, rideCalorieView,
                    rideProgressView, rideSlopeView, rideSpeedView, rideTrackView, tvAltitude,
                    tvDate, tvMaxSpeedUnit, tvMaxSpeedValue, tvTemperature);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows a
        // readable identifier instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that lacks a required view. Callers can tell which one from the
        // resource name at the end of the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
