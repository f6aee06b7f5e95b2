/*
 * Base for fragments shown as tabs: subclasses get visibility changes through tabFragmentAppear,
 * and isInitOk turns true once onCreateView has passed through here. It also holds an associated
 * user and a root view that subclasses set themselves, while the custom view and red-dot hooks
 * default to none.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * tab fragment 抽象类
 * 
 */
public abstract class AbsTabFragment extends AbsFragment{

	/**
	 * 显示隐藏界面
	 */
	public abstract void tabFragmentAppear(boolean frist);
	
	//当前关联的用户
	protected User user;
	private View rootView;

	private boolean isInitOk = false;

	public View getRootView() {
		// Null until a subclass calls setRootView; onCreateView here does not set it.
		return rootView;
	}

	public boolean isInitOk() {
		return isInitOk;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, viewGroup, savedInstanceState);
		isInitOk = true;
		return rootView;
	}
	
	protected void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * 获取自定义的视图
	 */
	public View getCustomView(){
		return null;
	}
	
	/**
	 * 是否有小红点信息
	 */
	public boolean isHasWarn(){
		return false;
	}

}
