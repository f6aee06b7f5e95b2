/*
 * Declares an abstract class whose body is empty: no fields, no methods.
 */
package com.bririrex.app.ui.pistore.adapter;

public abstract class EmptyAdapterMarker {
}
