/*
 * Sport detail panel that shows average and maximum speed, mileage, elevation, a speed dial with
 * elapsed time, a compass and a G-sensor indicator. The public refresh and set methods store the
 * newest GpsTrack or GpsRmcInfo in fields and funnel into refreshData. refreshData and its helpers
 * re-post themselves to uiHandler when called off the main thread, so views are touched only
 * there. In preview mode (no callback, or callback.isPreview()), the G-sensor and time come from
 * TRACK_G_SENSOR_CHANGE messages and the wall clock. Otherwise they come from the current RMC
 * record. init registers the panel with trackMgr, and destroy must be called to unregister it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.widget.ddsport.view2.DDSportGsensorView;
import com.bririrex.app.ui.widget.dial.CompassDialView;
import com.bririrex.app.ui.widget.dial.DriveSpeedDialView;
import com.bririrex.vcameraclient.R;

/**
 * 描述：运动轨迹信息面板
 *
 */
public class VTrackPanelView extends RelativeLayout implements IMsgObserver{
    private static final String TAG = "VTrackPanelView";
    private ImageView ivGpsStatus;
    private TextView tvAverageSpeedValue;
    private DriveSpeedDialView driveSpeeddialView;
    private TextView tvMaxSpeedValue;
    private TextView tvMileageValue;
    private TextView elevationValue;
    private CompassDialView compassdialView;
    private DDSportGsensorView sportGsensorView;

    private Context context;
    private PanelCallback callback;
    private GpsTrack gpsTrack;
    private GpsRmcInfo gpsRmcInfo;
    private long devBootTime;
    /**
     * Anonymous subclass with no handleMessage override; it is used only to post Runnables to the
     * main thread.
     */
    public WeakHandler<VTrackPanelView> uiHandler = new WeakHandler<VTrackPanelView>(this){};

    public VTrackPanelView(Context context) {
        super(context);
        init(context);
    }

    public VTrackPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        View.inflate(context, R.layout.fragment_player_sport_detail_layout,this);
        //适配
        RelativeLayout contenView = (RelativeLayout)findViewById(R.id.root_content_view);
        // Adds CENTER_IN_PARENT to the inflated root's existing RelativeLayout params, so the
        // content is centred in this panel.
        LayoutParams laParams = (LayoutParams) contenView.getLayoutParams();
        laParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contenView.setLayoutParams(laParams);
        initView();
        //注册传感器数据消息
        AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_G_SENSOR_CHANGE, this);
    }


    private void initView(){
        ivGpsStatus=(ImageView) findViewById(R.id.iv_gps_status);
        tvAverageSpeedValue=(TextView) findViewById(R.id.tv_average_speed_value);
        sportGsensorView=(DDSportGsensorView) findViewById(R.id.sensorDial_view);
        elevationValue=(TextView) findViewById(R.id.elevation_value);
        driveSpeeddialView= (DriveSpeedDialView) findViewById(R.id.driveSpeeddial_view);
        tvMaxSpeedValue=(TextView) findViewById(R.id.tv_max_speed_value);
        compassdialView=(CompassDialView) findViewById(R.id.compassdial_view);
        tvMileageValue=(TextView) findViewById(R.id.tv_mileage_value);

        ((TextView)findViewById(R.id.tv_average_speed_value_unit)).setText(LengthUtils.getKmhOrMilehUnit());
        ((TextView)findViewById(R.id.elevation_value_unit)).setText(LengthUtils.getMeterOrFootUnit());
        ((TextView)findViewById(R.id.tv_max_speed_valu_unit)).setText(LengthUtils.getKmhOrMilehUnit());
        ((TextView)findViewById(R.id.tv_mileage_value_unit)).setText(LengthUtils.getKmOrMileUnit());
        // The click handler calls callback without a check, so it relies on setDevice having
        // supplied a callback; the close button is visible only when setDevice gets keepOpen true.
        findViewById(R.id.iv_close_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickCloseBtn(v);
            }
        });
    }

    /**
     * With no callback yet, the panel counts as preview, so setDevice decides which data sources
     * drive the display.
     */
    private boolean isPreview(){
        return callback == null || callback.isPreview();
    }

    private boolean isVisible(){
        return getVisibility() == VISIBLE;
    }

    /**
     * 描述：刷新所有数据
     * <p>该函数可能在子线程执行</p>
     */
    private synchronized void refreshData(GpsTrack gpsTrack){
        // The track is stored before the thread check, and the posted Runnable reads the field
        // when it runs, so several posts from a worker all draw the newest track.
        this.gpsTrack = gpsTrack;

        //空闲性能防护，控件未创建不更新
        if(tvAverageSpeedValue == null){
            return;
        }
        // A call from a worker thread only queues a main-thread re-entry and returns; nothing is
        // drawn on the calling thread.
        if(!SystemUtils.isInMainThread()){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshData(VTrackPanelView.this.gpsTrack);
                }
            });
            return;
        }

        // Order matters for maximum speed: updateStati writes it first, and updateRmc writes it
        // again from the same peakSpeed only when the RMC speed is valid.
        updateStati();
        updateRmc(gpsRmcInfo);
        // In preview, the sensor indicator is driven by msgArrival instead, so the RMC sensor data
        // is skipped.
        if(gpsRmcInfo != null && !isPreview()){
            updateSensor(gpsRmcInfo.sensorDatas);
        }
        // Preview shows time against the wall clock; playback uses the RMC record's own time and
        // does not update the time when no record has arrived yet.
        if(isPreview()){
            updateTime(System.currentTimeMillis());
        }else{
            if(gpsRmcInfo != null){
                updateTime(gpsRmcInfo.time);
            }
        }
    }
    /**
     * 描述：刷新数据
     * <p>该函数可能在子线程执行</p>
     */
    private void updateRmc(GpsRmcInfo infoGps){
        // A null record is ignored, and elevationValue doubles as a check that initView has run.
        if(infoGps == null || elevationValue == null){
            return;
        }
        if(!SystemUtils.isInMainThread()){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRmc(infoGps);
                }
            });
            return;
        }

        //10000表示无效海拔
        if(infoGps.elevation!=10000){
            // Converted through LengthUtils.getMeterOrFoot and shown with one decimal; otherwise
            // the previous elevation stays on screen.
            elevationValue.setText(StringUtils.getOnePointNum( LengthUtils.getMeterOrFoot(infoGps.elevation)));
        }

        // Without a valid speed, the dial and the maximum-speed text keep their previous values.
        if(infoGps.isValidSpeed){
            driveSpeeddialView.setSpeed(infoGps.floorSpeed);
            // Max speed here uses peakSpeed with the same /1000.0 that updateStati applies, so the
            // two paths feed it equally scaled values.
            if(gpsTrack!=null) {
                if(tvMaxSpeedValue!=null)
                    tvMaxSpeedValue.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(gpsTrack.peakSpeed/1000.0)));
            }
        }

        if(infoGps.isValidDirec){
            // The compass turns only when the RMC direction is flagged valid.
            compassdialView.setRotate(infoGps.floorDirec);
        }
    }

    /**
     * 描述：刷新数据
     * <p>该函数可能在子线程执行</p>
     */
    private void updateSensor(SensorDatas datas){
        // Invalid or missing sensor data leaves the indicator at its last position.
        if(datas == null || !datas.isValid || sportGsensorView == null){
            return;
        }
        if(!SystemUtils.isInMainThread()){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSensor(datas);
                }
            });
            return;
        }
        sportGsensorView.setProgress(datas.x, datas.y);
    }

    /**
     * 描述：刷新状态数据
     * <p>该函数可能在子线程执行</p>
     */
    private void updateStati(){
        // elevationValue stands in for all views being inflated; the three texts below are set
        // only when a track is present.
        if(elevationValue == null){
            return;
        }
        if(gpsTrack != null){
            // Stored values are divided by 1000 before unit conversion, e.g. avgSpeed 36000
            // becomes 36.0 and is then shown with one decimal.
            tvAverageSpeedValue.setText(StringUtils.getOnePointNum( LengthUtils.getKmOrMile(gpsTrack.avgSpeed/1000.0)));
        }
        if(gpsTrack != null){
            tvMaxSpeedValue.setText(StringUtils.getOnePointNum( LengthUtils.getKmOrMile(gpsTrack.peakSpeed/1000.0)));
        }
        if(gpsTrack != null){
            tvMileageValue.setText(StringUtils.getOnePointNum( LengthUtils.getKmOrMile(gpsTrack.totalMileage/1000.0)));
        }
    }

    /**
     * Clears uiHandler and removes this observer from trackMgr, undoing the registration made in
     * init.
     */
    public void destroy() {
        uiHandler.destroy();
        AppLib.getInstance().trackMgr.unRegister(this);
    }

    @Override
    public boolean msgArrival(int what, Object data) {

        // Sensor messages are used only in preview and while the panel is visible; otherwise the
        // message is dropped.
        if(GlobalMsgID.TRACK_G_SENSOR_CHANGE == what && isPreview() && isVisible()){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The payload is cast to SensorDatas, so a TRACK_G_SENSOR_CHANGE message must
                    // carry that type.
                    updateSensor((SensorDatas) data);
                    updateTime(System.currentTimeMillis());
                }
            });
        }
        return false;
    }

    /**
     * The record is only stored here; refreshData redraws everything with the current track and
     * this record.
     */
    public void refreshGpsRmcInfo(GpsRmcInfo gpsRmcInfo){
        this.gpsRmcInfo = gpsRmcInfo;
        refreshData(gpsTrack);
    }

    public void refreshGpsTrack(GpsTrack track){
        refreshData(track);
    }

    /**
     * A null device returns before the callback is stored, so the panel keeps its previous preview
     * state.
     */
    public void setDevice(Device dev, PanelCallback callback, boolean keepOpen, boolean fromPay){
        if(dev == null){
            return;
        }
        this.callback = callback;
        // The boot time is used by updateTime for elapsed time in preview when no track is set.
        devBootTime = dev.params.devBootTime;
        findViewById(R.id.iv_close_detail).setVisibility(keepOpen ? VISIBLE : GONE);
        // keepOpen controls both the close button and the GPS status icon.
        ivGpsStatus.setVisibility(keepOpen ? VISIBLE : GONE);
        refreshData(gpsTrack);
    }

    public void setGpsTrack(GpsTrack track, boolean onTraceArrival){
        // The track is applied only when onTraceArrival is true; otherwise the call does nothing.
        if(onTraceArrival){
            refreshData(track);
        }
    }

    public void updateGpsInfo(GpsStateInfo state){
        // A null state or state 0 or 3 hides the icon; state 1 shows the disabled icon; any other
        // value shows the normal icon.
        if(state == null || state.state == 0 || state.state == 3){
            ivGpsStatus.setVisibility(GONE);
        }else if(state.state == 1){
            ivGpsStatus.setVisibility(VISIBLE);
            ivGpsStatus.setImageResource(R.drawable.gps_status_disable);
        }else{
            ivGpsStatus.setVisibility(VISIBLE);
            ivGpsStatus.setImageResource(R.drawable.gps_status_nor);
        }
    }

    /**
     * 描述：更新时间
     * <p>该函数可能在子线程执行</p>
     */
    public void updateTime(final long time){
        // driveSpeeddialView being null means the views are not inflated yet.
        if(driveSpeeddialView == null){
            return;
        }
        if(!SystemUtils.isInMainThread()){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateTime(time);
                }
            });
            return;
        }
        // With a track, the time argument is ignored: a live track shows now minus its start, and
        // a finished one shows its stored duration.
        if(gpsTrack != null){
            long start = gpsTrack.start;
            long duration = gpsTrack.duration;
            if(gpsTrack.isLive()){
                driveSpeeddialView.setCurrentTime(System.currentTimeMillis() - start);
            }else{
                driveSpeeddialView.setCurrentTime(duration);
            }
        }else if(isPreview() && devBootTime != 0){
            // Without a track, preview shows time since device boot, e.g. time 1000500 with
            // devBootTime 1000000 shows 500; a zero boot time leaves the dial unchanged.
            driveSpeeddialView.setCurrentTime(time - devBootTime);
        }
    }

    /**
     * isPreview selects preview mode; onClickCloseBtn does nothing unless a subclass overrides it.
     */
    public abstract static class PanelCallback {
        public abstract boolean isPreview();

        public void onClickCloseBtn(View v){

        };
    }
}
