/*
 * Declares an empty abstract type with no members in this package.
 */
package com.bririrex.app.ui.widget.gridview.StickyGrid;

public abstract class StickyGridNode{
	
}
