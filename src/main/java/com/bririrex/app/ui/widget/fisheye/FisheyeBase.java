/*
 * An empty abstract base class that declares no members or behavior.
 */
package com.bririrex.app.ui.widget.fisheye;

public abstract class FisheyeBase {
}
