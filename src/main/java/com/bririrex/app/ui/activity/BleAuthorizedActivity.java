/*
 * Screen shown while the app authorizes a Bluetooth device over BLE, with a per-model guide and a
 * 20-second countdown. initView reads the MAC, name and guide type from the intent and fills the
 * guide area. It then simulates a click on the reauthorize view, which sends the authorization
 * request and starts a once-per-second timer. The activity closes when the device reports its base
 * info, when the disconnect message names the same MAC, or when the user taps close or Wi-Fi. A
 * timeout or a cancel event instead resets the screen so the user can try again, and both that
 * reset and onDestroy cancel the timer.
 */
package com.bririrex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.symevik.BleManager;
import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙配对中
 *
 */
public class BleAuthorizedActivity extends BaseAbsActivity {

    private Timer bleAuthorizedTimer;
    private TextView tvBleAuthorizedCountdown;
    private TextView tvBleReauthorized;
    /**
     * Seconds left in the countdown; it is reset to 20 on each attempt and decremented on the UI
     * thread by the timer.
     */
    private int bleAuthorizedTimerInt = 20;
    private TextView tvBleReauthorizedTip;
    private TextView tvConnectWifi;
    private ImageView ivBleAuthorizedTip;
    private ConstraintLayout clGuide;
    private String bleMac;
    private String bleName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_authorized;
    }

    @Override
    public void initView() {
        super.initView();
        tvBleAuthorizedCountdown = (TextView) findViewById(R.id.tv_ble_authorized_countdown);
        tvBleReauthorized = (TextView) findViewById(R.id.tv_ble_reauthorized);
        tvBleReauthorizedTip = (TextView) findViewById(R.id.tv_ble_authorized_tip);
        tvConnectWifi = (TextView) findViewById(R.id.tv_connect_wifi);
        ivBleAuthorizedTip = (ImageView) findViewById(R.id.iv_ble_authorized_tip);
        clGuide = findViewById(R.id.cl_guide_container);
        // The guide type picks one of four layouts below and defaults to 2 without the extra. A
        // value outside 1 to 4 leaves the guide views as the layout declares them.
        int guide = getIntent().getIntExtra("ble_guide", 2);
        bleMac = getIntent().getStringExtra("ble_mac");
        bleName = getIntent().getStringExtra("ble_name");
        // Without a name from the intent, the name comes from the BLE device currently connected
        // with this MAC. If none is connected, the screen closes at once and the return skips all
        // setup below, including the automatic first attempt.
        if (StringUtils.isEmpty(bleName)) {
            BleDevice bleDevice = BleManager.getInstance().isConnectedDevice(bleMac);
            if (bleDevice == null) {
                finish();
                return;
            }
            bleName = bleDevice.getName();
        }

        // The tap hint views appear only for guide 1.
        boolean isCockpit = guide == 1;
        ViewUtils.fillVisibleOrGone(isCockpit,
                findViewById(R.id.tv_ble_authorized_tip_click),
                findViewById(R.id.iv_ble_authorized_tip_click));
        switch (guide) {
            case 1:
                ViewUtils.fillVisibleOrGone(true, clGuide);
                ViewUtils.fillVisibleOrGone(false, ivBleAuthorizedTip);
                tvBleReauthorizedTip.setText(R.string.ble_authorized_tip);
                break;
            case 2:
                ViewUtils.fillVisibleOrGone(false, clGuide);
                ViewUtils.fillVisibleOrGone(true, ivBleAuthorizedTip);
                // The logo URL lookup runs through AsyncUtils and its result goes to the second
                // callback; an empty name yields null as the result.
                AsyncUtils.execute(() -> {
                    VLog.v(TAG, "准备取得蓝牙引导图片链接，bleName = " + bleName);
                    if (StringUtils.isEmpty(bleName)) {
                        return null;
                    }
                    // Name characters at indexes 3 and 4 select the product logo; for example, a
                    // name ABCDEFG yields DE.
                    return AppLib.getInstance().productService.getProductBLELogoUrlByBlueToothCode(bleName.substring(3, 5));
                }, result -> {
                    VLog.v(TAG, "取得蓝牙引导图片链接，result = " + result);
                    // With internet, Glide uses its AUTOMATIC disk cache mode; offline it uses
                    // RESOURCE, which stores only decoded, transformed results.
                    RequestBuilder<Drawable> options =
                            Glide.with(this)
                                    .load(result)
                                    .placeholder(R.drawable.ble_authorized_default)
                                    .error(R.drawable.ble_authorized_default)
                                    .diskCacheStrategy(AppLib.getInstance().phoneMgr.netMgr.isInternetConnected() ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.RESOURCE);
                    options.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the default image is loaded again as a GIF with memory
                            // and disk caching off. Returning false lets Glide carry on with its
                            // usual failure handling.
                            runOnUi(() -> Glide.with(BleAuthorizedActivity.this)
                                    .asGif()
                                    .load(R.drawable.ble_authorized_default)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(ivBleAuthorizedTip));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivBleAuthorizedTip);
                });
                tvBleReauthorizedTip.setText(R.string.ble_authorized_tip_2);
                break;

            case 3:
                ViewUtils.fillVisibleOrGone(true, ivBleAuthorizedTip);
                ViewUtils.fillVisibleOrGone(false, clGuide);
                ivBleAuthorizedTip.setImageResource(R.drawable.bg_ble_authorized_tip_3);
                tvBleReauthorizedTip.setText(R.string.ble_authorized_tip_3);
                break;
            case 4:
                ViewUtils.fillVisibleOrGone(true, ivBleAuthorizedTip);
                ViewUtils.fillVisibleOrGone(false, clGuide);
                ivBleAuthorizedTip.setImageResource(R.drawable.bg_ble_authorized_tip_4);
                tvBleReauthorizedTip.setText(R.string.ble_authorized_tip_4);
                break;
        }
        // Closing posts message 143413 with no payload, drops the BLE link to this MAC and leaves
        // the screen.
        findViewById(R.id.iv_close_ble_authorized).setOnClickListener(v -> {
            AppLib.getInstance().devMgr.notifyMessage(143413, null);
            BluetoothBleMgr.getInstance().disConnectBle(bleMac);
            finish();
        });
        tvBleReauthorized.setOnClickListener(v -> {
            // Each attempt hides the retry controls and shows the countdown; resetBleAuthorized
            // reverses this.
            tvBleReauthorized.setVisibility(View.GONE);
            findViewById(R.id.tv_ble_authorized_tips).setVisibility(View.GONE);
            tvBleAuthorizedCountdown.setVisibility(View.VISIBLE);
            Device device = new Device();
            device.bleMac = bleMac;
            device.bleName = bleName;
            // The request carries only the MAC and name. The counter is reset before the timer
            // starts, so a retry counts down from 20 again.
            AppLib.getInstance().devMgr.authLogin(device);
            bleAuthorizedTimerInt = 20;
            tvBleAuthorizedCountdown.setText(bleAuthorizedTimerInt + "s");
            startBleAuthorizedTimer();
        });
        tvConnectWifi.setOnClickListener(v -> {
            DeviceIntents.routeToCameraGuide(this, 24);
            finish();
        });

        LiveEventBusUtils.observe(this, "bluetooth_get_base_info_success", e -> {
            // Events for other devices are ignored; only a matching MAC closes this screen.
            if (((Device) e).bleMac.equals(bleMac)) {
                finish();
            }
        });
        // A cancel event stops the countdown and turns the countdown text into a close button.
        LiveEventBusUtils.observe(this, "bluetooth_authorized_cancel", result -> resetBleAuthorized(true));
        // The first authorization attempt starts automatically through the same click handler,
        // after the observers above are in place.
        tvBleReauthorized.performClick();
        // Registered here and removed in onDestroy.
        AppLib.getInstance().devMgr.register(143397, this);
    }

    private void startBleAuthorizedTimer() {
        bleAuthorizedTimer = new Timer();
        // The first tick comes after one second, then one every second. The work is posted to the
        // UI thread because a TimerTask runs on the Timer's own thread. For example, starting from
        // 20 the text reads 0s about 20 seconds later, and the screen then resets as timed out.
        bleAuthorizedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    bleAuthorizedTimerInt--;
                    tvBleAuthorizedCountdown.setText(bleAuthorizedTimerInt + "s");
                    if (bleAuthorizedTimerInt == 0) {
                        resetBleAuthorized(false);
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        if (what == 143397) {
            // The toast appears for every such message, but only a matching MAC closes the screen.
            VToast.makeLong(getString(R.string.title_ble_disconnect));
            if (bleMac.equals(obj)) {
                finish();
            }
        }
        return super.msgArrival(what, obj);
    }

    @Override
    protected void onDestroy() {
        // unRegister follows super.onDestroy, and the timer is cancelled so its thread stops
        // scheduling ticks.
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegister(this);
        if (bleAuthorizedTimer != null) {
            bleAuthorizedTimer.cancel();
            bleAuthorizedTimer = null;
        }
    }

    private void resetBleAuthorized(boolean isCancel) {
        tvBleReauthorized.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_ble_authorized_tips).setVisibility(View.VISIBLE);
        tvBleAuthorizedCountdown.setText(isCancel ? R.string.automatic_authorization_cancel : R.string.automatic_authorization_timeout);
        // The countdown text closes the screen only after a cancel; a timeout clears any listener
        // set earlier.
        tvBleAuthorizedCountdown.setOnClickListener(isCancel ? v -> finish() : null);
        // Nothing is cancelled when no timer exists, for example after a second reset.
        if (bleAuthorizedTimer != null) {
            bleAuthorizedTimer.cancel();
            bleAuthorizedTimer = null;
        }
    }

    @Override
    protected boolean initIsNeedIntent() {
        // Returning false keeps the base loadData from starting an internet connect task for this
        // screen.
        return false;
    }
}
