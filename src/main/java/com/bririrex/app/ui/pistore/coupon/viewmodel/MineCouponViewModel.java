/*
 * Loads the user's coupons page by page for one category and publishes them through LiveData for
 * MineCouponFragment. initData sets the category. refreshData restarts at page 1 and loadMoreData
 * asks for the next page, and both go through loadRemoteMineOrder. That method builds POST
 * parameters, runs the blocking httpHelper call under IoMainScheduler, and on success adds the
 * page to the shared couponList before emitting it. couponList grows across pages and is cleared
 * only when page 1 arrives. queryNum separately fetches the summary amount and expiry into
 * couponShowLiveData.
 */
package com.bririrex.app.ui.pistore.coupon.viewmodel;

import static com.bririrex.app.ui.pistore.coupon.fragment.MineCouponFragment.LAUNCH_TYPE_EXPIRED;
import static com.bririrex.app.ui.pistore.coupon.fragment.MineCouponFragment.LAUNCH_TYPE_USABLE;
import static com.bririrex.app.ui.pistore.coupon.fragment.MineCouponFragment.LAUNCH_TYPE_USED;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponListResponse;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MineCouponViewModel extends BaseViewModel {
    private static final String TAG = "MineCouponViewModel";
    /**
     * HttpHelper is a shared singleton, and TAG is passed with each request.
     */
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    /**
     * 1-based page index; refreshData sets it to 1 and a successful load-more advances it by one.
     */
    private int pageNumber;
    /**
     * Each emission carries the same couponList instance with every loaded page, wrapped with a
     * state that says whether more pages remain or the load failed.
     */
    public final MutableLiveData<UIResource<List<CouponEntity>>> couponListLiveData = new MutableLiveData<>();
    /**
     * Receives the total from page 1, and only for the usable category.
     */
    public final MutableLiveData<Integer> couponCountLiveData = new MutableLiveData<>();
    public final MutableLiveData<CouponShowEntity> couponShowLiveData = new MutableLiveData<>();
    private int launchType;
    public int getLaunchType(){
        return launchType;
    }
    private final List<CouponEntity> couponList = new ArrayList<>();
    public void initData(int launchType) {
        this.launchType = launchType;
    }

    public void loadMoreData() {
        // The next page is requested; the index only advances once that page has loaded.
        loadRemoteMineOrder(pageNumber + 1);
    }
    /**
     * On success, posts the response's errorInfo payload to couponShowLiveData. Failures go only
     * through SafeObserver's default error handling, so the old value stays.
     */
    public void queryNum(){
        Observable.just(NetRequestUtils.getPostParams(true))
                .map(param -> httpHelper.<CouponShowEntity>postSyn(TAG, ServerApiV1.QUERY_MINE_COUPON_NUM, param, CouponShowEntity.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<CouponShowEntity>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<CouponShowEntity> couponListResponse) {
                        if(couponListResponse.isSuccess()){
                            couponShowLiveData.postValue(couponListResponse.errorInfo);
                        }
                    }
                });
    }
    public void refreshData() {
        pageNumber = 1;
        // For example: refresh loads page 1, loadMoreData then asks for page 2, and if that fails
        // the index stays 1, so the next load-more asks for page 2 again.
        loadRemoteMineOrder(pageNumber);
    }
    /**
     * The pageNumber parameter hides the field of the same name. The field is written only after a
     * successful response.
     */
    private void loadRemoteMineOrder(final int pageNumber) {
        // "used" carries the status code from getCouponStatus, and each page asks for 10 items.
        Observable.just(NetRequestUtils.getPostParams(true)
                        .setParams("used", getCouponStatus(launchType))
                        .setParams("pageNum", pageNumber)
                        .setParams("pageSize", 10))
                .map(param -> httpHelper.<CouponListResponse>postSyn(TAG, ServerApiV1.QUERY_MINE_COUPON_LIST, param, CouponListResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<CouponListResponse>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        // setValue must run on the main thread, and this callback uses it
                        // directly. The current list is sent back unchanged so the screen keeps
                        // what it already shows.
                        couponListLiveData.setValue(UIResource.error(couponList,e));
                    }

                    @Override
                    public void onNext(BaseResponse<CouponListResponse> couponListResponse) {
                        if(couponListResponse.isSuccess()){
                            // Page 1 clears the list, so a refresh replaces earlier pages instead
                            // of adding to them.
                            if(pageNumber == 1){
                                couponList.clear();
                                if(launchType == LAUNCH_TYPE_USABLE){
                                    couponCountLiveData.postValue(couponListResponse.errorInfo.total);
                                }
                            }
                            couponList.addAll(couponListResponse.errorInfo.data);
                            // The qualified name reaches the hidden field, so the index advances
                            // only now that this page has loaded.
                            MineCouponViewModel.this.pageNumber = pageNumber;
                            // hasMoreData decides, from the page just loaded, whether the fragment
                            // re-enables load-more or shows that no more data is left.
                            couponListLiveData.setValue(couponListResponse.errorInfo.hasMoreData(pageNumber) ? UIResource.successHasMoreData(couponList) : UIResource.successNoMoreData(couponList));
                        }else{
                            // A non-success response is reported as an error with no throwable,
                            // and the list stays unchanged.
                            couponListLiveData.setValue(UIResource.error(couponList,null));
                        }
                    }
                });
    }
    /**
     * Maps the category to the request's status code: used gives 1, expired gives 2, and usable or
     * any other value falls to the default 0. For example, launchType 3 sends 2.
     */
    private int getCouponStatus(int lancuchType) {
        switch (lancuchType) {
            default:
                return 0;
            case LAUNCH_TYPE_USED:
                return 1;
            case LAUNCH_TYPE_EXPIRED:
                return 2;
        }
    }
}
