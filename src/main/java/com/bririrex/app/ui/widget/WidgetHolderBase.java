/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.bririrex.app.ui.widget;

public abstract class WidgetHolderBase {
}
