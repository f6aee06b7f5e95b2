/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.bririrex.app.ui.fragment;

public abstract class BasePageFragment {

}
