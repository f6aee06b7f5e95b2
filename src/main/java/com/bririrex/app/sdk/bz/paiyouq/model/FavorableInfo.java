package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A discount rule of the violation service: its id and the price that remains. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavorableInfo implements Serializable {

    private static final long serialVersionUID = 1428863065217L;

    public int id;
    public int price;
}
