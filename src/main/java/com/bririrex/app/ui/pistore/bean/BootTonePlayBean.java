/*
 * Mutable holder of boot tone playback positions and status; both positions start at -1.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.ui.pistore.constants.BootTonePlayStatus;

public class BootTonePlayBean {

    public int lastPos = -1;

    public int targetPos = -1;

    @BootTonePlayStatus
    public int playStatus = 1;
}
