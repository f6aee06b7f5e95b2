/*
 * Loads one Typeface from an asset path and applies it to Paints and TextViews; when loading is
 * skipped, the apply methods do nothing.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 字体管理器
 * @Class Name TypefaceMgr
 *
 */
public class TypefaceMgr {
    public static String YOU_SHE_REGULAR = "fonts/YouSheBiaoTiHei-Regular.ttf";
    public static String ANTON_REGULAR = "fonts/Anton-Regular.ttf";
    public static String IMPACT = "fonts/impact.ttf";
    public static String BEBAS_REGULAR = "fonts/Bebas-Regular.ttf";
    public static String D_DIN_CONDENSED_BOLD = "fonts/D-DINCondensed-Bold.ttf";

    /**
     * Builds a new manager, and so reads the asset again, on every call.
     */
    public static TypefaceMgr getInstance(Context context, String fontFamilyXmlPath) {
        return new TypefaceMgr(context, fontFamilyXmlPath);
    }

    private final Typeface typeface;

    private TypefaceMgr(Context context, String fontFamilyXmlPath) {
        // A null context or an empty path leaves typeface null, which turns every apply call into
        // a no-op.
        if(context == null || TextUtils.isEmpty(fontFamilyXmlPath)){
            this.typeface = null;
            return;
        }
        this.typeface = Typeface.createFromAsset(context.getAssets(), fontFamilyXmlPath);
    }

    public void initPaints(Paint... paints) {
        if (paints == null || paints.length == 0 || typeface == null) {
            return;
        }
        // Elements must be non-null; the TextView overload below skips null entries instead.
        for (Paint p : paints) {
            p.setTypeface(typeface);
        }
    }

    public void initView(TextView textView) {
        if (textView == null) {
            return;
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Delegates to the single-view overload for each entry.
     */
    public void initView(TextView... textViews) {
        if(textViews == null || textViews.length == 0){
            return;
        }
        for (TextView tv : textViews) {
            initView(tv);
        }
    }
}
