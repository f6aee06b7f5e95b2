/*
 * Builds the factory LED effect for each supported scene as a fresh CustomLedConfig marked
 * isDefault. get maps a scene to a solid or gradient effect through baseConfig, and getAll walks
 * CustomLedConfig.getSupportedScenes in order, so its list follows that order.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CustomLedDefaults
 * @Description 自定义灯效的默认配置
 */

public final class CustomLedDefaults {
    /** 渐变状态配色 */
    private static final String COLOR_GRADIENT_START = "#0000FF";
    private static final String COLOR_GRADIENT_END = "#FF00FF";
    /** 静态配色 */
    private static final String COLOR_BLUE = "#0064FF";
    private static final String COLOR_RED = "#FF0000";
    /** 泊车场景 - 静态配色 */
    private static final String COLOR_WARM_WHITE = "#FFF7EF";

    private CustomLedDefaults() {
    }

    /**
     * The scene is normalized first, so "Boot " matches "boot", and null becomes "", which falls
     * to default and returns null rather than throwing in the switch. Each call builds a new
     * object, so callers may edit it freely.
     */
    public static CustomLedConfig get(String scene) {
        scene = CustomLedConfig.normalizeScene(scene);
        switch (scene) {
            case "boot":
            case "normal":
            case "emerg":
                return gradient(scene, "on", COLOR_GRADIENT_START, COLOR_GRADIENT_END);
            case "crash":
                return solid(scene, "on", COLOR_RED);
            case "auth":
                return solid(scene, "flash_fast", COLOR_BLUE);
            case "parking":
                return solid(scene, "on", COLOR_WARM_WHITE);
            case "ai_sentry":
                return solid(scene, "on", COLOR_RED);
            case "pilinking":
                return solid(scene, "flash_slow", COLOR_BLUE);
            default:
                return null;
        }
    }

    /**
     * Every scene in the supported list has a case in get, so this returns eight configs; the null
     * check would only drop a scene that had no case.
     */
    public static List<CustomLedConfig> getAll() {
        List<CustomLedConfig> configs = new ArrayList<>();
        for (String scene : CustomLedConfig.getSupportedScenes()) {
            CustomLedConfig config = get(scene);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    private static CustomLedConfig solid(String scene, String state, String color) {
        CustomLedConfig config = baseConfig(scene, state, "solid");
        config.color = color;
        return config;
    }

    /**
     * The two colors get passes here meet the minimum of two that gradient save validation
     * requires.
     */
    private static CustomLedConfig gradient(String scene, String state, String... colors) {
        CustomLedConfig config = baseConfig(scene, state, "gradient");
        for (String color : colors) {
            config.colors.add(color);
        }
        return config;
    }

    private static CustomLedConfig baseConfig(String scene, String state, String colorMode) {
        CustomLedConfig config = new CustomLedConfig();
        config.scene = scene;
        config.state = state;
        config.colorMode = colorMode;
        config.isDefault = true;
        return config;
    }
}
