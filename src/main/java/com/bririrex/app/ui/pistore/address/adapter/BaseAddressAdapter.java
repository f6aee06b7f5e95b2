/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.bririrex.app.ui.pistore.address.adapter;

public abstract class BaseAddressAdapter {
}
