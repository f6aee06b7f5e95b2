/*
 * Lets the user pick one local album video and sends it either to an admin preview or to the video
 * filter route. onCreate reads the IntentBean from the launching intent and derives the admin flag
 * from it. It passes the flag, the topic type and a cap of one to an AlbumListDisplay in select
 * mode. A custom action bar shows the count and sends confirm and cancel taps to onClick. Confirm
 * routes the first selected file, chosen by the admin flag, and then closes the activity.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.IntentBeanUtils;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SharingVideoSelectActivity extends AbsActionbarActivity implements View.OnClickListener {

	public final static String TAG = "SharingVedioSelectActivity";
	private int selectMaxNum = 1;
	private AlbumListDisplay albumListDisplay;
	public final static String IS_ADMIN = "is_admin";
	/**
	 * Set in onCreate from the IntentBean; it picks the confirm route and is also passed to the
	 * album display.
	 */
	private boolean isAdmin = false;
	private int topicType;
	private long topicId;
	private ActionBar actionBar;
	private TextView selectComplete;
	/**
	 * Parcelable read from "intentbean" and passed on unchanged to whichever screen opens next.
	 */
	private IntentBean bean;




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_complete_text_ly : {
			if(!albumListDisplay.selectSet.isEmpty()) {
				List<VBaseFile> selectedList = new ArrayList<>(albumListDisplay.selectSet);
				// With a cap of one, the first element of the copied set is the only selection.
				VBaseFile selectedFile = selectedList.get(0);
				// Admin users go to the admin preview; all others go to the video filter.
				if(isAdmin){
					StartActivityHelper.routeToAdminVideoPreview(this, selectedFile.localUrl, bean);
				}else {
					startEditPage(selectedFile.localUrl);
				}
				// Closes in both branches, so Back from the next screen does not return here.
				finish();
			}else{
				// An empty selection leaves the activity open with a prompt.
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

	private void startEditPage(String videoLocalUrl) {
		// Duration is read from the file at tap time, on the calling thread, and passed with the
		// path and bean.
		OnRoadKtIntents.routeToVideoFilter(this, videoLocalUrl, VideoOperateService.getVideoDuration(videoLocalUrl), bean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		bean = intent.getParcelableExtra("intentbean");
		topicType = intent.getIntExtra("topic_type", 0);
		topicId = intent.getLongExtra("topic_id", 0L);
		// The admin flag comes only from the bean read above, not from a separate extra.
		isAdmin = IntentBeanUtils.isAdmin(bean);
		albumListDisplay = new AlbumListDisplay(this);
		Intent albumIntent = new Intent();
		albumIntent.putExtra("is_selete_mode", true);
		albumIntent.putExtra("is_from_local_album", true);
		albumIntent.putExtra("selete_max", selectMaxNum);
		// Same list key as the exposure picker, with the admin flag and topic type added.
		albumIntent.putExtra("file_list_key", -20);
		albumIntent.putExtra(IS_ADMIN, isAdmin);
		albumIntent.putExtra("topic_type", topicType);
		albumListDisplay.init(albumIntent);
		setContentView(albumListDisplay);
		
		actionBar = getSupportActionBar();
		// Must run before updateSelectTitle, because it assigns the selectComplete view.
		updateActionBarMenu();
		updateSelectTitle(0);

		albumListDisplay.setOnFileSelectListener((selectCount, activeType, albumList) -> updateSelectTitle(selectCount));
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home: {
			// Home cancels the same way the cancel view does.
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
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBarView = getLayoutInflater().inflate(R.layout.share_image_select_custom_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionBarView, params);
		selectComplete = (TextView) actionBarView.findViewById(R.id.select_complete_text);
		updateSelectTitle(albumListDisplay.selectSet.size());
		actionBarView.findViewById(R.id.select_complete_text_ly).setOnClickListener(this);
		actionBarView.findViewById(R.id.comm_btn_cancel_ly).setOnClickListener(this);
	}
	
	private void updateSelectTitle(int selectCount){
		// Placeholder 0 takes the count and 1 the fixed cap, e.g. 0 and 1 before any pick.
		selectComplete.setText(MessageFormat.format(getString(R.string.share_select_complete), selectCount, selectMaxNum));
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
