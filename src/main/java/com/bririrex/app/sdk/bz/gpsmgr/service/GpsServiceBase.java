/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

public abstract class GpsServiceBase {
}
