/*
 * Loads the ware lists of five categories for one selected device and exposes each through
 * LiveData, along with a combined count and a load-finished flag. initData must run first to pick
 * the device. queryLocalData reads each list from the local ware table, filtered by the device
 * model, marks the items with stored unlock records, and posts them. queryRemoteData runs that
 * local pass on a background thread, asks the ware service to refresh unlock data, and repeats the
 * local pass in its callback before posting loadFinish.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.WareStatusDao;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PiStoreChildViewModel extends BaseViewModel {

    /**
     * Stays null until initData finds a match, and queryLocalData returns without posting anything
     * while it is null.
     */
    private Device selectDevice;

    public Device getSelectDevice() {
        return selectDevice;
    }

    public void initData(String devUUid) {
        List<Device> data = PiStoreUtils.getPiStoreDeviceList(true);
        // An empty id selects the entry whose devUuid is "dev_all", so the aggregate entry is
        // chosen when no specific device is given.
        selectDevice = CollectionUtils.findOrNull(data, it -> Objects.equals(it.devUuid, TextUtils.isEmpty(devUUid) ? "dev_all" : devUUid));
    }

    private final WareDao dao = AppLib.getInstance().wareService.getWareDao();
    private final WareStatusDao statusDao = AppLib.getInstance().wareService.getWareStatusDao();

    /**
     * Holds the total of the five list sizes, and is fed only after observeResCount registers the
     * lists as its sources.
     */
    private final MediatorLiveData<Integer> resCountLiveDate = new MediatorLiveData<>();
    private final MutableLiveData<List<WareDetailInfoBean>> bootToneList = new MutableLiveData<>();
    private final MutableLiveData<List<WareDetailInfoBean>> srSkinList = new MutableLiveData<>();
    private final MutableLiveData<List<WareDetailInfoBean>> dataScreenList = new MutableLiveData<>();
    private final MutableLiveData<List<WareDetailInfoBean>> avatarPendantList = new MutableLiveData<>();
    private final MutableLiveData<List<WareDetailInfoBean>> watermarkList = new MutableLiveData<>();

    /**
     * Posted true only from the remote refresh callback, after the second local pass, and never
     * set to false here.
     */
    private final MutableLiveData<Boolean> loadFinish = new MutableLiveData<>();

    public void observeAvatarPendant(LifecycleOwner owner, Observer<List<WareDetailInfoBean>> observer) {
        avatarPendantList.observe(owner, observer);
    }

    public void observeBootTone(LifecycleOwner owner, Observer<List<WareDetailInfoBean>> observer) {
        bootToneList.observe(owner, observer);
    }

    public void observeDataScreen(LifecycleOwner owner, Observer<List<WareDetailInfoBean>> observer) {
        dataScreenList.observe(owner, observer);
    }

    public void observeLoadFinish(LifecycleOwner owner, Observer<Boolean> observer) {
        loadFinish.observe(owner, observer);
    }

    public void observeResCount(LifecycleOwner owner, Observer<Integer> observer) {
        Observer<List<WareDetailInfoBean>> ob = it -> {
            int bootToneCount = CollectionUtils.size(bootToneList.getValue());
            int srSkinCount = CollectionUtils.size(srSkinList.getValue());
            int dataScreenCount = CollectionUtils.size(dataScreenList.getValue());
            int avatarPendantCount = CollectionUtils.size(avatarPendantList.getValue());
            int watermarkCount = CollectionUtils.size(watermarkList.getValue());
            // For example, 3 boot tones, 2 skins, 0 data screens, 4 pendants and 1 watermark post
            // 10. It is recomputed whenever any one list changes.
            resCountLiveDate.postValue(bootToneCount + srSkinCount + dataScreenCount + avatarPendantCount + watermarkCount);
        };
        // Each call builds a new lambda, and MediatorLiveData.addSource throws if a source is
        // already registered with a different observer. Removing the sources first lets this
        // method be called more than once.
        resCountLiveDate.removeSource(bootToneList);
        resCountLiveDate.removeSource(srSkinList);
        resCountLiveDate.removeSource(dataScreenList);
        resCountLiveDate.removeSource(avatarPendantList);
        resCountLiveDate.removeSource(watermarkList);
        resCountLiveDate.addSource(bootToneList, ob);
        resCountLiveDate.addSource(srSkinList, ob);
        resCountLiveDate.addSource(dataScreenList, ob);
        resCountLiveDate.addSource(avatarPendantList, ob);
        resCountLiveDate.addSource(watermarkList, ob);
        // Each call adds another observer for the given owner, while the sources stay registered
        // only once.
        resCountLiveDate.observe(owner, observer);
    }

    public void observeSrSkin(LifecycleOwner owner, Observer<List<WareDetailInfoBean>> observer) {
        srSkinList.observe(owner, observer);
    }

    public void observeWaterMark(LifecycleOwner owner, Observer<List<WareDetailInfoBean>> observer) {
        watermarkList.observe(owner, observer);
    }

    /**
     * Reads the DAOs synchronously, so it must run off the main thread. It posts nothing when
     * there is no selected device or the device has no model.
     */
    @WorkerThread
    public void queryLocalData() {
        if (selectDevice == null) {
            return;
        }
        String devModel = selectDevice.model;
        if (devModel == null) {
            return;
        }
        // The aggregate "dev_all" entry queries with an empty model string rather than its own
        // model name.
        if (devModel.equals("dev_all")) {
            devModel = "";
        }
        List<WareDetailInfoBean> bootList = dao.queryAll("bootTone", devModel);
        List<WareDetailInfoBean> srSkinsList = dao.queryAll("srSkin", devModel);
        List<WareDetailInfoBean> dataScreensList = dao.queryAll("dataScreen", devModel);
        List<WareDetailInfoBean> avatarPendantsList = dao.queryAll("avatarPendant", devModel);
        List<WareDetailInfoBean> watermarksList = dao.queryAll("watermark", devModel);

        // 单设备解锁
        WareStatusBean statusBean = statusDao.query(selectDevice.devUuid);
        // Per-device unlock records mark the boot tone, data screen, avatar pendant and watermark
        // lists, but not the skin list.
        if (statusBean != null && !CollectionUtils.isNullOrEmpty(statusBean.getWareUnlockedBeans())) {
            List<WareUnlockedBean> wareUnlocked = statusBean.getWareUnlockedBeans();
            CollectionUtils.foreach(bootList, it -> it.setCurrentStatus(wareUnlocked));
            CollectionUtils.foreach(dataScreensList, it -> it.setCurrentStatus(wareUnlocked));
            CollectionUtils.foreach(avatarPendantsList, it -> it.setCurrentStatus(wareUnlocked));
            CollectionUtils.foreach(watermarksList, it -> it.setCurrentStatus(wareUnlocked));
        }

        // 全局解锁
        WareStatusBean wareUnlockedBean = statusDao.query("dev_all");
        // Skins are marked only from the records stored under the "dev_all" key, whichever device
        // is selected.
        if (wareUnlockedBean != null && !CollectionUtils.isNullOrEmpty(wareUnlockedBean.getWareUnlockedBeans())) {
            CollectionUtils.foreach(srSkinsList, it -> it.setCurrentStatus(wareUnlockedBean.getWareUnlockedBeans()));
        }

        bootToneList.postValue(bootList);
        srSkinList.postValue(srSkinsList);
        // The data screen list is always posted empty, whatever the query returned, so it adds 0
        // to the resource count.
        dataScreenList.postValue(Collections.emptyList());
        avatarPendantList.postValue(avatarPendantsList);
        watermarkList.postValue(watermarksList);
    }

    public void queryRemoteData() {
        // The local pass runs first so that cached lists appear before the network finishes. The
        // callback then re-reads the local table to pick up the refreshed unlock records.
        AsyncUtils.runOnBg(() -> {
            queryLocalData();
            AppLib.getInstance().wareService.
                    queryRemoteUnLockData(selectDevice, () -> {
                        queryLocalData();
                        loadFinish.postValue(true);
                    });
        });
    }
}
