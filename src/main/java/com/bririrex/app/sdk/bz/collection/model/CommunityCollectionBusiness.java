/*
 * Merges several stored event beans into one bean that holds their topic data in a single request
 * structure. The constructor copies type, create time, path and status from the first bean, so the
 * list must not be empty. makeUp takes the first bean's JSON as a template and replaces its
 * topicDatas with one entry per topic. It returns false on any parse error and then leaves the
 * data unchanged.
 */
package com.bririrex.app.sdk.bz.collection.model;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区事件数据：会混杂多种事件的数据结构进行存储
 */
public class CommunityCollectionBusiness extends CollectionBusiness {
    private final List<CollectionBusiness> list;

    public CommunityCollectionBusiness(@NonNull List<CollectionBusiness> list) {
        this.list = list;
        CollectionBusiness bean = list.get(0);
        setType(bean.getType());
        setCreateTime(bean.getCreateTime());
        setPath(bean.getPath());
        setStatus(bean.getStatus());
    }
    /** 补齐数据结构，按 topic 将多类型的事件合并到同一个请求结构中 */
    public boolean makeUp(){
        try {
            JSONObject finalJsonObject = new JSONObject(list.get(0).getData());
            Map<String, JSONArray> topicDatas = new HashMap<>();
            for (CollectionBusiness business : list) {
                JSONObject object = new JSONObject(business.getData());
                // Only the first topicDatas entry and the first item of its data array are read
                // from each bean. Beans with topics A, B, A give A:[a1,a2] and B:[b1].
                JSONObject subObject = object.getJSONArray("topicDatas").getJSONObject(0);
                JSONArray jsonArray = topicDatas.get(subObject.getString("topic"));
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                    topicDatas.put(subObject.getString("topic"), jsonArray);
                }
                jsonArray.put(subObject.getJSONArray("data").getJSONObject(0));
            }

            JSONArray topicDatasArray = new JSONArray();
            // Topics come from a HashMap, so their order in the result does not follow the list
            // order.
            for (Map.Entry<String, JSONArray> entry : topicDatas.entrySet()) {
                JSONObject topicObject = new JSONObject();
                topicObject.put("topic", entry.getKey()); // 从 Map 获取 topic
                topicObject.put("data", entry.getValue()); // 获取对应的 data
                topicDatasArray.put(topicObject);
            }
            finalJsonObject.put("topicDatas", topicDatasArray);
            setData(finalJsonObject.toString());
            return true;
        }catch (Throwable e){
            VLog.e("CommunityCollectionBusiness", "makeUp", e);
        }
        return false;
    }

}
