/*
 * Shows the signed-in user's nickname and lets the user close the account after confirming in a
 * dialog. closeAccount runs a background task that deletes the log folder and asks the user
 * manager to close the account, then reports the result in a toast. Whether or not closing
 * succeeds, a second task then logs out from the server and finishes the host activity.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * 注销账号
 * 
 */
public class CloseAccountFragment extends AbsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_closeaccount_frament, null);
		return v;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RelativeLayout closeaccountlayout = view.findViewById(R.id.closeaccount_layout);
		final TextView tvAccount = view.findViewById(R.id.tv_account);
		tvAccount.setText(AppLib.getInstance().userMgr.getUser().nickName);
		LinearLayout accountLayout = view.findViewById(R.id.account_layout);
		// A long press copies the displayed nickname to the clipboard and consumes the event.
		accountLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//长按复制账号
				ClipboardUtils.copyText(activity,tvAccount.getText().toString());
				return true;
			}
		});
		closeaccountlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final SimpleDialog simpleDialog  = new SimpleDialog(getContext());
				simpleDialog.setSimpleDes(getString(R.string.title_close_account_tips));
				simpleDialog.setSimpleConfirmTxt(getString(R.string.title_close_useraccount));
				simpleDialog.show();
				// The listener is set after show(). Only confirm goes on to closeAccount, while
				// cancel and close just dismiss the dialog.
				simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListener() {
					@Override
					public void onConfirm(SimpleDialog simpleDialog) {
						simpleDialog.dismiss();
						//确定注销账号
						closeAccount();
					}

					@Override
					public void onCancel(SimpleDialog simpleDialog) {
						simpleDialog.dismiss();
					}

					@Override
					public void onClose(SimpleDialog simpleDialog) {
						simpleDialog.dismiss();
					}
				});
			}
		});
	}

	private void closeAccount() {
		// Created on the calling thread so that doPre can show it and doPost can dismiss the same
		// instance.
		final WaitingDialog waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_waiting));
		new VTask<Void, Boolean>() {
			@Override
			protected void doPre() {
				super.doPre();
				waitingDialog.show(300);
			}

			@Override
			protected Boolean doBackground(Void p) {
				// The log folder under the external private root is removed before the account is
				// closed, so it is deleted even if closing fails.
				FileUtils.DeleteFolder(StorageMgr.getExtPrivateRootDir() + "log/", null);//注销时清空日志
				return AppLib.getInstance().userMgr.closeAccount();
			}

			@Override
			protected void doPost(Boolean bool) {
				if (bool) {
					User userToken = AppLib.getInstance().userMgr.getUser();
					// The same user object is passed as both arguments when clearing its cached
					// data.
					VCacheUtil.clearLastUserVCache(userToken,userToken);
					VToast.makeShort(getString(R.string.title_closeaccount_success));
				} else {
					VToast.makeShort(getString(R.string.tip_submit_fail));
				}
				waitingDialog.dismiss();
				// 退出登录状态
				new VTask<Void, Boolean>() {

					@Override
					protected Boolean doBackground(Void p) {
						// Logout runs in its own background task, and the activity finishes only
						// in that task's post step, after logoutServer returns.
						AppLib.getInstance().userMgr.logoutServer();
						return true;
					}

					@Override
					protected void doPost(Boolean r) {
						getActivity().finish();
					}
				};
			}
		};
	}

	@Override
	public String getTitle() {
		return getString(R.string.user_info_name);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
