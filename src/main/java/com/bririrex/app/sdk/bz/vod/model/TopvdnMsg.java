package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Messages of the live-share cloud. omapper reads its JSON (and the watermark templates'), keeping
 * to the fields the app knows.
 */
public class TopvdnMsg {
    public static final ObjectMapper omapper = JsonUtils.getObjectMapper();
}
