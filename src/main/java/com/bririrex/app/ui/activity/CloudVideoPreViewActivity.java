/*
 * Plays one cloud-album video passed in through intent extras and lets the user take a snapshot,
 * download, share or delete it. onCreate finds the views, wires the listeners and registers with
 * localResMgr for message 2293765. initData then reads the extras and hands playback to the shared
 * VideoOperateMgr singleton, whose pause and resume follow this activity's lifecycle. Download and
 * share both go through downloadVideo, which reuses an already saved file, copies from the video
 * cache, or falls back to a progress-dialog download; a completed download swaps the download
 * button for the share button and posts message 2293762 with the video id. Deletion removes the
 * local copy first when the video was downloaded, and otherwise asks the server to delete the
 * video by id.
 */
package com.bririrex.app.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频预览界面
 *
 */
public class CloudVideoPreViewActivity extends AbsMediaPageActivity implements View.OnClickListener ,IMsgObserver {
	/**
	 * Tag passed to every VLog call in this class.
	 */
	private final String TAG = "CloudVideoPreViewActivity";
    // activity传值打标机
    public static final String REMOTE_VIDEO_PATH = "REMOTE_VIDEO_PATH";
    /**
     * The id is read back as a long defaulting to -1, and that id is what the server delete
     * request and the 2293762/2293763 notifications carry.
     */
    public static final String REMOTE_VIDEO_ID = "REMOTE_VIDEO_ID";
    public static final String REMOTE_VIDEO_DOWNLOAD_FLAG = "REMOTE_VIDEO_DOWNLOAD_FLAG";
    /**
     * Path used for the local file delete in toDelete, only when the download flag is set.
     */
    public static final String LOCAL_VIDEO_URL = "LOCAL_VIDEO_URL";
    public static final String IS_FROM_COLLECTIONS = "FROM_COLLECTIONS";
    public static final String IS_FRONT_VIDEO = "is_front_video";
    public static final String VIDEO_DATE = "video_date";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_THUM_URL = "video_thum_url";
    // 控件
    private PhotoView photoView;
    private LinearLayout backLayout, contentLayout;
    private TextView shareTextView, titleTextView;
    private ImageView downloadImage, delImageView, snapshotIv;
    // 数据
    private String savePath,thumUrl;
    private long duration;
    private long id, date;
    private String remoteVideoPath, localUrl;
    /**
     * isDownload chooses which of the download and share buttons is visible and whether delete
     * tries the local file first; isFromCollections hides the delete button.
     */
    private boolean isDownload, isFromCollections, isFrontVideo;
    private String fileLocalPath;
    //视频控件
    private VVideoView videoView;
    private TextView titleTv;

    @Override
    protected boolean followsPhoneOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the video page is open.
        DisplayUtils.keepScreenOn(this, true);
        setContentView(R.layout.activity_cloudalbum_videopreview);
        // The action bar is hidden because the layout supplies its own title bar with a back area.
        getSupportActionBar().hide();
        // Order matters: initListener and initData both use views that initView looks up, and
        // initData starts playback last.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化云相册数据
     */
    private void initData() {
        remoteVideoPath = getIntent().getStringExtra(REMOTE_VIDEO_PATH);
        id = getIntent().getLongExtra(REMOTE_VIDEO_ID, -1);
        isDownload = getIntent().getBooleanExtra(REMOTE_VIDEO_DOWNLOAD_FLAG, false);
        isFromCollections = getIntent().getBooleanExtra(IS_FROM_COLLECTIONS, false);
        localUrl = getIntent().getStringExtra(LOCAL_VIDEO_URL);
        date = getIntent().getLongExtra(VIDEO_DATE, 0);
        // The thumbnail URL is derived from the remote video path, not read from an extra.
        thumUrl = RemoteUtils.getVideoThumPic(remoteVideoPath);
        duration = getIntent().getLongExtra(VIDEO_DURATION, 0);
        isFrontVideo = getIntent().getBooleanExtra(IS_FRONT_VIDEO, false);
        // Both title strings take the same argument, the date description built from the
        // VIDEO_DATE extra (0 when absent).
        if (isFrontVideo) {
            titleTextView.setText(String.format(getString(R.string.title_cloud_album_front_res),
                    TimeUtils.formatDateDesc(date)));
        } else {
            titleTextView.setText(String.format(getString(R.string.title_cloud_album_rear_res),
                    TimeUtils.formatDateDesc(date)));
        }
        if (isFromCollections) {
            delImageView.setVisibility(View.GONE);
        } else {
            delImageView.setVisibility(View.VISIBLE);
        }

        // Downloaded videos show only the share button and others only the download button; the
        // same swap is repeated after a download completes and in msgArrival.
        if (isDownload) {
            shareTextView.setVisibility(View.VISIBLE);
            downloadImage.setVisibility(View.GONE);
        } else {
            shareTextView.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
        }
        // Must run after the extras above are read, since playback uses remoteVideoPath, duration
        // and thumUrl.
        initVideoData();
    }

    /**
     * 初始化视频播放控件并开始播放
     */
    private void initVideoData(){
        //代码添加播放view
        videoView = new VVideoView(this);
        // The player view is built in code, full width and 210dp tall, and appended to the video
        // container.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 210));
        videoView.setLayoutParams(l);
        contentLayout.addView(videoView);

        // The view is registered with the manager before it is reinitialised and played, so the
        // lifecycle calls in onPause and onResume reach it.
        VideoOperateMgr.getInstance().registerVideoView(this, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView, remoteVideoPath, 2, false, duration, thumUrl, null, 1010, 568, false);

        // Starts playback of the remote path from position 0.
        VideoOperateMgr.getInstance().seekPlay(videoView, remoteVideoPath, 0, -1);
    }

    /**
     * 初始化控件数据
     */
    private void initListener() {
        // Registers for message 2293765, handled in msgArrival; the matching unRegister is in
        // onDestroy.
        AppLib.getInstance().localResMgr.register(2293765, this);
        backLayout.setOnClickListener(this);
        delImageView.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        snapshotIv.setOnClickListener(this);
    }

    /**
     * 初始化控件信息
     */
    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        titleTv = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        photoView = (PhotoView) findViewById(R.id.iv_download_image);
        downloadImage = (ImageView) findViewById(R.id.btn_download_image);
        delImageView = (ImageView) findViewById(R.id.btn_delete);
        shareTextView = (TextView) findViewById(R.id.btn_share_image);
        contentLayout=(LinearLayout)findViewById(R.id.ll_video_container);
        snapshotIv=(ImageView)findViewById(R.id.iv_snapshot_btn);
        titleTextView = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
    }

    /**
     * 当在onpause方法中调用后，在onresum方法中一定要调用videoOperateMgr.onResume(context);回复暂停的视频流，否者结果无法预测
     */
    @Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the manager's streams; onResume must later resume them.
        VideoOperateMgr.getInstance().onPause(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            //分享
            case R.id.btn_share_image:
                toShare();
                break;
            case R.id.iv_snapshot_btn:
                snapShot();
                break;
            case R.id.btn_download_image:
                toDownload();
                break;
            case R.id.btn_delete:
                toDelete();
                break;
            default:
                break;
        }
    }

    /**
     * 执行截图功能
     */
    private void snapShot(){
        //自动获取存储路径
        String pathName = "down_" + TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true) + ".jpg";
        // The file name is the current time formatted yyyyMMddHHmmss plus .jpg, placed under trunk
        // path index 0.
        String Path = StorageMgr.getTrunkPath(null,0) + pathName;
        boolean isSnap = VideoOperateMgr.getInstance().snapShot(Path);
        File file = new File(Path);
        // If the snapshot call failed or no file was written, nothing is recorded and no toast
        // appears.
        if(!isSnap || !file.exists()){
            return;
        }
        // The image is recorded as a finished download in the "other" album, handed to the media
        // scanner and announced to observers with message 196611.
        VImage item = new VImage(file);
        item.isDownFinish = true;
        item.fileSize = file.length();
        item.albumsId = VAlbum.getOtherId();
        AppLib.getInstance().localResMgr.imageDao.insert(item);
        AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{item.localUrl});
        AppLib.getInstance().localResMgr.notifyMessage(196611, null);
        VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.player_snapshot_toast));
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String videoPath, String loadUrl, boolean isShare) {
        // Cache file name is the md5 hash of the remote path inside CACHE_VIDEO_FILE.
        File one = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(videoPath));
        String md5Path = SportHandHelper.getNetWorkVideoPath(videoPath, null);
        // Without the HD_DECODE hardware-decode support flag, the saved file name goes through
        // removeH265VideoName.
        if(PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE){
            md5Path = SportUtils.removeH265VideoName(md5Path);
        }
        // Saved location is trunk path index 1 plus that name; it is kept in the field so the
        // dialog callback can share it.
        savePath = StorageMgr.getTrunkPath(null,1) + md5Path;
        File file = new File(savePath);
        // Three cases in order: the file is already saved, it can be copied from the cache, or it
        // must be downloaded.
        if (file.exists()) {
            //如果文件已存在，分享时直接分享该文件，否则提示已下载
            if (isShare) {
                VVideo vVideo = new VVideo(new File(savePath));
                VLog.v(TAG, "vVideo.duration:" + vVideo.duration+ "  savePath:" + savePath);
                ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VVideo.makeFileUrl(savePath)), vVideo.duration,
                        ShareUtils.SHARE_TYPE_VIDEO);
            } else {
                VToast.makeLong(getString(R.string.download_msg_video_lock_already_down));
            }
            return;
        }

        // 如果缓存文件已经存在，则从缓存文件复制到指定路径
        if (one.exists()) {
            // On a successful copy the file is registered through saveDownFile, then either shared
            // or the buttons are swapped and 2293762 is posted with the id.
            if (FileUtils.copyFile(one.getAbsolutePath(), savePath)) {
                AppLib.getInstance().localResMgr.saveDownFile(new File(savePath), true, true);
                if (isShare) {
                    VVideo vVideo = new VVideo(new File(savePath));
                    ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VVideo.makeFileUrl(savePath)), vVideo.duration,
                            ShareUtils.SHARE_TYPE_VIDEO);
                } else {
                    VToast.makeLong(getString(R.string.title_download_finish));
                    downloadImage.setVisibility(View.GONE);
                    shareTextView.setVisibility(View.VISIBLE);
                    AppLib.getInstance().localResMgr
                            .notifyMessage(2293762, id);
                }
            } else {// copy 失败则直接下载
                // A failed copy falls back to a network download into the same file name.
                VLog.v(TAG, "copy exception, redownload again. videoPath = " + videoPath + ", fileName = "
                        + md5Path);
                showDownloadDialog(videoPath, md5Path, isShare);

            }
        } else {
            showDownloadDialog(videoPath, md5Path, isShare);
        }

    }

    /**
     * 展示视频下载对话框
     */
    protected void showDownloadDialog(final String videoPath, String fileName, final boolean isShare) {
        // Progress dialog without a close button, a 30000 ms dismiss timeout and a range of 0 to
        // 100.
        CaptureProgressDialog downDialog = new CaptureProgressDialog(this);
        downDialog.setCloseVisible(false);
        downDialog.setDismissTimeOut(30000);
        downDialog.setMax(100);
        downDialog.setProgressDes(MessageFormat.format(getString(R.string.dialog_operate_file_des),
                getString(R.string.dialog_operate_file_download)));
        downDialog.setOnFileDownloadedListener(new CaptureProgressDialog.OnFileDownloadedListener() {
            @Override
            public void onDownloaded(String path) {
                // The callback may fire after the page is hidden or closing; it then does nothing.
                if (!CloudVideoPreViewActivity.this.isActivityShow() || isFinishing()) {
                    return;
                }
                // Shares via the savePath field set by downloadVideo; with isShare false or a null
                // field it shows the finished state instead.
                if (isShare && savePath != null) {
                    // 下载完成后直接进行分享
                    ShareUtils.getInstance().showShare(CloudVideoPreViewActivity.this, false, "",
                            Uri.parse(VVideo.makeFileUrl(savePath)), new VVideo(new File(savePath)).duration,
                            ShareUtils.SHARE_TYPE_VIDEO);
                } else {
                    VToast.makeLong(getString(R.string.title_download_finish));
                    downloadImage.setVisibility(View.GONE);
                    shareTextView.setVisibility(View.VISIBLE);
                    AppLib.getInstance().localResMgr
                            .notifyMessage(2293762, id);
                }
            }
        });

        // Checked after the listener is attached but before anything starts, so no download begins
        // for a page that is closing.
        if (!isActivityShow() || isFinishing()) {
            return;
        }
        // Rebuilt from the same trunk path index 1 and file name that downloadVideo used for its
        // savePath field.
        String savePath = StorageMgr.getTrunkPath(null,1) + fileName;
        downDialog.setBandWidthMode(1);
        downDialog.startDownload(videoPath, savePath, true, null);
    }

    /**
     * 单个删除
     */
    private void doDeleteItems() {
        // Request body holds a one-element array, e.g. id 42 gives {"ids":[42]}.
        final JSONObject params = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.put(id);
        try {
            params.put("ids", ids);
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }

        // The server delete runs on a background thread; onPostExecute brings the result back to
        // the UI thread.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... param) {
                CloudAlbumDao cloudAlbumDao = new CloudAlbumDao();
                return cloudAlbumDao.deleteCloudAlbum(params.toString());
            }

            protected void onPostExecute(Boolean result) {
                onDeleteResult(result);
            };

            protected void onDeleteResult(Boolean result) {
                // Success toasts, posts 2293763 with the id and closes the page; failure only
                // toasts and leaves the page open.
                if (result) {
                    VToast.makeLong(getString(R.string.item_del_success_msg));
                    AppLib.getInstance().localResMgr.notifyMessage(
                            2293763, id);
                    finish();
                } else {
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
            }
        });
    }

    /**
     * 确认删除
     */
    private void toDelete() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleDes(R.string.album_con_confirm_delete_file);
        // The back key cancels the confirm dialog.
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter()
        {
            @Override
            public void onConfirm(SimpleDialog dialog)
            {
                super.onConfirm(dialog);
                // For downloaded videos the local file goes first: on success 197892 is posted and
                // the page closes without a server delete; on failure a toast shows and the server
                // delete still runs.
                if (isDownload) {
                    // 本地删除
                    if (AppLib.getInstance().localResMgr.delteVideoFileByPath(localUrl)) {
                        AppLib.getInstance().localResMgr.notifyMessage(
                                197892, null);
                        VToast.makeShort(R.string.album_msg_all_file_deleted);
                        finish();
                        return;
                    } else {
                        VToast.makeShort(R.string.comm_file_del_failed);
                    }
                }
                doDeleteItems();
            }
        });
        dialog.show();
    }

    /**
     * 下载到本地
     */
    private void toDownload() {
        // Downloading requires an internet connection; without one a toast shows and nothing
        // starts.
        if (!NetworkUtils.isInternetConnected()) {
            VToast.makeLong(getString(R.string.track_rank_no_network_alert));
            return;
        }
        // A null remote path leaves the click with no effect, here and in toShare.
        if (remoteVideoPath != null) {
            downloadVideo(remoteVideoPath, null, false);
        }
    }

    /**
     * 分享
     */
    private void toShare() {
        if (remoteVideoPath != null) {
            downloadVideo(remoteVideoPath, null, true);
        }
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Message 2293765 carries a path string; when it equals this video's path the buttons
        // switch to the downloaded state and 2293762 is posted with this id.
        if (what == 2293765) {
            String path = (String) obj;
            if (path.equals(remoteVideoPath)) {
                downloadImage.setVisibility(View.GONE);
                shareTextView.setVisibility(View.VISIBLE);
                AppLib.getInstance().localResMgr.notifyMessage(
                        2293762, id);
            }
        }
        // Every message, handled or not, is also passed to the superclass.
        return super.msgArrival(what, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initListener so localResMgr stops delivering messages to
        // the destroyed page.
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
