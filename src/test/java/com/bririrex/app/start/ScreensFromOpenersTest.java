package com.bririrex.app.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityDataBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.ui.activity.ConnectWifiHelpOppoAndVivoActivity;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.device.track.detail.TrackDetailNewActivity;
import com.bririrex.app.ui.device.track.list.TrackListNewActivity;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.pistore.detail.activity.PiStoreWareDetailActivity;
import com.bririrex.app.ui.pistore.order.activity.PlaceOrderActivity;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Screens that close at once when opened bare (issue 11): each is opened in the started app with what its
 * opener passes (the router method where it only starts the screen; else the intent its opener builds behind
 * a login or connection check), and must lay out its content and stay open. Not here: OnRoadCropActivity
 * (its set-up stops the video library, whose native part is not in the build), DeviceAlbumListActivity (needs
 * a connected camera and its playback list), HicarAbsActivity (the HiCar screens' base, with no layout).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensFromOpenersTest {
    private final StartHost host = new StartHost();
    private final Gson gson = new Gson();
    private Activity main;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void screensLayOutWithWhatTheirOpenersPass() throws Exception {
        host.prepare();
        main = host.reachMain(false);
        Map<String, Callable<Intent>> openers = new LinkedHashMap<>();

        // BaseMainActivity, on the "oppo_vivo_connect_wifi_android10" event: the camera's Wi-Fi of the Device.
        openers.put("ConnectWifiHelpOppoAndVivo", () -> {
            Device ap = new Device();
            ap.ssid = "CAM-0001";
            ap.wifiPwd = "12345678";
            ap.bssid = "02:00:00:00:00:01";
            return new Intent(main, ConnectWifiHelpOppoAndVivoActivity.class)
                    .putExtra("ssid", ap.ssid).putExtra("pwd", ap.wifiPwd).putExtra("bssid", ap.bssid);
        });
        // WarrantyBadgeFragment and others: the warranty offer of a device's WareActivityRule.
        openers.put("OrderDetail", () -> started(() -> OrderDetailActivity.startOrderDetailActivity(main,
                gson.fromJson("{wareCode:'warranty',wareDetailCode:'warranty-1y',uuid:'dev-1',bssid:'02:00:00:00:00:01',"
                        + "wareInfo:{code:'warranty',name:'Extended warranty'},"
                        + "wareDetailInfo:{code:'warranty-1y',name:'One year',oriPrice:99,salePrice:79}}",
                        WareActivityDataBean.class))));
        // SingleDeviceServiceAdapter: the device's model and the service item's name.
        openers.put("UsageGuide", () -> started(() -> DeviceIntents.routeToUsageGuide(main, "C100", "Usage guide")));
        // TrackListAdapter / SingleDeviceTrackView (behind the internet switch): a ride with both ends set.
        openers.put("TrackDetailNew", () -> new Intent(main, TrackDetailNewActivity.class)
                .putExtra("launch_track_detail", ride()));
        // DevicePiRideSingleView (behind the login check): a ride device of the list, with its month's rides.
        openers.put("TrackListNew", () -> {
            Device dev = new Device();
            dev.devUuid = "ride-dev-1";
            dev.bssid = "02:00:00:00:00:02";
            dev.ssid = "RIDE-0002";
            AppLib.getInstance().devMgr.addDevsFromServer(new ArrayList<>(Collections.singletonList(dev)));
            TrackCurrentMonthBean month = new TrackCurrentMonthBean();
            month.uuid = dev.devUuid;
            month.track = ride();
            month.startTime = month.track.startTime;
            dev.trackCurrentMonth = month; // as DeviceViewModel sets it from the month query
            return new Intent(main, TrackListNewActivity.class)
                    .putExtra(DeviceExtras.DEV_UUID, dev.devUuid).putExtra(DeviceExtras.BSSID, dev.bssid);
        });
        openers.put("TrackPlayLand", () -> started(() -> DeviceIntents.routeTrackPlayLand(main, ride())));
        // TrackDetailNewActivity: the map's snapshot file.
        openers.put("TrackPlayShare", () -> {
            File shot = new File(host.app.getCacheDir(), "track-snapshot.png");
            try (OutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return started(() -> DeviceIntents.routeTrackSharePreview(main, shot.getAbsolutePath(), ride(), false));
        });
        // The "data" extra is the list of questions as the view model parses it.
        openers.put("CommonQuestion", () -> started(() -> DeviceIntents.routeToCommonQuestion(main,
                "[{\"name\":\"The camera does not connect\",\"link\":\"http://127.0.0.1/faq/1\"}]")));
        openers.put("PayResult", () -> started(() -> PiStoreIntents.routeToPiStoreOrderResult(main, order(2))));
        // PiStoreWareDetailActivity and others (behind the login and internet checks).
        openers.put("PlaceOrder", () -> new Intent(main, PlaceOrderActivity.class).putExtra("ware_order_detail", order(1)));
        // MineOrderAdapter: a paid order.
        openers.put("ServiceApply", () -> started(() -> PiStoreIntents.routeToServiceApply(main, order(2))));
        // MineOrderServiceAdapter: an after-sale application waiting for the return parcel.
        openers.put("ServiceApplyExpressInput", () -> started(() -> PiStoreIntents.routeToServiceExpressInput(main,
                gson.fromJson("{code:'AS-1',orderId:'O-1',afterSaleStatus:1,afterSaleType:2,wareName:'Camera',wareNum:1,"
                        + "shippingTime:86400000,address:{afterSaleUsername:'Service',afterSalePhone:'100',"
                        + "afterSaleAddress:'Service centre'}}", ServiceApplyEntity.class))));
        // ServiceApplyActivity: the return form of the order.
        openers.put("ServiceApplyInput", () -> started(() -> PiStoreIntents.routeToServiceApplyInput(main,
                "Return", 2, order(2))));
        openers.put("ServiceDetail", () -> started(() -> PiStoreIntents.routeToServiceDetail(main, "AS-1")));
        // The story list: a ride-track story (first resource of type 7).
        openers.put("OnRoadDetailNew", () -> {
            Resfrag story = new Resfrag();
            story.id = 11;
            ResObj track = new ResObj();
            track.type = 7;
            story.resobjs.add(track);
            return started(() -> OnRoadIntents.toStoryDetail(main, story, 1, false));
        });
        // PiStoreServiceAdapter (behind the login check): a ware of the store list.
        openers.put("PiStoreWareDetail", () -> new Intent(main, PiStoreWareDetailActivity.class)
                .putExtra("WARE_DETAIL_INFO", gson.fromJson("{id:5,code:'sim-flow',name:'Data plan',salePrice:10}",
                        WareInfoBean.class)));

        // Loads the application from the cloud and closes when the cloud has none (the stand-in serves none).
        Set<String> closeWithoutCloudData = Collections.singleton("ServiceDetail");
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Callable<Intent>> e : openers.entrySet()) {
            int crashesBefore = host.crashes.size();
            String result;
            try {
                Intent intent = e.getValue().call();
                if (intent == null) {
                    result = "the opener started no screen";
                } else {
                    Activity a = host.open(intent);
                    ViewGroup content = a.findViewById(android.R.id.content);
                    boolean laidOut = content != null && content.getChildCount() > 0;
                    boolean mayClose = closeWithoutCloudData.contains(e.getKey());
                    result = laidOut && (mayClose || !a.isFinishing()) ? null
                            : (laidOut ? "laid out" : "no content") + (a.isFinishing() ? ", finishing" : "");
                    a.finish();
                }
            } catch (Throwable t) {
                result = describe(t);
                t.printStackTrace(System.out);
            }
            for (int i = crashesBefore; i < host.crashes.size(); i++) {
                System.out.println("[screens] " + e.getKey() + " background: " + describe(host.crashes.get(i)));
            }
            System.out.println("[screens] " + e.getKey() + " " + (result == null ? "OK" : result));
            if (result != null) {
                failures.add(e.getKey() + ": " + result);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** The screen the opener started (null if none). */
    private Intent started(Runnable opener) {
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // screens started earlier by the app
        }
        opener.run();
        host.settle(300);
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** A finished ride as the track list gets it from the cloud. */
    private static TrackDetailNewBean ride() {
        TrackDetailNewBean b = new TrackDetailNewBean();
        b.id = 21;
        b.uuid = "ride-dev-1";
        b.type = 1;
        b.startTime = 1_700_000_000L;
        b.endTime = b.startTime + 1800;
        b.startLat = 22.54;
        b.startLng = 114.05;
        b.endLat = 22.56;
        b.endLng = 114.08;
        b.duration = 1_800_000;
        b.distance = 8000;
        return b;
    }

    /** An order of the store as the cloud returns it (status 1 unpaid, 2 paid). */
    private WareOrderDetailBean order(int status) {
        return gson.fromJson("{id:31,orderId:'O-1',status:" + status + ",wareStatus:2,wareNum:1,payFee:10,payableFee:10,"
                + "ware:'sim-flow',wareDetail:'sim-flow-1',wareInfo:{code:'sim-flow',name:'Data plan'},"
                + "wareDetailInfo:{code:'sim-flow-1',name:'1 GB',salePrice:10,oriPrice:12}}", WareOrderDetailBean.class);
    }

    private static String describe(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        String at = "";
        for (StackTraceElement s : root.getStackTrace()) {
            if (s.getClassName().startsWith("com.bririrex")) {
                at = " @ " + s;
                break;
            }
        }
        return root.getClass().getSimpleName() + ": " + root.getMessage() + at;
    }
}
