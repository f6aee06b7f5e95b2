/*
 * Lays out up to five SRCarDataView children over a frame, and places each one from the fractional
 * box of one SRCarData. Data comes in one of two ways. setFrameNumber looks up the list for a
 * frame in the map given to setCarDataMap, and updateCarDataView takes an array directly. Both
 * fill the shared srCarDataList and end in updateCarDataChildView. That method writes each car's
 * absolute speed, shows or hides children, passes the shared settings to all five, and calls
 * layout on each visible child itself, because onLayout does nothing. Positions scale with the
 * last size seen in onSizeChanged.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SRCarDataViewGroup extends ViewGroup{
    /**
     * Keyed by frame number, and setFrameNumber reads the current frame's list from it. While it
     * is null, that path leaves the car list empty.
     */
    private Map<Integer,List<SRCarData>> carDataMap;
    /**
     * Cars currently shown, cleared and refilled by both data paths. The n-th entry drives the
     * n-th child view.
     */
    private List<SRCarData> srCarDataList = new ArrayList<>();
    public static final int CHILD_COUNT = 5;
    private SRCarDataView[] srCarDataViews;
    private int frameNumber;
    private float currentSpeed;
    private int srInfo;
    private boolean isSpeedVisibility;
    /**
     * One type per child, by index. When set it is read at indexes 0 to 4, so it needs at least
     * CHILD_COUNT entries.
     */
    private int[] carDataTypeArrays;

    private int width;
    private int height;

    public SRCarDataViewGroup(Context context) {
        this(context, null);
    }

    public SRCarDataViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRCarDataViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // The five children are created and added once here, so each array index equals its child
        // index.
        srCarDataViews = new SRCarDataView[]{
                new SRCarDataView(getContext()),
                new SRCarDataView(getContext()),
                new SRCarDataView(getContext()),
                new SRCarDataView(getContext()),
                new SRCarDataView(getContext())
        };
        for (int positon = 0; positon < CHILD_COUNT; positon++) {
            addView(srCarDataViews[positon]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out in updateCarDataChildView
    }

    public boolean isSpeedVisibility() {
        return isSpeedVisibility;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Relays out with the last frame, or the supplied cars when no map is set, once the size
        // is known, since positions scale with width and height.
        if(carDataMap != null) {
            this.setFrameNumber(frameNumber,currentSpeed);
        } else {
            this.updateCarDataChildView(0);
        }
    }

    public void setCarDataMap(Map carDataMap) {
        this.carDataMap = carDataMap;
    }

    public void setCarDataTypeArrays(int[] carDataTypeArrays) {
        this.carDataTypeArrays = carDataTypeArrays;
    }

    public void setFrameNumber(int frameNumber,float currentSpeed) {
        this.frameNumber = frameNumber;
        this.currentSpeed = currentSpeed;
        List<SRCarData> tempSRCarDataList = null;
        if(carDataMap != null){
            tempSRCarDataList =  carDataMap.get(frameNumber);
        }
        // A frame with no entry in the map counts as having no cars, so every child ends up
        // hidden.
        if(tempSRCarDataList == null){
            tempSRCarDataList = new ArrayList<>();
        }
        srCarDataList.clear();
        if(carDataMap != null) {
            srCarDataList.addAll(tempSRCarDataList);
        }
        this.updateCarDataChildView(currentSpeed);
    }

    public void setMaxWScale(float maxWScale){
        for (SRCarDataView carDataView:srCarDataViews
             ) {
            carDataView.setMaxWScale(maxWScale);
        }
    }

    public void setSRInfo(int srInfo) {
        this.srInfo = srInfo;
    }

    public void setSpeedVisibility(boolean isSpeedVisibility) {
        this.isSpeedVisibility = isSpeedVisibility;
    }

    public void updateCarDataView(SRCarData[] carDatas){
        srCarDataList.clear();
        for (SRCarData car:carDatas
             ) {
            if(car != null)
                srCarDataList.add(car);
        }
        // Runs the update through the view's message queue with no delay instead of inline. The
        // relative speed of 0 makes each car's absolute speed its own relative speed, floored at
        // 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCarDataChildView(0);
            }
        },0);
    }

    private void updateCarDataChildView(float relativeSpeed){
        for(int position = 0;position < CHILD_COUNT && position < srCarDataList.size();position++){
            srCarDataViews[position].setVisibility(VISIBLE);
            SRCarData car = srCarDataList.get(position);
            // Adds the supplied speed to the car's relative speed and floors the sum at 0. For
            // example, relative -30 with speed 20 gives -10, which is stored as 0. The result is
            // written into the SRCarData object itself.
            float temAbsoluteSpeed = car.getCarRelativeSpeed() + relativeSpeed;
            if(temAbsoluteSpeed >= 0){
            }else {
                temAbsoluteSpeed = 0;
            }
            car.setCarAbsoluteSpeed(temAbsoluteSpeed);
            srCarDataViews[position].setCarData(car);
            srCarDataViews[position].setSpeedVisibility(isSpeedVisibility());
        }
        // Hides the trailing children that have no car: with 2 cars it clears and hides indexes 4,
        // 3 and 2. With more than five cars the bound is negative and nothing is hidden.
        for (int position = 0;position <  CHILD_COUNT - srCarDataList.size();position++){
            srCarDataViews[CHILD_COUNT - 1 - position].setCarData(null);
            srCarDataViews[CHILD_COUNT - 1 - position].setVisibility(GONE);
        }
        for (int position = 0;position < CHILD_COUNT;position++){
            srCarDataViews[position].rotateAngleIncrease();
            srCarDataViews[position].setSRInfo(srInfo);
            if(carDataTypeArrays != null)
                srCarDataViews[position].setCarDataType(carDataTypeArrays[position]);
        }
        for(int position = 0;position < getChildCount() && position < srCarDataList.size();position++){
            SRCarDataView carDataView = srCarDataViews[position];
            // Called on each child in range before that child's size is read below.
            carDataView.carDataViewDraw();
            if(carDataView.getVisibility() == GONE)
                continue;
            SRCarData car = srCarDataList.get(position);
            int childHeight = carDataView.getCarDataViewHeight();
            int childWidth = carDataView.getCarDataViewWidth();
            // The horizontal center is the midpoint of the car's left-top and right-bottom x
            // fractions, scaled by width. For width 1000, fractions 0.2 and 0.4 and a child 80 px
            // wide, centerX is 300 and left is 260.
            float leftTopX = car.getCarLeftTopDivideWidth() * width;
            float rightBottomX = car.getCarRighBottomDivideWidth() * width;
            int centerX = (int) (leftTopX + (rightBottomX - leftTopX) / 2);
            int left = centerX - childWidth / 2;
            // Vertically, the child is centered on the car's left-top y fraction scaled by height,
            // then raised a further 6 dp.
            int top = (int) (car.getCarLeftTopDivideHeight() * height) - childHeight / 2 - DisplayUtils.dip2px(getContext(),6);
            int right = left + childWidth;
            int bottom = top + childHeight;
            carDataView.layout(left, top, right, bottom);
        }
    }

}
