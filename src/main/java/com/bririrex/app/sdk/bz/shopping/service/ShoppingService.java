/*
 * Fetches recommended products for the user's devices and caches them, and wraps blocking
 * order-detail and repair-list queries that delegate to ShoppingNao. preInit must run before any
 * query method, because it creates the ShoppingNao they call. The recommendation cache is shared
 * between the network callback thread and callers of hasRecommendProduct. A successful fetch
 * replaces the whole cache under the list's own lock and then posts message 143416. Callers can
 * then use hasRecommendProduct to look up an entry by model and uuid.
 */
package com.bririrex.app.sdk.bz.shopping.service;

import android.content.Context;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.shopping.db.ShoppingNao;
import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城纯数据处理类
 */
public class ShoppingService extends AbsService {
    private static final String TAG = ShoppingService.class.getSimpleName();
    /**
     * Set only in preInit; the query methods dereference it, so calling them before preInit throws
     * NullPointerException.
     */
    private ShoppingNao shoppingNao;
    /**
     * Final, so the same instance can serve as the lock for both the writer in the callback and
     * the reader in hasRecommendProduct; its contents are replaced wholesale, never edited item by
     * item.
     */
    private final List<RecommendProductEntity> recommendProductEntities = new ArrayList<>();

    public ShoppingService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        shoppingNao = new ShoppingNao();
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }


    /**
     * 异步获取推荐商品
     */
    public void asyncQueryRecommendProduct() {
        PostRequestParams requestParams = NetRequestUtils.getPostParams(true);
        JSONArray modelList = new JSONArray();
        // A new ArrayList holding the filtered devices, so the loop does not iterate the list
        // returned by the device manager directly.
        List<Device> postDeviceList = new ArrayList<>(AppLib.getInstance().devMgr.getFilterPostDeviceList());

        for (Device device : postDeviceList) {
            JSONObject deviceObject = new JSONObject();
            try {
                deviceObject.put("model", device.model);
                deviceObject.put("uuid", device.devUuid);
            } catch (Exception e) {
                VLog.e(TAG, "queryExpandList 组装 JSONObject 时出错", e);
            }
            modelList.put(deviceObject);
        }
        // The same failure handling applies here: if this put fails, the request is still posted
        // without the device list.
        try {
            requestParams.put("modelList", modelList);
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        // Only onSuccess is overridden here, and nothing in this method handles a failed request,
        // so after a failure the cache keeps its previous contents.
        HttpHelper.getInstance().postCellular(TAG, ServerApiV1.QUERY_EXPAND_LIST, requestParams, new RawStringCallback() {
            @Override
            public void onSuccess(String rsp) {
                // The raw body is wrapped as an HTTP 200 result, so isSuccess depends only on what
                // makeJson reads from the body.
                ServerRst rst = ServerRst.makeJson(HttpURLConnection.HTTP_OK, rsp);
                if (rst.isSuccess()) {
                    // Results are collected in a local list first, so the shared cache is swapped
                    // in a single locked step and readers never see a half-filled list.
                    List<RecommendProductEntity> productEntities = new ArrayList<>();
                    JSONObject jo = (JSONObject) rst.result;
                    JSONArray jsonArrayModelList = jo.optJSONArray("modelList");
                    // A missing or empty modelList leaves productEntities empty, which still
                    // clears the cache and sends the notification; e.g. {"modelList":[]} results
                    // in no recommendations for any device.
                    if (jsonArrayModelList != null && jsonArrayModelList.length() > 0) {
                        for (int i = 0; i < jsonArrayModelList.length(); i++) {
                            JSONObject jsonObjectItem = jsonArrayModelList.optJSONObject(i);
                            // Each item is re-serialised to a string and mapped onto
                            // RecommendProductEntity by JsonUtils.
                            RecommendProductEntity object = JsonUtils.toObject(RecommendProductEntity.class, jsonObjectItem.toString());
                            productEntities.add(object);
                        }
                    }
                    synchronized (recommendProductEntities) {
                        recommendProductEntities.clear();
                        recommendProductEntities.addAll(productEntities);
                    }
                    notifyMessage(143416, null);
                }
            }
        });
    }

    /**
     * 判断该设备是否有维修推荐商品
     *
     * @param model device model
     * @param uuid  device dev uuid
     * @return 线程安全 null 、不为null
     */
    public RecommendProductEntity hasRecommendProduct(final String model, final String uuid) {
        // Returns null early when nothing has been cached yet, without taking the lock.
        if (recommendProductEntities.isEmpty()) {
            return null;
        }
        // Locks the list while iterating; the writer in the network callback takes the same
        // lock.
        synchronized (recommendProductEntities) {
            for (RecommendProductEntity entity : recommendProductEntities) {
                // TextUtils.equals treats two nulls as equal, so a null model or uuid matches an
                // entry whose field is also null; the first match in cache order is returned.
                if (TextUtils.equals(entity.getModel(), model) && TextUtils.equals(entity.getUuid(), uuid)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Blocking call; a result code of 0 means success and the result is cast to
     * WareOrderDetailBean, and any other code yields null.
     */
    public WareOrderDetailBean queryLogisticDetail(String orderId) {
        ServerRst rst = shoppingNao.queryOrderDetail(orderId);
        WareOrderDetailBean response;
        if (rst.code == 0) {
            response = (WareOrderDetailBean) rst.result;
        } else {
            response = null;
        }
        return response;
    }

    /**
     * Same as queryLogisticDetail, but uses ShoppingNao.queryOrderDetailNew.
     */
    public WareOrderDetailBean queryLogisticDetailNew(String orderId) {
        ServerRst rst = shoppingNao.queryOrderDetailNew(orderId);
        WareOrderDetailBean response;
        if (rst.code == 0) {
            response = (WareOrderDetailBean) rst.result;
        } else {
            response = null;
        }
        return response;
    }

    /**
     * 商城，查询新维修工单列表
     *
     * @param devList 带uuid的设备列表
     * @return 返回工单列表
     */
    public List<Repair> queryNewRepairList(List<Device> devList) {
        // Device list info is submitted through the user manager before the repair query is sent.
        AppLib.getInstance().userMgr.submitDeviceListInfo();

        SvrRstWrapper rst = shoppingNao.queryNewRepairList(devList);
        // faultNo 0 means success and obj is cast to a list of Repair; any other faultNo returns
        // null rather than an empty list.
        if (rst.faultNo == 0) {
            return (List<Repair>) rst.obj;
        }
        return null;
    }
}
