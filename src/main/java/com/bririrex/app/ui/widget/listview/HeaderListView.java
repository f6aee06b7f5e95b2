/*
 * A ListView that keeps a one-pixel spacer as its first header and as its last footer, and sets
 * its own height from the views added around the data. updateSize measures each extra header and
 * footer view. It then asks the adapter for a height and records whether the list reaches the
 * height it was given. addAdapter registers the view as the adapter's data listener, so each data
 * change re-runs updateSize with the last width and height. dispatchTouchEvent swallows touches
 * whenever isDisEnableScroll, reading dragOffset, pullCount and the filled state, says dragging is
 * blocked.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支持添加多个header的ListView
 */
public class HeaderListView extends ListView implements OnDataChangedListener {

    HeaderListAdapter adapter;
    int width;
    int height;
    View headerSpacer;
    View footerSpacer;
    /**
     * True when the last updateSize gave the list at least the height passed in; isAtEnd and
     * isContentShort both read it.
     */
    boolean filled;
    /**
     * Header and footer views added through the overrides below; the two spacers go through super,
     * so they are never in this list or in the measured height.
     */
    ArrayList extraViews = new ArrayList();
    float dragOffset;//拖动距离
    int pullCount;//拖动次数
    
    public HeaderListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        footerSpacer = new ImageView(context);
        footerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        super.addFooterView(footerSpacer);

        headerSpacer = new ImageView(context);
        headerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        super.addHeaderView(headerSpacer);

        // don't draw dividers on the spacer list items, if someone opted to show them
        setHeaderDividersEnabled(false);

        setCacheColorHint(0);
        setSelector(R.drawable.comm_empty_inexist);
    }

    /**
     * True when the content did not fill the height, or the last row is visible, e.g. count 10
     * with last visible position 9.
     */
    boolean isAtEnd() {
        return !filled || getLastVisiblePosition() + 1 == getCount();
    }
    /**
     * Replaces setAdapter, which does nothing in this view.
     */
    public void addAdapter(HeaderListAdapter adapter) {
        // Keeps the adapter so updateSize can ask it for a height; before this call updateSize
        // falls back to a height of 0.
        this.adapter = adapter;
        adapter.dataChangedListener = this;

        super.setAdapter(adapter);
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // ignored, use addAdapter instead
    }

    @Override
    public void addFooterView(View view) {
        extraViews.add(view);
        // Taking the spacer out and adding it back after the new view keeps the spacer below every
        // added footer.
        removeFooterView(footerSpacer);
        super.addFooterView(view);
        super.addFooterView(footerSpacer);
    }

    @Override
    public void addHeaderView(View view) {
        extraViews.add(view);
        super.addHeaderView(view);
    }
    
    boolean isContentShort() {
        return !filled;
    }

    void updateSize(int width, int height) {
        this.width = width;
        this.height = height;

        // The cast requires the parent to be a LinearLayout; any other parent's layout params
        // throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.width = this.width;

        // total height of the added header and footer views
        int otherStuffHeight = 0;
        Iterator views = extraViews.iterator();
        while (views.hasNext()) {
            View view = (View) views.next();
            // An unspecified spec lets each view report its natural height, whatever the list's
            // own size.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            otherStuffHeight += view.getMeasuredHeight();
        }

        // If the extras alone reach the height, the list takes exactly that height, e.g. extras
        // totalling 500 with height 400 gives 400.
        if (otherStuffHeight >= height) {
            params.height = height;
        } else {
            // let the adapter compute the height, default to 0.
            params.height = adapter == null ? 0 : adapter.getMeasuredHeight(height, otherStuffHeight);
        }

        // Compares against the height passed in, so an adapter result equal to it still counts as
        // filled.
        filled = params.height >= this.height;

        setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to super, so neither the list nor
        // its children see the touch.
        if (isDisEnableScroll()) {
            return true;
        }
        
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 如果ListView数据没有超过显示,就不能上下拖动ListView
     * 如果ListView数据超过显示, 滑动到底部,只能向上拖动ListView
     * 如果ListView数据超过显示, 滑动到顶部,只能向下拖动ListView
     */

    public boolean isDisEnableScroll(){
    	// A zero drag never blocks. Content that does not fill always makes isAtEnd true, so any
    	// nonzero drag is blocked there. In a filled list at the end, a negative drag is blocked,
    	// and a positive one is blocked once pullCount exceeds 1.
    	if(dragOffset==0){
    		return false;
    	}
    	
    	if(isAtEnd()&&isContentShort()){
    		return true;
    	}
    	//3.如果ListView数据超过显示, 滑动到底部,只能向上拖动ListView
    	if(isAtEnd()){
    		if(dragOffset<0){
    			return true;
    		}
    		
    		if(pullCount > 1 && dragOffset>0){
        		return true;
        	}	
    	}
    	
    	//4.如果ListView数据超过显示, 滑动到顶部,只能向下拖动ListView
    	if(isContentShort()){
    		if(dragOffset>0){
    			return true;
    		}
    	}
    	
    	return false;
    }
    
	@Override
	public void onDataChange(HeaderListAdapter changedInst) {
		// Reuses the stored size; before the first updateSize call both values are 0.
		updateSize(width, height);
	}
}
