package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * LinearLayout holding a map: while a finger is down on it, scrolling parents don't take the
 * gesture, so the map can be panned inside a scroll view.
 */
public class MapWrapLinear extends LinearLayout {
	/** The scrolling container the page gives; null: the direct parent is asked. */
	private ViewGroup parentView;

	public MapWrapLinear(Context context) {
		super(context);
	}

	public MapWrapLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapWrapLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The scrolling container that must leave the map's gestures alone. */
	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = parentView != null ? parentView : getParent();
		if (parent != null) {
			int action = ev.getActionMasked();
			parent.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
