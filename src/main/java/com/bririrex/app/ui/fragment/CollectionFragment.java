/*
 * Shows the user's collected items as a two-column pull-to-refresh grid, loading them one page at
 * a time. onCreateView sizes the cells, sets the adapter and message subscriptions, then initData
 * works out whether the user is the local one and starts the first RemoteDataTask. That first task
 * reads the total count and page one. Later pull-ups page onward from the list size until
 * remoteFrags holds collectNum items. remoteFrags and collectNum are shared by the adapter, the
 * task's result handler and upDataResfrag, which applies changes coming back from the detail
 * screen or arriving as messages.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收藏fragment
 */
public class CollectionFragment extends AbsTabFragment implements IMsgObserver {
    public static final String TAG = "CollectionFragment";
    LinearLayout              rootLayout;
    /**
     * 长宽比
     */
    private static final float GRID_WH_RATE = 1;
    GridView                  gridView;
    private LinearLayout      empty_layout;
    private ImageView         emptyIv;
    private TextView          emptyTv;

    /**
     * ======================配置======================
     */
    private static final int HOT_PAGE_SIZE = 10;

    private MyGridViewAdapter myGridViewAdapter;
    private StorageService    storageMgr;
    private AccountService    userMgr;
    private DisplayMetrics    dm;
    /**
     * Cell size in pixels, computed in onCreateView; getView applies itemHeight to every thumbnail
     * and passes both when building image URLs.
     */
    private int               itemHeight   = 0;
    private int               itemWidth    = 0;

    /**
     * Backing list read directly by the adapter; after each successful load it is replaced by a
     * new list object rather than edited in place.
     */
    private List<Resfrag>     remoteFrags  = new ArrayList<Resfrag>();
    private PullToRefreshGridView mPullRefreshGridView;
    View rootView;
    /**
     * Item last tapped in the grid, kept so onActivityResult can match the returned item; every
     * non-null upDataResfrag call clears it.
     */
    private Resfrag clickedRes;
    private int               sigleWidth;
    private int               sigleHeight;

    /**
     * 正在从缓存读取
     */
    private boolean isLoadingCache = true;
    /**
     * 是不是第一次进入
     */
    private boolean isFirstInit    = true;
    /**
     * 收藏的数量
     */
    private int     collectNum     = 0;
    /**
     * 是自己吗
     */
    private boolean isSelf         = false;

    /**
     * isMyself must run first: it sets isSelf, which upDataResfrag and onDestroy test, and may
     * swap user before the task snapshots it.
     */
    private void initData() {
        isMyself();
        updateRemoteData();
    }

    /**
     * With no user isSelf is false; otherwise it follows isPhoneSelfLogon, and for the local user
     * the field is replaced by the current user from AppLib's userMgr.
     */
    private boolean isMyself() {
        if (user == null) {
            isSelf = false;
            return false;
        }
        isSelf = user.isPhoneSelfLogon();
        if (isSelf) {
            user = AppLib.getInstance().userMgr.getUser();
        }
        return isSelf;
    }

    /**
     * Applies one changed item to remoteFrags. Null input returns at once, which makes onResume a
     * no-op when nothing was tapped. isMsg is true for message updates. The list is edited only
     * when isSelf is set, between an invalidate and a change notification, and clickedRes is
     * cleared afterwards.
     */
    private void upDataResfrag(Resfrag isDateStateChangeResfrag, boolean isMsg) {
        if (isDateStateChangeResfrag == null) {
            return;
        }
        myGridViewAdapter.notifyDataSetInvalidated();
        if (isSelf) {
            if (clickedRes != null)
                VLog.v(TAG, "clickedRes:" + clickedRes.toString());
            // 不在收藏列表中的收藏卡
            if (isDateStateChangeResfrag.enshrineByMe && !isDateStateChangeResfrag.isDeleted && !remoteFrags.contains(isDateStateChangeResfrag)) {
                remoteFrags.add(0, isDateStateChangeResfrag);
                collectNum += 1;
                Collections.sort(remoteFrags);
            }
            // 删除卡
            else if (isDateStateChangeResfrag.isDeleted && (remoteFrags.contains(isDateStateChangeResfrag)|| isMsg) ) {
                VLog.v(TAG, "resfrag=" + isDateStateChangeResfrag.toString());
                if (remoteFrags.remove(isDateStateChangeResfrag))
                    collectNum -= 1;
                VLog.v(TAG, "collectNum = " + collectNum + ", remoteFrags.size() = " + (remoteFrags == null ? null : remoteFrags.size()));
                // 删除那一条，加载新一条数据
                if (remoteFrags == null || remoteFrags.isEmpty()) {
                    if (collectNum > 0)// 若本地无数据但服务器又有数据，则进入请求
                        updateRemoteData();
                }
            } // 已有收藏卡，更新该卡
            else if (remoteFrags.contains(isDateStateChangeResfrag)) {
                if (!isMsg&&remoteFrags.remove(isDateStateChangeResfrag)) {// 删除
                    remoteFrags.add(isDateStateChangeResfrag);// 添加
                    Collections.sort(remoteFrags);
                }
            }
        }
        myGridViewAdapter.notifyDataSetChanged();
        clickedRes = null;
    }

    /**
     * Stops once the list holds at least collectNum items, but this check is skipped until the
     * first load succeeds, while collectNum is still 0. Example: 20 loaded with collectNum 20
     * shows the all-loaded toast and ends the refresh. Otherwise the task copies fragment state
     * here and runs off this thread.
     */
    private void updateRemoteData() {
        if (remoteFrags.size() >= collectNum && !isFirstInit) {
            VToast.makeLong(R.string.string_show_all_ready);
            mPullRefreshGridView.onRefreshComplete();
            return;
        }
        if (user == null) {
            VLog.i(TAG, "user==null");
            return;
        }
        SystemUtils.asyncTaskExec(new RemoteDataTask(this));
    }

    /**
     * Both specs are UNSPECIFIED, so the result is the empty layout's natural height, free of any
     * parent constraint.
     */
    public int emptyLayoutMeasureHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        empty_layout.measure(w, h);
        return empty_layout.getMeasuredHeight();
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.activity_title_collect);
    }

    @Override
    public boolean msgArrival(int msg, Object obj) {
        // The first code goes to upDataResfrag with isMsg set; the second removes the object by
        // equals whether or not isSelf is set. Both return false.
        switch (msg) {
            case 17825810: {
                if (obj instanceof Resfrag) {
                    upDataResfrag((Resfrag) obj, true);
                }
                break;
            }
            case 17825811: {
                remoteFrags.remove(obj);
                myGridViewAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5: { // 卡片发生改变
                // The detail screen returns its copy of the item; it is applied only when equal to
                // the tapped one, and it replaces clickedRes so the fresh object goes into the
                // list. upDataResfrag then clears clickedRes, so a following onResume call does
                // nothing.
                Resfrag resfrag = ((Resfrag) data.getParcelableExtra("extra_resfrag"));
                if (resfrag != null && resfrag.equals(clickedRes)) {// 判断是点击了那个卡
                    clickedRes = resfrag;
                    upDataResfrag(clickedRes, false);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_share, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        mPullRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Only pull-up does anything: it loads the next page, while pull-down is left empty.
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    /**
                     * 上拉加载更多
                     */
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                        updateRemoteData();
                    }

                    /**
                     * 下拉刷新
                     */
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    }
                });
        gridView = mPullRefreshGridView.getRefreshableView();
        empty_layout = (LinearLayout) rootLayout.findViewById(R.id.empty_layout);
        emptyIv = (ImageView) rootLayout.findViewById(R.id.iv_empty);
        emptyIv.setImageResource(R.drawable.pic_story_list_empty);
        emptyTv = (TextView) rootLayout.findViewById(R.id.empty_view);
        emptyTv.setText(R.string.collection_empty_data);
        gridView.setEmptyView(empty_layout);
        // The shorter screen side is used as the width, so cells have the same size in either
        // orientation.
        dm = DisplayUtils.getDisplaySize(activity);
        int s = Math.min(dm.widthPixels, dm.heightPixels);
        dm.heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        dm.widthPixels = s;
        int margin;
        margin = getResources().getDimensionPixelSize(R.dimen.onroad_share_and_collect_spacing);
        // Two columns with three gaps. Example: width 1080 and margin 30 give (1080 - 90) / 2 =
        // 495, and GRID_WH_RATE 1 makes the height 495 too.
        itemWidth = (dm.widthPixels - 3 * margin) / 2;
        itemHeight = (int) (itemWidth * GRID_WH_RATE);
        // Full-width size at a 16:9 ratio: 1080 and 30 give 1020 wide and 1020 * 9 / 16 = 573
        // high.
        sigleWidth = dm.widthPixels - 2 * margin;
        sigleHeight = sigleWidth * 9 / 16;

        userMgr = AppLib.getInstance().userMgr;
        storageMgr = userMgr.storageMgr;
        // 网格的适配器
        myGridViewAdapter = new MyGridViewAdapter();
        gridView.setAdapter(myGridViewAdapter);
        gridView.setOnItemClickListener(myGridViewAdapter);

        // Subscribes to both message codes; onDestroy unregisters, so messages stop with the
        // fragment.
        AppLib.getInstance().storyMgr.register(17825810, this);
        AppLib.getInstance().storyMgr.register(17825811, this);
        // Runs last because upDataResfrag and the task's result handler use the adapter and
        // pull-to-refresh view set above.
        initData();
        return rootView;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only for the local user with a signed-in account: up to the first HOT_PAGE_SIZE items
        // and the total count go into the memory cache under one key. subList is a view of
        // remoteFrags, not a copy.
        if(isSelf && userMgr.getUser() != null) {
            List cacheFrags = remoteFrags;
            if (cacheFrags.size() > HOT_PAGE_SIZE) {
                cacheFrags = cacheFrags.subList(0, HOT_PAGE_SIZE);
            }
            VCacheUtil.putMemoryObj("cache_obj_mine_enshrine", cacheFrags);
            VCacheUtil.putMemoryNum("cache_obj_mine_enshrine", collectNum);
        }
        AppLib.getInstance().storyMgr.unRegister(this);
    }

    @Override
    public void onResume() {
        // Re-applies the tapped item in case no matching result came back; with nothing tapped, or
        // after onActivityResult cleared it, the call returns at once.
        upDataResfrag(clickedRes, false);
        super.onResume();
    }

    /**
     * 适配器
     */
    class MyGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        public MyGridViewAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return remoteFrags.size();
        }

        @Override
        public Object getItem(int position) {
            return remoteFrags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the same item gets a new id after an insert or sort.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled: a new row is inflated and its children cached in a GridHolder
            // tag, while a reused row reads that tag back.
            GridHolder holder = null;
            if (convertView == null) {
                holder = new GridHolder();
                convertView = View.inflate(activity,
                        R.layout.fragment_collection_item, null);
                holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
                holder.videoTag = (ImageView) convertView.findViewById(R.id.video_tag);
                holder.collectTag = (ImageView) convertView.findViewById(R.id.collect_tag);
                holder.fragDesc = (EmojiconTextView) convertView.findViewById(R.id.frag_desc);
                holder.commentNum = (EmojiconTextView) convertView.findViewById(R.id.comment_num);
                holder.voteNum = (EmojiconTextView) convertView.findViewById(R.id.vote_num);
                holder.viewedNum = (TextView) convertView.findViewById(R.id.viewed_num);

                holder.contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            Resfrag shareFragment = remoteFrags.get(position);
            // Height is set on every call, so a recycled view always gets the current itemHeight.
            ViewGroup.LayoutParams contentImgLayoutParams = holder.contentImg.getLayoutParams();
            contentImgLayoutParams.height = itemHeight;
            holder.contentImg.setLayoutParams(contentImgLayoutParams);
            holder.contentImg.setBackgroundColor(getRes().getColor(R.color.comm_image_unload_bg_color));
            // The thumbnail source is chosen in priority order: track thumbnail, then video cover
            // (contentType 1), then the first resource. When none match, the image and video tag
            // are cleared.
            if (shareFragment.track != null
                    && !StringUtils.isEmpty(shareFragment.track.thumbUrl)) {
                ViewUtils.fillVisibleOrGone(false, holder.videoTag);
                GlideUtils.loadShareThumb(activity,RemoteUtils.getImgDownUrls(shareFragment.track.thumbUrl,itemWidth,itemHeight), shareFragment.track.averageColor, holder.contentImg);
            } else if (shareFragment.contentType == 1) {
                ViewUtils.fillVisibleOrGone(true, holder.videoTag);
                GlideUtils.loadShareThumb(activity,RemoteUtils.getImgDownUrls(shareFragment.coverPath,itemWidth,itemHeight), shareFragment.averageColor, holder.contentImg);
            } else if (shareFragment.resobjs.size() > 0
                    && !StringUtils.isEmpty(shareFragment.resobjs.get(0).remotePath)) {
                ViewUtils.fillVisibleOrGone(false, holder.videoTag);
                GlideUtils.loadShareThumb(activity,RemoteUtils.getImgDownUrls(shareFragment.resobjs.get(0).remotePath,itemWidth,itemHeight), shareFragment.resobjs.get(0).averageColor, holder.contentImg);
            } else {
                ViewUtils.fillVisibleOrGone(false, holder.videoTag);
                holder.contentImg.setImageDrawable(null);
            }
            // The tag is hidden unless permissionType is 1.
            if (shareFragment.permissionType != 1) {
                holder.collectTag.setVisibility(View.INVISIBLE);
            } else {
                holder.collectTag.setVisibility(View.VISIBLE);
            }
            // An empty description shows a fixed placeholder string instead.
            if (!StringUtils.isEmpty(shareFragment.des))
                holder.fragDesc.setString(shareFragment.des);
            else
                holder.fragDesc.setString(getString(R.string.forget_write_some_things));
            holder.commentNum.setText(String.valueOf(shareFragment.commentCount));
            holder.voteNum.setText(String.valueOf(shareFragment.favCount));
            // Viewed counts are formatted by NumUtil, while comment and vote counts are shown as
            // raw numbers.
            holder.viewedNum.setText(NumUtil.formatNum(getContext(), shareFragment.showViewedCount));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // clickedRes is set before navigating so onActivityResult can match the returned item;
            // storyShowType 2 opens nothing but still records the tap.
            final Resfrag mineTripBean = remoteFrags.get(position);
            clickedRes = mineTripBean;
            if (mineTripBean.storyShowType != 2) {
                OnRoadIntents.toStoryDetail(getActivity(), mineTripBean, 0, false);
            }
        }

        class GridHolder {
            public ImageView        contentImg;
            public ImageView        videoTag;
            public ImageView        collectTag;
            public EmojiconTextView fragDesc;
            public EmojiconTextView commentNum;
            public EmojiconTextView voteNum;
            public TextView         viewedNum;
            public int              position;
        }
    }

    @Override
    public void tabFragmentAppear(boolean appear) {

    }

    /**
     * Loads one page of collected items off the main thread. It works from a snapshot taken in the
     * constructor and merges with the fragment's live list only in onPostExecute.
     */
    static class RemoteDataTask extends WAysnTask<CollectionFragment> {
        public RemoteDataTask(CollectionFragment t) {
            super(t);
            // The fragment's fields are copied here on the caller's thread, so doInBackground
            // reads a snapshot and never touches the fragment. frags is a copy of the list, so
            // changes made while the task runs do not affect it.
            user = t.user;
            isFirstInit = t.isFirstInit;
            isSelf = t.isSelf;
            frags = new ArrayList<Resfrag>(t.remoteFrags);
            collectNum = t.collectNum;
            storageMgr = t.storageMgr;
        }

        User                user;
        boolean             isFirstInit;
        boolean             isSelf;
        List                frags;
        int                 collectNum;
        StorageService      storageMgr;

        @Override
        protected void onPostExecute(Object result) {
            // When getT returns null or the activity is finishing, the method ends before anything
            // else, including stopping the refresh indicator.
            CollectionFragment cf = getT();
            if (cf == null) {
                return;
            }
            if (cf.activity.isFinishing()) {
                return;
            }
            List<Resfrag> list = null;
            if (result != null) {
                list = (List<Resfrag>) result;
            }
            // The refresh indicator stops before the null check, so a failed load still ends it
            // and shows a network error toast.
            cf.mPullRefreshGridView.onRefreshComplete();
            if (list == null) {
                VToast.makeLong(R.string.svr_network_err);
                return;
            }
            // Paging result: it starts from the fragment's current list, which may have changed
            // while the task ran, and adds only entries that were neither in the snapshot nor
            // already present. Items removed meanwhile are therefore not restored: snapshot {A,B},
            // live {A} and result {A,B,C} give {A,C}.
            if (!isFirstInit) {
                List<Resfrag> merged = new ArrayList<Resfrag>(cf.remoteFrags);
                for (Resfrag c : list) {
                    if (!frags.contains(c) && !merged.contains(c)) {
                        merged.add(c);
                    }
                }
                list = merged;
            }
            // The count is copied only while the fragment still awaits its first load, using the
            // value read in doInBackground.
            if (cf.isFirstInit) {
                cf.collectNum = collectNum;
            }
            cf.isFirstInit = false;
            // The adapter reads remoteFrags directly, so it is told of the change only after the
            // new list is assigned.
            cf.myGridViewAdapter.notifyDataSetInvalidated();
            cf.remoteFrags = list;
            cf.myGridViewAdapter.notifyDataSetChanged();
        }

        @Override
        protected List doInBackground(Object... params) {
            if (user == null) {
                return null;
            }
            List<Resfrag> collections = null;
            try {
                // Pages start at 1. After the first load the page is 1 plus the full pages already
                // held: 20 items give page 3, and 25 items also give page 3, whose overlap with
                // the snapshot is dropped below.
                int pager = 1;// 如果是第一次进入则pager = 1
                if (isFirstInit) {
                    // The first load also reads the total count, which later stops paging.
                    collectNum = storageMgr.fragDao.queryUserEnshriseCount(user.id);
                } else {
                    pager += frags.size() / HOT_PAGE_SIZE;
                }
                collections = storageMgr.queryEnshireFragByUser(pager, HOT_PAGE_SIZE, user.id);
            } catch (CommNetworkException e) {
                VLog.e(TAG, e);
                collections = null;
            }
            if (collections == null) {
                return null;
            }
            // On the first load the page is returned alone and replaces the whole list.
            if (isFirstInit)
                return collections;
            // Later pages are appended to the snapshot, skipping equal entries, so the loaded
            // order is kept.
            List<Resfrag> collectionList = new ArrayList<Resfrag>();
            collectionList.addAll(frags);
            for (Resfrag c : collections) {
                if (collectionList.contains(c)) {
                    continue;
                }
                collectionList.add(c);
            }
            return collectionList;
        }
    }
}
