package com.bririrex.app.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finding and tapping the views a user sees, for the job tests. */
final class JobSteps {
    private JobSteps() {
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first shown view with this text, or null. */
    static TextView shownText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = shownText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Every shown view with this id under root. */
    static List<View> shownWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Taps the view as a finger would: the nearest view up the tree that takes clicks. */
    static void tap(View v) {
        View t = v;
        while (t != null && !t.hasOnClickListeners()) {
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        if (t == null) {
            throw new AssertionError("nothing takes a tap at " + v);
        }
        t.performClick();
    }
}
