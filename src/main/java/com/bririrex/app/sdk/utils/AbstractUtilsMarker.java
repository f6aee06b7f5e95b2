/*
 * Empty abstract class with no members or behaviour of its own.
 */
package com.bririrex.app.sdk.utils;

public abstract class AbstractUtilsMarker {
}
