/*
 * Backs a store item detail screen. It loads the item price, creates orders, unlocks items with
 * points, tells the server to enable or disable an item per device, and uploads item files to a
 * connected device. The upload path is uploadWare, then uploadWare2Device, then piStoreSkillStart
 * in onFinish, then modifyDeviceParam for the matching device switch, and finally
 * afterActiveWareUpdateLocalData and activeWare. LiveData fields carry the shared state to the
 * screen. setSelectedDevUUid only searches devList, so queryDevList must run before it.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.bz.ware.WareStatusDao;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderCreateRequest;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.bean.WareDetailPrice;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PiStoreDetailViewModel extends BaseViewModel {

    /**
     * Used both as the log tag and as the request tag passed to every httpHelper call.
     */
    private static final String TAG = "PiStoreDetailViewModel";
    // 启动提示音 开关
    public static final int DEVICE_ACTION_BOOT_TONE_SWITCH = 0;
    // 视频 水印 开关
    public static final int DEVICE_ACTION_WATER_MARK_SWITCH = 1;

    /**
     * All five services come from singletons in the instance initializer, so each one is set
     * before the constructor body runs.
     */
    protected final HttpHelper httpHelper;
    protected final DeviceService deviceService;
    protected final WareService wareService;
    /**
     * Taken from the same wareService instance as the wareService field.
     */
    protected final WareDao dao;
    protected final WareStatusDao statusDao;

    /**
     * Filled by queryDevList. setSelectedDevUUid looks items up by devUuid in this list.
     */
    public MutableLiveData<List<Device>> devList = new MutableLiveData<>();
    /**
     * Holds 0 after a failed request or a response without points. It is left unchanged when the
     * server returns a nonzero error_code.
     */
    public MutableLiveData<Integer> currentPoints = new MutableLiveData<>();

    /**
     * doCreateWareOrder reads the item from here, so setCurrentItem must run before an order is
     * placed.
     */
    public MutableLiveData<WareDetailInfoBean> currentPiStoreItem = new MutableLiveData<>();
    /**
     * Either a real device or the list entry whose devUuid is "dev_all", which stands for every
     * device.
     */
    public MutableLiveData<Device> selectedDev = new MutableLiveData<>();
    public MutableLiveData<Boolean> showUnlockDialog = new MutableLiveData<>();
    /**
     * Holds a pair of (action constant, faultNo from generalSaveParams). A second value of 0 means
     * the setting was saved.
     */
    public MutableLiveData<Pair<Integer, Integer>> deviceSettingActionCode = new MutableLiveData<>();

    /**
     * Set to loading, then to success or error, by loadWareDetailPrice.
     */
    public MutableLiveData<UIResource<WareDetailPrice>> warePriceLiveData = new MutableLiveData<>();
    /**
     * Set to loading, then to success with the server order detail or to error, by
     * doCreateWareOrder.
     */
    public MutableLiveData<UIResource<WareOrderDetailBean>> orderCreateLiveData = new MutableLiveData<>();

    {
        httpHelper = HttpHelper.getInstance();
        deviceService = AppLib.getInstance().devMgr;
        wareService = AppLib.getInstance().wareService;
        dao = AppLib.getInstance().wareService.getWareDao();
        statusDao = AppLib.getInstance().wareService.getWareStatusDao();
    }

    public PiStoreDetailViewModel() {
        super();
    }


    @Nullable
    public Device getSelectDevice() {
        // Null until setSelectedDevUUid has stored a device, and also after a lookup stored
        // whatever findOrNull returned for no match.
        return selectedDev.getValue();
    }

    /**
     * Only these two group codes need a device. Objects.equals returns false for a null group
     * code, so such items need none.
     */
    public boolean needMatchDev(WareDetailInfoBean bean){
        String code = bean.getGroupCode();
        return Objects.equals(code, "watermark")
                || Objects.equals(code, "bootTone");
    }

    /**
     * 查询设备列表
     */
    public void queryDevList() {
        // setValue has to be called on the main thread, so this method must be called from it.
        List<Device> piStoreDeviceList = PiStoreUtils.getPiStoreDeviceList(true);
        devList.setValue(piStoreDeviceList);
    }

    /**
     * 重新设置商品的 设备 选中项， 会通过devId重新在列表中找item
     * @param uuid 设备uuid，为空时选中全部设备项
     */
    public void setSelectedDevUUid(String uuid){
        // If devList has not been loaded yet, the call does nothing and the previous selection
        // stays.
        List<Device> list = devList.getValue();
        if(list != null){
            VLog.d(TAG, "setSelectedDevUUid " + uuid);
            // An empty or null uuid is mapped to "dev_all". For example, "" selects the
            // all-devices entry, and "abc" selects the entry whose devUuid is "abc".
            Device device = CollectionUtils.findOrNull(list, item
                    -> Objects.equals(item.devUuid, TextUtils.isEmpty(uuid) ?
                    "dev_all" : uuid));
            selectedDev.setValue(device);
        }
    }

    /**
     * 拿到当前选中的设备UUID
     * @return 当前选中的设备UUID
     */
    public String getSelectedUuid(){
        Device device = selectedDev.getValue();
        // Both "no selection" and the all-devices entry map to "". Passing the result back into
        // setSelectedDevUUid therefore selects "dev_all" again.
        if(device == null || "dev_all".equals(device.devUuid)){
            return "";
        }
        return device.devUuid;
    }

    /**
     * 查询积分
     */
    public void queryPoints() {
        GetRequestParams queryPointsParams = NetRequestUtils.getGetParams(true);
        // The request-level failure branch resets points to 0, so the screen never keeps a stale
        // count after a network error.
        httpHelper.getCellular(TAG, ServerApiV1.QUERY_USER_POINTS, queryPointsParams, new JsonCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                currentPoints.postValue(0);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when error_code is absent, so a response without that key is
                // handled as a success.
                int errorCode = response.optInt("error_code");
                if (errorCode == 0) {
                    // The points value is nested inside the error_info object, not at the top
                    // level of the response.
                    JSONObject errorInfo = response.optJSONObject("error_info");
                    if (errorInfo != null && errorInfo.has("points")) {
                        currentPoints.postValue(errorInfo.optInt("points", 0));
                    } else {
                        currentPoints.postValue(0);
                    }
                }
            }
        });
    }

    public void doCreateWareOrder() {
        // Nothing is sent without a current item. The user gets a toast and the LiveData is not
        // touched.
        WareDetailInfoBean value = currentPiStoreItem.getValue();
        if (value == null) {
            VToast.makeLong("请选择商品");
            return;
        }
        // Loading is published before the request so the screen can block repeated taps while the
        // order is created.
        orderCreateLiveData.setValue(UIResource.loading(null));
        WareOrderCreateRequest request = new WareOrderCreateRequest();
        request.wareCode = value.getGroupCode();
        request.wareDetailCode = value.getCode();
        // The quantity is always 1, matching the wareNum used in loadWareDetailPrice.
        request.wareNum = 1;
        wareService.createWareOrderObservable(request)
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<WareOrderDetailBean>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        // A transport or stream error ends in an error state that carries the
                        // throwable, plus the generic network toast.
                        super.safeOnError(e);
                        orderCreateLiveData.setValue(UIResource.error(null, e));
                        VToast.makeLong(R.string.svr_network_err);
                    }

                    @Override
                    public void onNext(BaseResponse<WareOrderDetailBean> response) {
                        if (response.isSuccess()) {
                            // create order success
                            WareOrderDetailBean errorInfo = response.errorInfo;
                            orderCreateLiveData.setValue(UIResource.success(errorInfo));
                        } else {
                            // create order error
                            switch (response.errorCode) {
                                case 1048577:
                                    VToast.makeLong("商品不存在");
                                    break;
                                case 1052675:
                                    VToast.makeLong("不可重复购买");
                                    break;
                                case 1048578:
                                    VToast.makeLong("商品库存不足");
                                    break;
                                default:
                                    break;
                            }
                            orderCreateLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }

    public void loadWareDetailPrice(WareDetailInfoBean itemBean) {
        warePriceLiveData.setValue(UIResource.loading(null));
        // The price is requested for the detail code with a quantity of 1.
        PostRequestParams requestParams = NetRequestUtils.getPostParams(true);
        requestParams.setParams("wareDetailCode", itemBean.getCode());
        requestParams.setParams("wareNum", 1);
        httpHelper.postCellular(TAG, ServerApiV1.QUERY_WARE_DETAIL_PRICE, requestParams, new RawStringCallback() {
            @Override
            public void onFailure(int errorCode, String body) {
                VToast.makeLong(R.string.svr_network_err);
                warePriceLiveData.setValue(UIResource.error(null, null));
            }

            @Override
            public void onSuccess(String body) {
                // The callback only receives the body, so a fixed status of 200 is passed for
                // ServerRst to parse the body against.
                ServerRst<WareDetailPrice> wareDetailPriceServerRst = ServerRst.makeObj(200, body, WareDetailPrice.class);

                if (wareDetailPriceServerRst.isSuccess()) {
                    WareDetailPrice wareDetailPrice = wareDetailPriceServerRst.result;
                    // A success flag without a parsed result is still treated as an error.
                    if (wareDetailPrice != null) {
                        warePriceLiveData.setValue(UIResource.success(wareDetailPrice));
                        return;
                    }
                }
                VToast.makeLong(R.string.svr_network_err);
                warePriceLiveData.setValue(UIResource.error(null, null));
            }
        });
    }

    /**
     * 点击启用
     * @param warDetailCode  要启用的水印或提示音商品
     * @param enable enable or disable
     * @param uuid 当前选中的设备uuid
     */
    public void activeWare(WareDetailInfoBean warDetailCode, boolean enable, String uuid) {
        // The server takes an array of activation entries, and this sends one entry per call.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The all-devices marker is sent as an empty uuid. The original uuid, including
            // "dev_all", is still the one passed to afterActiveWareUpdateLocalData.
            object.put("uuid", "dev_all".equals(uuid) ? "" : uuid);
            object.put("wareCode", warDetailCode.getGroupCode());
            object.put("wareDetailCode", warDetailCode.getCode());
            object.put("enable", enable);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        array.put(object);
        PostRequestParams activeWareRequestParams = NetRequestUtils.getPostParams(true);
        activeWareRequestParams.setParams("data", array);
        // This is a PUT request, and only the success body is handled here.
        httpHelper.putCellular(TAG, ServerApiV1.ACTIVE_WARE, activeWareRequestParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                // Only error_code 0 updates local data. That call uses activeCode 0, while the
                // upload and stop paths write 1 before calling activeWare.
                switch (errorCode) {
                    case 1048581:
                        VToast.makeShort("商品未解锁");
                        break;
                    case ErrCode.ILLEGAL_PARAMS:
                        VToast.makeShort("参数错误");
                        break;
                    case 0:
                        afterActiveWareUpdateLocalData(uuid, warDetailCode, 0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 更新local的设备参数
     * @param device 当前的设备
     * @param action 启用的setting 如: DEVICE_ACTION_BOOT_TONE_SWITCH
     * @param generalParam 具体启用 或 禁用的体
     */
    private int modifyDeviceParam(Device device, int action, GeneralParam generalParam) {
        // This blocks on the device call. Callers run it inside AsyncUtils.execute or the upload
        // listener, not directly from a click.
        int code = deviceService.generalSaveParams(device,  generalParam).faultNo;
        // The in-memory device and the status table change only when the device reports faultNo 0.
        // On failure, local state is left as it was.
        if(code == 0){
            updateLocalDevice( device, action, generalParam);
        }
        return code;
    }

    /**
     * This is called on the background job started in afterActiveWareUpdateLocalData. Subclasses
     * can override it to react after the status row is written.
     */
    @WorkerThread
    protected void afterActiveWare(String uuid, WareDetailInfoBean item){
        VToast.makeShort("启用成功");
    }

    /**
     * 启用商品之后 更新本地的 商品启用状态
     * @param uuid 启用的设备uuid
     * @param warDetailCode 启用的商品
     * @param activeCode enable字段的值
     */
    public void afterActiveWareUpdateLocalData(String uuid, WareDetailInfoBean warDetailCode, int activeCode) {
        // Both codes are read on the calling thread before the background job starts.
        String code = warDetailCode.getGroupCode();
        String detailCode = warDetailCode.getCode();
        AsyncUtils.runOnBg(()->{
            // The status row is written before afterActiveWare runs, so an override of the hook
            // sees the updated row.
            statusDao.updateActiveStatus(uuid, code, detailCode, activeCode);
            afterActiveWare(uuid, warDetailCode);
        });
    }

    /**
     * 修改device的param 数据 并更新数据库
     * 并回调当前参数变化的类型 action
     * @param actionCode 修改的device param的参数 见静态变量
     */
    public void connectDeviceAndModifyDeviceParam(Device device, int actionCode, GeneralParam generalParam){
        //connect device, update database, and notify ui
        DeviceConnectUtils.connAndCallback(device, o -> {
            // A connection counts as successful if the callback passes a Device or the Integer 0.
            // Anything else shows a connection failure toast.
            if((o instanceof Device || (o instanceof Integer && (Integer)o == 0))){
                // The device save runs through AsyncUtils.execute. Its faultNo is passed to the
                // second lambda, which publishes the action and code pair and shows a toast if the
                // code is nonzero.
                AsyncUtils.execute(()-> modifyDeviceParam(device, actionCode, generalParam), code -> {
                    this.deviceSettingActionCode.setValue(Pair.create(actionCode, code));
                    if(code != 0){
                        VToast.makeShort("设置失败");
                    }
                });
            }else{
                VToast.makeShort("连接失败");
            }
            // Returns null because the connection callback requires a return value, not because
            // the result is used.
            return null;
        });
    }

    /**
     * 通过积分解锁
     */
    public void unlockByPoints(WareDetailInfoBean item) {
        PostRequestParams requestParams = NetRequestUtils.getPostParams(true);
        requestParams.setParams("wareCode", item.getGroupCode());
        requestParams.setParams("wareDetailCode", item.getCode());
        // A request failure is only logged, and the user sees nothing.
        httpHelper.postCellular(TAG, ServerApiV1.UNLOCK_BY_POINTS, requestParams, new JsonCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                VLog.e(TAG, "errorCode = " + errorCode);
            }

            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                switch (errorCode) {
                    case 629144:
                        VToast.makeShort("未登录");
                        break;
                    case 1048577:
                        VToast.makeShort("商品不存在");
                        break;
                    // An item that is already unlocked is handled like a fresh unlock after its
                    // toast, so the points count is still refreshed.
                    case 1048579:
                        VToast.makeShort("已经解锁");
                        afterUnlock(item);
                        break;
                    case 1048580:
                        VToast.makeShort("解锁类型错误");
                        break;
                    case ErrCode.ILLEGAL_PARAMS:
                        VToast.makeShort("参数错误");
                        break;
                    case 1060865:
                        VToast.makeShort("盯豆不足");
                        break;
                    case 0:
                        // After a successful unlock the points balance has changed, so afterUnlock
                        // reloads it.
                        afterUnlock(item);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void showUnlockDialog(){
        // postValue can be called from any thread. The value stays true, so an observer that
        // attaches later also receives it.
        showUnlockDialog.postValue(true);
    }

    protected void afterUnlock(WareDetailInfoBean wareDetailInfoBean) {
        // Subclasses can override this to refresh more than the points. Calling super keeps the
        // points reload.
        queryPoints();
    }

    public void setCurrentItem(WareDetailInfoBean item){
        currentPiStoreItem.setValue(item);
    }

    public void observePiStoreItem(LifecycleOwner owner, Observer<WareDetailInfoBean> observer){
        currentPiStoreItem.observe(owner, observer);
    }

    public void observePoints(LifecycleOwner owner, Observer<Integer> observer){
        currentPoints.observe(owner, observer);
    }

    /**
     * 连接设备后把商品上传到设备
     * @param device 要上传的设备
     * @param item 商品
     */
    public void uploadWare(Device device, WareDetailInfoBean item){
        // Unlike connectDeviceAndModifyDeviceParam, only a Device result counts as connected here.
        // An Integer 0 goes to the failure toast.
        DeviceConnectUtils.connAndCallback(device, o -> {
            if ((o instanceof Device)) {
                //校验代码
                switch (item.getGroupCode()){
                    case "bootTone":
                        // updateLocalDevice stores 1 for on and 2 for off. A device whose boot
                        // sound is 2 is therefore asked for confirmation instead of receiving the
                        // upload.
                        if(device.params.bootSound != 1){
                            showStartBooToneDialog(device, item);
                            return null;
                        }
                        break;
                    case "watermark":
                        // For a watermark item where isDft() is true, the watermark is stopped and
                        // nothing is uploaded.
                        if(item.isDft()){
                            stopWaterMark(device, item);
                            return null;
                        }
                        break;
                    default:
                        //其他类型直接上传
                        break;
                }
                uploadWare2Device(device, item);
            } else {
                VToast.makeShort("连接失败");
            }
            return null;
        });
    }

    /**
     * 当前设备提示音为关闭时的提示框
     * @param device 当前设备
     * @param item 商品
     */
    private void showStartBooToneDialog(Device device, WareDetailInfoBean item){
        // The dialog is attached to the activity the application currently holds as curActivity.
        SimpleDialog simpleDialog = new SimpleDialog(VApplication.getApplication().curActivity);
        simpleDialog.setSimpleDes("当前设备未开启开机提示音，是否开启后启用" + item.getName());
        simpleDialog.setSimpleCancelTxt(R.string.delete_cancel_text);
        simpleDialog.setSimpleConfirmTxt("开启并启用");
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                // Confirming only starts the upload. The boot tone switch itself is turned on
                // later in the upload listener's onFinish, after the skill starts.
                uploadWare2Device(device, item);
                super.onConfirm(dialog);
            }
        });
        simpleDialog.show();
    }


    private void stopWaterMark(Device device, WareDetailInfoBean item){
        AsyncUtils.runOnBg(()->{
            // Runs on a background job. The local status and server call follow only when the
            // device reports that the skill stopped.
            boolean result = deviceService.piStoreSkillStop(device, item);
            if(result){
                afterActiveWareUpdateLocalData(device.devUuid, item, 1);
                // The server is told the item is disabled for this device, which is the reverse of
                // the upload path.
                activeWare(item, false, device.devUuid);
            }
        });
    }

    /**
     * 实际的上传设备的代码
     * @param device 上传的设备，连接成功了就可以
     * @param item 上传的那个商品
     */
    private void uploadWare2Device(Device device, WareDetailInfoBean item){
        // The file is read from the item's local device file path, and the target URL comes from
        // the device router for this device.
        String devFileLocalPath = item.getDevFileLocalPath();
        File file = new File(devFileLocalPath);
        String uploadUrl = DeviceRouterService.getInstance().deviceRouter.getUploadUrl(device);
        HttpFileUploader httpFileUploader = new HttpFileUploader();
        UploadProgressListener listener = new UploadProgressListener() {
            @Override
            public void onUploadSize(long fileSize) {
            }

            @Override
            public void onStart(long taskId) {
                VLog.d(TAG, "上传商品，" + "code = " + item.getCode() + "，大小 = " + taskId);
                VLog.d(TAG, "上传商品，" + "uploadUrl = " + uploadUrl);
            }
            @Override
            public void onFinish(String currentFileName) {
                VLog.d(TAG, "上传商品，" + "code = " + item.getCode() + "，路径 = " + currentFileName + "，上传完成");
                // Nothing more happens if the device does not start the skill: no switch change,
                // no status update and no server call.
                boolean result = deviceService.piStoreSkillStart(device, item);
                if(result){
                    // Stays false unless a matching switch was saved with code 0. For example, an
                    // item of another group is reported to the server with enable false.
                    boolean hasSetting = false;
                    switch (item.getGroupCode()){
                        case "watermark":
                            GeneralParam generalParam = new GeneralParam.Builder().param("osd_switch", "on").build();
                            int code = modifyDeviceParam(device, DEVICE_ACTION_WATER_MARK_SWITCH, generalParam);
                            hasSetting = code == 0;
                            break;
                        case "bootTone":
                            // generalParam and code were declared in the watermark case. Case
                            // labels share one block scope, so this case reuses those variables.
                            generalParam = new GeneralParam.Builder().param("start_sound_switch", "on").build();
                            code = modifyDeviceParam(device, DEVICE_ACTION_BOOT_TONE_SWITCH, generalParam);
                            hasSetting = code == 0;
                            break;
                    }
                    afterActiveWareUpdateLocalData(device.devUuid, item, 1);
                    // The local status is written as 1 first, and then the server is told whether
                    // the device switch was actually turned on.
                    activeWare(item, hasSetting, device.devUuid);

                }
            }

            @Override
            public void onUpError(Exception e) {
                // Upload errors are only logged, so no status update or server call follows.
                VLog.e(TAG, e);
            }

            @Override
            public boolean isInterrupt() {
                // Always returning false means this listener never asks the uploader to stop.
                return false;
            }
        };

        // The upload runs on a background job. A TransportException thrown by startUpload is only
        // logged.
        AsyncUtils.runOnBg(()->{
            try {
                httpFileUploader.startUpload(uploadUrl, file, listener);
            } catch (TransportException e) {
                VLog.e(TAG, e);
            }
        });
    }

    /**
     * 更新本地的数据 包括 param 和 setting表
     * @param device 连接设备的话就是 连接的设备
     * @param code 修改的类型 见静态变量
     * @param param 修改的参数
     */
    private void updateLocalDevice(Device device, int code, GeneralParam param){
        switch (code){
            case DEVICE_ACTION_BOOT_TONE_SWITCH:
                // Only the exact value "on" gives 1. Any other value, or a missing key, gives 2.
                // This changes the passed Device object itself.
                device.params.bootSound = "on".equals(param.strParam.get("start_sound_switch")) ? 1 : 2;
                // The setting row is updated by group code, so each action constant must match the
                // group name used elsewhere: bootTone with start_sound_switch, and watermark with
                // osd_switch.
                statusDao.updateDeviceSettingEnable(device, "bootTone");
                break;
            case DEVICE_ACTION_WATER_MARK_SWITCH:
                device.params.videoOsd = "on".equals(param.strParam.get("osd_switch")) ? 1 : 2;
                statusDao.updateDeviceSettingEnable(device, "watermark");
                break;
            // Unknown action codes leave both the device and the status table unchanged.
            default:
                break;
        }
    }

}
