/*
 * Urgent mode of the local album, built on AlbumListDisplay with file list key -30. The
 * AttributeSet constructor calls init, which fills a new Intent, registers for two local-resource
 * message codes and sets the empty-state text. Either message reloads the list through
 * initData(false), and onDestroy unregisters.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.vcameraclient.R;

/**
 *  相册紧急模式
 */
public class AlbumUrgentModeView2New extends AlbumListDisplay implements IMsgObserver {

	public AlbumUrgentModeView2New(Context context) {
		super(context);

	}

	public AlbumUrgentModeView2New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public void init() {
		Intent inten = new Intent();
		initialize(inten);
	}

	/**
	 * The extras must be set before init(intent) loads the list. Registration follows, so later
	 * messages trigger reloads.
	 */
	public void initialize(Intent intent) {
		intent.putExtra("is_from_local_album", true);

		intent.putExtra("file_list_key", -30);
		init(intent);

		AppLib.getInstance().localResMgr.register(196611, this);
		AppLib.getInstance().localResMgr.register(197892, this);
		setEmptyTitle(getContext().getResources().getString(R.string.no_file_yet));
		setEmptyDes("");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
	}

	@Override
	public boolean msgArrival(int what, Object arg) {
		if (what == 196611 || what == 197892) {
			initData(false);
		}
		return false;
	}
}
