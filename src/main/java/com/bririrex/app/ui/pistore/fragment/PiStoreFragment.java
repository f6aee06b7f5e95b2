/*
 * Shows the store tab: a top bar with a device filter and a points counter, a pull-to-refresh
 * area, a banner carousel and a pager of four child tabs that are built for the currently selected
 * device. Data comes from a view model fetched against the host activity, whose bannerList,
 * currentPoints and selectDeviceLiveData observers update the banner, the points text and the
 * child tabs. The first time the tab becomes visible it starts the banner and device queries.
 * Later appearances, refreshes and user-login messages refresh only the child on the visible page.
 * A change of device pushes the new device id to every child. In landscape the banner height
 * follows the first banner image's aspect ratio, clamped between 78dp and half the window height.
 */
package com.bririrex.app.ui.pistore.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.pistore.adapter.PiStoreNavigatorAdapter;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.router.pistore.PiStoreNavigator;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.adapter.BaseViewStatePagerAdapter;
import com.bririrex.app.ui.widget.dialog.BubbleDialog;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class PiStoreFragment extends AbsTabFragment implements IMsgObserver {
    private ConstraintLayout clTitle;
    private TextView tvFilter, tvPoint;
    private BannerViewPager<BannerData> banner;
    private SmartRefreshLayout smartRefreshLayout;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private BaseViewStatePagerAdapter viewPagerAdapter;

    @Nullable
    private PiStoreViewModel viewModel;
    /**
     * Stops a stuck refresh spinner. It is posted 10 000 ms after a pull starts and is cancelled
     * when the child tab fires the "pi_store_load_refresh_complete" event, so the spinner ends on
     * whichever comes first.
     */
    private final Runnable finishRunnable = () -> {
        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
    };

    /**
     * Set by onPause and cleared by onResume, so only a resume that follows a pause refreshes the
     * tab. The first resume after creation does not refresh.
     */
    private boolean isPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's return value is discarded. This fragment's own inflated layout is the
        // one handed to setRootView and returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pi_store, container, false);
        viewModel = ViewModelUtils.getViewModel(requireActivity(), PiStoreViewModel.class);

        clTitle = view.findViewById(R.id.cl_title);
        tvFilter = view.findViewById(R.id.tv_filter);
        tvPoint = view.findViewById(R.id.tv_points);
        banner = view.findViewById(R.id.bvp_banner);
        indicator = view.findViewById(R.id.indicator);
        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        viewPager = view.findViewById(R.id.vp_pi_store);
        viewPagerAdapter = new BaseViewStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.setDestroyItem(false);
        // Links the indicator to the pager's scroll state here. The indicator only gets its
        // navigator, and the pager its fragments, once initTabAndViewPager runs for a device.
        ViewPagerHelper.bind(indicator, viewPager);
        setRootView(view);
        return view;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so each created view registers exactly
        // once and is removed before the view goes away.
        AppLib.getInstance().userMgr.unRegister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Treats a return from the background as a front appearance: it re-queries points, redraws
        // the filter label and refreshes the visible child without load-more.
        if (isPaused) {
            tabChildFragmentAppear(true, false);
        }
        isPaused = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Top padding for the status bar is added only in portrait.
        if (!DisplayUtils.isLandscape(context)){
            _StatusBarKt.statusPadding(clTitle);
        }


        // 注册要监听的消息事件
        AppLib.getInstance().userMgr.register(GlobalMsgID.SVR_USER_LOGGED, this);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setRefreshHeader(new DDPHeader(getContext()));
        // A pull refresh arms the 10-second fallback, then re-queries the banner and refreshes
        // points, the filter label and the visible child in load-more mode. With no view model,
        // only the fallback ends the spinner.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.postDelayed(finishRunnable, 1000 * 10);
            if (viewModel != null) {
                viewModel.queryBanner();
                tabChildFragmentAppear(true, true);
            }
        });

        tvPoint.setOnClickListener(v -> {
            PiStoreIntents.routeToPointsCenter(getContext());
        });
        tvFilter.setOnClickListener(v -> {
            if (viewModel == null) {
                return;
            }
            List<Device> piStoreDeviceList = viewModel.getPiStoreDeviceList();
            // Builds the popup labels in the same order as the device list, so a label's index is
            // also its device's index. The "dev_all" entry is shown as the localized "All" text.
            List<String> names = CollectionUtils.map(piStoreDeviceList, device -> {
                if (Objects.equals(device.deviceName, "dev_all")) {
                    return getString(R.string.common_all);
                } else {
                    return device.getName();
                }
            });
            // With no devices, no popup is shown.
            if (CollectionUtils.isNullOrEmpty(names)) {
                return;
            }
            // Becomes -1 when the current selection is not found in the list by equals.
            int selectedPosition = piStoreDeviceList.indexOf(viewModel.selectDeviceLiveData.getValue());
            BubbleDialog.Builder builder = new BubbleDialog.Builder(getContext())
                    .setContentLayoutId(R.layout.layout_bubble_linear)
                    .setItemId(R.layout.item_bubble_linear_select)
                    .setAnchorView(tvFilter)
                    .setStrList(names)
                    .setSelectPosition(selectedPosition)
                    .setClickAction(index -> {
                        // Ignores null or out-of-range indexes from the dialog. A valid pick goes
                        // to the view model, which then reports the change back through
                        // selectDeviceLiveData.
                        if (index != null && index >= 0 && index < piStoreDeviceList.size()) {
                            viewModel.setSelectedDevUUid(piStoreDeviceList.get(index).devUuid);
                        }
                    });

            BubbleDialog dialog = builder.build();
            dialog.showBubble(BubbleDialog.Direction.BOTTOM, BubbleDialog.BubbleGravity.END);
        });
        if (viewModel != null) {
            // Each emission first resizes the banner for the new list, then rebuilds the carousel
            // with a fresh adapter and the new data.
            viewModel.bannerList.observe(getViewLifecycleOwner(), it -> {
                updateBannerLayoutForLandscape(it);
                banner.registerLifecycleObserver(getLifecycle())
                        .setPageStyle(0)
                        .setPageMargin(DisplayUtils.dip2px(context, 10))
                        .setIndicatorSliderGap(DisplayUtils.dip2px(context, 2))
                        .setIndicatorSliderRadius(DisplayUtils.dip2px(context, 2))
                        .setIndicatorSliderColor(ContextCompat.getColor(context, R.color.white_full), ContextCompat.getColor(context, R.color.white_half))
                        .setIndicatorGravity(4)
                        .setAdapter(new BannerHolder())
                        .setOnPageClickListener((view1, position) -> {
                            // The position indexes the data the carousel currently holds, and that
                            // link's page opens in the host activity.
                            BannerData data = banner.getData().get(position);
                            PiStoreNavigator.navigation(activity, data.getAdLink());
                        })
                        .create(it);
            });
            // Fired when a child tab finishes loading. It cancels the pending fallback so it
            // cannot act on a later refresh, then ends the spinner.
            LiveEventBusUtils.observe(getViewLifecycleOwner(), "pi_store_load_refresh_complete", o -> {
                if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.removeCallbacks(finishRunnable);
                    smartRefreshLayout.finishRefresh();
                }
            });
            viewModel.currentPoints.observe(getViewLifecycleOwner(), integer -> tvPoint.setText(String.valueOf(integer)));
            // Every selection change, including the first one, goes through refreshSelectDevice,
            // which either builds the tabs or updates the existing ones.
            viewModel.selectDeviceLiveData.observe(getViewLifecycleOwner(), this::refreshSelectDevice);
        }
    }

    /**
     * Entry point for outside callers: it re-initializes the device list when the set of devices
     * may have changed.
     */
    public void refreshPiStoreDeviceChange() {
        if (viewModel != null) {
            viewModel.initPiStoreDevices();
        }
    }

    /**
     * Portrait mode, or an empty list, gets the fixed 78dp height. In landscape the height comes
     * from the first banner's cover image alone, loaded through Glide once the banner has been
     * laid out.
     */
    private void updateBannerLayoutForLandscape(@Nullable List<BannerData> bannerList) {
        Context context = getContext();
        if (context == null || banner == null) {
            return;
        }
        if (!DisplayUtils.isLandscape(context) || CollectionUtils.isNullOrEmpty(bannerList)) {
            resetBannerHeight(DisplayUtils.dip2px(context, 78));
            return;
        }
        BannerData bannerData = bannerList.get(0);
        // Without a cover path, the current height is left unchanged.
        if (bannerData == null || TextUtils.isEmpty(bannerData.getCoverPath())) {
            return;
        }
        // Posted so the banner has a measured width. If the width is still 0, or the fragment has
        // lost its context, nothing is loaded.
        banner.post(() -> {
            Context currentContext = getContext();
            if (currentContext == null || banner == null || banner.getWidth() <= 0) {
                return;
            }
            Glide.with(currentContext)
                    .load(bannerData.getCoverPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            applyLandscapeBannerHeight(resource);
                        }

                        // The drawable is used only to read its size and is not kept, so there is
                        // nothing to release when the load is cleared.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        });
    }

    /**
     * Binds each banner page. Landscape uses FIT_CENTER so the whole image shows at the height
     * derived from its ratio, while portrait crops to fill the fixed 78dp height.
     */
    private static class BannerHolder extends BaseBannerAdapter<BannerData> {

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_pi_store_banner;
        }

        @Override
        protected void bindData(BaseViewHolder<BannerData> holder, BannerData data, int position, int pageSize) {
            View itemView = holder.itemView;
            ImageView ivBanner = itemView.findViewById(R.id.iv_pi_store_banner);
            ivBanner.setScaleType(DisplayUtils.isLandscape(itemView.getContext())
                    ? ImageView.ScaleType.FIT_CENTER
                    : ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImageWithDiskCacheAll(itemView.getContext(), data.getCoverPath(), ivBanner);
        }
    }

    /**
     * Runs only while the pager is empty, so tabs are created once per view, bound to the first
     * non-null device. A null device leaves the pager empty until a real device arrives. The tab
     * order here defines both the indicator titles and the page indexes.
     */
    private void initTabAndViewPager(Device device) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (device == null) {
            return;
        }
        List<CommonTab> tabs = Arrays.asList(
                new CommonTab(R.string.alerts_and_themes, PiStorePersonalChildFragment.newInstance(device.devUuid)),
                new CommonTab(R.string.label_product, PiStoreServiceChildFragment.newInstance(2, device.devUuid)),
                new CommonTab(R.string.label_zero, PiStoreServiceChildFragment.newInstance(3, device.devUuid)),
                new CommonTab(R.string.label_service, PiStoreServiceChildFragment.newInstance(1, device.devUuid))
        );
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new PiStoreNavigatorAdapter(tabs, viewPager));
        indicator.setNavigator(commonNavigator);
        viewPagerAdapter.update(CollectionUtils.map(tabs, CommonTab::getFragment));
    }

    /**
     * Does nothing until the pager has an adapter and a view model exists. A front appearance also
     * re-queries points and redraws the filter label from the current selection.
     */
    private void tabChildFragmentAppear(boolean isFront, boolean isLoadMore) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewModel == null) {
                return;
            }
            if (isFront) {
                viewModel.queryPoints();
                updateSelectDeviceView(viewModel.selectDeviceLiveData.getValue());
            }
            refreshAppearChildFragmentData(isFront, isLoadMore);
        }
    }

    /**
     * Only the fragment on the visible page is told to refresh, and only when pages exist. Other
     * pages are not touched.
     */
    private void refreshAppearChildFragmentData(boolean isFront, boolean isLoadMore) {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            BaseViewStatePagerAdapter adapter = (BaseViewStatePagerAdapter) viewPager.getAdapter();
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof PiStorePersonalChildFragment) {
                ((PiStorePersonalChildFragment) fragment).tabFragmentAppear(isFront, isLoadMore);
            } else if (fragment instanceof PiStoreServiceChildFragment) {
                ((PiStoreServiceChildFragment) fragment).tabFragmentAppear(isFront, isLoadMore);
            }
        }
    }

    @Override
    public void tabFragmentAppear(boolean isFront) {
        tabChildFragmentAppear(isFront, false);
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Every child, visible or not, receives the new device id, and then the visible child reloads
     * in load-more mode.
     */
    private void notifyChildFragmentDeviceChange(Device device) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            BaseViewStatePagerAdapter adapter = (BaseViewStatePagerAdapter)viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getItem(i);
                if (fragment instanceof PiStorePersonalChildFragment) {
                    ((PiStorePersonalChildFragment) fragment).reInitSelectDevice(device.devUuid);
                } else if (fragment instanceof PiStoreServiceChildFragment) {
                    ((PiStoreServiceChildFragment) fragment).reInitSelectDevice(device.devUuid);
                }
            }
            refreshAppearChildFragmentData(true, true);
        }
    }

    /**
     * The first selection builds the tabs. Later selections retarget the existing children and
     * update the filter label.
     */
    private void refreshSelectDevice(Device device) {
        if (viewPagerAdapter == null) {
            return;
        }
        if (viewPagerAdapter.getCount() == 0) {
            initTabAndViewPager(device);
        } else {
            notifyChildFragmentDeviceChange(device);
            updateSelectDeviceView(device);
        }
    }

    private void updateSelectDeviceView(Device device) {
        // A null device is shown the same way as the "dev_all" entry, as the localized "All" text.
        // An empty name leaves the label unchanged.
        String text = device != null ? device.getName() : "dev_all";
        if (TextUtils.isEmpty(text) || tvFilter == null) {
            return;
        }

        if (text.equals("dev_all")) {
            tvFilter.setText(getString(R.string.common_all));
        } else {
            tvFilter.setText(text);
        }
    }

    /**
     * Writes the layout params only when the height actually changes, which avoids a relayout on
     * repeated calls with the same value.
     */
    private void resetBannerHeight(int height) {
        if (banner == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            banner.setLayoutParams(layoutParams);
        }
    }

    /**
     * Caps the banner at half the app window height, using the display height when the window
     * reports 0, and never goes below minHeight. For example, a 1080px window gives 540px.
     */
    private int resolveLandscapeBannerMaxHeight(@NonNull Context context, int minHeight) {
        if (activity == null) {
            return minHeight;
        }
        int appHeight = DisplayUtils.getAppWindowRect(activity).height();
        if (appHeight <= 0) {
            appHeight = DisplayUtils.getDisplaySize(context).heightPixels;
        }
        return Math.max(minHeight, appHeight / 2);
    }

    private void applyLandscapeBannerHeight(@NonNull Drawable drawable) {
        Context context = getContext();
        if (context == null || banner == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int width = banner.getWidth();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || width <= 0) {
            return;
        }
        int minHeight = DisplayUtils.dip2px(context, 78);
        // Scales the image to the banner width. For example, a width of 1600 and a 1200x400 image
        // give 1600*400/1200 = 533.3, rounded to 533. With a 540 cap that stays 533, while an
        // 800x800 image gives 1600, which is clamped to 540.
        int naturalHeight = Math.round(width * (float) intrinsicHeight / intrinsicWidth);
        int maxHeight = resolveLandscapeBannerMaxHeight(context, minHeight);
        resetBannerHeight(Math.max(minHeight, Math.min(naturalHeight, maxHeight)));
    }

    /**
     * On user login it runs the service's check-and-update and reloads the visible child in
     * load-more mode. Every message returns false.
     */
    @Override
    public boolean msgArrival(int msgType, Object data) {
        if (msgType == GlobalMsgID.SVR_USER_LOGGED) {
            AppLib.getInstance().wareService.checkAndUpdate();
            refreshAppearChildFragmentData(true, true);
        }
        return false;
    }

    /**
     * Ensures initData runs only on the first time the tab becomes visible. Later visibility
     * changes go through tabFragmentAppear instead.
     */
    private boolean hasFirstInitData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasFirstInitData) {
            hasFirstInitData = true;
            initData();
        }
    }

    /**
     * Starts the banner query and the device list initialization. This is skipped while no view
     * model has been obtained.
     */
    private void initData() {
        if (viewModel != null) {
            viewModel.queryBanner();
            viewModel.initPiStoreDevices();
        }
    }
}
