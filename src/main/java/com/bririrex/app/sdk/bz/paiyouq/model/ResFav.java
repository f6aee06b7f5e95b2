/*
 * Same shape as the like record; ResFavDao parses query replies into it and serialises it as the
 * body of an add.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A story the user added to favourites. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResFav implements Serializable {

    private static final long serialVersionUID = 7781164922931234590L;

    public long id;
    public long fragId;
    public long userId;
    public long createTime;
}
