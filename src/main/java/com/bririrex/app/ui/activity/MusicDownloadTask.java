/*
 * Downloads one music file and then checks the result. vrun hands remoteUrl and localFile to the
 * HttpDownloader, together with a MusicDownloadListener built on this task. That listener fills in
 * fileSize and updates the row. onFinished deletes the local file and shows a failure toast when
 * the reported size is too small or the file on disk does not match it.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

class MusicDownloadTask extends VRunnable {

    final VideoFilterActivity activity;
    /**
     * 音乐远程地址
     */
    final String remoteUrl;
    final BaseRecyclerViewHolder holder;
    final int position;
    final HttpDownloader downloader;
    final File localFile;
    /**
     * 音乐文件名称
     */
    final String musicName;
    /**
     * Starts at 0 and is set only by the listener's onStart, so a download that never starts
     * leaves it at 0.
     */
    long fileSize = 0;


    MusicDownloadTask(VideoFilterActivity activity, String name, String remoteUrl, BaseRecyclerViewHolder holder,
                      int position, String musicName, HttpDownloader downloader, File localFile) {
        super(name);
        this.activity = activity;
        this.remoteUrl = remoteUrl;
        this.holder = holder;
        this.position = position;
        this.musicName = musicName;
        this.downloader = downloader;
        this.localFile = localFile;
    }

    @Override
    protected void onFinished() {
        super.onFinished();
        VLog.v("VideoFilterActivity", "downloadMusic;onEnd,fileSize:" + fileSize);
        // A size of 0 or 999 fails the first test. A reported 5000 bytes with a 4096-byte file on
        // disk fails the second. A file that does not exist, with a size of at least 1000, passes
        // both tests.
        if(fileSize<1000 || (localFile.exists() && localFile.length()!=fileSize)){
            localFile.delete();
            String errorMsg = MessageFormat.format(activity.getString(R.string.down_remote_file_failed), musicName);
            VToast.makeLong(errorMsg);
        }
    }

    @Override
    public void vrun() {
        MusicDownloadListener listener = new MusicDownloadListener(this);
        try {
            downloader.downloadFile(remoteUrl, localFile, listener, false);
        } catch (Exception e) {
            VLog.e("VideoFilterActivity", e.getMessage());
        }
    }
}
