package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The G-sensor dial of the DD sport panels: the G-force gauge of SportGsensorView, laid out at
 * scale 1 from the start (the track panel never scales it; the landscape panel rescales it).
 */
public class DDSportGsensorView extends SportGsensorView {
    public DDSportGsensorView(Context context) {
        this(context, null);
    }

    public DDSportGsensorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DDSportGsensorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMaxWScale(1f);
    }
}
