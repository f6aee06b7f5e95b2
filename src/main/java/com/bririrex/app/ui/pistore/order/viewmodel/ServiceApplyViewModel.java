/*
 * Drives after-sale service requests for store orders. It submits an application with optional
 * photos, loads the user's first receipt address, pages through past applications, fetches one
 * application by a stored code, cancels an application, lists express company names and sends
 * return shipping details. Each public method builds request params and runs a blocking HttpHelper
 * call inside an Rx chain composed with IoMainScheduler. It then publishes loading, success or
 * error wrappers to that method's own MutableLiveData. Submitting, cancelling and sending return
 * info post an int event on the "pi_store_apply_service" channel after a successful response.
 * setCode must come before queryDetail, and loadServiceApplyList must run before
 * loadServiceApplyListMore so the page counter starts from 1.
 */
package com.bririrex.app.ui.pistore.order.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.common.bean.DDPBusinessThrowable;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.bean.AddressListResponse;
import com.bririrex.app.ui.pistore.bean.ExpressCompanyEntity;
import com.bririrex.app.ui.pistore.bean.ExpressCompanyResponse;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyListResponse;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceApplyViewModel extends BaseViewModel {
    private final static String TAG = "ServiceApplyViewModel";
    /**
     * Maps a local image path to the remote path returned by its upload. It lives as long as the
     * view model, so a second submitApply with the same photos reuses those paths instead of
     * uploading the files again.
     */
    private final HashMap<String,String> mRemoteImageMap = new HashMap<>();
    private final HttpHelper httpHelper = HttpHelper.getInstance();

    /**
     * Collects applications across pages. It is cleared only when page 1 succeeds. The same list
     * instance is passed into every UIResource sent on serviceApplyListLiveData, so observers see
     * later appends through the value they already hold.
     */
    private final List<ServiceApplyEntity> serviceApplyList = new ArrayList<>();
    public final MutableLiveData<UIResource<ServiceApplyResponse>> applyLiveData = new MutableLiveData<>();
    public final MutableLiveData<UIResource<ServiceApplyEntity>> applyDetailLiveData = new MutableLiveData<>();
    public final MutableLiveData<UIResource<List<ServiceApplyEntity>>> serviceApplyListLiveData = new MutableLiveData<>();
    public final MutableLiveData<ReceiptAddress> addressLiveData = new MutableLiveData<>();
    public final MutableLiveData<UIResource<ServiceApplyEntity>> cancelLiveData = new MutableLiveData<>();
    public final MutableLiveData<UIResource<Integer>> submitReturnLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<String>> expressLiveData = new MutableLiveData<>();

    private String code;
    /**
     * Last page requested for the application list. loadServiceApplyList resets it to 1 and
     * loadServiceApplyListMore pre-increments it, so the first "more" call asks for page 2.
     */
    private int pageNumber;

    /**
     * Emits a single array of remote paths once every entry in files has one, taken either from
     * the cache or from an upload callback. Completion is judged by comparing the size of
     * remoteUrl with files.size(), so a duplicate path counts twice. Cached paths are added during
     * the loop and uploaded paths as their callbacks fire, so the array follows that order rather
     * than the input order. Example: with three files of which one is cached, the array is emitted
     * after the second upload callback adds the third entry.
     */
    private Observable<String[]> uploadImg(List<String> files) {
        return Observable.create(emitter -> {
            // Null or empty input still emits one empty array. The zip in submitApply needs a
            // value from this source to send the request at all.
            if (files == null || files.isEmpty()) {
                emitter.onNext(new String[0]);
                emitter.onComplete();
                return;
            }
            final List<String> remoteUrl = new ArrayList<>();
            for (String localPath : files) {
                // images uploaded before are reused from the cache
                final String cachePath = mRemoteImageMap.get(localPath);
                if (!TextUtils.isEmpty(cachePath)) {
                    remoteUrl.add(cachePath);
                    // Handles the case where every file is cached: no upload callback will fire,
                    // so the last cached entry has to emit and complete the stream here.
                    if (remoteUrl.size() >= files.size()) {
                        emitter.onNext(remoteUrl.toArray(new String[0]));
                        emitter.onComplete();
                    }
                    continue;
                }
                // Each photo is uploaded as a repair resource with a destination derived from that
                // type, a zero duration and compression turned off.
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.resType = UploadInfo.RES_TYPE_REPAIR;
                uploadInfo.localPath = localPath;
                uploadInfo.des = UploadInfo.getTypePath(uploadInfo.resType);
                uploadInfo.createTime = System.currentTimeMillis();
                uploadInfo.duration = 0;
                uploadInfo.isAllowCompress = false;
                AppLib.getInstance().cloudMgr.upload(uploadInfo, new AbsSvrUploadListener() {
                    @Override
                    public void onFinish(Object info) {
                        final UploadInfo upload = (UploadInfo) info;
                        VLog.v("upload image", "upload url = " + upload.remotePath );
                        // The cache is written before the size check, so the path is kept for
                        // later submits even if another upload in the same batch fails.
                        mRemoteImageMap.put(upload.localPath, upload.remotePath);
                        remoteUrl.add(upload.remotePath);
                        if (remoteUrl.size() >= files.size()) {
                            emitter.onNext(remoteUrl.toArray(new String[0]));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onUpError(Object info, Exception e) {
                        // The first failing upload ends the stream with the localized
                        // upload-failure message. The emitter ignores the onComplete that follows,
                        // and any later success or error callbacks.
                        emitter.onError(new DDPBusinessThrowable(VApplication.getContext()
                                .getString(R.string.tip_upload_photo_fail)));
                        emitter.onComplete();
                    }

                });
            }
        });
    }

    /**
     * Sets the loading state at once, then uploads the photos, attaches their remote paths and
     * posts the application. Success or failure ends up in applyLiveData.
     */
    public void submitApply(@NonNull String orderCode, int serviceType, @NonNull String applyReason, @Nullable List<String> picList, int num, double amount) {
        applyLiveData.setValue(UIResource.loading(null));
        PostRequestParams applyParam = NetRequestUtils.getPostParams(true)
                .setParams("orderId",orderCode)
                .setParams("afterSaleType",serviceType)
                .setParams("afterSaleRemark",applyReason)
                .setParams("wareNum",num);
        // The zip pairs the upload result with the prepared params. afterSaleImage is added only
        // when at least one remote path came back, so a request without photos carries no image
        // field.
        Observable.zip(
                uploadImg(picList),
                Observable.just(applyParam), (ss, params) -> {
                    if (ss.length > 0) {
                        params.setArrayParams("afterSaleImage",ss);
                    }
                    return params;
                })
                .observeOn(Schedulers.io())
                .map(params -> httpHelper.<ServiceApplyResponse>postSyn(TAG, ServerApiV1.APPLY_SERVICE, params, ServiceApplyResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ServiceApplyResponse>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        applyLiveData.setValue(UIResource.error(null, e));
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ServiceApplyResponse> response) {
                        if (response.isSuccess()) {
                            LiveEventBusUtils.postInt("pi_store_apply_service", 0);
                            // On this response type, errorInfo carries the payload, and that
                            // payload is handed to observers as the success data.
                            applyLiveData.setValue(UIResource.success(response.errorInfo));
                        } else {
                            applyLiveData.setValue(UIResource.error(null, new DDPBusinessThrowable(response.message)));
                        }
                    }
                });
    }

    /**
     * Asks for page 1 with a page size of 1 and publishes that single address. Null is published
     * when the response is unsuccessful or its list is empty. No loading state is set, and a
     * thrown error leaves addressLiveData unchanged because only SafeObserver's default handling
     * runs.
     */
    public void loadAddress() {
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("pageNum",1)
                        .setParams("pageSize",1))
                .map(params -> httpHelper.<AddressListResponse>postSyn(TAG, ServerApiV1.QUERY_USER_ADDRESS, params, AddressListResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<AddressListResponse>>(this) {

                    @Override
                    public void onNext(@NonNull BaseResponse<AddressListResponse> response) {
                        List<ReceiptAddress> list = response.isSuccess() ? response.errorInfo.data : null;
                        addressLiveData.setValue(!CollectionUtils.isNullOrEmpty(list) ? list.get(0) : null);
                    }
                });
    }
    
    /**
     * Fetches one page of 10 applications and publishes the whole accumulated list, flagged by
     * whether the response reports more data for this page number.
     */
    private void queryServiceApplyList(int pageNum) {
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("pageNum",pageNum)
                        .setParams("pageSize", 10))
                .map(params -> httpHelper.<ServiceApplyListResponse>postSyn(TAG, ServerApiV1.QUERY_SERVICE_APPLY_LIST, params, ServiceApplyListResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ServiceApplyListResponse>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        serviceApplyListLiveData.setValue(UIResource.error(serviceApplyList, e));
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ServiceApplyListResponse> response) {
                        if (response.isSuccess()) {
                            // Page 1 replaces the current contents and later pages append. Without
                            // the clear, a refresh would duplicate every item already shown.
                            if (pageNum == 1) {
                                serviceApplyList.clear();
                            }
                            serviceApplyList.addAll(response.errorInfo.data);
                            serviceApplyListLiveData.setValue(response.errorInfo.hasMoreData(pageNum)
                                    ? UIResource.successHasMoreData(serviceApplyList) : UIResource.successNoMoreData(serviceApplyList));
                        } else {
                            // A business failure reports an error with a null throwable. The
                            // current list is still passed as data so the screen can keep showing
                            // what it already has.
                            serviceApplyListLiveData.setValue(UIResource.error(serviceApplyList, null));
                        }
                    }
                });
    }

    public void loadServiceApplyList() {
        pageNumber = 1;
        queryServiceApplyList(pageNumber);
    }

    /**
     * The counter is increased before the request is sent, whatever the outcome of earlier pages.
     */
    public void loadServiceApplyListMore() {
        queryServiceApplyList(++pageNumber);
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sends the code stored by setCode. If setCode was never called, that field is still null when
     * the request is built.
     */
    public void queryDetail() {
        applyDetailLiveData.setValue(UIResource.loading(null));
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("code",code))
                .map(params -> httpHelper.<ServiceApplyEntity>postSyn(TAG, ServerApiV1.QUERY_SERVICE_APPLY_DETAIL, params, ServiceApplyEntity.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ServiceApplyEntity>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        applyDetailLiveData.setValue(UIResource.error(null, e));
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ServiceApplyEntity> response) {
                        if (response.isSuccess()) {
                            applyDetailLiveData.setValue(UIResource.success(response.errorInfo));
                        } else {
                            applyDetailLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }

    /**
     * Uses its code parameter rather than the stored field, so it can cancel any application, not
     * only the one loaded by queryDetail.
     */
    public void cancelApply(@NonNull String code) {
        cancelLiveData.setValue(UIResource.loading(null));
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("code",code))
                .map(params -> httpHelper.<ServiceApplyEntity>postSyn(TAG, ServerApiV1.CANCEL_SERVICE_APPLY, params, ServiceApplyEntity.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ServiceApplyEntity>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        cancelLiveData.setValue(UIResource.error(null, e));
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ServiceApplyEntity> response) {
                        if (response.isSuccess()) {
                            LiveEventBusUtils.postInt("pi_store_apply_service", 0);
                            cancelLiveData.setValue(UIResource.success(response.errorInfo));
                        } else {
                            cancelLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }

    /**
     * Turns the company list into display names. An unsuccessful response becomes an empty list,
     * so observers get an empty selection instead of an error. A thrown error leaves
     * expressLiveData unchanged, since this safeOnError only defers to the base handling.
     */
    public void queryExpressCompany() {
        Observable.just(NetRequestUtils.getGetParams(true))
                .map(params -> httpHelper.<ExpressCompanyResponse>getSyn(TAG, ServerApiV1.QUERY_EXPRESS_COMPANY, params, ExpressCompanyResponse.class))
                .map(response -> {
                    List<String> result = new ArrayList<>();
                    if (response.isSuccess()) {
                        for (ExpressCompanyEntity expressCompany : response.errorInfo.logisticsCompanyList) {
                            result.add(expressCompany.getLogisticsCompanyName());
                        }
                    }
                    return result;
                })
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<List<String>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                    }

                    @Override
                    public void onNext(@NonNull List<String> strings) {
                        expressLiveData.setValue(strings);
                    }
                });
    }

    /**
     * Sends the application code, the id and the chosen courier and tracking number. On success,
     * response.errorCode rather than the response payload is published as the Integer data of
     * submitReturnLiveData.
     */
    public void submitReturnInfo(@NonNull String code, long orderId, @NonNull String expressCompany, @NonNull String expressId) {
        submitReturnLiveData.setValue(UIResource.loading(null));
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("code",code)
                        .setParams("id",orderId)
                        .setParams("deliveryCompany",expressCompany)
                        .setParams("deliveryNo",expressId)
                )
                .map(params -> httpHelper.<ServiceApplyEntity>postSyn(TAG, ServerApiV1.SUBMIT_SERVICE_APPLY_RETURN, params, ServiceApplyEntity.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<ServiceApplyEntity>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        submitReturnLiveData.setValue(UIResource.error(null, e));
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ServiceApplyEntity> response) {
                        if (response.isSuccess()) {
                            LiveEventBusUtils.postInt("pi_store_apply_service", 0);
                            submitReturnLiveData.setValue(UIResource.success(response.errorCode));
                        } else {
                            submitReturnLiveData.setValue(UIResource.error(null, null));
                        }
                    }
                });
    }
}
