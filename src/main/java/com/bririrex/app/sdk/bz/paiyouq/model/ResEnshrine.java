/*
 * Jackson and Serializable record of one like: its own id, the story's id, the user's id and the
 * creation time.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A like the user gave a story. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResEnshrine implements Serializable {

    private static final long serialVersionUID = -655227611460927817L;

    public long id;
    public long fragId;
    public long userId;
    public long createTime;
}
