/*
 * Video mode of the local album, built on AlbumListDisplay with file list key -20. The
 * AttributeSet constructor calls init, which fills a new Intent, registers for three
 * local-resource codes and one sports-track code, and sets the empty title. Any of those four
 * messages reloads the list through initData(false), and onDestroy unregisters from both managers.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 *  相册视频模式
 */
public class AlbumVideoModeView2New extends AlbumListDisplay implements IMsgObserver {

	/**
	 * Only this constructor limits sharing to one file, and it does not call init.
	 */
	public AlbumVideoModeView2New(Context context) {
		super(context);
		setMaxShareCount(1);
	}

	public AlbumVideoModeView2New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		Intent inten = new Intent();
		initialize(inten);
	}

	public void initialize(Intent intent) {
		intent.putExtra("is_from_local_album", true);
		intent.putExtra("file_list_key", -20);
		init(intent);

		AppLib.getInstance().localResMgr.register(196611, this);
		AppLib.getInstance().localResMgr.register(197892, this);
		AppLib.getInstance().localResMgr.register(198657, this);
		AppLib.getInstance().sportsTrackMgr.register(18874386, this);
		setEmptyTitle(getContext().getResources().getString(R.string.no_file_yet));
	}

	/**
	 * Each arriving code is logged before the switch, including codes that trigger no reload.
	 */
	@Override
	public boolean msgArrival(int what, Object arg) {
		VLog.v("AlbumListDisplay", "msgArrival " + what);
		switch (what) {
		case 196611:
		case 197892:
		case 198657:
		case 18874386:
			initData(false);
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().sportsTrackMgr.unRegister(this);
	}

}
