/*
 * Shows a small image-and-text dialog that closes itself after a timeout. Its size is a share of
 * the screen or pixels the caller gives. show() with no argument delegates to show(int) with
 * timeOut, so both entry points pass a duration to VDialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class InfoToastDialog extends VDialog {
	/**
	 * Default duration that show() hands to VDialog.show(int); VDialog decides its unit.
	 */
	private int timeOut = 3;
	private int dlgWidth;
	private int dlgHeight;
	private TextView info_text;
	private ImageView info_img;
	

	public InfoToastDialog(Context context) {
		super(context, R.style.DialogStyle, "general_no_button_dlg");
		View view = View.inflate(context, R.layout.dialog_info_toast_layout, null);
		info_text = (TextView)view.findViewById(R.id.info_toast_text);
		info_img = (ImageView)view.findViewById(R.id.info_toast_img);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width is 30% of the shorter screen side and height 15% of the longer: 1080x1920 gives
		// 324x288 in either orientation.
		dlgWidth = (int)(dm.widthPixels *0.30);
		dlgHeight = (int) (dm.heightPixels *0.15);
		if(dm.widthPixels > dm.heightPixels){
			dlgWidth = (int)(dm.heightPixels *0.30);
			dlgHeight = (int) (dm.widthPixels *0.15);
		}
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
	}
	
	public InfoToastDialog(Context context, int dlgWidth,
			int dlgHeight) {
		super(context, R.style.DialogStyle, "general_no_button_dlg");
		View view = View.inflate(context, R.layout.dialog_info_toast_layout, null);
		info_text = (TextView)view.findViewById(R.id.info_toast_text);
		info_img = (ImageView)view.findViewById(R.id.info_toast_img);
		this.dlgWidth = dlgWidth;
		this.dlgHeight = dlgHeight;
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
	}
	
	public void setDlgText(String text){
		info_text.setText(text);
	}
	
	public void setDlgImg(int resId){
		info_img.setImageResource(resId);
	}
	
	@Override
	public void show(int time) {
		super.show(time);
	}
	
	@Override
	public void show() {
		show(timeOut);
	}
	
}
