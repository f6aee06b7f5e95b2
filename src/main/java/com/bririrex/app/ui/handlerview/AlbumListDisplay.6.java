package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.StartTimeAndEndTimeBean;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.widget.AlbumListEmptyView;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 相册列表
 */
public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver{

    /** 允许选择的最大数目 */
    private int NUM_SELETE_MAX = 0;
    /** 是否为删除模式 */
    private boolean isDeleteMode = false;
    /** 选择模式 */
    private boolean isSelectMode = false;
    /** 删除模式类型 */
    private int deleteTypeMode;
    /** 是否为快照/紧急事件/雷达 */
    private boolean isFromSnapshotOrUrgentOrRadar = false;
    /** 是否为快照/紧急事件/雷达--快照事件 */
    private boolean isSnapshotEvent = false;
    /** 是否为快照/紧急事件/雷达--紧急事件 */
    private boolean isUrgentEvent = false;
    /** 是否为快照/紧急事件/雷达--雷达事件 */
    private boolean isRadarEvent = false;
    /** 是否为应用本地相册列表 */
    private boolean isFromLocalAlbum = false;
    /** 回放列表 */
    public boolean isPlayBackList;
    private boolean isAiRadar;

    private AlbumListEmptyView emptyView;

    private Context context;

    /** 今日凌晨的时间戳 */
    private long todayTime;

    /** 是否来自应用存储 */
    private boolean isFromAppStorage = false;
    /** 存储管理 是否为移动文件 */
    private boolean isStorageFileMove = false;

    /** 设备 */
    protected Device device;
    /** 设备uuid */
    private String uuid;
    private String bssid;

    private int fileListKey = -1000;

    /** item 的 view 映射 */
    protected SparseArray itemViewMap;
    /** 媒体文件列表 */
    private List<VBaseFile> fileList;
    private ThumbListAdapter dayListAdapter;
    /** 选择的文件 */
    public HashSet<VBaseFile> selectSet = new HashSet<VBaseFile>();
    private String playbackSelectFileName;
    private boolean isFromSeleteMode;
    private long topicId;
    private int topicType;
    public HashMap<Long, Integer> listStringHashMap;
    /**
     * 是否管理员身份
     */
    private boolean isAdmin = false;

    private int maxAllowableSelectCount =-1;

    private final ArrayMap<String, VVideo> tripVideoMap;

    private final SparseArray<String> timeSlotMap;
    private final SparseArray<String> startTimeMap;

    private final View.OnLongClickListener itemOnLongClickListener;
    private final View.OnClickListener itemOnclickListener;

    public interface OnAiSearchResultListener {
        void onSearchResult(int resultCount);
    }

    public interface OnAiSearchSuggestionClickListener {
        void onSuggestionClick(String suggestion);
    }

    public void setEmptyDes(String emptyDes) {
        emptyView.setDes(emptyDes);
    }

    public void setEmptyImg(@DrawableRes int emptyImgResId) {
        emptyView.setImgResId(emptyImgResId);
    }

    public void setEmptyTitle(String emptyTitle) {
        emptyView.setTitle(emptyTitle);
    }

    public void setMaxAllowableSelectCount(int maxAllowableSelectCount) {
        this.maxAllowableSelectCount = maxAllowableSelectCount;
    }

    private int maxShareCount;

    public void setMaxShareCount(int maxShareCount) {
        this.maxShareCount = maxShareCount;
    }

    private boolean isAiSearch = false;

    private String aiSearchQuery = "";

    private OnAiSearchResultListener onAiSearchResultListener;

    private OnAiSearchSuggestionClickListener onAiSearchSuggestionClickListener;

    public void setOnAiSearchResultListener(OnAiSearchResultListener onAiSearchResultListener) {
        this.onAiSearchResultListener = onAiSearchResultListener;
    }

    public void setOnAiSearchSuggestionClickListener(OnAiSearchSuggestionClickListener onAiSearchSuggestionClickListener) {
        this.onAiSearchSuggestionClickListener = onAiSearchSuggestionClickListener;
    }

    protected IFileSelectListener fileSelectListener;

    protected IFileSelectTypeListener fileSelectTypeListener;

    public void setOnFileSelectListener(IFileSelectListener fileSelectListener) {
        this.fileSelectListener = fileSelectListener;
    }

    public void setOnFileSelectTypeListener(IFileSelectTypeListener fileSelectTypeListener) {
        this.fileSelectTypeListener = fileSelectTypeListener;
    }

    public interface IFileSelectListener {
        void selectNumCallBack(int imageSelectNum, boolean fileModifyFlag, boolean selected);
    }

    public interface IFileSelectTypeListener {
        void selectFileType(int imageSelectNum, int selected, int type);
    }

    /**
     * 设置 存储管理 移动文件进入
     */
    public void setStorageFileMove(boolean storageFileMove) {
        isStorageFileMove = storageFileMove;
    }

    public void startAiSearch(String query) {
        isAiSearch = true;
        aiSearchQuery = query;

        // The list is cleared and the adapter refreshed before loading, so old results are not
        // shown while the search runs.
        fileList.clear();
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }

        emptyView.showLoading(isAiSearch);
        initData(false);
    }

    /**
     * 刷新列表
     */
    public void updateListAdapter() {
        // Refreshes are skipped when loading is inactive or no adapter exists yet. The refresh is
        // posted to the UI handler so it runs on the main thread whatever thread calls this.
        if (!isDataLoadActive() || dayListAdapter == null) {
            return;
        }
        VApplication.getApplication().globalUiHanlder.post(() -> AlbumListDisplay.this.refreshListAdapter());
    }

    /**
     * 顶部提示控件
     */
    private ConstraintLayout clTopTips;
    private TextView tvTopTipsContent;
    private ImageView ivTopTipsClose;

    /**
     * 更新顶部提示布局
     *
     * @param content              提示内容
     * @param clickText            点击的文字
     * @param bannerLinkUrl        为空时不显示关闭按钮
     * @param showAction           点击文字的回调
     * @param showCloseClickAction 关闭按钮的回调
     */
    public void updateTopTips(String content,
                              String clickText,
                              String bannerLinkUrl,
                              VoidAction showAction,
                              VoidAction showCloseClickAction) {
        // Layout is posted so it runs after the new content has been measured.
        clTopTips.post(this::layoutTopTips);
        // bannerLinkUrl must not be null, or isEmpty throws. An empty URL hides the close button
        // and makes the text not clickable.
        boolean canClick = !bannerLinkUrl.isEmpty();
        ViewUtils.fillVisibleOrGone(true, clTopTips);
        int colorClick = Color.parseColor("#0F8FFF");
        SpanOptions clickClickOptions = new SpanOptions.Builder()
                .setClickListener(view -> onTopTipsContentClick(canClick, showAction, view))
                .setForegroundSpanColor(colorClick).build();
        SpanUtils.setClickSpan(tvTopTipsContent, content, clickClickOptions, new String[]{clickText});

        ViewUtils.fillVisibleOrGone(
                canClick,
                ivTopTipsClose);
        if (canClick) {
            ivTopTipsClose.setOnClickListener(view -> onTopTipsCloseClick(bannerLinkUrl, showCloseClickAction, view));
        }
    }

    /**
     * 删除文件
     * Android 11 及以上通过 MediaStore 删除
     */
    private void doDeleteAndroidR(ArrayList<String> id, boolean delDeviceMsg, boolean delLocalMsg) {
        // From Android 11 on, deletion goes through MediaStore and needs an Activity context. With
        // any other context nothing is deleted and no fallback runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context instanceof Activity) {
                FileOptUtils.deletePathsByMedia((Activity) context, 121, id);
            }
        } else {
            // Only the first two flags are passed on, as delSDCardFile and delServiceFile;
            // updateDeleteDataProvider is always true here.
            doDeleteFiles(true, delDeviceMsg, delLocalMsg);
        }
    }

    public void doDeleteFiles(boolean updateDeleteDataProvider, boolean delSDCardFile) {
        doDeleteFiles(updateDeleteDataProvider, delSDCardFile, true);
    }

    public void doDeleteFiles(boolean updateDeleteDataProvider,
                              boolean delSDCardFile,
                              boolean delServiceFile) {
        new VTask<Void, Void>() {
            private HashSet<VBaseFile> files;

            @Override
            protected void doPre() {
                showOperateFileDialogOf(AlbumListDisplay.this, getString(R.string.dialog_operate_file_delete), selectSet.size());
                // The selection is copied into a new set before background work starts, and trip
                // videos linked to each selected video are added, so they are deleted together.
                files = new HashSet<>();

                for (VBaseFile item : selectSet) {
                    files.add(item);
                    if (item.isVideoFile()) {
                        VVideo vVideo = (VVideo) item;
                        if (!CollectionUtils.isNullOrEmpty(vVideo.tripVideo)) {
                            files.addAll(vVideo.tripVideo);
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();
                for (VBaseFile item : files) {
                    sb.append(item.name).append(",");
                }
                VLog.i("VTask", "doDeleteFiles selectSetSize=" + selectSet.size() + " files=" + sb);
            }

            @Override
            protected Void doBackground(Void params) {
                // For playback lists the deleted names are also removed from the cached file lists
                // of the device and its associated devices, so those caches stop listing them.
                // Matching is by file name only.
                if (isPlayBackList) {
                    List<Device> deviceList = new ArrayList<>();
                    if (null != device) {
                        deviceList.add(device);
                        List<Device> assDevices = device.getAssociationDevList();
                        if (assDevices != null && !assDevices.isEmpty()) {
                            deviceList.addAll(assDevices);
                        }
                    }
                    Set<String> fileNmeSet = new HashSet<>();
                    for (VBaseFile item : files) {
                        fileNmeSet.add(item.name);
                    }
                    for (Device devItem : deviceList) {
                        if (devItem == null) {
                            continue;
                        }
                        // 从缓存列表中移除已删除的文件
                        List<DevFileInfo> cacheList = AppLib.getInstance().liveMgr.getDevVideoFiles(devItem);
                        if (cacheList != null && !cacheList.isEmpty()) {
                            Iterator<DevFileInfo> iterator = cacheList.iterator();
                            while (iterator.hasNext()) {
                                DevFileInfo devFileInfo = iterator.next();
                                if (fileNmeSet.contains(devFileInfo.name)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                }


                getResMgr(AlbumListDisplay.this).deleteFilesNew(files, (result) -> {
                    // Progress is reported against files.size(), which includes the added trip
                    // videos, not selectSet.size().
                    updateOperateFileDialogOf(AlbumListDisplay.this, 0, (Integer) result, files.size());
                    return null;
                }, updateDeleteDataProvider, delSDCardFile, delServiceFile);
                return null;
            }

            @Override
            protected void doPost(Void result) {
                // In-memory removal comes before exiting select mode, because exiting may clear
                // selectSet. Reloading comes last.
                deleteInMemory(AlbumListDisplay.this);
                popupDismissWithContentOf(AlbumListDisplay.this, getString(R.string.dialog_delete_finish_des), R.drawable.ic_popup_delete);
                exitSelectMode();
                initData(false);
            }
        };
    }

    /**
     * 格式化日期用于分组显示
     */
    private String getFileDate(VBaseFile f, String format) {
        if (f == null) {
            VLog.d("AlbumListDisplay", "文件为空，无法取得日期字符串");
            return "";
        }
        long d = f.createTime;
        // Files created at or after todayTime are labelled "today"; older ones use the given
        // format.
        return d >= todayTime ? context.getString(R.string.date_comm_today)
                : TimeUtils.format(d, format, true);
    }

    /**
     * 按时间间隔把视频分组，返回文件所属的分组编号
     */
    private String getFileDate4HashMap(VBaseFile f, List<VBaseFile> fileList) {
        if (listStringHashMap.size() == 0) {
            // Groups are built only once, while the map is empty; after that every file is read
            // from the cached map. Clearing listStringHashMap is the only way to force regrouping
            // when the file list changes.
            if (device.isSupportPiRide()) {
                List<StartTimeAndEndTimeBean> startTimeAndEndTimeBeans = new ArrayList<>();
                StartTimeAndEndTimeBean startTimeAndEndTimeBean = null;
                // Every entry is cast to VVideo, so this branch assumes the list holds only
                // videos; any other file type throws ClassCastException. Trip videos are skipped
                // when building groups but still get a group index in the loop below.
                for (VBaseFile vF : fileList) {
                    VVideo video = (VVideo) vF;
                    if (video.isTripVideo()) {
                        continue;
                    }

                    if (startTimeAndEndTimeBean == null) {
                        startTimeAndEndTimeBean = new StartTimeAndEndTimeBean();
                        startTimeAndEndTimeBean.setStartTime(video.startTime);
                        startTimeAndEndTimeBean.setEndTime(video.endTime);
                        startTimeAndEndTimeBeans.add(startTimeAndEndTimeBean);
                    } else {
                        // Times here are in seconds, so 15 * 60 is a 15 minute gap. A clip
                        // starting 900 s or less after the current group's end joins that group,
                        // but only on the same day; the day test shifts by 28800000 ms (8 hours)
                        // before comparing.
                        if (video.startTime - startTimeAndEndTimeBean.getEndTime() <= 15 * 60
                                && TimeUtils.isSameDay(new Date(video.startTime * 1000 - 28800000),
                                new Date(startTimeAndEndTimeBean.getStartTime() * 1000 - 28800000))) {
                            startTimeAndEndTimeBean.setEndTime(video.endTime);
                        } else {
                            startTimeAndEndTimeBean = new StartTimeAndEndTimeBean();
                            startTimeAndEndTimeBean.setStartTime(video.startTime);
                            startTimeAndEndTimeBean.setEndTime(video.endTime);
                            startTimeAndEndTimeBeans.add(startTimeAndEndTimeBean);
                        }
                    }
                }
                VLog.v("AlbumListDisplay", "startTimeAndEndTimeBeans:" + startTimeAndEndTimeBeans);

                List<StartTimeAndEndTimeBean> startTimeAndEndTimeTrackBeans = new ArrayList<>();
                // Track names must be 14 digits, an underscore and 1 to 5 digits before ".gpx",
                // for example "20240101120000_600.gpx". The 14 digits give the start time and the
                // second number is added as a length in seconds, so that example ends 600 s after
                // it starts. Names that do not match are ignored.
                Pattern p = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
                // The gpx names are copied into a new list first, so the loop does not iterate
                // trackMgr's own list directly.
                List<String> gpxFileNames = new ArrayList<>(AppLib.getInstance().trackMgr.gpxFileNames);
                // 转换成时间list
                for (String gpxName : gpxFileNames) {
                    Matcher m = p.matcher(gpxName);

                    if (!m.matches()) {
                        continue;
                    }
                    String dateStr = m.group(1);

                    long startTime = MapUtils.parseCameraTimeStr(dateStr, false) / 1000;
                    long endTime = startTime + NumberUtil.str2Long(m.group(2));
                    StartTimeAndEndTimeBean beanTrack = new StartTimeAndEndTimeBean();
                    beanTrack.setStartTime(startTime);
                    beanTrack.setEndTime(endTime);
                    startTimeAndEndTimeTrackBeans.add(beanTrack);
                }
                // 排序
                Collections.sort(startTimeAndEndTimeTrackBeans);
                VLog.v("AlbumListDisplay", "startTimeAndEndTimeTrackBeans:" + startTimeAndEndTimeTrackBeans);
                //合并时间
                List<StartTimeAndEndTimeBean> sectionBeans = new ArrayList<>();
                // This merges two lists ordered by start time, like a merge sort, and joins any
                // entry whose start falls before the last section's end. Example: sections 100 to
                // 500 and 400 to 900 become one section 100 to 900. Once one list runs out, the
                // rest of the other list is appended without overlap checks.
                for (int before = 0, after = 0; before < startTimeAndEndTimeBeans.size() || after < startTimeAndEndTimeTrackBeans.size(); ) {
                    // 生成beforeBean和afterBean
                    StartTimeAndEndTimeBean beforeBean = null;
                    if (before < startTimeAndEndTimeBeans.size()) {
                        beforeBean = startTimeAndEndTimeBeans.get(before);
                    }
                    StartTimeAndEndTimeBean afterBean = null;
                    if (after < startTimeAndEndTimeTrackBeans.size()) {
                        afterBean = startTimeAndEndTimeTrackBeans.get(after);
                    }

                    // 底部添加
                    if (beforeBean == null) {
                        after++;
                        sectionBeans.add(afterBean);
                        continue;
                    }
                    if (afterBean == null) {
                        before++;
                        sectionBeans.add(beforeBean);
                        continue;
                    }
                    StartTimeAndEndTimeBean lastSectionBean = null;
                    if (sectionBeans.size() > 0) {
                        lastSectionBean = sectionBeans.get(sectionBeans.size() - 1);
                    }
                    // 时间排序
                    if (beforeBean.getStartTime() < afterBean.getStartTime()) {
                        before++;
                        if (sectionBeans.size() == 0) {
                            sectionBeans.add(beforeBean);
                        } else {
                            // The test is strictly greater than, so a section that starts exactly
                            // at the previous end stays separate.
                            if (lastSectionBean != null && lastSectionBean.getEndTime() > beforeBean.getStartTime()) {
                                lastSectionBean.setEndTime(lastSectionBean.getEndTime() > beforeBean.getEndTime() ? lastSectionBean.getEndTime() : beforeBean.getEndTime());
                            } else {
                                sectionBeans.add(beforeBean);
                            }
                        }
                    } else {
                        after++;
                        if (sectionBeans.size() == 0) {
                            sectionBeans.add(afterBean);
                        } else {
                            if (lastSectionBean != null && lastSectionBean.getEndTime() > afterBean.getStartTime()) {
                                lastSectionBean.setEndTime(lastSectionBean.getEndTime() > afterBean.getEndTime() ? lastSectionBean.getEndTime() : afterBean.getEndTime());
                            } else {
                                sectionBeans.add(afterBean);
                            }
                        }
                    }
                }
                VLog.v("AlbumListDisplay", "sectionBeans:" + sectionBeans);

                int sectionIndex = 0;
                for (VBaseFile vF : fileList) {
                    VVideo video = (VVideo) vF;
                    // 组装实体
                    StartTimeAndEndTimeBean sectionBean = sectionBeans.get(sectionIndex);

                    while (video.startTime > sectionBean.getEndTime()) {
                        sectionIndex++;
                        sectionBean = sectionBeans.get(sectionIndex);
                    }
                    // The key is startTime, so two videos with the same start share one entry and
                    // the later one overwrites the earlier.
                    listStringHashMap.put(video.startTime, sectionIndex);
                }
                VLog.v("AlbumListDisplay", "listStringHashMap:" + listStringHashMap);
            } else {
                // 900 seconds by default. For the model named here the times are in milliseconds,
                // so the base is scaled to 900000, and the day test below skips the * 1000
                // conversion.
                long timeBase = 60 * 15;
                if (VerConstant.modeMatchMethod(device).equals("BelteTix S601")) {
                    timeBase *= 1000;
                }

                int sectionId = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    VVideo video = (VVideo) fileList.get(i);
                    if (i == 0) {
                        listStringHashMap.put(video.startTime, sectionId);
                    } else {
                        VVideo lastVideo = (VVideo) fileList.get(i - 1);
                        // A new section begins when the gap from the previous clip's end is larger
                        // than timeBase or the day changes. The list is assumed to be sorted by
                        // start time.
                        if (VerConstant.modeMatchMethod(device).equals("BelteTix S601") ? video.startTime - lastVideo.endTime > timeBase || !TimeUtils.isSameDay(new Date(video.startTime - 28800000), new Date(lastVideo.startTime - 28800000))
                                : video.startTime - lastVideo.endTime > timeBase || !TimeUtils.isSameDay(new Date(video.startTime * 1000 - 28800000), new Date(lastVideo.startTime * 1000 - 28800000))) {
                            sectionId++;
                        }
                        listStringHashMap.put(video.startTime, sectionId);
                    }
                }
            }
        }

        // This returns "null" as a string when the file's startTime has no entry in the map.
        return String.valueOf(listStringHashMap.get(((VVideo) f).startTime));
    }

    public AlbumListDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemOnLongClickListener = this::onItemLongClick;
        itemOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder tag = (Holder) view.getTag();
                if (isSelectModeOf(AlbumListDisplay.this)) {
                    if (isFromSelectModeOf(AlbumListDisplay.this)) {
                        // Limit type -10 caps selection at maxShareCount; the check runs before
                        // toggling, so a click that would deselect an item is also blocked once
                        // the cap is reached. Type -20 is single select: clearing the set first
                        // means at most one item stays selected.
                        if (getSelectLimitTypeOf(AlbumListDisplay.this) == -10
                                && getImageSelectNumOf(AlbumListDisplay.this)
                                >= getMaxShareCountOf(AlbumListDisplay.this)) {
                            VToast.makeLong(MessageFormat.format(AlbumListDisplay.this.getString(R.string.share_select_limit_image),
                                    Integer.valueOf(getMaxShareCountOf(AlbumListDisplay.this))));
                            return;
                        }
                        if (getSelectLimitTypeOf(AlbumListDisplay.this) == -20) {
                            selectSet.clear();
                            if (getLastSelectOf(AlbumListDisplay.this) != null) {
                                getLastSelectOf(AlbumListDisplay.this).downloadIcon
                                        .setImageResource(R.drawable.ic_file_unselected);
                            }
                        }
                    }
                    if (selectSet.contains(tag.file)) {
                        selectSet.remove(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNumOf(AlbumListDisplay.this, getVideoSelectNumOf(AlbumListDisplay.this) - 1);
                        } else {
                            setImageSelectNumOf(AlbumListDisplay.this, getImageSelectNumOf(AlbumListDisplay.this) - 1);
                        }
                        // When the count falls back just below the maximum, the whole list is
                        // redrawn so items that were disabled at the limit become selectable
                        // again.
                        if (getMaxAllowableSelectCountOf(AlbumListDisplay.this) >= 0 && selectSet.size()
                                == getMaxAllowableSelectCountOf(AlbumListDisplay.this) - 1) {
                            getDayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                        }
                    } else {
                        if (isSelectLimitReachedOf(AlbumListDisplay.this)) {
                            VToast.makeLong(R.string.storage_file_space_no_space);
                            return;
                        }
                        selectSet.add(tag.file);
                        tag.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                        if (tag.file.isVideoFile()) {
                            setVideoSelectNumOf(AlbumListDisplay.this, getVideoSelectNumOf(AlbumListDisplay.this) + 1);
                            // Only video selections are recorded as the last select, which
                            // single-select mode uses to reset the previous icon.
                            setLastSelectOf(AlbumListDisplay.this, tag);
                        } else {
                            setImageSelectNumOf(AlbumListDisplay.this, getImageSelectNumOf(AlbumListDisplay.this) + 1);
                        }
                    }
                    updateSelectNumOf(AlbumListDisplay.this);
                    if (isSelectLimitReachedOf(AlbumListDisplay.this)) {
                        getDayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                    }
                } else {
                    if (isItemClickDisabledOf(AlbumListDisplay.this)) {
                        return;
                    }
                    openFileOf(AlbumListDisplay.this, tag.file);
                }
            }
        };
        // These maps are created before initView, so code run from initView can use them.
        tripVideoMap = new ArrayMap<>();
        timeSlotMap = new SparseArray<>();
        startTimeMap = new SparseArray<>();
        listStringHashMap = new HashMap<>();
        initView(context);
    }

    public void init(Intent intent) {
        if (intent == null) {
            return;
        }
        BaseBundle data = intent.getExtras();
        if (null != data) {
            // getInt returns 0 when the key is absent, which replaces the -1000 default.
            fileListKey = data.getInt("file_list_key");
            // Only the key's presence turns on delete mode; its value is not read.
            if (data.containsKey("key_delete_mode_id")) {
                isDeleteMode = true;
            } else {
                isDeleteMode = false;
            }

            deleteTypeMode = data.getInt("key_delete_mode_type",0);
            isFromSnapshotOrUrgentOrRadar = data.getBoolean("is_from_snapshot_or_urgent", false);
            isSnapshotEvent = data.getBoolean("is_snapshot_event", false);
            isUrgentEvent = data.getBoolean("is_urgent_event", false);
            isRadarEvent = data.getBoolean("is_radar_event", false);
            isAiSearch = data.getBoolean("is_ai_search", false);
            isFromLocalAlbum = data.getBoolean("is_from_local_album", false);
            playbackSelectFileName = data.getString("play_back_select_file_name", null);
            isPlayBackList = data.getBoolean("play_back_list", false);
            isFromAppStorage = data.getBoolean("is_from_app_storage", false);
            isFromSeleteMode = data.getBoolean("is_selete_mode", false);
            isTripVideo = data.getBoolean("is_trip_video", false);
            isAiRadar = data.getBoolean("is_ar_radar", false);

            topicId = data.getLong("topic_id", 0);
            topicType = data.getInt("topic_type", 0);
            NUM_SELETE_MAX = data.getInt("selete_max", 0);

            isAdmin = data.getBoolean("is_admin", false);

            // Coming from select mode forces select mode on; otherwise select mode keeps its
            // previous value.
            if (isFromSeleteMode) {
                isSelectMode = true;
            }
            uuid = data.getString("devUuid");
            bssid = data.getString("bssid");
        }

        // This runs even when the intent has no extras, and then uses the previous fileListKey,
        // -1000 at first.
        init(fileListKey);
    }

    private boolean isTripVideo;

}
