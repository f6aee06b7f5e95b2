/*
 * Drives the animated sport-replay screen. It binds the child views of the sr_sport_anime_layout
 * layout, then routes per-sample feature data, GPS samples and event types to the speed, angle,
 * G-force tail, slope and track widgets. Two widget groups share the space, a six-axis group and a
 * GPS group, and fillVisible switches between them. Events appear both as a centre status icon and
 * as up to three list items, which are filled through the base class's updateEventList and
 * bindEventItem. A summary panel with the whole track, turn counts and elapsed time is shown by
 * showTotalDlg and hidden by hideTotalDlg. Every widget field is set in initView, so the update
 * methods need it to have run first.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.widget.SixAxisGpsTopView;
import com.bririrex.app.ui.widget.SixAxisTopView;
import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeAngleView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeSpeedView;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * ddsport 动画播放View 类
 *
 */
public class SrAnimeView extends SrBaseView {
    private static final String TAG = "SrView_Anime";
    private SixAxisTopView sixAxisTopView;
    private SRAnimeSpeedView srAnimeSpeedView;
    private SRAnimeGSensorTailView sixAxisTailView;
    private SRAnimeAngleView srAnimeAngleView;
    /**
     * Track view of the six-axis group; a second SportTrackView, summaryTrackView, draws the whole
     * track inside the summary panel.
     */
    private SportTrackView sixAxisTrackView;
    //中间事件区域
    private ImageView eventStatusImg;
    private LinearLayout eventLayout;
    /**
     * The GPS group is this top view, the GPS tail, srAnimeSpeedView and srGpsTrackView;
     * fillSixAxisGpsView toggles the four together.
     */
    private SixAxisGpsTopView sixAxisGpsTopView;
    private SRAnimeGSensorTailView sixAxisGpsTailView;
    private SRGPSTrackView srGpsTrackView;
    private ConstraintLayout clSummary;
    private SportTrackView summaryTrackView;
    private TextView tvEvent1;
    private TextView tvEvent2;
    private TextView tvEvent3;
    private ImageView ivEvent1;
    private ImageView ivEvent2;
    private ImageView ivEvent3;
    private TextView tvSummaryLeftTurn;
    private TextView tvSummaryRightTurn;
    private TextView tvSummaryTime;

    public SrAnimeView(@NonNull Context context) {
        super(context);
    }

    public SrAnimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrAnimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fillSixAxisGpsView(boolean visible) {
        // All four GPS-group views always get the same flag, so the group is shown or hidden as
        // one unit.
        ViewUtils.fillVisibleOrInvisible(visible,sixAxisGpsTopView, sixAxisGpsTailView,srAnimeSpeedView, srGpsTrackView);
    }

    private void fillSixAxisView(boolean visible) {
        // The six-axis group is toggled the same way: top view, track, tail and angle dial share
        // one flag.
        ViewUtils.fillVisibleOrInvisible(visible,sixAxisTopView, sixAxisTrackView, sixAxisTailView, srAnimeAngleView);
    }

    /**
     * Binds the summary panel and marks its track as a total track, unlike the live six-axis
     * track. It reads sixAxisTrackView, so it must run after that field is found, which is why
     * initView calls it last.
     */
    private void initTotal(Context context) {
        initTotalLayoutBg(context);
        summaryTrackView = (SportTrackView)findViewById(R.id.summary_track_view);
        sixAxisTrackView.setSrInfo(4);
        summaryTrackView.setSrInfo(4);
        summaryTrackView.setTotalTrack(true);
        tvSummaryLeftTurn = findViewById(R.id.tv_left_turn);
        tvSummaryTime = findViewById(R.id.tv_summary_time);
        tvSummaryRightTurn = findViewById(R.id.tv_right_turn);
    }

    private void initTotalLayoutBg(Context context) {
        clSummary = (ConstraintLayout)findViewById(R.id.cl_summary);
        // The background is loaded through ImgUtils.getBitmapScale with factor 2. When that
        // returns null, the raw resource is set instead, so the panel still gets the same image.
        Bitmap bitmap = ImgUtils.getBitmapScale(context,R.drawable.pic_sr_anime_summary_bg,2);
        if(bitmap != null) {
            clSummary.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            clSummary.setBackgroundResource(R.drawable.pic_sr_anime_summary_bg);
        }
    }

    private void setTotalDlgLayout(float radio) {
        // Only direct TextView children of the summary panel are rescaled; text inside nested
        // groups is not reached by this loop.
        for(int i = 0; i < clSummary.getChildCount(); i++) {
            View v = clSummary.getChildAt(i);
            if(v instanceof TextView){
                scaleTextSize(radio,(TextView)v);
            }
        }
    }

    /**
     * 方法说明：是否显示左侧事件view
     */
    public void eventLeftViewShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the three items give up their space when hidden.
        ViewUtils.fillVisibleOrGone(isShow,firstEventView,secondEventView,thirdEventView);
    }

    public void fillVisible(boolean isThreeDataShow, boolean isDussportThreeShow) {
        // Both flags are checked independently. If both are true, the GPS group wins because it is
        // applied second. If both are false, nothing changes.
        if(isThreeDataShow) {
            fillSixAxisView(true);
            fillSixAxisGpsView(false);
        }
        if(isDussportThreeShow) {
            fillSixAxisView(false);
            fillSixAxisGpsView(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_anime_layout;
    }

    public int getStatusImgVisibility() {
        return eventStatusImg.getVisibility();
    }

    public void hideTotalDlg() {
        // INVISIBLE is the state showTotalDlg checks for, so hiding the panel this way lets the
        // next showTotalDlg fill it and reveal it again.
        clSummary.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindEventItem(View itemView, String time, int type) {
        // The item must be a LinearLayout with the time TextView at child 0 and the icon ImageView
        // at child 1; any other shape fails with ClassCastException.
        LinearLayout eventItem = (LinearLayout) itemView;
        TextView tvTime = (TextView) eventItem.getChildAt(0);
        ImageView ivTypeIcon = (ImageView) eventItem.getChildAt(1);
        fillEventItem(eventItem, tvTime, ivTypeIcon, time, type);
    }

    @Override
    protected void initView() {
        // Fields must be bound before initTotal runs, because it reads sixAxisTrackView. The three
        // event item views are base-class fields that updateEventList drives.
        sixAxisGpsTopView = (SixAxisGpsTopView) findViewById(R.id.six_axis_gps_top_view);
        sixAxisTopView = (SixAxisTopView) findViewById(R.id.six_axis_top_view);
        sixAxisTailView = (SRAnimeGSensorTailView) findViewById(R.id.six_axis_tail);
        sixAxisGpsTailView = (SRAnimeGSensorTailView)findViewById(R.id.six_axis_gps_tail);
        srAnimeSpeedView = (SRAnimeSpeedView)findViewById(R.id.sr_anime_speed_view);
        srAnimeAngleView = (SRAnimeAngleView) findViewById(R.id.sr_anime_angle);
        sixAxisTrackView = (SportTrackView)findViewById(R.id.sport_track_view);
        sixAxisTrackView.setSrInfo(4);
        srGpsTrackView = (SRGPSTrackView)findViewById(R.id.sr_anime_gps_view);
        srGpsTrackView.setSRInfo(4);
        eventStatusImg = (ImageView) findViewById(R.id.event_status_img);
        eventLayout = (LinearLayout) findViewById(R.id.ll_event_layout);
        firstEventView = findViewById(R.id.event_1);
        secondEventView =  findViewById(R.id.event_2);
        thirdEventView =  findViewById(R.id.event_3);
        tvEvent1 = findViewById(R.id.tv_event_1);
        tvEvent2 = findViewById(R.id.tv_event_2);
        tvEvent3 = findViewById(R.id.tv_event_3);
        ivEvent1 = findViewById(R.id.iv_event_1);
        ivEvent2 = findViewById(R.id.iv_event_2);
        ivEvent3 = findViewById(R.id.iv_event_3);
        initTotal(context);
    }

    public boolean isTotalVisible() {
        return clSummary.getVisibility() == VISIBLE;
    }

    // 事件类型：3 右转, 4 左转, 7 右移, 8 左移, 9 右掉头, 10 左掉头
    protected  int getEventIconRes(int type) {
        // Returns 0 for any type not listed, including speed-up 1 and speed-down 2, which have
        // list icons in fillEventItem but no centre icon. Example: type 9 gives the right U-turn
        // image.
        int res = 0;
        switch (type) {
            case 4:
                res = R.drawable.pic_sr_mid_event_turn_left_anime;

                break;
            case 3:
                res = R.drawable.pic_sr_mid_event_turn_right_anime;
                break;
            case 8:
                res = R.drawable.pic_sr_mid_event_shift_left_anime;
                break;
            case 7:
                res = R.drawable.pic_sr_mid_event_shift_right_anime;
                break;
            case 10:
                res = R.drawable.pic_sr_mid_event_turn_round_left_anime;
                break;
            case 9:
                res = R.drawable.pic_sr_mid_event_turn_round_right_anime;
                break;
            default:
                break;
        }
        return res;
    }

    protected  void fillEventItem(LinearLayout eventItem, TextView tvTime, ImageView ivTypeIcon, String time, int type) {
        // Types 1, 2, 3, 4, 7, 8, 9 and 10 get an icon. For any other type the drawable stays null
        // and the item is left as it was, neither shown nor given new text.
        Drawable drawable = null;
        if (type == 4) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_turn_left_anime);
        }else if (type == 3) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_turn_right_anime);
        }else if (type == 8) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_shift_left_anime);
        }else if (type == 7) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_shift_right_anime);
        }else if (type == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_speed_up_anime);
        }else if (type == 2) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_speed_down_anime);
        }else if (type == 10) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_turn_round_left_anime);
        }else if (type == 9) {
            drawable = getResources().getDrawable(R.drawable.ic_sr_event_turn_round_right_anime);
        }

        // The item is made visible only here, so an unknown type never reveals a hidden item.
        if (drawable != null) {
            eventItem.setVisibility(View.VISIBLE);
            tvTime.setText(time);
            ivTypeIcon.setImageDrawable(drawable);
        }
    }


    public void updateSrData(SR_S_FEATURE_INFO sr, long time, int index){
        // index selects one sample across the parallel arrays sx, sy, gx, gy, bend and pitch, so
        // it must be within range for each of them.
        PointF offset = new PointF(sr.sx[index], sr.sy[index]);
        sixAxisTrackView.updateLocation(offset);
        // G values are multiplied by coordScale, which is 1000 from the base class: a gx of 0.25
        // gives 250, and that is passed to the tails.
        float gX = sr.gx[index] * coordScale;
        float gY = sr.gy[index] * coordScale;
        sixAxisTailView.setProgress(gX, gY);
        // Both tail views get the same value, so whichever group is visible shows it.
        sixAxisGpsTailView.setProgress(gX,gY);
        srAnimeAngleView.updateAngle(sr.bend[index]);
        sixAxisTopView.updateSlope(sr.pitch[index]);
        sixAxisTopView.updateTime(time);
    }

    public void onSizeChangedAllView(float radio) {
        // One ratio is applied to widget widths, event text, paddings, constraint margins and
        // linear-layout sizes; the scaling helpers come from the base classes.
        sixAxisTopView.setMaxWScale(radio);
        sixAxisGpsTopView.setMaxWScale(radio);
        srAnimeSpeedView.setMaxWScale(radio);
        sixAxisTrackView.setMaxWScale(radio);
        summaryTrackView.setMaxWScale(radio);
        scaleTextSize(radio,tvEvent1,tvEvent2,tvEvent3);
        scalePadding(radio,firstEventView,secondEventView,thirdEventView);
        setTotalDlgLayout(radio);
        scaleConstraintMargins(radio,sixAxisTailView,sixAxisGpsTailView,srAnimeSpeedView,srAnimeAngleView,srGpsTrackView,sixAxisTrackView,
                summaryTrackView,clSummary, eventStatusImg, eventLayout
        );
        scaleLinearLayoutParams(radio,firstEventView,secondEventView,thirdEventView,ivEvent1,ivEvent2,ivEvent3);
    }

    public void resetData() {
        // Only the tails and the angle dial go back to zero; the track views, top views and
        // summary keep their state.
        sixAxisTailView.setProgress(0,0);
        sixAxisGpsTailView.setProgress(0,0);
        srAnimeAngleView.updateAngle(0);
    }

    public void setNeedShowTrack(boolean isShow) {
        // The null check lets this be called before initView has bound the track view.
        if(sixAxisTrackView != null) {
            sixAxisTrackView.setNeedShowTrack(isShow);
        }
    }

    public void setRightLayout(int R_Width) {
        VLog.v(TAG,"setRightLayout:" + R_Width);
        // Widths below 1, such as 0 or negatives, leave the current margin as it is.
        if(R_Width < 1) {
            return;
        }
        // Assumes the angle view sits directly in a ConstraintLayout. The margin is written back
        // through setLayoutParams so the layout applies it.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) srAnimeAngleView.getLayoutParams();
        lp.rightMargin = R_Width;
        srAnimeAngleView.setLayoutParams(lp);
    }

    public void setStatusImgVisibility(int visibility) {
        eventStatusImg.setVisibility(visibility);
    }

    public void showTotalDlg(long time, int turnLeft, int turnRight) {
        // Only an INVISIBLE panel is filled. While it is VISIBLE or GONE the call changes nothing,
        // so the texts are not refreshed while the panel stays open.
        if(clSummary.getVisibility() == View.INVISIBLE) {
            clSummary.setVisibility(View.VISIBLE);
            // time/1000f keeps the fraction before rounding: 12345 gives 12.35.
            tvSummaryTime.setText(NumUtil.roundDecimalStr(time/1000f,2));
            tvSummaryLeftTurn.setText(turnLeft+"");
            tvSummaryRightTurn.setText(turnRight+"");
        }
    }

    public void updateAngleView(float angle) {
        srAnimeAngleView.updateAngle(angle);
    }

    public void updateData(double pitch, double altitude) {
        sixAxisGpsTopView.update(pitch, altitude);
    }

    public void updateGPSTrackView(List<GpsRmcInfo> gpsInfoList) {
        srGpsTrackView.updateTrackData(gpsInfoList);
    }

    public void updateGpsData(List<GpsRmcInfo> gpsInfoList, int position) {
        // position must be a valid index into gpsInfoList. That sample sets the GPS track cursor,
        // the speed dial's speed and direction, and the top view's elevation.
        GpsRmcInfo gpsRmcInfo = gpsInfoList.get(position);
        SensorDatas temp_sensor = gpsRmcInfo.sensorDatas;
        srGpsTrackView.updateIndex(position);
        srAnimeSpeedView.setSpeedValue(gpsRmcInfo.floorSpeed);
        srAnimeSpeedView.setAngleValue(gpsRmcInfo.floorDirec);
        sixAxisGpsTopView.update(gpsInfoList.get(position).elevation);
        // Samples without sensor data leave both tails at their last values.
        if (temp_sensor != null) {
            sixAxisTailView.setProgress(temp_sensor.x, temp_sensor.y);
            sixAxisGpsTailView.setProgress(temp_sensor.x, temp_sensor.y);
        }
    }

    public void updateSrData(List<PointF> pointFList, List<PointF> turnLeftList, List<PointF> turnRightList, List<PointF> shiftLeftList, List<PointF> shiftRightList, List<PointF> speedUpList,
                             List<PointF> speedDownList, List<PointF> turnRoundLeftList, List<PointF> turnRoundRightList) {
        // The live six-axis track and the summary track share one point list but get different
        // second flags. Only the summary view receives the per-event point lists for turns,
        // shifts, speed changes and U-turns.
        sixAxisTrackView.setTrackData(pointFList, true);
        summaryTrackView.setTrackData(pointFList, false);
        summaryTrackView.setTurnLeftPoints(turnLeftList);
        summaryTrackView.setTurnRightPoints(turnRightList);
        summaryTrackView.setShiftLeftPoints(shiftLeftList);
        summaryTrackView.setShiftRightPoints(shiftRightList);
        summaryTrackView.setSpeedUpPoints(speedUpList);
        summaryTrackView.setSpeedDownPoints(speedDownList);
        summaryTrackView.setTurnRoundLeftPoints(turnRoundLeftList);
        summaryTrackView.setTurnRoundRightPoints(turnRoundRightList);
    }

    public void updateTrackView(PointF pointF) {
        sixAxisTrackView.updateLocation(pointF);
    }

    public void updateTurn(@SrMsg int type) {
        // The icon comes from getEventIconRes, so types 1 and 2, and any unknown type, pass
        // resource 0 here.
        eventStatusImg.setImageResource(getEventIconRes(type));
    }
}
