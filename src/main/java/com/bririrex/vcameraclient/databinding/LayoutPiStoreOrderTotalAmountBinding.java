/*
 * Inflates the total-amount layout and keeps its root with four required TextViews. inflate
 * creates the view tree from the layout resource and passes it to bind. bind looks up the four
 * children by id and builds the instance only when all are present, so the public fields are never
 * null. Otherwise it throws a NullPointerException naming the first missing id.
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

import com.bririrex.vcameraclient.R;

public final class LayoutPiStoreOrderTotalAmountBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView tvGoPay;

    @NonNull public final TextView tvPriceSign;

    @NonNull public final TextView tvPriceValue;

    @NonNull public final TextView tvTotalTitle;

    private LayoutPiStoreOrderTotalAmountBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvGoPay, @NonNull TextView tvPriceSign,
            @NonNull TextView tvPriceValue, @NonNull TextView tvTotalTitle) {
        this.rootView = rootView;
        this.tvGoPay = tvGoPay;
        this.tvPriceSign = tvPriceSign;
        this.tvPriceValue = tvPriceValue;
        this.tvTotalTitle = tvTotalTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPiStoreOrderTotalAmountBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the caller must attach the root and supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPiStoreOrderTotalAmountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout params only. The explicit addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_pi_store_order_total_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPiStoreOrderTotalAmountBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id still holding the value that failed,
        // which feeds the error message below.
        missingId: {
            id = R.id.tv_go_pay;
            TextView tvGoPay = ViewBindings.findChildViewById(rootView, id);
            if (tvGoPay == null) {
                break missingId;
            }

            id = R.id.tv_price_sign;
            TextView tvPriceSign = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceSign == null) {
                break missingId;
            }

            id = R.id.tv_price_value;
            TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceValue == null) {
                break missingId;
            }

            id = R.id.tv_total_title;
            TextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root element makes this cast throw
            // ClassCastException.
            return new LayoutPiStoreOrderTotalAmountBinding((ConstraintLayout) rootView, tvGoPay,
                    tvPriceSign, tvPriceValue, tvTotalTitle);
        }
        // Checks run in field order, so if both tv_price_sign and tv_total_title are missing, only
        // tv_price_sign is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
