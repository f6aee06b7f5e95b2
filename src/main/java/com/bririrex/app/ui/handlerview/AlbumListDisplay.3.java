package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.activity.AiSearchActivity;
import com.bririrex.app.ui.handlerview.album.HeaderViewHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver{

    private Context context;
    //通用变量
    private boolean isFromSnapshotOrUrgentOrRadar = false, isSnapshotEvent = false, isUrgentEvent = false, isRadarEvent = false;
    private boolean isFromLocalAlbum = false;
    private boolean isFromAppStorage = false;
    private boolean isStorageFileMove = false;
    public boolean isPlayBackList;
    private String playbackSelectFileName;
    private int playbackSelectFileNamePosition;
    private int playbackSelectFileNamePositionSection;
    private long todayTime;
    //设备变量
    protected Device device;
    //管理类
    protected NetworkMgr networkMgr;
    private ThumbListAdapter dayListAdapter;
    //数据变量
    private int fileItemWidth, fileItemHeight;
    private ConstraintLayout clTopTips;
    private ProgressPopupView progressPopupView;
    private View bottomMenu;
    private BottomDialog bottomDlg;
    private int maxShareCount;
    private ImageView ivTopTipsClose;

    /*AI 搜索相关成员*/
    // 搜索结果回调接口
    private OnAiSearchResultListener onAiSearchResultListener;
    // 搜索建议点击回调接口
    private OnAiSearchSuggestionClickListener onAiSearchSuggestionClickListener;

    private String[] searchHints = {"airplane", "traffic sign",  "road", "tree", "car"};
    private int currentHintIndex = 0;
    private boolean isAiSearch;


    public interface IFileBottomOperatingListener{
        void fileOperating(int moveFlag,HashSet<VBaseFile> selectFiles);
    }
    public interface OnAiSearchResultListener {
        void onSearchResult(int resultCount);
    }
    public interface OnAiSearchSuggestionClickListener {
        void onSuggestionClick(String query);
    }

    protected IFileBottomOperatingListener fileBottomOperatingListener;

    //管理类
    private DownloadMgr downMgr;
    private LocalResService resMgr;
    //数据变量
    protected SparseArray itemViewMap, fileListsByType;
    private List<VBaseFile> fileList;
    private List<VBaseFile> tempUnDownFileList;
    protected StickyGridHeadersGridView gridView;
    private int maxAllowableSelectCount = -1;
    public HashSet < VBaseFile > selectSet = new HashSet<>();
    private boolean isDestroy = false;
    private volatile boolean isWindowAttached = true;

    private final Map<String, CachedMediaGps> mediaGpsCache = new ConcurrentHashMap<String, CachedMediaGps>();

    private static final class CachedMediaGps {
        private final long fileLength;
        private final long lastModified;
        private final VLatLng gps;

        private CachedMediaGps(long fileLength, long lastModified, VLatLng gps) {
            this.fileLength = fileLength;
            this.lastModified = lastModified;
            this.gps = gps;
        }
    }

    private VLatLng getMediaGps(VBaseFile baseFile, File realFile) {
        if (baseFile == null) {
            return null;
        }
        //优先使用文件记录中的经纬度
        if (!StringUtils.isEmpty(baseFile.latitude) && !StringUtils.isEmpty(baseFile.longitude)
                && !"0000.00000".equals(baseFile.latitude)
                && !"00000.00000".equals(baseFile.longitude)) {
            try {
                VLatLng latLng = new VLatLng(baseFile.latitude, baseFile.longitude, 0);
                if (latLng.latitude != 0 && latLng.longitude != 0 && latLng.isValid()) {
                    return latLng;
                }
            } catch (RuntimeException e) {
                VLog.e("AlbumListDisplay", e);
            }
        }

        //没有可用经纬度时才解析媒体文件
        if (realFile == null || isDestroy) {
            return null;
        }

        String cacheKey = realFile.getAbsolutePath();
        long fileLength = realFile.length();
        long lastModified = realFile.lastModified();
        CachedMediaGps cached = mediaGpsCache.get(cacheKey);
        // The cached GPS is reused only while both the size and the modification time match; a
        // file rewritten in place under the same path gets parsed again. A null GPS is cached too,
        // so files with no location are not re-parsed on every call.
        if (cached != null && cached.fileLength == fileLength && cached.lastModified == lastModified) {
            return cached.gps;
        }
        //开启单媒体解析
        VLatLng gps = MapUtils.getMapGpsFromMediaFile(realFile);
        //缓存过多时整体清空
        if (mediaGpsCache.size() >= 2000) {
            mediaGpsCache.clear();
        }
        mediaGpsCache.put(cacheKey, new CachedMediaGps(fileLength, lastModified, gps));
        return gps;
    }

    /**
     * When the device is networked, the main device and every child are counted with one shared
     * name set passed to each call. With no device the count is 0.
     */
    private int getRemoteFileNum() {
        if (device == null) return 0;
        int remoteCount = 0;
        HashSet<String> fileSets = new HashSet<>();
        if (device.isNetworking()) {
            Device maindevice = device.networkingMainDevice();
            remoteCount += getDeviceRemoteFileNum(maindevice, fileSets);
            List<? extends Device> childrens = device.networkingChildDevice();
            for (int i = 0; i < childrens.size(); i++) {
                remoteCount += getDeviceRemoteFileNum(childrens.get(i), fileSets);
            }
        } else {
            remoteCount += getDeviceRemoteFileNum(device, fileSets);
        }
        return remoteCount;
    }



    private void iniGlobalVariables() {
        resMgr = AppLib.getInstance().localResMgr;
        networkMgr = AppLib.getInstance().phoneMgr.netMgr;
        downMgr = resMgr.downMgr;
        fileList = new ArrayList<>();
        tempUnDownFileList = new ArrayList<>();
        fileListsByType = new SparseArray();
        itemViewMap = new SparseArray();
        // Start of the current day, read once at init. If the view lives past midnight, this value
        // refers to the previous day.
        this.todayTime = TimeKtUtils.getStartTimeOfOneDay();
        VLog.d("AlbumListDisplay", "取得 todayTime = " + todayTime);
        int screenWidth = (int) VParams.getParam("screen_width_tagint", 0);
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // Thumb cells are square and a quarter of the screen width wide. The window metrics are
        // used when no width was stored, for example 1080 px gives 270 px cells.
        fileItemHeight = fileItemWidth =screenWidth/4;
    }


    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
        if(context instanceof Activity) {
            DisplayUtils.keepScreenOn((Activity) context, true);
        }
    }

    private void initListener() {
        downMgr.registerListener(downloadListener);
        AppLib.getInstance().localResMgr.register(197892, this);
        AppLib.getInstance().localResMgr.register(197635, this);
        AppLib.getInstance().localResMgr.register(197893, this);
        AppLib.getInstance().localResMgr.register(143430, this);
        AppLib.getInstance().localResMgr.register(198401, this);
        AppLib.getInstance().localResMgr.register(197894, this);
        AppLib.getInstance().trackMgr.register(143415, this);

    }

    private void initBottomMenu() {
        OnClickListener listener = v -> {
            // Every action except download needs at least one selected file. The download buttons
            // are exempt because they act on the list as a whole.
            if (selectSet.isEmpty() && v.getId() != R.id.file_down_btn_lay_txt && v.getId() != R.id.file_down_btn_lay) {
                VToast.makeShort(R.string.album_msg_select_zero);
                return;
            }
            switch (v.getId()) {
                case R.id.file_share_btn_lay:
                    // Accounts barred from posting get the lock-time message when one is known,
                    // otherwise a generic one, and selection mode is left without sharing.
                    if (AppLib.getInstance().userMgr.isBannedToPost()) {
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                        } else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        exitSelectMode();
                        return;
                    }
                    if (isMoreThanMaxShareCount()) {
                        VLog.d("AlbumListDisplay", "select file count more than " + maxShareCount + ", can not to share");
                        return;
                    }
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_SHARE_NUM));

                    doShare();
                    break;
                case R.id.file_down_btn_lay:
                case R.id.file_down_btn_lay_txt:
                    // The storage permission request needs a FragmentActivity host; any other
                    // context downloads directly without asking.
                    if(context instanceof FragmentActivity) {
                        PermissionUtils.requestStoragePermission(context,()->{
                            downFile();
                            return null;
                        });
                    }else {
                        downFile();
                    }
                    break;
                case R.id.file_filter_btn_lay:
                    doFilter();
                    break;
                case R.id.ll_file_move:
                    if(fileBottomOperatingListener!=null)
                    fileBottomOperatingListener.fileOperating(1,selectSet);
                    break;
                default:
                    break;
            }
        };
        OnClickListener deleteListener = v -> {
            // Only files that exist locally are collected: everything in the local album, or, for
            // snapshot, urgent, radar, playback and AI-search lists, files already downloaded.
            ArrayList<String> delFileUrls = new ArrayList<>();
            for (VBaseFile file : selectSet) {
                if (isFromLocalAlbum || isFileDownloaded(file)) {
                    delFileUrls.add(file.localUrl);
                }
            }
            boolean hasDownFiles = !delFileUrls.isEmpty();
            boolean supportDelRec = isSupportDelRec();

            // The checkbox for also deleting the local copies is offered only for a device list
            // that has local copies and where the device or event type supports remote deletion.
            boolean show = !isFromLocalAlbum && hasDownFiles && supportDelRec;
            XPopupCommonUtils.showConfirmWithCheckBox(context, getString(R.string.album_con_confirm_delete_file), show ? getString(R.string.delete_file_by_device_local_tip) : "", getString(R.string.comm_btn_delete), getString(R.string.comm_cancel), (isChecked) -> {
                if (show) {
                    if (isChecked) {
                        doDeleteAndroidR(delFileUrls,true);
                    } else {
                        doDeleteFiles(false,true);
                    }
                } else {
                    if (isFromLocalAlbum) {
                        doDeleteAndroidR(delFileUrls,false);
                    } else {
                        if (supportDelRec) {
                            doDeleteFiles(true,true);
                        } else {
                            doDeleteAndroidR(delFileUrls, false, false);
                        }
                    }

                }
                return null;
            });
        };
        bottomMenu = View.inflate(context, R.layout.album_file_bottom_layout_2new, null);
        LinearLayout shareBtnLay = bottomMenu.findViewById(R.id.file_share_btn_lay);
        LinearLayout downBtnLay = bottomMenu.findViewById(R.id.file_down_btn_lay);
        LinearLayout deleteBtnLay = bottomMenu.findViewById(R.id.file_delete_btn_lay);
        LinearLayout ll_file_move = bottomMenu.findViewById(R.id.ll_file_move);
        shareBtnLay.setOnClickListener(listener);
        downBtnLay.setOnClickListener(listener);
        deleteBtnLay.setOnClickListener(deleteListener);
        bottomMenu.findViewById(R.id.file_filter_btn_lay).setOnClickListener(listener);
        bottomMenu.findViewById(R.id.file_down_btn_lay_txt).setOnClickListener(listener);
        ll_file_move.setOnClickListener(listener);
        // In storage-move mode only the move action is added, and delete keeps its layout
        // visibility. Otherwise download or share is shown by list type, and delete is always made
        // visible.
        if (isStorageFileMove) {
            ll_file_move.setVisibility(VISIBLE);
        } else {

            if (isFromSnapshotOrUrgentOrRadar || isPlayBackList || isAiSearch) {
                downBtnLay.setVisibility(View.VISIBLE);
            } else {
                if (!isFromAppStorage) {
                    shareBtnLay.setVisibility(View.VISIBLE);
                }
            }
            ViewUtils.fillVisibleOrGone(true, deleteBtnLay);

        }
        // The cast assumes the view is hosted in an Activity; any other context throws here.
        bottomDlg = new BottomDialog((Activity) context, bottomMenu);

    }


    private boolean isSupportDelRec() {
        if (device != null && (device.isSupportPiRide() || device.isSupportDelRec()) || isSnapshotEvent || isUrgentEvent || isRadarEvent) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMoreThanMaxShareCount() {
        // A limit of 0 means unlimited. Otherwise sharing is blocked only when the selection is
        // strictly larger than the limit.
        return (maxShareCount != 0 && selectSet.size() > maxShareCount);
    }

    private boolean isImageAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        return config.isAutoDownImageOnWifi;
    }

    private boolean isVideoAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        return config.isAutoDownVideoOnWifi;
    }

    private boolean isAutoDown() {
        VConfig config = AppLib.getInstance().configMgr.config;
        VLog.v("AlbumListDisplay", "isAutoDownSnapshotOnWifi:" + config.isAutoDownSnapshotOnWifi + "   isSnapshotEvent:" + isSnapshotEvent +
                "  isAutoDownUrgencyOnWifi:" + config.isAutoDownUrgencyOnWifi + "   isUrgentEvent:" + isUrgentEvent
        );
        // True if either snapshot or urgency auto-download is enabled, regardless of which event
        // type this list shows.
        return config.isAutoDownSnapshotOnWifi || config.isAutoDownUrgencyOnWifi;
    }

    private boolean isContains(List<VBaseFile> list, VBaseFile file) {
        for (VBaseFile item : list) {
            // Matching is by name only, so different files with equal names count as the same, and
            // a null name in the list throws.
            if (item.name.equals(file.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断在异步线程更新列表时，列表是否仍然有效。
     */
    private boolean isDataLoadActive() {
        // Checked by background loaders before touching the adapter. isWindowAttached is volatile
        // so that those threads see the detach.
        return !isDestroy && isWindowAttached;
    }

    private boolean isFileDownloaded(VBaseFile file) {
        // Download state is consulted only for device-side lists; every other list treats files as
        // not downloaded.
        if (isFromSnapshotOrUrgentOrRadar || isPlayBackList || isAiSearch) {
            return file.isFileDownloaded();
        } else {
            return false;
        }
    }

    private View createHeaderTextView() {
        final TextView headerView = new TextView(context);
        headerView.setTextSize(14.00f);
        headerView.setTextColor(0xFF999999);
        return headerView;
    }

    private void scrollToHeaderSection(AdapterView parent, View header, long headerId) {
        // 头部 id 比对应的 section 小 1
        long section = headerId + 1L;
        List<HeaderViewHolder> headerHolders = dayListAdapter.headerCacheViews;
        if (!headerHolders.isEmpty()) {
            for (HeaderViewHolder holder : headerHolders) {
                if (holder.section == section) {
                    gridView.smoothScrollToPosition(holder.position);
                    break;
                }
            }
        }
    }

    private boolean onThumbLongClick(View view) {
        // Storage-move mode has its own selection flow, so a long press is not consumed there.
        if (isStorageFileMove) {
            return false;
        }
        intoSelectMode(view);
        return true;
    }

    private void refreshUpdatedThumbs(Map<?, ?> map) {
        // Only visible rows are rebuilt directly. The full notifyDataSetChanged runs only when the
        // last list item is among the updated thumbs.
        for (int i = 0; i < fileList.size(); i++) {
            if (map.get(fileList.get(i).cacheImgUrl) != null) {
                VLog.v("AlbumListDisplay", "notifyUpdateThumb position:" + i);
                int firstVisiblePosition = gridView.getFirstVisiblePosition();
                int lastVisiblePosition = gridView.getLastVisiblePosition();
                // 只刷新可见的条目
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    dayListAdapter.getView(i, null, null);
                }
                if (i == fileList.size() - 1) {
                    dayListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onFirstSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    private void onSecondSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    private void onThirdSuggestionClick(String query, View view) {
        if (onAiSearchSuggestionClickListener != null) {
            onAiSearchSuggestionClickListener.onSuggestionClick(query);
        }
    }

    private void notifyAdapterIfActive() {
        if (isDataLoadActive() && dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }

    private void notifyAdapterChanged() {
        dayListAdapter.notifyDataSetChanged();
    }

    private void runDelayDownFileTask() {
        doDelayDownFileTask();
    }

    @NonNull
    private List<VBaseFile> limitFileList(VBaseFile item, List<VBaseFile> fileList) {
        // 列表过长时只保留选中文件前后的一段
        if (fileList.size() >= 99) {
            int position = fileList.indexOf(item);
            int startRange = position - 49;
            int endRange = 99;
            if (startRange < 0) {
                startRange = 0;
            } else {
                if (position + 49 > fileList.size() - 1) {
                    endRange = fileList.size();
                    startRange = endRange - 99;
                } else {
                    endRange = position + 50;
                }
            }
            // subList returns a view backed by the caller's list, so the caller's list must not be
            // structurally changed while the result is in use.
            fileList = fileList.subList(startRange, endRange);
        }
        return fileList;
    }

    private void updateProgressDesc(String content) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(content);
        }
    }

    private void cancelTempDownload() {
        // Cancels only the temporary batch, then clears state and resumes automatic downloading,
        // in that order.
        downMgr.canel(tempUnDownFileList);
        reset();
        restartAutoDownload();
    }

    private void updateOperateProgress(int position, int process, int total) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            // Each file counts as 100 progress units, so the whole bar reflects the file index
            // plus the percent within the current file. Example: file 2 at 40% of 5 gives 240 out
            // of 500.
            progressPopupView.updateProgress(position * 100 + process, total * 100, 100);
        }
    }

    private void updateCopyingDcimDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_copying_to_dcim));
        }
    }

    private void adjustListTopMargin() {
        // The cast requires the grid to sit in a RelativeLayout. The top margin follows the tip
        // banner's current height, so this must run after that banner is laid out.
        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        params.setMargins(0, clTopTips.getHeight(), 0, 0);
        gridView.setLayoutParams(params);
    }

    private void onTopTipsDismiss(String recodeKey, VoidAction action, View view) {
        ViewUtils.fillVisibleOrGone(false, clTopTips);
        // Stores the dismissal under the given key before running the callback.
        VParams.putParam(recodeKey, true);
        action.invoke();
    }

    private void onTopTipsActionClick(boolean isClose, VoidAction action,View view) {
        if (isClose) {
            // Closing goes through the close icon's click handler, so it takes the same dismiss
            // path as tapping the icon.
            ivTopTipsClose.performClick();
        }
        action.invoke();
    }

    // ==================== AI 搜索相关方法 ====================
    /**
     * 打开AI搜索页面
     */
    private void openAiSearch(View view) {
        Intent intent = new Intent(context, AiSearchActivity.class);
        // currentHintIndex must stay within searchHints' five entries.
        intent.putExtra("search_hint", searchHints[currentHintIndex]);
        context.startActivity(intent);
    }

}
