/*
 * Shows a thumbnail list in an AlbumListDisplay and keeps a custom action bar (cancel, select-all,
 * back, title) in step with the list's select mode. onCreate reads the intent extras, registers
 * for message 197635 and for device state, attaches the list's selection callback, builds the bar,
 * and only then passes the intent to the list. The selection callback and updateActionBarMenu keep
 * isSelectMode and isSelectAll in line with the list. Delete mode re-enters select mode on every
 * resume, a device disconnect finishes the activity, and both registrations are removed in
 * onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * 相册，用于浏览缩略图文件列表
 */
public class AlbumThumbActivity2New extends AbsActionbarActivity
		implements IMsgObserver, View.OnClickListener, IDeviceStateListener {
	public static final String TAG = "AlbumThumbActivity2New";
	public static final int FULL_IMG_REQUEST_CODE = 0;
	public static final String FILE_LIST_KEY = "file_list_key";
	public static final String TITLE_KEY = "title_key";
	public static final String FROM_WHICH_ACTIVITY = "from_which_activity";
	/**列表显示，是否是从相机tab跳转过来的*/
	public  static  final  String IS_FROM_CAMERASFRAGMENT="is_from_camerasfragment";
	/**存在此KEY时进入删除模式*/
	public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
	/**
	 * Read as an int with default 0 into deleteTypeMode.
	 */
	public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
	/**删除模式下的文件类型，0为图片，其他为视频，用于标题显示*/
	private  int deleteTypeMode;
	/**是否为删除模式*/
	private  boolean  isDeleteMode=false;
	/**
	 * Owns the real selection state; the activity asks it for isSelectMode() rather than trusting
	 * its own isSelectMode field.
	 */
	private AlbumListDisplay flieView;
	private ActionBar actionBar;
	/**
	 * 自定义View
	 */
	private View customSelectView;
	private TextView customCancel;
	private TextView customAll;
	private TextView customSelectNum;
	private RelativeLayout customBack;
	/**
	 * 是否已经全选变量。默认为false
	 */
	private boolean isSelectAll = false;
	/**
	 * 是否选择模式。默认不是选择模式
	 */
	private boolean isSelectMode = false;
	/**
	 * 是否来自于相机Fragment
	 */
	private boolean isFromCamerasFragment=false;


	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return  false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flieView=new AlbumListDisplay(this);
		setContentView(flieView);
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			// Only the key's presence counts; its value is never read.
			isDeleteMode=mBundle.containsKey(KEY_DELETE_MODE_ID);
			isFromCamerasFragment=mBundle.getBoolean(IS_FROM_CAMERASFRAGMENT,false);
			deleteTypeMode=mBundle.getInt(KEY_DELETE_MODE_TYPE,0);
		}
		// Pairs with the unRegister in onDestroy; msgArrival reacts to this same id.
		AppLib.getInstance().localResMgr.register(197635, this);
		//加载自定义ActionBar
		customSelectView = View.inflate(this, R.layout.album_custom_select_layout, null);
		customCancel = customSelectView.findViewById(R.id.custom_select_cancel);
		customAll = customSelectView.findViewById(R.id.custom_select_all);
		customSelectNum = customSelectView.findViewById(R.id.custom_select_num);
		customBack=customSelectView.findViewById(R.id.album_back_lay);
		// Starting state for non-select mode; updateActionBarMenu sets these again on every mode
		// change.
		customAll.setVisibility(View.GONE);
		customBack.setVisibility(View.VISIBLE);
		customCancel.setOnClickListener(this);
		customAll.setOnClickListener(this);
		customBack.setOnClickListener(this);
		flieView.setOnFileSelectListener(new AlbumListDisplay.IFileSelectListener() {
			@Override
			public void selectNumCallBack(int num,boolean isInSelectMode,boolean isSelectAll) {
				// A num of 3 formats the comm_title_choice_nums pattern with 3, replacing whatever
				// title was shown, including the delete-mode title.
				AlbumThumbActivity2New.this.isSelectAll = isSelectAll;
				customSelectNum.setText(MessageFormat.format(AlbumThumbActivity2New.this.getString(R.string.comm_title_choice_nums), num));
				updateSelectAllView();
				// The bar is rebuilt only when the mode flips, not on every count change.
				if(isInSelectMode!=isSelectMode) {
					isSelectMode = isInSelectMode;
					updateActionBarMenu();
				}
			}
		});
		// Must come after the inflation above, since updateActionBarMenu dereferences actionBar
		// and all custom views.
		initActionBar();
		flieView.init(getIntent());

	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		actionBar = getSupportActionBar();
		updateActionBarMenu();

	}


	/**
	 * Outside select mode the button is hidden, so its label is left as it is.
	 */
	private void updateSelectAllView() {
		if(flieView.isSelectMode()) {
			if (isSelectAll) {
				customAll.setText(R.string.album_fragment_select_file_un_select);
			} else {
				customAll.setText(R.string.comm_btn_check_all);
			}
		}
	}


	@Override
	public boolean msgArrival(int what, Object obj) {
		if (what == 197635) {
			VLog.v(TAG,"msgArrival;197635");
			/**只有是从相机界面跳转百逻辑，否则都不处理*/
			if(isFromCamerasFragment){
				flieView.updateListAdapter();
			}
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		flieView.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
		}

	@Override
	public void onBackPressed() {
		// The first back press only leaves select mode; a second one finishes.
		if(flieView.isSelectMode()) {
			flieView.exitSelectMode();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_select_all:{
				/**当前为全选状态*/
				if(isSelectAll){
					flieView.selectCancel();
				} else {
					flieView.selectAll();
				}
			}
			break;
			case R.id.custom_select_cancel:{
				// The same button enters or leaves select mode; entering passes null to
				// intoSelectMode.
				if (flieView.isSelectMode()) {
					flieView.exitSelectMode();

				} else {
					flieView.intoSelectMode(null);
				}
			}
			break;
			case R.id.album_back_lay:{
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		// Home finishes the activity but still lets super handle the item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onHorizentalSlide(boolean isLeft, int distance) {
		// A left swipe closes the screen only outside select mode, and true marks the swipe as
		// consumed.
		if(flieView!=null && !flieView.isSelectMode() && isLeft){
			this.finish();
			return true;
		}
			return false;
	}

	@Override
	public void updateActionBarMenu() {
		if (flieView.isSelectMode()) {
			customAll.setVisibility(View.VISIBLE);
			customBack.setVisibility(View.GONE);
			// In delete mode the title shows the file type (image when deleteTypeMode is 0, video
			// otherwise) instead of a count.
			if (isDeleteMode) {
				customSelectNum.setText(getString(deleteTypeMode == 0
						? R.string.image_lable_descr_text: R.string.main_fragment_video));
			}
			customCancel.setText(R.string.album_fragment_select_file_back);
		} else {

			if (isDeleteMode) {
				customSelectNum.setText(getString(deleteTypeMode == 0
						? R.string.image_lable_descr_text: R.string.main_fragment_video));
			}else{
				customSelectNum.setText(R.string.activity_title_remote_filelist);
			}
			customAll.setVisibility(View.GONE);
			customBack.setVisibility(View.VISIBLE);
			customCancel.setText(R.string.share_already_select);
		}
		// Sets only the custom-view flag, so other display options such as title or home are
		// turned off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		actionBar.setCustomView(customSelectView, layoutParams);
		// When the bar is a Toolbar, its padding and content insets are zeroed so the custom view
		// fills the full width.
		if(customSelectView.getParent() instanceof Toolbar){
			Toolbar parent = (Toolbar) customSelectView.getParent();
			parent.setPadding(0,0,0,0);
			parent.setContentInsetsAbsolute(0,0);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		flieView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Delete mode re-enters select mode 20 ms after each resume, not only on the first one.
		if(isDeleteMode) {
			runOnUiDelayed(new Runnable() {
				@Override
				public void run() {
					flieView.intoSelectMode(null);
				}
			},20);
		}
	}

	@Override
	public void connected(Device device) {

	}

	@Override
	public void disconnected(Device device) {
		// The toast is skipped for a null device, but the activity finishes either way.
		if(device != null)
			VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
		finish();
	}
}
