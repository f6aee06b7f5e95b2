/*
 * Keeps each device's unlocked-ware state in step with the server and caches the ware catalog
 * locally. queryRemoteUnLockData first sends any local entries whose synServiceStatus is 1 through
 * activeWare. On success it reloads the device's state with queryUnLockData, which keeps the
 * locally chosen srSkin detail and replaces the stored row. checkAndUpdate fetches the whole
 * catalog, flattens it in handleWrapperBeanList, rewrites the ware table and starts a download for
 * each detail. preInit must run before any query, since it creates the DAOs the other methods use.
 */
package com.bririrex.app.sdk.bz.ware;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderCreateRequest;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.bz.ware.bean.WareWrapperBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class WareService extends AbsService {

    private static final String TAG                 = "WareService";
    
    private WareDao wareDao;
    private WareStatusDao wareStatusDao;
    private WarePointsRecordDao warePointsRecordDao;
    /**
     * Set once a catalog reply with error_code 0 arrives; while it is true, checkAndUpdate returns
     * without sending a request.
     */
    public boolean loadPiStoreResSuccess;
    /**
     * True while a catalog request is in flight, so overlapping checkAndUpdate calls send only one
     * request; the failure, network-error and success callbacks all clear it.
     */
    private boolean loadingPiStoreRes = false;

    public WareService(Context context) {
        super(context);
        loadPiStoreResSuccess = false;
    }

    /**
     * Returns early, without invoking action, when the device or its model is null. Entries marked
     * 1 are the ones WareStatusDao flags after a local change, so they are sent to the server
     * before the remote list overwrites the local row.
     */
    @WorkerThread
    public void queryRemoteUnLockData(Device device, VoidAction action) {
        if (device == null || device.model == null) return;

        String devUUid = device.devUuid;
        WareStatusBean statusBean = wareStatusDao.query(devUUid);

        // 本地有待同步的数据时先激活，否则直接查询云端
        if(statusBean != null){
            List<WareUnlockedBean> tempUnlockedBeans = statusBean.getWareUnlockedBeans();
            // Only pending entries are sent; when none are pending the code falls through to a
            // plain refresh.
            List<WareUnlockedBean> unlockedBeans = CollectionUtils.filter(tempUnlockedBeans, p -> p.getSynServiceStatus() == 1);
            if(!CollectionUtils.isNullOrEmpty(unlockedBeans)){
                activeWare(device, unlockedBeans, action);
                return;
            }
        }
        queryUnLockData(device, action);
    }

    /**
     * 激活皮肤
     */
    private void activeWare(Device device, List<WareUnlockedBean> unlockedBeans, VoidAction action){
        // One JSON object per pending entry; a put that throws is logged and the possibly partial
        // object is still appended.
        JSONArray jsonArray = new JSONArray();
        CollectionUtils.foreach(unlockedBeans, wareUnlockedBean -> {

            JSONObject jsonObject = new JSONObject();

            try {
                // The device uuid "dev_all" is sent to the server as an empty string.
                String uuid = "dev_all".equals(device.devUuid) ? "" : device.devUuid;

                jsonObject.put("uuid",uuid);
                jsonObject.put("wareCode",wareUnlockedBean.getWareCode());
                jsonObject.put("wareDetailCode",wareUnlockedBean.getActivedWareDetail());
                jsonObject.put("enable", wareUnlockedBean.isEnable());

            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            jsonArray.put(jsonObject);
        });
        
        PostRequestParams postParams = NetRequestUtils.getPostParams(true).setParams("data", jsonArray);
        HttpHelper.getInstance().putCellular(TAG, ServerApiV1.ACTIVE_WARE, postParams, new JsonCallback(){

            @Override
            public void onSuccess(JSONObject result) {
                int status = result.optInt("error_code");
                // Only error_code 0 leads to the refresh; any other reply leaves action uninvoked
                // and the entries still marked pending locally.
                if (status == 0) {
                    queryUnLockData(device, action);
                }
            }
        });
    }

    /**
     * 查询设备皮肤状态信息
     */
    private void queryUnLockData(Device device, VoidAction action){
        PostRequestParams postParams = NetRequestUtils.getPostParams(true);
        
        // The server gets an empty uuid for "dev_all", but the local row is still read and written
        // under device.devUuid.
        String uuid = "dev_all".equals(device.devUuid) ? "" : device.devUuid;
        
        postParams.setParams("uuid", uuid);
        HttpHelper.getInstance().postCellular(TAG, ServerApiV1.QUERY_UNLOCKED_WARE, postParams, new JsonCallback(){

            @Override
            public void onSuccess(JSONObject result) {
                JSONObject errorInfo = result.optJSONObject("error_info");
                int error_code = result.optInt("error_code");
                if(error_code == 0 && errorInfo != null){
                    
                    // Parsing and database work run in a background task, and action is invoked
                    // there after the row is saved.
                    AsyncUtils.runOnBg(() -> {
                        //云端返回的皮肤数据
                        List<WareUnlockedBean> remoteList = GsonUtils.fromJson(errorInfo.optString("data", ""), new TypeToken<ArrayList<WareUnlockedBean>>() {}.getType());

                        WareStatusBean localWareStatusBean = wareStatusDao.query(device.devUuid);
                        // Runs before insert because it edits the remote srSkin entry, so the
                        // locally active detail is kept when the row is overwritten below.
                        handleServiceSrRes(remoteList, localWareStatusBean == null ? null : localWareStatusBean.getWareUnlockedBeans());

                        // The stored list becomes exactly what the server returned, with the
                        // srSkin edit applied.
                        wareStatusDao.insert(WareStatusBean.assemble(device, remoteList));
                        action.invoke();
                    });
                }
            }
        });
    }

    /**
     * 处理皮肤信息
     */
    private void handleServiceSrRes(@Nullable List<WareUnlockedBean> remoteList, @Nullable List<WareUnlockedBean> localList){
        // Only the srSkin entry is changed. Example: a local active detail "srSkin00003" is copied
        // onto the remote entry; with no local entry, or an empty value, the remote entry gets
        // "srSkin00001". Nothing happens when the server list has no srSkin entry.
        WareUnlockedBean srWareUnlockedBean = CollectionUtils.findOrNull(remoteList, p -> Objects.equals(p.getWareCode(), "srSkin"));
        WareUnlockedBean srWareUnlockedBeanLocal = CollectionUtils.findOrNull(localList, p -> Objects.equals(p.getWareCode(), "srSkin"));
        if(srWareUnlockedBean == null) return;

        String actived = srWareUnlockedBeanLocal != null ? srWareUnlockedBeanLocal.getActivedWareDetail() : "srSkin00001";
        srWareUnlockedBean.setActivedWareDetail(TextUtils.isEmpty(actived) ? "srSkin00001" : actived);
    }
    
    public void checkAndUpdate(){
        if(loadPiStoreResSuccess || loadingPiStoreRes){
            return;
        }
        loadingPiStoreRes = true;

        PostRequestParams postParams = NetRequestUtils.getPostParams(true);
        // pageSize is the count of known group codes, four from WareUtils.genAllCodeList, so a
        // single page is asked to hold every group.
        postParams.setParams("type", 0)
        .setParams("pageNum", 1)
        .setParams("pageSize", WareUtils.genAllCodeList().size());//所有的皮肤大类code

        HttpHelper.getInstance().post(TAG, ServerApiV1.QUERY_WARE_LIST_BY_TYPE, postParams, new JsonCallback(){

            @Override
            public void onFailure(int errCode, String errInfo) {
                loadingPiStoreRes = false;
            }
            
            @Override
            public void onNetworkError(String errInfo) {
                loadingPiStoreRes = false;
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadingPiStoreRes = false;
                if (result == null) return;

                int status = result.optInt("error_code");
                JSONObject errorInfo = result.optJSONObject("error_info");
                if (status == 0 && errorInfo != null) {
                    // Success is recorded before the data is parsed, so an empty or unparseable
                    // list still stops later calls from reloading.
                    loadPiStoreResSuccess = true;

                    // The version is saved before the list is checked, so it is stored even when
                    // the list turns out empty.
                    VParams.putParam("service_pi_store_version_tagstring", errorInfo.optString("version"));

                    List<WareWrapperBean> tempList = GsonUtils.fromJson(errorInfo.optString("data", ""), new TypeToken<ArrayList<WareWrapperBean>>() {}.getType());
                    if(tempList == null || tempList.isEmpty()){
                        VLog.d(TAG, "tempBeanList is null");
                        return;
                    }
                    handleWrapperBeanList(tempList);
                }
            }
        });
    }

    private void handleWrapperBeanList(@Nullable List<WareWrapperBean> tempList){
        if(tempList == null || tempList.isEmpty()) return;

        List<WareDetailInfoBean> insertList = new ArrayList<>();
        CollectionUtils.foreach(tempList, wareWrapperBean -> {
            List<WareDetailInfoBean> warePageRespBeanList = wareWrapperBean.getWareDetailInfos();
            // serviceSortIndex is the position within its own wrapper's list and restarts at 0 for
            // each wrapper: the third detail of any wrapper gets 2. Each detail also takes its
            // wrapper's wareInfo.
            CollectionUtils.foreachIndexed(warePageRespBeanList, (element, index) -> {
                element.setServiceSortIndex(index);
                element.setWareInfo(wareWrapperBean.getWareInfo());
            });
            insertList.addAll(warePageRespBeanList);
        });

        AsyncUtils.runOnBg(() ->{
            // Rows absent from the new list are removed first, then each detail is inserted, and
            // only then is message 143410 sent to listeners.
            wareDao.clearNonExist(insertList);
            CollectionUtils.foreach(insertList, wareInfoBean -> wareDao.insert(wareInfoBean));
            // notify
            notifyMessage(143410, null);
        });

        // Downloads are started in a background task submitted separately from the database writes
        // above.
        AsyncUtils.runOnBg(() -> {
            CollectionUtils.foreach(insertList, p ->{
                new WareDownloadChain(p).action();
            });
        });
    }

    /**
     * 创建订单
     */
    public Observable<BaseResponse<WareOrderDetailBean>> createWareOrderObservable(WareOrderCreateRequest request) {
        // Parameters are built at once; the postSyn request runs only when the Observable is
        // subscribed, on the subscribing thread unless a scheduler is applied.
        PostRequestParams postParams = NetRequestUtils.getPostParams(true);
        
        postParams.setParams("wareCode", request.wareCode)
        .setParams("wareDetailCode", request.wareDetailCode)
        .setParams("tradeId", request.tradeId)
        .setParams("activityId", request.activityId)
        .setParams("wareNum", request.wareNum);
        
        // If building extend throws, the error is logged and the order is sent without extend.
        try {
            if(request.extend != null){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uuid", request.extend.uuid);
                jsonObject.put("sn", request.extend.sn);
                jsonObject.put("model", request.extend.model);
                postParams.setParams("extend", jsonObject);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        
        return Observable.just(postParams)
                .map(o -> HttpHelper.getInstance().postSyn(TAG, ServerApiV1.CREATE_BY_WARE_ORDER, o, WareOrderDetailBean.class));
    }

    @Override
    public void init() {
        
    }

    @Override
    public void preInit() {
        // Creates the DAOs; the getters below return null until this has run.
        wareDao = new WareDao(mContext);
        wareStatusDao = new WareStatusDao(mContext);
        warePointsRecordDao = new WarePointsRecordDao(mContext);
    }

    @Override
    public void initData() {
        
    }

    public WareDao getWareDao() {
        return wareDao;
    }

    public WareStatusDao getWareStatusDao() {
        return wareStatusDao;
    }

    public WarePointsRecordDao getWarePointsRecordDao() {
        return warePointsRecordDao;
    }
}
