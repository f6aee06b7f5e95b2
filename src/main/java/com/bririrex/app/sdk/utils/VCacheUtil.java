/*
 * Static helpers wrap a file-cache library. `init` runs once and builds a net-file cache, a
 * serialized-object cache, a bitmap cache and an image loader. The other methods read and write
 * serialized lists and single objects under the fixed string keys declared here, and also keep two
 * in-process maps. List reads run through `AsyncUtils` and are handed to a callback; list writes
 * run as a `VRunnable` on the thread pool. Several methods quietly return or give null while
 * `init` has not run, but `getList` and `putList` use `cacheObject` without that check.
 * `clearLastUserVCache` drops per-user entries when the signed-in account changes.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;
import com.beltetix.filecache.VCacheBitmap;
import com.beltetix.filecache.VCacheNetFile;
import com.beltetix.filecache.VCacheObject;
import com.beltetix.filecache.VCacheSDK;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.device.bean.DeviceFuncBean;
import com.bririrex.app.sdk.utils.callback.DataResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存工具类
 */
public class VCacheUtil {

    /**
     * Set before the SDK is set up, so a second `init` call returns at once; nothing resets it.
     */
    private static boolean isInit = false;

    public static VCacheNetFile cacheNetFile;
    public static VCacheObject cacheObject;
    public static ImageLoader cacheImageLoader;
    public static VCacheBitmap cacheBitmap;

    public static final String OBJ_ONROAD_SQUARE_BANNER = "cache_obj_onroad_square_banner";
    public static final String OBJ_ONROAD_SQUARE_NEWS = "cache_obj_onroad_square_news";
    public static final String OBJ_ONROAD_SQUARE_ACTIVITIES = "cache_obj_onroad_square_activities";
    public static final String OBJ_ONROAD_SQUARE_ACTIVITIES_TYPE_2 = "cache_obj_onroad_square_activities_type_2";
    public static final String OBJ_ONROAD_RECOMMEND = "cache_obj_recommend_fragment";
    public static final String OBJ_ONROAD_NEWEST = "cache_obj_newest_fragment";
    public static final String OBJ_ONROAD_ATTENTIONS = "cache_obj_attentions_fragment";
    public static final String OBJ_ONROAD_HOTTEST = "cache_obj_hottest_fragment";
    /**
     * Private template; callers get a filled key only through `getObjOnroadVoteKey`.
     */
    private static final String OBJ_ONROAD_VOTE = "cache_obj_onroad_vote_%s"; // String.format(OBJ_ONROAD_VOTE, UserId)
    public static final String OBJ_ONROAD_CATEGORY = "cache_obj_onroad_category";
    public static final String OBJ_WATERMARK_LIST = "obj_watermark_list";
    /**
     * Prefix only; callers append their own category type to form a full key.
     */
    public static final String OBJ_ONROAD_CATEGORY_TYPE_HEAD = "cache_obj_onroad_category_";
    public static final String OBJ_LIKE_LIST = "obj_like_list";
    public static final String OBJ_COLLECT_LIST = "obj_favour_list";
    public static final String OBJ_TOPIC_RECOMMEND = "cache_obj_topic_recommend";
    public static final String OBJ_TOPIC_NEWEST = "cache_obj_topic_newest";
    public static final String OBJ_ON_ROAD_TOPIC_LIST = "cache_obj_on_road_topic_list";
    public static final String OBJ_MINE_EVENT_ACTIVITY = "cache_obj_mine_event_activity";
    public static final String OBJ_EVENT_ACTIVITY = "cache_obj_event_activity";
    public static final String OBJ_TRACK_TRANK_ACTIVITY = "cache_obj_track_rank_activity";
    public static final String OBJ_MINE_SHARE_ACTIVITY = "cache_obj_mine_share_activity";
    public static final String OBJ_MINE_ENSHRINE = "cache_obj_mine_enshrine";

    public static final String OBJ_DEVICE_FUNC_LIST = "cache_obj_device_func_list";
    public static final String OBJ_LOCATION = "obj_location";



    /**
     * 内存变量
     */
    private static HashMap<String, Object> memoryObjMap = new HashMap<>();
    /**
     * Holds numbers next to `memoryObjMap`; both live only in process memory and are lost when the
     * process ends.
     */
    private static HashMap<String, Double> memoryNumMap = new HashMap<>();

    /**
     * Must run before any method that touches `cacheObject`, because the serialized-object cache
     * is only created here.
     */
    public static void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        VCacheSDK.initSDK(context);

        cacheBitmap = VCacheBitmap.getInstance();

        cacheNetFile = new VCacheNetFile(StorageMgr.CACHE_TEMP_TRACK, 100);
        cacheObject = new VCacheObject(StorageMgr.CACHE_TEMP_CACHE);
        cacheImageLoader = VCacheSDK.imageLoader;
    }

    public static void putMemoryObj(String key, Object object) {
        memoryObjMap.put(key, object);
    }

    public static Object getMemoryObj(String key) {
        return memoryObjMap.get(key);
    }

    public static void putMemoryNum(String key, double value) {
        memoryNumMap.put(key, value);
    }

    /**
     * Gives 0 for a key that was never stored, so a caller cannot tell a missing entry from a
     * stored 0.
     */
    public static double getMemoryNum(String key) {
        if (memoryNumMap.containsKey(key)) {
            return memoryNumMap.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Nothing is cleared when `last` is null (no earlier login) or when `current` is the same user
     * by `simpleEquals`.
     */
    public static void clearLastUserVCache(User last, User current) {
        if (cacheObject == null) {
            return;
        }
        if (last == null) {
            //没有人登录过
        } else {
            //切换了人登陆
            if (current == null || !last.simpleEquals(current)) {
                // Only the enshrine and share entries are also removed from the in-memory maps;
                // the four keys below are cleared on disk only.
                cacheObject.clearCache(OBJ_MINE_ENSHRINE);
                memoryObjMap.remove(OBJ_MINE_ENSHRINE);
                memoryNumMap.remove(OBJ_MINE_ENSHRINE);

                cacheObject.clearCache(OBJ_MINE_SHARE_ACTIVITY);
                memoryObjMap.remove(OBJ_MINE_SHARE_ACTIVITY);
                memoryNumMap.remove(OBJ_MINE_SHARE_ACTIVITY);

                cacheObject.clearCache(OBJ_MINE_EVENT_ACTIVITY);
                cacheObject.clearCache(OBJ_EVENT_ACTIVITY);
                cacheObject.clearCache(OBJ_ONROAD_ATTENTIONS);

                cacheObject.clearCache(OBJ_TRACK_TRANK_ACTIVITY);

            }
        }
    }

    //设备功能缓存
    public static List<DeviceFuncBean> getDevFuncBeanList() {
        if (cacheObject == null) {
            return null;
        }

        // Synchronous read on the calling thread, unlike `getList`, which reads on a background
        // thread.
        return cacheObject.getSerialObjList(OBJ_DEVICE_FUNC_LIST, DeviceFuncBean.class);
    }

    /**
     * Read-modify-write: `getList` loads the stored list, this method replaces the bean whose
     * model matches in place or appends a new one, and `putList` writes the list back. Example:
     * stored [A, B, C] and a device with B's model gives [A, B', C]; an unknown model gives [A, B,
     * C, D].
     */
    public static void updateDeviceFuncList(Device device) {
        VCacheUtil.getList(OBJ_DEVICE_FUNC_LIST, DeviceFuncBean.class, list -> {
            int oldIdx = -1;
            for (int i = 0; i < list.size(); i++) {
                DeviceFuncBean deviceFuncBean = list.get(i);
                // Each stored bean must have a non-null model, because `equals` is called on it.
                if (deviceFuncBean.getModel().equals(device.model)) {
                    oldIdx = i;
                    break;
                }
            }

            DeviceFuncBean newBean = new DeviceFuncBean(device);
            if (oldIdx != -1) {
                list.remove(oldIdx);
                list.add(oldIdx, newBean);
            } else {
                list.add(newBean);
            }
            VCacheUtil.putList(OBJ_DEVICE_FUNC_LIST, list);
        });
    }

    /**
     * key为空时，返回ArrayList，size()=0
     * @param key
     * @param clazz
     * @param dataResponseCallback
     */
    public static <T> void getList(final String key, final Class<T> clazz, DataResponseCallback<List<T>> dataResponseCallback) {
        // A null or empty key calls back at once on the calling thread with an empty list and
        // never touches the cache.
        if (key == null || key.isEmpty()) {
            dataResponseCallback.onDataResponse(new ArrayList<>());
            return;
        }
        // The read runs on a background thread and needs `init` to have set `cacheObject`.
        AsyncUtils.execute(() -> {
            return cacheObject.getSerialObjList(key, clazz);
        }, dataResponseCallback);
    }

    //传入的list参数不能为null
    public static void putList(final String key, final List<?> datas) {
        // `datas` must be non-null because its size is read here; the full size is passed as
        // `totalSize`.
        putList(key, datas, datas.size());
    }
    public static void putList(final String key, final List<?> datas, final int totalSize) {
        // An empty list is never written, so an earlier stored list under the same key stays in
        // place instead of being cleared.
        if (key == null || datas.isEmpty()) {
            return;
        }
        // The write runs in the thread pool under the name key + "put_to_list". `VRunnable`
        // catches and logs any exception, so the caller never sees a failed write.
        new VRunnable(key + "put_to_list") {
            @Override
            public void vrun() {
                cacheObject.putSerialObjList(key, datas, totalSize);
            }
        }.start();
    }

    /**
     * With no user manager or no signed-in user, the id part becomes -1; a user with id 42 gets
     * "cache_obj_onroad_vote_42".
     */
    public static String getObjOnroadVoteKey() {
        if (AppLib.getInstance().userMgr == null || AppLib.getInstance().userMgr.getUser() == null) {
            return String.format(OBJ_ONROAD_VOTE, -1);
        }
        return String.format(OBJ_ONROAD_VOTE, AppLib.getInstance().userMgr.getUser().id);
    }

    public static void putLocationCache(VLocationInfo locationInfo) {
        if (cacheObject == null) {
            return;
        }
        // Overwrites the single location entry; a call made before `init` is dropped without
        // notice.
        cacheObject.putSerialObj(OBJ_LOCATION, locationInfo);
    }

    @Nullable
    public static VLocationInfo getLocationCache() {
        if (cacheObject == null) {
            return null;
        }

        // Null both before `init` and when nothing has been cached yet.
        return cacheObject.getSerialObj(OBJ_LOCATION, VLocationInfo.class);
    }

}
