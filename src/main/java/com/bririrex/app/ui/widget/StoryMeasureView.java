/*
 * Assembles a measurement card from a background image, a top view and a bottom view. updateView
 * parses the JSON in a ResObj's extend text once and splits the values between
 * StoryMeasureTopView.updateView and StoryMeasureBottomView.updateView, so neither child reads the
 * JSON itself.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.vcameraclient.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryMeasureView extends BaseCustomView {
    private ImageView ivBg;
    private StoryMeasureTopView topView;
    private StoryMeasureBottomView bottomView;

    public StoryMeasureView(@NonNull Context context) {
        super(context);
    }

    public StoryMeasureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryMeasureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.story_measure_view;
    }

    /**
     * INVISIBLE keeps the background's space in the layout, so the child views don't shift as they
     * would with GONE.
     */
    public void hideBackground() {
        ivBg.setVisibility(INVISIBLE);
    }

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.iv_story_measure_bg);
        topView = findViewById(R.id.story_measure_top_view);
        bottomView = findViewById(R.id.story_measure_bottom_view);
    }

    public void updateView(ResObj obj) {
        // A null ResObj or empty extend leaves both children as they were.
        if (obj == null || obj.extend == null || obj.extend.isEmpty()) return;

        try {
            // Only this constructor can throw JSONException; the opt calls return their defaults
            // for missing or mistyped keys, such as 0 for an absent totalTime.
            final JSONObject json = new JSONObject(obj.extend);
            final String carModel = json.optString("carType", "");
            final int measureType = json.optInt("speedTestType", 0);
            final double slope = json.optDouble("slopeMinus", 0d);
            final double totalTime = json.optDouble("totalTime", 0d);
            final double acceleration = json.optDouble("gsensor", 0d);
            final double elevation = json.optDouble("elevation", 0d);
            final double distance = json.optDouble("distance", 0d);
            topView.updateView(measureType, carModel, totalTime);
            bottomView.updateView(distance, acceleration, slope, elevation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
