/*
 * Shows a user's shared story fragments in a two-column grid that loads one more page each time
 * the user pulls up. initData registers for two story messages, sets isSelf and starts the first
 * load. updateRemoteData blocks loads that are already running or no longer needed, then starts a
 * RemoteDataTask. The task queries one page and hands a merged, sorted list to doPost, which swaps
 * it into shareList and refreshes the adapter. sharedNum (total count, read on the first load) and
 * fetchedNum (items fetched) decide the next page and when all items are shown. Detail-screen
 * results and delete messages edit the list in place, and onDestroy caches the first page when the
 * list belongs to the logged-on user.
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
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.bririrex.vcameraclient.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareFragment extends AbsTabFragment implements IMsgObserver {
    public static final String TAG = "ShareFragment";
    View rootView;
    LinearLayout contentLayout;
    GridView gridView;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Items backing the grid, kept sorted by Resfrag's natural order. doPost replaces this list
     * with a new one rather than changing it from the task.
     */
    private List<Resfrag> shareList = new ArrayList<>();
    /**
     * Serves as both the server page size and the number of items cached in onDestroy.
     */
    private static final int HOT_PAGE_SIZE = 10;
    private Resfrag clickedRes;
    /**
     * Stays true until the first successful doPost. While it is true, updateRemoteData skips the
     * "all shown" check, and the task reads the total count from the local DAO and asks for page
     * 1.
     */
    private boolean isFirstInit = true;
    /**
     * Set just before a task starts and cleared in doPost, so pull-ups during a request don't
     * start a second one.
     */
    private boolean isLoadingData = false;
    /**
     * Total number of this user's fragments, counted on the first load and lowered by one per
     * deletion. updateRemoteData compares it with shareList's size to stop paging.
     */
    private int sharedNum = 0;
    /**
     * Number of items fetched from the server so far, used to compute the next page. It is lowered
     * when an item is removed so the page offset stays aligned.
     */
    private int fetchedNum = 0;
    private PullToRefreshGridView mPullRefreshGridView;
    private StorageService storageMgr;
    private LocalStoryService storyMgr;
    private DisplayMetrics dm;
    //手机上的适配尺寸
    private static final float GRID_WH_RATE = 1f;      //图图大小比列
    /**
     * Cell size computed in onCreateView; used for the image height and the thumbnail download
     * size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int sigleWidth;
    private int sigleHeight;
    private LinearLayout empty_layout;
    private ImageView emptyIv;
    private TextView emptyView;
    private AccountService userMgr;
    /**
     * True only when the shown user is the account logged on this phone. It decides whether items
     * with a trafficEvt are listed and whether onDestroy caches the list.
     */
    private boolean isSelf = false;

    private void initData() {
        // story changed / story deleted notifications
        AppLib.getInstance().storyMgr.register(17825810, this);
        AppLib.getInstance().storyMgr.register(17825811, this);
        // isSelf is set before the load starts because RemoteDataTask copies it at construction.
        isMyself();
        updateRemoteData();
    }

    /**
     * With no user, this reports false. Otherwise it asks the user object whether it is the
     * phone's own logged-on account and, if so, replaces user with the account manager's current
     * User instance.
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
     * Reads shareList on every call, so each edit or replacement of the list is followed by
     * notifyDataSetChanged, as in doPost, msgArrival and upDataResfrag.
     */
    class MyGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int position) {
            return shareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holderView = null;
            View view;
            if (convertView == null) {
                holderView = new GridHolder();
                view = View.inflate(activity, R.layout.fragment_share_item, null);
                holderView.contentImg = (ImageView) view.findViewById(R.id.content_img);
                holderView.videoTag = (ImageView) view.findViewById(R.id.video_tag);
                holderView.fragDesc = (EmojiconTextView) view.findViewById(R.id.frag_desc);
                holderView.viewedNum = (TextView) view.findViewById(R.id.viewed_num);
                holderView.voteNum = (EmojiconTextView) view.findViewById(R.id.vote_num);
                holderView.commentNum = (EmojiconTextView) view.findViewById(R.id.comment_num);
                holderView.iconPrivate = (ImageView) view.findViewById(R.id.icon_private);
                holderView.contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setTag(holderView);
            } else {
                view = convertView;
                holderView = (GridHolder) convertView.getTag();
            }

            Resfrag res = shareList.get(position);

            //设置资源图片
            ViewGroup.LayoutParams params = holderView.contentImg.getLayoutParams();
            // Each image is forced to itemHeight, making it square with itemWidth because
            // GRID_WH_RATE is 1. The placeholder colour shows until the picture loads.
            params.height = itemHeight;
            holderView.contentImg.setLayoutParams(params);
            holderView.contentImg.setBackgroundColor(getRes().getColor(R.color.comm_image_unload_bg_color));
            // The picture source is chosen in this order: the track thumbnail if it has a URL,
            // then the cover image when contentType is 1 (the only case that shows the video tag),
            // then the first resource object's remote path.
            if (res.track != null && !StringUtils.isEmpty(res.track.thumbUrl)) {
                ViewUtils.fillVisibleOrGone(false, holderView.videoTag);
                GlideUtils.loadShareThumb(activity, RemoteUtils.getImgDownUrls(res.track.thumbUrl, itemWidth, itemHeight),
                        res.track.averageColor, holderView.contentImg);
            } else if(res.contentType == 1){
            	ViewUtils.fillVisibleOrGone(true, holderView.videoTag);
            	GlideUtils.loadShareThumb(activity, RemoteUtils.getImgDownUrls(res.coverPath, itemWidth, itemHeight),
            			res.averageColor, holderView.contentImg);
            } else if (res.resobjs.size() > 0 && !StringUtils.isEmpty(res.resobjs.get(0).remotePath)) {
                ViewUtils.fillVisibleOrGone(false, holderView.videoTag);
                GlideUtils.loadImage(activity, RemoteUtils.getImgDownUrls(res.resobjs.get(0).remotePath, itemWidth, itemHeight),
                        holderView.contentImg);
            } else {
                ViewUtils.fillVisibleOrGone(false, holderView.videoTag);
                // With no image source, any earlier request on this view is cleared, so a recycled
                // cell doesn't keep another item's picture.
                Glide.with(activity).clear(holderView.contentImg);
            }
            // The lock icon shows only for permissionType 1.
            if (res.permissionType != 1) {
                holderView.iconPrivate.setVisibility(View.GONE);
            } else {
                holderView.iconPrivate.setVisibility(View.VISIBLE);
            }
            String desc;
            // A null or empty description falls back to a stock prompt string.
            if (res.des != null && res.des.length() > 0) {
                desc = res.des;
            } else {
                desc = getString(R.string.forget_write_some_things);
            }
            holderView.fragDesc.setString(desc);
            holderView.viewedNum.setText(NumUtil.formatNum(getContext(), res.showViewedCount));
            holderView.commentNum.setText(String.valueOf(res.commentCount));
            holderView.voteNum.setText(String.valueOf(res.favCount));
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Resfrag frag = shareList.get(position);
            clickedRes = frag;
            if(frag.storyShowType != 2){
                OnRoadIntents.toStoryDetail(getActivity(), frag, 0, false);
            }
        }

    }

    static class GridHolder {
        public ImageView contentImg;
        public int position;
        public EmojiconTextView fragDesc;
        public TextView viewedNum;
        public EmojiconTextView commentNum;
        public EmojiconTextView voteNum;
        public ImageView videoTag;
        public ImageView iconPrivate;
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.user_personal_works);
    }

    @Override
    public void tabFragmentAppear(boolean appear) {
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 17825811:
                if (shareList.remove(obj)) {
                    fetchedNum--;
                }
                myGridViewAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    /**
     * Static, so it reaches the fragment only through its explicit field. It fetches one page and
     * hands a merged, sorted list to doPost.
     */
    static class RemoteDataTask extends VTask<Object, List<Resfrag>> {
        ShareFragment fragment;
        User user;
        boolean firstInit;
        boolean isSelf;
        List shareList2;
        int sharedNum2;
        int fetchedNum2;
        StorageService storageMgr;


        /**
         * Fields are copied from the fragment at construction so doBackground reads a fixed
         * snapshot; later changes on the fragment don't reach an active request. The task starts
         * once they are copied.
         */
        public RemoteDataTask(ShareFragment fragment) {
            super(false, null);
            this.fragment = fragment;
            this.user = fragment.user;
            this.firstInit = fragment.isFirstInit;
            this.isSelf = fragment.isSelf;
            this.shareList2 = new ArrayList<>(fragment.shareList);
            this.sharedNum2 = fragment.sharedNum;
            this.fetchedNum2 = fragment.fetchedNum;
            this.storageMgr = fragment.storageMgr;
            start(null);
        }

        @Override
        protected List<Resfrag> doBackground(Object data) {
            //获取指定条件数据
            if (user == null) {
                return null;
            }
            List<Resfrag> els = null;
            try {
                int pageNo = 1;
                if (firstInit) {
                    // On the first load, the total count comes from the local DAO and page 1 is
                    // requested.
                    sharedNum2 = storageMgr.fragDao.queryUserFragCount(user.id);
                } else {
                    // The next page comes from how many items have been fetched so far (less those
                    // deleted since): with 25 fetched and a page size of 10, pageNo is 1 + 25/10 = 3. Integer division means
                    // a partial last page is requested again, and the contains() check below drops
                    // the repeats.
                    pageNo = pageNo + fetchedNum2 / HOT_PAGE_SIZE;
                }
                els = storageMgr.queryHotFragByUser(pageNo, HOT_PAGE_SIZE, user.id);
                if (els != null) {
                    // Records the position reached. For example, page 3 returning 4 items gives
                    // 2*10+4 = 24.
                    fetchedNum2 = (pageNo - 1) * HOT_PAGE_SIZE + els.size();
                }
            } catch (CommNetworkException e) {
                VLog.e("VTask", e);
                els = null;
            }
            if (els == null) {
                return null;
            }
            // The result is a new list built from the current items plus the new page, so the
            // fragment's own list is never changed on the background thread; doPost merges it with
            // the fragment's current list and swaps that in.
            List<Resfrag> resultList = new ArrayList<>();
            resultList.addAll(shareList2);
            // Fetched items already in the list (by equals) are skipped. When viewing someone
            // else's list, items carrying a trafficEvt are also left out.
            for (Resfrag resfrag : els) {
                if (!resultList.contains(resfrag)) {
                    if (resfrag.trafficEvt != null && !isSelf) {
                        continue;
                    }
                    resultList.add(resfrag);
                }
            }
            Collections.sort(resultList);
            return resultList;
        }

        @Override
        protected void doPost(List<Resfrag> result) {
            //处理结果
            if (fragment == null) {
                return;
            }
            if (fragment.activity.isFinishing()) {
                return;
            }
            fragment.isLoadingData = false;
            fragment.mPullRefreshGridView.onRefreshComplete();
            if (result == null) {
                VToast.makeLong(R.string.svr_network_err);
                return;
            }
            // Takes the snapshot items out and adds the fragment's current list back, so items
            // removed during the request stay removed. Example: snapshot {A,B}, fetched C, B
            // deleted meanwhile: {A,B,C} minus {A,B} plus {A} gives {A,C}.
            result.removeAll(shareList2);
            result.addAll(fragment.shareList);
            Collections.sort(result);
            fragment.fetchedNum = fetchedNum2;
            // sharedNum is taken only on the first load, because only that run queried it.
            if (fragment.isFirstInit) {
                fragment.sharedNum = sharedNum2;
            }
            fragment.isFirstInit = false;
            // Invalidates before the swap and notifies after it, so the grid re-reads the new
            // list.
            fragment.myGridViewAdapter.notifyDataSetInvalidated();
            fragment.shareList = result;
            fragment.myGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_share, null);
        contentLayout = rootView.findViewById(R.id.ll);
        mPullRefreshGridView = rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                updateRemoteData();
            }
        });
        gridView = mPullRefreshGridView.getRefreshableView();

        empty_layout = contentLayout.findViewById(R.id.empty_layout);
        emptyIv = contentLayout.findViewById(R.id.iv_empty);
        emptyIv.setImageResource(R.drawable.pic_story_list_empty);
        emptyView = contentLayout.findViewById(R.id.empty_view);
        emptyView.setText(R.string.share_empty_data);
        gridView.setEmptyView(empty_layout);

        dm = DisplayUtils.getDisplaySize(activity);
        // The shorter screen side is used as the width, so sizing matches in either orientation.
        // Example: width 1080 and spacing 20 give itemWidth (1080-60)/2 = 510 and itemHeight 510.
        int mmsWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int mmsHeight = Math.max(dm.widthPixels, dm.heightPixels);
        dm.widthPixels = mmsWidth;
        dm.heightPixels = mmsHeight;
        int maginSize = getRes().getDimensionPixelSize(R.dimen.onroad_share_and_collect_spacing);
        itemWidth = (dm.widthPixels - maginSize * 3) / 2;
        itemHeight = (int) (itemWidth * GRID_WH_RATE);
        // Full-width 16:9 box: 1080-40 = 1040 wide, 1040*9/16 = 585 high.
        sigleWidth = dm.widthPixels - maginSize * 2;
        sigleHeight = sigleWidth * 9 / 16;

        userMgr = AppLib.getInstance().userMgr;
        storageMgr = userMgr.storageMgr;
        storyMgr = AppLib.getInstance().storyMgr;
        myGridViewAdapter = new MyGridViewAdapter();
        gridView.setAdapter(myGridViewAdapter);
        gridView.setOnItemClickListener(myGridViewAdapter);
        initData();
        return rootView;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result from the story detail screen
            case 5: {
                Resfrag res = data.getParcelableExtra("extra_resfrag");
                //check data
                if (res != null && res.equals(clickedRes)) {
                    if (res.isDeleted != clickedRes.isDeleted || (storyMgr.isCollectByMe(res) != clickedRes.enshrineByMe)) {
                        AppLib.getInstance().storyMgr.notifyMessage(17825810, res);
                    }
                    clickedRes = res;
                    upDataResfrag(res);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A deleted item is removed, and both counters drop by one. Any other item already in the list
     * is removed by equals and its new instance is added, then the list is re-sorted so changed
     * sort fields take effect. clickedRes is cleared afterwards, so the onResume call after a
     * result does nothing.
     */
    private void upDataResfrag(Resfrag clickedRes) {
        if (clickedRes != null) {
            VLog.v(TAG, "clickedRes:"+ clickedRes.toString());
            myGridViewAdapter.notifyDataSetInvalidated();
            if (clickedRes.isDeleted && shareList.contains(clickedRes)) {
                if (shareList.remove(clickedRes)) {
                    sharedNum--;
                    fetchedNum--;
                }
            } else {
                if (shareList.contains(clickedRes)) {
                    if (shareList.remove(clickedRes)) {
                        shareList.add(clickedRes);
                        Collections.sort(shareList);
                    }
                }

            }
            myGridViewAdapter.notifyDataSetChanged();
            this.clickedRes = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().storyMgr.unRegister(this);
        if (isSelf && userMgr.getUser() != null) {
            List list = shareList;
            if (shareList.size() > HOT_PAGE_SIZE) {
                list = new ArrayList();
                list.addAll(shareList.subList(0, HOT_PAGE_SIZE));
            }
            VCacheUtil.putMemoryObj("cache_obj_mine_share_activity", list);
            VCacheUtil.putMemoryNum("cache_obj_mine_share_activity", sharedNum);
        }
    }

    /**
     * After the first load, once shareList holds at least sharedNum items, it shows the "all
     * shown" toast and ends the pull instead of loading. Otherwise it starts a task unless one is
     * running; the task's constructor starts the work itself.
     */
    private void updateRemoteData() {
        if (shareList.size() >= sharedNum && !isFirstInit) {
            VToast.makeLong(R.string.string_show_all_ready);
            mPullRefreshGridView.onRefreshComplete();
            return;
        }
        if (isLoadingData) {
            return;
        }
        isLoadingData = true;
        new RemoteDataTask(this);
    }

    /**
     * 获取空数据布局的高度
     * @return
     */
    public int emptyLayoutMeasureHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED on both axes lets the layout report its natural size, whatever its parent or
        // layout state.
        empty_layout.measure(w, h);
        int height = empty_layout.getMeasuredHeight();
        return height;
    }
    @Override
    public void onResume() {
        upDataResfrag(clickedRes);
        super.onResume();
    }
}
