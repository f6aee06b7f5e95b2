/*
 * Shows a store page of five horizontal item rows (boot tone, data screen, sr skin, avatar
 * pendant, watermark), each filled from a PiStoreChildViewModel list and hidden when that list is
 * empty. initVariants obtains the view model and initView binds the views; initListener then wires
 * observers, adapters and "more" links, and depends on both having run, since it does nothing past
 * registration when the view model is null and dereferences the bound views. Reloads come from the
 * lazy first load, message 143410 from the ware service while visible, a device change followed by
 * becoming visible, or tab appearance. The isDeviceChangeLoadData flag ties reInitSelectDevice to
 * setUserVisibleHint, and queryRemoteData clears it.
 */
package com.bririrex.app.ui.pistore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.pistore.adapter.PiStoreAvatarPendantAdapter;
import com.bririrex.app.ui.pistore.adapter.PiStoreBootToneAdapter;
import com.bririrex.app.ui.pistore.adapter.PiStoreDataScreenAdapter;
import com.bririrex.app.ui.pistore.adapter.PiStoreSrSkinAdapter;
import com.bririrex.app.ui.pistore.adapter.PiStoreWaterMarkAdapter;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * Lazily loaded child page that also observes ware service messages through msgArrival.
 */
public class PiStorePersonalChildFragment extends BaseLazyFragment implements IMsgObserver {


    private static final String TAG = "PiStorePersonalChildFragment";
    /**
     * Null until initVariants runs; every method that uses it checks for null first.
     */
    @Nullable
    private PiStoreChildViewModel viewModel;
    private ConstraintLayout clBootTone;
    private RecyclerView rvBootTone;
    private TextView tvBootToneMore, tvBootTitle;
    /**
     * The only adapter kept in a field, because tabFragmentAppear needs it later to stop playback;
     * the other adapters are locals captured by their observers.
     */
    @Nullable
    private PiStoreBootToneAdapter bootToneAdapter;
    private ConstraintLayout clDataScreen;
    private RecyclerView rvDataScreen;
    private TextView tvDataScreenMore, tvDataScreenTitle;

    private ConstraintLayout clSrSkin;
    private RecyclerView rvSrSkin;
    private TextView tvSrSkinMore, tvSrSkinTitle;

    private ConstraintLayout clAvatarPendant;
    private RecyclerView rvAvatarPendant;
    private TextView tvAvatarPendantMore, tvAvatarPendantTitle;

    private ConstraintLayout clWaterMark;
    private RecyclerView rvWaterMark;
    private TextView tvWaterMarkMore, tvWaterMarkTitle;
    private CommonEmptyView emptyView;
    /**
     * Set by reInitSelectDevice and cleared by queryRemoteData, so a device change triggers at
     * most one reload when the page next becomes visible.
     */
    private boolean isDeviceChangeLoadData = false;

    /**
     * Stores the uuid under "devUuid" in the arguments; reInitSelectDevice later overwrites the
     * same key.
     */
    public static PiStorePersonalChildFragment newInstance(String uuid) {
        PiStorePersonalChildFragment fragment = new PiStorePersonalChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devUuid", uuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing while the view model is null, so the flag stays set; otherwise it clears the
     * flag before querying so a later visibility change does not repeat the load.
     */
    private void queryRemoteData() {
        if (viewModel != null) {
            isDeviceChangeLoadData = false;
            viewModel.queryRemoteData();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pi_store_child;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registers before the early returns, so it happens even without a context or view model;
        // onDestroyView undoes it.
        AppLib.getInstance().wareService.register(143410, this);

        Context context = getContext();
        if (context == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        // Posts the refresh-complete event on every emission, whatever the Boolean value.
        viewModel.observeLoadFinish(getViewLifecycleOwner(), aBoolean -> LiveEventBusUtils.post("pi_store_load_refresh_complete"));
        // A null or zero count shows the no-network state with a refresh button that asks the ware
        // service to checkAndUpdate; any positive count hides the empty view.
        viewModel.observeResCount(getViewLifecycleOwner(), integer -> {
            if (integer != null && integer > 0) {
                emptyView.hideEmpty();
            } else {
                emptyView.showNoNetWork();
                emptyView.setBtnStr(R.string.collison_video_refresh_title);
                emptyView.setBtnClickListener(v -> AppLib.getInstance().wareService.checkAndUpdate());
            }
        });
        // Converts 10 dp to pixels for this display; the same spacing is used for all five rows.
        int margin = DisplayUtils.dip2px(context, 10);

        // The device uuid is read when the link is tapped, so it follows any later
        // reInitSelectDevice.
        tvBootToneMore.setOnClickListener(v -> PiStoreIntents.routeToPiStoreList(context, "bootTone", viewModel.getSelectDevice().devUuid));
        bootToneAdapter = new PiStoreBootToneAdapter(context, getLifecycle(), viewModel);
        // A null or empty list hides the whole section; otherwise the title comes from the first
        // item's ware info name, or an empty string when that info is null.
        viewModel.observeBootTone(getViewLifecycleOwner(), list -> {
            if (list == null || list.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, clBootTone);
            } else {
                ViewUtils.fillVisibleOrGone(true, clBootTone);
                bootToneAdapter.setData(list);
                WareDetailInfoBean wareDetailInfoBean = list.get(0);
                tvBootTitle.setText(wareDetailInfoBean.getWareInfo() != null ? wareDetailInfoBean.getWareInfo().getName() : "");
            }
        });
        rvBootTone.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Adds spacing only when none exists, so a repeated initListener on the same view does not
        // stack gaps.
        if (rvBootTone.getItemDecorationCount() == 0) {
            rvBootTone.addItemDecoration(new LinearSpacingItemDecoration(margin));
        }
        rvBootTone.setAdapter(bootToneAdapter);

        tvDataScreenMore.setOnClickListener(v -> PiStoreIntents.routeToPiStoreList(context, "dataScreen", viewModel.getSelectDevice().devUuid));
        PiStoreDataScreenAdapter dataScreenAdapter = new PiStoreDataScreenAdapter(context, viewModel);
        viewModel.observeDataScreen(getViewLifecycleOwner(), list -> {
            if (list == null || list.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, clDataScreen);
            } else {
                ViewUtils.fillVisibleOrGone(true, clDataScreen);
                dataScreenAdapter.setData(list);
                WareDetailInfoBean wareDetailInfoBean = list.get(0);
                tvDataScreenTitle.setText(wareDetailInfoBean.getWareInfo() != null ? wareDetailInfoBean.getWareInfo().getName() : "");
            }
        });
        rvDataScreen.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        if (rvDataScreen.getItemDecorationCount() == 0) {
            rvDataScreen.addItemDecoration(new LinearSpacingItemDecoration(margin));
        }
        rvDataScreen.setAdapter(dataScreenAdapter);

        // Unlike the boot tone and data screen adapters, this one is built without the view model.
        tvSrSkinMore.setOnClickListener(v -> PiStoreIntents.routeToPiStoreList(context, "srSkin", viewModel.getSelectDevice().devUuid));
        PiStoreSrSkinAdapter srSkinAdapter = new PiStoreSrSkinAdapter(context);
        viewModel.observeSrSkin(getViewLifecycleOwner(), list -> {
            if (list == null || list.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, clSrSkin);
            } else {
                ViewUtils.fillVisibleOrGone(true, clSrSkin);
                srSkinAdapter.setData(list);
                WareDetailInfoBean wareDetailInfoBean = list.get(0);
                tvSrSkinTitle.setText(wareDetailInfoBean.getWareInfo() != null ? wareDetailInfoBean.getWareInfo().getName() : "");
            }
        });
        if (rvSrSkin.getItemDecorationCount() == 0) {
            rvSrSkin.addItemDecoration(new LinearSpacingItemDecoration(margin));
        }
        rvSrSkin.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvSrSkin.setAdapter(srSkinAdapter);


        // This link goes to the detail route with an empty second argument and no device uuid,
        // unlike the other rows.
        tvAvatarPendantMore.setOnClickListener(v -> PiStoreIntents.routeToPiStoreDetail(context, "avatarPendant", ""));
        // Built from the hosting activity rather than the context captured above.
        PiStoreAvatarPendantAdapter avatarPendantAdapter = new PiStoreAvatarPendantAdapter(getActivity());
        viewModel.observeAvatarPendant(getViewLifecycleOwner(), list -> {
            if (list == null || list.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, clAvatarPendant);
            } else {
                ViewUtils.fillVisibleOrGone(true, clAvatarPendant);
                avatarPendantAdapter.setData(list);
                WareDetailInfoBean wareDetailInfoBean = list.get(0);
                tvAvatarPendantTitle.setText(wareDetailInfoBean.getWareInfo() != null ? wareDetailInfoBean.getWareInfo().getName() : "");
            }
        });
        rvAvatarPendant.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        if (rvAvatarPendant.getItemDecorationCount() == 0) {
            rvAvatarPendant.addItemDecoration(new LinearSpacingItemDecoration(margin));
        }
        rvAvatarPendant.setAdapter(avatarPendantAdapter);

        // Watermark also goes to the detail route, but it passes the selected device uuid as well.
        tvWaterMarkMore.setOnClickListener(v -> PiStoreIntents.routeToPiStoreDetail(context, "watermark", "", viewModel.getSelectDevice().devUuid));
        PiStoreWaterMarkAdapter waterMarkAdapter = new PiStoreWaterMarkAdapter(context, viewModel);
        viewModel.observeWaterMark(getViewLifecycleOwner(), list -> {
            if (list == null || list.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, clWaterMark);
            } else {
                ViewUtils.fillVisibleOrGone(true, clWaterMark);
                waterMarkAdapter.setData(list);
                WareDetailInfoBean wareDetailInfoBean = list.get(0);
                tvWaterMarkTitle.setText(wareDetailInfoBean.getWareInfo() != null ? wareDetailInfoBean.getWareInfo().getName() : "");
            }
        });
        rvWaterMark.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        if (rvWaterMark.getItemDecorationCount() == 0) {
            rvWaterMark.addItemDecoration(new LinearSpacingItemDecoration(margin));
        }
        rvWaterMark.setAdapter(waterMarkAdapter);
    }

    @Override
    public void initVariants(@Nullable Bundle savedInstanceState) {
        super.initVariants(savedInstanceState);
        // The view model is looked up in the activity with this fragment's toString(), which
        // differs per fragment instance.
        viewModel = ViewModelUtils.getViewModel(requireActivity(), toString(), PiStoreChildViewModel.class);
        // The bundle is the fragment's arguments (BaseAbsFragment hands them on): the uuid that newInstance puts.
        if (savedInstanceState != null) {
            // When the bundle is null, initData is not called here and the view model is left
            // without a device uuid from this path.
            String uuid = savedInstanceState.getString("devUuid");
            viewModel.initData(uuid);
        }
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        NestedScrollView nestedScrollView = parent.findViewById(R.id.nested_scroll);
        emptyView = (CommonEmptyView) parent.findViewById(R.id.common_empty_view);
        // Anchors the empty view to the scroll view that holds all five rows.
        emptyView.setAnchorView(nestedScrollView);
        emptyView.setImg(R.drawable.ic_msg_nodata);
        emptyView.setContent(R.string.title_ips_no_data);

        clBootTone = parent.findViewById(R.id.cl_boot_tone);
        rvBootTone = parent.findViewById(R.id.rv_boot_tone);
        tvBootTitle = parent.findViewById(R.id.tv_boot_tone_title);
        tvBootToneMore = parent.findViewById(R.id.tv_boot_tone_more);

        clDataScreen = parent.findViewById(R.id.cl_data_screen);
        rvDataScreen = parent.findViewById(R.id.rv_data_screen);
        tvDataScreenMore = parent.findViewById(R.id.tv_data_screen_more);
        tvDataScreenTitle = parent.findViewById(R.id.tv_data_screen_title);

        clSrSkin = parent.findViewById(R.id.cl_sr_skin);
        rvSrSkin = parent.findViewById(R.id.rv_sr_skin);
        tvSrSkinMore = parent.findViewById(R.id.tv_sr_skin_more);
        tvSrSkinTitle = parent.findViewById(R.id.tv_sr_skin_title);

        clAvatarPendant = parent.findViewById(R.id.cl_avatar_pendant);
        rvAvatarPendant = parent.findViewById(R.id.rv_avatar_pendant);
        tvAvatarPendantMore = parent.findViewById(R.id.tv_avatar_pendant_more);
        tvAvatarPendantTitle = parent.findViewById(R.id.tv_avatar_pendant_title);

        clWaterMark = parent.findViewById(R.id.cl_water_mark);
        rvWaterMark = parent.findViewById(R.id.rv_water_mark);
        tvWaterMarkMore = parent.findViewById(R.id.tv_water_mark_more);
        tvWaterMarkTitle = parent.findViewById(R.id.tv_water_mark_title);
    }


    @Override
    public void lazyLoadData() {
        // The first lazy load runs the same query as every other reload path.
        queryRemoteData();
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 143410:
                // Messages arriving while the page is not user-visible are dropped; a visible page
                // reloads.
                if (!getUserVisibleHint()) {
                    return false;
                }
                queryRemoteData();
                break;
        }
        // Returns false for every message code, including the handled one.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, matching the registration made in initListener.
        AppLib.getInstance().wareService.unRegister(this);
        super.onDestroyView();
    }

    public void reInitSelectDevice(String uuid) {
        // Updates the stored arguments even when the view model is not ready yet.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("devUuid", uuid);
        }
        if (viewModel == null) {
            return;
        }
        // Marks the pending reload only after the view model has been initialised with the new
        // uuid. For example, if the device changes while this page is hidden, the flag stays true
        // until setUserVisibleHint(true) runs the query.
        isDeviceChangeLoadData = true;
        viewModel.initData(uuid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when a device change is pending and the page is becoming visible; becoming
        // hidden or having no pending change does nothing extra.
        if (isDeviceChangeLoadData && isVisibleToUser) {
            queryRemoteData();
        }
    }

    /**
     * Skipped until both the view model and the boot tone adapter exist, which is after
     * initListener. isShow true reloads the data, false stops boot tone playback, and the second
     * flag is only logged.
     */
    public void tabFragmentAppear(boolean isShow, boolean falseAppearTrueDisAppear) {
        if (viewModel == null || bootToneAdapter == null) {
            return;
        }
        VLog.d(TAG, "uuid = " + viewModel.getSelectDevice().devUuid + " isShow = " + isShow + " isRefresh = " + falseAppearTrueDisAppear);
        if (isShow) {
            queryRemoteData();
        } else {
            bootToneAdapter.forceStopMusic();
        }
    }
}
