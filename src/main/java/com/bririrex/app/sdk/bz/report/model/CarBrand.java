package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A car brand of the brand list (preName is its index letter). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarBrand implements Serializable {

    private static final long serialVersionUID = 8407131376470L;

    public long id;
    public String name;
    public String preName;
    public String coverPath;

    /** Brands are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CarBrand && ((CarBrand) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
