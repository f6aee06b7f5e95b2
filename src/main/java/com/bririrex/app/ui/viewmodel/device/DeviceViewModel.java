/*
 * Fetches per-device data from the server and from local DAOs, writes results onto the passed
 * Device objects, the devMgr singleton or the prompt-area table, and signals the UI through
 * LiveData fields. The posted values of devicePromptAreaLiveData and deviceServiceLiveData are
 * null, so their observers react to the event itself rather than to the value. Three boolean flags
 * stop a second request of the same kind from starting while one is in flight, and the request's
 * callbacks or observer clear them again. Rx chains do their network or DAO work on
 * IoMainScheduler and deliver results to a SafeObserver bound to this view model. Raw-string
 * callbacks hand parsing and database work to AsyncUtils.runOnBg.
 */
package com.bririrex.app.ui.viewmodel.device;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LongSparseArray;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaItemBean;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceServiceBean;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthResponse;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.bz.ware.WareStatusDao;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringSynchronizeCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.room.dao.DevicePromptAreaBeanDao;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.pistore.bean.RecommendWareResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceViewModel extends BaseViewModel {
    private static final String TAG = "DeviceViewModel";
    /**
     * Set to true once every device in a queryLocalPiStoreRes call has had its boot tone and
     * watermark lists filled.
     */
    public MutableLiveData<Boolean>piStoreResLiveData=new MutableLiveData<>();
    /**
     * Set to true on the main thread after a successful month-track response has been copied onto
     * the matching devices.
     */
    public MutableLiveData<Boolean>currentTrackLiveData=new MutableLiveData<>();
    /**
     * Carries the success flag of the last saveWeightAndHeight response; transport errors reach
     * SafeObserver instead and leave it unchanged.
     */
    public MutableLiveData<Boolean>saveInfoLiveData=new MutableLiveData<>();

    public MutableLiveData<List<WareInfoBean>> recommendWareLiveData = new MutableLiveData<>();
    /**
     * Posted with null from a background thread after the prompt-area table has been merged with a
     * server response.
     */
    public MutableLiveData<Boolean> devicePromptAreaLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> deviceServiceLiveData = new MutableLiveData<>();

    /** 是否上传数据中 */
    private boolean isUploadingTrack = false;

    /** 是否在查询 app 提示区数据 */
    private boolean isQueryAppPromptAreaList;

    /** 是否在查询 app 服务数据 */
    private boolean isQueryAppServiceList;

    /**
     * All services are read from the AppLib singleton when the view model is constructed, so
     * AppLib must already be initialised by then.
     */
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    private final NetworkMgr netMgr = AppLib.getInstance().phoneMgr.netMgr;
    private final WareService wareService = AppLib.getInstance().wareService;
    private final AccountService accountService = AppLib.getInstance().userMgr;
    private final LocalStoryService localStoryService = AppLib.getInstance().storyMgr;
    private final SimflowDao simflowDao = AppLib.getInstance().devnetMgr.simflowDao;

    /**
     * Runs simflowDao.checkSimBaseinfo for the device on the IO scheduler. The SimBaseinfo it
     * returns is discarded in onNext, so the call is made only for what checkSimBaseinfo does
     * itself.
     */
    public void checkSimBaseInfo(Device device) {
        // Needed because RxJava's Observable.just throws NullPointerException when given null.
        if(device == null){
            return;
        }
        Observable.just(device)
                .map(simflowDao::checkSimBaseinfo)
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<SimBaseinfo>(this) {
                    @Override
                    public void onNext(SimBaseinfo simBaseinfo) {
                    }

                    @Override
                    protected void safeOnError(Throwable t) {
                        // Errors go to SafeObserver's own handling only; no state here changes.
                        super.safeOnError(t);
                    }
                });
    }

    /**
     * Sends model, uuid and app language for every device and merges the response into the stored
     * prompt-area rows. It keeps each item's locally closed state across refreshes.
     */
    public void queryAppPromptAreaList(List<Device> devList) {
        // Skips the call while offline or while an earlier prompt-area query from this view model
        // has not yet called back.
        if (!netMgr.isInternetConnected() || isQueryAppPromptAreaList) {
            VLog.v(TAG,"queryAppPromptAreaList 没有网络或者线程池超了");
            return;
        }
        // Set before the request starts. It must be cleared in each of onFailure, postNetworkError
        // and onSuccess, or later calls would return early at the guard above.
        isQueryAppPromptAreaList = true;
        JSONArray jsonArr = new JSONArray();
        // devList must not be null, because the for-each loop would throw on it.
        for (Device dev : devList) {
            JSONObject jsonObj = new JSONObject();
            // A JSONException is logged and only that device is left out; the remaining devices
            // are still sent.
            try {
                jsonObj.put("model", dev.model);
                jsonObj.put("uuid", dev.devUuid);
                jsonObj.put("language", LanguageUtils.getAppLanStr());
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                VLog.v(TAG,e.toString());
            }
        }
        PostRequestParams params = NetRequestUtils.getPostParams().setParams("deviceList", jsonArr);
        HttpHelper.getInstance().postCellular(TAG, ServerApiV1.QUERY_APP_PROMPT_AREA_LIST, params, new RawStringSynchronizeCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                isQueryAppPromptAreaList = false;
                VLog.e(TAG, strMsg);
            }

            @Override
            public void postNetworkError(String msg) {
                super.postNetworkError(msg);
                isQueryAppPromptAreaList = false;
            }
            @Override
            public void onSuccess(String rspString) {
                // Cleared before parsing, so a new query may start while this response is still
                // being merged on the background thread.
                isQueryAppPromptAreaList = false;
                AsyncUtils.runOnBg(() -> {
                    // Parses the raw body into a list of DevicePromptAreaBean; the unchecked cast
                    // below relies on makeListObj storing that list in result.
                    ServerRst rst = ServerRst.makeListObj(200, rspString, DevicePromptAreaBean.class);
                    List<DevicePromptAreaBean> devicePromptAreaBeanList = (List<DevicePromptAreaBean>) rst.result;
                    DevicePromptAreaBeanDao devicePromptAreaBeanDao =  AppLib.getInstance().devMgr.devicePromptAreaBeanDao;
                    List<DevicePromptAreaBean> oldDateList = devicePromptAreaBeanDao.queryAll();
                    // A null parse result leaves the table untouched and posts nothing.
                    if (devicePromptAreaBeanList != null) {
                        // Keyed by uuid, so if the response repeats a uuid the later bean wins.
                        // This map is used only to find stored rows that the response no longer
                        // mentions.
                        Map<String,DevicePromptAreaBean> mapNew = new ArrayMap<>();
                        for(DevicePromptAreaBean devicePromptAreaBean : devicePromptAreaBeanList){
                            mapNew.put(devicePromptAreaBean.getUuid(),devicePromptAreaBean);
                        }
                        Map<String,DevicePromptAreaBean> mapOld = new ArrayMap<>();
                        for(DevicePromptAreaBean devicePromptAreaBean : oldDateList){
                            mapOld.put(devicePromptAreaBean.getUuid(),devicePromptAreaBean);
                        }

                        // With an empty table there is nothing to merge, and the parsed list is
                        // written as it is.
                        if (CollectionUtils.isNullOrEmpty(oldDateList)) {
                            devicePromptAreaBeanDao.insertAll(devicePromptAreaBeanList);
                        }else {
                            // For a device already stored, the old row's dbId is carried over to
                            // the fresh bean before it is written back.
                            for(DevicePromptAreaBean devicePromptAreaBeanNew : devicePromptAreaBeanList){
                                DevicePromptAreaBean devicePromptAreaBeanOld = mapOld.get(devicePromptAreaBeanNew.getUuid());
                                if (devicePromptAreaBeanOld != null) {
                                    devicePromptAreaBeanNew.setDbId(devicePromptAreaBeanOld.dbId);
                                    // Indexes the new items by id so each old item can be matched
                                    // in one lookup.
                                    LongSparseArray<DevicePromptAreaItemBean> longSparseArrayNew = new LongSparseArray<>();
                                    for (DevicePromptAreaItemBean devicePromptAreaItemBeanNew : devicePromptAreaBeanNew.getDevicePromptAreaList()) {
                                        longSparseArrayNew.put(devicePromptAreaItemBeanNew.getId(),devicePromptAreaItemBeanNew);
                                    }

                                    // Copies localClosed from every old item whose id is still in
                                    // the response. Example: if old item 5 has localClosed true
                                    // and the response again contains item 5, the new item 5 is
                                    // saved with true; an item that is only in the response keeps
                                    // its parsed value. Old items missing from the response are
                                    // dropped with the old bean.
                                    for (DevicePromptAreaItemBean devicePromptAreaItemBeanOld : devicePromptAreaBeanOld.getDevicePromptAreaList()) {
                                        long id = devicePromptAreaItemBeanOld.getId();
                                        if(longSparseArrayNew.get(id) != null){
                                            VLog.v(TAG,"更新一下 isLocalClosed 字段，setLocalClosed:" + longSparseArrayNew.get(id));
                                            longSparseArrayNew.get(id).setLocalClosed(devicePromptAreaItemBeanOld.getLocalClosed());
                                        }
                                    }
                                }
                                devicePromptAreaBeanDao.insert(devicePromptAreaBeanNew);
                            }
                        }
                        // Removes stored devices that are absent from the response. For example,
                        // if the table holds uuids A and B and the response lists only A, the B
                        // row is deleted.
                        for(DevicePromptAreaBean devicePromptAreaBean : oldDateList){
                            String uuid = devicePromptAreaBean.getUuid();
                            if (!mapNew.containsKey(uuid)) {
                                devicePromptAreaBeanDao.deleteByUuid(uuid);
                            }
                        }
                        // postValue is needed because this runs on the background thread, not the
                        // main thread.
                        devicePromptAreaLiveData.postValue(null);
                    }
                });
            }
        });
    }

    /**
     * Like the prompt-area query, but it also sends each device's version and keeps the result
     * only in memory on devMgr.
     */
    public void queryAppServiceList(List<Device> devList) {
        if (!netMgr.isInternetConnected() || isQueryAppServiceList) {
            VLog.v(TAG,"queryAppServiceList 没有网络或者线程池超了");
            return;
        }
        // Set here and cleared in onFailure, postNetworkError and onSuccess, which keeps one
        // service-list request in flight at a time.
        isQueryAppServiceList = true;
        JSONArray jsonArr = new JSONArray();
        for (Device dev : devList) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("model", dev.model);
                jsonObj.put("uuid", dev.devUuid);
                jsonObj.put("version", dev.version);
                jsonObj.put("language", LanguageUtils.getAppLanStr());
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                VLog.v(TAG,e.toString());
            }
        }
        PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("deviceList", jsonArr);
        HttpHelper.getInstance().postCellular(TAG, ServerApiV1.QUERY_APP_SERVICE_LIST, params, new RawStringSynchronizeCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                isQueryAppServiceList = false;
                VLog.e(TAG, strMsg);
            }

            @Override
            public void postNetworkError(String msg) {
                super.postNetworkError(msg);
                isQueryAppServiceList = false;
            }

            @Override
            public void onSuccess(String rspString) {
                // Cleared first so that another query may start while the parsing runs.
                isQueryAppServiceList = false;
                AsyncUtils.runOnBg(() -> {
                    ServerRst rst = ServerRst.makeListObj(200, rspString, DeviceServiceBean.class);
                    List<DeviceServiceBean> deviceServiceBeans = (List<DeviceServiceBean>) rst.result;
                    // A null parse keeps the previous devMgr list; a non-null list replaces it
                    // entirely, even when it is empty.
                    if (deviceServiceBeans != null) {
                        AppLib.getInstance().devMgr.deviceServiceBeans = deviceServiceBeans;
                        deviceServiceLiveData.postValue(null);
                    }
                });
            }
        });
    }

    /**
     * Loads the current-month track for every eligible device. When drive-data collection is
     * allowed, it also refetches that track on each emission of the local story service's
     * upload-track observable.
     */
    public void queryCurrentMonthTrack(List<Device>devices){
        // Needs both a logged-in account and an internet connection; otherwise it only logs both
        // states.
        if (!accountService.isLogon() || !netMgr.isInternetConnected()) {
            VLog.v(TAG,"accountService.isLogon():"+accountService.isLogon()+"   netMgr.isInternetConnected():"+netMgr.isInternetConnected());
            return;
        }
        // Keeps only devices with a uuid that either support PiRide or whose matched model string
        // equals the literal compared here.
        List<Device> trackDevices = CollectionUtils.filter(devices, item->(item.isSupportPiRide()||VerConstant.modeMatchMethod(item).equals("BELTETIX DRC01"))&&!TextUtils.isEmpty(item.devUuid));
        if(CollectionUtils.isNullOrEmpty(trackDevices)){
            return;
        }
        // Checked after filtering, so a call with no eligible devices never touches the flag.
        if (isUploadingTrack) {
            return;
        }
        isUploadingTrack = true;
        List<String> uuids = CollectionUtils.map(trackDevices, item->item.devUuid);

            // The first request is sent at once. postSyn blocks, so it runs inside map on the IO
            // scheduler, and the response arrives on the main thread.
            Observable.just(NetRequestUtils.getPostParams(true).setParams("uuidList", new JSONArray(uuids))).map(item->{
                return httpHelper.<TrackCurrentMonthResponse>postSyn(TAG, ServerApiV1.PI_RIDE_CURRENT_MONTH_TRACK, item, TrackCurrentMonthResponse.class);
            }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<TrackCurrentMonthResponse>>(this) {
                @Override
                protected void safeOnError(Throwable t) {
                    super.safeOnError(t);
                    isUploadingTrack = false;
                }

                @Override
                public void onNext(BaseResponse<TrackCurrentMonthResponse> response) {
                    // Each cycleArray entry is matched to a device by uuid, and entries with no
                    // matching device are ignored. A failed response leaves the devices unchanged
                    // and sends no LiveData event.
                    if(response.isSuccess()){
                        for(TrackCurrentMonthBean trackCurrentMonthBean : response.errorInfo.cycleArray){
                            Device dev =  CollectionUtils.findOrNull(trackDevices, item -> Objects.equals(item.devUuid,trackCurrentMonthBean.uuid));
                            if(dev != null){
                                dev.trackCurrentMonth = trackCurrentMonthBean;
                            }
                        }
                        currentTrackLiveData.setValue(true);
                    }
                    // Cleared whether the response succeeded or not.
                    isUploadingTrack = false;
                }
            });
            // The first request has already been subscribed, so returning here still lets its
            // result arrive; only the upload-driven refresh is skipped.
            if (!AppLib.getInstance().configMgr.isAllowCollectDriveData()) {
                VLog.v(TAG,"AppLib.getInstance().configMgr.isAllowCollectDriveData():"+AppLib.getInstance().configMgr.isAllowCollectDriveData());
                return;
            }
            // Each emission first posts the "pi_ride_create_map_thumb" event and then builds fresh
            // params, so a refetch follows every upload emission.
            localStoryService.createUploadTrackNewObservable().doOnNext(item->{
                LiveEventBusUtils.post("pi_ride_create_map_thumb");
            }).flatMap(item->{
                PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("uuidList", new JSONArray(uuids));
                return Observable.just(params);
            }).map(item->{
                return httpHelper.<TrackCurrentMonthResponse>postSyn(TAG, ServerApiV1.PI_RIDE_CURRENT_MONTH_TRACK, item, TrackCurrentMonthResponse.class);
            }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<TrackCurrentMonthResponse>>(this) {
                @Override
                protected void safeOnError(Throwable t) {
                    super.safeOnError(t);
                    isUploadingTrack = false;
                }

                @Override
                public void onNext(BaseResponse<TrackCurrentMonthResponse> response) {
                    // Same handling as the first request: copy matched cycles onto the devices,
                    // signal the UI on success, and clear the flag either way.
                    if(response.isSuccess()){
                        for(TrackCurrentMonthBean trackCurrentMonthBean : response.errorInfo.cycleArray){
                            Device dev =  CollectionUtils.findOrNull(trackDevices, item -> Objects.equals(item.devUuid,trackCurrentMonthBean.uuid));
                            if(dev != null){
                                dev.trackCurrentMonth = trackCurrentMonthBean;
                            }
                        }
                        currentTrackLiveData.setValue(true);
                    }
                    isUploadingTrack = false;
                }
            });

    }
    /**
     * Fills each device's bootToneList and watermarkList from the local ware database. It posts
     * true once all the devices are done.
     */
    public void queryLocalPiStoreRes(List<Device>devices){
        if(CollectionUtils.isNullOrEmpty(devices)){
            return;
        }
        // The loop runs on a background thread, so it iterates a copy and later changes to the
        // caller's list do not affect it. The Device objects themselves are shared.
        List<Device> devicesCopy = new ArrayList<>(devices);
        final WareDao wareDao = wareService.getWareDao();
        final WareStatusDao wareStatusDao = wareService.getWareStatusDao();
        AsyncUtils.runOnBg(()->{
            for (Device dev:devicesCopy){
                // Ware lists are looked up by the device model, while the unlock status below is
                // looked up by the device uuid.
                List<WareDetailInfoBean> bootTones = wareDao.queryAll("bootTone", dev.model);
                List<WareDetailInfoBean> watermarks = wareDao.queryAll("watermark", dev.model);
                WareStatusBean wareStatusBean = wareStatusDao.query(dev.devUuid);
                // Without a status row, or with no unlocked entries, the items keep the status
                // they were loaded with; only a non-empty unlocked list updates them.
                if(wareStatusBean != null){
                    if(!CollectionUtils.isNullOrEmpty(wareStatusBean.getWareUnlockedBeans())) {
                        CollectionUtils.foreach(bootTones, wareDetailInfoBean ->
                                wareDetailInfoBean.setCurrentStatus(wareStatusBean.getWareUnlockedBeans()));
                        CollectionUtils.foreach(watermarks, wareDetailInfoBean ->
                                wareDetailInfoBean.setCurrentStatus(wareStatusBean.getWareUnlockedBeans()));
                    }
                }
                // Assigned even when the device has no status row, so every device in the copy
                // receives both lists.
                dev.bootToneList = bootTones;
                dev.watermarkList = watermarks;
            }
            piStoreResLiveData.postValue(true);
        });
    }

    public void queryRecommendWare(List<Device> devices) {
        // Runs only for exactly one device that is not null; with any other count, nothing is
        // requested and the LiveData is left unchanged.
        if (CollectionUtils.size(devices) == 1 && devices.get(0) != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(devices.get(0).model);

            Observable.just(NetRequestUtils.getPostParams(false)
                    .setParams("modelList", jsonArray)
            ).map(params -> {
                BaseResponse<RecommendWareResponse> bR = httpHelper.postSyn(TAG, ServerApiV1.PURCHASE_RECOMMEND_WARE, params, RecommendWareResponse.class);
                return bR;
            }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<RecommendWareResponse>>(this) {
                @Override
                public void onNext(BaseResponse<RecommendWareResponse> response) {
                    if (response.isSuccess()) {
                        // Entries whose ware is null are dropped, so the list posted can be
                        // shorter than modelList or empty.
                        recommendWareLiveData.setValue(CollectionUtils.mapNotNull(response.errorInfo.modelList, item -> item.ware));
                    }
                }
            });
        }
    }
    /**
     * Posts weight and height for one device, dated by the account's server time formatted as
     * yyyyMM: four digits of year followed by a two-digit month.
     */
    public void saveWeightAndHeight(double weight,double height,String devUuid){
        Observable.just(NetRequestUtils.getPostParams(true)
        .setParams("uuid", devUuid).setParams("dateStr", TimeUtils.format(accountService.getServerTime(), "yyyyMM"))
                .setParams("weight",weight).setParams("height", height)).map(params -> {
            BaseResponse<Object> bR = httpHelper.postSyn(TAG, ServerApiV1.PI_RIDE_SAVE_USER_INFORMATION, params);
            return bR;
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<Object>>(this) {
            @Override
            public void onNext(BaseResponse<Object> response) {
                // A response that is not a success shows the network-error toast and also sets
                // false on saveInfoLiveData.
                if(!response.isSuccess()){
                    VToast.makeLong(R.string.svr_network_err);
                }
                saveInfoLiveData.setValue(response.isSuccess());
            }
        });
    }

    /**
     * Single-device check that reports through the callback whether the server lists an unfinished
     * type-2 prompt item. Unlike the list version, it uses no in-flight flag and writes nothing to
     * the database.
     */
    public void queryAppPromptAreaList(Device dev, ResultAction<Boolean> action) {
        // When isNetworking() is true, the callback receives false at once and no request is sent.
        if(dev.isNetworking()){
            action.invoke(false);
            return;
        }
        JSONArray jsonArr = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("model", dev.model);
            jsonObj.put("uuid", dev.devUuid);
            jsonObj.put("language", LanguageUtils.getAppLanStr());
            jsonArr.put(jsonObj);
        } catch (JSONException e) {
            VLog.v(TAG,e.toString());
        }
        PostRequestParams params = NetRequestUtils.getPostParams().setParams("deviceList", jsonArr);
        // Only onFailure and onSuccess are overridden, so the callback is invoked from those two
        // paths alone.
        HttpHelper.getInstance().postCellular(TAG, ServerApiV1.QUERY_APP_PROMPT_AREA_LIST, params, new RawStringSynchronizeCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                VLog.e(TAG, strMsg);
                action.invoke(false);
            }

            @Override
            public void onSuccess(String rspString) {
                // The callback is invoked on the background thread, so a caller that updates views
                // has to switch threads itself.
                AsyncUtils.runOnBg(() -> {
                    ServerRst rst = ServerRst.makeListObj(200, rspString, DevicePromptAreaBean.class);
                    List<DevicePromptAreaBean> devicePromptAreaBeanList = (List<DevicePromptAreaBean>) rst.result;
                    // A null or empty result answers false. Network errors are not handled here,
                    // only onFailure.
                    if (devicePromptAreaBeanList != null && !devicePromptAreaBeanList.isEmpty()) {
                        // Only the first bean is read, because the request holds a single device.
                        for (DevicePromptAreaItemBean item :devicePromptAreaBeanList.get(0).getDevicePromptAreaList()){
                            // Example: items of type 1, type 2 finished and type 2 unfinished give
                            // true at the third item; if every type-2 item is finished, the loop
                            // ends and false is sent.
                            if(item.getType() == 2 && !item.getFinished()){
                                action.invoke(true);
                                // The return leaves only the lambda, which keeps the callback from
                                // also receiving false below.
                                return;
                            }
                        }
                    }
                    action.invoke(false);
                });
            }
        });
    }
}
