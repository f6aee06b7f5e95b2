/*
 * Shows the user's recorded trips as a pull-to-refresh list, newest first, under a summary header.
 * onCreateView builds the list, the adapter and the optional header, then two background tasks
 * load the local trips and the totals. Three cases fetch ten more trips from the server and merge
 * them by re-sorting: pulling up, emptying the list by a delete, and arriving from sharing with no
 * local trips. GPS rows can expand to a map thumbnail and open a detail screen, and long presses
 * offer share or delete. Every delete result, including those the story service pushes as
 * messages, goes through processMyJourneyDeleteResult.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetix.filecache.VCacheBitmap;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.JourneyUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.bean.VTime;
import com.bririrex.app.ui.activity.TraceDetailActivity;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.ListViewDrawable;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.adapter.AbsViewHolder;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered as an IMsgObserver from onCreateView until onDestroy. The fragment's tracksList and
 * the adapter's list become the same object once the adapter's first setList adopts it; after
 * that, setList keeps them equal by refreshing or copying.
 */
public class MyJourneyFragment extends AbsTabFragment implements IMsgObserver {
    public static final String TAG = "MyJourneyFragment";
    public static final int              REQUEST_DETAIL = 1;
    private TextView                     tvTotalMileage, tvTotalDuration, tvTotalDurationDescription;
    private TextView                     tvYear, tvFirstMonth;
    private TextView                     tvUrgencySpeedUpCounts, tvUrgencySpeedCutCounts, tvUrgencySwerveCounts;
    private PullToRefreshListView        listView;
    private View headView;
    private MyJourneyAdapter             tracksAdapter;
    /**
     * Holds the rows in display order, newest first after each reorderJourney, so its indexes are
     * the row positions used by click, delete and the detail result. It starts empty,
     * setTracksList replaces it with the local tracks, and remote loads append to it.
     */
    private List<Resfrag>                tracksList     = new ArrayList<>();
    private LocalStoryService storyService;
    private boolean                      isJumpFromShare = false;
    public static final String IS_JUMP_FROM_SHARE        = "IS_JUMP_FROM_SHARE";
    /**
     * Read from the "topic_id" extra of the host activity's intent, default 0, and passed on
     * unchanged to the share editor route.
     */
    private long                         topicId         = 0;
    /**
     * Records only whether setHeadView itself attached the header; the header added in
     * onCreateView does not set it, which is why setHeadView removes the header before deciding.
     */
    private boolean                      isAddHeadView   = false;
    // description:点击列表展开记录, 其余记录折叠. 当前展开的行对应的resfrag对象, 用于标识当前已展开的行, 当该对象存在时, 展开改对象对应position
    private Resfrag                      expandedItem    = null;
    // description:记录上次跳转是position
    private int                          jumpPosition    = -1;
    // description:是否为首次从云端加载更多轨迹
    private boolean                      firstTimeLoadMoreFromRemote = true;

    @Override
    public String getTitle() {
        return getStrings(R.string.track);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_journey, container, false);
        // The service is kept in a field so that onDestroy unregisters the same instance; the
        // message id registered next is the one msgArrival filters on.
        storyService = AppLib.getInstance().storyMgr;
        // 订阅轨迹操作结果消息
        storyService.register(1052673, this);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // A ListViewDrawable tinted with gray_d2d2d2 becomes the inner ListView's background.
        ListViewDrawable listViewDrawable = new ListViewDrawable(getContext());
        Resources resources = getResources();
        listViewDrawable.setColor(resources.getColor(R.color.gray_d2d2d2));
        listView.getRefreshableView().setBackgroundDrawable(listViewDrawable);

        // activity is a field inherited from the base class; the share-jump flag and the topic id
        // come from its launch intent, not from fragment arguments.
        Intent intent = activity.getIntent();
        isJumpFromShare = intent.getBooleanExtra(IS_JUMP_FROM_SHARE, false);
        topicId = intent.getLongExtra("topic_id", 0l);
        // Without community support in GlobalConfig, pull-to-refresh is disabled and no header is
        // inflated. headView then stays null, and setHeadView returns right after its first remove
        // call.
        if (!GlobalConfig.isSupportBeltetixCommunity()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            headView = inflater.inflate(R.layout.my_journey_head_list_item, null);
            initHeadView(headView);
            // The header is attached here before any data arrives; setHeadView later detaches it
            // and either reattaches it or leaves it out when the totals are missing.
            listView.getRefreshableView().addHeaderView(headView);
            // PULL_FROM_END,上拉加载
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // Only pull-up is acted on; onPullDownToRefresh is empty because the PULL_FROM_END
            // mode set above never triggers it.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadMoreOnPullUp();
                }
            });
        }
        // The adapter starts with no list, so getCount is 0 until setTracksList or a remote load
        // supplies one. initData runs last because its tasks post results into listView and this
        // adapter.
        tracksAdapter = new MyJourneyAdapter(getContext(), this);
        listView.setAdapter(tracksAdapter);
        initData();
        return view;
    }

    /**
     * Caches the header's text views once so setHeadView can fill them; the mileage unit view is
     * looked up on each setHeadView call instead.
     */
    private void initHeadView(View headView) {
        tvTotalMileage = (TextView) headView.findViewById(R.id.tv_total_Mileage);
        tvTotalDuration = (TextView) headView.findViewById(R.id.tv_total_duration);
        tvTotalDurationDescription = (TextView) headView.findViewById(R.id.tv_total_duration_description);

        tvYear = (TextView) headView.findViewById(R.id.tv_year);
        tvFirstMonth = (TextView) headView.findViewById(R.id.tv_first_month);

        tvUrgencySpeedUpCounts = (TextView) headView.findViewById(R.id.tv_urgency_speed_up_counts);
        tvUrgencySpeedCutCounts = (TextView) headView.findViewById(R.id.tv_urgency_speed_cut_counts);
        tvUrgencySwerveCounts = (TextView) headView.findViewById(R.id.tv_urgency_swerve_counts);
    }

    @Override
    public boolean msgArrival(int who, final Object msg) {
        // Only message id 1052673 is handled. The work is posted to the fragment's thread, and the
        // payload type is checked inside the runnable before it is treated as a TrackOptResult.
        // Every message, handled or not, returns false.
        if (who == 1052673) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof TrackOptResult) {
                        TrackOptResult optResult = (TrackOptResult) msg;
                        processMyJourneyRemoteDeleteResult(optResult);
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void tabFragmentAppear(boolean refresh) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so no further track results are routed to
        // this fragment once it is destroyed.
        storyService.unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 21 is the one onItemClickListener uses to open TraceDetailActivity. When
        // that screen returns its Resfrag marked isDeleted, the row remembered in jumpPosition is
        // removed through the normal delete path. Result code 0 is used, so no pending-delete
        // entry is queued.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            switch (requestCode) {
                case 21:
                    Resfrag res = (Resfrag) data.getParcelableExtra("extra_resfrag");
                    if ((res != null) && res.isDeleted) {
                        processMyJourneyDeleteResult(0, jumpPosition);
                    }
                    break;
            }
        }
    }

    /**
     * Starts two independent background loads, the local track list and the summary totals;
     * neither reads the other's result.
     */
    private void initData() {
        // 1、获取历史轨迹
        SystemUtils.asyncTaskExec(new LoadTrackTask(this));
        // 2、获取轨迹的总信息
        SystemUtils.asyncTaskExec(new LoadHeaderTask(this));
    }

    /**
     * Loads the locally stored tracks off the UI thread. The share flag is read in the
     * constructor, on the calling thread, so doInBackground never touches the fragment. doPost
     * checks for a missing fragment or activity before touching views.
     */
    static class LoadTrackTask extends WAysnTask<MyJourneyFragment> {
        boolean jumpFromShare;

        public LoadTrackTask(MyJourneyFragment handler) {
            super(handler);
            jumpFromShare = forwardGetJumpFromShare(handler);
        }

        @Override
        protected List doInBackground(Object... params) {
            return AppLib.getInstance().storyMgr.getResFrags();
        }

        @Override
        protected void doPost(Object result) {
            MyJourneyFragment fragment = getT();
            if (fragment == null || fragment.getActivity() == null)
                return;
            List<Resfrag> list = (List<Resfrag>) result;
            forwardSetTracksList(fragment, list);
            // Arriving from sharing with no local tracks would leave the list empty, so remote
            // tracks are fetched, using the current time as the timestamp.
            if (jumpFromShare && (null == list || list.isEmpty())) {
                forwardLoadMoreFromTimeStamp(fragment, System.currentTimeMillis());
            }
        }
    }

    /**
     * Reads the stored summary totals in the background and hands them to setHeadView, which
     * decides whether the header is shown at all.
     */
    static class LoadHeaderTask extends WAysnTask<MyJourneyFragment> {
        public LoadHeaderTask(MyJourneyFragment handler) {
            super(handler);
        }

        @Override
        protected TrackTotalInfo doInBackground(Object... params) {
            return TrackTotalInfo.getLastInfo();
        }

        @Override
        protected void doPost(Object result) {
            MyJourneyFragment fragment = getT();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            TrackTotalInfo trackTotalInfos = (TrackTotalInfo) result;
            forwardSetHeadView(fragment, trackTotalInfos);
        }
    }

    /**
     * Runs on pull-up. The logon check comes first; in its callback the network is checked, with a
     * connect attempt if needed, before LoadMoreFromLastTrackAsyncTask starts. Only that task's
     * doPost completes the refresh, so every path that does not start it ends the spinner itself.
     */
    private void loadMoreOnPullUp() {
        ServerUiUtils.OnLogonCallback logonCallback = new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean onLine) {
                if (!netMgr.isInternetConnected()) {
                    netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                        @Override
                        public void onConnectResult(boolean success, boolean isOpenPhoneNetwork) {
                            if (success)
                                SystemUtils.asyncTaskExec(new LoadMoreFromLastTrackAsyncTask(MyJourneyFragment.this));
                            else {
                                VToast.makeLong(R.string.svr_network_err);
                                // The connect result may arrive off the UI thread, so
                                // onRefreshComplete is posted through runOnUi.
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    SystemUtils.asyncTaskExec(new LoadMoreFromLastTrackAsyncTask(MyJourneyFragment.this));
                }
            }
        };
        boolean ret = ServerUiUtils.checkLogonAndDoSomething(activity, logonCallback);
        // A false return means the logon check did not go ahead, so the pull state is reset here.
        // The onLine flag given to the callback above is never consulted.
        if (!ret) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Used after the last row is deleted. It makes sure there is an internet connection, then
     * loads from the deleted track's creation time. There is no spinner to reset on this path, so
     * a failed connection only shows a toast.
     */
    private void loadMoreOnLastItemDeleted(final long timeStamp) {
        if (!netMgr.isInternetConnected()) {
            netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                @Override
                public void onConnectResult(boolean success, boolean isOpenPhoneNetwork) {
                    if (success)
                        loadMoreFromTimeStamp(timeStamp);
                    else
                        VToast.makeLong(R.string.svr_network_err);
                }
            });
        } else {
            loadMoreFromTimeStamp(timeStamp);
        }
    }

    /**
     * Fetches a page of ten remote tracks from minCreateTime. onPreExecute derives that value from
     * the current list on the UI thread before doInBackground reads it.
     */
    private static class LoadMoreFromLastTrackAsyncTask extends WAysnTask<MyJourneyFragment> {
        /**
         * Stays 0 when the list is empty, because onPreExecute returns without assigning it, and
         * that 0 is what getRemoteResFrags then receives.
         */
        private long minCreateTime;

        public LoadMoreFromLastTrackAsyncTask(MyJourneyFragment myJourneyFragment) {
            super(myJourneyFragment);
        }

        @Override
        protected List doInBackground(Object... params) {
            List remoteResFrags;
            remoteResFrags = AppLib.getInstance().storyMgr.getRemoteResFrags(minCreateTime, 10);
            return remoteResFrags;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyJourneyFragment fragment = getT();
            if (fragment == null)
                return;
            // 从列表末尾向前遍历, 取末尾递减段中最小的创建时间作为加载起点
            if (forwardGetTracksList(fragment) != null && forwardGetTracksList(fragment).size() > 0) {
                minCreateTime = forwardGetTracksList(fragment).get(forwardGetTracksList(fragment).size() - 1).track.createTime;
                // Starting from the last item, the loop walks toward index 1, never reading index
                // 0, and stops right after meeting an item newer than the one below it. For times
                // 500, 400, 300 it starts at 300, reads 400, keeps 300 and stops since 400 > 300.
                // For 900, 100, 200, 300 it goes 300, then 200, then 100, giving 100.
                for(int i = forwardGetTracksList(fragment).size() - 2; i > 0; i--){
                    minCreateTime = Math.min(forwardGetTracksList(fragment).get(i).track.createTime, minCreateTime);
                    if(forwardGetTracksList(fragment).get(i).track.createTime > forwardGetTracksList(fragment).get(i + 1).track.createTime){
                        break;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        protected void doPost(Object result) {
            // A null result leaves remoteList null, so both branches below are skipped and only
            // the refresh is ended. An empty list instead shows the toast and leaves the rows
            // untouched.
            List<Resfrag> remoteList = null;
            if(result != null){
                remoteList = (List<Resfrag>) result;
            }
            MyJourneyFragment fragment = getT();
            if (fragment == null)
                return;
            // 若获取的数据集为空则弹出提示并不更新列表
            if (remoteList != null && remoteList.size() == 0) {
                forwardGetListView(fragment).onRefreshComplete();
                VToast.makeLong(R.string.string_show_all_ready);
                return;
            }
            // 添加获取的最新数据集
            if (remoteList != null && remoteList.size() > 0) {
                // New rows are appended and the whole list is re-sorted, so fetched tracks land in
                // date order among the existing ones rather than at the end. setList then
                // refreshes in place if the adapter already holds this list object, and otherwise
                // copies or adopts it.
                forwardGetTracksList(fragment).addAll(remoteList);
                forwardReorderJourney(fragment, fragment.tracksList);
                forwardGetTracksAdapter(fragment).setList(forwardGetTracksList(fragment));
            }
            // 切换下拉框状态
            forwardGetListView(fragment).onRefreshComplete();
        }

    }

    /**
     * Loads ten remote tracks from timeStamp once the logon check lets the callback run. The
     * check's return value is ignored here, because this path has no spinner to reset.
     */
    private void loadMoreFromTimeStamp(final long timeStamp) {
        ServerUiUtils.OnLogonCallback logonCallback = new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean onLine) {
                SystemUtils.asyncTaskExec(new GetRemoteResTask(MyJourneyFragment.this, timeStamp));
            }
        };
        ServerUiUtils.checkLogonAndDoSomething(activity, logonCallback);
    }

    /**
     * description:访问 局部 云端获取 拍友圈列表
     */
    static class GetRemoteResTask extends WAysnTask<MyJourneyFragment> {
        /**
         * Starting point passed straight to getRemoteResFrags: the deleted row's creation time, or
         * the current time when arriving from sharing.
         */
        private long timeStamp;
        /**
         * Copied from the fragment at construction, so the background thread can choose between
         * replacing and extending newestTenTrackList without reading the fragment.
         */
        boolean      firstTimeLoadMoreFromRemote;

        public GetRemoteResTask(MyJourneyFragment fragment, long timeStamp) {
            super(fragment);
            this.timeStamp = timeStamp;
            firstTimeLoadMoreFromRemote = forwardGetFirstTimeLoadMoreFromRemote(fragment);
        }

        @Override
        protected List doInBackground(Object... params) {
            // A non-empty page is also kept in the service's newestTenTrackList: the first remote
            // load replaces that list with the page, and later loads append to it. A null or empty
            // reply becomes a new empty list, so doPost can call addAll without a null check.
            List<Resfrag> list = AppLib.getInstance().storyMgr.getRemoteResFrags(timeStamp, 10);
            if (null != list && list.size() > 0) {
                if (firstTimeLoadMoreFromRemote) {
                    AppLib.getInstance().storyMgr.newestTenTrackList = list;
                } else {
                    AppLib.getInstance().storyMgr.newestTenTrackList.addAll(list);
                }

            } else {
                list = new ArrayList<>();
            }
            return list;
        }

        @Override
        protected void doPost(Object result) {
            List<Resfrag> list = (List<Resfrag>) result;
            MyJourneyFragment fragment = getT();
            // The fragment must still be visible. A result that arrives after it is hidden is
            // dropped, although the service list above has already been updated. The first-load
            // flag is cleared only below, so the next task will then replace the service list
            // again.
            if (fragment == null || !fragment.isVisible())
                return;
            if (firstTimeLoadMoreFromRemote) {
                forwardSetFirstTimeLoadMoreFromRemote(fragment, false);
            }
            forwardGetTracksList(fragment).addAll(list);
            // 重新排序获取的数据集
            forwardReorderJourney(fragment, forwardGetTracksList(fragment));
            forwardGetTracksAdapter(fragment).setList(forwardGetTracksList(fragment));
        }
    }

    /**
     * Replaces the rows with the locally loaded tracks; null or empty input keeps the current rows
     * and expansion. The sort works in place, so tracksList becomes the very list passed in. The
     * first GPS track after sorting becomes expandedItem, so the newest GPS trip opens with its
     * map shown. The two-argument setList hands that choice to the adapter.
     */
    private void setTracksList(List<Resfrag> resfrags) {

        if (resfrags != null && resfrags.size() > 0) {
            // 重新排序获取的数据集
            this.tracksList = reorderJourney(resfrags);
            // 更新数据集, 始终杜绝expandedItem未在集中的状况
            for (int i = 0; i < resfrags.size(); ++i) {
                if (resfrags.get(i).track.isGpsTrack()) {
                    expandedItem = resfrags.get(i);
                    break;
                }
            }

            tracksAdapter.setList(tracksList, expandedItem);
        } else {
            return;
        }
    }

    /**
     * Sorts the given list in place and returns the same object, so callers that pass tracksList
     * need not use the return value; null yields a new empty list. For creation times 100, 300,
     * 200 the result is 300, 200, 100.
     */
    private List<Resfrag> reorderJourney(List<Resfrag> resfrags) {
        if (null == resfrags) {
            return new ArrayList();
        }
        // Items are ordered by creation time, newest first, so items within the same day are
        // ordered newest first as well. Items with equal times keep their input order.
        Collections.sort(resfrags, new Comparator<Resfrag>() {// 同一天内按创建时间降序
            @Override
            public int compare(Resfrag res1, Resfrag res2) {
                // The three-way comparison returns -1 when res1 is newer, 1 when it is older and 0
                // when equal, without any arithmetic on the long times.
                int ret = 0;
                if (res1.track.createTime > res2.track.createTime) {
                    ret = -1;
                } else if (res1.track.createTime < res2.track.createTime) {
                    ret = 1;
                }
                return ret;
            }
        });
        return resfrags;
    }

    /**
     * Fills the summary header from TrackTotalInfo. The header stays detached when there is no
     * header view, no totals, or a zero strat or end time. Removing it unconditionally first means
     * the header added in onCreateView is not attached a second time; isAddHeadView is then
     * checked before this method adds it.
     */
    private void setHeadView(TrackTotalInfo value) {
        listView.getRefreshableView().removeHeaderView(headView);
        if (null == headView || null == value || 0 == value.strat || 0 == value.end) {
            if (isAddHeadView) {
                listView.getRefreshableView().removeHeaderView(headView);
                isAddHeadView = false;
            }
            return;
        }

        if (!isAddHeadView) {
            listView.getRefreshableView().addHeaderView(headView);
            isAddHeadView = true;
        }
        tvTotalMileage.setText(JourneyUtils.formatMileage(value.totalMileage));
        TextView tvTotalMileageUnit = (TextView) headView.findViewById(R.id.tv_total_Mileage_unit);
        tvTotalMileageUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.my_journey_mileage, R.string.my_journey_mileage_english));

        // formatDurationDecimals returns a pair: ds[0] is shown as the large figure, and ds[1] is
        // substituted into the my_journey_time string beside it.
        String[] ds = TimeUtils.formatDurationDecimals(value.totalTime);
        tvTotalDuration.setText(ds[0]);
        tvTotalDurationDescription.setText(getContext().getString(R.string.my_journey_time, ds[1]));

        tvUrgencySpeedUpCounts.setText(String.valueOf(value.totalAccelerationNum));
        tvUrgencySpeedCutCounts.setText(String.valueOf(value.totalBrakesNum));
        tvUrgencySwerveCounts.setText(String.valueOf(value.totalTurnNum));

        // Year and month come from the strat timestamp; the month is inserted into the
        // my_journey_to_today text and the year is shown separately with its suffix.
        VTime vTime = new VTime(value.strat);

        tvYear.setText(String.valueOf(vTime.year) + getStrings(R.string.comm_year));
        tvFirstMonth.setText(getContext().getString(R.string.my_journey_to_today, String.valueOf(vTime.month) + getStrings(R.string.comm_month)));
    }

    /**
     * Sharing needs the track data locally. After ShareUtils allows sharing, a track whose
     * gpsDataPath is still a network URL is first downloaded by DownloadJourneyTask; otherwise the
     * share editor opens directly. The row is looked up by position when the callback runs, not
     * when the menu was shown.
     */
    private void doShareJourney(final int position) {
        ShareUtils.checkShareEnable(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean onLine) {
                Resfrag resfrag = tracksList.get(position);
                if (StringUtils.isNetworkUrl(resfrag.track.gpsDataPath)) {
                    forwardDownloadJourneyDetail(MyJourneyFragment.this, resfrag);
                } else {
                    forwardJumpShareActivity(MyJourneyFragment.this, resfrag);
                }
            }
        });
    }

    private void doDownloadMyJourneyDetailInfoFromRemote(Resfrag myJourney) {
        SystemUtils.asyncTaskExec(new DownloadJourneyTask(this, myJourney));
    }

    /**
     * Resolves a remote track to a local cache file in the background. The cache key is the user
     * id and nickname joined with '@', and the resource is the current gpsDataPath URL. Only when
     * queryDetail returns a result and a cache path exists is gpsDataPath rewritten to that path.
     * That changes the same Resfrag object held in the list, so a later share of this row goes
     * straight to the editor.
     */
    static class DownloadJourneyTask extends WAysnTask<MyJourneyFragment> {
        private Resfrag resfrag = null;
        public DownloadJourneyTask(MyJourneyFragment fragment, Resfrag resfrag) {
            super(fragment);
            this.resfrag = resfrag;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // 查询轨迹详情并取得缓存文件路径
            String resid = resfrag.track.gpsDataPath;
            String cachePath = VCacheUtil.cacheNetFile.getFilePath(resfrag.user.id + "@" + resfrag.user.nickName, resid);
            if (AppLib.getInstance().storyMgr.remoteTrackDao.queryDetail(resfrag) != null
                    && !TextUtils.isEmpty(cachePath)) {
                resfrag.track.gpsDataPath = cachePath;
                return true;
            }
            return false;
        }
        @Override
        protected void doPost(Object result) {
            MyJourneyFragment fragment = getT();
            if(fragment == null){
                return;
            }
            // A false result, meaning no detail or no cache path, shows the network error toast
            // and does not open the share editor.
            boolean isLegal = (Boolean) result;
            if(isLegal){
                forwardJumpShareActivity(fragment, resfrag);
            }else {
                VToast.makeShort(R.string.svr_network_err);
            }

        }
    }

    /**
     * Opens the share editor with the chosen track and the topic id from the launch intent. The
     * IntentBean carries a fixed intentFrom value and the current time in milliseconds.
     */
    private void doJumpShareActivity(Resfrag frag) {
        IntentBean intentBean = new IntentBean();
        intentBean.intentFrom = 104;
        intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
        OnRoadIntents.routeToShareEditWithResFrag(activity, frag, topicId, intentBean);
    }

    /**
     * Only GPS rows open the detail screen. The position is remembered in jumpPosition so that
     * onActivityResult can remove that row if the track was deleted there; request code 21 ties
     * the two together.
     */
    private void onItemClickListener(int position) {
        if (tracksList.get(position).track.isGpsTrack()) {
            jumpPosition = position;
            Resfrag resfrag = tracksList.get(position);
            if(resfrag.track == null){
                return;
            }
            Intent intent = new Intent(getContext(), TraceDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            startActivityForResult(intent, 21);
        }
    }


    /**
     * Builds the long-press menu. Rows without GPS, and every row when community support is off,
     * get a one-item menu where index 0 means delete. Otherwise index 0 is share and index 1 is
     * delete, so the switch cases must follow the order of the strs array.
     */
    private void onItemLongClickListener(final int position) {
        if ((!tracksList.get(position).track.isGpsTrack()) || (!GlobalConfig.isSupportBeltetixCommunity())) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            forwardDeleteItem(MyJourneyFragment.this, position);
                            break;
                    }
                }
            };
            String[] strs = new String[] { getString(R.string.comm_btn_delete) };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(strs, clickListener);
            builder.show();
        } else {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            forwardShareJourney(MyJourneyFragment.this, position);
                            break;
                        case 1:
                            forwardDeleteItem(MyJourneyFragment.this, position);
                            break;
                    }
                }
            };
            String[] strs = new String[] { getString(R.string.comm_btn_share), getString(R.string.comm_btn_delete) };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(strs, clickListener);
            builder.show();
        }
    }

    /**
     * Asks for confirmation, then deletes through storyService.doDelete and passes its result code
     * on. The list may have shrunk since the dialog opened, so the position is clamped: with 3
     * rows, a stale position 5 becomes 2 and a negative one becomes 0.
     */
    private void doDeleteItem(final int position) {
        SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setSimpleDes(R.string.album_con_confirm_delete_file);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog sDialog) {
                super.onConfirm(sDialog);
                // 此处判断需要添加list是否为空, 防止快速点击多次
                if (forwardGetTracksList(MyJourneyFragment.this).isEmpty()) {
                    return;
                }
                int choosePosition = position;
                if (choosePosition >= forwardGetTracksList(MyJourneyFragment.this).size()) {
                    choosePosition = forwardGetTracksList(MyJourneyFragment.this).size() - 1;
                } else if (choosePosition < 0) {
                    choosePosition = 0;
                }
                int result = storyService.doDelete(forwardGetTracksList(MyJourneyFragment.this).get(choosePosition));
                processMyJourneyDeleteResult(result, choosePosition);
            }
        });
        dialog.show();
    }

    /**
     * Applies a delete result code to the row at deletePosition. Codes 0 and 4 both remove the
     * row, clear the expansion if it was this row, and refresh the adapter; code 4 also queues the
     * track in needDeleteTrackList, which is created on first use. Code 1 shows a failure toast,
     * and any other code changes nothing.
     */
    private void processMyJourneyDeleteResult(int result, int deletePosition) {
        switch (result) {
        case 0:
        case 4: {
            // expandedItem is compared by identity, as the adapter does, so only the exact removed
            // object clears it.
            if(tracksList.get(deletePosition) == expandedItem){
                expandedItem = null;
            }
            Resfrag deleteT = tracksList.remove(deletePosition);
            // A removed track whose id is -1 is also dropped from the service's
            // newestTenTrackList, while holding the fragment's monitor.
            synchronized (this){
                List<Resfrag> list = storyService.newestTenTrackList;
                if(list != null && deleteT.id == -1){
                    list.remove(deleteT);
                }
            }
            // The one-argument setList leaves the adapter's own expandedResfrag unchanged; only
            // the fragment's expandedItem was cleared above.
            tracksAdapter.setList(tracksList);
            // 列表删空时从云端加载更多
            if (tracksList.isEmpty() && GlobalConfig.isSupportBeltetixCommunity()) {
                // The removed row's creation time becomes the timeStamp that GetRemoteResTask
                // passes to the server query.
                loadMoreOnLastItemDeleted(deleteT.track.createTime);
            }
            // 4: 记录到待删除轨迹列表
            if (result == 4) {
                if (null == storyService.needDeleteTrackList) {
                    storyService.needDeleteTrackList = new ArrayList<Resfrag>();
                }
                storyService.needDeleteTrackList.add(deleteT);
            }
            break;
        }
        case 1:
            VToast.makeShort(R.string.my_journey_journey_delete_fail);
            break;
        default:
            break;
        }
    }

    /**
     * Matches the track in the message to rows by object identity, not by id, and applies the
     * reported result code to each matching row. When no row matches, nothing happens and the
     * initial 0 in deletePosition is never used.
     */
    private void processMyJourneyRemoteDeleteResult(TrackOptResult optResult) {
        MotionTrack track = optResult.track;
        int deletePosition = 0;
        for (int i = 0; i < tracksList.size(); ++i) {
            if (tracksList.get(i).track == track) {
                deletePosition = i;
                processMyJourneyDeleteResult(optResult.result, deletePosition);
            }
        }
    }

    /**
     * Renders the tracks with two row layouts, GPS and non-GPS. It keeps its own list reference
     * plus expandedResfrag, the single row whose map is shown. Because that is one reference
     * compared by identity, expanding a row collapses any other.
     */
    private static class MyJourneyAdapter extends BaseAdapter {
        private Context                context;
        private List<Resfrag>          tracksList;
        private MyJourneyFragment      myJourneyFragment;
        // description:当前展开的行对应的resfrag对象, 用于标识当前已展开的行, 当该对象存在时, 展开改对象对应position的view
        private Resfrag                expandedResfrag;
        /**
         * Thumbnail height, fixed at construction as screen width minus 48dp, times 0.5625. On a
         * 1080px-wide screen where 48dp is 144px, that is 936 × 0.5625 = 526.5, which becomes 526
         * when cast to int where it is applied.
         */
        private final float ivHeigh;

        enum MyJourneyType {
            HAS_GPS(0), NO_GPS(1);

            private int index = -1;

            MyJourneyType(int index) {
                this.index = index;
            }

            int getIndex() {
                return index;
            }
        }

        public MyJourneyAdapter(Context context, MyJourneyFragment myJourneyFragment) {
            this(context, myJourneyFragment, null);
        }

        public MyJourneyAdapter(Context context, MyJourneyFragment myJourneyFragment,
                                List<Resfrag> tracksList) {
            this.context = context;
            this.tracksList = tracksList;
            this.myJourneyFragment = myJourneyFragment;
            float width = DisplayUtils.getDisplaySize(context).widthPixels - DisplayUtils.dip2px(this.context, 48);
            float height = 0.5625f;
            ivHeigh = width * height;
        }

        @Override
        public int getCount() {
            return tracksList != null ? tracksList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tracksList != null ? tracksList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; BaseAdapter's default hasStableIds is false, so the constant
            // id is not relied on for row identity.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, one per enum constant; getItemViewType returns the constant's index,
            // 0 or 1, which must stay below this count for ListView's view recycling.
            return MyJourneyType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemEnumType(position).getIndex();
        }

        /**
         * Reuses the holder stored in the recycled view's tag. Recycled views only come from the
         * same view type, so the cast matches the holder created for that type. The item above, at
         * position - 1, is passed as nextRes so the holder can hide the date when both trips fall
         * on the same day; the first row gets null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsViewHolder holder;
            Resfrag resfrag = (Resfrag) getItem(position);
            if (null == convertView) {
                holder = createViewHolder(position);
                convertView = holder.inflate(context, parent);
                convertView.setTag(holder);
            } else {
                holder = (AbsViewHolder) convertView.getTag();
            }
            Resfrag nextRes = null;
            if (position > 0) {
                nextRes = (Resfrag) getItem(position - 1);
            }
            holder.bindData(context, resfrag, nextRes, position);
            return convertView;
        }

        private AbsViewHolder createViewHolder(int position) {
            AbsViewHolder holder = null;
            MyJourneyType type = getItemEnumType(position);
            switch (type) {
                case HAS_GPS:
                    holder = new HasGpsViewHolder();
                    break;
                case NO_GPS:
                    holder = new NoGpsViewHolder();
                    break;
            }
            return holder;
        }

        /**
         * The identity check must come first, because clearing this.tracksList and then copying
         * from that same object would empty it. An adapter that already has a list clears and
         * refills it, so a null or empty argument leaves it empty. An adapter with no list adopts
         * the passed reference and shares it with the caller.
         */
        public void setList(List<Resfrag> tracksList) {
            if (tracksList == this.tracksList) {
                notifyDataSetChanged();
                return;
            }
            if (this.tracksList != null) {
                this.tracksList.clear();
                if (tracksList != null && tracksList.size() != 0)
                    this.tracksList.addAll(tracksList);
            } else {
                this.tracksList = tracksList;
            }
            notifyDataSetChanged();
        }

        /**
         * Sets the expanded row before refreshing, so the rebind already draws it open.
         */
        public void setList(List<Resfrag> tracksList, Resfrag expandedResfrag) {
            this.expandedResfrag = expandedResfrag;
            setList(tracksList);
        }

        private MyJourneyType getItemEnumType(int position) {
            if (isHasGps(position)) {
                return MyJourneyType.HAS_GPS;
            } else {
                return MyJourneyType.NO_GPS;
            }
        }

        /**
         * The row type depends only on the track's own GPS flag.
         */
        private boolean isHasGps(int position) {
            Resfrag r = (Resfrag) getItem(position);
            return r.track.isGpsTrack();
        }

        /**
         * Row for a trip without GPS: times, score and event counts, with no map and no expand
         * state. Only the summary area reacts, and only to a long press.
         */
        public class NoGpsViewHolder extends AbsViewHolder<Resfrag> implements View.OnLongClickListener {
            private ImageView    ivIndicatorPoint;
            private RelativeLayout rlytSummary;
            private TextView     tvStartTime, tvEndTime;
            private TextView     tvSpeedUpCounts, tvSpeedCutCounts, tvSwerveCounts;
            private TextView     tvDriveScore, tvTraceDate;
            private View scoreLine;
            private LinearLayout scoreLayout;

            @Override
            protected int getLayoutId() {
                return R.layout.my_journey_no_gps_list_item;
            }

            @Override
            protected void initView(View itemView) {
                rootView = itemView;
                ivIndicatorPoint = (ImageView) itemView.findViewById(R.id.iv_indicator_point);
                tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
                tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
                tvSpeedUpCounts = (TextView) itemView.findViewById(R.id.tv_speed_up_counts);
                tvSpeedCutCounts = (TextView) itemView.findViewById(R.id.tv_speed_cut_counts);
                tvSwerveCounts = (TextView) itemView.findViewById(R.id.tv_swerve_counts);
                tvDriveScore = (TextView) itemView.findViewById(R.id.tv_drive_score);
                tvTraceDate = (TextView) itemView.findViewById(R.id.tv_trace_date); 
                rlytSummary = (RelativeLayout) itemView.findViewById(R.id.rlyt_summary);
                scoreLine = itemView.findViewById(R.id.view);
                scoreLayout = (LinearLayout) itemView.findViewById(R.id.score_layout);
                rlytSummary.setOnLongClickListener(this);
            }

            @Override
            public void bindData(Context ctx, Resfrag res, Resfrag nextRes, int position) {
                // position is stored for the listeners, which fire later on a possibly recycled
                // holder and must use the row bound now. totalTime is multiplied by 1000 to build
                // the end time: a trip starting at 08:00 with totalTime 1800 ends 1,800,000 ms, or
                // 30 minutes, later, at 08:30.
                this.position = position;
                MotionTrack track = res.track;
                long startTime = track.createTime;
                long endTime = startTime + track.totalTime * 1000L;
                long lastTime = 0;
                if (null != nextRes) {
                    lastTime = nextRes.track.createTime;
                }
                // Today's trips get the red indicator and the today text, older ones the gray
                // indicator and a formatted date. The visibility set next decides whether that
                // date line is shown at all.
                if (DateUtils.isToday(startTime)) {
                    tvTraceDate.setText(ctx.getString(R.string.date_comm_today));
                    ivIndicatorPoint.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_my_journey_red_point));
                } else {
                    tvTraceDate.setText(TimeUtils.format(startTime, DateFormateConstant.getDate(), true));
                    ivIndicatorPoint.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_my_journey_gray_point));
                }
                // 判断当前子项跟上一条目是否同一天
                if (TimeUtils.isSameDay(startTime, lastTime)) {
                    tvTraceDate.setVisibility(View.GONE);
                } else {
                    tvTraceDate.setVisibility(View.VISIBLE);
                }
                tvStartTime.setText(TimeUtils.format(track.createTime, DateFormateConstant.getTimeLessSecond(), true));
                tvEndTime.setText(TimeUtils.format(endTime, DateFormateConstant.getTimeLessSecond(), true));
                tvDriveScore.setText(String.valueOf(track.score));
                tvSpeedCutCounts.setText(String.valueOf(track.brakesNum));
                tvSpeedUpCounts.setText(String.valueOf(track.accelerationNum));
                tvSwerveCounts.setText(String.valueOf(track.turnNum));
                // A sensorStatus of 0 hides the score line and the score block; any other value
                // shows them again, which matters for recycled rows.
                if (track.sensorStatus == 0) {
                    scoreLine.setVisibility(View.GONE);
                    scoreLayout.setVisibility(View.GONE);
                } else {
                    scoreLine.setVisibility(View.VISIBLE);
                    scoreLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (null != myJourneyFragment) {
                    // position is checked against the adapter's current list, because the list can
                    // shrink after this holder was bound.
                    if (position >= 0 && position < tracksList.size()) {
                        forwardItemLongClick(myJourneyFragment, position);
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Row for a GPS trip, with an expandable map area. The arrow toggles expansion, tapping
         * the position row or the map opens the detail screen, and long-pressing either opens the
         * menu.
         */
        public class HasGpsViewHolder extends AbsViewHolder<Resfrag> implements View.OnClickListener, View.OnLongClickListener {
            private RelativeLayout rlytPosition;
            private ImageView    ivExpandAndShrink;                     // 展开收缩状态
            private ImageView    ivIndicatorPoint;
            private TextView     tvTraceDate;                           // 日期
            private TextView     tvStartTimeAndPosition, tvEndTimeAndPosition;
            private TextView     tvDriveScore;
            private LinearLayout mapLly;                             // 整体地图
            private VNetworkImageView ivTraceMapNetwork;                     // 地图imageView,显示远程图片
            private ImageView    ivTraceMapLoction;                     // 地图imageView,显示本地图片
            private TextView     tvDriveDimension,tvDriveDimensionUnit;                        // 驾驶里程 距离
            private TextView     tvDriveDuration,tvDriveDurationDescription;                          // 驾驶用时
            private TextView     tvAvgSpeed,tvAvgSpeedUnit;                             // 平均速度
            private View scoreLine;
            private LinearLayout scoreLayout;

            @Override
            protected int getLayoutId() {
                return R.layout.my_journey_has_gps_list_item;
            }

            @Override
            protected void initView(View itemView) {
                this.rootView = itemView;
                tvTraceDate = (TextView) itemView.findViewById(R.id.tv_trace_date);
                ivExpandAndShrink = (ImageView) itemView.findViewById(R.id.iv_expand_and_shrink);
                ivIndicatorPoint = (ImageView) itemView.findViewById(R.id.iv_indicator_point);
                tvStartTimeAndPosition = (TextView) itemView.findViewById(R.id.tv_start_time_and_position);
                tvEndTimeAndPosition = (TextView) itemView.findViewById(R.id.tv_end_time_and_position);
                tvDriveScore = (TextView) itemView.findViewById(R.id.tv_drive_score);
                mapLly = (LinearLayout) itemView.findViewById(R.id.map_lly);
                ivTraceMapNetwork = (VNetworkImageView) itemView.findViewById(R.id.iv_trace_map_network);
                ivTraceMapLoction = (ImageView) itemView.findViewById(R.id.iv_trace_map_location);
                tvDriveDimension = (TextView) itemView.findViewById(R.id.tv_drive_dimension);
                tvDriveDimensionUnit = (TextView) itemView.findViewById(R.id.tv_drive_dimension_unit);
                tvDriveDuration = (TextView) itemView.findViewById(R.id.tv_drive_duration);
                tvDriveDurationDescription = (TextView) itemView.findViewById(R.id.tv_drive_duration_description);

                tvAvgSpeed = (TextView) itemView.findViewById(R.id.tv_avg_speed);
                tvAvgSpeedUnit = (TextView) itemView.findViewById(R.id.tv_avg_speed_unit);
                rlytPosition = (RelativeLayout) itemView.findViewById(R.id.rlyt_position);
                scoreLine = itemView.findViewById(R.id.view);
                scoreLayout = (LinearLayout) itemView.findViewById(R.id.score_layout);

                rlytPosition.setOnClickListener(this);
                mapLly.setOnClickListener(this);
                ivExpandAndShrink.setOnClickListener(this);
                rlytPosition.setOnLongClickListener(this);
                mapLly.setOnLongClickListener(this);
                ivTraceMapNetwork.setDefaultImageResId(R.drawable.myjourney_icon_gps_thumb_default);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_expand_and_shrink:
                        switchExpandAndShrink();
                        break;
                    case R.id.rlyt_position:
                    case R.id.map_lly:
                        // Only a negative position is rejected here; the fragment then reads its
                        // own tracksList at that position.
                        if (null != myJourneyFragment && position >= 0) {
                            forwardItemClick(myJourneyFragment, position);
                        }
                        break;
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (null == myJourneyFragment || position < 0 || position >= tracksList.size()) {
                    return false;
                }
                forwardItemLongClick(myJourneyFragment, position);
                return true;
            }

            @Override
            public void bindData(Context ctx, Resfrag res, Resfrag nextRes, int position) {
                this.position = position;
                MotionTrack track = res.track;
                long start = track.createTime;
                long end = start + track.totalTime * 1000L;
                long lastTime = 0;
                if (null != nextRes) {
                    lastTime = nextRes.track.createTime;
                }
                if (DateUtils.isToday(start)) {
                    tvTraceDate.setText(ctx.getString(R.string.date_comm_today));
                    ivIndicatorPoint.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_my_journey_red_point));
                } else {
                    tvTraceDate.setText(TimeUtils.format(start, DateFormateConstant.getDate(), true));
                    ivIndicatorPoint.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_my_journey_gray_point));
                }
                // 判断当前子项跟上一条目是否同一天
                if (TimeUtils.isSameDay(start, lastTime)) {
                    tvTraceDate.setVisibility(View.GONE);
                } else {
                    tvTraceDate.setVisibility(View.VISIBLE);
                }
                // The expansion state is applied on every bind, because a recycled view still
                // carries the previous row's map visibility.
                updateViewByExpandOrShrinkState();
                tvStartTimeAndPosition.setText(ctx.getString(R.string.my_journey_time_and_pos, TimeUtils.format(start, DateFormateConstant.getTimeLessSecond(), true), track.getLocationStart(true)));
                tvEndTimeAndPosition.setText(ctx.getString(R.string.my_journey_time_and_pos, TimeUtils.format(end, DateFormateConstant.getTimeLessSecond(), true), track.getLocationEnd(true)));
                tvDriveScore.setText(String.valueOf(track.score));
                // totalMileage is divided by 1000 before the km-or-mile conversion, and
                // getOnePointNum formats the result to one decimal; for example 12345 becomes
                // 12.345 ahead of that conversion.
                tvDriveDimension.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(track.totalMileage / 1000f)));
                tvDriveDimensionUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.my_journey_mileage, R.string.my_journey_mileage_english));
                if (track.sensorStatus == 0) { //无传感器
                    scoreLine.setVisibility(View.GONE);
                    scoreLayout.setVisibility(View.GONE);
                } else {
                    scoreLine.setVisibility(View.VISIBLE);
                    scoreLayout.setVisibility(View.VISIBLE);
                }
                // formatDuration takes milliseconds, hence totalTime × 1000. As in the header,
                // ds[0] is the figure and ds[1] goes into my_journey_time.
                String[] ds = TimeUtils.formatDuration(track.totalTime * 1000L);
                tvDriveDuration.setText(ds[0]);
                tvDriveDurationDescription.setText(ctx.getString(R.string.my_journey_time, ds[1]));
                tvAvgSpeed.setText(JourneyUtils.formatSpeed(track.avgSpeed));
                tvAvgSpeedUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit
                        (R.string.track_detail_speed_average_description, R.string.track_detail_speed_average_description_english));
                // A network thumbUrl is loaded through VNetworkImageView, using the download URL
                // from RemoteUtils and the track's averageColor. Any other value is treated as a
                // local file path.
                if (StringUtils.isNetworkUrl(track.thumbUrl)) {
                    switchImageView(true);
                    ivTraceMapNetwork.setImageUrl(RemoteUtils.getImgDownUrls(track.thumbUrl), track.averageColor);
                } else { //显示本地图片
                    switchImageView(false);
                    if (!StringUtils.isEmpty(track.thumbUrl) && new File(track.thumbUrl).exists()) {
                        // The file is decoded off the UI thread. Running out of memory releases
                        // the shared bitmap cache and yields null, which shows the default
                        // thumbnail.
                        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
                            // The position at request time is captured so the result can be
                            // checked against the row the holder shows when decoding finishes.
                            int requestPosition = position;
                            @Override
                            protected Bitmap doInBackground(Object... params) {
                                try {
                                    return BitmapFactory.decodeFile(track.thumbUrl);
                                } catch (OutOfMemoryError error) {
                                    VCacheBitmap.getInstance().releaseImgCache();
                                    return null;
                                }
                            }

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                // If the holder was rebound to another row while decoding, the
                                // bitmap belongs to a different row and is dropped.
                                if (requestPosition != HasGpsViewHolder.this.position)
                                    return;

                                if (null != bitmap) {
                                    forwardGetTraceMapLocation(HasGpsViewHolder.this).setImageBitmap(bitmap);
                                } else {
                                    forwardGetTraceMapLocation(HasGpsViewHolder.this).setImageResource(R.drawable.myjourney_icon_gps_thumb_default);
                                }
                            }
                        });
                    } else {
                        // With no thumbUrl or a missing file, the default thumbnail is set at
                        // once, which also replaces any bitmap left from a recycled row.
                        ivTraceMapLoction.setImageResource(R.drawable.myjourney_icon_gps_thumb_default);
                    }
                }
            }

            /**
             * Compares the adapter's expandedResfrag with this row's item by identity. A match
             * shows the map and the shrink arrow; anything else hides the map and shows the expand
             * arrow.
             */
            private void updateViewByExpandOrShrinkState() {
                if (forwardGetExpandedResfrag(MyJourneyAdapter.this) != forwardGetAdapterTracksList(MyJourneyAdapter.this)
                    .get(position)) {
                    ivExpandAndShrink.setImageDrawable(context.getResources().getDrawable(R.drawable.expand_arrow));
                    mapLly.setVisibility(View.GONE);
                } else {
                    ivExpandAndShrink.setImageDrawable(context.getResources().getDrawable(R.drawable.shrink_arrow));
                    mapLly.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Shows exactly one of the two map image views and gives it the ivHeigh height from
             * the adapter constructor, truncated to int.
             */
            private void switchImageView(boolean showNetwork) {
                if (showNetwork) {
                    ivTraceMapLoction.setVisibility(View.GONE);
                    ivTraceMapNetwork.setVisibility(View.VISIBLE);
                    ivTraceMapNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup.LayoutParams params = ivTraceMapNetwork.getLayoutParams();
                    params.height = (int) forwardGetIvHeigh(MyJourneyAdapter.this);
                    ivTraceMapNetwork.setLayoutParams(params);
                } else {
                    ivTraceMapLoction.setVisibility(View.VISIBLE);
                    ivTraceMapNetwork.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = ivTraceMapLoction.getLayoutParams();
                    params.height = (int) forwardGetIvHeigh(MyJourneyAdapter.this);
                    ivTraceMapLoction.setLayoutParams(params);
                }
            }

            /**
             * Toggles based on what is on screen: a hidden map makes this row the adapter's
             * expanded row, and a visible one clears it. notifyDataSetChanged then rebinds every
             * visible row, so the previously expanded one collapses. Only the adapter's field
             * changes, not the fragment's expandedItem.
             */
            private void switchExpandAndShrink() {
                if (mapLly.getVisibility() == View.GONE) {
                    forwardSetExpandedResfrag(MyJourneyAdapter.this, forwardGetAdapterTracksList(MyJourneyAdapter.this).get(position));
                } else {
                    forwardSetExpandedResfrag(MyJourneyAdapter.this, null);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**********************start forward*********************/

    static boolean forwardGetFirstTimeLoadMoreFromRemote(MyJourneyFragment fragment) {
        // These static forwarders, through the end of the class, let the static nested tasks and
        // the adapter's holders read and change the fragment's private fields and call its private
        // methods. Each takes the instance as an explicit argument.
        return fragment.firstTimeLoadMoreFromRemote;
    }
    static boolean forwardGetJumpFromShare(MyJourneyFragment fragment) {
        return fragment.isJumpFromShare;
    }
    static PullToRefreshListView forwardGetListView(MyJourneyFragment fragment) {
        return fragment.listView;
    }
    static LocalStoryService forwardGetStoryService(MyJourneyFragment fragment) {
        return fragment.storyService;
    }
    static MyJourneyAdapter forwardGetTracksAdapter(MyJourneyFragment fragment) {
        return fragment.tracksAdapter;
    }
    static List<Resfrag> forwardGetTracksList(MyJourneyFragment fragment) {
        return fragment.tracksList;
    }
    static void forwardSetFirstTimeLoadMoreFromRemote(MyJourneyFragment fragment, boolean isLoad) {
        fragment.firstTimeLoadMoreFromRemote = isLoad;
    }
    static void forwardDeleteItem(MyJourneyFragment fragment, int position) {
        fragment.doDeleteItem(position);
    }
    static void forwardDownloadJourneyDetail(MyJourneyFragment fragment, Resfrag myJourney) {
        fragment.doDownloadMyJourneyDetailInfoFromRemote(myJourney);
    }
    static void forwardJumpShareActivity(MyJourneyFragment fragment, Resfrag frag) {
        fragment.doJumpShareActivity(frag);
    }
    static void forwardShareJourney(MyJourneyFragment fragment, int position) {
        fragment.doShareJourney(position);
    }
    static void forwardLoadMoreFromTimeStamp(MyJourneyFragment fragment, long createTime) {
        fragment.loadMoreFromTimeStamp(createTime);
    }
    static void forwardLoadMoreOnPullUp(MyJourneyFragment fragment) {
        fragment.loadMoreOnPullUp();
    }
    static void forwardItemClick(MyJourneyFragment fragment, int position) {
        fragment.onItemClickListener(position);
    }
    static void forwardItemLongClick(MyJourneyFragment fragment, int position) {
        fragment.onItemLongClickListener(position);
    }
    static void forwardProcessDeleteResult(MyJourneyFragment fragment, int result, int deletePosition) {
        fragment.processMyJourneyDeleteResult(result, deletePosition);
    }
    static void forwardRemoteDeleteResult(MyJourneyFragment fragment, TrackOptResult optResult) {
        fragment.processMyJourneyRemoteDeleteResult(optResult);
    }
    static List<Resfrag> forwardReorderJourney(MyJourneyFragment fragment, List<Resfrag> list) {
        return fragment.reorderJourney(list);
    }
    static void forwardSetHeadView(MyJourneyFragment fragment, TrackTotalInfo trackTotalInfos) {
        fragment.setHeadView(trackTotalInfos);
    }
    static void forwardSetTracksList(MyJourneyFragment fragment, List<Resfrag> list) {
        fragment.setTracksList(list);
    }

    /************************forward MyJourneyAdapter********************/

    static Resfrag forwardGetExpandedResfrag(MyJourneyAdapter adapter) {
        // Adapter-side forwarders give the holders access to the adapter's private fields;
        // forwardSetExpandedResfrag is how a holder changes the expanded row.
        return adapter.expandedResfrag;
    }
    static float forwardGetIvHeigh(MyJourneyAdapter adapter) {
        return adapter.ivHeigh;
    }
    static MyJourneyFragment forwardGetMyJourneyFragment(MyJourneyAdapter adapter) {
        return adapter.myJourneyFragment;
    }
    static List<Resfrag> forwardGetAdapterTracksList(MyJourneyAdapter adapter) {
        return adapter.tracksList;
    }
    static void forwardSetExpandedResfrag(MyJourneyAdapter adapter, Resfrag expandedResfrag) {
        adapter.expandedResfrag = expandedResfrag;
    }

    /***********************forward adapter-HasGpsViewHolder***********************/

    static ImageView forwardGetTraceMapLocation(MyJourneyAdapter.HasGpsViewHolder mapLocation) {
        // Lets the local-thumbnail task, an anonymous class inside bindData, reach the holder's
        // private image view.
        return mapLocation.ivTraceMapLoction;
    }
    /**********************end forward****************************/
}
