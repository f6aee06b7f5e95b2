/*
 * Models an infrared lamp setup as a lamp count and a list of channels, each with a position, a
 * current mode and its supported modes. parse reads the full JSON form and toFullJson writes it
 * back with the same keys. toSaveJson writes a reduced form with one channel holding only position
 * and mode. That reduced form has no count, so parsing it yields count 0, which isValid reports as
 * invalid even though findChannel still finds the saved channel.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红外灯配置
 *
 * 持久化时只保存位置和上次模式
 */
public class InfraredLampConfig {

    private static final String TAG = "InfraredLampConfig";

    /** 左右灯位置常量 */
    public static final String LEFT_POSITION = "left";
    public static final String RIGHT_POSITION = "right";

    /** 红外灯数量 */
    public int count = 0;

    /** 灯通道列表 */
    public List<Channel> channels = new ArrayList<>();

    /**
     * 单个灯通道信息
     */
    public static class Channel {
        /** 位置：left/right */
        public String position = "";

        /** 当前工作模式 */
        public int mode = -1;

        /** 支持的模式列表 */
        public List<Integer> supportModes = new ArrayList<>();
    }

    /**
     * 从JSON解析完整配置
     */
    public static InfraredLampConfig parse(String jsonStr) {
        // Null, empty or whitespace-only input returns null without logging.
        if (jsonStr == null || jsonStr.trim().isEmpty()) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            InfraredLampConfig config = new InfraredLampConfig();
            // Missing keys fall back to defaults instead of failing: count 0, position empty, mode
            // -1.
            config.count = json.optInt("count", 0);

            JSONArray channelsArray = json.optJSONArray("channels");
            if (channelsArray != null) {
                for (int i = 0; i < channelsArray.length(); i++) {
                    JSONObject channelJson = channelsArray.optJSONObject(i);
                    // Entries of channels that are not JSON objects are skipped, so channels can
                    // end up shorter than count.
                    if (channelJson == null) {
                        continue;
                    }

                    Channel channel = new Channel();
                    channel.position = channelJson.optString("position", "");
                    channel.mode = channelJson.optInt("mode", -1);

                    JSONArray modesArray = channelJson.optJSONArray("support_modes");
                    if (modesArray != null) {
                        for (int j = 0; j < modesArray.length(); j++) {
                            // An entry that cannot be read as an int is stored as -1 rather than
                            // dropped, so list positions stay aligned with the JSON array.
                            channel.supportModes.add(modesArray.optInt(j, -1));
                        }
                    }

                    config.channels.add(channel);
                }
            }
            return config;
        } catch (Throwable e) {
            VLog.e(TAG, "parse infraredLamp_cfg failed, jsonStr = " + jsonStr, e);
        }
        return null;
    }

    /**
     * 生成最简存储JSON
     * 只保存：position + mode
     *
     * @param position 灯位置：left/right
     * @param mode     当前工作模式
     * @return 最简JSON字符串，如：{"channels":[{"position":"left","mode":0}]}
     */
    public static String toSaveJson(String position, int mode) {
        // Builds a single-channel document with no count and no support_modes. A JSONException is
        // logged and turns into an empty string, which callers receive instead of JSON.
        try {
            JSONObject json = new JSONObject();
            JSONArray channelsArray = new JSONArray();
            JSONObject channelJson = new JSONObject();
            channelJson.put("position", position);
            channelJson.put("mode", mode);
            channelsArray.put(channelJson);
            json.put("channels", channelsArray);
            return json.toString();
        } catch (JSONException e) {
            VLog.e(TAG, "toSaveJson failed, position = " + position + ", mode = " + mode, e);
            return "";
        }
    }

    /**
     * 根据位置查找灯通道
     */
    public Channel findChannel(String position) {
        // Returns the first channel whose position matches exactly, case-sensitive. Returns null
        // for a null or empty position or when nothing matches.
        if (position == null || position.isEmpty()) {
            return null;
        }
        for (Channel channel : channels) {
            if (channel != null && position.equals(channel.position)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 判断配置是否有效（有实际的channel数据）
     */
    public boolean isValid() {
        // Validity needs both a positive count and at least one channel with a non-empty position.
        // count is never compared with channels.size().
        if (count <= 0 || channels.isEmpty()) {
            return false;
        }

        // 检查是否有有效的channel（至少有一个channel有有效的position）
        for (Channel channel : channels) {
            if (channel != null && channel.position != null && !channel.position.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 转换为完整JSON字符串
     */
    public String toFullJson() {
        // Writes count, then each channel with position, mode and support_modes, which are the
        // keys parse reads. A JSONException yields an empty string.
        try {
            JSONObject json = new JSONObject();
            json.put("count", count);
            JSONArray channelsArray = new JSONArray();
            for (Channel channel : channels) {
                JSONObject channelJson = new JSONObject();
                channelJson.put("position", channel.position);
                channelJson.put("mode", channel.mode);

                JSONArray modesArray = new JSONArray();
                for (Integer mode : channel.supportModes) {
                    modesArray.put(mode);
                }
                channelJson.put("support_modes", modesArray);
                channelsArray.put(channelJson);
            }
            json.put("channels", channelsArray);
            return json.toString();
        } catch (JSONException e) {
            VLog.e(TAG, "toFullJson failed", e);
            return "";
        }
    }
}
