/*
 * Loads the user's receipt addresses page by page into one list, applies default and delete
 * changes, and reports each state through addressLiveData along with that list. loadAddress
 * restarts from page 1, and loadAddressMore asks for the page after the last one that loaded. A
 * successful first page clears the list before appending; later pages only append. Setting a
 * default sends an update and then reloads from page 1, while a delete removes the entry locally
 * instead of reloading. In select mode, deleting the address chosen for the order posts null on
 * the selected-address key.
 */
package com.bririrex.app.ui.pistore.address.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.pistore.bean.AddressListResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerViewModel extends BaseViewModel {

    private static final String TAG = "AddressManagerViewModel";
    private int launchType = 1;//1:我的收货地址，2：选择收货地址
    private int pageNumber;//页码

    /**
     * Holds the accumulated pages. The same list instance is passed in every UIResource, so
     * observers see it change in place.
     */
    private final List<ReceiptAddress> addressList = new ArrayList<>();
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    @Nullable
    private ReceiptAddress orderSelectAddress;
    /**
     * The edit-mode toggle; it holds null until the first switchEditModel call.
     */
    public final MutableLiveData<Boolean> switchEditModel = new MutableLiveData<>();
    public final MutableLiveData<UIResource<List<ReceiptAddress>>> addressLiveData = new MutableLiveData<>();

    public int getLaunchType() {
        return launchType;
    }

    public void initData(int launchType, @Nullable ReceiptAddress orderSelectAddress) {
        this.launchType = launchType;
        this.orderSelectAddress = orderSelectAddress;
    }

    public void loadAddress() {
        pageNumber = 1;
        loadRemoteAddress(pageNumber);
    }

    public void loadAddressMore() {
        // The page counter only moves forward once the next page has loaded successfully.
        loadRemoteAddress(pageNumber + 1);
    }

    /**
     * Requests ten addresses per page. The parameter shadows the pageNumber field, which is
     * written in onNext. For example, with page 2 loaded, loadAddressMore asks for page 3, and if
     * that fails the retry asks for page 3 again.
     */
    private void loadRemoteAddress(int pageNumber) {
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("pageNum", pageNumber)
                .setParams("pageSize", 10))
                .map(params -> httpHelper.<AddressListResponse>postSyn(TAG, ServerApiV1.QUERY_USER_ADDRESS, params, AddressListResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<AddressListResponse>>(this) {

                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        // Transport errors still emit the list gathered so far, so the screen
                        // keeps the rows it already shows.
                        addressLiveData.setValue(UIResource.error(addressList, e));
                    }

                    @Override
                    public void onNext(BaseResponse<AddressListResponse> response) {
                        if (response.isSuccess()) {
                            // The list is cleared only after a successful first page, so a failed
                            // refresh leaves the previous rows in place.
                            if (pageNumber == 1) addressList.clear();
                            AddressManagerViewModel.this.pageNumber = pageNumber;
                            addressList.addAll(response.errorInfo.data);
                            // hasMoreData receives the page just loaded and decides between the
                            // has-more and no-more success states.
                            addressLiveData.setValue(
                                    response.errorInfo.hasMoreData(pageNumber) ? UIResource.successHasMoreData(addressList) : UIResource.successNoMoreData(addressList)
                            );
                        } else {
                            addressLiveData.setValue(UIResource.error(addressList, null));
                        }
                    }
                });
    }

    public void setDefaultAddress(@Nullable ReceiptAddress address) {
        if (address == null) return;
        addressLiveData.setValue(UIResource.loading(addressList));
        // The update resends all fields with the default flag inverted, so the same call both sets
        // and clears the default.
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("id", address.getId())
                .setParams("realname", address.getRealname())
                .setParams("phoneNo", address.getPhoneNo())
                .setParams("district", address.getDistrict())
                .setParams("detail", address.getDetail())
                .setParams("defaultAddress", !address.isDefaultAddress()))
                .map(params -> httpHelper.<ReceiptAddress>putSyn(TAG, ServerApiV1.UPDATE_USER_ADDRESS, params, ReceiptAddress.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ReceiptAddress>>(this) {
                    @Override
                    public void onNext(BaseResponse<ReceiptAddress> response) {
                        if (response.isSuccess()) {
                            // The reload from page 1 emits the refreshed list, so no success value
                            // is set here. Any pages beyond the first are dropped.
                            loadAddress();
                            VToast.makeLong(R.string.tips_modify_success);
                        } else {
                            addressLiveData.setValue(UIResource.error(addressList, null));
                            VToast.makeLong(R.string.tips_modify_failed);
                        }
                    }
                });
    }


    public void deleteAddress(@Nullable ReceiptAddress address) {
        if (address == null) return;
        addressLiveData.setValue(UIResource.loading(addressList));
        // The response is reduced to its success flag before the thread switch, so onNext sees
        // only a Boolean.
        Observable.just(address.getId())
                .map(id -> httpHelper.deleteSyn(TAG, String.format(ServerApiV1.DELETE_USER_ADDRESS, id), true))
                .map(response -> response.isSuccess())
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<Boolean>(this) {
                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            // Removes the first entry with the same id. The break is needed
                            // because continuing a for-each loop after remove can throw
                            // ConcurrentModificationException.
                            for (ReceiptAddress tmpAddress : addressList) {
                                if (tmpAddress.getId() == address.getId()) {
                                    addressList.remove(tmpAddress);
                                    break;
                                }
                            }
                            notifyOrderDetail(address, true);
                            addressLiveData.setValue(UIResource.success(addressList));
                            VToast.makeLong(R.string.comm_file_del_done);
                        } else {
                            addressLiveData.setValue(UIResource.error(addressList, null));
                            VToast.makeLong(R.string.comm_file_del_failed);
                        }
                    }
                });
    }

    public void switchEditModel() {
        Boolean value = switchEditModel.getValue();
        // A null value counts as off, so the first call turns edit mode on.
        switchEditModel.setValue(value == null || !value);
    }

    /**
     * 修改、删除订单收货地址，如果选中数据一致，发送更新事件
     */
    public void notifyOrderDetail(ReceiptAddress address, boolean isDelete) {
        // Acts only in select mode with a chosen address whose id matches; otherwise nothing is
        // posted.
        if (orderSelectAddress == null || launchType != 2 || address.getId() != orderSelectAddress.getId()) return;
        // A delete posts null so the listener clears its selection, and a change posts the updated
        // address.
        LiveEventBusUtils.postEvent("pi_store_select_address_data", ReceiptAddress.class, isDelete ? null : address);
    }
}
