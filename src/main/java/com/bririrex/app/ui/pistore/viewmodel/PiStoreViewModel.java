/*
 * Holds the store screen's shared state: the list of store devices, the selected device, banners
 * and the user's points. initPiStoreDevices reloads the device list and then selects the most
 * recently used device, skipping the update if that device is already selected. setSelectedDevUUid
 * selects a device by uuid from the same list. Banners and points come from separate server calls
 * that post their results to LiveData.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class PiStoreViewModel extends BaseViewModel {

    private static final String TAG = "PiStoreViewModel";

    public MutableLiveData<Integer> currentPoints = new MutableLiveData<>();

    public MutableLiveData<Device> selectDeviceLiveData = new MutableLiveData<>();

    public MutableLiveData<List<BannerData>> bannerList = new MutableLiveData<>();

    protected final HttpHelper httpHelper = HttpHelper.getInstance();

    /**
     * Filled by initPiStoreDevices. getPiStoreDeviceList returns this same list object, so callers
     * see later reloads.
     */
    private final List<Device> piStoreDeviceList = new ArrayList<>();

    public List<Device> getPiStoreDeviceList() {
        return piStoreDeviceList;
    }

    public void initPiStoreDevices() {
        // Clearing first keeps repeated calls from stacking duplicate devices.
        piStoreDeviceList.clear();
        piStoreDeviceList.addAll(PiStoreUtils.getPiStoreDeviceList(true));
        //切换到最近使用的设备
        switchLastRunDevice();
    }

    public void queryBanner() {
        // Asks for banners at position 1, with the blocking call placed by IoMainScheduler. Only a
        // successful response is posted.
        Observable.just(NetRequestUtils.getPostParams(true).setParams("position", Integer.valueOf(1)))
                .map(params -> httpHelper.<List<BannerData>>postSyn(TAG, ServerApiV1.PI_STORE_BANNER_LIST, params, List.class, BannerData.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<List<BannerData>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<BannerData>> response) {
                        if (response.isSuccess()) {
                            bannerList.postValue(response.errorInfo);
                        }
                    }
                });
    }

    public void queryPoints() {
        GetRequestParams getParams = NetRequestUtils.getGetParams(true);
        httpHelper.getCellular(TAG, ServerApiV1.QUERY_USER_POINTS, getParams, new JsonCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Any request failure shows 0 points.
                currentPoints.postValue(0);
            }

            @Override
            public void onSuccess(JSONObject jo) {
                int errorCode = jo.optInt("error_code");
                // A non-zero error_code posts nothing, so the previous points value stays. A
                // missing error_info or points posts 0.
                if (errorCode == 0) {
                    JSONObject errorInfo = jo.optJSONObject("error_info");
                    if (errorInfo == null || !errorInfo.has("points")) {
                        currentPoints.postValue(0);
                    } else {
                        int score = errorInfo.optInt("points", 0);
                        currentPoints.postValue(score);
                    }
                }
            }
        });
    }

    public void setSelectedDevUUid(String uuid) {
        List<Device> devices = getPiStoreDeviceList();
        if (devices != null) {
            VLog.d(TAG, "setSelectedDevUUid " + uuid);
            // An unknown uuid selects null and clears the selection. Because setValue is used,
            // this must be called on the main thread.
            Device targetDevice = CollectionUtils.findOrNull(devices, (d) -> {
                return Objects.equals(d.devUuid, uuid);
            });
            selectDeviceLiveData.setValue(targetDevice);
        }
    }

    public void switchLastRunDevice() {
        //切换到最近的设备
        List<Device> piStoreDeviceList = getPiStoreDeviceList();
        if (CollectionUtils.isNullOrEmpty(piStoreDeviceList)) {
            return;
        }
        Device lastRunDevice = piStoreDeviceList.get(0);
        for (Device deviceTemp : piStoreDeviceList) {
            // The strict comparison keeps the earliest device in list order on ties; for example,
            // dates 5, 9, 9 pick the second device.
            if (deviceTemp.lastAccessDate > lastRunDevice.lastAccessDate) {
                lastRunDevice = deviceTemp;
            }
        }
        Device currentSelectDev = selectDeviceLiveData.getValue();
        // Comparing by uuid avoids setting the same selection again, which would notify observers
        // a second time.
        if (currentSelectDev != null && Objects.equals(currentSelectDev.devUuid, lastRunDevice.devUuid)) {
            //已经选中了最近的这个设备，无需重复设置
            return;
        }

        selectDeviceLiveData.setValue(lastRunDevice);
    }
}
