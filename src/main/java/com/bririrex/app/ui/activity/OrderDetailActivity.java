/*
 * Shows one device's warranty offer from a WareActivityDataBean passed as a parcelable extra, and
 * turns a tap on the bottom view into an order. Either static starter builds the intent; the bssid
 * variant first finds the device and takes the bean from its ware activity rule. initVariants
 * reads the bean back and resolves the device by uuid and bssid. initView then fills the name,
 * prices and countdown, and the buy click sends a WareOrderCreateRequest whose successful response
 * goes to the place-order route. The bean and device fields are set once in initVariants and read
 * by both initView and createOrder.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityDataBean;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.shopping.model.WareDetailInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderCreateRequest;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityWarrantyOrderBinding;

/**
 * The extended-warranty offer of one device (layout activity_warranty_order): the ware, its
 * price and the time left of the discount. Buying creates the order for the device and opens the
 * place-order screen.
 */
public class OrderDetailActivity extends BaseAbsActivity {
    private static final String TAG = "OrderDetailActivity";
    /**
     * Extra key under which the parcelable offer travels; the first starter writes it and
     * initVariants reads it back.
     */
    public static final String KEY_WARE_ACTIVITY_DATA = "ware_activity_data";
    public static final String KEY_BSSID = "bssid";

    private ActivityWarrantyOrderBinding binding;
    /**
     * Set only in initVariants; initView and createOrder read it without a null check.
     */
    private WareActivityDataBean mActivityData;
    /**
     * Stays null when the device manager knows no device with the bean's uuid and bssid; the
     * screen then shows the bssid as the name, and the order goes out without sn and model.
     */
    private Device mDevice;

    public static void startOrderDetailActivity(Activity activity, WareActivityDataBean activityDataBean) {
        // A null activity or bean only logs an error and starts nothing.
        if (activity == null || activityDataBean == null) {
            VLog.e(TAG, "no activity data for the warranty order");
            return;
        }
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(KEY_WARE_ACTIVITY_DATA, activityDataBean);
        activity.startActivity(intent);
    }

    /** The device's current warranty offer is looked up from its rule. */
    public static void startOrderDetailActivity(Activity activity, String bssid) {
        // A bssid unknown to the device manager, a device without a rule, and a rule without data
        // all end in the same network-error toast with no screen opened.
        Device device = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
        WareActivityRule rule = device == null ? null : device.getWareActivityRule();
        if (rule == null || rule.activityDataBean == null) {
            VToast.makeShort(R.string.svr_network_err);
            return;
        }
        startOrderDetailActivity(activity, rule.activityDataBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warranty_order;
    }

    @Override
    protected String genTitle() {
        // Both the bean and its ware info must be present for the ware name to be used; otherwise
        // the title is an empty string.
        return mActivityData != null && mActivityData.getWareInfo() != null ? mActivityData.getWareInfo().getName() : "";
    }

    @Override
    public boolean initVariants(@Nullable Bundle bundle) {
        // Without a bundle, or without a parcelable under KEY_WARE_ACTIVITY_DATA, the method
        // returns false and no device lookup is made.
        mActivityData = bundle == null ? null : bundle.getParcelable(KEY_WARE_ACTIVITY_DATA);
        if (mActivityData == null) {
            return false;
        }
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(mActivityData.getUuid(), mActivityData.getBssid());
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The id passed in is not used; the view binding's root becomes the content instead, so
        // binding is set before initView touches it. The View overload called next is a different
        // method, not a recursive call to this one.
        binding = ActivityWarrantyOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initView() {
        super.initView();
        WareDetailInfo detail = mActivityData.getWareDetailInfo();
        WareActivityInfo activityInfo = mActivityData.getProperActivityInfo();
        binding.tvWarrantyOrderDeviceName.setText(mDevice != null ? mDevice.getName() : mActivityData.getBssid());
        if (detail != null) {
            // An applicable activity's payable fee takes precedence over the plain sale price.
            // Both views get the same price against the original price, e.g. a payable 59.0 shown
            // against an original 99.0.
            double price = activityInfo != null ? activityInfo.getPayableFee() : detail.getSalePrice();
            binding.saleView.updateView(0, price, detail.getOriPrice());
            binding.bottomView.updateView(0, price, detail.getOriPrice());
        }
        // The discount runs until its deadline, counted from the server time the data came with.
        long left = activityInfo == null ? 0 : activityInfo.getEndTime() - (mActivityData.getServerTime()
                + SystemClock.elapsedRealtime() - mActivityData.getElapsedRealtime());
        // left is the end time minus the estimated current server time, which is the server time
        // at fetch plus the elapsed realtime since then. For example, an end of 1,090,000, a
        // server time of 1,000,000 and 30,000 elapsed leave 60,000 and show the countdown. Having
        // no activity gives 0, which hides it.
        binding.cdlWarrantyOrder.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
        if (left > 0) {
            binding.cdlWarrantyOrder.setCountDownTime(left);
        }
    }

    @Override
    public void initListener() {
        // The bottom view's unlock click is the buy action; each click builds and sends a new
        // request.
        binding.bottomView.setUnlockClickListener(v -> createOrder());
    }

    private void createOrder() {
        WareOrderCreateRequest request = new WareOrderCreateRequest();
        request.wareCode = mActivityData.getWareCode();
        request.wareDetailCode = mActivityData.getWareDetailCode();
        WareActivityInfo activityInfo = mActivityData.getProperActivityInfo();
        // Without an applicable activity, the request carries 0 as its activity id.
        request.activityId = activityInfo != null ? activityInfo.getId() : 0L;
        request.extend = new WareOrderCreateRequest.Extend();
        request.extend.uuid = mActivityData.getUuid();
        if (mDevice != null) {
            request.extend.sn = mDevice.sn;
            request.extend.model = mDevice.model;
        }
        // The loading indicator shown here is dismissed on both the error path and the onNext
        // path.
        showLoading();
        AppLib.getInstance().wareService.createWareOrderObservable(request)
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<WareOrderDetailBean>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        dismissLoading();
                        VToast.makeLong(R.string.svr_network_err);
                    }

                    @Override
                    public void onNext(BaseResponse<WareOrderDetailBean> response) {
                        dismissLoading();
                        // Only a success response that also carries errorInfo routes on; that
                        // errorInfo is the WareOrderDetailBean handed to the place-order screen.
                        // Any other reply logs its errorCode and shows the network-error toast.
                        if (response.isSuccess() && response.errorInfo != null) {
                            PiStoreIntents.routeToPiStorePlaceOrder(OrderDetailActivity.this, response.errorInfo);
                        } else {
                            VLog.e(TAG, "create order failed: " + response.errorCode);
                            VToast.makeLong(R.string.svr_network_err);
                        }
                    }
                });
    }
}
