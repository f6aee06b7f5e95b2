/*
 * Builds ad handlers for the advertising service. createBanner returns a BannerADHandler and
 * createSplash returns a SplashADHandler, each bound to the given context and container. Both
 * methods ignore the adType argument.
 */
package com.bririrex.app.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.bz.advertising.service.IThirdADFactory;

public class ThirdADFactory implements IThirdADFactory {
    @Override
    public ADHandler createBanner(int adType, Context context, ViewGroup container) {
        return new BannerADHandler(context, container);
    }

    @Override
    public ADHandler createSplash(int adType, Activity activity, ViewGroup container) {
        return new SplashADHandler(activity, container);
    }
}
