/*
 * Integer values that tell a boot tone title row from an item row.
 */
package com.bririrex.app.ui.pistore.constants;

public @interface BootToneType {
    int TITLE = 0;
    int ITEM = 1;
}
