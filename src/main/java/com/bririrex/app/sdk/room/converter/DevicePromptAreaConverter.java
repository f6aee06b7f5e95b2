/*
 * Room type converter that stores a list of DevicePromptAreaItemBean as one JSON text column and
 * rebuilds it, with both directions using the shared Gson from GsonUtils.
 */
package com.bririrex.app.sdk.room.converter;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaItemBean;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class DevicePromptAreaConverter{
    @TypeConverter
    public String objectToString(List<DevicePromptAreaItemBean> devicePromptAreaList) {
        return GsonUtils.getGson().toJson(devicePromptAreaList);
    }

    @TypeConverter
    public List<DevicePromptAreaItemBean> stringToObject(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DevicePromptAreaItemBean items rather than generic maps.
        Type listType = new TypeToken<List<DevicePromptAreaItemBean>>() {}.getType();
        return GsonUtils.getGson().fromJson(json, listType);
    }
}
