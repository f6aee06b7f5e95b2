/*
 * Relays the progress of one music download to the list row that started it, and applies the music
 * once the download finishes if that row is still the chosen one. Each callback reads the fields
 * of its owning MusicDownloadTask (activity, holder, position, remoteUrl). Each callback posts its
 * view changes through the activity's runOnUi. onStart stores the reported size in the task, so
 * onDownloadSize can turn byte counts into a percentage and the task can check the file length
 * afterwards.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

class MusicDownloadListener implements DownloadProgressListener {
    final MusicDownloadTask task;

    MusicDownloadListener(MusicDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart(long fileSize) {
        VLog.v("VideoFilterActivity", "downloadMusic;onStart music remotelUrl:" + task.remoteUrl + "fileSize" + fileSize);
        // This must be stored before any onDownloadSize call, because the percentage there divides
        // by it.
        task.fileSize = fileSize;

        task.activity.runOnUi(() -> {
            task.holder.getImageView(R.id.iv_download).setVisibility(View.GONE);
        });
    }

    @Override
    public boolean isInterrupt() {
        // Returning false means this listener never asks the downloader to stop early.
        return false;
    }

    @Override
    public void onDownloadSize(long downSize) {

        VLog.v("VideoFilterActivity", "downloadMusic;onDownloadSize" + downSize);
        // The percentage is computed on the calling thread before it is posted: for example,
        // 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25.
        int progress = (int) (((downSize * 1.0f) / task.fileSize) * 100);
        task.activity.runOnUi(() -> {
            MusicDownloadProgressView progressView = (MusicDownloadProgressView) task.holder.getView(R.id.download_progress_view);
            progressView.setProgress(progress);
        });
    }

    @Override
    public void onFinish(String dest) {
        VLog.v("VideoFilterActivity", "downloadMusic;onFinish;music remotelUrl:" + task.remoteUrl);

        task.activity.runOnUi(() -> {
            MusicDownloadProgressView progressView = (MusicDownloadProgressView) task.holder.getView(R.id.download_progress_view);
            progressView.setProgress(100);
            task.holder.getImageView(R.id.iv_music_mask).setVisibility(View.GONE);
            VideoFilterActivity.onMusicDownloadFinished(task.activity);
            // Music is applied only when getSelectItemDownload is false and this row is still the
            // last selected position. Otherwise the view updates above are the only effect.
            if (VideoFilterActivity.getSelectItemDownload(task.activity)) {
                return;
            }
            if (task.position != VideoFilterActivity.getLastSelectPosition(task.activity)) {
                return;
            }
            VideoFilterActivity.getMusicAdapter(task.activity).setSelectedPosition(task.position);
            LocalMusicBean localMusicBean = VideoFilterActivity.getMusicAdapter(task.activity).getData().get(task.position);
            // The duration is read from the downloaded file's path before the bean becomes current
            // and is applied.
            localMusicBean.duration = LocalMediaUtils.getMusicDuration(localMusicBean.path);
            VideoFilterActivity.setCurrMusicBean(task.activity, localMusicBean);

            VideoFilterActivity.applyMusic(task.activity, VideoFilterActivity.getCurrMusicBean(task.activity));
            //将下载好的音乐存储起来
            LocalMediaUtils.saveToPref(task.activity, "often_use_music_temp_list", localMusicBean);
        });
    }

    @Override
    public void onDownError(TransportException e) {
        // Like the other callbacks, this one posts its view changes and toast to the UI thread.
        VLog.v("VideoFilterActivity", "downloadMusic;onDownError;music remotelUrl:" + task.remoteUrl + e.getMessage());
        task.activity.runOnUi(() -> {
            MusicDownloadProgressView progressView = (MusicDownloadProgressView) task.holder.getView(R.id.download_progress_view);
            progressView.setProgress(0);
            task.holder.getImageView(R.id.iv_music_mask).setVisibility(View.VISIBLE);
            task.holder.getImageView(R.id.iv_download).setVisibility(View.VISIBLE);
            // The failure string is passed through MessageFormat with musicName as its first
            // argument.
            VToast.makeLong(MessageFormat.format(task.activity.getString(R.string.down_remote_file_failed), task.musicName));
        });
    }

    @Override
    public void onStopped(String dest) {
        VLog.v("VideoFilterActivity", "downloadMusic;onStopped" + dest);
    }
}
