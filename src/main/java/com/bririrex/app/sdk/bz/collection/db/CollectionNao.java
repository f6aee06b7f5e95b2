/*
 * Sends collected events to a server as JSON POST requests carrying the cookie from getCookie, and
 * turns each outcome into an int code where 0 means success. reportEvent posts one bean's stored
 * data unchanged to the bean's stored path. reportEventList rebuilds many beans' stored JSON into
 * one request grouped by topic, together with a basic object. submit4GLog posts a uuid and a file
 * path to a fixed endpoint. The single-event methods treat HTTP 200 alone as success, while the
 * batch also requires error_code 0 in the response body.
 */
package com.bririrex.app.sdk.bz.collection.db;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集事件日志
 */
public class CollectionNao extends AbsSrvDao {
    private static final String TAG = "CollectionNao";

    /**
     * 上报事件日志信息
     */
    public int reportEvent(CollectionBusiness bean) {
        // Any exception while building, sending or reading the request returns -3. Otherwise only
        // HTTP 200 gives 0 and any other code gives -1; the response body is only logged.
        HttpRequest httpRequest;
        int rcode;
        String rbody;
        try{
            String url = bean.getPath();
            String param = bean.getData();
            httpRequest = HttpRequest.post(url);
            httpRequest.contentType("application/json");
            httpRequest.header("Cookie", getCookie());
            httpRequest.send(param);
            rcode= httpRequest.code();
            rbody=httpRequest.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, rcode, rbody));
        }catch(Exception e){
            VLog.e(TAG, e);
            return -3;
        }
        if(rcode== 200){
            return 0;
        }
        return -1;
    }


    /**
     * A null or empty list returns 0 without any request, the same value as a successful upload.
     */
    public int reportEventList(List<CollectionBusiness> businesses) {
        if (businesses == null || businesses.isEmpty()) {
            return 0;
        }

        try {
            // 假设所有事件都上报到同一个URL，从第一个事件获取
            String url = businesses.get(0).getPath();

            // 1. 按 topic 分组所有事件的 data
            Map<String, List<JSONObject>> groupedDataByTopic = new HashMap<>();
            // Each bean's data must be JSON holding eventInfo.topic, eventInfo.value, deviceInfo
            // and time. A bean that fails any of these is logged and skipped, and the rest of the
            // batch goes on.
            for (CollectionBusiness business : businesses) {
                try {
                    JSONObject eventJson = new JSONObject(business.getData());
                    JSONObject eventInfo = eventJson.getJSONObject("eventInfo");

                    String topic = eventInfo.getString("topic");
                    JSONObject valueObj = eventInfo.getJSONObject("value");

                    // 空topic跳过
                    if (topic == null || topic.isEmpty()) {
                        VLog.w(TAG, "Event with empty topic found, skipping.");
                        continue;
                    }

                    // 2. 重组底层数据
                    JSONObject deviceInfo = eventJson.getJSONObject("deviceInfo");
                    long time = eventJson.getLong("time");
                    JSONObject topicDataItem = new JSONObject();

                    // a. 合并 deviceInfo 和 value 中的所有字段
                    Iterator<String> deviceKeys = deviceInfo.keys();
                    while (deviceKeys.hasNext()) {
                        String key = deviceKeys.next();
                        topicDataItem.put(key, deviceInfo.get(key));
                    }
                    // Value fields are copied after the deviceInfo fields, and time is put last,
                    // so later keys win: deviceInfo {os:a, time:1} with value {os:b} and time 5
                    // gives {os:b, time:5}.
                    Iterator<String> valueKeys = valueObj.keys();
                    while (valueKeys.hasNext()) {
                        String key = valueKeys.next();
                        topicDataItem.put(key, valueObj.get(key));
                    }

                    // b. 添加 time 字段
                    topicDataItem.put("time", time);

                    // c. 将重组后的数据存入分组Map
                    if (!groupedDataByTopic.containsKey(topic)) {
                        groupedDataByTopic.put(topic, new ArrayList<JSONObject>());
                    }
                    groupedDataByTopic.get(topic).add(topicDataItem);

                } catch (Exception e) {
                    VLog.e(TAG, "Failed to parse or process event data: " + business.getData(), e);
                }
            }

            // If every event was skipped, this returns 0 without any request, the same value as
            // success.
            if (groupedDataByTopic.isEmpty()) {
                VLog.w(TAG, "No valid events to report after processing.");
                return 0;
            }

            // 3. 构建最终的嵌套JSON结构
            JSONArray topicDatasArray = new JSONArray();
            // Topics come from a HashMap, so their order in topicDatas does not follow the order
            // of the events. A body looks like
            // {"topicDatas":[{"topic":"t","data":[{...,"time":5}]}],"basic":{...}}.
            for (Map.Entry<String, List<JSONObject>> entry : groupedDataByTopic.entrySet()) {
                JSONObject topicObject = new JSONObject();
                topicObject.put("topic", entry.getKey());

                JSONArray dataArray = new JSONArray(entry.getValue()); // 直接用List构建JSONArray
                topicObject.put("data", dataArray);

                topicDatasArray.put(topicObject);
            }

            // 4. 获取通用的 basic 对象（手机信息）
            String basicRaw = CollectionFactory.getPhoneObj().toString();
            JSONObject basicObj = new JSONObject(basicRaw);


            // 5. 构建最终请求体 (包含 topicDatas 和 basic)
            JSONObject finalRequestBody = new JSONObject();
            finalRequestBody.put("topicDatas", topicDatasArray);
            finalRequestBody.put("basic", basicObj);

            String param = finalRequestBody.toString();

            // 6. 发送 HTTP 请求并处理响应
            HttpRequest httpRequest = HttpRequest.post(url);
            httpRequest.contentType("application/json");
            // 获取cookie
            httpRequest.header("Cookie", getCookie());
            httpRequest.send(param);

            int rcode = httpRequest.code();
            String rbody = httpRequest.body();
            VLog.v(TAG, String.format("Batch Report | url:%s | param_count:%d | rsp:%d | body:%s", url, businesses.size(), rcode, param));

            // A body without error_code counts as -1 and fails. A body that is not JSON throws
            // into the outer catch and returns -3 instead of -1.
            if (rcode == 200) {
                JSONObject responseJson = new JSONObject(rbody);
                // 服务器成功时返回 error_code 为 0
                if (responseJson.optInt("error_code", -1) == 0) {
                    return 0;
                } else {
                    VLog.e(TAG, "Batch report failed with server error: " + responseJson.optString("error_info", "Unknown server error"));
                    return -1;
                }
            } else {
                VLog.e(TAG, "Batch report http request failed with code: " + rcode);
                return -1;
            }

        } catch (Exception e) {
            VLog.e(TAG, "reportEventList exception", e);
            return -3;
        }
    }

    /**
     * 上报4G日志
     */
    public int submit4GLog(String uuid,String filePath){
        // The request is created and given its headers before the try, so an exception from those
        // calls reaches the caller instead of returning -1.
        HttpRequest httpRequest;
        int rcode;
        String rbody;
        String url = ServerApiV1.REPORT_DEVICE_4G_LOG;
        String param = "";
        httpRequest = HttpRequest.post(url);
        httpRequest.contentType("application/json");
        httpRequest.header("Cookie", getCookie());
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", filePath);
            jsonObject.put("uuid", uuid);
            param = jsonObject.toString();
            httpRequest.send(param);
            rcode= httpRequest.code();
            rbody = httpRequest.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, rcode, rbody));
        }catch(Exception e){
            VLog.e(TAG, e);
            return -1;
        }
        // Only HTTP 200 counts as success; the response body is only logged.
        if(rcode== 200){
            return 0;
        }
        return -1;
    }



}
