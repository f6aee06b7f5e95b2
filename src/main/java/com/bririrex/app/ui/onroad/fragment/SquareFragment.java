/*
 * Runs the square screen: a header with a banner carousel, rolling headlines, a horizontal
 * activity strip and a row of shortcut entrances, above a tab bar whose four pages are child
 * fragments. The four header lists live in a SquareViewModel taken from the host activity. The
 * fragment fills them from the serialized object cache or from storage queries keyed by the cached
 * city, and observers registered in onCreateView redraw the header from whatever value lands. Each
 * storage query also rewrites its cache entry, so the next cache load shows the last fetched
 * content. Clicks on banners, activities and entrances can pass through login and network-connect
 * steps before a web or store page opens.
 */
package com.bririrex.app.ui.onroad.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.bz.paiyouq.model.HeadlinesBean;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.AESCrypt;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.activity.QRCodeListActivity;
import com.bririrex.app.ui.activity.QRCodeMoveCarActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.SquareTabTitleView;
import com.bririrex.app.ui.onroad.adapter.BannerAdapter;
import com.bririrex.app.ui.onroad.adapter.activitiesAdapter.ActivitiesAdapter;
import com.bririrex.app.ui.onroad.adapter.activitiesAdapter.ActivitiesItemDecoration;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.onroad.model.SquareViewModel;
import com.bririrex.app.ui.onroad.utils.PhoneLocationUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.pistore.PiStoreNavigator;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.util.widget.TextSwitcherView;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.onroadentrance.OnRoadEntranceLayout;
import com.bririrex.app.ui.widget.recyclerview.NoScrollAtEndRecyclerView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Acts as its own entrance click listener and page change listener; both are registered in
 * onViewCreated, so neither fires before that method has run.
 */
public class SquareFragment extends AbsFragment implements OnRoadEntranceLayout.OnEntrancesClickListener, ViewPager.OnPageChangeListener {

    private static final String        TAG                   = "SquareFragment";
    private static final int           FUNC_LIST_SPAN_COUNT  = 5;

    private static final int SHOW_TOP_NUM = 3;

    protected TypefaceMgr                   typefaceMgr;

    private BannerViewPager<BannerData>     bannerViewPager;
    private OnRoadEntranceLayout            onRoadEntranceLayout;
    private TextSwitcherView                tsvHeadlines;
    private TextView                        headlinesIndicator;
    private NoScrollAtEndRecyclerView       rvActivities;
    private ActivitiesAdapter               rvActivitiesAdapter;
    private StorageService                  storageMgr;
    private WaitingDialog                   waitingDialog;
    private MagicIndicator                  squareIndicator;
    private SmartRefreshLayout              srlSquare;
    private ViewPager                       viewPager;
    private SquareViewModel                 viewModel;
    private AppBarLayout                    ablSquare;
    private View                            cvEntranceContainer;
    private ConstraintLayout                clHeadlines;
    /**
     * Mirror of the latest news value. The switch listener uses its size for the "n/total"
     * indicator, and the roll logic checks it before resuming the headline switcher.
     */
    private final List<HeadlinesBean>       headlinesBeanList     = new ArrayList<>();
    /**
     * Mirror of the latest activities value, refilled by the activities observer before a new
     * adapter is built around it.
     */
    private final List<ActivitiesBean>      activitiesBeanList    = new ArrayList<>();
    /**
     * Mirror of the latest type-2 activities value; these entries feed the entrance layout.
     */
    private final List<ActivitiesBean>      activitiesType2BeanList = new ArrayList<>();

    /**
     * Event type for activity impressions; headline impressions use TOP_TYPE + 1 (2), so the two
     * lists report under different types.
     */
    private static final int TOP_TYPE = 1;

    /**
     * Fallback that ends the pull-to-refresh spinner. The refresh listener posts it 10000 ms
     * ahead, and the news callback cancels it, so the spinner stops after at most about ten
     * seconds even when no news arrives or the device is offline.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if(srlSquare != null) {
                srlSquare.finishRefresh();
            }
        }
    };
    /**
     * Runs four independent storage queries: banners, activities, type-2 activities and news. Each
     * result is written to its cache key and then pushed into the matching LiveData. The four
     * callbacks may finish in any order. Only the news callback ends the refresh spinner, so the
     * spinner's end says nothing about the other three lists. storageMgr must already be set by
     * onViewCreated.
     */
    private void doUpdateLatestData() {
        new VRunnable("updateLatestData") {
            @Override
            public void vrun() {
                // The location is read once and shared by the first three queries; when it is null
                // they query with an empty city string. The news query takes no city.
                VLocationInfo vLocationInfo = VCacheUtil.getLocationCache();

                AsyncUtils.execute(
                        () -> {
                            String city = vLocationInfo != null ? vLocationInfo.city : "";
                            List<BannerData> bannerDataList =  storageMgr.fragDao.queryBannerData(city);
                            if(bannerDataList != null) {
                                // The cache is written only on a non-null result, so a failed
                                // query leaves the previous cached list in place for
                                // loadDataFromCache.
                                VCacheUtil.cacheObject.putSerialObjList("cache_obj_onroad_square_banner", bannerDataList, 20);
                            }
                            return bannerDataList;
                        },
                        dataList -> {
                            if(dataList != null) {
                                // The LiveData's current list is cleared and refilled in place
                                // rather than replaced, so the observer receives the same list
                                // instance with new contents.
                                List<BannerData> bannerDataList = viewModel.bannerLiveData.getValue();
                                if(bannerDataList == null) {
                                    bannerDataList = new ArrayList<>();
                                } else {
                                    bannerDataList.clear();
                                }
                                bannerDataList.addAll(dataList);
                                // postValue is used here, while the other three callbacks use
                                // setValue, which LiveData accepts only on the main thread.
                                viewModel.bannerLiveData.postValue(bannerDataList);
                            }
                        }
                );

                AsyncUtils.execute(
                    () -> {
                        String city = vLocationInfo != null ? vLocationInfo.city : "";
                        List<ActivitiesBean> activitiesBeanList = storageMgr.fragDao.queryActivitiesData(city);
                        if(activitiesBeanList != null) {
                            VCacheUtil.cacheObject.putSerialObjList("cache_obj_onroad_square_activities", activitiesBeanList, 20);
                        }
                        return activitiesBeanList;
                    },
                    dataList -> {
                        if(dataList != null) {
                            List<ActivitiesBean> activitiesBeanList = viewModel.activitiesLiveData.getValue();
                            if(activitiesBeanList == null) {
                                activitiesBeanList = new ArrayList<>();
                            } else {
                                activitiesBeanList.clear();
                            }
                            activitiesBeanList.addAll(dataList);
                            // Reports one impression per activity. The index is its position in
                            // the list; for example, the third item is reported with index 2.
                            for (int index = 0; index < activitiesBeanList.size(); index++) {
                                ActivitiesBean bean = activitiesBeanList.get(index);
                                AppLib.getInstance().reportService.addEvent(CollectionFactory.createPopularizeLinkEvent(TOP_TYPE, 1, bean.getId(), index, 2));
                            }

                            // setValue fires the activities observer, which rebuilds the adapter
                            // for rvActivities.
                            viewModel.activitiesLiveData.setValue(activitiesBeanList);
                        }
                    }
                );

                AsyncUtils.execute(
                        () -> {
                            String city = vLocationInfo != null ? vLocationInfo.city : "";
                            List<ActivitiesBean>  activitiesType2BeanList  = storageMgr.fragDao.queryActivitiesType2Data(city);
                            if(activitiesType2BeanList != null) {
                                VCacheUtil.cacheObject.putSerialObjList("cache_obj_onroad_square_activities_type_2", activitiesType2BeanList, 20);
                            }
                            return activitiesType2BeanList;
                        },
                        dataList -> {
                            if(dataList != null) {
                                List<ActivitiesBean> activitiesType2BeanList = viewModel.activitiesType2LiveData.getValue();
                                if(activitiesType2BeanList == null) {
                                    activitiesType2BeanList = new ArrayList<>();
                                } else {
                                    activitiesType2BeanList.clear();
                                }
                                activitiesType2BeanList.addAll(dataList);
                                // The type-2 list is published only when it is non-empty and its
                                // first entry has an ext object. An empty result or one without
                                // ext leaves the previous value and entrances unchanged.
                                if (activitiesType2BeanList.size() > 0 && activitiesType2BeanList.get(0).getExt() != null) {
                                    viewModel.activitiesType2LiveData.setValue(activitiesType2BeanList);
                                }
                            }
                        }
                );

                // The news query is the only one that also closes the refresh cycle, in the
                // callback below.
                AsyncUtils.execute(
                        () -> {
                            List<HeadlinesBean>  headlinesBeanList = storageMgr.fragDao.queryNewsData();
                            if(headlinesBeanList != null) {
                                VCacheUtil.cacheObject.putSerialObjList("cache_obj_onroad_square_news", headlinesBeanList, 20);
                            }
                            return headlinesBeanList;
                        },
                        dataList -> {
                            if(dataList != null) {
                                List<HeadlinesBean> headlinesBeanList = viewModel.newsLiveData.getValue();
                                if(headlinesBeanList == null) {
                                    headlinesBeanList = new ArrayList<>();
                                } else {
                                    headlinesBeanList.clear();
                                }
                                headlinesBeanList.addAll(dataList);
                                for (int index = 0; index < headlinesBeanList.size(); index++) {
                                    HeadlinesBean bean = headlinesBeanList.get(index);
                                    // Headline impressions go out under type TOP_TYPE + 1, with
                                    // each bean's position as the index.
                                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createPopularizeLinkEvent(TOP_TYPE + 1, 1, bean.getId(), index, 2));
                                }
                                viewModel.newsLiveData.setValue(headlinesBeanList);

                                // finishRefresh is called only while a refresh is active, since
                                // this path also runs on resume or from the cache loader without
                                // any pull gesture.
                                if (srlSquare.isRefreshing()) {
                                    srlSquare.finishRefresh();
                                }

                                // Cancels the pending ten-second fallback so it cannot fire later
                                // during an unrelated refresh.
                                srlSquare.removeCallbacks(finishRunnable);
                            }
                        }
                );
            }
        }.start();
    }

    /**
     * Routes an activity whose ext is non-null. Type 2 goes to the store navigator with the whole
     * bean. Any other type opens adLink, after CDN path replacement, as a web page titled with the
     * remark. An empty link does nothing. Callers must check getExt() for null first.
     */
    private void handleActivities(ActivitiesBean bean) {
        if (bean.getExt().getType() != 2) {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            if (!TextUtils.isEmpty(adLink)) {
                RouterHelper.routeToWebActivity(getContext(), adLink, bean.getRemark());
            }
        } else {
            PiStoreNavigator.navigation(activity, bean);
        }
    }

    /**
     * Same routing as handleActivities, applied to a banner. Callers must ensure getExt() is
     * non-null.
     */
    private void handleBanner(BannerData bean) {
        if (bean.getExt().getType() != 2) {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            if (!TextUtils.isEmpty(adLink)) {
                RouterHelper.routeToWebActivity(getContext(), adLink, bean.getRemark());
            }
        } else {
            PiStoreNavigator.navigation(activity, bean);
        }
    }

    /**
     * The null checks in these two helpers let lifecycle callbacks call them before onCreateView
     * has bound the banner.
     */
    private void startBannerLoop() {
        if(bannerViewPager != null) {
            bannerViewPager.startLoop();
        }
    }

    private void stopBannerLoop() {
        if(bannerViewPager != null) {
            bannerViewPager.stopLoop();
        }
    }

    /**
     * Restores the four header lists from the serialized cache in the background. Then, for each
     * LiveData that is still null or empty, it either publishes the cached list or, when the
     * background step found nothing at all, falls back to updateLatestData.
     */
    private void loadDataFromCache() {
        new VTask<Object, Boolean>(false, null) {
            final List<BannerData>   bannerList = new ArrayList<>();
            final List<ActivitiesBean> activitiesList = new ArrayList<>();
            final List<ActivitiesBean> activitiesType2List = new ArrayList<>();
            final List<HeadlinesBean> newsList = new ArrayList<>();
            @Override
            public Boolean doBackground(Object param) {
                List<BannerData> dataList = VCacheUtil.cacheObject.getSerialObjList("cache_obj_onroad_square_banner", BannerData.class);
                if(dataList != null && !dataList.isEmpty()) {
                    bannerList.addAll(dataList);
                }

                List<HeadlinesBean>  headlinesBeanList = VCacheUtil.cacheObject.getSerialObjList("cache_obj_onroad_square_news", HeadlinesBean.class);
                if(headlinesBeanList != null && !headlinesBeanList.isEmpty()) {
                    newsList.addAll(headlinesBeanList);
                }

                List<ActivitiesBean> activitiesBeanList = VCacheUtil.cacheObject.getSerialObjList("cache_obj_onroad_square_activities", ActivitiesBean.class);
                if(activitiesBeanList != null && !activitiesBeanList.isEmpty()) {
                    activitiesList.addAll(activitiesBeanList);
                }

                List<ActivitiesBean> dataList2 = VCacheUtil.cacheObject.getSerialObjList("cache_obj_onroad_square_activities_type_2", ActivitiesBean.class);
                if(dataList2 != null && !dataList2.isEmpty()) {
                    activitiesType2List.addAll(dataList2);
                }

                // True only when the banner, news and activities lists are all empty. The type-2
                // list is not checked at all.
                return (bannerList == null || bannerList.isEmpty())
                        && (newsList == null || newsList.isEmpty())
                        && (activitiesList == null || activitiesList.isEmpty());
            }

            @Override
            public void doPost(Boolean isAllEmpty) {
                // Current LiveData values are read first, so cached data never replaces a list
                // that already holds content from a fresher load.
                List<BannerData> bannerDataList = viewModel.bannerLiveData.getValue();
                List<HeadlinesBean> headlinesBeanList = viewModel.newsLiveData.getValue();
                List<ActivitiesBean> activitiesBeanList = viewModel.activitiesLiveData.getValue();
                List<ActivitiesBean> activitiesType2BeanList = viewModel.activitiesType2LiveData.getValue();
                if(bannerDataList == null || bannerDataList.isEmpty()) {
                    if(isAllEmpty) {
                        updateLatestData();
                    } else {
                        for (BannerData banner : bannerList) {
                            // Banners taken from the cache are flagged with isCacheData before
                            // publication, so they can be told apart from freshly queried ones.
                            banner.isCacheData = true;
                        }
                        viewModel.bannerLiveData.setValue(bannerList);
                    }
                }

                if(headlinesBeanList == null || headlinesBeanList.isEmpty()) {
                    if(isAllEmpty) {
                        updateLatestData();
                    } else {
                        viewModel.newsLiveData.setValue(newsList);
                    }
                }

                if(activitiesBeanList == null || activitiesBeanList.isEmpty()) {
                    if(isAllEmpty) {
                        updateLatestData();
                    } else {
                        viewModel.activitiesLiveData.setValue(activitiesList);
                    }
                }

                if(activitiesType2BeanList == null || activitiesType2BeanList.isEmpty()) {
                    if(isAllEmpty) {
                        updateLatestData();
                    } else {
                        // Uses the same first-entry ext check as the network path, so the
                        // entrances only ever show type-2 lists whose head carries an ext object.
                        if (activitiesType2List.size() > 0 && activitiesType2List.get(0).getExt() != null) {
                            viewModel.activitiesType2LiveData.setValue(activitiesType2List);
                        }
                    }
                }

            }
        }.start(null);
    }

    /**
     * Looks up the user's QR code list behind a waiting dialog that is created once and then
     * reused. A null result shows a network error toast; a non-empty list opens
     * QRCodeListActivity; an empty list opens the move-car QR screen.
     */
    private void qrCodeIntent() {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_con_waiting));
        }
        new VTask<Object, List<QRCodeListBean>>() {
            @Override
            protected void doPre() {
                waitingDialog.show();
            }

            @Override
            protected List doBackground(Object param) {
                return AppLib.getInstance().userMgr.qrCodeNao.queryQRCodeList();
            }

            @Override
            protected void doPost(List result) {
                waitingDialog.dismiss();
                if (result == null){
                    VLog.v("VTask", "mQRCodeListBeanList == null");
                    VToast.makeShort(R.string.svr_network_err);
                } else {
                    if (result.size() > 0) {
                        startActivity(new Intent(getActivity(), QRCodeListActivity.class));
                    } else {
                        activity.startActivity(QRCodeMoveCarActivity.getIntent(activity));
                    }
                }
            }
        };

    }

    private void toNavigationDdpMall(){
        RouterHelper.routeToWebActivity(getContext(),getString(R.string.ddp_youzan_url),
                getString(R.string.label_official_mall));
    }

    private void toNavigationEmergencyService(){
        RouterHelper.routeToWebActivity(getContext(),"https://cdn.app-vendor.example/h5/emergency.html",
        getString(R.string.title_emergency_service),false);
    }

    private void toNavigationEtcGeneral() {
        AppLib.getInstance().fcMgr.updateData("etcObuUV");
        RouterHelper.routeToWebActivity(getContext(),getString(R.string.free_etc_url),
        getString(R.string.title_free_etc));
    }

    /**
     * Builds the car-wash page URL by encrypting "id@loginName" of the current user with AESCrypt
     * and formatting it into the URL as custNo. When SERVER_4G_INNER_TEST is set, a fixed test URL
     * template is used instead of the string resource.
     */
    private void toNavigationWashCar() {
        AppLib.getInstance().fcMgr.updateData("carWashHighUV");
        AppLib.getInstance().fcMgr.updateData("carWashLowUV");
        User user  = AppLib.getInstance().userMgr.getUser();
        String encodeStr = AESCrypt.encrypt(user.id+"@"+user.loginName);
        String washUrl;
        if (ServerApiPre.SERVER_4G_INNER_TEST) {
            washUrl = String.format("https://ordersys-test.carwash-partner.example/#/ddpWashIndex?channelNo=3610&custNo=%s", encodeStr);
        } else {
            washUrl = String.format(getString(R.string.ddp_wash_car_url), encodeStr);
        }

        RouterHelper.routeToWebActivity(getContext(), washUrl,
                getString(R.string.title_ddp_wash_car));
    }

    /**
     * Refreshes from storage only when the device is online; otherwise it shows a network error
     * toast and returns. An unfinished pull refresh then ends through finishRunnable. Without a
     * cached location it first asks PhoneLocationUtils for an IP-based location and continues on
     * either success or failure, so the data load is never skipped for lack of a location.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateLatestData() {
        if (!netMgr.isInternetConnected()) {
            VToast.makeLong(R.string.svr_network_err);
            return;
        }

        AsyncUtils.execute(
                () -> {
                    return VCacheUtil.getLocationCache();
                }, vLocationInfo -> {
                    // doUpdateLatestData reads the location cache again itself, so the value
                    // checked here is used only to decide whether the IP request is needed.
                    if(vLocationInfo != null) {
                        doUpdateLatestData();
                    } else {
                        GlobalViewModel globalViewModel = ViewModelUtils.getViewModel(getActivity(), GlobalViewModel.class);
                        // The ChainTask's execute body is empty. The two result callbacks are what
                        // trigger the data load.
                        PhoneLocationUtils.requestIpLocation(
                                new ChainTask() {
                                    @Override
                                    public void onTaskFailure() {
                                        super.onTaskFailure();
                                        doUpdateLatestData();
                                    }

                                    @Override
                                    public void onTaskSuccess() {
                                        super.onTaskSuccess();
                                        doUpdateLatestData();
                                    }

                                    @Override
                                    public void execute() {

                                    }
                                },
                                globalViewModel);
                    }
                }
        );
    }

    /**
     * Offers an app update. Confirming casts the host activity to BaseMainActivity and runs its
     * version check, so this dialog needs that activity type to avoid a ClassCastException.
     */
    protected void showUpdateDialog() {
        SimpleDialog simpleDialog = new SimpleDialog(getActivity());
        simpleDialog.setSimpleDes(getString(R.string.please_update_the_beltetix));
        simpleDialog.setSimpleCancelTxt(R.string.not_updated);
        simpleDialog.setSimpleConfirmTxt(R.string.update_immediately);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter(){
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                ((BaseMainActivity) getActivity()).updatehandler.doVersionCheck(false, null);
            }
        });
        simpleDialog.show();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Handles a banner tap. A null bean is ignored. A banner without ext opens its link directly.
     * A banner whose ext does not require login is routed at once. Otherwise the tap goes through
     * the login check and then a network connect task, and handleBanner runs only after the
     * connection succeeds. getContext() is cast to Activity, so the fragment must be attached to
     * an Activity context.
     */
    public void clickBanner(BannerData bean) {
        if(bean == null) {
            return;
        }
        if (bean.getExt() == null) {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            if (!TextUtils.isEmpty(adLink)) {
                RouterHelper.routeToWebActivity(getContext(), adLink, bean.getRemark());
            }
            return ;
        }

        if (!bean.getExt().isLogin()) {
            handleBanner(bean);
            return;
        }
        ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(), new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                    // Each connect listener owns its own dialog, separate from the fragment's
                    // waitingDialog field. Nulling it after dismiss makes a second dismissDialog
                    // call a no-op.
                    private WaitingDialog waitingDialog;

                    private void dismissDialog() {
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                    }

                    private void showDialog() {
                        waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getResources().getString(R.string.comm_waiting));
                        waitingDialog.show();
                    }

                    // Shows the waiting dialog as the connection attempt starts. The dialog is
                    // closed in onConnectResult or onException, whichever arrives.
                    @Override
                    public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                        showDialog();
                        return false;
                    }

                    @Override
                    public boolean onConnecting() {
                        return false;
                    }

                    // On failure the user gets a network error toast and the banner is not opened.
                    @Override
                    public void onConnectResult(boolean success, boolean isLaunch) {
                        dismissDialog();
                        if (success) {
                            handleBanner(bean);
                        } else {
                            VToast.makeLong(R.string.svr_network_err);
                        }
                    }

                    @Override
                    public void onException(int state) {
                        dismissDialog();
                    }
                });
            }
        });
    }
    /**
     * Click handler wired into the activities adapter. It follows the same steps as clickBanner,
     * without the null-bean check, and ends in handleActivities: a missing ext opens the link
     * directly, no login routes at once, and otherwise it goes through login and network connect
     * first.
     */
    public void handleActivitiesClick(ActivitiesBean bean) {
        if (bean.getExt() == null) {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            if (!TextUtils.isEmpty(adLink)) {
                RouterHelper.routeToWebActivity(getContext(), adLink, bean.getRemark());
            }
            return ;
        }

        if (!bean.getExt().isLogin()) {
            handleActivities(bean);
            return;
        }
        ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(), new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                    private WaitingDialog waitingDialog;

                    private void dismissDialog() {
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                    }

                    private void showDialog() {
                        waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getResources().getString(R.string.comm_waiting));
                        waitingDialog.show();
                    }

                    @Override
                    public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                        showDialog();
                        return false;
                    }

                    @Override
                    public boolean onConnecting() {
                        return false;
                    }

                    @Override
                    public void onConnectResult(boolean success, boolean isLaunch) {
                        dismissDialog();
                        if (success) {
                            handleActivities(bean);
                        } else {
                            VToast.makeLong(R.string.svr_network_err);
                        }
                    }

                    @Override
                    public void onException(int state) {
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Same steps as handleActivitiesClick: a missing ext opens the link, no login routes directly,
     * and a login requirement triggers login plus network connect before handleActivities.
     */
    public void onActivitiesClick(ActivitiesBean bean) {
        if (bean.getExt() == null) {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            if (!TextUtils.isEmpty(adLink)) {
                RouterHelper.routeToWebActivity(getContext(), adLink, bean.getRemark());
            }
            return ;
        }

        if (!bean.getExt().isLogin()) {
            handleActivities(bean);
            return;
        }
        ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(), new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                    private WaitingDialog waitingDialog;

                    private void dismissDialog() {
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                    }

                    private void showDialog() {
                        waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getResources().getString(R.string.comm_waiting));
                        waitingDialog.show();
                    }

                    @Override
                    public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                        showDialog();
                        return false;
                    }

                    @Override
                    public boolean onConnecting() {
                        return false;
                    }

                    @Override
                    public void onConnectResult(boolean success, boolean isLaunch) {
                        dismissDialog();
                        if (success) {
                            handleActivities(bean);
                        } else {
                            VToast.makeLong(R.string.svr_network_err);
                        }
                    }

                    @Override
                    public void onException(int state) {
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Binds the views, configures the banner and registers the four LiveData observers, then
     * starts a cache load. The view model and observers are set up only when getActivity() is
     * non-null. Because observers are tied to getViewLifecycleOwner(), a recreated view
     * re-registers them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_square, container, false);
        LinearLayout llScrollContainer = contentView.findViewById(R.id.ll_scroll_container);
        bannerViewPager = contentView.findViewById(R.id.banner);
        onRoadEntranceLayout = contentView.findViewById(R.id.onroad_entrance_layout);
        tsvHeadlines = contentView.findViewById(R.id.tsv_headlines);
        headlinesIndicator = contentView.findViewById(R.id.indicator);
        rvActivities = contentView.findViewById(R.id.rv_activities);

        cvEntranceContainer = contentView.findViewById(R.id.cv_entrance_container);
        squareIndicator = contentView.findViewById(R.id.mi_square_tab);
        viewPager = contentView.findViewById(R.id.vp_square);
        srlSquare = contentView.findViewById(R.id.srl_square);
        ablSquare = contentView.findViewById(R.id.abl_square);
        clHeadlines = contentView.findViewById(R.id.cl_headlines);

        // Banner settings: pages scroll in 1000 ms and advance every 3000 ms. The slider radius,
        // gap and margins are converted from dp. Tapping a page goes to clickBanner.
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // orientation 0 is horizontal, indicator gravity 4 is end
            bannerViewPager.setOrientation(0)
                    .setScrollDuration(1000)
                    .setInterval(3000)
                    .registerLifecycleObserver(getLifecycle())
                    .setIndicatorGravity(4)
                    .setIndicatorSliderRadius(DisplayUtils.dip2px(activity, 2F))
                    .setIndicatorSliderColor(Color.parseColor("#66FFFFFF"), Color.parseColor("#FFFFFF"))
                    .setIndicatorSliderGap(DisplayUtils.dip2px(activity, 3F))
                    .setIndicatorMargin(0, 0, DisplayUtils.dip2px(activity, 12), DisplayUtils.dip2px(activity, 6))
                    .setAdapter(new BannerAdapter(data -> {
                        clickBanner(data);
                        return null;
                    }))
                    .create();

            // Applies the BEBAS_REGULAR typeface to the headline "n/total" indicator.
            typefaceMgr = TypefaceMgr.getInstance(activity, TypefaceMgr.BEBAS_REGULAR);
            typefaceMgr.initView(headlinesIndicator);

            int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
            float tabHeight = activity.getResources().getDimension(R.dimen.on_road_tab_height);
            float squareTabHeight = activity.getResources().getDimension(R.dimen.on_road_square_tab_height);
            float otherHeight = DisplayUtils.dip2px(activity, 14F);
            // Sets the minimum height to tab height + status bar height + square tab height + 14
            // dp, each part truncated to int separately. For example, 44.6 + 24 + 40.5 + 14.0
            // gives 44 + 24 + 40 + 14 = 122 px.
            llScrollContainer.setMinimumHeight((int)tabHeight +  statusBarHeight + (int)squareTabHeight + (int)otherHeight);

            // The view model is scoped to the activity, so other fragments of the same activity
            // that fetch SquareViewModel share these lists.
            viewModel = ViewModelUtils.getViewModel(activity, SquareViewModel.class);
            viewModel.bannerLiveData.observe(getViewLifecycleOwner(), new Observer<List<BannerData>>() {
                @Override
                public void onChanged(List<BannerData> bannerDataList) {
                    // With no banners, the pager is hidden, the loop stops and the entrance layout
                    // gets top padding of tab height plus status bar height. With banners, that
                    // padding is reset to 0.
                    if(bannerDataList == null || bannerDataList.isEmpty()) {
                        bannerViewPager.setVisibility(View.GONE);
                        onRoadEntranceLayout.setPadding(0, (int)(tabHeight + statusBarHeight), 0 , 0);
                        stopBannerLoop();
                    } else {
                        bannerViewPager.setVisibility(View.VISIBLE);
                        bannerViewPager.refreshData(bannerDataList);
                        // Auto-scroll runs only with two or more banners; a single banner stays
                        // still.
                        if (bannerDataList.size() > 1) {
                            startBannerLoop();
                        } else {
                            stopBannerLoop();
                        }
                        onRoadEntranceLayout.setPadding(0, 0, 0 , 0);
                    }
                }
            });
            viewModel.newsLiveData.observe(getViewLifecycleOwner(), new Observer<List<HeadlinesBean>>() {
                @Override
                public void onChanged(List<HeadlinesBean> beanList) {
                    // The headlines mirror is cleared before refilling, so a null or empty value
                    // leaves it empty and the block is hidden.
                    headlinesBeanList.clear();
                    if (beanList != null && !beanList.isEmpty()) {
                        clHeadlines.setVisibility(View.VISIBLE);
                        headlinesBeanList.addAll(beanList);
                        tsvHeadlines.updateBeans(headlinesBeanList);
                    }
                    clHeadlines.setVisibility(headlinesBeanList.isEmpty() ? View.GONE : View.VISIBLE);
                    // Starts rolling when more than one headline exists and it is not already
                    // rolling, and pauses a rolling switcher when one or none remain. With exactly
                    // one headline, showSingleText displays it without rolling.
                    if(!tsvHeadlines.isRolling() && headlinesBeanList.size() > 1) {
                        tsvHeadlines.resume();
                    } else if (tsvHeadlines.isRolling() && headlinesBeanList.size() <= 1) {
                        tsvHeadlines.pause();
                    }
                    if (headlinesBeanList.size() == 1) {
                        tsvHeadlines.showSingleText();
                    }
                }
            });

            viewModel.activitiesLiveData.observe(getViewLifecycleOwner(), new Observer<List<ActivitiesBean>>() {
                @Override
                public void onChanged(List<ActivitiesBean> beanList) {
                    // The field list is refilled and a fresh adapter plus click listener is
                    // attached on every change, rather than notifying the existing adapter.
                    activitiesBeanList.clear();
                    if (beanList != null && !beanList.isEmpty()) {
                        rvActivities.setVisibility(View.VISIBLE);
                        activitiesBeanList.addAll(beanList);
                    }
                    rvActivities.setVisibility(activitiesBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                    // Taps in the strip go to handleActivitiesClick.
                    rvActivitiesAdapter = new ActivitiesAdapter(getContext(), activitiesBeanList);
                    rvActivitiesAdapter.setOnActivitiesClickListener(
                            bean -> handleActivitiesClick(bean)
                    );
                    rvActivities.setAdapter(rvActivitiesAdapter);
                }
            });


            viewModel.activitiesType2LiveData.observe(getViewLifecycleOwner(), new Observer<List<ActivitiesBean>>() {
                @Override
                public void onChanged(List<ActivitiesBean> beanList) {
                    // The entrance container is shown only when the type-2 list is non-empty, and
                    // the entrance layout always receives the current mirror, even when it is
                    // empty.
                    activitiesType2BeanList.clear();
                    if (beanList != null && !beanList.isEmpty()) {
                        cvEntranceContainer.setVisibility(View.VISIBLE);
                        activitiesType2BeanList.addAll(beanList);
                    }
                    cvEntranceContainer.setVisibility(activitiesType2BeanList.size() > 0 ? View.VISIBLE : View.GONE);
                    onRoadEntranceLayout.setOnRoadEntrances(activitiesType2BeanList);
                }
            });
        }

        // Runs even when getActivity() was null. doPost then reads viewModel, which is assigned
        // only in the branch above.
        loadDataFromCache();
        return contentView;
    }

    /**
     * Dispatches a shortcut entrance by index. Index 0 opens the mall page. Index 1 opens car wash
     * and index 2 opens the QR code lookup, both after login and a network connect. Index 3 opens
     * the emergency page. Any other index shows the update dialog. Indices 0 to 3 report
     * function-entry events 6, 7, 9 and 10.
     */
    @Override
    public void onEntrancesClick(int type) {
        switch (type) {
            case 0:
                toNavigationDdpMall();
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(6, 1, 3));
                break;
            case 1:
                // The event below is added right away, before login or connection finish, so it is
                // reported even if the car-wash page never opens.
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean success) {
                        netMgr.startInternetConnectTask(new NetworkConnectListener() {
                            private WaitingDialog waitingDialog;

                            private void dismissDialog() {
                                if (waitingDialog != null && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                    waitingDialog = null;
                                }
                            }

                            private void showDialog() {
                                waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting));
                                waitingDialog.show();
                            }

                            @Override
                            public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                                showDialog();
                                return false;
                            }

                            @Override
                            public boolean onConnecting() {
                                return false;
                            }

                            @Override
                            public void onConnectResult(boolean success, boolean isLaunch) {
                                dismissDialog();
                                if (success) {
                                    toNavigationWashCar();
                                } else {
                                    VToast.makeLong(R.string.svr_network_err);
                                }
                            }

                            @Override
                            public void onException(int state) {
                                dismissDialog();
                            }
                        });
                    }
                });
                // Reported on the tap itself, independent of the asynchronous login and connect
                // result above.
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(7, 1, 3));
                break;
            case 2:
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean success) {
                        netMgr.startInternetConnectTask(new NetworkConnectListener() {
                            private WaitingDialog waitingDialog;

                            private void dismissDialog() {
                                if (waitingDialog != null && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                    waitingDialog = null;
                                }
                            }

                            private void showDialog() {
                                waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting));
                                waitingDialog.show();
                            }

                            @Override
                            public boolean onPreConn(boolean isConnected, boolean isLaunch) {
                                showDialog();
                                return false;
                            }

                            @Override
                            public boolean onConnecting() {
                                return false;
                            }

                            @Override
                            public void onConnectResult(boolean success, boolean isLaunch) {
                                dismissDialog();
                                if (success) {
                                    qrCodeIntent();
                                } else {
                                    VToast.makeLong(R.string.svr_network_err);
                                }
                            }

                            @Override
                            public void onException(int state) {
                                dismissDialog();
                            }
                        });
                    }
                });
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(9, 1, 3));
                break;
            case 3: {
                toNavigationEmergencyService();
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(10, 1, 3));
                break;
            }
            // Any index outside 0 to 3 is treated as an entrance this build cannot handle, and the
            // user is offered an update.
            default:
                showUpdateDialog();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pauses any playing network video through VideoOperateMgr when the tab changes. It then
     * reports a function-entry event of position + 2, so tabs 0 to 3 report 2 to 5.
     */
    @Override
    public void onPageSelected(int position) {
        VideoOperateMgr.getInstance().onPause(getActivity());
        AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(position + 2, 1, 3));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stops the banner loop and headline rolling. onResume does not restart them; they resume when
     * an observer receives new data or when startRoll is called.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopBannerLoop();
        if(tsvHeadlines != null) {
            tsvHeadlines.pause();
        }
    }

    /**
     * Chooses the data source on every resume: the cache when offline, a storage refresh when
     * online. It then asks the global view model to run checkWareActivity if one exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!netMgr.isInternetConnected()) {
            loadDataFromCache();
        } else {
            updateLatestData();
        }
        final GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel != null) {
            globalViewModel.checkWareActivity();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        stopBannerLoop();
        if(tsvHeadlines != null) {
            tsvHeadlines.pause();
        }
    }

    /**
     * Wires refresh, tabs and listeners. It returns early, leaving everything unwired, when there
     * is no context. storageMgr is assigned here, so doUpdateLatestData depends on this having
     * run. The usual order onCreateView, onViewCreated, onResume ensures that before the first
     * refresh.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        storageMgr = AppLib.getInstance().userMgr.storageMgr;
        srlSquare.setEnableOverScrollBounce(false);
        srlSquare.setRefreshHeader(new DDPHeader(getContext()));
        // A pull refresh asks the current tab to refresh through the "refresh_square_tab" event
        // with its type, arms the ten-second fallback stop, and reloads the header lists.
        srlSquare.setOnRefreshListener(refreshLayout -> {
            LiveEventBusUtils.postInt("refresh_square_tab", transPositionToType(viewPager.getCurrentItem()));
            srlSquare.postDelayed(finishRunnable, 10000);
            updateLatestData();
        });
        onRoadEntranceLayout.setOnEntrancesClickListener(this);

        rvActivities.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvActivities.addItemDecoration(new ActivitiesItemDecoration());
        // Headline taps open the CDN-adjusted link without a title or login check. Unlike banners,
        // an empty link is not filtered out here.
        tsvHeadlines.setOnSwitcherClickListener(bean -> {
            String adLink = AppLib.getInstance().cloudMgr.replaceCdnPath(bean.getAdLink());
            RouterHelper.routeToWebActivity(getContext(), adLink);
        });
        tsvHeadlines.setSwitchListener(position -> {
            if (position != null) {
                SpanOptions options = new SpanOptions.Builder()
                        .setForegroundSpanColor(Color.parseColor("#D7D7D7"))
                        .build();
                // Builds the indicator text from the 0-based switch position and the mirror's
                // size. With position 0 of 5 the text is "1/5", and "/5" is passed to SpanUtils
                // together with the light grey foreground option.
                headlinesIndicator.setText(SpanUtils.getSpanStr(position + 1 + "/" + headlinesBeanList.size(), options, "/" + headlinesBeanList.size()));
            }
        });

        // Four tabs in a fixed order: recommended, hottest and newest story lists, then topics
        // with selectable icons. transPositionToType relies on this order.
        List<CommonTab> tabs = Arrays.asList(new CommonTab(R.string.on_road_tab_selected, StoryFragment.newInstance(OnRoadRequest.TYPE_RECOMMEND)),
                new CommonTab(R.string.on_road_tab_hottest, StoryFragment.newInstance(OnRoadRequest.TYPE_HOTTEST)),
                new CommonTab(R.string.on_road_tab_newest, StoryFragment.newInstance(OnRoadRequest.TYPE_NEWEST)),
                new CommonTab(R.string.on_road_tab_topic, R.drawable.ic_topic_normal, R.drawable.ic_topic_selected, new TopicFragment()));
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setLeftPadding(DisplayUtils.dip2px(getContext(), 6F));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(context.getResources().getColor(R.color.black_full));
                // mode 1: line as wide as the title content
                indicator.setMode(1);
                indicator.setLineHeight(DisplayUtils.dip2px(context, 1));
                indicator.setYOffset(DisplayUtils.dip2px(context, 4));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonTab tab = tabs.get(index);
                SquareTabTitleView titleView = new SquareTabTitleView(context, tab);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        squareIndicator.setNavigator(navigator);
        // The pager reuses the same fragment instances held in tabs.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            // The empty body replaces the adapter's default detach, so a page scrolled out of
            // range keeps its fragment attached.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        };
        viewPager.setAdapter(adapter);
        ViewPagerHelper.bind(squareIndicator, viewPager);
        // A "topping_square" event expands the app bar and asks the current tab to refresh, the
        // same event a pull refresh sends.
        LiveEventBusUtils.observe(getViewLifecycleOwner(), "topping_square", o -> {
            ablSquare.setExpanded(true);
            LiveEventBusUtils.postInt("refresh_square_tab", transPositionToType(viewPager.getCurrentItem()));
        });
        viewPager.addOnPageChangeListener(this);
        ablSquare.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar offset runs from 0 when expanded to -totalScrollRange when
                // collapsed. It becomes a 0..1 fraction here. A zero range keeps the fraction at 0
                // and avoids division by zero.
                float offset = 0;
                if(ablSquare.getTotalScrollRange() > 0) {
                    offset = -verticalOffset / (float)ablSquare.getTotalScrollRange();
                }
                // A cubic fade keeps the header nearly opaque until late in the collapse. At half
                // collapsed, 1 - 0.5^3 = 0.875; fully collapsed gives 0.
                float alpha = 1 - offset * offset * offset;
                rvActivities.setAlpha(alpha);
                clHeadlines.setAlpha(alpha);
                cvEntranceContainer.setAlpha(alpha);
            }
        });
    }

    /**
     * Restarts the banner and headline animations, for example when the host shows this page
     * again. It does nothing before viewModel exists, and each animation restarts only when its
     * list holds more than one entry.
     */
    public void startRoll() {
        if (viewModel == null) {
            return;
        }
        List<BannerData> bannerDataList = viewModel.bannerLiveData.getValue();
        if(bannerDataList != null && bannerDataList.size() > 1) {
            startBannerLoop();
        }
        if(tsvHeadlines != null && headlinesBeanList.size() > 1) {
            tsvHeadlines.resume();
        }
    }

    /**
     * Stops both animations unconditionally; it is safe to call before the views are bound.
     */
    public void stopRoll() {
        stopBannerLoop();
        if(tsvHeadlines != null) {
            tsvHeadlines.pause();
        }
    }

    /**
     * Maps a tab index to the request type used in the "refresh_square_tab" event. 1, 2 and 3 give
     * hottest, newest and topic list, and 0 or any other index gives recommended.
     */
    private int transPositionToType(int position) {
        switch (position) {
            case 1:
                return OnRoadRequest.TYPE_HOTTEST;
            case 2:
                return OnRoadRequest.TYPE_NEWEST;
            case 3:
                return OnRoadRequest.TYPE_TOPIC_LIST;
            default:
                return OnRoadRequest.TYPE_RECOMMEND;
        }
    }
}
