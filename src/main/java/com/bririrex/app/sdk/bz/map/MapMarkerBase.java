/*
 * Declares an empty abstract base type that has no members or behavior of its own.
 */
package com.bririrex.app.sdk.bz.map;

public abstract class MapMarkerBase {
}
