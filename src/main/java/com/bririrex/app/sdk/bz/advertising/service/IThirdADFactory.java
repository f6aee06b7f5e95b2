package com.bririrex.app.sdk.bz.advertising.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/** Makes the handlers of a third-party ad network's banner and start-screen ads. */
public interface IThirdADFactory {

    ADHandler createBanner(int adType, Context context, ViewGroup container);

    ADHandler createSplash(int adType, Activity activity, ViewGroup container);
}
