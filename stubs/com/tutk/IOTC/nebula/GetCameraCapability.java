// Stand-in for the Kalay SDK's Nebula reply bean (not served): getCameraCapability, read with Gson.
package com.tutk.IOTC.nebula;

import java.util.List;

/**
 * Gson matches fields to JSON keys by name; a renamed field stays unset.
 */
public class GetCameraCapability {
    public int statusCode;
    public ContentBean content;

    public static class ContentBean {
        public List<ChannelsBean> channels;

        public static class ChannelsBean {
            public SpeakerBean speaker;

            public static class SpeakerBean {
                public List<PresetsBean> presets;

                public static class PresetsBean {
                    public String codec;
                    public int sampleRate;
                    public int bitsPerSample;
                    public int channelCount;
                }
            }
        }
    }
}
