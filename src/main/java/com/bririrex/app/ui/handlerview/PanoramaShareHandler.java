/*
 * Shares a local panorama video in three stages. An optional audio-only pass mutes the track or
 * mixes in background audio. The resulting file is uploaded through the storage service, and the
 * remote URL is then posted to the server to get a share link. One progress dialog follows every
 * stage. The asynchronous callbacks share the running/released flags and the current uploadInfo,
 * and they check these so work from an ended or released share is dropped. start begins one share
 * at a time, and once release is called, later start calls return false.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PanoramaShareHandler {
    private static final String TAG = "PanoramaShareHandler";
    private static final String SHARE_AUDIO_SUF = "_panorama_share_audio.mp4";
    /**
     * uploadAttempts starts at 1 for the first try. Errors on attempts 1 and 2 each trigger a
     * retry, and an error on attempt 3 fails the share, so there are at most three uploads in all.
     */
    private static final int MAX_UPLOAD_ATTEMPTS = 3;

    /**
     * All UI work passes through getAvailableActivity, so a collected, finishing or destroyed
     * activity makes queued work and start quietly do nothing.
     */
    private final WeakReference<Activity> activityRef;
    private final StorageService storageService;

    private FileOperateProgressDialog progressDialog;
    private Callback callback;
    /**
     * Identity of the upload in progress. Listener callbacks compare their UploadInfo with it by
     * reference, so callbacks from an upload that was reset to null are ignored.
     */
    private UploadInfo uploadInfo;
    /**
     * Temporary output of the audio pass. It is deleted on success, failure or release; null means
     * there is nothing to delete.
     */
    private String audioProcessedPath;
    private long videoDuration;
    private int installSite;
    private int uploadAttempts;
    private boolean running;
    private boolean released;

    public interface Callback {
        void onSuccess(String shareUrl);
        void onFailure();
    }

    /**
     * A failed or missing audio result never fails the share: the listener falls back to uploading
     * the untouched source file.
     */
    private class AudioProcessListener implements VideoOperateListener {
        private final String inputPath;
        private final String outputPath;

        AudioProcessListener(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public void onStart(String path) {
        }

        @Override
        public void onProgressChanged(String path, int progressVal, Object result) {
            runOnUiThread(() -> {
                if (!running) return;
                if (progressDialog != null) {
                    progressDialog.setProgress(progressVal, progressVal + "%");
                }
            });
        }

        @Override
        public void onProgressChagnedDetail(String path, int progressValue, long currentPoint, long endPoint, Object result) {
        }

        @Override
        public void onFinish(String outputFile) {
            runOnUiThread(() -> {
                if (!running) return;
                // The output file on disk is what decides this step. Since it was deleted before
                // the pass began, only a file written by this pass can pass the check.
                if (new File(outputPath).isFile()) {
                    startUpload(outputPath);
                    return;
                }

                VLog.e(TAG, "panorama share audio output missing, upload source instead");
                audioProcessedPath = null;
                startUpload(inputPath);
            });
        }

        @Override
        public void onError(String eror) {
            VLog.e(TAG, "panorama share audio process failed, upload source instead");
            // Handler state and the dialog are only touched inside runOnUiThread, whichever thread
            // reports the error.
            runOnUiThread(() -> {
                if (!running) return;
                deleteAudioProcessedFile();
                startUpload(inputPath);
            });
        }

        @Override
        public void onInterrupt(String process) {
        }

        @Override
        public boolean interrupt() {
            return !running || released;
        }

        @Override
        public void onEncodeEx(String inputPath, String outputPath, String preTag) {
        }
    }

    /**
     * One listener instance serves the first upload and every retry.
     */
    private final ISvrUploadListener uploadListener = new ISvrUploadListener() {
        @Override
        public void onStart(Object obj) {
            updateUploadProgress((UploadInfo) obj);
        }

        @Override
        public void onFinish(Object obj) {
            UploadInfo info = (UploadInfo) obj;
            runOnUiThread(() -> {
                if (!running || uploadInfo != info) return;
                // A finished upload with no remote path is treated as a failure straight away,
                // without using the remaining retries.
                if (TextUtils.isEmpty(info.remotePath)) {
                    finishFailure(null);
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.setProgress(100, "100%");
                    progressDialog.setProgressDes(R.string.comm_loading);
                }
                requestShareLink(info.remotePath);
            });
        }

        @Override
        public void onUploadSize(Object obj) {
            updateUploadProgress((UploadInfo) obj);
        }

        @Override
        public void onUpError(Object obj, Exception e) {
            UploadInfo info = (UploadInfo) obj;
            // uploadAttempts is read here off the UI thread, before the retry below increments it.
            VLog.e(TAG, "upload panorama video failed, attempt = " + uploadAttempts, e);
            runOnUiThread(() -> {
                if (!running || uploadInfo != info) return;
                if (uploadAttempts < MAX_UPLOAD_ATTEMPTS) {
                    uploadAttempts++;
                    // The same UploadInfo object is retried, so the identity checks in this
                    // listener still match it.
                    storageService.upload(uploadInfo, uploadListener);
                    return;
                }
                finishFailure(null);
            });
        }
    };

    public PanoramaShareHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.storageService = AppLib.getInstance().userMgr.storageMgr;
    }

    public boolean start(String sourceFilePath, long duration, int site,
                         boolean isMute, String mixPath, Callback shareCallback) {
        if (running || released) return false;
        Activity activity = getAvailableActivity();
        if (activity == null) return false;

        String normalizedPath = normalizeLocalPath(sourceFilePath);
        if (TextUtils.isEmpty(normalizedPath) || !new File(normalizedPath).isFile()) {
            VToast.makeShort(R.string.share_file_not_exist);
            return false;
        }

        this.callback = shareCallback;
        this.installSite = site;
        this.videoDuration = duration;
        this.uploadAttempts = 1;
        this.running = true;

        showProgressDialog(activity);
        // When no audio pass is needed, or no video service exists, the source file is uploaded
        // directly.
        if (!startAudioProcessIfNeeded(activity, normalizedPath, isMute, mixPath)) {
            startUpload(normalizedPath);
        }
        return true;
    }

    /**
     * Unlike resetState this is permanent: later start calls return false, and queued UI actions
     * are dropped by the released check in runOnUiThread. The callback is cleared, so no result is
     * reported.
     */
    public void release() {
        released = true;
        running = false;
        callback = null;
        uploadInfo = null;
        deleteAudioProcessedFile();
        dismissProgressDialog();
    }

    private boolean startAudioProcessIfNeeded(Activity activity, String inputPath,
                                              boolean isMute, String mixPath) {
        // An audio pass runs only for mute or for a mix file that really exists. mixPath is handed
        // on only in that second case.
        boolean hasBgmFile = !TextUtils.isEmpty(mixPath) && new File(mixPath).isFile();
        if (!isMute && !hasBgmFile) return false;

        VideoOperateService videoMgr = AppLib.getInstance().videoMgr;
        if (videoMgr == null) return false;

        // Deleting any earlier output here stops a leftover file from a previous run from passing
        // the isFile check in onFinish.
        String outputPath = FileUtils.getFileNameNoEx(inputPath) + SHARE_AUDIO_SUF;
        FileUtils.deleteFile(outputPath);
        // The path is recorded before the pass starts, so a failure or release also removes partly
        // written output.
        audioProcessedPath = outputPath;

        if (progressDialog != null) {
            progressDialog.setProgress(0, "0%");
            progressDialog.setProgressDes(activity.getString(R.string.dialog_operate_file_filter));
        }
        VLog.v(TAG, "process panorama share audio, mute = " + isMute
                + ", mixAudio = " + mixPath + ", output = " + outputPath);
        videoMgr.applyAudioOnly(inputPath, outputPath, isMute,
                hasBgmFile ? mixPath : null, videoDuration, new AudioProcessListener(inputPath, outputPath));
        return true;
    }

    private void startUpload(String filePath) {
        uploadInfo = new UploadInfo();
        uploadInfo.resType = UploadInfo.RES_TYPE_VIDEO;
        uploadInfo.localPath = filePath;
        uploadInfo.createTime = System.currentTimeMillis();
        uploadInfo.duration = videoDuration;
        uploadInfo.isAllowCompress = false;
        // The file counts as H.265 if either the name-based check or the media-based check says
        // so.
        uploadInfo.isH265Video = SportUtils.isH265VideoFile(FileUtils.getFileName(filePath))
                || SportUtils.isH265VideoFileByMedia(filePath);
        uploadInfo.srcVideoName = FileUtils.getFileName(filePath);

        if (progressDialog != null) {
            progressDialog.setProgress(0, "0%");
            progressDialog.setProgressDes(R.string.ai_workshop_uploading);
        }
        storageService.upload(uploadInfo, uploadListener);
    }

    /**
     * The HTTP callbacks call finishSuccess or finishFailure directly rather than through
     * runOnUiThread. The running/released guards in those methods stop a second result after the
     * first.
     */
    private void requestShareLink(String remoteUrl) {
        PostRequestParams params = NetRequestUtils.getPostParams(true)
                .setParams("videoUrl", remoteUrl)
                .setParams("installSite", installSite);
        HttpHelper.getInstance().post(TAG, ServerApiV1.PANORAMA_SHARE_DETAIL_ADD,
                params, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        int retCode = getResponseCode(json);
                        String shareUrl = getShareUrl(json);
                        // Success needs code 0 and a non-empty url. Anything else reports the
                        // server's message, which may be empty and then shows the generic network
                        // toast.
                        if (retCode == 0 && !TextUtils.isEmpty(shareUrl)) {
                            finishSuccess(shareUrl);
                        } else {
                            finishFailure(getResponseMessage(json));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        finishFailure(msg);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        finishFailure(msg);
                    }

                    @Override
                    public void onParseError(String msg) {
                        finishFailure(msg);
                    }
                });
    }

    /**
     * Example: current 512 and total 2048 give 512*100/2048 = 25%. A total of 0 or less is skipped
     * to avoid dividing by zero, and the result is capped at 100.
     */
    private void updateUploadProgress(UploadInfo info) {
        runOnUiThread(() -> {
            if (!running || uploadInfo != info || progressDialog == null) return;
            if (info.total <= 0) return;
            int progress = (int) Math.min(100, info.current * 100 / info.total);
            progressDialog.setProgress(progress, progress + "%");
        });
    }

    private void finishSuccess(String shareUrl) {
        if (!running || released) return;

        // The callback is captured before resetState nulls it. Because reset runs first, the
        // handler is already idle when the callback runs, and start will not refuse as running.
        Callback cb = callback;
        resetState();
        if (cb != null) {
            cb.onSuccess(shareUrl);
        }
    }

    private void finishFailure(String msg) {
        if (!running || released) return;

        Callback cb = callback;
        resetState();
        // A null or empty message falls back to the generic network error string.
        if (TextUtils.isEmpty(msg)) {
            VToast.makeShort(R.string.svr_network_err);
        } else {
            VToast.makeShort(msg);
        }
        if (cb != null) {
            cb.onFailure();
        }
    }

    /**
     * Ends the current share but leaves released false, so the handler can start another share.
     */
    private void resetState() {
        running = false;
        callback = null;
        uploadInfo = null;
        deleteAudioProcessedFile();
        dismissProgressDialog();
    }

    private void showProgressDialog(Activity activity) {
        progressDialog = DialogUitls.createUploadDialog(activity,
                activity.getString(R.string.ai_workshop_uploading));
        progressDialog.isBackCancel = false;
        progressDialog.show(600);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private void deleteAudioProcessedFile() {
        if (!TextUtils.isEmpty(audioProcessedPath)) {
            FileUtils.deleteFile(audioProcessedPath);
            audioProcessedPath = null;
        }
    }

    private String normalizeLocalPath(String path) {
        if (TextUtils.isEmpty(path)) return path;
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    private Activity getAvailableActivity() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * The activity is checked when posting and again when the action runs, because it may be
     * destroyed, or release called, in between. A dropped action does no work at all.
     */
    private void runOnUiThread(Runnable action) {
        Activity activity = getAvailableActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (released || getAvailableActivity() == null) return;
            action.run();
        });
    }

    /**
     * Tries "code", then "error-code", then "error_code". A missing key or a non-numeric value
     * yields Integer.MIN_VALUE, which never equals the success code 0.
     */
    private int getResponseCode(JSONObject json) {
        if (json == null) return Integer.MIN_VALUE;
        if (json.has("code")) {
            return json.optInt("code", Integer.MIN_VALUE);
        }
        if (json.has("error-code")) {
            return json.optInt("error-code", Integer.MIN_VALUE);
        }
        if (json.has("error_code")) {
            return json.optInt("error_code", Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the first non-empty string among the four keys, or "" if none has one.
     */
    private String getResponseMessage(JSONObject json) {
        if (json == null) return "";
        String msg = getStringValue(json, "message");
        if (TextUtils.isEmpty(msg)) {
            msg = getStringValue(json, "msg");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getStringValue(json, "error-info");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getStringValue(json, "error_info");
        }
        return msg;
    }

    /**
     * The url is read from the "data" object, falling back to an "error_info" object; without
     * either, it returns "".
     */
    private String getShareUrl(JSONObject json) {
        if (json == null) return "";
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            dataJson = json.optJSONObject("error_info");
        }
        if (dataJson != null) {
            return dataJson.optString("url", "");
        }
        return "";
    }

    /**
     * Only String values count. Numbers, nested objects and missing keys all give "".
     */
    private String getStringValue(JSONObject json, String key) {
        Object obj = json.opt(key);
        return obj instanceof String ? (String) obj : "";
    }
}
