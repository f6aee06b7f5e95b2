/*
 * Builds a header bar from XML attributes: a left button, a right view that is an EditText when
 * iseditable is true (the default) and a plain TextView otherwise, and a centred title. The
 * three-argument constructor reads every attribute into fields, recycles the TypedArray, then
 * calls initUI, which styles and adds the children and applies the visibility flags, so the fields
 * must be filled before initUI runs. Clicks on both side views go to one TopbarClickListener, and
 * the public setters act directly on the created children.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class TopBar extends RelativeLayout {
	private String mLiftText;
	private int mLeftTextColor;
	private Drawable mLeftBackground;

	private String mRightText;
	private int mRightTextColor;
	private Drawable mRightBackground;

	private String mTitle;
	private int mTitleTextColor;
	private float mTitleTextSize;

	private Button mLeftButton;
	private TextView mRightEditText;
	private TextView mTitleView;

	private RelativeLayout.LayoutParams mLeftParams;
	private RelativeLayout.LayoutParams mRightParams;
	private RelativeLayout.LayoutParams mTitleParams;

	private TopbarClickListener topbarClickListener;
	private boolean setLeftVisibility;
	private boolean setRightVisibility;
	private boolean editTextEnable=true;
	/**
	 * Callback for both side views; each method receives the TopBar whose child was clicked, so
	 * one listener can serve several bars.
	 */
	public interface TopbarClickListener {
		void leftClick(TopBar t);

		void rightClick(TopBar t);
	}

	public TopBar(Context context) {
		this(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("ResourceAsColor")
	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		// Both side colors fall back to comm_text_color_black when their attribute is missing.
		mLeftTextColor = ta.getColor(R.styleable.TopBar_leftTextColor, getResources().getColor(R.color.comm_text_color_black));
		mLeftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
		mLiftText = ta.getString(R.styleable.TopBar_leftText);

		mRightTextColor = ta.getColor(R.styleable.TopBar_rightTextColor, getResources().getColor(R.color.comm_text_color_black));
		mRightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);
		mRightText = ta.getString(R.styleable.TopBar_rightText);

		// With no titleTextSize set, the size falls back to 10sp, converted to pixels here like
		// the value getDimension returns.
		mTitleTextSize = ta.getDimension(R.styleable.TopBar_titleTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		// With no titleTextColorNew the color is 0, which as an ARGB value is fully transparent,
		// so the title would not show.
		mTitleTextColor = ta.getColor(R.styleable.TopBar_titleTextColorNew, 0);
		mTitle = ta.getString(R.styleable.TopBar_apnTitle);
        
		setLeftVisibility = ta.getBoolean(R.styleable.TopBar_setleftvisibility, true);
		setRightVisibility = ta.getBoolean(R.styleable.TopBar_setrightvisibility, true);
		//是否能编辑
		editTextEnable = ta.getBoolean(R.styleable.TopBar_iseditable, true);
		// All values are read before recycle, since the TypedArray must not be used afterwards.
		ta.recycle();

		initUI(context);
	}

	private void initLeftButton() {
		mLeftButton.setText(mLiftText);
		mLeftButton.setBackgroundDrawable(mLeftBackground);
		mLeftButton.setTextColor(mLeftTextColor);
		// setTextSize with one argument uses sp, so both side views get 15sp while the title uses
		// the pixel size from the attributes.
		mLeftButton.setTextSize(15);
		mLeftButton.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtils.dip2px(getContext(), 10), 0, 0, 0);
		mLeftButton.setLayoutParams(params);
	}

	private void initRightEditText() {
		mRightEditText.setText(mRightText);
		mRightEditText.setBackgroundDrawable(mRightBackground);
		mRightEditText.setTextColor(mRightTextColor);
		mRightEditText.setTextSize(15);
		mRightEditText.setGravity(Gravity.CENTER_VERTICAL);
		// The right view always starts disabled, whatever iseditable says; only setEditTextEnable
		// turns it on, and a disabled view does not deliver clicks, so rightClick fires only after
		// that.
		mRightEditText.setEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mRightEditText.setPadding(DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15));//设置编辑框四周留白
		mRightEditText.setLayoutParams(params);
	}
	 
	/**
	 * Returns the leftText attribute as read at construction, not text read back from the button.
	 */
	public String getLeftText(){
		return mLiftText;
	}
	
	/**
	 * Reads the live text of the right view, so user edits and setRightText calls are reflected,
	 * with leading and trailing spaces dropped.
	 */
	public String getmRightText(){
		return mRightEditText.getText().toString().trim();
	}
	
	
	/**
	 * id 0 targets the left button and any other id the right view; hiding uses GONE, so the
	 * RelativeLayout no longer lays the view out.
	 */
	public void setButtonVisable(int id, boolean flag) {
		if(flag) {
			if(id == 0){
				mLeftButton.setVisibility(View.VISIBLE);
			}else {
				mRightEditText.setVisibility(View.VISIBLE);
			}
		}else {
			if(id == 0){
				mLeftButton.setVisibility(View.GONE);
			}else {
				mRightEditText.setVisibility(View.GONE);
			}
		}
	}
	
    public void setEditTextEnable(boolean enable) {
    	mRightEditText.setEnabled(enable);
    }
    
    public void setEditTextHint(String hint){
    	mRightEditText.setHint(hint);
    }
    
    public void setOnTopbarClickListener(TopbarClickListener topbarClickListener) {
        this.topbarClickListener = topbarClickListener;
    }
    
    public void setRightText(String text){
    	mRightEditText.setText(text);
    }
	
	/**
	 * 设置控件的效果和值
	 * @param context
	 */
	@SuppressLint("ResourceAsColor")
	private void initUI(Context context) {
		this.setBackgroundResource(R.color.comm_layout_bg_white);
		mLeftButton = new Button(context);
		// This flag only decides which class is created; editing is still off until
		// setEditTextEnable(true), see initRightEditText.
		if(editTextEnable){
			mRightEditText = new EditText(context);
		}else{
			mRightEditText = new TextView(context);
		}
		
		mTitleView = new TextView(context);
		
		//setbutton的效果和值
		initLeftButton();
		initRightEditText();
		mTitleView.setText(mTitle);
		mTitleView.setTextColor(mTitleTextColor);
		// The size is already in pixels from getDimension, so the unit is given as PX to avoid
		// scaling it a second time.
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);  
		mTitleView.setGravity(Gravity.CENTER);
		
		mLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Side views fill the bar's height and sit at opposite edges; the title is centred and
		// added last, so it is drawn over a side view if they overlap.
		mLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(mLeftButton, mLeftParams);
        
        mRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(mRightEditText, mRightParams);
        
        mTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(mTitleView, mTitleParams);
        
        // Visibility is applied only after all three views are added, using the setleftvisibility
        // and setrightvisibility values.
        setButtonVisable(0, setLeftVisibility);
        setButtonVisable(1, setRightVisibility);
        
        mLeftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so clicks are ignored until
				// setOnTopbarClickListener is called and a later set takes effect at once.
				if (topbarClickListener != null) {
					topbarClickListener.leftClick(TopBar.this);
                }
				
			}
		});
        
        mRightEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topbarClickListener != null) {
					topbarClickListener.rightClick(TopBar.this);
                }
			}
		});
	}
}
