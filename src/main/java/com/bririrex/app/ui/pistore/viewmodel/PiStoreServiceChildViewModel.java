/*
 * Loads the store's paged item list from the server and turns it into display rows grouped by
 * parts type, each group led by a title row. loadWareData and loadWareDataMore set the pageNumber
 * field and call loadRemoteWareData. That method zips the item request with a warranty lookup over
 * the user's devices, and only the item rows reach wareListLiveData, along with the hasMoreData
 * flag set during the request. initData must run first, because launchType picks the module type
 * sent and whether the warranty lookup runs. checkSimBaseInfo vets a device's SIM before a flow
 * purchase, and coupon data goes to two LiveData fields.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.constant.WareModuleType;
import com.bririrex.app.sdk.common.bean.DDPBusinessThrowable;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.bean.WareActivityResponse;
import com.bririrex.app.ui.pistore.bean.WareGroupTitle;
import com.bririrex.app.ui.pistore.bean.WareListResponse;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;

public class PiStoreServiceChildViewModel extends BaseViewModel {

    private static final String TAG = "PiStoreServiceChildView";

    private final HttpHelper httpHelper = HttpHelper.getInstance();

    private final SimflowDao simflowDao = AppLib.getInstance().devnetMgr.simflowDao;

    public final MutableLiveData<UIResource<List<IItem>>> wareListLiveData = new MutableLiveData<>();

    public final MutableLiveData<UIResource<Pair<Device, SimBaseinfo>>> simBaseInfoLiveData = new MutableLiveData<>();

    public final MutableLiveData<CouponEntity> showCouponDialogLiveData = new MutableLiveData<>();

    public final MutableLiveData<CouponShowEntity> showFloatCouponLiveData = new MutableLiveData<>();

    /**
     * Set by initData. The value 1 enables the warranty lookup, and getWareModuleType maps this
     * value to the request's type.
     */
    private int launchType;

    private Device selectDevice;

    /**
     * Current page, starting at 1. createWareInfoObservable reads it to work out hasMoreData and
     * to decide whether to clear wareInfoBeans.
     */
    private int pageNumber;

    /**
     * 列表是否还有更多数据
     */
    private boolean hasMoreData;

    /**
     * Every item loaded since the last first page, so each emission carries the whole list and not
     * just the newest page. It is only changed on the main thread inside createWareInfoObservable.
     */
    private final List<WareInfoBean> wareInfoBeans = new ArrayList<>();

    /**
     * 查询设备的在保商品信息，并集成到设备列表中
     *
     * @return 设备列表
     */
    private Observable<List<Device>> createWareActivityObservable(List<Device> source, int pageNumber) {
        // The lookup runs only for the first page of launch type 1 with at least one device;
        // otherwise the list passes through unchanged.
        if (source.isEmpty() || pageNumber != 1 || launchType != 1) {
            //没数据 or 不是第一页 or 启动类型不符
            return Observable.just(source);
        }
        //查询维修单的Observable
        Observable<List<Repair>> queryNewRepairListObservable = Observable.just(source).map(devices -> AppLib.getInstance().shoppingService.queryNewRepairList(devices));
        // Zipping with just(source) pairs the device list with its repair records. The repair
        // query runs on the io scheduler set by subscribeOn below.
        return Observable.zip(Observable.just(source), queryNewRepairListObservable, (devices, repairs) -> {
            if (CollectionUtils.isNullOrEmpty(repairs)) {
                //没有在保数据，直接下一步
                return devices;
            }
            //有在保设备，请求在保商品服务器
            Set<String> modelCodes = new HashSet<>();
            // Only repairs that have a model and an applyStatus of true count, and the set drops
            // duplicate models; for example, three approved repairs on two models give two codes.
            for (Repair repair : repairs) {
                if (!TextUtils.isEmpty(repair.model) && repair.applyStatus) {
                    modelCodes.add(repair.model);//有机型且是申请成功的
                }
            }
            if (modelCodes.isEmpty()) {
                //这批设备没有在保
                return WareUtil.assembleWareDeviceList(devices, repairs, null, null);
            }
            //请求在保数据
            BaseResponse<WareActivityResponse> warrantyWareDetailResponse = httpHelper.postSyn(TAG, ServerApiV1.QUERY_WARE_DETAIL,
                    NetRequestUtils.getPostParams(true).setParams("wareCode", "warranty").setParams("wareDetailCodes", new JSONArray(modelCodes)), WareActivityResponse.class);
            if (warrantyWareDetailResponse.isSuccess()) {
                //集成活动信息
                WareUtil.assembleWareDeviceList(devices, repairs, warrantyWareDetailResponse.errorInfo.data, null);
            }
            return devices;
        }).subscribeOn(Schedulers.io()).onErrorReturn((e) -> {
            //出错时返回原列表，避免影响商品列表的加载
            VLog.e(TAG, e);
            return source;
        });
    }

    /**
     * 创建商品列表请求的Observable
     */
    private Observable<List<IItem>> createWareInfoObservable(PostRequestParams postRequestInfo) {
        return Observable.just(postRequestInfo).flatMap(param -> {
                    // The request runs on io through subscribeOn. A success emits each entry of
                    // data; a failure becomes an error that reaches safeOnError in
                    // loadRemoteWareData.
                    BaseResponse<WareListResponse> response = httpHelper.postSyn(TAG, ServerApiV1.QUERY_WARE_LIST_BY_TYPE, param, WareListResponse.class);
                    if (response.isSuccess()) {
                        //提醒优惠券
                        if (response.errorInfo.coupon != null) {
                            showCouponDialogLiveData.postValue(response.errorInfo.coupon);
                        }
                        //顶部优惠券计数
                        if (response.errorInfo.sumAmount > 0) {
                            showFloatCouponLiveData.postValue(new CouponShowEntity(response.errorInfo.sumAmount, response.errorInfo.minExpireTime));
                        }
                        // Reads the pageNumber field, which loadWareData and loadWareDataMore set
                        // before the request, rather than the pageNum sent in the params.
                        hasMoreData = response.errorInfo.hasMoreData(pageNumber);
                        return Observable.fromIterable(response.errorInfo.data);
                    }
                    return Observable.error(new RuntimeException("服务器请求报错"));
                }).map(dataBean -> dataBean.wareInfo).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(wareInfoList -> {
                    if (pageNumber == 1) {
                        wareInfoBeans.clear();//第一页时清空旧数据
                    }
                    wareInfoBeans.addAll(wareInfoList);//把已有数据和新添的数据填充进去
                    return new ArrayList<>(wareInfoBeans);
                }).toObservable().observeOn(Schedulers.io()).flatMap(Observable::fromIterable)
                //按照type分类
                .groupBy(WareInfoBean::getPartsType).flatMap(listObservable -> listObservable.toList().map(dataBeanList -> {
                    //按照每种类型下的itemList再扁平化处理下，把标题类型放进去
                    List<IItem> items = new ArrayList<>(dataBeanList);
                    if (!CollectionUtils.isNullOrEmpty(dataBeanList)) {
                        WareInfoBean firstDataBean = dataBeanList.get(0);
                        if (!TextUtils.isEmpty(firstDataBean.getPartsTypeDes())) {
                            items.add(0, new WareGroupTitle(firstDataBean.getPartsTypeDes()));
                        }
                    }
                    return items;
                }).toObservable().flatMap(Observable::fromIterable)
                ).toList().toObservable();
    }

    /**
     * 通过点击的商品、设备等信息，检测该设备是否可购买此商品
     */
    public void checkSimBaseInfo(WareInfoBean wareInfoBean, Device device) {
        simBaseInfoLiveData.setValue(UIResource.loading(null));
        // Loading is shown first. The dao check runs on the schedulers set by IoMainScheduler, and
        // its result or error drives simBaseInfoLiveData.
        Observable.just(device).map(simflowDao::checkSimBaseinfo).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<SimBaseinfo>(this) {
            @Override
            protected void safeOnError(Throwable e) {
                simBaseInfoLiveData.setValue(UIResource.error(null, e));
                VToast.makeLong(R.string.svr_network_err);
                super.safeOnError(e);
            }

            @Override
            public void onNext(SimBaseinfo simBaseinfo) {
                // On failure, validateBuyParameter has already set the error, so nothing more is
                // set here.
                if (!validateBuyParameter(simBaseinfo, wareInfoBean)) {
                    return;
                }
                //可以购买流量
                simBaseInfoLiveData.setValue(UIResource.success(Pair.create(device, simBaseinfo)));
            }
        });
    }

    //验证
    private boolean validateBuyParameter(SimBaseinfo simBaseinfo, WareInfoBean wareInfoBean) {
        // For "flow", a SIM passes only if category is not 2 and btnDesc is exactly 2. For
        // "flowCard", btnDesc must be exactly 3, and any other code passes.
        if (Objects.equals(wareInfoBean.getCode(), "flow")) {
            //购买流量包
            if (simBaseinfo.category == 2) {
                //非定制卡不支持购买流量
                simBaseInfoLiveData.setValue(UIResource.error(null, new DDPBusinessThrowable("非定制卡不支持购买流量")));
                return false;
            }
            if (simBaseinfo.btnDesc != 2) {
                //不能购买流量
                simBaseInfoLiveData.setValue(UIResource.error(null, new DDPBusinessThrowable("该设备不支持购买流量")));
                return false;
            }
        }

        if (Objects.equals(wareInfoBean.getCode(), "flowCard") && simBaseinfo.btnDesc != 3) {
            //不支持购买流量卡
            simBaseInfoLiveData.setValue(UIResource.error(null, new DDPBusinessThrowable("检测到当前设备已有流量卡，暂不支持购买新流量卡，如有特殊情况可联系示例公司客服")));
            return false;
        }
        return true;
    }

    public int getLaunchType() {
        return launchType;
    }

    public Device getSelectDevice() {
        return selectDevice;
    }

    public void initData(int launchType, String selectDevUid) {
        this.launchType = launchType;
        List<Device> piStoreDeviceList = PiStoreUtils.getPiStoreDeviceList(true);
        // selectDevice stays null when no store device has a matching devUuid.
        selectDevice = CollectionUtils.findOrNull(piStoreDeviceList, device -> Objects.equals(device.devUuid, selectDevUid));
    }

    public void loadRemoteWareData(int pageNumber) {
        List<Device> postDeviceList = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        // Pages hold 10 items, and the type comes from getWareModuleType.
        PostRequestParams postRequestInfo = NetRequestUtils.getPostParams(true).setParams("type", getWareModuleType(launchType)).setParams("pageNum", pageNumber).setParams("pageSize", 10);
        // The zip waits for both the warranty lookup and the item list but passes on only the
        // items.
        Observable.zip(createWareActivityObservable(postDeviceList, pageNumber), createWareInfoObservable(postRequestInfo), (devices, iItemList) -> iItemList).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<List<IItem>>(this) {
            @Override
            protected void safeOnError(Throwable e) {
                super.safeOnError(e);
                wareListLiveData.setValue(UIResource.error(null, e));
            }

            @Override
            public void onNext(List<IItem> iItems) {
                // hasMoreData was set on the io thread during this request, before this callback
                // runs.
                wareListLiveData.setValue(hasMoreData ? UIResource.successHasMoreData(iItems) : UIResource.successNoMoreData(iItems));
            }
        });
    }

    public void loadWareData() {
        pageNumber = 1;
        loadRemoteWareData(1);
    }

    public void loadWareDataMore() {
        // Incremented before the request, so the field matches the page being loaded when
        // hasMoreData is computed.
        pageNumber++;
        loadRemoteWareData(pageNumber);
    }

    public void queryCouponShow() {
        // A blocking request wrapped in an Observable. Only a successful response updates the
        // floating coupon count; errors are left to SafeObserver.
        Observable.just(NetRequestUtils.getPostParams(true)).map(params -> httpHelper.<CouponShowEntity>postSyn(TAG, ServerApiV1.QUERY_MINE_COUPON_NUM, params, CouponShowEntity.class)).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<CouponShowEntity>>(this) {
            @Override
            protected void safeOnError(Throwable e) {
                super.safeOnError(e);
            }

            @Override
            public void onNext(BaseResponse<CouponShowEntity> response) {
                if (response.isSuccess()) {
                    showFloatCouponLiveData.postValue(response.errorInfo);
                }
            }
        });
    }

    @WareModuleType
    private int getWareModuleType(int type) {
        // Launch types 1 and 3 map to themselves; any other value, such as 0 or 2, maps to 2.
        switch (type) {
            case 1:
                return 1;
            case 3:
                return 3;
            default:
                return 2;
        }
    }
}
