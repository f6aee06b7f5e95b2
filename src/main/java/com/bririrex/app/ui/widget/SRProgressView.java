/*
 * Overlays a round progress bar on an image view inflated from layout_sr_progress. The bar hides
 * itself two seconds after reaching its maximum.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bririrex.vcameraclient.R;

public class SRProgressView extends FrameLayout {
    private RoundProgressBar rpb;
    private View ivPlayerSR;

    public SRProgressView(Context context) {
        this(context, null);
    }

    public SRProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_sr_progress, this);
        rpb = findViewById(R.id.round_progress_bar);
        ivPlayerSR = findViewById(R.id.iv_player_sr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // This sets the image's background rather than the frame's own.
        ivPlayerSR.setBackgroundResource(resId);
    }

    public void setProgress(int progress)
    {
        rpb.setProgress(progress);
        // When progress equals the bar's max, such as 100 of 100, a posted runnable hides the bar
        // 2000 ms later. Lower values leave its visibility unchanged.
        if(progress == rpb.getMax()){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rpb.setVisibility(GONE);
                }
            }, 2000);
        }
    }

    public void setProgressVisibility(int visibility)
    {
        rpb.setVisibility(visibility);
    }

}
