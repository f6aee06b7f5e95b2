/*
 * Shows a received store coupon in a dialog fragment: the activity text, validity window, scope,
 * amount and explanation. It has a close button and a go-to-use button that opens the coupon's ad
 * link and then closes. The coupon survives recreation through the saved-instance bundle under
 * KEY_COUPON.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.vcameraclient.R;

public class PiStoreCouponReceiveDialog extends BaseDialogFragment {

    public static final String TAG = "PiStoreCouponReceiveDialog";
    /**
     * Set by the constructor or restored in onCreate; initView reads it without null checks, so it
     * has to be present before the view is built.
     */
    private CouponEntity couponEntity;

    private static final String KEY_COUPON = "couponEntity";

    /**
     * Used by the fragment manager when it recreates the dialog; onCreate takes the coupon back
     * from the saved state.
     */
    public PiStoreCouponReceiveDialog() {
    }

    public PiStoreCouponReceiveDialog(CouponEntity couponEntity) {
        this.couponEntity = couponEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Needed after the framework recreates the fragment through the empty constructor,
            // which leaves the coupon null.
            couponEntity = savedInstanceState.getParcelable(KEY_COUPON);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save so that a later recreation can restore the coupon.
        outState.putParcelable(KEY_COUPON, couponEntity);
    }


    @Override
    boolean isCanceledOnTouchOutside() {
        // A tap outside does not close the dialog; only the close and go-to-use buttons do.
        return false;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_pi_store_coupon_receive;
    }

    @Override
    void initView(View view) {
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_go_to_use).setOnClickListener(v -> {
            // A null or empty link skips navigation, but the dialog still closes.
            if (!TextUtils.isEmpty(couponEntity.getAdLink())) {
                RouterHelper.openUrl(v.getContext(), couponEntity.getAdLink());
            }
            dismiss();
        });
        ((TextView) view.findViewById(R.id.dialog_tip)).setText(couponEntity.getActivityDes());
        ((TextView) view.findViewById(R.id.dialog_desc)).setText(couponEntity.getTimeDes());
        ((TextView) view.findViewById(R.id.coupon_name)).setText(couponEntity.getScopeDes());
        ((TextView) view.findViewById(R.id.coupon_time_limit)).setText(view.getContext().getString(R.string.time_part, TimeUtils.formatDate(couponEntity.getStartTime(), true), TimeUtils.formatDate(couponEntity.getEndTime(), true)));
        ((TextView) view.findViewById(R.id.coupon_value)).setText(String.valueOf(couponEntity.getAmount()));
        ((TextView) view.findViewById(R.id.dialog_coupon_explain)).setText(couponEntity.getExplainDes());

    }
}
