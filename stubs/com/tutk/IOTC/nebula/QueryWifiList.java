// Stand-in for the Kalay SDK's Nebula reply bean (not served): queryWifiList, read with Gson.
package com.tutk.IOTC.nebula;

import java.util.List;

public class QueryWifiList {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public List<ListBean> list;

        public static class ListBean {
            public String ssid;
            public int signal;
        }
    }
}
