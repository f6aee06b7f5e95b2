// Stand-in for the Baidu map SDK's OverlayOptions (not served): the description an Overlay is made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    abstract Overlay createOverlay();

    Overlay build() {
        Overlay overlay = createOverlay();
        overlay.visible = visible;
        overlay.zIndex = zIndex;
        overlay.extraInfo = extraInfo;
        return overlay;
    }
}
