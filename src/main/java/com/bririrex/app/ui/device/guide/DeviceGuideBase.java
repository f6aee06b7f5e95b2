/*
 * Empty abstract base type in the device guide package with no members.
 */
package com.bririrex.app.ui.device.guide;

public abstract class DeviceGuideBase {
}
