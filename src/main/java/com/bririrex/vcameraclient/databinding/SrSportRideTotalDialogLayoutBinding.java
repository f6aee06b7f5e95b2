/*
 * Gives typed references to the fifteen child views of the ride total dialog layout and to its
 * FrameLayout root. The inflate overloads create the view tree and delegate to bind. bind resolves
 * each ID in turn and builds the binding only when none is missing; otherwise it throws an
 * exception naming the first absent ID. After construction the fields are final, so the same view
 * objects stay bound for the lifetime of the instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Binds View for R.layout.sr_sport_ride_total_dialog_layout.
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
*/
public final class SrSportRideTotalDialogLayoutBinding implements ViewBinding {
    /**
     * Holds the view passed to bind after it has been cast to FrameLayout; a root of another type
     * makes bind throw ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Like every public field below, this is set once in the constructor and is non-null whenever
     * an instance exists, because bind never constructs with a null lookup.
     */
    @NonNull
    public final ConstraintLayout containerSrRideTotalDialog;

    /**
     * The four divider fields are typed as plain View, so any view class with these IDs binds
     * without a cast failure.
     */
    @NonNull
    public final View divideLine1Column1;

    @NonNull
    public final View divideLine1Column2;

    @NonNull
    public final View divideLine2Column1;

    @NonNull
    public final View divideLine2Column2;

    @NonNull
    public final TextView tvAverageSpeed;

    @NonNull
    public final TextView tvMaxBend;

    @NonNull
    public final TextView tvMaxSpeed;

    @NonNull
    public final TextView tvMileage;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitleAverageSpeed;

    @NonNull
    public final TextView tvTitleMaxBend;

    @NonNull
    public final TextView tvTitleMaxSpeed;

    @NonNull
    public final TextView tvTitleMileage;

    @NonNull
    public final TextView tvTitleTime;

    /**
     * Private so that every instance passes through bind's null checks first.
     */
    private SrSportRideTotalDialogLayoutBinding(@NonNull FrameLayout rootView,
        @NonNull ConstraintLayout containerSrRideTotalDialog, @NonNull View divideLine1Column1,
        @NonNull View divideLine1Column2, @NonNull View divideLine2Column1,
        @NonNull View divideLine2Column2, @NonNull TextView tvAverageSpeed,
        @NonNull TextView tvMaxBend, @NonNull TextView tvMaxSpeed, @NonNull TextView tvMileage,
        @NonNull TextView tvTime, @NonNull TextView tvTitleAverageSpeed,
        @NonNull TextView tvTitleMaxBend, @NonNull TextView tvTitleMaxSpeed,
        @NonNull TextView tvTitleMileage, @NonNull TextView tvTitleTime) {
        this.rootView = rootView;
        this.containerSrRideTotalDialog = containerSrRideTotalDialog;
        this.divideLine1Column1 = divideLine1Column1;
        this.divideLine1Column2 = divideLine1Column2;
        this.divideLine2Column1 = divideLine2Column1;
        this.divideLine2Column2 = divideLine2Column2;
        this.tvAverageSpeed = tvAverageSpeed;
        this.tvMaxBend = tvMaxBend;
        this.tvMaxSpeed = tvMaxSpeed;
        this.tvMileage = tvMileage;
        this.tvTime = tvTime;
        this.tvTitleAverageSpeed = tvTitleAverageSpeed;
        this.tvTitleMaxBend = tvTitleMaxBend;
        this.tvTitleMaxSpeed = tvTitleMaxSpeed;
        this.tvTitleMileage = tvTitleMileage;
        this.tvTitleTime = tvTitleTime;
    }

    /**
     * Returns the FrameLayout root rather than the inner container, so adding getRoot() to a
     * hierarchy brings the whole layout along.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no layout params from a container and stays detached until
     * the caller adds it.
     */
    @NonNull
    public static SrSportRideTotalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SrSportRideTotalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches (the last argument is false). The parent, when given, only
        // contributes LayoutParams, so the view returned is the layout root that bind expects.
        View root = inflater.inflate(R.layout.sr_sport_ride_total_dialog_layout, parent, false);
        // Attaching is done by hand, so a true attachToParent with a null parent fails on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws after the root is already in parent.
        return bind(root);
    }

    /**
     * Works on any view tree that has these IDs beneath a FrameLayout root, whether or not it came
     * from the inflate methods.
     */
    @NonNull
    public static SrSportRideTotalDialogLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id is updated before each lookup, so leaving the block by break keeps the failing ID. If
        // tv_max_speed were missing, the first seven lookups pass, id is R.id.tv_max_speed, and
        // that name is reported below.
        missingId: {
            id = R.id.container_sr_ride_total_dialog;
            // The assignment casts the found view to ConstraintLayout, so a view with this ID but
            // a different class throws ClassCastException rather than being treated as missing.
            ConstraintLayout containerSrRideTotalDialog = ViewBindings.findChildViewById(rootView, id);
            if (containerSrRideTotalDialog == null) {
                break missingId;
            }

            id = R.id.divide_line1_column1;
            View divideLine1Column1 = ViewBindings.findChildViewById(rootView, id);
            if (divideLine1Column1 == null) {
                break missingId;
            }

            id = R.id.divide_line1_column2;
            View divideLine1Column2 = ViewBindings.findChildViewById(rootView, id);
            if (divideLine1Column2 == null) {
                break missingId;
            }

            id = R.id.divide_line2_column1;
            View divideLine2Column1 = ViewBindings.findChildViewById(rootView, id);
            if (divideLine2Column1 == null) {
                break missingId;
            }

            id = R.id.divide_line2_column2;
            View divideLine2Column2 = ViewBindings.findChildViewById(rootView, id);
            if (divideLine2Column2 == null) {
                break missingId;
            }

            id = R.id.tv_average_speed;
            TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvAverageSpeed == null) {
                break missingId;
            }

            id = R.id.tv_max_bend;
            TextView tvMaxBend = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxBend == null) {
                break missingId;
            }

            id = R.id.tv_max_speed;
            TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxSpeed == null) {
                break missingId;
            }

            id = R.id.tv_mileage;
            TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvMileage == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title_average_speed;
            TextView tvTitleAverageSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleAverageSpeed == null) {
                break missingId;
            }

            id = R.id.tv_title_max_bend;
            TextView tvTitleMaxBend = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleMaxBend == null) {
                break missingId;
            }

            id = R.id.tv_title_max_speed;
            TextView tvTitleMaxSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleMaxSpeed == null) {
                break missingId;
            }

            id = R.id.tv_title_mileage;
            TextView tvTitleMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleMileage == null) {
                break missingId;
            }

            id = R.id.tv_title_time;
            TextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTime == null) {
                break missingId;
            }

            // Only reachable after all fifteen children were found; the root cast happens here,
            // after the child lookups.
            return new SrSportRideTotalDialogLayoutBinding((FrameLayout) rootView,
                    containerSrRideTotalDialog, divideLine1Column1, divideLine1Column2,
                    divideLine2Column1, divideLine2Column2, tvAverageSpeed, tvMaxBend, tvMaxSpeed,
                    tvMileage, tvTime, tvTitleAverageSpeed, tvTitleMaxBend, tvTitleMaxSpeed,
                    tvTitleMileage, tvTitleTime);
        }
        // Converts the numeric ID into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name, which identifies the view that is absent from
        // the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
