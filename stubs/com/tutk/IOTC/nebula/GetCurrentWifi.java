// Stand-in for the Kalay SDK's Nebula reply bean (not served): getCurrentWifi, read with Gson.
package com.tutk.IOTC.nebula;

public class GetCurrentWifi {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public String ssid;
        public int signal;
    }
}
