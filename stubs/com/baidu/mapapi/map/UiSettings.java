// Stand-in for the Baidu map SDK's UiSettings (not served): the gesture switches of a map.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean allGestures = true, rotate = true, compass = true, overlooking = true, zoom = true, scroll = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = rotate = overlooking = zoom = scroll = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }
}
