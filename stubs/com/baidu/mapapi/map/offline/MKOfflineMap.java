// Stand-in for the Baidu map SDK's offline-map service (not served): there is no map server, so no city is found and nothing downloads.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;
import java.util.List;

public class MKOfflineMap {
    private MKOfflineMapListener listener;
    private final List<MKOLUpdateElement> downloaded = new ArrayList<>();

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** No city catalogue without the map service: null, as for an unknown city. */
    public List<MKOLSearchRecord> searchCity(String cityName) {
        return null;
    }

    public List<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(downloaded);
    }

    /** Offline data can only come from the map server, which is not here: nothing is imported. */
    public int importOfflineData() {
        return 0;
    }

    /** A download needs the map server: it does not start. */
    public boolean start(int cityId) {
        return false;
    }

    public boolean pause(int cityId) {
        return false;
    }

    public boolean remove(int cityId) {
        return downloaded.removeIf(e -> e.cityID == cityId);
    }

    public void destroy() {
        listener = null;
        downloaded.clear();
    }
}
