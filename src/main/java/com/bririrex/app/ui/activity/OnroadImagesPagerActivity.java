/*
 * Shows the images passed in the launching intent as a swipeable pager. Each page loads a local
 * thumbnail or a remote image through the shared cache image loader. The action bar shows the page
 * count, and the area below shows the location and description. Tapping an image switches
 * full-screen mode on or off, and leaving full screen starts a delayed hide on the weak handler.
 * The save menu item, once storage permission is granted, copies the current remote image into
 * local storage and registers it with the image DAO. resObjects, currentIndex, curPageView and
 * mFullScreen are shared by all of these paths, and resObjects must be filled before the adapter
 * is set.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import com.beltetix.filecache.VCacheSDK;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.CloudAlbumutils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.Util;

/**
 * Allows for viewing of multiple images in a pager view
 */
public class OnroadImagesPagerActivity extends AbsMediaPageActivity
        implements PhotoViewPager.OnInterceptTouchListener, View.OnClickListener {
    /**
     * Read from the intent; when true, bssid is also read, the location text comes from
     * ResObj.location, and saved images go to a bssid-based path and are marked as associate
     * files.
     */
    private boolean isFromDeviceMediaActivity;
    private static final String TAG = "OnroadImagesPagerActivity";
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_URLS    = "STATE_URLS";
    /**
     * Intent extra keys read in onCreate; a true value hides the save menu item or the location
     * text.
     */
    public static final String HIDE_DOWNLOAD = "hide_download";
    public static final String HIDE_LOCATION = "hide_location";
    private boolean isHideLocation = false;
    private boolean isHideDownload = false;

    protected DisplayMetrics screenMetrics;
    /**
     * Lower bound for maxWidth and maxHeight: onCreate raises both to the larger screen side when
     * that side exceeds 1280.
     */
    private static final int MAX_SIZE = 1280;
    private String bssid;
    private View rootView;
    private int maxWidth = MAX_SIZE;
    private int maxHeight = MAX_SIZE;
    private TextView locTv;
    private View desAreaView;
    private EmojiconTextView desTv;
    private ActionBar actionBar = null;
    /**
     * The page the adapter last made primary; its tag holds the PhotoView that onTouchIntercept
     * queries and setPrimaryItem resets.
     */
    private View curPageView = null;
    /* ActionBar 隐藏 runable 延时时间 */
    private long mActionBarHideDelayTime = 6 * 1000;
    /* ActionBar 是否待隐藏状态 */
    private boolean mFullScreen = false;
    // 系统的UI 显示状态
    private int sysUiVisible = -1;

    protected PhotoViewPager pager;
    /**
     * Zero-based index of the shown image, set by updatePageInfo; saveOneImg acts on this index.
     */
    protected int currentIndex = 0;
    /**
     * Built by reInitData; the adapter count, page info and save all read it.
     */
    private List<ResObj> resObjects = null;
    //上个页面传过来的图片缓存大小,没传递过来时使用，屏幕宽高
    private int imgCacheWidth = 0;
    /**
     * Passed to RemoteUtils.getImgDownUrls in getCachedImg to form the URL whose cached bitmap is
     * looked up; both default to the screen size when the caller passes nothing.
     */
    private int imgCacheHeight = 0;

    private VDialog confirmDlg;
    /**
     * Reads the image list and start position from the extras, builds resObjects, wires the views
     * and pager, then fills the page info; saved state, when present, replaces both list and
     * position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_img_activity_pager_layout);

        screenMetrics = DisplayUtils.getDisplaySize(this);
        // Example: a 720x1280 screen gives max(1280, 1280) = 1280, while a 1440x3200 screen gives
        // 3200.
        maxHeight = maxWidth = Math.max(MAX_SIZE, Math.max(screenMetrics.heightPixels, screenMetrics.widthPixels));
        rootView = findViewById(R.id.root);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        ArrayList<Parcelable> imgs = b.getParcelableArrayList("imgs_extr");
        // 图片位置
        int imagePosition = b.getInt("img_pos", 0);

        imgCacheWidth = intent.getIntExtra("extra_image_cache_width", screenMetrics.widthPixels);
        imgCacheHeight = intent.getIntExtra("extra_image_cache_height", screenMetrics.heightPixels);
        isFromDeviceMediaActivity = intent.getBooleanExtra("is_from_device_media_activity", false);
        if(isFromDeviceMediaActivity)
            bssid = intent.getStringExtra("extra_device_media_bssid");
        // On recreation the values written by onSaveInstanceState win over the intent extras, so
        // the user stays on the same image.
        if (savedInstanceState != null) {
            imagePosition = savedInstanceState.getInt(STATE_POSITION);
            imgs = savedInstanceState.getParcelableArrayList(STATE_URLS);
        }

        // With no images there is nothing to show, so the screen closes and setup stops here.
        if (imgs == null || imgs.isEmpty()) {
            finish();
            return;
        }

        // Each Parcelable is cast to ResObj, so every entry in the list must be a ResObj.
        reInitData(imgs);

        // Action Bar
        actionBar = getSupportActionBar();
        // Needs actionBar assigned on the previous line, since it may set the bar's background.
        checkActionBarUseResBg();

        desAreaView = findViewById(R.id.des_area);
        locTv = findViewById(R.id.img_loc);
        desTv = findViewById(R.id.img_des);
        isHideDownload = getIntent().getBooleanExtra(HIDE_DOWNLOAD, false);
        isHideLocation = getIntent().getBooleanExtra(HIDE_LOCATION, false);
        if(isHideLocation)
            locTv.setVisibility(View.GONE);
        else
            locTv.setVisibility(View.VISIBLE);

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // The adapter reads resObjects, which is why this runs only after reInitData and the
        // empty-list exit.
        pager.setAdapter(new ImagePagerAdapter());
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOnInterceptTouchListener(this);
        pager.setCurrentItem(imagePosition);

        confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.album_con_confirm_delete_file));
        confirmDlg.isBackCancel = true;

        // On ICS or later with soft keys, when the system bars reappear while mFullScreen is set,
        // the hide timer restarts so full screen returns after the delay; sysUiVisible drops
        // repeated reports of the same value.
        if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
            VLog.v(TAG, "set setOnSystemUiVisibilityChangeListener.");
            rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int vi) {
                    if (sysUiVisible == vi) { return; }
                    if (vi == View.SYSTEM_UI_FLAG_VISIBLE && mFullScreen) {// ActionBar 处于待隐藏状态
                        cancelActionBarHideRunnable();
                        postActionBarHideRunnableWithDelay();
                    }
                    sysUiVisible = vi;
                }
            });
        }
        isAutoGrivate = true;
        // currentIndex holds the position set by onPageSelected if the pager reported the
        // selection, or 0 otherwise, so the title and texts are filled for the first page shown.
        updatePageInfo(currentIndex);

        // With a limit of 1, only one page on each side stays alive; pages farther away go through
        // destroyItem, which recycles their bitmaps.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // APP监控回连不处理
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            default:
                break;
        }
    }

    private void doDelete() {
        final InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(this, getString(R.string.album_con_confirm_delete_file));
        dialog.isBackCancel = true;
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.isBackCancel = true;
        dialog.show();
    }

    /**
     * 实现页面切换效果的监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Runs when the pager settles on a new page, keeping currentIndex, the title and the texts
        // in step with what is shown.
        @Override
        public void onPageSelected(int position) {
            updatePageInfo(position);
        }
    };

    /**
     * 更新actionbar显示信息
     * @param position 更新后的图片位置
     */
    protected void updatePageInfo(int position) {
        currentIndex = position;
        // The title is one-based: position 2 of 5 images reads "3/5".
        updateActionBar((currentIndex + 1) + "/" + resObjects.size());
        
        if(resObjects==null || position >= resObjects.size())
            return;
        
        ResObj obj = resObjects.get(position);
        String loc = obj.getAddress();
        if (StringUtils.isEmpty(loc)) {
            loc = getString(R.string.comm_unknown);
        }
        // For device-media images the address and its "unknown" fallback are replaced by
        // obj.location whatever it holds.
        if (isFromDeviceMediaActivity) {
            loc = obj.location;
        }

        locTv.setText(loc);
        desTv.setString(obj.des);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The first item of menu_save gets the download icon and is hidden when the hide_download
        // extra is true.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        menu.getItem(0).setIcon(R.drawable.icon_download).setVisible(!isHideDownload);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_save_btn) {
            // saveOneImg is passed to the storage permission request as its callback rather than
            // called directly.
            PermissionUtils.requestStoragePermission(OnroadImagesPagerActivity.this, () -> {
                saveOneImg();
                return null;
            });
        }

        // Every item, including home and save, also goes through the base handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, with the PhotoView and progress view held by WeakReference, so a pending load keeps
     * neither view alive. On each response it takes the disk path of the cached image and decodes
     * that file on a background WAysnTask, binding the result to the PhotoView.
     */
    static class LoadImageListener implements ImageLoader.ImageListener {


        WeakReference viewRef;
        WeakReference progressRef;
        WAysnTask task = null;
        /**
         * Volley's ImageLoader can call onResponse more than once for a request (an immediate
         * call, then the loaded one); after the first, onResponse builds a fresh task from the
         * same owner instead of reusing the used one.
         */
        boolean hasResponded = false;
        /**
         * Set in onResponse just before the task is executed; doInBackground reads it.
         */
        String diskPath;

        public LoadImageListener(OnroadImagesPagerActivity activity, PhotoView view,
                                 View progress) {
            viewRef = new WeakReference(view);
            progressRef = new WeakReference(progress);
            task = getBitmapTasK(activity);
        }

        private WAysnTask getBitmapTasK(Object t){
            // The file is decoded at full size with no sampling; an OutOfMemoryError is logged and
            // leaves bitmap null. onPreExecute hides the progress view; onResult shows it again if
            // decoding gave nothing, otherwise binds the bitmap. UI work is skipped once getT()
            // returns null.
            WAysnTask task = new WAysnTask(t) {
                Bitmap bitmap;
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        bitmap = BitmapFactory.decodeFile(diskPath);
                    } catch (OutOfMemoryError e) {
                        VLog.e(TAG, "error:"+ e.getMessage());
                    }
                    return null;
                }

                @Override
                protected void onResult(Object result) {
                    if (getT() != null){
                        if (bitmap == null) {
                            View view = (View) progressRef.get();
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            PhotoView view = (PhotoView) viewRef.get();
                            if (view != null) {
                                view.bindPhoto(bitmap);
                            }
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    if (getT() != null){
                        View prView = (View) progressRef.get();
                        if (prView != null) {
                            prView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void finish(boolean isDiscard) {
                    super.finish(isDiscard);
                    viewRef.clear();
                    progressRef.clear();
                }
            };
            return task;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Responses that arrive after getT() returns null are ignored.
            if (task.getT() == null) return;
            // 再次响应时需重新创建任务
            if (hasResponded) {
                task = getBitmapTasK(task.getT());
            }
            hasResponded = true;
            diskPath = VCacheSDK.getDiskPath(response);
            SystemUtils.asyncTaskExec(task);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Load errors are logged; the progress view is hidden only while getT() still returns
            // non-null.
            VLog.e(TAG, "load image error:" + error);
            if (task.getT() == null) return;
            View prView = (View) progressRef.get();
            if (prView != null) {
                prView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将加载到的图片保存到本地
     */
    class SaveImageListener implements ImageLoader.ImageListener {
        String imageUrl;
        String model;

        public SaveImageListener(String url, String model) {
            this.imageUrl = url;
            this.model = model;
        }

        private String getImagePath(String ssid, String url) {
            // Builds the storage trunk path for the ssid at index 0 and appends the file name
            // taken from the URL.
            String fileName = FileUtils.getFileName(url);
            return StorageMgr.getTrunkPathBySsid(ssid, 0) + fileName;
        }

        // 文件名中有13或14位的分段时视为含有时间戳
        private boolean isContainTimestamp(String url) {
            // Example: parts of lengths 3, 13 and 5 give true; parts of lengths 3 and 8 give
            // false.
            for (String part : FileUtils.getUrlFileName(url).split("_")) {
                if (part.length() == 13 || part.length() == 14) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            String fileName = FileUtils.getFileName(imageUrl);
            String filePath;
            if(isFromDeviceMediaActivity){
                filePath = CloudAlbumutils.getImagePath(bssid, imageUrl, VBaseFile.isRearCamFile(fileName));
            }else {
                filePath = StorageMgr.getTrunkPath(null, 0) + fileName;
            }

            File paypal = new File(filePath);
            if (paypal.exists()) {
                VToast.makeShort(MessageFormat.format(AppLib.getInstance().appContext.getString(R.string.comm_param_exist), fileName));
                return;
            }
            String path = VCacheSDK.getDiskPath(response);

            // First tries a byte copy of the disk-cached file; only if that fails is the in-memory
            // bitmap encoded to the target path.
            boolean isMoved = FileUtils.copyFile(path, filePath);
            if (!isMoved) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    Bitmap.Config config = bitmap.getConfig();
                    // The bitmap is copied, using RGB_565 when getConfig() returns null, so
                    // recycling c after saving leaves the cached bitmap usable.
                    Bitmap c = bitmap.copy(config != null ? config : Bitmap.Config.RGB_565, false);
                    ImgUtils.saveBitmapToFile(c, filePath);
                    c.recycle();
                }
            }
            File outputFile = new File(filePath);
            // The record, scan, notification, toast and statistic happen only if a file now exists
            // at the target path, so a failed copy and encode stays silent.
            if (outputFile.exists()) {
                final VImage addImage = new VImage(outputFile);
                addImage.setModel(model);
                addImage.isDownFinish = true;
                addImage.fileSize = outputFile.length();
                addImage.albumsId = VAlbum.getOtherId();
                if(isFromDeviceMediaActivity){
                    addImage.isAssociateFile = true;
                    addImage.type = 0;
                }
                AppLib.getInstance().localResMgr.imageDao.insert(addImage);
                AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{addImage.localUrl});
                // Notifies the local resource manager's listeners with a fixed message code and no
                // payload.
                AppLib.getInstance().localResMgr.notifyMessage(196611, null);
                VToast.makeShort(MessageFormat.format(AppLib.getInstance().appContext.getString(R.string.comm_param_save), filePath));
                // 统计下载照片
                statisticDownPicture();
            }
        }
    }

    /**
     * Adapter for the ViewPager, displays the images given paths
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        /**
         * Pages are inflated with the activity's inflater; each page's layout view is the page
         * object, and its tag holds its PhotoView.
         */
        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View imageLayout = (View) object;
            Object tag = imageLayout.getTag();
            if (tag != null && tag instanceof PhotoView) {
                PhotoView photoView = (PhotoView) tag;
                if(photoView.getPhoto() !=null
                        && !photoView.getPhoto().isRecycled() && shouldRecycleBitmap()){
                    photoView.getPhoto().recycle();
                }
                photoView.clear();
            }
            container.removeView(imageLayout);
        }

        @Override
        public int getCount() {
            // resObjects is non-null here because onCreate finishes before setting the adapter
            // when the list is empty.
            return resObjects.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.image_listitem_pager_image, container, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

            imageView.setMaxInitialScale(1.0f);
            imageView.enableImageTransforms(true);
            imageView.setOnClickListener(tagListener);

            try {
                if (StringUtils.isEmpty(resObjects.get(position).remotePath)) {
                    loadLocalThumbnail(resObjects.get(position).localPath, imageView);
                } else
                    loadRemoteImage(resObjects.get(position).remotePath, imageView);
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            imageLayout.setTag(imageView);
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Before a new page becomes primary, the previous one's zoom and pan are reset, so a page
         * swiped back into view starts at its initial scale.
         */
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            if (curPageView != null && curPageView.getTag() != null
                    && (curPageView.getTag() instanceof PhotoView)) {
                PhotoView pv = (PhotoView) curPageView.getTag();
                pv.resetTransformations();
            }
            curPageView = (View) object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    private void loadContent(int position) {
        View imageLayout = View.inflate(this, R.layout.image_listitem_pager_image, pager);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
        imageView.setMaxInitialScale(1.0f);
        imageView.enableImageTransforms(true);
        imageView.setOnClickListener(tagListener);
        try {
            if (StringUtils.isEmpty(resObjects.get(position).remotePath)) {
                loadLocalThumbnail(resObjects.get(position).localPath, imageView);
            } else {
                loadRemoteImage(resObjects.get(position).remotePath, imageView);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        imageLayout.setTag(imageView);
    }

    protected void loadRemoteImage(final String imageUrl, PhotoView view) {
        if(StringUtils.isEmpty(imageUrl))
            return;

        // The progress view is a single activity-wide view, not one per page, so each remote load
        // shows the same indicator.
        final View progressBar = findViewById(R.id.wait_progress);
        progressBar.setVisibility(View.VISIBLE);
        // A bitmap cached for the rewritten URL is bound at once as a preview; the loader's result
        // replaces it when it arrives.
        final Bitmap bitmap = getCachedImg(imageUrl);
        if (bitmap != null) {
            view.bindPhoto(bitmap);
        }
        try {
            VCacheUtil.cacheImageLoader.get(imageUrl, new LoadImageListener(this, view, progressBar));
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 保存相册中的图片到手机
     */
    private void saveOneImg() {
        // Saving is skipped while a load shows the progress view, when currentIndex is out of
        // range, and for images with no remotePath, so local-only images are never saved.
        if (findViewById(R.id.wait_progress).getVisibility() == View.VISIBLE)
            return;
        if (currentIndex < 0 || currentIndex >= resObjects.size())
            return;

        final ResObj resObj = resObjects.get(currentIndex);
        final String imageUrl = resObj.remotePath;
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        VCacheUtil.cacheImageLoader.get(imageUrl, new SaveImageListener(imageUrl, resObj.getModel()));
    }

    protected void loadLocalThumbnail(String path, PhotoView view) {
        Bitmap bitmap = null;
        try {
            // Decodes at screen size; a null result means the file is gone and only a toast is
            // shown.
            bitmap = ImgUtils.getImageThumbnail(path, screenMetrics.widthPixels, screenMetrics.heightPixels, false);
            if (bitmap == null) {
                VToast.makeShort(R.string.album_con_deleted_file);
            } else
                view.bindPhoto(bitmap);
        } catch (OutOfMemoryError e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();

            // The retry asks for half size, e.g. 1080x2340 becomes 540x1170, and its result is
            // bound even if null.
            bitmap = ImgUtils.getImageThumbnail(path, screenMetrics.widthPixels / 2, screenMetrics.heightPixels / 2,
                    false);
            view.bindPhoto(bitmap);
        }
    }

    /**
     * 获取本地图片缓存key<br>
     * 添加图片大小, 格式为'#W{width}#H{height}{imgUrl}'
     */
    private String getCacheKey(String imgUrl, int width, int height) {
        // Example: URL "u" with 0 and 0 gives "#W0#H0u"; the +12 only sizes the builder's initial
        // buffer.
        return new StringBuilder(imgUrl.length() + 12).append("#W").append(width).append("#H").append(height)
                .append(imgUrl).toString();
    }

    /**
     * 获取网络图片缓存
     *
     * @param imgUrl
     * @return 未获取到返回null
     */
    private Bitmap getCachedImg(String imgUrl) {
        // The URL is rewritten with the cache width and height first, and the key always uses
        // width and height 0; a miss returns null.
        imgUrl = RemoteUtils.getImgDownUrls(imgUrl, imgCacheWidth, imgCacheHeight);
        Bitmap ret = VCacheUtil.cacheBitmap.getBitmap(getCacheKey(imgUrl, 0, 0));
        return ret;
    }
    
    /* ================== set full screen related method={ ================== */    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast needs resObjects to be an ArrayList, which reInitData guarantees; onCreate
        // reads both values back.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        outState.putParcelableArrayList(STATE_URLS, (ArrayList<? extends Parcelable>) resObjects);
    }

    /**
     * 进入相册预览:<br>
     * 开关actionbar和下面的文字说明
     */
    protected void setFullScreen(boolean isFullScreen, boolean isShowLater) {
        // rootView is nulled in onDestroy, so a hide runnable that fires late does nothing.
        // Entering full screen hides the bar and description and cancels the timer. Leaving it
        // shows them and, with isShowLater, re-arms the hide after mActionBarHideDelayTime (6000
        // ms).
        if(rootView == null)return;

        mFullScreen = isFullScreen;
        if (isFullScreen) {
        	actionBar.hide();
            desAreaView.setVisibility(View.GONE);
            if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
                DisplayUtils.keepFullScreen(OnroadImagesPagerActivity.this, pager, true, true);
            }
            cancelActionBarHideRunnable();
        } else {
            if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
                DisplayUtils.keepFullScreen(this, pager, false, true);
            }
        	actionBar.show();
            desAreaView.setVisibility(View.VISIBLE);
            if (isShowLater) {
                postActionBarHideRunnableWithDelay();
            }
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every exit path, including back and the home button.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Recycles and clears the bitmaps of pages still attached, skipping children whose tag is
        // not a PhotoView, then empties and drops the pager.
        super.onDestroy();
        if (pager != null) {
            pager.destroyDrawingCache();
            int childCount = pager.getChildCount();
            for (int x = 0; x < childCount; x++) {
                Object tag = pager.getChildAt(x).getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) tag;
                    if(photoView.getPhoto() !=null
                            && !photoView.getPhoto().isRecycled() && shouldRecycleBitmap()){
                        photoView.getPhoto().recycle();
                    }
                    photoView.clear();
                }
            }
            pager.removeAllViews();
            pager = null;
        }
        rootView = null;
        mHandler.destroy();
    }

    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float x, float y) {
        boolean left = false;
        boolean right = false;
        if (curPageView != null) {
            left = ((PhotoView) curPageView.getTag()).interceptMoveLeft(x, y);
            right = ((PhotoView) curPageView.getTag()).interceptMoveRight(x, y);
        }

        if (left) {
            if (right) {
                return PhotoViewPager.InterceptType.BOTH;
            } else {
                return PhotoViewPager.InterceptType.LEFT;
            }
        }
        if (right) {
            return PhotoViewPager.InterceptType.RIGHT;
        }

        return PhotoViewPager.InterceptType.NONE;
    }

    private View.OnClickListener tagListener = new View.OnClickListener() {
        // A tap on any page image toggles full-screen mode.
        public void onClick(View v) {
            toggleFullScreen();
        }
    };

    /**
     * 处理主线程消息
     */
    public WeakHandler<OnroadImagesPagerActivity> mHandler = new WeakHandler<OnroadImagesPagerActivity>(this) {
        // No messages are handled; the handler only serves postDelayed and removeCallbacks for the
        // hide runnable.
        public void handleMessage(Message msg) {};
    };

    /**
     * ActionBar 隐藏 runable
     */
    private Runnable mActionBarHideRunnable = new Runnable() {
        @Override
        public void run() {
            // When the delay ends, it enters full screen and passes isShowLater as true.
            setFullScreen(true, true);
        }
    };
    
    public void toggleFullScreen() {
        // Always passes isShowLater as true, so each time the bars are shown a new auto-hide is
        // scheduled.
        setFullScreen(!mFullScreen, true);
    }


    /**
     * 延时收缩ActionBar
     */
    private void postActionBarHideRunnableWithDelay() {
    	// Removing first keeps at most one hide pending, so repeated reveals restart the full
    	// 6-second countdown.
    	mHandler.removeCallbacks(mActionBarHideRunnable);
    	mHandler.postDelayed(mActionBarHideRunnable, mActionBarHideDelayTime);
    }

    private void cancelActionBarHideRunnable() {
        mHandler.removeCallbacks(mActionBarHideRunnable);
    }
    
    /**
     * 检测是否使用新的ActionBar背景
     */
    private void checkActionBarUseResBg() {
    	// The new background is used only when the resource manager says to update and the app
    	// runs in BelteTix mode.
    	if(!AppLib.getInstance().resMgr.isShouldUpdate || GlobalConfig.appMode != GlobalConfig.APP_MODE.BelteTix) return;

        // Runs only after actionBar is assigned in onCreate.
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.theme_menu_color));
    }
    
    protected void updateActionBar(String title) {
    	// Turns on title display; a non-empty title gets a white span over its whole length, e.g.
    	// "3/5" is colored from 0 to 3.
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
    	
    	if (StringUtils.isEmpty(title)) {
    		actionBar.setTitle("");
    	} else {
	        SpannableString ss = new SpannableString(title);
	        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
	        ss.setSpan(colorSpan, 0, ss.length(), 0);
	        actionBar.setTitle(ss);
    	}
    }
    /* ================== } set full screen related method ================== */

    

    /**
     * 重新设置数据
     *
     * @param imageDatas
     */
    private void reInitData(ArrayList<Parcelable> imageDatas) {
        // Copies into a new list; null or empty input leaves resObjects as it was, which is null
        // on the first call.
        if (imageDatas != null && imageDatas.size() > 0) {
            resObjects = new ArrayList<ResObj>(imageDatas.size());
            for (int i = 0; i < imageDatas.size(); i++) {
                resObjects.add((ResObj) imageDatas.get(i));
            }
        }
    }
    
    /**
     * Protected hook read by destroyItem and onDestroy; it returns true here, so each page's
     * bitmap is recycled when the page goes away.
     */
    protected boolean shouldRecycleBitmap() {
    	return true;
    }

    /**
     * 统计下载照片
     */
    private void statisticDownPicture() {
        // Records one download-picture event with the statistics manager; it is only reached after
        // a saved file exists.
        StatisticCountInfo statisticCountInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_DOWNLOAD_PICTURE);
        AppLib.getInstance().statisticMgr.addStatisticEvent(statisticCountInfo);
    }

}
