/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.bririrex.app.sdk.bz.hicar;

public abstract class HicarAbstractBase {
}
