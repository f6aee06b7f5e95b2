package com.bririrex.app.sdk.bz.map.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster of close points shown as one marker at anchor (the first point); size is how many
 * points it holds, their bound objects (VLatLng.obj) in getBindObjs().
 */
public class VMarkerInfo {

    public final VLatLng anchor;
    public int size;
    private final List<VLatLng> points = new ArrayList<>();

    public VMarkerInfo(VLatLng anchor) {
        this.anchor = anchor;
        add(anchor);
    }

    public void add(VLatLng point) {
        points.add(point);
        size = points.size();
    }

    public ArrayList<Object> getBindObjs() {
        ArrayList<Object> objs = new ArrayList<>();
        for (VLatLng p : points) {
            if (p.obj != null) {
                objs.add(p.obj);
            }
        }
        return objs;
    }
}
