/*
 * Extends SwitchCompat so a layout tag can set the thumb and track drawables, on and off texts,
 * minimum width and paddings through the Switch styleable. Each value present is passed to its
 * SwitchCompat setter after the superclass has applied its own style.
 */
package com.bririrex.app.ui.widget.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.bririrex.vcameraclient.R;

/**
 * The settings on/off switch: a SwitchCompat that takes its thumb, track, texts and sizes from
 * the Switch attributes (thumb, track, textOn, textOff, switchMinWidth, switchPadding,
 * thumbTextPadding).
 */
public class Switch extends SwitchCompat {

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        // Defaults to the theme's appcompat switchStyle.
        this(context, attrs, androidx.appcompat.R.attr.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, SwitchCompat's own defaults stand.
        if (attrs == null) {
            return;
        }
        // defStyleAttr is passed as well, so values from the theme's switch style are read along
        // with those in the tag.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyleAttr, 0);
        Drawable thumb = ta.getDrawable(R.styleable.Switch_thumb);
        if (thumb != null) {
            setThumbDrawable(thumb);
        }
        Drawable track = ta.getDrawable(R.styleable.Switch_track);
        if (track != null) {
            setTrackDrawable(track);
        }
        CharSequence on = ta.getText(R.styleable.Switch_textOn);
        if (on != null) {
            setTextOn(on);
        }
        CharSequence off = ta.getText(R.styleable.Switch_textOff);
        if (off != null) {
            setTextOff(off);
        }
        // Sizes are applied only when present, since the default of 0 would otherwise shrink the
        // width and paddings to nothing.
        if (ta.hasValue(R.styleable.Switch_switchMinWidth)) {
            setSwitchMinWidth(ta.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, 0));
        }
        if (ta.hasValue(R.styleable.Switch_switchPadding)) {
            setSwitchPadding(ta.getDimensionPixelSize(R.styleable.Switch_switchPadding, 0));
        }
        if (ta.hasValue(R.styleable.Switch_thumbTextPadding)) {
            setThumbTextPadding(ta.getDimensionPixelSize(R.styleable.Switch_thumbTextPadding, 0));
        }
        ta.recycle();
    }
}
