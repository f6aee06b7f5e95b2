// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served): hands the route to an installed map app or a browser.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    private static final String MAP_APP = "com.baidu.BaiduMap";

    private static String place(LatLng p, String name) {
        String at = "latlng:" + p.latitude + "," + p.longitude;
        return name == null ? at : at + "|name:" + name;
    }

    private static void check(NaviParaOption para) {
        if (para == null || para.startPoint == null || para.endPoint == null) {
            throw new IllegalArgumentException("start point or end point can not be null");
        }
    }

    public static boolean openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        check(para);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + Uri.encode(place(para.startPoint, para.startName)) + "&destination="
                + Uri.encode(place(para.endPoint, para.endName)) + "&mode=driving"));
        intent.setPackage(MAP_APP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
        context.startActivity(intent);
        return true;
    }

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        check(para);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.map.baidu.com/direction?origin="
                + Uri.encode(place(para.startPoint, para.startName)) + "&destination="
                + Uri.encode(place(para.endPoint, para.endName)) + "&mode=driving&output=html"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("no browser to open the web navigation");
        }
    }
}
