/*
 * Base for player controllers that keeps OSD listeners; subclasses call notifyOsdShowSwitch when
 * the OSD is shown or hidden.
 */
package com.bririrex.app.ui.player;

import java.util.ArrayList;
import java.util.List;

/** Keeps the listeners that hear when a player's OSD is shown or hidden. */
public abstract class MediaController {
    public interface OsdShowListener {
        void osdShowSwitch(boolean isShow);
    }

    private final List<OsdShowListener> osdListeners = new ArrayList<>();

    public void addOsdListener(OsdShowListener listener) {
        // Null and repeated listeners are ignored.
        if (listener != null && !osdListeners.contains(listener)) osdListeners.add(listener);
    }

    public void removeOsdListener(OsdShowListener listener) {
        osdListeners.remove(listener);
    }

    protected void notifyOsdShowSwitch(boolean isShow) {
        // Iterates a copy so a listener may remove itself during the callback.
        for (OsdShowListener l : new ArrayList<>(osdListeners)) {
            l.osdShowSwitch(isShow);
        }
    }
}
