/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.bririrex.app.sdk.bz.phone.handler;

public abstract class AbsNetHandler {
}
