package com.bririrex.app.ui.widget.ddsport.view3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Point {

    private final int index;// 下标
    private final long singleOffset = 10;//偏移时间 10ms
    private final View view;

    private final long headAnimDuration = 0;
    private final long tailAnimDuration = 100;//拖尾点的动画耗时
    private final TailAnim tailAnim;

    private float pointX = 0f, pointY = 0f;// 当前原点X Y
    private float lastX = 0f, lastY = 0f;// 动画执行前，上次原点X Y
    private float xDiff = 0f, yDiff = 0f;// X Y 差值

    public Point(int index, View view) {
        this.index = index;
        this.view = view;
        this.tailAnim = new TailAnim();
        // Each later point starts 10 ms after the one before it, so index 4 starts at 40 ms and
        // the tail trails the head.
        this.tailAnim.setStartOffset(index * singleOffset);
        // The head (index 0) has a zero duration, so it jumps straight to the target while the
        // tail points glide over 100 ms.
        this.tailAnim.setDuration(index == 0 ? headAnimDuration : tailAnimDuration);
    }

    public Animation getAnim() {
        return tailAnim;
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return pointX;
    }

    public float getY() {
        return pointY;
    }

    /**
     * 设置初始点位置
     *
     * @param x
     * @param y
     */
    public void setStartPos(float x, float y) {
        lastX = x;
        pointX = x;
        lastY = y;
        pointY = y;
    }

    public boolean updateXY(float x, float y) {
        // A new target is taken only once the previous animation has reached its end (point equals
        // last plus diff) or has been stopped; otherwise it returns false and the current motion carries on.
        if ((pointX == lastX + xDiff && pointY == lastY + yDiff) || view.getAnimation() == null) {
            xDiff = x - pointX;
            yDiff = y - pointY;
            lastX = pointX;
            lastY = pointY;
            return true;
        }
        return false;
    }

    private class TailAnim extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime runs from 0 to 1, moving the point linearly from lastX,lastY to
            // lastX+xDiff,lastY+yDiff.
            pointX = lastX + xDiff * interpolatedTime;
            pointY = lastY + yDiff * interpolatedTime;

            if (view.getVisibility() == View.VISIBLE) {
                //主线程
                view.postInvalidate();
            }
        }
    }
}
