/*
 * Binds the adas_advanced_item_layout content, two FrameLayout rows each with a SwitchButton and a
 * TextView, into typed fields. Unlike the other bindings here, inflate adds the layout's views
 * straight into the caller's parent, and bind then searches that parent, so the parent itself
 * becomes the binding's root. Callers must therefore supply a parent, and getRoot returns that
 * parent rather than a view inflated from this layout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class AdasAdvancedItemLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View because it is whatever parent was inflated into or passed to bind; no
     * cast is applied.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout flFatigueDriving;

    @NonNull
    public final FrameLayout flFrontCarStart;

    @NonNull
    public final SwitchButton sbAdasFatigueDriving;

    @NonNull
    public final SwitchButton sbAdasFrontCarStart;

    @NonNull
    public final TextView tvFatigueDriving;

    @NonNull
    public final TextView tvFrontCarStart;

    private AdasAdvancedItemLayoutBinding(@NonNull View rootView,
                                          @NonNull FrameLayout flFatigueDriving, @NonNull FrameLayout flFrontCarStart,
                                          @NonNull SwitchButton sbAdasFatigueDriving,
                                          @NonNull SwitchButton sbAdasFrontCarStart, @NonNull TextView tvFatigueDriving,
                                          @NonNull TextView tvFrontCarStart) {
        this.rootView = rootView;
        this.flFatigueDriving = flFatigueDriving;
        this.flFrontCarStart = flFrontCarStart;
        this.sbAdasFatigueDriving = sbAdasFatigueDriving;
        this.sbAdasFrontCarStart = sbAdasFrontCarStart;
        this.tvFatigueDriving = tvFatigueDriving;
        this.tvFrontCarStart = tvFrontCarStart;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdasAdvancedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent) {
        // The annotation alone does not stop a null at runtime, so a null parent fails here with
        // the message parent instead of deeper inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent when parent is non-null, so the layout's
        // views become parent's children and the returned value is not needed.
        inflater.inflate(R.layout.adas_advanced_item_layout, parent);
        // Binding parent, not a separately inflated root, makes parent the value getRoot later
        // returns.
        return bind(parent);
    }

    @NonNull
    public static AdasAdvancedItemLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Six lookups run in fixed order; the first null breaks out with id still set to that
        // view, so only the earliest missing id is reported.
        missingId: {
            id = R.id.fl_fatigue_driving;
            FrameLayout flFatigueDriving = ViewBindings.findChildViewById(rootView, id);
            if (flFatigueDriving == null) {
                break missingId;
            }

            id = R.id.fl_front_car_start;
            FrameLayout flFrontCarStart = ViewBindings.findChildViewById(rootView, id);
            if (flFrontCarStart == null) {
                break missingId;
            }

            id = R.id.sb_adas_fatigue_driving;
            SwitchButton sbAdasFatigueDriving = ViewBindings.findChildViewById(rootView, id);
            if (sbAdasFatigueDriving == null) {
                break missingId;
            }

            id = R.id.sb_adas_front_car_start;
            SwitchButton sbAdasFrontCarStart = ViewBindings.findChildViewById(rootView, id);
            if (sbAdasFrontCarStart == null) {
                break missingId;
            }

            id = R.id.tv_fatigue_driving;
            TextView tvFatigueDriving = ViewBindings.findChildViewById(rootView, id);
            if (tvFatigueDriving == null) {
                break missingId;
            }

            id = R.id.tv_front_car_start;
            TextView tvFrontCarStart = ViewBindings.findChildViewById(rootView, id);
            if (tvFrontCarStart == null) {
                break missingId;
            }

            // rootView is stored uncast, so bind works with any container type that holds these
            // six views.
            return new AdasAdvancedItemLayoutBinding(rootView, flFatigueDriving, flFrontCarStart,
                    sbAdasFatigueDriving, sbAdasFrontCarStart, tvFatigueDriving, tvFrontCarStart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
