/*
 * Turns a view type, market code and link into store navigation. For home banners and activities
 * it reads these three values from the item. View types 10, 11 and 12 open a store list, store
 * detail or ware detail through PiStoreIntents, and every other view type opens adLink as a web
 * page. A bare link opens only when it starts with http; any other link shows an upgrade hint.
 * Empty codes or links end the call with nothing started.
 */
package com.bririrex.app.ui.router.pistore;

import android.content.Context;

import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import javax.annotation.Nullable;

/**
 * Description: 商城导航类
 */
public class PiStoreNavigator {

    /**
     * Matched with startsWith, so both http and https links count as web links.
     */
    private final static String PREFIX_WEB_URL = "http";
    private final static String PREFIX_APP_URL = "app";

    /**
     * 导航（空实现）
     */
    public static void navigation(Context context, String first, String second) {}

    /**
     * 导航
     * @param context 上下文
     * @param viewType 界面类型（10 商城列表、11 商城详情、12 商品详情、其他 H5）
     * @param marketCode 首页市场编码
     * @param adLink H5链接
     */
    public static void navigation(Context context, int viewType, @Nullable String marketCode, @Nullable String adLink) {
        // For example, viewType 10 with marketCode bootTone opens the boot tone list, and viewType
        // 7 falls to default and opens adLink.
        switch (viewType) {
            // 商城列表
            case 10:
                if (!TextUtils.isEmpty(marketCode)) {
                    PiStoreIntents.routeToPiStoreList(context, marketCode);
                }
                break;
                // 商城详情
            case 11:
                if (!TextUtils.isEmpty(marketCode)) {
                    // The empty product code is passed straight through as the code extra, so the
                    // detail screen gets only the group.
                    PiStoreIntents.routeToPiStoreDetail(context, marketCode, "");
                }
                break;
                // 商品详情
            case 12:
                if (!TextUtils.isEmpty(marketCode)) {
                    // A bare WareInfoBean is built with only the market code set as its code, for
                    // the ware detail method, which needs an Activity context.
                    WareInfoBean item = new WareInfoBean();
                    item.setCode(marketCode);
                    PiStoreIntents.routeToPiStoreWareDetail(context, item);
                }
                break;
                // H5
            default:
                // A null or empty adLink starts nothing.
                if (!TextUtils.isEmpty(adLink)) {
                    CommonIntents.toWeb(context, adLink);
                }
                break;
        }
    }

    /**
     * 接口跳转
     * @param adLink H5 链接
     */
    public static void navigation(Context context, String adLink) {
        if (TextUtils.isEmpty(adLink)) return;

        if (adLink.startsWith(PREFIX_WEB_URL)) {
            CommonIntents.toWeb(context, adLink);
        } else {
            // 版本控制
            VToast.makeLong(R.string.tips_please_upgrade_app_version);
        }
    }

    /**
     * 首页广告导航跳转
     */
    public static void navigation(Context context, final BannerData item) {
        // item.getExt() must be non-null; its viewType and marketCode, together with the item's
        // adLink, go to the four-argument navigation.
        navigation(context,
                item.getExt().getViewType(),
                item.getExt().getMarketCode(),
                item.getAdLink());
    }

    /**
     * 首页活动导航跳转
     */
    public static void navigation(Context context, final ActivitiesBean item) {
        // Same routing as the banner overload, fed from an activity entry.
        navigation(context,
                item.getExt().getViewType(),
                item.getExt().getMarketCode(),
                item.getAdLink());
    }
}
