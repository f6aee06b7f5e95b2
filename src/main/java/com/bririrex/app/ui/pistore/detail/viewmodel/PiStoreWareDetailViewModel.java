/*
 * Drives a store item detail screen. It loads an item and its variants from the server and
 * publishes banners, prices, points, coupons and order results through LiveData. initData must run
 * before loadWareDetailData, which fills newWareDetailList. getAllWareParameterList builds the
 * option picker list from that list, so it needs the detail response first. Picks go through
 * handleSelectWareParameter, which matches the chosen values to one variant, marks which values
 * are still available and asks for that variant's price. doCreateWareOrder then reads the selected
 * variant and the quantity those handlers stored.
 */
package com.bririrex.app.ui.pistore.detail.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderCreateRequest;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.pistore.bean.PointResponse;
import com.bririrex.app.ui.pistore.bean.WareDetailBanner;
import com.bririrex.app.ui.pistore.bean.WareDetailParameterCount;
import com.bririrex.app.ui.pistore.bean.WareDetailParameterGroup;
import com.bririrex.app.ui.pistore.bean.WareDetailPrice;
import com.bririrex.app.ui.pistore.bean.WareDetailResponse;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PiStoreWareDetailViewModel extends BaseViewModel {

    private final HttpHelper              httpHelper;
    private final WareService             wareService;
    /**
     * Variants from the latest successful detail response. Variant matching, inventory checks and
     * option list building all read this list.
     */
    private final List<WareDetailInfoBean> newWareDetailList;
    /**
     * Flat picker list: for each option name, a WareDetailParameterGroup header followed by its
     * values, then one WareDetailParameterCount at the end. It is filled only while empty and is
     * not cleared in this class, so a later detail reload does not rebuild it.
     */
    private final List<IItem>             allWareParameterList;

    private static final String           TAG = "PiStoreWareDetailViewModel";
    /**
     * Starts as the item passed to initData and is replaced by the server copy when the detail
     * request succeeds.
     */
    private       WareInfoBean            newWareInfo;
    private       String                  wareCode;
    /**
     * Last quantity read from the count item. A value of 0 blocks order creation.
     */
    private       int                     selectWareNumber;

    public final MutableLiveData<Integer>                                                       pointLiveData;
    public final MutableLiveData<List<WareDetailBanner>>                                        bannerLiveData;
    public final MutableLiveData<UIResource<WareInfoBean>>                                      wareInfoLiveData;
    /**
     * Pairs the price with the variant it was asked for, so observers can tell which variant the
     * price belongs to. success(null) is used to clear it.
     */
    public final MutableLiveData<UIResource<Pair<WareDetailInfoBean, WareDetailPrice>>>         warePriceLiveData;
    /**
     * Gets the last known price when every option name has a selection but no price request can be
     * made.
     */
    public final MutableLiveData<WareDetailPrice>                                               wareDetailPriceLiveData;
    public final MutableLiveData<UIResource<WareOrderDetailBean>>                               orderCreateLiveData;
    public final MutableLiveData<WareDetailInfoBean>                                            selectWareDetailLiveData;
    public final MutableLiveData<CouponEntity> showCouponDialogLiveData;
    public final MutableLiveData<CouponShowEntity> showFloatCouponLiveData;

    {
        httpHelper = HttpHelper.getInstance();
        wareService = AppLib.getInstance().wareService;
        newWareDetailList = new ArrayList<>();
        allWareParameterList = new ArrayList<>();
        pointLiveData = new MutableLiveData<>();
        bannerLiveData = new MutableLiveData<>();
        wareInfoLiveData = new MutableLiveData<>();
        warePriceLiveData = new MutableLiveData<>();
        wareDetailPriceLiveData = new MutableLiveData<>();
        orderCreateLiveData = new MutableLiveData<>();
        selectWareDetailLiveData = new MutableLiveData<>();
        showCouponDialogLiveData = new MutableLiveData<>();
        showFloatCouponLiveData = new MutableLiveData<>();
    }

    /**
     * A non-null item overrides the given code with its own code, so the code argument only
     * matters when no item object is passed.
     */
    public void initData(WareInfoBean newWareInfo, String wareCode) {
        this.newWareInfo = newWareInfo;
        this.wareCode = wareCode;
        if (newWareInfo != null) {
            this.wareCode = newWareInfo.getCode();
        }
    }

    /**
     * Fetches the user's points with a GET request. A failed response publishes 0, while a thrown
     * error has no override here, so pointLiveData is left unchanged.
     */
    public void loadPoint() {
        Observable.just(NetRequestUtils.getGetParams(true))
                .map(params -> httpHelper.<PointResponse>getSyn("PiStoreWareDetailViewModel", ServerApiV1.QUERY_USER_POINTS, params, PointResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<PointResponse>>(this) {
                    @Override
                    public void onNext(BaseResponse<PointResponse> basePointResponse) {
                        // Successful responses also carry their payload in errorInfo.
                        pointLiveData.setValue(basePointResponse.isSuccess() ? basePointResponse.errorInfo.points : 0);
                    }
                });
    }

    /**
     * With a cached item, banners and a success state appear at once and the server detail
     * refreshes them later. With only a code, the state stays loading until the detail request
     * returns. With neither, it goes straight to an error.
     */
    public void loadWareDetailData() {
        wareInfoLiveData.setValue(UIResource.loading(null));
        if (newWareInfo != null) {
            assembleDetailBanner(newWareInfo);
            wareInfoLiveData.setValue(UIResource.success(newWareInfo));
            loadWareDetail(newWareInfo.getCode());
        } else if (!TextUtils.isEmpty(wareCode)) {
            loadWareDetail(wareCode);
        } else {
            wareInfoLiveData.setValue(UIResource.error(null, null));
        }
    }

    /**
     * 组装详情广告图
     */
    private void assembleDetailBanner(WareInfoBean wareInfo) {
        // When configFiles has entries, only its first entry is used, paired with the video path,
        // and resFiles is ignored. Otherwise each non-empty resFiles URL becomes an image-only
        // banner. If both lists are empty, bannerLiveData is not updated, so earlier banners stay.
        if (wareInfo == null) return;
        List<WareDetailBanner> bannerDataList = new ArrayList<>();
        String videoPath = wareInfo.getVideoPath();
        List<String> configFiles = wareInfo.getConfigFiles();
        if (!CollectionUtils.isNullOrEmpty(configFiles)) {
            bannerDataList.add(new WareDetailBanner(configFiles.get(0), videoPath));
            bannerLiveData.setValue(bannerDataList);
            return;
        }
        List<String> resFiles = wareInfo.getResFiles();
        if (!CollectionUtils.isNullOrEmpty(resFiles)) {
            for (String imgUrl : resFiles) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    bannerDataList.add(new WareDetailBanner(imgUrl));
                }
            }
            bannerLiveData.setValue(bannerDataList);

        }
    }

    /**
     * On success it posts the optional coupon data, replaces the item and the variant list,
     * rebuilds the banners and requests the first variant's price. Both the error path and a
     * failed response show a network error toast and set an error state.
     */
    private void loadWareDetail(String wareCode) {
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("wareCode", wareCode))
                .map(params -> httpHelper.<WareDetailResponse>postSyn("PiStoreWareDetailViewModel", ServerApiV1.QUERY_WARE_DETAIL, params, WareDetailResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<WareDetailResponse>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        VToast.makeLong(R.string.svr_network_err);
                        wareInfoLiveData.setValue(UIResource.error(null, e));
                    }

                    @Override
                    public void onNext(BaseResponse<WareDetailResponse> response) {
                        if (response.isSuccess()) {
                            WareDetailResponse wareDetailResponse = response.errorInfo;
                            if (wareDetailResponse.coupon != null) {
                                showCouponDialogLiveData.postValue(wareDetailResponse.coupon);
                            }
                            // The floating coupon appears only for a positive total. For example,
                            // a sumAmount of 0 posts nothing.
                            if(wareDetailResponse.sumAmount>0){
                                showFloatCouponLiveData.postValue(new CouponShowEntity(wareDetailResponse.sumAmount,wareDetailResponse.minExpireTime));
                            }
                            newWareInfo = response.errorInfo.data.wareInfo;
                            // Clearing before addAll keeps a repeated load from duplicating
                            // variants.
                            newWareDetailList.clear();
                            newWareDetailList.addAll(response.errorInfo.data.wareDetailInfos);
                            assembleDetailBanner(newWareInfo);
                            wareInfoLiveData.setValue(UIResource.success(newWareInfo));
                            if (!CollectionUtils.isNullOrEmpty(newWareDetailList)) {
                                // The first price shown is for the first variant at quantity 1,
                                // whatever the user has selected.
                                loadWareDetailPrice(newWareDetailList.get(0), 1);
                            }
                        } else {
                            VToast.makeLong(R.string.svr_network_err);
                            wareInfoLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }

    /**
     * wareBean must be non-null because its code is read while the params are built. A thrown
     * error has no override here, so the loading state set first is not replaced in this method.
     */
    private void loadWareDetailPrice(WareDetailInfoBean wareBean, int wareCount) {
        warePriceLiveData.setValue(UIResource.loading(null));
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("wareDetailCode", wareBean.getCode())
                        .setParams("wareNum", wareCount))
                .map(params -> httpHelper.<WareDetailPrice>postSyn("PiStoreWareDetailViewModel", ServerApiV1.QUERY_WARE_DETAIL_PRICE, params, WareDetailPrice.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<WareDetailPrice>>(this) {
                    @Override
                    public void onNext(BaseResponse<WareDetailPrice> response) {
                        if (response.isSuccess()) {
                            warePriceLiveData.setValue(UIResource.success(Pair.create(wareBean, response.errorInfo)));
                        } else {
                            VToast.makeLong(R.string.svr_network_err);
                            warePriceLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }

    /**
     * Asks for the user's coupon count for the current wareCode. The count goes to the floating
     * coupon LiveData only on success, and failures are silent.
     */
    public void queryCouponShow(){
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        postRequestParams.setParams("wareCode", wareCode);
        Observable.just(postRequestParams)
                .map(params -> httpHelper.<CouponShowEntity>postSyn("PiStoreWareDetailViewModel", ServerApiV1.QUERY_MINE_COUPON_NUM, params, CouponShowEntity.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<CouponShowEntity>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<CouponShowEntity> response) {
                        if(response.isSuccess()){
                            showFloatCouponLiveData.postValue(response.errorInfo);
                        }
                    }
                });
    }

    /**
     * Returns false without sending a request when no variant is selected or the quantity is 0,
     * showing a toast unless silent is true. Returns true once the request starts, not when the
     * order succeeds; the outcome arrives through orderCreateLiveData.
     */
    public boolean doCreateWareOrder(boolean silent) {
        WareDetailInfoBean selectWareDetail = getSelectWareDetail();
        int wareNumber = selectWareNumber;
        if (selectWareDetail == null) {
            if (!silent) {
                VToast.makeLong("请选择商品");
            }
            return false;
        }
        if (wareNumber == 0) {
            if (!silent) {
                VToast.makeLong("请选择商品数量");
            }
            return false;
        }
        orderCreateLiveData.setValue(UIResource.loading(null));
        WareOrderCreateRequest createRequest = new WareOrderCreateRequest();
        // The ware code comes from the selected variant's group code, not from the wareCode field.
        createRequest.wareCode = selectWareDetail.getGroupCode();
        createRequest.wareDetailCode = selectWareDetail.getCode();
        // A variant without an activity sends activityId 0.
        createRequest.activityId = selectWareDetail.getProperActivityInfo() != null ? selectWareDetail.getProperActivityInfo().getId() : 0L;
        createRequest.wareNum = wareNumber;
        wareService.createWareOrderObservable(createRequest)
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<WareOrderDetailBean>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        orderCreateLiveData.setValue(UIResource.error(null, e));
                        VToast.makeLong(R.string.svr_network_err);
                    }

                    @Override
                    public void onNext(BaseResponse<WareOrderDetailBean> response) {
                        if (response.isSuccess()) {
                            orderCreateLiveData.setValue(UIResource.success(response.errorInfo));
                        } else {
                            // Three specific error codes each get their own toast. Any other
                            // failure code shows no toast but still sets the error state.
                            if (response.errorCode == 0x100001) {
                                VToast.makeLong("商品不存在");
                            } else if (response.errorCode == 0x100002) {
                                VToast.makeLong("商品库存不足");
                            } else if (response.errorCode == 0x101003) {
                                VToast.makeLong("不可重复购买");
                            }
                            orderCreateLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
        return true;
    }

    /**
     * Passes every option value of the first variant to handleSelectWareParameter, one after
     * another. Each call flips a value's current state, so a value that is already selected
     * becomes deselected.
     */
    public void resetDefaultWareDetail() {
        if (!CollectionUtils.isNullOrEmpty(newWareDetailList)) {
            List<WareDetailTypeBean> wareDetailTypes = newWareDetailList.get(0).getWareDetailTypes();
            if (CollectionUtils.isNullOrEmpty(wareDetailTypes)) return;
            Iterator<WareDetailTypeBean> iterator = wareDetailTypes.iterator();
            while (iterator.hasNext()) {
                WareDetailTypeBean wareDetailTypeBean = iterator.next();
                handleSelectWareParameter(wareDetailTypeBean);
            }
        }
    }

    /**
     * Worked case with options Color {Red, Blue} and Size {S, M}. Tapping Red deselects any other
     * Color and selects Red, so the selection is [Red]. No variant has exactly one type, so
     * wareDetailBean is null, the count range becomes 0..0 and every value's availability is
     * recomputed.
     */
    public void handleSelectWareParameter(WareDetailTypeBean wareType) {
        // The new state is taken before the loop because the loop also deselects wareType itself,
        // since it shares its own name. This is why tapping a selected value deselects it.
        boolean selected = !wareType.isSelect();
        for (IItem iItem : allWareParameterList) {
            if (iItem instanceof WareDetailTypeBean) {
                WareDetailTypeBean iWareType = (WareDetailTypeBean) iItem;
                if (Objects.equals(wareType.getName(), iWareType.getName())) {
                    iWareType.setSelect(false);
                }
            }
        }
        wareType.setSelect(selected);
        List<WareDetailTypeBean> allSelectType = getAllSelectType();
        // Stays null until the selection covers exactly the types of one variant.
        WareDetailInfoBean wareDetailBean = getWareDetailByTypeList(allSelectType);
        int wareNumber = 0;
        for (IItem iItem : allWareParameterList) {
            if (iItem instanceof WareDetailTypeBean) {
                WareDetailTypeBean iWareType = (WareDetailTypeBean) iItem;
                boolean inventory = handleInventory(allSelectType, iWareType);
                iWareType.setInventory(inventory);
            } else if (iItem instanceof WareDetailParameterCount) {
                WareDetailParameterCount wareCount = (WareDetailParameterCount) iItem;
                // The quantity bounds come from the matched variant, or 0/0 when there is none.
                wareCount.setMin((wareDetailBean != null ? wareDetailBean.getMinNum() : 0));
                wareCount.setMax(wareDetailBean != null ? wareDetailBean.getMaxNum() : 0);
                // The current quantity is read as it is, without clamping it to the new bounds.
                wareNumber = wareCount.getCurValue();
            }
        }
        selectWareDetailLiveData.setValue(wareDetailBean);
        selectWareNumber = wareNumber;
        // A price is requested only with a matched variant and a positive quantity. Otherwise, if
        // the number of selections equals the first variant's type count, the last price is moved
        // to wareDetailPriceLiveData and warePriceLiveData is cleared.
        if (wareDetailBean != null && wareNumber > 0) {
            loadWareDetailPrice(wareDetailBean, wareNumber);
        } else if (!newWareDetailList.isEmpty() && allSelectType.size() == CollectionUtils.size(newWareDetailList.get(0).getWareDetailTypes())) {
            UIResource<Pair<WareDetailInfoBean, WareDetailPrice>> pairsUIResource = warePriceLiveData.getValue();
            if (pairsUIResource != null) {
                Pair<WareDetailInfoBean, WareDetailPrice> priceInfo = pairsUIResource.getData();
                if (priceInfo != null) {
                    wareDetailPriceLiveData.setValue(priceInfo.second);
                }
            }
            warePriceLiveData.setValue(UIResource.success(null));
        }
    }

    /**
     * The result follows the order of the picker list, not the order in which values were picked.
     */
    public List<WareDetailTypeBean> getAllSelectType() {
        List<WareDetailTypeBean> allSelectTypeList = new ArrayList<>();
        for (IItem iItem : allWareParameterList) {
            if (iItem instanceof WareDetailTypeBean) {
                WareDetailTypeBean wareType = (WareDetailTypeBean) iItem;
                if (wareType.isSelect()) {
                    allSelectTypeList.add(wareType);
                }
            }
        }
        return allSelectTypeList;
    }

    /**
     * With no selections, every value is available. Selections that share wareType's name are
     * skipped. The first selection with a different name decides: the first variant holding both
     * values gives true if its maxNum is positive. Reaching the last variant without a match gives
     * false. For example, with [Red] selected, S is available only if the first variant containing
     * Red and S has a maxNum above 0.
     */
    private boolean handleInventory(List<WareDetailTypeBean> selectWareTypes, WareDetailTypeBean wareType) {
        if (CollectionUtils.isNullOrEmpty(selectWareTypes)) {
            return true;
        }
        for (WareDetailTypeBean singleType : selectWareTypes) {
            if (!Objects.equals(singleType.getName(), wareType.getName())) {
                List<WareDetailTypeBean> selectTypes = Arrays.asList(singleType, wareType);
                int i = 0;
                for (; i < newWareDetailList.size(); i++) {
                    WareDetailInfoBean wareDetailBean = newWareDetailList.get(i);
                    List<WareDetailTypeBean> wareDetailTypes = wareDetailBean.getWareDetailTypes();
                    if (CollectionUtils.isNullOrEmpty(wareDetailTypes)) continue;
                    if (isContainsWithNoSort(wareDetailTypes, selectTypes)) {
                        if (wareDetailBean.getMaxNum() <= 0) {
                            return false;
                        }
                        return true;
                    }
                    if (i >= newWareDetailList.size() - 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Counts, for each selected type, the equal entries in wareTypes, so order does not matter.
     * For example, select [Red, S] against [S, Red] gives 2 hits, which is true. Duplicate equal
     * entries in wareTypes each add a hit.
     */
    private boolean isContainsWithNoSort(Collection<WareDetailTypeBean> wareTypes, Collection<WareDetailTypeBean> selectTypes) {
        int hitCount = 0;
        for (WareDetailTypeBean selectType : selectTypes) {
            for (WareDetailTypeBean wareType : wareTypes) {
                if (selectType.equals(wareType)) {
                    hitCount++;
                }
            }
        }
        return hitCount == selectTypes.size();
    }

    /**
     * Returns the first variant with the same number of types as wareTypes whose types each equal
     * some member of wareTypes. The labeled continue moves on to the next type after a hit, and
     * break drops the variant at its first miss. For example, [M, Red] against a variant [Red, M]:
     * Red hits at i=0, M hits at the last index, so that variant is returned.
     */
    @Nullable
    public WareDetailInfoBean getWareDetailByTypeList(List<WareDetailTypeBean> wareTypes) {
        if (CollectionUtils.isNullOrEmpty(wareTypes)) {
            return null;
        }
        for (WareDetailInfoBean wareDetail : newWareDetailList) {
            List<WareDetailTypeBean> detailTypes = wareDetail.getWareDetailTypes();
            if (CollectionUtils.size(detailTypes) != wareTypes.size()) continue;
            detailType:
            for (int i = 0; i < detailTypes.size(); i++) {
                WareDetailTypeBean detailType = detailTypes.get(i);
                for (WareDetailTypeBean wareType : wareTypes) {
                    if (detailType.equals(wareType)) {
                        if (i == detailTypes.size() - 1) {
                            return wareDetail;
                        }
                        continue detailType;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * The quantity is stored even with no variant selected, so doCreateWareOrder still sees it. A
     * price is requested only when a variant is selected and the quantity is positive.
     */
    public void handleSelectWareCount(WareDetailParameterCount wareCount) {
        WareDetailInfoBean selectWareDetail = getSelectWareDetail();
        selectWareNumber = wareCount.getCurValue();
        if (selectWareDetail != null && selectWareNumber > 0) {
            loadWareDetailPrice(selectWareDetail, wareCount.getCurValue());
        }
    }

    /**
     * Before the detail arrives this returns an empty list and builds the list on a later call.
     */
    public List<IItem> getAllWareParameterList() {
        if (CollectionUtils.isNullOrEmpty(allWareParameterList)) {
            allWareParameterList.addAll(assembleWareParameterData());
        }
        return allWareParameterList;
    }

    /**
     * The LinkedHashSet drops values that are equal across variants and keeps the order in which
     * they were first seen. Each name group then adds a header followed by its values.
     */
    private List<IItem> assembleWareParameterData() {
        if (CollectionUtils.isNullOrEmpty(newWareDetailList)) return Collections.emptyList();
        List<IItem> data = new ArrayList<>();
        Collection<WareDetailTypeBean> wareTyes = new LinkedHashSet<>();
        for (WareDetailInfoBean wareDetailBean : newWareDetailList) {
            List<WareDetailTypeBean> wareDetailTypes = wareDetailBean.getWareDetailTypes();
            if (!CollectionUtils.isNullOrEmpty(wareDetailTypes)) {
                wareTyes.addAll(wareDetailTypes);
            }
        }
        Map<String, List<WareDetailTypeBean>> groupWareType = CollectionUtils.groupBySort(wareTyes, WareDetailTypeBean::getName);
        for (Map.Entry<String, List<WareDetailTypeBean>> entry : groupWareType.entrySet()) {
            List<WareDetailTypeBean> value = entry.getValue();
            if (CollectionUtils.isNullOrEmpty(value)) continue;
            WareDetailTypeBean wareDetailType = value.get(0);
            data.add(new WareDetailParameterGroup(wareDetailType.getName()));
            data.addAll(value);
        }
        // The count item starts at 0/0, and handleSelectWareParameter sets its range later.
        data.add(new WareDetailParameterCount(0, 0));
        return data;
    }

    /**
     * The selected variant lives only in this LiveData, so it is null until
     * handleSelectWareParameter has set it.
     */
    @Nullable
    public WareDetailInfoBean getSelectWareDetail() {
        return selectWareDetailLiveData.getValue();
    }

    public WareInfoBean getWareInfo() {
        return newWareInfo;
    }

}
