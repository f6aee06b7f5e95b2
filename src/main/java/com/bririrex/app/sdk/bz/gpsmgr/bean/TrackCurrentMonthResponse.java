/*
 * Wraps a list of monthly ride summaries, one TrackCurrentMonthBean per entry.
 */
package com.bririrex.app.sdk.bz.gpsmgr.bean;

import java.util.List;

public class TrackCurrentMonthResponse {
    public List<TrackCurrentMonthBean> cycleArray;
}
