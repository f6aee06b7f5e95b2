/*
 * Runs the last step of a live-mode SetMediaTask on a pool thread: it starts the task's path on
 * its player and logs any UnsupportPlayerException instead of throwing it.
 */
package com.bririrex.app.sdk.player;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

class SetMediaRunnable extends VRunnable {
    final SetMediaTask task;

    SetMediaRunnable(SetMediaTask task, String name) {
        super(name);
        this.task = task;
    }

    @Override
    public void vrun() {
        try {
            task.player.startMediaPath(task.path, task.playType, task.autoPlay);
        } catch (UnsupportPlayerException e) {
            VLog.e("TcpAndExoPlayerLib", e);
        }
    }
}
