package com.bririrex.app.sdk.bz.report.model;

/**
 * Report types: a server type code carries the area in its high bits (above WEIGHT_FACTOR, the
 * same factor as ui.util.ErrCodeStr's); its low bits are the key of the type's text in the
 * error-string table.
 */
public class ReportTypeCode {

    public static final int WEIGHT_FACTOR = 0x00001000;

    public static int getKeyByTypeCode(int typeCode) {
        return typeCode % WEIGHT_FACTOR;
    }
}
