/*
 * Collects marker settings through chained calls and builds marker options for the Baidu or Google
 * map SDK on request. Both builders set position, visibility, z-index and the optional rotation.
 * They then choose one icon source in a fixed order: bitmap, then drawable resource, then file,
 * then asset, then view; later sources are ignored once an earlier one is set. position must be
 * set before either builder runs, since both dereference it. fromView renders a View into a Google
 * bitmap descriptor for the view case.
 */
package com.bririrex.app.sdk.bz.map.modle;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

/***
 * Marker
 */
public class OptionMarker implements VOption<MarkerOptions, com.baidu.mapapi.map.MarkerOptions> {

    View view;
    VLatLng position;
    /**
     * -1 means no resource; only values above 0 are used as an icon.
     */
    int resId = -1;
    String assetPath;
    String filePath;
    Bitmap bitmap;

    /**
     * Anchor as a fraction of the icon size, kept in 0..1 by anchor(); only getBaidu applies it.
     */
    float anchorX = 0.5f;
    float anchorY = 0.5f;
    /**
     * Null means no rotation is sent to either SDK.
     */
    Float rotation;//图标旋转角度
	int zIndex = 0;

    /**
     * Measures the view with unspecified specs so it takes its own preferred size, lays it out at
     * 0,0, and copies its drawing cache into a descriptor; returns null for a null view or if any
     * step throws.
     */
    public static BitmapDescriptor fromView(View pinViewForMarker) {
        if (pinViewForMarker == null) {
            return null;
        }
        try {
            pinViewForMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pinViewForMarker.layout(0, 0, pinViewForMarker.getMeasuredWidth(), pinViewForMarker.getMeasuredHeight());
            pinViewForMarker.buildDrawingCache();
            Bitmap bit = pinViewForMarker.getDrawingCache();
            BitmapDescriptor ico = BitmapDescriptorFactory.fromBitmap(bit);
            bit.recycle();
            pinViewForMarker.destroyDrawingCache();
            return ico;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clamps each value into 0..1, e.g. anchor(1.4f, -0.2f) stores 1 and 0.
     */
    public OptionMarker anchor(float x, float y) {
        if (x > 1) {
            x = 1;
        }
        if (x < 0) {
            x = 0;
        }
        if (y > 1) {
            y = 1;
        }
        if (y < 0) {
            y = 0;
        }
        anchorX = x;
        anchorY = y;
        return this;
    }

    public OptionMarker iconAsset(String file) {
        assetPath = file;
        return this;
    }

    public OptionMarker iconBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public OptionMarker iconDrawable(int resId) {
        this.resId = resId;
        return this;
    }

    public OptionMarker iconFile(String file) {
        filePath = file;
        return this;
    }

    public OptionMarker iconView(View view) {
        this.view = view;
        return this;
    }

	public OptionMarker index(int index) {
		this.zIndex = index;
        return this;
    }

    public OptionMarker position(VLatLng latlng) {
        this.position = latlng;
        return this;
    }

    //旋转角度

    public OptionMarker rotate(Float rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public com.baidu.mapapi.map.MarkerOptions getBaidu() {
        com.baidu.mapapi.map.MarkerOptions boption = new com.baidu.mapapi.map.MarkerOptions();
        boption.position(position.getBaidu());
        boption.anchor(anchorX, anchorY);
        boption.visible(true);
		boption.zIndex(zIndex);
        if (rotation != null) {
            boption.rotate(rotation);
        }
        // The first source that is set wins; here the Baidu SDK renders the view itself, unlike
        // getGoogle.
        if (bitmap != null) {
            boption.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(bitmap));
        } else if (resId > 0) {
            boption.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(resId));
        } else if (filePath != null) {
            boption.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromFile(filePath));
        } else if (assetPath != null) {
            boption.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromAsset(assetPath));
        } else if (view != null) {
            boption.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view));
        }

        return boption;
    }

    @Override
    public MarkerOptions getGoogle() {
        MarkerOptions goption = new MarkerOptions();
        goption.position(position.getGoogle());
        goption.visible(true);
		goption.zIndex(zIndex);
        if (rotation != null) {
            goption.rotation(rotation);
        }
        if (bitmap != null) {
            goption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else if (resId > 0) {
            goption.icon(BitmapDescriptorFactory.fromResource(resId));
        } else if (filePath != null) {
            goption.icon(BitmapDescriptorFactory.fromFile(filePath));
        } else if (assetPath != null) {
            goption.icon(BitmapDescriptorFactory.fromAsset(assetPath));
        } else if (view != null) {
            // Views go through this class's fromView, which may return null.
            goption.icon(fromView(view));
        }

        return goption;
    }

}
