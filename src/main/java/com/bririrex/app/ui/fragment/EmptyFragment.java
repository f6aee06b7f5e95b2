/*
 * Tab fragment with no content: no title, no Wi-Fi auto-restore, and appearance changes ignored.
 */
package com.bririrex.app.ui.fragment;

public class EmptyFragment extends AbsTabFragment{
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
