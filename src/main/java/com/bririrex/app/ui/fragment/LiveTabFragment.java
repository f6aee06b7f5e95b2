/*
 * Abstract base for tab fragments that adds two abstract hooks. It supplies a null title, no
 * automatic Wi-Fi restore and an empty appear callback.
 */
package com.bririrex.app.ui.fragment;

/***
 * tab Fragment基类
 * 
 */
public abstract class LiveTabFragment extends AbsTabFragment{
	
	public abstract void enableGravity(boolean enable, boolean updateTxt);

	public abstract void updateRemindVisibility(int visibility);

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public void tabFragmentAppear(boolean appear) {
		
	}
}
