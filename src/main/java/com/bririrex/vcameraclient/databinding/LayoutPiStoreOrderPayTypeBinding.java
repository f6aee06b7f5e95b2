/*
 * Inflates the pay-type layout and holds its root plus six required children: two CheckBoxes, two
 * RoundImageViews and two TextViews. inflate produces the view tree from the layout resource, and
 * bind resolves each child by id before calling the private constructor. Every reference is final,
 * so one instance always points at one inflated tree. A required view that is not found makes bind
 * throw a NullPointerException naming its resource id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class LayoutPiStoreOrderPayTypeBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * The two CheckBoxes are separate views, and nothing in this binding links their checked
     * states; any rule that only one may be checked must be kept by the caller.
     */
    @NonNull public final CheckBox cbSelectPayAli;

    @NonNull public final CheckBox cbSelectPayWeiXin;

    /**
     * The lookup in bind casts to RoundImageView, so the view at iv_pay_ali must be that type or a
     * subclass of it.
     */
    @NonNull public final RoundImageView ivPayAli;

    @NonNull public final RoundImageView ivWeiXin;

    @NonNull public final TextView tvSelectPayAli;

    @NonNull public final TextView tvSelectPayWeiXin;

    private LayoutPiStoreOrderPayTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbSelectPayAli, @NonNull CheckBox cbSelectPayWeiXin,
            @NonNull RoundImageView ivPayAli, @NonNull RoundImageView ivWeiXin,
            @NonNull TextView tvSelectPayAli, @NonNull TextView tvSelectPayWeiXin) {
        this.rootView = rootView;
        this.cbSelectPayAli = cbSelectPayAli;
        this.cbSelectPayWeiXin = cbSelectPayWeiXin;
        this.ivPayAli = ivPayAli;
        this.ivWeiXin = ivWeiXin;
        this.tvSelectPayAli = tvSelectPayAli;
        this.tvSelectPayWeiXin = tvSelectPayWeiXin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPiStoreOrderPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving placement and layout params to
        // the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPiStoreOrderPayTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params for the root. Attaching is done
        // separately below, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.layout_pi_store_order_pay_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPiStoreOrderPayTypeBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each search, so a break carries the id of the view that was not
        // found.
        missingId: {
            id = R.id.cb_select_pay_ali;
            CheckBox cbSelectPayAli = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectPayAli == null) {
                break missingId;
            }

            id = R.id.cb_select_pay_wei_xin;
            CheckBox cbSelectPayWeiXin = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectPayWeiXin == null) {
                break missingId;
            }

            id = R.id.iv_pay_ali;
            RoundImageView ivPayAli = ViewBindings.findChildViewById(rootView, id);
            if (ivPayAli == null) {
                break missingId;
            }

            id = R.id.iv_wei_xin;
            RoundImageView ivWeiXin = ViewBindings.findChildViewById(rootView, id);
            if (ivWeiXin == null) {
                break missingId;
            }

            id = R.id.tv_select_pay_ali;
            TextView tvSelectPayAli = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectPayAli == null) {
                break missingId;
            }

            id = R.id.tv_select_pay_wei_xin;
            TextView tvSelectPayWeiXin = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectPayWeiXin == null) {
                break missingId;
            }

            // Built only when all six lookups succeed, which satisfies the constructor's non-null
            // parameters.
            return new LayoutPiStoreOrderPayTypeBinding((ConstraintLayout) rootView, cbSelectPayAli,
                    cbSelectPayWeiXin, ivPayAli, ivWeiXin, tvSelectPayAli, tvSelectPayWeiXin);
        }
        // Order matters for the message: if cb_select_pay_ali and iv_wei_xin are both missing, the
        // first check fails and only cb_select_pay_ali is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
