/*
 * Lets the user type a coupon code and exchange it through the server. Typing enables the exchange
 * button; a click trims the code and posts it as "ticketCode" off the main thread. The response is
 * handled on the main thread. On success the screen returns RESULT_OK with the coupon in the
 * "coupon" extra and closes. Otherwise it shows a toast chosen by the error code. Callers start it
 * with start() so that the result comes back under REQUEST_CODE_EXCHANGE.
 */
package com.bririrex.app.ui.pistore.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;

public class ExchangeCouponActivity extends BaseAbsActivity {

    private static final String TAG = "ExchangeCouponActivity";

    /**
     * The caller's onActivityResult checks for this value to know the result came from this
     * screen.
     */
    public static final int REQUEST_CODE_EXCHANGE = 0x100001;

    private EditText codeEt;
    private TextView changeTv;

    /**
     * Uses startActivityForResult so the caller receives the exchanged coupon when this screen
     * finishes.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ExchangeCouponActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_coupon;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected String genTitle() {
        return getString(R.string.label_exchange_code);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarBackground(R.color.white_full);
        codeEt = findViewById(R.id.et_exchange_code);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button disabled while the field is empty, so an empty code is never
                // sent.
                changeTv.setEnabled(s.length() > 0);
            }
        });
        // The watcher above reads changeTv, so this must be set before the user can type.
        changeTv = findViewById(R.id.btn_exchange);
        changeTv.setOnClickListener(v -> exchangeCoupon(codeEt.getText().toString().trim()));
    }

    private void exchangeCoupon(String code) {
        // The params are built on the calling thread, postSyn blocks inside map, and
        // IoMainScheduler moves that call off the main thread and delivers the result on the main
        // thread.
        Observable.just(NetRequestUtils.getPostParams(true).setParams("ticketCode", code))
            .map(params -> HttpHelper.getInstance().<CouponEntity>postSyn(TAG, ServerApiV1.EXCHANGE_COUPON, params, CouponEntity.class))
            .compose(new IoMainScheduler<>())
            .subscribe(new SafeObserver<BaseResponse<CouponEntity>>(this) {
                @Override
                protected void safeOnError(Throwable throwable) {
                    super.safeOnError(throwable);
                    // Request failures use -1, which matches no case in onExchangeFail, so the
                    // generic failure toast appears.
                    notifyExchangeFail(ExchangeCouponActivity.this, -1);
                }

                @Override
                public void onNext(@NonNull BaseResponse<CouponEntity> response) {
                    if (response.isSuccess()) {
                        // 兑换成功
                        notifyExchangeSuccess(ExchangeCouponActivity.this, response.errorInfo);
                    } else {
                        notifyExchangeFail(ExchangeCouponActivity.this, response.errorCode);
                    }
                }
            });
    }

    private static void notifyExchangeFail(ExchangeCouponActivity activity, int errorCode) {
        activity.onExchangeFail(errorCode);
    }

    private static void notifyExchangeSuccess(ExchangeCouponActivity activity, CouponEntity t) {
        activity.onExchangeSuccess(t);
    }

    /**
     * MineCouponActivity reads RESULT_OK and reloads the usable coupons; the "coupon" extra holds
     * the new entity.
     */
    private void onExchangeSuccess(CouponEntity data) {
        VToast.makeLong(R.string.tip_exchange_success);
        Intent intent = new Intent();
        intent.putExtra("coupon", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only 2, 1077251 and 1077255 get their own messages. Any other code, including -1 from a
     * failed request, shows tip_exchange_fail.
     */
    private void onExchangeFail(int errCode) {
        switch (errCode) {
            case 2:
                VToast.makeLong(R.string.tip_exchange_incorrect);
                break;
            case 1077251:
                VToast.makeLong(R.string.tip_exchange_invalid);
                break;
            case 1077255:
                VToast.makeLong(R.string.tip_exchange_is_used);
                break;
            default:
                VToast.makeLong(R.string.tip_exchange_fail);
                break;
        }
    }
}
