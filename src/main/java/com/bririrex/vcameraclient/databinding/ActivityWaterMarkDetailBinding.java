/*
 * Holds typed references to the views of the watermark detail layout, whose root is a
 * ConstraintLayout, plus two nested bindings for included sub-layouts. The inflate methods inflate
 * that layout and hand its root to bind, and bind can also be called on a root inflated elsewhere.
 * bind finds each view by id in a fixed order, turns the two include roots into their own binding
 * objects, and passes everything to the private constructor. A missing id stops it with a
 * NullPointerException naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * includePointAndPriceTips and includeTitleBack hold binding objects rather than views, so the
 * views inside the included layouts are reached through those objects' fields.
 */
public final class ActivityWaterMarkDetailBinding implements ViewBinding {
    /**
     * Private root exposed through getRoot; bind fills it by casting the passed root to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PiStoreBottomView bottomView;
    @NonNull
    public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final ImageView ivWatermarkPreview;
    @NonNull
    public final LinearLayout llSwitch;
    @NonNull
    public final RecyclerView rvWaterMark;
    @NonNull
    public final SwitchButton sbWaterMarkDetail;
    @NonNull
    public final TextView tvBuyCount;
    @NonNull
    public final TextView tvCurrentPoints;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final RoundTextView tvFilter;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private, reached only from bind, which has already found or built every argument.
     */
    private ActivityWaterMarkDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull PiStoreBottomView bottomView,
            @NonNull PartPiStorePointAndPriceTipsBinding includePointAndPriceTips,
            @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivPreview,
            @NonNull ImageView ivWatermarkPreview, @NonNull LinearLayout llSwitch,
            @NonNull RecyclerView rvWaterMark, @NonNull SwitchButton sbWaterMarkDetail,
            @NonNull TextView tvBuyCount, @NonNull TextView tvCurrentPoints, @NonNull TextView tvDes,
            @NonNull RoundTextView tvFilter, @NonNull TextView tvName, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.includePointAndPriceTips = includePointAndPriceTips;
        this.includeTitleBack = includeTitleBack;
        this.ivPreview = ivPreview;
        this.ivWatermarkPreview = ivWatermarkPreview;
        this.llSwitch = llSwitch;
        this.rvWaterMark = rvWaterMark;
        this.sbWaterMarkDetail = sbWaterMarkDetail;
        this.tvBuyCount = tvBuyCount;
        this.tvCurrentPoints = tvCurrentPoints;
        this.tvDes = tvDes;
        this.tvFilter = tvFilter;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaterMarkDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityWaterMarkDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so a given parent only supplies layout params;
        // attaching is done below, before bind, so the view stays added even if bind throws.
        View root = inflater.inflate(R.layout.activity_water_mark_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaterMarkDetailBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Same scheme as ActivityViolationOrderBinding.bind: a break leaves id set to the first
        // absent view, and the lookups run in alphabetical id order.
        missingId: {
            id = R.id.bottom_view;
            PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.include_point_and_price_tips;
            // Looked up as a plain View, because the root type of the included layout is known
            // only to its own binding.
            View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
            if (includePointAndPriceTips == null) {
                break missingId;
            }
            // The nested binding is built right after its root is found, so anything it throws
            // surfaces before later views are looked up.
            PartPiStorePointAndPriceTipsBinding binding_includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.iv_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_watermark_preview;
            ImageView ivWatermarkPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivWatermarkPreview == null) {
                break missingId;
            }

            id = R.id.ll_switch;
            LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
            if (llSwitch == null) {
                break missingId;
            }

            id = R.id.rv_water_mark;
            RecyclerView rvWaterMark = ViewBindings.findChildViewById(rootView, id);
            if (rvWaterMark == null) {
                break missingId;
            }

            id = R.id.sb_water_mark_detail;
            // The generic lookup casts to SwitchButton here and to RoundTextView below, so a
            // different widget type under these ids throws ClassCastException rather than breaking
            // out.
            SwitchButton sbWaterMarkDetail = ViewBindings.findChildViewById(rootView, id);
            if (sbWaterMarkDetail == null) {
                break missingId;
            }

            id = R.id.tv_buy_count;
            TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyCount == null) {
                break missingId;
            }

            id = R.id.tv_current_points;
            TextView tvCurrentPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPoints == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_filter;
            RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvFilter == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout,
            // after all lookups and both nested bindings have succeeded.
            return new ActivityWaterMarkDetailBinding((ConstraintLayout) rootView, bottomView,
                    binding_includePointAndPriceTips, binding_includeTitleBack, ivPreview,
                    ivWatermarkPreview, llSwitch, rvWaterMark, sbWaterMarkDetail, tvBuyCount,
                    tvCurrentPoints, tvDes, tvFilter, tvName, tvTitle);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name of the
        // missing id, or throws Resources.NotFoundException if these resources do not know it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
