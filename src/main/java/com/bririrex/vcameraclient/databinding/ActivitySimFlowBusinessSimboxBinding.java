/*
 * Inflates or wraps the simbox flow-business layout and exposes two ScrollViewNestedGridView
 * grids, a LinearLayout and five TextViews. Both inflate overloads route through bind, which
 * resolves the eight children by ID in a fixed order. The binding is constructed only once all of
 * them are present. The first child that cannot be found stops resolution and is reported by
 * resource name in a NullPointerException. A child found with the wrong class fails instead with a
 * ClassCastException at its assignment.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.ScrollViewNestedGridView;
import com.bririrex.vcameraclient.R;

public final class ActivitySimFlowBusinessSimboxBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ScrollViewNestedGridView gridSimCardComeOnPackageSimbox;

    @NonNull
    public final ScrollViewNestedGridView gridSimCardNewPackageSimbox;

    @NonNull
    public final LinearLayout lySimCardBuyTip;

    @NonNull
    public final TextView tvComeOnPackageBigTitle;

    @NonNull
    public final TextView tvComeOnPackageSmallTitle;

    @NonNull
    public final TextView tvTheNewPackageBigTitle;

    @NonNull
    public final TextView tvTheNewPackageSmallTitle;

    @NonNull
    public final TextView tvTheNewPackageTips;

    private ActivitySimFlowBusinessSimboxBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull ScrollViewNestedGridView gridSimCardComeOnPackageSimbox,
                                                 @NonNull ScrollViewNestedGridView gridSimCardNewPackageSimbox,
                                                 @NonNull LinearLayout lySimCardBuyTip,
                                                 @NonNull TextView tvComeOnPackageBigTitle,
                                                 @NonNull TextView tvComeOnPackageSmallTitle,
                                                 @NonNull TextView tvTheNewPackageBigTitle,
                                                 @NonNull TextView tvTheNewPackageSmallTitle,
                                                 @NonNull TextView tvTheNewPackageTips) {
        this.rootView = rootView;
        this.gridSimCardComeOnPackageSimbox = gridSimCardComeOnPackageSimbox;
        this.gridSimCardNewPackageSimbox = gridSimCardNewPackageSimbox;
        this.lySimCardBuyTip = lySimCardBuyTip;
        this.tvComeOnPackageBigTitle = tvComeOnPackageBigTitle;
        this.tvComeOnPackageSmallTitle = tvComeOnPackageSmallTitle;
        this.tvTheNewPackageBigTitle = tvTheNewPackageBigTitle;
        this.tvTheNewPackageSmallTitle = tvTheNewPackageSmallTitle;
        this.tvTheNewPackageTips = tvTheNewPackageTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimFlowBusinessSimboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimFlowBusinessSimboxBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the call returns the layout root for bind instead of the
        // parent. The parent lends layout params only, and addView below does the attaching, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sim_flow_business_simbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimFlowBusinessSimboxBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            // Assigning id before the lookup rather than after is what keeps it pointing at the
            // view that failed when the block is left early.
            id = R.id.grid_sim_card_come_on_package_simbox;
            ScrollViewNestedGridView gridSimCardComeOnPackageSimbox = ViewBindings.findChildViewById(rootView, id);
            if (gridSimCardComeOnPackageSimbox == null) {
                break missingId;
            }

            id = R.id.grid_sim_card_new_package_simbox;
            ScrollViewNestedGridView gridSimCardNewPackageSimbox = ViewBindings.findChildViewById(rootView, id);
            if (gridSimCardNewPackageSimbox == null) {
                break missingId;
            }

            id = R.id.ly_sim_card_buy_tip;
            // ly_sim_card_buy_tip is also required by the ucpaas binding; each bind checks only
            // its own layout, so each layout must contain it.
            LinearLayout lySimCardBuyTip = ViewBindings.findChildViewById(rootView, id);
            if (lySimCardBuyTip == null) {
                break missingId;
            }

            id = R.id.tv_come_on_package_big_title;
            TextView tvComeOnPackageBigTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvComeOnPackageBigTitle == null) {
                break missingId;
            }

            id = R.id.tv_come_on_package_small_title;
            TextView tvComeOnPackageSmallTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvComeOnPackageSmallTitle == null) {
                break missingId;
            }

            id = R.id.tv_the_new_package_big_title;
            TextView tvTheNewPackageBigTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTheNewPackageBigTitle == null) {
                break missingId;
            }

            id = R.id.tv_the_new_package_small_title;
            TextView tvTheNewPackageSmallTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTheNewPackageSmallTitle == null) {
                break missingId;
            }

            id = R.id.tv_the_new_package_tips;
            TextView tvTheNewPackageTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTheNewPackageTips == null) {
                break missingId;
            }

            // Reached only after all eight lookups return views; the cast requires a
            // RelativeLayout root and throws ClassCastException otherwise.
            return new ActivitySimFlowBusinessSimboxBinding((RelativeLayout) rootView, gridSimCardComeOnPackageSimbox,
                    gridSimCardNewPackageSimbox, lySimCardBuyTip, tvComeOnPackageBigTitle, tvComeOnPackageSmallTitle,
                    tvTheNewPackageBigTitle, tvTheNewPackageSmallTitle, tvTheNewPackageTips);
        }
        // Worked case: if only tv_the_new_package_tips is absent, the first seven lookups pass, id
        // is left at R.id.tv_the_new_package_tips, and its resource name is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
