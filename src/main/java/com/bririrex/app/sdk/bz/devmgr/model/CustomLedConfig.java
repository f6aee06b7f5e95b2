/*
 * Models the LED effect for one device scene and turns it into JSON payloads, or reads one back
 * from a query item. toSaveJson and toPreviewJson both validate through putEffectFields, which
 * checks state, mode and colors. fromJson checks only field presence and types, so a parsed item
 * may still fail toSaveJson. Scene, state and mode are compared after normalize, so case and
 * surrounding spaces never matter.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CustomLedConfig
 * @Description 自定义场景灯效配置的数据模型
 */

public class CustomLedConfig {
    /**
     * Accepts an optional leading # then exactly 6 or 8 hex digits; matches() needs the whole
     * string, so "#0064FF" and "0064ff" pass while "#FFF" fails.
     */
    private static final Pattern COLOR_PATTERN = Pattern.compile("#?(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    /**
     * Unmodifiable list whose order is the order CustomLedDefaults.getAll returns defaults in;
     * CustomLedQueryResult uses its size as the count a complete set must have.
     */
    private static final List<String> SUPPORTED_SCENES = Collections.unmodifiableList(Arrays.asList(
            "boot",
            "normal",
            "crash",
            "emerg",
            "parking",
            "auth",
            "ai_sentry",
            "pilinking"));
    public static final int MIN_GRADIENT_COLOR_COUNT = 2;
    public static final int MAX_GRADIENT_COLOR_COUNT = 6;

    public String scene;

    public String state;
    /**
     * Only "solid" and "gradient" pass putEffectFields; solid uses color and ignores colors,
     * gradient uses colors and ignores color.
     */
    public String colorMode = "solid";
    public String color;
    public List<String> colors = new ArrayList<>();

    public boolean isDefault = false;

    private static boolean isSupportedState(String state) {
        return "on".equals(state)
                || "flash_slow".equals(state)
                || "flash_fast".equals(state)
                || "breath".equals(state)
                || "ring".equals(state)
                || "fade".equals(state)
                || "rainbow".equals(state)
                || "fill".equals(state)
                || "fill_off".equals(state)
                || "aurora".equals(state)
                || "flow".equals(state);
    }

    public static List<String> getSupportedScenes() {
        return SUPPORTED_SCENES;
    }

    public static boolean isSupportedScene(String scene) {
        return SUPPORTED_SCENES.contains(normalize(scene));
    }

    public static String normalizeScene(String scene) {
        return normalize(scene);
    }

    /**
     * Maps null to the empty string, which no scene, state or mode check accepts, so null fails
     * validation instead of throwing; Locale.US keeps lowercasing independent of the device
     * locale.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.US);
    }

    /**
     * State and mode are written normalized, but color strings are written exactly as given. On a
     * color failure, state and color_mode are already in the payload when the exception
     * propagates. Example: mode "Gradient" with three valid colors writes color_mode "gradient"
     * and a three-item colors array; with one color it throws.
     */
    private void putEffectFields(JSONObject payload) throws JSONException {
        String normalizedState = normalize(state);
        String normalizedColorMode = normalize(colorMode);
        if (!isSupportedState(normalizedState)) {
            throw new JSONException("Invalid custom LED state: " + state);
        }
        if (!"solid".equals(normalizedColorMode) && !"gradient".equals(normalizedColorMode)) {
            throw new JSONException("Invalid custom LED color_mode: " + colorMode);
        }
        payload.put("state", normalizedState);
        payload.put("color_mode", normalizedColorMode);
        if ("gradient".equals(normalizedColorMode)) {
            if (colors == null || colors.size() < MIN_GRADIENT_COLOR_COUNT || colors.size() > MAX_GRADIENT_COLOR_COUNT) {
                throw new JSONException("Custom LED gradient colors must contain 2 to 6 items");
            }
            JSONArray colorArray = new JSONArray();
            for (String value : colors) {
                if (!isValidColor(value)) {
                    throw new JSONException("Invalid custom LED color: " + value);
                }
                colorArray.put(value);
            }
            payload.put("colors", colorArray);
        } else {
            if (!isValidColor(color)) {
                throw new JSONException("Invalid custom LED color: " + color);
            }
            payload.put("color", color);
        }
    }

    /**
     * The colors list is copied, so adding to the copy's list leaves this one unchanged; a null
     * list becomes an empty one.
     */
    public CustomLedConfig deepCopy() {
        CustomLedConfig copy = new CustomLedConfig();
        copy.scene = this.scene;
        copy.state = this.state;
        copy.colorMode = this.colorMode;
        copy.color = this.color;
        copy.colors = colors == null ? new ArrayList<>() : new ArrayList<>(colors);
        copy.isDefault = this.isDefault;
        return copy;
    }

    /**
     * Stores the normalized scene without checking that it is supported; toSaveJson checks it
     * later.
     */
    public CustomLedConfig copyForScene(String scene) {
        CustomLedConfig copy = deepCopy();
        copy.scene = normalize(scene);
        return copy;
    }

    public boolean isGradient() {
        return "gradient".equalsIgnoreCase(colorMode);
    }

    public boolean isValidForSave() {
        try {
            toSaveJson();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Same effect fields as the save payload but with no scene key, so the scene is neither
     * required nor checked.
     */
    public JSONObject toPreviewJson() throws JSONException {
        JSONObject json = new JSONObject();
        putEffectFields(json);
        return json;
    }

    /**
     * The scene is checked first, so an unknown scene is reported even when the effect is also
     * invalid.
     */
    public JSONObject toSaveJson() throws JSONException {
        String normalizedScene = normalize(scene);
        if (!isSupportedScene(normalizedScene)) {
            throw new JSONException("Invalid custom LED scene: " + scene);
        }
        JSONObject json = new JSONObject();
        json.put("scene", normalizedScene);
        putEffectFields(json);
        return json;
    }

    public static JSONObject deleteJson(String scene) throws JSONException {
        String normalizedScene = normalize(scene);
        if (!isSupportedScene(normalizedScene)) {
            throw new JSONException("Invalid custom LED scene: " + scene);
        }
        JSONObject json = new JSONObject();
        json.put("scene", normalizedScene);
        json.put("delete", true);
        return json;
    }

    public static CustomLedConfig fromJson(JSONObject json) throws JSONException {
        // Each required key must hold the exact type; an explicit JSON null is not a String or
        // Boolean, so it is rejected here.
        if (!json.has("scene")
                || !json.has("state")
                || !json.has("color_mode")
                || !json.has("is_default")
                || !(json.opt("scene") instanceof String)
                || !(json.opt("state") instanceof String)
                || !(json.opt("color_mode") instanceof String)
                || !(json.opt("is_default") instanceof Boolean)) {
            throw new JSONException("Custom LED query item is missing required fields or contains invalid field types");
        }
        CustomLedConfig config = new CustomLedConfig();
        config.scene = normalize(json.optString("scene"));
        config.state = normalize(json.optString("state"));
        config.colorMode = normalize(json.optString("color_mode"));
        config.isDefault = json.optBoolean("is_default");
        // Solid needs a string color and gradient needs a colors array; any other mode passes
        // through and fails only on later save validation.
        if ("solid".equals(config.colorMode)) {
            if (!(json.opt("color") instanceof String)) {
                throw new JSONException("Custom LED solid query item has no valid color");
            }
            config.color = json.optString("color");
        } else if ("gradient".equals(config.colorMode) && json.optJSONArray("colors") == null) {
            throw new JSONException("Custom LED gradient query item has no valid colors");
        }
        // Colors are read whenever the array is present, even in solid mode; entries must be
        // strings, but their format is not checked until toSaveJson.
        JSONArray colorArray = json.optJSONArray("colors");
        if (colorArray != null) {
            for (int i = 0; i < colorArray.length(); i++) {
                Object value = colorArray.opt(i);
                if (!(value instanceof String)) {
                    throw new JSONException("Custom LED gradient color is not a string at index " + i);
                }
                config.colors.add((String) value);
            }
        }
        return config;
    }

    private static boolean isValidColor(String value) {
        return value != null && COLOR_PATTERN.matcher(value).matches();
    }
}
