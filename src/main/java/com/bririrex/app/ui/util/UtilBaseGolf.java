/*
 * Abstract class with an empty body and no declared members.
 */
package com.bririrex.app.ui.util;

public abstract class UtilBaseGolf {
}
