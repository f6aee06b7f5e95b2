/*
 * Two integer codes for a measurement's finish state: 0 when finished and -1 when not.
 */
package com.bririrex.app.sdk.bz.gpsmgr.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 0完成 -1未完成
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MeasureFinishStatus {
    int STATUS_FINISH = 0;
    int STATUS_UN_DONE = -1;
}
