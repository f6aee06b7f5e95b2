/*
 * Loads the user's orders page by page from the server and publishes the accumulated list through
 * orderDetailLiveData. initData stores launchType, which getWareStatus turns into the wareStatus
 * request parameter. loadMineOrder restarts at page 1, and loadMineOrderMore asks for the page
 * after the last one requested. Responses share orderDetailBeanList and pageNumber: a success
 * fills the list, and a failure may step pageNumber back.
 */
package com.bririrex.app.ui.pistore.order.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.ui.pistore.bean.OrderListResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MineOrderViewModel extends BaseViewModel {

    private static final String TAG = "MineOrderViewModel";
    /**
     * Every emission, including errors, carries the shared orderDetailBeanList, so the screen
     * keeps the rows it already loaded.
     */
    public final MutableLiveData<UIResource<List<WareOrderDetailBean>>> orderDetailLiveData = new MutableLiveData<>();
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    private int launchType;
    /**
     * Page last requested; it starts at 1 through loadMineOrder.
     */
    private int pageNumber;
    private final List<WareOrderDetailBean> orderDetailBeanList = new ArrayList<>();

    public int getLaunchType() {
        return launchType;
    }

    public void initData(int launchType) {
        this.launchType = launchType;
    }

    /**
     * The pageNumber argument is the page captured for this request, while the field may have
     * moved on by the time the callback runs.
     */
    private void loadRemoteMineOrder(int pageNumber) {
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true)
                .setParams("type", 1)
                .setParams("wareStatus", getWareStatus(launchType))
                .setParams("pageNum", pageNumber)
                .setParams("pageSize", 10);
        Observable.just(postRequestParams)
                .map(postRequestParams1 -> httpHelper.<OrderListResponse>postSyn(TAG, ServerApiV1.QUERY_MINE_ORDER_LIST, postRequestParams, OrderListResponse.class))
                .compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<OrderListResponse>>(this) {
            @Override
            protected void safeOnError(Throwable e) {
                super.safeOnError(e);
                // A transport or parsing error takes the same rollback path as an unsuccessful
                // server response.
                rollbackPage(pageNumber);
                orderDetailLiveData.setValue(UIResource.error(orderDetailBeanList, e));
            }

            @Override
            public void onNext(BaseResponse<OrderListResponse> response) {
                if (response.isSuccess()) {
                    // Only a first-page response replaces the list; later pages append. A failed
                    // load-more steps pageNumber back so a retry asks for the same page.
                    if (pageNumber == 1) {
                        orderDetailBeanList.clear();
                    }
                    orderDetailBeanList.addAll(response.errorInfo.data);
                    UIResource<List<WareOrderDetailBean>> uiResource =
                            response.errorInfo.hasMoreData(pageNumber) ? UIResource.successHasMoreData(orderDetailBeanList) : UIResource.successNoMoreData(orderDetailBeanList);
                    orderDetailLiveData.setValue(uiResource);
                } else {
                    rollbackPage(pageNumber);
                    orderDetailLiveData.setValue(UIResource.error(orderDetailBeanList, null));
                }
            }
        });
    }

    private void rollbackPage(int failedPage) {
        // Steps back only if no newer request has advanced the field since. For example, if page 3
        // fails while pageNumber is still 3, it becomes 2 and the next load-more asks for 3 again.
        // If pageNumber is already 4, it is left alone. Page 1 is never rolled back.
        if (failedPage > 1 && pageNumber == failedPage) {
            pageNumber = failedPage - 1;
        }
    }

    public void loadMineOrder() {
        pageNumber = 1;
        loadRemoteMineOrder(pageNumber);
    }

    public void loadMineOrderMore() {
        // Pre-increment, so the field already holds the new page before the request starts.
        loadRemoteMineOrder(++pageNumber);
    }

    /**
     * launchType 2 sends 10 and 3 sends 12; any other value, including an unset 0, sends 0.
     */
    private int getWareStatus(int launchType) {
        switch (launchType) {
            case 2:
                return 10;
            case 3:
                return 12;
            default:
                return 0;

        }

    }
}
