/*
 * Deletes the album list's selected files, plus an optional extra file, as a task that starts
 * itself when constructed. doPre shows a progress dialog and copies the selection into files.
 * doBackground passes that copy to the album manager with a DeleteProgressCallback, which reads it
 * back through getFiles. doPost removes the deleted entries from the display's list and per-type
 * maps, picks a new current file if needed and leaves select mode. The display's selected set is
 * shared state: doPre adds to it and doPost walks it.
 */
package com.bririrex.app.ui.hicar.handle;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class DeleteFilesTask extends VTask<Void, Void> {

    final HicarAlbumListDisplay listDisplay;
    final VBaseFile selectedFile;
    /**
     * Copy of the files to delete, made in doPre and null until then, so getFiles and the progress
     * callback depend on doPre having run first.
     */
    private HashSet<VBaseFile> files;

    DeleteFilesTask(HicarAlbumListDisplay listDisplay, VBaseFile file) {
        super(false, null);
        this.listDisplay = listDisplay;
        this.selectedFile = file;
        // Starting here means the task begins as soon as it is constructed, without the caller
        // calling start.
        start(null);
    }

    static HashSet<VBaseFile> getFiles(DeleteFilesTask task) {
        return task.files;
    }

    @Override
    protected void doPre() {
        HicarAlbumListDisplay.showProgressDialog(listDisplay, MessageFormat.format(listDisplay.getString(R.string.dialog_operate_file_des), listDisplay.getString(R.string.dialog_operate_file_delete)), false);

        files = new HashSet<VBaseFile>();

        // The extra file joins the display's shared selection, not only this task's copy, so
        // doPost's loop over the selection also removes it from the lists.
        if (selectedFile != null) {
            HicarAlbumListDisplay.getSelectedFiles(listDisplay).add(selectedFile);
        }

        // Copying into a new HashSet means later changes to the selection do not alter the set
        // handed to deleteFiles, and duplicate entries collapse into one.
        files.addAll(HicarAlbumListDisplay.getSelectedFiles(listDisplay));
    }

    @Override
    protected Void doBackground(Void params) {
        HicarAlbumListDisplay.getAlbumMgr(listDisplay).deleteFiles(files, new DeleteProgressCallback(this), true);

        return null;
    }

    @Override
    protected void doPost(Void params) {
        HicarAlbumListDisplay.getAdapter(listDisplay).notifyDataSetInvalidated();

        List<VBaseFile> deleteFileList;
        boolean isNeedCompFile = false;
        for (VBaseFile file : HicarAlbumListDisplay.getSelectedFiles(listDisplay)) {

            // Records whether the file shown as current is among those deleted, which decides
            // below whether a new current file must be picked.
            if (file.equals(HicarAlbumListDisplay.getCurrentFile(listDisplay))) {
                isNeedCompFile = true;
            }

            listDisplay.fileList.remove(file);

            // The image and video maps hold lists keyed by file.type, and every entry equal to the
            // deleted file is removed from its list, so repeated entries go too.
            List<VBaseFile> filesByType = listDisplay.downloadedImageMap.get(file.type);
            if (filesByType != null && !filesByType.isEmpty()) {
                deleteFileList = new ArrayList<VBaseFile>();

                for (VBaseFile typeFile : filesByType) {
                    if (typeFile.equals(file)) {
                        deleteFileList.add(typeFile);
                    }
                }

                if (!deleteFileList.isEmpty()) {
                    filesByType.removeAll(deleteFileList);
                }

                listDisplay.downloadedImageMap.put(file.type, filesByType);
            }

            List<VBaseFile> filesByTypeExt = listDisplay.downloadedVideoMap.get(file.type);
            if (filesByTypeExt != null && !filesByTypeExt.isEmpty()) {
                deleteFileList = new ArrayList<VBaseFile>();

                for (VBaseFile typeFile : filesByTypeExt) {
                    if (typeFile.equals(file)) {
                        deleteFileList.add(typeFile);
                    }
                }

                if (!deleteFileList.isEmpty()) {
                    filesByTypeExt.removeAll(deleteFileList);
                }

                listDisplay.downloadedVideoMap.put(file.type, filesByTypeExt);
            }
        }

        // With no files left, the listener gets position -1 and a null file. Otherwise, if the
        // current file was deleted, the first remaining file becomes current at position 0.
        // Example: deleting the current file from five leaves four, so size() - 1 > 0 is true;
        // with one file left it is false.
        if (listDisplay.fileList.isEmpty()) {
            HicarAlbumListDisplay.setCurrentFile(listDisplay, null);
            listDisplay.onclickListener.onclickFile(HicarAlbumListDisplay.getClickView(listDisplay), -1, null, false, false);
        } else if (isNeedCompFile) {
            HicarAlbumListDisplay.setCurrentPosition(listDisplay, 0);
            HicarAlbumListDisplay.setCurrentFile(listDisplay, listDisplay.fileList.get(0));

            listDisplay.onclickListener.onclickFile(HicarAlbumListDisplay.getClickView(listDisplay), HicarAlbumListDisplay.getCurrentPosition(listDisplay), HicarAlbumListDisplay.getCurrentFile(listDisplay), false, listDisplay.fileList.size() - 1 > 0);
        }

        HicarAlbumListDisplay.getAdapter(listDisplay).notifyDataSetChanged();
        HicarAlbumListDisplay.showTip(listDisplay, true, listDisplay.getString(R.string.album_msg_all_file_deleted));
        listDisplay.exitSelectMode();
    }
}
