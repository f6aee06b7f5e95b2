/*
 * Inflates the order-calculation layout and gives typed access to its root and fifteen required
 * child views, including a CheckBox and a RoundLinearLayout. inflate turns the layout resource
 * into a view tree and passes it to bind. bind resolves every child by id in a fixed order and
 * builds the instance only if all fifteen are found. The fields are final and public, so callers
 * update the views directly but cannot swap them for others. A missing view stops binding with a
 * NullPointerException that carries its resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;

public final class LayoutPiStoreOrderCalculationInfoBinding implements ViewBinding {
    /**
     * Private so that the root is reached only through getRoot, as the ViewBinding contract
     * expects.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * Only a reference is held; reading or changing its checked state is left to callers.
     */
    @NonNull public final CheckBox cbSelectPoint;

    @NonNull public final ImageView ivCouponTitle;

    /**
     * The lookup in bind is generic and casts to this field's type at assignment, so the view with
     * id rl_point_deduct must be a RoundLinearLayout or a subclass of it, or bind throws
     * ClassCastException.
     */
    @NonNull public final RoundLinearLayout rlPointDeduct;

    @NonNull public final TextView tvActivityDeduct;

    @NonNull public final TextView tvActivityDeductTitle;

    @NonNull public final TextView tvBuyCount;

    @NonNull public final TextView tvCountTitle;

    @NonNull public final TextView tvCoupon;

    @NonNull public final TextView tvCouponTitle;

    @NonNull public final TextView tvFreight;

    @NonNull public final TextView tvFreightTitle;

    @NonNull public final TextView tvOriginPrice;

    @NonNull public final TextView tvOriginPriceTitle;

    @NonNull public final TextView tvPointDeduct;

    @NonNull public final TextView tvPointDeductTitle;

    /**
     * Private: instances come only from bind, which guarantees that no argument is null.
     */
    private LayoutPiStoreOrderCalculationInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbSelectPoint, @NonNull ImageView ivCouponTitle,
            @NonNull RoundLinearLayout rlPointDeduct, @NonNull TextView tvActivityDeduct,
            @NonNull TextView tvActivityDeductTitle, @NonNull TextView tvBuyCount,
            @NonNull TextView tvCountTitle, @NonNull TextView tvCoupon,
            @NonNull TextView tvCouponTitle, @NonNull TextView tvFreight,
            @NonNull TextView tvFreightTitle, @NonNull TextView tvOriginPrice,
            @NonNull TextView tvOriginPriceTitle, @NonNull TextView tvPointDeduct,
            @NonNull TextView tvPointDeductTitle) {
        this.rootView = rootView;
        this.cbSelectPoint = cbSelectPoint;
        this.ivCouponTitle = ivCouponTitle;
        this.rlPointDeduct = rlPointDeduct;
        this.tvActivityDeduct = tvActivityDeduct;
        this.tvActivityDeductTitle = tvActivityDeductTitle;
        this.tvBuyCount = tvBuyCount;
        this.tvCountTitle = tvCountTitle;
        this.tvCoupon = tvCoupon;
        this.tvCouponTitle = tvCouponTitle;
        this.tvFreight = tvFreight;
        this.tvFreightTitle = tvFreightTitle;
        this.tvOriginPrice = tvOriginPrice;
        this.tvOriginPriceTitle = tvOriginPriceTitle;
        this.tvPointDeduct = tvPointDeduct;
        this.tvPointDeductTitle = tvPointDeductTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPiStoreOrderCalculationInfoBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPiStoreOrderCalculationInfoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching the root. Adding it is done
        // explicitly below, only when attachToParent is true, and in that case parent must not be
        // null.
        View root = inflater.inflate(R.layout.layout_pi_store_order_calculation_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPiStoreOrderCalculationInfoBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns the first failed lookup into a jump to the error path, and id
        // keeps the value that failed.
        missingId: {
            id = R.id.cb_select_point;
            CheckBox cbSelectPoint = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectPoint == null) {
                break missingId;
            }

            id = R.id.iv_coupon_title;
            ImageView ivCouponTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivCouponTitle == null) {
                break missingId;
            }

            id = R.id.rl_point_deduct;
            // findChildViewById returns null when no descendant of rootView has this id, which
            // triggers the break below.
            RoundLinearLayout rlPointDeduct = ViewBindings.findChildViewById(rootView, id);
            if (rlPointDeduct == null) {
                break missingId;
            }

            id = R.id.tv_activity_deduct;
            TextView tvActivityDeduct = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityDeduct == null) {
                break missingId;
            }

            id = R.id.tv_activity_deduct_title;
            TextView tvActivityDeductTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityDeductTitle == null) {
                break missingId;
            }

            id = R.id.tv_buy_count;
            TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyCount == null) {
                break missingId;
            }

            id = R.id.tv_count_title;
            TextView tvCountTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCountTitle == null) {
                break missingId;
            }

            id = R.id.tv_coupon;
            TextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvCoupon == null) {
                break missingId;
            }

            id = R.id.tv_coupon_title;
            TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponTitle == null) {
                break missingId;
            }

            id = R.id.tv_freight;
            TextView tvFreight = ViewBindings.findChildViewById(rootView, id);
            if (tvFreight == null) {
                break missingId;
            }

            id = R.id.tv_freight_title;
            TextView tvFreightTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFreightTitle == null) {
                break missingId;
            }

            id = R.id.tv_origin_price;
            TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginPrice == null) {
                break missingId;
            }

            id = R.id.tv_origin_price_title;
            TextView tvOriginPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginPriceTitle == null) {
                break missingId;
            }

            id = R.id.tv_point_deduct;
            TextView tvPointDeduct = ViewBindings.findChildViewById(rootView, id);
            if (tvPointDeduct == null) {
                break missingId;
            }

            id = R.id.tv_point_deduct_title;
            TextView tvPointDeductTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPointDeductTitle == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed. The root itself must be a
            // ConstraintLayout for this cast to work.
            return new LayoutPiStoreOrderCalculationInfoBinding((ConstraintLayout) rootView,
                    cbSelectPoint, ivCouponTitle, rlPointDeduct, tvActivityDeduct,
                    tvActivityDeductTitle, tvBuyCount, tvCountTitle, tvCoupon, tvCouponTitle,
                    tvFreight, tvFreightTitle, tvOriginPrice, tvOriginPriceTitle, tvPointDeduct,
                    tvPointDeductTitle);
        }
        // Lookups run in declaration order, so the first missing id wins. For example, if only
        // tv_point_deduct_title is absent, the first fourteen lookups succeed and the message
        // names that id. If cb_select_point is also absent, only cb_select_point is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
