/*
 * Shows the playback video list of one device, chosen by the "devUuid" and "bssid" intent extras,
 * in an album view that is added to a layout container at runtime. onCreate registers listeners
 * first, and builds views only if a device matched. Otherwise the list view stays null, and the
 * lifecycle and callback handlers that touch it check it for null first. Playlist-update
 * callbacks, camera Wi-Fi reconnects and each resume reload the list with initData(false). A
 * disconnect of this device closes the screen. Thumbnail updates are posted to the UI thread,
 * selection changes rewrite the title and menu text, and onDestroy unregisters every listener.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.MStarPlaybackAlbumView;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.List;

public class PlaybackVideoListActivity extends AbsActionbarActivity implements IDeviceStateListener, PlaybackMgr.UpdateThumbListener, AlbumListDisplay.IFileSelectListener{
	private PlaybackMgr playbackMgr;
    private AlbumListDisplay mPlaybackListView;
    private Device mDevice;
    private TextView tvPlaybackVideoTitle,tvPlaybackVideoMenu,tvPlaybackVideoBack;
    private static final String TAG = PlaybackVideoListActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // In select mode, back only leaves select mode and keeps the screen open.
        if (mPlaybackListView != null && mPlaybackListView.isSelectMode()) {
            mPlaybackListView.exitSelectMode();
            return;
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_video_list);

        // The action bar is hidden because the layout supplies its own title, back and menu text
        // views.
        getSupportActionBar().hide();
        // initListener must run before the null check because it is what resolves mDevice from the
        // extras. Its listeners are registered even when no device matches, and onDestroy
        // unregisters them either way.
        initListener();

        // Without a matching device there is nothing to show
        if (mDevice == null) {
            return;
        }
        initViews();
        initData();
    }

    private void initData() {
        tvPlaybackVideoTitle.setText(getString(R.string.playback_video_list));
        // The menu text toggles select mode on the list view.
        this.tvPlaybackVideoMenu.setOnClickListener(v->{
            if (mPlaybackListView.isSelectMode()) {
                mPlaybackListView.exitSelectMode();
            } else {
                mPlaybackListView.intoSelectMode(null);
            }
        });
        this.tvPlaybackVideoBack.setOnClickListener(v->{
            finish();
        });
        mPlaybackListView.setOnFileSelectListener(this);
    }

    private void initListener() {
        AppLib.getInstance().localResMgr.register(197635, this);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        
        Bundle bundle = getIntent().getExtras();
        String devUuid = null;
        String bssid = null;
        if (bundle != null) {
            devUuid = bundle.getString("devUuid");
            bssid = bundle.getString("bssid");
            // The device must match both uuid and bssid. With no match, mDevice stays null and
            // neither the live listener nor the thumbnail listener is registered.
            mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
            if (mDevice != null) {
            	AppLib.getInstance().liveMgr.registeLiveListener(4, new ILiveStateListener() {
					@Override
					public void recFrameData(int lensId, CacheBitmap img) {}
					@Override
					public void playbackListUpdate(int count, Object data) {
						// Only a count of 0 reloads the list. Any other count is ignored.
						if (count == 0 ) {
						    VLog.v(TAG, "receive playback video list changed");
	            			if (mPlaybackListView != null) {
	            			mPlaybackListView.initData(false);
                            }
	            		}
					}
					
					@Override
					public void liveVideoStarted(int lensId, int error) {}
					
					@Override
					public void liveVideoEnd(int lensId, int error) {}
				});
            	// If the playback manager is null, no thumbnail listener is registered and
            	// updateThumb is never driven from here.
            	playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
            	if(playbackMgr != null) {
            		VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
            		playbackMgr.registerUpdateThumbListener(this, true);
            	}
            }
        }
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(networkSwitchListener);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Automatic restore of the device Wi-Fi is requested only for a devType of 1. It is false
        // when no device matched.
        if (mDevice != null && mDevice.devType == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    NetworkSwitchListener networkSwitchListener = new NetworkSwitchListener() {
		
		@Override
		public void onCameraWifiDisconnected(boolean isAutoSwitch) {
		}
		
		@Override
		public void onInternetConnected(WifiHandler nameInWifi) {
		}
		
		@Override
		public void onCameraWifiConnected(Device device) {
			// The reconnect can arrive after finish() or when the views were never built, so both
			// cases are skipped.
			if(isFinishing() || mPlaybackListView == null) {
				return;
			}
		    VLog.v(TAG, "onCameraWifiConnected initData");
			mPlaybackListView.initData(false);
		};
	};

    @Override
    protected void onDestroy() {
    	if (mPlaybackListView != null) {
            mPlaybackListView.onDestroy();
        }
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        if(mDevice != null) {
        	// Mirrors initListener, where the live listener is registered only for a found device.
        	AppLib.getInstance().liveMgr.unRegisteLiveListener(4);
        }
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(networkSwitchListener);
        if(playbackMgr != null) {
        	VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
        	playbackMgr.unRegisterUpdateThumbListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            break;
        }
        // Home closes the screen, but the item still goes to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlaybackListView != null) {
            mPlaybackListView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.v(TAG, "onResume");

        if (mPlaybackListView != null) {
            mPlaybackListView.onResume();
            // The list is reloaded on every resume, so it is refreshed each time the screen
            // returns to the foreground.
            mPlaybackListView.initData(false);
        }
    }

    private void initViews() {
    	tvPlaybackVideoTitle = (TextView) findViewById(R.id.tv_playback_video_title);
        tvPlaybackVideoMenu = (TextView) findViewById(R.id.tv_playback_video_menu);
        tvPlaybackVideoBack = (TextView) findViewById(R.id.tv_back_playback_video);
        // Devices that fail the concurrent-device check get MStarPlaybackAlbumView. The others get
        // the plain AlbumListDisplay.
        if (!VerConstant.isSupportConcurrentDevice(mDevice)) {
            mPlaybackListView = new MStarPlaybackAlbumView(this);
        } else {
            mPlaybackListView = new  AlbumListDisplay(this);
        }
        LinearLayout llAlbum = (LinearLayout) findViewById(R.id.ll_playback_video_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlaybackListView.setLayoutParams(params);
        llAlbum.addView(mPlaybackListView);
        // The view gets this activity's intent, so it receives the same extras that identified the
        // device.
        mPlaybackListView.init(this.getIntent());
    }

    @Override
    public void connected(Device dev) {

    }

    @Override
    public void disconnected(Device device) {
        if(isFinishing()) {
            return;
        }
        // Uuids are compared ignoring case. Disconnects of other devices leave the screen open.
        if (mDevice != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            finish();
        }
    }

	@Override
	public void updateThumb(List<PlaybackMgr.ThumbInfo> recThumbList) {
	    VLog.v(TAG, "updateThumb notify");
		if (mPlaybackListView != null) {
	        // The callback's thread is not fixed here, so the view update is posted to run on the
	        // UI thread.
	        this.runOnUiThread(() ->{mPlaybackListView.notifyUpdateThumb(recThumbList);});
		}
	}
	
	@Override
	public boolean onHorizentalSlide(boolean right, int mode) {
		// A right swipe outside select mode closes the screen and reports the gesture as handled.
		// Other swipes return false.
		if(mPlaybackListView != null && !mPlaybackListView.isSelectMode() && right){
			finish();
			return true;
		}
		return false;
	}

    @Override
    public void selectNumCallBack(int selectNum, boolean isSelect, boolean isSelectMode) {
        // When isSelect is true, the menu becomes cancel and the title is formatted from
        // select_file_title, for example with selectNum 3 and the video label. Otherwise the
        // default title and menu text are restored.
        if (isSelect) {
            tvPlaybackVideoMenu.setText(getString(R.string.comm_btn_cancel));
            tvPlaybackVideoTitle.setText(MessageFormat.format(getString(R.string.select_file_title),selectNum,getString(R.string.select_file_video_title)));
        } else {
            tvPlaybackVideoTitle.setText(getString(R.string.playback_video_list));
            tvPlaybackVideoMenu.setText(getString(R.string.share_already_select));
        }
    }

}
