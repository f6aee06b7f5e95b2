/*
 * Static touch helpers: a click debouncer backed by one shared timestamp, angle tests that
 * classify a move between two events as horizontal or vertical, hit tests of a touch against a
 * view's bounds, and pointer distances. Only debounce keeps state between calls.
 */
package com.bririrex.app.ui.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸的工具类
 * @Class Name TouchUtils
 *
 */
public class TouchUtils {
    public static final long TIME_A = 500L;
    public static final long TIME_B = 800L;
    public static final long TIME_C = 1000L;
    public static final long TIME_D = 1500L;
    public static final long TIME_E = 2000L;
    /**
     * Shared by every debounce caller, so a click anywhere restarts the window for all of them.
     */
    private static long lastTime = 0;

    /**
     * 点击事件(防止频繁点击) 
     */
    public static boolean debounce(long TIME) {
        long curTime = System.currentTimeMillis();
        // Returns true to reject the click. The timestamp is refreshed either way, so with TIME
        // 500, taps at 1000, 1300 and 1700 ms after a long idle give pass, reject, reject, because
        // each gap is measured from the previous tap.
        if(curTime - lastTime > TIME) {
        	lastTime = curTime;
            return false;
        }
        lastTime = curTime;
        return true;
    }

    /**
     * 判断是否是水平方向
     * @param e1
     * @param e2
     * @param angle 水平方向的角度差，如果滑动的角度大于该角度就不是水平方向
     * @return
     */
    public static boolean isHorizental (MotionEvent e1, MotionEvent e2, int angle) {
    	if (e1 == null || e2 == null)
    		return false;
    	boolean isXY = false; 
    	//通过x y 的差异判断该点击事件是否是水平的  使用tan计算出y值 判断y值是否是在 x下需要的变化范围之内
    	double tan = Math.tan(Math.toRadians(angle));	  
        // Horizontal when |dy| < tan(angle)·|dx|. Angle 30 gives tan ≈ 0.577, so dx 100 with dy 50
        // passes and dy 60 fails. Angle 0 never passes.
        if (Math.abs(e2.getY() - e1.getY()) < Math.abs(tan * Math.abs(e2.getX() - e1.getX())))
        	isXY = true;
    	return  isXY;
    }

    /**
     * 判断触摸点是否在给定的view上
     * @param v
     * @param ev
     * @return
     */
    public static boolean isTouchOnView(View v, MotionEvent ev){
        if(v == null || ev == null){
            return false;
        }
        int[] lo = new int[2];
        v.getLocationOnScreen(lo);
        int width = v.getWidth();
        int height = v.getHeight();
        int RawX = (int)ev.getRawX();
        int RawY = (int)ev.getRawY();
        // Both sides are in screen coordinates, and the edges are inclusive.
        if(RawX >= lo[0] && RawX <= lo[0] + width && RawY >= lo[1] && RawY <= lo[1] + height){
            return true;
        }
        return false;
    }
    
    /**
     * 判断触摸点是否在给定的view上且view增大的四周
     * @param v
     * @param ev
     * @param rawX
     * @param rawY
     * @return
     */
    public static boolean isTouchOnViewAround(View v, MotionEvent ev,int rawX, int rawY){
        if(v == null || ev == null){
            return false;
        }
        int[] lo = new int[2];
        v.getLocationOnScreen(lo);
        // rawX and rawY are margins added on each side. A view at (100, 200) sized 50×40 with
        // margins 10 and 5 accepts x 90..160 and y 195..245.
        lo[0] -= rawX;
        lo[1] -= rawY;
        int width = v.getWidth()+2*rawX;
        int height = v.getHeight()+2*rawY;
        int RawX = (int)ev.getRawX();
        int RawY = (int)ev.getRawY();
        if(RawX >= lo[0] && RawX <= lo[0] + width && RawY >= lo[1] && RawY <= lo[1] + height){
            return true;
        }
        return false;
    }
    
    /**
     * 判断是否触摸在view中心的长方形区域中
     * @param v
     * @param ev
     * @param w x轴向半边长
     * @param h y轴向半边长
     * @return
     */
    public static boolean isTouchOnViewCenterRect(View v, MotionEvent ev, int w, int h){
    	// Uses view-local getX/getY, so ev must be dispatched to v, and neither may be null.
    	int x = (int) ev.getX();
    	int y = (int) ev.getY();
    	int left = v.getWidth()/2 - w;
    	int right = v.getWidth()/2 + w;
    	int top = v.getHeight()/2 - h;
    	int bottom = v.getHeight()/2 + h;
    	return x > left && x < right && y > top && y < bottom;
    }
    
    /**
     * 判断触摸点是否在View的左半部分
     * @param v
     * @param ev
     * @return
     */
    public static boolean isTouchOnViewLeft(View v, MotionEvent ev){
        if(!isTouchOnView(v, ev)){
            return false;
        }

        int[] lo = new int[2];
        v.getLocationOnScreen(lo);
        // Width 101 splits at offset 50, since the half-width rounds down.
        if(ev.getRawX() < lo[0] + v.getWidth()/2){
            return true;
        }
        return false;
    }

    /**
     * 判断两点是否构成竖直方向
     * @param e1
     * @param e2
     * @param angle 竖直方向的角度差，如果滑动的角度不超过该角度就算竖直方向
     * @return
     */
    public static boolean isVertical (MotionEvent e1, MotionEvent e2, int angle) {
    	if (e1 == null || e2 == null)
    		return false;
    	//通过tan 计算出 x的变化范围，判断x的变化是否在该范围之内
    	float compareX = Math.abs(Math.abs(e2.getY() - e1.getY()) * (float) Math.tan(Math.toRadians(angle)));
    	// Mirror of isHorizental: |dx| < |dy|·tan(angle).
    	if (Math.abs(e2.getX() - e1.getX()) < compareX)
    		return true;
    	return false;
    }

    /**
     * 获取触摸 两个点之间的距离 
     * @param e
     * @return
     */
    public static float mutilTouchSpace(MotionEvent e){
    	// Needs at least two pointers; offsets of 3 and 4 give 5.
    	float x = (e.getX(0) - e.getX(1));
    	float y = (e.getY(0) - e.getY(1));
    	return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Instance method, unlike the rest; true only when the move strictly exceeds compareSpace.
     */
    public boolean isGreaterDistance(MotionEvent e1, MotionEvent e2, float compareSpace) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        double moveSpace = Math.sqrt(x * x + y * y);
        if (moveSpace > compareSpace) {
            return true;
        }
        return false;
    }


    /**
     * 判断给定坐标是否在view上（view自身坐标系）
     *
     * @param view
     * @param eventX
     * @param eventY
     * @return
     */
    public static boolean isTouchOnView(View view, int eventX, int eventY) {
        if (view == null) {
            return false;
        }
        // getX/getY are the view's position in its parent plus translation, so the given point is
        // tested in parent coordinates.
        int x = (int) view.getX();
        int y = (int) view.getY();
        int width = view.getWidth();
        int height = view.getHeight();
        int RawX = eventX;
        int RawY = eventY;
        if (RawX >= x && RawX <= x + width && RawY >= y && RawY <= y + height) {
            return true;
        }
        return false;
    }
}
