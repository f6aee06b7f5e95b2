/*
 * Declares an abstract class with no fields, methods or behavior.
 */
package com.bririrex.app.ui.pistore.fragment;

public abstract class PiStoreFragmentBase {
}
