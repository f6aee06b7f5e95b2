/*
 * Steps through a list of messages one at a time: each confirm tap shows the next entry, and the
 * tap on the last entry dismisses the dialog. showingIndex holds the entry on screen.
 * updateConfirmBtn labels confirm as "next" until the last entry, then uses the caller's
 * btnOnCompleted text. The cancel button is hidden at construction, and show, show(int) and
 * dismiss post to uiHandler when called off the main thread.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

import java.util.List;

/**带确定提示框（展示提示信息的集合）
 * 
 */
public class InfoListSimpleDlg extends VDialog {

	private static final int UPATE_TEXT = 0;
	private static final int UPATE_BUTTON = 1;
	private static final int DISMISS_DLG = 2;
	private static final int SHOW_DLG = 3;
	private static final int SHOW_TIME_DLG = 4;

	private View viewDialog;
	private TextView title;
	private TextView cancel;
	private TextView confirm;
	private TextView text;
	private TextView hint;

	private int dlgWidth;
	private int dlgHeight;
	private List<String> infos;
	private boolean isCancel;
	private String btnOnCompleted;
	private DisplayMetrics dm;
	/**
	 * -1 means no entry is shown, which stays so for a null or empty list.
	 */
	private int showingIndex = -1;

	public InfoListSimpleDlg(Context context, List<String> msg, int width, int height, String btnOnCompleted) {
		super(context, "waiting_cancel_dlg");
		this.dlgWidth = width;
		this.dlgHeight = height;
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.listinfos_dialog, null);
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		title = (TextView) findViewById(R.id.title);
		cancel = (TextView) findViewById(R.id.cancel_btn);
		confirm = (TextView) findViewById(R.id.confirm_btn);
		text = (TextView) findViewById(R.id.info_text);
		hint = (TextView) findViewById(R.id.hint_text);
		cancel.setVisibility(View.GONE);
		setTileText(this.context.getString(R.string.dev_alarm_info_show_title));

		infos = msg;
		this.btnOnCompleted = btnOnCompleted;
		// A null or empty list leaves the info text as the layout provides it and showingIndex at
		// -1.
		if (msg != null && msg.size() > 0) {
			showingIndex = 0;
			text.setText(msg.get(0));
		}
		updateConfirmBtn();
		
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		initListen();
	}

	/**
	 * Sizes the dialog from the screen instead of taking a width and height from the caller.
	 */
	public InfoListSimpleDlg(Context context, List<String> msg, String btnOnCompleted){
		super(context, "waiting_cancel_dlg");
		dm = context.getResources().getDisplayMetrics();
		viewDialog = View.inflate(context, R.layout.listinfos_dialog, null);

		// Width comes from the shorter screen side and height from the longer one, so orientation
		// does not change the size: 1080x1920 portrait gives 864x576, and 1920x1080 landscape
		// gives the same 864x576.
		int dlgWidth = (int) (dm.widthPixels*0.8);
        int dlgHeight = (int) (dm.heightPixels*0.3);
        if(dm.widthPixels > dm.heightPixels) {
        	dlgWidth = (int) (dm.heightPixels*0.8);
        	dlgHeight = (int) (dm.widthPixels*0.3);
		}
        
		// Views are looked up on the inflated view because setContentView has not run yet in this
		// constructor.
		title = (TextView) viewDialog.findViewById(R.id.title);
		cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
		confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
		text = (TextView) viewDialog.findViewById(R.id.info_text);
		hint = (TextView) viewDialog.findViewById(R.id.hint_text);
		cancel.setVisibility(View.GONE);
		setTileText(this.context.getString(R.string.dev_alarm_info_show_title));

		infos = msg;
		this.btnOnCompleted = btnOnCompleted;
		if (msg != null && msg.size() > 0) {
			showingIndex = 0;
			text.setText(msg.get(0));
		}
		updateConfirmBtn();
		
		text.setMovementMethod(ScrollingMovementMethod.getInstance());

		// 对话框高度加上三倍按钮高度
		confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// An unspecified measure spec yields the button's natural height; with a 48-pixel button,
		// the height of 576 grows to 720.
		dlgHeight += 3*confirm.getMeasuredHeight();
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
		
		initListen();
	}
	
	/**
	 * One shared listener handles both buttons and routes clicks by view id.
	 */
	private void initListen(){
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel_btn:
					isCancel = true;
					onCancel();
					dismiss();
					break;
				case R.id.confirm_btn:
					// This also treats an empty list as finished: -1 >= -1, so the dialog
					// dismisses. A null list dismisses as well.
					if(infos == null || showingIndex >= infos.size() - 1){
						dismiss();
					}else{
						// Advances one entry and relabels confirm. With three entries, taps move
						// the index from 0 to 1 to 2, and the third tap dismisses.
						showingIndex++;
						text.setText(infos.get(showingIndex));
						updateConfirmBtn();
					}
					break;
				default:
					break;
				}
			}
		};
		cancel.setOnClickListener(listener);
		confirm.setOnClickListener(listener);
	}

	private void updateConfirmBtn(){
		// A null list leaves the confirm label as the layout sets it.
		if(infos == null)
			return;

		// For three entries, indexes 0 and 1 show the next label and index 2 shows btnOnCompleted.
		// An empty list also gets btnOnCompleted, because -1 >= -1.
		if(showingIndex >= infos.size() - 1){
			confirm.setText(btnOnCompleted);
		}else{
            confirm.setText(context.getText(R.string.dev_alarm_info_show_next));
		}
	}
	/**
	 * Empty hook that the cancel button runs before dismissing. Both constructors hide that
	 * button, so the hook fires only after the button is made visible again.
	 */
	public void onCancel() {
	}

	@SuppressWarnings("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPATE_TEXT:
					text.setText((String)msg.obj);
					break;
				case UPATE_BUTTON:
					cancel.setClickable((Boolean) msg.obj);
					break;
				case DISMISS_DLG:
					InfoListSimpleDlg.super.dismiss();
					break;
				case SHOW_DLG:
					VDialog.dismissDialog("waiting_cancel_dlg");
					InfoListSimpleDlg.super.show();
					break;
				case SHOW_TIME_DLG:
					VDialog.dismissDialog("waiting_cancel_dlg");
					InfoListSimpleDlg.super.show(msg.arg1);
					break;
				}
			}catch (Exception e) {
				Log.e("InfoListSimpleDlg", "handleMessage failed: " + msg.what, e);
			}
		}
	};

	@Override
	public void dismiss() {
		// 非主线程时交给uiHandler处理
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.dismiss();
		} else {
			Message msg = uiHandler.obtainMessage(DISMISS_DLG);
			uiHandler.sendMessage(msg);
		}
	}

	public TextView getMsgTextView() {
		if (text != null) {
			return text;
		} else {
			return null;
		}
	}
	
	public boolean isCancel() {
		return isCancel;
	}

	public void setCancelBtnText(String text) {
		cancel.setText(text);
	}
	
	public void setCancelButtonEnable(boolean enable) {
		// The boxed boolean travels in msg.obj; only clickability changes, and the button stays
		// hidden.
		Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
		uiHandler.sendMessage(msg);
	}

	public void setConfirmBtnText(String text) {
		confirm.setText(text);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		// Replaces the paging listener from initListen, so confirm no longer advances entries or
		// dismisses unless the new listener does.
		confirm.setOnClickListener(listener);
	}
	
	public void setHintText(String text) {
		// The hint and the title are made visible whenever text is set, even an empty string.
		hint.setVisibility(View.VISIBLE);
		hint.setText(text);
	}
	
	public void setTileText(String text) {
		title.setVisibility(View.VISIBLE);
		title.setText(text);
	}

	@Override
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show();
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_DLG);
			uiHandler.sendMessage(msg);
		}
	}
	
	public void updateContentText(String content){
		Message msg = uiHandler.obtainMessage(UPATE_TEXT, content);
		uiHandler.sendMessage(msg);
	}
	
	public void updateDialogSize(int width, int height){
		// Replaces the layout parameters computed by a constructor. viewDialog is the same
		// inflated view, so the entry on screen and the listeners carry over.
		setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
	}
	
	@Override
	public void show(int milliseconds) {
		// Timed show; when the call is posted, arg1 carries the milliseconds.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show(milliseconds);
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
			msg.arg1 = milliseconds;
			uiHandler.sendMessage(msg);
		}
	}

}
