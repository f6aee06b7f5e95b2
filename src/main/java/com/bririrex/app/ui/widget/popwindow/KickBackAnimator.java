package com.bririrex.app.ui.widget.popwindow;

import android.animation.TypeEvaluator;

/**
 * An evaluator that eases out past the end value and springs back to it (a "back" ease-out),
 * for items sliding into a pop window. The duration is the time scale, in ms, of the easing curve.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /** How far the curve overshoots (the usual 10% back ease). */
    private static final float OVERSHOOT = 1.70158f;

    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float d = mDuration > 0 ? mDuration : 1f;
        float t = d * fraction;
        return calculate(t, startValue, endValue - startValue, d);
    }

    private static float calculate(float t, float b, float c, float d) {
        float u = t / d - 1;
        return c * (u * u * ((OVERSHOOT + 1) * u + OVERSHOOT) + 1) + b;
    }
}
