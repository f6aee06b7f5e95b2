/*
 * Declares an empty abstract class that adds no fields, methods or behavior.
 */
package com.bririrex.app.ui.hicar.activity;

public abstract class HicarActivityBase {
}
