/*
 * Shows one cloud-album picture full screen and lets the user delete it from the cloud, download
 * it to local storage, or share the downloaded copy. onCreate binds the views and routes their
 * clicks to onClick. initData then reads the launch extras into fields, picks which buttons are
 * visible, and loads the picture into the zoomable view with Glide while a waiting dialog is
 * shown. Download goes through the Volley image loader. Its SaveImageListener writes the file,
 * registers it in the local image store and swaps the download button for share. localUrl and
 * isDownload are shared between that listener and toShare. Deletion is confirmed in a dialog and
 * then run as a background task.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import com.beltetix.filecache.VCacheSDK;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudAlbumImagePreviewActivity extends AbsActionbarActivity implements View.OnClickListener {
    private final String TAG = "CloudAlbumImagePreviewActivity";

    private LinearLayout backLayout;
    private TextView     titleTv;
    private PhotoView photoView;
    private ImageView delImageView;
    private ImageView downloadImage;
    private TextView  shareTextView;
    private long      id;
    private long      date;
    /**
     * URL loaded both by Glide for display and by the Volley cache loader for saving.
     */
    private String    remotePicPath;
    /**
     * Taken from remotePicPath in initData and stored as the name of the local image record.
     */
    private String     fileName;
    /**
     * Path handed to the filter screen when sharing; starts from LOCAL_PIC_URL and is replaced by
     * the written path after a download.
     */
    private String     localUrl;
    /**
     * Decides whether share or download is visible; the save listener sets it to true.
     */
    private boolean    isDownload;
    private boolean    isFromCollections;
    private boolean    isFromUrgentFile;
    private boolean    isFrontImg;
    private WaitingDialog waitingDialog;
    private TextView      titleTextView;

    /**
     * Intent extra keys for callers launching this screen; initData reads each one, defaulting to
     * null, -1, 0 or false.
     */
    public static final String REMOTE_PIC_PATH          = "REMOTE_PIC_PATH";
    public static final String REMOTE_PIC_ID            = "REMOTE_PIC_ID";
    public static final String REMOTE_PIC_DOWNLOAD_FLAG = "REMOTE_PIC_DOWNLOAD_FLAG";
    public static final String IS_FROM_COLLECTIONS      = "FROM_COLLECTIONS";
    public static final String LOCAL_PIC_URL            = "LOCAL_PIC_URL";
    public static final String ISFROM_URGENT_FILE       = "is_from_urgent";
    public static final String IS_FRONT_IMG = "is_front_res";
    public static final String PIC_DATE   = "PIC_DATE";

    @Override
    protected boolean followsPhoneOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and initData, since both use the view fields it
        // assigns and would hit null otherwise.
        setContentView(R.layout.activity_download_image);
        getSupportActionBar().hide();
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Dismissed from onResourceReady once Glide has the bitmap.
        waitingDialog.show(3000);
        remotePicPath = getIntent().getStringExtra(REMOTE_PIC_PATH);
        id = getIntent().getLongExtra(REMOTE_PIC_ID, -1);
        isDownload = getIntent().getBooleanExtra(REMOTE_PIC_DOWNLOAD_FLAG, false);
        isFromCollections = getIntent().getBooleanExtra(IS_FROM_COLLECTIONS, false);
        localUrl = getIntent().getStringExtra(LOCAL_PIC_URL);
        isFromUrgentFile = getIntent().getBooleanExtra(ISFROM_URGENT_FILE, false);
        date = getIntent().getLongExtra(PIC_DATE, 0);
        fileName = FileUtils.getFileName(remotePicPath);
        isFrontImg = getIntent().getBooleanExtra(IS_FRONT_IMG, false);

        VLog.v(TAG, "remotePic:" + remotePicPath + "isFromUrgentFile:" + isFromUrgentFile);
        // Pictures opened from collections get no delete button.
        if (isFromCollections) {
            delImageView.setVisibility(View.GONE);
        } else {
            delImageView.setVisibility(View.VISIBLE);
        }
        // Exactly one of share and download is visible; the save listener flips them after a
        // successful write.
        if (isDownload) {
            shareTextView.setVisibility(View.VISIBLE);
            downloadImage.setVisibility(View.GONE);
        } else {
            shareTextView.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
        }

        // Front and rear pictures use different title strings, each filled with the formatted
        // PIC_DATE, which defaults to 0.
        if(isFrontImg){
            titleTv.setText(String.format(getString(R.string.title_cloud_album_front_res),TimeUtils.formatDateDesc(this.date)));
        }else{
            titleTv.setText(String.format(getString(R.string.title_cloud_album_rear_res),TimeUtils.formatDateDesc(this.date)));
        }
        checkNetWorkVailable();
        // The listener returns false in both callbacks, so Glide still places the bitmap into
        // photoView itself; the disk cache keeps the transformed result.
        Glide.with(this).load(remotePicPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).listener(new RequestListener<String, Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
                waitingDialog.dismiss();
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).into(photoView);
    }

    @Override
    public void onClick(View v) {
        // The delete button is matched by its view in the default branch and opens toDelete.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_download_image:
                toDownload();
                break;
            case R.id.btn_share_image:
                toShare();
                break;
            default:
                if (v == delImageView) {
                    toDelete();
                }
                break;
        }
    }

    /**
     * Builds the request body with a single id, e.g. id 42 gives {"ids":[42]}.
     */
    private void doDeleteItems() {
        JSONObject params = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.put(id);
        try {
            params.put("ids", ids);
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }
        // The DAO call runs off the main thread; onPostExecute runs on it and shows the toast, and
        // on success passes the id to localResMgr.notifyMessage for its listeners.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] args) {
                return deleteInBackground(args);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onDeleted(result);
            }

            protected Boolean deleteInBackground(Object[] args) {
                CloudAlbumDao resDao = new CloudAlbumDao();
                return resDao.deleteCloudAlbum(params.toString());
            }

            protected void onDeleted(Boolean result) {
                if (result) {
                    VToast.makeLong(getString(R.string.item_del_success_msg));
                    VLog.v(TAG, "delete success");
                    AppLib.getInstance().localResMgr.notifyMessage(2293763, Long.valueOf(id));
                } else {
                    VLog.v(TAG, "delete fail");
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
            }
        });
        // The screen closes right after queuing the task without waiting; the result only surfaces
        // as a toast.
        finish();
    }

    /**
     * Asks for confirmation first; the back key cancels the dialog and only onConfirm starts the
     * deletion.
     */
    private void toDelete() {
        VLog.v(TAG, "toDelete");

        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleDes(R.string.album_con_confirm_delete_file);
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                doDeleteItems();
            }
        });
        dialog.show();
    }

    /**
     * Without a cloud id nothing is saved; otherwise the waiting dialog switches to download text
     * and the Volley loader delivers the image to SaveImageListener.
     */
    private void toDownload() {
        VLog.v(TAG, "toDownload");
        if (id == -1) {
            return;
        }
        waitingDialog.updateText(getString(R.string.title_download));
        waitingDialog.show(5000);
        VCacheUtil.cacheImageLoader.get(remotePicPath, new SaveImageListener(remotePicPath), true);
    }

    private void initListener() {
        backLayout.setOnClickListener(this);
        delImageView.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
    }

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        photoView = (PhotoView) findViewById(R.id.iv_download_image);
        downloadImage = (ImageView) findViewById(R.id.btn_download_image);
        delImageView = (ImageView) findViewById(R.id.btn_delete);
        shareTextView = (TextView) findViewById(R.id.btn_share_image);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        waitingDialog = WaitingDialog.createGeneralDialog(this, this.getString(R.string.comm_loading));

    }

    /**
     * Records two share statistics, then opens the filter screen in share mode on the local copy,
     * so it needs localUrl from the extras or from a finished download.
     */
    private void toShare() {
        VLog.v(TAG, "toShare");
        AppLib.getInstance().statisticMgr
            .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE));
        AppLib.getInstance().statisticMgr
            .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_GO_SHARE));

        Intent intent = new Intent(this, ImageFilterActivity.class);
        intent.putExtra("key_filter_image_path", localUrl);
        intent.putExtra("key_is_share", true);
        startActivity(intent);
    }

    /**
     * Keeps the URL given at construction so the saved name can be derived from it when the
     * response arrives.
     */
    class SaveImageListener implements ImageLoader.ImageListener {
        String url;

        public SaveImageListener(String url) {
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The name is "down_" plus id plus either the URL file name, when a part looks like a
            // timestamp, or the current time as yyyyMMddHHmmss plus ".jpg". E.g. id 7 without a
            // timestamp part gives down_7 followed by 14 digits and .jpg.
            String imageName = "down_" + id + (isContainTimestamp(url) ? FileUtils
                .getFileName(url) : (TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true) + ".jpg"));
            String filePath = StorageMgr.getTrunkPath(null, 0) + imageName;
            File imageFile = new File(filePath);
            // An existing file with that name stops the save before any field or button below
            // changes.
            if (imageFile.exists()) {
                VToast.makeShort(MessageFormat
                    .format(AppLib.getInstance().appContext.getString(R.string.comm_param_exist), imageName));
                return;
            }
            // Set before writing so a later share points at this path.
            localUrl = filePath;
            //拷贝缓存文件失败时，改为保存内存中的bitmap
            if (!FileUtils.copyFile(VCacheSDK.getDiskPath(response), filePath)) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    Bitmap.Config config = bitmap.getConfig();
                    // The bitmap is copied with its own config, or RGB_565 when getConfig returns
                    // null. Only the copy is saved and recycled; the original stays with the
                    // loader.
                    Bitmap bitmap2 = bitmap.copy(config == null ? Bitmap.Config.RGB_565 : config, false);
                    ImgUtils.saveBitmapToFile(bitmap2, filePath);
                    bitmap2.recycle();
                }
            }

            // Marked as downloaded before checking the file; the record, notifications and button
            // swap below happen only if the file now exists.
            isDownload = true;
            boolean exist = new File(filePath).exists();
            if (exist) {
                // Type is 0 for urgent files and 1 otherwise; the record is named after the remote
                // file, not the down_ name on disk.
                VImage ve = new VImage(imageFile);
                ve.isDownFinish = true;
                ve.fileSize = imageFile.length();
                ve.albumsId = VAlbum.getOtherId();//插入其他相册默认本类
                if (isFromUrgentFile) {
                    ve.type = 0;
                } else {
                    ve.type = 1;
                }
                ve.name = fileName;
                ve.isAssociateFile = true;
                // The record is inserted first, then a scan by its path runs, then two local
                // resource messages notify listeners before the UI updates.
                AppLib.getInstance().localResMgr.imageDao.insert(ve);
                AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[] { ve.localUrl });
                AppLib.getInstance().localResMgr.notifyMessage(196611, null);
                AppLib.getInstance().localResMgr.notifyMessage(2293761, null);
                VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.title_download_finish));
                shareTextView.setVisibility(View.VISIBLE);
                downloadImage.setVisibility(View.GONE);
                waitingDialog.dismiss();
            }
        }

        /**
         * Checks only length, not digits: the URL file name is split on underscores, and any part
         * of 13 or 14 characters counts. E.g. parts "a" and "1234567890123" give true, "a_b" gives
         * false.
         */
        private boolean isContainTimestamp(String url) {
            String[] parts = FileUtils.getUrlFileName(url).split("_");
            for (String part : parts) {
                if (part.length() == 13 || part.length() == 14) {
                    return true;
                }
            }
            return false;
        }
    }
}
