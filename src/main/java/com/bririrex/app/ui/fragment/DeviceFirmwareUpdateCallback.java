/*
 * Empty abstract class with no fields, methods or explicit constructors.
 */
package com.bririrex.app.ui.fragment;

public abstract class DeviceFirmwareUpdateCallback {
}
