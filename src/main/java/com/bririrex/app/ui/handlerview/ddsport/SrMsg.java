/*
 * Event codes used by SrClassicView to choose row and centre icons; values run 1 to 10, skipping 5
 * and 6.
 */
package com.bririrex.app.ui.handlerview.ddsport;

public @interface SrMsg {
    int EVENT_TURN_LEFT     = 4;
    int EVENT_TURN_RIGHT    = 3;
    int EVENT_SHIFT_LEFT    = 8;
    int EVENT_SHIFT_RIGHT   = 7;
    int EVENT_SPEED_UP      = 1;
    int EVENT_SPEED_DOWN    = 2;
    int EVENT_TURN_ROUND_RIGHT = 9;
    int EVENT_TURN_ROUND_LEFT =10;
}
