/*
 * Switches a status indicator among four states: an image for none, error and finish, and a
 * progress bar while loading. The starting state can come from the status XML attribute, read
 * before the layout is inflated, and is applied through setStatus once both child views are found.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bririrex.vcameraclient.R;

public class VLoadStatusView extends FrameLayout{
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOAD = 1;
	public static final int STATUS_ERROR = 2; 
	public static final int STATUS_FINISH = 3;
	
	private int status = STATUS_NONE;
	
	private ImageView statusImg;
	private ProgressBar statusBar;
	
	public VLoadStatusView(Context context) {
		super(context);
		initView(context);
	}

	public VLoadStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VLoadStatusView);  
		// Defaults to STATUS_NONE when the attribute is absent.
		status = a.getInt(R.styleable.VLoadStatusView_status, status);
		a.recycle(); 
		initView(context);
	}
	
	void initView(Context context){
		View.inflate(context, R.layout.widget_load_status_layout, this);
		statusImg = (ImageView) findViewById(R.id.status_img);
		statusBar = (ProgressBar) findViewById(R.id.status_bar);
		// setStatus needs both children, so it runs only after they are found.
		setStatus(status);
	}
	
	public void setStatus(int status){
		// Values outside 0 to 3 are ignored, leaving the current state and views unchanged.
		if(status < STATUS_NONE || status > STATUS_FINISH)return;
		
		this.status = status;
		switch (status) {
		case STATUS_NONE:
			statusImg.setImageResource(R.drawable.load_status_none);
			statusImg.setVisibility(VISIBLE);
			statusBar.setVisibility(GONE);
			break;
		// Only the loading state hides the image; its drawable is kept for the next image state.
		case STATUS_LOAD:
			statusImg.setVisibility(GONE);
			statusBar.setVisibility(VISIBLE);
			break;
		case STATUS_ERROR:
			statusImg.setImageResource(R.drawable.load_status_error);
			statusImg.setVisibility(VISIBLE);
			statusBar.setVisibility(GONE);
			break;
		case STATUS_FINISH:
			statusImg.setImageResource(R.drawable.load_status_finish);
			statusImg.setVisibility(VISIBLE);
			statusBar.setVisibility(GONE);
			break;			
		}
	}
}
