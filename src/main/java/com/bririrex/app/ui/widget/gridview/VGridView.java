/*
 * Grid view that lets the user drag items to reorder them after a long press. On a long press it
 * opens a popup showing a bitmap snapshot of the pressed cell, and the popup follows the finger.
 * As the finger passes over other cells, the adapter swaps them with the dragged one. The grid
 * registers itself as its own touch and long-click listener, and it passes long clicks on to any
 * listener the caller sets. Lifting or cancelling the touch ends move mode after a short delay.
 */
package com.bririrex.app.ui.widget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.bririrex.app.sdk.widget.WeakHandler;

public class VGridView extends GridView implements View.OnTouchListener,AdapterView.OnItemLongClickListener
{
	private VGridAdapter vAdapter;
	private boolean isMoveing=false;
	private PopupWindow popView;
	/**
	 * Raw screen coordinates of the latest touch, refreshed on every event and used to place the
	 * popup.
	 */
	int lastTouchPos[]=new int[2];
	private AdapterView.OnItemLongClickListener userLongListener;
	private OnTouchListener userTouchListener;
	private View moveView;
	private boolean moveEnable=false;
	
	//(0,0)位于屏幕左上角
	private static int popOffsetX=-160;
	/**
	 * Shifts the popup's top-left from the finger, e.g. a touch at (500,800) places it at
	 * (340,750).
	 */
	private static int popOffsetY=-50;
	private WeakHandler<VGridView> uiHandler=new WeakHandler<VGridView>(this){};

	public VGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Super calls are needed because this class overrides setOnItemLongClickListener to store
		// the caller's listener instead.
		super.setOnTouchListener(this);
		super.setOnItemLongClickListener(this);
	}

	private int getGridViewWidth()
	{
		return super.getColumnWidth();
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
	}
	
	public void setAdapter(VGridAdapter adapter,boolean moveEnable)
	{
		this.setAdapter(adapter);
		// Only this overload sets vAdapter, which every move-mode step calls.
		this.vAdapter=adapter;
		this.moveEnable=moveEnable;
	}
	
	/**
	 * 设置可否进入移动模式
	 */
	public void enableMoveMode(boolean enable)
	{
		this.moveEnable=enable;
	}
	
	public boolean isMoveing()
	{
		return isMoveing;
	}
	
	private void createPopView(View view)
	{
		// Averages column width with the cell size, e.g. column 200 and cell width 160 gives 180;
		// height also averages with column width.
		int fixWidth =((getGridViewWidth()+view.getWidth())/2);
		int fixHeight=((getGridViewWidth()+view.getHeight())/2);
		view.setDrawingCacheEnabled(true);
		// Copies the cache so the bitmap survives destroyDrawingCache below.
		Bitmap bt=Bitmap.createBitmap(view.getDrawingCache(true));
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		ViewGroup.LayoutParams param=new ViewGroup.LayoutParams((fixWidth),(fixHeight));
		ImageView imageView=new ImageView(getContext());
		imageView.setLayoutParams(param);
		imageView.setImageBitmap(Bitmap.createBitmap(bt));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		popView=new PopupWindow(imageView,fixWidth,fixHeight);
		popView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup takes no touches or focus, so events keep reaching the grid and drive the
		// drag.
		popView.setFocusable(false);
		popView.setTouchable(false);
		popView.setOutsideTouchable(false);
		popView.showAtLocation(VGridView.this, Gravity.NO_GRAVITY, lastTouchPos[0]+popOffsetX, lastTouchPos[1]+popOffsetY);  
        popView.update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		lastTouchPos[0]=(int)event.getRawX();
		lastTouchPos[1]=(int)event.getRawY();
		if(isMoveing){
			// Move mode stays on for 210 ms, so onTouchEvent keeps consuming events until the flag
			// is cleared.
			if(MotionEvent.ACTION_UP==event.getAction() || MotionEvent.ACTION_CANCEL==event.getAction())
			{
				// leave move mode after a short delay
				uiHandler.postDelayed(new Runnable() {
					
					@Override
					public void run()
					{
						isMoveing=false;
						vAdapter.onMoveEnd(moveView);
						popView.dismiss();
						
					}
				}, 210);
			}
			else if(MotionEvent.ACTION_MOVE==event.getAction())
			{
				View touchedView=vAdapter.findViewAt(lastTouchPos[0],  lastTouchPos[1]);
				// A null hit, such as a gap between cells, keeps the current target; after a swap,
				// moveView tracks the dragged item's new view.
				if(touchedView!=null && !moveView.equals(touchedView))
				{
					vAdapter.swapView(touchedView,moveView);
					moveView=touchedView;
				}
				// Passing -1 for width and height keeps the popup's size.
				popView.update(lastTouchPos[0]+popOffsetX, lastTouchPos[1]+popOffsetY, -1, -1);
			}
		}
		
		// Returning false lets the event reach onTouchEvent.
		return false;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Intercept touchevent if moving
		if (isMoveing) return true;
        // Events are consumed above while moving, so the grid does not scroll or click during a
        // drag.
        return super.onTouchEvent(ev);
    }

	@Override
	public void setOnItemLongClickListener(
			OnItemLongClickListener listener)
	{
		this.userLongListener=listener;
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A drag starts only when moving is enabled, no drag is in progress, and the adapter
		// allows this position.
		if(moveEnable && !isMoveing && vAdapter.isAllowMove(position)){
			moveView=view;
			isMoveing=true;
			createPopView(view);
			vAdapter.onMoveStart(moveView);
		}
		if(userLongListener!=null)
			userLongListener.onItemLongClick(parent,view,position,id);
		// The long click is always reported as handled, whether or not a drag started.
		return true;
	}
	
}
