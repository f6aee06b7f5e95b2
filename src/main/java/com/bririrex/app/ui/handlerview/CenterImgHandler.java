/*
 * Wraps a CenterImgDialog around a single image view. The constructor inflates the layout and sets
 * the dialog to dismiss on an outside touch, with a dimmed background and focus; a tap on the root
 * view also dismisses it. Callers set the drawable with setShowImg and then call show. The view
 * lifecycle hooks here do nothing.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.ui.widget.dialog.CenterImgDialog;
import com.bririrex.vcameraclient.R;

public class CenterImgHandler extends AbsHandlerView {
	private CenterImgDialog dlg;
	private ImageView imageView;
	private View root;
	private Activity parentActivity;

	public CenterImgHandler(Activity activity) {
		super(activity);
		this.parentActivity = activity;
		// Inflated without a parent, because the dialog hosts this view.
		root = View.inflate(activity, R.layout.dialog_center_layout, null);
		imageView = (ImageView) root.findViewById(R.id.img_url);
		dlg = new CenterImgDialog(activity, root);
		dlg.setOutSideTouchDismiss(true);
		dlg.setBackgroundAlphaEnable(true);
		dlg.setFocusable(true);
		initListener();
	}

	private void initListener() {
		root.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void refreshUI() {
		
	}
	
	public void setShowImg(int resId){
		imageView.setImageResource(resId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onLowMemory() {
	}

	public void show() {
		dlg.show();
	}

	public void dismiss() {
		dlg.dismiss();
	}

	public boolean isShowing() {
		return dlg.isShowing();
	}
}
