/*
 * Inflates the ware-info layout and keeps its root with five required children: a FlowLayout, a
 * RoundImageView and three TextViews. inflate builds the tree from the layout resource and passes
 * it to bind, which resolves each child by id in a fixed order. Only when all five are found does
 * it call the private constructor, so every public field is non-null. A missing child stops
 * binding with a NullPointerException that carries its resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class LayoutPiStoreOrderWareInfoBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Typed as FlowLayout from com.bririrex.app.ui.widget. The cast in bind requires the view at
     * flow_parameter to be that class or a subclass of it.
     */
    @NonNull public final FlowLayout flowParameter;

    @NonNull public final RoundImageView ivWareCover;

    @NonNull public final TextView tvWareCount;

    @NonNull public final TextView tvWareDesc;

    @NonNull public final TextView tvWareTitle;

    private LayoutPiStoreOrderWareInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowLayout flowParameter, @NonNull RoundImageView ivWareCover,
            @NonNull TextView tvWareCount, @NonNull TextView tvWareDesc,
            @NonNull TextView tvWareTitle) {
        this.rootView = rootView;
        this.flowParameter = flowParameter;
        this.ivWareCover = ivWareCover;
        this.tvWareCount = tvWareCount;
        this.tvWareDesc = tvWareDesc;
        this.tvWareTitle = tvWareTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPiStoreOrderWareInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPiStoreOrderWareInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. Attaching happens below through
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_pi_store_order_ware_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPiStoreOrderWareInfoBinding bind(@NonNull View rootView) {
        int id;
        // Assigning id before each lookup means a break leaves it pointing at the first view that
        // could not be found.
        missingId: {
            id = R.id.flow_parameter;
            FlowLayout flowParameter = ViewBindings.findChildViewById(rootView, id);
            if (flowParameter == null) {
                break missingId;
            }

            id = R.id.iv_ware_cover;
            RoundImageView ivWareCover = ViewBindings.findChildViewById(rootView, id);
            if (ivWareCover == null) {
                break missingId;
            }

            id = R.id.tv_ware_count;
            TextView tvWareCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWareCount == null) {
                break missingId;
            }

            id = R.id.tv_ware_desc;
            TextView tvWareDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWareDesc == null) {
                break missingId;
            }

            id = R.id.tv_ware_title;
            TextView tvWareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWareTitle == null) {
                break missingId;
            }

            // The root element must be a ConstraintLayout, or this cast throws ClassCastException.
            return new LayoutPiStoreOrderWareInfoBinding((ConstraintLayout) rootView, flowParameter,
                    ivWareCover, tvWareCount, tvWareDesc, tvWareTitle);
        }
        // If, for example, iv_ware_cover and tv_ware_title are both missing, flow_parameter
        // succeeds first, then iv_ware_cover fails, so only iv_ware_cover appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
