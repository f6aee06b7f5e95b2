package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the community feed with its top stories; type 1 is the pinned carousel. Sorted by
 * sort (then id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResfragCategory implements Serializable, Comparable<ResfragCategory> {

    private static final long serialVersionUID = -8153744520839468263L;

    public long id;
    public int type;
    public int sort;
    public String title;
    public String des;
    public List<Resfrag> topResFrag;

    @Override
    public int compareTo(ResfragCategory o) {
        if (sort != o.sort) {
            return Integer.compare(sort, o.sort);
        }
        return Long.compare(id, o.id);
    }
}
