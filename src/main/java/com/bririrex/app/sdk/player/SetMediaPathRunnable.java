/*
 * Runs the media-loading step of a SetMediaPathTask on a VThreadPool worker, calling the owner's
 * playMediaPath with the task's stored arguments and logging an UnsupportPlayerException instead
 * of rethrowing it.
 */
package com.bririrex.app.sdk.player;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

class SetMediaPathRunnable extends VRunnable {
    private final SetMediaPathTask setMediaTask;
    SetMediaPathRunnable(SetMediaPathTask task, String name){
        super(name);
        this.setMediaTask = task;
    }
    @Override
    public void vrun() {
        try {
            setMediaTask.owner.playMediaPath(setMediaTask.mediaPath, setMediaTask.playType, setMediaTask.prepareAsync);
        } catch (UnsupportPlayerException e) {
            VLog.e("RtspAndIjkPlayerLib", e);
        }
    }
}
