/*
 * Shows a device's cloud collections as a paged list and lets the user select and delete them.
 * Pages are loaded five at a time from CloudCollectionsDao on background AsyncTasks. Pull-down
 * reloads page one and replaces collectionList, and pull-up advances curPage and appends to it.
 * Results reach the list through updateViewShow, and CollectionsAdapter renders collectionList.
 * The selection is kept in selectSet, which the adapter, the select-all toggle, the title counter
 * and the delete task all share. Select mode turns off pull-to-refresh and opens a bottom delete
 * bar; leaving it clears selectSet and turns both refresh directions back on. An empty first page
 * replaces the list with an empty view, and tapping it retries page one.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudCollectionsDao;
import com.bririrex.app.sdk.bz.cloudalbum.model.CloudCollections;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 和云相关页面
 */
public class CloudCollectionsActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Cached child views of one collection row, stored as the row view's tag so that recycled rows
     * skip the findViewById lookups.
     */
    public class CollectionsViewHolder{
        public ImageView coverImage;
        public TextView timeTextView;
        public TextView locTextView;
        public ImageView selectImg;
    }

    public class LastItemViewHolder{
        public TextView aboutCollectionsTv;
    }

    private final String TAG = "CloudCollectionsActivity";

    /**
     * 关于相纪页面提示的链接地址
     */
    private final String aboutCollectionsUrl = "http://cdn.camera-app.example/MicroApps/SR/index.html";

    /**
     *  选择按钮，取消按钮
     */
    private TextView selectTextView;

    /**
     * 底部bar
     */
    private LinearLayout delLlayout;

    /**
     * 底部bar返回的TextView，改变样式做全选和取消
     */
    private TextView backTextView;

    /**
     * 精彩相纪列表展示
     */
    private PullToRefreshListView collectionsRefreshListView;
    /**
     * Created in onCreate over collectionList; it must be notified after any change to
     * collectionList, selectSet or isSelectMode, or rows show stale state.
     */
    private CollectionsAdapter adapter;

    /**
     * 空布局控件，在列表上方，点击空布局刷新
     */
    private View emptyView;

    /**
     * 列表底下的提示关于精彩相枕的tv
     */
    private TextView footAboutView;
    /**
     * 底部布局
     */
    private View bottomView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    private TextView titleTextView;
    private ImageView emptyIv;
    /**
     * About link in the activity layout, visible only together with the empty view; the footer's
     * footAboutView uses the same id but is looked up inside footView.
     */
    private TextView aboutCollectionsTv;

    /**
     * 标识当前是否处于选择状态
     */
    private boolean isSelectMode;

    /**
     * Hosts bottomView, which holds the delete bar. It is shown on entering select mode and
     * dismissed on leaving it or after a delete finishes.
     */
    private BottomDialog bottomDialog;

    /**
     *  精彩相纪列表集合
     */
    private ArrayList<CloudCollections> collectionList = new ArrayList<CloudCollections>();

    /**
     * 页数
     */
    private int curPage = 1;
    private final int PAGE_ONE = 1;
    /**
     * Items requested per fetch, passed to queryCloudCollections with the 1-based page number;
     * with curPage 3 the third group of five is asked for.
     */
    private final int PAGE_SIZE = 5;
    /**
     * Used from background threads for both the page query and the delete call.
     */
    private CloudCollectionsDao dao= new CloudCollectionsDao();

    /**
     * Read from the "devUuid" extra in initData and sent with every page query.
     */
    private String uuid;
    /**
     * Read from the intent and passed unchanged to SingleCloudCollectionsActivity when a cover is
     * tapped.
     */
    private String bssid;

    /**
     *  等待数据载入状态标识
     */
    private WaitingDialog waitingDialog;

    /**
     * 空页面刷新中标识
     */
    private boolean emptyViewRefresh;

    /**
     * 列表底部提示布局
     */
    private View footView;

    /**
     * 是否修改列表底部布局内容
     */
    private boolean isAddLastItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_collections);
        // The layout supplies its own title, back and select views, so the support action bar is
        // hidden.
        getSupportActionBar().hide();

        initView();
        adapter = new CollectionsAdapter();
        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        collectionsRefreshListView.getRefreshableView().addFooterView(footView);
        collectionsRefreshListView.setAdapter(adapter);
        initListener();
        initData();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * 初始化试图数据
     */
    private void initData() {
        // With no internet the empty view shows at once, but the fetch below still runs; a
        // non-empty result would hide the empty view again in updateViewShow.
        if (!NetworkUtils.isInternetConnected()) {
            VToast.makeLong(R.string.device_network_conncet_failed);
            collectionsRefreshListView.setVisibility(View.GONE);
            selectTextView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        uuid = this.getIntent().getStringExtra("devUuid");
        bssid = this.getIntent().getStringExtra("extra_device_media_bssid");
        // The first load is always page one, which matches curPage's initial value of 1.
        fetchData(1);
    }

    /**
     * 请求服务端数据
     * @param startPage
     */
    private void fetchData(final int startPage) {
        // The DAO query runs off the UI thread, while onPreExecute and onPostExecute run on it, so
        // collectionList and the views change only on the UI thread.
        AsyncTask<Object, Void, ArrayList<CloudCollections>> task = new AsyncTask<Object, Void, ArrayList<CloudCollections>>() {
            @Override
            protected ArrayList<CloudCollections> doInBackground(Object[] objects) {
                 return dao.queryCloudCollections(startPage, PAGE_SIZE, uuid);
            }

            @Override
            protected void onPreExecute() {
                // For page-one loads the refresh spinner is started here. setRefreshing can call
                // back into onPullDownToRefresh, and isAutoRefresh makes that callback return
                // without starting a second fetch until updateViewShow clears it.
                if (curPage == PAGE_ONE){
                    isAutoRefresh = true;
                    if (!collectionsRefreshListView.isRefreshing()){
                        collectionsRefreshListView.setRefreshing();
                    }
                }
            }

            @Override
            protected void onPostExecute(ArrayList<CloudCollections> collections) {
                // startPage is passed on so updateViewShow can decide between replacing the list
                // and appending to it.
                updateViewShow(collections,startPage);
            }


        } ;
        SystemUtils.asyncTaskExec(task);
    }

    /**
     * 显示进度条
     */
    private void showProgress(){
        if (progressBar.getVisibility() != View.VISIBLE){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    private void hidePorgress(){
        if (progressBar.getVisibility() != View.GONE){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新结束
     */
    private void refreshEnd() {
       // After a tap on the empty view, the spinner stays for a further 3000 ms. It then closes,
       // the select button is shown again and the flag is cleared.
       if (emptyViewRefresh){
           runOnUiDelayed(new Runnable() {
               @Override
               public void run() {
                   collectionsRefreshListView.onRefreshComplete();
                   selectTextView.setVisibility(View.VISIBLE);
                   emptyViewRefresh = false;
               }
           },3000);

       } else{
           // Normal loads close the spinner at once.
           collectionsRefreshListView.onRefreshComplete();
       }
    }


    private void initListener() {
        selectTextView.setOnClickListener(this);
        delLlayout.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        aboutCollectionsTv.setOnClickListener(this);
        collectionsRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // curPage is reset even when the fetch is skipped, so the next pull-up asks for
                // page 2.
                curPage =1 ;
                if (isAutoRefresh){
                    return;
                }
                fetchData(curPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before fetching: from curPage 2 the request is for page 3,
                // and its results are appended.
                curPage+=1;
                fetchData(curPage);
            }
        });
        footAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              toColectsAboutPage();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag makes refreshEnd and updatEmptyView wait 3 seconds before their final
                // view state, whichever way the retry ends.
                emptyViewRefresh = true;
                curPage = PAGE_ONE;
                collectionsRefreshListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                aboutCollectionsTv.setVisibility(View.GONE);
                fetchData(1);
            }
        });
    }

    private void initView() {
        collectionsRefreshListView = (PullToRefreshListView) findViewById(R.id.cloud_collections_pullrefreshlist);
        collectionsRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        progressBar = (ProgressBar) findViewById(R.id.wait_progress);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        // The delete bar is inflated separately rather than taken from the activity layout;
        // BottomDialog hosts it, and delLlayout is found inside it.
        bottomView = View.inflate(this, R.layout.album_file_bottom_layout_2new, null);
        delLlayout = (LinearLayout) bottomView.findViewById(R.id.file_delete_btn_lay);
        backTextView = (TextView) findViewById(R.id.tv_back);
        emptyView = findViewById(R.id.empty_layout);
        aboutCollectionsTv = (TextView) findViewById(R.id.tv_collections_about);
        waitingDialog = WaitingDialog.createGeneralDialog(CloudCollectionsActivity.this, getString(R.string.comm_loading));
        delLlayout.setVisibility(View.VISIBLE);
        bottomDialog = new BottomDialog(this, bottomView);

        // Footer row appended under the list items; its about text opens the same page as the top
        // about link.
        footView = View.inflate(this,R.layout.item_cloud_collections_about,null);
        footAboutView = (TextView) footView.findViewById(R.id.tv_collections_about);

        TextView textView = (TextView) emptyView.findViewById(R.id.empty_view);
        textView.setText(getString(R.string.title_no_cloud_collections));
    }


    /**
     * tv_back does two jobs: in select mode it toggles select-all, otherwise it closes the
     * activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select) {
            if (isSelectMode) {
                exitSelectMode();
            } else {
                toSelectMode();
            }
        } else if (id == R.id.file_delete_btn_lay) {
            toDelete();
        } else if (id == R.id.tv_back) {
            if (isSelectMode) {
                // The toggle follows the isSelectAll flag, not a count of selectSet, so tapping
                // single rows never flips this branch.
                if (isSelectAll) {
                    cancelSelectAll();
                } else {
                    selectAll();
                }
                updateSelectView();
            } else{
                finish();
            }
        } else if (id == R.id.tv_collections_about) {
            toColectsAboutPage();
        }
    }

    /**删除模式
     * 1.弹窗
     * 2.调用删除接口
     */
    private void toDelete() {
        // With nothing selected, a toast is shown and no confirmation dialog opens.
        if (selectSet.size()==0){
            VToast.makeLong(R.string.cloudalbum_item_noselect_msg);
            return;
        }
        SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.setSimpleDes(R.string.title_del_cloud_collections);
        simpleDialog.isBackCancel = true;
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dlg) {
                super.onConfirm(dlg);
                // The request body is {"storyIds":[...]} built from selectSet; ids 7 and 9 give an
                // array holding 7 and 9, in HashSet iteration order.
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (CloudCollections cloudCollections : selectSet){
                    jsonArray.put(cloudCollections.storyId);
                }
                try {
                    jsonObject.put("storyIds",jsonArray);
                    // The call sits inside the try, so a JSON failure from put is only logged and
                    // no delete request is made.
                    startDelTask(jsonObject.toString());
                } catch (Exception e){
                    VLog.v(TAG, e.getMessage());
                }
            }
        });
        simpleDialog.show();
    }

    private void startDelTask(final String json) {
        AsyncTask<Object, Void, Boolean> task =new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] objects) {
                // The result is a Boolean; onPostExecute unboxes it directly.
                return dao.delCloudAlbumCollections(json);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // On success, rows are removed from collectionList by storyId rather than by
                // object identity. With {7} selected, [5, 7, 9] becomes [5, 9], and every row with
                // id 7 is dropped.
                if (aBoolean){
                    for (CloudCollections cloudCollections :selectSet){
                        long id = cloudCollections.storyId;
                        for (Iterator<CloudCollections> it =collectionList.iterator();it.hasNext();){
                            CloudCollections collections = it.next();
                            if (collections.storyId==id){
                                it.remove();
                            }
                        }
                    }
                   VToast.makeLong(getString(R.string.item_del_success_msg));
                   // If the delete emptied the list, the empty view replaces it.
                   if (collectionList.isEmpty()){
                       updatEmptyView();
                   }
                } else {
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
                // This runs whether the delete succeeded or failed. exitSelectMode clears
                // selectSet and notifies the adapter, which also redraws the list without the
                // removed rows.
                bottomDialog.dismiss();
                exitSelectMode();
                updateSelectView();
            }
        };
       SystemUtils.asyncTaskExec(task);
    }

    /**
     * 选择状态
     * 1.选择按钮变成取消
     * 2.显示底部操作bar
     * 3.显示全选按钮
     * 4.可点击查看精彩相纪
     */
    private void toSelectMode() {
        // There is nothing to select in an empty list, and repeated calls are ignored.
        if (collectionList.size()==0 ||isSelectMode)
            return;
        bottomDialog.show();
        isSelectMode = true;
        updateSelectView();
        adapter.notifyDataSetChanged();
        // Refresh is disabled so that no pull can reload or append pages while items are selected.
        collectionsRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        VLog.v(TAG,"toSelectMode");
    }

    /**
     * 退出选择状态
     * 1.选择按钮变成选择
     * 2.隐藏全选按钮
     * 3.隐藏底部操作bar
     * 4.不可点击查看精彩相纪
     */
    private void exitSelectMode() {
        if (!isSelectMode)
            return;
        bottomDialog.dismiss();
        selectTextView.setText(R.string.select_file_title);
        isSelectMode = false;
        // 取消全部列表选中的item
        isSelectAll = false;
        // Clearing the set means the next entry into select mode starts with nothing checked.
        selectSet.clear();
        updateSelectView();
        adapter.notifyDataSetChanged();
        // BOTH restores pull-down reload and pull-up paging.
        collectionsRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        VLog.v(TAG,"exitSelectMode");
    }

    /**
     * 是否处于全选状态
     */
    private boolean isSelectAll;

    /**
     * Selected items, shared by the adapter's check icons, toDelete and the title counter.
     * Membership uses CloudCollections' own equals and hashCode.
     */
    private HashSet<CloudCollections> selectSet = new HashSet<CloudCollections>();
    /**
     * 选择视频列表中全部item
     */
    private void selectAll(){
        // When every loaded item is already in selectSet, only isSelectAll is set.
        if (collectionList.size()==selectSet.size()){
            isSelectAll =true;
            return;
        }
        // The set keeps already-selected items only once: with 5 loaded and 2 selected, it ends
        // with 5.
        for (CloudCollections each : collectionList) {
            selectSet.add(each);
        }
        isSelectAll =true;
        adapter.notifyDataSetChanged();
        VLog.v(TAG,"selectAll;isSelectAll:"+isSelectAll);
    }

    /**
     * 列表选中取消
     */
    private void cancelSelectAll(){
        // With an empty selection this returns early after clearing isSelectAll.
        if (selectSet.size()==0){
            isSelectAll =false;
            return;
        }
        // The set is cleared, but each item's isSelect field keeps its last value; the adapter
        // reads only selectSet.
        selectSet.clear();
        isSelectAll =false;
        adapter.notifyDataSetChanged();
        VLog.v(TAG,"cancelSelectAll;isSelectAll:"+isSelectAll);
    }

    /**
     * 底部操作bar中取消的隐藏/可见
     */
    private void updateSelectView() {
        VLog.v(TAG,"updateSelectView;isSelectAll:"+isSelectAll);
        if (isSelectMode){
            // In select mode the back label offers "unselect" when isSelectAll is set and "check
            // all" otherwise, and its drawable is removed.
            backTextView.setText(getString(isSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));
            selectTextView.setText(getString(R.string.comm_btn_cancel));
            DrawableUtils.updateNonDrawable(CloudCollectionsActivity.this, backTextView);
            // The title shows the selection count, so 3 selected items format the count string
            // with 3.
            titleTextView.setText(String.format(getString(R.string.title_select_item_count), selectSet.size()));
        }else {
            // Outside select mode the back view loses its text and gets the nav-back icon back.
            backTextView.setText("");
            selectTextView.setText(getString(R.string.share_already_select));
            DrawableUtils.updateLeftDrawable(CloudCollectionsActivity.this,backTextView,R.drawable.common_nav_back);
            titleTextView.setText(getString(R.string.wonderful_collections_title));
        }
    }

    /**
     * 更新页面数据
     */
    private void updateViewShow(ArrayList<CloudCollections> collectionsL, int startPage) {
        VLog.v(TAG,"updateViewShow,collections size" + collectionsL.size());
        // Only an empty first page leads to the empty view. An empty later page falls through,
        // closes the spinner and keeps the rows already loaded.
        if (collectionsL.isEmpty() && startPage==1){
            updatEmptyView();
            return;
        }
        // A page-one load replaces the list, so a pull-down never duplicates rows.
        if (startPage==1&&collectionList.size()>0){
           collectionList.clear();
        }
        // Data has arrived, so an empty view left over from an earlier empty result or no-network
        // state is swapped back for the list.
        if (emptyView.getVisibility() == View.VISIBLE){
            collectionsRefreshListView.setVisibility(View.VISIBLE);
            selectTextView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            aboutCollectionsTv.setVisibility(View.GONE);
        }
        refreshEnd();
        collectionList.addAll(collectionsL);
        // Cleared here so that later manual pull-downs fetch again.
        isAutoRefresh =false;
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否自动刷新
     */
    private boolean isAutoRefresh;

    /**
     * 展示没有相纪列表
     */
    private void updatEmptyView() {
        // A retry from the empty view waits 3 seconds, as refreshEnd does, before showing the
        // empty state again.
        if (emptyViewRefresh){
            runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    collectionsRefreshListView.setVisibility(View.GONE);
                    selectTextView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    aboutCollectionsTv.setVisibility(View.VISIBLE);
                    emptyViewRefresh = false;
                }
            },3000);
        } else{
            collectionsRefreshListView.setVisibility(View.GONE);
            selectTextView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            aboutCollectionsTv.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Backed directly by collectionList; getItemId returns the position, so ids are not stable
     * across reloads.
     */
    public class CollectionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return collectionList.size();
        }


        @Override
        public Object getItem(int position) {
            return collectionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CloudCollections collections = collectionList.get(position);

            VLog.v(TAG,position+"isLastItem"+collections.isLastItem);

            CollectionsViewHolder holder = null;
            // A new row is inflated only when no recycled view is given; otherwise the holder is
            // taken from the view's tag.
            if (convertView==null){
                VLog.v(TAG,"CollectionsViewHolder");
                holder = new CollectionsViewHolder();
                convertView =View.inflate(CloudCollectionsActivity.this, R.layout.activity_cloud_collections_item,null);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.locTextView = (TextView) convertView.findViewById(R.id.tv_loc);
                holder.selectImg = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else{
                if (convertView.getTag() instanceof CollectionsViewHolder){
                    holder = (CollectionsViewHolder) convertView.getTag();
                }
            }
            // Glide loads the cover URL into the row's ImageView and handles recycled views.
            Glide.with(CloudCollectionsActivity.this).load(collections.coverUrl).into(holder.coverImage);
            // The date label is "today" for items started on the current day and "yesterday" when
            // isSameDay matches TimeUtils.getBeginDay(-1). Anything older shows the formatted
            // date.
            if (TimeUtils.isSameDay(System.currentTimeMillis(),collections.startTime)){
                holder.timeTextView.setText(getString(R.string.title_today));
            } else if(TimeUtils.isSameDay(TimeUtils.getBeginDay(-1),collections.startTime)){
                holder.timeTextView.setText(getString(R.string.title_yestoday));
            } else {
                holder.timeTextView.setText(TimeUtils.formatYYMMddData(collections.startTime));
            }
            holder.locTextView.setText(collections.addr);

            // Check icons appear only in select mode; the filled icon marks items found in
            // selectSet.
            if (isSelectMode){
                holder.selectImg.setVisibility(View.VISIBLE);
                if (selectSet.size()>0&&selectSet.contains(collections)){
                    holder.selectImg.setImageResource(R.drawable.ic_file_selected);
                } else {
                    holder.selectImg.setImageResource(R.drawable.ic_file_unselected);
                }
            } else{
                holder.selectImg.setVisibility(View.GONE);
            }

            // A cover tap opens the single collection page, passing storyId and bssid, and only
            // outside select mode.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isSelectMode){
                        Intent intent = new Intent(CloudCollectionsActivity.this,SingleCloudCollectionsActivity.class);
                        intent.putExtra("COLLECTIONS_ID",collections.storyId);
                        intent.putExtra("extra_device_media_bssid",bssid);
                        startActivity(intent);
                    }
                }
            });
            // Listeners are rebuilt on each bind so they refer to the item now shown in the
            // recycled row.
            holder.selectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 以选中集合为准切换选中状态
                    if (selectSet.contains(collections)){
                        selectSet.remove(collections);
                        collections.isSelect=false;
                    }else{
                        selectSet.add(collections);
                        collections.isSelect=true;
                    }
                    // The counter in the title is updated before the rows are redrawn; isSelectAll
                    // is left unchanged here.
                    updateSelectView();
                    adapter.notifyDataSetChanged();
                }
            });
           return convertView;
        }

    }

    /**
     * 跳转到关于精彩相纪页面
     */
    private void toColectsAboutPage() {
        // Used by both the footer and the top about link; opens WebActivity with the about page
        // address and its title.
        Intent intent = new Intent(CloudCollectionsActivity.this,WebActivity.class);
        intent.putExtra("web_url", aboutCollectionsUrl);
        intent.putExtra("title",getString(R.string.title_collections_about));
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The first back press leaves select mode; only a press outside select mode closes the
        // activity.
        if (isSelectMode){
            exitSelectMode();
        } else {
            finish();
        }
    }
}
