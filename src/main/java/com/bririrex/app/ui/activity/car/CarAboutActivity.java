/*
 * Shows the dash camera's model, its firmware version and the app version on a full-screen panel
 * with a rounded background image; a back button closes the panel. onCreate needs its order: views
 * first, then the device lookup, then filling the text, and the back button last. The device is
 * looked up by the intent's uuid and bssid, or else the first listed device is used, which also
 * starts a connection check. Any value that is null shows as "--".
 */
package com.bririrex.app.ui.activity.car;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.DeviceDialogs;
import com.bririrex.app.ui.widget.bitmap.RoundedBitmapUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.vcameraclient.R;

/**
 * 记录仪关于界面
 * 
 *
 */
public class CarAboutActivity extends AbsActionbarActivity{
    private CameraDevice device;
    private DeviceManager deviceManager;
    /**当前前端版本*/
    private String appVersion;
	/** 终端版本 */
    private String terminalVersion;
    /** 设备 */
    private String deviceModel;
    /**型号*/
	private TextView modelText;
	/**记录仪版本*/
	private TextView terminalVersionText;
	/*当前前端版本显示*/
	private TextView appVersionText;

	private View backButton;
	
	private Bitmap background = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_about);
        initViews();
        loadDevice();
        loadInfo();
        initBackButton();
    }

	private void initBackButton() {
	    backButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    });
    }

	/**加载信息*/
	private void loadInfo() {
		// The app version comes from the SDK; without a device, firmware version and model stay
		// null and show as "--".
		appVersion = SdkManager.getInstance().appVersion;
		if (device != null) {
			terminalVersion = device.firmwareVersion;
			deviceModel = device.model;
		}
    	updateInfoText();
	}

	/**更新信息文本内容*/
    private void updateInfoText() {
    	modelText.setText(deviceModel == null? "--" : deviceModel);
    	terminalVersionText.setText(terminalVersion == null? "--" : terminalVersion);
    	appVersionText.setText(appVersion == null? "--" : appVersion);
    }
    
	private void initViews() {
		modelText = (TextView) findViewById(R.id.ddp_model);
		terminalVersionText = (TextView) findViewById(R.id.terminal_version_tv);
		appVersionText = (TextView) findViewById(R.id.app_version_tv);
		backButton = (View) findViewById(R.id.back_btn);
		
		// The action bar is hidden because the layout provides its own back button.
		getSupportActionBar().hide();
		
		// If creating the rounded bitmap returns null, the layout's own background is kept.
		background = RoundedBitmapUtils.createBitmap(getActivityContext(), R.drawable.car_about_bg, 4, 8.0F);
		if (background != null) {
			findViewById(R.id.root).setBackgroundDrawable(new BitmapDrawable(background));
		}
    }
	
	private void loadDevice() {
		// When the connection check reports 0, the text is redrawn from the fields that loadInfo
		// has already set.
		final ConfirmCallback connCallback = new ConfirmCallback() {
        	@Override
        	public boolean onResult(Object attach, boolean checkState) {
        		int status = (Integer) attach;
        		if (status == 0) {
        			updateInfoText();
        		}
        		return true;
        	}
        };
		if (getIntent() != null) {
			deviceManager = SdkManager.getInstance().deviceMgr;
			device = deviceManager.getDevice(getIntent().getStringExtra("extra_uuid"),
					 getIntent().getStringExtra("extra_bssid"));
		}
		// If no device matches the intent, the first device in the manager's list is used, and a
		// connection check runs for it.
		if (device == null && deviceManager.getDeviceList() != null && !deviceManager.getDeviceList().isEmpty()) {
			device = (CameraDevice) deviceManager.getDeviceList().get(0);
			if (device != null) {
				DeviceDialogs.checkConnect(this, device, connCallback, true);
			}
		}
	}

    @Override
    protected boolean isSpecialPage() {
        return false;
    }

}
