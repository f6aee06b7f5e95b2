/*
 * Lazily creates one ThirdADFactory and hands it out as IThirdADFactory.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.advertising.service.IThirdADFactory;
import com.bririrex.app.ui.ad.ThirdADFactory;

/**
 * 第三方广告创建工厂代理
 */
public class ThirdADFactoryProxy {

    /**
     * volatile makes the double-checked lock publish a fully built instance.
     */
    private volatile static IThirdADFactory instance;

    public static IThirdADFactory getInstance() {
        if (instance == null) {
            synchronized (ThirdADFactoryProxy.class) {
                if (instance == null) {
                    instance = new ThirdADFactory();
                }
            }
        }
        return instance;
    }
}
