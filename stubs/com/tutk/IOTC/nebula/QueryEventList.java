// Stand-in for the Kalay SDK's Nebula reply bean (not served): queryEventList, read with Gson.
package com.tutk.IOTC.nebula;

import java.util.List;

public class QueryEventList {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public List<ValueBean> value;

        public static class ValueBean {
            public long timestamp;
            public int duration;
            public String fileName;
            public long fileSize;
            public String eventType;
        }
    }
}
