// Stand-in for the Kalay SDK's Nebula reply bean (not served): getChannelNames, read with Gson.
package com.tutk.IOTC.nebula;

import java.util.List;

public class GetChannelNames {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public List<NamesBean> names;

        public static class NamesBean {
            public int channel;
            public String name;
        }
    }
}
