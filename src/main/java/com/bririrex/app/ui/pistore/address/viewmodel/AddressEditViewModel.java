/*
 * Holds one receipt address that is being created or edited, sends it to the server, and publishes
 * progress and outcome through addressLiveData. initData must run first: it fixes the launch type
 * and supplies the address object, creating a blank one when none is given. saveAddress copies the
 * form fields onto that object and then calls the add or the update request, depending on the
 * launch type. deleteAddress removes an address by id. Each successful request posts an
 * AddressUpdateEvent on the shared list-refresh key, using 1 for add, 2 for update and 3 for
 * delete, then emits success and shows a toast; a failure emits an error carrying the local
 * address.
 */
package com.bririrex.app.ui.pistore.address.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.pistore.bean.AddressUpdateEvent;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

public class AddressEditViewModel extends BaseViewModel {

    private static final String TAG = "AddressEditViewModel";
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    /**
     * The screen observes this. Each request first sets a loading value, then a success or error
     * value when the response arrives.
     */
    public final MutableLiveData<UIResource<ReceiptAddress>> addressLiveData = new MutableLiveData<>();

    private ReceiptAddress address;
    /**
     * 1 means the screen adds a new address and 2 means it updates an existing one; saveAddress
     * branches on this value.
     */
    private int launchType;

    public ReceiptAddress getAddress() {
        return address;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void initData(int launchType, ReceiptAddress address) {
        this.launchType = launchType;
        // A null address becomes an empty ReceiptAddress, so saveAddress can write fields onto it.
        this.address = address == null ? new ReceiptAddress() : address;
    }

    public void saveAddress(String name, String phone, String city, String address, boolean defaultAddress) {
        // The fields are written onto the shared address object before the request, so after a
        // failure the object still holds the user's edits.
        addressLiveData.setValue(UIResource.loading(this.address));
        this.address.setRealname(name);
        this.address.setPhoneNo(phone);
        this.address.setDistrict(city);
        this.address.setDetail(address);
        this.address.setDefaultAddress(defaultAddress);

        // Only launch types 1 and 2 send a request.
        switch (launchType) {
            case 1:
                addAddress(this.address);
                break;
            case 2:
                updateAddress(this.address);
                break;
        }
    }

    private void addAddress(ReceiptAddress address) {
        // The synchronous post runs inside map, so it executes on subscription under the threading
        // that IoMainScheduler composes in. onNext then sets the LiveData from the response.
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("realname", address.getRealname())
                .setParams("phoneNo", address.getPhoneNo())
                .setParams("district", address.getDistrict())
                .setParams("detail", address.getDetail())
                .setParams("defaultAddress", address.isDefaultAddress()))
                .map(params -> httpHelper.<ReceiptAddress>postSyn(TAG, ServerApiV1.ADD_USER_ADDRESS, params, ReceiptAddress.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ReceiptAddress>>(this) {
                    @Override
                    public void onNext(BaseResponse<ReceiptAddress> response) {
                        if (response.isSuccess()) {
                            // Listeners and addressLiveData receive the address the server
                            // returned, carried in errorInfo, not the local object.
                            LiveEventBusUtils.postEvent("pi_store_refresh_address_list", AddressUpdateEvent.class, new AddressUpdateEvent(1, response.errorInfo));
                            addressLiveData.setValue(UIResource.success(response.errorInfo));
                            VToast.makeLong(R.string.comm_msg_save_success);
                        } else {
                            addressLiveData.setValue(UIResource.error(address, null));
                            VToast.makeLong(R.string.comm_msg_save_failed);
                        }
                    }
                });
    }

    private void updateAddress(ReceiptAddress address) {
        addressLiveData.setValue(UIResource.loading(address));
        // Unlike the add request, the update includes the address id so the server can tell which
        // record to change.
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("id", address.getId())
                .setParams("realname", address.getRealname())
                .setParams("phoneNo", address.getPhoneNo())
                .setParams("district", address.getDistrict())
                .setParams("detail", address.getDetail())
                .setParams("defaultAddress", address.isDefaultAddress()))
                .map(params -> httpHelper.<ReceiptAddress>putSyn(TAG, ServerApiV1.UPDATE_USER_ADDRESS, params, ReceiptAddress.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ReceiptAddress>>(this) {
                    @Override
                    public void onNext(BaseResponse<ReceiptAddress> response) {
                        if (response.isSuccess()) {
                            LiveEventBusUtils.postEvent("pi_store_refresh_address_list", AddressUpdateEvent.class, new AddressUpdateEvent(2, response.errorInfo));
                            addressLiveData.setValue(UIResource.success(response.errorInfo));
                            VToast.makeLong(R.string.comm_msg_save_success);
                        } else {
                            addressLiveData.setValue(UIResource.error(address, null));
                            VToast.makeLong(R.string.comm_msg_save_failed);
                        }
                    }
                });
    }

    public void deleteAddress(ReceiptAddress address) {
        addressLiveData.setValue(UIResource.loading(address));
        // The id is formatted into the delete URL template rather than sent as a parameter.
        Observable.just(address.getId())
                .map(id -> httpHelper.deleteSyn(TAG, String.format(ServerApiV1.DELETE_USER_ADDRESS, id), true))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        // A null response or one without the success flag counts as failure here.
                        if (objectBaseResponse != null && objectBaseResponse.isSuccess()) {
                            // Both the event and the success value carry the local address that
                            // was passed in.
                            LiveEventBusUtils.postEvent("pi_store_refresh_address_list", AddressUpdateEvent.class, new AddressUpdateEvent(3, address));
                            addressLiveData.setValue(UIResource.success(address));
                            VToast.makeLong(R.string.comm_file_del_done);
                        } else {
                            addressLiveData.setValue(UIResource.error(address, null));
                            VToast.makeLong(R.string.comm_file_del_failed);
                        }
                    }
                });
    }

}
