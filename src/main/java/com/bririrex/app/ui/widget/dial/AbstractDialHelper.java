/*
 * An empty abstract class with no members, usable only as a type to extend.
 */
package com.bririrex.app.ui.widget.dial;

public abstract class AbstractDialHelper {
}
