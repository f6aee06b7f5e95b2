/*
 * Shows a sport-ride overlay: initView looks up the child widgets of the layout from getLayoutId,
 * and the update methods then push GPS samples, per-index odometry samples and per-event point
 * lists into gauge, track, marker and altitude widgets. Event rows and a centre status image show
 * icons chosen by SrMsg codes. A summary panel is filled and revealed once by showTotalDlg and
 * hidden again by hideTotalDlg. onSizeChangedAllView rescales every child by one width ratio. Most
 * methods dereference fields that initView assigns, so they need it to have run first.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.widget.AltitudeView;
import com.bririrex.app.ui.widget.ddsport.SRMarkerView;
import com.bririrex.app.ui.widget.ddsport.SRVTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportGsensorView;
import com.bririrex.app.ui.widget.ddsport.view2.SportPicthAngleView;
import com.bririrex.app.ui.widget.ddsport.view2.SportSpeedView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * firstEventView, secondEventView, thirdEventView, context and coordScale are not declared here
 * and come from SrBaseView.
 */
public class SrClassicView extends SrBaseView {
    private static final String TAG = "SrView_Classic";
    private SportGsensorView gsensorView;
    private SportSpeedView          sportSpeedView;
    private SportPicthAngleView     picthAngleView;
    private SportTrackView          trackView;
    private ImageView               eventStatusImg;
    private AltitudeView            altitudeView; // 海拔
    private TextView                eventTitle; // 活动标题
    private TextView                eventTime; // 活动时间
    private FrameLayout flSRTopRightView;// 右上角view
    /**
     * Linked to srMarkerView in initView; updateTrackAndAltitude draws the route on it and
     * updateGpsData moves the marker.
     */
    private SRVTrackView srTrackView;
    private SRMarkerView srMarkerView;
    /**
     * Shown and hidden together with gsensorView, and its top margin is set by setTitleLayout.
     */
    private View                    titleLayout;

    /**
     * Summary panel; showTotalDlg fills it only while it is INVISIBLE, so its visibility doubles
     * as the "not yet shown" state.
     */
    private RelativeLayout          totalLayout;
    private TextView                totalTitleTv;
    private SportTrackView          totalTrackView;
    private TextView                totalTurnRightTitle;
    private TextView                totalTurnRightValue;
    private TextView                totalTurnLeftTitle;
    private TextView                totalTurnLeftValue;
    private TextView                totalShiftRightTitle;
    private TextView                totalShiftRightValue;
    private TextView                totalShiftLeftTitle;
    private TextView                totalShiftLeftValue;
    private TextView                totalSpeedDownTitle;
    private TextView                totalSpeedDownValue;
    private TextView                totalSpeedUpTitle;
    private TextView                totalSpeedUpValue;
    private TextView                totalTimeTitle;
    private TextView                totalTimeValue;

    public SrClassicView(@NonNull Context context) {
        super(context);
    }

    public SrClassicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrClassicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout exists, since every field here comes from findViewById. The total
     * track view gets setTotalTrack(true) before any data reaches it.
     */
    private void initTotal(Context context) {
        initTotalLayoutBg(context);
        totalTitleTv = findViewById(R.id.total_title);
        totalTrackView = findViewById(R.id.total_track_view);
        totalTrackView.setTotalTrack(true);
        totalTurnLeftTitle = findViewById(R.id.total_turn_left_num_title);
        totalTurnLeftValue = findViewById(R.id.total_turn_left_num_value);
        totalTurnRightTitle = findViewById(R.id.total_turn_right_num_title);
        totalTurnRightValue = findViewById(R.id.total_turn_right_num_value);
        totalShiftLeftTitle = findViewById(R.id.total_shift_left_num_title);
        totalShiftLeftValue = findViewById(R.id.total_shift_left_num_value);
        totalShiftRightTitle = findViewById(R.id.total_shift_right_num_title);
        totalShiftRightValue = findViewById(R.id.total_shift_right_num_value);
        totalSpeedUpTitle = findViewById(R.id.total_speed_up_num_title);
        totalSpeedUpValue = findViewById(R.id.total_speed_up_num_value);
        totalSpeedDownTitle = findViewById(R.id.total_speed_down_num_title);
        totalSpeedDownValue = findViewById(R.id.total_speed_down_num_value);
        totalTimeTitle = findViewById(R.id.total_time_num_title);
        totalTimeValue = findViewById(R.id.total_time_num_value);
    }

    private void initTotalLayoutBg(Context context) {
        totalLayout = findViewById(R.id.total_layout);
        // Asks ImgUtils for the background scaled with factor 2; when that returns null the plain
        // resource is used instead, so the panel always gets a background.
        Bitmap bg = ImgUtils.getBitmapScale(context, R.drawable.sport_event_total_bg, 2);
        if (bg != null) {
            totalLayout.setBackgroundDrawable(new BitmapDrawable(bg));
        } else {
            totalLayout.setBackgroundResource(R.drawable.sport_event_total_bg);
        }
    }

    /**
     * Scales the summary panel by the width ratio ws: text sizes of every label and value, then
     * layout params, split between the RelativeLayout helper for the panel and its title and the
     * LinearLayout helper for the rows.
     */
    private void setTotalDlgLayout(float ws) {
        scaleTextSize(ws,
                      totalTitleTv,
                      totalTurnLeftTitle,
                      totalTurnLeftValue,
                      totalTurnRightTitle,
                      totalTurnRightValue,
                      totalShiftLeftTitle,
                      totalShiftLeftValue,
                      totalShiftRightTitle,
                      totalShiftRightValue,
                      totalSpeedUpTitle,
                      totalSpeedUpValue,
                      totalSpeedDownTitle,
                      totalSpeedDownValue,
                      totalTimeTitle,
                      totalTimeValue);

        scaleRelativeLayoutParams(ws, totalLayout, totalTitleTv);
        scaleLinearLayoutParams(ws,
                            totalTurnLeftTitle,
                            totalTurnLeftValue,
                            totalTurnRightTitle,
                            totalTurnRightValue,
                            totalShiftLeftTitle,
                            totalShiftLeftValue,
                            totalShiftRightTitle,
                            totalShiftRightValue,
                            totalSpeedUpTitle,
                            totalSpeedUpValue,
                            totalSpeedDownTitle,
                            totalSpeedDownValue,
                            totalTimeTitle,
                            totalTimeValue);
    }

    /**
     * Names the layout whose ids initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_classic_layout;
    }

    @Override
    protected void initView() {
        gsensorView = (SportGsensorView) findViewById(R.id.sport_gsensor_view);
        sportSpeedView = (SportSpeedView) findViewById(R.id.sport_speed_view);
        picthAngleView = (SportPicthAngleView) findViewById(R.id.sport_pitch_view);
        trackView = (SportTrackView) findViewById(R.id.sport_track_view);
        eventStatusImg = (ImageView) findViewById(R.id.event_status_img);
        altitudeView = findViewById(R.id.view_altitude);

        flSRTopRightView = findViewById(R.id.fl_sr_top_right_view);
        srTrackView = findViewById(R.id.sr_track_view);
        srMarkerView = findViewById(R.id.sr_marker_view);
        // The marker view is given the track view here, before any GPS update calls updateLocation
        // on the marker.
        srMarkerView.setTrackView(srTrackView);

        titleLayout = findViewById(R.id.event_title_layout);
        firstEventView = findViewById(R.id.event_1);
        secondEventView = findViewById(R.id.event_2);
        thirdEventView = findViewById(R.id.event_3);
        eventTitle = findViewById(R.id.event_title);
        eventTime = findViewById(R.id.event_time);

        // Runs last, after the main widgets are bound, using the context held by SrBaseView.
        initTotal(context);
    }

    /**
     * Resets only the pitch history and zeroes the pitch and g-sensor gauges; track, speed, marker
     * and altitude keep their data.
     */
    public void clearData() {
        picthAngleView.resetPicth();
        picthAngleView.setProgress(0, 0, 0);
        gsensorView.setProgress(0, 0);
    }

    public void eventLeftViewShow(boolean show) {
        // Uses GONE, so the three rows stop taking layout space when hidden.
        ViewUtils.fillVisibleOrGone(show, firstEventView, secondEventView, thirdEventView);
    }

    /**
     * Both branches pass fill straight through, so the result is the same as calling
     * fillVisibleOrGone(fill, ...).
     */
    public void fillGSensorAndTitle(boolean fill) {
        if (fill) {
            ViewUtils.fillVisibleOrGone(true, gsensorView, titleLayout);
        } else {
            ViewUtils.fillVisibleOrGone(false, gsensorView, titleLayout);
        }
    }

    /**
     * Uses INVISIBLE, so hidden widgets keep their space. Traced per case: pro only shows track,
     * pitch, g-sensor and title; GPS only shows g-sensor, title, speed, top-right frame and
     * altitude; both shows the GPS set plus g-sensor and title; neither hides everything.
     */
    public void fillVisible(boolean isPro, boolean isGps) {
        ViewUtils.fillVisibleOrInvisible(isPro, trackView, picthAngleView);
        ViewUtils.fillVisibleOrInvisible(isPro || isGps, gsensorView, titleLayout);
        ViewUtils.fillVisibleOrInvisible(isGps, sportSpeedView, flSRTopRightView, altitudeView);
        // With both sources, track and pitch were just made visible by isPro, so they are forced
        // back to INVISIBLE here.
        if (isGps && isPro) {
            trackView.setVisibility(INVISIBLE);
            picthAngleView.setVisibility(INVISIBLE);
        }
    }

    public int getStatusImgVisibility() {
        return eventStatusImg.getVisibility();
    }

    public void hideTotalDlg() {
        totalLayout.setVisibility(INVISIBLE);
    }

    /**
     * Maps turn, shift and turn-round codes to centre images; speed up, speed down and any other
     * code give 0.
     */
    protected int getMidDrawableRes(int msgId) {
        int midId = 0;
        switch (msgId) {
            case SrMsg.EVENT_TURN_RIGHT:
                midId = R.drawable.sport_event_turn_right_mid;
                break;
            case SrMsg.EVENT_TURN_LEFT:
                midId = R.drawable.sport_event_turn_left_mid;
                break;
            case SrMsg.EVENT_SHIFT_RIGHT:
                midId = R.drawable.sport_event_shift_right_mid;
                break;
            case SrMsg.EVENT_SHIFT_LEFT:
                midId = R.drawable.sport_event_shift_left_mid;
                break;
            case SrMsg.EVENT_TURN_ROUND_RIGHT:
                midId = R.drawable.sport_event_turn_round_right_mid;
                break;
            case SrMsg.EVENT_TURN_ROUND_LEFT:
                midId = R.drawable.sport_event_turn_round_left_mid;
                break;
        }
        return midId;
    }

    @Override
    protected void bindEventItem(View v, String desc, int eventID) {
        TextView tv = (TextView) v;
        Drawable img = null;
        if (eventID == SrMsg.EVENT_TURN_LEFT) {
            img = getResources().getDrawable(R.drawable.sport_event_turn_left);
        } else if (eventID == SrMsg.EVENT_TURN_RIGHT) {
            img = getResources().getDrawable(R.drawable.sport_event_turn_right);
        } else if (eventID == SrMsg.EVENT_SHIFT_LEFT) {
            img = getResources().getDrawable(R.drawable.sport_event_shift_left);
        } else if (eventID == SrMsg.EVENT_SHIFT_RIGHT) {
            img = getResources().getDrawable(R.drawable.sport_event_shift_right);
        } else if (eventID == SrMsg.EVENT_SPEED_UP) {
            img = getResources().getDrawable(R.drawable.sport_event_speed_up);
        } else if (eventID == SrMsg.EVENT_SPEED_DOWN) {
            img = getResources().getDrawable(R.drawable.sport_event_speed_down);
        } else if (eventID == SrMsg.EVENT_TURN_ROUND_RIGHT) {
            img = getResources().getDrawable(R.drawable.sport_event_turn_round_right);
        } else if (eventID == SrMsg.EVENT_TURN_ROUND_LEFT) {
            img = getResources().getDrawable(R.drawable.sport_event_turn_round_left);
        }
        if (img != null) {
            // Only GONE rows are revealed; an INVISIBLE row stays INVISIBLE even after it is
            // filled.
            if (tv.getVisibility() == View.GONE) {
                tv.setVisibility(VISIBLE);
            }
            int w = img.getMinimumWidth();
            int h = img.getMinimumHeight();
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have empty bounds.
            img.setBounds(0, 0, w, h);
            tv.setCompoundDrawables(null, null, img, null);
            // Every row that receives an icon gets Boolean true as its tag.
            tv.setTag(true);
            tv.setText(desc);
        }
    }

    public boolean isTotalVisible() {
        return totalLayout.getVisibility() == VISIBLE;
    }

    /**
     * ws is one width ratio applied to everything: custom widgets take it through setMaxWScale,
     * then layout params are scaled per parent type, text sizes and padding of the event rows and
     * title texts, and finally the summary panel.
     */
    public void onSizeChangedAllView(float ws) {
        gsensorView.setMaxWScale(ws);
        trackView.setMaxWScale(ws);
        sportSpeedView.setMaxWScale(ws);
        picthAngleView.setMaxWScale(ws);
        totalTrackView.setMaxWScale(ws);

        srMarkerView.setMaxWScale(ws);
        altitudeView.setMaxWScale(ws);

        scaleRelativeLayoutParams(ws,
                            eventStatusImg,
                            trackView,
                            sportSpeedView,
                            flSRTopRightView);
        scaleLinearLayoutParams(ws,
                            gsensorView,
                            picthAngleView,
                            totalTrackView,
                            firstEventView,
                            secondEventView,
                            thirdEventView,
                            eventTitle,
                            eventTime);
        // The event rows are cast to TextView here as in bindEventItem, so each of them must be a
        // TextView in the layout.
        scaleTextSize(ws,
                      (TextView) firstEventView,
                      (TextView) secondEventView,
                      (TextView) thirdEventView,
                      eventTitle,
                      eventTime);
        scalePadding(ws, firstEventView, secondEventView, thirdEventView);
        setTotalDlgLayout(ws);
        scaleRelativeLayoutParams(ws,
                            altitudeView);
    }

    /**
     * Null-checked, so it can be called before initView without failing.
     */
    public void setNeedShowTrack(boolean needShow) {
        if (trackView != null) {
            trackView.setNeedShowTrack(needShow);
        }
    }

    /**
     * @param rightMargin  距离右边边距
     */
    public void setRightLayout(int rightMargin) {
        // Values below 1 are ignored, so 0 or a negative margin leaves the current margins
        // unchanged.
        VLog.v(TAG, "setRightLayout:" + rightMargin);
        if (rightMargin < 1) {
            return;
        }
        // Example: rightMargin 24 sets 24 on the pitch view and on the top-right frame.
        LinearLayout.LayoutParams spParams = (LinearLayout.LayoutParams) picthAngleView.getLayoutParams();
        spParams.rightMargin = rightMargin;
        picthAngleView.setLayoutParams(spParams);
        RelativeLayout.LayoutParams flSRTopRightParams = (RelativeLayout.LayoutParams) flSRTopRightView.getLayoutParams();
        flSRTopRightParams.rightMargin = rightMargin;
        flSRTopRightView.setLayoutParams(flSRTopRightParams);
        // When the pitch view is not visible the g-sensor gauge also gets the margin; it is not
        // reset if the pitch view later becomes visible.
        if (picthAngleView.getVisibility() != View.VISIBLE) {
            LinearLayout.LayoutParams gParams = (LinearLayout.LayoutParams) gsensorView.getLayoutParams();
            gParams.rightMargin = rightMargin;
            gsensorView.setLayoutParams(gParams);
        }
    }

    /**
     * Null-checked like setNeedShowTrack.
     */
    public void setSportType(int type) {
        if (gsensorView != null) {
            gsensorView.setSportType(type);
        }
    }

    public void setStatusImgVisibility(int visibility) {
        eventStatusImg.setVisibility(visibility);
    }

    /**
     * Unlike setRightLayout, any value is applied, including 0 and negatives.
     */
    public void setTitleLayout(int topMargin) {
        VLog.v(TAG, "setTitleLayout:" + topMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = topMargin;
        titleLayout.setLayoutParams(params);
    }

    public void showTotalDlg(long totalTime, int totalTurnLeftNum, int totalTurnRightNum,
                             int totalShiftLeftNum, int totalShiftRightNum, int totalSpeedUpNum, int totalSpeedDownNum) {
        // Acts only while the panel is INVISIBLE; a second call while it is visible does not
        // refresh the numbers until hideTotalDlg runs.
        if (totalLayout.getVisibility() == INVISIBLE) {
            totalLayout.setVisibility(VISIBLE);
            // totalTime is divided as a long, so the fraction is dropped: 65432 gives "65s".
            totalTimeValue.setText(totalTime / 1000 + "s");
            totalTurnLeftValue.setText(totalTurnLeftNum + "");
            totalTurnRightValue.setText(totalTurnRightNum + "");
            totalShiftLeftValue.setText(totalShiftLeftNum + "");
            totalShiftRightValue.setText(totalShiftRightNum + "");
            totalSpeedUpValue.setText(totalSpeedUpNum + "");
            totalSpeedDownValue.setText(totalSpeedDownNum + "");
        }
    }

    public void updateEventTime(String timeDate) {
        eventTime.setText(timeDate);
    }

    public void updateGpsData(List<GpsRmcInfo> gpsDataList, int curGpsIndex) {
        // curGpsIndex must be a valid index into gpsDataList, or get throws
        // IndexOutOfBoundsException.
        GpsRmcInfo rmcInfo = gpsDataList.get(curGpsIndex);
        SensorDatas sensorDatas = rmcInfo.sensorDatas;
        sportSpeedView.setProgress(rmcInfo.floorSpeed);
        srMarkerView.updateLocation(rmcInfo);
        // The altitude view receives only the index, so it relies on the list passed earlier
        // through updateTrackAndAltitude matching gpsDataList.
        altitudeView.updateView(curGpsIndex);
        // A sample without sensor data leaves the g-sensor gauge at its last value.
        if (sensorDatas != null) {
            float gx = sensorDatas.x;
            float gy = sensorDatas.y;
            gsensorView.setProgress(gx, gy);
        }
    }

    /**
     * sr odometry数据
     */
    public void updateSrData(SR_S_FEATURE_INFO featureInfo, int index) {
        // The feature arrays are parallel; index must be in range for sx, sy, gx, gy, bend and
        // pitch alike.
        PointF curPoint = new PointF(featureInfo.sx[index], featureInfo.sy[index]);
        trackView.updateLocation(curPoint);
        float gx = featureInfo.gx[index];
        float gy = featureInfo.gy[index];
        // Odometry g values are multiplied by coordScale, whereas updateGpsData passes the GPS
        // sensor values unscaled.
        gsensorView.setProgress(gx * coordScale, gy * coordScale);
        picthAngleView.setProgress(featureInfo.bend[index], featureInfo.pitch[index], index);
    }

    /**
     * sr event 数据
     */
    public void updateSrData(List<PointF> trackPoints, List<PointF> pitchPoints,
                             List<PointF> turnLeftPoints, List<PointF> turnRightPoints,
                             List<PointF> shiftLeftPoints, List<PointF> shiftRightPoints,
                             List<PointF> speedUpPoints, List<PointF> speedDownPoints,
                             List<PointF> turnRoundLeftPoints, List<PointF> turnRoundRightPoints) {
        // The same track list feeds the live track view with flag true and the summary track view
        // with flag false.
        trackView.setTrackData(trackPoints,true);
        totalTrackView.setTrackData(trackPoints, false);
        picthAngleView.setPointList(pitchPoints);
        // The per-event point lists go only to the summary track view, which marks where each kind
        // of event happened.
        totalTrackView.setTurnLeftPoints(turnLeftPoints);
        totalTrackView.setTurnRightPoints(turnRightPoints);
        totalTrackView.setShiftLeftPoints(shiftLeftPoints);
        totalTrackView.setShiftRightPoints(shiftRightPoints);
        totalTrackView.setSpeedUpPoints(speedUpPoints);
        totalTrackView.setSpeedDownPoints(speedDownPoints);
        totalTrackView.setTurnRoundLeftPoints(turnRoundLeftPoints);
        totalTrackView.setTurnRoundRightPoints(turnRoundRightPoints);
    }

    public void updateTrackAndAltitude(List<GpsRmcInfo> gpsDataList) {
        // Passes true as the second argument; the same list is then handed to the altitude view,
        // which updateGpsData later indexes.
        srTrackView.updateTrack(gpsDataList,true);
        altitudeView.updateGpsData(gpsDataList);
    }

    public void updateTurn(@SrMsg int msgID) {
        // A code with no centre image resolves to 0 through getMidDrawableRes.
        eventStatusImg.setImageResource(getMidDrawableRes(msgID));
    }
}
