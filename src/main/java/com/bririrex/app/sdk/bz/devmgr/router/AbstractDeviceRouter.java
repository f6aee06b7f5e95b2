/*
 * Declares an empty abstract base type that has no members or behavior.
 */
package com.bririrex.app.sdk.bz.devmgr.router;

public abstract class AbstractDeviceRouter {
}
