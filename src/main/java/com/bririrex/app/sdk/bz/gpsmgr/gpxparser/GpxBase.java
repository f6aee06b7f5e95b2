/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser;

public abstract class GpxBase {
}
