/*
 * Shows a badge dialog with the badge name and year and, when asked, queries the server for the
 * user's available coupons and switches to a coupon layout for the first one returned. initView
 * binds the views and starts the query; a successful non-empty response inflates the coupon stub
 * and rewires the bottom button to claim that coupon. A successful claim rewires the button a
 * second time, to follow the coupon's link and close. The year, name and query flag are written to
 * and read back from the saved-state bundle so a recreated dialog keeps them. A single Disposable
 * field holds the latest request and is disposed when the view is destroyed.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.pistore.coupon.bean.AvailableCouponResponse;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 徽章弹框，可查询并领取优惠券
 **/
public class WallBadgeDialog extends BaseDialogFragment {
    public static final String TAG = "WallBadgeDialog";
    private int year;
    private String name;
    private ImageView badgeClose;
    private TextView badgeName;
    private ViewStub couponStub;
    private TextView badgeBtmBt;
    /**
     * Holds only the most recent request; receiveCoupon overwrites the query's subscription, and
     * onDestroyView disposes whatever is stored at that moment.
     */
    private Disposable disposable;
    /**
     * Decides whether initView starts the coupon query; when false the dialog stays in its plain
     * badge state with a close-only button.
     */
    private boolean queryCoupon;

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; each value must be written and read
     * under the same key and type.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_NAME = "name";
    private static final String KEY_QUERY_COUPON = "queryCoupon";

    /**
     * Used by the fragment manager when it recreates the dialog; onCreate takes the fields back
     * from the saved state.
     */
    public WallBadgeDialog() {
    }

    /**
     * Sets the three values that initView and the coupon layout read; a dialog rebuilt by the
     * fragment manager gets them from the bundle instead.
     */
    public WallBadgeDialog(int year, String name, boolean queryCoupon) {
        this.year = year;
        this.name = name;
        this.queryCoupon = queryCoupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay; after recreation
        // the no-argument constructor left the fields at defaults and they are restored here.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            name = savedInstanceState.getString(KEY_NAME);
            queryCoupon = savedInstanceState.getBoolean(KEY_QUERY_COUPON);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, year);
        outState.putString(KEY_NAME, name);
        outState.putBoolean(KEY_QUERY_COUPON, queryCoupon);
    }

    private void queryCoupon() {
        // Builds the POST parameters eagerly with Observable.just, then sends the blocking request
        // inside map and parses the reply as AvailableCouponResponse.
        disposable = Observable.just(NetRequestUtils.getPostParams(true).setParams("purpose", 1)).map(params -> HttpHelper.getInstance()
                .postSyn(TAG, ServerApiV1.QUERY_MINE_AVAILABLE_COUPON, params, AvailableCouponResponse.class)).compose(new IoMainScheduler<>()).subscribe(response -> {
            // Only a successful response with a non-null, non-empty coupon list changes the
            // layout, and only its first coupon is shown; the empty error handler leaves the plain
            // badge view unchanged on failure.
            if (response.isSuccess() && ((AvailableCouponResponse) response.errorInfo).couponList != null
                    && !((AvailableCouponResponse) response.errorInfo).couponList.isEmpty()) {
                showCouponView(((AvailableCouponResponse) response.errorInfo).couponList.get(0));
            }
        }, e -> {
        });
    }

    /**
     * Reports through the callback a CouponEntity on success and null on an unsuccessful reply, a
     * missing entity or a thrown error, so callers test the type of the argument.
     */
    private void receiveCoupon(long id, VCallBack callBack) {
        disposable = Observable.just(NetRequestUtils.getPostParams(true).setParams("id", id)).map(params -> HttpHelper.getInstance()
                .postSyn(TAG, ServerApiV1.RECEIVE_COUPON, params, CouponEntity.class)).compose(new IoMainScheduler<>()).subscribe(response -> {
            if (response.isSuccess() && response.errorInfo != null) {
                if (callBack != null) {
                    callBack.callBack(response.errorInfo);
                }
            } else {
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        }, e -> {
            if (callBack != null) {
                callBack.callBack(null);
            }
        });
    }

    /**
     * Switches from the plain badge layout to the coupon layout; ViewStub.inflate works once per
     * stub, so this must run at most once per created view.
     */
    private void showCouponView(CouponEntity entity) {
        badgeName.setVisibility(View.GONE);
        badgeClose.setVisibility(View.VISIBLE);
        // The bottom button no longer just closes, so the separate close icon is made visible to
        // keep a way out.
        badgeClose.setOnClickListener(v -> dismiss());

        badgeBtmBt.setText(R.string.label_go_and_get);
        View view = couponStub.inflate();

        ((TextView) view.findViewById(R.id.tv_badge_name_coupon)).setText(name);
        ((TextView) view.findViewById(R.id.tv_badge_coupon_tip)).setText(entity.getActivityDes());
        ((TextView) view.findViewById(R.id.coupon_name)).setText(entity.getScopeDes());
        ((TextView) view.findViewById(R.id.coupon_value)).setText(String.valueOf(entity.getAmount()));
        TextView couponTypeTv = view.findViewById(R.id.coupon_type);
        couponTypeTv.setText(entity.getActivityName());
        ((TextView) view.findViewById(R.id.tv_badge_coupon_remark)).setText(entity.getExplainDes());
        // The bottom button now claims this coupon by its id; on failure it shows a toast and
        // keeps this listener, so the user can tap again to retry.
        badgeBtmBt.setOnClickListener(v -> receiveCoupon(entity.getId(), o -> {
            if (o instanceof CouponEntity) {
                VToast.makeShort(R.string.label_go_and_get_success);
                CouponEntity couponEntity = (CouponEntity) o;
                // After a successful claim the coupon type line is replaced by the validity range,
                // formatted from the start and end times of the entity the server returned.
                couponTypeTv.setText(v.getContext().getString(R.string.time_part, TimeUtils.formatDate(couponEntity.getStartTime(), true),
                        TimeUtils.formatDate(couponEntity.getEndTime(), true)));
                showUseBtn(badgeBtmBt, couponEntity);
            } else {
                VToast.makeShort(R.string.label_go_and_get_fail);
            }
            return null;
        }));

    }

    /**
     * Third state of the bottom button: it opens the coupon's ad link only when that link is
     * non-empty, and dismisses the dialog either way.
     */
    private void showUseBtn(TextView btn, CouponEntity entity) {
        btn.setText(R.string.label_go_and_use);
        btn.setOnClickListener(v1 -> {
            if (!TextUtils.isEmpty(entity.getAdLink())) {
                RouterHelper.openUrl(v1.getContext(), entity.getAdLink());
            }
            dismiss();
        });
    }

    @Override
    int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_wall_badge;
    }

    @Override
    void initView(View contentView) {
        badgeClose = contentView.findViewById(R.id.iv_badge_close);
        couponStub = (ViewStub) contentView.findViewById(R.id.stub_badge_coupon);

        badgeBtmBt = contentView.findViewById(R.id.tv_single_cancel_btn);
        // Default action is a plain close; showCouponView replaces it only if the coupon query
        // succeeds.
        badgeBtmBt.setOnClickListener(v -> dismiss());

        badgeName = contentView.findViewById(R.id.tv_badge_name);
        badgeName.setText(name);
        ((TextView) contentView.findViewById(R.id.tv_badge_year)).setText(String.valueOf(year));
        if (queryCoupon) {
            queryCoupon();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dispose call is skipped when no request was started (queryCoupon false) or the
        // latest one has already finished.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
