/*
 * Scales design-time sizes to the real car screen. initScreen must run first: it records the
 * display size and picks the nearest screen shape. Until it runs, the 1920x1080 design size and
 * the 16:9 shape stand. The size getters multiply by real over design size. The static layout
 * helpers scale both width and height by the height factor and write them into a view's layout
 * params, either new ones or the view's own.
 */
package com.bririrex.app.ui.hicar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 * Sizes for the car screen: layouts are drawn for a 1920x1080 screen and scaled to the real one;
 * the screen shape (3:4, 4:3, 16:9 or 24:9) is the nearest of the four to the real ratio.
 */
public class AdaptiveMgr {
    private static final String TAG = "AdaptiveMgr";
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final float DESIGN_W = 1920f;
    private static final float DESIGN_H = 1080f;
    /** Title bar sizes on the design screen. */
    private static final float TITLE_BACK_SIZE = 96f;
    private static final float TITLE_TEXT_SIZE = 46f;
    /**
     * The position in this array is ratioIndex, so the isScreen checks depend on this order.
     */
    private static final float[] RATIOS = {3f / 4f, 4f / 3f, 16f / 9f, 24f / 9f};
    private static volatile AdaptiveMgr instance;

    public int screen_w = (int) DESIGN_W;
    public int screen_h = (int) DESIGN_H;
    /**
     * Two means 16:9, the shape reported before initScreen runs.
     */
    private int ratioIndex = 2;

    public static AdaptiveMgr getInstance() {
        if (instance == null) {
            synchronized (AdaptiveMgr.class) {
                if (instance == null) {
                    instance = new AdaptiveMgr();
                }
            }
        }
        return instance;
    }

    public void initScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Clamped to one pixel so the ratio below never divides by zero.
        screen_w = Math.max(dm.widthPixels, 1);
        screen_h = Math.max(dm.heightPixels, 1);
        float ratio = (float) screen_w / screen_h;
        float best = Float.MAX_VALUE;
        // Picks the ratio with the smallest distance; because the test is strict, a tie keeps the
        // earlier entry. For 1920x720 the ratio is 2.667, nearest 24:9 (index 3); for 1280x960 it
        // is 1.333, index 1.
        for (int i = 0; i < RATIOS.length; i++) {
            float d = Math.abs(RATIOS[i] - ratio);
            if (d < best) {
                best = d;
                ratioIndex = i;
            }
        }
        VLog.v(TAG, "initScreen " + screen_w + "x" + screen_h + " ratioIndex=" + ratioIndex);
    }

    public boolean isScreen3_4() {
        return ratioIndex == 0;
    }

    public boolean isScreen4_3() {
        return ratioIndex == 1;
    }

    public boolean isScreen16_9() {
        return ratioIndex == 2;
    }

    public boolean isScreen24_9() {
        return ratioIndex == 3;
    }

    /**
     * Rounds design value times real height over 1080, so a 96-pixel design size on a 720-high
     * screen gives 64.
     */
    public int getScaleheigth(float designValue) {
        return Math.round(designValue * screen_h / DESIGN_H);
    }

    public int getScaleWight(float designValue) {
        return Math.round(designValue * screen_w / DESIGN_W);
    }

    /** Back button and title text of hicar_back_btn_layout, sized for this screen. */
    public void initTitleScreen(ViewGroup titleLayout) {
        if (titleLayout == null) {
            return;
        }
        ImageView back = titleLayout.findViewById(R.id.img_back);
        if (back != null) {
            ViewGroup.LayoutParams lp = back.getLayoutParams();
            // Both sides use the height factor so the button stays square on every screen shape.
            lp.width = getScaleheigth(TITLE_BACK_SIZE);
            lp.height = getScaleheigth(TITLE_BACK_SIZE);
            back.setLayoutParams(lp);
        }
        TextView title = titleLayout.findViewById(R.id.tv_title);
        if (title != null) {
            // Pixel unit so the scaled value is not scaled again by display density; 46 on a
            // 720-high screen gives 31 px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleheigth(TITLE_TEXT_SIZE));
        }
    }

    /**
     * Widths use the height factor too, so a 200x100 design box on a 2560x720 screen becomes
     * 133x67 and keeps its shape.
     */
    private static int scale(float v) {
        // MATCH_PARENT and WRAP_CONTENT pass through unscaled.
        return v < 0 ? (int) v : getInstance().getScaleheigth(v);
    }

    /** New LinearLayout params with the scaled size. */
    public static LinearLayout.LayoutParams setLinearParamsSite(View view, float w, float h) {
        // Fresh params drop any margins or gravity the view had.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scale(w), scale(h));
        view.setLayoutParams(lp);
        return lp;
    }

    /** The view's own LinearLayout params (margins kept) with the scaled size. */
    public static LinearLayout.LayoutParams setOldLinearParamsSite(View view, float w, float h) {
        return setNowLinearParamsSite(view, scale(w), scale(h));
    }

    /** The view's own LinearLayout params with a size already in pixels. */
    public static LinearLayout.LayoutParams setNowLinearParamsSite(View view, int w, int h) {
        // The cast requires the view to already hold LinearLayout params; null params are replaced
        // with new ones.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(w, h);
        }
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
        return lp;
    }

    public static RelativeLayout.LayoutParams setRelativeParamsSite(View view, float w, float h) {
        // Fresh params drop any rules and margins the view had, so the caller must set them again.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scale(w), scale(h));
        view.setLayoutParams(lp);
        return lp;
    }

    public static RelativeLayout.LayoutParams setOldRelativeParamsSite(View view, float w, float h) {
        // Reuses the view's params when present so its rules and margins survive; the cast
        // requires RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(scale(w), scale(h));
        }
        lp.width = scale(w);
        lp.height = scale(h);
        view.setLayoutParams(lp);
        return lp;
    }
}
