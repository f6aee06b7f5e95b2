/*
 * Abstract custom view whose helpers multiply the measurements views already have by a scale
 * factor. For each view passed, they scale margins, sizes, padding or text size in place. They
 * read the current values, so calling a helper twice on the same view compounds the scaling. The
 * layout-params helpers cast to the parent layout's params type, so each must match the container
 * the views actually sit in. Integer results are truncated, not rounded.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.BaseCustomView;

public abstract class BaseScaleView extends BaseCustomView {
    private static final String TAG = "BaseScaleView";

    public BaseScaleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected float scaleFloat(float originScale, float scale) {
        return originScale * scale;
    }

    /**
     * The cast truncates toward zero, so 15 px at a scale of 0.5 gives 7, not 8.
     */
    protected int scaleInt(int originScale, float scale) {
        return (int) (originScale * scale);
    }

    /**
     * Each view must carry ConstraintLayout.LayoutParams or the cast throws ClassCastException.
     * Repeated calls compound: a margin of 20 at 1.5 becomes 30, then 45.
     */
    protected void scaleConstraintMargins(float scale, View... views) {
        for (View v : views) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = scaleInt(params.leftMargin, scale);
            params.rightMargin = scaleInt(params.rightMargin, scale);
            params.topMargin = scaleInt(params.topMargin, scale);
            params.bottomMargin = scaleInt(params.bottomMargin, scale);
            // Only fixed pixel sizes are multiplied; the two flag values pass through unchanged so
            // they keep their meaning.
            if (params.width != ConstraintLayout.LayoutParams.MATCH_PARENT && params.width != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                params.width = scaleInt(params.width, scale);
            }
            if (params.height != ConstraintLayout.LayoutParams.MATCH_PARENT && params.height != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                params.height = scaleInt(params.height, scale);
            }
            // Setting the params back makes the view request a new layout, so the changed values
            // take effect.
            v.setLayoutParams(params);
        }
    }

    /**
     * All four paddings are read before setPadding runs, so each side is scaled from its old
     * value. This uses left and right padding, not start and end.
     */
    protected void scalePadding(float scale, View... views) {
        for (View v : views) {
            int pleft = v.getPaddingLeft();
            int ptop = v.getPaddingTop();
            int pright = v.getPaddingRight();
            int pbuttom = v.getPaddingBottom();
            v.setPadding(scaleInt(pleft, scale), scaleInt(ptop, scale), scaleInt(pright, scale), scaleInt(pbuttom, scale));
            VLog.v(TAG, "pleft:" + pleft + " ptop:" + ptop + " pright:" + pright + " pbuttom:" + pbuttom + " maxWScale:" + scale);
        }
    }


    /**
     * getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX. The default sp unit
     * would apply the user's font scale a second time.
     */
    protected void scaleTextSize(float scale, TextView... views) {
        for (TextView v : views) {
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFloat(v.getTextSize(), scale));
        }
    }


    /**
     * Views must sit in a LinearLayout or the cast throws. Margins, width and height are all
     * multiplied with no check for flag values.
     */
    protected void scaleLinearLayoutParams(float scale, View... views) {
        for (View v : views) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = scaleInt(params.leftMargin, scale);
            params.rightMargin = scaleInt(params.rightMargin, scale);
            params.topMargin = scaleInt(params.topMargin, scale);
            params.bottomMargin = scaleInt(params.bottomMargin, scale);
            params.width = scaleInt(params.width, scale);
            params.height = scaleInt(params.height, scale);
            v.setLayoutParams(params);
        }
    }


    /**
     * Same as the LinearLayout variant, but views must carry FrameLayout.LayoutParams. Width and
     * height are scaled unconditionally.
     */
    protected void scaleFrameLayoutParams(float scale, View... views) {
        for (View v : views) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = scaleInt(params.leftMargin, scale);
            params.rightMargin = scaleInt(params.rightMargin, scale);
            params.topMargin = scaleInt(params.topMargin, scale);
            params.bottomMargin = scaleInt(params.bottomMargin, scale);
            params.width = scaleInt(params.width, scale);
            params.height = scaleInt(params.height, scale);
            v.setLayoutParams(params);
        }
    }

    /**
     * Views must carry RelativeLayout.LayoutParams. Margins are always scaled, and sizes only when
     * they are explicit pixel values.
     */
    protected void scaleRelativeLayoutParams(float scale, View... views) {
        for (View v : views) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = scaleInt(params.leftMargin, scale);
            params.rightMargin = scaleInt(params.rightMargin, scale);
            params.topMargin = scaleInt(params.topMargin, scale);
            params.bottomMargin = scaleInt(params.bottomMargin, scale);
            // MATCH_PARENT and WRAP_CONTENT are negative flags and are left unscaled.
            if (params.width != RelativeLayout.LayoutParams.MATCH_PARENT && params.width != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                params.width = scaleInt(params.width, scale);
            }
            if (params.height != RelativeLayout.LayoutParams.MATCH_PARENT && params.height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                params.height = scaleInt(params.height, scale);
            }
            v.setLayoutParams(params);
        }
    }
}
