/*
 * Drives a map view that plays back recorded trips on either map adapter: it places one marker for
 * the current position, draws a track line read from a file and a live line that grows point by
 * point, adds an icon marker for each event point, and shows that event's details in an info
 * window when its marker is tapped. The constructor runs init, which hands setup to the adapter's
 * initData callback; only inside that callback do the first location, the offline-package check
 * and the listeners get wired. Live markers sit in markerLives under markerKey, so points repeated
 * across calls share one marker. File markers sit in markerBacks and are rebuilt on each
 * setTrackByFile. setTrackByLiveCache must build the live line before addTrackLivePoint can extend
 * it.
 */
package com.bririrex.app.ui.handlerbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.map.view.GoogleMapAdapter;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.extentions._BooleanKt;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.GoogleMapOfflineActivity;
import com.bririrex.app.ui.activity.MapOfflineActivity;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图工具
 */
public class PlaybackMapviewHandler {
    public static final String TAG = "PlaybackMapviewHandler";
    /**
     * Keys of the extra-info Bundle that setMarkerDetail attaches to each event marker; the marker
     * click listener reads most of them back to fill the info window.
     */
    private static final String KEY_MARKER = "map_marker";
    private static final String KEY_TRACK_DETAIL = "track_detail";
    private static final String KEY_TRACK_DETAIL_DATE = "track_detail_date";
    private static final String KEY_TRACK_DETAIL_TIME = "track_detail_time";
    private static final String KEY_TRACK_TYPE = "track_type";
    private static final String KEY_TRACK_TYPE_COLLISION = "track_type_collision";

    /**
     * Zoom levels that initLocation passes to animateMapStatus, picked by whether the adapter is a
     * GoogleMapAdapter.
     */
    public static final float   DFT_BaiduMAP_ZOOM 	= 17;
    public static final float   DFT_GoogleMAP_ZOOM 	= 16;

    private Context context;
    /**
     * City of the last located position that still has no offline package; 0 means none is known.
     * The background search in updateBaiDuMapOffline sets it, and the offline button's handlers
     * read it.
     */
    private int cityId;

    /**
     * The file track line is replaced on each setTrackByFile. The live line is built once and then
     * extended by addTrackLivePoint.
     */
    private OverlayLine trackByFile;
    private OverlayLine trackByLiveCache;
    /**
     * Live event markers by markerKey, which keeps one marker per point across calls. markerBacks
     * holds the file markers from non-park calls and is emptied on each setTrackByFile.
     */
    private HashMap<String, VMapMarker> markerLives;
    private List<VMapMarker> markerBacks;

    /**
     * Milliseconds of the last updateLocation call that had a non-null position; stays 0 until
     * then.
     */
    private long locRefreshTime;
    /**
     * Whether the last updateLocation came from the phone. A change of source forces the position
     * marker to be rebuilt.
     */
    private boolean lastUsePhoneLoc;
    /**
     * The single position marker, built from the reused optionMarker. It is null until the first
     * non-null update and again after a removal.
     */
    private OverlayMarker overlayMarker = null;
    private OptionMarker optionMarker = new OptionMarker();

    // 地图管理
    private AbsMapAdapter mapCtrl;
    private ImageView modeBtn;
    private View offlineBtn;

    /**
     * Exists only while the Baidu offline check runs, then is destroyed and cleared.
     */
    private MKOfflineMap offlineMap;
    /**
     * When true, the offline button opens an offline-map screen; when false it asks in a popup and
     * may start the download itself. It also decides whether the button shows when the city is
     * unknown.
     */
    private boolean isGotoOffline;

    /**
     * init sets this to COMPASS; the mode button cycles it.
     */
    private MapConsts.VlocationMode curMode = MapConsts.VlocationMode.NORMAL;

    /**
     * Inflated once in init and reused for every marker tap; the three text views live inside it.
     */
    private View trackInfoWindowView;
    /**
     * One view, inflated on first use, that every event marker's icon is drawn from.
     */
    private View popupView;
    private TextView tvTrackDetail;
    private TextView tvTrackDetailDate;
    private TextView tvTrackDetailTime;


    /**
     * 获取当前使用的设备最后一次刷新的位置信息
     */
    private VLatLng getDeviceLastLocation() {
        // Returns null when no device is connected or its last GPS fix is not valid.
        VLatLng latLng = null;
        //当前连接的空号最新的GPS位置
        Device curDev = AppLib.getInstance().devMgr.getCurConnectDev();
        if (curDev != null) {
            // The connected device's stored fix is wrapped in a new GpsRmcInfo so its validity and
            // coordinates can be read.
            GpsRmcInfo lastGpsRmc = new GpsRmcInfo(curDev.getCurOprDev().lastGpsRmc);
            if (lastGpsRmc.isValid) {
                latLng = lastGpsRmc.getLatLng();
            }
        }
        return latLng;
    }

    /**
     * 第一次初始化地图时获取的位置信息
     */
    private VLatLng getFirstLocation() {
        // Tries each source in turn: the phone's last location, then the device's last valid fix,
        // then the constant default position. The first valid one wins.
        VLatLng latLng;

        //获取定位
        VLocationInfo locationInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
        if (locationInfo != null) {
            latLng = locationInfo.getLatLng();
            if (latLng.isValid()) {
                return latLng;
            }
        }

        //设备最近一次的GPS位置
        if (AppLib.getInstance().devMgr.getCurConnectDev() != null) {
            // Same device check as getDeviceLastLocation, but it fetches the connected device
            // twice instead of holding it in a local.
            GpsRmcInfo lastGpsRmc = new GpsRmcInfo(AppLib.getInstance().devMgr.getCurConnectDev().getCurOprDev().lastGpsRmc);
            if (lastGpsRmc.isValid) {
                return lastGpsRmc.getLatLng();
            }
        }

        //默认位置
        latLng = MapConsts.VYOU_BD_LOCATION;
        return latLng;
    }

    /**
     * 获取手机当前定位
     */
    private VLatLng getPhoneLocation() {
        VLatLng latLng = null;
        // Asks for a current fix first and uses the last known one only when that returns null.
        // The result is null when neither gives a valid position.
        VLocationInfo locationInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(3);
        if (locationInfo == null) {
            //最近一次定位信息
            locationInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
        }

        if (locationInfo != null) {
            latLng = locationInfo.getLatLng();
            if (latLng.isValid()) {
                return latLng;
            }
        }
        return null;
    }

    public PlaybackMapviewHandler(Context context, AbsMapAdapter mapCtrl, ImageView modeBtn,
                                  View offlineBtn, boolean isGotoOffline) {
        // The marker collections and the location state are set before init runs, because
        // listeners registered there may use them.
        this.markerLives = new HashMap<>();
        this.markerBacks = new ArrayList<>();
        this.locRefreshTime = 0;
        this.lastUsePhoneLoc = false;

        this.context = context;
        this.mapCtrl = mapCtrl;
        this.modeBtn = modeBtn;
        this.offlineBtn = offlineBtn;
        this.isGotoOffline = isGotoOffline;

        // init needs context, mapCtrl and modeBtn, so it must run after they are assigned.
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Inflated once here; each marker tap only changes the text and icon, then shows this same
        // view again.
        trackInfoWindowView = View.inflate(context, R.layout.map_info_window_pop_layout, null);

        tvTrackDetail = trackInfoWindowView.findViewById(R.id.tv_track_detail);
        tvTrackDetailDate = trackInfoWindowView.findViewById(R.id.tv_track_detail_date);
        tvTrackDetailTime = trackInfoWindowView.findViewById(R.id.tv_track_detail_time);

        // This body runs when the adapter calls back. Until then the first location is not set and
        // no click listener is registered, so clicks on the buttons or the map do nothing.
        mapCtrl.initData(() -> {
            //地图控件设置
            mapCtrl.showScaleControl(false);
            mapCtrl.showZoomControls(false);
            mapCtrl.setAllGesturesEnabled(true);
            //启用/关闭 手机当前位置定位
            mapCtrl.setMyLocationEnabled(true);
            //关闭百度自带的定位按钮，不用百度自带的创建。
            mapCtrl.setMyLocationButtonEnabled(false);

            initMapFirstStatus();
            initListener();
        });
        // The starting mode is stored directly instead of through setMapMode, so only the button
        // image and curMode change here. The first tap on the button therefore moves to NORMAL.
        modeBtn.setImageResource(R.drawable.mapmode_sel_compass);
        curMode = MapConsts.VlocationMode.COMPASS;
    }


    /**
     * 初始化事件
     */
    private void initListener() {
        // Both branches save cityId under the not-download flag when it is nonzero.
        // updateBaiDuMapOffline then skips its check and its prompt on later runs.
        offlineBtn.setOnClickListener(view -> {
            if (isGotoOffline) {
                // The offline screen is picked by the global map setting, not by the type of
                // mapCtrl.
                Intent intent = new Intent(context, GlobalConfig.IS_GOOGLE_MAP ? GoogleMapOfflineActivity.class : MapOfflineActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                if (cityId != 0) {
                    VParams.putParam("not_download_offline_map_tagint", cityId);
                }
            } else {
                // Once the popup is confirmed, the flag is saved. The download starts only when
                // the phone reaches the internet over Wi-Fi; otherwise nothing is downloaded.
                XPopupUtils.showOfflineMapDownload(context, () -> {
                    if (cityId != 0) {
                        VParams.putParam("not_download_offline_map_tagint", cityId);
                        boolean isConnectedWifi = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnectedWifi2Intenet();
                        if (isConnectedWifi) {
                            MKOfflineMap offlineMap = new MKOfflineMap();
                            // The state listener is empty, so download progress and errors are not
                            // reported here. Local offline data is imported before the city
                            // download starts.
                            offlineMap.init((type, state) -> {
                            });
                            offlineMap.importOfflineData();
                            offlineMap.start(cityId);
                        }
                    }
                });
            }
        });

        // 地图模式选择
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modes cycle NORMAL, FOLLOWING, COMPASS, then back to NORMAL. Each step goes
                // through setMapMode so the icon and the adapter's configuration change together.
                MapConsts.VlocationMode curMode = PlaybackMapviewHandler.this.curMode;
                switch (curMode) {
                    case NORMAL:
                        setMapMode(MapConsts.VlocationMode.FOLLOWING);
                        break;
                    case FOLLOWING:
                        setMapMode(MapConsts.VlocationMode.COMPASS);
                        break;
                    case COMPASS:
                        setMapMode(MapConsts.VlocationMode.NORMAL);
                        break;
                }
            }
        });

        //设置地图点击监听器
        mapCtrl.setOnMapClickListener(new IMapAdapter.VMapClickListener() {
            @Override
            public void onMapClick(VLatLng vLatLng) {
                // Any tap on the map or on a POI closes an open info window. The POI handler
                // returns false.
                mapCtrl.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(Object o) {
                mapCtrl.hideInfoWindow();
                return false;
            }
        });

        //点击Makers的事件监听
        mapCtrl.setOnMarkerClickListener(new IMapAdapter.VMarkerClickListener() {
            @Override
            public boolean onMarkerClick(VMapMarker marker) {
                // Closed first so that at most one info window is open.
                mapCtrl.hideInfoWindow();

                // Markers without extra info, such as the position marker, return false and get no
                // info window.
                if (marker == null || !marker.isHaveExtraInfoString()) {
                    VLog.v(TAG, "marker non extra info = " + marker);
                    return false;
                }

                int trackType = 0;
                if (marker.getExtraInfoString(KEY_TRACK_TYPE) != null) {
                    // The type was stored as String.valueOf(point.type), so Integer.valueOf parses
                    // it back. When the key is absent the type stays 0 and no icon is set.
                    trackType = Integer.valueOf(marker.getExtraInfoString(KEY_TRACK_TYPE));
                }
                int res = 0;
                // Picks the left icon of the detail text from the type. Types 7 and 8 and any
                // others leave res at 0.
                switch (trackType) {
                    case 5:
                        res = R.drawable.ic_track_detail_acceleration;
                        break;
                    case 6:
                        res = R.drawable.ic_track_detail_deceleration;
                        break;
                    case 4:
                        res = R.drawable.ic_track_detail_turn_map;
                        break;
                    case 3:
                        String typeCollision = marker.getExtraInfoString(KEY_TRACK_TYPE_COLLISION);
                        if (typeCollision != null && !StringUtils.isEmpty(typeCollision)) {
                            // setMarkerDetail stores "1" only for type 3 points whose imgName
                            // contains "G_". Every other type 3 point gets "0" and the capture
                            // icon.
                            if (Integer.valueOf(typeCollision) == 1) {
                                //碰撞
                                res = R.drawable.ic_track_detail_collision;
                            } else {
                                res = R.drawable.ic_track_detail_capture;
                            }

                        }
                        break;
                    case 2:
                        res = R.drawable.ic_track_detail_property;
                        break;
                }

                String detail = marker.getExtraInfoString(KEY_TRACK_DETAIL);
                String date = marker.getExtraInfoString(KEY_TRACK_DETAIL_DATE);
                String time = marker.getExtraInfoString(KEY_TRACK_DETAIL_TIME);
                tvTrackDetail.setText(detail);
                tvTrackDetailDate.setText(date);
                tvTrackDetailTime.setText(time);
                DrawableUtils.updateLeftDrawable(context, tvTrackDetail, res);
                // The window is shown at the marker's position, with the negated thumb width in
                // pixels as its offset.
                int mPopupWidth = (int) context.getResources().getDimension(R.dimen.onroad_shop_map_thumb_img_w);
                mapCtrl.showInfoWindow(trackInfoWindowView, marker.getPosition(), -mPopupWidth);
                return true;
            }
        });
    }

    /**
     * 初始化地图数据
     */
    private void initMapFirstStatus() {
        //初始化地图定位,并移动到指定位置
        initLocation();

        //获取当前城市地点,是否需要去下载离线包
        if (!(mapCtrl instanceof GoogleMapAdapter)) {
            // The offline-package check runs only for the Baidu adapter.
            updateBaiDuMapOffline();
        }
    }

    /**
     * 更新百度离线地图下载地点
     */
    private void updateBaiDuMapOffline() {
        //离线地图
        offlineMap = new MKOfflineMap();
        // Offline state callbacks are ignored; the instance is used here only for searchCity and
        // getAllUpdateInfo.
        offlineMap.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int i, int i1) {
            }
        });
        // Any nonzero saved flag skips the check. The instance is destroyed at once and the
        // button's visibility is left unchanged.
        int isNotDownLoad = (int) VParams.getParam("not_download_offline_map_tagint", 0);
        if (isNotDownLoad != 0) {
            //已点击不再提示，不需要显示下载提示
            offlineMap.destroy();
            offlineMap = null;
            return;
        }
        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void arg0) {
                // Result codes: 0 means a matching city already has a package; -1 means none of
                // the records does, or the list is empty; -2 means there is no last city or the
                // search returned null. Example: records A (missing) then B (downloaded) set
                // cityId to A, then to 0, and return 0.
                VLocationInfo lastLocation = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                if (lastLocation != null && !StringUtils.isEmpty(lastLocation.city)) {
                    List<MKOLSearchRecord> records = offlineMap.searchCity(lastLocation.city);
                    if (records == null) {
                        return -2;
                    }
                    // The loop stops at the first downloaded record. Until then cityId holds the
                    // last missing record seen, so records A and B, both missing, leave cityId at
                    // B and return -1.
                    for (MKOLSearchRecord record : records) {
                        if (!isOfflineMapDownloaded(record)) {
                            cityId = record.cityID;
                            continue;
                        }
                        //已经下载，则不再提示离线地图下载
                        cityId = 0;
                        return 0;
                    }
                    return -1;
                }
                return -2;
            }

            @Override
            protected void doPost(Integer result) {
                // The button shows for -1, and for -2 only when isGotoOffline is true. Example:
                // result -2 with isGotoOffline false hides the button, as a result of 0 does.
                if (result != 0 && (isGotoOffline || result != -2)) {
                    //还没下载，
                    VLog.v("VTask", "city offline map not download");
                    offlineBtn.setVisibility(View.VISIBLE);
                } else {
                    //已经下载,位置、城市位置，隐藏离线地图下载按钮
                    VLog.v("VTask", "city offline map is downloaded, or location、city unknown");
                    offlineBtn.setVisibility(View.GONE);
                }
                // The search instance is released once the result is applied.
                offlineMap.destroy();
                offlineMap = null;
            }
        };
    }

    /**
     * Counts a city as downloaded when any entry of the offline update info has the same cityID;
     * the entry's state is not checked. A null list means not downloaded.
     */
    private boolean isOfflineMapDownloaded(MKOLSearchRecord record) {
        boolean isDownloaded = false;
        List<MKOLUpdateElement> data = offlineMap.getAllUpdateInfo();
        if (data != null) {
            for (MKOLUpdateElement element : data) {
                if (record.cityID == element.cityID) {
                    isDownloaded = true;
                    break;
                }
            }
        }
        return isDownloaded;
    }

    /**
     * 初始化地图当前位置
     */
    public void initLocation() {
        // Looks up the phone's location off the UI thread, then applies it on the callback.
        // usePhoneLoc is true exactly when a phone position was found.
        AsyncUtils.execute(() -> {
            boolean usePhoneLoc = false;
            //手机定位 ====================================
            VLatLng latLng = getPhoneLocation();
            if (latLng != null) {
                usePhoneLoc = true;
            }

            //结果
            VLog.d(TAG, "初始化，首先取手机位置 latLng = " + latLng + "，usePhoneLoc = " + usePhoneLoc);
            Pair<VLatLng, Boolean> locationPair = new Pair<>(latLng, usePhoneLoc);
            return locationPair;
        }, locationPair -> {
            //设置到地图上
            VLatLng latLng = locationPair.first;
            // Moves the position marker first, then animates the camera to the same point at the
            // default zoom for the adapter type.
            updateLocation(latLng, locationPair.second);
            if (mapCtrl instanceof GoogleMapAdapter) {
                mapCtrl.animateMapStatus(latLng, DFT_GoogleMAP_ZOOM, 1, false);
            } else {
                mapCtrl.animateMapStatus(latLng, DFT_BaiduMAP_ZOOM, 1, false);
            }
        });
    }

    /**
     * 更新位置
     * 
     * @param vLatLng
     */
    public void updateLocation(VLatLng vLatLng) {
        // Treats the position as the device's, not the phone's, when choosing the marker source.
        updateLocation(vLatLng, false);
    }


    /**
     * 更新位置(移动到当前位置)
     */
    public synchronized void updateLocation(VLatLng vLatLng, boolean usePhoneLoc) {
        // Synchronized because initLocation's callback and outside callers can both move the
        // single position marker.
        final long now = System.currentTimeMillis();
        VLog.d(TAG, "更新定位，time = " + now + "，vLatLng = " + vLatLng+"，usePhoneLoc = "+usePhoneLoc);
        try {
            // The marker's icon is only set when it is created, because an existing marker only
            // gets a new position and index. It is removed when the source changes so the next add
            // uses the right icon. Example: lastUsePhoneLoc true, then a call with false removes
            // it and a new one is built with the icon for false.
            if (vLatLng == null || this.lastUsePhoneLoc != usePhoneLoc) {
                if (overlayMarker != null) {
                    overlayMarker.remove();
                    overlayMarker = null;
                }
            }

            // The source is recorded even for a null position, so a later non-null update with the
            // same source keeps the marker as it is.
            lastUsePhoneLoc = usePhoneLoc;
            if (vLatLng == null) {
                return;
            }

            locRefreshTime = now;

            // The shared options get the icon chosen by matchTrue from usePhoneLoc. Index 100
            // draws the marker above the track lines and their index of 10.
            optionMarker.iconDrawable(_BooleanKt.matchTrue(usePhoneLoc, R.drawable.onroad_mylocation_marker, R.drawable.map_icon_mycar));
            optionMarker.index(100);
            optionMarker.position(vLatLng);
            if (overlayMarker == null) {
                // Only the first update after a removal adds a new overlay; later ones move the
                // existing one.
                overlayMarker = mapCtrl.addOption(optionMarker);
            }
            overlayMarker.setPosition(vLatLng);
            overlayMarker.setIndex(100);
            mapCtrl.animateMapStatus(vLatLng, 100, false);
        } catch (Exception e) {
            VLog.e(TAG, "更新定位 updateLocation 出错，message = "+e.getMessage());
        }
    }

    /**
     * 切换地图制式
     */
    private void setMapMode(MapConsts.VlocationMode mode) {
        // Stored before the switch, so the mode button's next tap steps on from this mode.
        curMode = mode;
        switch (mode) {
            case NORMAL:
                modeBtn.setImageResource(R.drawable.mapmode_sel_normal);
                mapCtrl.setMyLocationConfigeration(curMode, true, null);
                break;
            case FOLLOWING:
                modeBtn.setImageResource(R.drawable.mapmode_sel_follow);
                mapCtrl.setMyLocationConfigeration(curMode, true, null);
                // Under the global Google setting, getMap is cast to GoogleMap and the camera is
                // animated to its own current position. A Baidu adapter here would fail the cast.
                if (GlobalConfig.IS_GOOGLE_MAP) {
                    VMapStatus offsetStatus = new VMapStatus(((GoogleMap) mapCtrl.getMap()).getCameraPosition());
                    mapCtrl.animateMapStatus(offsetStatus, 1, false);
                }
                break;
            case COMPASS:
                modeBtn.setImageResource(R.drawable.mapmode_sel_compass);
                mapCtrl.setMyLocationConfigeration(curMode, true, null);
                break;
        }
    }

    public long getLocRefreshTime() {
        return this.locRefreshTime;
    }

    /**
     * 设置轨迹线和marker(由轨迹文件)
     *
     * @param trackPoints
     */
    public void setTrackByFile(OptionLine options, List<TrackPointData> trackPoints, boolean park) {
        // Live line and live markers are shown only in park mode. The file line and all file
        // markers are removed before the new ones are added, so each call replaces the file track
        // completely.
        if (trackByLiveCache != null) trackByLiveCache.setVisible(park);
        for (String key : markerLives.keySet())
            markerLives.get(key).setVisible(park);

        if (trackByFile != null) {
            trackByFile.remove();
            trackByFile = null;
        }
        for (VMapMarker maker : markerBacks) {
            maker.remove();
        }
        markerBacks.clear();
        if (options != null) {
            // Index 10 draws the track below the position marker at 100. A null options leaves no
            // file line.
            trackByFile = mapCtrl.addOption(options);
            if (trackByFile != null) {
                trackByFile.setIndex(10);
            }
        }

        if (trackPoints != null && !trackPoints.isEmpty()) {
            for (TrackPointData point : trackPoints) {
                // In park mode, points are keyed by originalFlag (by time where the point table kept
                // none) in markerLives, so a key already present is skipped. Otherwise every point
                // gets a new marker in markerBacks, duplicates included.
                if (park) {
                    String key = markerKey(point);
                    VMapMarker marker = markerLives.get(key);
                    if (marker != null) {
                        continue;
                    }
                    marker = makePopup(point);
                    if (marker != null) {
                        markerLives.put(key, marker);
                    }
                } else {
                    VMapMarker marker = makePopup(point);
                    if (marker != null) markerBacks.add(marker);
                }
            }
        }
    }

    public OverlayLine getTrackLiveCache() {
        return trackByLiveCache;
    }

    /**
     * 设置录制轨迹线和marker(由录制时轨迹缓存文件)
     *
     * @param trackPoints
     */
    public void setTrackByLiveCache(OptionLine options, List<TrackPointData> trackPoints, boolean park) {
        // Accepts only lists of 3 to 9999 points. For example, 2 points or 10000 points return
        // without drawing anything.
        if (trackPoints == null || trackPoints.size() <= 2 || trackPoints.size() >= 10000)
            return;
        // The live line is built once. Later calls return before adding markers, even when they
        // bring new points.
        if (trackByLiveCache != null) {
            return;
        }
        if (options != null) {
            // With null options the line stays null, so a later call can build it and
            // addTrackLivePoint returns false until then.
            trackByLiveCache = mapCtrl.addOption(options.visible(park));
            trackByLiveCache.setVisible(park);
            trackByLiveCache.setIndex(10);
        }
        for (TrackPointData point : trackPoints) {
            String key = markerKey(point);
            VMapMarker marker = markerLives.get(key);
            if (marker != null) {
                continue;
            }
            marker = makePopup(point);
            if (marker != null) {
                markerLives.put(key, marker);
            }
        }
        // Applies park to every live marker, including those added in park mode by setTrackByFile.
        for (String key : markerLives.keySet())
            markerLives.get(key).setVisible(park);
    }

    /** A live point's marker is keyed by its originalFlag, or by its time where it has none. */
    private static String markerKey(TrackPointData point) {
        // Example: originalFlag null and time 12345 give the key "12345". Two points with the same
        // flag share one marker.
        return point.originalFlag != null ? point.originalFlag : String.valueOf(point.time);
    }

    /**
     * 添加录制轨迹指标(轮询录制时间)
     *
     * @param trackPoint
     */
    public void addTrackLiveData(TrackPointData trackPoint, boolean park) {
        // When makePopup returns null (zero coordinates or an unknown type), nothing is stored and
        // the same key is tried again on the next call.
        String markerKey = markerKey(trackPoint);
        VMapMarker marker = markerLives.get(markerKey);
        if (marker == null) {
            marker = makePopup(trackPoint);
            if (marker != null)
                markerLives.put(markerKey, marker);
        }
        // The live line and all live markers follow park on every call, whether or not a marker
        // was added.
        if (null != trackByLiveCache)
            trackByLiveCache.setVisible(park);
        for (String key : markerLives.keySet())
            markerLives.get(key).setVisible(park);
    }

    /**
     * 添加录制定位点(轮询录制时间)
     *
     * @param vLatLng
     */
    public boolean addTrackLivePoint(VLatLng vLatLng, boolean park) {
        // A null position counts as handled and returns true. false means only that the live line
        // has not been built yet, and the point is dropped.
        if (vLatLng == null)
            return true;

        if (null == trackByLiveCache) {
            return false;
        }

        trackByLiveCache.addPoint(vLatLng);
        // Visibility is changed only when park differs from the line's current state, so repeated
        // calls with the same park skip the marker loop.
        if (trackByLiveCache.isVisible() != park) {
            trackByLiveCache.setVisible(park);
            for (String key : markerLives.keySet())
                markerLives.get(key).setVisible(park);
        }
        return true;
    }

    private VMapMarker makePopup(TrackPointData point) {
        // A point at 0,0 is treated as having no fix and gets no marker.
        if (point == null || (point.latitude == 0.0 && point.longitude == 0.0)) {
            return null;
        }

        int type = point.type;
        // One popupView is shared. Its background is set before each snapshot, so every marker
        // keeps the icon it was built with.
        if (popupView == null) {
            popupView = View.inflate(context, R.layout.track_marker_pup, null);
        }

        switch (type) {
            case 5:
                popupView.setBackgroundResource(R.drawable.track_point_type_accelertion_map);
                break;
            case 6:
                popupView.setBackgroundResource(R.drawable.track_point_type_brake_map);
                break;
            case 3:
                // imgName must be non-null for type 3 points. A name containing "G_" gets the
                // collision background; the same test in setMarkerDetail sets the collision flag.
                if (point.imgName.contains("G_")) {
                    popupView.setBackgroundResource(R.drawable.track_point_type_collision);
                } else {
                    popupView.setBackgroundResource(R.drawable.track_point_type_image_map);
                }
                break;
            case 2:
                popupView.setBackgroundResource(R.drawable.track_point_type_property_map);
                break;
            case 4:
                popupView.setBackgroundResource(R.drawable.track_point_type_turn_map);
                break;
            case 7:
                popupView.setBackgroundResource(R.drawable.track_point_type_start);
                break;
            case 8:
                popupView.setBackgroundResource(R.drawable.track_point_type_end);
                break;
            // Only types 2 to 8 get a marker; any other type returns null and the point is skipped
            // by its callers.
            default:
                return null;
        }

        //google map
        if (mapCtrl instanceof GoogleMapAdapter) {
            // Google path: the view is turned into a bitmap, and the point's coordinates are
            // converted with its gpsType before use.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(popupView));
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(new VLatLng(point.latitude, point.longitude, point.gpsType).getGoogle())
                    .icon(bitmapDescriptor);
            // 起点、终点图标居中
            if (type == 7 || type == 8) {
                // Start and end icons (types 7 and 8) are centered on the point; other icons keep
                // the default anchor.
                markerOptions.anchor(0.5f, 0.5f);
            }
            return setMarkerDetail(point, new VMapMarker(mapCtrl.addOverlay(markerOptions)));
        }else {
            //baidu map
            com.baidu.mapapi.map.BitmapDescriptor markerIcon = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(popupView);
            com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions()
                    .position(new VLatLng(point.latitude, point.longitude, point.gpsType).getBaidu())
                    .icon(markerIcon);
            if (type == 7 || type == 8) {
                markerOptions.anchor(0.5f, 0.5f);
            }
            // Baidu path: same icon and anchor rules, using the Baidu descriptor and Baidu
            // coordinates.
            return setMarkerDetail(point, new VMapMarker(mapCtrl.addOverlay(markerOptions)));
        }
    }

    /**
     * Returns null when the overlay or the point is missing. Types 7 and 8 get an empty detail
     * string, and the collision flag is 1 only for type 3 with "G_" in imgName.
     */
    private VMapMarker setMarkerDetail(TrackPointData point, VMapMarker marker) {
        if (marker == null || point == null) {
            return null;
        }

        int type = point.type;
        String trackDetail = "";
        int typeCollision = 0;

        switch (type) {
            case 5:
                trackDetail = context.getString(R.string.track_detail_acceleration);
                break;
            case 6:
                trackDetail = context.getString(R.string.track_detail_deceleration);
                break;
            case 3:
                if (point.imgName.contains("G_")) {
                    typeCollision = 1;
                    trackDetail = context.getString(R.string.track_detail_collision);
                } else {
                    trackDetail = context.getString(R.string.track_detail_capture);
                }
                break;
            case 2:
                trackDetail = context.getString(R.string.track_detail_property);
                break;
            case 4:
                trackDetail = context.getString(R.string.track_detail_turn);
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRACK_DETAIL, trackDetail);
        // The point's time is formatted twice, giving the date and the hour:minute lines of the
        // info window.
        bundle.putString(KEY_TRACK_DETAIL_DATE, TimeUtils.format(point.time, "yyyy/MM/dd", true));
        bundle.putString(KEY_TRACK_DETAIL_TIME, TimeUtils.format(point.time, "HH:mm", true));
        bundle.putString(KEY_TRACK_TYPE, String.valueOf(type));
        bundle.putString(KEY_TRACK_TYPE_COLLISION, String.valueOf(typeCollision));
        // Stores the point as "latitude,longitude,gpsType".
        bundle.putString(KEY_MARKER, point.latitude + "," + point.longitude + "," + point.gpsType);
        marker.setMarkerExtraInfo(bundle);
        return marker;
    }


    /**
     * Turns off the location layer and releases the offline instance if the check has not released
     * it yet. The overlays are left on the map.
     */
    public void destroy() {

        if (mapCtrl != null) {
            mapCtrl.setMyLocationEnabled(false);
        }
        if (offlineMap != null) {
            offlineMap.destroy();
        }
    }
}
