/*
 * Shows one album's images and videos in a grid under sticky date headers, with selection,
 * deletion, manual batch download behind a progress dialog, and next/previous navigation reported
 * to an IFileOnclickListener. init reads the album key and flags, resolves the device and an
 * optional associated slave album, sets up the grid, then starts two background loads:
 * InitLoadDataTask caps each query at PRE_LOAD_FILE_SIZE for a quick first screen, while
 * LoadDataTask fetches the full set. Both loads pass their list through doSection to number date
 * sections and sort it, then replace fileList in onResult and refresh the adapter. Download
 * callbacks are reposted to uiHandler, which updates cached row holders, the batch dialog and the
 * downloadedImageMap/downloadedVideoMap caches that later loads merge back in. onDestroy has to
 * run to end the item task group and the handler and to drop both listener registrations.
 */
package com.bririrex.app.ui.hicar.handle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The view also registers as an IMsgObserver for message code 197892 in initDownloadListener, and
 * msgArrival answers that code with a quiet reload through initData(false).
 */
@SuppressWarnings("unchecked")
public class HicarAlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    /**
     * 数据展示列数
     */
    public int                NUM_COLUMN               = 3;
    /**
     * 列间距
     */
    private int               gridSpace                = 60;
    /**
     * Sticky-header grid. The adapt methods rewrite its column count, and its measured width
     * drives item sizing in initViewHeight.
     */
    private StickyGridHeadersGridView albumGridView;

    /**
     * Device that owns the album. init looks it up by album id and falls back to the uuid/bssid
     * pair from the intent, so it can stay null; getUnDownList and updateDownloadedTag check for
     * that case.
     */
    private Device            mDev;
    /**
     * 初始化列表显示资源
     */
    private InitLoadDataTask  initTask;
    /**
     * 加载资源
     */
    private LoadDataTask      loadTask;
    /**
     * 日期段视图数据适配
     */
    private ThumbListAdapter  dayListAdapter;
    /**
     * 额外空数据展示
     */
    private View              emptyView;
    /**
     * 是否handler选择状态
     */
    private boolean           isSelectMode             = false;
    /**
     * resMgr, downMgr and netMgr are assigned in iniGlobalVariables, so init must run before any
     * load, delete or download path uses them.
     */
    private LocalResService   resMgr;
    private DownloadMgr       downMgr;
    protected NetworkMgr      netMgr;
    /**
     * Kept for inflation, string lookups and Glide; onPause casts it to Activity, so this view
     * expects to live in an Activity context.
     */
    public Context            context;
    /**
     * The three event flags come from the intent in init. With isFromLive set, isSnapshotEvent
     * makes the loaders query type 1 and isUrgentEvent makes them query type 0, in both the DAOs
     * and the downloaded caches.
     */
    private boolean           isFromLive               = false;
    private boolean           isSnapshotEvent          = false;
    private boolean           isUrgentEvent            = false;

    /**
     * When true, files come from the live manager's playback list instead of the local database,
     * the grouping key uses the yyyy年MM月dd日 pattern, and the cover task looks for cached or
     * first-frame thumbnails.
     */
    public boolean isPlayBackList;
    /**
     * uuid and bssid come from the intent extras and are only used to find the device when the
     * album-id lookup in init returns null.
     */
    private String            uuid;
    private String            bssid; 

    /**
     * 由设备生产对应的相册，根据唯一标识
     */
    private int associateDevFileListKey               = -1000;
    /**
     * 由相册id而生成的列表
     */
    private int fileListKey                     = -1000;
    /**
     * 212 doubles as an "unsized" marker. initViewHeight recomputes the size only while the width
     * is still 212 and the grid has a non-zero width, so the first row created after layout fixes
     * the size for all later rows.
     */
    private int               fileItemWidth            = 212;
    /**
     * Becomes fileItemWidth * 9 / 13 once the width is known; for example, a width of 260 gives
     * 2340 / 13 = 180.
     */
    private int               fileItemHeight           = 142;
    /**
     * 选中的文件
     */
    private HashSet<VBaseFile> selectSet;
    /**
     * Running counts of selected images and videos, kept beside selectSet by the item click
     * listener and selectAll. updateSelectNum zeroes them only when the set is empty, so every add
     * or remove must adjust the matching counter.
     */
    private int                imageSelectNum           = 0;
    private int                videoSelectNum           = 0;
    /**
     * Set first in onDestroy; both load tasks check it in onResult, so a result that arrives late
     * does not touch views.
     */
    private boolean   isDestroy                = false;

    /**
     * 相册的文件列表
     */
    public List<VBaseFile>     fileList                 = new ArrayList<VBaseFile>();

    // 缩略图显示
    private String itemTaskGroupName     = VItemTask.obtainGroupName();
    /**
     * Maps each file's date key to its section number during doSection. It is cleared at the start
     * of every pass, so numbering restarts at 1 on each load.
     */
    private Map<String, Integer> sectionMap = new ArrayMap<>();

    /**
     * 展示第一个数据
     */
    private VBaseFile                    onclickFile;
    /**
     * Receives the current file for playback. LoadDataTask checks it for null, while playNextFile,
     * playLastFile, playCurrentFile, updateSelectFileIndex and the item click call it directly, so
     * it should be set before any of those can run.
     */
    protected IFileOnclickListener onclickListener;
    /**
     * While true, the next non-empty LoadDataTask result makes its first file current and reports
     * it; onDestroy sets it back to true.
     */
    private boolean                      isFistOnclick            = true;
    protected IFileSelectListener        selectListener;
    protected IFileSelectTypeListener    selectTypeListener;
    private TextView                     tvAlbumListDisplayEmpty;
    /**
     * Threshold captured once from TimeKtUtils.getStartTimeOfOneDay() in iniGlobalVariables. A
     * createTime above it is labelled today, and that label stays until init runs again.
     */
    private long todayTime;

    /**
     * handler更新数据
     */
    public WeakHandler<HicarAlbumListDisplay>           uiHandler                = new WeakHandler<HicarAlbumListDisplay>(this) {
                                                                                     @Override
                                                                                     public void handleMessage(Message msg) {
                                                                                         // Messages are dropped unless the list is a live or
                                                                                         // a playback list. The handling sits inside try, so
                                                                                         // a bad payload or a failing update is logged
                                                                                         // instead of escaping handleMessage.
                                                                                         if (isFromLive || isPlayBackList) {
                                                                                             try {
                                                                                                 switch (msg.what) {
                                                                                                 case DOWN_PROGRESS: // 下载进度
                                                                                                     onDownProgress((FileLoadInfo) msg.obj);
                                                                                                     break;
                                                                                                 case DOWN_CANCEL: // 下载取消
                                                                                                     onDownCancel((FileLoadInfo) msg.obj);
                                                                                                     break;
                                                                                                 case DOWN_ERROR: // 下载异常
                                                                                                     onDownError((FileLoadInfo) msg.obj);
                                                                                                     break;
                                                                                                 case DOWN_FINISH: // 下载完成
                                                                                                     onDownFinish((FileLoadInfo) msg.obj);
                                                                                                     break;
                                                                                                 case LIST_DATA_CHANGE: // 更新source数据
                                                                                                     // A data-change message reloads without showLoading,
                                                                                                     // so only LoadDataTask runs and the current list
                                                                                                     // stays visible until it finishes.
                                                                                                     initData(false);
                                                                                                     break;
                                                                                                 default:
                                                                                                     break;
                                                                                                 }
                                                                                             } catch (Exception e) {
                                                                                                 VLog.e(TAG, e);
                                                                                             }
                                                                                         }
                                                                                     }
                                                                                 };
    /**
     * Cleared at the end of each doSection pass, just before the sort.
     */
    public HashMap<Long, Integer>        listStringHashMap        = new HashMap<Long, Integer>();
    
    /**
     * True between start() and reset(). While it is set, download events feed the batch dialog and
     * tempUnDownFileList, and restartAutoDownload leaves auto download off.
     */
    private boolean                      isManualDownload;
    /**
     * Batch size captured when downFile queues files. The dialog shows finished = this size minus
     * the files still pending; for example, 5 queued with 2 pending shows 3 of 5.
     */
    private int                          tempUnDownFileSize;
    /**
     * Files of the current manual batch that are still pending. Finish and error events remove
     * entries whose localUrl matches the event path, and the batch ends when the list is empty.
     */
    private List<VBaseFile>              tempUnDownFileList;
    /**
     * Each callback only forwards its FileLoadInfo to uiHandler as a message, so all view and list
     * work happens in handleMessage; onStart is ignored.
     */
    private final FileDownloadListener   downloadListener         = new FileDownloadListener() {

                                                                      @Override
                                                                      public void onStart(FileLoadInfo fileInfo) {
                                                                      }

                                                                      @Override
                                                                      public void onDownError(FileLoadInfo fileInfo) {
                                                                          uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_ERROR, fileInfo));
                                                                      }

                                                                      @Override
                                                                      public void onDownloadSizeChanged(FileLoadInfo fileInfo) {
                                                                          uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_PROGRESS, fileInfo));
                                                                      }

                                                                      @Override
                                                                      public void onFinish(FileLoadInfo fileInfo) {
                                                                          uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_FINISH, fileInfo));
                                                                      }

                                                                      @Override
                                                                      public void onCanceled(FileLoadInfo fileInfo) {
                                                                          uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_CANCEL, fileInfo));
                                                                      }
                                                                  };

    public static final String        TAG                      = HicarAlbumListDisplay.class.getSimpleName();
    /**
     * Row cap for each query in InitLoadDataTask and for its playback call. LoadDataTask's queries
     * take no cap, and its playback call passes 0 instead.
     */
    public static final int           PRE_LOAD_FILE_SIZE       = 40;
    /**
     * Intent extra keys read by init(Intent, int).
     */
    public static final String        FILE_LIST_KEY            = "file_list_key";
    public static final String        IS_FROM_LIVE             = "is_from_live";
    public static final String        IS_SNAPSHOT_EVENT        = "is_snapshot_event";
    public static final String        IS_URGENT_EVENT          = "is_urgent_event";
    public static final String         PLAY_BACK_LIST           = "play_back_list";
    /**
     * Message codes for uiHandler; the download listener sends the first four, and
     * LIST_DATA_CHANGE triggers initData(false).
     */
    private static final int          DOWN_PROGRESS            = 1;
    private static final int          DOWN_CANCEL              = 2;
    private static final int          DOWN_ERROR               = 3;
    private static final int          DOWN_FINISH              = 4;
    private static final int          LIST_DATA_CHANGE         = 5;

    /**
     * Cleared at the start of each doSection pass together with sectionMap.
     */
    private SparseArray<String>       timeSlotMap              = new SparseArray<String>();
    private SparseArray<String>       startTimeMap             = new SparseArray<String>();

    /**
     * 父设备之前下载的图片和视频列表
     */
    protected SparseArray<List<VBaseFile>> downloadedImageMap;
    /**
     * Both caches are keyed by file type, which is how onDownFinish stores files. The loaders
     * prepend key 1 lists for snapshot events and key 0 lists for urgent events, and
     * getDownloadedEventList merges keys 0 and 1 so those files are skipped when downloads are
     * queued. Both maps are recreated on each init.
     */
    protected SparseArray<List<VBaseFile>> downloadedVideoMap;
    
    /**
     * Index supplied by the caller of init and passed back unchanged as listIndex in every
     * IFileOnclickListener call.
     */
    private int fileListIndex;

    /**
     * 文件选择信息获取接口。
     */
    public interface IFileSelectListener {
        /**
         * isSelectedAll is true only when the list is non-empty and the selected count equals its
         * size.
         */
        public void selectNumCallBack(final int num, final boolean isSelectMode, final boolean isSelectedAll);
    }

    public interface IFileSelectTypeListener {
        /**
         * Called only while in select mode, with the set size followed by the image and video
         * counters.
         */
        void selectFileType(final int total_num, final int image_num, final int video_num);
    }

    public interface IFileOnclickListener {
        /**
         * fileIndex is the position in fileList, or -1 with a null file when the list is empty;
         * the two flags say whether a previous file and a next file exist.
         */
        public void onclickFile(int listIndex, int fileIndex, final VBaseFile file, boolean isHavePreFile, boolean isHaveNextFile);

        /**
         * Sent by updateSelectFileIndex after a reload when the current file is still in the list;
         * it carries the new position and a null file.
         */
        public void upListFile(int listIndex, int fileIndex, final VBaseFile file, boolean isHavePreFile, boolean isHaveNextFile);
    }

    /**
     * Each constructor inflates the same layout into this view; child views are looked up only
     * later, in init.
     */
    public HicarAlbumListDisplay(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.hicar_album_day_list_view_content_layout, this);
    }

    public HicarAlbumListDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.hicar_album_day_list_view_content_layout, this);
    }

    public HicarAlbumListDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View.inflate(context, R.layout.hicar_album_day_list_view_content_layout, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        // Clearing this shared flag lets cancel and error toasts show again; start, reset and
        // onPause set it back to true.
        VParams.putParam("non_toast_cancel_download_tagboolean", false);
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Turns super download off through VThreadPool. Auto download flags are re-enabled and pending
     * files queued only when no manual batch is active, the list is not a playback list, and at
     * least one auto-download setting is on.
     */
    public void restartAutoDownload() {
        // 重新开启超级下载和自动下载
        VThreadPool.start(new SuperDownloadRunnable("super_download",mDev,false));
        if ( !isManualDownload && !isPlayBackList && isAutoDown()) {
            updateAutoDown(true);
            downloadUnDownloaded();
        }
    }

    /**
     * Switches the device manager's super download on or off for the device's current connection
     * and logs the result; it dereferences the device when run, so it expects a non-null device.
     */
    private static final  class SuperDownloadRunnable extends VRunnable {
        Device device;
        boolean isOpen;

        SuperDownloadRunnable(String name, Device dev,boolean isOpen) {
            super(name);
            this.device = dev;
            this.isOpen = isOpen;
        }

        @Override
        public void vrun() {
            boolean isOpenSuperDownload = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), isOpen);
            VLog.v(TAG, "isOpenSuperDownload = "+isOpen + ", result = " + isOpenSuperDownload);
        }
    }

    /**
     * Reflects the list currently shown; until the first load finishes, fileList is the initial
     * empty list.
     */
    public boolean isEmpty() {
        return fileList.isEmpty();
    }

    /**
     * Used only at the end of doSection. For example, with todayTime above 1000, a file with
     * createTime 0 counts as today and sorts before a file with createTime 1000. Collections.sort
     * is stable, so files that compare equal keep the order doSection left them in.
     */
    private class DayAndTimeComparator implements Comparator<VBaseFile> {
        @Override
        public int compare(VBaseFile o0,VBaseFile o1) {
            // Files labelled "today" come first. Otherwise files are ordered by createTime
            // numerically, newest first, so each calendar day stays together.
            boolean isToday0 = isTodayLabel(o0.createTime);
            boolean isToday1 = isTodayLabel(o1.createTime);
            if (isToday0 != isToday1) {
                return isToday0 ? -1 : 1;
            }
            return Long.compare(o1.createTime, o0.createTime);
        }
    }

    /**
     * day部分。day和时间分组
     */
    private synchronized void doSection(List<VBaseFile> list) {
        // synchronized so that the two tasks started together by initData(true) do not interleave
        // updates to the shared maps and file fields. Reversing first decides which file of each
        // date key is seen first and so how sections are numbered. For example, input [A day1, B
        // day2, C day1] reverses to [C, B, A]: C gets section 1, B gets 2, and A shares 1.
        Collections.reverse(list);
        sectionMap.clear();
        timeSlotMap.clear();
        int section = 1;
        for (VBaseFile file : list) {
            // datetime is the header text and uses the user's date format, while grouping uses the
            // fixed-pattern key. Files share a section only when their fixed keys match, even if
            // their header texts would match.
            file.datetime = getFileDate(file);
            String key = getFileDate4HashMap(file);
            if (!sectionMap.containsKey(key)) {
                file.section = section;
                sectionMap.put(key, section);
                section++;
            } else {
                file.section = sectionMap.get(key);
            }
            
            // For live lists on a device that passes VerConstant.isSupportPostCam, files not yet
            // flagged are marked as associate files and written back through the matching DAO.
            // updateFileTag then shows a front or rear camera icon for them. This runs inside the
            // tasks' computeInBackground.
            if (isFromLive && !file.isAssociateFile) {
                //后视时设置标签
                if (mDev != null && VerConstant.isSupportPostCam(mDev)) {
                    file.isAssociateFile = true;
                    if (file.isVideoFile()) {
                        AppLib.getInstance().localResMgr.videoDao.update((VVideo)file);
                    }else {
                        AppLib.getInstance().localResMgr.imageDao.update((VImage)file);
                    }
                }
            }
        }
        // The sort runs after numbering, so section numbers follow the reversed input order, not
        // display order; headers only compare section values through getHeaderId.
        listStringHashMap.clear();
        Collections.sort(list, new DayAndTimeComparator());
    }

    /**
     * Grouping key: yyyy年MM月dd日 for playback lists, yyyy/MM/dd otherwise. getFileDate returns the
     * same localized today string for every today file, so they all fall into one section.
     */
    private String getFileDate4HashMap(VBaseFile file) {
        return getFileDate(file, isPlayBackList ? "yyyy年MM月dd日" : "yyyy/MM/dd");
    }

    /**
     * Keeps the date part of the user's full time format, meaning the text before the first space;
     * for example, "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd". An empty user format splits to one empty
     * part, so only then does it fall back to a default chosen by list type and app language.
     */
    private String getFileDate(VBaseFile file) {
        String format = VTimeFormat.getUserFull();
        String[] temp = format.split(" ");
        if (temp.length > 0) {
            format = temp[0];
        }
        if (StringUtils.isEmpty(format)) {
            if (isPlayBackList) {
                if (LanguageUtils.isAppLanSimplifiedChinese()) {
                    format = "yyyy年MM月dd日";
                }else {
                    format = DateFormateConstant.getDate();
                }
            }else {
                format = "yyyy/MM/dd";
            }
        }
        return getFileDate(file, format);
    }

    /**
     * Returns an empty string for a null file, the localized today label for files isTodayLabel
     * accepts, and otherwise createTime formatted by TimeUtils.
     */
    private String getFileDate(VBaseFile file, String format) {
        if (file == null) {
            return "";
        }
        long timeMillis = file.createTime;
        if (isTodayLabel(timeMillis)) {
            return context.getString(R.string.date_comm_today);
        }
        return TimeUtils.format(timeMillis, format, true);
    }

    /**
     * The "today" test shared by getFileDate and DayAndTimeComparator.
     */
    private boolean isTodayLabel(long t) {
        // A non-positive createTime also counts as today, so files without a valid time land in
        // the today section at the top.
        return t > todayTime || t <= 0;
    }

    /**
     * Clears the selection but stays in select mode; updateSelectNum then zeroes both type
     * counters because the set is empty.
     */
    public void selectCancel() {
        if (selectSet.size() == 0) {
            return;
        }
        selectSet.clear();
        updateSelectNum();
        this.dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the set already holds as many files as the list. Otherwise only files
     * newly added to the set raise a counter, so the counters stay in step with the set.
     */
    public void selectAll() {

        if (selectSet.size() == fileList.size()) {
            return;
        }
        for (VBaseFile file : fileList) {
            // 已选中的文件不重复计数
            if (!selectSet.add(file)) {
                continue;
            }
            if (file.isVideoFile()) {
                videoSelectNum++;
            }else {
                imageSelectNum ++;
            }
        }
        updateSelectNum();
        this.dayListAdapter.notifyDataSetChanged();
    }

    public void setOnFileSelectListener(IFileSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOnFileSelectTypeListener(IFileSelectTypeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }

    /**
     * Without an intent nothing happens. Without extras, the current fileListKey (initially -1000)
     * is kept. Either way defaultFileListType reaches init(int, int) as the list index, not as a
     * key.
     */
    public void init(Intent intent, int defaultFileListType) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when FILE_LIST_KEY is missing from a non-null bundle.
            fileListKey = ((BaseBundle) bundle).getInt(HicarAlbumListDisplay.FILE_LIST_KEY);
            isFromLive = ((BaseBundle) bundle).getBoolean(HicarAlbumListDisplay.IS_FROM_LIVE, false);
            isSnapshotEvent = ((BaseBundle) bundle).getBoolean(HicarAlbumListDisplay.IS_SNAPSHOT_EVENT, false);
            isUrgentEvent = ((BaseBundle) bundle).getBoolean(HicarAlbumListDisplay.IS_URGENT_EVENT, false);
            isPlayBackList = ((BaseBundle) bundle).getBoolean(HicarAlbumListDisplay.PLAY_BACK_LIST, false);
            uuid = bundle.getString("devUuid");
            bssid = bundle.getString("bssid");
        }
        init(fileListKey, defaultFileListType);
    }

    /**
     * Order matters: managers and selection state first, then the device, the empty text, the grid
     * and its adapter, then loading, then the listener registrations. Calling it again recreates
     * selectSet and both downloaded caches.
     */
    public void init(int fileListKey, int fileLisIndex) {
        VLog.v(TAG, "HicarAlbumListDisplay init fileType=" + fileListKey);
        fileListIndex = fileLisIndex;
        this.fileListKey = fileListKey;

        // 初始化参数
        iniGlobalVariables();

        mDev = resMgr.getDeviceByAlbumId(this.fileListKey);
        if (mDev == null) {
            VLog.v(TAG, "getDeviceByAlbumId mDev = null");
            mDev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
            
        }
        VLog.v(TAG, "init mDev = " + mDev);
        // 关联备份的相册id
        if (isFromLive && mDev != null && mDev.isAssociated() && mDev.isAssociaParentSelf()) {
            // Reached only for a live list whose device is associated and is its own parent. The
            // loaders include the slave's album only when VAlbum.isContain(id, true) accepts the
            // id stored here.
            Device devSlave = mDev.getSlaveDev();
            if (devSlave != null) {
                associateDevFileListKey = VAlbum.getIdByDevice(devSlave);
            }
        }

        emptyView = this.findViewById(R.id.empty_layout);
        // 根据情况调整empty界面
        tvAlbumListDisplayEmpty =  this.findViewById(R.id.tv_album_list_display_empty);
        // The empty text follows the special keys that the loaders also branch on: -20 loads
        // videos, -10 images, and -30 type 0 images and videos. Any other key keeps the layout's
        // text.
        if (fileListKey == -20) {
            tvAlbumListDisplayEmpty.setText(context.getString(R.string.title_video_nodata));
        } else if(fileListKey == -10){
            tvAlbumListDisplayEmpty.setText(context.getString(R.string.title_image_nodata));
        } else if(fileListKey == -30){
            tvAlbumListDisplayEmpty.setText(context.getString(R.string.title_urgent_nodata));
        }
        albumGridView = this.findViewById(R.id.gridview);
        // Treats itemPosition + 1 as the section number, matching doSection's numbering from 1. It
        // scrolls to the item position stored in a cached header holder with that section; if no
        // cached header matches, nothing happens.
        albumGridView.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(AdapterView<?> l, View header, long itemPosition) {
                long section = itemPosition + 1;
                List<HeaderViewHolder> headerViewHolders = dayListAdapter.getAllHeaderCacheView();
                if (headerViewHolders != null && !headerViewHolders.isEmpty()) {
                    for (HeaderViewHolder viewHolder : headerViewHolders) {
                        if (viewHolder.section == section) {
                            albumGridView.smoothScrollToPosition(viewHolder.position);
                            return;
                        }
                    }
                }
            }
        });
        // Runs before the adapter is created so that NUM_COLUMN and gridSpace are final before the
        // first row is sized.
        initScreen();
        dayListAdapter = new ThumbListAdapter();
        albumGridView.setAdapter(dayListAdapter);
        initData(true);
        initDownloadListener();
    }

    /**
     * Picks the column count and grid spacing from the screen ratio AdaptiveMgr reports; if no
     * ratio matches, the current values stay.
     */
    private void initScreen() {
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4(null, null);
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3(null, null);
        } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
            adapt16_9(null, null);
        } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
            adapt24_9(null, null);
        }
    }

    /**
     * Same ratio dispatch, applied to each new row holder and each bound header. Only adapt4_3
     * uses the holders; the others just set columns and spacing again.
     */
    private void initScreen(Holder holder, HeaderViewHolder headerViewHolder) {
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4( holder,  headerViewHolder) ;
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3(holder, headerViewHolder);
        }else if ( AdaptiveMgr.getInstance().isScreen16_9()) {
            adapt16_9( holder,  headerViewHolder);
        }else if (AdaptiveMgr.getInstance().isScreen24_9()) {
            adapt24_9(holder,  headerViewHolder);
        }
    }

    /**
     * Three columns. A row holder gets a 56 by 56 select tag through setOldRelativeParamsSite, and
     * a header gets its date text size in pixels scaled from 37.
     */
    private void adapt4_3(Holder holder,HeaderViewHolder headerViewHolder) {
        NUM_COLUMN = 3;
        albumGridView.setNumColumns(NUM_COLUMN);
        gridSpace = AdaptiveMgr.getInstance().getScaleWight(80);
        if (holder != null) {
            AdaptiveMgr.setOldRelativeParamsSite(holder.selectTagImg, 56, 56);
        }
        if (headerViewHolder != null) {
            //日期文字大小
            headerViewHolder.dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveMgr.getInstance().getScaleheigth(37));
        }
    }

    /**
     * The only four-column layout. If scaling left 221 unchanged, a 1920-wide grid would give
     * items (1920 - 221) / 4 = 424 wide and 424 * 9 / 13 = 293 high.
     */
    private void adapt16_9(Holder holder,HeaderViewHolder headerViewHolder) {
        NUM_COLUMN = 4;
        albumGridView.setNumColumns(NUM_COLUMN);
        gridSpace = AdaptiveMgr.getInstance().getScaleWight(221);
    }

    private void adapt3_4(Holder holder,HeaderViewHolder headerViewHolder) {
        NUM_COLUMN = 3;
        albumGridView.setNumColumns(NUM_COLUMN);
        gridSpace = AdaptiveMgr.getInstance().getScaleWight(90);
    }

    private void adapt24_9(Holder holder,HeaderViewHolder headerViewHolder) {
        NUM_COLUMN = 3;
        albumGridView.setNumColumns(NUM_COLUMN);
        gridSpace = AdaptiveMgr.getInstance().getScaleWight(60);
    }

    /**
     * Only constructs DeleteFilesTask with this view and the file. The static accessors near the
     * end give that task the dialog, the selection, the adapter and the current file and position.
     */
    private void doDeleteFiles(final VBaseFile file) {
        new DeleteFilesTask(this, file) ;
    }

    /**
     * Reports counts to both listeners, but the type listener only in select mode. For example, 4
     * files with 4 selected reports isSelectedAll true, and an empty list always reports false.
     */
    private void updateSelectNum() {
        int num = selectSet.size();
        imageSelectNum = num == 0 ? 0 : imageSelectNum;
        videoSelectNum = num == 0 ? 0 : videoSelectNum;
        if (selectListener != null) {
            selectListener.selectNumCallBack(num, isSelectMode, (fileList.size() == 0 ? false : (num == fileList.size() ? true : false)));
        }
        if (isSelectMode()) {
            if (selectTypeListener != null) {
                selectTypeListener.selectFileType(num, imageSelectNum, videoSelectNum);
            }
        }
    }

    public void notifyUpdateThumb() {
        VLog.v(TAG, "notifyUpdateThumb dayListAdapter = " + dayListAdapter);
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * showLoading also runs InitLoadDataTask for a capped first result, while LoadDataTask always
     * runs for the full list. Each task object is created once and restarted through startVTask on
     * later calls.
     */
    public void initData(boolean showLoading) {
        // 自定义的async任务
        if (showLoading) {
            if (initTask == null) {
                initTask = new InitLoadDataTask(this);
            }
            initTask.startVTask();
        }
        if (loadTask == null) {
            loadTask = new LoadDataTask(this);
        }
        loadTask.startVTask();
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Code 197892 triggers a quiet full reload. onDownFinish and downloadUnDownloaded post
        // that same code through localResMgr, where initDownloadListener registered this view. The
        // method returns false in every case.
        if (what == 197892) {
            initData(false);
            return false;
        }
        return false;
    }

    public boolean isSelectMode() {
        return this.isSelectMode;
    }

    /**
     * redothumbUtil pairs with the thumbUtil.stop() in intoSelectMode; clearing the set makes
     * updateSelectNum zero the counters.
     */
    public void exitSelectMode() {
        if (!this.isSelectMode) {
            return;
        }
        this.isSelectMode = false;
        this.selectSet.clear();
        resMgr.redothumbUtil();
        updateSelectNum();
        this.dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored when already selecting or when the list is empty. After isSelectMode is set,
     * performClick on the long-pressed row runs the item click listener, which selects that file
     * straight away.
     */
    public void intoSelectMode(View view) {
        if (this.isSelectMode || isEmpty()) {
            return;
        }
        this.isSelectMode = true;
        if(resMgr != null && resMgr.thumbUtil != null) {
            resMgr.thumbUtil.stop();
        }
        updateSelectNum();
        if (view != null) {
            view.performClick();
        }
        this.dayListAdapter.notifyDataSetChanged();
    }

    /**
     * A null file means the current selection is deleted, so an empty selection is refused with a
     * toast; deletion starts only after the user confirms.
     */
    public void doDelete(final VBaseFile file) {
        if (selectSet.isEmpty() && file == null) {
            VToast.makeLong(R.string.album_msg_select_zero);
            return;
        }
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setSimpleDes(R.string.album_con_confirm_delete_file);
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog confirmDialog) {
                super.onConfirm(confirmDialog);
                doDeleteFiles(file);
            }
        });
        dialog.show();
    }

    /**
     * Needs mDev set. It refuses when neither the device nor its slave is connected. A null file
     * with an empty selection targets the whole list, and targets that are all finished just end
     * select mode without a dialog.
     */
    public void downFile(VBaseFile file) {
        Device devSlave = mDev.getSlaveDev();
        if (devSlave != null) {
            if (!devSlave.isConnected && !mDev.isConnected) {
                VToast.makeShort(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        }else if (!mDev.isConnected) {
            VToast.makeShort(R.string.comm_msg_device_connect);
            exitSelectMode();
            return;
        }
        // targetSet may be selectSet itself, which exitSelectMode clears at the end, so the batch
        // is copied into tempUnDownFileList before that happens.
        HashSet<VBaseFile> targetSet = selectSet;
        if (selectSet.size() == 0 && file == null) {
            targetSet = new HashSet<VBaseFile>();
            for (VBaseFile tmpfile:fileList) {
                targetSet.add(tmpfile);
            }
        }
        boolean isAllDownLoad = true;
        if (file == null) {
            isAllDownLoad = true;
            for (VBaseFile tmpfile : targetSet) {
                if (!tmpfile.isDownFinish) {
                    isAllDownLoad = false;
                    break;
                }
            }
        } else {
            if (file.isDownFinish) {
                isAllDownLoad = true;
            } else {
                isAllDownLoad = false;
            }
        }
        if (isAllDownLoad) {
            exitSelectMode();
            return;
        }
        if (file == null) {
            tempUnDownFileList = new ArrayList<VBaseFile>(targetSet.size());
            tempUnDownFileList.addAll(targetSet);
        } else {
            tempUnDownFileList = new ArrayList<VBaseFile>(1);
            tempUnDownFileList.add(file);
        }
        // start() sets isManualDownload so that progress, error and finish events from here on
        // feed this dialog and batch.
        showOperateFileDialog(MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_download)), true);
        start();
        // Auto download flags are cleared on every device and this device's downloads are stopped
        // while the batch runs; finishDownload or cancelDownload turn them back on through
        // restartAutoDownload.
        if (mDev != null && isAutoDown()) {
            updateAutoDown(false);
            downMgr.stop(mDev);
        }
        // Drops files already in the downloaded caches, matched by equals. If nothing is left, the
        // batch finishes at once, which also restores auto download and closes the dialog.
        tempUnDownFileList.removeAll(getDownloadedEventList());
        if (tempUnDownFileList == null || tempUnDownFileList.isEmpty()) {
            VLog.v(TAG, "all file is downloaded, close operate dialog");
            finishDownload();
            dismissOperateFileDialog(false,"");
        }else {
            // For example, 3 pending files show 0 of 3. Super download is enabled before the queue
            // is handed to DownloadMgr.
            tempUnDownFileSize = tempUnDownFileList.size();
            updateOperateFileDialog(0,0,tempUnDownFileList.size());
            VThreadPool.start(new SuperDownloadRunnable("super_download", mDev, true));
            downMgr.download(tempUnDownFileList);
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        }
        exitSelectMode();
    }

    /**
     * After one second on the app's global handler, it copies fileList as it is at that moment,
     * removes cached downloads and queues what getUnDownList keeps. Posting 197892 afterwards
     * triggers a list reload.
     */
    protected void downloadUnDownloaded() {
        VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<VBaseFile> unDownFileList = new ArrayList<VBaseFile>(fileList.size());
                unDownFileList.addAll(fileList);
                unDownFileList.removeAll(getDownloadedEventList());
                if (!unDownFileList.isEmpty()) {
                    downMgr.download(getUnDownList(unDownFileList));
                    AppLib.getInstance().localResMgr.notifyMessage(197892, null);
                }
            }
        }, 1000);
    }

    /**
     * Returns the input list unchanged when there is no device or both kinds may auto-download.
     * Otherwise it keeps only unfinished images or only unfinished videos, depending on which kind
     * is allowed, or nothing if neither is. Every examined file gets isCheck = true, even one it
     * drops.
     */
    private List<VBaseFile> getUnDownList(List<VBaseFile> list) {
        if (mDev == null) {
            return list;
        }else if (mDev.canAutoDownImage() && mDev.canAutoDownVideo()) {
            return list;
        }else {
            List<VBaseFile> temlist = new ArrayList<VBaseFile>();
            for (VBaseFile file : list) {
                file.isCheck = true;
                if (mDev.canAutoDownImage()) {
                    if (!file.isDownFinish && !file.isVideoFile()) {
                        temlist.add(file);
                    }
                }else if (mDev.canAutoDownVideo()) {
                    if (!file.isDownFinish && file.isVideoFile()) {
                        temlist.add(file);
                    }
                }
            }
            return temlist;
        }
    }

    /**
     * Builds a new list on each call from images under keys 1 and 0, then videos under keys 1 and
     * 0. Only files recorded by onDownFinish since the last init appear.
     */
    private List<VBaseFile> getDownloadedEventList() {
        List<VBaseFile> downloadedFieleList = new ArrayList<VBaseFile>();
        List<VBaseFile> imageListSnapshot = downloadedImageMap.get(1);
        List<VBaseFile> imageListUrgent = downloadedImageMap.get(0);
        List<VBaseFile> videoListSnapshot = downloadedVideoMap.get(1);
        List<VBaseFile> videoListUrgent = downloadedVideoMap.get(0);
        if (imageListSnapshot != null && !imageListSnapshot.isEmpty()) {
            downloadedFieleList.addAll(imageListSnapshot);
        }
        if (imageListUrgent != null && !imageListUrgent.isEmpty()) {
            downloadedFieleList.addAll(imageListUrgent);
        }
        if (videoListSnapshot != null && !videoListSnapshot.isEmpty()) {
            downloadedFieleList.addAll(videoListSnapshot);
        }
        if (videoListUrgent != null && !videoListUrgent.isEmpty()) {
            downloadedFieleList.addAll(videoListUrgent);
        }
        VLog.v(TAG, "downloaded list size = " + downloadedFieleList.size());
        return downloadedFieleList;
    }

    /**
     * Moves one step forward and reports the new file with its neighbour flags; at the last index
     * nothing happens. For example, with 5 files, index 3 becomes 4 and hasNext is false.
     */
    public void playNextFile() {
        if (onclickIndex + 1 <= fileList.size() - 1) {
            onclickIndex = onclickIndex + 1;
            onclickFile = fileList.get(onclickIndex);
            onclickListener.onclickFile(fileListIndex,onclickIndex, fileList.get(onclickIndex), onclickIndex != 0 , onclickIndex < fileList.size() - 1);
            dayListAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }

    /**
     * Mirror of playNextFile: moves one step back, and at index 0 nothing happens.
     */
    public void playLastFile() {
        if (onclickIndex - 1 >= 0) {
            onclickIndex = onclickIndex - 1;
            onclickFile = fileList.get(onclickIndex);
            onclickListener.onclickFile(fileListIndex,onclickIndex, fileList.get(onclickIndex), onclickIndex != 0 , onclickIndex < fileList.size() - 1);
            dayListAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }

    /**
     * Reports the file at onclickIndex again. An empty list reports index -1 with a null file, and
     * an index past the end of a shrunken list reports nothing. onDownFinish calls it when a
     * manual batch completes.
     */
    public void playCurrentFile() {
        if (fileList == null || fileList.isEmpty()) {
            onclickFile = null;
            onclickListener.onclickFile(fileListIndex,-1, null, false, false);
            return;
        }
        if (onclickIndex > fileList.size() - 1) {
            return;
        }
        onclickFile = fileList.get(onclickIndex);
        onclickListener.onclickFile(fileListIndex,onclickIndex, fileList.get(onclickIndex), onclickIndex != 0 , onclickIndex < fileList.size() - 1);
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * 数据展示适配
     */
    private class ThumbListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        /**
         * Reads the outer fileList on every call, so replacing fileList must be followed by a
         * notify. itemHeight is measured once, from the first row created.
         */
        private int itemHeight;

        // ==========数据缓存
        private HashSet<Holder>            cacheViews   = new HashSet<Holder>();
        /**
         * Holders are added when a row or header is inflated and are never removed. Rows are
         * recycled, so each holder's file and section always describe what that view currently
         * shows, which is what download events and header taps rely on.
         */
        private HashSet<HeaderViewHolder>            cacheHeaderViews   = new HashSet<HeaderViewHolder>();

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public VBaseFile getItem(int position) {
            return position < fileList.size() ? fileList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the file's id, or -1 past the end.
            return position < fileList.size() ? getItem(position).id : -1;
        }

        /**
         * A new row is sized, wired to the shared click and long-click listeners, adapted to the
         * screen, tagged with its holder and cached. Every call then rebinds position and file and
         * refreshes the cover, progress, download tag, selection, duration and camera tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.hicar_album_grid_list_item, null);
                holder.progressBar = convertView.findViewById(R.id.round_progress_bar);
                holder.downloadIcon = convertView.findViewById(R.id.iv_file_item_download);
                holder.downloadTxt = convertView.findViewById(R.id.tv_file_item_download);
                holder.timeTxt = convertView.findViewById(R.id.tv_time);
                holder.imageLayout = convertView.findViewById(R.id.item_image_layout);
                holder.coverImg = convertView.findViewById(R.id.file_cover_img);
                holder.selectTagImg = convertView.findViewById(R.id.select_tag_img_new);
                holder.durationTxt = convertView.findViewById(R.id.video_duration_txt);
                holder.fileSelectImg = convertView.findViewById(R.id.file_select_img);
                holder.selectModeImg = convertView.findViewById(R.id.file_select_mode);

                initViewHeight(convertView, holder);
                convertView.setOnLongClickListener(itemOnLongClickListener);
                convertView.setOnClickListener(itemOnclickListener);
                initScreen(holder, null);
                convertView.setTag(holder);
                cacheViews.add(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            VBaseFile file = getItem(position);
            holder.position = position;
            holder.file = file;
            updateCover(holder, file);
            updateDownFileProgress(holder, file);
            updateDownloadedTag(holder, file);
            updateFileSelected(holder, file);
            updateDuration(holder, file);
            updateFileTag(holder, file);
            return convertView;
        }

        /**
         * The holder's task resolves the cover path in doBackground and loads it in doPost.
         */
        private void updateCover(Holder holder, VBaseFile file) {
            holder.fileCoverTask.start(file);
        }
        
        /**
         * Files flagged as associate files, or whose localUrl passes VBaseFile.isTagFile, get a
         * camera icon; other rows have the icon cleared, since a recycled row may carry one. The
         * current-file marker shows only outside select mode.
         */
        private void updateFileTag(Holder holder, VBaseFile file) {
            VLog.v(TAG, "fileName:"+file.name + "file.isAssociateFile"+file.isAssociateFile+
                    "file,localUrl"+file.localUrl);
            if (file.isAssociateFile || VBaseFile.isTagFile(file.localUrl)) {
                setFileTag(holder,file);
            } else {
                DrawableUtils.updateNonDrawable(context, holder.timeTxt);
            }
        
            if (file.equals(onclickFile) && !isSelectMode) {
                holder.fileSelectImg.setVisibility(VISIBLE);
            } else {
                holder.fileSelectImg.setVisibility(GONE);
            }
        }

        /**
         * Playback lists put the icon on the duration text with playback drawables, and other
         * lists put it on the time text. VBaseFile.isRearCamFile on the name chooses rear or
         * front.
         */
        private void setFileTag(Holder holder, VBaseFile file) {
            if(VBaseFile.isRearCamFile(file.name)) {
                DrawableUtils.updateLeftDrawable(context, isPlayBackList ? holder.durationTxt : holder.timeTxt, isPlayBackList ?R.drawable.ic_camera_behind_playbacklist: R.drawable.ic_camera_behind);
            } else {
                DrawableUtils.updateLeftDrawable(context, isPlayBackList ? holder.durationTxt: holder.timeTxt, isPlayBackList ? R.drawable.ic_camera_front_playbacklist : R.drawable.ic_camera_front);
            }
        }

        /**
         * Videos show a duration computed by the holder's task. The time text is createTime as
         * HH:mm, or a time parsed from the file name when createTime is not positive.
         */
        private void updateDuration(Holder holder, VBaseFile file) {
            if (file.isVideoFile()) {
                holder.durationTxt.setVisibility(View.VISIBLE);
                holder.videoDurationTask.start((VVideo) file);
            } else {
                holder.durationTxt.setVisibility(View.GONE);
            }
            long timeMillis = file.createTime;
            if (timeMillis <= 0) {
                 timeMillis = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(file.name));
            }
            holder.timeTxt.setText(SportUtils.getStringTimeSlot("HH:mm", timeMillis));
        }

        /**
         * The first check hides the tag for playback lists, but select mode then shows it again.
         * In select mode the overlay appears only on unselected files; outside it both markers are
         * hidden.
         */
        private void updateFileSelected(Holder holder, VBaseFile file) {
            if (isPlayBackList) {
                holder.selectTagImg.setVisibility(View.GONE);
            }
            if (isSelectMode) {
                holder.selectTagImg.setVisibility(View.VISIBLE);
                if (selectSet.contains(file)) {
                    holder.selectTagImg.setImageResource(R.drawable.hicar_album_file_select);
                    holder.selectModeImg.setVisibility(View.GONE);
                } else {
                    holder.selectTagImg.setImageResource(R.drawable.hicar_album_file_unselect);
                    holder.selectModeImg.setVisibility(View.VISIBLE);
                }
            } else {
                holder.selectTagImg.setVisibility(View.GONE);
                holder.selectModeImg.setVisibility(View.GONE);
            }
        }

        /**
         * Finished files hide the bar. Unfinished files reset it to 0 only in live lists with an
         * auto-download setting on; otherwise the bar is left untouched.
         */
        private void updateDownFileProgress(Holder holder, VBaseFile file) {
            if (file != null && file.isDownFinish) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                if (isFromLive && isAutoDown()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0);
                }
            }
        }

        /**
         * A file counts as downloaded only when it is marked finished and its local file exists.
         * In live lists, pending files whose type has auto download on show the download icon.
         * Playback lists outside select mode only toggle the downloaded label.
         */
        private void updateDownloadedTag(Holder holder, VBaseFile file){
            VLog.v(TAG, "updateDownloadedTag;" + file.remoteUrl);
            if (isFromLive) {
                if (holder.file.isDownFinish && new File(holder.file.localUrl).exists()) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadTxt.setVisibility(View.VISIBLE);
                } else {
                    if (mDev != null && file.isVideoFile() && isVideoAutoDown()) {
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    if (mDev != null && !file.isVideoFile() && isImageAutoDown()) {
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    holder.downloadTxt.setVisibility(View.GONE);
                }
            }
            if (!isSelectMode && isPlayBackList) {
                if (holder.file.isDownFinish && new File(holder.file.localUrl).exists()) {
                    holder.downloadTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadTxt.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Header holders are cached for onHeaderClick. The section and position stored here come
         * from the file at this position. With an empty list the view is returned without binding.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder headerHolder;
            if (convertView == null) {
                headerHolder = new HeaderViewHolder();
                cacheHeaderViews.add(headerHolder);
                convertView = View.inflate(context, R.layout.hicar_album_header_list_item, null);
                headerHolder.dateTxt = convertView.findViewById(R.id.date_tv);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderViewHolder) convertView.getTag();
            }
            if (fileList.isEmpty()) {
                return convertView;
            }
            headerHolder.section = fileList.get(position).section;
            headerHolder.position = position;
            headerHolder.dateTxt.setText(fileList.get(position).datetime);
            initScreen(null, headerHolder);
            return convertView;
        }

        /**
         * The header id is the section number from doSection, so files with the same section share
         * a header id.
         */
        @Override
        public long getHeaderId(int position) {
            return fileList.get(position).section;
        }

        /**
         * Returns a snapshot copy of the holder set, so iteration is not affected by holders that
         * getView adds later.
         */
        private List<Holder> getAllCacheView() {
            List<Holder> views = new ArrayList<Holder>();
            views.addAll(cacheViews);
            return views;
        }
        
        private List<HeaderViewHolder> getAllHeaderCacheView() {
            List<HeaderViewHolder> views = new ArrayList<HeaderViewHolder>();
            views.addAll(cacheHeaderViews);
            return views;
        }

        /**
         * For example, grid width 1000, gridSpace 60 and 3 columns give a width of (1000 - 60) / 3
         * = 313 and a height of 313 * 9 / 13 = 216. If the grid has no width yet, the 212 by 142
         * defaults are used and the next new row tries again.
         */
        private void initViewHeight(View convertView, Holder holder) {
            if (albumGridView.getWidth() != 0 && fileItemWidth == 212){
                fileItemWidth = (albumGridView.getWidth() - gridSpace) / NUM_COLUMN;
                fileItemHeight = fileItemWidth  * 9/ 13;
                VLog.v(TAG, "initViewHeight:" + fileItemWidth+" " + fileItemHeight +" albumGridView:" + albumGridView.getWidth());
            }
            ViewGroup.LayoutParams params = holder.imageLayout.getLayoutParams();
            params.width = fileItemWidth;
            params.height = fileItemHeight;
            holder.imageLayout.setLayoutParams(params);

            ViewGroup.LayoutParams coverparams = holder.coverImg.getLayoutParams();
            coverparams.width = fileItemWidth;
            coverparams.height = fileItemHeight;
            holder.coverImg.setLayoutParams(coverparams);
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
            if (itemHeight == 0) {
                // 测量item的高度
                convertView.measure(0, 0);
                itemHeight = convertView.getMeasuredHeight();
            }
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.timeTxt.getLayoutParams();
            params1.topMargin = DisplayUtils.dip2px(holder.timeTxt.getContext(), 2);
            params1.bottomMargin = DisplayUtils.dip2px(holder.timeTxt.getContext(), 2);
            holder.timeTxt.setLayoutParams(params1);
        }

        /**
         * Every refresh also shows or hides the empty view based on the current list size.
         */
        @Override
        public void notifyDataSetChanged() {
            emptyView.setVisibility(fileList.size() == 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        // grid点击事件
        private OnClickListener itemOnclickListener     = new OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // In select mode a tap toggles membership and
                                                                // adjusts the matching counter, updating only this
                                                                // row's markers. Otherwise the tapped file becomes
                                                                // current and the whole list is redrawn, so only
                                                                // that row shows the current marker.
                                                                Holder holder = (Holder) view.getTag();
                                                                if (isSelectMode) {
                                                                    if (selectSet.contains(holder.file)) {
                                                                        selectSet.remove(holder.file);
                                                                        holder.selectTagImg.setImageResource(R.drawable.hicar_album_file_unselect);
                                                                        holder.selectModeImg.setVisibility(VISIBLE);
                                                                        if (holder.file.isVideoFile()) {
                                                                            videoSelectNum = videoSelectNum - 1;
                                                                        }else { 
                                                                            imageSelectNum = imageSelectNum - 1;
                                                                            
                                                                        }
                                                                    } else {
                                                                        selectSet.add(holder.file);
                                                                        holder.selectTagImg.setImageResource(R.drawable.hicar_album_file_select);
                                                                        holder.selectModeImg.setVisibility(GONE);
                                                                        if (holder.file.isVideoFile()) {
                                                                            videoSelectNum = videoSelectNum + 1;
                                                                        }else { 
                                                                            imageSelectNum = imageSelectNum + 1;
                                                                        }
                                                                    }
                                                                    updateSelectNum();
                                                                } else {
                                                                    onclickIndex = holder.position;
                                                                    onclickFile = holder.file;
                                                                    onclickListener.onclickFile(fileListIndex,onclickIndex, holder.file, holder.position != 0 , holder.position < fileList.size() - 1);
                                                                    dayListAdapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                        };
        // grid长按事件
        private OnLongClickListener itemOnLongClickListener = new OnLongClickListener() {
                                                            @Override
                                                            public boolean onLongClick(View view) {
                                                                // Returning true consumes the long press, so no
                                                                // normal click follows; intoSelectMode performs that
                                                                // click itself.
                                                                intoSelectMode(view);
                                                                return true;
                                                            }
                                                        };
    }

    /**
     * section and position are filled from the file at the header's position in getHeaderView.
     */
    private static class HeaderViewHolder {
        int section;
        int position;
        TextView    dateTxt;
    }

    /**
     * 拥有参数的缩更图
     */
    public class Holder {
        /**
         * file and position are rebound on every getView; download events find rows by matching
         * file.localUrl against the event path.
         */
        VBaseFile file;
        RoundProgressBar  progressBar;
        ImageView               downloadIcon;
        TextView          downloadTxt;
        ImageView          fileSelectImg;
        TextView          timeTxt;
        TextView          durationTxt;
        ImageView         selectTagImg;
        ImageView         selectModeImg;
        RelativeLayout          imageLayout;
        ImageView coverImg;

        int               position;

        /**
         * All holders share the display's task group, so a single destroyTaskGroup call in
         * onDestroy ends every pending cover and duration task.
         */
        String groupName = itemTaskGroupName;

        /**
         * Computes the video's display duration in doBackground and writes it into this holder's
         * duration text in doPost.
         */
        private VItemTask<VVideo, String> videoDurationTask = new VItemTask<VVideo, String>(groupName) {

            @Override
            protected String doBackground(VVideo videoFile) {
                return videoFile.getShowDuration();
            }

            @Override
            protected void doPost(String duration) {
                durationTxt.setText(duration);
            }
        };

        /**
         * Playback lists try, in order: the cached image, a file in the live manager's new folder,
         * then a first-frame thumbnail looked up by startTime * 1000. Other lists refresh
         * cacheImgUrl and use it if the file exists, or else the local file itself. Any found
         * playback path is stored in cacheImgUrl for the next bind.
         */
        private VItemTask<VBaseFile, String> fileCoverTask = new VItemTask<VBaseFile, String>(groupName) {

            @Override
            protected String doBackground(VBaseFile videoFile) {
                if (videoFile == null || videoFile.localUrl == null) {
                    return null;
                }
                String url = null;
                //直播回放列表封面获取是列表项首帧获取
                if (isPlayBackList) {
                    //使用视频缓存图片
                    if (new File(videoFile.cacheImgUrl).exists()) {
                        url = videoFile.cacheImgUrl;
                        return url;
                    }
                    //检测直播新文件夹里面是否存在
                    String fliePath = AppLib.getInstance().liveMgr.getNewFolderFilePath(mDev, videoFile.name, false);
                    if (fliePath != null && new File(fliePath).exists()) {
                        videoFile.cacheImgUrl = fliePath;
                        return fliePath;
                    }
                    //如果都没有则获取首帧图片地址
                    String firstImgPath;
                    if (mDev.isAssociated() && VBaseFile.isRearCamFile(videoFile.name)) {
                        // Rear camera files of an associated device are looked up in the slave
                        // device's playback manager.
                        firstImgPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDev.getSlaveDev()).getThumbImgByTime((((VVideo) videoFile).startTime * 1000L));
                    }else {
                        firstImgPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDev).getThumbImgByTime((((VVideo) videoFile).startTime * 1000L));
                    }
                    if (!StringUtils.isEmpty(firstImgPath)) {
                        videoFile.cacheImgUrl = firstImgPath;
                        return firstImgPath;
                    }else {
                        return null;
                    }
                }
                //获取视频缩略图
                videoFile.updateCacheImgUrl();
                if (new File(videoFile.cacheImgUrl).exists()) {
                    url = videoFile.cacheImgUrl;
                }else {
                    url = videoFile.localUrl;
                }
                return url;
            }

            // Skips Glide when the activity is finishing or destroyed. A null path clears the
            // cover, so a recycled row does not keep another file's image.
            @Override
            protected void doPost(String color) {
                if (color != null) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    Glide.with(context).load(color).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImg);
                }else {
                    try {
                        VLog.v(TAG, "fileCoverImg is null");
                        coverImg.setImageDrawable(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
        };
    }

    /**
     * Recreates the selection, the batch list and both downloaded caches, and recomputes the today
     * threshold, on every init.
     */
    private void iniGlobalVariables() {
        resMgr = AppLib.getInstance().localResMgr;
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
        downMgr = resMgr.downMgr;
        selectSet = new HashSet<VBaseFile>();
        tempUnDownFileList = new ArrayList<VBaseFile>();
        downloadedImageMap = new SparseArray<List<VBaseFile>>();
        downloadedVideoMap = new SparseArray<List<VBaseFile>>();
        todayTime = TimeKtUtils.getStartTimeOfOneDay();
    }

    /**
     * onDestroy undoes both registrations.
     */
    private void initDownloadListener() {
        downMgr.registerListener(downloadListener);
        AppLib.getInstance().localResMgr.register(197892, this);
    }

    /**
     * Marks a manual batch as active and mutes cancel and error toasts for its duration.
     */
    private void start() {
        isManualDownload = true;
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    /**
     * Sets the toast flag to true as well, so cancel and error toasts stay muted after a batch
     * until onResume clears the flag.
     */
    private void reset() {
        tempUnDownFileSize = 0;
        isManualDownload = false;
        tempUnDownFileList.clear();
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    /**
     * Lock files are ignored. During a manual batch the dialog shows this file's percent and the
     * finished count. Cached rows whose localUrl equals the event path get the percent on their
     * bar.
     */
    private void onDownProgress(FileLoadInfo fileInfo) {
        if (fileInfo.isLockFile()) {
            return;
        }
        if (isManualDownload) {
            updateOperateFileDialog(fileInfo.getProgress(),tempUnDownFileSize - tempUnDownFileList.size(),tempUnDownFileSize);
        }
        List<Holder> holders = dayListAdapter.getAllCacheView();
        for (Holder holder : holders) {
            if (holder.file != null && fileInfo.localPath.equals(holder.file.localUrl)) {
                holder.progressBar.setProgress(fileInfo.getProgress());
            }
        }
    }

    /**
     * Resets matching rows to 0 and unchecks them, then refreshes the whole list. A toast naming
     * the file appears only while the shared flag is false.
     */
    private void onDownCancel(FileLoadInfo fileInfo) {
        List<Holder> holders = dayListAdapter.getAllCacheView();
        for (Holder holder : holders) {
            VBaseFile file = holder.file;
            if (file != null && fileInfo.localPath.equals(file.localUrl)) {
                holder.progressBar.setProgress(0);
                holder.file.isCheck = false;
                VLog.v(TAG, "download cancel");
            }
        }
        dayListAdapter.notifyDataSetChanged();
        if (!(Boolean)VParams.getParam("non_toast_cancel_download_tagboolean",false)) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(fileInfo.localPath)));
        }
    }

    /**
     * A failed file leaves the manual batch just like a finished one, so the batch keeps going; if
     * it was the last pending file, finishDownload closes the dialog in its finished state.
     * Matching rows reset to 0.
     */
    private void onDownError(FileLoadInfo fileInfo) {
        if (isManualDownload) {
            List<VBaseFile> files = new ArrayList<VBaseFile>();
            files.addAll(tempUnDownFileList);
            for (VBaseFile file : files) {
                if (file != null && file.localUrl.equals(fileInfo.localPath)) {
                    tempUnDownFileList.remove(file);
                }
            }
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
            }else {
                updateOperateFileDialog(0,tempUnDownFileSize - tempUnDownFileList.size(),tempUnDownFileSize);
            }
        }
        List<Holder> holders = dayListAdapter.getAllCacheView();
        for (Holder holder : holders) {
            VBaseFile file = holder.file;
            if (file != null && fileInfo.localPath.equals(file.localUrl)) {
                holder.progressBar.setProgress(0);
            }
        }
        if (!(Boolean)VParams.getParam("non_toast_cancel_download_tagboolean",false)) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(fileInfo.localPath)));
        }
    }

    /**
     * reset runs first so isManualDownload is false when restartAutoDownload checks it. The dialog
     * then shows the finished text, and code 143393 is posted through localResMgr.
     */
    private void finishDownload() {
        reset();
        restartAutoDownload();
        dismissOperateFileDialog(true,getString(R.string.dialog_download_finish_des));
        AppLib.getInstance().localResMgr.notifyMessage(143393, null);
    }

    private boolean isVideoAutoDown() {
        return AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi;
    }

    private boolean isImageAutoDown() {
        return AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi;
    }
    
    /**
     * True if either auto-download setting is on.
     */
    private boolean isAutoDown() {
        return isVideoAutoDown() || isImageAutoDown();
    }

    /**
     * Applies the same two flags to every known device, and for devices that are their own
     * association parent, to their first associated device too. isOpen false clears both
     * regardless of the settings, and with no devices nothing happens.
     */
    private void updateAutoDown(boolean isOpen){
        DeviceService deviceService = AppLib.getInstance().devMgr;
        if (deviceService.getDevs() == null || deviceService.getDevs().size() <= 0) {
            return;
        }
        boolean isVideoAutoDown = false;
        boolean isImageAutoDown = false;
        if (isOpen && isVideoAutoDown()) {
            isVideoAutoDown = true;
        }
        if (isOpen && isImageAutoDown()) {
            isImageAutoDown = true;
        }
        for (Device dev : deviceService.getDevs()) {
            dev.updateAutoDownloadFlag(isImageAutoDown,isVideoAutoDown);
            if (dev.isAssociaParentSelf()) {
                Device subDev = dev.getFirstAssociationDev();
                subDev.updateAutoDownloadFlag(isImageAutoDown,isVideoAutoDown);
            }
        }
    }

    /**
     * Matches by name, so two file objects with the same name count as one entry in the downloaded
     * caches.
     */
    private boolean isContains(List<VBaseFile> list, VBaseFile file) {
        for (VBaseFile fileTemp : list) {
            if (fileTemp.name.equals(file.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * First updates the manual batch, calling playCurrentFile when the batch completes. Then each
     * cached row showing this non-lock file is marked finished at 100, recorded once per name
     * under its type, and 197892 is posted for a reload. Only files with a cached row are recorded
     * in the caches here.
     */
    private void onDownFinish(FileLoadInfo fileInfo) {
        if (isManualDownload) {
            VLog.v(TAG, "tempUnDownFileList size = " + tempUnDownFileList.size());
            List<VBaseFile> files = new ArrayList<VBaseFile>();
            files.addAll(tempUnDownFileList);
            for (VBaseFile file : files) {
                if (file != null && file.localUrl.equals(fileInfo.localPath)) {
                    tempUnDownFileList.remove(file);
                }
            }
            VLog.v(TAG, "remove after tempUnDownFileList size = " + tempUnDownFileList.size());
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
                playCurrentFile();
            }else {
                updateOperateFileDialog(0,tempUnDownFileSize - tempUnDownFileList.size(),tempUnDownFileSize);
            }
        }
        List<Holder> holders = dayListAdapter.getAllCacheView();
        for (Holder holder : holders) {
            VBaseFile file = holder.file;
            if (file != null && fileInfo.localPath.equals(file.localUrl)) {
                if (!fileInfo.isLockFile()) {
                    holder.progressBar.setProgress(100);
                    holder.file.isCheck = false;
                    holder.file.isDownFinish = true;
                    if (holder.file.isVideoFile()) {
                        List<VBaseFile> VList = downloadedVideoMap.get(holder.file.type);
                        if (VList == null) {
                            VList = new ArrayList<VBaseFile>();
                        }
                        if (!isContains(VList, holder.file)) {
                            VList.add(holder.file);
                            downloadedVideoMap.put(holder.file.type, VList);
                        }
                    }else {
                        List<VBaseFile> IList = downloadedImageMap.get(holder.file.type);
                        if (IList == null) {
                            IList = new ArrayList<VBaseFile>();
                        }
                        if (!isContains(IList, holder.file)) {
                            IList.add(holder.file);
                            downloadedImageMap.put(holder.file.type, IList);
                        }
                    }
                    AppLib.getInstance().localResMgr.notifyMessage(197892, null);
                }
            }
        }
    }

    /**
     * 异步加载列表资源。从数据库 根据参数获取本地文件，转换为相册头部，相册封面，相册列表
     * 用作初始化和切换加载列表
     */
    private static class InitLoadDataTask extends WeakVTask<HicarAlbumListDisplay,Object,List<VBaseFile>> {

        InitLoadDataTask(HicarAlbumListDisplay displayWeakReference) {
            super(displayWeakReference);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object obj) {
            // Snapshot and urgent are exclusive here (else if), and every query is capped. For
            // example, a snapshot list with an associated album can hold up to 4 * 40 = 160
            // queried files, plus the cached downloads for key 1.
            HicarAlbumListDisplay hicarAlbumListDisplay = reference.get();
            List<VBaseFile> mList = new ArrayList<VBaseFile>();
            if (hicarAlbumListDisplay.isFromLive) {
                if (hicarAlbumListDisplay.isSnapshotEvent) {
                    int[] imagetype = new int[] {1};
                    List<VBaseFile> imageListSnapshot = hicarAlbumListDisplay.downloadedImageMap.get(1);
                    if (imageListSnapshot != null && !imageListSnapshot.isEmpty()) {
                        mList.addAll(imageListSnapshot);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE, imagetype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, imagetype));
                    }
                    int[] videotype = new int[] {1};
                    List<VBaseFile> videoListSnapshot = hicarAlbumListDisplay.downloadedVideoMap.get(1);
                    if (videoListSnapshot != null && !videoListSnapshot.isEmpty()) {
                        mList.addAll(videoListSnapshot);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE, videotype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, videotype));
                    }
                } else if (hicarAlbumListDisplay.isUrgentEvent) {
                    int[] imagetype = new int[] {0};
                    List<VBaseFile> imageListUrgent = hicarAlbumListDisplay.downloadedImageMap.get(0);
                    if (imageListUrgent != null && !imageListUrgent.isEmpty()) {
                        mList.addAll(imageListUrgent);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE, imagetype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, imagetype));
                    }
                    int[] videotype = new int[] {0};
                    List<VBaseFile> videoListUrgent = hicarAlbumListDisplay.downloadedVideoMap.get(0);
                    if (videoListUrgent != null && !videoListUrgent.isEmpty()) {
                        mList.addAll(videoListUrgent);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE, videotype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE, videotype));
                    }
                }
            }else if (hicarAlbumListDisplay.isPlayBackList) {
                // When the live manager has no video files for this device yet, its playback list
                // is requested before the capped read.
                if (AppLib.getInstance().liveMgr.getDevVideoFiles(hicarAlbumListDisplay.mDev).size() <= 0) {
                    AppLib.getInstance().liveMgr.queryPlaybackList(hicarAlbumListDisplay.mDev);
                }
                mList.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(hicarAlbumListDisplay.mDev, PRE_LOAD_FILE_SIZE));
            }else if (hicarAlbumListDisplay.fileListKey == -10) {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeExistExcludeType(PRE_LOAD_FILE_SIZE, new int[] {0}));
            }else if (hicarAlbumListDisplay.fileListKey == -20) {
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeExistExcludeType(PRE_LOAD_FILE_SIZE, new int[] {0}));
            }else if (hicarAlbumListDisplay.fileListKey == -30) {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE));
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryTopSizeExistByType(0, PRE_LOAD_FILE_SIZE));
            }else {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE));
                if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "imageDao.queryTopSizeByAlbumId associateDev");
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE));
                }
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.fileListKey, PRE_LOAD_FILE_SIZE));
                if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "videoDao.queryTopSizeByAlbumId associateDev");
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.associateDevFileListKey, PRE_LOAD_FILE_SIZE));
                }
            }
            
            // Numbers and sorts the list before it reaches the UI, so onResult only swaps
            // references.
            hicarAlbumListDisplay.doSection(mList);
            return mList;
        }

        @Override
        protected void onResult(List<VBaseFile> list) {
            VLog.v(TAG, "init mList size=" + list.size());
            // An empty result hides the grid but leaves fileList as it was. Otherwise
            // notifyDataSetInvalidated runs before fileList is replaced and notifyDataSetChanged
            // after.
            HicarAlbumListDisplay hicarAlbumListDisplay = reference.get();

            if (hicarAlbumListDisplay == null || hicarAlbumListDisplay.isDestroy) {
                return;
            }
            if (list.isEmpty()) {
                hicarAlbumListDisplay.albumGridView.setVisibility(View.GONE);
                hicarAlbumListDisplay.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            hicarAlbumListDisplay.emptyView.setVisibility(View.GONE);
            hicarAlbumListDisplay.albumGridView.setVisibility(View.VISIBLE);
            hicarAlbumListDisplay.dayListAdapter.notifyDataSetInvalidated();
            hicarAlbumListDisplay.fileList = list;
            hicarAlbumListDisplay.dayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 异步加载列表资源。从数据库 根据参数获取本地文件，转换为相册头部，相册封面，相册列表
     * 用作数据库变化后更新列表
     */
    private static class LoadDataTask extends WeakVTask<HicarAlbumListDisplay,Object,List<VBaseFile>> {

        LoadDataTask(HicarAlbumListDisplay displayWeakReference) {
            super(displayWeakReference);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object obj) {
            // Same sources as InitLoadDataTask but without caps, and it also drives selection of
            // the current file in onResult.
            HicarAlbumListDisplay hicarAlbumListDisplay = reference.get();
            List<VBaseFile> mList = new ArrayList<VBaseFile>();
            if (hicarAlbumListDisplay.isFromLive) {
                if (hicarAlbumListDisplay.isSnapshotEvent) {
                    int[] imagetype = new int[] {1};
                    List<VBaseFile> imageListSnapshot = hicarAlbumListDisplay.downloadedImageMap.get(1);
                    if (imageListSnapshot != null && !imageListSnapshot.isEmpty()) {
                        mList.addAll(imageListSnapshot);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, imagetype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, imagetype));
                    }
                    int[] videotype = new int[] {1};
                    List<VBaseFile> videoListSnapshot = hicarAlbumListDisplay.downloadedVideoMap.get(1);
                    if (videoListSnapshot != null && !videoListSnapshot.isEmpty()) {
                        mList.addAll(videoListSnapshot);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, videotype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, videotype));
                    }
                }
                // A separate if rather than else if, so a live list flagged both snapshot and
                // urgent gets both sets here.
                if (hicarAlbumListDisplay.isUrgentEvent) {
                    int[] imagetype = new int[] {0};
                    List<VBaseFile> imageListUrgent = hicarAlbumListDisplay.downloadedImageMap.get(0);
                    if (imageListUrgent != null && !imageListUrgent.isEmpty()) {
                        mList.addAll(imageListUrgent);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, imagetype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryImageByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, imagetype));
                    }
                    int[] videotype = new int[] {0};
                    List<VBaseFile> videoListUrgent = hicarAlbumListDisplay.downloadedVideoMap.get(0);
                    if (videoListUrgent != null && !videoListUrgent.isEmpty()) {
                        mList.addAll(videoListUrgent);
                    }
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(hicarAlbumListDisplay.fileListKey, videotype));
                    if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                        mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryVideoByAlbumIdAndType(hicarAlbumListDisplay.associateDevFileListKey, videotype));
                    }
                }
            }else if (hicarAlbumListDisplay.isPlayBackList) {
                // The playback list is read from the live manager's current files with 0 as the
                // limit argument and without querying the device first.
                mList.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(hicarAlbumListDisplay.mDev, 0));
            } else if (hicarAlbumListDisplay.fileListKey == -10) {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryAllExistExcludeType(new int[] {0}));
            }else if (hicarAlbumListDisplay.fileListKey == -20) {
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryAllExistExcludeType(new int[] {0}));
            }else if (hicarAlbumListDisplay.fileListKey == -30) {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryAllExistByType(0));
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryAllExistByType(0));
            }else {
                mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.fileListKey));
                if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "imageDao.queryAllByAlbumId associateDev");
                    mList.addAll(hicarAlbumListDisplay.resMgr.imageDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.associateDevFileListKey));
                }
                mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.fileListKey));
                if (VAlbum.isContain(hicarAlbumListDisplay.associateDevFileListKey, true)) {
                    VLog.v(TAG, "videoDao.queryAllByAlbumId associateDev");
                    mList.addAll(hicarAlbumListDisplay.resMgr.videoDao.queryUndownAndDelByAlbumId(hicarAlbumListDisplay.associateDevFileListKey));
                }
            }
            hicarAlbumListDisplay.doSection(mList);
            return mList;
        }

        @Override
        protected void onResult(List<VBaseFile> list) {


            // An empty result sets isNoComeFile, and while nothing has been auto-selected yet, the
            // listener is told there is nothing to play (index -1).
            HicarAlbumListDisplay hicarAlbumListDisplay = reference.get();
            if (hicarAlbumListDisplay == null || hicarAlbumListDisplay.isDestroy) {
                return;
            }
            if (list.isEmpty()) {
                hicarAlbumListDisplay.isNoComeFile = true;
                hicarAlbumListDisplay.albumGridView.setVisibility(View.GONE);
                hicarAlbumListDisplay.emptyView.setVisibility(View.VISIBLE);
                if(hicarAlbumListDisplay.onclickListener != null && hicarAlbumListDisplay.isFistOnclick) {
                    hicarAlbumListDisplay.onclickFile = null;
                    hicarAlbumListDisplay.onclickListener.onclickFile(hicarAlbumListDisplay.fileListIndex,-1, null, false, false);
                }
                return;
            }

            // If the previous result was empty and fileList is still empty, the first non-empty
            // result counts as new and makes file 0 current even after the first selection.
            boolean isHaveNew = false;
            if (hicarAlbumListDisplay.isNoComeFile) {
                hicarAlbumListDisplay.isNoComeFile = false;
                if (hicarAlbumListDisplay.fileList.isEmpty()) {
                    isHaveNew = true;
                }
            }
            if(hicarAlbumListDisplay.onclickListener != null && (hicarAlbumListDisplay.isFistOnclick||isHaveNew)) {
                hicarAlbumListDisplay.isFistOnclick = false;
                hicarAlbumListDisplay.onclickIndex = 0;
                hicarAlbumListDisplay.onclickFile = list.get(0);
                hicarAlbumListDisplay.onclickListener.onclickFile(hicarAlbumListDisplay.fileListIndex,0, list.get(0), false, list.size() - 1 > 0);
                
            }
            hicarAlbumListDisplay.emptyView.setVisibility(View.GONE);
            hicarAlbumListDisplay.albumGridView.setVisibility(View.VISIBLE);
            hicarAlbumListDisplay.dayListAdapter.notifyDataSetInvalidated();
            hicarAlbumListDisplay.fileList = list;
            hicarAlbumListDisplay.dayListAdapter.notifyDataSetChanged();
            // Runs after the swap so the current file is looked up in the new list.
            hicarAlbumListDisplay.updateSelectFileIndex();
        }
    }
    
    /**
     * Position of the current file in fileList, kept in step by clicks, the play methods, reloads
     * and the delete task's accessors.
     */
    private int onclickIndex;
    /**
     * Set when a full load comes back empty; the next non-empty load clears it.
     */
    private boolean isNoComeFile;
    /**
     * Looks for the current file by equals in the reloaded list. If found, the new position goes
     * out through upListFile; otherwise file 0 becomes current and goes out through onclickFile.
     * LoadDataTask calls it only with a non-empty list.
     */
    public void updateSelectFileIndex() {
        if(onclickFile == null) {
            return;
        }
        boolean isfind = false;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).equals(onclickFile)) {
                onclickIndex = i;
                isfind = true;
                break;
            }
        }
        VLog.v(TAG, "updateSelectFileIndex isfind：" + isfind + " , " + fileListIndex + " , " + onclickIndex);
        if (isfind) {
            onclickListener.upListFile(fileListIndex,onclickIndex, null, onclickIndex != 0, onclickIndex < fileList.size() - 1);
        }else {
            isFistOnclick = true;
            isFistOnclick = false;
            onclickIndex = 0;
            onclickFile = fileList.get(0);
            onclickListener.onclickFile(fileListIndex,0, fileList.get(0), false, fileList.size() - 1 > 0);
        }
    }

    /**
     * Posts the refresh through the app's global handler instead of running it in the caller.
     */
    public void updateListAdapter() {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                dayListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setFileOnclickListener(IFileOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    @Override
    public void refreshUI() {
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }

    // Accessors for DeleteFilesTask and DeleteProgressCallback, which run the delete of this view.
    static void showProgressDialog(HicarAlbumListDisplay display, String title, boolean isCancel) {
        // Reuses the download dialog, so its close button and the back key still run
        // cancelDownload.
        display.showOperateFileDialog(title, isCancel);
    }

    /**
     * finish and total fill the batch title, and progress is a percent of the dialog's max of 100.
     */
    static void updateDeleteProgress(HicarAlbumListDisplay display, int progress, int finish, int total) {
        display.updateOperateFileDialog(progress, finish, total);
    }

    /**
     * isFinish true shows des and lets the dialog close after its timeout; false closes it at
     * once.
     */
    static void showTip(HicarAlbumListDisplay display, boolean isFinish, String des) {
        display.dismissOperateFileDialog(isFinish, des);
    }

    /**
     * Returns the live selection set, not a copy, so the delete task and this view see the same
     * set.
     */
    static HashSet<VBaseFile> getSelectedFiles(HicarAlbumListDisplay display) {
        return display.selectSet;
    }

    static LocalResService getAlbumMgr(HicarAlbumListDisplay display) {
        return display.resMgr;
    }

    /**
     * Lets the delete task refresh the grid through the adapter.
     */
    static BaseAdapter getAdapter(HicarAlbumListDisplay display) {
        return display.dayListAdapter;
    }

    /**
     * The current file and position accessors must be kept consistent with fileList for the play
     * methods to report the right file.
     */
    static VBaseFile getCurrentFile(HicarAlbumListDisplay display) {
        return display.onclickFile;
    }

    /**
     * Only assigns the field; the caller has to update the position to match.
     */
    static void setCurrentFile(HicarAlbumListDisplay display, VBaseFile file) {
        display.onclickFile = file;
    }

    static int getCurrentPosition(HicarAlbumListDisplay display) {
        return display.onclickIndex;
    }

    /**
     * Only assigns the field; no bounds check against fileList is made here.
     */
    static void setCurrentPosition(HicarAlbumListDisplay display, int position) {
        display.onclickIndex = position;
    }

    /**
     * Returns fileListIndex, the list index passed to the click listener.
     */
    static int getClickView(HicarAlbumListDisplay display) {
        return display.fileListIndex;
    }

    /**
     * Overrides the text chosen in init; it does nothing before init has looked up the text view.
     */
    public void setEmptyText(String des) {
        if (tvAlbumListDisplayEmpty != null) {
            tvAlbumListDisplayEmpty.setText(des);
        }
    }

    
    /**
     * Only one dialog is tracked. Showing a new one replaces the reference, and
     * dismissOperateFileDialog clears it so later updates are ignored.
     */
    private FileOperateProgressDialog progressDialog;
    /**
     * Max 100 makes progress values percents; both the close button and the back key cancel the
     * batch.
     */
    private void showOperateFileDialog(String title,boolean isCancel){
        progressDialog = new FileOperateProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setProgressDes(title);
        progressDialog.setCloseVisible(isCancel);
        progressDialog.setCloseCallback(new VCallBack() {
            @Override
            public Object callBack(Object parameter) {
                cancelDownload();
                return null;
            }
        });
        progressDialog.setOnKeyListener(onKeyListener);
        progressDialog.show();
    }
    
    /**
     * Back closes the dialog without the finished state and cancels the batch; returning false
     * leaves the key to the dialog's own handling as well.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissOperateFileDialog(false,"");
                cancelDownload();
            }
            return false;
        }
    };

    /**
     * Cancels the pending files, then runs reset and restartAutoDownload in the same order as
     * finishDownload, without the finished dialog.
     */
    private void cancelDownload() {
        downMgr.canel(tempUnDownFileList);
        reset();
        restartAutoDownload();
    }

    /**
     * Posted through runOnUi and ignored once the dialog is gone; for example, finish 2 and total
     * 5 fill the title's two placeholders.
     */
    private void updateOperateFileDialog(final int progress,final int finish,final int total){
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress,MessageFormat.format(getString(R.string.dialog_file_download_batch_title), finish,total));
                }
            }
        });
    }
    
    /**
     * Posted through runOnUi. It does nothing if the dialog is already gone, and clears the
     * reference after closing.
     */
    private void  dismissOperateFileDialog(final boolean isFinish,final String des){
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (isFinish) {
                        progressDialog.changeViewsWhenFinish(des);
                        progressDialog.dismissTimeOut();
                    }else {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            }
        });
    }
    
    /**
     * Mutes cancel and error toasts while paused; onResume clears the flag. When the activity is
     * finishing, thumbnail work is reset through redothumbUtil.
     */
    @Override
    public void onPause() {
        VLog.v(TAG, "onPause111");
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
        if (((Activity)context).isFinishing()) {
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }
    
    /**
     * isDestroy is set first so that late load results are dropped. Then item tasks, the handler
     * and both registrations are released, and isFistOnclick is reset for a later init.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        isFistOnclick = true;

        VItemTask.destroyTaskGroup(itemTaskGroupName);
        uiHandler.destroy();
        if (downMgr != null) {
            downMgr.unRegisterListener(downloadListener);
        }
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
