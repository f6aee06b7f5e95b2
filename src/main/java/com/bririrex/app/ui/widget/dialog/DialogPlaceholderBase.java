/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.bririrex.app.ui.widget.dialog;

public abstract class DialogPlaceholderBase {
}
