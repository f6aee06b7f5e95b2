/*
 * Contract for a named task that takes JSON arguments and returns a string result, with default
 * hooks for alias routing, alias argument rewriting and routing while the device is disconnected.
 */
package com.bririrex.app.sdk.bz.agent.task;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public interface AppTask {
    String getName();

    /** 路由别名（非规范名）。默认无别名。 */
    default List<String> getAliases() { return Collections.emptyList(); }

    /**
     * 把别名调用的参数转换为规范形式。
     * 默认无操作。
     */
    default void prepareAliasArgs(String callerName, JSONObject args) { }

    String execute(JSONObject args);

    /**
     * 是否允许在设备未在本地连接时仍路由到此任务。默认不允许。
     */
    default boolean allowDisconnectedDeviceRouting() { return false; }
}
