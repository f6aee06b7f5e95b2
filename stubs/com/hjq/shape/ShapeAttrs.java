// Stand-in for the Shape library (not served): reads a shape view's app:shape_* attributes and builds its GradientDrawable background.
package com.hjq.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class ShapeAttrs {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private ShapeAttrs() {
    }

    /** Gives the view its shape background when the layout sets any shape attribute. */
    public static void apply(View view, AttributeSet attrs) {
        if (attrs == null) return;
        Context c = view.getContext();
        Integer solid = color(c, attrs, "shape_solidColor");
        Integer stroke = color(c, attrs, "shape_strokeColor");
        float strokeWidth = dimen(c, attrs, "shape_strokeWidth", 0);
        float radius = dimen(c, attrs, "shape_radius", 0);
        String type = attrs.getAttributeValue(NS, "shape_type");
        boolean oval = "oval".equals(type) || "1".equals(type);
        // Only a single solid colour, stroke, corner radii and the oval type are read here. The
        // Shape library's views also take pressed or disabled colours, gradients and shadows,
        // which this stub ignores, so a layout that sets them draws plainly here.
        if (solid == null && stroke == null && radius == 0 && !oval) return;
        GradientDrawable d = new GradientDrawable();
        d.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(solid == null ? Color.TRANSPARENT : solid);
        float tl = dimen(c, attrs, "shape_topLeftRadius", radius), tr = dimen(c, attrs, "shape_topRightRadius", radius);
        float br = dimen(c, attrs, "shape_bottomRightRadius", radius), bl = dimen(c, attrs, "shape_bottomLeftRadius", radius);
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        if (stroke != null && strokeWidth > 0) d.setStroke((int) strokeWidth, stroke);
        view.setBackground(d);
    }

    /** The text colour given by app:shape_textColor, or null. */
    public static ColorStateList textColor(Context c, AttributeSet attrs) {
        Integer color = attrs == null ? null : color(c, attrs, "shape_textColor");
        return color == null ? null : ColorStateList.valueOf(color);
    }

    private static Integer color(Context c, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) return ContextCompat.getColor(c, res);
        String v = attrs.getAttributeValue(NS, name);
        if (v == null || v.isEmpty()) return null;
        try {
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static float dimen(Context c, AttributeSet attrs, String name, float fallback) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) return c.getResources().getDimension(res);
        String v = attrs.getAttributeValue(NS, name);
        if (v == null || v.isEmpty()) return fallback;
        String[][] units = {{"dip", "" + TypedValue.COMPLEX_UNIT_DIP}, {"dp", "" + TypedValue.COMPLEX_UNIT_DIP},
                {"sp", "" + TypedValue.COMPLEX_UNIT_SP}, {"px", "" + TypedValue.COMPLEX_UNIT_PX}};
        for (String[] u : units) {
            if (v.endsWith(u[0])) {
                try {
                    float n = Float.parseFloat(v.substring(0, v.length() - u[0].length()));
                    return TypedValue.applyDimension(Integer.parseInt(u[1]), n, c.getResources().getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }
}
