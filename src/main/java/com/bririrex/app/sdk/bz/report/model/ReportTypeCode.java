package com.bririrex.app.sdk.bz.report.model;

import com.bririrex.app.ui.util.ErrCodeStr;

/**
 * Report types: a server type code carries the area in its high bits (ErrCodeStr.WEIGHT_FACTOR);
 * its low bits are the key of the type's text in the error-string table.
 */
public class ReportTypeCode {

    public static int getKeyByTypeCode(int typeCode) {
        return typeCode % ErrCodeStr.WEIGHT_FACTOR;
    }
}
