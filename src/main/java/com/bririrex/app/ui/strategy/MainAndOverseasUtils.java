/*
 * Holds one shared static strategy for the device-series chooser navigation.
 */
package com.bririrex.app.ui.strategy;

/**
 * Description
 * 主站+海外入口跳转策略统一
 */
public class MainAndOverseasUtils {
    public static IMainAndOverseasIntent iMainAndOverseasIntent;
}
