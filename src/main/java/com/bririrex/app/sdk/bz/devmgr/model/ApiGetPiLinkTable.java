/*
 * Mutable holder for a string field h and a list of strings s, with plain getters and setters and
 * a toString that prints both, nulls included.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.List;

/**
 * PI Link 互联设备表信息
 */
public class ApiGetPiLinkTable {
    private String h;
    private List<String> s;

    public String getH() {
        return h;
    }

    public List<String> getS() {
        return s;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setS(List<String> s) {
        this.s = s;
    }

    @Override
    public String toString() {
        return "ApiGetPiLinkTable{" +
                "h='" + h + '\'' +
                ", s=" + s +
                '}';
    }
}
