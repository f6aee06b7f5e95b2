/*
 * Inflates a bound layout with a value text and a label, shows "0.0" until a track arrives, and
 * picks the label by the metric or English unit setting. updateGpsTrack writes the track's average
 * speed, formatted with one decimal after unit conversion, into the text field named tvMaxSpeed.
 * setMaxWScale multiplies the current size, margins and text sizes by the given factor.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.WidgetAverageSpeedCricleViewBinding;

/**
 * Average speed circle of the landscape sport panel (the mate of LandscapeMaxSpeedCircleView):
 * the track's average speed in the user's unit over its label.
 */
public class LandscapeAverageSpeedCircleView extends LinearLayout {
    private final WidgetAverageSpeedCricleViewBinding binding;

    public LandscapeAverageSpeedCircleView(Context context) {
        this(context, null);
    }

    public LandscapeAverageSpeedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WidgetAverageSpeedCricleViewBinding.inflate(LayoutInflater.from(context), this, true);
        // The label is chosen once, when the view is built.
        binding.tvAverageBottomDes.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_average_des, R.string.track_detail_average_des_english));
        binding.tvMaxSpeed.setText("0.0");
    }

    /** Scales the circle's size, margins and text like the other dials of the panel. */
    public void setMaxWScale(float wScale) {
        // Works on the current values, so each call multiplies again: a 10px margin becomes 15px
        // at 1.5 and 22px after a second call.
        ViewGroup.LayoutParams lp = binding.root.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            mlp.setMargins((int) (mlp.leftMargin * wScale), (int) (mlp.topMargin * wScale),
                    (int) (mlp.rightMargin * wScale), (int) (mlp.bottomMargin * wScale));
        }
        // Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are.
        if (lp.width > 0) {
            lp.width = (int) (lp.width * wScale);
        }
        if (lp.height > 0) {
            lp.height = (int) (lp.height * wScale);
        }
        binding.root.setLayoutParams(lp);
        // getTextSize is in px, so the new size is set in px as well to avoid a second dp/sp
        // conversion.
        binding.tvMaxSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvMaxSpeed.getTextSize() * wScale);
        binding.tvAverageBottomDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvAverageBottomDes.getTextSize() * wScale);
    }

    public void updateGpsTrack(GpsTrack gpsTrack) {
        // A null track leaves the last value shown.
        if (gpsTrack != null) {
            binding.tvMaxSpeed.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(gpsTrack.avgSpeed)));
        }
    }
}
