/*
 * Shows a snapshot image full-screen in a zoomable PhotoView and lets the user save or share it.
 * The launching intent supplies a cache file path and a local target path, and the image is drawn
 * from the cache file when it exists. Saving copies the cache file to the local path, records it
 * as a finished image in the local resource manager's image store, scans it and notifies
 * listeners. Sharing uses the local copy once it exists, otherwise the cache file.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

public class TrackDetailSnapshotActivity extends AbsActionbarActivity implements View.OnClickListener {
    public static final String TAG = "TrackDetailSnapshotActivity";
    private ImageView backIv;
    private TextView saveTv;
    private TextView shareTv;
    private PhotoView photoView;
    private Bitmap photoBm;
    private String localBimUrl;
    private String cacheBmpUrl;
    public static final String BITMAP_SAVE_LOCAL_URL = "bitmap_save_local_url";
    public static final String BITMAP_CACHE_PATH = "bitmap_cache_path";
    public static final String BITMAP_URL = "bitmap_url";
    private DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail_snapshot_layout);
        // Both paths must be present, since isHasCacheData and isSaveToLocal build File objects
        // from them.
        localBimUrl = getIntent().getStringExtra(BITMAP_SAVE_LOCAL_URL);
        cacheBmpUrl = getIntent().getStringExtra(BITMAP_CACHE_PATH);
        // initView must run first, because it sets photoView and the display metrics that
        // initBitmap reads.
        initView();
        initBitmap();
    }

    private void initBitmap() {
        String bitmapurl = "";
        // The image is decoded at most at the screen's pixel size.
        int scaleWidth = dm.widthPixels;
        int scaleHeight = dm.heightPixels;
        if (isHasCacheData())
            bitmapurl = cacheBmpUrl;
        else
            bitmapurl = localBimUrl;
        try {
            photoBm = ImgUtils.getImageThumbnail(bitmapurl, scaleWidth, scaleHeight, false);
        } catch (OutOfMemoryError e) {
            if (photoBm != null) {
                photoBm.recycle();
                photoBm = null;
            }
            System.gc();
            photoBm = ImgUtils.getImageThumbnail(bitmapurl, scaleWidth / 2, scaleHeight / 2);
        }
        photoView.bindPhoto(photoBm);
    }

    private void initView() {
        backIv = (ImageView)findViewById(R.id.iv_back);
        saveTv = (TextView)findViewById(R.id.tv_save);
        shareTv = (TextView)findViewById(R.id.tv_share);
        photoView = (PhotoView)findViewById(R.id.photoview_detail);

        saveTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        photoView.setMaxInitialScale(1f);
        photoView.enableImageTransforms(true);
        this.dm = DisplayUtils.getDisplaySize(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private boolean isHasCacheData() {
        File file = new File(cacheBmpUrl);
        return file.exists();
    }

    private boolean isSaveToLocal() {
        File file = new File(localBimUrl);
        return file.exists();
    }

    private void saveSnapShotBmp() {
        // If the local file already exists, only a toast naming it (the text after the last slash)
        // is shown, and nothing is overwritten.
        if (isSaveToLocal()) {
            VToast.makeShort(MessageFormat
                    .format(getString(R.string.comm_param_exist), localBimUrl.substring(localBimUrl.lastIndexOf("/") + 1)));
        } else {
            // If the copy fails, nothing is recorded and no toast appears.
            if (FileUtils.copyFile(cacheBmpUrl,localBimUrl)) {

                File file = new File(localBimUrl);
                VImage vImage = new VImage(file);
                vImage.isDownFinish = true;
                vImage.fileSize = file.length();
                // The album is looked up from the saved file's path.
                int albumId = VAlbum.getIdByPath(localBimUrl);
                vImage.albumsId = albumId;
                AppLib.getInstance().localResMgr.imageDao.insert(vImage);
                // Asks for a scan of the new file so other apps can find it, then notifies the
                // resource manager's listeners.
                AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{vImage.localUrl});
                AppLib.getInstance().localResMgr.notifyMessage(196611, null);
                VToast.makeShort(MessageFormat.format(getString(R.string.comm_param_save), localBimUrl));
            }
        }
    }

    private void doShare() {
        // Prefers the saved local copy and falls back to the cache file; both are turned into
        // image-loader URIs.
        if (isSaveToLocal())
            ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VImage.makeImgLoaderUrl(localBimUrl)), ShareUtils.SHARE_TYPE_IMG);
        else
            ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VImage.makeImgLoaderUrl(cacheBmpUrl)), ShareUtils.SHARE_TYPE_IMG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveSnapShotBmp();
                break;
            case R.id.tv_share:
                doShare();
            default:
                break;
        }
    }
}
