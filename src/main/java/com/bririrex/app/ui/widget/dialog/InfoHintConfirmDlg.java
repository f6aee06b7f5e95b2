/*
 * Shows a fixed-size message dialog with an open button and a close icon. The open button's
 * default handler sets isCancel, calls cancleCallBack with null and callback.onCancel when each is
 * set, then dismisses. The close icon only dismisses and leaves isCancel false.
 * setOpenConfirmListener replaces the default handler.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.vcameraclient.R;

/**带确定提示框（信息框）
 *
 */
public class InfoHintConfirmDlg extends VDialog {

	private final TextView text;
	private boolean isCancel;
	private int dlgWidth;
	private int dlgHeight;

	private final Button btnOpenWechat;
	private DisplayMetrics dm;
	private InfoSimpleDlg.Callback callback;
	private VCallBack cancleCallBack;
	private final ImageView btnDialogClose;

	public InfoHintConfirmDlg(Context context, String msg, int width, int height) {
		super(context, "general_single_button_dlg");
		this.dlgWidth = width;
		this.dlgHeight = height;
		dm = context.getResources().getDisplayMetrics();
		View viewDialog = View.inflate(context, R.layout.info_dialog_jump_wechat, null);
		// Both dimensions come from the caller; the height does not wrap the content.
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
		this.text = (TextView) findViewById(R.id.info_text);
		this.btnOpenWechat = (Button) findViewById(R.id.btn_open_wechat);
		this.text.setText(msg);
		this.btnDialogClose = (ImageView) findViewById(R.id.dialog_close);
		initListen();
	}

	private void initListen() {
		btnOpenWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCancel = true;
				if (cancleCallBack != null) {
					cancleCallBack.callBack(null);
				}
				if (callback != null) {
					callback.onCancel();
				}
				dismiss();
			}
		});
		btnDialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setCancleCallBack(VCallBack cancleCallBack) {
		this.cancleCallBack = cancleCallBack;
	}

	/**设置打开微信按钮的点击事件*/
	public void setOpenConfirmListener(View.OnClickListener listener) {
		// Replaces the listener from initListen. After this call the open button no longer sets
		// isCancel, runs either callback or dismisses, unless the new listener does so itself.
		btnOpenWechat.setOnClickListener(listener);
	}
}
