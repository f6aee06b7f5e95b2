/*
 * Handler view that stacks a curve line and a curve point view at the same frame. setCustomStyle
 * reads that frame from an elevation or speed watermark config, scales it to the screen and passes
 * the config on to both views. Values, the index to transition and the valid value are delegated
 * to the child views. The lifecycle callbacks do nothing.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.bz.ddsport.model.AbsBaseWater;
import com.bririrex.app.sdk.bz.ddsport.model.WElevationCurveInfo;
import com.bririrex.app.sdk.bz.ddsport.model.WSpeedCurveInfo;
import com.bririrex.app.sdk.bz.ddsport.service.SportsTrackService;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.widget.ddsport.DDCurveLine;
import com.bririrex.app.ui.widget.ddsport.DDCurvePoint;
import com.bririrex.vcameraclient.R;

public class DdCurveLineHandler extends AbsHandlerView {
    private Context mContext;
    private DDCurveLine curveLine;
    private DDCurvePoint curvePoint;
    private AbsBaseWater baseWater;

    public DdCurveLineHandler(Context context) {
        super(context);
        this.mContext = context;
        intiView();
    }


    /**
     * Inflation attaches the layout to this view. The lookups must follow it, and the constructor
     * runs this so both children are non-null right after construction.
     */
    private void intiView() {
        inflate(mContext, R.layout.ddsport_curve_line_layout, this);
        curveLine = (DDCurveLine) findViewById(R.id.line_view);
        curvePoint = (DDCurvePoint) findViewById(R.id.point_view);
    }


    @Override
    public void refreshUI() {

    }

    /**
     * Read straight from the point view; the line view is not consulted.
     */
    public int getValidValue() {
        return curvePoint.getValidValue();
    }

    public void setCurNeedTranIndex(int index) {
        curvePoint.setCurNeedTranIndex(index);
    }

    /**
     * Any config that is not a WElevationCurveInfo is cast to WSpeedCurveInfo, so any other
     * subclass throws ClassCastException.
     */
    public void setCustomStyle(AbsBaseWater baseWater) {
        RelativeLayout.LayoutParams lineParmas = (RelativeLayout.LayoutParams) curveLine.getLayoutParams();
        RelativeLayout.LayoutParams pointParmas = (RelativeLayout.LayoutParams) curvePoint.getLayoutParams();
        String[] strings;
        if (baseWater instanceof WElevationCurveInfo) {
            WElevationCurveInfo curveInfo = (WElevationCurveInfo) baseWater;
            strings = baseWater.getCommSplite(curveInfo.curveFrame);
        } else {
            WSpeedCurveInfo curveInfo = (WSpeedCurveInfo) baseWater;
            strings = baseWater.getCommSplite(curveInfo.curveFrame);
        }
        // The first four parts are left, top, width and height; fewer parts or non-integer text
        // throw. Example: parts 100, 50, 300, 120 with screenScaleX 2.0 and screenScaleY 1.5 give
        // margins 200 and 75 and a size of 600 by 180.
        int left = Integer.valueOf(strings[0]);
        int top = Integer.valueOf(strings[1]);
        int width = Integer.valueOf(strings[2]);
        int height = Integer.valueOf(strings[3]);
        lineParmas.leftMargin = (int) (left * baseWater.screenScaleX);
        lineParmas.topMargin = (int) (top * baseWater.screenScaleY);
        lineParmas.width = (int) (width * baseWater.screenScaleX);
        lineParmas.height = (int) (height * baseWater.screenScaleY);
        // The point view gets exactly the line's bounds, so drawn points line up over the curve.
        pointParmas.leftMargin = (int) (left * baseWater.screenScaleX);
        pointParmas.topMargin = (int) (top * baseWater.screenScaleY);
        pointParmas.width = (int) (width * baseWater.screenScaleX);
        pointParmas.height = (int) (height * baseWater.screenScaleY);
        curveLine.setLayoutParams(lineParmas);
        curvePoint.setLayoutParams(pointParmas);
        curveLine.setCustomStyle(baseWater);
        curvePoint.setCustomStyle(baseWater);
    }

    /**
     * Both views receive the same holder, which keeps the point and the line in step.
     */
    public void setValue(SportsTrackService.ValueHodler valueHodler) {
        curveLine.setValue(valueHodler);
        curvePoint.setValue(valueHodler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
