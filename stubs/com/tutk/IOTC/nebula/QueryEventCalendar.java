// Stand-in for the Kalay SDK's Nebula reply bean (not served): queryEventCalendar, read with Gson.
package com.tutk.IOTC.nebula;

import java.util.List;

public class QueryEventCalendar {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public List<Integer> results;
    }
}
