/*
 * Shows one collision-alarm message: the message arrives as an intent extra, and its JSON detail
 * is parsed into a DeviceCameraCrashMsgDetail. That detail drives the front and rear video
 * players, the front and rear snapshot images, the address and time text and a single map marker.
 * onCreate binds views, registers click and video listeners and starts the map adapter. Only when
 * the adapter runs its callback does initData read the intent and call updateData, which rebuilds
 * every section from the shared fields userMsg and crashMsgDetail. A splash launch, or a tap on
 * either refresh label, refetches the message from the server and renders again through
 * updateData, while tapping an image opens OnroadImagesPagerActivity with the image list and the
 * tapped index.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceCameraCrashMsgDetail;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

//碰撞告警
public class CollisionAlarmActivity extends InternetNeedActivity implements View.OnClickListener {
	/**
	 * Both keys are written into the intent sent to OnroadImagesPagerActivity: a true flag marking
	 * this screen as the caller, and the crash detail's bssid.
	 */
	public static final String EXTRA_IS_FROM_COLLISON_ALARM_ACTIVITY ="is_from_collision_alarm_activity";
	public static final String  EXTRA_COLLISION_BSSID ="extra_collision_bssid";
	private static final String TAG = "CollisionAlarmActivity";
	/**
	 * Half the screen width and half the front image layout's height, set in initVideoData and
	 * passed as the preview's image cache size; they stay 0 when the message has no video URLs,
	 * because initVideoData returns before setting them.
	 */
	private int IMAGE_WIDTH = 0;
	private int IMAGE_HRIGHT = 0;
	private VMapView mapViewWrap;
	private TextView locTextView;
	private TextView timeTextview;
	private LinearLayout rearContentVideoView, frontContentVideoView, imgLayout;
	private VVideoView frontvVideoView, rearVideoView;
	private AbsMapAdapter absMapAdapter;
	private View mapView;
	private FrameLayout frontImgLayout, rearImgLayout;
	private TextView frontRefreshTv, rearRefreshTv, videoTitle, imgTitle,tvExpiredState;
	private RelativeLayout frontLoadErroLayout, rearLoadErroLayout;
	private CardView frontVideoMainView, rearVideoMainView;
	private VNetworkImageView frontImg,rearImg;
	private DisplayMetrics dm;

	private UserMsg userMsg;
	private DeviceCameraCrashMsgDetail crashMsgDetail;

	/**
	 * Image entries handed to the preview, in the order front then rear, each added only when its
	 * URL is non-empty; rebuilt on every initImageData call.
	 */
	private ArrayList<ResObj> list = new ArrayList<>();
	/**
	 * Height in pixels of 196dp, computed in initData and used for the video views and for a lone
	 * image; it is 0 until the map adapter's callback runs.
	 */
	private int SINGLE_ITEM_HEIGHT = 0;
	private TextView video1loadTitle, video1refreshTitle, video2loadTitle, video2refreshTitle, frontImgTag, frontVideoTag;
	/**
	 * Index into list sent as img_pos; onClick sets it just before the preview opens.
	 */
	private int pos = 0;
	private final int FRONT_IMG_INDEX = 0, REAR_IMG_INDEX = 1;
	private NestedScrollView mainLayout;
	/**
	 * Read from the extra_Splash flag; when true, getData also gives the fetched message status 1
	 * and passes it to UserMsgService.
	 */
	private boolean isSplash;
	private Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collision_alarm);
		getSupportActionBar().setTitle(getString(R.string.collision_alarm_title));
		showNetworkWaitDlg(true);

		// initView must come first: it assigns absMapAdapter, which initMapAdapter and the
		// lifecycle methods use, and the views that initListener attaches clicks to.
		initView();
		initListener();
		initMapAdapter();
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		absMapAdapter.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The video manager and map adapter are told of each pause and resume; onResume calls the
		// map before super and the video manager after it.
		VideoOperateMgr.getInstance().onPause(this);
		absMapAdapter.onPause();
	}

	@Override
	protected void onResume() {
		absMapAdapter.onResume();
		super.onResume();
		VideoOperateMgr.getInstance().onResume(this);
	}

	/**
	 * Runs from the map-ready callback. For a splash launch, the message is marked read and the
	 * server is queried before the null check. A splash launch without a message skips that step.
	 */
	private void initData() {
		SINGLE_ITEM_HEIGHT = DisplayUtils.dip2px(this, 196);
		// A missing extra_UserMsg leaves userMsg null, which hides the main layout and shows the
		// expired-state text below.
		userMsg = (UserMsg) getIntent().getExtras().getSerializable("extra_UserMsg");
		isSplash = getIntent().getExtras().getBoolean("extra_Splash",false);
		if(isSplash && userMsg != null){
			UserMsgService.getInstance().userMsgDao.updateMsgRead(userMsg.getMsgId());
			// getData is asynchronous, so the code below still renders from the intent's copy of
			// the message; the server reply later overwrites userMsg and crashMsgDetail and
			// renders again.
			getData();
		}

		if(userMsg == null){
			mainLayout.setVisibility(View.GONE);
			tvExpiredState.setVisibility(View.VISIBLE);
			return;
		}

		// If the detail JSON cannot be turned into an object, crashMsgDetail is null and
		// updateData shows the expired state.
		crashMsgDetail = JsonUtils.toObject(DeviceCameraCrashMsgDetail.class, userMsg.getDetail());
		updateData();
	}

	/**
	 * Called from initData and from each server reply; every section is rebuilt from
	 * crashMsgDetail, so a later call replaces what an earlier one showed.
	 */
	private void updateData() {
		if(crashMsgDetail == null){
			mainLayout.setVisibility(View.GONE);
			tvExpiredState.setVisibility(View.VISIBLE);
			return;
		}else{
			mainLayout.setVisibility(View.VISIBLE);
			tvExpiredState.setVisibility(View.GONE);

		}
		initVideoData();
		initImageData();
		initLocationInfo();
		loadMapView();
	}

	private void initImageData() {
		if (list.size() > 0) {
			// Cleared because updateData can run more than once, for example from the intent and
			// again after the server reply; without this, entries would be duplicated.
			list.clear();
		}
		if (TextUtils.isEmpty(crashMsgDetail.frontHdUrl) && TextUtils.isEmpty(crashMsgDetail.rearHdUrl)) {
			imgTitle.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
        }else{
            imgTitle.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.VISIBLE);
        }
		frontImgLayout.setVisibility(TextUtils.isEmpty(crashMsgDetail.frontHdUrl) ? View.GONE : View.VISIBLE);
		rearImgLayout.setVisibility(TextUtils.isEmpty(crashMsgDetail.rearHdUrl) ? View.GONE : View.VISIBLE);
		// With only one image, that image gets the single-item height; example: an empty front URL
		// and a set rear URL hide the front layout and set the rear image height to
		// SINGLE_ITEM_HEIGHT.
		if (TextUtils.isEmpty(crashMsgDetail.frontHdUrl) && !TextUtils.isEmpty(crashMsgDetail.rearHdUrl)) {
			ViewGroup.LayoutParams params = rearImg.getLayoutParams();
			params.height = SINGLE_ITEM_HEIGHT;
			rearImg.requestLayout();
		}
		if (TextUtils.isEmpty(crashMsgDetail.rearHdUrl) && !TextUtils.isEmpty(crashMsgDetail.frontHdUrl)) {
			ViewGroup.LayoutParams params = frontImg.getLayoutParams();
			params.height = SINGLE_ITEM_HEIGHT;
			frontImg.requestLayout();
		}
		frontImg.setImageUrl(crashMsgDetail.frontHdUrl);
		rearImg.setImageUrl(crashMsgDetail.rearHdUrl);
        ResObj frontimg = new ResObj();
        frontimg.remotePath = crashMsgDetail.frontHdUrl;
        ResObj rearimg = new ResObj();
        rearimg.remotePath = crashMsgDetail.rearHdUrl;
		// Both entries take the message's address as their location, whether or not it is empty.
		frontimg.location = userMsg.getAddress();
		rearimg.location = userMsg.getAddress();
		if (!TextUtils.isEmpty(frontimg.remotePath)) {
			list.add(frontimg);
		}
		if (!TextUtils.isEmpty(rearimg.remotePath)) {
			list.add(rearimg);
		}

		// A device whose model is exactly "BelteTix Mini5" hides the front tags. For an unknown
		// bssid, the tags keep their layout visibility.
		device = AppLib.getInstance().devMgr.getDevByUuid(crashMsgDetail.bssid);
		if(device != null&&device.model!=null&&device.model.equals("BelteTix Mini5")){
			frontImgTag.setVisibility(View.GONE);
			frontVideoTag.setVisibility(View.GONE);
		}
	}

	private void toImagePreViewActivity() {
		// The preview receives the image list, cache size, start index and this screen's flag and
		// bssid, and is started with request code 14.
		Intent intent = new Intent(this, OnroadImagesPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putParcelableArrayListExtra("imgs_extr", list);
		intent.putExtra("extra_image_cache_width", IMAGE_WIDTH);
		intent.putExtra("extra_image_cache_height", IMAGE_HRIGHT);
		intent.putExtra("img_pos", pos);
		intent.putExtra(EXTRA_IS_FROM_COLLISON_ALARM_ACTIVITY, true);
		intent.putExtra(EXTRA_COLLISION_BSSID, crashMsgDetail.bssid);
		startActivityForResult(intent, 14);
	}

	private void initLocationInfo() {
		// An empty or null address shows a fixed placeholder string instead.
		if (TextUtils.isEmpty(userMsg.getAddress())) {
			locTextView.setText(getString(R.string.title_no_loc_data));
		} else {
			locTextView.setText(userMsg.getAddress());
		}
		timeTextview.setText(TimeUtils.formatDateDesc(crashMsgDetail.crashTime));
	}

	private void initMapAdapter() {
		// initData runs only from this callback, so nothing is rendered until the adapter invokes
		// it; scale, zoom, compass, overlooking and rotate are disabled first.
		absMapAdapter.initData(() -> {
			absMapAdapter.showScaleControl(false);
			absMapAdapter.showZoomControls(false);
			absMapAdapter.setCompassEnabled(false);
			absMapAdapter.setOverlookingGesturesEnabled(false);
			absMapAdapter.setRotateGesturesEnabled(false);
			initData();
		});
	}

	private void initView() {
		mapViewWrap = (VMapView) findViewById(R.id.mapview_collision);
		frontContentVideoView = (LinearLayout) findViewById(R.id.video_content_view);
		rearContentVideoView = (LinearLayout) findViewById(R.id.video_content_view2);

		frontImgLayout = (FrameLayout) findViewById(R.id.front_layout);
		frontImg = findViewById(R.id.front_img);

		rearImgLayout = (FrameLayout) findViewById(R.id.rear_layout);
		rearImg = findViewById(R.id.rear_img);

		locTextView = (TextView) findViewById(R.id.tv_loc);
		timeTextview = (TextView) findViewById(R.id.tv_time);
		frontRefreshTv = (TextView) findViewById(R.id.tv_refresh);
		rearRefreshTv = (TextView) findViewById(R.id.tv_refresh2);
		frontLoadErroLayout = (RelativeLayout) findViewById(R.id.rl_load_erro);
		rearLoadErroLayout = (RelativeLayout) findViewById(R.id.rl_load_erro2);
		absMapAdapter = mapViewWrap.getAdapter();
		mapView = absMapAdapter.getMapView();
		frontVideoMainView = findViewById(R.id.front_main_view);
		rearVideoMainView = findViewById(R.id.rear_main_view);
		videoTitle = findViewById(R.id.tv_video_title);
		imgTitle = findViewById(R.id.tv_img_title);
		imgLayout = findViewById(R.id.img_layout);
		mainLayout = findViewById(R.id.main_layout);
		tvExpiredState =  findViewById(R.id.tv_expired_state);

		video1loadTitle = findViewById(R.id.tv_load_title);
		// video1refreshTitle and frontRefreshTv are the same view (both tv_refresh), as are
		// video2refreshTitle and rearRefreshTv, so hiding one hides the clickable refresh label.
		video1refreshTitle = findViewById(R.id.tv_refresh);
		video2loadTitle = findViewById(R.id.tv_load_title2);
		video2refreshTitle = findViewById(R.id.tv_refresh2);
		frontImgTag = findViewById(R.id.tv_front_img_tag);
		frontVideoTag = findViewById(R.id.tv_front_video_tag);
		mapView.setVisibility(View.VISIBLE);
		mapViewWrap.setParentView(mainLayout);
	}

	private void initListener() {
		// Every callback is empty and onPlay returns false; the registration ties this activity to
		// the video manager alongside the views registered in initVideoData.
		VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener() {
			@Override
			public void onStop(Activity context, VVideoView vVideoView, String path) {
			}

			@Override
			public boolean onPlay(Activity context, VVideoView vVideoView, String path, boolean direct) {
				return false;
			}

			@Override
			public void onPause(Activity context, VVideoView vVideoView, String path) {
			}

			@Override
			public void onIntoFullPlay(Activity context, VVideoView vVideoView, String path) {
			}
		});
		// Only the two image layouts and two refresh labels route clicks to onClick.
		frontImgLayout.setOnClickListener(this);
		rearImgLayout.setOnClickListener(this);
		frontRefreshTv.setOnClickListener(this);
		rearRefreshTv.setOnClickListener(this);
	}

	private void loadMapView(){
		// Latitude and longitude are converted through their string form into a two-element array;
		// a value above 1000 in either slot resets both to 0, so latitude 2000 with longitude 116
		// becomes 0,0.
		double[] latlng = PositionUtil.format(new String[]{String.valueOf(crashMsgDetail.latitude), String.valueOf(crashMsgDetail.longitude)}, new double[2]);
        if(latlng[0] > 1000 || latlng[1] > 1000){
            latlng[0] = 0d;
            latlng[1] = 0d;
        }
        VLatLng latLng = new VLatLng(latlng[0], latlng[1],0);
		// Existing overlays are cleared first so a repeated render leaves just one marker.
		absMapAdapter.clearOverlay();
		absMapAdapter.addOption(new OptionMarker().iconDrawable(R.drawable.track_point_type_image).position(latLng));
		absMapAdapter.animateMapStatus(latLng, 16, 1, false);
	}

	/**
	 * Runs on every updateData call. The first run adds a pair of VVideoView instances to the
	 * containers and registers them; later runs reuse them.
	 */
	private void initVideoData() {
		// No video URL at all hides both video cards and the title and skips the rest, including
		// view creation and the cache-size setup.
		if (TextUtils.isEmpty(crashMsgDetail.frontVideoUrl) && TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
			frontVideoMainView.setVisibility(View.GONE);
			rearVideoMainView.setVisibility(View.GONE);
			videoTitle.setVisibility(View.GONE);
			return;
		}
		frontVideoMainView.setVisibility(View.VISIBLE);
		rearVideoMainView.setVisibility(View.VISIBLE);
		videoTitle.setVisibility(View.VISIBLE);
		// The card visibility set above is overridden per side: a side with an empty URL is
		// hidden, a side with a URL has its load-error layout hidden.
		if (TextUtils.isEmpty(crashMsgDetail.frontVideoUrl)) {
			frontVideoMainView.setVisibility(View.GONE);
		} else {
			frontVideoMainView.setVisibility(View.VISIBLE);
			frontLoadErroLayout.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
			rearVideoMainView.setVisibility(View.GONE);
		} else {
			rearVideoMainView.setVisibility(View.VISIBLE);
			rearLoadErroLayout.setVisibility(View.GONE);
		}
		boolean isNewVideoView = frontvVideoView == null;
		// A null front view marks the first run; both views are created, sized by one shared
		// params object, and added together, so the rear view is set whenever the front one is.
		if (isNewVideoView) {
			frontvVideoView = new VVideoView(this);
			rearVideoView = new VVideoView(this);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SINGLE_ITEM_HEIGHT);
			frontvVideoView.setLayoutParams(params1);
			rearVideoView.setLayoutParams(params1);
			frontContentVideoView.addView(frontvVideoView);
			rearContentVideoView.addView(rearVideoView);
		}
		dm = DisplayUtils.getDisplaySize(this);
		// Example: a 1080-pixel-wide screen gives IMAGE_WIDTH 540.
		IMAGE_WIDTH = dm.widthPixels / 2;
		IMAGE_HRIGHT = frontImgLayout.getLayoutParams().height / 2;
		if (isNewVideoView) {
			// Registration happens only on the first run, so repeated renders do not register the
			// same views twice.
			VideoOperateMgr.getInstance().registerVideoView(this, frontvVideoView);
			VideoOperateMgr.getInstance().registerVideoView(this, rearVideoView);
		}
		// The front video is initialised only when its URL is set; the rear video is handled
		// independently below.
		if (!TextUtils.isEmpty(crashMsgDetail.frontVideoUrl)) {
			// The thumbnail URL is the player's default picture; if it is empty, the HD image URL
			// is used instead.
			String frontDefaultPic = TextUtils.isEmpty(crashMsgDetail.frontThumbUrl)?crashMsgDetail.frontHdUrl:crashMsgDetail.frontThumbUrl;

			VideoOperateMgr.getInstance().reInitVideoView(frontvVideoView, crashMsgDetail.frontVideoUrl, 2, false, RemoteUtils.getVideoTs(crashMsgDetail.frontVideoUrl), frontDefaultPic, null, 1010, SINGLE_ITEM_HEIGHT, false);
			// Each configured player is linked to the crash detail's bssid through
			// setCloudAlbumAssociate.
			frontvVideoView.setCloudAlbumAssociate(true,crashMsgDetail.bssid);
		}
		if (TextUtils.isEmpty(crashMsgDetail.rearVideoUrl)) {
			return;
		}
        String rearDefaultPic = TextUtils.isEmpty(crashMsgDetail.rearThumbUrl)?crashMsgDetail.rearHdUrl:crashMsgDetail.rearThumbUrl;
		VideoOperateMgr.getInstance().reInitVideoView(rearVideoView, crashMsgDetail.rearVideoUrl, 2, false, RemoteUtils.getVideoTs(crashMsgDetail.rearVideoUrl),rearDefaultPic, null, 1010, SINGLE_ITEM_HEIGHT, false);
		rearVideoView.setCloudAlbumAssociate(true,crashMsgDetail.bssid);
	}

	@Override
	protected void onInternetResult(boolean isConnected) {
		// Only a lost connection produces feedback, a short toast; a restored connection shows
		// nothing.
		if (!isConnected) {
			VToast.makeShort(R.string.svr_network_err);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.front_layout:
				// The front layout is visible only when its URL is non-empty, and then the front
				// entry is first in list, so index 0 is the front image.
				pos = 0;
				toImagePreViewActivity();
				break;
			case R.id.rear_layout:
				// The rear image is always the last entry: index 1 when both images exist, index 0
				// when the front image is missing.
				pos = list.size() - 1;
				toImagePreViewActivity();
				break;
			case R.id.tv_refresh:
				// Both refresh labels refetch the whole message and set the loading text on their
				// own side; the two cases differ only in whether the request starts before or
				// after the label change.
				getData();
				video1loadTitle.setText(getString(R.string.title_cloud_album_loading));
				video1refreshTitle.setVisibility(View.GONE);
				break;
			case R.id.tv_refresh2:
				video2loadTitle.setText(getString(R.string.title_cloud_album_loading));
				video2refreshTitle.setVisibility(View.GONE);
				getData();
				break;
			default:
				break;
		}
	}

	private void queryUerMsgDetail(Long msgId) {
		// Fetches a message by id and, on success, replaces userMsg and crashMsgDetail and posts
		// updateData to the UI thread; a failed reply is only logged and leaves the current state
		// as it is.
		VLog.i(TAG, "queryUerMsgDetail " + msgId);
		String url = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, msgId);
		HttpHelper.getInstance().get(TAG, url, NetRequestUtils.getGetParams(), new RawStringCallback() {
			@Override
			public void onSuccess(String result) {
				ServerRst vrst = ServerRst.makeObj(200, result, UserMsg.class);
				if (vrst.isSuccess() && vrst.result != null) {
					userMsg = (UserMsg) vrst.result;
					crashMsgDetail = JsonUtils.toObject(DeviceCameraCrashMsgDetail.class, userMsg.getDetail());
					VLog.i(TAG, "userMsg " + userMsg);
					AsyncUtils.runOnUiThread(() -> updateData());
				} else {
					VLog.i(TAG, "queryUerMsgDetail error:" + msgId);
				}
			}
		});
	}

	private void getData(){
		// Uses the current message's id, so userMsg must be non-null; initData calls this only
		// after checking it.
		String url = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, userMsg.getMsgId());
		HttpHelper.getInstance().get(TAG, url, NetRequestUtils.getGetParams(), new RawStringCallback() {
			@Override
			public void onSuccess(String result) {
				ServerRst vrst = ServerRst.makeObj(200, result, UserMsg.class);
				if (vrst.isSuccess() && vrst.result != null) {
					userMsg = (UserMsg) vrst.result;
					crashMsgDetail = JsonUtils.toObject(DeviceCameraCrashMsgDetail.class, userMsg.getDetail());
					// Only for a splash launch: the fresh message gets status 1, is handed to
					// onPushMsgArrive, and notifyMessage is called with a fixed code and null.
					if(isSplash){
						userMsg.setStatus(1);
						UserMsgService.getInstance().onPushMsgArrive(userMsg, true);
						UserMsgService.getInstance().notifyMessage(143400,null);
					}
				} else {
					// On a failed or empty reply the previous userMsg and crashMsgDetail are kept,
					// and the render below repeats from them.
					VLog.i(TAG, "queryUerMsgDetail error:" + userMsg);
				}
				// updateData runs inside the callback itself, unlike in queryUerMsgDetail, which
				// posts it through AsyncUtils.runOnUiThread.
				updateData();
			}
		});
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
}
