/*
 * Turns each deletion progress report into a percentage of the task's file set and forwards it,
 * with the raw counts, to the display.
 */
package com.bririrex.app.ui.hicar.handle;

import com.bririrex.app.sdk.common.VCallBack;

class DeleteProgressCallback implements VCallBack {

    final DeleteFilesTask task;

    DeleteProgressCallback(DeleteFilesTask task) {
        this.task = task;
    }

    @Override
    public Object callBack(Object data) {

        int deleteNum = (Integer) data;
        // data is the count deleted so far; 3 of 12 gives 3 / 12 * 100 = 25, which is truncated to
        // int below.
        float deleteRate = deleteNum * 1.0F / DeleteFilesTask.getFiles(task).size() * 100F;
        HicarAlbumListDisplay.updateDeleteProgress(task.listDisplay, (int) deleteRate, deleteNum, DeleteFilesTask.getFiles(task).size());

        return null;
    }
}
