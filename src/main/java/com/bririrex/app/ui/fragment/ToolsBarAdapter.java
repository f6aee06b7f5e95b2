/*
 * Contract for a host action bar: an implementer supplies the title and the left and right icon
 * ids and handles taps on either icon.
 */
package com.bririrex.app.ui.fragment;

public interface ToolsBarAdapter {

	/**
	 * actionbar标题
	 */
	 String getBarTitle();
	 
	/**
	 * actionbar右侧的iconid
	 */
	 int getBarIconAction();
	/**
	 * actionbar左侧的iconid
	 */
	 int getBarIconHome();

	/**
	 * 点击actionbar右侧的回调
	 */
	 void onBarAction();
	/**
	 * 点击actionbar左侧的回调
	 */
	 void onBarHome();

}
