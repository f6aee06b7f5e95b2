/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.bririrex.app.ui.pistore.order.adapter;

public abstract class ServiceAdapterContract {
}
