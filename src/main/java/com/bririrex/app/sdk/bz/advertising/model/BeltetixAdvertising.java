package com.bririrex.app.sdk.bz.advertising.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The app's own start-screen ad: picture (filePath), link, text, status, how long it shows
 * (showTime, seconds) and its show strategy (showMode: a mode digit and a two-digit frequency).
 * Two ads are the same when their ids are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeltetixAdvertising implements Serializable {

    private static final long serialVersionUID = -5512708441939745137L;

    public long id;
    public String filePath;
    public String adLink;
    public String remark;
    public int status;
    public int showTime;
    public String showMode;

    @Override
    public boolean equals(Object o) {
        return o instanceof BeltetixAdvertising && ((BeltetixAdvertising) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
