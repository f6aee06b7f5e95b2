package com.bririrex.app.sdk.bz.push.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A push message about a community event: type 0 carries its own text in msgInfo, the others a
 * JSON with the user's nickname and the reason under the keys below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VEventMsg implements Serializable {

    private static final long serialVersionUID = 6106590513301867813L;

    public static final String EVENT_USER_NICK_NAME_KEY = "nickName";
    public static final String EVENT_REASON_KEY = "reason";

    public long activityId;
    public String activityTheme;
    public int msgType;
    public String msgInfo;
}
