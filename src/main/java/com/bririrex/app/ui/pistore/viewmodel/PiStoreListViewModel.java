/*
 * Keeps one LiveData list of store items for the selected device, read from local storage on a
 * background thread. Two sources feed it: a change of the inherited selectedDev loads local data,
 * asks the server for unlock data, and then reloads; refreshList only reloads local data. After an
 * unlock, afterUnlock queries the server and then calls refreshList. Subclasses choose the item
 * group through getCode.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreGroupCode;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

/**
 * desc   : 商城列表页面的抽象基础viewModel
 */

public abstract class PiStoreListViewModel extends PiStoreDetailViewModel {

    private static final String TAG = "PiStoreListViewModel";

    /**
     * 列表刷新事件
     */
    private final MutableLiveData<Boolean> listRefreshEvent = new MutableLiveData<>();

    /**
     * 列表里的数据
     */
    private final MediatorLiveData<List<WareDetailInfoBean>> list = getMediatorList();

    private MediatorLiveData<List<WareDetailInfoBean>> getMediatorList() {
        MediatorLiveData<List<WareDetailInfoBean>> mediatorData = new MediatorLiveData<>();
        //监听列表刷新的数据
        mediatorData.removeSource(listRefreshEvent);
        // A MediatorLiveData only listens to its sources while it has an active observer, so
        // nothing loads until observeList is called with a started lifecycle.
        mediatorData.addSource(listRefreshEvent, l -> AsyncUtils.runOnBg(() -> {
            //加载对应的设备
            Device currentSelectDev = selectedDev.getValue();
            if (currentSelectDev == null) {
                VLog.e(TAG, "listRefreshEvent currentSelectDev == null");
                return;
            }
            //读取本地的数据返回即可，不需要查询远端解锁信息
            List<WareDetailInfoBean> localWareInfoBean = queryLocalData(currentSelectDev);
            mediatorData.postValue(localWareInfoBean);
        }));

        //监听选中设备的变化
        mediatorData.removeSource(selectedDev);
        mediatorData.addSource(selectedDev, currentSelectDev -> AsyncUtils.runOnBg(() -> {
            if (currentSelectDev == null) {
                VLog.e(TAG, "listRefreshEvent currentSelectDev == null");
                return;
            }

            //先查本地数据
            List<WareDetailInfoBean> localWareInfoBean = queryLocalData(currentSelectDev);
            // Local data is posted first so the list shows at once; it is posted again after
            // queryRemoteUnLockData calls back below.
            mediatorData.postValue(localWareInfoBean);

            //查询远端解锁数据
            wareService.queryRemoteUnLockData(currentSelectDev, () -> {
                //查询远端数据成功后，主动再查一次本地数据
                List<WareDetailInfoBean> localWareInfoBeanAfter = queryLocalData(currentSelectDev);
                mediatorData.postValue(localWareInfoBeanAfter);
            });

        }));
        return mediatorData;
    }

    @WorkerThread
    private List<WareDetailInfoBean> queryLocalData(Device device) {
        String code = getCode();
        String deviceId = device.devUuid;
        // These two group codes read unlock status under the shared key "dev_all" rather than per
        // device, while items are still queried by the device model.
        if (code.equals("avatarPendant") || code.equals("srSkin")) {
            deviceId = "dev_all";
        }
        List<WareDetailInfoBean> localWareInfoBeans = dao.queryAll(getCode(), device.model);
        WareStatusBean statusBean = statusDao.query(deviceId);
        //如果服务器查询到了解锁状态信息，需要更新下本地的解锁信息
        if (statusBean != null && !CollectionUtils.isNullOrEmpty(statusBean.getWareUnlockedBeans())) {
            CollectionUtils.foreach(localWareInfoBeans, bean -> bean.setCurrentStatus(statusBean.getWareUnlockedBeans()));
        }
        return localWareInfoBeans;
    }

    @Override
    protected void afterUnlock(WareDetailInfoBean bean) {
        VLog.d(TAG, "解锁完毕，查询服务器当前设备的解锁信息");
        super.afterUnlock(bean);
        Device currentDevValue = selectedDev.getValue();
        if (currentDevValue == null) {
            VLog.e(TAG, "queryRemoteUnlockedWareData currentDevValue == null");
            return;
        }

        // super.afterUnlock runs first. The server query then runs off the main thread, and its
        // callback reloads the list through listRefreshEvent.
        AsyncUtils.runOnBg(() -> wareService.queryRemoteUnLockData(currentDevValue, () -> {
            //刷新列表
            refreshList();
            //更新顶部的选中状态
            showUnlockDialog();
        }));
    }

    /**
     * 观察列表发生变化
     */
    public void observeList(LifecycleOwner lifecycleOwner, Observer<List<WareDetailInfoBean>> observer) {
        list.observe(lifecycleOwner, observer);
    }

    /**
     * 刷新整个列表数据
     */
    public void refreshList() {
        // postValue works from any thread. Several calls made before the main thread handles them
        // collapse into a single refresh.
        listRefreshEvent.postValue(true);
    }

    @NonNull
    @PiStoreGroupCode
    abstract String getCode();
}
