/*
 * Connects the views of the activity_pay_result layout to typed final fields, so callers get them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each required child by id in a fixed order, wraps the included title bar in its
 * own binding, and calls the private constructor only when every view was found. The first missing
 * id ends the lookup and is reported by resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

/**
 * Only bind creates instances, because the constructor is private; each field is set once there
 * and never reassigned.
 */
public final class ActivityPayResultBinding implements ViewBinding {
    /**
     * bind casts the passed root to ConstraintLayout, so a layout whose top element is another
     * class fails with a ClassCastException, but only after every child lookup has succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundConstraintLayout clLogisticsInfo;

    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final ImageView ivPayTag;

    @NonNull
    public final TextView tvEconomizeAmount;

    @NonNull
    public final RoundTextView tvGoEnable;

    @NonNull
    public final TextView tvLogisticsDesc;

    @NonNull
    public final TextView tvLogisticsStatus;

    @NonNull
    public final TextView tvMeOrder;

    @NonNull
    public final TextView tvPayAmount;

    @NonNull
    public final TextView tvPayStatus;

    @NonNull
    public final RoundTextView tvReturnPiStoreHome;

    private ActivityPayResultBinding(@NonNull ConstraintLayout rootView,
          @NonNull RoundConstraintLayout clLogisticsInfo,
          @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivPayTag,
          @NonNull TextView tvEconomizeAmount, @NonNull RoundTextView tvGoEnable,
          @NonNull TextView tvLogisticsDesc, @NonNull TextView tvLogisticsStatus,
          @NonNull TextView tvMeOrder, @NonNull TextView tvPayAmount, @NonNull TextView tvPayStatus,
          @NonNull RoundTextView tvReturnPiStoreHome) {
        this.rootView = rootView;
        this.clLogisticsInfo = clLogisticsInfo;
        this.includeTitleBack = includeTitleBack;
        this.ivPayTag = ivPayTag;
        this.tvEconomizeAmount = tvEconomizeAmount;
        this.tvGoEnable = tvGoEnable;
        this.tvLogisticsDesc = tvLogisticsDesc;
        this.tvLogisticsStatus = tvLogisticsStatus;
        this.tvMeOrder = tvMeOrder;
        this.tvPayAmount = tvPayAmount;
        this.tvPayStatus = tvPayStatus;
        this.tvReturnPiStoreHome = tvReturnPiStoreHome;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build the root's layout params from, so the
     * layout's own root layout attributes are not applied until the view is added somewhere.
     */
    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never told to attach; the root is added to parent here instead, and only
     * when attachToParent is true. A null parent with attachToParent set to true throws a
     * NullPointerException at parent.addView.
     */
    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPayResultBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        // If both cl_logistics_info and tv_pay_status are missing, id still holds
        // cl_logistics_info when the block is left, so only that one is named in the error.
        missingId: {
            id = R.id.cl_logistics_info;
            RoundConstraintLayout clLogisticsInfo = ViewBindings.findChildViewById(rootView, id);
            if (clLogisticsInfo == null) {
                break missingId;
            }

            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // A missing include is reported as include_title_back. Once found, the included view
            // is handed to PartCommonTitleBackBinding.bind, and the field keeps that nested
            // binding rather than the raw view.
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.iv_pay_tag;
            ImageView ivPayTag = ViewBindings.findChildViewById(rootView, id);
            if (ivPayTag == null) {
                break missingId;
            }

            id = R.id.tv_economize_amount;
            TextView tvEconomizeAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvEconomizeAmount == null) {
                break missingId;
            }

            id = R.id.tv_go_enable;
            RoundTextView tvGoEnable = ViewBindings.findChildViewById(rootView, id);
            if (tvGoEnable == null) {
                break missingId;
            }

            id = R.id.tv_logistics_desc;
            TextView tvLogisticsDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsDesc == null) {
                break missingId;
            }

            id = R.id.tv_logistics_status;
            TextView tvLogisticsStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsStatus == null) {
                break missingId;
            }

            id = R.id.tv_me_order;
            TextView tvMeOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvMeOrder == null) {
                break missingId;
            }

            id = R.id.tv_pay_amount;
            TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPayAmount == null) {
                break missingId;
            }

            id = R.id.tv_pay_status;
            TextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPayStatus == null) {
                break missingId;
            }

            id = R.id.tv_return_pi_store_home;
            RoundTextView tvReturnPiStoreHome = ViewBindings.findChildViewById(rootView, id);
            if (tvReturnPiStoreHome == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null.
            return new ActivityPayResultBinding((ConstraintLayout) rootView, clLogisticsInfo,
                    binding_includeTitleBack, ivPayTag, tvEconomizeAmount, tvGoEnable,
                    tvLogisticsDesc, tvLogisticsStatus, tvMeOrder, tvPayAmount, tvPayStatus,
                    tvReturnPiStoreHome);
        }
        // The name has the form package:id/entry, for example ending in id/tv_go_enable when that
        // view was the one not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
