/*
 * Holds a map camera state (target point, zoom, rotation and overlook) and converts it to and from
 * Baidu MapStatus and Google CameraPosition. Each float field uses INVALID to mean the value was
 * not given: the builders skip such fields and the getters report them as 0. Constructors with
 * fewer arguments mark the omitted fields INVALID. The no-argument constructor marks only zoom
 * INVALID and sets rotate and overlook to 0. Copies hold the same VLatLng target object as their
 * source.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.bririrex.app.sdk.utils.VLog;

public class VMapStatus<Google extends CameraPosition, Baidu extends MapStatus> implements Cloneable {
    private VLatLng     target;
    private float       zoom;
    private float       rotate;
    private float       overlook;

    /**
     * 无效值，表示没有提供对应字段的值
     */
    private static final int INVALID = -9999;

    private static final String TAG = "VMapStatus";

    /**
     * Target stays null here, so getBaidu and getGoogle return null for an instance built this
     * way.
     */
    public VMapStatus() {
        zoom = INVALID;
        rotate = 0;
        overlook = 0;
    }

    public VMapStatus cloneSelf() {
        return new VMapStatus(this);
    }

    /**
     * A null argument is replaced by a new VLatLng(), so the copy always has a non-null target
     * even when the source had none.
     */
    public VMapStatus cloneSelfAndReTarget(VLatLng target) {
        if (target == null) {
            target = new VLatLng();
        }
        VMapStatus status = new VMapStatus(this);
        status.target = target;
        return status;
    }

    /**
     * Each field is set only when it is not INVALID, so omitted fields keep the Baidu builder's
     * defaults.
     */
    public MapStatus getBaidu() {
        if (target == null) {
            return null;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        if (target != null) {
            builder.target(target.getBaidu());
        }
        if (zoom != INVALID) {
            builder.zoom(zoom);
        }
        if (rotate != INVALID) {
            builder.rotate(rotate);
        }
        if (overlook != INVALID) {
            builder.overlook(overlook);
        }
        return builder.build();
    }

    @SuppressWarnings("deprecation")
    public MapStatusUpdate getBaiduMapStatusUpdate() {
        return MapStatusUpdateFactory.zoomTo(getZoom());
    }

    /**
     * Rotate maps to bearing and overlook to tilt. A tilt outside 0..90, e.g. 120, is not passed
     * at all, leaving the builder's default. A target with no Google form, or any exception thrown
     * while building, yields null, and the exception is logged.
     */
    public CameraPosition getGoogle() {
        if (target == null) {
            return null;
        }
        try {
            LatLng gmsLatlng = target.getGoogle();
            if (gmsLatlng == null) {
                return null;
            }
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(gmsLatlng);
            if (zoom != INVALID) {
                builder.zoom(zoom);
            }
            if (rotate != INVALID) {
                builder.bearing(rotate);
            }
            if (overlook != INVALID) {
                // 必须要满足：0.0 <= tilt <= 90.0
                if (0f <= overlook && overlook <= 90f)
                    builder.tilt(overlook);
            }
            return builder.build();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public CameraUpdate getGoogleCameraUpdate() {
        return CameraUpdateFactory.zoomTo(getZoom());
    }

    /**
     * A null target yields a fresh VLatLng(0,0,0) on each call; it is not stored in the field.
     */
    public VLatLng getLatlng() {
        if (target == null)
            return new VLatLng(0, 0, 0);
        else
            return target;
    }

    /**
     * These getters map INVALID to 0, so a caller cannot tell an omitted value from a real 0.
     */
    public float getOverlook() {
        if (overlook == INVALID)
            return 0;
        else
            return overlook;
    }

    public float getRotate() {
        if (rotate == INVALID)
            return 0;
        else
            return rotate;
    }

    public float getZoom() {
        if (zoom == INVALID)
            return 0;
        else
            return zoom;
    }

    public VMapStatus(VLatLng target) {
        zoom = INVALID;
        rotate = INVALID;
        overlook = INVALID;
        this.target = target;
    }

    public VMapStatus(VLatLng target, float zoom) {
        rotate = INVALID;
        overlook = INVALID;
        this.target = target;
        this.zoom = zoom;
    }

    public VMapStatus(VLatLng target, float zoom, float rotate) {
        overlook = INVALID;
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
    }

    /**
     * Values are stored as given, including INVALID, which is how the copy constructor keeps
     * omitted fields omitted.
     */
    public VMapStatus(VLatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public VMapStatus(Baidu baiduMapStatus) {
        this(new VLatLng(baiduMapStatus.target), baiduMapStatus.zoom, baiduMapStatus.rotate,
                baiduMapStatus.overlook);
    }

    /**
     * Google bearing becomes rotate and tilt becomes overlook, the reverse of the mapping in
     * getGoogle.
     */
    public VMapStatus(Google gmsPosition) {
        this(new VLatLng(gmsPosition.target), gmsPosition.zoom, gmsPosition.bearing,
                gmsPosition.tilt);
    }

    public VMapStatus(VMapStatus s) {
        this(s.target, s.zoom, s.rotate, s.overlook);
    }

}
