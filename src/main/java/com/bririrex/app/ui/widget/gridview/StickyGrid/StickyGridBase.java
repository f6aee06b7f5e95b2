/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.bririrex.app.ui.widget.gridview.StickyGrid;

public abstract class StickyGridBase{

}
