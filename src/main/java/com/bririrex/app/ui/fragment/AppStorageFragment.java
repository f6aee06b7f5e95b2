/*
 * Shows how much storage the app uses and lets the user clear the cache, open the album or change
 * the storage limit. Each onResume calls updateViews, whose task reads sizes from the shared
 * mSdCardInfo and the configured limit in the background, then fills the text views, the pie chart
 * and the clear-cache button in its post step. clearCache depends on the cache size stored by the
 * last refresh, and it refreshes again after clearing. Click handling is wired in
 * onActivityCreated, after onCreateView has looked up the views.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.phone.model.DetailAppSdCardInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AppSettingActivity;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.widget.AppStoragePieChartView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * APP存储管理
 * 
 */
public class AppStorageFragment extends AbsTabFragment implements View.OnClickListener{
	
	public static final String TAG = "AppStorageFragment";
	
	/** APP存储信息 */
	private final DecimalFormat mFormat = new DecimalFormat("#");

	/**
	 * Shared by the background step of updateViews and by clearCache, so it holds the sizes from
	 * the most recent refresh. Before any refresh completes, it holds only its initial values.
	 */
	private final DetailAppSdCardInfo mSdCardInfo = new DetailAppSdCardInfo();

	private ViewGroup mAvailableSpaceLayout;
	private ConfigMgr mConfigMgr;
	private TextView mTvAvailableSpace;
	private TextView mTvUsedSpace;
	private TextView mTvOccupyRatio;
	private AppStoragePieChartView mPieChartView;
	private TextView mBtnClearCache;
	private TextView mBtnClearFile;

	@Override
	public void tabFragmentAppear(boolean bAppear) {
		
	}

	@Override
	public String getTitle() {
		return getStrings(R.string.app_storage_manage);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment lifecycle calls onCreateView before onActivityCreated, so the view fields
		// are already set when the listeners are attached here.
		initListener();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.available_space_layout) {
			AppSettingParamFragment screenSaverFragment = new AppSettingParamFragment();
			screenSaverFragment.setParameter(4);
			Activity activity = this.activity;
			// The new fragment is switched in only when the host is an AppSettingActivity; with
			// any other host, this click does nothing.
			if (activity instanceof AppSettingActivity) {
				((AppSettingActivity) activity).switchFragmentInFragment(screenSaverFragment);
			}
		} else if (i == R.id.btn_clear_cache) {
			clearCache();
		} else if (i == R.id.btn_clear_file) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_app_storage", true);
			// The cast requires the host activity to be a FragmentActivity.
			CommonIntents.toAlbum((FragmentActivity) activity, bundle);
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mConfigMgr = AppLib.getInstance().configMgr;
		View rootView = inflater.inflate(R.layout.fragment_app_storage, container, false);
		mAvailableSpaceLayout = rootView.findViewById(R.id.available_space_layout);
		mTvAvailableSpace = rootView.findViewById(R.id.tv_available_space);
		mTvUsedSpace = rootView.findViewById(R.id.tv_used_space);
		mTvOccupyRatio = rootView.findViewById(R.id.tv_occupy_ratio);
		mPieChartView = rootView.findViewById(R.id.app_storage_pie_chart_view);
		mBtnClearCache = rootView.findViewById(R.id.btn_clear_cache);
		mBtnClearFile = rootView.findViewById(R.id.btn_clear_file);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sizes are recomputed every time the fragment resumes, so the figures reflect anything
		// deleted while another screen was showing.
		updateViews();
	}

	private void initListener() {
		mAvailableSpaceLayout.setOnClickListener(this);
		mBtnClearCache.setOnClickListener(this);
		mBtnClearFile.setOnClickListener(this);
	}
	
	private void clearCache() {
		// When the last refresh found a cache size of zero, both the clear and the refresh that
		// would follow it are skipped.
		if (mSdCardInfo.getCacheSize() == 0) {
			return;
		}
		AppLib.getInstance().phoneMgr.storeMgr.clearCache();
		updateViews();
	}
	
	private String getSize(long cacheSize) {
		// Turns a byte count into a localized size string with units, using the activity as
		// context.
		return Formatter.formatFileSize(getActivity(), cacheSize);
	}

	public void updateTitle() {
		actionBar.setTitle(getStrings(R.string.app_storage_manage));
	}

	public void updateViews() {
		// Fields on the task carry values from the background step to the post step, so the UI is
		// written with numbers computed in one pass.
		new VTask<Object, Object>() {
			long imageSize;
			long videoSize;
			long cacheSize;
			long otherSize;
			long totalSize;
			long appSize;
			int occupyRatio;

			String sizeStr;
			int resId;

			@Override
			protected Object doBackground(Object p) {
				mSdCardInfo.isArriveDoorsill(mConfigMgr.config.appStorageSize);
				mSdCardInfo.updateResSize();
				// The configured limit is scaled by 1024 twice using long arithmetic. For example,
				// a limit of 4096 gives 4,294,967,296, which would not fit in an int.
				mSdCardInfo.remainSize = mConfigMgr.config.appStorageSize * 1024L * 1024L;

				imageSize = mSdCardInfo.imgSize;
				videoSize = mSdCardInfo.videoSize;
				cacheSize = mSdCardInfo.getCacheSize();
				otherSize = mSdCardInfo.getOtherSpace();
				// The total is the app's own data, plus other space, plus the real available size,
				// so it covers the whole pie. appSize counts only images, video and cache.
				totalSize = imageSize + videoSize + cacheSize + otherSize + mSdCardInfo.getRealAvalibeSize();
				appSize = imageSize + videoSize + cacheSize;
				// Integer percentage truncated toward zero: 300 MB of app data out of a 1200 MB
				// total gives 25. Anything under 1% gives 0, which later hides the ratio label.
				occupyRatio = (int) (appSize * 100 / totalSize);

				// A limit above 1000 is shown with the GB unit string and only the first character
				// of the number, so 2048 shows as 2. Otherwise the full number is shown with the
				// MB unit.
				if (mConfigMgr.config.appStorageSize > 1000) {
					resId = R.string.storage_available_unit_GB;
					sizeStr = String.valueOf(mConfigMgr.config.appStorageSize).substring(0,1);
				} else {
					resId = R.string.storage_available_unit_MB;
					sizeStr = String.valueOf(mConfigMgr.config.appStorageSize);
				}
				return null;
			}

			@Override
			protected void doPost(Object o) {
				// Closes the waiting dialog opened in doPre.
				WaitingDialog.dismissGeneralDialog();
				String imageSizeStr = getSize(imageSize);
				String videoSizeStr = getSize(videoSize);
				String cacheSizeStr = getSize(cacheSize);
				String otherSizeStr = getSize(otherSize);

				VLog.v("VTask", "imageSize = " + imageSizeStr + ", videoSize = " + videoSizeStr + ", cacheSize = " + cacheSizeStr
						+ ", otherSize = " + otherSizeStr + ", availableSize = " + getSize(mSdCardInfo.getRealAvalibeSize())
						+ ", totalSize = " + getSize(totalSize));

				mTvAvailableSpace.setText(MessageFormat.format(getStrings(resId), sizeStr));
				mTvUsedSpace.setText(Formatter.formatFileSize(getActivity(), Long.parseLong(mFormat.format(imageSize + videoSize + cacheSize))));

				if (occupyRatio == 0) {
					mTvOccupyRatio.setVisibility(View.GONE);
				} else {
					mTvOccupyRatio.setVisibility(View.VISIBLE);
					mTvOccupyRatio.setText(MessageFormat.format(getStrings(R.string.storage_occupy_ratio), occupyRatio));
				}

				// The pie uses totalSize as its full range, with media, cache and other space as
				// its three slices and available space as the remainder.
				mPieChartView.setMax(totalSize);
				mPieChartView.setAppSpaceSize(imageSize + videoSize);
				mPieChartView.setAppCacheSpaceSize(cacheSize);
				mPieChartView.setOtherSpaceSize(otherSize);

				mBtnClearCache.setText(MessageFormat.format(getStrings(R.string.storage_clear_cache),
						Formatter.formatFileSize(getActivity(), Long.parseLong(mFormat.format(cacheSize)))));
			}

			@Override
			protected void doPre() {
				super.doPre();
				WaitingDialog.createGeneralDialog(activity, getString(R.string.comm_waiting)).show();
			}
		};
	}
	
}
