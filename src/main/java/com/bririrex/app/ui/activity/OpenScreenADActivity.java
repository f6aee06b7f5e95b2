/*
 * Shows a splash ad picked by an integer intent extra, putting it in the splash container and
 * closing the screen when the ad fails to load or is closed. Callers start it through
 * navigationAdSplash, which only launches the screen while MainActivity.isOnCreate is true; any ad
 * type without a case finishes at once.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.bz.advertising.service.BelteTixADListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ThirdADFactoryProxy;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.vcameraclient.R;

public class OpenScreenADActivity extends AbsActionbarActivity {
	private static final String TAG = "OpenScreenADActivity";
	private static final String AD_TYPE = "AD_TYPE";
	private ViewGroup container;
	private ADHandler adHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opne_screen_ad);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_transparent_22));
		container = findViewById(R.id.splash_container);
		initAdShow();
	}

	private void initAdShow() {
		// A missing extra reads as 0, which matches no case, so the activity finishes straight
		// away.
		int adType = getIntent().getIntExtra(AD_TYPE, 0);
		VLog.d(TAG, "adType " + adType);

		switch (adType) {
			case 1: // tx splash ad
				adHandler = ThirdADFactoryProxy.getInstance().createSplash(0, this, container);
				adHandler.setAdListener(new BelteTixADListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onLoadFail() {
						finish();
					}

					@Override
					public void onClose() {
						finish();
					}

				});
				VLog.v(TAG, "show tx Ad");
				// Returning here skips the finish() below, so only type 1 keeps the screen open.
				return;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adHandler stays null for unmatched types, because onDestroy still runs after their
		// immediate finish().
		if (adHandler != null) {
			adHandler.onDestroy();
		}
	}

	public static void navigationAdSplash(Context context, int adType) {
		// While the flag is false the request is dropped, not deferred, and nothing is started.
		if(!MainActivity.isOnCreate) {
			VLog.v(TAG, "MainActivity.isOnCreate?:" + MainActivity.isOnCreate);
			return;
		}
		Intent intent = new Intent(context, OpenScreenADActivity.class);
		intent.putExtra(AD_TYPE, adType);
		context.startActivity(intent);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
