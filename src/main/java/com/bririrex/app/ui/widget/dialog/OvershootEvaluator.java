package com.bririrex.app.ui.widget.dialog;

import android.animation.TypeEvaluator;

/**
 * An evaluator that runs past the end value and settles back on it, like OvershootInterpolator.
 * The tension is given in hundredths (150 is a tension of 1.5); more tension, more overshoot.
 */
public class OvershootEvaluator implements TypeEvaluator<Float> {
    private float tension = 2.0f;

    public void setTension(float tensionHundredths) {
        tension = tensionHundredths / 100f;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float u = fraction - 1;
        float eased = u * u * ((tension + 1) * u + tension) + 1;
        return startValue + (endValue - startValue) * eased;
    }
}
