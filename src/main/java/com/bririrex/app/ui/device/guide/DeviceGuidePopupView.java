/*
 * Centered XPopup dialog that shows the points earned as "+N" with two buttons. Both buttons end
 * in the caller's iKnowAction and a dismissal; the go-to button first posts "to_pi_store". Callers
 * set the points and the action through the chained setters before calling show().
 */
package com.bririrex.app.ui.device.guide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.vcameraclient.R;

public class DeviceGuidePopupView extends CenterPopupView {

    private static final String TAG = "DeviceGuidePopupView";

    private VoidAction iKnowAction;
    private int points;

    public DeviceGuidePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_device_guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvPoints = findViewById(R.id.tv_points);
        TextView tvIKnow = findViewById(R.id.tv_i_know);
        View tvGoTo = findViewById(R.id.tv_go_to);
        // onCreate reads points when the popup is built, so setPoints must run before show(). For
        // example, 5 shows "+5".
        tvPoints.setText("+" + points);
        tvIKnow.setOnClickListener(v ->{
            iKnowAction.invoke();
            dismiss();
        });
        tvGoTo.setOnClickListener(v ->{
            LiveEventBusUtils.post("to_pi_store");
            tvIKnow.performClick();
        });
    }

    public DeviceGuidePopupView setIKnowAction(VoidAction iKnowAction) {
        this.iKnowAction = iKnowAction;
        return this;
    }

    public DeviceGuidePopupView setPoints(int points) {
        this.points = points;
        return this;
    }
}
