/*
 * Immutable value pairing a request type with a Resfrag, both fixed at construction and only read
 * back through the getters.
 */
package com.bririrex.app.ui.onroad;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

public class StoryReplaceEvent {
     private final int requestType;
     private final Resfrag resfrag;

    public StoryReplaceEvent(int requestType, Resfrag resfrag) {
        this.requestType = requestType;
        this.resfrag = resfrag;
    }

    public int getRequestType() {
        return requestType;
    }

    public Resfrag getResfrag() {
        return resfrag;
    }
}
