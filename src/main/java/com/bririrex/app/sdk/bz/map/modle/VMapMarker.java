package com.bririrex.app.sdk.bz.map.modle;

import android.os.Bundle;
import android.view.View;

import com.bririrex.app.sdk.bz.map.util.MapUtils;

/**
 * A marker the map SDK drew (from addOverlay or a click), with its extra info: a Bundle of strings
 * kept on the marker itself (Baidu: extraInfo, Google: tag), so a click finds it again.
 */
public class VMapMarker extends OverlayMarker<Object, Object> {

    public VMapMarker(Object marker) {
        super(marker);
    }

    /** The extra info of a Google marker made from its options, as the snippet "key=value". */
    public static String extraInfoGoogle(String key, String value) {
        return key + "=" + value;
    }

    private Bundle getExtraInfo() {
        if (overlay instanceof com.baidu.mapapi.map.Marker) {
            return ((com.baidu.mapapi.map.Marker) overlay).getExtraInfo();
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            com.google.android.gms.maps.model.Marker marker = (com.google.android.gms.maps.model.Marker) overlay;
            Object tag = marker.getTag();
            if (tag instanceof Bundle) {
                return (Bundle) tag;
            }
            String snippet = marker.getSnippet();
            if (snippet != null && snippet.contains("=")) {
                Bundle bundle = new Bundle();
                bundle.putString(snippet.substring(0, snippet.indexOf('=')), snippet.substring(snippet.indexOf('=') + 1));
                return bundle;
            }
            return null;
        }
        return null;
    }

    /** Replaces the marker's extra info. */
    public void setMarkerExtraInfo(Bundle bundle) {
        if (overlay instanceof com.baidu.mapapi.map.Marker) {
            ((com.baidu.mapapi.map.Marker) overlay).setExtraInfo(bundle);
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).setTag(bundle);
        }
    }

    public void setMarkerExtraInfo(String key, String value) {
        putExtraInfoString(key, value);
    }

    /** Adds one string to the extra info. */
    public void putExtraInfoString(String key, String value) {
        Bundle bundle = getExtraInfo();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, value);
        setMarkerExtraInfo(bundle);
    }

    public boolean isHaveExtraInfoString() {
        Bundle bundle = getExtraInfo();
        return bundle != null && !bundle.isEmpty();
    }

    public String getExtraInfoString(String key) {
        Bundle bundle = getExtraInfo();
        return bundle == null ? null : bundle.getString(key);
    }

    /** Draws the view as the marker's icon. */
    public void setIcon(View view) {
        if (overlay instanceof com.baidu.mapapi.map.Marker) {
            ((com.baidu.mapapi.map.Marker) overlay).setIcon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view));
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).setIcon(
                    com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(view)));
        }
    }
}
