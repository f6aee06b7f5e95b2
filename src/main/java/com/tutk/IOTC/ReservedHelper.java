/*
 * Declares a static reset method with an empty body.
 */
package com.tutk.IOTC;

public abstract class ReservedHelper {

    public static void reset() {
    }
}
