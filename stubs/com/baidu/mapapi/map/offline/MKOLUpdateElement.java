// Stand-in for the Baidu map SDK's downloaded offline city entry (not served).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
}
