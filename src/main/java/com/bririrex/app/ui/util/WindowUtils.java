/*
 * Sets an activity's requested screen orientation from a code. 0 forces landscape and 1 forces
 * portrait. Any other value follows the sensor when the system auto-rotate setting is on, and
 * falls back to portrait when it is off.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.bririrex.app.sdk.utils.VLog;

public class WindowUtils {
	private static final String TAG = "WindowUtils";

	/**
	 * 
	 * 设置屏幕方向
	 * @param act
	 * @param forceOriginal
	 *            true时若系统开启了自动旋转，则跟随传感器切换横竖屏
	 * @param isLandscape
	 *            是否为横屏
	 */
	@SuppressWarnings("deprecation")
	private static void enableAutoGravity(Activity act, boolean forceOriginal,
			boolean isLandscape) {
		// Reads the system auto-rotate setting, defaulting to 0 (off) when it is missing; only the
		// value 1 counts as on.
		int defaultSet = android.provider.Settings.System.getInt(
				act.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		VLog.v(TAG, "enableAutoGravity;screenSwitch：" + defaultSet);
		// 系统的该设置要是开启的
		if (forceOriginal && defaultSet == 1) {
			VLog.v(TAG, "切换自动横竖屏变化");
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (isLandscape) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Also reached when forceOriginal is true but auto-rotate is off, because
			// setScreenOrientation passes isLandscape false in that case.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/***
	 * 
	 * 设置屏幕竖屏 横屏 自适应
	 * @param act
	 * @param orientationState
	 *            0 横屏 1 竖屏 其余 自动
	 */
	public static void setScreenOrientation(Activity act,
			int orientationState) {
		// A null activity is ignored, and no setting is read.
		if (act == null) {
			return;
		}
		switch (orientationState) {
		case 0:
			enableAutoGravity(act, false, true);
			break;
		case 1:
			enableAutoGravity(act, false, false);
			break;
		default:
			enableAutoGravity(act, true, false);
			break;
		}
	}

}
