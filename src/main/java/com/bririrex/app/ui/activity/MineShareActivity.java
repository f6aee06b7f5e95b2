/*
 * Shows a paged list of a user's shared Resfrag items, with pull-up loading, a detail screen on
 * tap and, for the signed-in user's own list, swipe-to-delete. onCreate decides isSelf from the
 * passed user, then initView wires the adapter and, for the own list, requests a cached copy of
 * the list. The first onResume refresh and each pull-up call updateRemoteData, which fetches one
 * page in the background and merges it into shareList. shareList is the only backing store for the
 * adapter, which re-sorts it on every notifyDataSetChanged. Detail results and deletions edit
 * shareList in place, and onDestroy writes the own list back to the object cache.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineShareActivity extends InternetNeedActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Page size for the remote query; the next page number is derived from how many items
     * shareList already holds.
     */
    private static final int HOT_PAGE_SIZE = 10;
    private static String TAG = MineShareActivity.class.getSimpleName();
    private PullToRefreshAndSwipeMenu shareListView;
    private List<Resfrag> shareList = new ArrayList<>();
    private shareBaseAdaper shareAdaper;
    private TextView listEmptyTV;
    private User user;
    /**
     * Thumbnail height in pixels; used both as the swipe delete button width and as the square
     * size requested for cover images.
     */
    private int trackSpac;
    private StorageService storageMgr;
    private ActionBar actionBar = null;
    private AccountService userMgr;
    private boolean isLoadingCache = true;
    /**
     * Stays true until the first remote page arrives; that page replaces the list, and until then
     * paging restarts at page 1.
     */
    private boolean isFirstInit = true;
    private boolean isSelf = true; // true:是查看自己分享列表 false: 别人分享的
    private SwipeMenuCreator menuCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_collect_onroad_fragment_list);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user = bundle.getParcelable("extra_user");
            if(user != null){
                User curentuser = AppLib.getInstance().userMgr.getUser();
                // Only a logged-in current user with the same loginName counts as self; with no
                // extra user at all, isSelf keeps its default of true.
                isSelf = curentuser == null ? false : (curentuser.isLogon && user.loginName.equals(curentuser.loginName));
            }
        }
        initView();
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position counts one leading row ahead of the data, so one is subtracted
                // to index shareList.
                Resfrag resfrag = shareList.get(position - 1);
                // Items with storyShowType 2 do not open a detail screen.
                if(resfrag.storyShowType == 2)
                    return;
                Intent mIntent = new Intent(MineShareActivity.this, OnroadDetailActivity.class);
                mIntent.putExtra("extra_resfrag", (Parcelable) resfrag);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 5 is the one onActivityResult checks before merging the returned
                // item.
                startActivityForResult(mIntent, 5);
            }
        });
    }

    private void initView() {
        shareListView = (PullToRefreshAndSwipeMenu) findViewById(R.id.listView);
        // 设置导航栏标题显示
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.mine_share));
        actionBar.setDisplayHomeAsUpEnabled(true);
        listEmptyTV = (TextView) findViewById(R.id.empty_tv);
        // Must be read before the swipe menu creator and adapter use it for sizes.
        trackSpac = getResources().getDimensionPixelSize(R.dimen.capture_thumb_height);
        userMgr = AppLib.getInstance().userMgr;
        storageMgr = userMgr.storageMgr;
        // 初始化分享列表数据
        shareAdaper = new shareBaseAdaper();
        shareListView.setAdapter(shareAdaper);
        initSwipeMenuCreator();
        // Only pull-up loading is enabled, so onPullDownToRefresh is never meant to load anything.
        shareListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        shareListView.setOnRefreshListener(this);
        shareAdaper.notifyDataSetChanged();
        // The cache is read only for the own list, which is the only case onDestroy writes it.
        if(isSelf){
            loadDataFromCache();
        }
    }

    private void initSwipeMenuCreator() {
        // Other users' lists get no swipe menu, so they cannot trigger doDelete.
        if(!isSelf){
            return;
        }
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(MineShareActivity.this);
                deleteItem.setBackground(getResources().getDrawable(R.drawable.listview_item_delete_red_bg));
                deleteItem.setWidth(trackSpac);
                deleteItem.setIcon(R.drawable.swipemenu_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        shareListView.setMenuCreator(menuCreator);
        shareListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the single delete item added by the creator above.
                switch (index) {
                    case 0:
                        doDelete(position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up requests the page after the items already loaded.
        updateRemoteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first successful load clears isFirstInit, returning to the screen does not
        // reload.
        if (isFirstInit) {
            /** 初始化一进来就触发刷新 */
            shareListView.setRefreshing();
        }
    }
    
    @Override
    protected void onInternetResult(boolean hasInternet) {
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is cached when viewing another user's list or when no user is signed in.
        if (!isSelf || userMgr.getUser() == null) {
            return;
        }
        new VRunnable(TAG + "save_obj_cache") {
            public void vrun() {
                // Same key that loadDataFromCache reads, so the next visit starts from this list.
                VCacheUtil.cacheObject.putSerialObjList("cache_obj_mine_share_activity", shareList, 20);
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 5) {
            updateData(data);
        }
    }

    /**
     * Merges an item returned by the detail screen: it replaces the matching entry, or drops it if
     * the detail screen marked it deleted.
     */
    public void updateData(Object obj){
        if(obj == null) {
            return;
        }
        Resfrag resfrag = ((Intent)obj).getParcelableExtra("extra_resfrag");
        // Matching relies on Resfrag equality, not identity, since the returned object is a
        // parceled copy.
        int index = shareList.indexOf(resfrag);
        if (index >= 0) {
            shareList.remove(index);
            // The reinsertion index is only provisional, because the adapter's
            // notifyDataSetChanged re-sorts the whole list.
            if(!resfrag.isDeleted){
                shareList.add(index, resfrag);
            }
            shareAdaper.notifyDataSetChanged();
        }
        // An emptied list triggers a reload; with 0 items the page number works out to 0/10+1 = 1.
        if (shareList.size() == 0){
            shareListView.setRefreshing();
        }
    }

    /**
     * Adapter over shareList; rows reuse views through a tag-held holder so findViewById runs once
     * per inflated row.
     */
    class shareBaseAdaper extends BaseAdapter {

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
            // Ids are just positions, so they shift whenever the list is re-sorted or edited.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Hodler hodler = null;
            if (convertView == null) {
                hodler = new Hodler();
                convertView = View.inflate(MineShareActivity.this, R.layout.mine_collect_onroad_fragment_item_detail, null);
                hodler.image = (VNetworkImageView) convertView.findViewById(R.id.onroad_info_img);
                hodler.videoTagView = convertView.findViewById(R.id.video_tag_view);
                hodler.siteText = (EmojiconTextView) convertView.findViewById(R.id.onroad_site);
                hodler.addressText = (TextView) convertView.findViewById(R.id.onroad_address);
                hodler.permissionImg = convertView.findViewById(R.id.permission_img);
                hodler.speedLayout = convertView.findViewById(R.id.speed_layout);
                hodler.speedText = (TextView) convertView.findViewById(R.id.onroad_speed);
                hodler.timeText = (TextView) convertView.findViewById(R.id.onroad_time);
                hodler.addressLayout = convertView.findViewById(R.id.onroad_address_layout);
                hodler.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(hodler);
            } else {
                view = convertView;
                hodler = (Hodler) view.getTag();
            }
            Resfrag resfrag = shareList.get(position);
            // contentType 1 shows the video badge and permissionType 1 shows the permission icon;
            // other values hide them.
            hodler.videoTagView.setVisibility(resfrag.contentType == 1 ? View.VISIBLE: View.GONE);
            hodler.permissionImg.setVisibility(resfrag.permissionType == 1 ? View.VISIBLE: View.GONE);
            String tempCoverPath = null, tempAverageColor = null;
            // Cover priority: track thumbnail, then the first resobj's thumbPath if it has a
            // remotePath (else its remotePath), then coverPath; e.g. no track and a first resobj
            // with remotePath but empty thumbPath uses remotePath.
            if(resfrag.track != null && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                tempCoverPath = resfrag.track.thumbUrl;
                tempAverageColor = resfrag.track.averageColor;
            } else if(resfrag.resobjs.size() > 0 && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)){
                if(!StringUtils.isEmpty(resfrag.resobjs.get(0).thumbPath)) {
                    tempCoverPath = resfrag.resobjs.get(0).thumbPath;
                    tempAverageColor = resfrag.resobjs.get(0).averageColor;
                } else {
                    tempCoverPath = resfrag.resobjs.get(0).remotePath;
                    tempAverageColor = resfrag.resobjs.get(0).averageColor;
                }

            } else if(!StringUtils.isEmpty(resfrag.coverPath)) {
                tempCoverPath = resfrag.coverPath;
                tempAverageColor = resfrag.averageColor;
            }
            if(tempCoverPath != null) {
                // The image is requested as a trackSpac by trackSpac square with the matching
                // average colour passed alongside.
                String imgUrl = RemoteUtils.getImgDownUrls(tempCoverPath, trackSpac, trackSpac);
                hodler.image.setImageUrl(imgUrl, tempAverageColor);
            }
            hodler.siteText.setString(resfrag.title == null ? "" : resfrag.title);
            if(!StringUtils.isEmpty(resfrag.location)){
                hodler.addressLayout.setVisibility(View.VISIBLE);
                hodler.addressText.setText(resfrag.location);
            }else {
                // INVISIBLE rather than GONE keeps the row layout the same height whether or not a
                // location exists.
                hodler.addressLayout.setVisibility(View.INVISIBLE);
            }
            if(resfrag.track != null){
                hodler.speedLayout.setVisibility(View.VISIBLE);
                hodler.speedText.setText(MapUtils.formatSpeed(resfrag.track.avgSpeed));
            }else {
                hodler.speedLayout.setVisibility(View.INVISIBLE);
            }
            // A commitDate of 0 or less shows an empty time.
            hodler.timeText.setText(resfrag.commitDate > 0 ? TimeUtils.formatMedium(resfrag.commitDate, true) : "");
            return convertView;
        }

        class Hodler {
            VNetworkImageView image;
            View videoTagView;
            EmojiconTextView siteText;
            TextView addressText;
            View permissionImg;
            View speedLayout;
            TextView speedText;
            TextView timeText;
            View addressLayout;
        }
        
        @Override
        public void notifyDataSetChanged() {
            // Every notification sorts shareList first, so Resfrag must be Comparable and list
            // order always follows its ordering rather than load order.
            Collections.sort(shareList);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Reads the list saved by onDestroy on a background step and applies it on the post step.
     */
    private void loadDataFromCache() {
        isLoadingCache = true;
        //获取缓存数据
        new VTask<Object, List<Resfrag>>() {
            @Override
            @SuppressWarnings({"unchecked"})
            protected List<Resfrag> doBackground(Object param) {
                List<Resfrag> list = VCacheUtil.cacheObject.getSerialObjList("cache_obj_mine_share_activity",
                        Resfrag.class);
                return list;
            }

            @Override
            protected void doPost(List<Resfrag> result) {
                // The cached list is used only if nothing has been loaded yet; once remote data is
                // present, the cached result is ignored.
                if (shareList.isEmpty() && result != null) {
                    shareAdaper.notifyDataSetInvalidated();
                    shareList.addAll(result);
                    shareAdaper.notifyDataSetChanged();
                }
                isLoadingCache = false;
            }
        };
    }

    /**
     * 从网络更新数据
     */
    private void updateRemoteData() {
        // Runs the fetch once login is confirmed; for other users' lists it is called directly.
        ServerUiUtils.OnLogonCallback callback = new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean canceled) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Resfrag>>() {

                    @Override
                    protected void onPreExecute() {
                        // 开始刷新
                    }

                    @Override
                    protected List<Resfrag> doInBackground(Object... params) {
                        // Starting from the live list object lets onPostExecute tell a failed
                        // query apart from a real result by reference.
                        List<Resfrag> list = shareList;
                        try {
                            User tmpUser = user;
                            if(isSelf) {
                                tmpUser = userMgr.getUser();
                            }
                            // For example, with 23 items loaded, 23/10+1 gives page 3; the first
                            // load always asks for page 1.
                            int hotPageIndex = isFirstInit ? 1 : ((shareList.size() / HOT_PAGE_SIZE) + 1);
                            // When there is no user, -1 is sent as the user id.
                            list = storageMgr.queryHotFragByUser(hotPageIndex, HOT_PAGE_SIZE, tmpUser != null ? tmpUser.id : -1);
                        } catch (Exception e) {
                            // returning the current list signals a network error
                        }

                        return list;
                    }

                    @Override
                    protected void onPostExecute(List<Resfrag> result) {
                        // 刷新完成时候的逻辑
                        shareListView.onRefreshComplete();
                        // Ending the refresh spinner comes first so it stops on every outcome,
                        // including errors.
                        if (result == null) {
                            return;
                        }
                        // Getting shareList itself back means the query threw, so only an error
                        // toast is shown.
                        if (shareList == result) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        shareAdaper.notifyDataSetInvalidated();
                        // The first page replaces anything shown from the cache.
                        if (isFirstInit) {
                            isFirstInit = false;
                            shareList.clear();
                        }
                        for (Resfrag comj : result) {
                            // Items already present, by Resfrag equality, are skipped so
                            // overlapping pages do not duplicate rows.
                            if (shareList.contains(comj)) {
                                continue;
                            }
                            shareList.add(comj);
                        }
                        shareAdaper.notifyDataSetChanged();
                    }
                });
            }
        };
        // Viewing another user's shares needs no login, so the fetch runs at once.
        if(!isSelf){
            callback.onLogon(false);
        } else if(!ServerUiUtils.checkLogonAndDoSomething(this, callback)){
            //取消刷新
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // When the login check returns false, the spinner started by the pull is
                    // stopped here.
                    shareListView.onRefreshComplete();
                    
                }
            });
            
        }
    }

    /**
     * Asks for confirmation, then deletes the item at the given list position in the background
     * and removes it from shareList on success.
     */
    private void doDelete(final int position){
        final Resfrag frag = shareList.get(position);
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(MineShareActivity.this, getString(R.string.common_delete_confirm));
        dlg.isBackCancel = true;
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        // A return value of 0 is treated as success by onPostExecute; any other
                        // value shows the failure toast.
                        int ret = AppLib.getInstance().userMgr.storageMgr.fragDao.deleteFrag(frag.id);
                        return ret;
                    }

                    @Override
                    protected void onPostExecute(Integer result)
                    {
                        if (0 == result) {
                            shareAdaper.notifyDataSetInvalidated();
                            // Removal is by object, not the original position, since the list may
                            // have been re-sorted while the dialog was open.
                            shareList.remove(frag);
                            shareAdaper.notifyDataSetChanged();
                            VToast.makeShort(R.string.comm_file_del_done);
                            // Deleting the last item triggers a reload so the list does not stay
                            // empty.
                            if(shareList.size() == 0){
                                shareListView.setRefreshing();
                            }
                        } else {
                            VToast.makeShort(R.string.comm_file_del_failed);
                        }
                    }
                });
            }
        });
        dlg.isBackCancel = true;
        dlg.show();
    }
}
