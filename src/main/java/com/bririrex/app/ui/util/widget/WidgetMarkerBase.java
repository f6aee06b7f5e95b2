/*
 * Empty abstract class with no members or methods for subclasses.
 */
package com.bririrex.app.ui.util.widget;

public abstract class WidgetMarkerBase {
}
