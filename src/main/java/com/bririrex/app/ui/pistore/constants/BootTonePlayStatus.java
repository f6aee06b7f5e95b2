/*
 * Integer values for a boot tone's play state: playing or not playing.
 */
package com.bririrex.app.ui.pistore.constants;

public @interface BootTonePlayStatus {
    int PLAY = 0;
    int NON_PLAY = 1;
}
