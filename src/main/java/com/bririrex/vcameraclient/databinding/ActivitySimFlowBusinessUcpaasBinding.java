/*
 * Inflates or wraps the ucpaas flow-business layout, whose root is a LinearLayout. It exposes
 * twelve typed children: a PiStoreBottomView, a GridView, a ListView, two LinearLayouts and seven
 * TextViews. Both inflate overloads end in bind, which fetches each child by ID in declaration
 * order and constructs the binding only if every one is found. The first missing child stops the
 * chain and its resource name is put in a NullPointerException; lookups after it are not
 * attempted.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.vcameraclient.R;

public final class ActivitySimFlowBusinessUcpaasBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PiStoreBottomView bottomView;

    @NonNull
    public final GridView gridSimCardPlan;

    @NonNull
    public final ListView listviewSimCardPlanDetail;

    @NonNull
    public final LinearLayout llRemainDataContain;

    @NonNull
    public final LinearLayout lySimCardBuyTip;

    @NonNull
    public final TextView tvFlowExpiryDate;

    @NonNull
    public final TextView tvFlowTips;

    @NonNull
    public final TextView tvPackageHint;

    @NonNull
    public final TextView tvPackageTypeNew;

    @NonNull
    public final TextView tvSimCardType;

    @NonNull
    public final TextView tvSimFlowSurplus;

    @NonNull
    public final TextView tvSimFlowSurplusUnit;

    private ActivitySimFlowBusinessUcpaasBinding(@NonNull LinearLayout rootView,
                                                 @NonNull PiStoreBottomView bottomView,
                                                 @NonNull GridView gridSimCardPlan,
                                                 @NonNull ListView listviewSimCardPlanDetail,
                                                 @NonNull LinearLayout llRemainDataContain,
                                                 @NonNull LinearLayout lySimCardBuyTip,
                                                 @NonNull TextView tvFlowExpiryDate,
                                                 @NonNull TextView tvFlowTips,
                                                 @NonNull TextView tvPackageHint,
                                                 @NonNull TextView tvPackageTypeNew,
                                                 @NonNull TextView tvSimCardType,
                                                 @NonNull TextView tvSimFlowSurplus,
                                                 @NonNull TextView tvSimFlowSurplusUnit) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.gridSimCardPlan = gridSimCardPlan;
        this.listviewSimCardPlanDetail = listviewSimCardPlanDetail;
        this.llRemainDataContain = llRemainDataContain;
        this.lySimCardBuyTip = lySimCardBuyTip;
        this.tvFlowExpiryDate = tvFlowExpiryDate;
        this.tvFlowTips = tvFlowTips;
        this.tvPackageHint = tvPackageHint;
        this.tvPackageTypeNew = tvPackageTypeNew;
        this.tvSimCardType = tvSimCardType;
        this.tvSimFlowSurplus = tvSimFlowSurplus;
        this.tvSimFlowSurplusUnit = tvSimFlowSurplusUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimFlowBusinessUcpaasBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach false, the returned root is detached; callers that need it
        // in a hierarchy must add it themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimFlowBusinessUcpaasBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the call returns this layout's root for bind, not the
        // parent. The parent lends layout params and addView does the attaching, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sim_flow_business_ucpaas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimFlowBusinessUcpaasBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            id = R.id.bottom_view;
            PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.grid_sim_card_plan;
            // The generic lookup is cast to GridView on assignment, so a different view class
            // under this ID throws ClassCastException, not the missing-view error.
            GridView gridSimCardPlan = ViewBindings.findChildViewById(rootView, id);
            if (gridSimCardPlan == null) {
                break missingId;
            }

            id = R.id.listview_sim_card_plan_detail;
            // Same rule for the ListView: the declared class must match or extend ListView, or the
            // assignment throws before the next lookup.
            ListView listviewSimCardPlanDetail = ViewBindings.findChildViewById(rootView, id);
            if (listviewSimCardPlanDetail == null) {
                break missingId;
            }

            id = R.id.ll_remain_data_contain;
            LinearLayout llRemainDataContain = ViewBindings.findChildViewById(rootView, id);
            if (llRemainDataContain == null) {
                break missingId;
            }

            id = R.id.ly_sim_card_buy_tip;
            // Same ID as in the simbox binding; each binding checks only its own layout for it.
            LinearLayout lySimCardBuyTip = ViewBindings.findChildViewById(rootView, id);
            if (lySimCardBuyTip == null) {
                break missingId;
            }

            id = R.id.tv_flow_expiry_date;
            TextView tvFlowExpiryDate = ViewBindings.findChildViewById(rootView, id);
            if (tvFlowExpiryDate == null) {
                break missingId;
            }

            id = R.id.tv_flow_tips;
            TextView tvFlowTips = ViewBindings.findChildViewById(rootView, id);
            if (tvFlowTips == null) {
                break missingId;
            }

            id = R.id.tv_package_hint;
            TextView tvPackageHint = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageHint == null) {
                break missingId;
            }

            id = R.id.tv_package_type_new;
            TextView tvPackageTypeNew = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageTypeNew == null) {
                break missingId;
            }

            id = R.id.tv_sim_card_type;
            TextView tvSimCardType = ViewBindings.findChildViewById(rootView, id);
            if (tvSimCardType == null) {
                break missingId;
            }

            id = R.id.tv_sim_flow_surplus;
            TextView tvSimFlowSurplus = ViewBindings.findChildViewById(rootView, id);
            if (tvSimFlowSurplus == null) {
                break missingId;
            }

            id = R.id.tv_sim_flow_surplus_unit;
            TextView tvSimFlowSurplusUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSimFlowSurplusUnit == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned views; the LinearLayout cast throws
            // ClassCastException for any other root class.
            return new ActivitySimFlowBusinessUcpaasBinding((LinearLayout) rootView, bottomView, gridSimCardPlan,
                    listviewSimCardPlanDetail, llRemainDataContain, lySimCardBuyTip, tvFlowExpiryDate, tvFlowTips,
                    tvPackageHint, tvPackageTypeNew, tvSimCardType, tvSimFlowSurplus, tvSimFlowSurplusUnit);
        }
        // Worked case: with bottom_view present but grid_sim_card_plan absent, the second lookup
        // breaks out and id is R.id.grid_sim_card_plan. The remaining ten IDs are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
