/*
 * Grows a latitude/longitude rectangle as points are added with putLagLng, then derives its
 * centre, spans, edge distances and a map zoom level. The rectangle exists only after the first
 * accepted point; until then isValid is false and the centre, span and distance methods return
 * null or 0. zoomLevel compares the spans and the point count against the shared VMapZoomBound
 * table and picks the last leading table entry whose visible area still covers the rectangle.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

/***
 * 经纬度范围
 */
public class VLatLngBounds {
    
    private static final float DFT_BDMAP_ZOOM = 15;
    private static final ArrayList<VMapZoomBound> zoomBounds = VMapZoomBound.getBounds();
    
    private VLatLng northeast; //东北
    private VLatLng southwest; //西南
    /**
     * Counts accepted points, duplicates included; zoomLevel treats a count of 1 specially.
     */
    private int boundsNum; //多少个坐标
    
    public VLatLngBounds() {
    }
    
    /**
     * Returns 15 for a non-positive size or empty bounds. The loop walks the table in order and
     * keeps each entry's zoom while its spans, scaled by width/mapW and height/mapH, exceed the
     * rectangle's spans. It stops at the first entry that fails. A last kept zoom of 12 gives
     * 11.5, or 9.7 on Google maps.
     */
    public static float zoomLevel(int width, int height, VLatLngBounds bound) {
        float ret = DFT_BDMAP_ZOOM;
        if (width <= 0 || height <= 0 || bound == null || !bound.isValid()) {
            return ret;
        }
        
        // Starts from the first entry, so its zoom is used even when no entry fits.
        float zoom = zoomBounds.get(0).zoom;
        for (VMapZoomBound b : zoomBounds) {
            boolean boundX = (b.lngSpan * width / b.mapW) > bound.getLongitudeSpan();
            boolean boundY = (b.latSpan * height / b.mapH) > bound.getLatitudeSpan();
            if (!boundX || !boundY) {
                break;
            }
            zoom = b.zoom;
        }
        
        //经验值，降低显示等级；单个坐标且已到最后一级时，使用默认值
        if (bound.boundsNum == 1
                && zoom == zoomBounds.get(zoomBounds.size() - 1).zoom) {
            // A single point that fit every entry returns the default 15 instead of the last level
            // minus 0.5.
            ret = DFT_BDMAP_ZOOM;
        } else {
            ret = zoom - 0.5f;
        }
        if(GlobalConfig.IS_GOOGLE_MAP) {
        	ret = ret - 1.8f;
        } else {
        	VLog.v("VLatLngBounds", "zoom = " + ret);
        }
        return ret;
    }
    
    public VLatLng getCenter() {
        if (!isValid()) {
            return null;
        }
        // Midpoint of the two corners, typed as the northeast corner.
        return new VLatLng((northeast.latitude + southwest.latitude)
                / 2, (northeast.longitude + southwest.longitude) / 2, northeast.gpsType);
    }
    
    public double getLatitudeSpan() {
        if (!isValid()) {
            return 0;
        }
        return northeast.latitude - southwest.latitude;
    }
    
    public double getLongitudeSpan() {
        if (!isValid()) {
            return 0;
        }
        return northeast.longitude - southwest.longitude;
    }
    
    public VLatLng getNorthEast() {
        return northeast;
    }
    
    public VLatLng getSouthWest() {
        return southwest;
    }
    
    /***
     * X轴方向，即水平线上的距离
     */
    public double getXDistance() {
        if (!isValid()) {
            return 0;
        }
        
        // Measures along the northern edge, from its west end to the northeast corner.
        VLatLng latlng = new VLatLng(northeast.latitude, southwest.longitude, northeast.gpsType);
        return PositionUtil.getDistance(latlng, northeast);
    }
    
    /***
     * Y轴方向，即垂直线上的距离
     */
    public double getYDistance() {
        if (!isValid()) {
            return 0;
        }
        // Measures along the eastern edge, from its south end to the northeast corner.
        VLatLng latlng = new VLatLng(southwest.latitude, northeast.longitude, northeast.gpsType);
        return PositionUtil.getDistance(latlng, northeast);
    }
    
    public boolean isValid() {
        return northeast != null;
    }
    
    public void putLagLng(VLatLng latlng) {
        // In test mode points are checked with isValid and kept in their own coordinate type;
        // otherwise invalid points are skipped too and valid ones are converted to type 0 first.
        if (SportUtils.isTest) {
            if (latlng == null || !latlng.isValid()) {
                return;
            }
            boundsNum++;
            // The first point becomes both corners, as separate copies, so later max/min updates
            // do not change the caller's point.
            if (northeast == null) {
                northeast = new VLatLng(
                        latlng.latitude, latlng.longitude, latlng.gpsType);
                southwest = new VLatLng(
                        latlng.latitude, latlng.longitude, latlng.gpsType);
            } else {
                // Corners are updated in place, so their flag keeps the first point's text; e.g.
                // adding (31, 119) after (30, 120) gives NE (31, 120) and SW (30, 119).
                northeast.latitude = Math.max(northeast.latitude, latlng.latitude);
                northeast.longitude = Math.max(northeast.longitude, latlng.longitude);
                southwest.latitude = Math.min(southwest.latitude, latlng.latitude);
                southwest.longitude = Math.min(southwest.longitude, latlng.longitude);
            }
            return;
        }
        if (latlng == null || !latlng.isValid()) {
            return;
        }
        // getByGpsType returns the same object when the point is already type 0; the copies below
        // keep the caller's point unchanged.
        latlng = latlng.getByGpsType(0); //统一转成类型0的坐标
        boundsNum++;
        if (northeast == null) {
            northeast = new VLatLng(latlng);
            southwest = new VLatLng(latlng);
        } else {
            northeast.latitude = Math.max(northeast.latitude, latlng.latitude);
            northeast.longitude = Math.max(northeast.longitude, latlng.longitude);
            southwest.latitude = Math.min(southwest.latitude, latlng.latitude);
            southwest.longitude = Math.min(southwest.longitude, latlng.longitude);
        }
    }
    
}
