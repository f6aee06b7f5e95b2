/*
 * Shows the details of one electronic-fence alarm message. The message's JSON detail is parsed,
 * then the fence circle, a centre anchor and an in or out marker are drawn on a map, and the type,
 * device, fence name and time labels are filled in. The centre's address is resolved off the UI
 * thread, and the map is zoomed to fit the fence once its view has been laid out. The map adapter
 * follows the activity's pause, resume and destroy calls.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionCircle;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VOmitTask;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceFenceDriveOutMsgDetail;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

/*
 * 电子围栏告警信息详情界面
 */
public class FenceDetailActivity extends AbsActionbarActivity{
    private static final String TAG = "FenceDetailActivity";
    /**
     * Parsed from the message's JSON detail in initParams; the activity finishes if parsing yields
     * null.
     */
    private DeviceFenceDriveOutMsgDetail baseMsgDetail;
    private AbsMapAdapter mapAdapter;
    private UserMsg userMsg;
    /**
     * Guards the map overlays so the circle and markers are added only on the first initParams
     * call.
     */
    private boolean isFirst = true;
    private TextView tvAddressRange;
    private TextView tvAddressDetail;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.fence_title_notify_detail);
		// initView has to run before initParams, because initParams uses mapAdapter and the
		// address text views.
		setContentView(R.layout.activity_fence_detail);
        // The "extra_UserMsg" extra has to hold a serialized UserMsg, and its detail has to be a
        // JSON string because initParams casts it to String.
        userMsg = (UserMsg) getIntent().getExtras().getSerializable("extra_UserMsg");
		initView();
        initParams(userMsg);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the address lookup task and then releases the map.
        omitTask.destroy();
        mapAdapter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapAdapter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapAdapter.onResume();
    }

    /**
     * 初始化界面参数
     */
    private void initParams(UserMsg msg) {
    	Object object =  msg.getDetail();
    	baseMsgDetail = JsonUtils.toObject(DeviceFenceDriveOutMsgDetail.class,(String) object);

        if(baseMsgDetail == null){
            VLog.i(TAG, "initParams error "+msg);
            finish();
            return;
        }

        // Fence centre built from the alarm's coordinates; the circle, both markers, the address
        // lookup and the final zoom all use it.
        VLatLng center = new VLatLng(baseMsgDetail.latitude, baseMsgDetail.longitude, 0);
        if(isFirst){
            OptionCircle o = new OptionCircle();
            o.color(getResources().getColor(R.color.orange_f59da1_alpha30));
            o.radius(baseMsgDetail.radius);
            o.center(center);
            mapAdapter.addOption(o);
            //地图中心点定位图标
            OptionMarker option = new OptionMarker();
            option.iconDrawable(R.drawable.map_icon_fence_anchor);
            option.position(center);
            mapAdapter.addOption(option);
            //进出标识
            option = new OptionMarker();
            // An alarm type of exactly 2 selects the "in" marker, and every other value selects
            // the "out" marker.
            if(baseMsgDetail.alarmType == 2){
                option.iconDrawable(R.drawable.fence_icon_in_maker);
            }else{
                option.iconDrawable(R.drawable.fence_icon_out_maker);
            }
            option.position(center);
            // Anchors the marker at its bottom centre so its tip sits on the fence centre.
            option.anchor(0.5F, 1);
            mapAdapter.addOption(option);
        }
        isFirst = false;
        TextView tvLableType, tvTypeValue, tvDeviceValue, tvLableAddress, tvLableTime, tvTimeValue;

        tvLableType = (TextView)findViewById(R.id.tv_lable_type);
        tvTypeValue = (TextView)findViewById(R.id.tv_value_type);
        tvDeviceValue = (TextView)findViewById(R.id.tv_value_device);
        tvLableAddress = (TextView)findViewById(R.id.tv_lable_address);
        tvLableTime = (TextView)findViewById(R.id.tv_lable_time);
        tvTimeValue = (TextView)findViewById(R.id.tv_value_time);

        // The labels compare the absolute value with 2, so both 2 and -2 give the "in" wording.
        int type = Math.abs(baseMsgDetail.alarmType);
        if(type == 2){
            tvLableType.setText(R.string.fence_lable_car_in);
            tvLableAddress.setText(R.string.fence_lable_address_in);
            tvLableTime.setText(R.string.fence_lable_time_in);
        }else{
            tvLableType.setText(R.string.fence_lable_car_out);
            tvLableAddress.setText(R.string.fence_lable_address_out);
            tvLableTime.setText(R.string.fence_lable_time_out);
        }

        tvTypeValue.setText(baseMsgDetail.fenceName);
        tvTimeValue.setText(TimeUtils.formatFull(baseMsgDetail.fenceTime, true));

        // The device name comes from the alarm detail, then from the device manager by uuid, and
        // finally from a fixed fallback text.
        if(!TextUtils.isEmpty(baseMsgDetail.deviceName)){
            tvDeviceValue.setText(VerConstant.getShowWifiName(baseMsgDetail.deviceName,null));
        }else{
            Device dev = AppLib.getInstance().devMgr.getDevByUuid(baseMsgDetail.deviceUuid);
            if(dev == null){
                tvDeviceValue.setText("BELTETIX");
            }else{
                tvDeviceValue.setText(VerConstant.getShowWifiName(dev.getName(),null));
            }
        }
        // Starts resolving the centre's address off the UI thread, and doPost fills the address
        // views.
        omitTask.start(center);
        LatLng ne = center.getBaidu();
        //矩形中心点
        LatLng oc = center.getBaidu();
        //四个角是由四个点来表示
        double nex,ney,swx,swy,ncx,ncy;
        //误差偏移量,当两个点直接太接近时
        double df = baseMsgDetail.radius / 111111D;
        // ne and oc are the same converted point, so this reflection lands on the centre, and the
        // bounds are set by the points offset by df in both directions.
        nex = ne.latitude * 2 - oc.latitude;
        ney = ne.longitude * 2 - oc.longitude;
        swx = ne.latitude + df;
        swy = ne.longitude + df;
        ncx = ne.latitude - df;
        ncy = ne.longitude - df;
        VLatLngBounds vLatLngBounds = new VLatLngBounds();
        vLatLngBounds.putLagLng(new VLatLng(ne));
        vLatLngBounds.putLagLng(new VLatLng(oc));
        vLatLngBounds.putLagLng(new VLatLng(nex, ney, 1)); //ne和oc的对角点
        vLatLngBounds.putLagLng(new VLatLng(swx, swy, 1));//以圆的最大距离的和中心点的偏差
        vLatLngBounds.putLagLng(new VLatLng(ncx, ncy, 1));
        // Posted to the decor view so the map view has a measured width and height before the zoom
        // level is calculated.
        getWindow().getDecorView().post(() -> {
            float level = VLatLngBounds.zoomLevel(mapAdapter.getMapView().getWidth(), mapAdapter.getMapView().getHeight(), vLatLngBounds);
            // Caps the fitted zoom at 16, so a small fence is not zoomed in further than that.
            level = level < 16 ? level : 16;
            final float flevel = level;
            // Waits 250 ms, then animates to the centre over 250 ms.
            this.runOnUiDelayed(()-> mapAdapter.animateMapStatus(center, flevel, 250, false) , 250L);
        });
	}

    /**
     * Resolves a coordinate into location info in doBackground and shows the result in doPost.
     */
    private VOmitTask<VLatLng, VLocationInfo> omitTask = new VOmitTask<VLatLng, VLocationInfo>(1) {
        @Override
        protected VLocationInfo doBackground(VLatLng mixedInfo) {
            return GpsUtils.transLocation(mixedInfo);
        }
        @Override
        protected void doPost(VLocationInfo vLocationInfo) {
            // The range line starts hidden and is shown only when a POI name is present. In that
            // case the POI becomes the main line and the full address moves to the range line.
            tvAddressRange.setVisibility(View.GONE);
            if(vLocationInfo != null){
                if (StringUtils.isEmpty(vLocationInfo.poi)){
                    tvAddressDetail.setText(vLocationInfo.getAddress());
                } else{
                    tvAddressRange.setVisibility(View.VISIBLE);
                    tvAddressDetail.setText(vLocationInfo.poi);
                    tvAddressRange.setText(vLocationInfo.getAddress());
                }
            }else{
                // When no location info is returned, the address shows the "unknown" text.
                tvAddressDetail.setText(R.string.comm_unknown);
            }
        }
    };

    /**
     * 初始化界面控件
     */
    private void initView(){
        mapAdapter = ((VMapView) findViewById(R.id.vmapview)).getAdapter();
        // The map display and gesture settings are passed as a callback to initData instead of
        // being applied directly.
        mapAdapter.initData(() -> {
            //是否显示比例尺
            mapAdapter.showScaleControl(false);
            //是否显示缩放控件
            mapAdapter.showZoomControls(false);
            //不允许所用角度变换手势
            mapAdapter.setRotateGesturesEnabled(false);
            //不允许出现3D视角
            mapAdapter.setOverlookingGesturesEnabled(false);
        });
        tvAddressDetail = (TextView)findViewById(R.id.tv_address_detail);
        tvAddressRange = (TextView)findViewById(R.id.tv_address_range);
    }

    /**
     * 外部方法调用
     * 缩小地图
     */
	public void onZoomIn(View view) {
        VMapStatus mapStatus = mapAdapter.getMapStatus();
		// Truncates the current zoom and then subtracts one, for example 15.7 becomes 14, keeping
		// the same centre.
		int zoom = (int)mapStatus.getZoom() - 1;
        mapStatus = new VMapStatus(mapStatus.getLatlng(), zoom);
        mapAdapter.animateMapStatus(mapStatus, 300, false);
	}

    /**
     * 外部方法调用
     * 放大地图
     */
	public void onZoomOut(View view) {
        VMapStatus mapStatus = mapAdapter.getMapStatus();
        // Truncates the current zoom and then adds one, for example 15.7 becomes 16.
        int zoom = (int)mapStatus.getZoom() + 1;
        mapStatus = new VMapStatus(mapStatus.getLatlng(), zoom);
        mapAdapter.animateMapStatus(mapStatus, 300, false);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
