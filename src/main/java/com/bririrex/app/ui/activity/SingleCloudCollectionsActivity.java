package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import com.beltetix.filecache.VCacheSDK;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudCollectionsDao;
import com.bririrex.app.sdk.bz.cloudalbum.model.CollectionsContent;
import com.bririrex.app.sdk.bz.cloudalbum.model.CollectionsItem;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.CloudAlbumutils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.EffectiveShapeView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDialog;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.SimplePopupDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one collection; it also serves as the click listener for its header views, the bottom
 * menu buttons and the popup buttons, all routed by view id in onClick.
 */
public class SingleCloudCollectionsActivity extends AbsActionbarActivity
        implements View.OnClickListener {
    /**
     * Intent extra key for the collection (story) id; getData reads it as a long and falls back to
     * -1 when it is absent.
     */
    public static final String COLLECTIONS_ID = "COLLECTIONS_ID";
    /**
     * Intent boolean extra; when true, backAction opens CloudAlbumActivity instead of just
     * finishing.
     */
    public static final String EXTRA_COLLECTIONS_FROM = "extra_collections_from";
    /**
     * Prefix for saved video file names; downloadVideo and startVideoDownload both build the same
     * path from it, so the exists check matches the file that gets written.
     */
    public static final String CLOUD_COLECTIONS_VIDEO_TAG = "album_collections_";

    private TextView backTextView, titleTextView, timeTextView, moreTextView, selectTextView;
    private FrameLayout headerLayout;
    private RecyclerView collectionsRecylerview;
    private LinearLayout videoContentLayout;
    private VVideoView videoView;
    private SingleCollestionsAdapter adapter;
    /**
     * Items picked in select mode; its size drives the selected-count label, the nine-item share
     * limit and when SaveImageListener opens the share sheet.
     */
    private HashSet<CollectionsItem> selectSet = new HashSet<>();
    /**
     * The same list object is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged is how the grid is updated.
     */
    private ArrayList<CollectionsItem> dataList = new ArrayList<>();
    // 是否是选择模式
    private boolean isImageSelectMode;
    // 是否全选
    private boolean isImageSelectAll;
    //记录选中的数据
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Set from EXTRA_COLLECTIONS_FROM in initData and only read by backAction.
     */
    private boolean isfromPushMsgActivity;
    private ProgressBar progressBar;
    private View bottomMenu;
    private LinearLayout shareLlayout, downloadLlayout;
    private  ImageView shareIv, downloadIv;
    private View coverView;
    private BottomDialog bottomDialog;
    private SimplePopupDlg dlg;
    private WaitingDialog waitingDialog;
    /**
     * Set in initView to the full screen width and a 16:9 height derived from it, then used to
     * size the video view.
     */
    private int width, height;
    /**
     * Replaced by the DAO result in getData's onPostExecute; until then it is a fresh object whose
     * fields the header and video code read.
     */
    private CollectionsContent collectionsContent = new CollectionsContent();
    private long storyId;
    /**
     * savePath is written by downloadVideo and read by toShareEditActivity, so sharing the video
     * only works after downloadVideo has set it.
     */
    private String bssid, savePath;
    private CloudCollectionsDao dao = new CloudCollectionsDao();
    //分享标记
    private boolean isShareMode;
    /**
     * Taken from localResMgr in initListener; onDestroy relies on it being set there to unregister
     * the listener.
     */
    private DownloadMgr downloadMgr;
    private FileDownloadListener fileDownloadListener;
    private String uuid;

    //t提示对话框
    private FileOperateProgressDialog progressDialog;
    // 未下载的文件
    private ArrayList<VBaseFile> unDownloadFileList = new ArrayList<>();
    // 已下载完成的文件
    private ArrayList<String> downloadFileList = new ArrayList<>();
    // 总的文件个数
    private int totalSize = 0;

    // 每行的列数
    private final int GRIDE_CLOUM_NUM = 4;
    /**
     * Preview list built by syncLocalData and kept sorted; toImagePreViewActivity reads it, so its
     * order can differ from the newest-first order of dataList.
     */
    private List<VBaseFile> fileList = new ArrayList<>();

    private final String TAG = "SingleCloudCollectionsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initListener attaches listeners to the views it finds.
        // initData runs last because the adapter setup and getData use the recycler view and
        // downloadMgr that the first two steps prepare.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_cloudcollection);
        getSupportActionBar().hide();
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Reads the device extras; uuid is passed on to later screens, and bssid is needed by
        // CloudAlbumutils.getImagePath to locate downloaded images.
        uuid = getIntent().getStringExtra("devUuid");
        isfromPushMsgActivity = getIntent().getBooleanExtra(EXTRA_COLLECTIONS_FROM, false);
        bssid = getIntent().getStringExtra("extra_device_media_bssid");
        initImageData();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initListener so that neither localResMgr nor the
        // download manager keeps calling back into a destroyed activity.
        super.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
        downloadMgr.unRegisterListener(fileDownloadListener);
    }

    @Override
    public void onBackPressed() {
        // backAction either finishes or, when opened from a push message, first starts
        // CloudAlbumActivity.
        super.onBackPressed();
        backAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button follows the same exit path as the back text view.
        if (item.getItemId() == android.R.id.home) {
            backAction();

        }
        return super.onOptionsItemSelected(item);
    }

    //注册的消息回调

    @Override
    public boolean msgArrival(int msgid, Object o) {
        // Handles the two message ids registered in initListener. The first re-checks which items
        // exist on disk, posted to the UI thread because it refreshes the adapter. The second
        // carries a CollectionsItem whose selection state is copied into the grid.
        switch (msgid) {
            case 2293761:
                this.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        filterDownloadData();
                    }
                });
                break;
            case 2293764:
                // After resetSelectData has updated selectSet, the header count and icons are
                // redrawn and the grid is rebound.
                resetSelectData((CollectionsItem) o);
                updateImageSelectView();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // Always returns false for both handled and unhandled ids.
        return false;
    }

    /**
     *下载主要逻辑
     */

    private void downFile(boolean isShareFile) {
        noSelectTips();
        if (isShareFile) {
            // In share mode, paths left over from an earlier share are dropped so that the size
            // comparison in SaveImageListener starts from zero.
            if (urlList.size() > 0) {
                urlList.clear();
            }
        }
        for (CollectionsItem collectionsItem : selectSet) {
            String imageUrl = collectionsItem.hdurl;
            VCacheUtil.cacheImageLoader.get(imageUrl, new SaveImageListener(imageUrl, isShareFile));
        }

        exitImageSelectMode();
    }

    private void noSelectTips() {
        // Only shows toasts: one message when nothing is selected, another when more than nine are
        // selected, and nothing for one to nine.
        if (selectSet.size() == 0) {
            VToast.makeLong((getString(R.string.cloudalbum_item_noselect_msg)));
        }
        if (selectSet.size() > 9) {
            VToast.makeLong(getString(R.string.cloudalbum_item_img_msg));
        }
    }

    /**
     *图片图片监听类
     */
    class SaveImageListener implements ImageLoader.ImageListener {
        String url;
        boolean shareMode;

        public SaveImageListener(String url, boolean isShareMode) {
            this.url = url;
            this.shareMode = isShareMode;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isFromCache) {
            // Keeps the URL's own file name when any underscore-separated part of it is 13 or 14
            // characters long, otherwise names the file by the current time plus .jpg. A name that
            // splits into "ab" and "cd" has no such part, so it gets a time-based name.
            String extendName = isContainTimestamp(url) ? FileUtils.getFileName(url)
                    : TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true) + ".jpg";
            String fileName = "down_" + extendName;
            String targetPath = StorageMgr.getTrunkPath(null, 0) + fileName;
            File targetFile = new File(targetPath);
            // In save mode an existing file stops here with a toast. In share mode the existing
            // path is written again and then shared.
            if (targetFile.exists() && shareMode == false) {
                VToast.makeShort(MessageFormat.format(
                        AppLib.getInstance().appContext.getString(R.string.comm_param_exist),
                        fileName));
                return;
            }

            // First copies the file Volley already cached on disk. Only if that copy fails is the
            // decoded bitmap re-encoded, using RGB_565 when the bitmap reports no config. The
            // temporary copy is recycled once it has been written.
            if (FileUtils.copyFile(VCacheSDK.getDiskPath(response), targetPath) == false) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    Bitmap.Config config = bitmap.getConfig();
                    if (config == null)
                        config = Bitmap.Config.RGB_565;
                    Bitmap newBitmap = bitmap.copy(config, false);
                    ImgUtils.saveBitmapToFile(newBitmap, targetPath);
                    newBitmap.recycle();
                }
            }

            if (shareMode) {
                urlList.add(targetPath);
            }

            //图片分享分享
            if (shareMode && urlList.size() == selectSet.size()) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (String item : urlList) {//添加分享图片
                    uris.add(Uri.parse(VImage.makeImgLoaderUrl(item)));
                }
                // 分享文件
                if (uris.size() > 0) {
                    // One image goes through the single-item share call, and two or more through
                    // the multi-item call.
                    if (uris.size() == 1) {
                        ShareUtils.getInstance().showShare(SingleCloudCollectionsActivity.this, false, "", uris.get(0), ShareUtils.SHARE_TYPE_IMG);
                    } else {
                        ShareUtils.getInstance().showShares(SingleCloudCollectionsActivity.this, false, "", uris, ShareUtils.SHARE_TYPE_IMG);
                    }
                }
            }
            //非分享
            else if (new File(targetPath).exists()) {
                VImage vImage = new VImage(targetFile);
                vImage.isDownFinish = true;
                vImage.fileSize = targetFile.length();
                vImage.albumsId = VAlbum.getOtherId();
                AppLib.getInstance().localResMgr.imageDao.insert(vImage);
                //扫描文件
                AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{vImage.localUrl});
                // 下载完成后通知相册Fragment刷新数据
                AppLib.getInstance().localResMgr.notifyMessage(196611,
                        null);
                VToast.makeShort(MessageFormat.format(
                        AppLib.getInstance().appContext.getString(R.string.comm_param_save),
                        targetPath));
            }
        }
    }

    /**
     * 批量下载的回调
     */
    private void onDownProgress(FileLoadInfo msgObj) {
        //更新进度条
        FileLoadInfo loadInfo = msgObj;
        // The second argument is the 1-based index of the file now downloading. With totalSize 5
        // and 3 files still pending, the dialog shows file 4 of 5 at loadInfo's progress.
        updateOperateFileDialog(
                loadInfo.getProgress(),
                totalSize - unDownloadFileList.size() + 1,
                totalSize);
    }

    private void onDownFinish(FileLoadInfo msgObj) {
        // Matches the finished file by local path and removes it through the iterator, because
        // removing from the list directly during a for-each would throw
        // ConcurrentModificationException.
        Iterator<VBaseFile> iterator = unDownloadFileList.iterator();
        while (iterator.hasNext()) {
            VBaseFile item = iterator.next();
            if (item.localUrl.equals(msgObj.localPath)) {
                downloadFileList.add(msgObj.localPath);
                iterator.remove();
                // 批量分享处理
                if (isShareMode) {
                    urlList.add(msgObj.localPath);
                }
            }
        }
        // When the last pending file finishes: the dialog is set to 100 and total/total, a toast
        // is shown, the dialog is closed, download marks are refreshed, select mode is left and
        // the album is notified. toShareImgData reads urlList rather than selectSet, so it still
        // has the paths after exitImageSelectMode has cleared the selection.
        if (unDownloadFileList.isEmpty()) {
            updateOperateFileDialog(100, totalSize - unDownloadFileList.size(), totalSize);
            VToast.makeLong(getString(R.string.title_download_finish));
            progressDialog.dismiss();
            // 更新相册里面的网络数据
            filterDownloadData();
            exitImageSelectMode();
            AppLib.getInstance().localResMgr.notifyMessage(196611, null);
            AppLib.getInstance().localResMgr.notifyMessage(2293761, null);
            // 完成下载操作后进入批量分享页面
            if (isShareMode) {
                toShareImgData();
            }
        }
    }

    /**
     * Any single failed file ends the whole batch: after the toast and closing the dialog,
     * cancelDownload cancels what remains and leaves select mode.
     */
    private void onDownError(FileLoadInfo msgObj) {
        VToast.makeLong(getString(R.string.title_download_erro));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        cancelDownload();
    }

    private void onDownCancel(FileLoadInfo msgObj) {
    }

    /**
     *下载对话框
     */

    private void updateOperateFileDialog(final int progress, final int current, final int total) {
        // Posted to the UI thread and skipped when the dialog is missing or already closed, so
        // late progress after a cancel changes nothing.
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress, MessageFormat.format(
                            getString(R.string.dialog_file_download_batch_title), current, total));
                }
            }
        });
    }

    private void showOperateFileDialog( String des) {
        // A new dialog is created for each batch and replaces the reference held by
        // progressDialog.
        progressDialog = new FileOperateProgressDialog(SingleCloudCollectionsActivity.this);
        progressDialog.isBackCancel = false;
        progressDialog.setMax(100);
        progressDialog.setProgressDes(des);
        // Both the close button and the back key cancel the whole batch; isBackCancel is false, so
        // the back key reaches only this listener's handling.
        progressDialog.setCloseCallback(new VCallBack() {
            @Override
            public Object callBack(Object object) {
                cancelDownload();
                return null;
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键取消下载
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelDownload();
                }
                // Returns false so that the key event is not consumed here.
                return false;
            }
        });
        progressDialog.show();
    }

    //批量下载
    private void toDownloadImg(boolean isShareFile) {
        // The flag is stored before validation, so onDownFinish and toShareImgData see the mode of
        // the current request.
        isShareMode = isShareFile;
        if (selectSet.size() == 0) {
            VToast.makeLong(getString(R.string.cloudalbum_item_noselect_msg));
            return;
        }
        // The nine-image limit applies only to sharing; saving has no upper limit.
        if (isShareMode && selectSet.size() > 9) {
            VToast.makeLong(getString(R.string.cloudalbum_item_img_msg));
            return;
        }
        // Images already at their CloudAlbumutils path are not downloaded again; in share mode
        // their paths go straight into urlList. Each missing image becomes a VImage queued in
        // unDownloadFileList under that same path, which onDownFinish later matches against.
        for (CollectionsItem item : selectSet) {
            String localPath = CloudAlbumutils.getImagePath(bssid, item.hdurl, item.resType == 3);
            File file = new File(localPath);
            if (file.exists()) {
                if (isShareMode) {
                    urlList.add(localPath);
                }
            } else {
                VImage vImage = new VImage();
                vImage.id = (int) item.itemId;
                vImage.remoteUrl = item.hdurl;
                vImage.createTime = item.commitTime;
                vImage.type = 7;
                vImage.name = FileUtils.getFileName(vImage.remoteUrl);
                vImage.localUrl = localPath;
                vImage.albumsId = VAlbum.getOtherId();
                vImage.isAssociateFile = true;
                vImage.isUrgentFile = false;
                unDownloadFileList.add(vImage);
            }

        }
        // totalSize counts only the files that still need downloading. Selected images already on
        // disk went straight into urlList in share mode and are not part of the progress count.
        totalSize = unDownloadFileList.size();
        // If at least one file is missing, the progress dialog opens and the manager downloads the
        // whole pending list. If every selected image is already local, share mode opens the share
        // sheet at once and save mode just reports that the files exist.
        if (!unDownloadFileList.isEmpty()) {
            String des = MessageFormat.format(getString(R.string.dialog_operate_file_des),
                    getString(R.string.dialog_operate_file_download));
            showOperateFileDialog(des);
            downloadMgr.download(unDownloadFileList);
        } else if (selectSet.size() > 0 && unDownloadFileList.isEmpty()) {
            if (isShareMode) {
                // 完成下载操作后进入批量分享页面
                toShareImgData();
            } else {
                VToast.makeLong(getString(R.string.title_file_has_download));
            }
        }
    }

    /**
     * Builds one VImage per item, with id 0 and a local path of the trunk folder plus the URL file
     * name, appends it to fileList, and then sorts the whole list by its natural order.
     */
    private void addToFileList(ArrayList<CollectionsItem> cloudeCollections) {
        for (CollectionsItem item : cloudeCollections) {
            String localPath = getImageSavePath(item.hdurl);
            VImage vImage = new VImage();
            vImage.id = 0;
            vImage.remoteUrl = item.hdurl;
            vImage.createTime = item.commitTime;
            vImage.type = 7;
            vImage.name = FileUtils.getFileName(vImage.remoteUrl);
            vImage.localUrl = localPath;
            vImage.thumUrl = item.thumUrl;
            vImage.albumsId = VAlbum.getOtherId();
            vImage.isAssociateFile = true;
            vImage.isUrgentFile = false;
            fileList.add(vImage);
        }
        Collections.sort(fileList);
    }

    /**
     * Marks an item downloaded when a file with the same "down_" name that SaveImageListener would
     * produce exists in the trunk folder. Only resType 1 and 3 are checked, and other items keep
     * their previous flag.
     */
    private void filterData() {
        for (CollectionsItem item : dataList) {
            if (item.resType == 1 || item.resType == 3) {
                String localPath = StorageMgr.getTrunkPath(null, 0) + "down_" + (isContainTimestamp(item.hdurl) ? FileUtils.getFileName(item.hdurl) : TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true) + ".jpg");
                File file = new File(localPath);
                if (file.exists()) {
                    item.isDownload = true;
                    item.localUrl = localPath;
                } else {
                    item.isDownload = false;
                }
            }
        }
    }

    /**
     * Sorts the grid newest first, then sets isDownload and localUrl for every item from whether
     * its CloudAlbumutils path exists, and rebinds the grid.
     */
    private void filterDownloadData() {
        //对图片进行倒序排序
        Collections.sort(dataList, new Comparator<CollectionsItem>() {
            @Override
            public int compare(CollectionsItem o1, CollectionsItem o2) {
                // Compares the times instead of subtracting them, so the long difference is never
                // narrowed to int. Times 100, 300 and 200 end up in the order 300, 200, 100.
                if (o1.commitTime > o2.commitTime) {
                    return -1;
                } else if (o1.commitTime < o2.commitTime) {
                    return 1;
                }
                return 0;
            }
        });
        for (CollectionsItem item : dataList) {
            String localPath = CloudAlbumutils.getImagePath(bssid, item.hdurl, item.resType == 3);
            VLog.v(TAG, "filterDownloadData" + localPath
                    + "data is exists" + new File(localPath).exists());
            File filterFile = new File(localPath);
            if (filterFile.exists()) {
                item.isDownload = true;
                item.localUrl = localPath;
            } else {
                item.isDownload = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private String getImageSavePath(String url) {
        // Trunk folder index 0 plus the URL's file name, with no "down_" prefix.
        String fileName = FileUtils.getFileName(url);
        String path = StorageMgr.getTrunkPath(null, 0) + fileName;
        return path;
    }

    private void getData() {
        // Read here rather than in initData because only this query uses it; a missing extra
        // queries id -1.
        storyId = getIntent().getLongExtra(COLLECTIONS_ID, -1);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, CollectionsContent>() {
            @Override
            protected CollectionsContent doInBackground(Object[] objects) {
                // The DAO query runs on the background thread; everything in onPostExecute runs on
                // the UI thread.
                CollectionsContent collectionsContent = dao.queryCollectionsContent(storyId);
                return collectionsContent;
            }

            @Override
            protected void onPostExecute(CollectionsContent collectionsContent) {
                waitingDialog.dismiss();
                // The video view is built only after the content, and with it the video URL, has
                // been loaded.
                SingleCloudCollectionsActivity.this.collectionsContent = collectionsContent;
                updateTimeData(collectionsContent.startTime);
                initVideoData();
                //写入数据库
                syncLocalData(SingleCloudCollectionsActivity.this.collectionsContent.list);
                dataList.addAll(collectionsContent.list);
                filterDownloadData();
                adapter.notifyDataSetChanged();

            }

            @Override
            protected void onPreExecute() {
                // The waiting dialog is created before the background work starts and closed at
                // the start of onPostExecute.
                waitingDialog = WaitingDialog.createGeneralDialog(SingleCloudCollectionsActivity.this, getString(R.string.comm_loading));
                waitingDialog.show(10000);
            }
        });
    }

    private void initImageData() {
        adapter = new SingleCollestionsAdapter(this, dataList);
        collectionsRecylerview.setLayoutManager(new GridLayoutManager(this, GRIDE_CLOUM_NUM));
        collectionsRecylerview.setAdapter(adapter);
        getData();
    }

    private void updateTimeData(long time) {
        // Shows "today" or "yesterday" when the start time falls on that day, and otherwise a
        // formatted date. The last branch reads collectionsContent.startTime, which is the value
        // getData passes in.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), time)) {
            timeTextView.setText(getString(R.string.title_today));
        } else if (TimeUtils.isSameDay(TimeUtils.getBeginDay(-1), time)) {
            timeTextView.setText(getString(R.string.title_yestoday));
        } else {
            timeTextView.setText(TimeUtils.formatCommonData(collectionsContent.startTime));
        }
    }

    private Long getVideoTime(String videoPath) {
        // Takes the last underscore-separated part of the file name as seconds and returns
        // milliseconds, so a name ending in "_12" gives 12000. An empty path gives 0, and a last
        // part that is not a plain integer makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(videoPath)) return 0L;
        String videoName = FileUtils.getUrlFileName(videoPath);
        String[] split = videoName.split("_");
        int length = split.length;
        long result = 0;
        if (length > 0) {
            String end = split[split.length - 1];
            result = Long.parseLong(end) * 1000;
        }
        return result;
    }

    private void initVideoData() {
        // videoView stays null until this runs. toImageSelectMode refuses to start while dataList
        // is empty, which keeps it from touching videoView before the data has loaded.
        videoView = new VVideoView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = 0;
        videoView.setSportViewLayout(width, height);
        videoView.setLayoutParams(layoutParams);
        videoContentLayout.addView(videoView);
        // The view is registered with the video manager before it is initialised and started from
        // position 0, and onPause and onResume forward to the same manager.
        VideoOperateMgr.getInstance().registerVideoView(this, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView, collectionsContent.videoUrl, 2, false, getVideoTime(collectionsContent.videoUrl),
                collectionsContent.coverUrl, "0x695890", 1010, 568, false);
        VideoOperateMgr.getInstance().seekPlay(videoView, collectionsContent.videoUrl, 0, -1);
        videoView.setCloudColecVideo(true);

    }

    private void showProgress() {
        // Only changes the visibility when it differs, avoiding redundant layout requests.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    private void hidePorgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.tv_back);
        moreTextView = (TextView) findViewById(R.id.tv_more);
        timeTextView = (TextView) findViewById(R.id.tv_time);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        collectionsRecylerview = (RecyclerView) findViewById(R.id.recyler_collections);
        videoContentLayout = (LinearLayout) findViewById(R.id.video_content_view);
        headerLayout = (FrameLayout) findViewById(R.id.fl_header);
        coverView = findViewById(R.id.cover_view);
        progressBar = (ProgressBar) findViewById(R.id.wait_progress);

        // The bottom menu is inflated without a parent and hosted in a BottomDialog. Its delete
        // button is hidden, leaving share and download.
        bottomMenu = View.inflate(this, R.layout.album_file_bottom_layout_2new, null);
        shareLlayout = (LinearLayout) bottomMenu.findViewById(R.id.file_share_btn_lay);
        downloadLlayout = (LinearLayout) bottomMenu.findViewById(R.id.file_down_btn_lay);
        shareIv = (ImageView) bottomMenu.findViewById(R.id.file_share_img);
        downloadIv = (ImageView) bottomMenu.findViewById(R.id.iv_file_down_icon);
        shareLlayout.setOnClickListener(this);
        downloadLlayout.setOnClickListener(this);
        shareLlayout.setVisibility(View.VISIBLE);
        bottomMenu.findViewById(R.id.file_delete_btn_lay).setVisibility(View.GONE);
        downloadLlayout.setVisibility(View.VISIBLE);
        bottomDialog = new BottomDialog(this, bottomMenu);
        // The video height is 9/16 of the screen width using integer division: a 1080 px wide
        // screen gives 607.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = width * 9 / 16;

    }

    private void initListener() {
        backTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        // Subscribes to the two message ids handled in msgArrival; onDestroy unregisters them.
        AppLib.getInstance().localResMgr.register(
                2293761, this);

        AppLib.getInstance().localResMgr.register(
                2293764, this);
        downloadMgr = AppLib.getInstance().localResMgr.downMgr;
        // Forwards download events to uiHandler with what codes 1 (size changed), 4 (finished) and
        // 3 (error), which must match the cases in handleMessage. Start and cancel are only
        // logged.
        fileDownloadListener = new FileDownloadListener() {

            @Override
            public void onStart(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is start");
            }

            @Override
            public void onDownloadSizeChanged(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is onDownloadSizeChanged");
                //发送进度变更消息
                uiHandler.sendMessage(uiHandler.obtainMessage(1, loadInfo));
            }

            @Override
            public void onFinish(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is finish");
                uiHandler.sendMessage(uiHandler.obtainMessage(4, loadInfo));
            }

            @Override
            public void onDownError(FileLoadInfo loadInfo) {
                uiHandler.sendMessage(uiHandler.obtainMessage(3, loadInfo));
            }

            @Override
            public void onCanceled(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is cancel");
            }
        };

        // The cover is made visible only in select mode; consuming every touch on it blocks the
        // views beneath it until select mode ends.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Registered after the listener object exists; onDestroy unregisters the same instance.
        downloadMgr.registerListener(fileDownloadListener);
    }


    @Override
    public void onClick(View view) {
        // The select text toggles select mode. The title acts as a select-all or unselect-all
        // toggle only while select mode is on.
        switch (view.getId()) {
            case R.id.tv_back:
                backAction();
                break;
            case R.id.tv_select:
                if (isImageSelectMode) {
                    exitImageSelectMode();
                } else {
                    toImageSelectMode();
                }
                break;
            case R.id.tv_title:
                if (isImageSelectMode) {
                    if (isImageSelectAll == true) {
                        cancelSelectAll();
                    } else {
                        toSelectAll();
                    }
                    updateImageSelectView();
                }
                break;
            // The three popup buttons are wired to this listener in showDeviceMorePop each time
            // the popup is built.
            case R.id.btn_pop_download:
                downloadVideo(collectionsContent.videoUrl, null, false);
                break;
            case R.id.btn_pop_share:
                toShare();
                break;
            case R.id.btn_pop_delete:
                toDelete();
                break;
            // Share starts the batch at once, while save first requests storage permission and
            // starts the batch only from the permission callback.
            case R.id.file_share_btn_lay:
                toDownloadImg(true);
                break;
            case R.id.file_down_btn_lay:
                PermissionUtils.requestStoragePermission(this, () -> {
                    toDownloadImg(false);
                    return null;
                });

                break;
            case R.id.tv_more:
                // Playback is stopped before the popup is shown.
                VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
                showDeviceMorePop();
                break;
            default:
                break;
        }
    }

    @Override
    public void backAction() {
        //从消息推送页面来的
        if (isfromPushMsgActivity) {
            // Opened from a push message: CloudAlbumActivity is started in a new task for the same
            // device before this screen finishes.
            Intent intent = new Intent(SingleCloudCollectionsActivity.this, CloudAlbumActivity.class);
            intent.putExtra("devUuid", uuid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }


    private void showDeviceMorePop() {
        View popView = View.inflate(this, R.layout.btn_pop_operate_collections, null);
        TextView deleteTextView = (TextView) popView.findViewById(R.id.btn_pop_delete);
        TextView shareTextView = (TextView) popView.findViewById(R.id.btn_pop_share);
        TextView downloadTv = (TextView) popView.findViewById(R.id.btn_pop_download);
        // Places the popup's right edge 20 px left of the video area's right edge: with a 1080 px
        // area and a 300 px popup the x offset is 760. The y offset of -231 dp, converted to
        // pixels, moves it up from the anchor's bottom.
        int xoff = -DisplayUtils.getViewdSize(popView)[0] - 20 + videoContentLayout.getWidth();
        // Kept in the dlg field so that toDelete and downloadVideo can dismiss it.
        dlg = new SimplePopupDlg(this, popView);
        int xPos = DisplayUtils.dip2px(this, -231);
        dlg.showAsDropDown(videoContentLayout, xoff, xPos);
        deleteTextView.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        shareTextView.setOnClickListener(this);

    }

    private void startDelTask(final String json) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] objects) {
                // The delete request runs on the background thread with the JSON built by
                // toDelete.
                boolean result = dao.delCloudAlbumCollections(json);
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result == true) {
                    VToast.makeLong(getString(R.string.item_del_success_msg));
                } else {
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
                // The screen finishes whether the delete succeeded or not; only the toast differs.
                finish();
            }
        });
    }

    private void toDelete() {
        // The popup is dismissed before the confirmation dialog opens.
        dlg.dismiss();
        SimpleDialog simpleDlg = new SimpleDialog(SingleCloudCollectionsActivity.this);
        simpleDlg.setSimpleTitleBig(getString(R.string.title_confirm_collections_del));
        simpleDlg.setSimpleDesSmall(getString(R.string.title_single_cloud_collections_del));
        simpleDlg.isBackCancel = true;
        simpleDlg.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dlg) {
                //启动删除
                super.onConfirm(dlg);
                // Builds a body with one id, so story id 42 becomes {"storyIds":[42]}. If building
                // the JSON throws, the error is logged and no delete task starts.
                JSONObject petObject = new JSONObject();
                JSONArray fourArray = new JSONArray();
                fourArray.put(collectionsContent.storyId);
                try {
                    petObject.put("storyIds", fourArray);
                    startDelTask(petObject.toString());
                } catch (Exception e) {
                    VLog.v("SingleCloudCollectionsActivity", e.getMessage());
                }
            }

        });
        simpleDlg.show();
    }

    private void downloadVideo(String url, String videoName, boolean isToShare) {
        dlg.dismiss();
        // The cache file is keyed by the MD5 of the URL, so a video already played from the same
        // URL can be copied instead of downloaded again.
        File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(url));
        String fileName = SportHandHelper.getNetWorkVideoPath(url, videoName);
        // The saved name depends on the device's decode support. The exists check below uses that
        // same adjusted name, so both decode paths find their own file.
        if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
            fileName = SportUtils.removeH265VideoName(fileName);
        }
        savePath = StorageMgr.getTrunkPath(null, 1) + CLOUD_COLECTIONS_VIDEO_TAG + fileName;
        File saveFile = new File(savePath);
        // Already saved: share goes straight to the editor, and save only shows a toast.
        if (saveFile.exists()) {
            if (isToShare) {
                toShareEditActivity();
            } else {
                VToast.makeLong(getString(R.string.download_msg_video_lock_already_down));
            }
            dlg.dismiss();
            return;
        }
        // A cached copy is copied into place and registered with localResMgr. If the copy fails,
        // the video is downloaded from the URL instead.
        if (cacheFile.exists()) {
            boolean result = FileUtils.copyFile(cacheFile.getAbsolutePath(), savePath);
            if (result) {
                AppLib.getInstance().localResMgr.saveDownFile(new File(savePath), true, null);
                if (isToShare) {
                    toShareEditActivity();
                }
                VToast.makeLong(getString(R.string.title_download_finish));
            } else {
                VLog.v("SingleCloudCollectionsActivity", "copy exception, redownload again. videoPath = " + url + ", fileName = " + fileName);
                startVideoDownload(url, fileName, isToShare);
            }
        } else {
            startVideoDownload(url, fileName, isToShare);
        }
    }

    protected void startVideoDownload(String url, String fileName, boolean isToShare) {
        CaptureProgressDialog dialog = new CaptureProgressDialog(this);
        //必须下载完
        dialog.setCloseVisible(false);
        dialog.setMax(100);
        String des = MessageFormat.format(getString(R.string.dialog_operate_file_des),
                getString(R.string.dialog_operate_file_download));
        dialog.setProgressDes(des);
        dialog.setCloseCallback(new VCallBack() {
            @Override
            public Object callBack(Object arg) {
                return null;
            }
        });
        dialog.setOnFileDownloadedListener(new CaptureProgressDialog.OnFileDownloadedListener() {
            @Override
            public void onDownloaded(String path) {
                // The completion callback acts only while the activity is still shown and not
                // finishing, because it may start another activity and show toasts.
                if (isActivityShow() && !isFinishing()) {
                    if (isToShare)
                        toShareEditActivity();
                    VToast.makeLong(getString(R.string.title_download_finish));
                }
            }
        });
        // Returns before any download starts if the activity is hidden or finishing.
        if (!isActivityShow() || isFinishing()) {
            return;
        }
        // Builds the same path as savePath in downloadVideo, so the editor opened afterwards finds
        // the downloaded file.
        String targetPath = StorageMgr.getTrunkPath(null, 1) + CLOUD_COLECTIONS_VIDEO_TAG + fileName;
        dialog.setBandWidthMode(1);
        dialog.startDownload(url, targetPath, true, null);
    }

    private void toImageSelectMode() {
        // Does nothing before any data has loaded, or when select mode is already on.
        if (dataList.size() == 0) return;
        if (isImageSelectMode == false) {
            // Entering select mode shows the bottom menu and the touch-blocking cover, hides back
            // and more, disables the video and stops playback, then rebinds the grid so the select
            // boxes appear.
            bottomDialog.show();
            coverView.setVisibility(View.VISIBLE);
            backTextView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            videoView.setEnabled(false);
            isImageSelectMode = true;
            VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
            updateImageSelectView();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateImageSelectView() {
        // In select mode the title shows the select-all or unselect label at 16 sp, and the time
        // label shows the selected count. The share icon switches to its inactive drawable when
        // nothing or more than nine items are selected, and the download icon does so only when
        // nothing is selected.
        if (isImageSelectMode == true) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleTextView.setText(getString(isImageSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));

            selectTextView.setText(getString(R.string.comm_btn_cancel));

            timeTextView.setText(String.format(getString(R.string.title_select_item_count), selectSet.size()));
            if (selectSet.isEmpty()) {
                shareIv.setBackgroundResource(R.drawable.ic_share_file_selected);
                downloadIv.setBackgroundResource(R.drawable.ic_file_download_selected);
            } else {
                shareIv.setBackgroundResource(R.drawable.ic_share_file_nor);
                downloadIv.setBackgroundResource(R.drawable.ic_file_download_normal);
                if (selectSet.size() > 9) {
                    shareIv.setBackgroundResource(R.drawable.ic_share_file_selected);
                }
            }
        } else {
            // Normal mode restores the 18 sp collection title and shows the collection date in the
            // time label.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTextView.setText(getString(R.string.collections_content_title));

            selectTextView.setText(getString(R.string.share_already_select));
            timeTextView.setText(TimeUtils.formatYYMMddData(collectionsContent.startTime));
        }
    }

    private void toSelectAll() {
        // Returns early when every item is already in the set, so the all-selected flag is not set
        // again.
        if (dataList.size() == selectSet.size()) return;
        if (isImageSelectAll == false) {//选择全部
            for (CollectionsItem item : dataList) {
                item.isSelect = true;
                selectSet.add(item);
            }
            isImageSelectAll = true;
            adapter.notifyDataSetChanged();
        }
    }

    private void cancelSelectAll() {
        // Only acts after toSelectAll has set the flag; single picks are cleared by
        // exitImageSelectMode instead.
        if (isImageSelectAll == false) {
            return;
        }
        if (selectSet.size() > 0) {
            for (CollectionsItem item : selectSet) {
                item.isSelect = false;
            }
            selectSet.clear();
        }
        isImageSelectAll = false;
        adapter.notifyDataSetChanged();
    }

    private void cancelDownload() {
        // Cancels every file still pending and empties the pending list so that onDownFinish
        // cannot match them later, then leaves select mode.
        downloadMgr.canel(unDownloadFileList);
        unDownloadFileList.clear();
        exitImageSelectMode();
    }

    private void exitImageSelectMode() {
        // Returns when not in select mode, so repeated calls from cancel, finish and share do
        // nothing after the first.
        if (isImageSelectMode == false) {
            return;
        }
        // Restores the normal header and video controls before clearing the selection. Both
        // branches below end with every item unselected and selectSet empty.
        bottomDialog.dismiss();

        coverView.setVisibility(View.GONE);
        backTextView.setVisibility(View.VISIBLE);
        moreTextView.setVisibility(View.VISIBLE);
        videoView.setEnabled(true);
        isImageSelectMode = false;
        updateImageSelectView();
        adapter.notifyDataSetChanged();

        if (isImageSelectAll) {
            cancelSelectAll();
        } else {
            for (CollectionsItem item : selectSet) {
                item.isSelect = false;
            }
            selectSet.clear();
        }
    }

    private void toShare() {
        // Uses the same save path as download, with share set to true so that the video editor
        // opens afterwards.
        downloadVideo(collectionsContent.videoUrl, null, true);
    }

    private void toShareEditActivity() {
        // Passes the saved video path and its duration, parsed from the URL, to the video filter
        // screen.
        Long videoTime = getVideoTime(collectionsContent.videoUrl);
        OnRoadKtIntents.routeToVideoFilter(SingleCloudCollectionsActivity.this, savePath, videoTime, null, true);
    }


    //集锦详情
    public class SingleCollestionsAdapter extends RecyclerView.Adapter<SingleCollectionViewHoder> {
        private Context context;
        private ArrayList<CollectionsItem> dataList;

        public SingleCollestionsAdapter(Context context, ArrayList<CollectionsItem> cloudeCollections) {
            this.context = context;
            this.dataList = cloudeCollections;
        }

        @Override
        public SingleCollectionViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; each holder sizes its cover itself in initCoverImage.
            View view = View.inflate(context, R.layout.cloudcollections_item_common, null);
            return new SingleCollectionViewHoder(context, view);

        }

        @Override
        public void onBindViewHolder(SingleCollectionViewHoder holder, int position) {
            holder.bindData(dataList.get(position), position);
        }


        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * Holds one grid cell. resType values 1 to 4 map to front or rear images and videos, and click
     * handlers use the data and position saved in bindData.
     */
    public class SingleCollectionViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private static final int FRONT_IMG = 1;
        private static final int FRONT_VIDEO = 2;
        private static final int REAR_IMG = 3;
        private static final int REAR_VIDEO = 4;
        private static final int NUM_COLUMN = 4;
        private EffectiveShapeView coverImage;
        private TextView timeTextView, isDownload;
        private ImageView selectImage, resTypeImage;
        private TextView videoTsTextView, downloadTag;
        private LinearLayout selectLayout;
        private CollectionsItem data;
        private Context context;
        private int position;

        public SingleCollectionViewHoder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            coverImage = (EffectiveShapeView) itemView.findViewById(R.id.iv_cover);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            selectImage = (ImageView) itemView.findViewById(R.id.iv_select);
            resTypeImage = (ImageView) itemView.findViewById(R.id.iv_restype);
            videoTsTextView = (TextView) itemView.findViewById(R.id.tv_video_duration);
            downloadTag = (TextView) itemView.findViewById(R.id.tv_download_tag);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.ll_select);
            selectImage.setOnClickListener(this);
            coverImage.setOnClickListener(this);
            coverImage.setOnLongClickListener(this);
            coverImage.setBorderColor(Color.parseColor("#0A000000"));
            coverImage.setBorderWidth(1);
            initCoverImage();
        }

        private void initCoverImage() {
            // Uses the cached screen width when one is stored and otherwise the display width.
            // Each cover is square with side (screen width − 40 dp) / 4: on 1080 px where 40 dp is
            // 120 px, that is 240 px.
            int screenWidth = (int) VParams.getParam("screen_width_tagint", 0);
            if (screenWidth == 0) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            }
            int imageWidth = (screenWidth - DisplayUtils.dip2px(context, 40)) / NUM_COLUMN;
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            coverImage.setLayoutParams(layoutParams);
        }

        //跳转图片预览
        private void toImagePreViewActivity(int position) {
            // Builds the preview from fileList rather than dataList. The start index is the file
            // whose remoteUrl equals the tapped item's hdurl; if none matches, no index extra is
            // set.
            ArrayList<String> imageList = new ArrayList<>();
            ArrayList<VBaseFile> vBaseFiles = new ArrayList<>();
            CollectionsItem item = dataList.get(position);
            for (VBaseFile vBaseFile : fileList) {
                imageList.add(vBaseFile.localUrl);
                vBaseFiles.add(vBaseFile);
            }
            // Stops without opening the preview when fileList is empty.
            if (imageList.isEmpty()) {
                return;
            }
            String[] images = new String[imageList.size()];
            images = imageList.toArray(images);
            Intent intent = new Intent(context, ImageAndVideoActivity.class);
            // The paths travel through the AlbumPathHolder singleton, and the VBaseFile list
            // travels as an intent extra.
            AlbumPathHolder.getInstance().setAlbumPathArray(images);
            intent.putExtra("key_key_vbasefile", vBaseFiles);
            for (int i = 0; i < vBaseFiles.size(); i++) {
                if (vBaseFiles.get(i).remoteUrl.equals(item.hdurl)) {
                    intent.putExtra("key_download_image_position", i);
                }
            }
            intent.putExtra("key_is_from_local_album", false);
            intent.putExtra("key_is_type_cloud_album", true);
            intent.putExtra("key_cloud_album_id", 0l);
            intent.putExtra("bssid", "");
            intent.putExtra("devUuid", uuid);
            //标记集锦预览
            intent.putExtra("key_from_collections", true);
            context.startActivity(intent);


        }

        //跳转图片预览模
        private void toImageSelectPreView() {
            // Opens the single-image select view, passing whether this item is currently selected
            // along with its id, URL, time and type.
            Intent cloudimgaeIntent = new Intent(context, CloudAlbumImageSelectActivity.class);
            cloudimgaeIntent.putExtra("is_select", selectSet.contains(this.data));
            cloudimgaeIntent.putExtra("item_id", data.itemId);
            cloudimgaeIntent.putExtra("pic_url", data.hdurl);
            cloudimgaeIntent.putExtra("pic_time", data.commitTime);
            cloudimgaeIntent.putExtra("res_type", data.resType);
            cloudimgaeIntent.putExtra("from_collections", true);
            context.startActivity(cloudimgaeIntent);
        }

        public void bindData(CollectionsItem data, int position) {
            // Stores the item and position so that the click handlers act on the cell's current
            // data after recycling.
            this.data = data;
            this.position = position;
            Glide.with(context).load(data.hdurl).into(coverImage);
            timeTextView.setText(TimeUtils.formatDateHour(data.commitTime));
            updateResData(data);
            updateSelectData(data);
            updateDownloadData(data);
        }

        private void updateDownloadData(CollectionsItem data) {
            VLog.v("SingleCloudCollectionsActivity","updateDownloadData;data.isDownload"+data.isDownload);
            // The download tag follows the isDownload flag set by filterDownloadData.
            if (data.isDownload) {
                downloadTag.setVisibility(View.VISIBLE);
            } else {
                downloadTag.setVisibility(View.GONE);
            }
        }

        private void updateResData(CollectionsItem data) {
            int resTypeImageId = 0;
            boolean isVideo = false;
            switch (data.resType) {
                case FRONT_IMG:
                    resTypeImageId = R.drawable.ic_camera_front;
                    break;
                case FRONT_VIDEO:
                    resTypeImageId = R.drawable.ic_camera_front;
                    isVideo = true;
                    break;
                case REAR_IMG:
                    resTypeImageId = R.drawable.ic_camera_behind;
                    break;
                case REAR_VIDEO:
                    resTypeImageId = R.drawable.ic_camera_behind;
                    isVideo = true;
                    break;
                default:
                    break;
            }
            // Types outside 1 to 4 hide the camera icon, and only the two video types show the
            // duration label.
            if (resTypeImageId == 0) {
                resTypeImage.setVisibility(View.GONE);
            } else {
                resTypeImage.setVisibility(View.VISIBLE);
                resTypeImage.setImageResource(resTypeImageId);
            }
            if (isVideo) {
                videoTsTextView.setVisibility(View.VISIBLE);
            } else {
                videoTsTextView.setVisibility(View.GONE);
            }
        }

        private void updateSelectData(CollectionsItem data) {
            // Select boxes appear only in select mode, and the checked icon follows membership in
            // selectSet.
            if (isImageSelectMode) {
                selectLayout.setVisibility(View.VISIBLE);
                if (selectSet.size() > 0 && selectSet.contains(data)) {
                    selectImage.setImageResource(R.drawable.ic_file_selected);
                } else {
                    selectImage.setImageResource(R.drawable.ic_file_unselected);
                }
            } else {
                selectLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_cover://单独预览大图，全屏
                    // Outside select mode a tap opens the full preview; in select mode it opens
                    // the single-image select view.
                    if (!isImageSelectMode) {
                        toImagePreViewActivity(position);
                    } else {
                        toImageSelectPreView();
                    }
                    break;
                case R.id.iv_select:
                    // Toggles both the item's flag and its membership in selectSet so they stay in
                    // step, then refreshes the count and rebinds the grid.
                    if (data.isSelect) {
                        data.isSelect = false;
                        selectSet.remove(data);
                    } else {
                        data.isSelect = true;
                        selectSet.add(data);
                    }
                    updateImageSelectView();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }

        @Override
        public boolean onLongClick(View view) {
            toImageSelectMode();
            // Returning true consumes the event after select mode is entered.
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the video manager can pause and resume this screen's
        // player.
        VideoOperateMgr.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onResume(this);

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Returns false for this screen.
        return false;
    }

    @SuppressLint("HandlerLeak")
    public WeakHandler<SingleCloudCollectionsActivity> uiHandler = new WeakHandler<SingleCloudCollectionsActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        showOperateFileDialog("正在下载，请勿离开！！！");
                        break;
                    case 1:
                        onDownProgress((FileLoadInfo) msg.obj);
                        break;
                    case 2:
                        onDownCancel((FileLoadInfo) msg.obj);
                        break;
                    case 3:
                        onDownError((FileLoadInfo) msg.obj);
                        break;
                    case 4:
                        onDownFinish((FileLoadInfo) msg.obj);
                        break;
                }
            } catch (Exception e) {
                VLog.e("SingleCloudCollectionsActivity", e);
            }
        }
    };

    /**
     * 判断文件名是否包含时间戳 (13、14位)
     *
     * @param string 文件路径
     */
    private boolean isContainTimestamp(String string) {
        // Only the length of each underscore-separated part is checked, not whether it is made of
        // digits, so a 13-letter part also returns true.
        String fileName = FileUtils.getUrlFileName(string);
        String[] split = fileName.split("_");
        for (String s : split) {
            if (s.length() == 13 || s.length() == 14) {
                return true;
            }
        }
        return false;
    }

    private void resetSelectData(CollectionsItem item) {
        // Finds the grid item with the same itemId and copies the incoming selection state onto
        // it, adding it to or removing it from selectSet. Nothing changes when the states already
        // match.
        for (CollectionsItem resetItem : dataList) {
            if (item.itemId == resetItem.itemId) {
                if (resetItem.isSelect == item.isSelect) {
                    break;
                } else {
                    if (resetItem.isSelect && !item.isSelect) {
                        selectSet.remove(resetItem);
                    } else if (!resetItem.isSelect && item.isSelect) {
                        selectSet.add(resetItem);
                    }
                    resetItem.isSelect = item.isSelect;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 同步本地数据
     */
    private void syncLocalData(ArrayList<CollectionsItem> list) {
        // For each loaded item, builds a VImage at its CloudAlbumutils path and appends it to
        // fileList. It inserts a row when the image table has none for that path, and updates the
        // row when one exists but the file is missing.
        for (CollectionsItem collectionsItem : list) {
            String localPath = CloudAlbumutils.getImagePath(bssid, collectionsItem.hdurl, collectionsItem.resType == 3);
            VImage vImage = new VImage();
            vImage.id = (int) collectionsItem.itemId;
            vImage.cloudAlbumId = (int) collectionsItem.itemId;
            vImage.remoteUrl = collectionsItem.hdurl;
            vImage.createTime = collectionsItem.commitTime;
            vImage.type = 7;
            vImage.name = FileUtils.getFileName(vImage.remoteUrl);
            vImage.localUrl = localPath;
            vImage.thumUrl = collectionsItem.thumUrl;
            // Unlike the other builders in this file, the album id here is looked up from the
            // local path.
            vImage.albumsId = VAlbum.getIdByPath(localPath);
            vImage.isAssociateFile = true;
            vImage.isUrgentFile = false;
            vImage.isDeleted = false;
            vImage.isDownFinish = false;
            fileList.add(vImage);
            VImage imgData = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(vImage.localUrl);
            if (imgData == null) {
                AppLib.getInstance().localResMgr.imageDao.insert(vImage);
            } else if (!new File(vImage.localUrl).exists()) {
                AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl(vImage);
            }
        }
        // Sorted once after all items are added, which gives the order toImagePreViewActivity uses
        // for its indexes.
        Collections.sort(fileList);
    }
    /**
     * 批量分享
     */
    private void toShareImgData() {
        // Only shares when share mode is on and paths were collected. urlList is cleared before
        // the share sheet opens, so the next batch starts empty.
        if (this.isShareMode && this.urlList.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String item : urlList) {
                uris.add(Uri.parse(VImage.makeImgLoaderUrl(item)));
            }
            urlList.clear();
            if (uris.size() > 0) {
                if (uris.size() == 1) {
                    ShareUtils.getInstance().showShare(this, false, "", uris.get(0), ShareUtils.SHARE_TYPE_IMG);
                } else {
                    ShareUtils.getInstance().showShares(this, false, "", uris, ShareUtils.SHARE_TYPE_IMG);
                }
            }
        }
        // Share mode is reset and select mode left even when nothing was shared.
        this.isShareMode = false;
        exitImageSelectMode();
    }
}
