/*
 * Shows the current camera's live stream full screen with a resizable crop box over it, and sends
 * the chosen region to the device as a clip-region command. onCreate reads a default region from
 * intent extras into static fields, in units of 1/10000 of the frame, then builds the views, takes
 * the current device and creates the player. Player creation also registers a one-shot layout
 * listener that measures the surface, caps it to 16:9 and only then places the crop box.
 * playDevice uses the connecting flag to keep connection attempts from overlapping, goes through a
 * connect dialog and then a background network connect, and only after that attaches the stream.
 * On OK, the crop rectangle is converted back to 1/10000 units and sent on a background task; on
 * success the values are stored and the screen closes.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.cmd.CmdSender;
import com.bririrex.app.sdk.cmd.CmdType;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.PlayerController;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DeviceDialogs;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.crop.HighlightView;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.vcameraclient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放选取区域画面
 */
public class VideoRegionChooseActivity extends AbsActionbarActivity implements IMsgObserver {
	
	private static VideoRegionChooseActivity instance;
	private Matrix surfaceMatrix;
	private HighlightView cropView;
	/**
	 * Half of the measured surface width, recomputed in setupCropRect and passed to the crop view
	 * as its minimum.
	 */
	public static int minCropWidth;
	public static int minCropHeight;
	/**裁剪框默认宽高比例，设备单位*/
	protected static int defaultWidthRatio = -1;
	/**
	 * Starts at 16:9 but is replaced by the initial box size whenever that size is positive, so
	 * the ratio given to the crop view follows the default region.
	 */
	private int aspectWidth = 16;
	/**裁剪框默认宽高比例，设备单位*/
	public static int defaultHeightRatio = -1;
	private int aspectHeight = 9;
	/**裁剪框默认左上角坐标，设备单位*/
	public static int defaultXRatio = -1;
	/**裁剪框默认左上角坐标，设备单位*/
	public static int defaultYRatio = -1;
	
	/**
	 * Set when playDevice starts an attempt and cleared by the connect callback when that attempt
	 * ends; while it is true, further playDevice calls return at once.
	 */
	private boolean connecting = false;
	private SurfaceView surfaceView;
	private CameraDevice currentDevice;
	private View cancelLayout;
	private View okLayout;
	private PlayerController playerController;
	/**
	 * The measured surface size after the 16:9 cap; it is used both to size the crop box and to
	 * turn crop pixels into 1/10000 units.
	 */
	private int surfaceWidth;
	private int surfaceHeight;

	public void setDefaultWidthRatio(int wRatio) {
		defaultWidthRatio = wRatio;
	}

	public void setDefaultHeightRatio(int hRatio) {
		defaultHeightRatio = hRatio;
	}

	public void setDefaultXRatio(int x) {
		defaultXRatio = x;
	}

	public void setDefaultYRatio(int y) {
		defaultYRatio = y;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_video_region_choose);
		instance = this;
		readDefaultRegion();
		initViews();
		initDevice();
	}
	
	/**
	 * getExtras must not be null here. A key that is absent reads as 0, not as the -1 that
	 * setupCropRect treats as unset.
	 */
	private void readDefaultRegion() {
		Bundle bd = getIntent().getExtras();
		setDefaultXRatio(bd.getInt("video_region_default_px"));
		setDefaultYRatio(bd.getInt("video_region_default_py"));
		setDefaultWidthRatio(bd.getInt("video_region_default_w"));
		setDefaultHeightRatio(bd.getInt("video_region_default_h"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reconnects with a null surface, so the player keeps the surface it already has. On first
		// start, initDevice has usually set connecting already, so this call returns early.
		if (currentDevice != null) {
			playDevice(currentDevice, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the stream whenever the screen is hidden; onResume reconnects.
		if (playerController != null) {
			playerController.release();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance != null) {
			instance = null;
		}
		if (playerController != null) {
			// The field is set to null so that a connect task finishing later sees no controller
			// and only clears connecting.
			playerController.destroy();
			playerController = null;
		}
	}

	@Override
	public boolean msgArrival(int what, Object msgData) {
		return false;
	}

	private void initDevice() {
		currentDevice = SdkManager.getInstance().deviceMgr.getCurrentDevice();
		initPlayer();
		// Plays only when a controller exists, the device is connected and playable, and the
		// player is not already preparing or playing.
		if (playerController != null && currentDevice != null 
				&& currentDevice.connected && DevicePlayUtils.canPlay(currentDevice)) {
			if (playerController.getStatus() != PlayerController.PlayerState.PLAYER_PREPARING && 
					playerController.getStatus() != PlayerController.PlayerState.PLAYER_PLAYING &&
					playerController.getStatus() != PlayerController.PlayerState.PLAYER_PREPARING && 
					playerController.getStatus() != PlayerController.PlayerState.PLAYER_PLAYING) {
				playDevice(currentDevice, surfaceView);
			}
		}
	}
	
	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.device_surfaceview);
		cropView = (HighlightView) findViewById(R.id.image);
        cropView.setOrginalView(surfaceView);
		OnClickListener okListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.setting_vedio_choose_ok_layout:
					// Crop pixels become 1/10000 of the measured surface: with surfaceWidth 1600,
					// a left edge at 200 gives 200*10000/1600 = 1250. surfaceWidth and
					// surfaceHeight are set only once layout has measured the surface.
					final int left = cropView.getCropRect().left * 10000 / surfaceWidth;
					final int top = cropView.getCropRect().top * 10000 / surfaceHeight;
					final int width = cropView.getCropRect().width() * 10000 / surfaceWidth;
					final int height = cropView.getCropRect().height() * 10000 / surfaceHeight;
					// The command is sent in doInBackground, off the UI thread; onPostExecute then
					// shows the result on the UI thread.
					AsyncTask<Object, Object, Boolean> task = new AsyncTask<Object, Object, Boolean>(){
						@Override
						protected Boolean doInBackground(Object... params) {
							return clip(params);
						}
						@Override
						protected void onPostExecute(Boolean result) {
							onClipFinished(result);
						}
						
						protected Boolean clip(Object... params) {
							return sendClipRegion(currentDevice, left, top, width, height);
						}
						
					    // On success the sent values are copied into the static defaults before
					    // the screen closes; on failure the screen stays open so the user can try
					    // again.
					    protected void onClipFinished(Boolean result) {
					    	if (result) {
								ToastUtils.showToast(R.string.video_clip_succeed);
								setDefaultXRatio(left);
								setDefaultYRatio(top);
								setDefaultWidthRatio(width);
								setDefaultHeightRatio(height);
								finish();
							}else {
								ToastUtils.showToast(R.string.video_clip_failed);
							}
					  }
					};
					TaskUtils.execute(task);
					break;
				case R.id.setting_vedio_choose_cancle_layout:
					finish();
					break;
				default:
					break;
				}
			}
		};
		okLayout = findViewById(R.id.setting_vedio_choose_ok_layout);
		okLayout.setClickable(false);
		cancelLayout = findViewById(R.id.setting_vedio_choose_cancle_layout);
		okLayout.setOnClickListener(okListener);
		cancelLayout.setOnClickListener(okListener);
		
	}

	private void observeSurfaceLayout() {
		surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself once the surface reports a non-zero size, so the size
				// is measured only once.
				if (surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
					return;
				}
				surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// surfaceView未绘制时width,height可能为0
				surfaceWidth = surfaceView.getWidth();
				surfaceHeight = surfaceView.getHeight();
				// Caps the size to 16:9 inside the view. For 2400x1080 the ratio is 2.22, so the
				// width becomes 1080*16/9 = 1920. For 1080x1080 the height becomes 1080/(16/9) =
				// 607. An exact 1920x1080 view stays the same.
				double ratio = surfaceWidth != 0 && surfaceHeight != 0 ? (double)surfaceWidth / surfaceHeight : 16D / 9;
				//surface的长宽比不能大于16:9
				if(ratio > 16D / 9){
					surfaceWidth = (int) (surfaceHeight * (16D / 9));
				}else{
					surfaceHeight = (int) (surfaceWidth / (16D / 9));
				}
				// The controller is created in initPlayer before this listener is added, so it is
				// not null here.
				playerController.setSurfaceWidth(surfaceWidth);
				playerController.setSurfaceHeight(surfaceHeight);
				Logger.debug("VideoRegionChooseActivity", "initMeasureSurfaceLayout surfaceView width = " + surfaceWidth
						+ ", height = " + surfaceHeight);
				// Placing the crop box needs the measured size, so it happens here rather than in
				// onCreate.
				setupCropRect();
				okLayout.setClickable(true);
			}
		});

	}
	
	@Override
	protected boolean isSpecialPage() {
		return false;
	}
	
	/**
	 * Both initDevice and onResume call this method; synchronized together with the connecting
	 * flag means only one connection attempt runs at a time.
	 */
	private synchronized void playDevice(final CameraDevice device, final SurfaceView surface) {
		if (connecting) {
			return;
		}
		connecting = true;
		ConfirmCallback connCallback = new ConfirmCallback() {
        	@Override
        	public boolean onResult(Object attach, boolean checkState) {
        		int status = (Integer) attach;
        		// A status of 0 goes on to the network connect and stream setup; any other status
        		// ends the attempt here.
        		if (status == 0) {
        			AsyncTask<Object, Object, Boolean> task = new AsyncTask<Object, Object, Boolean>() {
        				@Override
        				protected Boolean doInBackground(Object... params) {
        					return connect(params);
        				}
        				
        				@Override
        				protected void onPostExecute(Boolean result) {
        					onConnected(result);
        				}
        				
        				// Runs on the background thread and tries the network connect to the
        				// device SSID at most twice, 500 ms apart.
        				protected Boolean connect(Object... params) {
        					boolean connected = false;
        					connected = SdkManager.getInstance().networkMgr.connect(device.getSsid(), 1, "");
        					if (!connected) {
        						TimeUtils.sleep(500L);
        						connected = SdkManager.getInstance().networkMgr.connect(device.getSsid(), 1, "");
        					}
        					return connected;
        				}
        				
        				protected void onConnected(Boolean result) {
							if (playerController == null) {
								connecting = false;
								return;
							}
							try {
								// The old stream is released before the result is checked, so a
								// failed connect leaves the player released.
								playerController.release();
								if (!result) {
									connecting = false;
									return;
								}
								playerController.setDecodeType(9);
								// A null surface, as passed from onResume, keeps the surface the
								// player already has.
								if (surface != null) {
									playerController.setSurfaceView(surface);
								}
								playerController.init();
								playerController.setDeviceType(device.deviceType);
								playerController.setDataSource(device.streamUrl, 0);
								currentDevice = device;
							} catch (PlayerException e) {
								Logger.error("VideoRegionChooseActivity", e);
							}
							connecting = false;
				        }
        			};
        			TaskUtils.execute(task);
        		} else {
        			// This one status opens the password input screen for this device, identified
        			// by uuid and bssid.
        			if (status == 65794) {
        				Intent intent = new Intent(VideoRegionChooseActivity.this, PwdInputActivity.class);
        				intent.putExtra("extra_uuid", device.devUuid);
        				intent.putExtra("extra_bssid", device.bssid);
        				intent.putExtra("key_into_view", 0);
        				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        				startActivity(intent);
        			}
        			if (checkState) {
        				ToastUtils.showToast(R.string.device_network_conncet_failed);
        			}
        			connecting = false;
        		}
        		return true;
        	}
        };
        DeviceDialogs.connectDevice(getActivityContext(), device, connCallback, false, true);
	}

	protected void initPlayer() {
		// The controller is created without a surface; the surface is handed over in onConnected
		// when playDevice receives surfaceView.
		playerController = PlayerFactory.create(null, this.getApplicationContext(), 3, false);
		observeSurfaceLayout();
	}
	
	/**
	 * 根据默认区域设置裁剪框
	 */
	public void setupCropRect() {
		// Example: for a 1600x900 surface with defaults w=5000 and h=5000, the box is 800x450, the
		// aspect becomes 800:450, and px=2500 puts x at 400. With all defaults at -1, the box is
		// 1280x720, centred at x=160 and y=90. The minimum size is 800x450 in both cases.
		surfaceMatrix = surfaceView.getMatrix();
		//计算裁剪框最小值
		minCropWidth = (int)(surfaceWidth * 0.5f);
		minCropHeight = (int)(surfaceHeight * 0.5f);
        cropView.setMinCropWidth(minCropWidth);
        cropView.setMinCropHeight(minCropHeight);
        Rect imageRect = new Rect( 0, 0, surfaceWidth, surfaceHeight);
        //根据默认比例计算裁剪框大小
        int width =  (defaultWidthRatio != -1 && defaultWidthRatio <= 10000) ? surfaceWidth * defaultWidthRatio / 10000 : (int)(surfaceWidth * 0.8f);
         int height = (defaultHeightRatio != -1 && defaultHeightRatio <= 10000) ? surfaceHeight * defaultHeightRatio / 10000 : (int)(surfaceHeight * 0.8f);
        // A positive default size fixes the aspect the crop view keeps; otherwise the aspect stays
        // at 16:9.
        if (width > 0 && height > 0) {
        	aspectWidth = width;
        	aspectHeight = height;
		}
        //计算时长宽比
        if (aspectWidth != 0 && aspectHeight != 0) {
        	if (aspectWidth > aspectHeight) {
				height = aspectHeight * width / aspectWidth;
			}else {
				width = aspectWidth * height / aspectHeight;
			}		
		}
        //裁剪框坐标
        int x = (defaultXRatio != -1 && defaultXRatio <=10000) ? surfaceWidth * defaultXRatio / 10000 : (surfaceWidth -width) /2;
        int y = (defaultYRatio != -1 && defaultYRatio <= 10000) ? surfaceHeight * defaultYRatio / 10000 : (surfaceHeight - height) /2;
        RectF cropRect= new RectF( x, y, x + width, y + height);
        
        cropView.setup(surfaceMatrix, imageRect, cropRect, false, aspectWidth != 0 && aspectHeight != 0);
        cropView.setFocus(true);
        cropView.invalidate();
	}
	
	/**
	 * @param x 设备单位
	 * @param y 设备单位
	 * @param w 设备单位
	 * @param h 设备单位
	 */
	private boolean sendClipRegion(CameraDevice camera, int x , int y, int w, int h) {
		JSONObject json = new JSONObject();
		try {
		    json.put("px", x);
		    json.put("py", y);
		    json.put("w", w);
		    json.put("h", h);
	    } catch (JSONException e) {
		    Logger.error("VideoRegionChooseActivity", e);
	    }
		return CmdSender.send(camera, CmdType.VIDEO_RECORD_SETCLIPREGION, json).faultNo == 0;
	}
}
