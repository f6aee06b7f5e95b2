package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A community event (an activity users apply to): its story (resfrag), the deadline, the number of
 * places and of users who joined; apply is 1 when the current user has applied.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventInfo implements Serializable {

    private static final long serialVersionUID = -2307218779426418040L;

    public long id;
    public int type;
    public long endTime;
    /** 0 or less: no limit */
    public int userLimitNum;
    public int hasJoinUser;
    public int apply;
    /** JSON of the organiser's contact */
    public String contactInfo;
    public Resfrag resfrag;
    public boolean isDelete;

    /** Takes the fresh state queried from the server. */
    public void upDate(EventInfo other) {
        if (other == null) {
            return;
        }
        id = other.id;
        type = other.type;
        endTime = other.endTime;
        userLimitNum = other.userLimitNum;
        hasJoinUser = other.hasJoinUser;
        apply = other.apply;
        contactInfo = other.contactInfo;
        if (other.resfrag != null) {
            resfrag = other.resfrag;
        }
        isDelete = other.isDelete;
    }

    /** The web page of the event's story. */
    @JsonIgnore
    public String getWebLink() {
        return resfrag == null ? null : resfrag.getWebLink();
    }
}
