/*
 * Full-screen player for media files stored on the camera, built on AbsPlayerActivity through its
 * createOsd and createPlayer hooks. The caller fills the static media list with setMediaList
 * before starting; the OSD gets that list with the start position and the edit flag. Pausing stops
 * a playing video and remembers its position; resuming sets the data source again, seeks back and
 * starts a 40-second timer that hides the wait view with a busy toast. The player falls back to
 * non-native decoding when native decoding is unsupported, and it retries a start after failed
 * video-size callbacks. The screen closes when the current device disconnects, and finish reports
 * whether a file changed.
 */
package com.bririrex.app.ui.activity.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.media.model.MediaItem;
import com.bririrex.app.sdk.player.DecodeConfig;
import com.bririrex.app.sdk.player.PlayerController;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.player.PlayerVideoSizeListener;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.ObjCallback;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class DevFilePlayerForActivity extends AbsPlayerActivity {
	/** 列表上下文，外部赋值 */
	private static  List<MediaItem>  mediaList   = new ArrayList<MediaItem>();
	private int pagerPosition;
	/** 是否支持编辑 */
	private boolean editSupportFlag;
	/**播放进度*/
	private long playPosition = -1;
	/** 是否切换了回放文件 */
	private boolean fileChanged;
	/** 当前视频文件 */
	private MediaItem currentItem; 
	/** 是否需要恢复视频播放器继续播放 */
	private boolean needResumePlay;
	/** 重试次数 */
	private int retryTime;
	private CountdownTimer waitTimer;
	
	
	private CameraDevice device;

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so pagerPosition and editSupportFlag already
		// hold their values whenever createOsd runs.
		readIntentExtras();
		super.onCreate(savedInstanceState);
		SdkManager.getInstance().deviceMgr.addDeviceListener(deviceListener);
	}
	
	private void readIntentExtras() {
		device = SdkManager.getInstance().deviceMgr.getCurrentDevice();
		pagerPosition = getIntent().getIntExtra("pager_position", 0);
		editSupportFlag = getIntent().getBooleanExtra("edit_suport_flag", false);
	}

	@Override
	protected void createOsd() {
	//创建界面
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		controlLayout = (LinearLayout) findViewById(R.id.control_surface_view);
		controlLayout.removeAllViews();
		View view;
		try {
			// After an OutOfMemoryError, inflation is tried once more after a garbage collection.
			// Any other exception leaves view null, and the screen closes.
			view = inflater.inflate(R.layout.player_dev_file_osd_for_car, null);
		} catch (OutOfMemoryError e) {
			System.gc();
			view = inflater.inflate(R.layout.player_dev_file_osd_for_car, null);
		} catch (Exception e) {
			Logger.error("DevFilePlayerForActivity", e);
			view = null;
		}
		if (view == null) {
			finish();
			return;
		}
		controlLayout.addView(view);

		// 创建osd
	    DevFilePlayerOsd dfplayerosd = new DevFilePlayerOsd(this, player, controlLayout);
	    mediaCtrl = dfplayerosd;
		mediaCtrl.init();
		dfplayerosd.setData(mediaList, pagerPosition, editSupportFlag);
		mediaCtrl.refreshView();
		((MediaCtrlLineLayouter) controlLayout).setMediaCtrl(mediaCtrl);
	}
	
	@Override
	protected void createPlayer() {
		// 创建player
		boolean isNativeS = DecodeConfig.nativeDecode != 0;
		// Mode 2 is chosen while DecodeConfig.nativeDecode is non-zero, mode 4 otherwise.
		int decode = isNativeS ? 2 : 4;
		player = PlayerFactory.create(playerSurface, this, decode, false);
		player.init();
		player.setLooping(false);
		if (player instanceof PlayerVideoSizeListener) {
            ((PlayerVideoSizeListener)player).setVideoSizeCallback(videoSizeCallback);
        }
	}

	@Override
	protected void onNativeDecodeUnsupported() {
		 if (player != null) {
		        player.destroy(); player = null;
		  }
			Logger.debug("DevFilePlayerForActivity", "native is not support , switch to custom play.");
			if (mediaCtrl != null) {
				if (SdkConfig.isDebug) {
                    ToastUtils.show("此机器不支持回放硬解，需定位！！！");
				}
				// Resetting the shared config means every later createPlayer call also picks mode
				// 4.
				DecodeConfig.nativeDecode = 0;
				player = PlayerFactory.create(playerSurface, this, 4, false);
				player.init();
				mediaCtrl.setPlayer(player);
				if (currentItem != null && currentItem.isVideo() && playUrl!=null) {
					int playType = playUrl.startsWith("file://")? 2: 1;
					mediaCtrl.startPlay(playUrl, playType);
				}
			}
	}
	 
    public void setCurrentItem(MediaItem item) {
		// Any switch to a null item, a non-video item or a different item stops playback, hides
		// the frame view and drops the saved resume position; picking the current video again
		// changes nothing.
		if((item == null || !item.isVideo()) || !item.equals(currentItem)) {
			if(player.getStatus() == PlayerController.PlayerState.PLAYER_PLAYING) {
				playPosition = player.getCurrentPosition();
				player.stop();
			}
			frameSurfaceView.setVisibility(View.GONE);
			playPosition = -1;
			needResumePlay = false;
		}
		
		currentItem = item;
	}
	
	public FrameSurfaceView getSurfaceView() {
		return frameSurfaceView;
	}
	
	/**
	 * 设置列表上下文
	 */
	public static void setMediaList(List<MediaItem> list) {
		// Copies the entries, so changes to the caller's list afterwards do not reach this one; a
		// null list just empties it.
		mediaList.clear();
		if (list != null) {
			mediaList.addAll(list);
		}
	}
	
	 public void setNeedResumePlay(boolean needResumePlay) {
		this.needResumePlay = needResumePlay;
	 }
	 	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// 需要恢复播放时重设视频源并跳到原进度
			if (needResumePlay && currentItem != null 
					&& currentItem.isVideo() && playUrl != null) {
				waitView.setVisibility(View.VISIBLE);
				startWaitTimer();
				int playType =playUrl.startsWith("file://")? 2: 1;
				player.setDataSource(playUrl, playType);
				if(-1 != playPosition) {
					player.seekTo(playPosition);
				}
			}
		} catch (PlayerException e) {
			e.printStackTrace();
			cancelWaitTimer();
			waitView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// needResumePlay is set only when the player was playing, so a paused or idle player is
		// not restarted in onResume.
		if(player.getStatus() == PlayerController.PlayerState.PLAYER_PLAYING) {
			playPosition = player.getCurrentPosition();
			player.stop();
			needResumePlay = true;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SdkManager.getInstance().deviceMgr.removeDeviceListener(deviceListener);
		if (player != null) {
			player.release();
			player = null;
		}
		if (mediaCtrl != null && mediaCtrl instanceof DevFilePlayerOsd) {
			((DevFilePlayerOsd) mediaCtrl).destroy();
		}
		// Because the shared list is cleared here, the next launch must call setMediaList again.
		mediaList.clear();
	}
	
	public View getDisplayView(){
		return waitView;
	}
	
	private ObjCallback videoSizeCallback = new ObjCallback() {
        @Override
        public Object callback(Object obj) {
            // A true callback resets the counter. Each false callback schedules playRunnable after
            // 300 ms until the count reaches 3; then the counter resets and no retry follows. For
            // example, false, false, false gives two retries and then stops.
            if ((Boolean)obj) {
                Logger.debug("DevFilePlayerForActivity", "videoSizeCallback obj = true");
                retryTime = 0;
            } else {
                retryTime ++;
                Logger.debug("DevFilePlayerForActivity", "videoSizeCallback obj = false retryTime = " + retryTime);
                if (retryTime >= 3) {
                    retryTime = 0;
                } else {
                    handler.postDelayed(playRunnable, 300);
                }
            }
            return null;
        }
    };
    
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the item is no longer a video or no URL is known, so a retry that
            // fires after the user has switched items is dropped.
            if (mediaCtrl == null || currentItem == null || !currentItem.isVideo() 
            		|| playUrl == null) {
                return;
            }
            int playType =playUrl.startsWith("file://")? 2: 1;
            mediaCtrl.startPlay(playUrl, playType);
        }
    };
    
	 /**
     * 连接状态监听
     */
	private DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDeviceConnected(CameraDevice camera) {
        	
        }
        @Override
        public void onDeviceDisconnected(CameraDevice camera) {
            //断开连接
        	Logger.debug("DevFilePlayerForActivity", "disconnected:"+camera.devUuid);
        	// isExiting is set in finish, so a disconnect reported while the screen is closing
        	// does not call finish a second time.
        	if(isExiting) {
                return;
            }
        	// Reacts only to the device this screen was opened for, compared by uuid without
        	// regard to case.
        	if(device != null && camera.devUuid.equalsIgnoreCase(device.devUuid) && player != null) {
        		player.release();
    			ToastUtils.show(MessageFormat.format(getString(R.string.device_msg_disconncet), camera.getDisplayName()));
    	        finish();
    		}
        };
    };
    
    public void startWaitTimer() {
        // Any previous timer is cancelled first, so only one countdown runs at a time.
        cancelWaitTimer();
        
        waitTimer = new CountdownTimer("wait_show_timer");
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the check on waitView is posted to
                // the handler instead of touching the view directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (waitView.getVisibility() == View.VISIBLE) {
                            ToastUtils.showToast(R.string.device_update_network_busy);
                            waitView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 40 * 1000);
    }
    
    public void cancelWaitTimer() {
        Logger.debug("DevFilePlayerForActivity", "stop wait Timer.");
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }
    
    public void setFileChanged(boolean fileChanged) {
		this.fileChanged = fileChanged;
	}
    
    @Override
    public void finish() {
    	// Marks the screen as exiting and stops the wait timer before the result is set. The
    	// result is RESULT_OK with file_change_key added to the launching intent.
    	isExiting = true;
    	cancelWaitTimer();
    	Intent data = getIntent();
    	data.putExtra("file_change_key", fileChanged);
    	setResult(RESULT_OK, data);
    	super.finish();
    };
	
	@Override
	protected boolean isSpecialPage() {
		return true;
	}

	

}
