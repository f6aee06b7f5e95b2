package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.beltetix.app.sdk.R;

/** Distances and their unit labels in the unit system the user chose (metric or imperial). */
public class LengthUtils {
    private static final double MILE_PER_KM = 0.621371192;
    private static final double FOOT_PER_METER = 3.2808399;

    /** Kilometres (or km/h) as given, or converted to miles (mph) for imperial. */
    public static double getKmOrMile(double km) {
        return GlobalConfig.isUseEnglishUnit() ? km * MILE_PER_KM : km;
    }

    /** Metres as given, or converted to feet for imperial. */
    public static double getMeterOrFoot(double meter) {
        return GlobalConfig.isUseEnglishUnit() ? meter * FOOT_PER_METER : meter;
    }

    public static int getKmhOrMilehUnit() {
        return getMetricUnitOrEnglishUnit(R.string.length_unit_metric_km_h, R.string.length_unit_english_mile_h);
    }

    public static int getKmOrMileUnit() {
        return getMetricUnitOrEnglishUnit(R.string.length_unit_metric_km, R.string.length_unit_english_mile);
    }

    public static int getMeterOrFootUnit() {
        return getMetricUnitOrEnglishUnit(R.string.length_unit_metric_meter, R.string.length_unit_english_foot);
    }

    /** The metric resource, or the English one when imperial units are chosen. */
    public static int getMetricUnitOrEnglishUnit(int metricRes, int englishRes) {
        return GlobalConfig.isUseEnglishUnit() ? englishRes : metricRes;
    }
}
