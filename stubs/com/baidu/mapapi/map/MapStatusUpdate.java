// Stand-in for the Baidu map SDK's MapStatusUpdate (not served): a change applied to a MapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return change.apply(current);
    }
}
