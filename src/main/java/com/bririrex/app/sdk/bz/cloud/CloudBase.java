/*
 * Declares an empty abstract class that has no fields or methods to inherit.
 */
package com.bririrex.app.sdk.bz.cloud;

public abstract class CloudBase {
}
