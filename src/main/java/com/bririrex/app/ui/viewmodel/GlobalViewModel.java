/*
 * Shares app-wide state: the constructor copies the subscription LiveData references from the
 * GlobalSubscriptionManager singleton, and other public LiveData fields carry location, tab and
 * module flags. checkWareActivity runs a chain that loads the filtered device list, queries repair
 * records on a background task, collects the applied model codes, requests their ware details from
 * the server and publishes an assembled device list to wareActivityLiveData. The base progress
 * flag is raised at the start and lowered on the early exits and on a successful response, while a
 * failed server request posts an error instead.
 */
package com.bririrex.app.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityDataBean;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.activity.subscription.SubscriptionState;
import com.bririrex.app.ui.shopping.util.WareUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 全局viewModel，用作全局共享数据
 */
public class GlobalViewModel extends BaseViewModel {

    private static final String TAG = "GlobalViewModel";

    /**
     * The subscription fields hold the manager's own LiveData objects, so observers here see the
     * manager's updates without any mirroring.
     */
    public GlobalViewModel() {
        GlobalSubscriptionManager manager = GlobalSubscriptionManager.INSTANCE;
        subscriptionState = manager.getSubscriptionState();
        effectiveSubscriptionState = manager.getEffectiveSubscriptionState();
        billingAvailable = manager.getBillingAvailable();
        serverSubscribed = manager.getServerSubscribed();
        hasSubscriptionHistory = manager.getHasSubscriptionHistory();
        activeSubscription = manager.getActiveSubscription();
        idleQuota = manager.getIdleQuota();
        boundUuids = manager.getBoundUuids();
    }

    public MediatorLiveData<Boolean> hicarConnected = new MediatorLiveData<>();

    public MutableLiveData<VLocationInfo> phoneLocation = new MutableLiveData<>();

    public MutableLiveData<List<Device>> wareActivityLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> refreshBottomTabStrip = new MutableLiveData<>();

   public MutableLiveData<Boolean> piStoreModuleLiveData = new MutableLiveData<>();


    /**
     * Hides progress and returns early when there are no devices, so no repair query is made;
     * otherwise queryNewRepairList runs through AsyncUtils and its result is handed, with the same
     * device list, to the private overload.
     */
    public void checkWareActivity() {
        progress().postValue(true);
        List<Device> devices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        if (devices.isEmpty()) {
            progress().postValue(false);
            return;
        }
        AsyncUtils.execute(
                () -> AppLib.getInstance().shoppingService.queryNewRepairList(devices),
                (result) -> checkWareActivity(devices, result));
    }

    /**
     * Assigned only in the constructor; they have no initializers, so declaring them after it
     * changes nothing.
     */
    public LiveData<SubscriptionState> subscriptionState;
    public LiveData<SubscriptionState> effectiveSubscriptionState;
    public LiveData<Boolean> billingAvailable;
    public LiveData<Boolean> serverSubscribed;
    public LiveData<Boolean> hasSubscriptionHistory;
    public LiveData<Boolean> activeSubscription;
    public LiveData<Integer> idleQuota;
    public LiveData<Set<String>> boundUuids;

    private void checkWareActivity(List<Device> devices, List<Repair> repairs) {
        if (CollectionUtils.isNullOrEmpty(repairs)) {
            progress().postValue(false);
            return;
        }

        // A set removes duplicate models: repairs with models A, A and B, all applied, yield the
        // two codes A and B.
        HashSet<String> codeSet = new HashSet<>();
        for (Repair repair : repairs) {
            if (!TextUtils.isEmpty(repair.model) && repair.applyStatus) {
                codeSet.add(repair.model);
            }
        }
        // No applied model means no ware details to fetch, so the device list is assembled with
        // null bean data and published straight away.
        if (codeSet.isEmpty()) {
            progress().postValue(false);
            //noinspection unchecked
            wareActivityLiveData.setValue(WareUtil.assembleWareDeviceList(devices, repairs, null, null));
            return;
        }

        // TAG is passed as the request tag; the codes are sent as a JSON array under
        // wareDetailCodes, with wareCode fixed to warranty.
        HttpHelper.getInstance().post(TAG, ServerApiV1.QUERY_WARE_DETAIL,
                NetRequestUtils.getPostParams(true).setParams("wareCode", "warranty")
                        .setParams("wareDetailCodes", new JSONArray(codeSet)), new RawStringCallback() {
            @Override
            public void onSuccess(String response) {
                progress().postValue(false);
                //noinspection unchecked
                List<WareActivityDataBean> beanList = (ArrayList<WareActivityDataBean>) ServerRst.makeListObjHasData(200, response, WareActivityDataBean.class).result;
                wareActivityLiveData.setValue(WareUtil.assembleWareDeviceList(devices, repairs, beanList, null));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                error().setValue(new Throwable(message));
            }
        });
    }
}
