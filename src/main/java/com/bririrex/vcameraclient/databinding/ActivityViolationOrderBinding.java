/*
 * Holds typed references to the views of the violation order layout, whose root is a ScrollView
 * holding order, fine, payment and two-step refund views. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an already inflated
 * root to bind directly. bind looks up every view by id under the root in a fixed order. If all
 * are found, it passes them to the private constructor, which stores each in a final public field.
 * The first absent id instead ends the lookup with a NullPointerException naming that id, so a
 * binding either holds all its views or is never created.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Every field is final and is set once through bind, so a binding stays tied to the one view tree
 * it was built from; a newly inflated tree needs a new binding.
 */
public final class ActivityViolationOrderBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed through getRoot; bind fills it by
     * casting the passed root to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final ImageView ivOrderStatus;
    @NonNull
    public final ImageView ivRefund;
    /**
     * Declared as a plain View, so any widget type carrying this id satisfies bind.
     */
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout llRefund;
    @NonNull
    public final ImageView refundState1Img;
    /**
     * The refund state views come in two groups, 1 and 2, each with an image, a layout, a time and
     * a title; only group 2 also has a tip view.
     */
    @NonNull
    public final RelativeLayout refundState1Layout;
    @NonNull
    public final TextView refundState1Time;
    @NonNull
    public final TextView refundState1Title;
    @NonNull
    public final ImageView refundState2Img;
    @NonNull
    public final RelativeLayout refundState2Layout;
    @NonNull
    public final TextView refundState2Time;
    @NonNull
    public final TextView refundState2Tip;
    @NonNull
    public final TextView refundState2Title;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView tvCharge;
    @NonNull
    public final TextView tvChargeFirst;
    @NonNull
    public final TextView tvDeductPoint;
    @NonNull
    public final TextView tvDelOrApplyRefund;
    @NonNull
    public final TextView tvFine;
    @NonNull
    public final TextView tvFineFirst;
    @NonNull
    public final TextView tvOrderId;
    @NonNull
    public final TextView tvOrderPlate;
    @NonNull
    public final TextView tvOrderStatus;
    @NonNull
    public final TextView tvOrderStatusTip;
    @NonNull
    public final TextView tvOrderTime;
    @NonNull
    public final TextView tvOverdueFine;
    @NonNull
    public final TextView tvOverdueFineTip;
    @NonNull
    public final TextView tvPayAccount;
    @NonNull
    public final TextView tvPayType;
    @NonNull
    public final TextView tvRefund;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvViolationLocation;
    @NonNull
    public final TextView tvViolationReason;
    @NonNull
    public final TextView tvViolationTime;
    @NonNull
    public final TextView vioFavorableText;

    /**
     * Private, so instances come only from bind; it checks nothing itself and relies on bind
     * having already found every argument.
     */
    private ActivityViolationOrderBinding(@NonNull ScrollView rootView, @NonNull ImageView ivOrderStatus,
            @NonNull ImageView ivRefund, @NonNull View line, @NonNull LinearLayout llRefund,
            @NonNull ImageView refundState1Img, @NonNull RelativeLayout refundState1Layout,
            @NonNull TextView refundState1Time, @NonNull TextView refundState1Title,
            @NonNull ImageView refundState2Img, @NonNull RelativeLayout refundState2Layout,
            @NonNull TextView refundState2Time, @NonNull TextView refundState2Tip,
            @NonNull TextView refundState2Title, @NonNull TextView textView3, @NonNull TextView textView8,
            @NonNull TextView tvCharge, @NonNull TextView tvChargeFirst, @NonNull TextView tvDeductPoint,
            @NonNull TextView tvDelOrApplyRefund, @NonNull TextView tvFine, @NonNull TextView tvFineFirst,
            @NonNull TextView tvOrderId, @NonNull TextView tvOrderPlate, @NonNull TextView tvOrderStatus,
            @NonNull TextView tvOrderStatusTip, @NonNull TextView tvOrderTime, @NonNull TextView tvOverdueFine,
            @NonNull TextView tvOverdueFineTip, @NonNull TextView tvPayAccount, @NonNull TextView tvPayType,
            @NonNull TextView tvRefund, @NonNull TextView tvTips, @NonNull TextView tvViolationLocation,
            @NonNull TextView tvViolationReason, @NonNull TextView tvViolationTime,
            @NonNull TextView vioFavorableText) {
        // Parameters are assigned in the same order bind passes them. Adding a view means adding a
        // field, a parameter here, a lookup in bind and an argument in bind's constructor call,
        // all in matching positions.
        this.rootView = rootView;
        this.ivOrderStatus = ivOrderStatus;
        this.ivRefund = ivRefund;
        this.line = line;
        this.llRefund = llRefund;
        this.refundState1Img = refundState1Img;
        this.refundState1Layout = refundState1Layout;
        this.refundState1Time = refundState1Time;
        this.refundState1Title = refundState1Title;
        this.refundState2Img = refundState2Img;
        this.refundState2Layout = refundState2Layout;
        this.refundState2Time = refundState2Time;
        this.refundState2Tip = refundState2Tip;
        this.refundState2Title = refundState2Title;
        this.textView3 = textView3;
        this.textView8 = textView8;
        this.tvCharge = tvCharge;
        this.tvChargeFirst = tvChargeFirst;
        this.tvDeductPoint = tvDeductPoint;
        this.tvDelOrApplyRefund = tvDelOrApplyRefund;
        this.tvFine = tvFine;
        this.tvFineFirst = tvFineFirst;
        this.tvOrderId = tvOrderId;
        this.tvOrderPlate = tvOrderPlate;
        this.tvOrderStatus = tvOrderStatus;
        this.tvOrderStatusTip = tvOrderStatusTip;
        this.tvOrderTime = tvOrderTime;
        this.tvOverdueFine = tvOverdueFine;
        this.tvOverdueFineTip = tvOverdueFineTip;
        this.tvPayAccount = tvPayAccount;
        this.tvPayType = tvPayType;
        this.tvRefund = tvRefund;
        this.tvTips = tvTips;
        this.tvViolationLocation = tvViolationLocation;
        this.tvViolationReason = tvViolationReason;
        this.tvViolationTime = tvViolationTime;
        this.vioFavorableText = vioFavorableText;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers get the concrete root type
     * without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for the three-argument form with a null parent and attachToParent false, so the
     * returned root is detached and takes no layout params from a parent.
     */
    @NonNull
    public static ActivityViolationOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the method calls addView on
     * it.
     */
    @NonNull
    public static ActivityViolationOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when a parent is given. The parent then
        // only supplies layout params, the returned view is the layout root itself rather than the
        // parent, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_violation_order, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so if bind then throws, the view has already been
            // added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a tree of this layout inflated elsewhere; it returns only when all 36 views
     * are found under rootView.
     */
    @NonNull
    public static ActivityViolationOrderBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The labeled block stands in for 36 nested ifs: a break skips the constructor call and
        // falls through to the error path, where id still holds the last id tried. Example: if
        // iv_order_status is found but iv_refund is not, id equals R.id.iv_refund at the break,
        // and the exception names that view.
        missingId: {
            // Ids are tried in alphabetical order of their resource names, the same order as the
            // fields, so when several views are missing, the one earliest in that order is
            // reported.
            id = R.id.iv_order_status;
            // findChildViewById returns null on a miss, and its generic return type lets the
            // result be assigned straight to ImageView; a view of another type under this id would
            // throw ClassCastException here instead of breaking out.
            ImageView ivOrderStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivOrderStatus == null) {
                break missingId;
            }

            id = R.id.iv_refund;
            ImageView ivRefund = ViewBindings.findChildViewById(rootView, id);
            if (ivRefund == null) {
                break missingId;
            }

            id = R.id.line;
            // Looked up as a plain View, so no type check applies to this id.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_refund;
            LinearLayout llRefund = ViewBindings.findChildViewById(rootView, id);
            if (llRefund == null) {
                break missingId;
            }

            id = R.id.refund_state_1_img;
            ImageView refundState1Img = ViewBindings.findChildViewById(rootView, id);
            if (refundState1Img == null) {
                break missingId;
            }

            id = R.id.refund_state_1_layout;
            RelativeLayout refundState1Layout = ViewBindings.findChildViewById(rootView, id);
            if (refundState1Layout == null) {
                break missingId;
            }

            id = R.id.refund_state_1_time;
            TextView refundState1Time = ViewBindings.findChildViewById(rootView, id);
            if (refundState1Time == null) {
                break missingId;
            }

            id = R.id.refund_state_1_title;
            TextView refundState1Title = ViewBindings.findChildViewById(rootView, id);
            if (refundState1Title == null) {
                break missingId;
            }

            id = R.id.refund_state_2_img;
            ImageView refundState2Img = ViewBindings.findChildViewById(rootView, id);
            if (refundState2Img == null) {
                break missingId;
            }

            id = R.id.refund_state_2_layout;
            RelativeLayout refundState2Layout = ViewBindings.findChildViewById(rootView, id);
            if (refundState2Layout == null) {
                break missingId;
            }

            id = R.id.refund_state_2_time;
            TextView refundState2Time = ViewBindings.findChildViewById(rootView, id);
            if (refundState2Time == null) {
                break missingId;
            }

            id = R.id.refund_state_2_tip;
            TextView refundState2Tip = ViewBindings.findChildViewById(rootView, id);
            if (refundState2Tip == null) {
                break missingId;
            }

            id = R.id.refund_state_2_title;
            TextView refundState2Title = ViewBindings.findChildViewById(rootView, id);
            if (refundState2Title == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.tv_charge;
            TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
            if (tvCharge == null) {
                break missingId;
            }

            id = R.id.tv_charge_first;
            TextView tvChargeFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvChargeFirst == null) {
                break missingId;
            }

            id = R.id.tv_deduct_point;
            TextView tvDeductPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvDeductPoint == null) {
                break missingId;
            }

            id = R.id.tv_del_or_apply_refund;
            TextView tvDelOrApplyRefund = ViewBindings.findChildViewById(rootView, id);
            if (tvDelOrApplyRefund == null) {
                break missingId;
            }

            id = R.id.tv_fine;
            TextView tvFine = ViewBindings.findChildViewById(rootView, id);
            if (tvFine == null) {
                break missingId;
            }

            id = R.id.tv_fine_first;
            TextView tvFineFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvFineFirst == null) {
                break missingId;
            }

            id = R.id.tv_order_id;
            TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderId == null) {
                break missingId;
            }

            id = R.id.tv_order_plate;
            TextView tvOrderPlate = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPlate == null) {
                break missingId;
            }

            id = R.id.tv_order_status;
            TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderStatus == null) {
                break missingId;
            }

            id = R.id.tv_order_status_tip;
            TextView tvOrderStatusTip = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderStatusTip == null) {
                break missingId;
            }

            id = R.id.tv_order_time;
            TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderTime == null) {
                break missingId;
            }

            id = R.id.tv_overdue_fine;
            TextView tvOverdueFine = ViewBindings.findChildViewById(rootView, id);
            if (tvOverdueFine == null) {
                break missingId;
            }

            id = R.id.tv_overdue_fine_tip;
            TextView tvOverdueFineTip = ViewBindings.findChildViewById(rootView, id);
            if (tvOverdueFineTip == null) {
                break missingId;
            }

            id = R.id.tv_pay_account;
            TextView tvPayAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvPayAccount == null) {
                break missingId;
            }

            id = R.id.tv_pay_type;
            TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
            if (tvPayType == null) {
                break missingId;
            }

            id = R.id.tv_refund;
            TextView tvRefund = ViewBindings.findChildViewById(rootView, id);
            if (tvRefund == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_violation_location;
            TextView tvViolationLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvViolationLocation == null) {
                break missingId;
            }

            id = R.id.tv_violation_reason;
            TextView tvViolationReason = ViewBindings.findChildViewById(rootView, id);
            if (tvViolationReason == null) {
                break missingId;
            }

            id = R.id.tv_violation_time;
            TextView tvViolationTime = ViewBindings.findChildViewById(rootView, id);
            if (tvViolationTime == null) {
                break missingId;
            }

            id = R.id.vio_favorable_text;
            TextView vioFavorableText = ViewBindings.findChildViewById(rootView, id);
            if (vioFavorableText == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ScrollView throws
            // ClassCastException here, after every child lookup has already succeeded.
            return new ActivityViolationOrderBinding((ScrollView) rootView, ivOrderStatus, ivRefund, line,
                    llRefund, refundState1Img, refundState1Layout, refundState1Time, refundState1Title,
                    refundState2Img, refundState2Layout, refundState2Time, refundState2Tip, refundState2Title,
                    textView3, textView8, tvCharge, tvChargeFirst, tvDeductPoint, tvDelOrApplyRefund, tvFine,
                    tvFineFirst, tvOrderId, tvOrderPlate, tvOrderStatus, tvOrderStatusTip, tvOrderTime,
                    tvOverdueFine, tvOverdueFineTip, tvPayAccount, tvPayType, tvRefund, tvTips,
                    tvViolationLocation, tvViolationReason, tvViolationTime, vioFavorableText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message, and throws Resources.NotFoundException if the
        // id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked NullPointerException needs no try block at call sites, and a layout that
        // lacks a bound view fails on the first bind call.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
