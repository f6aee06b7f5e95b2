package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.os.Parcelable;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.sharemgr.service.ShareOnceMgr;
import com.bririrex.app.ui.activity.CollisionAlarmActivity;
import com.bririrex.app.ui.activity.DeviceMediaDetailActivity;
import com.bririrex.app.ui.activity.FavDetailUserActivity;
import com.bririrex.app.ui.activity.FenceDetailActivity;
import com.bririrex.app.ui.activity.ImagePagerSelectActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MsgListActivity;
import com.bririrex.app.ui.activity.ShareVideoSettingCoverActivity;
import com.bririrex.app.ui.activity.TrackDetailSnapshotActivity;
import com.bririrex.app.ui.activity.VideoFilterActivity;
import com.bririrex.app.ui.aiworkshop.AiTemplatePreviewActivity;
import com.bririrex.app.ui.aiworkshop.AiVideoTrimActivity;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.vcameraclient.R;
import com.baidu.mapapi.map.Polyline;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Screens that close at once when opened bare: each is opened in the started app with what its
 * opener passes (the router method where it only starts the screen; else the intent its opener builds behind
 * a login or connection check), and must lay out its content and stay open. Not here: OnRoadCropActivity
 * (its set-up stops the video library, whose native part is not in the build), DeviceAlbumListActivity (needs
 * a connected camera and its playback list), HicarAbsActivity (the HiCar screens' base, with no layout),
 * OneKeyReportSettingActivity (needs a signed-up user: CloudSteps.signUp let it lay out when this test ran
 * alone, but the sign-up timed out when the whole start package ran, so it waits for a test of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensFromOpenersTest {
    private final StartHost host = new StartHost();
    private final Gson gson = new Gson();
    private Activity main;

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void screensLayOutWithWhatTheirOpenersPass() throws Exception {
        CloudSteps.prepare(host);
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

        // MsgBaseHolder / DeviceCameraCrashMsgDetail: a collision message with the camera's uploaded pictures.
        openers.put("CollisionAlarm", () -> new Intent(main, CollisionAlarmActivity.class)
                .putExtra("extra_UserMsg", (Serializable) crashMsg()));
        openers.put("DeviceMediaDetail", () -> new Intent(main, DeviceMediaDetailActivity.class)
                .putExtra("extra_UserMsg", (Serializable) crashMsg()));
        // DeviceFenceDriveInMsgDetail: a drive-in message of a fence.
        openers.put("FenceDetail", () -> {
            UserMsg msg = new UserMsg(10202, 42);
            msg.setTitle("Drove into the fence");
            msg.setDetail("{\"fenceName\":\"Home\",\"latitude\":22.54,\"longitude\":114.05,\"radius\":500,"
                    + "\"fenceTime\":1700000000000,\"alarmType\":2,\"deviceName\":\"CAM-0001\",\"deviceUuid\":\"dev-1\"}");
            Bundle b = new Bundle();
            b.putSerializable("extra_UserMsg", msg);
            return new Intent(main, FenceDetailActivity.class).putExtras(b);
        });
        // OnRoadFramgent: the story messages it holds, as a Parcelable array.
        openers.put("MsgList", () -> {
            ResfragMsg m = new ResfragMsg();
            m.id = 7;
            m.fragId = 11;
            m.fragTitle = "Coast road";
            m.msg = "liked your story";
            m.type = 1;
            m.createTime = 1_700_000_000_000L;
            return new Intent(main, MsgListActivity.class).putExtra("extra_msg_list", (Parcelable[]) new ResfragMsg[]{m});
        });
        // PiStoreIntents.routeToImagesPager: pictures of the phone.
        openers.put("OnroadImagesPager", () -> {
            ResObj img = new ResObj();
            img.type = ResObj.Type.IMG;
            img.localPath = jpeg("pager.jpg");
            return started(() -> PiStoreIntents.routeToImagesPager(main, new ArrayList<>(Collections.singletonList(img)), 0));
        });
        // ShareEditActivity (the cover button): the video being shared and its cover.
        openers.put("ShareVideoSettingCover", () -> new Intent(main, ShareVideoSettingCoverActivity.class)
                .putExtra("share_src_video_path", mp4("share.mp4")).putExtra("share_zip_video_path", mp4("share.mp4"))
                .putExtra("share_video_duration", 10_000L).putExtra("share_video_cover", jpeg("share-cover.jpg"))
                .putExtra("extra_local_video_path", mp4("share.mp4")));
        // ShareEditActivity (a picture of the grid): the pictures it put in ShareOnceMgr.
        openers.put("ImagePagerSelect", () -> {
            ShareOnceMgr.getInstance(true).updateResObjs(new String[]{jpeg("select-1.jpg"), jpeg("select-2.jpg")});
            return new Intent(main, ImagePagerSelectActivity.class).putExtra("select_max_num", 9)
                    .putExtra("stem_from", 2).putExtra("start_position", 0);
        });
        // MyJourneyFragment / OnRoadKtIntents.toTraceDetail: a GPS track story.
        openers.put("TraceDetail", () -> {
            Resfrag story = gpsStory("track-21.txt", "$GPRMC,120000.000,A,2232.4000,N,11403.0000,E,10.0,45.0,141123,,,A*6B\n"
                    + "$GPRMC,120010.000,A,2232.4500,N,11403.0500,E,10.0,45.0,141123,,,A*6A\n");
            return started(() -> OnRoadKtIntents.toTraceDetail(main, story, false));
        });
        // TraceDetailActivity: the snapshot it made and where it would save it.
        openers.put("TrackDetailSnapshot", () -> new Intent(main, TrackDetailSnapshotActivity.class)
                .putExtra("bitmap_save_local_url", StorageMgr.getTrunkPathBySsid(null, 0) + "ST_20231114221320.jpg")
                .putExtra("bitmap_cache_path", jpeg("snapshot.jpg")));
        // CollectAlbumFragment: the album's videos and the tapped one.
        openers.put("LocalPlayer", () -> {
            File file = new File(mp4("album.mp4"));
            VVideo video = new VVideo(file); // the album lists the videos of the local table
            video.isDownFinish = true;
            video.fileSize = file.length();
            AppLib.getInstance().localResMgr.videoDao.insert(video);
            return new Intent(main, LocalPlayerActivity.class)
                    .putExtra("extra", new String[]{video.localUrl}).putExtra("position", 0)
                    .putExtra("from_page", "CollectAlbumFragment");
        });
        // PlaybackDownFileActivity (exposure of a downloaded video longer than 20 s).
        openers.put("VideoFilter", () -> new Intent(main, VideoFilterActivity.class)
                .putExtra("key_src_video_path", mp4("exposure.mp4")).putExtra("key_video_duration", 30_000L)
                .putExtra("key_is_share_exposure", true));
        // OnRoadIntents.toStoryDetail: a picture story.
        openers.put("OnroadDetail", () -> {
            Resfrag story = new Resfrag();
            story.id = 12;
            story.title = "Coast road";
            ResObj img = new ResObj();
            img.type = ResObj.Type.IMG;
            img.remotePath = "http://127.0.0.1/story/12.jpg";
            story.resobjs.add(img);
            return started(() -> OnRoadIntents.toStoryDetail(main, story, 1, false));
        });
        // AiWorkshopActivity: a template of the cloud's list.
        openers.put("AiTemplatePreview", () -> started(() -> AiTemplatePreviewActivity.Companion.start(main, template())));
        // AiVideoTrimActivity.start: the template and the picked video.
        openers.put("AiVideoTrim", () -> {
            String video = mp4("trim.mp4");
            return started(() -> AiVideoTrimActivity.Companion.start(main, template(), video));
        });

        // Load their item from the cloud and close when the cloud has none: the application (the stand-in serves
        // none) and the stories, which no one posted here (the cloud answers that they are gone).
        Set<String> closeWithoutCloudData = new HashSet<>(Arrays.asList("ServiceDetail", "OnroadDetail", "OnRoadDetailNew"));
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
                result = StartHost.describe(t);
                t.printStackTrace(System.out);
            }
            for (int i = crashesBefore; i < host.crashes.size(); i++) {
                System.out.println("[screens] " + e.getKey() + " background: " + StartHost.describe(host.crashes.get(i)));
            }
            System.out.println("[screens] " + e.getKey() + " " + (result == null ? "OK" : result));
            if (result != null) {
                failures.add(e.getKey() + ": " + result);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * A ride without sensor data (sensorStatus 0) has no capability page, so its trace page offers no capture (a
     * capture of it failed with an error): not at first, nor once the route is drawn.
     */
    @Test
    public void traceWithoutSensorDataOffersNoCapture() throws Exception {
        CloudSteps.prepare(host);
        main = host.reachMain(false);
        Resfrag story = gpsStory("track-22.txt", "$GPRMC,080000.000,A,2232.3000,N,11402.9000,E,12.0,90.0,141123,,,A*6B\n"
                + "$GPRMC,080020.000,A,2232.3400,N,11402.9600,E,12.0,90.0,141123,,,A*6A\n"
                + "$GPRMC,080040.000,A,2232.3800,N,11403.0200,E,12.0,90.0,141123,,,A*6C\n");
        Activity trace = host.open(started(() -> OnRoadKtIntents.toTraceDetail(main, story, false)));
        assertTrue("the route is not drawn", host.waitUntil(15_000,
                () -> CommunityMomentsJobTest.overlays(trace).stream().anyMatch(Polyline.class::isInstance)));
        assertEquals("capture is offered", View.GONE, trace.findViewById(R.id.capture_img_btn).getVisibility());
    }

    /**
     * A post that 16 accounts like: its likers' page, opened as the post's likers entry opens it (the like count and
     * the post's id), lists the first 15 and keeps pull-up on for the rest.
     */
    @Test
    public void likersPageKeepsPullUpForMore() throws Exception {
        CloudSteps.prepare(host);
        main = host.reachMain(false);
        CloudSteps.operator(host, "/stand-in/topic", "{\"title\":\"Roads\"}");
        long post = 0;
        for (int i = 0; i < 16; i++) {
            String cookie = session("139123458" + (10 + i));
            if (i == 0) {
                post = new JSONObject(cloud("/onroad/api/v1/story/create", "{\"topics\":[1],\"des\":\"Bypass\"}",
                        "application/json", cookie)).getJSONObject("error_info").getLong("id");
            }
            cloud("/beltetix/api/v1/storage/res/resfav", "{\"fragId\":" + post + "}", "application/json", cookie);
        }
        Activity likers = host.open(new Intent(main, FavDetailUserActivity.class)
                .putExtra("max_fav_num", 16).putExtra("frag_id", post));
        PullToRefreshAndSwipeMenu list = likers.findViewById(R.id.detail_favUser_listView);
        assertTrue("the first page is not listed", host.waitUntil(15_000,
                () -> list.getRefreshableView().getAdapter().getCount() >= 15));
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
    }

    /** A new account's session cookie, signed up and logged on as a phone does it. */
    private String session(String phone) throws Exception {
        cloud("/account/api/v1/account/verify/sendPhoneVerifyCode", "{\"phone\":\"" + phone + "\"}", "application/json", null);
        cloud("/beltetix/api/v1/account/user", "{\"loginName\":\"" + phone + "\",\"plainPassword\":\"pw123456\",\"phoneNo\":\""
                + phone + "\",\"vcode\":\"" + CloudSteps.waitForSentCode(host) + "\"}", "application/json", null);
        String login = cloud("/login", "username=" + phone + "&password=pw123456", "application/x-www-form-urlencoded", null);
        return "JSESSIONID=" + new JSONObject(new JSONObject(login).getString("error_info")).getString("session");
    }

    /** A POST to the cloud stand-in, its answer's body. */
    private String cloud(String path, String body, String type, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                host.app.getString(R.string.vyou_server_api_pre_release_https) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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

    /** A collision message as the push service stores it (type 10101) with its detail. */
    private static UserMsg crashMsg() {
        UserMsg msg = new UserMsg(10101, 41);
        msg.setTitle("Collision");
        msg.setUuid("dev-1");
        msg.setDevicename("CAM-0001");
        msg.setTime(1_700_000_000_000L);
        msg.setAddress("Coast road");
        msg.setDetail("{\"bssid\":\"02:00:00:00:00:01\",\"deviceName\":\"CAM-0001\",\"crashTime\":1700000000000,"
                + "\"latitude\":22.54,\"longitude\":114.05,\"autoupload\":1,\"isFinish\":true,"
                + "\"frontHdUrl\":\"http://127.0.0.1/crash/front.jpg\",\"frontThumbUrl\":\"http://127.0.0.1/crash/front_s.jpg\"}");
        return msg;
    }

    /** A GPS track story (trackStory) with its ride's GPS file, kept with it, and one point of the ride. */
    private Resfrag gpsStory(String name, String nmea) throws Exception {
        Resfrag story = trackStory();
        File gps = new File(host.app.getCacheDir(), name);
        Files.write(gps.toPath(), nmea.getBytes(StandardCharsets.US_ASCII));
        story.track.gpsDataPath = gps.getAbsolutePath();
        TrackPointData p = new TrackPointData();
        p.type = 1;
        p.time = story.track.createTime;
        p.latitude = 22.54;
        p.longitude = 114.05;
        p.devBssid = story.track.devBssid;
        story.track.trackPointDatas = new ArrayList<>(Collections.singletonList(p));
        return story;
    }

    /** A ride's GPS story as the journey list gets it. */
    private static Resfrag trackStory() {
        Resfrag story = new Resfrag();
        story.id = 13;
        MotionTrack t = new MotionTrack();
        t.id = 21;
        t.createTime = 1_700_000_000_000L;
        t.devBssid = "02:00:00:00:00:01";
        t.startPos = "Home";
        t.endPos = "Work";
        t.totalTime = 1_800_000;
        t.totalMileage = 8000;
        t.isDone = true;
        story.track = t;
        story.user = new User(); // the journey list's own stories
        story.user.id = 1;
        story.user.nickName = "Rider";
        return story;
    }

    private static AiTemplate template() {
        return new AiTemplate(3L, "tpl-3", "http://127.0.0.1/ai/3.mp4", "http://127.0.0.1/ai/3.jpg", "Sunset",
                "A warm look", "Pick a 4 s clip", 4, 720, 1280);
    }

    /** A small real JPEG in the app's cache. */
    private String jpeg(String name) throws Exception {
        File f = new File(host.app.getCacheDir(), name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.setRGB(10, 10, 0xff8800);
        assertTrue(ImageIO.write(img, "jpg", f));
        return f.getAbsolutePath();
    }

    /** A video file in the app's cache (its bytes are not decoded in these screens' set-up). */
    private String mp4(String name) throws Exception {
        File f = new File(host.app.getCacheDir(), name);
        if (!f.exists()) {
            Files.write(f.toPath(), new byte[4096]);
        }
        return f.getAbsolutePath();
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

}
