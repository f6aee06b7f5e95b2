/*
 * Car series parsed by Jackson with unknown JSON fields skipped; carBrand is its nested brand,
 * which compares by id.
 */
package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A series of a car brand. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarSeries implements Serializable {

    private static final long serialVersionUID = 79754711209440L;

    public long id;
    public String name;
    public CarBrand carBrand;
}
