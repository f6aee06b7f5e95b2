/*
 * Records a map track animation as an MP4 file. A timer asks the map adapter for a snapshot every
 * 80 ms, draws the given overlay view onto each snapshot, and pushes the frame into a bounded
 * queue. A YapVideoEncoder pulls frames from that queue and writes them to targetPath at
 * FRAME_RATE, while a progress dialog shows a percentage. The disposable field doubles as the
 * running flag read by isRunning, getRecordVideoTimeRatio and the encoder's size(). setTargetPath
 * must be called before startRecord, because the output File is built from targetPath there.
 */
package com.bririrex.app.ui.device.utils.track;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.github.yaphetzhao.bitmapstomp4.IYapVideoProvider;
import com.github.yaphetzhao.bitmapstomp4.YapVideoEncoder;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.device.widget.TrackMapSportsDataView;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class TrackRecordVideoHelper {
    private static final String TAG= "TrackRecordVideoHelper";
    private static final boolean Debug= false;
    /**
     * Frame buffer between the snapshot callback (producer) and the encoder provider (consumer),
     * with a capacity of 10.
     */
    private final BlockingQueue<Bitmap> bitmapQueue;
    /**
     * Milliseconds between snapshot requests.
     */
    private static final int SNAPSHOT_PERIOD= 80;
    private static final int FRAME_RATE= 30;
    private final Activity activity;
    private FileOperateProgressDialog waitDlg;
    private String targetPath;
    private Disposable disposable;
    /**
     * Number of snapshots delivered in the current run. Value 1 starts the overlay animation, and
     * the count drives the progress estimate.
     */
    private int seqId;
    /**
     * Last frame given to the encoder. It is repeated when the queue has nothing new, and it stays
     * null until the first frame arrives.
     */
    private Bitmap lastBitmap;

    public TrackRecordVideoHelper(Activity activity) {
        this.activity= activity;
        bitmapQueue= new ArrayBlockingQueue<>(10);
    }

    /**
     * On success, shows the finished text and lets the dialog close on its timeout; on failure,
     * closes it at once. Clearing waitDlg makes later updateDialog calls do nothing.
     */
    private void dismissLoading(boolean isSuccess) {
        if (waitDlg != null && waitDlg.isShowing()) {
            if (isSuccess) {
                waitDlg.changeViewsWhenFinish(R.string.video_sport_opr_success);
                waitDlg.dismissTimeOut();
            } else {
                waitDlg.dismiss();
            }
            waitDlg= null;
        }
    }

    /**
     * Creates a new dialog on every call. It cannot be cancelled with back, hides its close button
     * and starts at 0 of 100.
     */
    private void showLoading() {
        waitDlg= new FileOperateProgressDialog(activity, true);
        waitDlg.isBackCancel= false;
        waitDlg.setCloseVisible(false);
        waitDlg.setMax(100);
        waitDlg.setProgressTitle(MessageFormat.format(activity.getString(R.string.operate_file_percent), 0));
        waitDlg.setProgressDes(MessageFormat.format(activity.getString(R.string.dialog_operate_file_des),
                activity.getString(R.string.dialog_operate_track_filter)));
        waitDlg.show();
    }

    private void updateDialog(int percent) {
        // Clamped because the frame-count estimate can run past 100 percent.
        percent= Math.min(percent, 100);
        if (waitDlg != null && waitDlg.isShowing()) {
            waitDlg.setProgress(percent, MessageFormat.format(activity.getString(R.string.operate_file_percent), percent));
        }
    }

    public float getRecordVideoTimeRatio() {
        // SNAPSHOT_PERIOD cancels out, so while recording this is 3.0 / 1.25 = 2.4; when idle it
        // is 1.
        return (disposable==null)?1:((3.0F * SNAPSHOT_PERIOD) / (1.25F * SNAPSHOT_PERIOD));
    }

    public boolean isRunning() {
        return disposable != null;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath= targetPath;
    }

    /**
     * The progress formula treats duration as milliseconds.
     */
    public void startRecord(AbsMapAdapter<?, ?, ?> mapAdapter, ViewGroup view, final int duration) {
        VLog.d(TAG, "startRecord");
        // Ends any previous run before the shared queue, lastBitmap and seqId are reset.
        stopRecord();
        bitmapQueue.clear();
        lastBitmap= null;
        showLoading();

        seqId= 0;
        IMapAdapter.VSnapshotReadyCallback callback= new IMapAdapter.VSnapshotReadyCallback() {
            @Override
            public void onSnapshotPre() {

            }

            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                try {
                    seqId++;
                    Bitmap supportBitmap= YapVideoUtils.getSupportBitmap(bitmap);
                    // The overlay view is rendered at the snapshot's size and drawn at the origin
                    // on top of it.
                    Canvas canvas= new Canvas(supportBitmap);
                    canvas.drawBitmap(YapVideoUtils.convertViewToBitmap(view,
                            supportBitmap.getWidth(), supportBitmap.getHeight()), 0F, 0F, null);
                    canvas.save();
                    canvas.restore();

                    // Waits up to 3 s for space; if the queue is still full, offer returns false
                    // and this frame is not queued.
                    bitmapQueue.offer(supportBitmap, 3, TimeUnit.SECONDS);

                    // 第一帧时开始动画
                    if(view instanceof TrackMapSportsDataView) {
                        if(seqId == 1) {
                            ((TrackMapSportsDataView) view).startPlay();
                        }
                    }

                    // Expected frames are duration * 30 / 1000; for example, duration 10000 gives
                    // 300, so seqId 150 shows 50%.
                    updateDialog((int)(seqId / (duration * FRAME_RATE / 1000.0F) * 100.0F));
                } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                }
            }
        };
        // Each tick requests one snapshot, and observeOn moves that request onto an io thread.
        disposable= Observable.interval(SNAPSHOT_PERIOD, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).
                subscribe((ID) ->{
                    mapAdapter.snapshotSyn(callback);
                });
        YapVideoEncoder encoder= new YapVideoEncoder(new IYapVideoProvider<Bitmap>() {
            @Override
            public int size() {
                // Reporting Integer.MAX_VALUE keeps the encoder asking for frames while recording;
                // after stopRecord clears disposable, it reports 0.
                return disposable==null? 0: Integer.MAX_VALUE;
            }

            @Override
            public Bitmap next() {
                try {
                    // A 3 s timeout returns null, and the previous frame is then repeated.
                    Bitmap bitmap= bitmapQueue.poll(3, TimeUnit.SECONDS);
                    lastBitmap= bitmap==null?lastBitmap:bitmap;
                    return lastBitmap;
                } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                    VLog.d(TAG, "消费到最后了 "+ lastBitmap);
                    return lastBitmap;
                }
            }

            @Override
            public void progress(float progress) {

            }
        }, new File(targetPath), FRAME_RATE);//编码
        try {
            // If the encoder fails to start, the run is stopped as a failure, so the dialog closes
            // without the success text.
            encoder.start();
        } catch (Exception e) {
            VLog.e(TAG, "运行 YapVideoEncoder 出错", e);
            stopRecord(false);
        }
    }

    /**
     * Treats the stop as successful.
     */
    public String stopRecord() {
        return stopRecord(true);
    }

    /**
     * Returns targetPath only when a run was active; a second call returns null.
     */
    public String stopRecord(boolean isSuccess) {
        if(disposable!=null) {
            VLog.d(TAG, "停止轨迹动画的录制，isSuccess = "+ isSuccess);
            dismissLoading(isSuccess);
            disposable.dispose();
            disposable = null;
            return targetPath;
        } else {
            return null;
        }
    }
}
