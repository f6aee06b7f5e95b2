/*
 * Wraps a list of Gpx tracks that can only be created through the nested Builder. Because
 * builder() replaces an unset or null list with an empty one, getResult never returns null.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;

import java.util.ArrayList;
import java.util.List;

public class GpxResult {
    private final List<Gpx> result;

    public List<Gpx> getResult() {
        return result;
    }

    private GpxResult(List<Gpx> result) {
        this.result = result;
    }

    public static class Builder {
        private List<Gpx> result;

        public GpxResult builder() {
            // Turns a missing list into an empty ArrayList, so callers can iterate the result
            // without a null check.
            if (result == null)
                result = new ArrayList<>();

            return new GpxResult(result);
        }

        public Builder result(List<Gpx> result) {
            this.result = result;
            return this;
        }
    }
}
