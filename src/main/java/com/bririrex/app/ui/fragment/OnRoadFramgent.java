package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.network.NetworkCheckCallback;
import com.bririrex.app.sdk.bz.network.NetworkListener;
import com.bririrex.app.sdk.bz.network.device.DeviceController;
import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqService;
import com.bririrex.app.sdk.bz.report.service.CarManager;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceManager;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskDispatcher;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ActiveMainActivity;
import com.bririrex.app.ui.activity.AddCarInfoActivity;
import com.bririrex.app.ui.activity.MsgListActivity;
import com.bririrex.app.ui.activity.NearByActivity;
import com.bririrex.app.ui.activity.OnRoadCategoryActivity;
import com.bririrex.app.ui.activity.OnroadDetailActivityVideo;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.activity.UserCarListActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.activity.YouZanWebActivity;
import com.bririrex.app.ui.handlerview.OnRoadCategoryView;
import com.bririrex.app.ui.handlerview.PlazaView;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.MapWrapFrame;
import com.bririrex.app.ui.widget.OnroadViewPager;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.viewflow.CircleFlowIndicator;
import com.bririrex.app.ui.widget.viewflow.ViewFlow;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 沿途首页
 */
public class OnRoadFramgent extends AbsTabFragment
        implements View.OnClickListener, IMsgObserver, PullToRefreshBase.OnRefreshListener<ListView> {
    private ArrayList<Integer> tabTypes = new ArrayList<>();

    private PaiyouqService plazaManager;
    private CarManager carManager;
    private ResourceManager resourceManager;
    // tab
    private int currentTab = 0;

    // view
    private View plazaLayout, middleFunctionLayout, middleFunctionLayoutNew;
    private OnroadViewPager pager;
    private PlazaPagerAdapter pagerAdapter;
    private PageChangeListener pageListener;

    private View customLayout;
    private View youzanLayout;
    private TextView customAttentionText, customPlazaText, customNewsText;

    private View resfragMsgLayout;
    private TextView msgCountText;
    private VNetworkImageView msgAvatar;

    private PullToRefreshListView pullList;
    private CategoryListAdapter listAdapter;

    private LinearLayout headerLayout;
    private ViewFlow viewFlow;
    private HeadFragAdapter headAdapter;
    private CircleFlowIndicator flowIndicator;

    private List<ResfragCategory> categories = new ArrayList<>();
    private ResfragCategory topCategory = new ResfragCategory();

    private long msgCount = 0L;
    private List<ResfragMsg> msgList;

    public static ResfragCategory selectedCategory;

    private DisplayMetrics screenMetrics;
    private int itemWidth, itemHeight, coverWidth, coverHeight;
    private int listItemWidth = 0, gridItemHeight = 0, coverMaxWidth, coverMaxHeight;
    private boolean carLoading;
    private boolean firstLoad = true;

    private View videoLayout, videoLayoutNew, illegalLayout, illegalLayoutNew;
    private ImageView illegalIcon, videoIcon;

    private View activityLayout, nearbyLayout;

    public OnRoadCategoryView categoryView;
    public PlazaView categoryHandler;

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("OnRoadFramgent", "---------------onCreateView-----------------");
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.onroad_fragment_layout, null);
        bindRootView(rootView);
        plazaManager = SdkManager.getInstance().userManager.paiyouqService;
        carManager = SdkManager.getInstance().carManager;
        resourceManager = SdkManager.getInstance().resourceManager;
        initCustomTabs(inflater);
        updateTabButtons();
        // 设置viewpager
        initPlazaView(inflater);// 初始化广场页面
        initPager(inflater, rootView);
        initPageListener();
        loadCachedData();

        // Listeners for message ids 655617, 655361 and 983041, handled in onMessage. They are
        // removed in onDestroy.
        SdkManager.getInstance().userManager.registerListener(655617, this);
        SdkManager.getInstance().userManager.registerListener(655361, this);
        SdkManager.getInstance().userManager.registerListener(983041, this);

        return rootView;
    }

    // 设置PageListener
    private void initPageListener() {
        pageListener = new PageChangeListener();
        pager.setOnPageChangeListener(pageListener);
    }

    private void initPager(LayoutInflater inflater, View rootView) {
        pager = (OnroadViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new PlazaPagerAdapter(inflater);
        pager.setAdapter(pagerAdapter);
    }

    private void initPlazaView(LayoutInflater inflater) {
        initTabTypes();
        plazaLayout = inflater.inflate(R.layout.onroad_plaza_layout, null);
        initPlazaList(inflater);

        loadOldIcons();

        categoryView = new OnRoadCategoryView(hostActivity, this, -1, null);
        categoryHandler = new PlazaView(hostActivity, this);
        categoryHandler.setVisibility(View.GONE);
        categoryView.setVisibility(View.GONE);
    }

    private void loadOldIcons() {
        if (!resourceManager.loaded) {
            return;
        }
        if (SdkConfig.productType != SdkConfig.ProductType.BelteTix) {
            return;
        }
        //判断资源目录是否存在
        String resourceStoreDir = DeviceController.resourceRoot + "old_resource/" + resourceManager.getResourceKey() + "/";
        if (!new File(resourceStoreDir).exists()) {
            return;
        }
        //涉图标 和 官方视频
        applyOldIcons(getActivity(), resourceStoreDir);
    }

    private void applyOldIcons(Context context, String resourceStoreDir) {
        try {
            Drawable illegalDrawable = resourceManager.loadDrawable(context, resourceStoreDir + "onTheRoad_illegal_query.png", 120);
            Drawable officialVideoDrawable = resourceManager.loadDrawable(context, resourceStoreDir + "onTheRoad_official_video.png", 120);
            if (!resourceManager.checkDrawables(new Drawable[]{illegalDrawable, officialVideoDrawable})) {
                return;
            }
            illegalIcon.setImageDrawable(illegalDrawable);
            videoIcon.setImageDrawable(officialVideoDrawable);
        } catch (Exception e) {
            // Loading the icons can fail, for example when memory runs low. The default icons are
            // then kept.
            System.gc();
            e.printStackTrace();
        }

    }

    private void initTabTypes() {
        tabTypes.clear();
        tabTypes.add(R.string.onroad_btn_custom_plaza);// 广场
        tabTypes.add(R.string.onroad_follows);// 关注
        tabTypes.add(R.string.onroad_btn_custom_news);// 咨询
    }

    private void initCustomTabs(LayoutInflater inflater) {
        customLayout = inflater.inflate(R.layout.onroad_custom_layout, null);
        customPlazaText = (TextView) customLayout.findViewById(R.id.custom_plaza_text);
        customNewsText = (TextView) customLayout.findViewById(R.id.custom_news_text);
        customAttentionText = (TextView) customLayout.findViewById(R.id.custom_attention_text);

        customPlazaText.setOnClickListener(this);
        customNewsText.setOnClickListener(this);
        customAttentionText.setOnClickListener(this);

    }

    private void initPlazaList(LayoutInflater inflater) {
        pullList = (PullToRefreshListView) plazaLayout.findViewById(R.id.on_road_plaza_pull_refresh_list);
        pullList.setVerticalScrollBarEnabled(false);
        listAdapter = new CategoryListAdapter();

        headerLayout = (LinearLayout) inflater.inflate(R.layout.paiu_listview_viewflow, null);

        // 用户头像
        resfragMsgLayout = headerLayout.findViewById(R.id.resfrag_msg);
        msgCountText = (TextView) headerLayout.findViewById(R.id.resfrag_msg_num);
        msgAvatar = (VNetworkImageView) headerLayout.findViewById(R.id.msg_user_avatar);
        resfragMsgLayout.setOnClickListener(this);
        resfragMsgLayout.setVisibility(View.GONE);
        // 页面各种功能连接
        middleFunctionLayout = headerLayout.findViewById(R.id.middle_function_layout);//旧版风格
        middleFunctionLayoutNew = headerLayout.findViewById(R.id.middle_function_layout_new);//新版风格
        activityLayout = headerLayout.findViewById(R.id.activity_layout);
        nearbyLayout = headerLayout.findViewById(R.id.nearby_layout);
        videoLayout = headerLayout.findViewById(R.id.video_layout);
        illegalLayout = headerLayout.findViewById(R.id.illgal_traffic_layout);
        youzanLayout = headerLayout.findViewById(R.id.youzan_activity_layout);
        videoLayoutNew = headerLayout.findViewById(R.id.video_layout_new);
        illegalLayoutNew =  headerLayout.findViewById(R.id.illgal_traffic_layout_new);
        illegalIcon = (ImageView) headerLayout.findViewById(R.id.home_ill_icon);
        videoIcon = (ImageView) headerLayout.findViewById(R.id.home_video_icon);
        //监听
        activityLayout.setOnClickListener(this);
        nearbyLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        illegalLayout.setOnClickListener(this);
        youzanLayout.setOnClickListener(this);
        videoLayoutNew.setOnClickListener(this);
        illegalLayoutNew.setOnClickListener(this);
        if (SdkConfig.isActivityEnabled()) {
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
        //显示/隐藏 涉图
        if (SdkConfig.isIllegalEnabled()) {
            illegalLayout.setVisibility(View.VISIBLE);
            illegalLayoutNew.setVisibility(View.VISIBLE);
        } else {
            illegalLayout.setVisibility(View.GONE);
            illegalLayoutNew.setVisibility(View.GONE);
        }
        if (SdkConfig.isYouzanEnabled()) {
            youzanLayout.setVisibility(View.VISIBLE);
        } else {
            youzanLayout.setVisibility(View.GONE);
        }
        if(SdkConfig.productType == SdkConfig.ProductType.BelteTix) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayoutNew.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
            videoLayoutNew.setVisibility(View.GONE);
        }

        // youmera没有其它功能 新版无入口图标
        if(SdkConfig.productType == SdkConfig.ProductType.Youmera) {
            middleFunctionLayout.setVisibility(View.GONE);
            middleFunctionLayoutNew.setVisibility(View.GONE);
        }

        screenMetrics = DisplayUtils.getMetrics(getActivity());
        // 首页
        int minWidth = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.heightPixels = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.widthPixels = minWidth;
        // Two grid columns with three spacings (left, middle, right) across the short screen side.
        // For example, 1080 px wide with 24 px spacing gives (1080 - 72) / 2 = 504 px per item.
        listItemWidth = (minWidth - getAppResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing) * 3) / 2;
        // 0.5625 is 9/16, so grid covers are 16:9. A 504 px item gives 283 px height, and the
        // cover limit is 403 x 226.
        gridItemHeight = (int) (listItemWidth * 0.5625f);
        coverMaxWidth = (int) (listItemWidth * 0.8f);
        coverMaxHeight = (int) (coverMaxWidth * 0.5625f);
        // 头部
        int spacing = getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);
        // The header banner spans the screen minus one spacing on each side, at 16:9. For example,
        // 1080 - 48 = 1032 wide gives 580 high, and the cover thumbnail is half that width: 516 x
        // 290.
        itemWidth = screenMetrics.widthPixels - spacing * 2;
        itemHeight = itemWidth * 9 / 16;
        // 图片宽高
        coverWidth = (int) (itemWidth * 0.5f);
        coverHeight = coverWidth * 9 / 16;
        // 列表
        MapWrapFrame mapWrapFrame = (MapWrapFrame) headerLayout.findViewById(R.id.view_flow_wrapper);
        mapWrapFrame.setParentView((ViewGroup) pullList.getRefreshableView());
        ((ListView) pullList.getRefreshableView()).addHeaderView(headerLayout);
        pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The banner frame is one third of the short screen side tall, for example 360 px on a
        // 1080 px screen.
        mapWrapFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenMetrics.widthPixels * 1 / 3)));

        viewFlow = (ViewFlow) headerLayout.findViewById(R.id.viewflow);
        headAdapter = new HeadFragAdapter();
        viewFlow.setAdapter(headAdapter);
        viewFlow.setmSideBuffer(3);
        flowIndicator = (CircleFlowIndicator) (plazaLayout.findViewById(R.id.viewflowindic));
        viewFlow.setFlowIndicator(flowIndicator);
        viewFlow.setTimeSpan(6000L);
        viewFlow.setOnViewSwitchListener(viewSwitchListener);

        ResourceManager manager = SdkManager.getInstance().resourceManager;
        if (manager.loaded && SdkConfig.productType == SdkConfig.ProductType.BelteTix) {
            //判断资源目录是否存在
            String resourceStoreDir = DeviceController.resourceRoot + "old_resource/" + resourceManager.getResourceKey() + "/";
            if (new File(resourceStoreDir).exists()) {
                applyOldBanners(getActivity(), manager, resourceStoreDir);
            }
        }

        pullList.setAdapter(listAdapter);
        pullList.setOnRefreshListener(this);

    }

    private void applyOldBanners(Context context, ResourceManager resourceManager, String resourceStoreDir) {
        Drawable bannerMaskDrawable = resourceManager.loadDrawable(context, resourceStoreDir + "onTheRoad_banner_mask.png", 1242, 414);
        Drawable videoBackgroundDrawable = resourceManager.loadDrawable(context, resourceStoreDir + "onTheRoad_quick_entry_background.png", 1242, 76);

        if (!resourceManager.checkDrawables(new Drawable[]{bannerMaskDrawable, videoBackgroundDrawable})) {
            return ;
        }

        headerLayout.findViewById(R.id.iv_banner_mask).setBackgroundDrawable(bannerMaskDrawable);
        illegalLayoutNew.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.comm_transparent_00));
        videoLayoutNew.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.comm_transparent_00));
        middleFunctionLayoutNew.setBackgroundDrawable(videoBackgroundDrawable);
    }

    @Override
    public View getHeaderView() {
        return customLayout;
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_action_onroad_share;
    }

    @Override
    public void hideShareMenu(Menu menu, boolean hideShareMenu) {
        menu.findItem(R.id.action_onroad_share).setVisible(false);
    }

    private void loadCachedData() {
        // the task starts itself when constructed
        new BaseAsyncTask() {
            ResfragCategory pinnedCategory = null;
            List<ResfragCategory> otherCategories = new ArrayList<>();

            @Override
            public void onPostExecute(Object obj) {
                applyCategories((Integer) obj);
            }

            @Override
            public Object doInBackground(Object obj) {
                return loadCategories(obj);
            }

            public Integer loadCategories(Object obj) {
                List<ResfragCategory> categoryList = CacheStore.cache.load("cache_obj_onroad_category",
                        ResfragCategory.class);
                Collections.sort(categoryList);
                for (ResfragCategory category : categoryList) {
                    // Categories with no items are dropped. A type 1 category becomes the pinned
                    // header carousel; if several are type 1, the last one wins. All others go to
                    // the list.
                    if (category.topResFrag == null || category.topResFrag.isEmpty()) {
                        continue;
                    }
                    if (category.type == 1) {
                        pinnedCategory = category;
                    } else {
                        otherCategories.add(category);
                    }
                    // Items are ordered by descending weight. Equal weights return 0, so the
                    // stable sort keeps their cached order.
                    Collections.sort(category.topResFrag, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareByWeight((Resfrag)lhs, (Resfrag)rhs);
                        }

                        public int compareByWeight(Resfrag lhs, Resfrag rhs) {
                            if (lhs.weight > rhs.weight) {
                                return -1;
                            } else if (lhs.weight < rhs.weight) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                return 0;
            }

            public void applyCategories(Integer result) {
                headAdapter.notifyDataSetInvalidated();
                // The header is only attached while the pinned category has items. The getParent
                // checks keep it from being added or removed twice.
                if (pinnedCategory == null || pinnedCategory.topResFrag.isEmpty()) {
                    if (headerLayout.getParent() != null) {
                        headerLayout.setVisibility(View.GONE);
                        ((ListView) pullList.getRefreshableView()).removeHeaderView(headerLayout);
                    }
                } else {
                    if (headerLayout.getParent() == null) {
                        headerLayout.setVisibility(View.VISIBLE);
                        ((ListView) pullList.getRefreshableView()).addHeaderView(headerLayout);
                    }
                    // The carousel side buffer follows the item count, so it is reset only when
                    // the count changes.
                    if (pinnedCategory.topResFrag.size() != topCategory.topResFrag.size()) {
                        viewFlow.setmSideBuffer(pinnedCategory.topResFrag.size());
                        flowIndicator.invalidate();
                    }
                    topCategory = pinnedCategory;
                }
                showThumbnails(topCategory.topResFrag, true);
                headAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetInvalidated();
                categories.clear();
                categories.addAll(otherCategories);
                listAdapter.notifyDataSetChanged();
                firstLoad = false;
                // The cache only fills the screen at first. When online, a pull refresh is then
                // started so that remote data replaces it.
                if (networkChecker.isNetworkConnected()) {
                    Logger.debug("OnRoadFramgent", "empty refresh... on loadDataFromCache");
                    pullList.setRefreshing();
                }
            }
        };

    }

    @Override
    public void onPullRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.checkNetwork(new NetworkCheckCallback() {

                @Override
                public void onResult(boolean isAvailable, boolean isTimeout) {
                    if (isAvailable) {
                        loadRemoteData();
                    } else {
                        ToastUtils.show(R.string.svr_network_err);
                        pullList.onRefreshComplete();
                    }
                }
            });
        } else {
            loadRemoteData();
        }
    }

    private void loadRemoteData() {
        TaskUtils.execute(new AsyncTask<Object, Integer, Integer>() {
            ResfragCategory pinnedCategory = null;
            List<ResfragCategory> otherCategories = new ArrayList<>();
            private int resultOk = 0;
            private int resultEmpty = 1;
            private int resultError = 2;

            @Override
            protected Integer doInBackground(Object... params) {
                return loadData(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                applyResult(result);
            }

            protected Integer loadData(Object... params) {
                // 更新消息数
                if (SdkManager.getInstance().userManager.isLoggedIn()) {
                    try {
                        msgCount = plazaManager.getUnreadCount();
                        if (msgCount > 0) {
                            msgList = plazaManager.fetchMsgList(-1L, 1, 10, SdkManager.getInstance().userManager.getCurrentUser().id);
                        } else if (msgList != null) {
                            msgList.clear();
                        }
                        SdkManager.getInstance().userManager.paiyouqService.notifyChange(786433,
                                msgCount > 0 ? true : false);
                    } catch (TransportException e) {
                        Logger.error("OnRoadFramgent", e);
                    }
                }
                try {
                    // An empty or missing remote list returns resultEmpty, and applyResult then
                    // leaves the cached display untouched.
                    List<ResfragCategory> categoryList = plazaManager.categoryCache.getAll();
                    if (categoryList == null || categoryList.isEmpty()) {
                        return resultEmpty;
                    }
                    Collections.sort(categoryList);
                    List<String> dummyList = new ArrayList<>();
                    for (ResfragCategory category : categoryList) {
                        if (category.topResFrag == null || category.topResFrag.isEmpty()) {
                            continue;
                        }
                        if (category.type == 1) {
                            pinnedCategory = category;
                        } else {
                            otherCategories.add(category);
                        }
                        dummyList.add(String.valueOf(category.type));
                        Collections.sort(category.topResFrag, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareByWeight((Resfrag)lhs, (Resfrag)rhs);
                            }

                            public int compareByWeight(Resfrag lhs, Resfrag rhs) {
                                if (lhs.weight > rhs.weight) {
                                    return -1;
                                } else if (lhs.weight < rhs.weight) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    }
                    // This stores only the type of each non-empty category, under a key separate
                    // from the full object cache.
                    CacheStore.cache.put("cache_obj_onroad_category_", dummyList);
                } catch (Exception e) {
                    return resultError;
                }
                return resultOk;
            }

            protected void applyResult(Integer result) {
                pullList.onRefreshComplete();

                if (msgList != null && msgList.size() > 0) {
                    resfragMsgLayout.setVisibility(View.VISIBLE);
                    msgCountText.setText(String.format(getResString(R.string.user_msg_num), msgCount));
                    if (msgList.get(0).occurUser == null)
                        msgAvatar.setImageBitmap(BitmapFactory.decodeResource(getAppResources(), R.drawable.user_img_unknown_user));
                    else
                        msgAvatar.setImageUrl(ImageUrlUtils.toUrl(msgList.get(0).occurUser.coverPath));
                } else {
                    resfragMsgLayout.setVisibility(View.GONE);
                }
                if (result == resultEmpty) {
                    // 没有数据，保持原样
                } else if (result == resultError) {
                    ToastUtils.show(R.string.svr_network_err);
                } else {
                    headAdapter.notifyDataSetInvalidated();
                    // When the pinned category disappears but other categories arrived, the old
                    // header items are cleared too. Otherwise the carousel would keep showing
                    // stale data.
                    if (pinnedCategory == null || pinnedCategory.topResFrag.isEmpty()) {
                        if (otherCategories != null && !otherCategories.isEmpty()) {
                            // 置顶分类中数据被清除
                            topCategory.topResFrag.clear();
                        }
                        if (headerLayout.getParent() != null) {
                            headerLayout.setVisibility(View.GONE);
                            ((ListView) pullList.getRefreshableView()).removeHeaderView(headerLayout);
                        }
                    } else {
                        if (headerLayout.getParent() == null) {
                            headerLayout.setVisibility(View.VISIBLE);
                            ((ListView) pullList.getRefreshableView()).removeHeaderView(headerLayout);
                            ((ListView) pullList.getRefreshableView()).addHeaderView(headerLayout);
                        }
                        if (pinnedCategory.topResFrag.size() != topCategory.topResFrag.size()) {
                            viewFlow.setmSideBuffer(pinnedCategory.topResFrag.size());
                            flowIndicator.invalidate();
                        }
                        topCategory = pinnedCategory;
                    }
                    showThumbnails(topCategory.topResFrag, true);
                    headAdapter.notifyDataSetChanged();
                    listAdapter.notifyDataSetInvalidated();
                    categories.clear();
                    categories.addAll(otherCategories);
                    listAdapter.notifyDataSetChanged();
                    // Only a successful result is written back to the object cache. The first
                    // entry is the header category, followed by the list categories.
                    saveCategoryCache();
                }
            }
        });
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    @Override
    public String getTabTitle() {
        return getResString(R.string.main_fragment_onroad);
    }

    /**
     * The tag is "#W<w>#H<h>" followed by the url. The extra 12 chars in the capacity leave room
     * for the markers and digits.
     */
    private String buildImageTag(String url, int w, int h) {
        return new StringBuilder(url.length() + 12).append("#W").append(w).append("#H").append(h).append(url).toString();
    }

    /**
     * Only header thumbnails are saved, because grid calls return immediately. The isHeader
     * branches below therefore always pick the cover size.
     */
    private void showThumbnails(List<Resfrag> frags, boolean isHeader) {
        if (!isHeader) {
            return;
        }
        int w = isHeader ? coverWidth : coverMaxWidth;
        int h = isHeader ? coverHeight : coverMaxHeight;
        List<String> thumbs = new ArrayList<>(frags.size());
        for (Resfrag resFrag : frags) {
            // The first resource's remote path is preferred, with the track thumbnail as fallback.
            // Items that have neither are skipped.
            if (resFrag.resobjs.size() > 0 && !StringUtils.isEmpty(resFrag.resobjs.get(0).remotePath)) {
                thumbs.add(buildImageTag(ImageUrlUtils.toThumbUrl(resFrag.resobjs.get(0).remotePath, w, h), 0, 0));
            } else if (resFrag.track != null && !StringUtils.isEmpty(resFrag.track.thumbUrl)) {
                thumbs.add(buildImageTag(ImageUrlUtils.toThumbUrl(resFrag.track.thumbUrl, w, h), 0, 0));
            }
        }
        CacheStore.memoryUtils.saveList(thumbs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        categoryView.onActivityResult(requestCode, resultCode, data);
        categoryHandler.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED. The child views above still see every result, but this
        // fragment ignores canceled ones.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 5:
                removeDeletedFrag(data);
                break;
            case 7: // msg list
                msgCount = 0L;
                if (msgList != null)
                    msgList.clear();
                resfragMsgLayout.setVisibility(View.GONE);
                SdkManager.getInstance().userManager.paiyouqService.notifyChange(786433,
                        msgCount > 0 ? true : false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewFlow.startFlowing();

        if (!categories.isEmpty()) {
            listAdapter.notifyDataSetChanged();
        }
        if (networkChecker.isNetworkConnected()) {
            if (!firstLoad && categories.isEmpty()) {
                Logger.debug("OnRoadFramgent", "empty refresh... onResume");
                pullList.setRefreshing();
            }
            categoryView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        categoryView.onPause();
        categoryHandler.onPause();
        viewFlow.stopFlowing();
    }

    @Override
    public void onTabAppear(boolean isShow) {
        if (isShow && isVisible()) {
            Logger.debug("OnRoadFramgent",
                    "tabFragmentAppear isShow = " + isShow + ", isVisible() = " + isVisible() + ", isInitOk = " + isInitOk());

            if (isShow && networkChecker.isNetworkConnected()) {
                if (!firstLoad && categories.isEmpty()) {
                    Logger.debug("OnRoadFramgent", "empty refresh... on tabFragmentAppear");
                    pullList.setRefreshing();
                }
                categoryView.onResume();
            }

            if (categoryView != null) {
                categoryView.setVisible(isShow && currentTab == 0);
            }
        } else {
            if (categoryView != null) {
                categoryView.setVisible(isShow && currentTab == 0);
            }
        }
    }


    @Override
    public boolean canScrollBack() {
        // Scrolling back is allowed until init finishes, and afterwards on every tab except the
        // news tab (2).
        return !initDone || currentTab != 2;
    }

    @Override
    public void removeDeletedFrag(Object obj) {
        if (obj != null) {
            Resfrag resfrag = (Resfrag) ((Intent) obj).getParcelableExtra("extra_resfrag");
            if (resfrag != null) {
                // 删除全部
                for (ResfragCategory category : categories) {
                    if (category.topResFrag == null) {
                        continue;
                    }
                    // This relies on Resfrag.equals to find the returned item. It is replaced in
                    // place by the returned copy, or simply dropped if that copy is marked
                    // deleted.
                    int index = category.topResFrag.indexOf(resfrag);
                    if (index >= 0) {
                        category.topResFrag.remove(index);
                        if (!resfrag.isDeleted) {
                            category.topResFrag.add(index, resfrag);
                        }
                    }
                }
                // 删除头部
                if (topCategory != null) {
                    int index = topCategory.topResFrag.indexOf(resfrag);
                    if (index >= 0) {
                        topCategory.topResFrag.remove(index);
                        if (!resfrag.isDeleted) {
                            topCategory.topResFrag.add(index, resfrag);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().userManager.unregisterListener(this);
        SdkManager.getInstance().networkManager.unregister(this);
        categoryView.onDestroy();
        categoryHandler.release();
        weakRef.release();
    }

    private void saveCategoryCache() {
        final List<ResfragCategory> cacheList = new ArrayList<>();
        cacheList.add(topCategory);
        cacheList.addAll(categories);
        new BackgroundTask("OnRoadFramgentsave_obj_cache") {
            @Override
            public void run() {
                CacheStore.cache.save("cache_obj_onroad_category", cacheList);
            }
        }.start();

    }

    private WeakHandler<OnRoadFramgent> weakRef = new WeakHandler<OnRoadFramgent>(this) {
    };
    private ViewFlow.ViewSwitchListener viewSwitchListener = new ViewFlow.ViewSwitchListener() {
        @Override
        public void onSwitched(View view, int position) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return;
            }
            ImageView viewFlowImg = (ImageView) view.findViewById(R.id.vf_content_img);
            if (viewFlowImg == null) {
                return;
            }

            Drawable drawable = viewFlowImg.getDrawable();
            if (drawable == null) {
                Logger.debug("OnRoadFramgent", "drawable == null headAdapter.notifyDataSetChanged()");
                if (headAdapter != null)
                    headAdapter.notifyDataSetChanged();
            } else if (drawable instanceof BitmapDrawable) {
                Bitmap drawBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (drawBitmap == null || drawBitmap.isRecycled()) {
                    Logger.debug("OnRoadFramgent", "bitmap == null || bitmap.isRecycled() headAdapter.notifyDataSetChanged()");
                    if (headAdapter != null)
                        headAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public boolean msgArrival(int msgID, Object arg1) {
        switch (msgID) {
            case 655361:
                TaskDispatcher.dispatch(new BackgroundTask("update_frag_msg_count") {
                    @Override
                    public void run() {
                        try {
                            msgCount = plazaManager.getUnreadCount();
                            if (msgCount > 0)
                                msgList = plazaManager.fetchMsgList(-1L, 1, 10, SdkManager.getInstance().userManager.getCurrentUser().id);
                            SdkManager.getInstance().userManager.paiyouqService.notifyChange(786433,
                                    msgCount > 0 ? true : false);
                        } catch (TransportException e) {
                            Logger.error("OnRoadFramgent", e);
                        }
                    }
                });
                break;
            case 655617:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // arg1 must be a Long id for this message. Only the first match per
                        // category is removed, and the loop breaks right away so the list is not
                        // changed while it is still being iterated.
                        long resyId = (Long) arg1;
                        listAdapter.notifyDataSetInvalidated();
                        for (ResfragCategory cat : categories) {
                            for (Resfrag frag : cat.topResFrag) {
                                if (frag.id == resyId) {
                                    cat.topResFrag.remove(frag);
                                    break;
                                }
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        for (Resfrag frag : topCategory.topResFrag) {
                            if (frag.id == resyId) {
                                headAdapter.notifyDataSetInvalidated();
                                topCategory.topResFrag.remove(frag);
                                // Removing the last header item detaches the header. Otherwise the
                                // carousel buffer is resized to the new count.
                                if (topCategory.topResFrag.isEmpty()) {
                                    if (headerLayout.getParent() != null) {
                                        headerLayout.setVisibility(View.GONE);
                                        ((ListView) pullList.getRefreshableView()).removeHeaderView(headerLayout);
                                    }
                                } else {
                                    if (headerLayout.getParent() == null) {
                                        headerLayout.setVisibility(View.VISIBLE);
                                        ((ListView) pullList.getRefreshableView()).addHeaderView(headerLayout);
                                    }
                                    viewFlow.setmSideBuffer(topCategory.topResFrag.size());
                                    flowIndicator.invalidate();
                                }
                                showThumbnails(topCategory.topResFrag, true);
                                headAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
                break;
            case 983041:
                switch (getCurrentTab()) {
                    case 0:// 广场
                        if (!firstLoad) {
                            Logger.debug("OnRoadFramgent", "empty refresh... on msgID:" + msgID);
                            pullList.setRefreshing();
                        }
                        break;
                    case 1:// 关注
                        categoryHandler.refresh();
                        break;
                    case 2:// 咨询
                        categoryView.refresh();
                        break;
                }
                break;
        }
        return false;
    }

    class CategoryListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Logger.verbose("OnRoadFramgent", "position" + position);
            CategoryItemHolder holder = null;
            if (convertView == null) {
                holder = new CategoryItemHolder();
                convertView = (View) View.inflate(hostActivity, R.layout.onroad_category_listitem_layout, null);
                convertView.setTag(holder);
                holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.type_title);
                holder.descText = (EmojiconTextView) convertView.findViewById(R.id.type_desc);
                holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
                holder.typeLayout.setOnClickListener(this);
                holder.blankView = (ImageView) convertView.findViewById(R.id.iv_blank);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                holder.gridView.setOnItemClickListener(holder.gridAdapter);
                holder.gridView.setAdapter(holder.gridAdapter);
            } else {
                holder = (CategoryItemHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.blankView.setVisibility(View.GONE);
            } else {
                holder.blankView.setVisibility(View.VISIBLE);
            }
            holder.typeLayout.setTag(position);
            ResfragCategory cat = categories.get(position);
            holder.titleText.setString(cat.title);
            holder.descText.setString(cat.des);
            holder.gridAdapter.setItems(cat.topResFrag);
            return convertView;
        }

        public class CategoryItemHolder {
            public LinearLayout typeLayout;
            public EmojiconTextView titleText, descText;
            public GridView gridView;
            public ImageView blankView;
            public CategoryGridAdapter gridAdapter = new CategoryGridAdapter();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.type_layout:
                    selectedCategory = categories.get((Integer) v.getTag());
                    Intent intent = new Intent(hostActivity, OnRoadCategoryActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

    }

    public class HeadFragAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * A class, to hold reference to current view in HeadFragAdapter
         */
        public class HeadItemHolder {
            public VNetworkImageView thumbView;
            public EmojiconTextView titleView;
            public int position;
        }

        @Override
        public int getCount() {
            return topCategory.topResFrag.size();
        }

        @Override
        public Object getItem(int position) {
            return topCategory.topResFrag.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeadItemHolder vfholder = null;
            if (convertView == null) {
                vfholder = new HeadItemHolder();
                convertView = (View) View.inflate(hostActivity, R.layout.paiu_listview_viewflow_item, null);
                vfholder.thumbView = (VNetworkImageView) convertView.findViewById(R.id.vf_content_img);
                vfholder.titleView = (EmojiconTextView) convertView.findViewById(R.id.resfrag_title);
                vfholder.thumbView.setOnClickListener(this);
                vfholder.thumbView.setTag(R.id.glide_image_holder, vfholder);
                vfholder.titleView.setVisibility(View.GONE);
                convertView.setTag(vfholder);
            } else {
                vfholder = (HeadItemHolder) convertView.getTag();
            }

            vfholder.position = position;
            Resfrag frag = topCategory.topResFrag.get(position);
            Logger.debug("OnRoadFramgent", "getView vfholder.position = " + vfholder.position + ", frag.contentType = " + frag.contentType);
            if (frag.user != null) {
                vfholder.titleView.setString(frag.title + " @" + frag.user.getShowNickName());
            } else {
                vfholder.titleView.setString(frag.title);
            }
            // Images are not loaded once the host activity is destroyed or finishing. Glide.with
            // rejects a destroyed activity.
            if (hostActivity != null
                    && hostActivity instanceof AbsActionbarActivity && !((AbsActionbarActivity)hostActivity).isActivityDestroyed() && !hostActivity.isFinishing())
                try {
                    if (frag.contentType == 1) {
                        Glide.with(hostActivity)
                                .load(ImageUrlUtils.toThumbUrl(frag.coverPath, coverMaxWidth, coverMaxHeight))
                                .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(frag.averageColor))))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(vfholder.thumbView);
                    } else if (frag.resobjs.size() > 0 && !StringUtils.isEmpty(frag.resobjs.get(0).remotePath)) {
                        Glide.with(hostActivity)
                                .load(ImageUrlUtils.toThumbUrl(frag.resobjs.get(0).remotePath, coverWidth, coverHeight))
                                .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(frag.resobjs.get(0).averageColor))))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(vfholder.thumbView);
                    } else if (frag.track != null && !StringUtils.isEmpty(frag.track.thumbUrl)) {
                        Glide.with(hostActivity)
                                .load(ImageUrlUtils.toThumbUrl(frag.track.thumbUrl, coverWidth, coverHeight))
                                .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(frag.track.averageColor))))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(vfholder.thumbView);
                    }
                } catch (IllegalArgumentException e) {
                    Logger.error("OnRoadFramgent", e.toString());
                }
            return convertView;
        }

        @Override
        public void onClick(View view) {// for viewflow
            switch (view.getId()) {
                case R.id.vf_content_img:
                    HeadItemHolder vfHolder = (HeadItemHolder) view.getTag(R.id.glide_image_holder);
                    // Guards against a tap on a stale carousel page after the header items were
                    // cleared.
                    if (topCategory.topResFrag.size() == 0) { // we have not got feeds
                        return;
                    }
                    Resfrag tapFrag = topCategory.topResFrag.get(vfHolder.position);
                    // Type 2 opens the travel detail and type 4 opens the ad link in a web page.
                    // Every other type opens the video detail. Request code 5 routes the result to
                    // removeDeletedFrag.
                    switch (tapFrag.storyShowType) {
                        case 2:
                            Intent intent = new Intent(hostActivity, OnroadTravelDetailActivity.class);
                            intent.putExtra("extra_resfrag", (Parcelable) tapFrag);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 5);
                            break;
                        case 4:
                            networkChecker.setListener((NetworkListener) null);
                            intent = new Intent(hostActivity, WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("web_url", tapFrag.adLink);
                            intent.putExtra("title", "");
                            startActivity(intent);
                            break;
                        default:
                            intent = new Intent(hostActivity, OnroadDetailActivityVideo.class);
                            intent.putExtra("extra_resfrag", (Parcelable) tapFrag);
                            intent.putExtra("extra_image_cache_width", itemWidth);
                            intent.putExtra("extra_image_cache_height", itemHeight);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 5);
                            break;
                    }

                    break;

                default:
                    break;
            }
        }

    }

    public class CategoryGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        ArrayList<Resfrag> items = new ArrayList<Resfrag>();

        public void setItems(ArrayList<Resfrag> items) {
            // The grid shares the category's own list rather than a copy. Edits made to categories
            // elsewhere show up here after notifyDataSetChanged.
            super.notifyDataSetInvalidated();
            this.items = items;
            showThumbnails(items, false);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Resfrag resfrag = items.get(position);
            switch (resfrag.storyShowType) {
                case 2:
                    Intent intent = new Intent(hostActivity, OnroadTravelDetailActivity.class);
                    intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 5);
                    break;
                default:
                    intent = new Intent(hostActivity, OnroadDetailActivityVideo.class);
                    intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                    intent.putExtra("extra_image_cache_width", itemWidth);
                    intent.putExtra("extra_image_cache_height", itemHeight);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 5);
                    break;
            }

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            GridItemHolder holder = null;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = (View) View.inflate(hostActivity, R.layout.onroad_category_griditem_layout, null);
                convertView.setTag(holder);
                holder.coverView = (VNetworkImageView) convertView.findViewById(R.id.content_img);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.video_tag);
                holder.countText = (TextView) convertView.findViewById(R.id.res_num);
                holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.frag_title);
                holder.descText = (EmojiconTextView) convertView.findViewById(R.id.frag_desc);
                holder.viewedText = (TextView) convertView.findViewById(R.id.viewed_num);

                holder.titleText.setVisibility(View.GONE);
                holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.coverView.getLayoutParams();
            params.height = gridItemHeight;
            holder.coverView.setLayoutParams(params);
            holder.position = position;

            Resfrag resfrag = items.get(position);
            holder.titleText.setString(resfrag.title);
            holder.descText.setString(resfrag.des);
            holder.viewedText.setText(String.valueOf(resfrag.showViewedCount));
            holder.coverView.setBackgroundColor(getAppResources().getColor(R.color.comm_image_unload_bg_color));
            if (resfrag.contentType == 1) {
                holder.countText.setText("");
                holder.typeIcon.setImageResource(R.drawable.icon_video);
                Glide.with(hostActivity)
                        .load(ImageUrlUtils.toThumbUrl(resfrag.coverPath, coverMaxWidth, coverMaxHeight))
                        .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(resfrag.averageColor))))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.coverView);
            } else if (resfrag.resobjs.size() > 0 && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)) {
                holder.typeIcon.setImageResource(R.drawable.icon_picture);
                // The count badge shows only when there is more than one picture.
                holder.countText.setText(resfrag.resobjs.size() > 1 ? String.valueOf(resfrag.resobjs.size()) : "");
                Glide.with(hostActivity)
                        .load(ImageUrlUtils.toThumbUrl(resfrag.resobjs.get(0).remotePath, coverMaxWidth, coverMaxHeight))
                        .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(resfrag.resobjs.get(0).averageColor))))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.coverView);
            } else if (resfrag.track != null && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                holder.countText.setText("");
                Glide.with(hostActivity)
                        .load(ImageUrlUtils.toThumbUrl(resfrag.track.thumbUrl, coverMaxWidth, coverMaxHeight))
                        .a(new ColorDrawable(Color.parseColor("#" + normalizeColor(resfrag.track.averageColor))))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.coverView);
            } else {
                holder.countText.setText("");
            }

            return convertView;
        }

        class GridItemHolder {
            public VNetworkImageView coverView;
            public ImageView typeIcon;
            public TextView countText;
            public EmojiconTextView titleText;
            public EmojiconTextView descText;
            public TextView viewedText;

            public int position;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.debug("OnRoadFramgent", "onPageSelected=" + position);
            switch (position) {
                case 1:
                    selectAttention();
                    break;
                case 2:
                    selectNews();
                    break;
                default:
                    selectPlaza();
                    break;
            }
        }
    }

    private class PlazaPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        PlazaPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Each position maps to one fixed, long-lived view. destroyItem only detaches it, so it
         * can be added again later.
         */
        private View createPage(int pos) {
            View ret = null;
            switch (pos) {
                case 1:
                    categoryHandler.setVisibility(View.VISIBLE);
                    ret = categoryHandler.getView();
                    break;
                case 2:
                    categoryView.setVisibility(View.VISIBLE);
                    ret = categoryView;
                    break;
                default:
                    ret = plazaLayout;
                    break;
            }
            return ret;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug("OnRoadFramgent", "position=" + position);
            View view = createPage(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }

        /**
         * The pages never match tab string ids, so this always returns 0, POSITION_UNCHANGED, and
         * pages are never recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (tabTypes.get(i).equals(object)) {
                    return i;
                }
            }
            return 0;
        }

    }

    // 更新按钮的状态
    private void updateTabButtons() {
        switch (currentTab) {
            case 1:
                customPlazaText.setBackgroundDrawable(null);
                customPlazaText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                customNewsText.setBackgroundDrawable(null);
                customNewsText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                customAttentionText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
                customAttentionText.setTextColor(hostActivity.getResources().getColor(R.color.comm_text_color_white));
                break;
            case 2:
                customPlazaText.setBackgroundDrawable(null);
                customPlazaText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                customNewsText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
                customNewsText.setTextColor(hostActivity.getResources().getColor(R.color.comm_text_color_white));
                customAttentionText.setBackgroundDrawable(null);
                customAttentionText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                break;
            default:
                customPlazaText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
                customPlazaText.setTextColor(hostActivity.getResources().getColor(R.color.comm_text_color_white));
                customNewsText.setBackgroundDrawable(null);
                customNewsText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                customAttentionText.setBackgroundDrawable(null);
                customAttentionText.setTextColor(hostActivity.getResources().getColor(R.color.gray_ffc9c4));
                break;
        }
        // Changing the page without animation also fires onPageSelected. The currentTab checks in
        // the select methods stop this from looping.
        if (pager != null && pager.getCurrentItem() != currentTab) {
            pager.setCurrentItem(currentTab, false);
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_plaza_text:
                selectPlaza();
                break;
            case R.id.custom_attention_text:
                selectAttention();
                break;
            case R.id.custom_news_text:
                selectNews();
                break;
            case R.id.resfrag_msg:
                Intent intent = new Intent(hostActivity, MsgListActivity.class);
                // This click is only possible while the message row is visible, which applyResult
                // allows only when msgList is non-empty.
                intent.putExtra("extra_msg_list", (Parcelable[]) msgList.toArray(new ResfragMsg[msgList.size()]));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 7);
                break;
            case R.id.youzan_activity_layout: {//有赞
                SdkManager.getInstance().networkManager.networkChecker.setListener((NetworkListener) null);
                intent = new Intent(hostActivity, YouZanWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                hostActivity.startActivity(intent);
                break;
            }
            case R.id.activity_layout: {//活动
                intent = new Intent(getActivity(), ActiveMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            case R.id.illgal_traffic_layout_new: {//涉图
                //未访问网
                if (!networkChecker.isNetworkAvailable()) {
                    networkChecker.checkNetwork(new NetworkCheckCallback() {
                        @Override
                        public void onResult(boolean isAvailable, boolean isTimeout) {
                            if (isAvailable) {
                                openCarSelector();
                            } else {
                                ToastUtils.show(R.string.svr_network_err);
                            }
                        }
                    });
                    return;
                }
                openCarSelector();
                break;
            }
            case R.id.illgal_traffic_layout:
                //未访问网
                if (!networkChecker.isNetworkAvailable()) {
                    networkChecker.checkNetwork(new NetworkCheckCallback() {
                        @Override
                        public void onResult(boolean isAvailable, boolean isTimeout) {
                            if (isAvailable) {
                                openCarSelector();
                            } else {
                                ToastUtils.show(R.string.svr_network_err);
                            }
                        }
                    });
                    return;
                }
                openCarSelector();
                break;
            case R.id.nearby_layout:{
                intent = new Intent(getActivity(), NearByActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.video_layout:
            case R.id.video_layout_new:{
                //视频教程
                intent = new Intent(getActivity(), WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("web_url", getResString(R.string.app_main_publicize_url));
                intent.putExtra("title", getResString(R.string.vidoe_install));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void openCarSelector() {
        // carLoading blocks repeat taps while the car list is being fetched. It is cleared on both
        // the local and the remote path.
        if (carLoading) {
            return;
        }
        CarCheckHelper.check(hostActivity, new CarCheckHelper.CarCheckCallback() {

            @Override
            public void onResult(boolean hasChange) {
                carLoading = true;
                final List<CarInfo> carInfos = carManager.getLocalCars();
                if (carInfos == null || carInfos.isEmpty()) {
                    TaskUtils.execute(new AsyncTask<Object, Integer, List<CarInfo>>() {

                        @Override
                        protected void onPreExecute() {
                            BaseDialog.dismissAll();
                            LoadingDialog.show(hostActivity, getString(R.string.comm_waiting)).setTimeout(25);
                        }

                        @Override
                        protected List<CarInfo> doInBackground(Object... params) {
                            return loadCarList(params);
                        }

                        @Override
                        protected void onPostExecute(List<CarInfo> list) {
                            applyCarList(list);
                        }

                        protected List<CarInfo> loadCarList(Object... params) {
                            return carManager.fetchCars();
                        }

                        protected void applyCarList(List<CarInfo> carInfos) {
                            carLoading = false;
                            BaseDialog.dismissAll();
                            if (carInfos == null) {
                                ToastUtils.show(R.string.svr_network_err);
                            } else
                                openCarList(carInfos);
                        }
                    });
                } else {
                    carLoading = false;
                    openCarList(carInfos);
                }
            }
        });

    }

    // 打开车辆列表
    private void openCarList(List<CarInfo> carInfos) {
        try {
            Intent intent;
            // An empty car list leads to adding a car, but only while the fragment is attached. If
            // it is detached, the car list screen is opened instead.
            if (carInfos.isEmpty() && isAdded()) {
                intent = new Intent(hostActivity, AddCarInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                intent = new Intent(hostActivity, UserCarListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } catch (IllegalStateException e) {
            Logger.error("OnRoadFramgent", e.toString());
        }

    }

    // 广场
    private void selectPlaza() {
        Logger.debug("OnRoadFramgent", "doPlazaOnClick");
        // Each select method acts only on a real change of tab. This keeps repeated taps or page
        // callbacks from redoing the work.
        if (currentTab != 0) {
            currentTab = 0;
            updateTabButtons();
            pager.stopScroll();
            headAdapter.notifyDataSetInvalidated();
            headAdapter.notifyDataSetChanged();
            categoryHandler.setAttention(false);
            if (categoryView != null)
                categoryView.setVisible(false);

        }
    }

    // 关注
    private void selectAttention() {
        Logger.debug("OnRoadFramgent", "doAttentionOnClick");
        if (currentTab != 1) {
            currentTab = 1;
            updateTabButtons();
            pager.stopScroll();
            categoryHandler.setAttention(true);
            if (categoryView != null)
                categoryView.setVisible(false);
        }
    }

    // 资讯
    private void selectNews() {
        Logger.debug("OnRoadFramgent", "doNewsOnclick");
        if (currentTab != 2) {
            currentTab = 2;
            updateTabButtons();
            pager.stopScroll();

            categoryHandler.setAttention(false);
            if (categoryView != null)
                categoryView.setVisible(true);

        }
    }

    // expands a color string to 8 hex digits (alpha first)
    public static String normalizeColor(String color) {
        // Expands a color string into the 8 hex digits Color.parseColor needs after "#", alpha
        // first. Null, fewer than 3 digits or more than 8 give fully transparent black "00000000".
        // Examples: "abc" becomes "ffaabbcc", "8abc" becomes "88aabbcc", "12345" becomes
        // "ff012345", "123456" becomes "ff123456", "1234567" becomes "01234567". Non-hex
        // characters are passed through unchanged, so parseColor can still throw
        // IllegalArgumentException.
        if (color == null) {
            return "00000000";
        }
        // Both the "0x" and "#" prefixes are stripped before the length is checked, so "#fff" and
        // "0xfff" count as 3 digits.
        color = color.replace("0x", "").replace("#", "");
        switch (color.length()) {
            case 0:
            case 1:
            case 2:
                return "00000000";
            case 3:
                // Three digits are read as RGB: each digit is doubled and a fully opaque "ff"
                // alpha is put in front.
                StringBuilder builder = new StringBuilder("ff");
                for (int i = 0; i < 3; i++) {
                    builder.append(color.charAt(i));
                    builder.append(color.charAt(i));
                }
                color = builder.toString();
                break;
            case 4:
                // Four digits are read as ARGB: each digit is doubled, so the alpha comes from the
                // string itself.
                builder = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    builder.append(color.charAt(i));
                    builder.append(color.charAt(i));
                }
                color = builder.toString();
                break;
            case 5:
                // Five digits get "ff" alpha and one leading zero, which keeps six RGB digits.
                color = "ff0" + color;
                break;
            case 6:
                color = "ff" + color;
                break;
            case 7:
                color = "0" + color;
                break;
            case 8:
                break;
            default:
                color = "00000000";
                break;
        }
        return color;
    }
}
