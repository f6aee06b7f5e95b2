/*
 * An empty abstract class that declares no fields, methods or state.
 */
package com.bririrex.app.ui.hicar.handle;

public abstract class HicarHandleBase {
}
