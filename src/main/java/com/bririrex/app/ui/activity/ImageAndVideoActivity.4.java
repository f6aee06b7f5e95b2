package com.bririrex.app.ui.activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.fragment.PhotoViewFragment;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Full-screen pager over a list of local, cloud, playback or external media paths, where each page
 * is a video player or a photo view, with a map panel and 360-mode controls for the current item.
 */
public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {


    private MyViewPager rvDownloadImage;
    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;
    private RelativeLayout rlBtnDownloadImageMap;
    private View ivDownloadImageGoneMap;
    private TextView mBtnDownloadOfflineMap;
    public View mBtnDownloadImage;
    public ViewGroup mTitleBarLayout;
    private View clPanoramaShareTips;
    public ImageView ivCaptureImgImageAndVideo;
    public boolean isCloudAlbum;
    public long cloudAlbumId;
    private boolean isPlayBackList;
    private boolean isExternalMediaPreview;
    private boolean isFromAlarm;
    private String alarmMediaBssid;
    public List<VBaseFile> vbasefileList;
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
    public boolean isAutoPlayed;
    public String mCurrentVBaseFilePath;
    private boolean isSnapshotEvent = false;
    private boolean isUrgentEvent = false;
    private boolean isRadarEvent = false;
    private boolean isFromLocalAlbum;
    public boolean isAiPreviewMode;
    private int aiPreviewLocked360ModeValue;
    private String aiPreviewSelectedPath;
    private AiTemplate aiPreviewTemplate;
    private TextView btnDownloadImageMap;
    private FrameMapView frameMapView;
    private boolean isAiPreviewPanoramaLocked;
    private boolean isAiPreviewSrEnabled;
    private boolean isFromCollections;
    private ImageView ivAiRadar;
    private ImageView ivRightBtn;
    private View mBtnBack;
    private TextView mBtnShareImage;
    private int mCurrentImagePosition;
    private VBaseFile mCurrentVBaseFile;
    private Device mDevice;
    private ViewGroup mDownloadImageButtonLayout;
    private AbsMapAdapter<?, ?, ?> mMapCtrl;
    private ViewGroup mMapLayout;
    private TextView mTvDownloadImageTitle;
    private TextView menuSnapshot;
    private Mode360TabBar mode360TabBar;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private final List<String> mDownloadImages = new ArrayList<>();

    /**
     * Reads every launch extra, builds the path list and one fragment per path, then opens the
     * pager at the requested position. It finishes the activity early if the list is empty or the
     * position is out of range, so later code can assume a valid current item.
     */
    private void initData() {
        DisplayUtils.keepScreenOn(ImageAndVideoActivity.this, false);
        String dev_bssid = getIntent().getStringExtra("bssid");
        String dev_uuid = getIntent().getStringExtra("devUuid");
        isFromLocalAlbum = getIntent().getBooleanExtra("key_is_from_local_album", false);
        isAiPreviewMode = getIntent().getBooleanExtra("key_ai_preview_mode", false);
        isAiPreviewPanoramaLocked = getIntent().getBooleanExtra("key_ai_preview_panorama_locked", false);
        isAiPreviewSrEnabled = getIntent().getBooleanExtra("key_ai_preview_sr_enabled", false);
        aiPreviewLocked360ModeValue = getIntent().getIntExtra("key_ai_preview_locked_360_mode", 0);
        aiPreviewSelectedPath = getIntent().getStringExtra("key_ai_preview_selected_path");
        aiPreviewTemplate = (AiTemplate) getIntent().getSerializableExtra("key_ai_preview_template");
        isSnapshotEvent = getIntent().getBooleanExtra("is_snapshot_event", false);
        isUrgentEvent = getIntent().getBooleanExtra("is_urgent_event", false);
        isRadarEvent = getIntent().getBooleanExtra("is_radar_event", false);
        isFromAlarm = getIntent().getBooleanExtra("key_is_from_alarm", false);
        alarmMediaBssid = getIntent().getStringExtra("key_alarm_media_bssid");
        isCloudAlbum = getIntent().getBooleanExtra("key_is_type_cloud_album", false);
        cloudAlbumId = getIntent().getLongExtra("key_cloud_album_id", 0);
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(dev_uuid, dev_bssid);
        isFromCollections = getIntent().getBooleanExtra("key_from_collections", false);
        isPlayBackList = getIntent().getBooleanExtra("play_back_list", false);
        isExternalMediaPreview = getIntent().getBooleanExtra("key_external_media_preview", false);
        VLog.v("ImageAndVideoActivity", "isFromAlarm = " + isFromAlarm);
        // External preview takes only holder entries that are non-null and have a local path, so
        // externalMediaFiles and mDownloadImages stay index-aligned.
        if(isExternalMediaPreview){
            for (VBaseFile file : AlbumPathHolder.getInstance().getExternalMediaFiles()) {
                if(file != null && !StringUtils.isEmpty(file.localUrl)){
                    externalMediaFiles.add(file);
                    mDownloadImages.add(file.localUrl);
                }
            }
        }else {
            if (isPlayBackList) {
                vbasefileList = AlbumPathHolder.getInstance().getBaseFilesList();
            }
            // Paths already in the holder win over the intent array. The intent extra is read only
            // when the holder array is empty, and it may be absent, hence the null check below.
            String[] download_images = AlbumPathHolder.getInstance().getAlbumPathArray();
            if (download_images.length <= 0) {
                download_images = getIntent().getStringArrayExtra("key_download_images");
            }
            if (download_images != null) {
                Collections.addAll(mDownloadImages, download_images);
            }
        }

        // mDownloadImages is final and never null, so only the size test can trigger here.
        if (mDownloadImages == null || mDownloadImages.size() == 0) {
            VLog.v("ImageAndVideoActivity", "download images is null or empty");
            finish();
            return;
        }

        if(vbasefileList != null){
            VLog.v("ImageAndVideoActivity", "1 vbasefileList.size:" + vbasefileList.size()
                    + "  mDownloadImages.size:" + mDownloadImages.size());
            Iterator<VBaseFile> itor = vbasefileList.iterator();
            // Trims the playback list only when it holds more entries than there are paths,
            // dropping files whose localUrl is not among the paths. If it is shorter or equal it
            // is left as is, so indexes can still drift from mDownloadImages.
            if(vbasefileList.size() > mDownloadImages.size()){
                while (itor.hasNext()){
                    VBaseFile file = itor.next();
                    if(!mDownloadImages.contains(file.localUrl)){
                        itor.remove();
                    }
                }
            }
            VLog.v("ImageAndVideoActivity", "2 vbasefileList.size:" + vbasefileList.size()
                    + "  mDownloadImages.size:" + mDownloadImages.size());
        }

        mCurrentImagePosition = getIntent().getIntExtra("key_download_image_position", 0);

        // A missing extra defaults to 0, which is valid whenever at least one path exists.
        boolean isContain = mCurrentImagePosition >= 0 && mCurrentImagePosition < mDownloadImages.size();
        if ( !isContain) {
            VLog.v("ImageAndVideoActivity", "position is = " + mCurrentImagePosition  + ", length = " + mDownloadImages.size());
            finish();
            return;
        }

        // In playback mode the current index must also exist in vbasefileList, because the
        // fragment loop reads that list by the same index.
        if (isPlayBackList && mCurrentImagePosition >= vbasefileList.size()) {
            VLog.v("ImageAndVideoActivity", "isPlayBackList position is = " + mCurrentImagePosition + ", length = " + vbasefileList.size());
            finish();
            return;
        }

        mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
        mCurrentVBaseFile = resolveBaseFile(mCurrentImagePosition, mCurrentVBaseFilePath);
        // Images count as already auto-played, so only videos wait for the scheduled auto-play.
        if(mCurrentVBaseFile instanceof VImage){
            isAutoPlayed = true;
        }
        loadImageFilePath();
        VLog.v("ImageAndVideoActivity", "mCurrentImageFile:" + mCurrentVBaseFilePath);
        if(mDevice != null){
            // With auto-download, a current file that is missing or not fully downloaded has its
            // partial local copy deleted. The delete happens inside the log call, so removing the
            // log line would also stop the deletion.
            if(mDevice.canAutoDown()){
                if(mCurrentVBaseFile == null || !mCurrentVBaseFile.isDownFinish){
                    VLog.v("ImageAndVideoActivity", "current is auto down, image non down finish, path = "
                            + mCurrentVBaseFilePath + ",delete result = " + FileUtils.deleteFile(mCurrentVBaseFilePath));
                }
            }
        }
        // Seeds the downloaded map for the current page only; other pages are checked as they are
        // selected.
        if(isImageDownloaded(mCurrentVBaseFilePath)){
            getDownloadedMap().put(mCurrentImagePosition, mCurrentVBaseFilePath);
        }

        updateTitle();

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mDownloadImages.size(); i++) {
            final String imgPath = mDownloadImages.get(i);
            VBaseFile file = resolveBaseFile(i, imgPath);
            VVideo video = file instanceof VVideo ? (VVideo)file : null;
            boolean isVideo = video != null;
            // In playback mode the playback list decides whether a page is a video, overriding the
            // type resolved from the path, for each index that list covers.
            if(isPlayBackList){
                if(vbasefileList != null && i < vbasefileList.size()) {
                    VBaseFile playBackFile = vbasefileList.get(i);
                    isVideo = playBackFile instanceof VVideo;
                    if (isVideo) {
                        video = (VVideo) playBackFile;
                    }
                }
            }

            if (isVideo) {
                Fragment fragment = new LocalPlayerFragment();
                Bundle bundle = new Bundle();
                // A single-path array by default; playback videos replace it with all of their
                // trip segment paths.
                String[] array = new String[]{imgPath};

                if(isPlayBackList) {
                    // Stops building pages at the first playback index past the list, so the pager
                    // can end up with fewer pages than mDownloadImages. onPageSelected guards
                    // against indexes beyond the paths.
                    if (i > vbasefileList.size() - 1) {
                        VLog.e("ImageAndVideoActivity", "i>vbasefileList.size()-1");
                        break;
                    }
                    // The owning device is attached only to the current item's file; other pages
                    // rely on resolveMediaOwnerDevice when their arguments are built.
                    if(i == mCurrentImagePosition){
                        ensureBaseFileDevice(video);
                    }
                    List<String> strings = video.getTripVideoPaths();
                    array = strings.toArray(new String[0]);
                    bundle.putSerializable("v_base_file", video);
                    bundle.putBoolean("is_special_cam", isPlayBackList);
                }else{
                    if(i == mCurrentImagePosition){
                        ensureBaseFileDevice(video);
                    }
                    bundle.putSerializable("v_base_file", video);
                }

                // Each fragment gets its own one- or multi-item array, so its start position is
                // always 0.
                bundle.putInt("position", 0);
                bundle.putStringArray("extra", array);
                bundle.putBoolean("key_key_is_cloud_album", isCloudAlbum);
                bundle.putBoolean("key_key_is_external_media", isExternalMediaPreview);
                if (isAiPreviewPanoramaLocked) {
                    // A locked 360 mode value of 0 or less means none was given, so VR view is
                    // used. For example, 0 gives Mode360.VR_VIEW.getValue(), while 3 stays 3.
                    int previewMode = aiPreviewLocked360ModeValue > 0 ? aiPreviewLocked360ModeValue : Mode360.VR_VIEW.getValue();
                    bundle.putInt("key_forced_360_mode", previewMode);
                }
                putDeviceExtras(bundle, resolveMediaOwnerDevice(video));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Fragment fragment = new PhotoViewFragment();
                Bundle bundle = new Bundle();

                // vImage may be null when the path does not resolve to a VImage; the fragment then
                // gets only the path.
                VImage vImage = file instanceof VImage ? (VImage)file : null;
                if(i == mCurrentImagePosition){
                    ensureBaseFileDevice(vImage);
                }
                bundle.putStringArray("extra", new String[]{imgPath});
                bundle.putSerializable("v_base_file", vImage);
                bundle.putInt("position", 0);
                bundle.putBoolean("key_key_is_cloud_album", isCloudAlbum);
                putDeviceExtras(bundle, resolveMediaOwnerDevice(vImage));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        belteTixFragmentPageAdapter = new BelteTixFragmentStatePageAdapter(getSupportFragmentManager(),
                fragments);
        rvDownloadImage.setAdapter(belteTixFragmentPageAdapter);
        rvDownloadImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions beyond the path list, because fragments and paths may not line
                // up one to one.
                if(position >= ImageAndVideoActivity.getDownloadImages(ImageAndVideoActivity.this).size()){
                    return;
                }
                // Captured before the position is overwritten below, so auto-play is scheduled
                // only on a real page change and not on a repeated select of the same page.
                boolean current360Changed = ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this) != position;
                if (ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this) != position) {
                    // The direction of the page change picks between next and last on the OSD
                    // listener.
                    if (position > ImageAndVideoActivity.getCurrentImagePosition(ImageAndVideoActivity.this)) {
                        ImageAndVideoActivity.getOnDownloadImageOsdControlListener(ImageAndVideoActivity.this).onNext();
                    } else{
                        ImageAndVideoActivity.getOnDownloadImageOsdControlListener(ImageAndVideoActivity.this).onLast();
                    }
                }
                ImageAndVideoActivity.setCurrentImagePosition(ImageAndVideoActivity.this, position);
                String path = (String) ImageAndVideoActivity.getDownloadImages(ImageAndVideoActivity.this).get(position);
                ImageAndVideoActivity activity = ImageAndVideoActivity.this;
                // Download state is cleared only when the new page's path differs from the current
                // file path.
                if (!ImageAndVideoActivity.pathEqualsOf(activity, activity.mCurrentVBaseFilePath, path)) {
                    ImageAndVideoActivity.clearDownloadState(ImageAndVideoActivity.this);
                }
                AppLib.getInstance().videoMgr.notifyMessage(143380, null);
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
                setMapVisibility(View.GONE, 143378);
                ImageAndVideoActivity.refreshCurrentPageViews(ImageAndVideoActivity.this);
                if (current360Changed) {
                    ImageAndVideoActivity.invokeScheduleAutoPlayCurrentPage(ImageAndVideoActivity.this);
                }
            }
        });
        // Set after the listener is attached, so a non-zero start position goes through
        // onPageSelected like a swipe. Position 0 is already current and fires no selection.
        rvDownloadImage.setCurrentItem(mCurrentImagePosition);
        // Keeps one page on each side alive; players on farther pages are destroyed by the state
        // adapter.
        rvDownloadImage.setOffscreenPageLimit(1);
    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
        ivRightBtn.setOnClickListener(this::onRightBtnClick);
        ivAiRadar.setOnClickListener(v -> onAiRadarClick(this, v));
        mBtnDownloadImage.setOnClickListener(this);
        mBtnShareImage.setOnClickListener(this);
        btnDownloadImageMap.setOnClickListener(this);
        menuSnapshot.setOnClickListener(this);

        ivDownloadImageGoneMap.setOnClickListener(this);
        mBtnDownloadOfflineMap.setOnClickListener(this);
        ivCaptureImgImageAndVideo.setOnClickListener(this);
        // Registers this activity with shared managers; each registration needs a matching
        // unregister when the activity is torn down, or the managers keep a reference to it.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().localResMgr.downMgr.registerListener(mFileDownloadListener);
        AppLib.getInstance().localResMgr.register(143381, this);
        // Tapping the map or a POI only hides the open info window; returning false leaves the POI
        // click unconsumed.
        mMapCtrl.setOnMapClickListener(new IMapAdapter.VMapClickListener() {
            @Override
            public void onMapClick(VLatLng latlng) {
                ImageAndVideoActivity.getMapAdapter(ImageAndVideoActivity.this).hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(Object poi) {
                ImageAndVideoActivity.getMapAdapter(ImageAndVideoActivity.this).hideInfoWindow();
                return false;
            }
        });
        mMapCtrl.setOnMarkerClickListener(this::onMapMarkerClick);
        frameMapView.ivFrameMapGoneMap.setOnClickListener(this::onGoneMapClick);
    }

    private void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_full));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mTitleBarLayout = findViewById(R.id.include_title_back);
        mBtnBack = findViewById(R.id.title_back);
        mTvDownloadImageTitle = findViewById(R.id.tv_title);
        ivRightBtn = findViewById(R.id.iv_right_btn);
        ivAiRadar = findViewById(R.id.iv_ai_radar);

        rvDownloadImage = findViewById(R.id.rv_download_image);
        ivCaptureImgImageAndVideo = findViewById(R.id.iv_capture_img_image_and_video);
        mDownloadImageButtonLayout = findViewById(R.id.rl_download_image_button_layout);
        mBtnDownloadImage = findViewById(R.id.btn_download_image);
        mBtnShareImage = findViewById(R.id.btn_share_image);
        menuSnapshot = findViewById(R.id.menu_snapshot);
        btnDownloadImageMap = findViewById(R.id.btn_download_image_map);
        ivDownloadImageGoneMap = findViewById(R.id.iv_download_image_gone_map);
        mMapLayout = findViewById(R.id.fl_map_layout);
        rlBtnDownloadImageMap = findViewById(R.id.rl_download_image_map);

        VMapView mapView = (VMapView) findViewById(R.id.map_view);
        frameMapView = (FrameMapView) findViewById(R.id.map_view_lay);
        mBtnDownloadOfflineMap = findViewById(R.id.btn_download_offline_map);
        mMapCtrl = mapView.getAdapter();

        // The 360 mode is read from the shared store so it carries across screens, replacing the
        // fisheye default.
        current360Mode = Mode360StateStore.getMode();
        mode360TabBar = findViewById(R.id.mode_360_tab_bar);
        mode360TabBar.setOnModeSelectedListener(this::on360ModeSelected);
        clPanoramaShareTips = findViewById(R.id.cl_panorama_share_tips);
        findViewById(R.id.iv_panorama_share_tips_close).setOnClickListener(this::onSharePanoramaTipsCloseClick);

        // Map data loads asynchronously and onMapDataReady runs when it is ready; the frame map is
        // set up separately.
        mMapCtrl.initData(this::onMapDataReady);
        frameMapView.initMap(this);
        update360ButtonState();
    }

    /**
     * True only in AI preview when the current path exactly equals the preview's selected path; a
     * null selected path never matches.
     */
    private boolean isCurrentAiPreviewSelected() {
        return isAiPreviewMode && mCurrentVBaseFilePath != null && mCurrentVBaseFilePath.equals(aiPreviewSelectedPath);
    }

    /**
     * Out-of-range positions are never 360. For the current position the cached file is reused
     * only if its localUrl still matches the path; otherwise it is resolved fresh.
     */
    private boolean is360FileAt(int position) {
        if (position < 0 || position >= mDownloadImages.size()) {
            return false;
        }
        String imgPath = mDownloadImages.get(position);
        VBaseFile file = (position == mCurrentImagePosition && mCurrentVBaseFile != null
                && pathEquals(mCurrentVBaseFile.localUrl, imgPath))
                ? mCurrentVBaseFile : resolveBaseFile(position, imgPath);
        return FisheyeThumb.is360Media(file, resolveMediaOwnerDevice(file));
    }

    /**
     * Either Wi-Fi auto-download setting enables this, whatever the event type. Cloud, playback
     * and external previews never auto-download. The event flags are only logged.
     */
    private boolean isAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        VLog.v("ImageAndVideoActivity", "isAutoDownSnapshotOnWifi:" + config.isAutoDownSnapshotOnWifi
                + "   isSnapshotEvent:" + isSnapshotEvent
                +"  isAutoDownUrgencyOnWifi:" + config.isAutoDownUrgencyOnWifi
                + "   isUrgentEvent:" + isUrgentEvent);
        if (config.isAutoDownSnapshotOnWifi || config.isAutoDownUrgencyOnWifi) {
            return !isCloudAlbum && !isPlayBackList && !isExternalMediaPreview;
        }
        return false;
    }

    /**
     * Counts as downloaded only in external preview mode, with a matching finished record whose
     * file still exists on disk.
     */
    private boolean isExternalMediaDownloaded(VBaseFile externalMedia) {
        if (!isExternalMediaPreview || externalMedia == null) {
            return false;
        }
        VBaseFile downloaded = queryDownloadedExternalMedia(externalMedia);
        return downloaded != null && downloaded.isDownFinish && downloaded.currentFileExits();
    }
}
