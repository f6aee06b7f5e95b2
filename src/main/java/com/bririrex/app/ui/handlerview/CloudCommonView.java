/*
 * Shows the cloud album entries of one device in a day-grouped sticky-header grid, inside a
 * single-page ViewPager. Pages come from CloudAlbumDao on a background task into dataList, which
 * the GridAdapter also reads. Each load rebuilds fileList, a local image or video record per entry
 * in the same order, and checks which entries already exist on disk. Long-pressing enters select
 * mode, where selectSet and the video and image counters drive the share, download and delete
 * actions. DownloadMgr callbacks pass through uiHandler to a progress dialog and can end in a
 * share. setData queries by uuid and builds local paths from bssid, so setUuid and setBssid are
 * expected to run before it, and destoryView removes the registrations that init makes.
 */
package com.bririrex.app.ui.handlerview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.cloudalbum.model.CloudAlbumData;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.statistics.CloudStorageStatisticsMgr;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.CloudAlbumImageSelectActivity;
import com.bririrex.app.ui.activity.CloudAlbumVideoSelectActivity;
import com.bririrex.app.ui.activity.CloudCollectionsActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.router.mine.MineKtIntents;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.CloudAlbumutils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.CloudAlbumScrollView;
import com.bririrex.app.ui.widget.EffectiveShapeView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshStickNavGridView;
import com.bririrex.app.ui.widget.stickyNavLayout.StickyNavLayout;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云相册通用模块
 *
 */
@SuppressLint("NewApi")
public class CloudCommonView extends AbsHandlerView implements IMsgObserver {
    private final String TAG = "CloudCommonView";

    /**
     * Message codes that fileDownloadListener puts on uiHandler; handleMessage maps each code to
     * the matching onDown method.
     */
    public final static int DOWN_START = 0;//下载开始
    public final static int DOWN_PROGRESS = 1;//下载中
    public final static int DOWN_CANCEL = 2;//下载取消
    public final static int DOWN_ERROR = 3;//下载错误
    public final static int DOWN_FINISH = 4;//下载完成
    public final static int LIST_DATA_CHANGE = 5;//list更新

    /**
     * Data source for paged queries and for server-side deletes; getAlbumList and doDeleteItems
     * call it only from doInBackground.
     */
    private CloudAlbumDao dao = new CloudAlbumDao();
    /**
     * Rows picked in select mode. Membership uses CloudAlbumData's equals and hashCode, and share,
     * download and delete all iterate this set rather than dataList.
     */
    private HashSet<CloudAlbumData> selectSet = new HashSet<>();
    private final int PAGE_ONE = 1;
    /**
     * Set when a refresh starts from a user gesture, so onPostExecute calls listener.onRefresh
     * once and then clears the flag.
     */
    private boolean isRefreshbyHand;
    /**
     * True from a page-one query's onPreExecute until its onPostExecute; refresh() and the
     * pull-down handler return early while it is set, so page-one queries don't overlap.
     */
    private boolean isAutoRefresh = false;
    /**
     * Next page to ask the DAO for. It goes back to PAGE_ONE on every refresh and goes up by one
     * after each non-empty result.
     */
    private int pageNum = 1;//第几页
    private int totalPage;

    private View bottomMenu;
    private View contentView;

    private OnRefreshListener listener;
    private MainViewAdapter contentViewAdapter;
    private BottomDialog bottomDialog;

    public View coverView;
    public AppBarLayout appBarLayout;
    public CloudAlbumScrollView netScrollView;

    public View view;
    public String uuid;
    protected String bssid;
    public FrameLayout headerLayout;
    public RelativeLayout captureTitleLayout;
    public TextView collectsTv;
    public LinearLayout collectionLayout;
    public TextView titleTv;
    private View mainView;
    public StickyNavLayout stickyNavLayout;
    public PullToRefreshStickNavGridView pullToRefreshStickNavGridView;
    private ViewPager viewPager;
    /**
     * Backing list of the grid: the GridAdapter holds this same instance, so clearData, addAll and
     * removeData on it show up after notifyDataSetChanged.
     */
    public ArrayList<CloudAlbumData> dataList = new ArrayList<CloudAlbumData>();
    /**
     * Local file records built by syncLocalData in dataList order. startImagePagerActivity uses a
     * grid position as an index into this list, so both lists must keep the same order and length.
     */
    private List<VBaseFile> fileList = new ArrayList<VBaseFile>();
    public GridAdapter adapter;
    /**
     * Read by getView to show the select overlays and by the item click to choose between the
     * select activity and the pager.
     */
    public boolean isSelectMode;
    protected IFileSelectListener selectListener;
    private LinearLayout llDelete, downloadLlayout;
    /**
     * Set by the empty-view retry; while true, showEmptyView and refreshEnd apply their change
     * 3000 ms later and then clear it.
     */
    private boolean emtyViewrefresh = false;
    private View emptyView;
    private ImageView emptyIv;
    private TextView emptyTv;
    private int eventType;
    public boolean isCollectionsEmpty;
    private ArrayList<View> viewList = new ArrayList<View>();

    private WaitingDialog deleteDialog;
    /**
     * Makes instantiateItem add the shared page view to the ViewPager container only once, because
     * a View that already has a parent can't be added to another.
     */
    private boolean isAddView = false;
    private View.OnClickListener bottomMenuListener;
    private FileDownloadListener fileDownloadListener;
    private DownloadMgr downloadMgr;
    /**
     * Download jobs still pending for the current batch. downloadUrgentFile fills it, onDownFinish
     * removes finished jobs by local path, and cancelDownload empties it.
     */
    private ArrayList<VBaseFile> unDownloadFileList = new ArrayList<VBaseFile>();
    private WaitingDialog waitingDialog;
    /**
     * Number of jobs in the current batch, fixed when the batch starts; progress text shows
     * finished jobs against it.
     */
    private int totalSize = 0;
    private FileOperateProgressDialog progressDialog;
    /**
     * Local paths collected for a share: files already on disk plus each file whose download
     * finishes. doShare clears it before a new share.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    /**
     * Video and image counts within selectSet, used for the share rules; each select or deselect
     * path changes them together with selectSet.
     */
    private int videoselectNum;
    private int imgselectNum;
    /**
     * Device model from setUuid; getView hides the camera badge for one matched model name.
     */
    private String model;
    private LinearLayout shareLlayout;
    private ImageView ivFileShareImg;
    /**
     * Set by doShare so that the end of a download batch in onDownFinish continues to toShareData.
     */
    private boolean isShareMode;
    private Device srcDevice;

    /**
     * Receives the download events posted by fileDownloadListener and runs the dialog and list
     * updates in handleMessage; LIST_DATA_CHANGE has no case here.
     */
    public WeakHandler<CloudCommonView> uiHandler = new WeakHandler<CloudCommonView>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_START:
                showOperateFileDialog("正在下载，请勿离开！！！");
                break;
                case DOWN_PROGRESS:
                CloudCommonView.this.onDownProgress((FileLoadInfo) msg.obj);
                break;
                case DOWN_CANCEL:
                CloudCommonView.this.onDownCancel((FileLoadInfo) msg.obj);
                break;
                case DOWN_ERROR:
                CloudCommonView.this.onDownError((FileLoadInfo) msg.obj);
                break;
                case DOWN_FINISH:
                CloudCommonView.this.onDownFinish((FileLoadInfo) msg.obj);
                break;
            }
        }
    };

    private int state = 0;
    final int levelLow = 0;
    final int levelMiddle = 1;
    int level = 2;

    public Context context;

    /**
     * Each constructor stores context before init because init inflates layouts and builds
     * adapters from that field.
     */
    public CloudCommonView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CloudCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CloudCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates two layouts: contentView holds the title, header and ViewPager, and view holds the
     * pull-to-refresh grid and the empty layout that become the pager's only page.
     */
    private void init() {
        contentView = View.inflate(context, R.layout.cloud_album_content_layout2, null);
        stickyNavLayout = (StickyNavLayout) contentView.findViewById(R.id.stickNavLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.id_stickynavlayout_viewpager);
        view = View.inflate(context, R.layout.item_layout_cloud_album, null);
        mainView = view.findViewById(R.id.content_main_layout);
        titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        collectsTv = (TextView) contentView.findViewById(R.id.tv_collcts);
        collectionLayout = (LinearLayout) contentView.findViewById(R.id.ll_collections);
        captureTitleLayout = (RelativeLayout) contentView.findViewById(R.id.ll_capture);
        headerLayout = (FrameLayout) contentView.findViewById(R.id.id_stickynavlayout_topview);
        coverView = contentView.findViewById(R.id.cover_view);
        pullToRefreshStickNavGridView = (PullToRefreshStickNavGridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The adapter gets dataList itself, not a copy, and the grid starts with pull in both
        // directions.
        adapter = new GridAdapter(context, dataList);
        pullToRefreshStickNavGridView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_layout);
        emptyTv = (TextView) emptyView.findViewById(R.id.empty_view);
        emptyIv = (ImageView) emptyView.findViewById(R.id.iv_empty);
        pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // downloadMgr must be assigned before initListener, which registers the download listener
        // on it.
        downloadMgr = AppLib.getInstance().localResMgr.downMgr;
        initBottomMenu();
        initListener();
        // The pager adapter is set after view is inflated, since its only page is that view.
        contentViewAdapter = new MainViewAdapter();
        viewPager.setAdapter(contentViewAdapter);
        addView(contentView);
    }

    /**
     * One-page adapter: getCount returns 1 and every position maps to the same outer view, so the
     * ViewPager only hosts the grid page.
     */
    class MainViewAdapter extends PagerAdapter {
        public MainViewAdapter() {

        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity of the
            // two is the test.
            return view.equals(object);
        }

        private View getLayoutViewByPosition(int position) {
           
            return CloudCommonView.this.view;
            
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);// 删除显示的页卡
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutViewByPosition(position);
            // instantiateItem can be called again after destroyItem, but the container add runs
            // only on the first call.
            if (!isAddView) {
                container.addView(CloudCommonView.this.view);
                isAddView = true;
            }
            return view;

        }
    }

    /**
     * Records a media click for this device, then offers a subscription. The expiry millis are
     * formatted with a US locale pattern into the dialog body, and the confirm action routes to
     * the subscription screen with the source tag "cloud_album" and this uuid.
     */
    private void showLockedFileDialog(final long expireTime) {
        CloudStorageStatisticsMgr.getInstance().reportMediaClick(uuid);
        String format = context.getString(R.string.sub_cloud_dialog_body, new SimpleDateFormat(DateFormateConstant.getLessSecond(), Locale.US).format(new Date(expireTime)));
        // The confirm lambda returns null as its callback result; cancel only closes the popup.
        XPopupCommonUtils.showConfirm(context, "", format, context.getString(R.string.sub_cloud_dialog_button), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
            MineKtIntents.routeToSubscription(context, "cloud_album", false, uuid);
            return null;
        });
    }

    /**
     * Grid adapter with sticky day headers. Rows and headers read the shared dataList, and row
     * taps open a detail screen, select rows or show the locked-file dialog.
     */
    public class GridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private ArrayList<CloudAlbumData> list = new ArrayList<CloudAlbumData>();
        private Context context;
        private final int NUM_COLUMN = 4;

        /**
         * Replaces the field's default empty list with the caller's list, so changes made outside
         * the adapter show without calling refresh.
         */
        public GridAdapter(Context context, ArrayList<CloudAlbumData> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Scans the whole list, so each header bind costs one pass over all rows; it is true if
         * any row on that calendar day is locked.
         */
        private boolean hasLockedFileInDay(long commitDate) {
            for (CloudAlbumData data : list) {
                if (TimeUtils.isSameDay(data.commitDate, commitDate) && data.isLocked()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows share a header when their commitDate falls on the same day. Headers group correctly
         * only when the list is in date order, which sortData keeps descending.
         */
        @Override
        public long getHeaderId(int position) {
            VLog.v(TAG, "getHeaderId" + position);
            return TimeUtils.getTimeDay(list.get(position).commitDate);
        }

        /**
         * Sets the cover to a square quarter of the usable width. Example: screen_width_tagint
         * 1080 and 40 dp = 120 px give (1080 - 120) / 4 = 240 px on each side.
         */
        private void initViewHeight(CommonViewHoder hoder) {
            // Uses the stored screen width when present; 0 means it was never stored, so the
            // display metrics width is used.
            int screenWidth = (Integer) VParams.getParam("screen_width_tagint", 0);
            if (screenWidth == 0) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            }
            int margin = DisplayUtils.dip2px(context, 40.0F);
            int width = (screenWidth - margin) / NUM_COLUMN;
            ViewGroup.LayoutParams lp = hoder.coverImage.getLayoutParams();
            lp.width = width;
            lp.height = width;
            hoder.coverImage.setLayoutParams(lp);
        }

        /**
         * Picks the camera badge by resType: 1 or 2 show the front icon, 3 or 4 the behind icon, 5
         * or 6 the inner icon; any other value hides the badge.
         */
        private void updateResData(CloudAlbumData data, CommonViewHoder hoder) {
            int resid = -1;
            switch (data.resType) {
                case 1:
                case 2:
                    resid = R.drawable.ic_camera_front;
                    break;
                case 3:
                case 4:
                    resid = R.drawable.ic_camera_behind;
                    break;
                case 5:
                case 6:
                    resid = R.drawable.ic_camera_inner;
                    break;

            }
            if (resid == -1) {
                hoder.restypeIv.setVisibility(View.GONE);
            } else {
                hoder.restypeIv.setVisibility(View.VISIBLE);
                hoder.restypeIv.setImageResource(resid);
            }
            VLog.v(TAG, "position" + data.hdurl + "isVideo:" + data.isVideo);
        }

        /**
         * Header label: "today" for the current day, "yesterday" for the day that
         * TimeUtils.getBeginDay(-1) returns, else the formatted commit date; a null row leaves the
         * previous text.
         */
        private void updateHeaderTime(HeaderViewHoder hoder, CloudAlbumData data) {
            if (data == null) {
                return;
            }
            if (TimeUtils.isSameDay(System.currentTimeMillis(), data.commitDate)) {
                hoder.timeTextView.setText(getString(R.string.title_today));
            } else if (TimeUtils.isSameDay(TimeUtils.getBeginDay(-1), data.commitDate)) {
                hoder.timeTextView.setText(getString(R.string.title_yestoday));
            } else {
                hoder.timeTextView.setText(TimeUtils.formatCommonData(data.commitDate));
            }
        }

        /**
         * Shows the row's location text when present and hides the location view otherwise; the
         * arrow is hidden in both cases.
         */
        private void updateLocation(HeaderViewHoder hoder, CloudAlbumData data) {
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.location)) {
                hoder.arrowImageView.setVisibility(View.GONE);
                String locDetail = data.location;
                hoder.locTextView.setText(locDetail);
            } else {
                hoder.arrowImageView.setVisibility(View.GONE);
                hoder.locTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the diamond when any row of that day is locked; a null row hides it, since
         * recycled headers may still show one.
         */
        private void updateLockDiamond(HeaderViewHoder hoder, CloudAlbumData data) {
            if (data == null) {
                hoder.lockDiamondIv.setVisibility(View.GONE);
                return;
            }
            hoder.lockDiamondIv.setVisibility(hasLockedFileInDay(data.commitDate) ? View.VISIBLE : View.GONE);
        }

        // 设置通用Hoder的数据;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Binds one cell with the view-holder pattern: a new view is inflated and sized only
            // when convertView is null, and a recycled view's tag supplies its holder.
            if (list.size() == 0) {
                return null;
            }
            final CloudAlbumData data = list.get(position);
            CommonViewHoder hoder = null;
            if (convertView == null) {
                hoder = new CommonViewHoder();
                convertView = View.inflate(context, R.layout.cloudcommonview_item_common, null);
                hoder.coverImage = (EffectiveShapeView) convertView.findViewById(R.id.iv_cover);
                hoder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
                hoder.selectIv = (ImageView) convertView.findViewById(R.id.iv_select);
                hoder.selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select);
                hoder.restypeIv = (ImageView) convertView.findViewById(R.id.iv_restype);
                hoder.downloadTv = (TextView) convertView.findViewById(R.id.tv_download_tag);
                hoder.videoTs = (TextView) convertView.findViewById(R.id.tv_video_duration);
                hoder.data = data;
                hoder.coverImage.setBorderColor(Color.parseColor("#0A000000"));
                hoder.coverImage.setBorderWidth(1);
                initViewHeight(hoder);
                convertView.setTag(hoder);
            } else {
                hoder = (CommonViewHoder) convertView.getTag();

            }
            if (list.isEmpty()) {
                pullToRefreshStickNavGridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // In select mode data.isSelect is rewritten from selectSet on every bind, so selectSet
            // is what decides the check icon, not the row's stored flag.
            if (isSelectMode) {
                hoder.selectLayout.setVisibility(View.VISIBLE);
                if (selectSet.size() > 0 && selectSet.contains(data)) {
                    data.isSelect = true;
                    hoder.selectIv.setImageResource(R.drawable.ic_file_selected);
                } else {
                    data.isSelect = false;
                    hoder.selectIv.setImageResource(R.drawable.ic_file_unselected);
                }
            } else {
                hoder.selectLayout.setVisibility(View.GONE);
            }

            VLog.v(TAG, "video thumurl" + data.thumUrl);
            // Loads the thumbnail with srcDevice from setUuid, which stays null until setUuid has
            // found a device.
            FisheyeThumb.into(hoder.coverImage, data.thumUrl, srcDevice);
            // The restype camera badge is hidden only for models that match "BelteTix Mini5"; every
            // other model, or a missing model, shows the badge.
            if (TextUtils.isEmpty(model) || !VerConstant.modeMatchMethod(model).equals("BelteTix Mini5")) {
                // setUuid sets model to a single space when no device is found; that is not empty,
                // so the name still goes through VerConstant.modeMatchMethod.
                updateResData(data, hoder);
            } else {
                hoder.restypeIv.setVisibility(View.GONE);
            }
            // Video duration comes from the hdurl file name through getVideoTs; a value of 0 means
            // it could not be parsed and leaves the previous text in place.
            if (data.isVideo) {
                hoder.videoTs.setVisibility(View.VISIBLE);
                if (getVideoTs(data.hdurl) != 0) {
                    hoder.videoTs.setText(TimeUtils.generateTimeMinSec(getVideoTs(data.hdurl)));
                }
            } else {
                hoder.videoTs.setVisibility(View.GONE);
            }
            // The time label uses url, or hdurl when url is empty, and SportUtils derives the
            // creation time from that path, shown as HH:mm:ss.
            long videoCreateTimeByPath = SportUtils.getVideoCreateTimeByPath(StringUtils.isEmpty(data.url) ? data.hdurl : data.url);
            hoder.timeTextView.setText(SportUtils.getStringTimeSlot("HH:mm:ss", videoCreateTimeByPath));
            // isDownload is set by filterDownloadData when the expected local file exists; it
            // shows the downloaded tag.
            if (data.isDownload) {
                hoder.downloadTv.setVisibility(View.VISIBLE);
            } else {
                hoder.downloadTv.setVisibility(View.GONE);
            }
            // Locked rows are dimmed to 30 % opacity; their taps show the subscription dialog
            // instead of opening or selecting.
            if (data.isLocked()) {
                hoder.coverImage.setAlpha(.3f);
            } else {
                hoder.coverImage.setAlpha(1f);
            }
            // Outside select mode a tap opens the pager at this grid position, which relies on
            // fileList matching dataList index for index.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data.isLocked()) {
                        showLockedFileDialog(data.lockExpireTime);
                        return;
                    }
                    if (isSelectMode) {
                        toSelectActivity(data);
                    } else {
                        startImagePagerActivity(v, position);
                    }
                }
            });
            convertView.setOnLongClickListener(onLongClickListener);
            // The select box toggles membership and adjusts the matching counter in the same step,
            // so selectSet and the two counters stay in step.
            hoder.selectLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data.isLocked()) {
                        showLockedFileDialog(data.lockExpireTime);
                        return;
                    }
                    // data.isSelect mirrors selectSet here; after toggling, updateSelectNum
                    // refreshes the share icon and listener, and the grid redraws.
                    if (data.isSelect) {
                        data.isSelect = false;
                        selectSet.remove(data);

                        if (data.isVideo) {
                            videoselectNum--;
                        } else {
                            imgselectNum--;
                        }
                    } else {
                        data.isSelect = true;
                        selectSet.add(data);

                        if (data.isVideo) {
                            videoselectNum++;
                        } else {
                            imgselectNum++;
                        }
                    }
                    updateSelectNum();
                    adapter.notifyDataSetChanged();
                }


            });
            return convertView;
        }

        /**
         * Front, rear and inner image types open the image selector with the picture url; every
         * other resType opens the video selector, which also gets the thumbnail and the duration
         * from getVideoTs.
         */
        private void toSelectActivity(CloudAlbumData data) {
            if (data.resType == CloudAlbumData.FRONT_IMG || data.resType == CloudAlbumData.REAR_IMG || data.resType == CloudAlbumData.INNER_IMG) {
                Intent intent = new Intent(context, CloudAlbumImageSelectActivity.class);
                // is_select passes the current membership, and the detail screen reports a change
                // back through CLOUD_ITEM_SELECT_STATUS_CHANGE, which initCheckedData handles.
                intent.putExtra("is_select", selectSet.contains(data));
                intent.putExtra("item_id", data.id);
                intent.putExtra("pic_url", data.hdurl);
                intent.putExtra("pic_time", data.commitDate);
                intent.putExtra("res_type", data.resType);
                intent.putExtra("from_collections", false);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CloudAlbumVideoSelectActivity.class);
                intent.putExtra("is_select", selectSet.contains(data));
                intent.putExtra("item_id", data.id);
                intent.putExtra("video_url", data.hdurl);
                intent.putExtra("thumb_url", data.thumUrl);
                intent.putExtra("pic_time", data.commitDate);
                intent.putExtra("res_type", data.resType);
                intent.putExtra("from_collections", false);
                intent.putExtra("duration", getVideoTs(data.hdurl));
                context.startActivity(intent);
            }

        }

        /**
         * One listener shared by all cells; a long press enters select mode, and toSelectMode does
         * nothing when select mode is already on or the list is empty.
         */
        private OnLongClickListener onLongClickListener = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                toSelectMode();
                return false;
            }
        };

        /**
         * Binds a day header. If list.get fails, the exception is logged and data stays null; the
         * three update helpers each handle null.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            VLog.v(TAG, "getHeaderView" + position);
            CloudAlbumData data = null;
            try {
                data = list.get(position);
                VLog.v(TAG, "id:" + data.id + "data.hdurl" + data.hdurl + "data.date" + data.commitDate);
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage());
            }
            HeaderViewHoder hoder = null;
            if (convertView == null) {
                hoder = new HeaderViewHoder();
                convertView = View.inflate(context, R.layout.cloudcommonview_item_header, null);
                hoder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
                hoder.locTextView = (TextView) convertView.findViewById(R.id.tv_loc);
                hoder.arrowImageView = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
                hoder.lockDiamondIv = (ImageView) convertView.findViewById(R.id.iv_lock_diamond);
                convertView.setTag(hoder);
            } else {
                hoder = (HeaderViewHoder) convertView.getTag();
            }
            updateHeaderTime(hoder, data);
            updateLocation(hoder, data);
            updateLockDiamond(hoder, data);
            return convertView;
        }


        /**
         * Appends to the same list instance that dataList refers to, so rows added here also reach
         * the download and selection code.
         */
        public void refresh(ArrayList<CloudAlbumData> data) {
            VLog.v(TAG, "add items");
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class CommonViewHoder {
        public EffectiveShapeView coverImage;
        public TextView timeTextView;
        public TextView downloadTv;
        public TextView videoTs;
        public ImageView selectIv, restypeIv;
        public LinearLayout selectLayout;
        public CloudAlbumData data;
    }

    public class HeaderViewHoder {
        public VNetworkImageView coverImage;
        public ImageView arrowImageView;
        public ImageView lockDiamondIv;
        public TextView timeTextView;
        public TextView locTextView;
    }

    /**
     * Builds the bottom action bar shown in select mode. Share and download share one listener;
     * delete has its own.
     */
    private void initBottomMenu() {
        bottomMenuListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share needs a selection, so an empty set shows a toast and stops. Download is
                // exempt; with nothing selected downloadUrgentFile finds no work and, because
                // selectSet is empty, shows no toast.
                if (selectSet.isEmpty() && v.getId() != R.id.file_down_btn_lay_txt && v.getId() != R.id.file_down_btn_lay) {
                    VToast.makeShort(R.string.album_msg_select_zero);
                    return;
                }
                int id = v.getId();
                if (id == R.id.file_share_btn_lay) {
                    // A user who is banned from posting gets the lock-time message, or a generic
                    // one when no lock time is known, and select mode ends without sharing.
                    if (AppLib.getInstance().userMgr.isBannedToPost()) {//帐号处于禁发中
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip),
                                    AppLib.getInstance().userMgr.getLockTime()));
                        } else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        exitSelectMode();
                    } else {
                        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_SHARE_NUM));
                        doShare();
                    }
                } else if (id == R.id.file_down_btn_lay || id == R.id.file_down_btn_lay_txt) {
                    // With a FragmentActivity context the storage permission is requested first
                    // and the download runs in its callback; other contexts download at once.
                    if (context instanceof FragmentActivity) {
                        PermissionUtils.requestStoragePermission(context, () -> {
                            downFile(false);
                            return null;
                        });
                    } else {
                        downFile(false);
                    }
                }
            }
        };

        bottomMenu = View.inflate(context, R.layout.album_file_bottom_layout_2new, null);
        shareLlayout = (LinearLayout) bottomMenu.findViewById(R.id.file_share_btn_lay);
        ivFileShareImg = (ImageView) bottomMenu.findViewById(R.id.file_share_img);
        llDelete = (LinearLayout) bottomMenu.findViewById(R.id.file_delete_btn_lay);
        downloadLlayout = (LinearLayout) bottomMenu.findViewById(R.id.file_down_btn_lay);
        shareLlayout.setOnClickListener(bottomMenuListener);
        downloadLlayout.setOnClickListener(bottomMenuListener);
        llDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doDelete();
            }
        });
        ViewUtils.fillVisibleOrGone(true, llDelete, shareLlayout, downloadLlayout);
        // BottomDialog takes an Activity, so this view must be created with an Activity context or
        // the cast fails.
        bottomDialog = new BottomDialog((Activity) context, bottomMenu);
    }

    private void doShare() {
        VLog.v(TAG, "doShare");
        // urlList is cleared first so paths from an earlier share are not sent again; the click
        // handler has already rejected an empty selection.
        if (urlList.size() > 0) {
            urlList.clear();
        }
        // at most one video or up to nine images, never mixed
        if (videoselectNum <= 1 && imgselectNum <= 9 && (imgselectNum < 1 || videoselectNum < 1)) {
            isShareMode = true;
            downloadUrgentFile(true);
            return;
        }
        noSelectTips();
    }

    /**
     * Downloads the selected rows without sharing afterwards; the argument is not passed on.
     */
    private void downFile(boolean isOnClickShare) {
        downloadUrgentFile(false);
    }

    /**
     * Shows the first rule the selection breaks, in this order: nothing selected, images and
     * videos mixed, more than nine images, more than one video; a selection that breaks none shows
     * nothing.
     */
    private void noSelectTips() {
        if (selectSet.size() == 0) {
            VToast.makeLong(getString(R.string.cloudalbum_item_noselect_msg));
            return;
        }
        if (imgselectNum > 0 && videoselectNum > 0) {
            VToast.makeLong(getString(R.string.cloudalbum_item_select_imgandvideo_msg));
            return;
        }
        if (imgselectNum > 9) {
            VToast.makeLong(getString(R.string.cloudalbum_item_img_msg));
            return;
        }
        if (videoselectNum > 1) {
            VToast.makeLong(getString(R.string.cloudalbum_item_video_msg));
        }
    }

    /**
     * Splits the selection into files already on disk (added to urlList) and files to fetch
     * (queued in unDownloadFileList). If anything is queued, the batch starts with a progress
     * dialog; otherwise it shares at once or reports that everything is downloaded.
     */
    private void downloadUrgentFile(boolean isOncliceFile) {

        // On the share path doShare has already checked the counts, so noSelectTips finds nothing
        // to report here.
        if (isOncliceFile) {
            noSelectTips();
        }

        for (CloudAlbumData item : selectSet) {
            if (item.isVideo) {
                // Only REAR_VIDEO counts as the back camera for videos, and the path comes from
                // the same CloudAlbumutils helper that filterDownloadData uses, so a file saved
                // here is later seen as downloaded.
                boolean isBackCamera = item.resType == CloudAlbumData.REAR_VIDEO;
                String filePath = CloudAlbumutils.getVideoSavePath(bssid, item.hdurl, isBackCamera);
                if (new File(filePath).exists()) {
                    urlList.add(filePath);
                    continue;
                }
                // Each download job carries the row id, remote and local paths, file name, album
                // id from the local path, and commit date.
                VBaseFile load = new VVideo();
                load.id = (int) item.id;
                load.remoteUrl = item.hdurl;
                load.name = FileUtils.getFileName(load.remoteUrl);
                load.type = 7;
                load.localUrl = filePath;
                load.albumsId = VAlbum.getIdByPath(load.localUrl);
                load.createTime = item.commitDate;
                load.isAssociateFile = true;
                if (item.alarmType == 74) {
                    load.isUrgentFile = false;
                } else {
                    load.isUrgentFile = true;
                }
                unDownloadFileList.add(load);

            } else {
                // For images only REAR_IMG selects the back-camera path.
                boolean isBackCamera = item.resType == CloudAlbumData.REAR_IMG;
                String filePath = CloudAlbumutils.getImagePath(bssid, item.hdurl, isBackCamera);
                if (new File(filePath).exists()) {
                    urlList.add(filePath);
                    continue;
                }
                VBaseFile load = new VImage();
                load.id = (int) item.id;
                load.remoteUrl = item.hdurl;
                load.createTime = item.commitDate;
                load.name = FileUtils.getFileName(load.remoteUrl);
                load.type = 7;
                load.localUrl = filePath;
                load.albumsId = VAlbum.getIdByPath(load.localUrl);
                load.isAssociateFile = true;
                if (item.alarmType == 74) {
                    load.isUrgentFile = false;
                } else {
                    load.isUrgentFile = true;
                }
                unDownloadFileList.add(load);
            }

        }

        // totalSize holds the batch size at the start, and progress is measured against it while
        // unDownloadFileList shrinks.
        totalSize = unDownloadFileList.size();
        if (unDownloadFileList.size() > 0) {
            downloadMgr.download(unDownloadFileList);
            showOperateFileDialog(MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_download)));
        } else {
            // Nothing to fetch: a share goes straight to toShareData with the paths already
            // collected; a plain download with a selection shows the already-downloaded toast.
            if (isOncliceFile) {
                toShareData();
            } else if (!selectSet.isEmpty()) {
                VToast.makeLong(getString(R.string.title_file_has_download));
            }
        }
    }

    /**
     * Builds a local image path as the trunk path for this bssid with index 0, plus the file name
     * taken from hdurl.
     */
    private String getImagePath(CloudAlbumData item) {
        String filePath = "";

        String fileName = FileUtils.getFileName(item.hdurl);
        filePath = StorageMgr.getTrunkPathBySsid(bssid, 0) + fileName;
        return filePath;
    }

    /**
     * Turns coordinates into an address through GpsUtils; returns null when there is no info or
     * the address is empty.
     */
    private String getLocationInfo(VLatLng latLng) {
        VLocationInfo info = GpsUtils.transLocation(latLng);
        if (info != null) {
            String address = info.address;
            if (address != null && !TextUtils.isEmpty(address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * Takes the part of hdurl after the last slash, drops the H.265 marker from the name through
     * SportUtils when hardware decoding isn't supported, and prefixes the trunk path with index 1.
     */
    private String getVideoSavePath(CloudAlbumData item) {
        String fullFilePath = "";
        int pos = item.hdurl.lastIndexOf("/");
        String filePath = item.hdurl.substring(pos + 1);
        if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
            filePath = SportUtils.removeH265VideoName(filePath);
        }
        fullFilePath = StorageMgr.getTrunkPathBySsid(bssid, 1) + filePath;
        return fullFilePath;
    }

    /**
     * More than one path, or a single path containing "jpg", is shared as images (one uri or a
     * list); otherwise the first path is treated as a video. Example: ["a.jpg"] shares one image,
     * and ["b.mp4"] goes to the video branch.
     */
    private void toShareData() {
        if (urlList.size() > 1 || (urlList.size() == 1 && urlList.get(0).contains("jpg"))) {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            for (String temp : urlList) {
                uriArrayList.add(Uri.parse(VImage.makeImgLoaderUrl(temp)));
            }
            if (uriArrayList.size() > 0) {
                if (uriArrayList.size() == 1) {
                    ShareUtils.getInstance().showShare(context, false, "", uriArrayList.get(0), ShareUtils.SHARE_TYPE_IMG);
                } else {
                    ShareUtils.getInstance().showShares(context, false, "", uriArrayList, ShareUtils.SHARE_TYPE_IMG);
                }
            }

        } else {
            // When community support is off, the video goes to the system share with its duration;
            // when on, the path and duration open the video filter screen.
            String shareData = urlList.get(0);
            if (!GlobalConfig.isSupportBeltetixCommunity()) {
                ShareUtils.getInstance().showShare(context, false, "", Uri.parse(VVideo.makeFileUrl(shareData)), VideoOperateService.getVideoDuration(shareData),
                        ShareUtils.SHARE_TYPE_VIDEO);
            } else {
                long videoDuration = VideoOperateService.getVideoDuration(shareData);
                OnRoadKtIntents.routeToVideoFilter(context, shareData, videoDuration);
            }

        }
        // Share mode is reset here because toShareData is the end of both share paths, direct and
        // after a download.
        isShareMode = false;
        exitSelectMode();
    }

    /**
     * Hands all local paths to the viewer through the AlbumPathHolder singleton and passes only
     * the start index, device bssid and uuid as extras.
     */
    private void startImagePagerActivity(View v, int index) {
        ArrayList<String> imgData = new ArrayList<String>();
        for (VBaseFile filItem : fileList) {
            imgData.add(filItem.localUrl);
        }
        String[] photoArray = imgData.toArray(new String[imgData.size()]);

        Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
        AlbumPathHolder.getInstance().setAlbumPathArray(photoArray);
        intent.putExtra("key_download_image_position", index);
        intent.putExtra("key_is_type_cloud_album", true);
        intent.putExtra("bssid", bssid);
        intent.putExtra("devUuid", uuid);
        getContext().startActivity(intent);
    }

    /**
     * Rebuilds fileList from netList in order, one record per row, and mirrors each record into
     * the local video or image table. A missing row is inserted; an existing row is updated only
     * when its file is no longer on disk.
     */
    private void syncLocalData(ArrayList<CloudAlbumData> netList) {
        fileList.clear();
        for (CloudAlbumData item : netList) {

            if (item.isVideo) {
                boolean isBackCamera = item.resType == CloudAlbumData.REAR_VIDEO;
                String filePath = CloudAlbumutils.getVideoSavePath(bssid, item.hdurl, isBackCamera);

                VVideo cloudVideo = new VVideo();
                cloudVideo.id = (int) item.id;
                cloudVideo.cloudAlbumId = item.id;
                cloudVideo.remoteUrl = item.hdurl;
                cloudVideo.createTime = item.commitDate;
                // duration and type are derived from the remote file name, so later lookups in the
                // local table see the same values the grid shows.
                cloudVideo.duration = getVideoTs(cloudVideo.remoteUrl);
                cloudVideo.name = FileUtils.getFileName(cloudVideo.remoteUrl);
                cloudVideo.type = cloudVideo.findTypeByName(cloudVideo.name);
                cloudVideo.localUrl = filePath;
                cloudVideo.albumsId = VAlbum.getIdByPath(cloudVideo.localUrl);
                cloudVideo.thumUrl = item.thumUrl;
                cloudVideo.isAssociateFile = true;
                cloudVideo.isDownFinish = false;
                cloudVideo.isDeleted = false;
                if (item.alarmType == 74) {
                    cloudVideo.isUrgentFile = false;
                } else {
                    cloudVideo.isUrgentFile = true;
                }
                fileList.add(cloudVideo);
                if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(cloudVideo.localUrl) == null) {
                    AppLib.getInstance().localResMgr.videoDao.insert(cloudVideo);
                } else {
                    File file = new File(cloudVideo.localUrl);
                    if (!file.exists()) {
                        AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(cloudVideo);
                    }
                }

            } else {
                boolean isBackCamera = item.resType == CloudAlbumData.REAR_IMG;
                String filePath = CloudAlbumutils.getImagePath(bssid, item.hdurl, isBackCamera);
                VImage cloudImg = new VImage();
                cloudImg.id = (int) item.id;
                cloudImg.cloudAlbumId = item.id;
                cloudImg.remoteUrl = item.hdurl;
                cloudImg.createTime = item.commitDate;
                cloudImg.name = FileUtils.getFileName(cloudImg.remoteUrl);
                cloudImg.type = cloudImg.findTypeByName(cloudImg.name);
                cloudImg.localUrl = filePath;
                cloudImg.thumUrl = item.thumUrl;
                cloudImg.albumsId = VAlbum.getIdByPath(cloudImg.localUrl);
                cloudImg.isAssociateFile = true;
                cloudImg.isDownFinish = false;
                cloudImg.isDeleted = false;
                if (item.alarmType == 74) {
                    cloudImg.isUrgentFile = false;
                } else {
                    cloudImg.isUrgentFile = true;
                }
                fileList.add(cloudImg);
                if (AppLib.getInstance().localResMgr.imageDao.queryByFilePath(cloudImg.localUrl) == null) {
                    AppLib.getInstance().localResMgr.imageDao.insert(cloudImg);
                } else {
                    File file = new File(cloudImg.localUrl);
                    if (!file.exists()) {
                        AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl(cloudImg);
                    }
                }
            }

        }

    }


    /**
     * Callbacks for the host: onRefresh after each user-started reload, and loadMore for every
     * pull-up, which this view does not handle itself.
     */
    public interface OnRefreshListener {

        public void onRefresh();

        public void loadMore();
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Subscribes this view to four message ids on localResMgr (handled in msgArrival) and sets up
     * the download, pull-to-refresh, title and retry listeners. destoryView undoes both kinds of
     * subscription.
     */
    private void initListener() {
        AppLib.getInstance().localResMgr.register(2293761, this);
        AppLib.getInstance().localResMgr.register(2293762, this);
        AppLib.getInstance().localResMgr.register(2293763, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.CLOUD_ITEM_SELECT_STATUS_CHANGE, this);
        // Each callback only posts a message to uiHandler, so the dialog and list work happens in
        // handleMessage; onStart only logs and onDownError posts nothing.
        fileDownloadListener = new FileDownloadListener() {

            @Override
            public void onStart(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is start");

            }


            @Override
            public void onDownloadSizeChanged(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is onDownloadSizeChanged");
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_PROGRESS, loadInfo));
            }


            @Override
            public void onCanceled(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is cancel");
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_CANCEL, loadInfo));
            }

            @Override
            public void onFinish(FileLoadInfo loadInfo) {
                VLog.v(TAG, "download is finish");
                uiHandler.sendMessage(uiHandler.obtainMessage(DOWN_FINISH, loadInfo));
            }

            @Override
            public void onDownError(FileLoadInfo loadInfo) {
            }

        };
        downloadMgr.registerListener(fileDownloadListener);

        pullToRefreshStickNavGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The network check only shows feedback; the refresh still goes ahead when
                // offline.
                isNetWorkAvailable();
                VLog.v(TAG, "onPullDownToRefresh;isAutoRefresh:" + isAutoRefresh);
                // Returns while a page-one query is running so one gesture doesn't start a second
                // query.
                if (isAutoRefresh) {
                    return;
                }
                pageNum = PAGE_ONE;
                isRefreshbyHand = true;
                pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.BOTH);
                getAlbumList(eventType);

            }

            // Pull-up is handed to the host through listener.loadMore, so setonRefreshListener
            // must have been called before the user can pull up.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                listener.loadMore();


            }
        });
        // The title opens the collections screen for this device, except during select mode.
        titleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectMode) {
                    Intent intent = new Intent(context, CloudCollectionsActivity.class);
                    intent.putExtra("devUuid", uuid);
                    intent.putExtra("extra_device_media_bssid", bssid);
                    context.startActivity(intent);
                }
            }
        });

        // Retry from the empty view: the grid is shown again and a page-one query starts.
        // emtyViewrefresh delays the final UI change by 3000 ms.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                pullToRefreshStickNavGridView.setVisibility(View.VISIBLE);
                pageNum = PAGE_ONE;
                emtyViewrefresh = true;
                isRefreshbyHand = true;
                pullToRefreshStickNavGridView.setRefreshing();
                getAlbumList(eventType);
            }
        });

    }

    /**
     * Returns nothing, so callers go on regardless. When offline it stops the spinner, shows the
     * empty view if no rows are loaded, and shows a toast.
     */
    private void isNetWorkAvailable() {
        if (!NetworkUtils.isInternetConnected()) {
            VLog.v(TAG, "network erro!");
            pullToRefreshStickNavGridView.onRefreshComplete();
            if (dataList != null && dataList.isEmpty()) {
                showEmptyView();
            }
            VToast.makeShort(R.string.track_rank_no_network_alert);
        }
    }

    /**
     * Empties both dataList and fileList, keeping the two lists in step before a new first page is
     * added.
     */
    private void clearData() {
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        if (!fileList.isEmpty()) {
            fileList.clear();
        }
    }

    /**
     * Loads page pageNum for the given event type and this uuid off the UI thread, then merges the
     * result into dataList and fileList on the UI thread.
     */
    private void getAlbumList(final int type) {
        VLog.v(TAG, "getAlbumList;eventType" + type);
        isNetWorkAvailable();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, ArrayList<CloudAlbumData>>() {

            @Override
            protected ArrayList<CloudAlbumData> doInBackground(Object... params) {
                return dao.queryCloudAlbum(type, pageNum, uuid);
            }

            @Override
            protected void onPreExecute() {
                // Only page-one loads mark isAutoRefresh and show the spinner; later pages come
                // from the host's loadMore.
                if (pageNum == PAGE_ONE) {
                    isAutoRefresh = true;
                    pullToRefreshStickNavGridView.setRefreshing();

                }
            }

            @Override
            protected void onPostExecute(ArrayList<CloudAlbumData> result) {
                // A null result counts as a network failure: the refresh ends and the flag is
                // cleared so later refreshes can run.
                if (result == null) {
                    refreshEnd();
                    isAutoRefresh = false;
                    VToast.makeShort(R.string.track_rank_no_network_alert);
                    return;
                }
                // onRefresh is sent only for user-started loads and before the data is merged.
                if (isRefreshbyHand) {
                    isRefreshbyHand = false;
                    listener.onRefresh();
                }

                // An empty first page shows the empty view and returns before clearData. This
                // leaves the old dataList in memory; the refresh still ends here.
                if (pageNum == PAGE_ONE && result.size() == 0) {

                    showEmptyView();
                    refreshEnd();
                    isAutoRefresh = false;
                    return;

                } else {
                    if (pageNum == PAGE_ONE) {
                        clearData();
                    }
                }

                // Example: page 1 returns 20 rows, so pageNum becomes 2; if page 2 returns 0 rows,
                // the grid switches to pull-from-start only and pull-up stops.
                if (result.size() > 0) {
                    pageNum = pageNum + 1;
                } else {
                    pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                sortData();
                dataList.addAll(result);
                // syncLocalData runs over the whole dataList, so fileList is rebuilt to match
                // every loaded row, not just the new page; filterDownloadData then refreshes each
                // row's downloaded state.
                syncLocalData(dataList);
                filterDownloadData();
                adapter.notifyDataSetChanged();

                refreshEnd();
                isAutoRefresh = false;

            }

        });

    }

    /**
     * Public reload from page one; it does nothing while a page-one query is running.
     */
    public void refresh() {
        VLog.v(TAG, "refresh;eventType=" + eventType + "pageNum=" + pageNum);
        if (isAutoRefresh) {
            return;
        }
        pageNum = PAGE_ONE;
        pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.BOTH);
        getAlbumList(eventType);
    }

    @Override
    public void refreshUI() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the grid and shows the empty layout, 3000 ms later when the load came from the
     * empty-view retry, at once otherwise.
     */
    public void showEmptyView() {
        if (emtyViewrefresh) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshStickNavGridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emtyViewrefresh = false;
                }
            }, 3000);
        } else {
            pullToRefreshStickNavGridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the pull-to-refresh spinner, delayed by 3000 ms after a retry from the empty view, and
     * clears the retry flag there.
     */
    private void refreshEnd() {
        if (emtyViewrefresh) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshStickNavGridView.onRefreshComplete();
                    emtyViewrefresh = false;
                }
            }, 3000);
        } else {
            pullToRefreshStickNavGridView.onRefreshComplete();
        }
    }

    /**
     * True when any underscore-separated part of the file name is 13 or 14 characters long.
     */
    private boolean isContainTimestamp(String filename) {
        String[] valArry = FileUtils.getUrlFileName(filename).split("_");
        for (String item : valArry) {
            if (item.length() == 13 || item.length() == 14) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the last underscore-separated part of the file name as seconds and returns
     * milliseconds. Example: a name ending in "_15" gives 15000. A part that isn't a number
     * throws, which is logged, and the method returns 0.
     */
    private long getVideoTs(String videoName) {
        try {
            String name = FileUtils.getUrlFileName(videoName);
            String fileCreateDate[] = name.split("_");
            if (fileCreateDate.length > 0) {
                return Long.parseLong(fileCreateDate[fileCreateDate.length - 1]) * 1000;
            }
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 由文件名最后一段的秒数生成时间描述
     */
    private String getVideoTime(String videoName) {
        // Same parsing as getVideoTs, but the milliseconds go to TimeUtils.generateDesTime; it
        // returns an empty string when parsing fails.
        String filePath = "";
        try {
            String name = FileUtils.getUrlFileName(videoName);
            String fileCreateDate[] = name.split("_");
            if (fileCreateDate.length > 0) {
                filePath = TimeUtils.generateDesTime(Long.parseLong(fileCreateDate[fileCreateDate.length - 1]) * 1000);
            }
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }

        return filePath;
    }

    /**
     * Stores the event type used by every later refresh, starts a load from the current pageNum,
     * and sets the empty-view text for that type.
     */
    public void setData(int type) {
        VLog.v(TAG, "setData;type" + type + "pageNum=" + pageNum);
        this.eventType = type;
        getAlbumList(eventType);
        updateViewScrollStatus();

    }

    /**
     * Fills each row's location off the UI thread. Rows on the same day as the previous row reuse
     * its address instead of another lookup, so the saving depends on dataList being sorted by
     * date.
     */
    private void updateLocationInfo() {

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                // date starts at 0, so the first row always gets its own lookup unless it falls on
                // that day.
                long date = 0;
                String locAddr = "";
                for (CloudAlbumData itemData : dataList) {
                    if (TimeUtils.isSameDay(itemData.commitDate, date)) {
                        itemData.location = locAddr;
                        continue;
                    }
                    VLatLng vLatLng = new VLatLng(itemData.latitude, itemData.longitude, 0);
                    VLocationInfo info = GpsUtils.transLocation(vLatLng);
                    if (info != null) {
                        itemData.location = info.toLocation();
                    } else {
                        itemData.location = "";
                    }
                    locAddr = itemData.location;
                    date = itemData.commitDate;

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Sets the empty-view image and text: event type 74 gets the capture no-data text, every other
     * type the urgent no-data text.
     */
    private void updateViewScrollStatus() {
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) pullToRefreshStickNavGridView.getLayoutParams();
        if (eventType == 74) {
            emptyIv.setImageResource(R.drawable.ic_video_nodata);
            emptyTv.setText(context.getString(R.string.title_capture_nodata));
        } else {
            emptyIv.setImageResource(R.drawable.ic_video_nodata);
            emptyTv.setText(context.getString(R.string.title_urgent_nodata));
        }
    }

    /**
     * 排序
     */
    public void sortData(ArrayList<CloudAlbumData> list) {
        // Sorts the given list by eventTime, newest first; a null list is left unchanged.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<CloudAlbumData>() {
            @Override
            public int compare(CloudAlbumData info1, CloudAlbumData info2) {
                if (info1.eventTime > info2.eventTime) {
                    return -1;
                } else if (info1.eventTime < info2.eventTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Sorts dataList by commitDate, newest first, which the day headers and the location reuse
     * depend on.
     */
    private void sortData() {

        Collections.sort(dataList, new Comparator<CloudAlbumData>() {
            @Override
            public int compare(CloudAlbumData info1, CloudAlbumData info2) {
                if (info1.commitDate > info2.commitDate) {
                    return -1;
                } else if (info1.commitDate < info2.commitDate) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Handles the ids registered in initListener. The first two recheck local files and redraw,
     * the third removes a row by the Long id in obj on the UI thread, and the select-change id
     * syncs a detail-screen selection.
     */
    @Override
    public boolean msgArrival(int what, final Object obj) {
        switch (what) {
            case 2293761:
            filterDownloadData();
            adapter.notifyDataSetChanged();
            break;
            case 2293762:
            filterDownloadData();
            adapter.notifyDataSetChanged();
            break;
            case 2293763:
            // obj must be a Long for this id; the removal is posted through runOnUi because
            // removeData changes adapter data.
            final long id = (Long) obj;
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    removeData(id);
                }
            });

            break;
            case GlobalMsgID.CLOUD_ITEM_SELECT_STATUS_CHANGE:
            initCheckedData((CloudAlbumData) obj);
            break;
        }

        // Always returns false whatever the id.
        return false;
    }

    /**
     * Syncs a selection made on a detail screen back into the grid, matching rows by id. When the
     * state is unchanged it returns at once. The video and image counters follow selectSet, as a
     * tap in the grid keeps them.
     */
    private void initCheckedData(CloudAlbumData data) {
        // Matches by id rather than by object, since the detail screen sends its own
        // CloudAlbumData instance.
        for (CloudAlbumData item : dataList) {
            if (data.id == item.id) {
                if (item.isSelect == data.isSelect) {
                    return;
                } else {
                    if (item.isSelect && !data.isSelect) {
                        selectSet.remove(item);
                        if (item.isVideo) {
                            videoselectNum--;
                        } else {
                            imgselectNum--;
                        }
                    } else if (!item.isSelect && data.isSelect) {
                        selectSet.add(item);
                        if (item.isVideo) {
                            videoselectNum++;
                        } else {
                            imgselectNum++;
                        }
                    }
                    // The row's flag is updated after the counter branch, which reads the old
                    // value to decide the direction.
                    item.isSelect = data.isSelect;
                }
                updateSelectNum();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets isDownload and localUrl for each row by checking whether its expected local file
     * exists. Image types use the image path (back camera only for REAR_IMG); every other type
     * uses the video path (back camera only for REAR_VIDEO).
     */
    private void filterDownloadData() {
        for (CloudAlbumData data : dataList) {
            boolean isBackCamera = data.resType == CloudAlbumData.REAR_VIDEO;
            int photoType = data.resType;
            switch (photoType) {
                case CloudAlbumData.FRONT_IMG:
                case CloudAlbumData.REAR_IMG:
                case CloudAlbumData.INNER_IMG:
                isBackCamera = photoType == CloudAlbumData.REAR_IMG;
                String filePath = CloudAlbumutils.getImagePath(bssid, data.hdurl, isBackCamera);
                if (new File(filePath).exists()) {
                    data.isDownload = true;
                    data.localUrl = filePath;
                } else {
                    data.isDownload = false;
                }
                break;
                default:
                isBackCamera = photoType == CloudAlbumData.REAR_VIDEO;
                filePath = CloudAlbumutils.getVideoSavePath(bssid, data.hdurl, isBackCamera);
                if (new File(filePath).exists()) {
                    data.isDownload = true;
                    data.localUrl = filePath;
                } else {
                    data.isDownload = false;
                }
                break;
            }
        }
    }

    /**
     * Asks for confirmation before deleting; back cancels the dialog, and only confirm goes on to
     * doDeleteItems.
     */
    private void doDelete() {//删除
        VLog.v(TAG, "doDelete");
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setSimpleDes(R.string.album_con_confirm_delete_file);
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog simpleDialog) {
                super.onConfirm(simpleDialog);
                doDeleteItems();
            }
        });
        dialog.show();
    }

    /**
     * Sends the ids of every selected row as {"ids": [...]} to the DAO on a background task and
     * updates the grid on the UI thread from the boolean result.
     */
    private void doDeleteItems() {//删除item
        final JSONObject json = new JSONObject();
        final JSONArray array = new JSONArray();
        for (CloudAlbumData selcectItem : selectSet) {
            array.put(selcectItem.id);
        }
        try {
            json.put("ids", array);
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {// 删除云相册

            @Override
            protected Boolean doInBackground(Object... params) {
                return dao.deleteCloudAlbum(json.toString());
            }

            @Override
            protected void onPreExecute() {
                deleteDialog = WaitingDialog.createGeneralDialog(context, getString(R.string.title_item_del));
                deleteDialog.show(300);
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // On success each selected id is removed from dataList and fileList; the empty
                // view appears once no rows are left.
                if (result) {
                    for (CloudAlbumData selcectItem : selectSet) {
                        removeData(selcectItem.id);
                    }
                    VToast.makeLong(getString(R.string.item_del_success_msg));
                    if (dataList.size() == 0) {
                        showEmptyView();
                    }
                } else {
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }

                // The dialog is dismissed and select mode ends whatever the outcome.
                // exitSelectMode clears selectSet, so it has to come after the removal loop that
                // reads it.
                deleteDialog.dismiss();
                exitSelectMode();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Iterator.remove is used so that rows can be dropped during the loop without a
     * ConcurrentModificationException. Every match is removed from both lists, which keeps their
     * positions aligned.
     */
    private void removeData(long id) {
        Iterator<CloudAlbumData> it = dataList.iterator();
        while (it.hasNext()) {
            CloudAlbumData item = it.next();
            if (item.id == id) {
                it.remove();
            }
        }
        Iterator<VBaseFile> it2 = fileList.iterator();
        while (it2.hasNext()) {
            VBaseFile item = it2.next();
            if (item.id == id) {
                it2.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the device id and looks up its Device; the model falls back to a single space when no
     * device matches.
     */
    public void setUuid(String mUuid) {
        uuid = mUuid;
        Device device = AppLib.getInstance().devMgr.getDevByUuid(uuid);
        this.srcDevice = device;
        this.model = device != null ? device.model : " ";
    }

    /**
     * Leaves select mode: hides the bar and cover, restores pull in both directions, clears the
     * selection and rechecks downloads. The counters are not reset here; toSelectMode zeros them
     * on the next entry.
     */
    public void exitSelectMode() {
        if (!isSelectMode) {
            return;
        }
        isSelectMode = false;
        bottomDialog.dismiss();
        pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.BOTH);

        coverView.setVisibility(GONE);
        selectSet.clear();
        filterDownloadData();
        updateSelectNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Enters select mode only if it is off and there are rows. It shows the action bar, shows the
     * cover unless collections are empty, disables pull-to-refresh and starts the counters at
     * zero.
     */
    public void toSelectMode() {
        if (isSelectMode) {
            return;
        }
        if (dataList.size() == 0) {
            return;
        }
        isSelectMode = true;
        bottomDialog.show();
        if (!isCollectionsEmpty) {
            coverView.setVisibility(View.VISIBLE);
        }
        pullToRefreshStickNavGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        videoselectNum = 0;
        imgselectNum = 0;//设置成初始状态
        updateSelectNum();
        adapter.notifyDataSetChanged();
    }

    public void toSelectAll() {
        // Returns when the set size already equals the list size. When some rows are locked the
        // sizes never match, so repeated calls re-run the loop; only rows newly added to the set
        // are counted.
        if (selectSet.size() == dataList.size()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            CloudAlbumData data = dataList.get(i);
            // Locked rows are skipped, as they are for a single tap on the select box, so they
            // can't be shared, downloaded or deleted through select-all.
            if (data.isLocked()) {
                continue;
            }
            if (!selectSet.add(data)) {
                continue;
            }
            if (data.isVideo) {
                videoselectNum++;
            } else {
                imgselectNum++;
            }
        }
        updateSelectNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection and both counters together; it does nothing if nothing is selected.
     */
    public void cancelSelectAll() {
        if (selectSet.size() == 0) {
            return;
        }
        videoselectNum = 0;
        imgselectNum = 0;
        selectSet.clear();
        updateSelectNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the share icon whenever the selection can't be shared (more than one video, more
     * than nine images, or both kinds), the same rule doShare checks. Example: two videos selected
     * switch the icon.
     */
    private void updateSelectNum() {
        if ((videoselectNum > 1 || imgselectNum > 9) || (imgselectNum >= 1 && videoselectNum >= 1)) {
            ivFileShareImg.setBackground(getResources().getDrawable(R.drawable.ic_share_file_selected));
        } else {
            ivFileShareImg.setBackground(getResources().getDrawable(R.drawable.file_share_button_selector));
        }

        if (this.selectListener != null) {
            // All-selected needs a non-empty list with every row in selectSet, so a list with
            // locked rows never reports it.
            boolean isAllSelect = (dataList.size() > 0 && dataList.size() == selectSet.size()) ? true : false;
            this.selectListener.selectNumCallBack(selectSet.size(), isSelectMode, isAllSelect);
        }
    }

    public void setBssid(String mBssid) {
        this.bssid = mBssid;
    }

    public boolean getSelectMode() {
        return isSelectMode;
    }


    public void setOnFileSelectListener(IFileSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Told the selected count, the select-mode flag and whether every row is selected after each
     * change.
     */
    public interface IFileSelectListener {
        public void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isAllSelect);
    }

    /**
     * Shows the file in progress as finished + 1. Example: totalSize 3 with 2 still pending gives
     * 3 - 2 + 1 = 2, shown as 2 of 3.
     */
    private void onDownProgress(FileLoadInfo loadInfo) {
        updateOperateFileDialog(loadInfo.getProgress(), totalSize - unDownloadFileList.size() + 1, totalSize);
    }

    private void onDownCancel(FileLoadInfo loadInfo) {
        filterDownloadData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches the finished file by local path, drops it from the pending list and keeps its path
     * for a possible share. The break right after remove stops the for-each before it reads the
     * changed list.
     */
    private void onDownFinish(FileLoadInfo loadInfo) {
        for (VBaseFile fileItem : unDownloadFileList) {
            if (!loadInfo.localPath.equals(fileItem.localUrl)) {
                continue;
            }
            unDownloadFileList.remove(fileItem);
            urlList.add(loadInfo.localPath);
            break;
        }

        updateOperateFileDialog(loadInfo.getProgress(), totalSize - unDownloadFileList.size(), totalSize);
        // When the batch is done the dialog is set to 100 % and closed, downloaded flags are
        // rechecked and select mode ends; urlList keeps its paths, so a pending share can still go
        // on.
        if (unDownloadFileList.size() == 0) {
            updateOperateFileDialog(100, totalSize - unDownloadFileList.size(), totalSize);
            if (progressDialog != null) {
                VToast.makeShort(context.getString(R.string.title_download_finish));
                progressDialog.dismiss();
            }
            filterDownloadData();
            adapter.notifyDataSetChanged();
            exitSelectMode();
            if (isShareMode) {
                toShareData();
            }
        }

    }

    private void asyncLocalDataBase(FileLoadInfo loadInfo) {
        if (loadInfo.isVideoFile()) {

        } else {

        }
    }

    /**
     * Posts through runOnUi and changes only a dialog that is showing, so progress after a close
     * or cancel is ignored.
     */
    private void updateOperateFileDialog(final int progress, final int currentPosition, final int totalSize) {
        runOnUi(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress, MessageFormat.format(getString(R.string.dialog_file_download_batch_title), currentPosition, totalSize));
                }
            }
        });
    }

    /**
     * A new dialog is made for each batch. Back doesn't dismiss it, but both the close button and
     * the back key cancel the download.
     */
    private void showOperateFileDialog(String title) {
        progressDialog = new FileOperateProgressDialog(context);
        progressDialog.isBackCancel = false;
        progressDialog.setMax(100);
        progressDialog.setProgressDes(title);
        progressDialog.setCloseCallback(new VCallBack() {
            @Override
            public Object callBack(Object obj) {
                cancelDownload();
                return null;
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey returns false, so the key still goes on to the dialog's own handling after
                // the cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelDownload();
                }
                return false;
            }
        });
        progressDialog.show();
    }


    /**
     * Cancels the jobs still pending in DownloadMgr, forgets them and leaves select mode.
     */
    private void cancelDownload() {
        downloadMgr.canel(unDownloadFileList);
        unDownloadFileList.clear();
        exitSelectMode();
    }

    private void onDownError(FileLoadInfo loadInfo) {
    }

    /**
     * Removes both kinds of registration made in initListener and drops downloadMgr.
     */
    public void destoryView() {
        if (downloadMgr != null) {
            downloadMgr.unRegisterListener(fileDownloadListener);
        }
        AppLib.getInstance().localResMgr.unRegister(this);
        downloadMgr = null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Only the download listener is removed here; the localResMgr message subscriptions are
     * removed only in destoryView.
     */
    @Override
    public void onDestroy() {

        if (fileDownloadListener != null && downloadMgr != null) {
            downloadMgr.unRegisterListener(fileDownloadListener);
        }
    }

    @Override
    public void onLowMemory() {

    }
}
