/*
 * Holds typed references to the views of the repair screen layout, all non-null once built.
 * Callers either inflate the layout through an inflate overload, which then calls bind, or call
 * bind on a view tree that is already inflated. bind looks up nine child views by resource id in a
 * fixed order. It passes them, with the root cast to FrameLayout, to the private constructor, and
 * if any lookup fails it throws instead of returning a partial binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SmoothViewPager;
import com.bririrex.vcameraclient.R;

public final class ActivityRepairBinding implements ViewBinding {
    /**
     * The inflated root itself, returned by getRoot; it is not among the looked-up children.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout addRepairLayout;

    @NonNull
    public final TextView btnAddRepair;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final LinearLayout llRepairCard;

    @NonNull
    public final LinearLayout llTotalRepair;

    @NonNull
    public final SmoothViewPager repairViewPager;

    @NonNull
    public final TextView tvCustomerServiceHotline;

    @NonNull
    public final TextView tvTotalRepair;

    @NonNull
    public final TextView tvTotalRepairNum;

    /**
     * Only reachable through bind, which has already checked every child argument for null.
     */
    private ActivityRepairBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout addRepairLayout, @NonNull TextView btnAddRepair,
            @NonNull LinearLayout indicatorLayout, @NonNull LinearLayout llRepairCard,
            @NonNull LinearLayout llTotalRepair, @NonNull SmoothViewPager repairViewPager,
            @NonNull TextView tvCustomerServiceHotline, @NonNull TextView tvTotalRepair,
            @NonNull TextView tvTotalRepairNum) {
        this.rootView = rootView;
        this.addRepairLayout = addRepairLayout;
        this.btnAddRepair = btnAddRepair;
        this.indicatorLayout = indicatorLayout;
        this.llRepairCard = llRepairCard;
        this.llTotalRepair = llTotalRepair;
        this.repairViewPager = repairViewPager;
        this.tvCustomerServiceHotline = tvCustomerServiceHotline;
        this.tvTotalRepair = tvTotalRepair;
        this.tvTotalRepairNum = tvTotalRepairNum;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout params and is left
     * detached.
     */
    @NonNull
    public static ActivityRepairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since parent.addView is then called on it;
     * with false, parent may be null.
     */
    @NonNull
    public static ActivityRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent, while the attach step is left to the check below.
        View root = inflater.inflate(R.layout.activity_repair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated tree goes through the same lookups as an outside call to bind.
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout with all nine ids below it, or the cast at the end throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityRepairBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; id then holds its resource id.
        int id;
        missingId: {
            // The lookups run in this order, so if both add_repair_layout and btn_add_repair are
            // absent, only add_repair_layout is reported.
            id = R.id.add_repair_layout;
            LinearLayout addRepairLayout = ViewBindings.findChildViewById(rootView, id);
            if (addRepairLayout == null) {
                break missingId;
            }

            id = R.id.btn_add_repair;
            TextView btnAddRepair = ViewBindings.findChildViewById(rootView, id);
            if (btnAddRepair == null) {
                break missingId;
            }

            id = R.id.indicator_layout;
            LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.ll_repair_card;
            LinearLayout llRepairCard = ViewBindings.findChildViewById(rootView, id);
            if (llRepairCard == null) {
                break missingId;
            }

            id = R.id.ll_total_repair;
            LinearLayout llTotalRepair = ViewBindings.findChildViewById(rootView, id);
            if (llTotalRepair == null) {
                break missingId;
            }

            id = R.id.repair_view_pager;
            SmoothViewPager repairViewPager = ViewBindings.findChildViewById(rootView, id);
            if (repairViewPager == null) {
                break missingId;
            }

            id = R.id.tv_customer_service_hotline;
            TextView tvCustomerServiceHotline = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerServiceHotline == null) {
                break missingId;
            }

            id = R.id.tv_total_repair;
            TextView tvTotalRepair = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalRepair == null) {
                break missingId;
            }

            id = R.id.tv_total_repair_num;
            TextView tvTotalRepairNum = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalRepairNum == null) {
                break missingId;
            }

            return new ActivityRepairBinding((FrameLayout) rootView, addRepairLayout, btnAddRepair,
                    indicatorLayout, llRepairCard, llTotalRepair, repairViewPager,
                    tvCustomerServiceHotline, tvTotalRepair, tvTotalRepairNum);
        }
        // Turns the id left by the failed lookup into its resource name; for example, a missing
        // tv_total_repair_num gives a name ending in id/tv_total_repair_num.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
