/*
 * Holds a device's custom LED query reply: faultNo, the parsed configs and rawData. isSuccess
 * needs faultNo 0 and one valid config for every supported scene.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * @ClassName CustomLedQueryResult
 * @Description 自定义场景灯效配置的查询结果
 */

public class CustomLedQueryResult {
    /**
     * Starts at -1, so a result counts as failed until faultNo is set to 0.
     */
    public int faultNo = -1;
    public final List<CustomLedConfig> configs = new ArrayList<>();
    public String rawData;

    /**
     * Size must equal the scene count, and each scene must be supported, unique and pass
     * toSaveJson, so containsAll then holds; eight configs with "normal" twice return false at the
     * second one.
     */
    public static boolean isCompleteConfigSet(List<CustomLedConfig> configs) {
        List<String> supportedScenes = CustomLedConfig.getSupportedScenes();
        if (configs == null || configs.isEmpty() || configs.size() != supportedScenes.size()) {
            return false;
        }
        Set<String> actualScenes = new HashSet<>();
        for (CustomLedConfig config : configs) {
            if (config == null) {
                return false;
            }
            String scene = CustomLedConfig.normalizeScene(config.scene);
            if (!CustomLedConfig.isSupportedScene(scene) || !actualScenes.add(scene)) {
                return false;
            }
            try {
                config.toSaveJson();
            } catch (JSONException e) {
                return false;
            }
        }
        return actualScenes.containsAll(supportedScenes);
    }

    public boolean hasCompleteConfigs() {
        return isCompleteConfigSet(configs);
    }

    public boolean isSuccess() {
        return faultNo == 0 && hasCompleteConfigs();
    }
}
