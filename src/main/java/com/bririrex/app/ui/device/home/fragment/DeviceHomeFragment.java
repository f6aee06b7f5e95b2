/*
 * Hosts the home screen's two tabs, a device list and a local album, in a ViewPager2 linked to a
 * MagicIndicator, and swaps the title-bar menus and background colour to match the current tab.
 * When the filtered device list is empty, it plays a looping background video behind the device
 * tab. A background task first picks a locally cached file or a remote CDN URL, then the UI
 * callback shows a poster frame and starts playback. After the first successful prepare,
 * `isPrepare` short-circuits later calls so they only resume playback. The fragment also acts as
 * listener for both child tabs: it shows the add button based on the device list and mirrors the
 * album's selection mode into the title bar.
 */
package com.bririrex.app.ui.device.home.fragment;

import static com.bririrex.app.sdk.utils.CollectionUtils.getOrNull;
import static com.bririrex.app.sdk.utils.CollectionUtils.isNullOrEmpty;
import static com.bririrex.app.sdk.utils.LiveEventBusUtils.observeBoolean;
import static com.bririrex.app.sdk.utils.ViewUtils.fillVisibleOrGone;
import static com.bririrex.app.sdk.utils.ViewUtils.fillVisibleOrInvisible;
import static com.bririrex.app.ui.extentions._StatusBarKt.statusPadding;
import static com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper.bind2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.XXPermissions;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.widget.VariableHWVideoView;
import com.bririrex.app.ui.device.home.adapter.DeviceHomeFragmentListener;
import com.bririrex.app.ui.device.home.adapter.LinePagerNavigatorAdapter;
import com.bririrex.app.ui.device.home.guide.DeviceHomeGuideTaskChain;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.DeviceFragment;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PermissionInfo;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 首页( 设备列表 ) -- 父容器
 */
public class DeviceHomeFragment extends AbsTabFragment implements DeviceHomeFragmentListener {
    public static final String TAG = "DeviceHomeFragment";

    /**
     * Tab indexes used throughout; they must match the order in which `initView` adds tabs to
     * `commonTabs`.
     */
    private static final int DEVICE_FRAGMENT = 0;
    private static final int LOCAL_ALBUM_FRAGMENT = 1;

    /**
     * The application-wide UI handler, captured at construction; it is used only to delay hiding
     * the poster image after the video prepares.
     */
    private final Handler uiHandler;
    private DeviceHomeGuideTaskChain guideTaskChain;
    private VariableHWVideoView videoView;
    private ImageView videoViewSrc;
    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private ImageView ivMenuAdd;
    private ViewGroup albumMenuContain;
    private ViewGroup deviceMenuContain;
    private TextView tvAlbumLeft;
    private TextView tvAlbumTitle;
    private TextView tvAlbumRight;
    private ConstraintLayout clTitle;
    /**
     * Page background colour, stored by `initView` and reused as the title-bar colour while the
     * album tab is shown.
     */
    private int bgColor;

    private final List<CommonTab> commonTabs = new ArrayList<>();

    /**
     * Becomes true in the video's prepared callback; while true, `playAddDeviceVideo` skips path
     * resolution and only restarts playback, and `tabFragmentAppear` resumes or pauses the video.
     */
    private boolean isPrepare = false;

    /****************************  DeviceFragment Parameters ****************************/
    private String emptyDeviceVideoRemoteOriUrl;
    /**
     * These fields are written by the background half of `playAddDeviceVideo` and read by its
     * UI-thread completion, so they hold the results of the most recent resolution.
     */
    private String emptyDeviceVideoRemoteUrl;
    private String emptyDeviceVideoLocalPath;
    private String emptyDeviceVideoFinalUrl;
    private String firstFramePath;
    private boolean isFirstFramePathFileExist;
    private boolean isEmptyDeviceVideoLocalPathFileExist;


    public DeviceHomeFragment() {
        uiHandler = VApplication.getApplication().globalUiHanlder;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }


    /*****************************  DeviceFragment Method ****************************/


    private void initView(View rootView) {
        // The assignment inside the call also stores the colour in `bgColor` for the album tab's
        // title bar.
        rootView.setBackgroundColor(bgColor = getRes().getColor(R.color.color_f9f9f9));
        clTitle = rootView.findViewById(R.id.cl_title);
        ivMenuAdd = rootView.findViewById(R.id.iv_menu_add);
        viewPager = rootView.findViewById(R.id.viewpager);
        deviceMenuContain = rootView.findViewById(R.id.ll_device_menu_contain);
        albumMenuContain = rootView.findViewById(R.id.cl_album_menu_contain);
        tvAlbumLeft = rootView.findViewById(R.id.tv_album_back);
        tvAlbumTitle = rootView.findViewById(R.id.tv_album_title);
        tvAlbumRight = rootView.findViewById(R.id.tv_album_select);
        // Select all and cancel show only in select mode (empty outside it).
        fillVisibleOrInvisible(false, tvAlbumLeft, tvAlbumRight);
        indicator = rootView.findViewById(R.id.indicator);
        videoView = rootView.findViewById(R.id.video_view);
        // Reset because a new layout brings a new, unprepared video view.
        isPrepare = false;
        videoViewSrc = rootView.findViewById(R.id.vv_device_add_src_bg);

        // Requires `activity` to be set already; the chain runs each time the fragment becomes
        // visible to the user.
        guideTaskChain = new DeviceHomeGuideTaskChain(activity);
        statusPadding(clTitle);

        // Cleared so that recreating the view does not append a second pair of tabs.
        commonTabs.clear();
        DeviceFragment deviceFragment = new DeviceFragment();
        deviceFragment.setHomeFragmentListener(this);
        commonTabs.addAll(Arrays.asList(
                new CommonTab(R.string.device, deviceFragment),
                new CommonTab(R.string.local_album, LocalHomeAlbumListFragment.newInstance(this))
        ));

        LinePagerNavigatorAdapter magicIndicatorAdapter = new LinePagerNavigatorAdapter(commonTabs, viewPager);
        magicIndicatorAdapter.setColorResId(R.color.black_full);
        // Runs when a tab is entered: index 0 shows only the device menu, and index 1 shows only
        // the album menu.
        magicIndicatorAdapter.setEnterAction((index) -> {
            fillVisibleOrGone(Objects.equals(index, DEVICE_FRAGMENT), deviceMenuContain);
            fillVisibleOrGone(Objects.equals(index, LOCAL_ALBUM_FRAGMENT), albumMenuContain);
        });
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(magicIndicatorAdapter);
        indicator.setNavigator(commonNavigator);
        bind2(indicator, viewPager);

        // Pages are served straight from `commonTabs`, so page position and tab index are the
        // same.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return commonTabs.get(position).getFragment();
            }

            @Override
            public int getItemCount() {
                return commonTabs.size();
            }

            @Override
            public long getItemId(int position) {
                // Used here for a side effect only: while the fragment is visible to the user, the
                // title bar is recoloured on each id lookup, and the default id is returned
                // unchanged. On the device tab, exactly one device, or exactly two devices that
                // are both networking, gets the tinted colour. Any other count, for example two
                // devices with one offline, makes the bar transparent.
                if (getUserVisibleHint()) {
                    if (position == DEVICE_FRAGMENT) {
                        List<Device> deviceList = AppLib.getInstance().devMgr.getFilterPostDeviceList();
                        if (deviceList.size() == 1) {
                            clTitle.setBackgroundColor(getRes().getColor(R.color.color_ecf8fe));
                        } else if (deviceList.size() == 2
                                        && deviceList.get(0).isNetworking()
                                        && deviceList.get(1).isNetworking()) {
                            clTitle.setBackgroundColor(getRes().getColor(R.color.color_ecf8fe));
                        } else {
                            clTitle.setBackgroundColor(getRes().getColor(R.color.comm_transparent_00));
                        }
                    } else if (position == LOCAL_ALBUM_FRAGMENT) {
                        clTitle.setBackgroundColor(bgColor);
                    }
                }
                return super.getItemId(position);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Returning to the device tab restarts the empty-state video only when no devices
                // are listed. Leaving for the album pauses it and checks storage access.
                if (position == DEVICE_FRAGMENT) {
                    if (AppLib.getInstance().devMgr.getFilterPostDeviceList().size() == 0) {
                        playAddDeviceVideo();
                    }
                } else if (position == LOCAL_ALBUM_FRAGMENT) {
                    videoView.pause();
                    requestStoragePermission();
                }
            }
        });
    }

    private void initListener() {
        // The add button forwards to the device tab's own add flow; the null and type checks skip
        // the call if that tab is not a DeviceFragment.
        ivMenuAdd.setOnClickListener(v -> {
            CommonTab commonTab = getOrNull(commonTabs, DEVICE_FRAGMENT);
            if (commonTab != null  && commonTab.getFragment() instanceof DeviceFragment) {
                ((DeviceFragment)commonTab.getFragment()).addDevice();
            }
        });

        // In select mode the left button toggles select-all, and the right button, labelled
        // cancel, toggles select mode off.
        tvAlbumLeft.setOnClickListener(v -> {
            CommonTab commonTab = getOrNull(commonTabs, LOCAL_ALBUM_FRAGMENT);;
            if (commonTab != null && commonTab.getFragment() instanceof LocalHomeAlbumListFragment) {
                ((LocalHomeAlbumListFragment)commonTab.getFragment()).toggleSelectAll();
            }
        });

        tvAlbumRight.setOnClickListener(v -> {
            CommonTab commonTab = getOrNull(commonTabs, LOCAL_ALBUM_FRAGMENT);;
            if (commonTab != null && commonTab.getFragment() instanceof LocalHomeAlbumListFragment) {
                ((LocalHomeAlbumListFragment)commonTab.getFragment()).toggleSelectMode();
            }
        });

        // 空设备视频
        observeBoolean(this, "show_device_empty_video", aBoolean -> playAddDeviceVideo());
    }

    /**
     * Shows the video view only when no devices are listed, and hides the poster whenever devices
     * exist. Once prepared, it just hides the poster and resumes. Otherwise it resolves paths off
     * the main thread and configures playback in the callback.
     */
    private void playAddDeviceVideo() {
        List<Device> deviceList = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        boolean isDeviceEmpty = isNullOrEmpty(deviceList);
        fillVisibleOrGone(isDeviceEmpty, videoView);
        if (isDeviceEmpty == false) {
            fillVisibleOrGone(false, videoViewSrc);
        }
        if (isPrepare) {
            if (isDeviceEmpty) {
                fillVisibleOrGone(false, videoViewSrc);
            }
            videoView.start();
            return;
        }

        // Prefers the locally stored video over the CDN URL when the file exists, and records
        // whether a cached first-frame image is available for the poster.
        AsyncUtils.execute(()->{

            emptyDeviceVideoRemoteOriUrl = AppLib.getInstance().devMgr.nullDeviceVideoUrl;
            emptyDeviceVideoRemoteUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(emptyDeviceVideoRemoteOriUrl);
            emptyDeviceVideoLocalPath = FilePathUtils.getEmptyDeviceVideoLocalPath();

            VLog.v(TAG, "playAddDeviceVideo:" + deviceList);
            VLog.v(TAG, "nullDeviceVideoUrl:" + emptyDeviceVideoRemoteUrl);
            VLog.v(TAG, "emptyDeviceVideoPath:" + emptyDeviceVideoLocalPath);

            isEmptyDeviceVideoLocalPathFileExist = FileUtils.isFileExist(emptyDeviceVideoLocalPath);
            if (isEmptyDeviceVideoLocalPathFileExist) {
                emptyDeviceVideoFinalUrl = emptyDeviceVideoLocalPath;
            } else {
                emptyDeviceVideoFinalUrl = emptyDeviceVideoRemoteUrl;
            }

            firstFramePath = FilePathUtils.getEmptyDeviceVideoFirstFramePath();
            isFirstFramePathFileExist = FileUtils.isFileExist(firstFramePath);

            return null;
        }, (unused)->{

            // With no remote URL, both the video and its poster are hidden, even if a local copy
            // exists.
            if (emptyDeviceVideoRemoteUrl == null) {
                fillVisibleOrGone(false, videoView, videoViewSrc);
                return;
            }

            if (isDeviceEmpty) {

                // The poster is the cached first frame if present. Otherwise the frame is
                // extracted from the remote video, and `onResourceReady` saves it to the private
                // directory so the next call finds it. Returning false lets Glide still deliver
                // the image to the view.
                if (isFirstFramePathFileExist) {
                    GlideUtils.loadImage(firstFramePath, videoViewSrc);
                } else {
                    GlideUtils.loadVideoFirstFrame(emptyDeviceVideoRemoteUrl, videoViewSrc, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            FileCompatUtils.saveBitmapToPriDir(resource, FilePathUtils.getEmptyDeviceVideoFirstFramePath());
                            return false;
                        }
                    });
                }


                // Without a local copy and without internet over Wi-Fi, only the poster is shown
                // and no remote stream is started.
                if (isEmptyDeviceVideoLocalPathFileExist == false && AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi == false) {
                    VLog.v(TAG, "if (!FileUtils.isFileExist(emptyDeviceVideoLocalPath) && !AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi)");
                    return;
                }

                // 三星手机兼容问题
                if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    GlideUtils.loadImage(R.drawable.empty_device_video_first_frame, videoViewSrc);
                    return;
                }

                Context context = getContext();
                videoView.setVideoSize(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
                videoView.setVideoPath(emptyDeviceVideoFinalUrl);

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would restart playback.
                videoView.setOnErrorListener((mp, what, extra) -> {
                    VLog.e(TAG, "空设备视频播放出错，what = " + what + "，extra = " + extra);
                    return true;
                });

                // Scales the view so the video fills it without letterboxing. Example: a 1080×1920
                // video (0.5625) in a 1080×2160 view (0.5) gives scale 1.125, so the view widens
                // by 1.125. The reverse case, a 0.5 video in a 0.5625 view, gives 0.889, so the
                // height is scaled by 1.125.
                videoView.setOnPreparedListener(mp -> {
                    isPrepare = true;
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    float videoProportion = (float) videoWidth / videoHeight;

                    int screenWidth = videoView.getWidth();
                    int screenHeight = videoView.getHeight();
                    float screenProportion = (float) screenWidth / screenHeight;

                    float scale = videoProportion / screenProportion;
                    if (scale >= 1.0f) {
                        videoView.setScaleX(scale);
                    } else {
                        videoView.setScaleY(1.0f / scale);
                    }

                    // The poster stays up briefly after prepare so the first video frame can
                    // render before it is made invisible.
                    uiHandler.postDelayed(() -> {
                        fillVisibleOrInvisible(false, videoViewSrc);
                    }, 200);
                });
                // Restarting on completion makes the video loop.
                videoView.setOnCompletionListener(mp -> {
                    videoView.start();
                });
                videoView.seekTo(1);
                videoView.start();
            }

        });

    }

    /**
     * Asks for storage access when it is not granted, and also when it is granted but the app's
     * storage directory has not been created yet.
     */
    private void requestStoragePermission() {
        Context context = getContext();
        if (context != null) {
            PermissionInfo.Storage storage = PermissionInfo.Storage.INSTANCE;
            if (XXPermissions.isGranted(context, storage.permissions) == false
                    || (XXPermissions.isGranted(context, storage.permissions) && AppLib.getInstance().phoneMgr.storeMgr.isAlreadyCreateDir() == false)) {
                PermissionUtils.requestStoragePermission(getContext(), () -> null);
            }
        }

    }

    @Override
    public void deviceListChanger(List<Device> data) {
        // The add button shows only when the device list is non-empty; the empty state relies on
        // the video screen instead.
        fillVisibleOrGone(!CollectionUtils.isNullOrEmpty(data), ivMenuAdd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_device_home,container,false);
        // Views must exist before `onViewCreated` calls `initListener`, which attaches listeners
        // to them.
        initView(root);
        setRootView(root);
        return root;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player when the fragment is destroyed.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks the device list, so the video reappears or resumes when devices
        // have been removed meanwhile.
        playAddDeviceVideo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    /*************************** DeviceHomeFragmentListener ******************************/

    @Override
    public void selectFileType(int count, int imageCount, int videoCount) {
        // Picks the label from the counts: both non-zero uses the mixed title, only images uses
        // the image title, only videos uses the video title, and both zero leaves it empty.
        // Example: 3 selected, 3 images and 0 videos gives the image label formatted with the
        // count 3.
        String selectFileFormat = "";
        if (imageCount != 0 && videoCount != 0) {
            selectFileFormat = getString(R.string.select_file_project_title);
        }
        if (imageCount != 0 && videoCount == 0) {
            selectFileFormat = getString(R.string.select_file_image_title);
        }
        if (imageCount == 0 && videoCount != 0) {
            selectFileFormat = getString(R.string.select_file_video_title);
        }

        String text = MessageFormat.format(getString(R.string.select_file_title), count, selectFileFormat);
        tvAlbumTitle.setText(text);
    }

    /**
     * 选择文件数量回调
     *
     * @param number 选择文件数量
     * @param selectMode 选择模式
     * @param isSelectAll 是否全选
     */
    @Override
    public void selectNumCallBack(int number, boolean selectMode, boolean isSelectAll) {
        // Select mode locks page swiping and swaps the indicator for the select-all and cancel
        // buttons. The left label reads unselect when everything is already selected. Leaving
        // select mode clears all three title texts.
        viewPager.setUserInputEnabled(!selectMode);
        fillVisibleOrInvisible(!selectMode, indicator);
        fillVisibleOrInvisible(selectMode, tvAlbumLeft, tvAlbumRight);
        if (selectMode) {
            tvAlbumLeft.setText(getString(isSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));
            tvAlbumRight.setText(getString(R.string.comm_btn_cancel));
        } else {
            tvAlbumLeft.setText("");
            tvAlbumTitle.setText("");
            tvAlbumRight.setText("");
        }

        // Tells the album tab that swiping has changed, after the pager has been updated.
        CommonTab commonTab = getOrNull(commonTabs, LOCAL_ALBUM_FRAGMENT);;
        if (commonTab != null && commonTab.getFragment() instanceof LocalHomeAlbumListFragment) {
            ((LocalHomeAlbumListFragment)commonTab.getFragment()).handleUserInputEnabled();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the fragment is attached; `guideTaskChain` and the
        // views exist only after `initView`.
        if (getActivity() == null) {
            return;
        }

        if (isVisibleToUser) { // 设备列表可见了
            guideTaskChain.action();
            playAddDeviceVideo();
        }
    }

    @Override
    public void tabFragmentAppear(boolean appear) {
        // Does nothing before the pager and its adapter are set up.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }


        CommonTab commonTab = getOrNull(commonTabs, viewPager.getCurrentItem());
        if (commonTab == null) {
            return;
        }
        // Only the device tab reacts. The video is resumed or paused only if it has prepared
        // before, and the appear state is then passed to the DeviceFragment.
        if (commonTab.getFragment() instanceof DeviceFragment) {
            if (isPrepare && appear) {
                playAddDeviceVideo();
            } else if (isPrepare && appear == false){
                videoView.pause();
            }

            ((DeviceFragment) commonTab.getFragment()).tabFragmentAppear(appear);
        }
    }


}
