// Stand-in for the Baidu map SDK's offline city record (not served).
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long dataSize;
}
