/*
 * Runs checkout for one order. initData stores the order, and loadAddress puts the first saved
 * address into addressLiveData. doPay validates the order, then picks WeChat, Alipay or a
 * zero-amount payment, and outcomes go through payWareOrderLiveData. After a channel reports
 * success, checkPayResult polls the server until the order shows as paid or time runs out. A
 * cancel or failure shows a toast and asks the server to remake the order, copying the new order
 * id into the shared orderDetailBean so a retry pays against it. initData must come before doPay
 * or getFinalPayFee, since both dereference orderDetailBean.
 */
package com.bririrex.app.ui.pistore.order.viewmodel;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.pay.business.AliPay;
import com.bririrex.app.sdk.bz.pay.business.PayService;
import com.bririrex.app.sdk.bz.pay.business.WechatPay;
import com.bririrex.app.sdk.bz.pay.business.ZeroPay;
import com.bririrex.app.sdk.bz.pay.listener.PayCallback;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.pistore.bean.AddressListResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

import java.util.List;

public class PlaceOrderViewModel extends BaseViewModel {

    private static final String TAG = "PlaceOrderViewModel";
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    public final MutableLiveData<ReceiptAddress> addressLiveData = new MutableLiveData<>();
    public final MutableLiveData<UIResource<WareOrderDetailBean>> payWareOrderLiveData = new MutableLiveData<>();
    /**
     * Shared order: payment callbacks read its id, and reLoadOrderDetailId overwrites that id
     * after a remake.
     */
    private WareOrderDetailBean orderDetailBean;

    /**
     * doPay chooses selectPayStyle: 0 for WeChat, 1 for Alipay, -1 when nothing is left to pay. A
     * loading state is emitted before any channel starts.
     */
    private void doPayInner(int selectPayStyle, boolean usePoint, @Nullable ReceiptAddress address, WareOrderDetailBean orderDetailBean) {
        payWareOrderLiveData.setValue(UIResource.loading(null));
        // usePoint picks the points-discounted price or the full price in cents, and with it how
        // many points are spent.
        int priceInCent = usePoint ? orderDetailBean.getPriceInCent() : orderDetailBean.getNoUsePointPriceInCent();
        int finalPoint = usePoint ? orderDetailBean.getUsePoints() : 0;
        // Address id 0 stands for no address, which validation allows only for non-physical wares.
        long addressId = address == null ? 0 : address.getId();

        // The payment classes receive the current activity from the application object, not from
        // this view model.
        Activity curActivity = VApplication.getApplication().curActivity;
        VLog.d(TAG, "selectPayStyle = " + selectPayStyle + " finalPriceInCent = " + priceInCent + " " +
                "finalPoint = " + finalPoint + " addressId = " + addressId);

        switch (selectPayStyle) {
            case 0:
                PayService.pay(new WechatPay(curActivity, orderDetailBean.getOrderId(), "支付", priceInCent, finalPoint, addressId), new PayCallback() {
                    @Override
                    public void onCancel() {
                        onPayCancel();
                    }

                    @Override
                    public void onError(int code) {
                        // Error code 1 gets its own message; every other code gets the generic
                        // invalid-state message. Both paths then remake the order.
                        if (code == 1) {
                            onPayFailure(R.string.sim_rateplan_handle_wxpay_no_ready);
                        } else {
                            onPayFailure(R.string.sim_rateplan_pay_invalid_state);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        checkPayResult(orderDetailBean.getOrderId());
                    }
                });
                break;
            case 1:
                PayService.pay(new AliPay(curActivity, orderDetailBean.getOrderId(), "支付", priceInCent, finalPoint, addressId), new PayCallback() {
                    @Override
                    public void onCancel() {
                        onPayCancel();
                    }

                    @Override
                    public void onError(int errCode) {
                        // For Alipay, errCode 4 is not treated as a failure. Like onSuccess, it
                        // goes to server polling, so the server's paid flag decides the result.
                        if (errCode == 4) {
                            checkPayResult(orderDetailBean.getOrderId());
                        } else {
                            onPayFailure(R.string.sim_rateplan_pay_invalid_state);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        checkPayResult(orderDetailBean.getOrderId());
                    }
                });
                break;
            case -1:
                // ZeroPay takes no price, only points and address. A cancel here triggers neither
                // a toast nor an order remake.
                PayService.pay(new ZeroPay(curActivity, orderDetailBean.getOrderId(), "支付", finalPoint, addressId), new PayCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int errCode) {
                        onPayFailure(R.string.sim_rateplan_pay_invalid_state);
                    }

                    @Override
                    public void onSuccess() {
                        checkPayResult(orderDetailBean.getOrderId());
                    }
                });
                break;
            default:
                break;
        }
    }

    private void onPayCancel() {
        VToast.makeLong(R.string.sim_rateplan_pay_cancel);
        reLoadOrderDetailId();
    }

    private void onPayFailure(int errMsgRid) {
        VToast.makeLong(errMsgRid);
        reLoadOrderDetailId();
    }

    /**
     * Asks the server to remake the current order. Whether the call fails or succeeds, the method
     * ends by emitting an error state, so the UI leaves the loading state that doPayInner set.
     */
    private void reLoadOrderDetailId() {
        PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("orderId", orderDetailBean.getOrderId());
        httpHelper.post(TAG, ServerApiV1.MARKET_ORDER_REMAKE, params, new RawStringCallback() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                VLog.e(TAG,error_msg);
                payWareOrderLiveData.setValue(UIResource.error(null, null));
            }

            @Override
            public void onSuccess(String s) {
                // Parses the raw body as a WareOrderDetailBean. Code 0 copies only the returned
                // order id into the shared bean, 1052675 shows a repeat-purchase toast, and any
                // other code only emits the error state.
                ServerRst rst = ServerRst.makeObj(200, s, WareOrderDetailBean.class);
                if (rst.code == 0) {
                    WareOrderDetailBean bean = (WareOrderDetailBean) rst.result;
                    bean.setElapsedRealtime(SystemClock.elapsedRealtime());
                    orderDetailBean.setOrderId(bean.getOrderId());
                } else if (rst.code == 1052675) {
                    VToast.makeLong("不可重复购买");
                }
                payWareOrderLiveData.setValue(UIResource.error(null, null));
            }
        });
    }

    /**
     * Fails when the order has no ware detail, or when the ware is physical and no address is set.
     * Each failure shows its own toast and stops doPay before any loading state is emitted.
     */
    private boolean validateOrderParameter(@Nullable ReceiptAddress address, WareOrderDetailBean orderDetailBean) {
        WareDetailInfoBean wareDetailInfoBean = orderDetailBean.getWareDetailInfo();
        if (wareDetailInfoBean == null) {
            VToast.makeLong("商品详情参数异常，请重试！！！");
            return false;
        } else if (wareDetailInfoBean.isActualWare() && address == null) {
            VToast.makeLong(R.string.tips_please_complete_address_info);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Polls the order every 2 seconds within a 10-second window. The loop check runs at about 0,
     * 2, 4, 6 and 8 seconds, so fast queries give five checks, near 2, 4, 6, 8 and 10 seconds. The
     * first bean that reports paid is returned; after the window ends, null is returned.
     */
    public void checkPayResult(String orderId) {
        new VTask<Object, WareOrderDetailBean>() {
            @Override
            protected WareOrderDetailBean doBackground(Object input) {
                long startCheckTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startCheckTime < 10000) {
                    TimeUtils.sleep(2000);
                    WareOrderDetailBean tempOrderDetailBean = AppLib.getInstance().shoppingService.queryLogisticDetailNew(orderId);
                    if (tempOrderDetailBean != null && tempOrderDetailBean.isPaid()) {
                        return tempOrderDetailBean;
                    }
                }
                return null;
            }

            @Override
            protected void doPost(WareOrderDetailBean orderDetailBean) {
                // Null means the order never showed as paid inside the window, so an error state
                // and toast follow.
                if (orderDetailBean != null) {
                    payWareOrderLiveData.setValue(UIResource.success(orderDetailBean));
                } else {
                    payWareOrderLiveData.setValue(UIResource.error(null, null));
                    VToast.makeLong(R.string.sim_rateplan_pay_invalid_state);
                }
            }
        };
    }

    /**
     * Validation runs first. The zero-fee test comes before the channel flags, so an order fully
     * covered by points goes to ZeroPay whatever the flags say. If both flags are true, Alipay
     * wins over WeChat.
     */
    public void doPay(boolean usePoint, boolean useAliPay, boolean useWechatPay) {
        ReceiptAddress address = addressLiveData.getValue();
        final WareOrderDetailBean orderDetailBean1 = orderDetailBean;
        if (!validateOrderParameter(address, orderDetailBean1)) {
            return;
        }

        if (getFinalPayFee(usePoint) <= 0) {
            doPayInner(-1, usePoint, address, orderDetailBean1);
        } else if (useAliPay) {
            doPayInner(1, usePoint, address, orderDetailBean1);
        } else if (useWechatPay) {
            doPayInner(0, usePoint, address, orderDetailBean1);
        } else {
            VToast.makeLong(R.string.tips_please_select_pay_type);
        }
    }

    /**
     * Returns a fee as a double. doPay uses it only to test for a zero amount, while doPayInner
     * charges the separate price-in-cents values.
     */
    public double getFinalPayFee(boolean usePoint) {
        return usePoint ? orderDetailBean.getPayableFee() : orderDetailBean.getNoUsePointPayableFee();
    }

    public WareOrderDetailBean getOrderDetailBean() {
        return orderDetailBean;
    }

    public void initData(WareOrderDetailBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
    }

    /**
     * Requests page 1 with page size 1, so at most the first saved address is used.
     */
    public void loadAddress() {
        showProgress();
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true).setParams("pageNum", 1).setParams("pageSize", 1);
        Observable.just(postRequestParams)
                .map(postRequestParams1 -> httpHelper.<AddressListResponse>postSyn(TAG, ServerApiV1.QUERY_USER_ADDRESS, postRequestParams, AddressListResponse.class))
                .compose(new IoMainScheduler<>()).subscribe(new SafeObserver<BaseResponse<AddressListResponse>>(this) {
            @Override
            public void onNext(BaseResponse<AddressListResponse> response) {
                // A failed response or an empty list posts null, which validation then rejects for
                // physical wares.
                List<ReceiptAddress> addressList = response.isSuccess() ? response.errorInfo.data : null;
                addressLiveData.setValue(CollectionUtils.isNullOrEmpty(addressList) ? null : addressList.get(0));
                hideProgress();
            }
        });
    }
}
