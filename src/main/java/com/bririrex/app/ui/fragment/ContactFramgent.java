/*
 * Builds a full-screen FrameLayout holding one centered TextView with an 8dp margin on each side.
 * onCreateView sets the title field from a string resource, while getTitle returns null.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class ContactFramgent extends AbsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getResString(R.string.main_fragment_contact);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout mainLayout = new FrameLayout(getActivity());
        mainLayout.setLayoutParams(lp);

        int dpValue = 8;
        // Converts 8dp to pixels using the display density; on a screen with density 2.0 the
        // margin is 16 pixels.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getRes().getDisplayMetrics());

        TextView tv = new TextView(getActivity());
        lp.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(lp);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setText("CARD 2");
        mainLayout.addView(tv);

        return mainLayout;
    }
    
    /**
     * Returns false for every back press.
     */
    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }
    
}
