/*
 * Declares an abstract type that has no fields or methods of its own.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

public abstract class SportViewBaseB {
}
