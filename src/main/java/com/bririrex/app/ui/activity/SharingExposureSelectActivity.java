/*
 * Lets the user pick one local album video and prepares it for the report edit screen. onCreate
 * configures an AlbumListDisplay in select mode capped at one file and installs a custom action
 * bar whose confirm and cancel views call onClick. On confirm the chosen file must pass a chain of
 * checks. Videos longer than 20 seconds go to the exposure filter route. Shorter ones get three
 * still images written by a VRunnable in getDefualtCover, while startEditPage opens
 * ReportEditActivity at once with the video details and the fixed image paths.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SharingExposureSelectActivity extends AbsActionbarActivity implements View.OnClickListener {

	public final static String TAG = "SharingExposureSelectActivity";
	/**
	 * Sent to the album display as its selection cap and shown as the second number in the title;
	 * with 1 only a single file can be picked.
	 */
	private int selectMaxNum = 1;
	private AlbumListDisplay albumListDisplay;

	private ActionBar actionBar;
	private TextView selectComplete;
	private VVideo reportVideo;
	/**
	 * Read by the runnable in getDefualtCover, so onClick must settle it before that method is
	 * called.
	 */
	private VImage attachImage;
	private String resolution;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_complete_text_ly : {
			if(albumListDisplay.selectSet.size() > 0) {
				// The set is copied only to take its first element; with a cap of one it is the
				// only element.
				List<VBaseFile> selectedList = new ArrayList<VBaseFile>(albumListDisplay.selectSet);
				VBaseFile selectedFile = selectedList.get(0);
				VLog.v(TAG, "reportVideo.localUrl = "+selectedFile.localUrl);
				if(!(selectedFile instanceof VVideo)){
					VToast.makeLong(R.string.share_select_some_vedio);
					return;
				}
				reportVideo = (VVideo)selectedFile;
				// Duration is read before the existence check, and the value is then used in
				// milliseconds by the length tests below.
				reportVideo.duration = VideoOperateService.getVideoDuration(reportVideo.localUrl);
				// Each failed check shows a toast and returns, so the activity stays open for
				// another pick.
				if(!FileUtils.isFileExist(reportVideo.localUrl)) {
					VToast.makeLong(R.string.album_con_deleted_file);
					return;
				}
				if (FileUtils.judgeVideoSmallStm(reportVideo.localUrl)) {
					VToast.makeLong(R.string.report_select_video_is_smallstream);
					return;
				}
				if(!isSupportReport(reportVideo.localUrl)) {
					VToast.makeLong(R.string.report_unsport_tip);
					return;
				}
				// Example: 4999 ms is rejected as too short, 5000 ms passes.
				if (reportVideo.duration < 5 * 1000) {
					VToast.makeShort(R.string.share_video_time_too_short);
					return ;
				}
				// The second argument is the default handed to getVideoResolution; the result is
				// passed to both the filter route and the edit page.
				resolution = VideoOperateService.getVideoResolution(reportVideo.localUrl, "1920x1080");
				// The test is strict: 25000 ms takes this route and closes without making any
				// images, while exactly 20000 ms falls through to the cover path.
				if (reportVideo.duration > 20 * 1000) {
					OnRoadKtIntents.routeToVideoFilterExposure(this, reportVideo.localUrl, reportVideo.duration,
							resolution, IntentBean.getIntentBean(getIntent()));
					finish();
					return;
				}
				attachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(reportVideo.localUrl, true);
				// The linked image is kept only when it exists and isDownFinish is true; otherwise
				// it is cleared so the runnable extracts a frame instead.
				if(attachImage != null && attachImage.isDownFinish){
				}else{
					attachImage = null;
				}
				getDefualtCover(reportVideo.localUrl, resolution);
			}else{
				VToast.makeLong(R.string.share_select_some_vedio);
			}
			break;
		}
		case R.id.comm_btn_cancel_ly: {
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
		}
	}

	/**
	 * Writes TRAFFIC_IMAGE_PATH1 to PATH3 off the UI thread and opens the edit page without
	 * waiting for them.
	 */
	private void getDefualtCover(final String videoPath, final String videoResolution) {
		VRunnable runnable = new VRunnable("getDefualtCover") {
			@Override
			public void vrun() {
				try {
					if(attachImage != null) {
						// GPS is read from the source image and written into the copy, so the
						// cover keeps the source location.
						MediaGpsInfo gpsInfo = MapUtils.readGpsFromMediaFile(attachImage.localUrl);
						VLog.v(TAG, "attachImage != null, gpsInfo = " + gpsInfo);
						FileUtils.copyFile(attachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
						MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, gpsInfo);
					} else {
						// Without a usable linked image, the first cover is a frame taken at
						// position 5.0f.
						VideoOperateService.extractImgFromVideo(videoPath, ReportEditActivity.TRAFFIC_IMAGE_PATH1, videoResolution, 5.0f);
					}
					// A separate message code follows each written image, so listeners are told
					// about each file as it is ready.
					AppLib.getInstance().videoMgr.notifyMessage(196612, null);

					VideoOperateService.extractImgFromVideo(videoPath, ReportEditActivity.TRAFFIC_IMAGE_PATH2, videoResolution, 2.0f);
					AppLib.getInstance().videoMgr.notifyMessage(196613, null);

					VideoOperateService.extractImgFromVideo(videoPath, ReportEditActivity.TRAFFIC_IMAGE_PATH3, videoResolution, 8.0f);
					AppLib.getInstance().videoMgr.notifyMessage(196614, null);
				} catch (Exception e) {
					VLog.e(TAG,e);
				}
			}
		};
		runnable.start();
		// Called right after start(), so the images may still be being written when
		// ReportEditActivity opens.
		startEditPage();
	}

	private boolean isSupportReport(String path) {
		String name = FileUtils.getFileName(path);
		// A match anywhere in the name rejects the file, e.g. "f_share_001.mp4" returns false.
		if (name.contains("f_video_") || name.contains("f_network_") || name.contains("f_sport_") || name.contains("f_share_")) {
			return false;
		}
		return true;
	}

	private void startEditPage() {
		Intent intent = new Intent(this, ReportEditActivity.class);
		intent.putExtra("extra_src_video_path", reportVideo.localUrl);
		intent.putExtra("extra_video_duration", reportVideo.duration);
		intent.putExtra("extra_video_resolution", resolution);
		// Carries the IntentBean data from the incoming intent to the next screen.
		IntentBean.toNewIntent(intent, getIntent());
		intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
		intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
		intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumListDisplay = new AlbumListDisplay(this);
		// Extras that set up the album display: select mode, local album only, cap of one, and
		// list key -20.
		Intent albumIntent = new Intent();
		albumIntent.putExtra("is_selete_mode", true);
		albumIntent.putExtra("is_from_local_album", true);
		albumIntent.putExtra("selete_max", selectMaxNum);
		albumIntent.putExtra("file_list_key", -20);
		albumListDisplay.init(albumIntent);
		setContentView(albumListDisplay);
		
		actionBar = getSupportActionBar();
		// Must run before updateSelectTitle, because it assigns selectComplete, which that method
		// writes to.
		updateActionBarMenu();
		updateSelectTitle(0);

		// Each selection change rewrites the title with the new count.
		albumListDisplay.setOnFileSelectListener((selectCount, activeType, albumList) -> updateSelectTitle(selectCount));
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home: {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void updateActionBarMenu() {
		super.updateActionBarMenu();
		// Leaves only the custom view shown, replacing the default title and home display.
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBarView = getLayoutInflater().inflate(R.layout.share_image_select_custom_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionBarView, params);
		selectComplete = (TextView) actionBarView.findViewById(R.id.select_complete_text);
		// Syncs the title with the current selection in case files are already selected.
		updateSelectTitle(albumListDisplay.selectSet.size());
		actionBarView.findViewById(R.id.select_complete_text_ly).setOnClickListener(this);
		actionBarView.findViewById(R.id.comm_btn_cancel_ly).setOnClickListener(this);
	}
	
	private void updateSelectTitle(int selectCount){
		// MessageFormat fills placeholder 0 with the count and 1 with the cap, e.g. (1, 1) after
		// one pick.
		selectComplete.setText(MessageFormat.format(getString(R.string.share_select_complete), selectCount, selectMaxNum));
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		// Overrides the base hook to return false for this screen.
		return false;
	}
}
